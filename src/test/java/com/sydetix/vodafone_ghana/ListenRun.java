package com.sydetix.vodafone_ghana;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import host.AppHost;

/**
 * The listening jobs' steps: songs play for 30 s of the app's clock, so a step ends after less
 * quiet than AppRun's; the album on home, the queue, the player's notification.
 */
public abstract class ListenRun extends AppRun {

	static final String NUMBER = "241234567";
	/** Real time without a new start after which a step ends: the start waits on the network longer than a tap. */
	private long quiet = 1500;

	/** Each test is a new process: a song played in an earlier test is not reported again on the first play. */
	@Before
	public void noSongPlayedYet() {
		Config1.song_duration = 0L;
		Config1.last_played_song_duration = 0L;
	}

	@Override
	protected Activity follow(Activity current) throws Exception {
		return AppHost.follow(current, passed, quiet);
	}

	/** Login as a new user and back past the guides shown over the first home screen. */
	Activity home() throws Exception {
		Activity top = login(NUMBER);
		quiet = 600;
		return pastTours(top);
	}

	/** Opens the album "Hymns of Glass" (Glass Hymn, Morning Prayer) from New Releases on home. */
	AdapterView<?> album(Activity base) throws Exception {
		AdapterView<?> gallery = base.findViewById(R.id.gridView1);
		for (int i = 0; i < gallery.getChildCount(); i++)
			if (((TextView) gallery.getChildAt(i).findViewById(R.id.txt_gallery)).getText().toString().equals("Hymns of Glass"))
				gallery.performItemClick(gallery.getChildAt(i), i, 0);
		until(() -> base.findViewById(R.id.songlist_id) != null && ((ViewGroup) base.findViewById(R.id.songlist_id)).getChildCount() > 0);
		return base.findViewById(R.id.songlist_id);
	}

	/** Taps the row at this position of the song list, which plays its song. */
	void play(AdapterView<?> list, int position) throws Exception {
		list.performItemClick(null, position, 0);
		follow(null);
	}

	/** Taps rows Morning Prayer, then Glass Hymn: the queue is Glass Hymn, Morning Prayer. */
	void queueBoth(AdapterView<?> list) throws Exception {
		play(list, 1);
		play(list, 0);
		until(() -> PlayerActivity.btnPlay.isEnabled());
	}

	static boolean playing() {
		return Config1.mediaPlayer != null && Config1.mediaPlayer.isPlaying();
	}

	/** A tap on an action of the player's notification. */
	static void notify(String action) {
		new NotificationBroadcast().onReceive(RuntimeEnvironment.getApplication(), new Intent(action));
	}
}
