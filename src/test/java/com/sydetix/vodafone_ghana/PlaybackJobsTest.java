package com.sydetix.vodafone_ghana;

import android.app.Activity;
import android.widget.AdapterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
		assertEquals("Glass Hymn", title());

		notify(SongService.NOTIFY_PAUSE);
		until(() -> !playing());
		assertTrue(Config1.SONG_PAUSED);
		tap(base.findViewById(R.id.btn_play_full));
		assertTrue(playing());

		tap(base.findViewById(R.id.btn_next));
		assertEquals(1, Config1.SONG_NUMBER);
		assertEquals("Morning Prayer", title());
		assertTrue(playing());
		assertEquals("1006", last("101", "trackid"));
		assertEquals("play_done", last("101", "etype"));
		assertFalse(server.requests("208").isEmpty());

		list.performItemClick(null, 0, 0);
		follow(base);
		assertEquals(0, Config1.SONG_NUMBER);
		until(() -> Config1.SONG_NUMBER == 1);
		assertEquals("Morning Prayer", title());
		assertTrue(playing());
	}

	@Test
	public void theEndOfTheLastFreePlayAsksToSubscribeAndStopsPlayback() throws Exception {
		Activity base = home();
		server.setPlayCounter(NUMBER, 1);
		album(base);
		base.onBackPressed();
		follow(base);
		AdapterView<?> list = album(base);
		list.performItemClick(null, 0, 0);
		follow(base);
		assertTrue(playing());

		until(() -> message().equals(Config1.popUpMsg));
		assertEquals(0, Config1.playCounter);
		assertEquals(1, server.requests("208").size());
		assertFalse(playing());
		assertTrue(Config1.SONG_PAUSED);
		assertEquals(0, Config1.SONG_NUMBER);

		Activity top = tap(ShadowDialog.getLatestDialog().findViewById(R.id.button_positive));
		assertTrue(top instanceof SubscriptionActivity);
		assertTrue(top.getIntent().getBooleanExtra("issubscriptionPlaydirect", false));
	}
}
