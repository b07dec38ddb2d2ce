package com.sydetix.vodafone_ghana;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;

import com.sydetix.vodafone_ghana.util.OfflineDownloadStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Saving songs offline, the offline library, and the refusals on the way. */
@RunWith(RobolectricTestRunner.class)
public class OfflineJobsTest extends LibraryRun {

	/** The main screen showing all tracks. */
	private BaseFragmentActivity tracks() throws Exception {
		BaseFragmentActivity home = home("241234567");
		drawer(0, 1);
		return home;
	}

	private int rows(Activity a, String table) {
		DatabaseHelper db = new DatabaseHelper(a);
		db.openDataBaseForRead();
		int n = db.getCountfetchOfTable(table);
		db.close();
		return n;
	}

	@Test
	public void aSavedSongIsStoredEncryptedPlaysDecryptedIsReportedAndDeleted() throws Exception {
		// A song of about one megabyte (140 s) saves with about four megabytes free.
		catalogue("tracks").get("1001").put("duration", "140");
		BaseFragmentActivity home = tracks();
		ShadowStatFs.registerStats(home.getFilesDir(), 100000, 1000, 1000);
		tap(row(home.findViewById(R.id.songlist_id), "Salt Wind"), "0");
		until(() -> server.requests("59").size() == 1);

		assertEquals("0", server.requests("58").get(0).params().get("limit"));
		byte[] served = new URL(server.baseUrl() + "/files/offline/1001.wav").openStream().readAllBytes();
		byte[] stored = Files.readAllBytes(new File(home.getFilesDir(), "1001.bts").toPath());
		assertEquals((served.length / 16 + 1) * 16, stored.length);
		assertFalse(Arrays.equals(served, Arrays.copyOf(stored, served.length)));
		assertNotEquals("-", OfflineDownloadStatus.secretKeyIVbyRcode(home, "1001"));

		drawer(1, 0);
		assertEquals(home.getString(R.string.total__available_downloads) + " : 2", text(home, R.id.credit));
		play(home.findViewById(R.id.listView_offline), "Salt Wind");
		File plain = home.getCacheDir().listFiles((dir, name) -> name.endsWith(".mp3"))[0];
		assertArrayEquals(served, Files.readAllBytes(plain.toPath()));
		assertEquals(DataSource.toDataSource(plain.getAbsolutePath()), shadowOf(Config1.mediaPlayer).getDataSource());
		until(() -> rows(home, "Offline_Stats") == 1);

		Activity options = tap(row(home.findViewById(R.id.listView_offline), "Salt Wind"), "100");
		click(options, R.id.delete_layout);
		assertEquals(0, rows(home, "Offline_new"));
		assertFalse(new File(home.getFilesDir(), "1001.mp3").exists());

		pastTours(start());
		assertTrue(server.requests("77").get(0).params().get("json").contains("\"resource_code\":\"1001\""));
		assertEquals(0, rows(home, "Offline_Stats"));
	}

	@Test
	public void refusalsLeadToTheMessageOrTheSubscriptionPage() throws Exception {
		BaseFragmentActivity home = tracks();
		ListView songs = home.findViewById(R.id.songlist_id);
		Activity dialog = tap(row(songs, "Morning Prayer"), "0");
		assertTrue(dialog instanceof serviceDialog);
		assertEquals("This song cannot be saved offline", text(dialog, R.id.textView_message));
		assertFalse(Config1.isOngoingDownload);

		String[] free = { "Harbour Nights", "Lantern Dance", "Morning Light" };
		for (int n = 0; n < free.length; n++) {
			tap(row(songs, free[n]), "0");
			int done = n + 1;
			until(() -> server.requests("59").size() == done);
		}
		Activity page = tap(row(songs, "Red Earth Road"), "0");
		assertTrue(page instanceof SubscriptionActivity);
		assertTrue(shadowOf((WebView) page.findViewById(R.id.mybrowser)).getLastLoadedUrl().contains("&download_option=premium&"));
		assertEquals(3, rows(home, "Offline_new"));
		assertFalse(Config1.isOngoingDownload);
	}

	@Test
	public void aSecondDownloadWhileOneRunsIsRefusedAndTappingTheSameSongCancels() throws Exception {
		BaseFragmentActivity home = tracks();
		ListView songs = home.findViewById(R.id.songlist_id);
		row(songs, "Salt Wind").findViewWithTag("0").performClick();
		row(songs, "Harbour Nights").findViewWithTag("0").performClick();
		assertEquals(home.getString(R.string.OFFLINE_ONGOING), ShadowToast.getTextOfLatestToast());
		row(songs, "Salt Wind").findViewWithTag("0").performClick();
		assertEquals(home.getString(R.string.OFFLINE_CANCEL), ShadowToast.getTextOfLatestToast());

		until(() -> home.getString(R.string.download_failed).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, server.requests("58").size());
		assertEquals(0, server.requests("59").size() + rows(home, "Offline_new"));
		assertFalse(new File(home.getFilesDir(), "1001.mp3").exists());
	}
}
