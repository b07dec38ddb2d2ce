/*
 * Routes media-button presses and the app's own play, pause, next, previous and delete broadcasts
 * to the Controls methods, gated by shared flags in Config1: nothing is routed while an audio ad
 * plays, and next and previous also need a network connection or the offline flag. The delete
 * action tears playback down by reporting any in-range play through getStatsOfPlaySong, stopping
 * and releasing the shared media player, resetting PlayerActivity's labels and progress bars,
 * clearing the "isRadio" setting, stopping SongService and ending the process. getStatsOfPlaySong
 * reads the last-played song fields from Config1 and sends them to offline stats storage, or to
 * the play counter and an analytics event, and then to streaming tracking.
 */
package com.sydetix.vodafone_ghana;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.view.KeyEvent;

import com.google.android.gms.analytics.HitBuilders;
import com.sydetix.vodafone_ghana.network.Network;

public class NotificationBroadcast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		// Controls' billing prompts need the player's activity, not the receiver's context.
		context = PlayerActivity.btnPlay != null ? PlayerActivity.btnPlay.getContext() : context;

		// Each branch compares the action string, and an action that matches none of them does
		// nothing.
		if (intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {
			KeyEvent event = (KeyEvent) intent.getExtras().get(
					Intent.EXTRA_KEY_EVENT);
			// Only ACTION_DOWN is handled, so a press and its release trigger one control, not
			// two.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				switch (event.getKeyCode()) {
				// The headset hook button and the play/pause key share one case and both go to
				// playControl.
				case KeyEvent.KEYCODE_HEADSETHOOK:
				case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:

					// Presses are ignored while Config1.isAudioAdPlaying is set.
					if(!Config1.isAudioAdPlaying)
					Controls.playControl(context);
					break;
				case KeyEvent.KEYCODE_MEDIA_NEXT:
					// Changing tracks needs a live connection unless Config1.is_nonetwork_offline
					// is set.
					if (Network.HaveNetworkConnection(context) || Config1.is_nonetwork_offline) {
						if(!Config1.isAudioAdPlaying)
						Controls.nextControl(context);
					}
					
					break;
				case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
					if (Network.HaveNetworkConnection(context) || Config1.is_nonetwork_offline) {
						if(!Config1.isAudioAdPlaying)
						Controls.previousControl(context);
					}
					break;
				default:
					break;
				}
			}
		} else if (intent.getAction().equals(
				"com.sydetix.vodafone_ghana.play")) {
			if(!Config1.isAudioAdPlaying)
			Controls.playControl(context);
		} else if (intent.getAction().equals(
				"com.sydetix.vodafone_ghana.pause")) {
			// Play and pause broadcasts both route to playControl.
			if(!Config1.isAudioAdPlaying)
			Controls.playControl(context);
		} else if (intent.getAction().equals(
				"com.sydetix.vodafone_ghana.next")) {

			if (Network.HaveNetworkConnection(context) || Config1.is_nonetwork_offline) {
				if(!Config1.isAudioAdPlaying)
				Controls.nextControl(context);
			}
		} else if (intent.getAction().equals(
				"com.sydetix.vodafone_ghana.delete")) {
			
			// The song index is reset first, because setcurrentSong below reads
			// Config1.SONG_NUMBER.
			Config1.SONG_NUMBER = 0;

			// A play is reported only when song_duration lies strictly between 0 and the fixed
			// bound 1296468.
			if (Config1.song_duration > 0L
					&& Config1.song_duration < 1296468L) {

				// A zero last-played duration means there is no play to report.
				if (Config1.last_played_song_duration != 0) {
					getStatsOfPlaySong(context);

				}
				// Both durations are cleared so that a later delete fails the range check and does
				// not report the same play again.
				Config1.last_played_song_duration = 0L;
				Config1.song_duration = 0;

			}
			// SONG_PAUSED is set before the player is stopped, and the field is nulled after
			// release so that other code checking Config1.mediaPlayer sees no player.
			if (Config1.mediaPlayer != null) {
				Config1.SONG_PAUSED = true;
				Config1.mediaPlayer.stop();
				Config1.mediaPlayer.release();
				Config1.mediaPlayer = null;
				// The views are touched only when PlayerActivity's label exists, and then every
				// label reads "0:00" and both bars read 0.
				if (PlayerActivity.songCurrentDurationLabel != null) {
					PlayerActivity.songCurrentDurationLabel.setText("0:00");
					PlayerActivity.total_duration.setText("0:00");
					PlayerActivity.total_duration1 .setText("0:00");
					PlayerActivity.songProgressBar.setProgress(0);
					PlayerActivity.songProgressBar1.setProgress(0);
					PlayerActivity.setcurrentSong(Config1.SONG_NUMBER,
							context);
				}
			}
			// commit() writes synchronously, which matters because System.exit runs two steps
			// later.
			SharedPreferences sharedPreferences = context
					.getSharedPreferences("Setting",
							Context.MODE_PRIVATE);
			Editor editor = sharedPreferences.edit();
			editor.putBoolean("isRadio", false);
			editor.commit();
			
			context.stopService(new Intent(context, SongService.class));
			// Ends the whole process, so all static state in Config1 and PlayerActivity is lost.
			System.exit(0);

		} else if (intent.getAction().equals(
				"com.sydetix.vodafone_ghana.previous")) {

			if (Network.HaveNetworkConnection(context) || Config1.is_nonetwork_offline) {
				if(!Config1.isAudioAdPlaying)
				Controls.previousControl(context);
			}
		}
	}

	public String ComponentName() {
		return this.getClass().getName();
	}

	/**
	 * The reported duration is the smaller of song_duration and last_played_song_duration: a song
	 * duration of 180 with a last duration of 200 reports 180, and 250 with 200 reports 200.
	 */
	public void getStatsOfPlaySong(Context context) {
		if (context != null && context.getApplicationContext() != null) {
			if (Config1.song_duration <= Config1.last_played_song_duration) {

				// Offline plays go only to local stats storage, while online plays may bump the
				// play counter and always send a "Play Done" analytics event.
				if (Config1.isLastOfflineSongPlay) {
					Config1.insertOfflineStatsData(context, Config1.last_played_rcode,
							"" + Config1.song_duration, "" + Config1.last_played_song_duration);
				} else {

					// The counter is updated only for subscribers whose subscriptionUserType is
					// neither "3" nor "4".
					if (Config1.IsSubscriptionAvailable
							&& !Config1.subscriptionUserType
									.equals("3")
							&& !Config1.subscriptionUserType
									.equals("4")) {
						if (Config1.playCounter >= 0) {
							if (Config1.song_duration > 0) {
								Config1.updatePlayCounter(context
										.getApplicationContext());
							}
						}
					}

					((AnalyticsSampleApp) context
							.getApplicationContext())
							.getTracker(
									AnalyticsSampleApp.TrackerName.APP_TRACKER)
							.send(new HitBuilders.EventBuilder()
									.setCustomDimension(
											Config1.analytic_userType,
											Config1.Custome_Dimension_Value)
									.setCustomDimension(
											Config1.analytic_language,
											Config1.languageCode)
									.setCategory(
											Config1.ayc_prifix
													+ "Play Song")
									.setAction("Play Done")
									.setLabel(
											Config1.last_played_rcode
													+ " -- "
													+ Config1.last_played_song
													+ " -- "
													+ Config1.last_Played_ArtistName)
									.setValue(
											Config1.song_duration)
									.build());
				}

				// Streaming tracking runs for offline and online plays alike.
				Config1.OnlineStreamingTracking(context,
						"" + Config1.song_duration,
						"play_done",
						Config1.last_played_rcode,
						Config1.last_song_played_url);

			} else {
				// Storage and analytics are skipped when the last duration is not positive, but
				// the streaming tracking below still runs.
				if (Config1.last_played_song_duration > 0) {
					if (Config1.isLastOfflineSongPlay) {
						Config1.insertOfflineStatsData(context, Config1.last_played_rcode,
								"" + Config1.last_played_song_duration, "" + Config1.last_played_song_duration);
					} else {
						if (Config1.IsSubscriptionAvailable
								&& !Config1.subscriptionUserType
										.equals("3")
								&& !Config1.subscriptionUserType
										.equals("4")) {
							if (Config1.playCounter >= 0) {
								if (Config1.song_duration > 0) {
									Config1.updatePlayCounter(context
											.getApplicationContext());
								}
							}
						}

						((AnalyticsSampleApp) context
								.getApplicationContext())
								.getTracker(
										AnalyticsSampleApp.TrackerName.APP_TRACKER)
								.send(new HitBuilders.EventBuilder()
										.setCustomDimension(
												Config1.analytic_userType,
												Config1.Custome_Dimension_Value)
										.setCustomDimension(
												Config1.analytic_language,
												Config1.languageCode)
										.setCategory(
												Config1.ayc_prifix
														+ "Play Song")
										.setAction("Play Done")
										.setLabel(
												Config1.last_played_rcode
														+ " -- "
														+ Config1.last_played_song
														+ " -- "
														+ Config1.last_Played_ArtistName)
										.setValue(
												Config1.last_played_song_duration)
										.build());
					}
				}

				Config1.OnlineStreamingTracking(context,
						"" + Config1.last_played_song_duration,
						"play_done",
						Config1.last_played_rcode,
						Config1.last_song_played_url);

			}

		}

	}
}
