/*
 * Runs music playback as a started, sticky foreground service around the shared
 * Config1.mediaPlayer: each start command, or each message to Config1.SONG_CHANGE_HANDLER, loads
 * the song at Config1.SONG_NUMBER from PlayerActivity.songsList and streams it with prepareAsync.
 * While a song plays, a one-second Timer posts to a main-thread handler that pushes position,
 * duration and percent into PlayerActivity's static views and into Config1.PROGRESSBAR_HANDLER. A
 * custom notification and, where supported, a lock-screen RemoteControlClient mirror the current
 * song and play/pause state. Listened time is held in Config1.song_duration and
 * Config1.last_played_song_duration, and getStatsOfPlaySong reports it to analytics, the play
 * counter and offline or streaming stats when a song finishes or is replaced.
 */
package com.sydetix.vodafone_ghana;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.RemoteControlClient;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.sydetix.vodafone_ghana.network.Network;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class SongService extends Service implements OnAudioFocusChangeListener,
		OnBufferingUpdateListener {
	String LOG_CLASS = "SongService";
	/**
	 * One fixed id for every startForeground call, so each new notification replaces the previous
	 * one instead of stacking.
	 */
	int NOTIFICATION_ID = 1111;
	/**
	 * A TimerTask cannot be scheduled twice, so playSong cancels this instance and builds a fresh
	 * one before each scheduleAtFixedRate.
	 */
	MainTask mainTask = new MainTask();
	private static Timer timer;
	private static boolean currentVersionSupportBigNotification = false;
	private static boolean currentVersionSupportLockScreenControls = false;
	/**
	 * False while the player reports buffering start and true after buffering end; playSong reads
	 * it to decide whether the running tick can be left alone, and the tick handler needs it (or
	 * ABR or downloading) to update anything.
	 */
	static boolean isTimerRunning = false;
	/**
	 * Intent actions for the notification buttons; setListeners wraps each in a broadcast
	 * PendingIntent, and the distinct actions keep those PendingIntents separate although all use
	 * request code 0.
	 */
	public static final String NOTIFY_PREVIOUS = "com.sydetix.vodafone_ghana.previous";
	public static final String NOTIFY_DELETE = "com.sydetix.vodafone_ghana.delete";
	public static final String NOTIFY_PAUSE = "com.sydetix.vodafone_ghana.pause";
	public static final String NOTIFY_PLAY = "com.sydetix.vodafone_ghana.play";
	public static final String NOTIFY_NEXT = "com.sydetix.vodafone_ghana.next";

	Bitmap mDummyAlbumArt;
	AudioManager audioManager;
	private RemoteControlClient remoteControlClient;
	private ComponentName remoteComponentName;
	/**
	 * Elapsed-time text from the previous tick; in ABR mode an unchanged value means the position
	 * did not advance during the last second.
	 */
	private String old="";
	/**
	 * Position in milliseconds at the previous tick, used so the quality-popup counter only
	 * advances while playback moves.
	 */
	private int oldValue=0;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		// The player lives in a static field so activities can read position and state; onDestroy
		// sets it back to null, and every user checks for null first.
		Config1.mediaPlayer = new MediaPlayer();
		Config1.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Both API-level checks are cached once here, and every notification and lock-screen
		// update reads only these copies.
		currentVersionSupportBigNotification =Config1.currentVersionSupportBigNotification();
		currentVersionSupportLockScreenControls=Config1.currentVersionSupportLockScreenControls();
		timer = new Timer();
		isTimerRunning = false;
		Config1.mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
			public void onCompletion(MediaPlayer _mediaPlayer) {
				// Only subscribers whose user type is neither "3" nor "4" spend a play, and only
				// while the counter is above zero, so it never goes negative here; for example 5
				// becomes 4 and is written to the "Setting" preferences.
				if (Config1.IsSubscriptionAvailable &&
						!Config1.subscriptionUserType.equals("3")
						&& !Config1.subscriptionUserType.equals("4")
				        && Config1.playCounter > 0 ) {
					Config1.playCounter = Config1.playCounter - 1;
					Config1.count_minus=true;
					SharedPreferences settings = getSharedPreferences("Setting",0);
					settings.edit().putInt("playCounter", Config1.playCounter).commit();
					// Reloads the popup text and action from preferences, keeping the current
					// values as defaults when no key is stored.
					Config1.popUpMsg = settings.getString("popUpMsg", Config1.popUpMsg);
					Config1.popUpAction = settings.getString("popUpAction", Config1.popUpAction);
				}
                // Reports listened time only when the tick has stored a position in the accepted
                // range and onPrepared recorded a length; both are then zeroed so the playSong
                // call that follows for the next song does not report the same song again.
                if(Config1.song_duration > 0L && Config1.song_duration <1296468L) {
                    if (Config1.last_played_song_duration != 0L)
                        getStatsOfPlaySong();
                    Config1.last_played_song_duration = 0L;
                    Config1.song_duration = 0L;
                }
				// Advancing happens after the counter and stats work, so the next song starts with
				// the counters already cleared.
				PlayerActivity.playNextSongAfterFinish(getApplicationContext());
			}
		});
		// The service itself is the buffering listener, and its callback does nothing.
		Config1.mediaPlayer.setOnBufferingUpdateListener(this);
		super.onCreate();

	}

	@SuppressLint("NewApi")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			final Tracker t = ((AnalyticsSampleApp) getApplication()).getTracker(AnalyticsSampleApp.TrackerName.APP_TRACKER);
			PlayerActivity.setcurrentSong(Config1.SONG_NUMBER, getApplicationContext());
			new Thread(new Runnable() {
				// The notification is built off the main thread because getCoverArt may download
				// artwork over the network.
				public void run() {
					newNotification();
				}
			}).start();
			this.playSong();
			// Other components switch songs by setting Config1.SONG_NUMBER and sending any message
			// here; the message content is ignored.
			Config1.SONG_CHANGE_HANDLER = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					try {
						PlayerActivity.setcurrentSong(Config1.SONG_NUMBER,
								getApplicationContext());
						new Thread(new Runnable() {
							public void run() {
								newNotification();
							}
						}).start();
						playSong();
					} catch (Exception e) {
						e.printStackTrace();
					}
					return false;
				}
			});
			Config1.PLAY_PAUSE_HANDLER = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					// The tick handler enables btnPlay only once the player has a positive
					// position and duration, so play/pause requests before playback has begun are
					// dropped.
					if (PlayerActivity.btnPlay.isEnabled()) {
						// msg.obj must be a String equal, ignoring case, to the localized
						// R.string.play or R.string.pause text; any other value changes nothing.
						String state = (String) msg.obj;
						if (Config1.mediaPlayer != null) {
							if (state.equalsIgnoreCase(getResources()
									.getString(R.string.play))) {
								Config1.SONG_PAUSED = false;
								try {
									PlayerActivity.changePlayPauseButton();
								} catch (Exception e) {
								}
								new Thread(new Runnable() {
									public void run() {
										newNotification();
										t.send(new HitBuilders.EventBuilder()
												.setCustomDimension(Config1.analytic_userType, Config1.Custome_Dimension_Value)
												.setCustomDimension(Config1.analytic_language, Config1.languageCode)
												.setCategory(Config1.ayc_prifix+"Play Song")
												.setAction("Resume")
												.setLabel(Config1.last_played_rcode+" -- "+Config1.last_played_song+" -- "+Config1.last_Played_ArtistName)
												.build());
									}
								}).start();
								// The remote client is created lazily the first time lock-screen
								// state must be shown.
								if (currentVersionSupportLockScreenControls) {
									if (remoteControlClient == null) {
										RegisterRemoteClient();
									}
									remoteControlClient
											.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
								}
								Config1.mediaPlayer.start();
							} else if (state.equalsIgnoreCase(getResources()
									.getString(R.string.pause))) {
								Config1.SONG_PAUSED = true;
								try {
									PlayerActivity.changePlayPauseButton();
								} catch (Exception e) {
								}
								new Thread(new Runnable() {
									public void run() {
										newNotification();
										t.send(new HitBuilders.EventBuilder()
												.setCustomDimension(Config1.analytic_userType, Config1.Custome_Dimension_Value)
												.setCustomDimension(Config1.analytic_language, Config1.languageCode)
												.setCategory(Config1.ayc_prifix+"Play Song")
												.setAction("Pause")
												.setLabel(Config1.last_played_rcode+" -- "+Config1.last_played_song+" -- "+Config1.last_Played_ArtistName)
												.build());
									}
								}).start();
								if (currentVersionSupportLockScreenControls) {
									if (remoteControlClient == null) {
										RegisterRemoteClient();
									}
									remoteControlClient
											.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
								}
								Config1.mediaPlayer.pause();
							}
						}
					}
					return false;
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

		// START_STICKY asks the system to recreate the service after it is killed; the restart
		// then plays Config1.SONG_NUMBER again.
		return START_STICKY;
	}

	/**
	 * Returns the current day as eight digits, year then month then day, from the device clock and
	 * time zone.
	 */
	public String getTodayDate() {
		return DateFormat.format("yyyyMMdd", System.currentTimeMillis())
				.toString();
	}

	@SuppressLint("NewApi")
	private void newNotification() {
		// With an empty song list no notification is posted at all; an index outside the list
		// falls back to the generic song and album strings.
		if (PlayerActivity.songsList.size() > 0) {
			String songName, albumName;
			try {
				songName = PlayerActivity.songsList.get(Config1.SONG_NUMBER)
						.get("title");
				albumName = PlayerActivity.songsList.get(Config1.SONG_NUMBER)
						.get("albumtitle");
			} catch (IndexOutOfBoundsException e) {
				songName = getResources().getString(R.string.song);
				albumName = getResources().getString(R.string.album);
			}
			try {
				// API levels above 10 get the custom layouts; older ones, and any exception in the
				// custom path, fall through to the plain notification built through reflection.
				if (Build.VERSION.SDK_INT > 10) {
					RemoteViews smallNotificationView = new RemoteViews(
							getApplicationContext().getPackageName(),
							R.layout.custom_notification_player);
					RemoteViews bigNotificationView = new RemoteViews(
							getApplicationContext().getPackageName(),
							R.layout.big_notification);
					
					// The content intent names no target; taps on the layout background are
					// handled by the open intent that setListeners attaches.
					Intent intent = new Intent();
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    				PendingIntent pendingIntent = PendingIntent.getActivity(getBaseContext(), 0,
    	    				intent, PendingIntent.FLAG_CANCEL_CURRENT);

					Notification notification = new NotificationCompat.Builder(
							getApplicationContext())
							.setSmallIcon(
									R.drawable.notification_top)
							.setContentIntent(pendingIntent)
							.setAutoCancel(true)
							.setOngoing(true)
							.setVisibility(Notification.VISIBILITY_PUBLIC)
							.setContentTitle(songName).build();

					
					// Both layouts receive the same button wiring even when the big layout will
					// not be attached.
					setListeners(smallNotificationView);
					setListeners(bigNotificationView);

					notification.contentView = smallNotificationView;
					if (currentVersionSupportBigNotification)
						notification.bigContentView = bigNotificationView;

					try {
						Bitmap imag = getCoverArt();
						if (imag != null) {
							notification.contentView.setImageViewBitmap(
									R.id.imageViewAlbumArt, imag);
							if (currentVersionSupportBigNotification)
								notification.bigContentView
										.setImageViewBitmap(
												R.id.imageViewAlbumArt,
												imag);
						} else {
							notification.contentView.setImageViewResource(
									R.id.imageViewAlbumArt,
									R.drawable.ic_launcher);
							if (currentVersionSupportBigNotification)
								notification.bigContentView
										.setImageViewResource(
												R.id.imageViewAlbumArt,
												R.drawable.ic_launcher);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Exactly one of Play or Pause is visible: Play while paused, Pause while
					// playing, in each attached layout.
					if (Config1.SONG_PAUSED) {
						notification.contentView.setViewVisibility(
								R.id.btnPause, View.GONE);
						notification.contentView.setViewVisibility(
								R.id.btnPlay, View.VISIBLE);
						if (currentVersionSupportBigNotification) {
							notification.bigContentView.setViewVisibility(
									R.id.btnPause, View.GONE);
							notification.bigContentView.setViewVisibility(
									R.id.btnPlay, View.VISIBLE);
						}
					} else {
						notification.contentView.setViewVisibility(
								R.id.btnPause, View.VISIBLE);
						notification.contentView.setViewVisibility(R.id.btnPlay,
								View.GONE);
						if (currentVersionSupportBigNotification) {
							notification.bigContentView.setViewVisibility(
									R.id.btnPause, View.VISIBLE);
							notification.bigContentView.setViewVisibility(
									R.id.btnPlay, View.GONE);
						}
					}

					notification.contentView.setTextViewText(R.id.textSongName,
							songName);
					notification.contentView.setTextViewText(R.id.textAlbumName,
							albumName);
					if (currentVersionSupportBigNotification) {
						notification.bigContentView.setTextViewText(
								R.id.textSongName, songName);
						notification.bigContentView.setTextViewText(
								R.id.textAlbumName, albumName);
					}

					// Posting as foreground keeps the service running while the app is in the
					// background.
					startForeground(NOTIFICATION_ID, notification);
				} else {

					Notification notification = new Notification(
							R.drawable.notification_top, albumName,
							System.currentTimeMillis());
					notification.icon = R.drawable.notification_top;

					Intent notificationIntent = new Intent(this,
							SplashActivity.class);
					PendingIntent pendingIntent = PendingIntent.getActivity(
							this, 0, notificationIntent, 0);
					// setLatestEventInfo is looked up by reflection; if it cannot be found or
					// invoked the notification is still posted, only without that text.
					try {
						notification
								.getClass()
								.getMethod(
										"setLatestEventInfo",
										new Class[] { Context.class,
												CharSequence.class,
												CharSequence.class,
												PendingIntent.class })
								.invoke(notification, this, songName,
										albumName, pendingIntent);
					} catch (Exception e) {
					}
					startForeground(NOTIFICATION_ID, notification);
				}
			} catch (Exception e) {

				// Same legacy notification as the pre-API-11 branch, used when building the custom
				// one throws.
				Notification notification = new Notification(
						R.drawable.notification_top, albumName,
						System.currentTimeMillis());
				notification.icon = R.drawable.notification_top;

				Intent notificationIntent = new Intent(this,
						SplashActivity.class);
				PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
						notificationIntent, 0);
				try {
					notification
							.getClass()
							.getMethod(
									"setLatestEventInfo",
									new Class[] { Context.class,
											CharSequence.class,
											CharSequence.class,
											PendingIntent.class })
							.invoke(notification, this, songName, albumName,
									pendingIntent);
				} catch (Exception ex) {

				}
				startForeground(NOTIFICATION_ID, notification);
			}
		}
	}

	/**
	 * Wires the five control buttons to broadcasts and the background to SplashActivity with
	 * extras marking a notification click on the cover view.
	 */
	public void setListeners(RemoteViews view) {
		Intent previous = new Intent(NOTIFY_PREVIOUS);
		Intent delete = new Intent(NOTIFY_DELETE);
		Intent pause = new Intent(NOTIFY_PAUSE);
		Intent next = new Intent(NOTIFY_NEXT);
		Intent play = new Intent(NOTIFY_PLAY);
		Intent open = new Intent(getApplicationContext(), SplashActivity.class);
		open.putExtra("isPlayerNotificationClick", true);
		open.putExtra("DO", "cover");
		// FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
		// action instead of creating a second one.
		view.setOnClickPendingIntent(
				R.id.btnPrevious,
				PendingIntent.getBroadcast(getApplicationContext(), 0, previous,
						PendingIntent.FLAG_UPDATE_CURRENT));

		view.setOnClickPendingIntent(
				R.id.btnDelete,
				PendingIntent.getBroadcast(getApplicationContext(), 0, delete,
						PendingIntent.FLAG_UPDATE_CURRENT));

		view.setOnClickPendingIntent(
				R.id.btnPause,
				PendingIntent.getBroadcast(getApplicationContext(), 0, pause,
						PendingIntent.FLAG_UPDATE_CURRENT));

		view.setOnClickPendingIntent(R.id.btnNext, PendingIntent.getBroadcast(
				getApplicationContext(), 0, next,
				PendingIntent.FLAG_UPDATE_CURRENT));

		view.setOnClickPendingIntent(R.id.btnPlay, PendingIntent.getBroadcast(
				getApplicationContext(), 0, play,
				PendingIntent.FLAG_UPDATE_CURRENT));

		view.setOnClickPendingIntent(R.id.layout_background,
				PendingIntent.getActivity(getApplicationContext(), 0, open, 0));
	}

	@SuppressLint("NewApi")
	@Override
	public void onDestroy() {
		// The timer is static and shared; cancelling it stops all progress ticks, and the next
		// onCreate builds a new one.
		if (timer != null)
			timer.cancel();
		if (Config1.mediaPlayer != null) {
			Config1.mediaPlayer.stop();
			Config1.mediaPlayer.release();
			// Nulling the shared player makes every null check elsewhere, including the prepared
			// listener, skip work after destruction.
			Config1.mediaPlayer = null;
		}
		// The media-button receiver is unregistered only when a remote client exists, because both
		// are registered together in RegisterRemoteClient.
		if (remoteControlClient != null) {
			audioManager.unregisterRemoteControlClient(remoteControlClient);
			audioManager.unregisterMediaButtonEventReceiver(remoteComponentName);
			remoteControlClient = null;
		}
		audioManager.abandonAudioFocus(this);
		super.onDestroy();
	}

	@SuppressLint("NewApi")
	private void playSong() {
		// reset the audio ad flag
		Config1.isAudioAdPlaying = false;			
		if (!Network.HaveNetworkConnection(getApplicationContext())
				&& !Config1.is_nonetwork_offline) {
			Toast.makeText(this, getString(R.string.no_network_title),
					Toast.LENGTH_SHORT).show();
			Config1.SONG_PAUSED = true;
			try {
				PlayerActivity.changePlayPauseButton();
			} catch (Exception e) {
			}

		} else {
			try {
				final Tracker t = ((AnalyticsSampleApp) getApplication())
						.getTracker(AnalyticsSampleApp.TrackerName.APP_TRACKER);
				// Loaders are shown and play buttons hidden until buffering end or the ABR tick
				// logic reveals them again.
				if (PlayerActivity.progressBar_activity != null)
					PlayerActivity.progressBar_activity
							.setVisibility(View.VISIBLE);
				PlayerActivity.btnPlay1.setVisibility(View.INVISIBLE);
				
				if (PlayerActivity.progressBar_activity_mini != null)
					PlayerActivity.progressBar_activity_mini
							.setVisibility(View.VISIBLE);
				PlayerActivity.btnPlay.setVisibility(View.INVISIBLE);
				// A song that was replaced before completing is reported here, using the position
				// the tick last stored.
				if(Config1.song_duration > 0L && Config1.song_duration <1296468L){
					getStatsOfPlaySong();
					Config1.last_played_song_duration = 0L;
				}
				// Play Song
				String songUrl = new PlayerActivity().getSongUrl(
						Config1.SONG_NUMBER, getApplicationContext());
				if (songUrl != null && songUrl.length() > 0) {
					// Play start event, value 0
					t.send(new HitBuilders.EventBuilder()
							.setCustomDimension(Config1.analytic_userType, Config1.Custome_Dimension_Value)
							.setCustomDimension(Config1.analytic_language, Config1.languageCode)
							.setCategory(Config1.ayc_prifix+"Play Song")
							.setAction("Play Start")
							.setLabel(
								PlayerActivity.songsList.get(Config1.SONG_NUMBER).get("rcode")+" -- "
										+ PlayerActivity.songsList.get(Config1.SONG_NUMBER).get("title")+" -- "
										+ PlayerActivity.songsList.get(Config1.SONG_NUMBER).get("artist"))
							.setValue(0).build());
					// Radio play start event, value 0
					if (Config1.isRadio) {
						t.send(new HitBuilders.EventBuilder()
								.setCustomDimension(Config1.analytic_userType, Config1.Custome_Dimension_Value)
								.setCustomDimension(Config1.analytic_language, Config1.languageCode)
								.setCategory(Config1.ayc_prifix+"Play Song")
								.setAction("Play Radio Start")
								.setLabel(
										PlayerActivity.songsList.get(Config1.SONG_NUMBER).get("rcode") +" -- "
											+ PlayerActivity.songsList.get(Config1.SONG_NUMBER).get("title"))
								.setValue(0).build());
					}

					if (Config1.mediaPlayer != null) {
						// reset returns the player to idle so setDataSource is allowed even while
						// another song is playing or preparing.
						Config1.mediaPlayer.reset();
						Config1.mediaPlayer.setDataSource(songUrl);
						Config1.mediaPlayer.prepareAsync();
						Config1.mediaPlayer
								.setOnPreparedListener(new OnPreparedListener() {
									// Playback starts only when preparation finishes; the length
									// is stored in whole seconds, for example 215340 ms becomes
									// 215.
									public void onPrepared(MediaPlayer mp) {
										if (Config1.mediaPlayer != null) {
											Config1.mediaPlayer.start();
											Config1.last_played_song_duration = Long.parseLong(Config1.mediaPlayer.getDuration()/1000+"");										
										}
									}
								});

						Config1.mediaPlayer
								.setOnInfoListener(new OnInfoListener() {
									@Override
									public boolean onInfo(MediaPlayer mp,
											int what, int extra) {
										// Code 701 puts the UI back into loading state and stops
										// tick updates unless ABR or downloading keeps them alive;
										// code 702 hides the loaders and resumes ticks.
										if (what == 701) {
											isTimerRunning = false;
											if (PlayerActivity.progressBar_activity != null) {
												PlayerActivity.progressBar_activity
														.setVisibility(View.VISIBLE);
												PlayerActivity.btnPlay1
														.setVisibility(View.INVISIBLE);
											}
											if (PlayerActivity.progressBar_activity_mini != null) {
												PlayerActivity.progressBar_activity_mini
														.setVisibility(View.VISIBLE);
												
											}
											PlayerActivity.btnPlay.setVisibility(View.INVISIBLE);
										} else if (what == 702) {
											isTimerRunning = true;
											if (PlayerActivity.progressBar_activity != null) {
												PlayerActivity.progressBar_activity
														.setVisibility(View.GONE);
												PlayerActivity.btnPlay1
														.setVisibility(View.INVISIBLE);
											}
											if (PlayerActivity.progressBar_activity_mini != null) {
												PlayerActivity.progressBar_activity_mini
														.setVisibility(View.GONE);
												
											}
											PlayerActivity.btnPlay.setVisibility(View.INVISIBLE);
										}
										return false;
									}
								});

						// Marked as playing immediately, before onPrepared starts audio, so the
						// notification and buttons show Pause during preparation.
						Config1.SONG_PAUSED = false;
						// Lock-screen metadata is filled on a worker thread because UpdateMetadata
						// may fetch cover art from the network.
						new Thread(new Runnable() {
							public void run() {
								if (currentVersionSupportLockScreenControls) {
									if (remoteControlClient == null) {
										RegisterRemoteClient();
									}
									UpdateMetadata();
									remoteControlClient
											.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
								}
							}
						}).start();
						// The identity of the song is saved now so the stats for it can still be
						// sent after the list index moves on.
						Config1.last_played_rcode = PlayerActivity.songsList.get(Config1.SONG_NUMBER).get("rcode");
						Config1.last_played_song = PlayerActivity.songsList.get(Config1.SONG_NUMBER).get("title");
						Config1.last_Played_ArtistName = PlayerActivity.songsList.get(Config1.SONG_NUMBER).get("artist");
						Config1.isLastOfflineSongPlay = Config1.isCurrentOfflineSongPlay;
						// Listened time restarts at zero for the new song; the tick fills it from
						// the player position.
						Config1.song_duration = 0L;						
						Log.e("Play Start",Config1.last_played_song+"----"+Config1.song_duration+" -- "+Config1.last_Played_ArtistName);
					}

					// A running timer is reused only when buffering has ended and ABR is off;
					// otherwise ticks restart at once and repeat every 1000 ms.
					if (isTimerRunning && !Config1.isAbr) {
						// DO NOTHING
					} else {
						mainTask.cancel();
						mainTask = new MainTask();
						timer.scheduleAtFixedRate(mainTask, 0, 1000);
					}
				}  

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressLint("NewApi")
	private void RegisterRemoteClient() {
		// The receiver component comes from NotificationBroadcast; media-button events go to it
		// while the client is registered.
		remoteComponentName = new ComponentName(this,
				new NotificationBroadcast().ComponentName());
		try {
			if (remoteControlClient == null) {
				audioManager
						.registerMediaButtonEventReceiver(remoteComponentName);
				Intent mediaButtonIntent = new Intent(
						Intent.ACTION_MEDIA_BUTTON);
				mediaButtonIntent.setComponent(remoteComponentName);
				PendingIntent mediaPendingIntent = PendingIntent
						.getBroadcast(this, 0, mediaButtonIntent, 0);
				remoteControlClient = new RemoteControlClient(
						mediaPendingIntent);
				audioManager
						.registerRemoteControlClient(remoteControlClient);
			}
			// Transport flags are set on every call, also for an existing client; any exception is
			// ignored and may leave the client null.
			remoteControlClient
					.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_PLAY
							| RemoteControlClient.FLAG_KEY_MEDIA_PAUSE
							| RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE
							| RemoteControlClient.FLAG_KEY_MEDIA_STOP
							| RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS
							| RemoteControlClient.FLAG_KEY_MEDIA_NEXT);

		} catch (Exception e) {

		}

	}

	@SuppressLint("NewApi")
	private void UpdateMetadata() {

		if (remoteControlClient == null)
			return;

		// Passing true clears previously stored metadata, so fields not set here are not carried
		// over from the last song.
		RemoteControlClient.MetadataEditor metadataEditor = remoteControlClient
				.editMetadata(true);
		metadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_ALBUM,
				PlayerActivity.songsList.get(Config1.SONG_NUMBER).get(
						"albumtitle"));
		metadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_ARTIST,
				PlayerActivity.songsList.get(Config1.SONG_NUMBER)
						.get("artist"));
		metadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_TITLE,
				PlayerActivity.songsList.get(Config1.SONG_NUMBER).get("title"));

		mDummyAlbumArt = getCoverArt();
		// The launcher icon is used as artwork when no cover is stored locally and none can be
		// downloaded.
		if (mDummyAlbumArt == null)
			mDummyAlbumArt = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_launcher);
		metadataEditor.putBitmap(
				RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK,
				mDummyAlbumArt);
		metadataEditor.apply();
		// Audio focus is requested with this service as listener each time lock-screen metadata is
		// updated.
		audioManager.requestAudioFocus(SongService.this,
				AudioManager.STREAM_MUSIC,
				AudioManager.AUDIOFOCUS_GAIN);
	}

	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			try{
            try{
				// Ticks do nothing unless buffering has ended, ABR is on or a download is running,
				// and the player exists.
				if ((isTimerRunning || Config1.isAbr || Config1.isDownloadingFile)
						&& Config1.mediaPlayer != null) {
					if (Config1.mediaPlayer.getCurrentPosition() > 0
							&& Config1.mediaPlayer.getDuration() > 0) {
						PlayerActivity.btnPlay.setEnabled(true);
						
						// Whole seconds played, for example 45500 ms becomes 45;
						// getStatsOfPlaySong compares this with the stored song length.
						Config1.song_duration = (long) (Config1.mediaPlayer
								.getCurrentPosition() / 1000);

						// Playback progress in percent
						int progress = Config1.mediaPlayer.getCurrentPosition() * 100
								/ Config1.mediaPlayer.getDuration();
						PlayerActivity.songProgressBar.setProgress(progress);
						PlayerActivity.songProgressBar1.setProgress(progress);

						// Holds position in ms, duration in ms and percent, in that order; the
						// same array goes to PROGRESSBAR_HANDLER below.
						Integer[] params = { Config1.mediaPlayer
								.getCurrentPosition(),
								Config1.mediaPlayer.getDuration(), progress };
						
						
						String text = PlayerActivity.utils
									.milliSecondsToTimer(params[0]);
							PlayerActivity.songCurrentDurationLabel
									.setText(text);
							PlayerActivity.songCurrentDurationLabel1
									.setText(text);
						String text1 = PlayerActivity.utils
									.milliSecondsToTimer(params[1]);
						if (PlayerActivity.total_duration != null)
							PlayerActivity.total_duration.setText(text1);
						if (PlayerActivity.total_duration1 != null)
							PlayerActivity.total_duration1.setText(text1);
						// ABR: show the loader while the position stands still during playback
						if (Config1.isAbr) {
							// A changed time text means playback advanced, so loaders hide and
							// play buttons return; unchanged text while playing counts as a stall
							// and shows the loaders; unchanged text while not playing is a pause
							// and hides them.
							if (!old.equalsIgnoreCase(text)) {
								if (PlayerActivity.progressBar_activity != null) {
									if (PlayerActivity.progressBar_activity
											.getVisibility() != View.GONE)
										PlayerActivity.progressBar_activity
												.setVisibility(View.GONE);
									PlayerActivity.btnPlay1
											.setVisibility(View.VISIBLE);
								}
								if (PlayerActivity.progressBar_activity_mini != null) {
									if (PlayerActivity.progressBar_activity_mini
											.getVisibility() != View.GONE)
										PlayerActivity.progressBar_activity_mini
												.setVisibility(View.GONE);
									PlayerActivity.btnPlay
											.setVisibility(View.VISIBLE);
								}
								if (Config1.mediaPlayer.isPlaying()) {
									if (PlayerActivity.songProgressBar != null) {									
										PlayerActivity.songCurrentDurationLabel
												.setText(text);										
										PlayerActivity.songProgressBar
												.setProgress(params[2]);
									}
									if (PlayerActivity.songProgressBar1 != null) {										
										PlayerActivity.songCurrentDurationLabel1
												.setText(text);								
										PlayerActivity.songProgressBar1
												.setProgress(params[2]);
									}
								}
							} else {
								if (Config1.mediaPlayer.isPlaying()) {
									if (PlayerActivity.progressBar_activity != null) {
										if (PlayerActivity.progressBar_activity
												.getVisibility() == View.GONE)
											PlayerActivity.progressBar_activity
													.setVisibility(View.VISIBLE);
										PlayerActivity.btnPlay1
												.setVisibility(View.INVISIBLE);
									}
									if (PlayerActivity.progressBar_activity_mini != null) {
										if (PlayerActivity.progressBar_activity_mini
												.getVisibility() == View.GONE)
											PlayerActivity.progressBar_activity_mini
													.setVisibility(View.VISIBLE);
										PlayerActivity.btnPlay
												.setVisibility(View.INVISIBLE);
									}
								} else {
									if (PlayerActivity.progressBar_activity != null) {
										if (PlayerActivity.progressBar_activity
												.getVisibility() != View.GONE)
											PlayerActivity.progressBar_activity
													.setVisibility(View.GONE);
										PlayerActivity.btnPlay1.setVisibility(View.VISIBLE);
									}
									if (PlayerActivity.progressBar_activity_mini != null) {
										if (PlayerActivity.progressBar_activity_mini.getVisibility() != View.GONE)
											PlayerActivity.progressBar_activity_mini.setVisibility(View.GONE);
										PlayerActivity.btnPlay.setVisibility(View.VISIBLE);
									}
								}
							}
							old = text;
						}
						try {
							// Audio quality popup
							if (Config1.willQulatiPopupShow) {
								// Counts only ticks where the position moved; once counterOf5Min
								// equals time5Min the popup is launched, and the strict less-than
								// check stops any later increment, so it fires once per counter
								// value.
								if (params[0] != oldValue) {
									if (Config1.counterOf5Min < Config1.time5Min) {
										Config1.counterOf5Min++;
										if (Config1.counterOf5Min == Config1.time5Min)
											new AudioQualityPopup().app_launched(SongService.this
													.getApplicationContext());
									} 
								}
								oldValue = params[0];
							}
							//end audio quality popup check
							Config1.PROGRESSBAR_HANDLER.sendMessage(Config1.PROGRESSBAR_HANDLER.obtainMessage(0,params));
						} catch (Exception e) {}
					} else {
						// Without a positive position and duration the play button stays disabled,
						// which makes the play/pause handler ignore requests.
						PlayerActivity.btnPlay.setEnabled(false);
					}
				}
			} catch (NullPointerException e) {
			}
			
			}catch(Exception e ){e.printStackTrace();
			}
		}
	};

	/**
	 * Returns null on any failure, including a bad URL, HTTP error or undecodable data; the stream
	 * and connection are closed in all cases. It performs blocking network I/O, so it must be
	 * called off the main thread.
	 */
	public Bitmap getBitmapFromURL(String src) {
		Bitmap bitmap = null;
		HttpURLConnection connection = null;
		InputStream input = null;
		try {
			URL url = new URL(src);
			connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoInput(true);
			connection.connect();
			input = connection.getInputStream();
			bitmap = BitmapFactory.decodeStream(input);
		} catch (IOException e) {
		} catch (Exception e) {
		} finally {
			Config1.closeQuietly(input);
			if (connection != null)
				connection.disconnect();
		}

		return bitmap;

	}

	/**
	 * Looks for a cached file named after the song's rcode in the app's files directory, for
	 * example rcode A12 gives files/A12.jpg; if it is missing, downloads the song's "image" URL
	 * when a network is present, else returns null.
	 */
	public Bitmap getCoverArt() {
		Bitmap image = null;
		String imagepath = getApplicationContext().getFilesDir()
				.getAbsolutePath()
				+ File.separator
				+ PlayerActivity.songsList
						.get(Config1.SONG_NUMBER).get("rcode") + ".jpg";
		File imageFile = new File(imagepath);
		if (imageFile.exists()) {
			image = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
		} else {
			// download it

			if (Network.HaveNetworkConnection(getApplicationContext()))
				image = getBitmapFromURL(PlayerActivity.songsList.get(
						Config1.SONG_NUMBER).get("image"));

			else
				Log.v("Network conn problem", "Network conn problem ");

		}
		return image;

	}

	class MainTask extends TimerTask {
		public void run() {
			// Runs on the Timer's thread, so it only posts an empty message to the main-thread
			// handler.
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onAudioFocusChange(int focusChange) {

	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {

	}


	// playing song completed
	public void getStatsOfPlaySong() {
		// Reports the finished or replaced song through the saved last_played_* fields, so it
		// stays correct after SONG_NUMBER has moved on.
		final Tracker t = ((AnalyticsSampleApp) getApplication()).getTracker(
				AnalyticsSampleApp.TrackerName.APP_TRACKER);
		// When the seconds heard do not exceed the song length, the heard time is reported, for
		// example 90 of 215; when they exceed it, the length itself is reported, for example 230
		// heard gives 215; with no stored length nothing is sent.
		if (Config1.song_duration <= Config1.last_played_song_duration) {
			// offline data stats
			if (Config1.isLastOfflineSongPlay)
				Config1.insertOfflineStatsData(getApplicationContext(),	Config1.last_played_rcode, Config1.song_duration + "",
						Config1.last_played_song_duration + "");
			else {
				// Counter updates need a subscriber type other than "3" or "4", a non-negative
				// counter and some seconds actually heard.
				if (Config1.IsSubscriptionAvailable && !Config1.subscriptionUserType.equals("3")
						&& !Config1.subscriptionUserType.equals("4")
						&& Config1.playCounter >= 0	&& Config1.song_duration >0L)
					Config1.updatePlayCounter(this);
				// Play done event with the played duration
				t.send(new HitBuilders.EventBuilder()
						.setCustomDimension(Config1.analytic_userType, Config1.Custome_Dimension_Value)
						.setCustomDimension(Config1.analytic_language, Config1.languageCode)
						.setCategory(Config1.ayc_prifix+"Play Song").setAction("Play Done")
						.setLabel(Config1.last_played_rcode+" -- "+ Config1.last_played_song+" -- "+Config1.last_Played_ArtistName)
						.setValue(Config1.song_duration).build());
				// Radio play done event with the played duration
				if (Config1.isRadio) {
					t.send(new HitBuilders.EventBuilder()
							.setCustomDimension(Config1.analytic_userType, Config1.Custome_Dimension_Value)
							.setCustomDimension(Config1.analytic_language, Config1.languageCode)
							.setCategory(Config1.ayc_prifix + "Play Song")
							.setAction("Play Radio Done")
							.setLabel(Config1.last_played_rcode + " -- "
									+ Config1.last_played_song + " -- "+Config1.last_Played_ArtistName)
							.setValue(Config1.song_duration).build());
				}
				// Online streaming tracking
				Config1.OnlineStreamingTracking(getApplicationContext(),
						Config1.song_duration + "", "play_done",	Config1.last_played_rcode,
						Config1.last_song_played_url);
			}
		} else if (Config1.last_played_song_duration > 0) {
			// offline data stats
			if (Config1.isLastOfflineSongPlay)
				Config1.insertOfflineStatsData(getApplicationContext(),	Config1.last_played_rcode, Config1.last_played_song_duration + "",
						Config1.last_played_song_duration + "");
			else {
				if (Config1.IsSubscriptionAvailable && !Config1.subscriptionUserType.equals("3")
						&& !Config1.subscriptionUserType.equals("4") && Config1.playCounter >= 0
						&& Config1.song_duration >0L)
					Config1.updatePlayCounter(this);
				// Play done event with the full song duration
				t.send(new HitBuilders.EventBuilder()
						.setCustomDimension(Config1.analytic_userType, Config1.Custome_Dimension_Value)
						.setCustomDimension(Config1.analytic_language, Config1.languageCode).setCategory(Config1.ayc_prifix+"Play Song")
						.setAction("Play Done")
						.setLabel(Config1.last_played_rcode+" -- "+ Config1.last_played_song+" -- "+Config1.last_Played_ArtistName)
						.setValue(Config1.last_played_song_duration).build());
				// Radio play done event with the full song duration
				if (Config1.isRadio) {
					t.send(new HitBuilders.EventBuilder()
							.setCustomDimension(Config1.analytic_userType, Config1.Custome_Dimension_Value)
							.setCustomDimension(Config1.analytic_language, Config1.languageCode).setCategory(Config1.ayc_prifix + "Play Song")
							.setAction("Play Radio Done")
							.setLabel(Config1.last_played_rcode + " -- "
									+ Config1.last_played_song+" -- "+Config1.last_Played_ArtistName)
							.setValue(Config1.last_played_song_duration).build());
				}
				// Online streaming tracking
				Config1.OnlineStreamingTracking(getApplicationContext(),
						Config1.last_played_song_duration + "",
						"play_done",	Config1.last_played_rcode,	Config1.last_song_played_url);
			}
		}
	}
	
	@Override
	public void onTaskRemoved(Intent rootIntent) {
		super.onTaskRemoved(rootIntent);
		Config1.SONG_PAUSED=true;
		PlayerActivity.changePlayPauseButton();
		if(Config1.mediaPlayer != null)
			Config1.mediaPlayer.stop();
		stopSelf();
	}
}
