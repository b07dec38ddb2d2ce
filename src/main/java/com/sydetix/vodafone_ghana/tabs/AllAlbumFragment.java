/*
 * Shows a paged list of catalog entries (albums, artists, playlists, genres, radio, videos or one
 * container's items), chosen by the "TYPE" argument. onCreateView first fills the list from a JSON
 * cache file, then after 200 ms GetCacheData shows that cache and calls GetHomeItem, which
 * requests the first page from the server, rewrites the cache if the data changed and updates the
 * adapter. Scrolling past half the list makes isScrollCompleted request the next page by moving
 * start on by 30, with isLoading, isLoadMore and isMoreSong coordinating the paging. Two
 * action-mode callbacks swap the action bar between a title bar and a search field, and submitting
 * a search replaces this fragment with the search screen.
 */
package com.sydetix.vodafone_ghana.tabs;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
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
import com.sydetix.vodafone_ghana.Config1;
import com.sydetix.vodafone_ghana.CreateRequestClass;
import com.sydetix.vodafone_ghana.R;
import com.sydetix.vodafone_ghana.SearchActivity;
import com.sydetix.vodafone_ghana.Volley.VolleyCallback;
import com.sydetix.vodafone_ghana.Volley.VolleyRequest;
import com.sydetix.vodafone_ghana.adapter.CustomList;
import com.sydetix.vodafone_ghana.adapter.CustomVideoList;
import com.sydetix.vodafone_ghana.adengin.AdsViewEngin;
import com.sydetix.vodafone_ghana.json.internal.ReadWriteJsonFileUtils;
import com.sydetix.vodafone_ghana.network.Network;
import com.sydetix.vodafone_ghana.userguide.UserPrefrences;
import com.sydetix.vodafone_ghana.util.AlertBoxUtil;
import com.sydetix.vodafone_ghana.util.ValidationUtil;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllAlbumFragment extends Fragment {

    /**
     * Root view inflated in onCreateView; showCaseView also looks up its tour target in it.
     */
    View view;
    private ListView listFavourite;
    /**
     * Adapter for every type except video; it is created once, and later pages only repoint its
     * songArraylist and notify it.
     */
    private CustomList mixedcustomlist;
    ProgressBar  progressBar1;
    ActionBar actionBar;
    /**
     * Whichever action mode is active, set by both callbacks so onDestroy can finish it.
     */
    ActionMode actionmode;
    /**
     * Ad placement key passed to AdsViewEngin.GetBanner; onCreateView sets it for video and
     * GetHomeItem sets it per type on each request.
     */
    String BannerKey = "";


    RelativeLayout rel_ads;
    /**
     * True while a next-page request started by isScrollCompleted is pending; it blocks a second
     * request and lets error handling undo the start offset.
     */
    boolean isLoading;
    /**
     * Items shown in the list; it is handed to the adapters and assigned to their songArraylist,
     * and each new page is appended to it.
     */
    private ArrayList<JSONObject> getResult = new ArrayList<JSONObject>();
    /**
     * Latest scroll values from the list's scroll listener, read by isScrollCompleted.
     */
    int currentFirstVisibleItem = 0;
    int currentVisibleItemCount = 0;
    int currentScrollState;
    /**
     * Row to reselect after a page is appended, so the list does not jump back to the top.
     */
    int lastPos = 0;
    /**
     * Offset sent as "start": 0 for the first page, raised by 30 for each further page and lowered
     * by 30 when that page fails.
     */
    int start = 0;
    /**
     * isLoadMore keeps the progress bar hidden during page loads and retries; isMoreSong records
     * whether the last data had a 31st item, meaning more pages exist.
     */
    boolean isLoadMore ,isMoreSong;
    /**
     * Created with the fragment on the main thread; GetCacheData posts to it and it is passed to
     * CustomList.
     */
    private Handler mHandler = new Handler();


    boolean actionBack = false;
    /**
     * Set when a search is submitted so that the search field losing focus does not bring back the
     * title bar.
     */
    boolean isactionSearch = false;

    private String type = "";
    private String containerTitle = "";
    private String artistid = "";
    /**
     * Set when the search mode is closed on purpose (back button or submit), so the focus listener
     * does not also restart the title mode.
     */
    boolean isActionBackPress = false;


    /**
     * Search mode: replaces the title bar with a search field, its own back button and the
     * keyboard.
     */
    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback()
    {
        @Override
        public boolean onCreateActionMode(final ActionMode mode, Menu menu) {
            actionmode = mode;
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.main1, menu);
            // Cleared on each opening, so that simply leaving the field later restores the title
            // bar.
            isActionBackPress = false;
            /**
             * Custom action bar with a search view.
             */
            RelativeLayout actionBarLayout = (RelativeLayout) MenuItemCompat
                    .getActionView(menu.findItem(R.id.edt_mySearch));

            final SearchView mSearchView = (SearchView) actionBarLayout.findViewById(R.id.edt_search);
            // Kept in a static field for use outside this class; onDestroy sets it back to null.
            Config1.mSearchView = mSearchView;

            SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
            mSearchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
            // Expands the field at once instead of showing only the search icon.
            mSearchView.setIconified(false);

            // When the field loses focus without a submit or back press, the search mode is closed
            // and the title mode restarted; on gaining focus the keyboard is shown.
            mSearchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    try {
                        if (!hasFocus) {
                            if (!actionBack && !isactionSearch) {
                                actionBack = false;
                                if (!isActionBackPress) {
                                    try {
                                        if (mode != null) {
                                            mode.finish();
                                        }
                                        actionBar.startActionMode(mActionModeCallbackFragment);

                                    } catch (NullPointerException e) {
                                    }

                                }

                            }
                            // Both flags are reset after every focus loss, so each search session
                            // starts with the default behaviour.
                            actionBack = false;
                            isactionSearch = false;
                            Config1.hideSoftKeyboardForAll(getActivity());

                        } else {
                            Config1.showKeyboard(v.findFocus(), getActivity());
                        }

                    } catch (NullPointerException | ClassCastException e) {
                    } catch (Exception e) {
                    }

                }
            });
            mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextChange(String newText) {
                    return false;
                }

                @Override
                public boolean onQueryTextSubmit(String text) {

                    try {
                        Config1.hideSoftKeyboardForAll(getActivity());
                        // Both flags are set before mode.finish(), so that if the field loses
                        // focus as the mode closes, the focus listener skips starting the title
                        // mode.
                        isactionSearch = true;
                        isActionBackPress = true;
                        mode.finish();
                        searchText(mSearchView, text);

                    } catch (NullPointerException | ClassCastException e) {
                    } catch (Exception e) {
                    }

                    // Returning false leaves the SearchView free to perform its default submit
                    // handling as well.
                    return false;
                }
            });

            ImageButton imageButton_back = (ImageButton) actionBarLayout
                    .findViewById(R.id.imageButton_back);
            imageButton_back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // toggleSoftInput flips the keyboard's visibility, which here closes the
                    // keyboard opened for the search.
                    manager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    // The back button restarts the title mode itself, so the flag stops the focus
                    // listener from doing it a second time.
                    isActionBackPress = true;
                    mode.finish();
                    actionBar.startActionMode(mActionModeCallbackFragment);

                }
            });

            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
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
     * Title mode: shows a title chosen from the type, a back button and a search button that
     * switches to the search mode.
     */
    private ActionMode.Callback mActionModeCallbackFragment = new ActionMode.Callback() {

        @Override
        public boolean onCreateActionMode(final ActionMode mode, Menu menu) {
            actionmode = mode;
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.fragment_menu, menu);

            /**
             * Custom action bar with title, back and search buttons.
             */
            RelativeLayout actionBarLayout = (RelativeLayout) MenuItemCompat
                    .getActionView(menu.findItem(R.id.action_title));
            RelativeLayout rel1 = (RelativeLayout) actionBarLayout
                    .findViewById(R.id.relativeLayout1);
            Bundle bundle = getArguments();
            // type is read again from the arguments each time this mode is created; for a value
            // that matches none of the eight names, the title is containerTitle, and the layout's
            // own text stays when that is empty.
            type = bundle.getString("TYPE");
            TextView title = (TextView) actionBarLayout.findViewById(R.id.textView_nav_title);
            if (type.equalsIgnoreCase("album")) {
                title.setText(getResources().getString(R.string.albums));
            } else if (type.equalsIgnoreCase("artist")) {
                title.setText(getResources().getString(R.string.artists));
            } else if (type.equalsIgnoreCase("playlist")) {
                title.setText(getResources().getString(R.string.playlists));
            } else if (type.equalsIgnoreCase("genre")) {
                title.setText(getResources().getString(R.string.genres));
            } else if (type.equalsIgnoreCase("radio")) {
                title.setText(getResources().getString(R.string.radio));
            } else if (type.equalsIgnoreCase("track")) {
                title.setText(getResources().getString(R.string.track));
            } else if (type.equalsIgnoreCase("crbt")) {
                title.setText(getResources().getString(R.string.crbt));
            } else if (type.equalsIgnoreCase("video")) {
                title.setText(getResources().getString(R.string.video));
            } else if (!containerTitle.equals("")) {
                title.setText(containerTitle);
            }

            ImageButton but_back = (ImageButton) actionBarLayout.findViewById(R.id.but_back);
            but_back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The click can arrive after the fragment has been detached, when
                    // getActivity() is null.
                    if(getActivity()!=null)
                        getActivity().onBackPressed();
                }
            });

            ImageButton but_search = (ImageButton) actionBarLayout.findViewById(R.id.but_search);
            but_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title mode is closed before the search mode starts, since only one
                    // action mode is shown at a time; SHOW_FORCED then opens the keyboard for the
                    // new field.
                    mode.finish();
                    actionBar.startActionMode(mActionModeCallback);

                    InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            });

            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // The search item is consumed; any other item closes the mode.
            switch (item.getItemId()) {

                case R.id.action_search:

                    return true;

                default:
                    mode.finish();
                    return false;
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
        }
    };

    /**
     * Sets no arguments, yet onCreateView reads getArguments(), so the caller must attach a Bundle
     * with setArguments before the fragment is shown.
     */
    public static AllAlbumFragment newInstance() {
        return new AllAlbumFragment();
    }

    public AllAlbumFragment() {

    }
    /**
     * lastUserType starts at "0" and tracks which subscription type the banner was last loaded
     * for; stored holds the cached JSON text that responses are compared with.
     */
    String lastUserType = "0", stored = "";

    @Override
    public void onResume() {
        super.onResume();
        // The banner is reloaded only when Config1.subscriptionUserType has changed since the last
        // load, for example after the user's subscription changed while this screen was in the
        // background.
        if(!lastUserType.equals(Config1.subscriptionUserType)) {
            lastUserType = Config1.subscriptionUserType;
            new AdsViewEngin(getActivity()).GetBanner(getActivity(), BannerKey, rel_ads);
        }
    }
    public static float ppi;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.all_album_fragment, container, false);

        // Requires an AppCompatActivity host, otherwise the cast fails.
        actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        Bundle bundle = getArguments();
        // Each key is optional; missing ones leave the empty-string defaults.
        if (bundle.containsKey("TYPE"))
            type = bundle.getString("TYPE");
        if (bundle.containsKey("containerTitle"))
            containerTitle = bundle.getString("containerTitle");
        if (bundle.containsKey("artistid"))
            artistid = bundle.getString("artistid");

        Config1.sendGoogleAnalyticScreenName(getActivity(), Config1.ayc_prifix + "All Album Tab");

        // The title mode is started on every view creation, including a return from the back
        // stack.
        actionBar.startActionMode(mActionModeCallbackFragment);

        progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
        rel_ads = (RelativeLayout) view.findViewById(R.id.rel_ads);


        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        listFavourite = (ListView) view.findViewById(R.id.listView1);

        brown_background = (ImageView) view.findViewById(R.id.brown_background);
        params.setMargins(0, 10, 0, 0);

        listFavourite.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                currentFirstVisibleItem = firstVisibleItem;
                currentVisibleItemCount = visibleItemCount;

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                currentScrollState = scrollState;
                // Checked on every change of scroll state; isScrollCompleted acts only when the
                // list has come to rest.
                isScrollCompleted();
            }
        });


        // The background image is shown only for video lists, which also get their banner key
        // here.
        if (type.equalsIgnoreCase("video")) {
            brown_background.setVisibility(View.VISIBLE);
            BannerKey = "ARTIST_VIDEO";
        }else
            brown_background.setVisibility(View.GONE);

        // getResult is a field, so it survives when the view is rebuilt after a return from the
        // back stack; only when it is empty is the cache file read and a server request scheduled.
        if (getResult.size()==0) {
            getResult = new ArrayList<JSONObject>();
            // Cache entry name is type + "_" + artistid, for example "album_" when no artistid was
            // passed, so each type and artist combination has its own cache.
            stored = new ReadWriteJsonFileUtils(getActivity()).readJsonFileData("SeeAll", type + "_" + artistid);
            try {
                // A null read means nothing is cached yet; the list stays empty and the progress
                // bar appears in GetHomeItem.
                if (stored != null) {
                    JSONArray jsonArray = new JSONArray(stored);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObjectinner = jsonArray.getJSONObject(i);
                        getResult.add(i, jsonObjectinner);

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The cache stores the whole server array, including the 31st probe item, so 31 cached
            // items mean more pages exist and the probe is removed before display.
            if (getResult.size() == 31) {
                isMoreSong = true;
                getResult.remove(getResult.size() - 1);
            } else
                isMoreSong = false;

            // The list and the server request are set up 200 ms later through GetCacheData.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GetCacheData();
                }
            }, 200);
        } else if (getResult.size() > 0) {
            System.out.println("getResult in artist createview >>>>>>  " + getResult);
            // A reused list is assumed to have more pages when it holds at least 30 items; for
            // example, after two pages it holds 60, so isMoreSong becomes true.
            if (getResult.size() >= 30) {
                isMoreSong = true;
            } else {
                isMoreSong = false;
            }
            if (type.equalsIgnoreCase("video")) {
                videolist = new CustomVideoList(getActivity(), getResult);
                listFavourite.setAdapter(videolist);

            } else {
                mixedcustomlist = new CustomList(getActivity(), getActivity(), mHandler, getResult, listFavourite);
                listFavourite.setAdapter(mixedcustomlist);
            }
        }

        Config1.isback=true;
        addtoqueue = (ImageView) view.findViewById(R.id.addtoqueue);

        // lastUserType starts at "0": with subscription type "0" the banner loads here and
        // onResume then sees no change, while with any other type this test fails (unless
        // lastUserType is "1") and onResume loads it because the values differ.
        if(lastUserType.equals(Config1.subscriptionUserType)||lastUserType.equals("1"))
            new AdsViewEngin(getActivity()).GetBanner(getActivity(), BannerKey, rel_ads);
                    return view;
    }

    /**
     * The new thread only posts a task to mHandler, so the list and adapter work itself runs on
     * the main thread; the cached list is shown if present, the paging flags are reset and the
     * first server request starts.
     */
    public void GetCacheData() {
        new Thread(new Runnable() {
            public void run() {

                if (mHandler != null) {
                    mHandler.post(new Runnable() {
                        boolean isCachedDdata = true;

                        public void run() {
                            // Skips everything when the fragment has been detached during the
                            // delay.
                            if (getActivity() != null){

                                // isCachedDdata tells GetHomeItem whether something is already on
                                // screen, which makes it stay silent on errors.
                                if (getResult.size() > 0) {
                                    isCachedDdata = true;
                                    if (type.equalsIgnoreCase("video")) {
                                        videolist = new CustomVideoList(getActivity(), getResult);
                                        listFavourite.setAdapter(videolist);

                                    } else {
                                        mixedcustomlist = new CustomList(getActivity(), getActivity(), mHandler, getResult, listFavourite);
                                        listFavourite.setAdapter(mixedcustomlist);
                                    }
                                    showCaseView();
                                } else
                                    isCachedDdata = false;
                                isLoading = false;
                                isLoadMore = false;
                                isProcessing = false;
                                GetHomeItem(isCachedDdata);
                            }
                        }
                    });
                }


            }
        }).start();
    }

    ImageView brown_background;
    ImageView addtoqueue;

    private CustomVideoList videolist;

    boolean isProcessing = false;

    /**
     * Builds the request for the current type and offset, sends it with VolleyRequest and merges
     * the returned page into getResult; isCachedDdata true suppresses error alerts because cached
     * items are already shown.
     */
    public void GetHomeItem(Boolean isCachedDdata) {
        Map<String, String> map = null;

        String mainTag = "";
        // The progress bar is managed only for the first page, and it is shown only when the list
        // is still empty.
        if(!isLoadMore)
        {
            if (getResult.size() > 0) {
            progressBar1.setVisibility(View.GONE);
            }else {
            progressBar1.setVisibility(View.VISIBLE);
            }
        }
        // Each catalog type uses request "205" with its etype, video uses "206" with the artist id
        // and media formats, and with a containerTitle the type value is sent as the container id
        // in request "202"; anything else falls back to albums.
        if (type.equalsIgnoreCase("album")) {
            map = CreateRequestClass.CreateMapRequest("205");
            map.put("etype", "album");
            BannerKey = "ALL_ALBUM";
            mainTag = "album";
        } else if (type.equalsIgnoreCase("artist")) {
            map = CreateRequestClass.CreateMapRequest("205");
            map.put("etype", "artist");
            BannerKey = "ALL_ARTIST";
            mainTag = "artist";
        } else if (type.equalsIgnoreCase("playlist")) {
            map = CreateRequestClass.CreateMapRequest("205");
            map.put("etype", "playlist");
            BannerKey = "ALL_PLAYLIST";
            mainTag = "playlist";
        } else if (type.equalsIgnoreCase("genre")) {
            map = CreateRequestClass.CreateMapRequest("205");
            map.put("etype", "genre");
            BannerKey = "ALL_GENRE";
            mainTag = "genre";
        } else if (type.equalsIgnoreCase("radio")) {
            map = CreateRequestClass.CreateMapRequest("205");
            map.put("etype", "radio");
            BannerKey = "ALL_RADIO";
            mainTag = "radio";
        } else if (type.equalsIgnoreCase("video")) {
            map = CreateRequestClass.CreateMapRequest("206");
            map.put("etype", "video");
            map.put("artistid", artistid);

            map.put("utype", "rtsp");
            map.put("aformat", "m4a");
            map.put("quality", Config1.quality);
            BannerKey = "ARTIST_VIDEO";
            mainTag = "video";
        } else if (!containerTitle.equals("")) {
            map = CreateRequestClass.CreateMapRequest("202");
            map.put("id", "" + type);
            BannerKey = containerTitle + "";
            mainTag = "containerItemList";
        } else {
            map = CreateRequestClass.CreateMapRequest("205");
            map.put("etype", "album");
            mainTag = "album";

        }


            // Paging values: the limit of 31 is one more than the step of 30, so the extra item
            // only shows whether another page exists; for example start 0 yields items 0 to 30, of
            // which 30 are kept, and the next request starts at 30.
            map.put("iformat", "jpg");
            map.put("size", Config1.size);
            map.put("network", Config1.NetworkType);
            map.put("start", start + "");
            map.put("limit", 31 + "");


        // Response key: the five catalog types read "allItemList", "track" reads "track", video
        // reads "tracks", and the other cases keep the key set above, for example
        // "containerItemList" for a container.
        if (type.equalsIgnoreCase("album") || type.equalsIgnoreCase("artist") || type.equalsIgnoreCase("playlist") || type.equalsIgnoreCase("genre") || type.equalsIgnoreCase("radio")) {
            mainTag = "allItemList";
        } else {
            if (type.equalsIgnoreCase("track")) {
                mainTag = type;
            } else if (type.equalsIgnoreCase("video")) {
                mainTag = "tracks";
            }
        }

        final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
        final Context ctx = getActivity();

        final String mainTagFinal = mainTag;
        VolleyRequest.RequestJsonToServer(ctx,map,"FeedbackActivity",new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    // A code of 0 means success; any other code carries a "message" for the user.
                    int code = jsonObject.getInt("code");
                    if (getActivity() != null) {
                        if(code ==0) {
                            JSONArray jsonArrayObj = jsonObject.getJSONArray(mainTagFinal);
                            // Only a non-empty array changes the list and resets the loading
                            // flags.
                            if (jsonArrayObj.length() > 0) {
                                // Row to return to after appending, for example 30 items with 8
                                // visible gives 22 / 2 - 1 = 10; for the first page it is reset to
                                // 0.
                                lastPos = (getResult.size() - currentVisibleItemCount)/2 - 1;

                                if (start == 0) {
                                    lastPos=0;

                                    String valueData = jsonArrayObj.toString();
                                    // On the first page the list is cleared and the cache
                                    // rewritten only when the response text differs from the
                                    // cached text, so an identical response leaves the cached list
                                    // on screen untouched.
                                    if (stored == null || !stored.equalsIgnoreCase(valueData)) {
                                        getResult.clear();
                                        new ReadWriteJsonFileUtils(getActivity()).createJsonFileData("SeeAll", type + "_" + artistid, valueData);
                                    }
                                }
                                int song_size = jsonArrayObj.length();
                                // A full page of 31 means more items exist; the extra one is dropped
                                if (jsonArrayObj.length() == 31) {
                                    isMoreSong = true;
                                    song_size = song_size - 1;
                                } else
                                    isMoreSong = false;

                                // For later pages this compares the page with the cached
                                // first-page text, so a differing page is appended.
                                if (stored == null || !stored.equalsIgnoreCase(jsonArrayObj.toString())) {
                                    for (int i = 0; i < song_size; i++)
                                        getResult.add(jsonArrayObj.getJSONObject(i));
                                    if (type.equalsIgnoreCase("video")) {
                                        if (videolist == null) {
                                            videolist = new CustomVideoList(getActivity(), getResult);
                                            // The adapter's list is pointed at getResult, so later
                                            // appends only need notifyDataSetChanged.
                                            videolist.songArraylist = getResult;
                                            listFavourite.setAdapter(videolist);
                                        } else {
                                            videolist.songArraylist = getResult;
                                            videolist.notifyDataSetChanged();
                                        }

                                    } else {
                                        if (mixedcustomlist == null) {
                                            mixedcustomlist = new CustomList(getActivity(), getActivity(), mHandler, getResult, listFavourite);
                                            listFavourite.setAdapter(mixedcustomlist);
                                        } else {
                                            mixedcustomlist.songArraylist = getResult;
                                            mixedcustomlist.notifyDataSetChanged();
                                        }
                                    }
                                    if (lastPos > 0)
                                        listFavourite.setSelection(lastPos);
                                    showCaseView();

                                }
                                isLoading = false;
                                // The spinner is hidden here only for a first-page load; page
                                // loads never showed it.
                                if (!isLoadMore && progressBar1 != null)
                                    progressBar1.setVisibility(View.GONE);
                                isLoadMore = false;
                                isProcessing = false;
                            }
                        }
                        else
                        {
                            // With cached items already shown, a server error is ignored.
                            if (isCachedDdata)
                                return;
                            // A failed page load undoes its offset step, for example from 30 back
                            // to 0, so the next scroll requests the same page again.
                            if (isLoading) {
                                isLoading = false;
                                start -= 30;
                            }
                            // With nothing to show, or when the first item is itself a message, a
                            // blocking alert is shown that leaves the screen on confirmation;
                            // otherwise a toast keeps the list usable.
                            if (getResult.size() == 0 || getResult.get(0).has("message")) {
                                alertBoxUtil.confirmationAlert(ctx, "", jsonObject.getString("message"), new View.OnClickListener() {
                                    public void onClick(View paramAnonymousView) {
                                        alertBoxUtil.release();
                                        getActivity().onBackPressed();
                                    }
                                });
                            } else {
                                Toast.makeText(ctx, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                } catch (JSONException e) {
                    // A malformed response follows the same split: leave the screen when there is
                    // nothing valid to show, otherwise show a toast and set isLoadMore so a retry
                    // keeps the spinner hidden.
                    if (getActivity() != null) {

                        if (isCachedDdata)
                            return;
                        if (getResult.size() > 0) {
                            if (getResult.get(0).has("message")) {

                                alertBoxUtil
                                        .confirmationAlert(ctx, "", getResources().getString(R.string.unknownMsg), new View.OnClickListener() {
                                            public void onClick(View paramAnonymousView) {
                                                alertBoxUtil.release();
                                                getActivity().onBackPressed();
                                            }
                                        });
                            } else {
                                isLoadMore = true;
                                Toast.makeText(ctx, getResources().getString(R.string.unknownMsg), Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            alertBoxUtil.confirmationAlert(ctx, "", getResources().getString(R.string.unknownMsg), new View.OnClickListener() {
                                public void onClick(View paramAnonymousView) {
                                    alertBoxUtil.release();
                                    getActivity().onBackPressed();
                                }
                            });
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(VolleyError error) {

                if (getActivity() != null) {
                    // With a cached list already shown, a network failure is ignored. With an
                    // empty list the error is shown; otherwise isLoadMore is set and a running
                    // page load is undone so it can be retried.
                    if (isCachedDdata)
                        return;
                    progressBar1.setVisibility(View.GONE);
                    if (getResult.size() == 0) {
                        Config1.showJsonError(ctx, error, true);
                    } else {
                        isLoadMore = true;
                        if (isLoading) {
                            isLoading = false;
                            start -= 30;
                        }

                    }
                }
            }
            });
        }

    /**
     * Starts the next page once the last visible row reaches half the list, the list is idle and
     * more pages exist; for example, with 30 items, first visible row 10 and 6 visible, 16 >= 15
     * triggers a load.
     */
    private void isScrollCompleted() {
        if ((currentFirstVisibleItem + currentVisibleItemCount) >= (getResult.size() / 2)
                && currentScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && isMoreSong) {
            // load the next page only if no load is already running
            if (!isLoading) {
                // Without a network connection only a toast is shown, and start and the flags are
                // left unchanged.
                if (Network.HaveNetworkConnection(getActivity())) {
                    isLoading = true;
                    start +=30;
                    isLoadMore=true;
                    Toast.makeText(getActivity(), getString(R.string.loading_more), Toast.LENGTH_SHORT).show();
                    // false is passed because a failed page load must report its error and undo
                    // its offset.
                    GetHomeItem(false);
                }else{
                    Toast.makeText(getActivity(), getString(R.string.no_network_title), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    // Opens the search screen for the given text and hides the keyboard.
    private void searchText(SearchView edittext_search, String search) {
        // Returns early when ValidationUtil.isNull reports the text as null, so no search screen
        // is opened.
        if(ValidationUtil.isNull(search)){
            return;
        }
        // The tour overlay is hidden first so it does not stay over the search screen.
        if(showcaseView!=null)
            showcaseView.hide();
        Bundle bundle = new Bundle();
        bundle.putString("Search_text",search);
        SearchActivity fgmnt = new SearchActivity();
        fgmnt.setArguments(bundle);
        changeFragment(fgmnt);

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        if(imm == null)
            return;

        // Each step returns early when there is no input manager, focused view or window token to
        // hide the keyboard from.
        View view = getActivity().getCurrentFocus();
        if(view == null)
            return;

        IBinder binder = view.getWindowToken();
        if(binder == null)
            return;

        imm.hideSoftInputFromWindow(binder,
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Replaces the content of R.id.fragmentLeft and adds the change to the back stack, so Back
     * returns here, where onCreateView reuses the items already in getResult.
     */
    void changeFragment(Fragment fgmnt) {
        Config1.isSongback = true;

        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        transaction.replace(R.id.fragmentLeft, fgmnt);

        transaction.addToBackStack(null);

        transaction.commit();
    }

    /**
     * Clears the static search view, closes the tour and the active action mode, then calls
     * super.onDestroy; any exception along the way is caught and dropped.
     */
    @Override
    public void onDestroy()
    {
        try {
            Config1.mSearchView = null;
            if (showcaseView != null) {
                showcaseView.hide();
            }
            if (actionmode != null)
                actionmode.finish();

            super.onDestroy();

        }catch (NullPointerException e) {}
        catch (Exception e){}
    }
    ShowcaseView showcaseView;
    /**
     * Number of tour clicks so far, which selects the next tour step.
     */
    int counter = 0;

    /**
     * For non-video lists, when UserPrefrences.userGuidePrefs reports the "TwoTiles" guide as
     * open, builds a two-step tour: first the play-all button, then the add-to-queue button; it is
     * called whenever the list has been filled.
     */
    void showCaseView()
    {
        if(!type.equalsIgnoreCase("video")){
            boolean isCaseOpen = UserPrefrences.userGuidePrefs(getActivity(), "TwoTiles");
             View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Click 0 moves the highlight to the add-to-queue button, and click 1 closes
                    // the tour.
                    switch (counter) {

                        case 0:
                            showcaseView.setShowcase(new ViewTarget(addtoqueue), true);
                            showcaseView.setContentTitle(getResources().getString(R.string.tour_more_option1));
                            showcaseView.setButtonText(getString(R.string.got_it));
                            break;
                        case 1:

                            showcaseView.hide();
                            break;

                    }
                    counter = counter + 1;
                }
            };

             if (isCaseOpen) {
                 showcaseView = new ShowcaseView.Builder(getActivity())
                         .setTarget(new ViewTarget(view.findViewById(R.id.playall)))
                         .setStyle(R.style.CustomShowcaseTheme2).setOnClickListener(clickListener).build();
                 showcaseView.setButtonText(getString(R.string.got_it));


                 showcaseView.setOnClickListener(clickListener);
                 showcaseView.setContentTitle(getResources().getString(R.string.tour_Play_music1));

             }
        }


    }
}
