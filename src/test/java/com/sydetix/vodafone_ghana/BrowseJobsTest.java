package com.sydetix.vodafone_ghana;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import backend.BackendServer;
import host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J7 to J11 (issue 8): home, catalogue lists, song lists, artist page and follow, search. */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest extends AppRun {

	static final List<Activity> made = new ArrayList<>();

	@Before
	public void recordActivities() {
		record();
	}

	/** Records every activity the app builds, as the host's recents would show them. */
	static void record() {
		made.clear();
		onCreated(made::add);
	}

	/** Calls back with each activity the app builds from now on. */
	static void onCreated(Consumer<Activity> created) {
		((Application) RuntimeEnvironment.getApplication()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity a, Bundle b) { created.accept(a); }
			public void onActivityStarted(Activity a) {}
			public void onActivityResumed(Activity a) {}
			public void onActivityPaused(Activity a) {}
			public void onActivityStopped(Activity a) {}
			public void onActivitySaveInstanceState(Activity a, Bundle b) {}
			public void onActivityDestroyed(Activity a) {}
		});
	}

	static BaseFragmentActivity home() {
		BaseFragmentActivity home = null;
		for (Activity a : made) {
			home = a instanceof BaseFragmentActivity ? (BaseFragmentActivity) a : home;
		}
		return home;
	}

	static Fragment left() {
		return home().getSupportFragmentManager().findFragmentById(R.id.fragmentLeft);
	}

	/** The texts shown under root, in order. */
	static List<String> texts(View root) {
		List<String> l = new ArrayList<>();
		for (View v : views(root, 0)) {
			if (v instanceof TextView) {
				l.add(((TextView) v).getText().toString());
			}
		}
		return l;
	}

	/** The shown views under root with this id (0: all), in order. */
	static List<View> views(View root, int id) {
		List<View> l = new ArrayList<>();
		if (root.getVisibility() == View.VISIBLE) {
			if (id == 0 || root.getId() == id) {
				l.add(root);
			}
			for (int k = 0; root instanceof ViewGroup && k < ((ViewGroup) root).getChildCount(); k++) {
				l.addAll(views(((ViewGroup) root).getChildAt(k), id));
			}
		}
		return l;
	}

	/** The item (the text's parent) that shows this text. */
	static View item(String text) {
		for (View v : views(left().getView(), 0)) {
			if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
				return (View) v.getParent();
			}
		}
		throw new AssertionError("not shown: " + text);
	}

	void tap(View view) throws Exception {
		view.performClick();
		follow(home());
	}

	void tapRow(int listId, int position) throws Exception {
		AdapterView<?> list = (AdapterView<?>) left().getView().findViewById(listId);
		list.performItemClick(list.getChildAt(position), position, position);
		follow(home());
	}

	void drawer(int child) throws Exception {
		ExpandableListView drawer = (ExpandableListView) home().findViewById(R.id.drawer);
		drawer.performItemClick(null, drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, child)), 0);
		follow(home());
	}

	void search(String query) throws Exception {
		shadowOf(home()).clickMenuItem(R.id.action_search);
		View bar = MenuItemCompat.getActionView(home().mActionMode.getMenu().findItem(R.id.edt_mySearch));
		((SearchView) bar.findViewById(R.id.edt_search)).setQuery(query, true);
		follow(home());
	}

	BackendServer.Request last(String evt) {
		List<BackendServer.Request> l = server.requests(evt);
		return l.isEmpty() ? null : l.get(l.size() - 1);
	}

	static List<String> queue() {
		List<String> l = new ArrayList<>();
		for (Map<String, String> song : PlayerActivity.songsList) {
			l.add(song.get("title"));
		}
		return l;
	}

	static String playing() {
		return ((TextView) home().findViewById(R.id.txt_title_mini)).getText().toString();
	}

	@Test
	public void homeDrawsContainersAndBadgeOpensATileAndNextTimeDrawsItsCache() throws Exception {
		login("241234567");
		HomeActivityNew home = (HomeActivityNew) left();

		List<String> shown = texts(home.getView());
		assertTrue(shown.containsAll(Arrays.asList("Featured", "New Releases", "Top Artists", "Browse", "Hymns of Glass")));
		assertFalse(shown.contains("Recently Played"));
		assertEquals(12, views(home.getView(), R.id.banner_btn_id).size());
		assertEquals(5, RuntimeEnvironment.getApplication().getSharedPreferences("Setting", 0).getInt("playCounter", -1));
		// The bell carries a badge (three unread messages) instead of its plain icon.
		BitmapDrawable bell = (BitmapDrawable) home.mainMenu.findItem(R.id.action_notification).getIcon();
		assertFalse(shadowOf(bell.getBitmap()).getDescription().startsWith("Bitmap for resource"));

		tapRow(R.id.gridView1, 3);
		assertTrue(left() instanceof SongListFragment);
		assertEquals("2003", last("13").params().get("albumid"));
		assertTrue(texts(left().getView()).containsAll(Arrays.asList("Glass Hymn", "Morning Prayer")));

		// On the next start the backend goes away once the main screen is built: home shows its cached copy.
		onCreated(a -> {
			if (a instanceof BaseFragmentActivity) {
				server.stop();
			}
		});
		start();
		assertTrue(texts(left().getView()).containsAll(Arrays.asList("Featured", "New Releases", "Top Artists", "Browse", "Glass Hymn")));
	}

	@Test
	public void catalogueListsFromSeeAllAndTheDrawerOpenTheirItems() throws Exception {
		login("241234567");

		tap(views(left().getView(), R.id.see_all).get(0));
		assertEquals("32", last("202").params().get("id"));
		assertTrue(texts(left().getView()).containsAll(Arrays.asList("Salt Wind", "Morning Light", "Glass Hymn", "Hymns of Glass")));
		tap(item("Hymns of Glass"));
		assertEquals("2003", last("13").params().get("albumid"));
		assertTrue(texts(left().getView()).contains("Morning Prayer"));

		drawer(0);
		assertEquals("artist", last("205").params().get("etype"));
		assertEquals("31", last("205").params().get("limit"));
		assertTrue(texts(left().getView()).containsAll(Arrays.asList("Nova Tide", "Kwesi Echo", "Lumen Choir")));
		// A page shorter than the 31 asked for has no next page: scrolling to its end asks for none.
		AbsListView list = (AbsListView) left().getView().findViewById(R.id.listView1);
		Field listener = AbsListView.class.getDeclaredField("mOnScrollListener");
		listener.setAccessible(true);
		((AbsListView.OnScrollListener) listener.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		follow(home());
		assertEquals(1, server.requests("205").size());
		tap(item("Lumen Choir"));
		assertTrue(left() instanceof NewArtistPage);
		assertEquals("3003", last("203").params().get("artistid"));

		drawer(5);
		assertEquals("crbt", last("205").params().get("etype"));
		List<String> tunes = texts(left().getView());
		assertTrue(tunes.containsAll(Arrays.asList("Salt Wind", "Morning Light")));
		assertFalse(tunes.contains("Glass Hymn"));
	}

	@Test
	public void playlistAndGenrePagesFillTheQueueAndPlay() throws Exception {
		login("241234567");
		List<View> browse = views(left().getView(), R.id.banner_btn_id);

		tap(browse.get(4));
		assertEquals("4002", last("25").params().get("playlistid"));
		tap(left().getView().findViewById(R.id.button_playall));
		assertEquals(Arrays.asList("Salt Wind", "Lantern Dance", "Red Earth Road", "Morning Prayer"), queue());
		assertEquals("Salt Wind", playing());

		home().onBackPressed();
		follow(home());
		tap(views(left().getView(), R.id.banner_btn_id).get(0));
		assertEquals("5001", last("21").params().get("genreid"));
		tapRow(R.id.songlist_id, 2);
		assertEquals("Lantern Dance", playing());
		assertEquals(Arrays.asList("Lantern Dance", "Salt Wind", "Red Earth Road", "Morning Prayer"), queue());
		tap(left().getView().findViewById(R.id.button_playall));
		assertEquals("PlayAllPopUp", passed.get(passed.size() - 1));
	}

	@Test
	public void artistPageFromASearchResultFollowsAndUnfollows() throws Exception {
		login("241234567");
		search("nova");
		tap(left().getView().findViewById(R.id.but_Artist));
		tap(item("Nova Tide"));
		assertEquals("3001", last("203").params().get("artistid"));
		assertTrue(texts(left().getView()).contains("Salt Wind"));

		TextView follow = (TextView) left().getView().findViewById(R.id.txt_artist_follow);
		assertEquals("Follow", follow.getText().toString());
		tap(follow);
		assertEquals("follow", last("204").params().get("etype"));
		assertEquals("Following", follow.getText().toString());
		tap(follow);
		assertEquals("unfollow", last("204").params().get("etype"));
		assertEquals("Follow", follow.getText().toString());

		tap(left().getView().findViewById(R.id.similar_content));
		assertTrue(texts(left().getView()).containsAll(Arrays.asList("Kwesi Echo", "Lumen Choir")));
	}

	@Test
	public void aGuestWhoTapsFollowGetsTheLoginScreen() throws Exception {
		// A guest on Wi-Fi (no number from the mobile network) opens the app from a push naming the main screen.
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		Intent push = new Intent().putExtra("isNotification", true).putExtra("screen", BaseFragmentActivity.class.getName());
		passed.add("SplashActivity");
		follow(AppHost.launch(SplashActivity.class, push));
		assertEquals("0", Config1.userId);

		tap(views(left().getView(), R.id.image1).get(0));
		assertTrue(left() instanceof NewArtistPage);
		tap(left().getView().findViewById(R.id.txt_artist_follow));
		assertEquals("LoginActivity_New", passed.get(passed.size() - 1));
		assertTrue(server.requests("204").isEmpty());
	}

	@Test
	public void searchListsSongsAlbumsAndArtistsOrTheNoResultText() throws Exception {
		login("241234567");
		search("morning");
		assertEquals("tracks", last("9").params().get("etype"));
		assertTrue(texts(left().getView()).containsAll(Arrays.asList("Morning Light", "Morning Prayer")));

		tap(left().getView().findViewById(R.id.but_Album));
		assertEquals("albums", last("9").params().get("etype"));
		assertTrue(texts(left().getView()).contains("Morning Light"));

		tap(left().getView().findViewById(R.id.but_Artist));
		assertEquals("artists", last("9").params().get("etype"));
		TextView none = (TextView) left().getView().findViewById(R.id.textView_no_data_found);
		assertEquals(View.VISIBLE, none.getVisibility());
		assertEquals("No results for \"morning\"", none.getText().toString());
	}
}
