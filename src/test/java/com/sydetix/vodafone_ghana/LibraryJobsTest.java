package com.sydetix.vodafone_ghana;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Favourites, save to device, the subscription page, and what a guest gets. */
@RunWith(RobolectricTestRunner.class)
public class LibraryJobsTest extends LibraryRun {

	@Test
	public void favouritesAddedFromRowsAreListedOnTheNextStartPlayedAndRemovedFromThePlayerAndTheList() throws Exception {
		BaseFragmentActivity home = home("241234567");
		drawer(0, 1);
		ListView songs = home.findViewById(R.id.songlist_id);
		tap(row(songs, "Salt Wind"), 3);
		tap(row(songs, "Harbour Nights"), 3);
		assertEquals("1002", server.requests("37").get(1).params().get("trackid"));

		home = pastTours(start());
		drawer(1, 1);
		assertEquals("2 " + home.getString(R.string.favorite_songs), text(home, R.id.textView_total));
		click(home, R.id.imageView_play_all);
		assertEquals(2, PlayerActivity.songsList.size());
		assertTrue(Config1.mediaPlayer.isPlaying());

		String playing = PlayerActivity.songsList.get(Config1.SONG_NUMBER).get("rcode");
		click(home, R.id.img_fav);
		assertEquals(playing, server.requests("38").get(0).params().get("trackid"));
		assertFalse(Config1.favRcodeArray.contains(playing));

		Activity options = tap(row(home.findViewById(R.id.listView_fav), playing.equals("1001") ? "Harbour Nights" : "Salt Wind"), "100");
		click(options, R.id.delete_layout);
		assertEquals(2, server.requests("38").size());
		assertEquals("1 " + home.getString(R.string.favorite_songs), text(home, R.id.textView_total));
		assertTrue(Config1.favRcodeArray.isEmpty());
	}

	@Test
	public void saveToDeviceQueuesTheServedUrlInDownloadManager() throws Exception {
		BaseFragmentActivity home = home("241234567");
		drawer(0, 1);
		Activity save = tap(row(home.findViewById(R.id.songlist_id), "Salt Wind"), 2);
		allowStorage(save);

		assertEquals("1001", server.requests("79").get(0).params().get("trackid"));
		DownloadManager dm = (DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(dm).getRequestCount());
		Cursor queued = dm.query(new DownloadManager.Query());
		queued.moveToFirst();
		DownloadManager.Request request = shadowOf(dm).getRequest(queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID)));
		assertEquals(server.baseUrl() + "/files/device/1001.wav", shadowOf(request).getUri().toString());
		assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Soundloop/Salt Wind.mp3"));
	}

	@Test
	public void saveToDeviceRefused218OpensTheSubscriptionPageAndOtherRefusalsShowTheirMessageUntilOk() throws Exception {
		BaseFragmentActivity home = home("241234567");
		drawer(0, 1);
		Activity save = tap(row(home.findViewById(R.id.songlist_id), "Harbour Nights"), 2);
		Activity page = allowStorage(save);

		assertTrue(page instanceof SubscriptionActivity);
		String url = shadowOf((WebView) page.findViewById(R.id.mybrowser)).getLastLoadedUrl();
		assertTrue(url, url.contains("platform=app&rcode=1002&title=Harbour Nights&") && url.contains("&download_option=both&"));
		assertEquals(0, shadowOf((DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());

		// A song the server no longer has: its message stays up until OK closes save to device.
		catalogue("tracks").remove("1003");
		back(page);
		Activity refused = tap(row(home.findViewById(R.id.songlist_id), "Lantern Dance"), 2);
		assertTrue(refused instanceof SaveToDeviceActivity);
		assertEquals("This song is not available", alert());
		ok();
		assertTrue(refused.isFinishing());
	}

	/** The user allows the storage permission that SaveToDeviceActivity asks for. */
	private Activity allowStorage(Activity save) throws Exception {
		assertTrue(save instanceof SaveToDeviceActivity);
		String[] permission = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
		assertEquals(permission[0], shadowOf(save).getLastRequestedPermission().requestedPermissions[0]);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
		save.onRequestPermissionsResult(SaveToDeviceActivity.REQUEST_WRITE_STORAGE, permission, new int[] { PackageManager.PERMISSION_GRANTED });
		return follow(save);
	}

	@Test
	public void subscriptionPageLoadsTheBillingUrlAndTheUserStaysUnpaid() throws Exception {
		BaseFragmentActivity home = home("241234567");
		Activity page = click(home, R.id.lay_footer);

		assertTrue(page instanceof SubscriptionActivity);
		String url = shadowOf((WebView) page.findViewById(R.id.mybrowser)).getLastLoadedUrl();
		assertTrue(url, url.startsWith(server.baseUrl() + "/web/subscribe?platform=app&userid=501&download_option=premium&ocid=12&"));
		String html = new String(new URL(url.replace(" ", "%20")).openStream().readAllBytes());
		assertFalse(html.contains("successfulcharging"));
		follow(page);
		assertFalse(Config1.isUserSubscribe());
		assertEquals("2", setting().getString("subscriptionUserType", ""));
	}

	@Test
	public void aGuestGetsTheLoginScreenForAFavouriteOrADownload() throws Exception {
		// A guest on Wi-Fi reaches the main screen through a notification that names it.
		Activity home = pastTours(startAsGuest(BaseFragmentActivity.class));
		assertEquals("0", Config1.userId);
		drawer(0, 1);
		ListView songs = home.findViewById(R.id.songlist_id);

		Activity login = tap(row(songs, "Salt Wind"), 3);
		assertTrue(login instanceof LoginActivity_New);
		assertEquals(home.getString(R.string.FAV_SIGN_IN_MSG), login.getIntent().getStringExtra("LoginMsg"));
		login = tap(row(songs, "Salt Wind"), "0");
		assertEquals(home.getString(R.string.OFFLINE_SIGN_IN_MSG), login.getIntent().getStringExtra("LoginMsg"));
		assertEquals(0, server.requests("37").size() + server.requests("58").size());

		// Save to device asks a guest to log in too; the login's cancelled result closes it.
		Activity save = tap(row(songs, "Salt Wind"), 2);
		assertTrue(allowStorage(save) instanceof LoginActivity_New);
		((SaveToDeviceActivity) save).onActivityResult(3, Activity.RESULT_CANCELED, null);
		follow(save);
		assertTrue(save.isFinishing());
	}
}
