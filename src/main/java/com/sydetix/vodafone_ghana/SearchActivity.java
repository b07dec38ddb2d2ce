/*
 * Shows a search screen with three tabs (songs, albums, artists) inside a fragment, with the
 * search box placed in an action mode on the support action bar. Each tab has its own result list,
 * adapter, paging offset and last-loaded query. The shared field id picks the active tab, and
 * getResult sends the request for that tab through searchBySong, searchAlbum or searchArtist. Each
 * request asks for 31 items at the tab's offset, appends at most 30, and treats a 31st item only
 * as a sign that another page exists. Scroll listeners call isScrollCompleted, which moves the
 * offset forward by 30 and requests the next page. Responses whose query no longer equals toSearch
 * are dropped.
 */
package com.sydetix.vodafone_ghana;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sydetix.vodafone_ghana.Volley.VolleyCallback;
import com.sydetix.vodafone_ghana.Volley.VolleyRequest;
import com.sydetix.vodafone_ghana.adapter.AlbumCustomList;
import com.sydetix.vodafone_ghana.adapter.ArtistCustomList;
import com.sydetix.vodafone_ghana.adapter.CustomSongList;
import com.sydetix.vodafone_ghana.adengin.AdsViewEngin;
import com.sydetix.vodafone_ghana.network.Network;
import com.sydetix.vodafone_ghana.util.AlertBoxUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends Fragment {

	/**
	 * Used in onCreateView to start the search action mode.
	 */
	ActionBar actionBar;
	/**
	 * Assigned in onCreateActionMode; finished when the view is destroyed or when the back button
	 * inside the search bar is pressed.
	 */
	ActionMode actionmode;
	/**
	 * Last scroll state reported by whichever list scrolled; isScrollCompleted only requests a
	 * page when this is SCROLL_STATE_IDLE.
	 */
	int currentScrollState;
	/**
	 * isLoading stops a second scroll-triggered page request until the current one ends;
	 * isLoadMore marks a follow-up page so the progress bar stays hidden. Both are reset on
	 * success, on failure and when a stale response is dropped.
	 */
	boolean isLoadMore, isLoading;
	ImageView line1, line2, line3, brown_background;
	ProgressBar progress;
	RelativeLayout rel_ads;
	TextView no_data_found;
	/**
	 * Per-tab offsets sent as the start parameter, moved in steps of 30; the last* values hold the
	 * row to reselect after a page is appended, so the list does not jump back to the top.
	 */
	int startingSong = 0, startingAlbum = 0, startingArtist = 0, lastSong = 0,
			lastAlbum = 0, lastArtist = 0;
	/**
	 * Tab buttons; setButtonState highlights the one that matches id.
	 */
	Button butSongs, butAlbum, butArtist;
	/**
	 * Set when the last response for that tab held 31 items, meaning another page can be
	 * requested.
	 */
	Boolean isMoreSong = false, isMoreArtist = false, isMoreAlbum = false;
	/**
	 * Shared by the scroll listeners of all three lists, so these hold the values from whichever
	 * list scrolled last.
	 */
	int currentFirstVisibleItem = 0, currentVisibleItemCount = 0;
	String rid = "";
	int start = 0;
	/**
	 * Assigned in onCreateActionMode; the tab buttons read the query from it.
	 */
	SearchView mSearchView;
	/**
	 * The current query. Each callback compares the query it was sent with against this field and
	 * ignores the response if they differ.
	 */
	String toSearch = "";

	Context mContext;

	// ListView
	private ListView listAlbum, listArtist, listSong;
	/**
	 * Each adapter receives the matching result list, and the search callbacks reassign
	 * songArraylist to that list before notifying.
	 */
	CustomSongList mCustomSongListAdapter_song;
	AlbumCustomList mCustomListAdapter_album;
	ArtistCustomList mCustomListAdapter_artist;

	/**
	 * Subscription type at the time the banner was last loaded; onResume reloads the banner when
	 * Config1.subscriptionUserType differs from it.
	 */
	String lastUserType = "0";
	boolean isAdLoading = false;

	// ArrayList


	private ArrayList<JSONObject> searchResultArtist = new ArrayList<JSONObject>();

	/**
	 * Results gathered per tab. Each page appends to its list, and a list is cleared only when its
	 * tab searches a new query. onResume also reads the song list by index.
	 */
	private ArrayList<JSONObject> searchResultAlbum = new ArrayList<JSONObject>();
	private ArrayList<JSONObject> searchResultSong = new ArrayList<JSONObject>();
	/**
	 * Active tab: 0 songs, 1 albums, 2 artists. It selects the request in getResult, the paging
	 * rule in isScrollCompleted and the list shown in onCreateView.
	 */
	int id = 0;
	/**
	 * Query each tab last loaded with code 0. A tab click or submit with the same query reuses the
	 * kept list and sends no request.
	 */
	String lastArtistSearchString = "", lastAlbumSearchString = "",
			lastSongSearchString = "";



	/**
	 * Puts f in the left pane and adds the transaction to the back stack, so Back returns to this
	 * search screen. Config1.isSongback is set before the commit.
	 */
	void changeFragment(Fragment f) {
		Config1.isSongback = true;
		FragmentTransaction backStateName = getActivity()
				.getSupportFragmentManager().beginTransaction();
		backStateName.replace(R.id.fragmentLeft, f);
		backStateName.addToBackStack(null);

		backStateName.commit();
	}

	/**
	 * Passed to the album and song adapters.
	 */
	private Handler mHandler = new Handler();
	Boolean isAgainSearch = false;



	/**
	 * Hides the soft keyboard when the screen is left. Each step checks for null because the input
	 * service, the focused view or its window token may be missing.
	 */
	@Override
	public void onPause() {
		super.onPause();
		InputMethodManager inputManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputManager != null) {
			View view = getActivity().getCurrentFocus();
			if (view != null) {
				IBinder ib = view.getWindowToken();
				if (ib != null) {
					inputManager.hideSoftInputFromWindow(ib, 0);
				}
			}
		}

	}

	/**
	 * Reads the query from the Search_text argument, or uses an empty string when there are no
	 * arguments. If the stored OCID or version in Config1 is empty, it is filled in first.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Config1.customTimeforTheme(true, getActivity());
		if (Config1.OCID.equals("") || Config1.myVersion.equals("")) {
			Config1.setInformation(getActivity());
		}
		Bundle args = getArguments();
		String Search = "";
		if (args != null) {
			if (args.containsKey("Search_text"))
				Search = args.getString("Search_text");
		}
		mContext = getActivity();
		toSearch = Search;

		Map<String, String> map = new HashMap<String, String>();
		map.put("SearchKeyword", toSearch);
	}

	@Override
	public void onDestroyView() {
		// Clears the flag that onCreateView sets to true.
		Config1.isSearch = false;
		// Closes the search bar in the action bar so it does not stay up after this view is gone.
		actionmode.finish();
		super.onDestroyView();
	}

	/**
	 * Inflates the layout, starts the search action mode, runs the first search if no tab holds
	 * this query yet, binds the three lists to their adapters and listeners, and loads the ad
	 * banner.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.search_list, container, false);

		Config1.sendGoogleAnalyticScreenName(getActivity(),
				Config1.ayc_prifix + "Search");

		actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
		// The callback's onCreateActionMode assigns actionmode and mSearchView, which the tab
		// buttons and onDestroyView use later.
		actionBar.startActionMode(mSearchActionModeCallback);
		Config1.isSearch = true;
		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.layout);


		RelativeLayout mainLayout = (RelativeLayout) view
				.findViewById(R.id.mainLayout);
		mainLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Consume touches so they don't reach views underneath
				return true;
			}
		});
		progress = (ProgressBar) view.findViewById(R.id.progressBar1);

		// Hides any keyboard left open by the previous screen.
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getApplicationContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView()
				.getWindowToken(), 0);

		// Requests only when no tab has loaded this query yet. Example: once the songs tab has
		// loaded "abc", a recreated view with toSearch "abc" reuses the kept lists and sends
		// nothing.
		if (!lastSongSearchString.equals(toSearch)
				&& !lastAlbumSearchString.equals(toSearch)
				&& !lastArtistSearchString.equals(toSearch)) {
			// Uses the offline flag in Config1 rather than checking the connection the way the tab
			// buttons do.
			if (!Config1.is_nonetwork_offline)
				getResult(toSearch);
			else
				new AlertBoxUtil().messageAlert(
						getActivity(),
						getResources().getString(R.string.network_title),
						getResources().getString(R.string.network_message));
		}
		no_data_found = (TextView) view
				.findViewById(R.id.textView_no_data_found);
		rel_ads = (RelativeLayout) view.findViewById(R.id.rel_ads);



		listAlbum = (ListView) view.findViewById(R.id.list_favourite);
		listArtist = (ListView) view.findViewById(R.id.list_favourite2);
		listSong = (ListView) view.findViewById(R.id.list_favourite1);

		brown_background = (ImageView) view
				.findViewById(R.id.brown_background);
		brown_background.setVisibility(View.VISIBLE);

		// Passes the tapped track to Config1.insertData with "Player", logs an analytics event
		// with the query and title, and then has the player fragment in the right pane reload its
		// songs and play index 0.
		listSong.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Config1.insertData(getActivity(),
						searchResultSong.get(position), "Player", "0");
				try {
					Config1.sendGoogleAnalyticEvent(
							getActivity(),
							Config1.ayc_prifix + "Search",
							"Play",
							toSearch + " - "
									+ searchResultSong.get(position)
											.get("title"), -1);
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Set before playback starts, so the player can tell the song was started by a
				// normal tap.
				Config1.isNormalPlayPress = true;

				PlayerActivity mPlayerFragment = (PlayerActivity) getActivity()
						.getSupportFragmentManager().findFragmentById(
								R.id.fragmentRight);

				mPlayerFragment.addSong();
				mPlayerFragment.playSong(0);

			}
		});

		
		

		// Adapters are built on the field lists, so appending to those lists and calling
		// notifyDataSetChanged is enough to refresh them.
		mCustomListAdapter_artist = new ArtistCustomList(mContext,
				searchResultArtist, toSearch);
		listArtist.setAdapter(mCustomListAdapter_artist);

		mCustomListAdapter_album = new AlbumCustomList(mContext, mHandler,
				searchResultAlbum, listAlbum, toSearch);
		listAlbum.setAdapter(mCustomListAdapter_album);

		mCustomSongListAdapter_song = new CustomSongList(mContext, mHandler,
				searchResultSong, listSong, 1, false);
		listSong.setAdapter(mCustomSongListAdapter_song);

		// All three listeners write the same shared fields; isScrollCompleted then compares them
		// with the list of the active tab, so only that tab's paging rule applies.
		listAlbum.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				currentFirstVisibleItem = firstVisibleItem;
				currentVisibleItemCount = visibleItemCount;
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				currentScrollState = scrollState;
				isScrollCompleted();

			}

		});
		listSong.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				currentFirstVisibleItem = firstVisibleItem;
				currentVisibleItemCount = visibleItemCount;
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				currentScrollState = scrollState;
				isScrollCompleted();
			}

		});
		listArtist.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				currentFirstVisibleItem = firstVisibleItem;
				currentVisibleItemCount = visibleItemCount;
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				currentScrollState = scrollState;
				isScrollCompleted();
			}

		});

		butSongs = (Button) view.findViewById(R.id.but_Songs);
		butAlbum = (Button) view.findViewById(R.id.but_Album);
		butArtist = (Button) view.findViewById(R.id.but_Artist);

		line1 = (ImageView) view.findViewById(R.id.line1);
		line2 = (ImageView) view.findViewById(R.id.line2);
		line3 = (ImageView) view.findViewById(R.id.line3);

		// Each tab button sets id, reads the current query from the search view, and either
		// restarts that tab from offset 0 or, when the tab already holds this query, only shows or
		// hides the empty message for the kept list. The songs tab shows the brown background; the
		// other two hide it.
		butSongs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Network.HaveNetworkConnection(getActivity())) {
					brown = false;
					brown_background.setVisibility(View.VISIBLE);
					// id must be set before getResult, which dispatches on it.
					id = 0;
					toSearch = mSearchView.getQuery().toString();
					if (!lastSongSearchString.equals(toSearch)) {
						searchResultSong.clear();
						startingSong = 0;
						getResult(toSearch);
					} else {

						if (searchResultSong.size() > 0) {
							no_data_found.setVisibility(View.GONE);
						} else
							no_data_found.setVisibility(View.VISIBLE);

					}
					// Only the selected tab's list stays visible.
					listSong.setVisibility(View.VISIBLE);
					listAlbum.setVisibility(View.GONE);
					listArtist.setVisibility(View.GONE);

					setButtonState(id);
				} else
					new AlertBoxUtil()
							.messageAlert(
									getActivity(),
									getResources().getString(
											R.string.network_title),
									getResources().getString(
											R.string.network_message));
			}
		});
		butAlbum.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Network.HaveNetworkConnection(getActivity())) {
					brown = true;
					brown_background.setVisibility(View.GONE);
					id = 1;
					toSearch = mSearchView.getQuery().toString();

					if (!lastAlbumSearchString.equals(toSearch)) {
						searchResultAlbum.clear();
						startingAlbum = 0;
						getResult(toSearch);
					} else {

						if (searchResultAlbum.size() > 0) {
							no_data_found.setVisibility(View.GONE);
						} else
							no_data_found.setVisibility(View.VISIBLE);
					}

					listAlbum.setVisibility(View.VISIBLE);
					listArtist.setVisibility(View.GONE);
					listSong.setVisibility(View.GONE);

					setButtonState(id);
				} else
					new AlertBoxUtil()
							.messageAlert(
									getActivity(),
									getResources().getString(
											R.string.network_title),
									getResources().getString(
											R.string.network_message));
			}
		});
		butArtist.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Network.HaveNetworkConnection(getActivity())) {
					brown = true;
					brown_background.setVisibility(View.GONE);
					id = 2;
					toSearch = mSearchView.getQuery().toString();

					if (!lastArtistSearchString.equals(toSearch)) {
						searchResultArtist.clear();
						startingArtist = 0;
						getResult(toSearch);
					} else {

						if (searchResultArtist.size() > 0) {
							no_data_found.setVisibility(View.GONE);
						} else
							no_data_found.setVisibility(View.VISIBLE);

					}
					listArtist.setVisibility(View.VISIBLE);
					listAlbum.setVisibility(View.GONE);
					listSong.setVisibility(View.GONE);

					setButtonState(id);
				} else
					new AlertBoxUtil()
							.messageAlert(
									getActivity(),
									getResources().getString(
											R.string.network_title),
									getResources().getString(
											R.string.network_message));
			}
		});

		// Shows the list of the tab that was active before the view was recreated, since id keeps
		// its value.
		switch (id) {
		case 0:
			listSong.setVisibility(View.VISIBLE);
			setButtonState(id);
			no_data_found.setVisibility(View.GONE);
			break;
		case 1:
			listAlbum.setVisibility(View.VISIBLE);
			setButtonState(id);
			no_data_found.setVisibility(View.GONE);
			break;
		case 2:
			listArtist.setVisibility(View.VISIBLE);
			setButtonState(id);
			no_data_found.setVisibility(View.GONE);
			break;

		}

		// Loads the banner when the remembered user type equals the current subscription type or
		// is "1"; onResume handles the case where the type has changed.
		if (lastUserType.equals(Config1.subscriptionUserType)
				|| lastUserType.equals("1")) {
			AdsViewEngin adsView = new AdsViewEngin(getActivity());
			adsView.GetBanner(getActivity(), "SEARCH", rel_ads);
		}
		return view;
	}

	/**
	 * Shows the selected tab's label in full white, the other two in white at about half opacity
	 * (#80FFFFFF), and only the selected tab's underline.
	 */
	void setButtonState(int id)

	{
		line1.setVisibility(View.INVISIBLE);
		line2.setVisibility(View.INVISIBLE);
		line3.setVisibility(View.INVISIBLE);
		switch (id) {
		case 0:

			butSongs.setTextColor(Color.parseColor("#FFFFFF"));
			butAlbum.setTextColor(Color.parseColor("#80FFFFFF"));
			butArtist.setTextColor(Color.parseColor("#80FFFFFF"));
			line1.setVisibility(View.VISIBLE);

			break;
		case 1:

			butSongs.setTextColor(Color.parseColor("#80FFFFFF"));
			butAlbum.setTextColor(Color.parseColor("#FFFFFF"));
			butArtist.setTextColor(Color.parseColor("#80FFFFFF"));
			line2.setVisibility(View.VISIBLE);

			break;
		case 2:

			butSongs.setTextColor(Color.parseColor("#80FFFFFF"));
			butAlbum.setTextColor(Color.parseColor("#80FFFFFF"));
			butArtist.setTextColor(Color.parseColor("#FFFFFF"));
			line3.setVisibility(View.VISIBLE);

			break;

		}
	}

	/**
	 * Requests one page of tracks from offset starting with a limit of 31. Example: start 0
	 * returns 31 items, so 30 are added and isMoreSong becomes true; the next scroll sends start
	 * 30.
	 */
	public void searchBySong(final Context ctx, final int starting,
			final String searchTextString) {
		// The full progress bar appears only for a first page, not for scroll loads.
		if (!isLoadMore)
			progress.setVisibility(View.VISIBLE);

		Map<String, String> postParam = CreateRequestClass
				.CreateMapRequest("9");
		postParam.put("etype", "tracks");
		postParam.put("search", searchTextString);
		postParam.put("iformat", "jpg");
		postParam.put("size", Config1.size);
		postParam.put("network", Config1.NetworkType);
		postParam.put("utype", "rtsp");
		postParam.put("aformat", "m4a");
		postParam.put("quality", Config1.quality);
		postParam.put("start", starting + "");
		postParam.put("limit", "31");

		VolleyRequest.RequestJsonToServer(ctx, postParam, "searchBySong",
				new VolleyCallback() {

					@Override
					public void onSuccess(JSONObject jObj) {

						// A response for an older query is ignored, but the flags are cleared so
						// paging can continue for the current query.
						if (!searchTextString.equals(toSearch)) {
							isLoading = false;
							isLoadMore = false;
							return;
						}
						try {
							if (!isLoadMore)
								progress.setVisibility(View.GONE);

							int code = jObj.getInt("code");
							if (code == 0) {
								lastSongSearchString = searchTextString;
								// Marks where the new items begin so the list can be placed there
								// after appending. It is 0 when no rows were visible, and then
								// setSelection is skipped.
								lastSong = searchResultSong.size();
								if (currentVisibleItemCount == 0)
									lastSong = 0;
								// The analytics event is sent only for the first page of a query.
								if (startingSong == 0)
									Config1.sendGoogleAnalyticEvent(
											getActivity(),
											Config1.ayc_prifix + "Search",
											"Search_Song", toSearch, -1);

								JSONArray tracks = jObj.getJSONArray("tracks");
								int n = tracks.length();
								isMoreSong = false;
								// One extra item beyond the page size signals more results
								if (n == 31) {
									isMoreSong = true;
									n = n - 1;
								}

								// n is at most 30 here, so the extra marker item is never shown.
								for (int j = 0; j < n; j++) {
									JSONObject object = tracks.getJSONObject(j);
									searchResultSong.add(object);
								}
								if (no_data_found != null)
									no_data_found.setVisibility(View.GONE);
								mCustomSongListAdapter_song.songArraylist = searchResultSong;

								// Keeps the view near the rows the user had reached instead of
								// returning to the top.
								if (lastSong > 0)
									listSong.setSelection(lastSong);

								mCustomSongListAdapter_song
										.notifyDataSetChanged();

							} else {

								// A non-zero code clears the list and shows the error only when
								// nothing is listed yet; on a later page the existing results stay
								// as they are.
								if (searchResultSong.size() == 0) {
									mCustomSongListAdapter_song.songArraylist
											.clear();
									mCustomSongListAdapter_song
											.notifyDataSetChanged();
									showErrorMsg(jObj, true);
								}
							}
							// Reached only when no exception was thrown above.
							isLoading = false;
							isLoadMore = false;

						} catch (JSONException jsonException) {
						} catch (IllegalStateException ex) {

						} catch (Exception ex) {

						}

					}

					@Override
					public void onFailure(VolleyError error) {
						// Undoes the step made by isScrollCompleted so the same page can be
						// requested again, but only if the offset has not moved since. Example:
						// startingSong went from 30 to 60 and the request failed, so it returns to
						// 30.
						if (starting > 0 && startingSong == starting)
							startingSong = starting - 30;
						isLoading = false;
						isLoadMore = false;
						// The fragment may be detached by the time the response arrives.
						if (getActivity() != null) {
							progress.setVisibility(View.GONE);
							if (searchResultSong.size() == 0)
								Config1.showJsonError(getActivity(), error,
										false);
						}
					}
				});
	}

	/**
	 * Same paging protocol as searchBySong, for artists, reading the "artist" array of the
	 * response.
	 */
	public void searchArtist(final Context ctx, final int starting,
			final String searchTextString) {
		if (!isLoadMore)
			progress.setVisibility(View.VISIBLE);

		Map<String, String> postParam = CreateRequestClass
				.CreateMapRequest("9");
		postParam.put("etype", "artists");
		postParam.put("search", searchTextString);
		postParam.put("iformat", "jpg");
		postParam.put("size", Config1.size);
		postParam.put("network", Config1.NetworkType);
		postParam.put("utype", "rtsp");
		postParam.put("aformat", "m4a");
		postParam.put("quality", Config1.quality);
		postParam.put("start", starting + "");
		postParam.put("limit", "31");

		VolleyRequest.RequestJsonToServer(ctx, postParam, "searchArtist",
				new VolleyCallback() {

					@Override
					public void onSuccess(JSONObject jObj) {

						if (!searchTextString.equals(toSearch)) {
							isLoading = false;
							isLoadMore = false;
							return;
						}
						if (!isLoadMore)
							progress.setVisibility(View.GONE);

						try {
							int code = jObj.getInt("code");
							if (code == 0) {
								lastArtistSearchString = searchTextString;
								// Targets the row one screen above the end of the old list.
								// Example: 30 artists and 10 visible rows give selection 20, so
								// rows 20 to 29 stay in view after the append.
								lastArtist = searchResultArtist.size()
										- currentVisibleItemCount;
								if (startingArtist == 0)
									Config1.sendGoogleAnalyticEvent(
											getActivity(),
											Config1.ayc_prifix + "Search",
											"Search_Artist", toSearch, -1);
								JSONArray artist = jObj.getJSONArray("artist");

								int n = artist.length();
								isMoreArtist = false;
								// A 31st item only signals that more results exist; it is not
								// added.
								if (n == 31) {
									isMoreArtist = true;
									n = n - 1;
								}
								for (int j = 0; j < n; j++) {
									JSONObject object = artist.getJSONObject(j);

									searchResultArtist.add(object);
								}

								if (no_data_found != null)
									no_data_found.setVisibility(View.GONE);
								mCustomListAdapter_artist.songArraylist = searchResultArtist;

								if (lastArtist > 0)
									listArtist.setSelection(lastArtist);
								mCustomListAdapter_artist.notifyDataSetChanged();

							} else {

								// The error goes to showErrorMsg with false, so inline text is
								// black.
								if (searchResultArtist.size() == 0) {
									mCustomListAdapter_artist.songArraylist
											.clear();
									mCustomListAdapter_artist
											.notifyDataSetChanged();
									showErrorMsg(jObj, false);
								}
							}
							isLoading = false;
							isLoadMore = false;
						} catch (JSONException jsonException) {
						} catch (IllegalStateException ex) {

						} catch (Exception ex) {

						}

					}

					@Override
					public void onFailure(VolleyError error) {
						// Returns the offset to the previous page when this request's step is
						// still the current one.
						if (starting > 0 && startingArtist == starting)
							startingArtist = starting - 30;
						isLoading = false;
						isLoadMore = false;
						if (getActivity() != null) {
							progress.setVisibility(View.GONE);
							if (searchResultArtist.size() == 0)
								Config1.showJsonError(getActivity(), error,
										false);
						}
					}
				});
	}

	/**
	 * Same paging protocol as searchBySong, for albums, reading the "album" array of the response.
	 */
	public void searchAlbum(final Context ctx, final int starting,
			final String searchTextString) {
		if (!isLoadMore)
			progress.setVisibility(View.VISIBLE);

		Map<String, String> postParam = CreateRequestClass
				.CreateMapRequest("9");
		postParam.put("etype", "albums");
		postParam.put("search", searchTextString);
		postParam.put("iformat", "jpg");
		postParam.put("size", Config1.size);
		postParam.put("network", Config1.NetworkType);
		postParam.put("utype", "rtsp");
		postParam.put("aformat", "m4a");
		postParam.put("quality", Config1.quality);
		postParam.put("start", starting + "");
		postParam.put("limit", "31");

		VolleyRequest.RequestJsonToServer(ctx, postParam, "searchAlbum",
				new VolleyCallback() {

					@Override
					public void onSuccess(JSONObject jObj) {
						if (!searchTextString.equals(toSearch)) {
							isLoading = false;
							isLoadMore = false;
							return;
						}
						try {
							if (!isLoadMore)
								progress.setVisibility(View.GONE);

							int code = jObj.getInt("code");
							if (code == 0) {
								lastAlbumSearchString = searchTextString;
								// Same placement rule as for artists: the old size minus the
								// number of visible rows.
								lastAlbum = searchResultAlbum.size()
										- currentVisibleItemCount;
								if (startingAlbum == 0)
									Config1.sendGoogleAnalyticEvent(
											getActivity(),
											Config1.ayc_prifix + "Search",
											"Search_Album", toSearch, -1);
								JSONArray album = jObj.getJSONArray("album");
								int n = album.length();
								isMoreAlbum = false;
								// Full page of 31 means more albums; only 30 are kept.
								if (n == 31) {
									isMoreAlbum = true;
									n = n - 1;
								}
								for (int j = 0; j < n; j++) {
									JSONObject object = album.getJSONObject(j);
									searchResultAlbum.add(object);
								}
								if (no_data_found != null)
									no_data_found.setVisibility(View.GONE);
								mCustomListAdapter_album.songArraylist = searchResultAlbum;

								if (lastAlbum > 0)
									listAlbum.setSelection(lastAlbum);
								mCustomListAdapter_album.notifyDataSetChanged();
							} else {

								// Errors show only while the album list is empty.
								if (searchResultAlbum.size() == 0) {

									mCustomListAdapter_album.songArraylist
											.clear();
									mCustomListAdapter_album
											.notifyDataSetChanged();
									showErrorMsg(jObj, false);
								}
							}
							isLoading = false;
							isLoadMore = false;

						} catch (JSONException jsonException) {

						} catch (IllegalStateException ex) {

						} catch (Exception ex) {

						}

					}

					@Override
					public void onFailure(VolleyError error) {
						// Returns the offset to the previous page, as in the other two searches.
						if (starting > 0 && startingAlbum == starting)
							startingAlbum = starting - 30;
						isLoading = false;
						isLoadMore = false;
						if (getActivity() != null) {
							progress.setVisibility(View.GONE);
							if (searchResultAlbum.size() == 0)
								Config1.showJsonError(getActivity(), error,
										false);
						}
					}
				});
	}

	/**
	 * Dispatches on id using that tab's current offset. Callers set id and reset or advance the
	 * offset before calling.
	 */
	void getResult(String searchTextString) {
		switch (id) {
		case 0:
			searchBySong(getActivity(), startingSong, searchTextString);
			break;
		case 1:
			searchAlbum(getActivity(), startingAlbum, searchTextString);
			break;
		case 2:
			searchArtist(getActivity(), startingArtist, searchTextString);
			break;
		}
	}

	/**
	 * Codes 111, 112 and 113 are shown inline in the empty-result text: white on the songs tab,
	 * where the brown background is visible, and black otherwise. Any other code opens a
	 * confirmation dialog with the server message, which is released when tapped.
	 */
	void showErrorMsg(JSONObject temp, final boolean issonglist) {
		try {
			// getString also returns numeric codes as text, so the comparisons below work whether
			// the code is a number or a string.
			String code = temp.getString("code");
			if (code.equals("111") || code.equals("112") || code.equals("113")) {
				if (no_data_found != null) {
					no_data_found.setText(temp.getString("message"));
					no_data_found.setVisibility(View.VISIBLE);
					if (issonglist)
						no_data_found.setTextColor(Color.WHITE);
					else
						no_data_found.setTextColor(Color.BLACK);
				}
			} else {
				if (getActivity() != null) {
					final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
					alertBoxUtil.confirmationAlert(getActivity(), "", ""
							+ temp.get("message"), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							alertBoxUtil.release();
						}
					});
				}
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
	}

	/**
	 * Builds the search bar from menu main1. It stores the mode in actionmode, fills the search
	 * view with toSearch, forces the keyboard on focus, and on submit restarts only the active
	 * tab's search when the query differs from the one that tab last loaded.
	 */
	private ActionMode.Callback mSearchActionModeCallback = new ActionMode.Callback() {
		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			actionmode = mode;
			MenuInflater inflater = mode.getMenuInflater();
			inflater.inflate(R.menu.main1, menu);
			final RelativeLayout menu_edtsearch = (RelativeLayout) MenuItemCompat
					.getActionView(menu.findItem(R.id.edt_mySearch));

			mSearchView = (SearchView) menu_edtsearch
					.findViewById(R.id.edt_search);
			mSearchView.setIconifiedByDefault(false);
			mSearchView.setQuery(toSearch, true);
			mSearchView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// Open keyboard
					if (hasFocus) {
						InputMethodManager imm = (InputMethodManager) getActivity()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						// SHOW_FORCED keeps the keyboard open even though the fragment hides it
						// elsewhere.
						imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
					}

				}
			});
			mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

				@Override
				public boolean onQueryTextSubmit(String query) {

					// Updated before the comparison, so in-flight responses for the old query are
					// dropped.
					toSearch = query;
					InputMethodManager imm = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);

					if (imm != null) {
						View view = getActivity().getCurrentFocus();

						if (view != null) {
							IBinder ib = view.getWindowToken();
							if (ib != null) {
								imm.hideSoftInputFromWindow(ib, 0);
							}
						}

					}

					// Only the active tab searches now; the other tabs load the new query when
					// clicked, because their last-loaded strings no longer match.
					switch (id) {
					case 0:

						if (!lastSongSearchString.equals(toSearch)) {
							searchResultSong.clear();
							startingSong = 0;
							getResult(toSearch);
						}

						break;
					case 1:
						if (!lastAlbumSearchString.equals(toSearch)) {
							searchResultAlbum.clear();
							startingAlbum = 0;
							getResult(toSearch);
						}

						break;
					case 2:
						if (!lastArtistSearchString.equals(toSearch)) {
							searchResultArtist.clear();
							startingArtist = 0;
							getResult(toSearch);
						}
						break;

					}

					// Returning false lets the SearchView carry out its default submit handling as
					// well.
					return false;
				}

				@Override
				public boolean onQueryTextChange(String newText) {
					return false;
				}
			});

			// Back button inside the search bar: goes back through the activity and closes the
			// action mode.
			ImageButton cancel = (ImageButton) menu_edtsearch
					.findViewById(R.id.imageButton_back);
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (getActivity() != null)
						getActivity().onBackPressed();
					Config1.isSearch = false;
					actionmode.finish();
				}
			});
			return true; // Return true to display menu
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			// Returning false means the menu was not changed.
			return false;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			return false;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {

		}

	};

	/**
	 * Keeps the brown background hidden for the album and artist tabs, reloads the banner when the
	 * subscription type has changed, and opens an artist page when Config1.gotoArtist_indexid
	 * points at a song row.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (brown)
			brown_background.setVisibility(View.GONE);

		// An empty statement marks the "type unchanged" branch; only a changed type reaches the
		// else block.
		if (lastUserType.equals(Config1.subscriptionUserType))
			;
		else {

			lastUserType = Config1.subscriptionUserType;

			AdsViewEngin adsView = new AdsViewEngin(getActivity());
			adsView.GetBanner(getActivity(), "SEARCH", rel_ads);
		}

		// The index refers to searchResultSong. It is reset to -1 only after all three fields have
		// been read, just before navigating, so the artist page opens once.
		if (Config1.gotoArtist_indexid != -1) {
			NewArtistPage fragment = new NewArtistPage();
			Bundle bundle = new Bundle();
			try {
				bundle.putString("TYPE", "2");
				bundle.putString(
						"RID",
						searchResultSong.get(Config1.gotoArtist_indexid)
								.getString("artistid"));
				bundle.putString(
						"Name",
						searchResultSong.get(Config1.gotoArtist_indexid)
								.getString("artist"));
				bundle.putString(
						"ITEM_URL",
						searchResultSong.get(Config1.gotoArtist_indexid)
								.getString("image"));
				Config1.gotoArtist_indexid = -1;
				fragment.setArguments(bundle);
				changeFragment(fragment);

			} catch (JSONException e) {

				e.printStackTrace();
			} catch (IndexOutOfBoundsException e) {

				e.printStackTrace();
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}

	/**
	 * Requests the next page of the active tab when its list is idle and scrolled far enough.
	 * Songs wait until the last row is visible; albums and artists start at half the list.
	 * Example: with 30 albums, 5 visible rows and first visible row 10, 15 >= 15, so the offset
	 * becomes 30 and page two is requested.
	 */
	private void isScrollCompleted() {
		switch (id) {
		case 0:

			if (currentVisibleItemCount + currentFirstVisibleItem >= searchResultSong
					.size()
					&& currentScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

				if (isMoreSong && !isLoading) {
					isLoading = true;
					startingSong = startingSong + 30;
					isLoadMore = true;
					// A duration of 0 is Toast.LENGTH_SHORT.
					Toast.makeText(getActivity(),
							getString(R.string.loading_more_songs_msg), 0)
							.show();
					getResult(toSearch);
				}
			}
			break;
		case 1:
			if (currentVisibleItemCount + currentFirstVisibleItem >= searchResultAlbum
					.size() / 2
					&& currentScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				// isLoading is set before the request, so scroll events arriving meanwhile do not
				// start a duplicate.
				if (isMoreAlbum && !isLoading) {
					isLoading = true;
					startingAlbum = startingAlbum + 30;
					isLoadMore = true;
					Toast.makeText(getActivity(),
							getString(R.string.loading_more_albums_msg), 0)
							.show();
					getResult(toSearch);
				}
			}

			break;
		case 2:

			if (currentVisibleItemCount + currentFirstVisibleItem >= searchResultArtist
					.size() / 2
					&& currentScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				// Same rule as albums, using the artist flags and offset.
				if (isMoreArtist && !isLoading) {
					isLoading = true;
					startingArtist = startingArtist + 30;
					isLoadMore = true;
					Toast.makeText(getActivity(),
							getString(R.string.loading_more_artists_msg), 0)
							.show();
					getResult(toSearch);
				}
			}
			break;

		}

	}

	/**
	 * True while the album or artist tab is selected; onResume uses it to keep the brown
	 * background hidden.
	 */
	boolean brown = false;

}
