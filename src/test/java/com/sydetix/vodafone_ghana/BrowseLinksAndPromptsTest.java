package com.sydetix.vodafone_ghana;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydetix.vodafone_ghana.tabs.AllAlbumFragment;
import com.sydetix.vodafone_ghana.userguide.UserGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Links, and the rate popup, the update popup and the tours. */
@RunWith(RobolectricTestRunner.class)
public class BrowseLinksAndPromptsTest extends AppRun {

	/** Opens a link to the app's content, as another app on the device does. */
	void open(String link) throws Exception {
		start(new Intent(Intent.ACTION_VIEW, Uri.parse(server.baseUrl() + link)));
	}

	@Test
	public void linksOpenTheirContentAndBackGoesHome() throws Exception {
		login("241234567");

		open("/share/album/Harbour-Nights/2001");
		assertTrue(shown() instanceof SongListFragment);
		assertEquals("2001", server.requests("13").get(0).params().get("albumid"));
		assertTrue(texts(shown().getView()).containsAll(Arrays.asList("Harbour Nights", "Salt Wind", "Lantern Dance")));
		back(main());
		assertTrue(shown() instanceof HomeActivityNew);

		open("/share/all_albums");
		assertTrue(shown() instanceof AllAlbumFragment);
		assertEquals("album", server.requests("205").get(0).params().get("etype"));
		assertTrue(texts(shown().getView()).containsAll(Arrays.asList("Harbour Nights", "Morning Light", "Hymns of Glass")));
		back(main());
		assertTrue(shown() instanceof HomeActivityNew);

		open("/share/artist/Lumen-Choir/3003");
		assertTrue(shown() instanceof NewArtistPage);
		assertEquals("3003", server.requests("203").get(0).params().get("artistid"));
		assertTrue(texts(shown().getView()).contains("Glass Hymn"));
		back(main());

		open("/share/track/Morning-Light/1004");
		assertEquals("1004", server.requests("11").get(0).params().get("trackid"));
		assertEquals("Morning Light", nowPlaying());
	}

	@Test
	public void ratePopupAtTheFifthLaunchAndToursOnceEach() throws Exception {
		Config1.session = 0; // the launch count of a new process
		SharedPreferences rater = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);
		rater.edit().putLong("launch_count", 4).commit(); // four launches before this one
		login("241234567");

		Dialog rate = ShadowDialog.getLatestDialog();
		assertTrue(rate.isShowing());
		assertNotNull(rate.findViewById(R.id.button_rate));
		assertEquals(5, rater.getLong("launch_count", 0));
		assertEquals("UserGuideActivity", passed.get(passed.size() - 1));
		UserGuideActivity tour = (UserGuideActivity) made.get(made.size() - 1);
		assertNotNull(((ImageView) tour.findViewById(R.id.img_userscreen)).getDrawable());
		tour.findViewById(R.id.gotit).performClick();
		assertTrue(tour.isFinishing());
		rate.findViewById(R.id.button_remind).performClick();

		int before = passed.size();
		start();
		assertEquals(6, rater.getLong("launch_count", 0));
		assertFalse(Config1.isShowingUpdateBanner); // the current version: no update popup
		assertSame(rate, ShadowDialog.getLatestDialog());
		assertTrue(passed.subList(before, passed.size()).contains("UserGuideActivity1"));
		assertFalse(passed.subList(before, passed.size()).contains("UserGuideActivity"));
	}

	@Test
	public void updatePopupForAnOlderVersionAtTheConfiguredLaunch() throws Exception {
		android.app.Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
		SharedPreferences rater = app.getSharedPreferences("apprater", 0);
		rater.edit().putLong("launch_app_update_count", 3).commit(); // update_popup_frequency launches before
		login("241234567"); // on mobile data the first start routes past the update banner
		assertEquals("0.9", server.requests("2").get(0).params().get("appv"));
		start(); // a logged-in start reaches home the usual way

		Dialog update = ShadowDialog.getLatestDialog();
		assertTrue(update.isShowing());
		assertTrue(((TextView) update.findViewById(R.id.textView_title)).getText().toString().endsWith("(1.0)"));
		assertEquals("Update for the newest features and fixes.",
				((TextView) update.findViewById(R.id.textView_message)).getText().toString());
		assertEquals(0, rater.getLong("launch_app_update_count", -1));
	}
}
