/*
 * Shows a full-screen menu of actions for one song, built from the JSON passed in the "SongData"
 * extra. onCreate parses that JSON and reads option flags from the other extras. It then inflates
 * one row per entry of a feature sequence held in Config1, tagging each row with its feature
 * index, and one shared click listener dispatches on that tag. Most actions hand off to Config1
 * helpers or start another activity, while going to the artist returns the song JSON to the caller
 * as a result. The delete, cancel and video actions and a background tap close the menu through
 * onBackPressed, which also resets Config1.gotoArtist_indexid.
 */
package com.sydetix.vodafone_ghana;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.sydetix.vodafone_ghana.network.Network;
import com.sydetix.vodafone_ghana.util.AlertBoxUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SongOptionActivity extends Activity {

    /**
     * Option flags copied from the intent extras; isArtist is also forced on in onCreate when the
     * song has no usable artist id, which hides the go-to-artist row.
     */
    private boolean isPlayer = false, isArtist = false, isOffline = false;
    String artistId, artistName;
    /**
     * Parsed copy of the "SongData" extra; the go-to-artist action returns it serialized as the
     * activity result.
     */
    JSONObject selectedHashMap;
    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper; it is handed to Config1.favAction.
     */
    private Handler mHandler = new Handler();
    /**
     * Empty defaults keep the row checks working when parsing stops early; an unread videoId stays
     * empty and so hides the watch-video row.
     */
    String trackId = "", trackName = "", videoId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Records this activity's create time for the Firebase Performance app-start trace.
        AppStartTrace.setLauncherActivityOnCreateTime("com.sydetix.vodafone_ghana.SongOptionActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.song_option_new);
        // Forces the window to full width and height, overriding the size the layout or theme
        // would give it.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Config1's static OCID and version are filled here when either is still empty.
        if (Config1.OCID
                .equals("")
                || Config1.myVersion.equals("")) {
            Config1.setInformation(this);
        }

        // A missing key throws and stops parsing at that field: earlier fields keep their parsed
        // values, later ones keep their defaults, which for the artist fields is null.
        try {
            selectedHashMap = new JSONObject(getIntent().getExtras().getString("SongData"));
            trackId = selectedHashMap.getString("rcode");
            trackName = selectedHashMap.getString("title");
            videoId = selectedHashMap.getString("videoId");
            artistId = selectedHashMap.getString("artistid");
            artistName = selectedHashMap.getString("artist");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RelativeLayout songMenuOptionRel = (RelativeLayout) findViewById(R.id.songMenuOptionRel);
        // Tapping the background closes the menu the same way as the back key.
        songMenuOptionRel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Intent intent = getIntent();
        String seq_arr_for_option_feature[] = null;

        // Favourite lists use their own feature order, and the favourite row itself is also
        // skipped further down when isFav is set.
        boolean isFav = intent.getExtras().getBoolean("isFav");
        if (isFav) {
            seq_arr_for_option_feature = Config1.seq_arr_for_fav_songOption_feature;
        } else {
            seq_arr_for_option_feature = Config1.seq_arr_for_songOption_feature;
        }

        // Each flag is set only when the extra exists and is true, so a missing extra leaves the
        // field false.
        if (intent.hasExtra("isPlayer") && intent.getExtras().getBoolean("isPlayer"))
            isPlayer = intent.getExtras().getBoolean("isPlayer");

        if (intent.hasExtra("IsTabOffline") && intent.getExtras().getBoolean("IsTabOffline"))
            isOffline = intent.getExtras().getBoolean("IsTabOffline");

        if (intent.hasExtra("isArtist") && intent.getExtras().getBoolean("isArtist"))
            isArtist = intent.getExtras().getBoolean("isArtist");

        // A null artist id, from a parse failure or missing key, or an id of "0" counts as having
        // no artist page and hides the go-to-artist row.
        if (artistId != null) {
            if (artistId.equalsIgnoreCase("0")) {
                isArtist = true;
            }
        } else isArtist = true;

        LinearLayout linear_main_row_layout = (LinearLayout) findViewById(R.id.linear_main_row_layout);
        LinearLayout song_option_row_layout;
        TextView textView_song_option_name;
        ImageView imageView_song_option_icon;
        LayoutInflater mInflater = (LayoutInflater) getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // icon and songOptionName are parallel arrays indexed by feature index 0 to 7, and the
        // click listener's case numbers use the same indices.
        int icon[] = {

                R.drawable.ic_offline,
                R.drawable.share_whatsapp_container,
                R.drawable.save_to_device_que, R.drawable.fav_que,
                R.drawable.share_container,
                R.drawable.ic_setcallertune, R.drawable.video_ic, R.drawable.go_to_artist

        };

        String songOptionName[] = {
                getResources().getString(R.string.offline_download),
                getResources().getString(R.string.song_option_share_whatsapp),
                getResources().getString(
                        R.string.song_option_save_to_device),
                getResources().getString(R.string.song_option_favorite),
                getResources().getString(R.string.song_option_share),
                getResources().getString(R.string.song_option_crbt),
                getResources().getString(R.string.song_option_watch_video),
                getResources().getString(R.string.song_option_artist),
        };

        // Entries before position 3 of the sequence never become rows here. Each entry is a
        // 1-based feature number: an entry of "4" gives featureIndex 3, the favourite row.
        for (int i = 3; i < seq_arr_for_option_feature.length; i++) {
            View updateSong = mInflater.inflate(
                    R.layout.song_option_row, null);
            song_option_row_layout = updateSong
                    .findViewById(R.id.song_option_row_layout);
            imageView_song_option_icon = updateSong
                    .findViewById(R.id.imageView_song_option_icon);
            textView_song_option_name = updateSong
                    .findViewById(R.id.textView_song_option_name);

            int featureIndex = Integer.parseInt(seq_arr_for_option_feature[i]) - 1;
            // A feature index of 8 or more has no icon or label and produces no row.
            if (featureIndex < icon.length) {
                imageView_song_option_icon
                        .setImageResource(icon[featureIndex]);

                // On a non-favourite list the heart icon shows whether trackId is already in
                // Config1.favRcodeArray.
                if (featureIndex == 3) {
                    if (isFav) {
                        continue;
                    } else {
                        if (Config1.favRcodeArray.contains(trackId)) {
                            imageView_song_option_icon
                                    .setImageResource(R.drawable.fav_active);
                        } else {
                            imageView_song_option_icon
                                    .setImageResource(R.drawable.fav_que);
                        }
                    }
                } else if (featureIndex == 6) {
                    // The watch-video row is dropped when the song's video id is "-" or empty.
                    if (videoId.equals("-") || videoId.length() == 0) {
                        continue;
                    }
                } else if (featureIndex == 7) {
                    if (isArtist) {
                        continue;
                    }
                }

                textView_song_option_name
                        .setText(songOptionName[featureIndex]);
                // The tag carries the feature index that customClickListener switches on.
                song_option_row_layout.setTag(featureIndex);
                song_option_row_layout
                        .setOnClickListener(customClickListener);
                linear_main_row_layout.addView(updateSong);
            }
        }

        LinearLayout delete_layout = (LinearLayout) findViewById(R.id.delete_layout);
        LinearLayout cancel_layout = (LinearLayout) findViewById(R.id.cancel_layout);
        delete_layout.setOnClickListener(customClickListener);
        cancel_layout.setOnClickListener(customClickListener);
        // The delete row appears only when the caller passes isDelete true; a missing extra reads
        // as false.
        if (intent.getExtras().getBoolean("isDelete")) {
            delete_layout.setVisibility(View.VISIBLE);
        } else {
            delete_layout.setVisibility(View.GONE);
        }

    }

    /**
     * Dispatches on the view's tag: 1 to 7 are the rows built in onCreate, 10 raises a delete flag
     * and 11 just closes. Index 0 and any other value fall to default and do nothing.
     */
    private View.OnClickListener customClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (Integer.parseInt(v.getTag().toString())) {
                case 1:
                    // The final true argument is the only difference from case 4, which passes
                    // false.
                    Config1.openShareOption(SongOptionActivity.this, SongOptionActivity.this, "", trackId, trackName, true);
                    break;
                case 2:
                    // Save-to-device needs a connection; without one only an alert is shown and
                    // this menu stays open.
                    if (Network.HaveNetworkConnection(SongOptionActivity.this)) {
                        Intent intent = new Intent(SongOptionActivity.this, SaveToDeviceActivity.class);
                        intent.putExtra("SongData", getIntent().getExtras().getString("SongData"));
                        startActivity(intent);
                    } else {
                        AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
                        alertBoxUtil.messageAlert(SongOptionActivity.this, getResources().getString(R.string.network_title),
                                getResources().getString(R.string.network_message));
                    }
                    Config1.gotoArtist_indexid = -1;
                    break;
                case 3:
                    // Assumes the row's first child is the icon ImageView, so favAction gets the
                    // heart image to update.
                    ViewGroup parent1 = (ViewGroup) v;
                    ImageView imageView2 = (ImageView) parent1.getChildAt(0);
                    Config1.favAction(false, SongOptionActivity.this, SongOptionActivity.this, trackId, trackName, imageView2, mHandler, false);
                    break;
                case 4:
                    Config1.openShareOption(SongOptionActivity.this, SongOptionActivity.this, "", trackId, trackName, false);
                    break;
                case 5:
                    Config1.openCRBT(SongOptionActivity.this, SongOptionActivity.this, getIntent().getExtras().getString("SongData"));
                    break;
                case 6:
                    Config1.openVideo(SongOptionActivity.this, SongOptionActivity.this, videoId);
                    // Closes this menu once the video has been opened.
                    onBackPressed();
                    break;
                case 7:
                    // Returns the whole song JSON with RESULT_OK, which the caller receives in
                    // onActivityResult only if it started this activity for a result.
                    Intent intent = new Intent();
                    intent.putExtra("GOTO_ARTIST", selectedHashMap.toString());
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                case 10:
                    // Exactly one delete flag is raised, chosen in the order player, offline, then
                    // general list; this activity deletes nothing itself.
                    if (isPlayer) {
                        Config1.isPlayerSongDelete = true;
                    } else if (isOffline) {
                        Config1.isOfflineSongDelete = true;
                    } else {
                        Config1.isSongDelete = true;
                    }
                    onBackPressed();
                    break;
                case 11:
                    onBackPressed();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        finish();
        // Because back, background tap, cancel, delete and video all end here, each of them clears
        // gotoArtist_indexid.
        Config1.gotoArtist_indexid = -1;
        overridePendingTransition(R.anim.slide_in_down,
                R.anim.slide_out_down);
    }

    @Override
    public void onPause() {
        // The Config1 hooks run before the superclass pause and stop, but after the superclass
        // start.
        new Config1().onPauseCustome(SongOptionActivity.this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        new Config1().onStopCustome(SongOptionActivity.this);
        super.onStop();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.sydetix.vodafone_ghana.SongOptionActivity");
        super.onStart();
        new Config1().onStartCustome(SongOptionActivity.this);
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.sydetix.vodafone_ghana.SongOptionActivity");
        super.onResume();
    }
}
