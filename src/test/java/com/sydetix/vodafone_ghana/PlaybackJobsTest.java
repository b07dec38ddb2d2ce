package com.sydetix.vodafone_ghana;

import android.app.Activity;
import android.widget.AdapterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlaybackJobsTest extends ListenRun {

	@Test
	public void twoSongQueueMovesOnByNextAndByTheEndOfASong() throws Exception {
		Activity base = home();
		AdapterView<?> list = album(base);
		queueBoth(list);
		assertEquals(2, PlayerActivity.songsList.size());
		assertEquals("Glass Hymn", nowPlaying());

		notify(SongService.NOTIFY_PAUSE);
		until(() -> !playing());
		assertTrue(Config1.SONG_PAUSED);
		tap(base.findViewById(R.id.btn_play_full));
		assertTrue(playing());

		tap(base.findViewById(R.id.btn_next));
		assertEquals(1, Config1.SONG_NUMBER);
		assertEquals("Morning Prayer", nowPlaying());
		assertTrue(playing());
		assertEquals("1006", last("101", "trackid"));
		assertEquals("play_done", last("101", "etype"));
		assertFalse(server.requests("208").isEmpty());

		play(list, 0);
		assertEquals(0, Config1.SONG_NUMBER);
		until(() -> Config1.SONG_NUMBER == 1);
		assertEquals("Morning Prayer", nowPlaying());
		assertTrue(playing());
	}

	@Test
	public void theEndOfTheLastFreePlayAsksToSubscribeAndStopsPlayback() throws Exception {
		Activity base = home();
		server.setPlayCounter(NUMBER, 1);
		album(base);
		back(base);
		play(album(base), 0);
		assertTrue(playing());

		until(() -> alert().equals(Config1.popUpMsg));
		assertEquals(0, Config1.playCounter);
		assertEquals(1, server.requests("208").size());
		assertFalse(playing());
		assertTrue(Config1.SONG_PAUSED);
		assertEquals(0, Config1.SONG_NUMBER);

		Activity top = ok();
		assertTrue(top instanceof SubscriptionActivity);
		assertTrue(top.getIntent().getBooleanExtra("issubscriptionPlaydirect", false));
	}
}
