package com.sydetix.vodafone_ghana;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.sydetix.vodafone_ghana.Volley.VolleyCallback;
import com.sydetix.vodafone_ghana.Volley.VolleyRequest;
import com.sydetix.vodafone_ghana.adapter.CustomPlayerSongList;
import com.sydetix.vodafone_ghana.adapter.CustomRecommendationList;
import com.sydetix.vodafone_ghana.carousel.CarouselPagerAdapter;
import com.sydetix.vodafone_ghana.network.Network;
import com.sydetix.vodafone_ghana.popup.LikeSongPopup;
import com.sydetix.vodafone_ghana.util.EncryptionUtils;
import com.sydetix.vodafone_ghana.util.Utilities;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The player fragment declared at R.id.fragmentRight: the mini player and, over the queue, the
 * full player. SongService plays songsList[Config1.SONG_NUMBER] and updates the static views every
 * tick; Controls and NotificationBroadcast act on the queue through the static methods.
 */
public class PlayerActivity extends Fragment {

	/** The queue, rows as DatabaseHelper.fetchPlayerData / fetchOfflineData return them. */
	public static ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
	// Views without the "1" suffix are the mini player's, with it the full player's.
	public static ImageButton btnPlay, btnPlay1;
	public static ProgressBar progressBar_activity, progressBar_activity_mini;
	public static ProgressBar songProgressBar, songProgressBar1;
	public static TextView songCurrentDurationLabel, songCurrentDurationLabel1, total_duration, total_duration1;
	public static Utilities utils = new Utilities();
	public static ViewPager pager;
	public static Handler mHandler = new Handler(Looper.getMainLooper());
	public static int deleteSongPosition = -1;
	public static boolean isShuffle = false;

	private static TextView txtTitleMini, txtArtistMini, txtHeader;
	private static ImageView imgFav, imgOffline;
	private static CustomPlayerSongList queueAdapter;
	private static CarouselPagerAdapter carouselAdapter;
	private LinearLayout queueLayout;
	private ListView listRecommendation;
	private ArrayList<JSONObject> recommendations = new ArrayList<JSONObject>();

	/**
	 * Sent by Config1.sendBrodcast for the "fullplayer" adapter when an offline download started
	 * from the player (or LikeSongPopup) ends.
	 */
	private BroadcastReceiver fullPlayerReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showCurrentSong(Config1.SONG_NUMBER);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter("com.vodafone.OFFLINE_Full_PLAYER_BROADCAST");
		if (Build.VERSION.SDK_INT >= 33)
			getActivity().registerReceiver(fullPlayerReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		else
			getActivity().registerReceiver(fullPlayerReceiver, filter);
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(fullPlayerReceiver);
		super.onDestroy();
	}

