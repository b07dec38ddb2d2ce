/*
 * Shows an artist's page as a fragment: a list whose two tab buttons switch between the artist's
 * track sections and a list of similar artists, with an artist header, a blurred background image,
 * a video footer and an ad banner. The artist id, name, url and type come from the activity intent
 * or from the fragment arguments. That id keys the cache file, the recent-items table and the
 * server request. onActivityCreated reads any cached JSON for the artist; after a short delay
 * GetCachedata shows it and GetHomedata asks the server for fresh data, which is cached and shown
 * again only if its text differs. parseJson rebuilds the adapters, header, footer and background
 * from a result object, and a scroll listener moves the header and tab bar with the list's
 * placeholder header row.
 */
package com.sydetix.vodafone_ghana;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sydetix.vodafone_ghana.Volley.VolleyCallback;
import com.sydetix.vodafone_ghana.Volley.VolleyRequest;
import com.sydetix.vodafone_ghana.adapter.ArtistsAdapter;
import com.sydetix.vodafone_ghana.adapter.SimlarArtistAdapter;
import com.sydetix.vodafone_ghana.adengin.AdsViewEngin;
import com.sydetix.vodafone_ghana.home.VideosView;
import com.sydetix.vodafone_ghana.json.internal.ReadWriteJsonFileUtils;
import com.sydetix.vodafone_ghana.network.Network;
import com.sydetix.vodafone_ghana.tabs.AllAlbumFragment;
import com.sydetix.vodafone_ghana.util.AlertBoxUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewArtistPage extends Fragment {

	ActionBar actionBar;
	ActionMode actionmode;

	/**
	 * Set false when the view is created and true in onDestroyView; being public static, other
	 * classes can read it.
	 */
	public static boolean isFinish = false;

	ImageButton imageButton_info;
	Button artist_content, similar_content;
	private LinearLayout layout_artist;
	private View stickyViewSpacer;
	ArtistsAdapter adapter;
	SimlarArtistAdapter adapter1;
	ListView listview;
	/**
	 * Screen density from the display metrics, used to turn the 100dp scroll threshold into
	 * pixels.
	 */
	public float ppi;
	JSONObject infoOBJ;
	private Handler mHandler = new Handler();
	RelativeLayout rel_ads;

	/**
	 * Last result from the server or the cache; empty means nothing has been loaded yet.
	 */
	private JSONObject getResult = new JSONObject();
	View footerView;
	String name;
	/**
	 * Top of the first list child as last recorded by the scroll listener; stays 0 until the
	 * header row has been measured.
	 */
	int topY = 0;
	/**
	 * 0 means the tracks tab is active and 1 the similar-artists tab; parseJson, the item click
	 * handler and setButtonState all read it.
	 */
	int btnStateValue = 0;
	/**
	 * Sent as the paging offset "start"; nothing in this class changes it, so each request asks
	 * for the first 10 items.
	 */
	int start = 0;
	RelativeLayout rel_artist_header;
	private View artistHeaderView;

	ProgressBar progressBar1;
	/**
	 * Flat rows that mirror the track adapter: for each section, one title object followed by its
	 * tracks. Item clicks index into this list.
	 */
	private ArrayList<JSONObject> songArraylist = new ArrayList<JSONObject>();
	ImageLoader imageLoader;
	ImageView full_blur, line1, line2;
	/**
	 * Subscription type the banner was last loaded for; onResume compares it with the current type
	 * to decide whether to reload.
	 */
	String lastUserType = "0";
	boolean isAdLoading = false;
	String ScreenName = "artist";
	/**
	 * Raw cached JSON for this artist, or null when the cache read returns nothing. A null value
	 * also decides whether server errors are shown to the user.
	 */
	String stored = "";

	String rid = "";
	String typeId = "albumid";
	String evt = "13";
	
	String itemType = "";
	String url = "";

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Bundle bundle = null;
		if (Config1.isPushArtist) {
			Intent intent = getActivity().getIntent();
			bundle = intent.getExtras();

		} else {
			bundle = getArguments();
		}
		if (bundle != null) {
			outState.putAll(bundle);
		}

	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// When there is saved state this bundle is used as it is; otherwise it is replaced by the
		// intent extras for push-opened artists, or by the fragment arguments.
		Bundle bundle = savedInstanceState;

		Config1.IntializeImageLoaderInstance(getActivity());

		imageLoader = ImageLoader.getInstance();

		// For example 2.0 on an xhdpi screen, which makes the scroll threshold -200 pixels.
		ppi = getResources().getDisplayMetrics().density;

		if (savedInstanceState == null) {
			if (Config1.isPushArtist) {

				Intent intent = getActivity().getIntent();
				if (intent != null) {
					bundle = intent.getExtras();
				}

			} else {
				bundle = getArguments();

			}
		}
		getValueFromIntent(bundle);
		Config1.isback = true;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// A non-empty result here means the fragment instance outlived its view, so only the view
		// is refilled and no request is made.
		if (getResult != null && getResult.length() > 0) {
			parseJson(getResult);
		} else {
			ReadWriteJsonFileUtils jsonUtils = new ReadWriteJsonFileUtils(getActivity());
			// The cache is keyed by the page name and the artist id.
			stored = jsonUtils.readJsonFileData("NewArtistPage", rid);
			
			try {
				if (stored != null) {
					getResult = new JSONObject(stored);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// After 200 ms, and only if the fragment is still attached, GetCachedata shows the
			// cached result and starts the network refresh.
			Handler handler = new Handler();
			progressBar1.setVisibility(View.VISIBLE);
			// Show the cached data first, then refresh it from the server
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (getActivity() != null) {
						GetCachedata();
					}
				}
			}, 200);

			// Moves this artist to the top of the recent list by deleting its old row and
			// inserting a new one; single quotes in the id are doubled so the SQL literal stays
			// closed.
			if (rid != null && !rid.equalsIgnoreCase("")) {
				DatabaseHelper helper = new DatabaseHelper(getActivity());
				helper.openDataBaseForWrite();
				String sQuery = "DELETE FROM recent WHERE resourceId = '" + rid.replace("'", "''") + "'";
				helper.exucuteQuery(sQuery);
				Config1.insertDataintoRecentTableByvalues(getActivity(), "recent", Config1.getMenuItemTypeName("artist"), rid, name, "NA", url);
				helper.close();
			}

		}
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_artist, container, false);

		isFinish = false;
		// If hiding the keyboard or starting the action mode throws, the error is ignored so the
		// view still inflates. The action mode supplies the title bar with the back and info
		// buttons.
		try {
			Config1.hideSoftKeyboardFromSearchView(getActivity(), Config1.mSearchView);
			actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
			actionBar.startActionMode(mActionModeCallbackFragment);
		} catch (Exception e) {
		}

		listview = (ListView) view.findViewById(R.id.listview);

		// The header row contains a placeholder view, and its position sets where the tab bar is
		// drawn while the list scrolls.
		View headerView = inflater.inflate(R.layout.list_header, null);
		stickyViewSpacer = headerView.findViewById(R.id.stickyViewPlaceholder);
		listview.addHeaderView(headerView);
		return view;
	}

	@Override
	public void onViewCreated(View fragmentview, Bundle savedInstanceState) {

		rel_artist_header = ((RelativeLayout) fragmentview.findViewById(R.id.rel_artist_header));

		progressBar1 = ((ProgressBar) fragmentview.findViewById(R.id.progressBar1));
		full_blur = (ImageView) fragmentview.findViewById(R.id.full_blur);
		artist_content = (Button) fragmentview.findViewById(R.id.artist_content);
		similar_content = (Button) fragmentview.findViewById(R.id.similar_content);
		line1 = (ImageView) fragmentview.findViewById(R.id.line1);
		line2 = (ImageView) fragmentview.findViewById(R.id.line2);

		layout_artist = (LinearLayout) fragmentview.findViewById(R.id.layout_artist);
		rel_ads = (RelativeLayout) fragmentview.findViewById(R.id.rel_ads);

		artist_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Switching back to tracks puts the video footer back; it is removed first so it
				// is never added twice.
				listview.setAdapter(adapter);
				if (footerView != null) {
					listview.removeFooterView(footerView);
					listview.addFooterView(footerView, null, false);
				}
				btnStateValue = 0;
				setButtonState(btnStateValue);

			}
		});
		similar_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Builds the similar-artists adapter only when it is first needed, from the last
				// result. If the key is missing the adapter stays null and the list gets no
				// adapter.
				if (adapter1 == null) {
					try {
						adapter1 = new SimlarArtistAdapter(getActivity(), listview, getResult.getJSONArray("similarArtistList"));
					} catch (Exception e) {
					}
				}

				listview.setAdapter(adapter1);
				// The video footer belongs only to the tracks tab.
				if (footerView != null) {
					listview.removeFooterView(footerView);
				}
				btnStateValue = 1;
				setButtonState(btnStateValue);

			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				if (Network.HaveNetworkConnection(getActivity())) {

					// Subtracts the one header row, so a tap on the header gives -1 and is
					// ignored; for example, position 3 maps to songArraylist index 2. Only rows
					// with an "rcode" key are tracks, so taps on section titles do nothing.
					int index = position - listview.getHeaderViewsCount();
					if (index != -1 && btnStateValue == 0) {
						JSONObject fileObj = songArraylist.get(index);
						if (fileObj.has("rcode")) {
							try {
								// Queues the track, then the player fragment in fragmentRight adds
								// the song and plays it from index 0.
								Config1.insertData(getActivity(), fileObj, "Player", "0");
							} catch (Resources.NotFoundException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}

							Config1.isNormalPlayPress = true;
							PlayerActivity f = (PlayerActivity) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragmentRight);
							f.addSong();
							f.playSong(0);

						}
					}

				} else {

					// When offline, the network alert is shown if offline records exist; otherwise
					// a short toast appears.
					if (Config1.isOfflineRecords(getActivity())) {
						Config1.showNetworkAlert(getActivity());
					} else {

						Toast.makeText(getActivity(), "" + getActivity().getString(R.string.no_network_title), Toast.LENGTH_SHORT)
								.show();
					}
				}

			}

		});

		// The banner loads here only for these user types; onResume handles later changes of
		// subscription type.
		if (lastUserType.equals(Config1.subscriptionUserType) || lastUserType.equals("1")) {
			AdsViewEngin instance = new AdsViewEngin(getActivity());
			instance.GetBanner(getActivity(), ScreenName, rel_ads);
		}

		// Keeps the artist header and the tab bar in step with the scrolled list header
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// When scrolling stops more than 100dp up, and the first child's top is not below
				// the recorded one, the header and tab bar are resynced to it. For example, with
				// density 2 and topY -250 the tab bar goes to max(0, -250 + spacer top).
				View itemView = listview.getChildAt(0);
				if (itemView != null) {

					if (topY != 0) {
						if (topY >= itemView.getTop()) {
							if (topY < -ppi * 100) {

								if (itemView != null) {
									topY = itemView.getTop();
								}
								int adjustedSticky = stickyViewSpacer.getTop();
								int y = Math.max(0, topY + adjustedSticky);

								layout_artist.setY(y);
								rel_artist_header.setY(topY);
							}

						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The header row's top is tracked only while that row is the first visible one.
				// The artist header moves by that offset, and the tab bar sits at the
				// placeholder's position clamped to 0, so it sticks to the top once scrolled past.
				// For example, topY -300 with a spacer top of 250 gives y = max(0, -50) = 0.
				if (listview.getFirstVisiblePosition() == 0) {
					View itemView = listview.getChildAt(0);
					if (itemView != null) {
						topY = itemView.getTop();
					}
					int adjustedSticky = stickyViewSpacer.getTop();
					int y = Math.max(0, topY + adjustedSticky);

					layout_artist.setY(y);
					rel_artist_header.setY(topY);

				}

			}
		});

	}

	/**
	 * Missing keys make url, type and id null. Without a "Name" key, or without a bundle, the
	 * title falls back to "Playlist"; with no bundle the other fields keep their current values.
	 */
	public void getValueFromIntent(Bundle bundle) {

		if (bundle != null) {
			if (bundle.containsKey("Name")) {
				name = bundle.getString("Name");
			} else {
				name = "Playlist";
			}

			url = bundle.getString("ITEM_URL");
			itemType = bundle.getString("TYPE");
			rid = bundle.getString("RID");

		} else {
			name = "Playlist";
		}
		
	}

	/**
	 * Builds the custom title bar for the action mode started in onCreateView, and keeps the mode
	 * so onDestroyView can finish it.
	 */
	private ActionMode.Callback mActionModeCallbackFragment = new ActionMode.Callback() {
		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			actionmode = mode;
			MenuInflater inflater = mode.getMenuInflater();
			inflater.inflate(R.menu.fragment_artist_info, menu);
			View view = MenuItemCompat.getActionView(menu.findItem(R.id.action_title));
			RelativeLayout nav_relativeLayout1 = (RelativeLayout) view.findViewById(R.id.relativeLayout1);
			TextView textView_nav_title = (TextView) view.findViewById(R.id.textView_nav_title);
			textView_nav_title.setText(name);
			ImageButton but_tab = (ImageButton) view.findViewById(R.id.but_back);

			but_tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if ((getActivity()) != null) {
						getActivity().onBackPressed();
					}
				}
			});

			// Opens ArtistInfoFragment as an activity, passing the artist name and about text from
			// infoOBJ; parseJson hides this button when that text is "NA" or empty.
			imageButton_info = (ImageButton) view.findViewById(R.id.but_artist_info);
			imageButton_info.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), ArtistInfoFragment.class);
					try {
						intent.putExtra("artist", infoOBJ.getString("artist"));
						intent.putExtra("aboutArtist", infoOBJ.getString("aboutArtist"));

					} catch (JSONException e) {
						e.printStackTrace();
					}
					getActivity().startActivity(intent);
					Config1.pushActivityTrasaction(getActivity());
				}
			});

			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

			// Returns false because the menu does not change after creation.
			return false;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			// Taps are handled by the click listeners on the custom view, not by menu items.
			return false;
		}

		// Called when the user exits the action mode
		@Override
		public void onDestroyActionMode(ActionMode mode) {

		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the banner only when the subscription type has changed since the last load.
		if (!lastUserType.equals(Config1.subscriptionUserType)) {
			lastUserType = Config1.subscriptionUserType;
			AdsViewEngin instance = new AdsViewEngin(getActivity());
			instance.GetBanner(getActivity(), ScreenName, rel_ads);
		}
	}

	/**
	 * Underlines the active tab and dims the other tab's text to half-opaque white; any value
	 * other than 0 or 1 leaves both underlines hidden.
	 */
	void setButtonState(int buttonStateValue) {

		line1.setVisibility(View.INVISIBLE);
		line2.setVisibility(View.INVISIBLE);

		switch (buttonStateValue) {
		case 0:
			artist_content.setTextColor(Color.parseColor("#FFFFFF"));
			similar_content.setTextColor(Color.parseColor("#80ffffff"));
			line1.setVisibility(View.VISIBLE);
			break;
		case 1:
			artist_content.setTextColor(Color.parseColor("#80ffffff"));
			similar_content.setTextColor(Color.parseColor("#FFFFFF"));
			line2.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	public void GetCachedata() {
		// Shows whatever is cached first, then starts the server request.
		parseJson(getResult);
		GetHomedata();
	}

	public void GetHomedata() {
		final Context ctx = getActivity();
		// The spinner stays visible only when there is nothing cached to show.
		if (getResult.length() > 0) {
			progressBar1.setVisibility(View.GONE);
		} else {

			progressBar1.setVisibility(View.VISIBLE);
		}

		// Builds the request map with CreateRequestClass and adds media formats, quality, size and
		// network from Config1, plus a limit of 10, the offset and the artist id.
		Map<String, String> postMap = CreateRequestClass.CreateMapRequest("203");
		postMap.put("iformat", "jpg");
		postMap.put("aformat", "m4a");
		postMap.put("utype", "rtsp");
		postMap.put("quality", Config1.quality);
		postMap.put("size", Config1.size);
		postMap.put("network", Config1.NetworkType);
		postMap.put("limit", "10");
		postMap.put("start", start + "");

		postMap.put("artistid", rid);

		final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
		VolleyRequest.RequestJsonToServer(ctx, postMap, "GetHomedata", new VolleyCallback() {
			@Override
			public void onSuccess(JSONObject jObj) {
				try {

					if (getActivity() != null) {

						progressBar1.setVisibility(View.GONE);

						int code = jObj.getInt("code");

						// Code 0 means success and the response replaces getResult. It is written
						// to the cache and parsed only when its text differs from the stored
						// string, so an unchanged response does not redraw the page.
						if (code == 0) {
							getResult = jObj;

							String jsonString = getResult.toString();

							if (stored == null || (stored != null && !stored.equalsIgnoreCase(jsonString))) {
								new ReadWriteJsonFileUtils(getActivity()).createJsonFileData("NewArtistPage", rid, jsonString);
								parseJson(getResult);
							}

						} else {

							// Errors reach the user only when nothing was cached; with a cache the
							// page quietly keeps the cached content. Confirming this alert leaves
							// the page.
							if (stored == null) {
								alertBoxUtil.confirmationAlert(getActivity(), "", jObj.get("message") + "", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										alertBoxUtil.release();

										if (getActivity() != null) {
											getActivity().onBackPressed();
										}

									}
								});
							}
						}
					}
				} catch (JSONException e) {

					// A response without a readable code also alerts only when there is no cache;
					// this alert stays on the page.
					if (getActivity() != null) {
						if (stored == null) {
							alertBoxUtil.confirmationAlert(ctx, "", getResources().getString(R.string.unknownMsg), new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									alertBoxUtil.release();
								}
							});
						}
					}
				}

			}

			@Override
			public void onFailure(VolleyError error) {
				// A request failure hides the spinner and shows the error only when there is
				// nothing cached.
				if (getActivity() != null) {
					progressBar1.setVisibility(View.GONE);
					if (stored == null) {
						Config1.showJsonError(ctx, error, true);
					}
				}
			}
		});
	}

	@Override
	public void onDetach() {
		super.onDetach();

		layout_artist = null;
		stickyViewSpacer = null;
		line1 = null;
		line2 = null;

		imageButton_info = null;

		adapter = null;
		adapter1 = null;
		actionBar = null;
		actionmode = null;
		listview = null;
		rel_artist_header = null;

		mHandler = null;
		getResult = null;
		progressBar1 = null;
		songArraylist = null;
		imageLoader = null;

		full_blur = null;
		lastUserType = null;
		ScreenName = null;

		infoOBJ = null;

		footerView = null;

		artist_content = null;
		similar_content = null;
		stored = null;

	}

	@Override
	public void onDestroyView() {
		isFinish = true;
		if (null != ArtistHeaderView.showcaseView)
			ArtistHeaderView.showcaseView.hide();
		if (null != actionmode) {
			try {
				// Any exception from finishing the mode is ignored.
				actionmode.finish();
			} catch (final NullPointerException e) {
			} catch (Exception e) {

			}
		}

		if (getActivity() != null) {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				if (imm.isFullscreenMode()) {
					imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
				}
			}
		}
		super.onDestroyView();

	}

	/**
	 * Needs topTrackList, singleTrackList, featuredTrackList and the artistInfo image; if one is
	 * missing the exception is caught below before the list changes, and only the spinner is
	 * hidden.
	 */
	void parseJson(JSONObject getResult) {

		try {

			if (getResult.length() > 0) {

				List<JSONArray> listData = new ArrayList<JSONArray>();

				listData.add(getResult.getJSONArray("topTrackList"));
				listData.add(getResult.getJSONArray("singleTrackList"));
				listData.add(getResult.getJSONArray("featuredTrackList"));

				String aboutArtistImage = getResult.getJSONObject("artistInfo").getString("image");

				adapter = new ArtistsAdapter(getActivity(), listview, rid, aboutArtistImage);

				// Section titles, in the same order as listData.
				JSONArray newSegements = new JSONArray();

				newSegements.put("Top Songs");
				newSegements.put("Singles");
				newSegements.put("Featured In");

				// Builds the adapter and the flat list together: a title row, then that section's
				// tracks. For example, 3 top songs, 2 singles and 0 featured give 8 rows: title, 3
				// tracks, title, 2 tracks, title.
				songArraylist.clear();

				for (int i = 0; i < listData.size(); i++) {
					JSONArray track_artist = listData.get(i);

					ArrayList<JSONObject> track_ArrayList = new ArrayList<JSONObject>();

					for (int j = 0; j < track_artist.length(); j++) {
						track_ArrayList.add(track_artist.getJSONObject(j));
					}

					JSONObject titleJSONObject = new JSONObject();

					try {
						titleJSONObject.put("title", newSegements.get(i));

					} catch (JSONException e) {
						e.printStackTrace();

					}

					songArraylist.add(titleJSONObject);
					adapter.addSeparatorItem("" + newSegements.get(i), track_artist.length());
					adapter.addItem(track_ArrayList);
					songArraylist.addAll(track_ArrayList);

				}

				// Shows whichever tab is active, so a refresh keeps the user on the same tab.
				if (btnStateValue == 0) {

					listview.setAdapter(adapter);
					line1.setVisibility(View.VISIBLE);
					line2.setVisibility(View.INVISIBLE);
				} else {

					line1.setVisibility(View.INVISIBLE);
					line2.setVisibility(View.VISIBLE);
					if (adapter1 == null) {
						adapter1 = new SimlarArtistAdapter(getActivity(), listview, getResult.getJSONArray("similarArtistList"));
					}
					listview.setAdapter(adapter1);
				}

				if (getActivity() != null) {

					ArtistHeaderView artistHeader = new ArtistHeaderView(getActivity(), rid);

					// Removes the previous header view so a refresh does not stack a second one.
					if (artistHeaderView != null) {
						rel_artist_header.removeView(artistHeaderView);
					}
					artistHeaderView = artistHeader.getCustomView(getResult.getJSONObject("artistInfo"),
							getResult.getBoolean("followingArtist"));
					rel_artist_header.addView(artistHeaderView);

					infoOBJ = getResult.getJSONObject("artistInfo");
					try {
						if (infoOBJ.getString("aboutArtist").equalsIgnoreCase("NA") || infoOBJ.getString("aboutArtist").length() == 0) {
							imageButton_info.setVisibility(View.GONE);
						} else {
							imageButton_info.setVisibility(View.VISIBLE);
						}

					} catch (JSONException e1) {
						e1.printStackTrace();
					}

					// Builds the video footer only when there are videos. It is added to the list
					// only on the tracks tab; the tab buttons add or remove it when switching.
					if (getResult.getJSONArray("videoTrackList").length() != 0) {
						VideosView videosView = new VideosView(getActivity());
						LayoutInflater inflater = LayoutInflater.from(getActivity());

						if (footerView != null) {
							listview.removeFooterView(footerView);
						}
						footerView = inflater.inflate(R.layout.row_footer, null);

						TextView see_all = (TextView) footerView.findViewById(R.id.see_all);
						// "See all" opens AllAlbumFragment for this artist's videos in the left
						// pane and puts it on the back stack.
						see_all.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								String type = "video";
								Bundle bundle = new Bundle();

								bundle.putString("TYPE", type);
								bundle.putString("artistid", rid);

								Fragment fragment = new AllAlbumFragment();

								fragment.setArguments(bundle);
								changeFragment(fragment, true);
							}
						});
						RelativeLayout view_footer = (RelativeLayout) footerView.findViewById(R.id.rel_artist_footer);
						view_footer.addView(videosView.getCustomView(getResult.getJSONArray("videoTrackList"), rid));

						if (btnStateValue == 0)
							listview.addFooterView(footerView, null, false);
					}

					// Loads the artist image into the background and blurs it with BlurBuilder; if
					// that returns null, the fallback below is shown at reduced opacity.
					imageLoader.displayImage(aboutArtistImage, full_blur, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							try {
								if (loadedImage != null) {
									full_blur.setImageBitmap(loadedImage);

									Bitmap originalImage = BlurBuilder.blur(full_blur);
									if (originalImage != null)

										full_blur.setImageBitmap(originalImage);
									else {

										// Fall back to a tiny upscaled copy as a cheap blur
										loadedImage = Bitmap.createScaledBitmap(loadedImage, 10, 10, false);

										full_blur.setImageBitmap(loadedImage);
										// On API 17 and above the view alpha is set to 0.7; below
										// that, the int setAlpha gets 100 on a 0 to 255 scale.
										if (Build.VERSION.SDK_INT >= 17) {
											full_blur.setAlpha(0.7f);
										} else {
											full_blur.setAlpha(100);
										}
									}
								}
							} catch (NullPointerException e) {
							} catch (Exception e) {

							}
						}
					});
				}

			}
		} catch (NullPointerException e1) {
			e1.getMessage();
		} catch (Exception e1) {
			e1.getMessage();
		}

		// Runs after both success and failure, so the spinner is hidden after every parse while
		// the view exists.
		if (progressBar1 != null)
			progressBar1.setVisibility(View.GONE);
	}

	/**
	 * Replaces the left pane with the target fragment, optionally on the back stack so Back
	 * returns here, and sets Config1.isback as onCreate does.
	 */
	void changeFragment(Fragment targetFragment, Boolean isBackPer) {
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		if (isBackPer) {
			transaction.addToBackStack(null);

		}
		transaction.replace(R.id.fragmentLeft, targetFragment);
		transaction.commit();
		Config1.isback = true;
	}

}
