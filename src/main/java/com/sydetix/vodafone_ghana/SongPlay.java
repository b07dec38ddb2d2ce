/*
 * Fetches tracks from the server and loads them into the local play queue, then starts playback
 * through the PlayerActivity fragment at R.id.fragmentRight. Each public request method shows a
 * progress dialog, builds a parameter map on top of CreateRequestClass.CreateMapRequest and sends
 * it through VolleyRequest. On success the tracks are written into the "Player" or "Radio" table,
 * the fragment is told to addSong, and playback starts at index 0 unless songs were only being
 * appended. Shared state lives in Config1's static flags and the "Setting" preferences. The
 * context must be a FragmentActivity hosting that fragment, since the success paths cast it.
 */
package com.sydetix.vodafone_ghana;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sydetix.vodafone_ghana.Volley.VolleyCallback;
import com.sydetix.vodafone_ghana.Volley.VolleyRequest;
import com.sydetix.vodafone_ghana.util.AlertBoxUtil;
import com.sydetix.vodafone_ghana.util.ProgressDialogClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SongPlay {

    /**
     * Requests the song list of the source whose id parameter is named typeId, using event code
     * evt. Success always goes through playAction with deleteTable true, so the target table is
     * cleared before the new tracks are inserted.
     */
    public void GetSongList(final Context context, String rid, String typeId, final String evt, final boolean addToQueue, final boolean isRadio) {
        // Only a non-radio add-to-queue call shows the "adding" message; every other combination
        // shows "playing".
        if (addToQueue && !isRadio)
            ProgressDialogClass.showProgressDialog(context, context.getResources().getString(R.string.playall_adding));
        else
            ProgressDialogClass.showProgressDialog(context, context.getResources().getString(R.string.playing));

        Map<String, String> map = CreateRequestClass
                .CreateMapRequest(evt);
        // typeId is the parameter name rather than a value, so one method serves any id type the
        // server accepts for the event.
        map.put(typeId, rid);
        map.put("size", Config1.size);
        map.put("network", Config1.NetworkType);
        map.put("iformat", "jpg");
        map.put("utype", "rtsp");
        map.put("aformat", "m4a");
        map.put("quality", Config1.quality);
        // Always asks for the first page: start 0, capped at 100 tracks for radio and 1000
        // otherwise.
        map.put("start", "0");

        if (isRadio)
            map.put("limit", "100");
        else
            map.put("limit", "1000");

        VolleyRequest.RequestJsonToServer(context, map, "GetSongList", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject jObj) {
                playAction(context, addToQueue, isRadio, jObj, true);
            }

            @Override
            public void onFailure(VolleyError result) {
                // Dismisses the dialog shown above before reporting the Volley error.
                if (context != null) {
                    ProgressDialogClass.dismissProgressDialog();
                    Config1.showJsonError(context, result, false);
                }
            }
        });
    }

    /**
     * Fetches one track by its code with event "11" and plays it or queues it; deleteTable decides
     * whether the Player table is cleared first.
     */
    public void GetSongInfo(final Context context, String rCode, final boolean addToQueue, final boolean deleteTable) {
        if (addToQueue)
            ProgressDialogClass.showProgressDialog(context, context.getResources().getString(R.string.playall_adding));
        else
            ProgressDialogClass.showProgressDialog(context, context.getResources().getString(R.string.playing));

        Map<String, String> map = CreateRequestClass
                .CreateMapRequest("11");
        map.put("trackid", rCode);
        map.put("size", Config1.size);
        map.put("network", Config1.NetworkType);
        map.put("iformat", "jpg");
        map.put("utype", "rtsp");
        map.put("aformat", "m4a");
        map.put("quality", Config1.quality);

        VolleyRequest.RequestJsonToServer(context, map, "GetSongInfo", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject jObj) {
                // A single track never goes to the Radio table, so isRadio is passed as false.
                playAction(context, addToQueue, false, jObj, deleteTable);
            }

            @Override
            public void onFailure(VolleyError result) {
                if (context != null) {
                    ProgressDialogClass.dismissProgressDialog();
                    Config1.showJsonError(context, result, false);
                }
            }
        });

    }

    /**
     * Writes the tracks in jObj to a local table and starts or extends playback. The Handler below
     * is a field of the anonymous Runnable, so it is created on, and bound to the looper of, the
     * thread calling playAction. The new thread only posts to it, and all database and UI work
     * runs back on that calling thread, which therefore needs a looper.
     */
    public void playAction(final Context context, final boolean addToQueue, final boolean isRadio, final JSONObject jObj, final boolean deleteTable) {
        new Thread(new Runnable() {
            Handler mHandler = new Handler();

            @Override
            public void run() {
                if (mHandler != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                SharedPreferences pref = context.getSharedPreferences("Setting",
                                        Context.MODE_PRIVATE);
                                if (context != null) {
                                    // A non-zero code is a server refusal; its message is shown as
                                    // a toast in the else branch.
                                    if (jObj.getInt("code") == 0) {
                                        ArrayList<HashMap<String, String>> temp = new ArrayList<>();
                                        // Counted before any delete or insert, so it reflects the
                                        // queue as it stood when the response arrived.
                                        int tableCount = getTableDataCount(context, "Player");
                                        JSONArray jsonArray = jObj.getJSONArray("tracks");
                                        // Reading track 0 throws JSONException on an empty list,
                                        // which lands in the catch below and shows the generic
                                        // alert.
                                        Config1.sendGoogleAnalyticEvent((FragmentActivity) context, Config1.ayc_prifix + "Playlist", "Play", jsonArray.getJSONObject(0).get("title").toString(), -1L);

                                        // When adding to a non-empty queue, the current Player
                                        // rows are snapshotted so they survive the delete below
                                        // and can be inserted again after the new tracks.
                                        if (addToQueue && tableCount > 0) {
                                            DatabaseHelper dbhelper = new DatabaseHelper(context);
                                            dbhelper.openDataBaseForWrite();
                                            temp = dbhelper.fetchPlayerData("Player");
                                            dbhelper.close();
                                        }
                                        String table = "Player";
                                        // Radio plays use their own table and set Config1.isRadio;
                                        // any other play sets Config1.isNormalPlayPress instead.
                                        if (isRadio) {
                                            Config1.isRadio = isRadio;
                                            table = "Radio";
                                        } else
                                            Config1.isNormalPlayPress = true;

                                        // Clearing must come before the inserts, or the new tracks
                                        // would be mixed with the old rows and, when adding, with
                                        // the snapshot inserted again below.
                                        if (deleteTable) {
                                            deleteTableData(context, table);
                                        }
                                        for (int i = jsonArray.length() - 1; i >= 0; i--) {
                                            Config1.insertData(context, jsonArray.getJSONObject(i), table, "0");
                                        }

                                        // Re-append the previously queued songs after the new ones
                                        if (addToQueue) {
                                            for (int i = temp.size() - 1; i >= 0; i--) {
                                                JSONObject json = new JSONObject(temp.get(i));
                                                Config1.insertData(context, json, "Player", "0");
                                            }
                                        }
                                        // addSong runs only after every insert above, and
                                        // songsList is checked only after addSong.
                                        if (((FragmentActivity) context).getSupportFragmentManager() != null) {
                                            PlayerActivity playerActivity = (PlayerActivity) ((FragmentActivity) context).getSupportFragmentManager().findFragmentById(
                                                    R.id.fragmentRight);
                                            playerActivity.addSong();
                                            if (PlayerActivity.songsList.size() > 0) {
                                                if (isRadio) {
                                                    playerActivity.addShowHideListener(
                                                            Config1.mainRel,
                                                            Config1.playerRel);
                                                    playerActivity.playRadioSong(0);
                                                } else {
                                                    // Appending to a queue that already had rows leaves
                                                    // playback alone; for example tableCount 3 with
                                                    // addToQueue true inserts the new tracks and the 3
                                                    // old rows but calls no playSong.
                                                    if (tableCount == 0 || !addToQueue)
                                                        playerActivity.playSong(0);
                                                }
                                            } else {
                                                // With nothing to play, the stored and static radio
                                                // flags are both reset to false.
                                                Toast.makeText(
                                                        context,
                                                        R.string.Playlist_Play_error,
                                                        Toast.LENGTH_LONG).show();
                                                SharedPreferences.Editor edit = pref.edit();
                                                edit.putBoolean("isRadio", false);
                                                edit.commit();
                                                Config1.isRadio = false;
                                            }

                                            // Confirmation toasts appear only for subscribed users
                                            // or while Config1.playCounter is positive: "added"
                                            // when appending to a non-empty queue, "playing"
                                            // otherwise.
                                            if (Config1.isUserSubscribe() || Config1.playCounter > 0) {
                                                if (tableCount != 0 && addToQueue) {
                                                    Toast.makeText(context, R.string.playall_added, Toast.LENGTH_LONG).show();
                                                } else {
                                                    Toast.makeText(context, R.string.SONG_PLAYING, Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        }
                                        ProgressDialogClass.dismissProgressDialog();
                                    } else {
                                        ProgressDialogClass.dismissProgressDialog();
                                        Toast.makeText(context, jObj.getString("message"), Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (JSONException e) {
                                // Any JSON error, such as a missing key or an empty track list,
                                // ends with the dialog dismissed and a generic alert whose button
                                // releases it.
                                if (context != null) {
                                    ProgressDialogClass.dismissProgressDialog();
                                    final AlertBoxUtil bx = new AlertBoxUtil();
                                    bx.confirmationAlert(
                                            context,
                                            "",
                                            context.getResources().getString(R.string.unknownMsg),
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    bx.release();
                                                }
                                            });
                                }
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Variant without queueing: a non-radio call onto a non-empty Player queue replaces it and
     * plays from the start, while a radio call refreshes the Radio table and stores the station
     * name. isRadio is unboxed in every test, so it must not be null.
     */
    public void GetSongList(final Context context, String rid, String typeId,
                            final String evt, final Boolean isRadio) {
        // Both branches show the same "playing" message.
        if (isRadio) {
            ProgressDialogClass.showProgressDialog(context, context.getResources().getString(R.string.playing));
        } else {
            ProgressDialogClass.showProgressDialog(context, context.getResources().getString(R.string.playing));
        }
        Map<String, String> map = CreateRequestClass
                .CreateMapRequest(evt);
        map.put(typeId, rid);
        map.put("size", Config1.size);
        map.put("network", Config1.NetworkType);
        map.put("iformat", "jpg");
        map.put("utype", "rtsp");
        map.put("aformat", "m4a");
        map.put("quality", Config1.quality);
        map.put("start", "0");

        if (isRadio)
            map.put("limit", "100");
        else
            map.put("limit", "1000");

        // One alert helper per request, used by the success path's error alert, whose button
        // releases it.
        final AlertBoxUtil bx = new AlertBoxUtil();
        VolleyRequest.RequestJsonToServer(context, map, "GetSongList", new VolleyCallback() {
            @Override
            public void onSuccess(final JSONObject jObj) {
                // Same pattern as playAction: the Handler is created on the thread running this
                // callback, so the posted block runs there, not on the new thread.
                new Thread(new Runnable() {
                    Handler mHandler = new Handler();

                    @Override
                    public void run() {
                        if (mHandler != null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Read before the context check, so a missing code goes
                                        // straight to the catch.
                                        int code = jObj.getInt("code");
                                        if (context != null) {
                                            if (code == 0) {
                                                int tableCount = getTableDataCount(context, "Player");
                                                JSONArray jsonArray = jObj.getJSONArray("tracks");
                                                // A non-radio play while the Player queue already
                                                // holds rows replaces that queue.
                                                if (tableCount != 0 && !isRadio) {
                                                    if (tableCount != 0 && isRadio) {
                                                        DatabaseHelper dbhelper = new DatabaseHelper(context);
                                                        dbhelper.openDataBaseForWrite();
                                                        dbhelper.fetchPlayerData("Player");
                                                        dbhelper.close();
                                                        deleteTableData(context, "Player");
                                                        for (int i = jsonArray.length() - 1; i >= 0; i--) {
                                                            if (context != null && jsonArray != null)
                                                                Config1.insertData(context, jsonArray.getJSONObject(i), "Player", "0");
                                                        }
                                                    } else {
                                                        // The old queue is cleared before the new tracks go
                                                        // in, then the fragment plays from index 0; if the
                                                        // fragment is not found, the tables still change but
                                                        // nothing plays.
                                                        deleteTableData(context, "Player");
                                                        for (int i = jsonArray.length() - 1; i >= 0; i--) {
                                                            if (context != null && jsonArray != null)
                                                                Config1.insertData(context, jsonArray.getJSONObject(i), "Player", "0");
                                                        }
                                                        if (((FragmentActivity) context).getSupportFragmentManager() != null) {
                                                            PlayerActivity playerActivity = (PlayerActivity) ((FragmentActivity) context).getSupportFragmentManager().findFragmentById(
                                                                    R.id.fragmentRight);
                                                            if (playerActivity != null) {
                                                                Config1.isNormalPlayPress = true;
                                                                playerActivity.addSong();
                                                                playerActivity.playSong(0);
                                                                Toast.makeText(
                                                                        context,
                                                                        R.string.playing,
                                                                        Toast.LENGTH_LONG).show();
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    // Reached by any radio call, or a non-radio call on
                                                    // an empty Player queue; only the Radio table is
                                                    // cleared first, since the Player table is already
                                                    // empty here.
                                                    String table = "Player";
                                                    if (isRadio) {
                                                        table = "Radio";
                                                        deleteTableData(context, "Radio");
                                                    }

                                                    for (int i = jsonArray.length() - 1; i >= 0; i--) {
                                                        Config1.insertData(context, jsonArray.getJSONObject(i), table, "0");
                                                    }
                                                    // Unlike the branch above, only the fragment is
                                                    // null-checked here, not the fragment manager.
                                                    PlayerActivity playerActivity = (PlayerActivity) ((FragmentActivity) context).getSupportFragmentManager()
                                                            .findFragmentById(R.id.fragmentRight);
                                                    if (playerActivity != null) {
                                                        if (!isRadio) {
                                                            Config1.isNormalPlayPress = true;
                                                        } else {
                                                            Config1.isRadio = isRadio;
                                                            SharedPreferences pref = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
                                                            SharedPreferences.Editor editor = pref.edit();
                                                            editor.putBoolean("isRadio", true);
                                                            // Needs a "radio" object with "radioName" in the
                                                            // response; without it the JSONException skips the
                                                            // commit, though Config1.isRadio is already set.
                                                            editor.putString("RadioName", jObj.getJSONObject("radio").getString("radioName"));
                                                            editor.commit();
                                                        }
                                                        playerActivity.addSong();
                                                        if (PlayerActivity.songsList.size() > 0) {
                                                            if (isRadio) {
                                                                playerActivity.addShowHideListener(
                                                                        Config1.mainRel,
                                                                        Config1.playerRel);
                                                                playerActivity.playRadioSong(0);
                                                            } else
                                                                playerActivity.playSong(0);
                                                        } else {
                                                            // Nothing to play, so radio mode is turned off in
                                                            // both the preferences and Config1.
                                                            Toast.makeText(
                                                                    context,
                                                                    R.string.Playlist_Play_error,
                                                                    Toast.LENGTH_LONG).show();
                                                            SharedPreferences pref = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
                                                            SharedPreferences.Editor editor = pref.edit();
                                                            editor.putBoolean("isRadio", false);
                                                            editor.commit();
                                                            Config1.isRadio = false;
                                                        }
                                                    }
                                                }
                                            }
                                            // Dismissed whenever context is non-null, including
                                            // for a non-zero code, which in this method shows no
                                            // message.
                                            ProgressDialogClass.dismissProgressDialog();
                                        }
                                    } catch (JSONException e) {
                                        if (context != null) {
                                            ProgressDialogClass.dismissProgressDialog();

                                            bx.confirmationAlert(
                                                    context,
                                                    "",
                                                    context.getResources().getString(R.string.unknownMsg),
                                                    new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            bx.release();
                                                        }
                                                    });
                                        }
                                    }
                                }
                            });
                        }
                    }
                }).start();
            }

            @Override
            public void onFailure(VolleyError result) {
                if (context != null) {
                    ProgressDialogClass.dismissProgressDialog();
                    Config1.showJsonError(context, result, false);
                }
            }
        });
    }

    /**
     * Opens a read connection just to count the rows of the named table, closing it before
     * returning.
     */
    private int getTableDataCount(Context context, String dataBaseName) {
        DatabaseHelper dbhelper = new DatabaseHelper(context);
        dbhelper.openDataBaseForRead();
        int tableCount = dbhelper.getCountfetchOfTable(dataBaseName);
        dbhelper.close();
        return tableCount;
    }

    /**
     * Removes the named table's data through DatabaseHelper.deletePlayerData with its own write
     * connection; called for both "Player" and "Radio".
     */
    private void deleteTableData(Context context, String dataBase) {
        DatabaseHelper dbhelper = new DatabaseHelper(context);
        dbhelper.openDataBaseForWrite();
        dbhelper.deletePlayerData(dataBase);
        dbhelper.close();
    }
}