	/**
	 * Delete in SongOptionActivity, opened from a queue row (CustomPlayerSongList), sets
	 * isPlayerSongDelete: the row at deleteSongPosition leaves the queue and "Player", and
	 * SONG_NUMBER follows the song that plays.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (Config1.isPlayerSongDelete) {
			Config1.isPlayerSongDelete = false;
			String rcode = songsList.remove(deleteSongPosition).get("rcode");
			DatabaseHelper databaseHelper = new DatabaseHelper(getActivity());
			databaseHelper.getWritableDatabase().delete("Player", "rcode = ?", new String[] { rcode });
			databaseHelper.close();
			if (deleteSongPosition < Config1.SONG_NUMBER)
				Config1.SONG_NUMBER--;
			carouselAdapter.notifyDataSetChanged();
			queueAdapter.notifyDataSetChanged();
			showCurrentSong(Config1.SONG_NUMBER);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.player_fragment, container, false);
		Config1.player_top_layout = (RelativeLayout) view.findViewById(R.id.player_top_layout);
		Config1.player_bottom_layout = (RelativeLayout) view.findViewById(R.id.player_bottom_layout);
		Config1.horizontalScrollView_player = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollView_player);
		Config1.relativeLayout_drag_player = (RelativeLayout) view.findViewById(R.id.relativeLayout_drag_player);
		btnPlay = (ImageButton) view.findViewById(R.id.btn_play_mini);
		btnPlay1 = (ImageButton) view.findViewById(R.id.btn_play_full);
		progressBar_activity_mini = (ProgressBar) view.findViewById(R.id.progress_loading_mini);
		progressBar_activity = (ProgressBar) view.findViewById(R.id.progress_loading_full);
		songProgressBar = (ProgressBar) view.findViewById(R.id.progress_song_mini);
		songProgressBar1 = (ProgressBar) view.findViewById(R.id.progress_song_full);
		songCurrentDurationLabel = (TextView) view.findViewById(R.id.txt_current_mini);
		songCurrentDurationLabel1 = (TextView) view.findViewById(R.id.txt_current_full);
		total_duration = (TextView) view.findViewById(R.id.txt_total_mini);
		total_duration1 = (TextView) view.findViewById(R.id.txt_total_full);
		txtTitleMini = (TextView) view.findViewById(R.id.txt_title_mini);
		txtArtistMini = (TextView) view.findViewById(R.id.txt_artist_mini);
		txtHeader = (TextView) view.findViewById(R.id.txt_player_header);
		imgFav = (ImageView) view.findViewById(R.id.img_fav);
		imgOffline = (ImageView) view.findViewById(R.id.img_offline);
		pager = (ViewPager) view.findViewById(R.id.pager);
		queueLayout = (LinearLayout) view.findViewById(R.id.queue_layout);
		ListView listQueue = (ListView) view.findViewById(R.id.list_queue);
		listRecommendation = (ListView) view.findViewById(R.id.list_recommendation);
		ImageButton btnMinimize = (ImageButton) view.findViewById(R.id.btn_minimize);
		btnMinimize.setImageResource(R.drawable.minimize_icon);
		changePlayPauseButton();

		View.OnClickListener showHideListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addShowHideListener(Config1.mainRel, Config1.playerRel);
			}
		};
		Config1.relativeLayout_drag_player.setOnClickListener(showHideListener);
		btnMinimize.setOnClickListener(showHideListener);

		// As in NotificationBroadcast: nothing while an audio ad plays, and next/previous need a
		// connection unless the app is in no-network offline mode.
		View.OnClickListener controlListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Config1.isAudioAdPlaying)
					return;
				if (v == btnPlay || v == btnPlay1)
					Controls.playControl(getActivity());
				else if (Network.HaveNetworkConnection(getActivity()) || Config1.is_nonetwork_offline) {
					if (v.getId() == R.id.btn_previous)
						Controls.previousControl(getActivity());
					else
						Controls.nextControl(getActivity());
				}
			}
		};
		btnPlay.setOnClickListener(controlListener);
		btnPlay1.setOnClickListener(controlListener);
		view.findViewById(R.id.btn_previous).setOnClickListener(controlListener);
		view.findViewById(R.id.btn_next).setOnClickListener(controlListener);
		view.findViewById(R.id.btn_next_mini).setOnClickListener(controlListener);

		view.findViewById(R.id.btn_queue).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Config1.playerbottomlayoutQueue)
					showMainPlayerView();
				else
					showQueueView();
			}
		});

		imgFav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (songsList.size() > Config1.SONG_NUMBER) {
					HashMap<String, String> song = songsList.get(Config1.SONG_NUMBER);
					Config1.favAction(true, getActivity(), getActivity(), song.get("rcode"), song.get("title"), imgFav, mHandler, true);
				}
			}
		});

		imgOffline.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				offlineDownload();
			}
		});

		queueAdapter = new CustomPlayerSongList(getActivity(), getActivity(), mHandler, songsList, listQueue, null);
		listQueue.setAdapter(queueAdapter);
		listQueue.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				startSong(position);
			}
		});

		// A recommended song goes to the top of the Player queue and plays from there.
		listRecommendation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Config1.insertData(getActivity(), recommendations.get(position), "Player", "0");
				Config1.isNormalPlayPress = true;
				addSong();
				playSong(0);
			}
		});

		// SongService sends every tick with a position here. Outside ABR (whose tick handles the
		// loaders itself) such a tick ends the loading state its playSong began.
		Config1.PROGRESSBAR_HANDLER = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (!Config1.isAbr) {
					progressBar_activity.setVisibility(View.GONE);
					progressBar_activity_mini.setVisibility(View.GONE);
					btnPlay.setVisibility(View.VISIBLE);
					btnPlay1.setVisibility(View.VISIBLE);
				}
				return false;
			}
		});

		carouselAdapter = new CarouselPagerAdapter(this, getChildFragmentManager(), songsList);
		pager.setAdapter(carouselAdapter);
		pager.addOnPageChangeListener(carouselAdapter);

		// The queue is kept in the database, so the last one is shown again on start.
		addSong();
		return view;
	}

	/**
	 * Reloads songsList from "Offline_new" in offline mode, from "Radio" while radio plays (unless a
	 * normal play was pressed), else from "Player", as carousel/ItemFragment does. The list object
	 * is kept, since the queue and carousel adapters hold it.
	 */
	public void addSong() {
		ArrayList<HashMap<String, String>> list;
		DatabaseHelper databaseHelper = new DatabaseHelper(getActivity());
		databaseHelper.openDataBaseForRead();
		if (Config1.isOffline) {
			list = databaseHelper.fetchOfflineData("Offline_new", Config1.subscriptionUserType.equals("4") ? "0" : "All");
		} else if (Config1.isRadio && !Config1.isNormalPlayPress) {
			list = databaseHelper.fetchPlayerData("Radio");
			if (list.size() == 0) {
				getActivity().getSharedPreferences("Setting", Context.MODE_PRIVATE).edit().putBoolean("isRadio", false).commit();
				Config1.isRadio = false;
				list = databaseHelper.fetchPlayerData("Player");
			}
		} else
			list = databaseHelper.fetchPlayerData("Player");
		databaseHelper.close();
		songsList.clear();
		songsList.addAll(list);
		carouselAdapter.notifyDataSetChanged();
		Config1.relativeLayout_drag_player.setVisibility(songsList.size() > 0 && !Config1.viewpagerview ? View.VISIBLE : View.GONE);
		showCurrentSong(Config1.SONG_NUMBER);
	}

