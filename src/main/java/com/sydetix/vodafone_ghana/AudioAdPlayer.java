/*
 * Plays an audio ad without a screen, then resumes the song at the given index.
 * initializeMediaPlayer sets the shared flag, loads the URL from the first audioAdArray entry and
 * calls startPlaying. startPlaying prepares the player asynchronously and starts it once it is
 * prepared. On completion, stopPlaying reports the played seconds, releases the player and resumes
 * the song. Each call makes a new MediaPlayer that only its own listeners refer to.
 */
package com.sydetix.vodafone_ghana;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.android.volley.VolleyError;
import com.sydetix.vodafone_ghana.Volley.VolleyCallback;
import com.sydetix.vodafone_ghana.Volley.VolleyRequest;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioAdPlayer {
	
	private static void startPlaying(final MediaPlayer player, final int songIndex, final Context context){
		// When the song is not marked paused, call Controls.playControl before the ad starts.
		if (!Config1.SONG_PAUSED) {
			Controls.playControl(context);
        }
		 // Listeners set after prepareAsync still apply, because the callbacks arrive later
		 // through the looper. Without a data source prepareAsync throws; the ad is then dropped
		 // and the song goes on, as in AudioAd.
		 try {
			 player.prepareAsync();
		 } catch (IllegalStateException e) {
			 e.printStackTrace();
			 player.release();
			 // Reset the flag here, because stopPlaying is not reached on this path.
			 Config1.isAudioAdPlaying = false;
			 PlayerActivity.playSong(songIndex, context);
			 return;
		 }
		
	        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
	            @Override
	            public void onPrepared(MediaPlayer mp) {
	                    // Playback starts as soon as preparation ends; nothing here can cancel a
	                    // pending start.
	                    if (player != null) {
	                        player.start();
	                    }

	            }
	        });
	        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	            @Override
	            public void onCompletion(MediaPlayer mp) {
	                stopPlaying(player, songIndex, context);
	            }
	        });
	}
	
	/**
	 * audioAdArray must hold at least one entry. get(0) on an empty list throws
	 * IndexOutOfBoundsException, which is not caught here.
	 */
	static void initializeMediaPlayer(final int songIndex, final Context context){
		Config1.isAudioAdPlaying = true;

        final MediaPlayer player = new MediaPlayer();

            try {
                // A missing "meadiaFile" key or an unreadable source is only logged; startPlaying
                // then takes its failed-prepare path.
                player.setDataSource(Config1.audioAdArray.get(0).getString("meadiaFile"));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
				e.printStackTrace();
			}

        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                // Logs the buffered percentage for each update.
                Log.i("Buffering", "" + percent);
            }
        });
	   startPlaying(player,songIndex, context);
	}
	
	
	private static void stopPlaying(final MediaPlayer player, final int songIndex, final Context context){
		// Reset first, so the shared flag shows the ad as finished before tracking and release.
		Config1.isAudioAdPlaying = false;
        if (player != null) {
            long currentPosition = player.getCurrentPosition();
            // The position is read before stop() and release(), because it cannot be read after
            // release.
            AudioAdTracking(currentPosition,context);
            if (player.isPlaying()) {
                player.stop();
                
            }
            player.release();
        }
        
        // The song at songIndex resumes after every completed ad.
        PlayerActivity.playSong(songIndex,context);
	}

    /**
     * @param duration Method to call tracking API, whenever Audio Ad played
     */
    private static void AudioAdTracking(long duration, Context ctx) {
        // Audio Ad play tracking
        if (Config1.audioAdArray.size() > 0) {
            Map<String, String> params = new HashMap<String, String>();
            try {
                // Same report as in AudioAd: the ad's eventTrackingUrl receives the played whole
                // seconds (duration / 1000, truncated) along with device and user fields from
                // Config1.
                String url = Config1.audioAdArray.get(0).getString("eventTrackingUrl");

                params.put("adid", Config1.audioAdArray.get(0).getString("adId"));
                params.put("event", "played");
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

                VolleyRequest.RequestJsonToServerWithUrl(ctx, url, params, "AudioAdTracking", new VolleyCallback() {
                    @Override
                    public void onSuccess(JSONObject jObj) {
                        // The shared ad list is cleared only after the server accepts the report.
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

}
