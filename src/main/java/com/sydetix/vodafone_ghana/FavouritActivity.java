/*
 * Shows the signed-in user's favourite tracks in a list, fetched from the server into
 * searchResult, which the inner adapter reads to build each row. Every row button goes through one
 * shared click listener that picks an action from the tapped view's tag: offline download, share,
 * save, video, artist page or the song options menu. Play-all and row taps write tracks into the
 * "Player" database table and then tell the PlayerActivity fragment in the right pane to reload
 * and play. Other screens hand results back through static Config1 fields and flags that onResume
 * and getView read, so onCreateView must have bound the views before either runs.
 */
package com.sydetix.vodafone_ghana;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sydetix.vodafone_ghana.Volley.VolleyCallback;
import com.sydetix.vodafone_ghana.Volley.VolleyRequest;
import com.sydetix.vodafone_ghana.adengin.AdsViewEngin;
import com.sydetix.vodafone_ghana.network.Network;
import com.sydetix.vodafone_ghana.util.AlertBoxUtil;
import com.sydetix.vodafone_ghana.util.ProgressDialogClass;
import com.sydetix.vodafone_ghana.util.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment shown in the left pane; it reaches the player through the fragment with id
 * fragmentRight and swaps itself out through changeFragment.
 */
public class FavouritActivity extends Fragment {
    Button imageView_play_all;
    /**
     * Set in onCreateActionMode and finished in onDestroyView, which relies on the action mode
     * having been created along with the view.
     */
    ActionMode actionmode;
    /**
     * Track objects from the last successful fetch, in server order. Row positions,
     * deleteSongPosition and Config1.gotoArtist_indexid all index into this list, so removing an
     * item shifts every later index down by one.
     */
    private ArrayList<JSONObject> searchResult = new ArrayList<JSONObject>();
    /**
     * Created in onCreateView and notified after searchResult changes, because the adapter keeps
     * no copy of the data.
     */
    private EfficientAdapter mEfficientAdapter;