	/**
	 * A normal play leaves radio mode, so that the next radio start reads the "Radio" table again.
	 */
	public void playSong(int index) {
		Config1.isRadio = false;
		Config1.isNormalPlayPress = false;
		getActivity().getSharedPreferences("Setting", Context.MODE_PRIVATE).edit().putBoolean("isRadio", false).commit();
		startSong(index);
	}

	public void playRadioSong(int index) {
		txtHeader.setText(getActivity().getSharedPreferences("Setting", Context.MODE_PRIVATE).getString("RadioName", Config1.radioName));
		startSong(index);
	}

	/**
	 * SongService is started only here and in the static playSong; a started service moves to
	 * Config1.SONG_NUMBER again. The login and play-limit gates are those of Controls.nextControl;
	 * billingpopupConfig with clickvalue 2 prompts and stops playback without changing track.
	 */
	private void startSong(int index) {
		if (Config1.isPlayLoginRequired && Config1.userId.equals("0")) {
			Intent loginintent = new Intent(getActivity(), LoginActivity_New.class);
			loginintent.putExtra("islogindirectPlay", true);
			startActivity(loginintent);
		} else if (Config1.IsSubscriptionAvailable && !Config1.subscriptionUserType.equals("3")
				&& !Config1.subscriptionUserType.equals("4") && Config1.playCounter <= 0) {
			Controls.billingpopupConfig(getActivity(), 2);
		} else {
			Config1.SONG_NUMBER = index;
			Config1.isPlayerStarted = true;
			getActivity().startService(new Intent(getActivity(), SongService.class));
		}
	}

