/*
 * Shows the tracks of one album, playlist, artist, genre or artist sub-list, lets the user play
 * one row or the whole list, and offers a search bar. onCreate reads the arguments, or the
 * activity's intent extras, and turns the item type into a request field, an event code and an ad
 * banner key. onActivityCreated first shows rows from a JSON cache file, then GetCacheData binds
 * them and calls GetSongList, which fetches pages of 100 rows from the server through
 * VolleyRequest and merges them into songResultArray. Playing writes rows into the "Player" table
 * and then drives the PlayerActivity fragment held in fragmentRight. isFinish, isLoading,
 * isMoreSong and start are shared by the lifecycle methods, the scroll listener and the network
 * callbacks.
 */
package com.sydetix.vodafone_ghana;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.DatabaseUtils;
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
import android.support.v7.widget.SearchView;
import android.support.v7.widget.SearchView.OnQueryTextListener;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sydetix.vodafone_ghana.Volley.VolleyCallback;
import com.sydetix.vodafone_ghana.Volley.VolleyRequest;
import com.sydetix.vodafone_ghana.adapter.CustomSongList;
import com.sydetix.vodafone_ghana.adengin.AdsViewEngin;
import com.sydetix.vodafone_ghana.json.internal.ReadWriteJsonFileUtils;
import com.sydetix.vodafone_ghana.network.Network;
import com.sydetix.vodafone_ghana.userguide.UserPrefrences;
import com.sydetix.vodafone_ghana.util.AlertBoxUtil;
import com.sydetix.vodafone_ghana.util.ProgressDialogClass;
import com.sydetix.vodafone_ghana.util.ValidationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SongListFragment extends Fragment
{ 
	/**
	 * Ad banner key passed to AdsViewEngin.GetBanner; onCreate replaces it for each known item
	 * type, so this default stays only for a type it does not match.
	 */
	String BannerKey = "All_Tracks";
	RelativeLayout rel_ads;
	ImageView full_blurImage;
	/**
	 * Scroll window kept by onScroll; lastPos is the row selected after a page is added so the
	 * list stays near where the user was.
	 */
	int lastPos = 0, currentFirstVisibleItem = 0, currentVisibleItemCount = 0;
	ProgressBar progress;
	/**
	 * Passed to CustomSongList; onCreate sets it to 0 only for the "artist" type.
	 */
	int isArtist = 1;
	boolean crbt;
	ImageLoader imageLoader;
	/**
	 * Created when the fragment object is constructed, so it posts to that thread's looper;
	 * onDestroy sets it to null, and GetCacheData's waiting thread checks for that before posting.
	 */
	private Handler mHandler = new Handler();
	CustomSongList customSongList;
	/**
	 * Rows shown by the adapter, each a track JSON object; the same list object is given to
	 * CustomSongList, so changes need notifyDataSetChanged or a new adapter.
	 */
	ArrayList<JSONObject> songResultArray = new ArrayList<JSONObject>();
	ListView listSong;
	ImageView smallImage;
	/**
	 * isLoading stops a second page request while one is running; isLoadMore marks a next-page
	 * request; isMoreSong is true when the last page read had a full 100 rows.
	 */
	boolean isLoading, isLoadMore, isMoreSong;
	/**
	 * start is the offset sent as "start" in GetSongList; it is 0 for the first page and is raised
	 * by isScrollCompleted.
	 */
	int currentScrollState, start = 0;
	/**
	 * These three flags let the search bar's focus listener tell a focus loss caused by the back
	 * button or by a submitted query apart from one where the user just left the field.
	 */
	boolean isActionBackPress = false;
	boolean actionBack = false;
	boolean isactionSearch = false;
	/**
	 * Subscription type the banner was last loaded for; onResume compares it with
	 * Config1.subscriptionUserType to decide when to reload the banner.
	 */
	String lastUserType = "1";
	boolean isAdLoading = false;
	RelativeLayout artist_mini_info;
	ShowcaseView showcaseView;
	/**
	 * True from onDestroyView until the next onCreateView; the network callbacks and the showcase
	 * tour check it before they touch views.
	 */
	boolean isFinish = false;
	View view;
	/**
	 * name, rid, itemType and url come from getValueFromIntent; typeId and evt are chosen in
	 * onCreate; stored holds the cached JSON text of the first page.
	 */
	String name,rid="",typeId="albumid",evt="13",itemType="",url="",stored = "";
	ActionBar actionBar;
	
	@Override
	public void onDestroyView() {
		// Set before anything else so callbacks still in flight stop updating the view being torn
		// down.
		isFinish = true;
		if (showcaseView != null) {
			showcaseView.hide();
		}
		// Ends this fragment's custom action bar mode so its title and search bar do not stay on
		// screen; any exception from finish is ignored.
		if (actionmode != null) {
			try {
				actionmode.finish();
			} catch (NullPointerException ex) {
			} catch (Exception ex) {
			}
		}
		if(getActivity() != null){
     	InputMethodManager inputManager = (InputMethodManager)
     								getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); 
 		 
    	// The keyboard is toggled only when the input method is in fullscreen mode.
    	if ((inputManager != null) &&(inputManager.isFullscreenMode())) {
    		inputManager.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
    	}
		}
		super.onDestroyView();
	}
	

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(Config1.isPushPlaylist){
			getActivity().getIntent().getExtras();
		}else
		getArguments();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Without saved state the values come from the hosting activity's intent when
		// Config1.isPushPlaylist is set, and from the fragment arguments otherwise; with saved
		// state that bundle is read as it is.
		if(savedInstanceState == null){
			
		if(Config1.isPushPlaylist){
			Intent intent = getActivity().getIntent();
			if(intent != null)
			savedInstanceState = intent.getExtras();
			
				
		}else
		savedInstanceState = getArguments();
		}
	
		getValueFromIntent(savedInstanceState);
		// A bundle without "TYPE" leaves itemType null and it falls back to "playlist"; a null
		// bundle leaves it "", which matches no branch below, so the albumid/13/"All_Tracks"
		// defaults stay.
		if (itemType == null) {
			itemType = "playlist";
		}
		// Maps the item type to the request key, the event code for
		// CreateRequestClass.CreateMapRequest and the banner key; for example "genre" gives typeId
		// "genreid" and evt "21". The last five types are sent as "etype" in GetSongList instead
		// of as a key.
		if (itemType.equalsIgnoreCase("album")) {
			typeId = "albumid";
			evt = "13";
			BannerKey = "album";
		} else if (itemType.equalsIgnoreCase("playlist")) {
			typeId = "playlistid";
			evt = "25";
			BannerKey = "playlist";
		} else if (itemType.equalsIgnoreCase("artist")) {
			typeId = "artistid";
			evt = "17";
			isArtist = 0;
			BannerKey = "artist";
		} else if (itemType.equalsIgnoreCase("genre")) {
			typeId = "genreid";
			evt = "21";
			BannerKey = "genre";
		} else if (itemType.equalsIgnoreCase("track")) {
			typeId = "track";
			evt = "205";
			BannerKey = "ALL_TRACKS";
		}else if (itemType.equalsIgnoreCase("crbt")) {
			typeId = "crbt";
			evt = "205";
			BannerKey = "ALL_CRBT";
		}
		else if (itemType.equalsIgnoreCase("top")) {
			typeId = "top";
			evt = "206";
			BannerKey = "ARTIST_TOP";
		}else if (itemType.equalsIgnoreCase("single")) {
			typeId = "single";
			evt = "206";
			BannerKey = "ARTIST_SINGLE";
		}else if (itemType.equalsIgnoreCase("featured")) {
			typeId = "featured";
			evt = "206";
			BannerKey = "ARTIST_FEATURED";
		}
		imageLoader = ImageLoader.getInstance();
		Config1.isback = true;
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(songResultArray.size() > 0){
			
			// The list survives when only the view is recreated, such as on return from the back
			// stack, so it is reattached without reading the cache or calling the server.
			// isMoreSong keeps the value the last page read gave it.
			customSongList = new CustomSongList(getActivity(), mHandler,
					songResultArray, listSong,isArtist,crbt);
			listSong.setAdapter(customSongList);
		}else{
		// The cache file is keyed by type, id and country, so for an album with rid "42" the key
		// is "album_42_" followed by Config1.countryCode.
		if(start == 0){
			ReadWriteJsonFileUtils utils = new ReadWriteJsonFileUtils(getActivity());
			stored =utils.readJsonFileData("SongList", itemType+"_"+rid+"_"+Config1.countryCode);
			
			try {
				if(stored != null){
				JSONArray array = new JSONArray(stored);
				for (int i = 0; i < array.length(); i++) {

					JSONObject j_obj = array.getJSONObject(i);
					// The list is empty on this path, so adding at index i keeps the cached order.
					songResultArray.add(i, j_obj);

				}}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The cache holds the raw server page, so a full page of 100 means more exist, and its
			// last row is dropped just as GetSongList drops it; 100 cached rows show as 99 with
			// isMoreSong true, while 40 show as 40 with it false.
			if (songResultArray.size() == 100) {
				isMoreSong = true;
				songResultArray.remove(songResultArray.size() - 1);
			} else {
				isMoreSong = false;
			}
		}
		// Runs only when the list was empty; the spinner is shown, and 200 ms later GetCacheData
		// binds the cached rows and asks the server.
		Handler handler = new Handler();
			progress.setVisibility(View.VISIBLE);
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					GetCacheData();	
				}
			}, 200);
		
		
		// Records the visit in the "recent" table; any older row with the same escaped resourceId
		// is deleted first so each item is listed once.
		if (!rid.equalsIgnoreCase("")) {
			DatabaseHelper helper = new DatabaseHelper(getActivity());
			helper.openDataBaseForWrite();
			helper.exucuteQuery("DELETE FROM recent WHERE resourceId = "
					+ DatabaseUtils.sqlEscapeString(rid));
			Config1.insertDataintoRecentTableByvalues(getActivity(),
					"recent",
					Config1.getMenuItemTypeName(itemType), rid, name, "NA",
					url);
			helper.close();
		}		
	}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_song_list,
				container, false);
				// Cleared here so callbacks may update this new view after an earlier
				// onDestroyView.
				isFinish = false;
				// Keeps the layout from resizing when the search keyboard opens.
				getActivity().getWindow().setSoftInputMode(
					    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		if (Config1.OCID.equals("") || Config1.myVersion.equals("")) {
			Config1.setInformation(getActivity());
		}
		
		
		actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
		actionBar.setHomeButtonEnabled(false); // disable the button
		actionBar.setDisplayShowTitleEnabled(false); // disable the title
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);
		// Puts this fragment's title bar, with its back and search buttons, in place of the
		// standard action bar content.
		actionBar.startActionMode(mActionModeCallbackFragment);
		
		Config1.sendGoogleAnalyticScreenName(getActivity(), Config1.ayc_prifix+"Playlist");    //Google Analytic Screen Name 
		final float scale = getResources().getDisplayMetrics().density;
		
		progress = (ProgressBar) view.findViewById(R.id.progressBar1);
		ImageView blackView = (ImageView) view.findViewById(R.id.black_background);
		TextView Text_song_name = (TextView) view
				.findViewById(R.id.textView_inner_name);
		RelativeLayout mainLayout = (RelativeLayout) view
				.findViewById(R.id.main_rel);
		// Consume all touches on the main layout
		mainLayout.setOnTouchListener(new OnTouchListener() {
			// Returning true marks every touch as handled, so it is not passed on to views behind
			// this layout.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		Config1.playerRel.setVisibility(View.VISIBLE);
		
		rel_ads = (RelativeLayout) view.findViewById(R.id.rel_ads);
		full_blurImage = (ImageView) view.findViewById(R.id.full_blurImage);
		RelativeLayout song_bg_image = (RelativeLayout) view
				.findViewById(R.id.albumArt_layout);
		artist_mini_info = (RelativeLayout) view
				.findViewById(R.id.artist_mini_info);
		Button mini_button_plus = (Button) view.findViewById(R.id.mini_play_all);
		mini_button_plus.setOnClickListener(onplusClickListener);
		// Derived here, after onCreate has set itemType, and read by every CustomSongList made
		// later.
		if(itemType.equalsIgnoreCase("crbt")){
			crbt = true;
		}else{
			crbt = false;
		}
		// Three headers: track and crbt lists hide the album art, artist info and dark overlay;
		// artist sub-lists show the artist name with the overlay; all other types hide the artist
		// info and show the overlay.
		if(itemType.equalsIgnoreCase("track") || itemType.equalsIgnoreCase("crbt")){
			song_bg_image.setVisibility(View.GONE);
			full_blurImage.setBackgroundColor(Color.parseColor("#382727"));
			artist_mini_info.setVisibility(View.GONE);
			blackView.setVisibility(View.GONE);
		}else if(itemType.equalsIgnoreCase("top") || itemType.equalsIgnoreCase("single") || itemType.equalsIgnoreCase("featured")){//top
			TextView artist_name = (TextView) view
					.findViewById(R.id.artist_name);
			song_bg_image.setVisibility(View.GONE);
			full_blurImage.setBackgroundColor(Color.parseColor("#c7c3c4"));
			artist_name.setText(name);
			blackView.setVisibility(View.VISIBLE);
		}else{
			artist_mini_info.setVisibility(View.GONE);
			full_blurImage.setBackgroundColor(Color.parseColor("#c7c3c4"));
			blackView.setVisibility(View.VISIBLE);
		}
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getActivity()
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displaymetrics);
		int widthX = (int) (displaymetrics.widthPixels);
		// The blurred background is 20% wider than the screen; a 1080 px screen gives 1080 + 216 =
		// 1296 px.
		full_blurImage.getLayoutParams().width = widthX
				+ (widthX / 5);

		smallImage = (ImageView) view.findViewById(R.id.blourimage_small_id);
		Config1.getWidth(getActivity());
		// 80 dp in pixels; at a density of 2.0 the small image is 160 px square.
		int displayDens = (int) (80 * scale);
		smallImage.getLayoutParams().height = displayDens;
		smallImage.getLayoutParams().width = displayDens;
		
		smallImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
		Text_song_name.setText(name);
		// A TextView must be selected for a marquee ellipsize to scroll, if the layout sets one.
		Text_song_name.setSelected(true);
		
		// Capitalises the type for the analytics event, so "album" is sent as "Album"; a type of
		// one letter or none sends no event.
		if(itemType.length()>1){
			String tempItemType = itemType.substring(0, 1).toUpperCase()+itemType.substring(1);
			Config1.sendGoogleAnalyticEvent(getActivity(), Config1.ayc_prifix+"Browsing", tempItemType, name, -1l);
		}
		
		//Play All Button
        ((Button)view.findViewById(R.id.button_playall)).setOnClickListener(new OnClickListener(){
			
			@Override
			public void onClick(View v) {
				try{
				// With an empty Player table the whole list is copied into it on a worker thread
				// and played from index 0; otherwise PlayAllPopUp asks what to do, and its answer
				// comes back in onActivityResult with request code 1.
				if(songResultArray.size() >0){ //PLAY ALL THE LIST
					Config1.sendGoogleAnalyticEvent(getActivity(), Config1.ayc_prifix+"Playlist", "Play All", "", -1l);
					DatabaseHelper helper = new DatabaseHelper(getActivity());
					helper.openDataBaseForRead();
					int playerCount = helper.getCountfetchOfTable("Player");
					helper.close();
					
					if(playerCount == 0){
						// A copy, so the worker does not read a list that onDestroy clears and
						// drops.
						final ArrayList<JSONObject> rows = new ArrayList<JSONObject>(songResultArray);
						Thread downloadThread = new Thread(new Runnable() {
							
							@Override
							public void run() {
								// Rows go in from last to first, the same order every other path
								// in this class uses to fill the Player table.
								for (int i = (rows.size() - 1); i >= 0; --i) {
									if (getActivity() != null)
										Config1.insertData(getActivity(), rows.get(i),"Player", "0");
								}
								
							}
						});
						try {
							ProgressDialogClass.showProgressDialog(getActivity(),
									getResources().getString(R.string.Adding));
							downloadThread.start();
						} catch (Exception e) {
							e.printStackTrace();
						}
						new Thread(new Runnable() {
							// This field is set when the Runnable is built on the click's thread,
							// not inside run(), so its posts land on that thread's looper rather
							// than on the worker.
							Handler mHandler = new Handler();
							
							@Override 
							public void run() {
								try {
									downloadThread.join();
								} catch (InterruptedException e1) {
									e1.printStackTrace();
								}
								if (mHandler != null) {
									mHandler.post(new Runnable() {
										@Override
										public void run() {
											Config1.isNormalPlayPress = true;
											if(getActivity() != null){
											// The fragment in fragmentRight is cast to
											// PlayerActivity, told to take the new rows and made
											// to play index 0.
											PlayerActivity activity = (PlayerActivity) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragmentRight);
											activity.addSong();
											activity.playSong(0);
											ProgressDialogClass.dismissProgressDialog();
											}
										}
									});
								}
							}
						}).start();
						
						
					}else if(getActivity() != null){
						Intent intent = new Intent(getActivity(),PlayAllPopUp.class);
						startActivityForResult(intent, 1);
					}
				}}catch(NullPointerException ex){
					ex.getMessage();
				
				}
			}
		});
		
		 listSong = (ListView) view.findViewById(R.id.songlist_id);
		 listSong.setOnItemClickListener(new OnItemClickListener() {
				
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id)	{
				
				
			
				// A tap plays only that row: with a network it is added to the Player table and
				// index 0 is played; without one, an offline-records alert or a no-network toast
				// is shown.
				if(Network.HaveNetworkConnection(getActivity()))
				{
					//check premium user or not
					if(Config1.isUserSubscribe() || Config1.playCounter > 0){
						Toast.makeText(getActivity(), R.string.SONG_PLAYING, Toast.LENGTH_LONG).show();
					}
					
					//Inserting data into player table
	            	   Config1.insertData(getActivity(), songResultArray.get(position),"Player", "0");
	            	   
	            	   try {
						Config1.sendGoogleAnalyticEvent(getActivity(), Config1.ayc_prifix+"Playlist", "Play", songResultArray.get(position).get("title").toString(), -1l);
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					} catch (JSONException e) {e.printStackTrace();}
	            	   Config1.isNormalPlayPress = true;
						PlayerActivity activity = (PlayerActivity) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragmentRight);
						 activity.addSong();
						 activity.playSong(0);
	                
				}
				else if(Config1.isOfflineRecords(getActivity())){
		  			Config1.showNetworkAlert(getActivity());
		  		}else
		  			Toast.makeText(getActivity(),getActivity().getString(R.string.no_network_title), Toast.LENGTH_SHORT).show();
			}
		});
		 
		 //onScrollListener
		 listSong.setOnScrollListener(new OnScrollListener()
			{
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount)
				{	
					// Only the window is recorded here; the end-of-list check runs on scroll state
					// changes, once scrolling stops.
					currentFirstVisibleItem = firstVisibleItem;
					currentVisibleItemCount = visibleItemCount;
					
				}

				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState)
				{
					currentScrollState = scrollState;
					isScrollCompleted();
				}

			});
		 
		 
		displayImageLoader();
		
		// The banner is loaded here when the user type matches the current subscription type or is
		// still the initial "1"; onResume reloads it when the type changes.
		if (lastUserType.equals(Config1.subscriptionUserType) || lastUserType.equals("1")) {
			AdsViewEngin engin = new AdsViewEngin(getActivity());
			engin.GetBanner(getActivity(), BannerKey, rel_ads);
		}
		return view;
	}

	
	/**
	 * Binds whatever rows the cache supplied and then asks the server for a fresh copy. The first
	 * thread has an empty body, so the second thread's join returns as soon as it ends and the
	 * work is posted to mHandler.
	 */
	public void GetCacheData() {

		final Thread splashTread = new Thread() {
			@Override
			public void run() {
				
			};
		};
		splashTread.start();

		new Thread(new Runnable() {
			@Override 
			public void run() {
				try {
					splashTread.join();
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				if (mHandler != null) {
					mHandler.post(new Runnable() {

						@Override
						public void run() {

							if (getActivity() != null) {
								// Tells GetSongList whether cached rows are already shown; if so,
								// a later server error shows a toast instead of a dialog that
								// leaves the screen.
								boolean dataSet = false;
								if (songResultArray != null && songResultArray.size() > 0){

									dataSet = true;
									
									customSongList = new CustomSongList(getActivity(),
											mHandler, songResultArray, listSong,isArtist,crbt);
									listSong.setAdapter(customSongList);
									// The guided tour is offered only once there are rows to point
									// at.
									showCaseView();
								} 
								
								
								// Both flags are cleared before the request so a scroll during the
								// first load can ask for the next page only after this answer.
								isLoading = false;
								isLoadMore = false;
								progress.setVisibility(View.GONE);
								GetSongList(rid,typeId, evt,dataSet);
								
							}
						}
					});
				}
			}
		}).start();

	}
	
	//getValueFromIntent
	public void getValueFromIntent(    
			Bundle savedInstanceState) {
		
		// Reads "Name", "ITEM_URL", "TYPE" and "RID"; a missing "Name" gives "Playlist", and the
		// other missing keys give null because Bundle.getString returns null for them. With no
		// bundle only name is set and the other fields keep their initial values.
		Bundle bundle = savedInstanceState;
		
		if (bundle != null)
		{
			if(bundle.containsKey("Name")){
				name = bundle.getString("Name");
			}else
				name = "Playlist";
			
			url =  bundle.getString("ITEM_URL");
			itemType = bundle.getString("TYPE");											//item_type						
			rid = bundle.getString("RID");
		}else{
			name = "Playlist";
		}
	}
	
	private void isScrollCompleted() 
	{ 
		// Fires when the last visible row reaches the end of the list and scrolling has stopped;
		// with 99 rows, first visible 90 and 9 visible, 90 + 9 = 99 meets the size.
		if (((currentFirstVisibleItem + currentVisibleItemCount) >= songResultArray.size()) &&
					this.currentScrollState == OnScrollListener.SCROLL_STATE_IDLE) 
		{
			if(isMoreSong){
				if(!isLoading){
					if (Network.HaveNetworkConnection(getActivity())) {
						// Set before the request so later scroll events cannot start an
						// overlapping page load.
						isLoading = true;
						// Each further page starts after the rows already held while the limit
						// stays at 100.
						start = songResultArray.size();
						// With 99 rows held after the marker row was dropped, start is 99, so the
						// dropped row comes back as the first row of the next page.
						isLoadMore = true;
						Toast.makeText(getActivity(), getString(R.string.loading_more),Toast.LENGTH_SHORT).show();
						GetSongList(rid,typeId, evt,false);
					} else {
						Toast.makeText(getActivity(),getString(R.string.no_network_title),Toast.LENGTH_SHORT).show();
					}
				
				}
			}
		}

	}


	@Override
	public void onDestroy()
	{
		// The view, adapter, handler and list are dropped here; the worker threads that fill the
		// Player table read copies of the list instead.
		listSong = null;
		customSongList = null;
		mHandler = null;
		songResultArray.clear();
		songResultArray = null;
		smallImage = null;
		full_blurImage = null;
		
		super.onDestroy();
	}
	
	
	/**
	 * Builds the request map, sends it with the tag "SongListFragment" and merges the answer into
	 * songResultArray. isCachedDdata is true when cached rows already show, which turns error
	 * dialogs into toasts.
	 */
	private void GetSongList(String rid, String typeId, String evt,boolean isCachedDdata)
	{

		final Context ctx = getActivity();

		// The spinner is shown only when there is nothing on screen yet.
		if(songResultArray.size() == 0){
			progress.setVisibility(View.VISIBLE);
		}
		
		Map<String, String> map = CreateRequestClass.CreateMapRequest(evt);
		
		// Artist sub-lists and track and crbt lists send the type as "etype" with rid under
		// "artistid"; the other types send rid under their own key, for example "playlistid".
		if(typeId.equalsIgnoreCase("top") || typeId.equalsIgnoreCase("single") ||
			typeId.equalsIgnoreCase("featured")
				|| typeId.equalsIgnoreCase("crbt") || typeId.equalsIgnoreCase("track")){
			map.put("etype", typeId);
			map.put("artistid", rid);
		}else{
			map.put(typeId, rid);
		}
		map.put("size", Config1.size);
		map.put("network", Config1.NetworkType);
		map.put("iformat", "jpg");
		map.put("utype", "rtsp");
		map.put("aformat", "m4a");
		map.put("quality", Config1.quality);
		map.put("start", "" + start);
		// A page of exactly 100 rows is read as a sign that more rows exist.
		map.put("limit", "100");

	
		final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
		
		VolleyRequest.RequestJsonToServer(ctx, map, "SongListFragment", new VolleyCallback() {
			
			@Override
			public void onSuccess(JSONObject jObj) {
				// Cleared even after the view is gone so a later view can load again.
				isLoading = false;
				if(!isFinish){
				progress.setVisibility(View.GONE);
				try {
					int resultCode = jObj.getInt("code");
					if (resultCode == 0) {
						JSONArray songResult = jObj.getJSONArray("tracks");
						if(songResultArray == null){
							songResultArray = new ArrayList<JSONObject>();
						}
						// With 99 rows and 9 visible, lastPos is 99 - 9 + 1 = 91, the row selected
						// once the new page is added.
						lastPos = (songResultArray.size() - currentVisibleItemCount) + 1; 

							String temp = songResult.toString();
							// On the first page, an answer that differs from the cache replaces
							// the shown rows and rewrites the cache file; an answer equal to the
							// cache, compared without case, leaves both as they are.
							if(start == 0 && (stored == null || !stored.equalsIgnoreCase(temp))){
									songResultArray.clear();
									 lastPos = (songResultArray.size() - currentVisibleItemCount) + 1; 
									ReadWriteJsonFileUtils utils = new ReadWriteJsonFileUtils(getActivity());
									utils.createJsonFileData("SongList", itemType+"_"+rid+"_"+Config1.countryCode, temp);
							}
							
							
							// Rows are added only when the text differs from the cached first
							// page, since matching rows are already on screen.
							if(stored == null || !stored.equalsIgnoreCase(temp)){
								for (int i = 0; i < songResult.length(); i++)
								{
										JSONObject j_obj = songResult.getJSONObject(i);
										songResultArray.add(j_obj);
								}
								
								// Decided from this page's length, not the total; appending a full
								// page of 100 to 99 rows gives 199, then 198 once the marker row
								// is removed.
								if (songResult.length() == 100) {
									isMoreSong = true;
									//remove last element
									songResultArray.remove(songResultArray.size()-1);
								} else {
									isMoreSong = false;
								}
								// An adapter exists already when the cache path built one;
								// otherwise the first one is made here.
								if (customSongList == null){
									customSongList = new CustomSongList(getActivity(),
											mHandler, songResultArray, listSong,isArtist,crbt);
									listSong.setAdapter(customSongList);
								}else{
									customSongList.notifyDataSetChanged();
								}	

							// After a replaced first page, lastPos is 1 minus the visible count,
							// so a jump happens only when no rows were visible.
							if (lastPos > 0) {
								listSong.setSelection(lastPos);
							}
							}
							
							
	                        //for Playall only
							if (Config1.isPushPlaylistPlayAll) {
								Config1.isPushPlaylistPlayAll = false;
								if (songResultArray.size() > 0) {
									
									DatabaseHelper helper = new DatabaseHelper(getActivity());
									helper.openDataBaseForRead();
									int playerCount = helper.getCountfetchOfTable("Player");
									helper.close();

									if(playerCount == 0){
										ProgressDialogClass.showProgressDialog(getActivity(), getResources().getString(R.string.Adding));// loader
																																// start
																																// show
										for (int i = (songResultArray.size() - 1); i >= 0; --i)	{
											Config1.insertData(getActivity(), songResultArray.get(i),"Player", "0");
										}									
										Config1.isNormalPlayPress = true;
										PlayerActivity activity = (PlayerActivity) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragmentRight);
										 activity.addSong();
										 activity.playSong(0);	
										 if(getActivity() != null)
										 ProgressDialogClass.dismissProgressDialog();
										 
									}else{
										Intent intent = new Intent(getActivity(),PlayAllPopUp.class);
										startActivityForResult(intent, 1);
									}
								}
					      }

						isLoading = false;
						// A next-page load never showed the spinner, so only the first load hides
						// it here.
						if (!isLoadMore && progress != null) {
							progress.setVisibility(View.GONE);
						}
						isLoadMore = false;

					} else {
						// A non-zero code with nothing cached opens a dialog whose button leaves
						// the screen; with cached rows shown, only a toast appears and the list
						// stays.
						if(!isCachedDdata){
							String msg = jObj.getString("message");
							alertBoxUtil.confirmationAlert(ctx, "",msg , new OnClickListener() {
								@Override
								public void onClick(View v) {
									alertBoxUtil.release();
									getActivity().onBackPressed();
								}
							});
						}else{
							Toast.makeText(ctx, jObj.getString("message"), Toast.LENGTH_SHORT).show();
						}
						
					}
				} catch (JSONException e) {
					// Unreadable JSON is handled like an error code; with cached rows isLoadMore
					// is set and a toast is shown.
					if (!isFinish) {
						if(!isCachedDdata){
							alertBoxUtil.confirmationAlert(ctx, "", getResources().getString(R.string.unknownMsg), new OnClickListener() {
								@Override
								public void onClick(View v) {
									alertBoxUtil.release();
									getActivity().onBackPressed();
								}
							});
						}else{
							isLoadMore = true;
							Toast.makeText(ctx, getResources().getString(R.string.unknownMsg), Toast.LENGTH_SHORT).show();
						}	
					}
				} catch (NullPointerException ex) {
					ex.printStackTrace();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

			@Override
			public void onFailure(VolleyError error) {
				// Cleared first so a later scroll can retry; with cached rows shown the failure is
				// silent.
				isLoading = false;
				if(!isFinish){
					if(!isCachedDdata){
						progress.setVisibility(View.GONE);
						// The error is shown only when the list is empty; with rows present only
						// isLoadMore is set.
						if(songResultArray.size() == 0){
							Config1.showJsonError(ctx, error, true);
						}else{
							isLoadMore = true;
						}
					}
					}
			}
		});
	
	}
	
	
		@Override 
		public void onActivityResult(final int requestCode, int resultCode, Intent data) 
		{ 
			try{
				super.onActivityResult(requestCode, resultCode, data);
				// Request code 1 is the PlayAllPopUp answer: "IsAdd" puts this list into the
				// Player table ahead of the queue that was there, while "IsRemove" replaces the
				// queue and plays from index 0.
				if(requestCode == 1) 
				{ 
					if (resultCode == Activity.RESULT_OK) 
					{ 
						try{
							if(data.getBooleanExtra("IsAdd", false)){

								final ArrayList<JSONObject> rows = new ArrayList<JSONObject>(songResultArray);
								Thread downloadThread = new Thread(new Runnable() {
									
									@Override
									public void run() {
										DatabaseHelper helper = new DatabaseHelper(getActivity());
										helper.openDataBaseForWrite();

										// The old queue is read as string maps before the table is
										// cleared, so it can be written back after this list's
										// rows.
										ArrayList<HashMap<String, String>> arrayList = helper.fetchPlayerData("Player");
										helper.deletePlayerData("Player");// delete old player
																			// table
										helper.close();
										
										if(getActivity() != null){
											for (int i = (rows.size() - 1); i >= 0; --i) {
												Config1.insertData(getActivity(),
														rows.get(i),
														"Player", "0");
											}
										}
										
										for (int i = (arrayList.size() - 1); i >= 0; --i) {
											// Each old row is rebuilt from its string map so
											// Config1.insertData can take it like a track object.
											JSONObject jObject = new JSONObject(arrayList.get(i));
											if(getActivity() != null){
												Config1.insertData(getActivity(), jObject,
														"Player", "0");
											}
										}
									}
								});
								try {
									ProgressDialogClass.showProgressDialog(getActivity(),
											getResources().getString(R.string.Adding));
									downloadThread.start();
								} catch (Exception e) {
									e.printStackTrace();
								}
								new Thread(new Runnable() {
									// Built on the UI thread with the Runnable, so the completion
									// toast and addSong run there.
									Handler mHandler = new Handler();
									
									@Override
									public void run() {
										try {
											downloadThread.join();
										} catch (InterruptedException e1) {
											e1.printStackTrace();
										}
										if (mHandler != null) {
											mHandler.post(new Runnable() {
												@Override
												public void run() {
													if(getActivity() != null && getActivity().getSupportFragmentManager() != null){
														PlayerActivity  activity = (PlayerActivity) getActivity().getSupportFragmentManager()
														.findFragmentById(
																R.id.fragmentRight);
														activity.addSong();
														ProgressDialogClass
														.dismissProgressDialog();
														Toast.makeText(
																getActivity(),
																getResources().getString(
																		R.string.SONG_ADDED),
																Toast.LENGTH_SHORT)
																.show();
													}
												}

											});
										}
									}
								}).start();
							}	
							else if(data.getBooleanExtra("IsRemove", false))
							{
								// The table is cleared on the UI thread before the worker starts,
								// so the worker only inserts.
								DatabaseHelper helper = new DatabaseHelper(getActivity());
								helper.openDataBaseForWrite();
								helper.deletePlayerData("Player");
								helper.close();
								// A copy, since onDestroy clears and drops the list while this thread may still run.
								final ArrayList<JSONObject> rows = new ArrayList<JSONObject>(songResultArray);
								Thread downloadThread = new Thread(new Runnable() {
									
									@Override
									public void run() {
										for (int i = (rows.size() - 1); i >= 0; --i) {
											if(getActivity() != null){
												Config1.insertData(getActivity(),
														rows.get(i),
														"Player", "0");
											}
										}
									}
								});
								try {
									ProgressDialogClass.showProgressDialog(getActivity(),
											getResources().getString(R.string.Adding));
									downloadThread.start();
								} catch (Exception e) {
									e.printStackTrace();
								}
								new Thread(new Runnable() {
									Handler mHandler = new Handler();
									
									@Override
									public void run() {
										try {
											downloadThread.join();
										} catch (InterruptedException e1) {
											e1.printStackTrace();
										}
										if (mHandler != null) {
											mHandler.post(new Runnable() {
												@Override
												public void run() {
													if(getActivity() != null){
														Config1.isNormalPlayPress = true;
														PlayerActivity activity = (PlayerActivity) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragmentRight);
														 activity.addSong();
														 activity.playSong(0);
														 ProgressDialogClass.dismissProgressDialog();
													}
												}
											});
										}
									}
								}).start();
							}
						}catch(NullPointerException ex){
							ex.getMessage();
						}
					} 
				}
				// Request code 3 opens the subscription screen for a signed-in user (userId not
				// "0") with a network, unless the subscription type is "3" or "4".
				if(requestCode == 3) 
				{ 
					if(!Config1.userId.equals("0") && Network.HaveNetworkConnection(getActivity()))
					{	
						if(!Config1.subscriptionUserType.equals("3") && !Config1.subscriptionUserType.equals("4")){
							Intent tempIntent = new Intent(getActivity(), SubscriptionActivity.class);
							tempIntent.putExtra("download_option", "premium");
							tempIntent.putExtra("UserId", Config1.userId);
							startActivity(tempIntent);
							Config1.pushActivityTrasaction(getActivity());
						}
					}
				}
			}catch (Exception e){
				e.getMessage();
			}
		} 




	@Override
	public void onResume(){
		super.onResume();
	
		// Reloads the banner once the subscription type differs from the one it was last loaded
		// for.
		if (!lastUserType.equals(Config1.subscriptionUserType)) {
			lastUserType = Config1.subscriptionUserType;
			AdsViewEngin engin = new AdsViewEngin(getActivity());
			engin.GetBanner(getActivity(), BannerKey, rel_ads);
		}
		
		
		// A row index other than -1 in Config1.gotoArtist_indexid opens the artist page for that
		// row, using its "artistid", "artist" and "image" fields.
		if (Config1.gotoArtist_indexid != -1) {
			NewArtistPage artistPage = new NewArtistPage();
			Bundle extras = new Bundle();
			try {
				extras.putString("TYPE", "2");
				extras.putString("RID",songResultArray.get(Config1.gotoArtist_indexid).getString("artistid"));
				extras.putString("Name",songResultArray.get(Config1.gotoArtist_indexid).getString("artist"));
				extras.putString("ITEM_URL",songResultArray.get(Config1.gotoArtist_indexid).getString("image"));
				// Reset only after all three fields were read, so a missing field leaves the index
				// set.
				Config1.gotoArtist_indexid = -1;
				artistPage.setArguments(extras);
				
				changeFragment(artistPage);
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
	 * Replaces fragmentLeft and adds the change to the back stack, so back returns to this
	 * fragment with its list kept and onActivityCreated takes the reattach path.
	 */
	void changeFragment(Fragment newFragment){
        Config1.isSongback = true;
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fragmentLeft, newFragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}
	
	//Play All Button Onclick Listner Method
	View.OnClickListener onplusClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The artist header's play-all button follows the same rule as the main Play All
			// button: fill an empty Player table and play, or else ask through PlayAllPopUp.
			if(songResultArray.size() >0){ //PLAY ALL THE LIST
				Config1.sendGoogleAnalyticEvent(getActivity(), Config1.ayc_prifix+"Playlist", "Play All", "", -1l);
				DatabaseHelper helper = new DatabaseHelper(getActivity());
				helper.openDataBaseForRead();
				int playerCount = helper.getCountfetchOfTable("Player");
				helper.close();
				
				if(playerCount == 0){
					Thread downloadThread = new Thread(new Runnable() {
						
						@Override
						public void run() {
							for (int i = (songResultArray.size() - 1); i >= 0; --i) {
									Config1.insertData(getActivity(), songResultArray.get(i),"Player", "0");
							}
							
						}
					});
					try {
						ProgressDialogClass.showProgressDialog(getActivity(),
								getResources().getString(R.string.Adding));
						downloadThread.start();
					} catch (Exception e) {
						e.printStackTrace();
					}
					new Thread(new Runnable() {
						Handler mHandler = new Handler();
						
						@Override
						public void run() {
							try {
								downloadThread.join();
							} catch (InterruptedException e1) {
								e1.printStackTrace();
							}
							if (mHandler != null) {
								mHandler.post(new Runnable() {
									@Override
									public void run() {
										Config1.isNormalPlayPress = true;
										PlayerActivity activity = (PlayerActivity) getActivity().getSupportFragmentManager().findFragmentById(R.id.fragmentRight);
										activity.addSong();
										activity.playSong(0);
										if(getActivity() != null)
										ProgressDialogClass.dismissProgressDialog();
									}
								});
							}
						}
					}).start();
					
					
				}else if(getActivity() != null){
					Intent intent = new Intent(getActivity(),PlayAllPopUp.class);
					startActivityForResult(intent, 1);
				}
			}
		
		}
	};
	
	
	/**
	 * Search bar shown in place of the title bar; submitting opens SearchActivity, while back or a
	 * plain focus loss returns to the title mode.
	 */
	private ActionMode.Callback mSearchActionModeCallback = new ActionMode.Callback() {
	
		private SearchView mSearchView;
		
		// Called when the action mode is created; startActionMode() was called
		@Override
		public boolean onCreateActionMode(final ActionMode mode, Menu menu) {
			// Inflate a menu resource providing context menu items
			actionmode = mode;
			MenuInflater inflater = mode.getMenuInflater();
			inflater.inflate(R.menu.main1, menu);
			// Cleared each time the search bar opens, so one back press does not affect the next
			// search.
			isActionBackPress = false;
			
			RelativeLayout actionview = (RelativeLayout) android.support.v4.view.MenuItemCompat
					.getActionView(menu.findItem(R.id.edt_mySearch));
			
			
		
			
			SearchView edt_search = (SearchView)actionview.findViewById(R.id.edt_search);
			this.mSearchView=edt_search;
			// Shown expanded and focused so the user can type at once.
			edt_search.setIconifiedByDefault(false);
			edt_search.setFocusable(true);
			edt_search.requestFocusFromTouch();
			
			
			edt_search.setOnQueryTextFocusChangeListener(new OnFocusChangeListener() {
				  
					@Override
				   	public void onFocusChange(View v, boolean hasFocus) {
						boolean b = hasFocus;
						// A focus loss caused by neither back nor submit ends the search mode and
						// restores the title mode; the flags are reset afterwards for the next
						// time.
						if(!b){
					      	
							 try
					      	 {
							 if(!actionBack && !isactionSearch)
					      	 {
								 
					      	 actionBack =false;
					      	 if(!isActionBackPress )
					      	 {
					      		
					      		if(mode!= null){
					      			mode.finish();
					      		actionBar.startActionMode(mActionModeCallbackFragment); 
					      		}
					      	 }
					      	 }
					      	 actionBack =false;
					      	 isactionSearch=false;
					      	 }catch(Exception ex){}
					      	}
					    
				   	}
					
				});
			
			edt_search.setOnQueryTextListener(new OnQueryTextListener()
			{
				@Override
				public boolean onQueryTextSubmit(String query) { 
					try{
					// Both flags are set before mode.finish so the focus loss it causes does not
					// also restart the title mode.
					isactionSearch=true;
					InputMethodManager inputManager =(InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); 
					inputManager.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
					isActionBackPress = true;
					mode.finish();
					searchText(mSearchView, query);	}catch(Exception ex){}
					return true;
				}
				@Override
				public boolean onQueryTextChange(String arg0) {
					// Returning false leaves text changes to the SearchView's default handling.
					return false;
				}
			});
			
			ImageButton but_back = (ImageButton) actionview.findViewById(R.id.imageButton_back);
			
			// Action Bar back button
			but_back.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) 
				{
					// Set so the focus listener does not start the title mode a second time.
					isActionBackPress = true;
					mode.finish();
					actionBar.startActionMode(mActionModeCallbackFragment);
				}
			});
			
			return true;
		}
		@Override
		public boolean onActionItemClicked(ActionMode arg0, MenuItem arg1) {
			return false;
		}
		
		@Override
		public void onDestroyActionMode(ActionMode arg0) {
			
			InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
 		
    		
    		// The keyboard is toggled only while the input method is accepting text.
    		if (inputManager.isAcceptingText()) {
    			inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    		}
	
		}
		
		@Override
		public boolean onPrepareActionMode(ActionMode arg0, Menu arg1) {
			return false;
		}
	};

	
	
	
	
	
	/**
	 * Opens SearchActivity with "Search_text" for a query that ValidationUtil.isNull does not
	 * reject, then hides the keyboard from the view that has focus.
	 */
	private void searchText(SearchView edt_search, String text){
			
			if(!ValidationUtil.isNull(text)){
					Bundle extras = new Bundle();
					extras.putString("Search_text", text);
					SearchActivity searchactivity=new SearchActivity();
					searchactivity.setArguments(extras);
					
					changeFragment(searchactivity);
						
					InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);  
					
					if (inputManager != null) {
						View focus=getActivity().getCurrentFocus();
						if(focus != null && focus.getWindowToken() != null)
							inputManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
					}
			   
			}
		}
	
	/**
	 * The current action mode, stored by both callbacks, so onDestroyView can end it.
	 */
	ActionMode actionmode;
	/**
	 * Title bar mode: sets the title from the item type, wires a back button that leaves the
	 * screen, and a search button that swaps in the search mode.
	 */
	private ActionMode.Callback mActionModeCallbackFragment = new ActionMode.Callback() {

		@Override
		public boolean onCreateActionMode(final ActionMode mode, Menu menu) {
			try{
			// Inflate a menu resource providing context menu items
			actionmode = mode;
			MenuInflater inflater = mode.getMenuInflater();
			inflater.inflate(R.menu.fragment_menu, menu);

			RelativeLayout view = (RelativeLayout) MenuItemCompat
					.getActionView(menu.findItem(R.id.action_title));

			RelativeLayout nutLayoutView = (RelativeLayout) view
					.findViewById(R.id.relativeLayout1);
			
			TextView txtViewnavTitle = (TextView) view
					.findViewById(R.id.textView_nav_title);

			
			if (itemType.equalsIgnoreCase("track")) {
				txtViewnavTitle.setText(getString(R.string.track));
			}else if (itemType.equalsIgnoreCase("crbt")) {
				txtViewnavTitle.setText(getString(R.string.crbt));
			} else if (itemType.equalsIgnoreCase("top")) {
				txtViewnavTitle.setText(getString(R.string.top_songs));
			}else if (itemType.equalsIgnoreCase("single")) {
				txtViewnavTitle.setText(getString(R.string.single));
			}else if (itemType.equalsIgnoreCase("featured")) {
				txtViewnavTitle.setText(getString(R.string.featured));
			}else{
				txtViewnavTitle.setText(name);
			}
				

			// When Config1.isPushArtistSingle is set, the list name replaces the type title.
			if (Config1.isPushArtistSingle) {
				txtViewnavTitle.setText(name);
			}

			ImageButton but_back = (ImageButton) view
					.findViewById(R.id.but_back);

			
				but_back.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						
							if(getActivity() != null)
							getActivity().onBackPressed();
						// Called directly so the tour, the action mode and isFinish are handled
						// right away, besides the framework's own teardown.
						SongListFragment.this.onDestroyView();
					}
				});
			

			final ImageButton but_search = (ImageButton) view
					.findViewById(R.id.but_search);
			
			
			but_search.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The title mode is ended before the search mode starts, since only one action
					// mode is shown at a time.
					mode.finish();
					actionBar.startActionMode(mSearchActionModeCallback); 
					
					InputMethodManager inputManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		            inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
				}
			});
		
		}catch(NullPointerException ex){ex.printStackTrace();}
		catch( Exception  e) {	}

			return true;
		}
		@Override
		public void onDestroyActionMode(ActionMode mode) {
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			return false;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode arg0, Menu arg1) {
			return false;
		}
	};
	
	void showCaseView(){
		// Runs only when UserPrefrences.userGuidePrefs allows the tour for this screen and rows
		// exist; if the view is already gone, the preference is written in "UserGuide" instead.
		if(UserPrefrences.userGuidePrefs(getActivity(), "SongListFragment")){
		if(songResultArray.size() != 0){
		
			if (!isFinish) {
		showcaseView = new ShowcaseView.Builder(getActivity())
		    .setTarget(new ViewTarget(view.findViewById(R.id.dott1)))
		    .setStyle(R.style.CustomShowcaseTheme2)
		    .replaceEndButton(R.layout.view_custom_button)
		    .setOnClickListener(onclickListener)
		    .hideOnTouchOutside()
		    .build();
		
		showcaseView.setButtonText(getString(R.string.got_it));
		showcaseView.setOnClickListener(onclickListener);
		showcaseView.setContentTitle(getResources().getString(R.string.tour_Play_music)); 
			}else{
				getActivity().getSharedPreferences("UserGuide", 0).edit().putBoolean("SongListFragment", true).commit();
			}
		}
		}
	}
	/**
	 * Tour step: the first click moves the highlight from dott1 to dott2 and the second hides the
	 * tour; later clicks only count up.
	 */
	int counter = 0;
	View.OnClickListener onclickListener = new View.OnClickListener() { 
		public void onClick(View v) { 

			if (!isFinish) {
			switch (counter) {
			case 0:
				showcaseView.setShowcase(new ViewTarget(view.findViewById(R.id.dott2)), true);
				showcaseView.setContentTitle(getResources().getString(R.string.tour_more_option)); 
				showcaseView.setButtonText(getString(R.string.got_it));
				break;
			case 1: 
				showcaseView.hide();
				break;
			}
			counter++;
			} else{
				// After the view is gone, any click just hides the tour.
				showcaseView.hide();
			}
		}
	};
	
	/**
	 * For types other than track and crbt, loads url into the small image and puts a blurred copy
	 * behind the header through BlurBuilder.blur.
	 */
	void displayImageLoader(){
		Config1.IntializeImageLoaderInstance(getActivity());
		if(!itemType.equalsIgnoreCase("track") && !itemType.equalsIgnoreCase("crbt")){
		imageLoader.displayImage(url, smallImage, new SimpleImageLoadingListener(){
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				try {
					if(loadedImage != null){
						full_blurImage.setImageBitmap(loadedImage);
						Bitmap returndBitmap = BlurBuilder.blur(full_blurImage);
						
						if(returndBitmap != null){
							full_blurImage.setImageBitmap(returndBitmap);
						}else{
							// When blurring returns nothing, the image is shrunk to 10 by 10
							// pixels and shown faded instead.
							Bitmap bmp = Bitmap.createScaledBitmap(loadedImage, 10, 10, false);
							full_blurImage.setImageBitmap(bmp);
							// API 17 and up use the float alpha; older versions use the integer
							// setAlpha overload.
							if (Build.VERSION.SDK_INT >= 17) {
								full_blurImage.setAlpha(0.7f);
							} else {
								full_blurImage.setAlpha(70);
							}
					   }
					}
				}catch(NullPointerException ex){
					ex.getMessage();
				}catch(Exception ex){
					ex.getMessage();
				}
			}
		});
		}
	}
	
	/**
	 * Counts the rows of the named table, opening the database for reading and closing it before
	 * returning.
	 */
	private int getTableDataCount(Context context,String tableString){
		DatabaseHelper helper = new DatabaseHelper(context);
		helper.openDataBaseForRead();
		int playerCount = helper.getCountfetchOfTable(tableString);
		helper.close();
		return playerCount;
	}
	
}