    /**
     * Static so OfflineBroadcastFav, which has no reference to a fragment instance, can refresh
     * the list; it holds the list from the most recently created view.
     */
    static ListView listFav;
    /**
     * Created with the fragment on the main thread, so work posted to it from the offline download
     * status call runs on the UI thread.
     */
    Handler mHandler = new Handler();
    private Utilities utils;
    /**
     * Row position saved when the options menu opens (tag 100); onResume uses it to unfavourite
     * that track once Config1.isSongDelete is set.
     */
    private int deleteSongPosition = 0;
    /**
     * Set by either sign-in link; onResume clears it and reloads the favourites if the user came
     * back signed in.
     */
    private boolean isLogin = false;
    TextView textView_msg2, textView_msg3, textView_total;
    LinearLayout msg_layout;
    ImageView brown_background;
    Button button_signin;
    /**
     * Subscription type the current banner was loaded for. It starts as "0", so onResume reloads
     * the banner the first time it finds a different Config1.subscriptionUserType, and then stores
     * the new value.
     */
    String lastUserType = "0";
    ProgressBar progressBar1;
    RelativeLayout rel_ads;
    boolean isAdLoading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.activity_favourit, container, false);
        progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
        rel_ads = (RelativeLayout) view.findViewById(R.id.rel_ads);
        ((AppCompatActivity) getActivity()).getSupportActionBar().startActionMode(mActionModeCallbackFragment);

        Config1.sendGoogleAnalyticScreenName(getActivity(), Config1.ayc_prifix + "Favorites");
        // Fills in the shared Config1 device information when either value has not been set yet.
        if (Config1.OCID.equals("") || Config1.myVersion.equals("")) {
            Config1.setInformation(getActivity());
        }
        utils = new Utilities();
        RelativeLayout main_rel = (RelativeLayout) view.findViewById(R.id.main_rel);
        // Consumes clicks so they do not reach the views underneath
        main_rel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
            }
        });

        brown_background = (ImageView) view.findViewById(R.id.brown_background);
        brown_background.setVisibility(View.VISIBLE);

        textView_total = (TextView) view.findViewById(R.id.textView_total);
        msg_layout = (LinearLayout) view.findViewById(R.id.msg_layout);
        textView_msg2 = (TextView) view.findViewById(R.id.msg2);
        textView_msg3 = (TextView) view.findViewById(R.id.msg3);
        button_signin = (Button) view.findViewById(R.id.button_signin);

        // Gives press feedback on the sign-in button: the text turns black while a finger is down
        // or moving and goes back to red on release or cancel.
        button_signin.setOnTouchListener(new View.OnTouchListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    button_signin.setTextColor(Color.parseColor("#000000"));
                } else {
                    button_signin.setTextColor(Color.parseColor("#e60000"));
                }

                // Returning false leaves the touch unconsumed, so the click listener below still
                // fires.
                return false;
            }
        });

        button_signin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Marks that a sign-in screen was opened, so onResume knows to refetch the
                // favourites when this fragment is shown again.
                isLogin = true;
                Intent intent = new Intent(getActivity(), LoginActivity_New.class);
                intent.putExtra("LoginMsg", getString(R.string.FAV_SIGN_IN_MSG));
                startActivity(intent);
                Config1.pushActivityTrasaction(getActivity());
            }
        });

        // Play-all: when the player queue is empty, every favourite is inserted and playback
        // starts at once; otherwise PlayAllPopUp asks what to do, and its answer comes back in
        // onActivityResult with request code 1.
        imageView_play_all = (Button) view.findViewById(R.id.imageView_play_all);
        imageView_play_all.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Config1.sendGoogleAnalyticEvent(getActivity(), Config1.ayc_prifix + "Favorites", "PlayAll", "", -1l);
                // The queue count is read, and the database closed, on the main thread before
                // choosing a path.
                DatabaseHelper dbh = new DatabaseHelper(getActivity());
                dbh.openDataBaseForRead();
                int dbcount = dbh.getCountfetchOfTable("Player");
                dbh.close();
                if (dbcount == 0) {
                    // Inserts run on a worker thread, from the last favourite to the first, so
                    // searchResult.get(0) is the last row written. With three favourites the
                    // insert order is index 2, then 1, then 0.
                    final Thread downloadThread = new Thread(new Runnable() {

                        @Override
                        public void run() {
                            for (int i = searchResult.size() - 1; i >= 0; i--) {
                                Config1.insertData(getActivity(), searchResult.get(i), "Player", "0");
                            }

                        }
                    });
                    // The progress dialog goes up before the worker starts and is dismissed only
                    // in the posted runnable below, after every insert has finished.
                    try {
                        ProgressDialogClass.showProgressDialog(getActivity(), getResources().getString(R.string.Adding));
                        downloadThread.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A second thread waits on the inserting one with join, which keeps the main
                    // thread free, and then hands control back to the UI to start playback.
                    new Thread(new Runnable() {
                        // This field initializer runs when the Runnable is constructed inside
                        // onClick, on the main thread, so the Handler is bound to the main looper
                        // and the runnable it posts runs on the UI thread.
                        Handler mHandler = new Handler();

                        public void run() {
                            try {
                                downloadThread.join();
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }
                            if (mHandler != null) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The fragment may have been detached while the inserts
                                        // ran; getActivity() is null in that case, so the player
                                        // is not touched.
                                        if (getActivity() != null) {
                                            Config1.isNormalPlayPress = true;
                                            // The right pane must hold a PlayerActivity fragment
                                            // or the cast fails; addSong is called before
                                            // playSong(0), the same order every queue change in
                                            // this class uses.
                                            PlayerActivity playerActivity = (PlayerActivity) getActivity().getSupportFragmentManager().findFragmentById(
                                                    R.id.fragmentRight);
                                            playerActivity.addSong();
                                            playerActivity.playSong(0);
                                            ProgressDialogClass.dismissProgressDialog();
                                        }
                                    }
                                });
                            }
                        }
                    }).start();

                } else {
                    // Request code 1 is the only one onActivityResult handles.
                    startActivityForResult(new Intent(getActivity(), PlayAllPopUp.class), 1);
                }
            }
        });

        listFav = (ListView) view.findViewById(R.id.listView_fav);
        mEfficientAdapter = new EfficientAdapter(getActivity());
        listFav.setAdapter(mEfficientAdapter);

        // A user id of "0" gets the sign-in prompt and no list request. Any other id loads the
        // favourites when a connection exists; without one, a dialog sends the user back.
        if (Config1.userId.equals("0")) {
            msg_layout.setVisibility(View.VISIBLE);
            imageView_play_all.setVisibility(View.GONE);
            textView_msg3.setVisibility(View.GONE);
            // The highlight applies only to English text. It colours the first "Sign" (4 chars)
            // and the first "in" (2 chars) found in the message; e.g. in "Please Sign in" the
            // spans start at 7 and 12.
            if (Config1.languageCode.equals("en")) {
                SpannableString SS = new SpannableString(textView_msg2.getText());
                int in3 = textView_msg2.getText().toString().indexOf("Sign");
                SS.setSpan(new ForegroundColorSpan(Color.parseColor("#e94b3e")), in3, in3 + 4, 0);
                int in4 = textView_msg2.getText().toString().indexOf("in");
                SS.setSpan(new ForegroundColorSpan(Color.parseColor("#e94b3e")), in4, in4 + 2, 0);
                textView_msg2.setText(SS);
            }
            textView_msg2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    isLogin = true;
                    Intent intent = new Intent(getActivity(), LoginActivity_New.class);
                    intent.putExtra("LoginMsg", getString(R.string.FAV_SIGN_IN_MSG));
                    startActivity(intent);
                    Config1.pushActivityTrasaction(getActivity());
                }
            });
        } else {
            // Play-all stays hidden until GetFavContact returns at least one track.
            if (Network.HaveNetworkConnection(getActivity())) {
                imageView_play_all.setVisibility(View.GONE);
                GetFavContact();
            } else {
                // Without a connection the dialog's button leaves the screen through
                // onBackPressed.
                final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
                alertBoxUtil.confirmationAlert(getActivity(), getResources().getString(R.string.network_title), getResources().getString(R.string.network_message), new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        getActivity().onBackPressed();
                        alertBoxUtil.release();
                    }
                });
                imageView_play_all.setVisibility(View.GONE);
            }
        }
        // A row tap queues just that track: it is inserted into the "Player" table and the player
        // is told to reload and play index 0, the same calls Play-all uses.
        listFav.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View arg1, int position, long arg3) {

                if (Network.HaveNetworkConnection(getActivity())) {
                    Config1.insertData(getActivity(), searchResult.get(position), "Player", "0");
                    Config1.isNormalPlayPress = true;
                    PlayerActivity playerActivity = (PlayerActivity) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragmentRight);
                    playerActivity.addSong();
                    playerActivity.playSong(0);

                } else if (Config1.isOfflineRecords(getActivity())) {
                    // Offline, the shared network alert is shown when offline records exist, and
                    // only a short toast otherwise.
                    Config1.showNetworkAlert(getActivity());
                } else {
                    Toast toast = Toast
                            .makeText(getActivity(), getActivity().getString(R.string.no_network_title), Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        });

        Config1.isback = true;

        // The banner is requested here only when lastUserType is "1" or already matches the
        // current subscription type. In every other case the two values differ, so onResume, which
        // runs next, requests it instead.
        if (lastUserType.equals(Config1.subscriptionUserType) || lastUserType.equals("1")) {
            AdsViewEngin adsviewEngin = new AdsViewEngin(getActivity());
            adsviewEngin.GetBanner(getActivity(), "FAVORITES", rel_ads);
        }

        return view;
    }

    /**
     * Fetches the favourites and either shows the empty state or refills searchResult. The request
     * carries the current image size, network type and quality and sends start 0 with limit 1000,
     * so no further pages are requested. The progress bar stays visible until a response or
     * failure arrives.
     */
    private void GetFavContact() {
        // Context captured now, because getActivity() can return null by the time a callback runs.
        final Context ctx = getActivity();
        progressBar1.setVisibility(View.VISIBLE);
        Map<String, String> map = CreateRequestClass.CreateMapRequest("36");
        map.put("size", Config1.size);
        map.put("network", Config1.NetworkType);
        map.put("iformat", "jpg");
        map.put("utype", "rtsp");
        map.put("aformat", "m4a");
        map.put("quality", Config1.quality);
        map.put("start", "0");
        map.put("limit", "1000");
        final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
        VolleyRequest.RequestJsonToServer(ctx, map, "FeedbackActivity", new VolleyCallback() {

            @Override
            public void onSuccess(JSONObject jObj) {
                progressBar1.setVisibility(View.GONE);
                try {
                    // Response code 183 switches to the msg3 state with the sign-in text and
                    // button hidden, the same state setFav shows when the last favourite is
                    // removed. getInt throws JSONException when "code" is missing, which lands in
                    // the error dialog below.
                    if (jObj.getInt("code") == 183) {
                        textView_total.setText("");
                        msg_layout.setVisibility(View.VISIBLE);
                        textView_msg3.setVisibility(View.VISIBLE);
                        textView_msg2.setVisibility(View.GONE);
                        button_signin.setVisibility(View.GONE);
                        imageView_play_all.setVisibility(View.GONE);
                    } else {
                        // Any other code must carry a "tracks" array; its objects replace the
                        // previous contents of searchResult, in order.
                        JSONArray arrOfMobile = jObj.getJSONArray("tracks");
                        if (searchResult.size() > 0) {
                            searchResult.clear();
                        }
                        for (int i = 0; i < arrOfMobile.length(); i++) {
                            searchResult.add(arrOfMobile.getJSONObject(i));
                        }
                        // With zero tracks the list, total and message are left as they were.
                        if (searchResult.size() > 0) {
                            textView_total.setText(searchResult.size() + " " + getString(R.string.favorite_songs));

                            msg_layout.setVisibility(View.GONE);
                            mEfficientAdapter.notifyDataSetChanged();
                            imageView_play_all.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    // Parse failures show a generic message whose button goes back; the check
                    // skips the dialog when the fragment has already left its activity.
                    if (getActivity() != null) {
                        alertBoxUtil.confirmationAlert(ctx, "", getResources().getString(R.string.unknownMsg), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getActivity().onBackPressed();
                                alertBoxUtil.release();
                            }
                        });
                    }
                } catch (IllegalStateException e) {
                    // Handled the same way as a parse failure; getString and getResources throw
                    // IllegalStateException on a fragment that is no longer attached.
                    if (getActivity() != null) {
                        alertBoxUtil.confirmationAlert(ctx, "", getResources().getString(R.string.unknownMsg), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getActivity().onBackPressed();
                                alertBoxUtil.release();
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                // The spinner is hidden and showJsonError reports the error only while the
                // fragment is attached.
                if (getActivity() != null) {
                    progressBar1.setVisibility(View.GONE);
                    Config1.showJsonError(ctx, error, true);
                }
            }
        });
    }

    static class ViewHolder {
        TextView artistName, duration, songName;
        ImageView containerImage_btn, playImage_btn, offlineImage_btn, offlineImage_loader;
        RelativeLayout relative_download;
        LinearLayout right_layout;
        TextView txt_play_count;
        TextView txt_favorite_count;
        TextView txt_share_count;
    }

    /**
     * Adapter over searchResult. It holds no data of its own, so it must be notified whenever that
     * list changes. getFilter returns null, so no filtering takes place.
     */
    class EfficientAdapter extends BaseAdapter implements Filterable {
        private LayoutInflater mInflater;

        public EfficientAdapter(Context context) {
            // Cache the LayoutInflate to avoid asking for a new one each time.
            mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            // When the first object has a "message" key the list counts as empty and shows no
            // rows, whatever else it holds.
            if (searchResult.size() > 0 && searchResult.get(0).has("message")) {
                return 0;
            }
            return searchResult.size();
        }

        /**
         * Both return the position itself; rows are read from searchResult by position, not
         * through getItem.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * One listener is shared by every button of every row. It finds the row from the button's
         * parent and acts on the button's tag: "0" for the download area, "100" for the options
         * button, and the feature numbers set in getView for the two icons.
         */
        private View.OnClickListener mOnPlusClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // title and rcode stay "" if either field is missing, and the switch still runs.
                int getPosition = listFav.getPositionForView((View) v.getParent());
                String title = "";
                String rcode = "";
                try {
                    title = searchResult.get(getPosition).get("title").toString();
                    rcode = searchResult.get(getPosition).get("rcode").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Tags are parsed as integers, so every tag on a clickable view must be numeric.
                // There is no case for 3: a tap on the slot getView draws as the favourite icon,
                // or on any other unmatched value, does nothing here.
                switch (Integer.parseInt(v.getTag().toString())) {
                    case 0:
                        // Offline download toggle. A user id of "0" is sent to sign in first.
                        // Config1.isOngoingDownload allows a single download at a time: when it is
                        // clear, a track not yet offline starts downloading; when it is set,
                        // tapping the downloading track cancels it and tapping any other shows a
                        // toast.
                        if (Config1.userId.equals("0")) {
                            Intent intent = new Intent(getActivity(), LoginActivity_New.class);
                            intent.putExtra("LoginMsg", getActivity().getResources().getString(R.string.OFFLINE_SIGN_IN_MSG));
                            getActivity().startActivity(intent);
                            Config1.pushActivityTrasaction(getActivity());
                        } else if (!Config1.isOngoingDownload) {
                            JSONObject jsonObj1 = null;
                            String resourceCode = "";
                            try {
                                // The row is re-parsed from its string form; if "rcode" is
                                // missing, resourceCode stays "".
                                jsonObj1 = new JSONObject(searchResult.get(getPosition).toString());
                                resourceCode = jsonObj1.getString("rcode");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (!Config1.offlineRcodeArray.contains(resourceCode)) {
                                if (Network.HaveNetworkConnection(getActivity())) {
                                    // The flags are set and the list redrawn before the status
                                    // call, so getView shows this row's spinner at once.
                                    Config1.isOngoingDownload = true;
                                    Config1.offlne_rcode = resourceCode;
                                    ((BaseAdapter) listFav.getAdapter()).notifyDataSetChanged();
                                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                                    Config1.GetOfflineDownloadStatus(getActivity(), resourceCode, searchResult.get(getPosition), mHandler, "fav", ft);
                                } else {
                                    new AlertBoxUtil().messageAlert(getActivity(), getActivity().getResources().getString(R.string.network_title), getActivity()
                                            .getResources().getString(R.string.network_message));
                                }
                            } else {
                                final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
                                alertBoxUtil.confirmationAlert(getActivity(), "", getActivity().getResources().getString(R.string.OFFLINE_SONG_EXIST),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                alertBoxUtil.release();
                                            }
                                        });
                            }
                        } else {
                            String resourceCode = "";
                            JSONObject jsonObj1 = null;
                            try {
                                jsonObj1 = new JSONObject(searchResult.get(getPosition).toString());
                                resourceCode = jsonObj1.getString("rcode");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The comparison ignores case, matching the check getView uses to draw
                            // the spinner.
                            if (resourceCode.equalsIgnoreCase(Config1.offlne_rcode)) {
                                // Cancelling sets isDownloadCancelled, clears the ongoing flag and
                                // the stored rcode, then redraws so the spinner stops.
                                Config1.isDownloadCancelled = true;
                                Config1.isOngoingDownload = false;
                                Config1.offlne_rcode = "";
                                ((BaseAdapter) listFav.getAdapter()).notifyDataSetChanged();
                                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.OFFLINE_CANCEL), Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.OFFLINE_ONGOING), Toast.LENGTH_LONG).show();
                            }
                        }
                        break;
                    // Tags 1 and 4 both open sharing for this track and differ only in the last
                    // argument.
                    case 1:
                        Config1.openShareOption(getActivity(), getActivity(), "", rcode, title, true);
                        break;
                    case 2:
                        if (Network.HaveNetworkConnection(getActivity())) {
                            Intent intent2 = new Intent(getActivity(), SaveToDeviceActivity.class);
                            intent2.putExtra("SongData", searchResult.get(getPosition).toString());
                            getActivity().startActivity(intent2);
                        } else {
                            new AlertBoxUtil().messageAlert(getActivity(), getActivity().getResources().getString(R.string.network_title), getActivity()
                                    .getResources().getString(R.string.network_message));
                        }
                        break;
                    case 4:
                        Config1.openShareOption(getActivity(), getActivity(), "", rcode, title, false);
                        break;
                    case 5:
                        Config1.openCRBT(getActivity(), getActivity(), searchResult.get(getPosition).toString());
                        break;
                    // Tag 6 needs a "videoId" field; without it the JSONException is printed and
                    // nothing opens.
                    case 6:
                        try {
                            Config1.openVideo(getActivity(), getActivity(), searchResult.get(getPosition).get("videoId").toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    // Tag 7 opens the artist page with TYPE "2" and the artist id, name and image.
                    // If a field is missing, the keys after it are left out, but the page is still
                    // opened.
                    case 7:
                        if (Network.HaveNetworkConnection(getActivity())) {
                            NewArtistPage newArtistFragment = new NewArtistPage();
                            Bundle b = new Bundle();
                            try {
                                b.putString("RID", searchResult.get(getPosition).getString("artistid"));
                                b.putString("Name", searchResult.get(getPosition).getString("artist"));
                                b.putString("ITEM_URL", searchResult.get(getPosition).getString("resourceImageUrl"));
                                b.putString("TYPE", "2");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            newArtistFragment.setArguments(b);
                            changeFragment(newArtistFragment);
                        } else {
                            new AlertBoxUtil().messageAlert(getActivity(), getActivity().getResources().getString(R.string.network_title), getActivity()
                                    .getResources().getString(R.string.network_message));
                        }
                        break;
                    // The row is remembered twice: deleteSongPosition for a later unfavourite, and
                    // gotoArtist_indexid, which onResume turns into an artist page unless
                    // something sets it back to -1 first.
                    case 100:
                        deleteSongPosition = getPosition;
                        Config1.openSongOption(getActivity(), getActivity(), searchResult.get(getPosition), true, false, false, true, false);
                        Config1.gotoArtist_indexid = getPosition;
                        break;
                }
            }
        };

        /**
         * Builds or rebinds a row. New rows get their tags and the shared listener once; every
         * call then reapplies the data-dependent state, since a recycled row still shows the last
         * track it held.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A ViewHolder keeps references to children views to avoid
            // unneccessary calls
            // to findViewById() on each row.
            if (convertView == null || convertView.getTag() == null) {
                convertView = mInflater.inflate(R.layout.row_songlist, null);
                // Creates a ViewHolder and stores references to the child
                // views we want to bind data to.
                holder = new ViewHolder();
                holder.artistName = (TextView) convertView.findViewById(R.id.artistName_id);
                holder.duration = (TextView) convertView.findViewById(R.id.duration_id);
                holder.songName = (TextView) convertView.findViewById(R.id.songName_id);
                holder.relative_download = (RelativeLayout) convertView.findViewById(R.id.relative_download);
                // Tag "0" routes the download area to case 0 of the shared listener.
                holder.relative_download.setTag("0");
                holder.offlineImage_btn = (ImageView) convertView.findViewById(R.id.offline_btn_id);
                holder.offlineImage_loader = (ImageView) convertView.findViewById(R.id.offline_loader_id);
                holder.containerImage_btn = (ImageView) convertView.findViewById(R.id.container_btn_id);
                // Tag "100" routes the options button to case 100.
                holder.containerImage_btn.setTag("100");
                holder.right_layout = (LinearLayout) convertView.findViewById(R.id.right_layout);
                holder.txt_play_count = (TextView) convertView.findViewById(R.id.txt_play_count);
                holder.txt_favorite_count = (TextView) convertView.findViewById(R.id.txt_favorite_count);
                holder.txt_share_count = (TextView) convertView.findViewById(R.id.txt_share_count);
                {
                    ImageView PlusImg;
                    int seq_arr_pos1;
                    // Only children 1 and 2 of right_layout are set up. Each entry of
                    // seq_arr_for_fav_songOption_feature is 1-based, so "4" gives tag 3 and
                    // icon_array[3]. The array needs at least three numeric entries and
                    // right_layout at least three ImageView children.
                    for (int i = 1; i < 3; i++) {
                        seq_arr_pos1 = Integer.parseInt(Config1.seq_arr_for_fav_songOption_feature[i]) - 1;

                        PlusImg = (ImageView) holder.right_layout.getChildAt(i);
                        // This tag is an Integer while the other two are strings; the listener
                        // reads all of them through toString.
                        PlusImg.setTag(seq_arr_pos1);

                        PlusImg.setImageResource(Config1.icon_array[seq_arr_pos1]);
                        PlusImg.setOnClickListener(mOnPlusClickListener);
                    }
                }
                holder.relative_download.setOnClickListener(mOnPlusClickListener);
                holder.containerImage_btn.setOnClickListener(mOnPlusClickListener);
                convertView.setTag(holder);
            } else {
                // Get the ViewHolder back to get fast access to the child
                // views.
                holder = (ViewHolder) convertView.getTag();

            }
            try {
                ImageView One;
                {
                    for (int i = 1; i < 3; i++) {
                        // Redone on every bind because the favourite state can change: the slot
                        // whose feature number maps to 3 shows the active icon when this row's
                        // rcode is in Config1.favRcodeArray.
                        int seq_arr_pos = Integer.parseInt(Config1.seq_arr_for_fav_songOption_feature[i]) - 1;
                        if (seq_arr_pos == 3) {
                            One = (ImageView) holder.right_layout.getChildAt(i);
                            if (Config1.favRcodeArray.contains(searchResult.get(position).optString("rcode")))
                                One.setImageResource(R.drawable.ic_fav_list_active);
                            else
                                One.setImageResource(R.drawable.ic_fav_list);
                        }
                    }
                }
                // optString returns "" for a missing key, so a row without these fields shows
                // blank text instead of failing.
                holder.artistName.setText(searchResult.get(position).optString("albumtitle"));

                holder.songName.setText(searchResult.get(position).optString("title"));
                // The feed gives duration in whole seconds and milliSecondsToTimer takes
                // milliseconds, so "215" becomes 215000. A missing or non-numeric value gives 0.
                int duration = searchResult.get(position).optInt("duration") * 1000;
                holder.duration.setText(utils.milliSecondsToTimer(duration));
                String songRcode = "";
                JSONObject jsonObj2 = null;

                try {
                    // If "rcode" is missing, songRcode stays "" and the count fields below are
                    // still read from the parsed copy.
                    jsonObj2 = new JSONObject(searchResult.get(position).toString());
                    songRcode = jsonObj2.getString("rcode");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                holder.txt_play_count.setText(jsonObj2.optString("playCount"));
                holder.txt_favorite_count.setText(jsonObj2.optString("favouriteCount"));
                holder.txt_share_count.setText(jsonObj2.optString("shareCount"));

                // Each row takes one of three states: an offline track shows the completed icon;
                // the single track in Config1.offlne_rcode, while a download runs, shows the
                // spinner; every other track shows the plain download icon. The animation is
                // cleared and the loader hidden first, because a recycled row may still be
                // spinning from its previous track.
                if (Config1.offlineRcodeArray.contains(songRcode)) {
                    holder.offlineImage_btn.setBackgroundResource(R.drawable.download_succefully);
                    holder.offlineImage_btn.setVisibility(View.VISIBLE);
                    rotateInvalid(holder.offlineImage_loader);
                    holder.offlineImage_loader.setVisibility(View.GONE);

                } else {
                    holder.offlineImage_btn.setVisibility(View.VISIBLE);
                    rotateInvalid(holder.offlineImage_loader);
                    holder.offlineImage_loader.setVisibility(View.GONE);
                    if (Config1.offlne_rcode.equalsIgnoreCase(songRcode) && Config1.isOngoingDownload) {
                        holder.offlineImage_btn.setBackgroundResource(R.drawable.progressbar_indeterminate_holo1);
                        holder.offlineImage_loader.setVisibility(View.VISIBLE);
                        rotate(holder.offlineImage_loader);
                    } else {
                        holder.offlineImage_btn.setBackgroundResource(R.drawable.download);

                    }
                }
            } catch (Exception e) {
                // Rows with incomplete data are left as they are
            }
            return convertView;
        }

        /**
         * Spins the view one full turn per 1000 ms about its own centre, with a linear
         * interpolator so the speed stays even, repeating until rotateInvalid clears it.
         */
        public void rotate(ImageView playImage) {
            RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setInterpolator(new LinearInterpolator());
            rotate.setRepeatCount(RotateAnimation.INFINITE);
            rotate.setDuration(1000);
            playImage.setAnimation(rotate);
            playImage.startAnimation(rotate);
        }

        /**
         * Called on every bind before deciding whether a row should spin, so no spin survives
         * recycling.
         */
        public void rotateInvalid(ImageView playImage) {
            playImage.clearAnimation();
        }

        @Override
        public Filter getFilter() {
            return null;
        }
    }

    /**
     * Replaces whatever is in the left pane and adds the change to the back stack, so Back returns
     * to this list; Config1.isSongback is set first.
     */
    void changeFragment(Fragment targetFragment) {
        Config1.isSongback = true;
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragmentLeft, targetFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Handles what other screens left behind, in this order: a changed subscription type reloads
     * the banner, a pending artist index opens the artist page, a delete request unfavourites the
     * saved row, and a return from sign-in refetches the list.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!lastUserType.equals(Config1.subscriptionUserType)) {
            lastUserType = Config1.subscriptionUserType;
            AdsViewEngin adsviewEngin = new AdsViewEngin(getActivity());
            adsviewEngin.GetBanner(getActivity(), "FAVORITES", rel_ads);
        }

        // The index is reset to -1 only after every lookup succeeds, so if the list is shorter
        // than the index, for instance before the fetch returns, the exception is printed and the
        // next onResume tries again.
        if (Config1.gotoArtist_indexid != -1) {
            NewArtistPage newArtistFragment = new NewArtistPage();
            Bundle b = new Bundle();
            try {
                b.putString("TYPE", "2");
                b.putString("RID", searchResult.get(Config1.gotoArtist_indexid).getString("artistid"));
                b.putString("Name", searchResult.get(Config1.gotoArtist_indexid).getString("artist"));
                b.putString("ITEM_URL", searchResult.get(Config1.gotoArtist_indexid).getString("image"));
                Config1.gotoArtist_indexid = -1;
                newArtistFragment.setArguments(b);
                changeFragment(newArtistFragment);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (Config1.isSongDelete) {
            // The flag is cleared before acting, so a request is handled only once even when the
            // network is down.
            Config1.isSongDelete = false;
            if (Network.HaveNetworkConnection(getActivity())) {
                JSONObject jsonobject;
                String rcode = "";
                try {
                    // If "rcode" is missing, setFav is still called with "".
                    jsonobject = searchResult.get(deleteSongPosition);
                    rcode = jsonobject.getString("rcode");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                setFav(deleteSongPosition, rcode);
            } else {
                new AlertBoxUtil().messageAlert(getActivity(), getResources().getString(R.string.network_title), getResources().getString(R.string.network_message));
            }
        }

        // isLogin is cleared whatever the outcome; the list is refetched only when a user id other
        // than "0" came back.
        if (isLogin) {
            isLogin = false;
            if (!Config1.userId.equals("0")) {
                if (Network.HaveNetworkConnection(getActivity())) {
                    GetFavContact();
                    imageView_play_all.setVisibility(View.GONE);
                } else {
                    final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
                    alertBoxUtil.confirmationAlert(getActivity(), getResources().getString(R.string.network_title), getResources()
                                    .getString(R.string.network_message),
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    getActivity().onBackPressed();
                                    alertBoxUtil.release();
                                }
                            });
                    imageView_play_all.setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * Sends the favourite toggle for one track and, on code 144, removes the row at position from
     * searchResult and its rcode from Config1.favRcodeArray. position is the index at call time,
     * so the list must not change between this call and the response.
     */
    public void setFav(final int position, final String rcode) {
        final Context ctx = getActivity();
        ProgressDialogClass.showProgressDialog(getActivity(), getResources().getString(R.string.Loading));
        // Request type "38" with the track's rcode as "trackid". The dialog shown here is
        // dismissed in onSuccess always, and in onFailure only while attached.
        Map<String, String> map1 = CreateRequestClass.CreateMapRequest("38");
        map1.put("trackid", rcode);
        VolleyRequest.RequestJsonToServer(ctx, map1, "SetFav", new VolleyCallback() {

            @Override
            public void onSuccess(JSONObject jObj) {
                ProgressDialogClass.dismissProgressDialog();
                try {
                    if (jObj.getInt("code") == 144) {
                        searchResult.remove(position);
                        Config1.favRcodeArray.remove(rcode);
                        mEfficientAdapter.notifyDataSetChanged();
                        textView_total.setText(searchResult.size() + " " + ctx.getString(R.string.favorite_songs));
                        msg_layout.setVisibility(View.GONE);
                        // Removing the last favourite shows the same empty state as response code
                        // 183 in GetFavContact.
                        if (searchResult.size() == 0) {
                            imageView_play_all.setVisibility(View.GONE);
                            textView_total.setText("");
                            msg_layout.setVisibility(View.VISIBLE);
                            textView_msg3.setVisibility(View.VISIBLE);
                            textView_msg2.setVisibility(View.GONE);
                            button_signin.setVisibility(View.GONE);
                        }
                    } else {
                        // Any other code shows the server's "message" text; jObj.get throws when
                        // it is absent, which falls into the catch below.
                        final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
                        alertBoxUtil.confirmationAlert(getActivity(), "", jObj.get("message") + "", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                alertBoxUtil.release();
                            }
                        });
                    }
                } catch (JSONException e) {
                    // Unlike GetFavContact, this error dialog only closes and leaves the user on
                    // this screen.
                    if (getActivity() != null) {
                        final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
                        alertBoxUtil.confirmationAlert(ctx, "", getResources().getString(R.string.unknownMsg), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertBoxUtil.release();
                            }
                        });
                    }
                }

            }

            @Override
            public void onFailure(VolleyError error) {
                if (getActivity() != null) {
                    ProgressDialogClass.dismissProgressDialog();
                    Config1.showJsonError(ctx, error, false);
                }
            }
        });
    }

    /**
     * Handles the PlayAllPopUp answer (request code 1), which is only asked for when the queue
     * already had rows. Everything runs inside one catch that discards any exception, so a null
     * data intent, for example, means the result is ignored without notice.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            switch (requestCode) {
                case 1:
                    if (resultCode == Activity.RESULT_OK) {
                        // "IsAdd" rewrites the queue as the favourites followed by the previous
                        // rows, in insertion order; "IsRemove" replaces the queue with the
                        // favourites and starts playback.
                        if (data.getBooleanExtra("IsAdd", false)) {
                            final Thread downloadThread = new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    DatabaseHelper dbh = new DatabaseHelper(getActivity());
                                    dbh.openDataBaseForWrite();
                                    // The current rows are read before the table is cleared, so
                                    // they can be written back after the favourites.
                                    ArrayList<HashMap<String, String>> Array = dbh.fetchPlayerData("Player");
                                    dbh.deletePlayerData("Player");
                                    dbh.close();

                                    if (getActivity() != null) {
                                        if (searchResult != null) {
                                            for (int i = searchResult.size() - 1; i >= 0; i--) {
                                                Config1.insertData(getActivity(), searchResult.get(i), "Player", "0");
                                            }
                                        }
                                    }
                                    // The earlier rows are reinserted from last to first as well,
                                    // each one turned from its column map into a JSONObject.
                                    for (int i = Array.size() - 1; i >= 0; i--) {
                                        JSONObject jsonObject = new JSONObject(Array.get(i));
                                        Config1.insertData(getActivity(), jsonObject, "Player", "0");
                                    }
                                }
                            });
                            try {
                                ProgressDialogClass.showProgressDialog(getActivity(), getResources().getString(R.string.Adding));
                                downloadThread.start();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Same join-then-post pattern as Play-all. On this path playSong is
                            // not called; the user gets the SONG_ADDED toast instead.
                            new Thread(new Runnable() {
                                Handler mHandler = new Handler();

                                public void run() {
                                    try {
                                        downloadThread.join();
                                    } catch (InterruptedException e1) {
                                        e1.printStackTrace();
                                    }
                                    if (mHandler != null) {
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (getActivity() != null) {
                                                    PlayerActivity playerActivity = (PlayerActivity) getActivity().getSupportFragmentManager()
                                                            .findFragmentById(R.id.fragmentRight);
                                                    playerActivity.addSong();
                                                    ProgressDialogClass.dismissProgressDialog();
                                                    Toast.makeText(getActivity(), getResources().getString(R.string.SONG_ADDED),
                                                            Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                    }
                                }
                            }).start();

                        } else if (data.getBooleanExtra("IsRemove", false)) {
                            // The table is cleared on the main thread before the worker starts, so
                            // the worker only has to insert.
                            DatabaseHelper dbh = new DatabaseHelper(getActivity());
                            dbh.openDataBaseForWrite();
                            dbh.deletePlayerData("Player");
                            dbh.close();

                            final Thread downloadThread = new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    for (int i = searchResult.size() - 1; i >= 0; i--) {
                                        Config1.insertData(getActivity(), searchResult.get(i), "Player", "0");
                                    }
                                }
                            });
                            try {
                                ProgressDialogClass.showProgressDialog(getActivity(), getResources().getString(R.string.Adding));
                                downloadThread.start();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            new Thread(new Runnable() {
                                Handler mHandler = new Handler();

                                public void run() {
                                    try {
                                        downloadThread.join();
                                    } catch (InterruptedException e1) {
                                        e1.printStackTrace();
                                    }
                                    if (mHandler != null) {
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (getActivity() != null) {
                                                    // Config1.isNormalPlayPress is set before playback,
                                                    // as in the Play-all and row-tap paths.
                                                    Config1.isNormalPlayPress = true;
                                                    PlayerActivity playerActivity = (PlayerActivity) getActivity().getSupportFragmentManager()
                                                            .findFragmentById(R.id.fragmentRight);
                                                    playerActivity.addSong();
                                                    playerActivity.playSong(0);
                                                    ProgressDialogClass.dismissProgressDialog();
                                                }
                                            }
                                        });
                                    }
                                }
                            }).start();
                        }
                    }

                    break;
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Shows the screen title as an action mode: the custom action view holds a back button and the
     * title, and the search button is hidden.
     */
    private ActionMode.Callback mActionModeCallbackFragment = new ActionMode.Callback() {

        // Called when the action mode is created; startActionMode() was called
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Stored so onDestroyView can finish this mode when the view goes away.
            actionmode = mode;
            // Inflate a menu resource providing context menu items
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.fragment_menu, menu);
            final MenuItem item = menu.findItem(R.id.action_title);
            // The menu item's action view is the custom layout from fragment_menu; the casts
            // require it and its children to be exactly these widget types.
            final RelativeLayout layout = (RelativeLayout) MenuItemCompat.getActionView(item);
            final RelativeLayout toolbar_layout = (RelativeLayout) layout.findViewById(R.id.relativeLayout1);
            TextView textView = (TextView) layout.findViewById(R.id.textView_nav_title);
            textView.setText(getString(R.string.my_favorite));
            ImageButton but_back = (ImageButton) layout.findViewById(R.id.but_back);
            but_back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (getActivity() != null)
                        getActivity().onBackPressed();
                }
            });
            ImageButton linear_sreach = (ImageButton) layout.findViewById(R.id.but_search);
            linear_sreach.setVisibility(View.GONE);

            return true;
        }

        // Returns false, since nothing in the menu changes after creation.
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {

        }

        // There are no cases, so every item ends the mode and is reported as not handled.
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Handle item selection
            switch (item.getItemId()) {
                default:
                    mode.finish(); // Action picked, so close the CAB
                    return false;
            }
        }
    };

    /**
     * Finishes the action mode started in onCreateView, so the title bar does not outlive this
     * list's view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        actionmode.finish();
    }

    /**
     * Each broadcast redraws the current favourites list, so the download icons follow Config1's
     * offline and ongoing-download state.
     */
    public static class OfflineBroadcastFav extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Null until a view has been created.
            if (listFav != null) {
                ((BaseAdapter) listFav.getAdapter()).notifyDataSetChanged();
            }
        }

    }
}