	/**
	 * Plays index of the current queue: after an audio ad (AudioAd, AudioAdPlayer) and from a
	 * carousel page.
	 */
	public static void playSong(int index, Context ctx) {
		Config1.SONG_NUMBER = index;
		ctx.startService(new Intent(ctx, SongService.class));
	}

	/**
	 * Called by SongService on every song start, with index == Config1.SONG_NUMBER. Counts the
	 * play in played_songs; the play numbered Config1.likeSongPopup opens LikeSongPopup.
	 */
	public static void setcurrentSong(int index, Context ctx) {
		showCurrentSong(index);
		if (songCurrentDurationLabel != null) {
			songCurrentDurationLabel.setText("0:00");
			songCurrentDurationLabel1.setText("0:00");
			songProgressBar.setProgress(0);
			songProgressBar1.setProgress(0);
		}
		if (index < songsList.size()) {
			try {
				HashMap<String, String> song = songsList.get(index);
				DatabaseHelper databaseHelper = new DatabaseHelper(ctx);
				databaseHelper.openDataBaseForWrite();
				int streamCount = databaseHelper.selectQueryForPlayedSong("played_songs", Config1.TAG_StreamingCount, "rcode") + 1;
				databaseHelper.close();
				Config1.insertDataIntoPayedSongs(ctx, song, "played_songs", song.get("status"), streamCount + "");
				if (Config1.likeSongPopup > 0 && streamCount == Config1.likeSongPopup && Config1.popup == -1) {
					Intent intent = new Intent(ctx, LikeSongPopup.class);
					intent.putExtra("title", song.get("title"));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					ctx.startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Titles, favourite and offline icons of the song at index, its row in the queue and its page in
	 * the carousel.
	 */
	private static void showCurrentSong(int index) {
		if (txtTitleMini == null || index >= songsList.size())
			return;
		HashMap<String, String> song = songsList.get(index);
		txtTitleMini.setText(song.get("title"));
		txtArtistMini.setText(song.get("artist"));
		if (!Config1.isRadio)
			txtHeader.setText(song.get("albumtitle"));
		imgFav.setImageResource(Config1.favRcodeArray.contains(song.get("rcode")) ? R.drawable.favourite_hover : R.drawable.favourite);
		imgOffline.setImageResource(Config1.offlineRcodeArray.contains(song.get("rcode")) ? R.drawable.download_succefully : R.drawable.download);
		Config1.selectedPos = index;
		queueAdapter.notifyDataSetChanged();
		if (pager.getCurrentItem() != index)
			pager.setCurrentItem(index);
	}

	public static void changePlayPauseButton() {
		if (btnPlay == null)
			return;
		int image = Config1.SONG_PAUSED ? R.drawable.play : R.drawable.play_active;
		btnPlay.setImageResource(image);
		btnPlay1.setImageResource(image);
	}

	/**
	 * The player is reset, so play stays disabled (SongService enables it only on a positive
	 * position) until a song is started again.
	 */
	public static void stopSong(Context ctx) {
		Config1.SONG_PAUSED = true;
		if (Config1.mediaPlayer != null)
			Config1.mediaPlayer.reset();
		if (btnPlay != null) {
			btnPlay.setEnabled(false);
			songCurrentDurationLabel.setText("0:00");
			songCurrentDurationLabel1.setText("0:00");
			songProgressBar.setProgress(0);
			songProgressBar1.setProgress(0);
		}
		changePlayPauseButton();
	}

	/**
	 * On completion the next song goes through the same login, play-limit and audio-ad checks as
	 * the next button, with the player's activity as context: the billing popup needs one.
	 */
	public static void playNextSongAfterFinish(Context ctx) {
		Controls.nextControl(btnPlay != null ? btnPlay.getContext() : ctx);
	}

	public static void showNetworkAlert(Context ctx) {
		Config1.showNetworkAlert(ctx);
	}

	/**
	 * Asks the ad server (the evt 2 audioadurl, else Config1.Audio_Ad_Url) for audio ads; the
	 * reply's "ads" array replaces Config1.audioAdArray; a failure leaves it as it was.
	 */
	public static void GetAudioAd(Context ctx) {
		String url = Config1.Audio_Ad_url.length() > 0 ? Config1.Audio_Ad_url : Config1.Audio_Ad_Url;
		Map<String, String> map = CreateRequestClass.CreateMapRequest("");
		map.put("publisher", "1");
		map.put("countryid", Config1.OCID);
		map.put("version", "1");
		map.put("output", "json");
		map.put("network", Config1.NetworkType);
		map.put("quality", Config1.quality);
		VolleyRequest.RequestJsonToServerWithUrl(ctx, url, map, "GetAudioAd", new VolleyCallback() {
			@Override
			public void onSuccess(JSONObject result) {
				try {
					JSONArray ads = result.getJSONArray("ads");
					Config1.audioAdArray.clear();
					for (int i = 0; i < ads.length(); i++)
						Config1.audioAdArray.add(ads.getJSONObject(i));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(VolleyError error) {
			}
		});
	}

	/**
	 * The URL SongService plays. A downloaded song (offline mode, or a Player row of status "1") is
	 * decrypted from files/<rcode>.bts. Otherwise the row's "stream" is used as is when it is a full
	 * URL, else placed in the template of the quality tier (Config1.quality) stored from evt 2 in
	 * prefs "audioQualityConfiguration": ABR_Song_URL when the tier's abr is "1", else
	 * RTSP_Song_URL on ssDomainName, or Song_http_URL when no ssDomainName is stored. "" means
	 * nothing is played. Runs without a view, on the instance SongService creates.
	 */
	public String getSongUrl(int index, Context ctx) {
		String url = "";
		HashMap<String, String> song = songsList.get(index);
		String rcode = song.get("rcode");
		Config1.isCurrentOfflineSongPlay = Config1.isOffline || "1".equals(song.get("status"));
		if (Config1.isCurrentOfflineSongPlay) {
			Config1.isAbr = false;
			try {
				url = EncryptionUtils.decrypt(ctx, ctx.getFilesDir().getAbsolutePath() + File.separator + rcode
						+ EncryptionUtils.DOWNLOAD_SONG_EXTENSION, song.get("artist"), rcode);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			SharedPreferences prefs = ctx.getSharedPreferences("audioQualityConfiguration", Context.MODE_PRIVATE);
			String tier = Config1.quality;
			String domain = prefs.getString("ssDomainName", "");
			String stream = song.get("stream");
			Config1.isAbr = prefs.getString(tier + "abr", "0").equals("1");
			if (stream.contains("://"))
				url = stream;
			else if (domain.length() == 0)
				url = Config1.Song_http_URL + stream + (tier.equals("high") ? Config1.kbps64_http
						: tier.equals("low") ? Config1.kbps16_http : Config1.kbps32_http);
			else if (Config1.isAbr)
				url = String.format(Config1.ABR_Song_URL, domain) + stream + ".smil/playlist.m3u8";
			else
				url = String.format(Config1.RTSP_Song_URL, domain, prefs.getString(tier + "codec", "")) + stream
						+ prefs.getString(tier + "techReferenceId", "") + "_0." + prefs.getString(tier + "fileExtention", "");
			Config1.last_song_played_url = url;
		}
		// Files and progressive http give no buffering events, so SongService's tick must not wait
		// for them.
		Config1.isDownloadingFile = !url.startsWith("rtsp");
		return url;
	}

	/**
	 * Opens the full player over the content (Config1.mainRel) or closes it again. While open, an
	 * action mode (Config1.actionmode) is shown; BaseFragmentActivity finishes it on back.
	 */
	public void addShowHideListener(RelativeLayout fragment, RelativeLayout largeFragment) {
		if (fragment.getVisibility() == View.GONE) {
			fragment.setVisibility(View.VISIBLE);
			Config1.player_bottom_layout.setVisibility(View.GONE);
			Config1.player_top_layout.setVisibility(View.GONE);
			Config1.horizontalScrollView_player.setVisibility(View.GONE);
			Config1.relativeLayout_drag_player.setVisibility(View.VISIBLE);
			Config1.viewpagerview = false;
			if (Config1.actionmode != null)
				Config1.actionmode.finish();
		} else {
			fragment.setVisibility(View.GONE);
			largeFragment.setVisibility(View.VISIBLE);
			Config1.player_bottom_layout.setVisibility(View.VISIBLE);
			Config1.player_top_layout.setVisibility(View.VISIBLE);
			Config1.horizontalScrollView_player.setVisibility(View.VISIBLE);
			Config1.relativeLayout_drag_player.setVisibility(View.GONE);
			Config1.viewpagerview = true;
			((AppCompatActivity) getActivity()).startSupportActionMode(mActionModeCallback);
		}
	}

	private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {
		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			Config1.actionmode = mode;
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			return false;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			return false;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			// Closing the action mode closes the full player as well.
			Config1.actionmode = null;
			if (Config1.mainRel.getVisibility() == View.GONE)
				addShowHideListener(Config1.mainRel, Config1.playerRel);
		}
	};

	/**
	 * Shuffles the queue and writes it back to "Player" in that order, so the carousel pages, which
	 * read the table, match it. The caller clears isShuffle first.
	 */
	public void Shuffle() {
		if (!isShuffle) {
			isShuffle = true;
			Collections.shuffle(songsList);
			DatabaseHelper databaseHelper = new DatabaseHelper(getActivity());
			databaseHelper.openDataBaseForWrite();
			databaseHelper.deletePlayerData("Player");
			databaseHelper.close();
			// Written last to first, since fetchPlayerData reads the table backwards.
			for (int i = songsList.size() - 1; i >= 0; i--)
				Config1.insertData(getActivity(), new JSONObject(songsList.get(i)), "Player", songsList.get(i).get("status"));
			addSong();
		}
	}

	/** Back from the queue to the carousel (BaseFragmentActivity on back, and the queue button). */
	public void showMainPlayerView() {
		Config1.playerbottomlayoutQueue = false;
		queueLayout.setVisibility(View.GONE);
		pager.setVisibility(View.VISIBLE);
	}

	/** The queue, and as recommendations the songs played before (played_songs). */
	private void showQueueView() {
		Config1.playerbottomlayoutQueue = true;
		pager.setVisibility(View.GONE);
		queueLayout.setVisibility(View.VISIBLE);
		DatabaseHelper databaseHelper = new DatabaseHelper(getActivity());
		databaseHelper.openDataBaseForRead();
		ArrayList<HashMap<String, String>> playedSongs = databaseHelper.fetchPlayedSongsSteamData("played_songs");
		databaseHelper.close();
		recommendations.clear();
		for (int i = 0; i < playedSongs.size(); i++)
			recommendations.add(new JSONObject(playedSongs.get(i)));
		listRecommendation.setAdapter(new CustomRecommendationList(getActivity(), mHandler, recommendations, listRecommendation, 0));
	}

	/**
	 * Downloads the current song for offline use, one download at a time; the receiver above
	 * updates the icon when it ends.
	 */
	private void offlineDownload() {
		if (songsList.size() <= Config1.SONG_NUMBER)
			return;
		HashMap<String, String> song = songsList.get(Config1.SONG_NUMBER);
		if (Config1.userId.equals("0")) {
			Intent loginIntent = new Intent(getActivity(), LoginActivity_New.class);
			loginIntent.putExtra("LoginMsg", getString(R.string.OFFLINE_SIGN_IN_MSG));
			startActivity(loginIntent);
		} else if (!Config1.isOngoingDownload && !Config1.offlineRcodeArray.contains(song.get("rcode"))) {
			Config1.isOngoingDownload = true;
			Config1.offlne_rcode = song.get("rcode");
			Config1.GetOfflineDownloadStatus(getActivity(), song.get("rcode"), new JSONObject(song), mHandler,
					"fullplayer", getActivity().getSupportFragmentManager().beginTransaction());
		}
	}
}
