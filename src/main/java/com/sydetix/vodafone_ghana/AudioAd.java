/*
 * Plays a full-screen audio ad over the music player, then resumes the song at SongIndex. onCreate
 * reads the first entry of Config1.audioAdArray for the media URL, skip delay, titles and length.
 * It builds a MediaPlayer, prepares it asynchronously and starts a once-a-second handler loop that
 * drives the progress bar and the skip countdown. The skip button, playback completion, the
 * subscription link and a failed preparation all end in stopPlaying, which reports the played time
 * to the ad's tracking URL and restarts the song. Config1.isAudioAdPlaying and Config1.popup are
 * shared flags, set on entry and reset on exit.
 */
package com.sydetix.vodafone_ghana;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.sydetix.vodafone_ghana.Volley.VolleyCallback;
import com.sydetix.vodafone_ghana.Volley.VolleyRequest;
import com.sydetix.vodafone_ghana.network.Network;
import com.sydetix.vodafone_ghana.util.AlertBoxUtil;
import com.sydetix.vodafone_ghana.util.Utilities;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioAd extends FragmentActivity {
    /**
     * Index of the song to resume when the ad ends. It is read from the launching intent's
     * "SongIndex" extra and passed to PlayerActivity.playSong.
     */
    int SongIndex = 0;
    /**
     * Runs seekProgressTask on the main thread every second. stopPlaying and onDestroy remove its
     * callbacks to end the loop.
     */
    private final Handler handler = new Handler();
    //Media Player
    private MediaPlayer player;

    //Seekbar
    private ProgressBar playSeekBar;

    Utilities utilities;

    /**
     * Ad media URL. It stays empty when there is no ad entry or the entry has no "meadiaFile", and
     * an empty value skips player setup in onCreate.
     */
    String url = "";

    TextView adTitle;
    TextView adSubTitle;

    TextView currentDuration;
    TextView totalDuration;

    RelativeLayout rel_background;

    /**
     * Seconds the user must wait before the skip button turns into a close button. When it is 0
     * (also the result of a non-numeric "skip"), the button is never made visible here and
     * updateSeekProgress shows no countdown.
     */
    int skipCounter = 0;

    Button button_counter;

    ImageView imageView_sound;

    LinearLayout audio_lay;

    ProgressBar progressBar;

    TextView textView_subscription;

    @Override
    protected void onDestroy() {
        // Stop the progress loop before releasing the player, so no queued run reaches the player
        // during teardown.
        handler.removeCallbacks(seekProgressTask);
        if (player != null) {
            if (player.isPlaying())
                player.stop();
            player.release();
            player = null;
        }
        // Reset the shared flag here too, because the activity can be destroyed without
        // stopPlaying having run.
        Config1.isAudioAdPlaying = false;
        super.onDestroy();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.sydetix.vodafone_ghana.AudioAd");
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE); //will hide the title
        setContentView(R.layout.audio_ad_popup); // set the content of the screen from a layout resource
        // Marks a popup as showing; stopPlaying sets it back to -1.
        Config1.popup = 1;
        Config1.isAudioAdPlaying = true;

        // Load shared device details when they are empty, because AudioAdTracking sends OCID and
        // myVersion to the server.
        if (Config1.OCID.equals("") || Config1.myVersion.equals("")) {
            Config1.setInformation(AudioAd.this);
        }
        // The launching intent must carry extras; without them getExtras() returns null and this
        // line throws.
        SongIndex = getIntent().getExtras().getInt("SongIndex");
        // When the song is not marked paused, call Controls.playControl. updateSeekProgress
        // repeats this call on every tick while the ad plays.
        if (!Config1.SONG_PAUSED) {
            Controls.playControl(AudioAd.this);
        }

        initializeUIElements();

        // Consume every touch that reaches the background so it has no effect.
        rel_background.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //Do nothing here
                return true;
            }
        });

        utilities = new Utilities();

        // Only the first entry of audioAdArray is used. An empty array, or an entry without
        // "meadiaFile", ends the ad at once and resumes the song.
        if (Config1.audioAdArray.size() > 0) {
            if (Config1.audioAdArray.get(0).has("meadiaFile")) {
                try {
                    url = Config1.audioAdArray.get(0).getString("meadiaFile");
                    try {
                        // "skip" is stored as a string. A non-numeric value is logged, and
                        // skipCounter stays 0.
                        skipCounter = Integer.parseInt(Config1.audioAdArray.get(0).getString("skip"));
                        button_counter.setText(skipCounter + "");
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    /*
                     If skip counter is set to 0 then counter button will not be displayed to user
                     */
                    if (skipCounter != 0) {
                        button_counter.setVisibility(View.VISIBLE);
                    }

                    adTitle.setText(Config1.audioAdArray.get(0).getString("adTitle"));
                    adSubTitle.setText(Config1.audioAdArray.get(0).getString("adSubTitle"));


                    try {
                        // Show the advertised length before playback starts: "30" becomes 30000 ms
                        // for milliSecondsToTimer. updateSeekProgress later overwrites it with the
                        // player's own duration.
                        if (Config1.audioAdArray.get(0).has("adDuration")) {
                            int adTime = Integer.parseInt(Config1.audioAdArray.get(0).getString("adDuration"));
                            totalDuration.setText(utilities.milliSecondsToTimer(adTime * 1000) + "");
                        }
                    } catch (NumberFormatException e) {
                    }
                } catch (JSONException e) {
                    // A missing title or subtitle lands here after url is already set, so playback
                    // still starts.
                    e.printStackTrace();
                }
            } else {
                stopPlaying(true);
            }
        } else {
            stopPlaying(true);
        }

        // The data source must be set before prepareAsync. The progress loop starts at once and
        // keeps polling until the player reports that it is playing.
        if (!url.equals("")) {
            initializeMediaPlayer();
            startPlaying();
            updateSeekProgress();
        }
    }

    private void initializeUIElements() {
        rel_background = (RelativeLayout) findViewById(R.id.rel_background);
        adTitle = (TextView) findViewById(R.id.textView_title);
        adSubTitle = (TextView) findViewById(R.id.textView_subTitle);
        audio_lay = (LinearLayout) findViewById(R.id.audio_lay);

        playSeekBar = (ProgressBar) findViewById(R.id.seekBar1);

        currentDuration = (TextView) findViewById(R.id.textView_current);
        totalDuration = (TextView) findViewById(R.id.textView_total);

        button_counter = (Button) findViewById(R.id.button_counter);

        imageView_sound = (ImageView) findViewById(R.id.imageView_sound);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // The bar holds a percentage from 0 to 100, computed in updateSeekProgress, and users
        // cannot drag it.
        playSeekBar.setMax(100);
        playSeekBar.setEnabled(false);

        textView_subscription = (TextView) findViewById(R.id.textView_subscription);

        if (!Config1.IsSubscriptionAvailable) {
            textView_subscription.setVisibility(View.GONE);
        }

        button_counter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View event) {
                // Skipping takes the same path as completion, so the played time is still reported
                // and the song resumes.
                stopPlaying(true);
            }
        });

        audio_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Config1.audioAdArray.size() > 0) {
                    /*
                    Open Audio Ad click url in Native Browser
                    */
                    if (Config1.audioAdArray.get(0).has("clickUrl")) {
                        try {
                            // A clickUrl of "-" means there is no link. Any other value is opened
                            // with ACTION_VIEW in an outside app.
                            if (!Config1.audioAdArray.get(0).getString("clickUrl").equals("-")) {
                                Intent intentAd = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(Config1.audioAdArray.get(0).getString("clickUrl")));
                                startActivity(intentAd);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        // For English only, color the text from the premium title to the end of the label. The
        // span is applied only when the title is found past the first character (index > 0).
        if (Config1.languageCode.equals("en")) {
            SpannableString wordtoSpan = new SpannableString(textView_subscription.getText());
            String title = getResources().getString(R.string.premium_btn_title);
            int startindex = textView_subscription.getText().toString().indexOf(title);
            if (startindex > 0) {
                wordtoSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#e60000")), startindex, textView_subscription.getText().length(), 0);
                textView_subscription.setText(wordtoSpan);
            }
        }

        textView_subscription.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no network, an alert is shown and the ad keeps playing.
                if (Network.HaveNetworkConnection(AudioAd.this)) {
                    // A userId of "0" goes to login first. onActivityResult, with request code 3,
                    // then continues to the subscription screen.
                    if (!Config1.userId.equals("0")) {
                        Config1.sendGoogleAnalyticEvent(AudioAd.this, Config1.ayc_prifix + "Browsing", "Get Vodafone Music Premium", "Audio Ad", -1L);
                        Intent intent_subscription = new Intent(AudioAd.this, SubscriptionActivity.class);
                        intent_subscription.putExtra("download_option", "premium");
                        intent_subscription.putExtra("UserId", Config1.userId);
                        startActivity(intent_subscription);
                        Config1.pushActivityTrasaction(AudioAd.this);
                        stopPlaying(true);
                    } else {
                        Intent intent = new Intent(AudioAd.this, LoginActivity_New.class);
                        startActivityForResult(intent, 3);
                        Config1.pushActivityTrasaction(AudioAd.this);
                        // stopPlaying(false) resumes the song but keeps this activity alive, so it
                        // can receive the login result.
                        stopPlaying(false);
                    }
                } else {
                    AlertBoxUtil alertBox = new AlertBoxUtil();
                    alertBox.messageAlert(AudioAd.this, getResources().getString(R.string.network_title), getResources().getString(R.string.network_message));
                }
            }
        });
    }

    /**
     * Back is ignored, so the ad can only be left by skipping, by completion or through the
     * subscription link.
     */
    @Override
    public void onBackPressed() {
        // Do nothing
    }

    // Player Controls
    private void startPlaying() {
        try {
            // If setDataSource failed, the player is in the wrong state and prepareAsync throws
            // here. The ad is then dropped and the song resumes.
            player.prepareAsync();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            player.release();
            player = null;
            stopPlaying(true);
            return;
        }

        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The flag check keeps a late preparation from starting the ad after stopPlaying
                // has already run.
                if (player != null && Config1.isAudioAdPlaying) {
                    player.start();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlaying(true);
            }
        });


    }

    /**
     * Update timer on seekbar
     */
    private void updateSeekProgress() {
        // display current duration
        if (player != null) {
            if (player.isPlaying()) {
                long currentTime = player.getCurrentPosition();
                // The loading spinner stays until the position moves past 0 ms, then the sound
                // icon replaces it.
                if (currentTime > 0) {
                    progressBar.setVisibility(View.INVISIBLE);
                    imageView_sound.setVisibility(View.VISIBLE);
                }
                if (!Config1.SONG_PAUSED) {
                    Controls.playControl(AudioAd.this);
                }

                long duration = player.getDuration();
                // Percent played: 12000 ms of 30000 ms gives 40.
                float progress = (((float) currentTime / duration) * 100);
                playSeekBar.setProgress((int) progress);

                currentDuration.setText(utilities.milliSecondsToTimer(currentTime) + "");
                totalDuration.setText(utilities.milliSecondsToTimer(duration) + "");
                if (skipCounter != 0) {
                    // Remaining wait in whole seconds: with skip 5 at 3400 ms, 5 - 3 = 2 is shown.
                    // At 0 or below, the button is enabled and shows the close image.
                    int counter = skipCounter - (int) (currentTime / 1000);
                    if (counter <= 0) {
                        button_counter.setEnabled(true);
                        button_counter.setBackgroundResource(R.drawable.ad_cross);
                        button_counter.setText("");
                    } else {
                        button_counter.setText("" + counter);
                    }
                }
            }
        }
        // Run again after one second
        handler.postDelayed(seekProgressTask, 1000);
    }

    /**
     * Each run calls updateSeekProgress, which posts this task again. A single post therefore
     * keeps the loop going until its callbacks are removed.
     */
    private final Runnable seekProgressTask = new Runnable() {
        public void run() {
            updateSeekProgress();
        }
    };

    /**
     * Stop currently playing audio ad
     *
     * @param finish whether to close the activity afterwards
     */
    private void stopPlaying(boolean finish) {
        // Reset first, so a pending onPrepared will not start the ad.
        Config1.isAudioAdPlaying = false;
        if (player != null) {
            // The position is read before stop() so the report holds the point where the ad was
            // left.
            long currentPosition = player.getCurrentPosition();
            AudioAdTracking(currentPosition);
            // remove callback
            handler.removeCallbacks(seekProgressTask);
            if (player.isPlaying()) {
                player.stop();
            }

        }

        // The song is resumed even when no player exists, which is the case when there was no ad
        // data.
        PlayerActivity.playSong(SongIndex, AudioAd.this);

        Config1.popup = -1;
        if (finish) {
            finish();
        }
    }

    private void initializeMediaPlayer() {
        progressBar.setVisibility(View.VISIBLE);
        imageView_sound.setVisibility(View.INVISIBLE);

        // If setDataSource throws, the error is only logged and the player has no source, which
        // startPlaying handles.
        player = new MediaPlayer();
        try {
            player.setDataSource(url);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
            }
        });
    }

    /**
     * @param duration Method to call tracking API, whenever Audio Ad played
     */
    private void AudioAdTracking(long duration) {
        // Audio Ad play tracking
        if (Config1.audioAdArray.size() > 0) {
            Map<String, String> params = new HashMap<String, String>();
            try {
                // The report goes to the ad's own eventTrackingUrl. A missing key throws
                // JSONException, and then nothing is sent.
                String url = Config1.audioAdArray.get(0).getString("eventTrackingUrl");

                params.put("adid", Config1.audioAdArray.get(0).getString("adId"));
                params.put("event", "played");
                // Sent as whole seconds, truncated: 12900 ms is sent as "12".
                params.put("playduration", duration / 1000 + "");
                params.put("publisher", "1");
                params.put("countryid", Config1.OCID);
                params.put("udevid", Config1.userdevid);
                params.put("os", Config1.OS_NAME);
                params.put("osv", Config1.myVersion);
                params.put("model", Config1.myDeviceModel);
                params.put("devid", Config1.myDeviceId);
                params.put("appv", Config1.AppVersion);
                params.put("devpin", Config1.RId);
                params.put("src", "1");
                params.put("userid", Config1.userId);
                params.put("version", "1");
                params.put("output", "json");
                params.put("usertype", Config1.subscriptionUserType);
                params.put("network", Config1.NetworkType);
                params.put("quality", Config1.quality);
                params.put("lang", Config1.languageCode);

                VolleyRequest.RequestJsonToServerWithUrl(this, url, params, "AudioAdTracking", new VolleyCallback() {
                    @Override
                    public void onSuccess(JSONObject jObj) {
                        // The ad list is cleared only after the server accepts the report; if the
                        // report fails, the entries stay.
                        Config1.audioAdArray.clear();
                    }

                    @Override
                    public void onFailure(VolleyError err) {

                    }
                });
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Request code 3 is the login started from the subscription link.
            if (requestCode == 3) {
                if (Network.HaveNetworkConnection(AudioAd.this)) {
                    if (!Config1.userId.equals("0")) {
                        // Users of type "3" or "4" get a message instead of the subscription
                        // screen.
                        if (Config1.subscriptionUserType.equals("3") || Config1.subscriptionUserType.equals("4")) {
                            Toast.makeText(AudioAd.this, getResources().getString(R.string.already_premium_user_msg), Toast.LENGTH_LONG).show();
                        } else {
                            Intent intent_subscription = new Intent(AudioAd.this, SubscriptionActivity.class);
                            intent_subscription.putExtra("download_option", "premium");
                            intent_subscription.putExtra("UserId", Config1.userId);
                            startActivity(intent_subscription);
                            Config1.pushActivityTrasaction(AudioAd.this);
                        }
                    }
                }
            }
            // Closes the activity for every result, whatever the request code.
            finish();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.sydetix.vodafone_ghana.AudioAd");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.sydetix.vodafone_ghana.AudioAd");
        super.onStart();
    }
}
