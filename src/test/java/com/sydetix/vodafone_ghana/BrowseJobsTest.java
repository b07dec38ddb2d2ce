package com.sydetix.vodafone_ghana;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home, catalogue lists, song lists, artist page and follow, search. */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest extends AppRun {

	/** The item (the text's parent) that shows this text. */
	View item(String text) {
		for (View v : views(shown().getView(), 0)) {
			if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
				return (View) v.getParent();
			}
		}
		throw new AssertionError("not shown: " + text);
	}

	void tapRow(int listId, int position) throws Exception {
		AdapterView<?> list = (AdapterView<?>) shown().getView().findViewById(listId);
		list.performItemClick(list.getChildAt(position), position, position);
		follow(main());
	}

	void search(String query) throws Exception {
		shadowOf(main()).clickMenuItem(R.id.action_search);
		View bar = MenuItemCompat.getActionView(main().mActionMode.getMenu().findItem(R.id.edt_mySearch));
		((SearchView) bar.findViewById(R.id.edt_search)).setQuery(query, true);
		follow(main());
	}

	static List<String> queue() {
		List<String> l = new ArrayList<>();
		for (Map<String, String> song : PlayerActivity.songsList) {
			l.add(song.get("title"));
		}
		return l;
	}

	/** Whether the banner turns its page within a little over three seconds of real time. */
	static boolean turns(ViewPager banner) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		int page = banner.getCurrentItem();
		Thread.sleep(3100);
		shadowOf(Looper.getMainLooper()).idle();
		return banner.getCurrentItem() != page;
	}

	@Test
	public void homeDrawsContainersAndBadgeOpensATileAndNextTimeDrawsItsCache() throws Exception {
		login("241234567");
		HomeActivityNew home = (HomeActivityNew) shown();

		List<String> shown = texts(home.getView());
		assertTrue(shown.containsAll(Arrays.asList("Featured", "New Releases", "Top Artists", "Browse", "Hymns of Glass")));
		assertFalse(shown.contains("Recently Played"));
		assertEquals(12, views(home.getView(), R.id.banner_btn_id).size());
		assertEquals(5, setting().getInt("playCounter", -1));
		// The bell carries a badge (the unread messages) instead of its plain icon.
		BitmapDrawable bell = (BitmapDrawable) home.mainMenu.findItem(R.id.action_notification).getIcon();
		assertFalse(shadowOf(bell.getBitmap()).getDescription().startsWith("Bitmap for resource"));
		// The featured banner turns a page every three seconds while home shows, and no more once home has gone.
		ViewPager banner = home.getView().findViewById(R.id.pager);
		assertTrue(turns(banner));

		tapRow(R.id.gridView1, 3);
		assertTrue(shown() instanceof SongListFragment);
		assertEquals("2003", last("13", "albumid"));
		assertTrue(texts(shown().getView()).containsAll(Arrays.asList("Glass Hymn", "Morning Prayer")));
		assertFalse(turns(banner));

		// On the next start the backend goes away once the main screen is built: home shows its cached copy.
		onCreated(a -> {
			if (a instanceof BaseFragmentActivity) {
				server.stop();
			}
		});
		start();
		assertTrue(texts(shown().getView()).containsAll(Arrays.asList("Featured", "New Releases", "Top Artists", "Browse", "Glass Hymn")));
	}

	@Test
	public void catalogueListsFromSeeAllAndTheDrawerOpenTheirItems() throws Exception {
		login("241234567");

		tap(views(shown().getView(), R.id.see_all).get(0));
		assertEquals("32", last("202", "id"));
		assertTrue(texts(shown().getView()).containsAll(Arrays.asList("Salt Wind", "Morning Light", "Glass Hymn", "Hymns of Glass")));
		tap(item("Hymns of Glass"));
		assertEquals("2003", last("13", "albumid"));
		assertTrue(texts(shown().getView()).contains("Morning Prayer"));

		drawer(0, 0);
		assertEquals("artist", last("205", "etype"));
		assertEquals("31", last("205", "limit"));
		assertTrue(texts(shown().getView()).containsAll(Arrays.asList("Nova Tide", "Kwesi Echo", "Lumen Choir")));
		// A page shorter than the 31 asked for has no next page: scrolling to its end asks for none.
		AbsListView list = (AbsListView) shown().getView().findViewById(R.id.listView1);
		Field listener = AbsListView.class.getDeclaredField("mOnScrollListener");
		listener.setAccessible(true);
		((AbsListView.OnScrollListener) listener.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		follow(main());
		assertEquals(1, server.requests("205").size());
		tap(item("Lumen Choir"));
		assertTrue(shown() instanceof NewArtistPage);
		assertEquals("3003", last("203", "artistid"));

		drawer(0, 5);
		assertEquals("crbt", last("205", "etype"));
		List<String> tunes = texts(shown().getView());
		assertTrue(tunes.containsAll(Arrays.asList("Salt Wind", "Morning Light")));
		assertFalse(tunes.contains("Glass Hymn"));
	}

	@Test
	public void aListTheServerRefusesShowsItsMessageAndLeaves() throws Exception {
		login("241234567");
		// The editors withdraw "New Releases" after home has drawn it.
		catalogue("containers").remove("32");

		tap(views(shown().getView(), R.id.see_all).get(0));
		assertEquals("32", last("202", "id"));
		assertEquals("This list is not available", alert());
		ok();
		assertTrue(shown() instanceof HomeActivityNew);
	}

	@Test
	public void playlistAndGenrePagesFillTheQueueAndPlay() throws Exception {
		login("241234567");
		List<View> browse = views(shown().getView(), R.id.banner_btn_id);

		tap(browse.get(4));
		assertEquals("4002", last("25", "playlistid"));
		tap(shown().getView().findViewById(R.id.button_playall));
		assertEquals(Arrays.asList("Salt Wind", "Lantern Dance", "Red Earth Road", "Morning Prayer"), queue());
		assertEquals("Salt Wind", nowPlaying());

		back(main());
		tap(views(shown().getView(), R.id.banner_btn_id).get(0));
		assertEquals("5001", last("21", "genreid"));
		tapRow(R.id.songlist_id, 2);
		assertEquals("Lantern Dance", nowPlaying());
		assertEquals(Arrays.asList("Lantern Dance", "Salt Wind", "Red Earth Road", "Morning Prayer"), queue());
		tap(shown().getView().findViewById(R.id.button_playall));
		assertEquals("PlayAllPopUp", passed.get(passed.size() - 1));
	}

	@Test
	public void artistPageFromASearchResultFollowsAndUnfollows() throws Exception {
		login("241234567");
		search("nova");
		tap(shown().getView().findViewById(R.id.but_Artist));
		tap(item("Nova Tide"));
		assertEquals("3001", last("203", "artistid"));
		assertTrue(texts(shown().getView()).contains("Salt Wind"));

		TextView follow = (TextView) shown().getView().findViewById(R.id.txt_artist_follow);
		assertEquals("Follow", follow.getText().toString());
		tap(follow);
		assertEquals("follow", last("204", "etype"));
		assertEquals("Following", follow.getText().toString());
		tap(follow);
		assertEquals("unfollow", last("204", "etype"));
		assertEquals("Follow", follow.getText().toString());

		tap(shown().getView().findViewById(R.id.similar_content));
		assertTrue(texts(shown().getView()).containsAll(Arrays.asList("Kwesi Echo", "Lumen Choir")));
	}

	@Test
	public void aGuestWhoTapsFollowGetsTheLoginScreen() throws Exception {
		// A guest on Wi-Fi (no number from the mobile network) opens the app from a push naming the main screen.
		startAsGuest(BaseFragmentActivity.class);
		assertEquals("0", Config1.userId);

		tap(views(shown().getView(), R.id.image1).get(0));
		assertTrue(shown() instanceof NewArtistPage);
		tap(shown().getView().findViewById(R.id.txt_artist_follow));
		assertEquals("LoginActivity_New", passed.get(passed.size() - 1));
		assertTrue(server.requests("204").isEmpty());
	}

	@Test
	public void searchListsSongsAlbumsAndArtistsOrTheNoResultText() throws Exception {
		login("241234567");
		search("morning");
		assertEquals("tracks", last("9", "etype"));
		assertTrue(texts(shown().getView()).containsAll(Arrays.asList("Morning Light", "Morning Prayer")));

		tap(shown().getView().findViewById(R.id.but_Album));
		assertEquals("albums", last("9", "etype"));
		assertTrue(texts(shown().getView()).contains("Morning Light"));

		tap(shown().getView().findViewById(R.id.but_Artist));
		assertEquals("artists", last("9", "etype"));
		TextView none = (TextView) shown().getView().findViewById(R.id.textView_no_data_found);
		assertEquals(View.VISIBLE, none.getVisibility());
		assertEquals("No results for \"morning\"", none.getText().toString());
	}
}
