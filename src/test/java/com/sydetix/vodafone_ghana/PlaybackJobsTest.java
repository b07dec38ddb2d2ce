package com.sydetix.vodafone_ghana;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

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
	public void aSongDeletedFromTheQueueLeavesItAndTheTableWhileThePlayingSongPlaysOn() throws Exception {
		Activity base = home();
		queueBoth(album(base));
		tap(base.findViewById(R.id.btn_next));
		tap(base.findViewById(R.id.relativeLayout_drag_player));
		tap(base.findViewById(R.id.btn_queue));
		ListView queue = base.findViewById(R.id.list_queue);
		click(tap(queue.getChildAt(0).findViewById(R.id.container_btn_id)), R.id.delete_layout);

		assertEquals(1, queue.getAdapter().getCount());
		assertFalse(texts(queue).contains("Glass Hymn"));
		assertEquals(0, Config1.SONG_NUMBER);
		assertEquals("Morning Prayer", nowPlaying());
		assertTrue(playing());
		DatabaseHelper db = new DatabaseHelper(base);
		db.openDataBaseForRead();
		List<HashMap<String, String>> rows = db.fetchPlayerData("Player");
		db.close();
		assertEquals(1, rows.size());
		assertEquals("Morning Prayer", rows.get(0).get("title"));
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

	@Test
	public void nextFromTheNotificationWithNoFreePlaysLeftAsksToSubscribeAndStopsPlayback() throws Exception {
		Activity base = home();
		server.setPlayCounter(NUMBER, 1);
		album(base);
		back(base);
		queueBoth(album(base));
		notify(SongService.NOTIFY_NEXT);
		until(() -> Config1.playCounter == 0);
		assertTrue(playing());

		notify(SongService.NOTIFY_NEXT);
		follow(base);
		assertEquals(Config1.popUpMsg, alert());
		assertFalse(playing());
		assertEquals(1, Config1.SONG_NUMBER);
		Activity top = ok();
		assertTrue(top instanceof SubscriptionActivity);
		assertTrue(top.getIntent().getBooleanExtra("issubscriptionPlaydirect", false));
	}
}
