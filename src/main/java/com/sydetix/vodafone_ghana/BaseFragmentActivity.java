/*
 * Main host screen of the app. It wraps its own layout in a navigation drawer, computes tile sizes
 * from the screen width into static Config1 fields, builds the drawer's expandable menu, and swaps
 * fragments into R.id.fragmentLeft in response to launch flags, drawer taps and the back key. Most
 * shared state lives in static Config1 fields such as userId, the subscription and download flags
 * and the many isPush* launch flags, and onCreate, onResume, onBackPressed and the three display*
 * routers all read them; a userId of "0" marks a guest. The order of steps in onCreate matters:
 * setContentView comes first, moveDrawerToTop then reparents that content into the drawer and
 * finds the drawer views, and initDrawer relies on those views. The activity also registers itself
 * as the process-wide uncaught-exception handler, uploads queued offline play statistics, and runs
 * logout through a server request whose callback resets the session to guest values.
 */
package com.sydetix.vodafone_ghana;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.os.StrictMode;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sydetix.vodafone_ghana.Volley.VolleyCallback;
import com.sydetix.vodafone_ghana.Volley.VolleyRequest;
import com.sydetix.vodafone_ghana.adapter.NavigationExpandableAdapter;
import com.sydetix.vodafone_ghana.firebase.FirebaseUtils;
import com.sydetix.vodafone_ghana.json.internal.ReadWriteJsonFileUtils;
import com.sydetix.vodafone_ghana.model.NavChildtem;
import com.sydetix.vodafone_ghana.model.NavGroupItem;
import com.sydetix.vodafone_ghana.network.Network;
import com.sydetix.vodafone_ghana.refferral.FreeOfflineFeatureFragment;
import com.sydetix.vodafone_ghana.tabs.AllAlbumFragment;
import com.sydetix.vodafone_ghana.userguide.UserGuideActivity1;
import com.sydetix.vodafone_ghana.userguide.UserPrefrences;
import com.sydetix.vodafone_ghana.util.AlertBoxUtil;
import com.sydetix.vodafone_ghana.util.PrefsManager;
import com.sydetix.vodafone_ghana.util.ProgressDialogClass;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that hosts the fragment area and the drawer. It implements
 * Thread.UncaughtExceptionHandler so that a crash on any thread first marks radio playback as
 * stopped and stops SongService, and only then reaches the previously installed handler.
 */
@TargetApi(9)
public class BaseFragmentActivity extends AppCompatActivity implements Thread.UncaughtExceptionHandler {
    /**
     * Fragment most recently placed by changeFragment or by the one-argument addFragment.
     * onBackPressed checks whether it is an OfflineActivity. The two-argument addFragment does not
     * update it.
     */
    public Fragment mFragment;
    JSONObject selectedHashmap;
    /**
     * Blurred background image of the drawer header. setBlurImage fills it, and SetUserProfileInfo
     * sets it first from the default profile icon and again once the user's image has loaded.
     */
    ImageView full_blurImage;
    /**
     * Drawer panel passed to every openDrawer and closeDrawer call. moveDrawerToTop looks it up,
     * so it stays null until that method has run.
     */
    RelativeLayout layout_drawer;
    /**
     * Expandable menu inside the drawer. The header and footer views are added to it in initDrawer
     * before its adapter is set.
     */
    ExpandableListView mDrawerList;
    /**
     * Adapter whose groups list is replaced with a fresh buildDummyData result and then notified
     * whenever the login state changes, in logout and in onResume.
     */
    NavigationExpandableAdapter ExpAdapter;
    private ArrayList<NavGroupItem> ExpListItems;
    ActionBar bar;
    CircleImageView circleimg;
    TextView txt_name, txt_email;
    RelativeLayout nav_header_container, nav_header_container1;
    /**
     * These two views are static, so each new instance's initDrawer overwrites them, and the
     * logout callback and onResume change the header of the instance that was created most
     * recently.
     */
    static RelativeLayout lay_footer, premium_name_lay;
    TextView txt_footer;
    /**
     * Set to true only after a successful logout, just before finish(). onDestroy copies this
     * value into Config1.ispromotionalScreen, so it is true only when the activity ended through
     * logout.
     */
    boolean logout = false;
    Handler mHandler = new Handler();

    /**
     * Marks that the search action mode is being closed on purpose, by submit or by its back
     * button. The focus listener then skips its own mode.finish(). onCreateActionMode resets it to
     * false.
     */
    boolean isActionBackPress = false;
    /**
     * Language code compared with Config1.languageCode when the Settings screen returns result
     * code 2; a difference triggers a restart through SplashActivity.
     */
    String lastSelectedLanguage = "en";
    /**
     * User id seen at the last onResume, starting at "0". When Config1.userId differs from it,
     * onResume rebuilds the drawer menu, so a login done in another activity shows up on return.
     * logout sets it back to "0" because it rebuilds the menu itself.
     */
    String tempUserId = "0";
    int currentHourPosition = 0;

    View.OnClickListener onclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    /**
     * Writes an "IsClose" flag into the saved state. As a result savedInstanceState is non-null
     * whenever the activity is recreated, and onCreate then skips choosing a start fragment and
     * leaves the fragment manager's restored state in place.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("IsClose", true);
    }

    /**
     * Handler that was the process default before this activity registered itself.
     * uncaughtException delegates to it so that the platform's normal crash handling still runs.
     */
    private Thread.UncaughtExceptionHandler defaultUEH;

    /**
     * Runs on whichever thread threw the exception.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Intent intent = new Intent(this, SongService.class);

        SharedPreferences shared;
        shared = getSharedPreferences("Setting", MODE_PRIVATE);
        // commit() writes synchronously, so "isRadio" is false on disk before the process ends;
        // apply() could lose the write when System.exit follows.
        shared.edit().putBoolean("isRadio", false).commit();

        stopService(intent);

        // The previous handler normally ends the process. System.exit(0) afterwards covers a
        // handler that returns instead.
        defaultUEH.uncaughtException(thread, ex);
        System.exit(0);
    }

    /**
     * Startup sequence of the activity. It sets the theme and layout, computes tile sizes,
     * installs the crash handler, moves the layout into the drawer, sets up the custom action bar
     * and the drawer, and on a fresh start (no saved state) picks the first fragment from the
     * launch flags or from the user's state. It then uploads offline stats, loads keyboard data
     * where that applies, reads the audio-quality popup preference, and on the first launch
     * briefly shows the drawer.
     */
    @TargetApi(9)
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Reports the launcher activity's onCreate time to the Firebase Performance app-start
        // trace. It runs before super.onCreate so the timestamp marks the start of creation.
        AppStartTrace.setLauncherActivityOnCreateTime("com.sydetix.vodafone_ghana.BaseFragmentActivity");

        super.onCreate(savedInstanceState);
        Config1.customTimeforTheme(true,
                this);
        setContentView(R.layout.fragmrnt_activity_main);
        // Tile sizes are stored in Config1 before any fragment is added further down, so those
        // fragments can read them when they are created.
        setWidthHeight();


        // The previous default handler must be read before this activity registers itself below.
        // Otherwise defaultUEH would point back at this object, and uncaughtException
        // would call itself instead of the platform handler.
        defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
        // After a recreation the current default handler can be an earlier instance of this
        // activity. Its saved handler is used instead, so the chain does not grow by one stale
        // activity for every recreation and still ends at the platform handler.
        if (defaultUEH instanceof BaseFragmentActivity) {
            defaultUEH = ((BaseFragmentActivity) defaultUEH).defaultUEH;
        }

		/* Setup the handler */
        Thread.setDefaultUncaughtExceptionHandler(this);
        // Must run after setContentView, because it takes the decor view's first child, which
        // holds the content just set, and moves it into the drawer's content frame. It also fills
        // mDrawerLayout, mDrawerList and layout_drawer.
        moveDrawerToTop();

        Config1.resources = getResources();
        // The ImageLoader singleton is set up here, before SetUserProfileInfo (reached through
        // Nav_headervisiblity) asks it to display the profile image.
        Config1.IntializeImageLoaderInstance(this);

        // A custom view replaces the action bar's title, home button and logo. The drawer icon and
        // title button below are found inside that custom view.
        LayoutInflater mInflater = (LayoutInflater) getLayoutInflater();
        ViewGroup actionBarLayout = (ViewGroup) mInflater.inflate(R.layout.action_bar_navigation, null);
        bar = getSupportActionBar();
        bar.setDisplayShowTitleEnabled(false);
        bar.setHomeButtonEnabled(false);
        bar.setDisplayShowCustomEnabled(true);
        bar.setDisplayUseLogoEnabled(false);
        bar.setCustomView(actionBarLayout);
        // Applies the themed action bar styling to the bar whose custom view was just installed.
        Config1.customActionbarImg(this.bar, this);

        Button txt_action = (Button) findViewById(R.id.action_bar_title);
        txt_action.setText(getString(R.string.app_name));

        // The action bar's drawer icon toggles the drawer directly. No ActionBarDrawerToggle home
        // button is used here.
        ImageView imageView_ic_drawer = (ImageView) findViewById(R.id.imageView_ic_drawer);
        imageView_ic_drawer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the icon while the drawer is open closes it. Otherwise it opens the
                // drawer and may also launch the premium guide.
                if (mDrawerLayout.isDrawerOpen(layout_drawer))
                    mDrawerLayout.closeDrawer(layout_drawer);
                else {

                    mDrawerLayout.openDrawer(layout_drawer);

                    // Applies only when session is greater than 1, subscriptions are offered and
                    // the user is not subscribed. UserGuideActivity1 starts, with an image count
                    // of 1, only when UserPrefrences.userGuidePrefs returns true for "GetPremium".
                    if (Config1.session > 1 && Config1.IsSubscriptionAvailable && !Config1.isUserSubscribe()) {
                        if (UserPrefrences.userGuidePrefs(BaseFragmentActivity.this, "GetPremium"))
                            startActivity(new Intent(BaseFragmentActivity.this, UserGuideActivity1.class).putExtra("imgcount", 1));
                        Config1.pushActivityTrasaction(BaseFragmentActivity.this);
                    }
                }
            }
        });

        FirebaseUtils.resetSubscription();

        // Must follow moveDrawerToTop, because it adds header and footer views to mDrawerList and
        // a listener to mDrawerLayout, both of which are set there.
        initDrawer();
        // Forces the action bar overflow menu to appear even on devices that have a hardware menu
        // key.
        getOverflowMenu();

        /*
         * Initialize analytic attribute
         */
        Config1.sendGoogleAnalyticScreenName(BaseFragmentActivity.this, Config1.ayc_prifix + "Home");

        // The favourite and offline code lists are recreated empty on each creation. They are
        // filled from the local database only for a logged-in user, because userId "0" means a
        // guest.
        Config1.favRcodeArray = new ArrayList<>();
        Config1.offlineRcodeArray = new ArrayList<>();

        if (!Config1.userId.equals("0"))
            Config1.GetOfflineRecordFromDatabase(BaseFragmentActivity.this);

        System.out.println("calling on oncreat Base fragment::::::: ");
        SharedPreferences shared;
        shared = getSharedPreferences("Setting", MODE_PRIVATE);
        // "appfinish" is written by onBackPressed when the app is left with Config1.isAppFinish
        // set. On the next creation the flag is cleared, radio playback is marked off and the
        // process exits, so nothing else in onCreate runs.
        if (shared.getBoolean("appfinish", false)) {
            shared.edit().putBoolean("appfinish", false).commit();
            finish();
            shared = getSharedPreferences("Setting", MODE_PRIVATE);
            shared.edit().putBoolean("isRadio", false).commit();
            System.exit(0);
        }

        // Static references to the main content area and the player area, which onBackPressed
        // toggles between when the full player is shown or hidden.
        Config1.mainRel = (RelativeLayout) findViewById(R.id.fragmentLeft1);
        Config1.playerRel = (RelativeLayout) findViewById(R.id.fragmentright1);

        // A start fragment is chosen only on a fresh start. After a recreation the fragment
        // manager restores the previous fragments itself.
        if (savedInstanceState == null) {
            // Launch flags are checked in this order and only the first one that is true takes
            // effect. Only isPushHomeTabIndex and isPushSearch are cleared right here.
            // onBackPressed clears the others once the back stack is empty.
            if (Config1.isPushAllPlaylist) {
                Bundle args = new Bundle();
                // The push branches that read intent extras call getIntent().getExtras() without a
                // null check, so they expect the launching intent to carry the named extras.
                args.putString("TYPE", getIntent().getExtras().getString("type"));
                AllAlbumFragment allAlbumFragment = new AllAlbumFragment();
                allAlbumFragment.setArguments(args);
                addFragment(allAlbumFragment);
            } else if (Config1.isPushPlaylist) {
                addFragment(new SongListFragment());
            } else if (Config1.isPushArtist) {
                addFragment(new NewArtistPage());
            } else if (Config1.isPushOffline) {
                addFragment(new OfflineActivity());
            } else if (Config1.isPushFav) {
                addFragment(new FavouritActivity());
            } else if (Config1.isPushDiscover) {
                DiscoverFragment discoverFragment = new DiscoverFragment();
                Bundle args = new Bundle();
                args.putString("index", getIntent().getExtras().getString("index"));
                discoverFragment.setArguments(args);
                addFragment(discoverFragment);
            } else if (Config1.is_nonetwork_offline) {
                Config1.isPlayerNotificationClick = false;
                addFragment(new OfflineActivity());
            } else if (Config1.isPushAboutApp) {
                addFragment(new AboutApp());
            } else if (Config1.isPushAllTrackList) {
                Bundle args = new Bundle();
                args.putString("ITEM_URL", "");
                args.putString("TYPE", getIntent().getExtras().getString("type"));
                args.putString("Name", getIntent().getExtras().getString("name"));
                args.putString("RID", "");
                args.putString("ID", "0");
                SongListFragment songListFragment = new SongListFragment();
                songListFragment.setArguments(args);
                addFragment(songListFragment);
            } else if (Config1.isPushArtistSingle) {
                Bundle args = new Bundle();
                args.putString("ITEM_URL", getIntent().getExtras().getString("ITEM_URL"));
                args.putString("TYPE", getIntent().getExtras().getString("TYPE"));
                args.putString("Name", getIntent().getExtras().getString("Name"));
                args.putString("RID", getIntent().getExtras().getString("RID"));
                args.putString("ID", "0");
                SongListFragment songListFragment = new SongListFragment();
                songListFragment.setArguments(args);
                addFragment(songListFragment);
            } else if (Config1.isPushArtisVideo) {
                Bundle args = new Bundle();
                args.putString("TYPE", getIntent().getExtras().getString("type"));
                args.putString("containerTitle", getIntent().getExtras().getString("artistName"));
                args.putString("artistid", getIntent().getExtras().getString("artistid"));
                AllAlbumFragment allAlbumFragment = new AllAlbumFragment();
                allAlbumFragment.setArguments(args);
                addFragment(allAlbumFragment);
            } else if (Config1.isPushHomeTabIndex) {
                // Cleared before use so that a later recreation of this activity does not jump to
                // the home tab again.
                Config1.isPushHomeTabIndex = false;
                changeFragment(new HomeActivityNew(), false);
            } else if (Config1.isPushReferral) {
                addFragment(new FreeOfflineFeatureFragment());
            } else if (Config1.isPushSearch) {
                Config1.isPushSearch = false;
                Bundle args = new Bundle();
                args.putString("Search_text", getIntent().getStringExtra("Search_text"));
                SearchActivity searchActivity = new SearchActivity();
                searchActivity.setArguments(args);
                addFragment(searchActivity);
            } else if (Config1.isPushRadioPlay) {
                // The intent's own extras bundle becomes the fragment arguments, with "rid"
                // normalised. An existing "rid" is kept, otherwise "RID" is copied into it; for
                // example, extras holding only RID="12" end up with rid="12" as well.
                Fragment homeActivityNew = new HomeActivityNew();

                Bundle args = new Bundle();
                args = getIntent().getExtras();
                if (args.containsKey("rid"))
                    args.putString("rid", args.getString("rid"));
                else
                    args.putString("rid", args.getString("RID"));

                homeActivityNew.setArguments(args);
                changeFragment(homeActivityNew, false);
            } else if (Config1.ispromotional) {
                try {
                    Bundle extras = getIntent().getExtras();
                    if (extras != null) {
                        String itemTypeId = extras.getString("type");
                        String itemType = extras.getString("itemTypeId");
                        String itemId = extras.getString("resourceTitle");
                        String containerresourceArray = extras.getString("cdata_array");

                        Config1.homeClickListener(this, itemId, new JSONArray(containerresourceArray), 0, itemType, itemTypeId, false);

                    } else {
                        changeFragment(new HomeActivityNew(), false);
                    }
                } catch (JSONException e1) {
                    // A malformed "cdata_array" is logged, and any other exception is
                    // ignored; in both cases the home screen is shown instead.
                    e1.printStackTrace();
                    changeFragment(new HomeActivityNew(), false);
                } catch (Exception e) {
                    changeFragment(new HomeActivityNew(), false);
                }

            } else {
                // Default path. A pending tour flag is cleared together with its stored tour
                // preferences, then the home screen opens through the same router that a drawer
                // tap would use.
                if (Config1.istour) {
                    Config1.istour = false;
                    Config1.prefsTourClear(BaseFragmentActivity.this);
                }

                // The router choice matches onChildClick: guests use displayView_without_login. A
                // logged-in user gets displayViewlogin, except when neither subscription nor
                // download is offered and the user is not subscribed; that case uses
                // displayViewlogin_without_Account. Child position -1 in group 0 opens
                // HomeActivityNew without adding to the back stack.
                if (Config1.userId.equals("0"))
                    displayView_without_login(0, -1);
                else if (!Config1.IsSubscriptionAvailable && !Config1.IsDownloadAvailable) {
                    if (Config1.isUserSubscribe()) {
                        displayViewlogin(0, -1);
                    } else if (Config1.IsDownloadAvailable) {
                        displayViewlogin(0, -1);
                    } else {
                        displayViewlogin_without_Account(0, -1);
                    }
                } else {
                    displayViewlogin(0, -1);
                }
                // Updates the drawer header to match guest or logged-in state.
                Nav_headervisiblity();
            }

        }

        // permitAll() turns off every StrictMode thread-policy check for this thread from this
        // point on.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Sends any play statistics recorded while offline. It does nothing without a network
        // connection.
        uploadOfflineStats();

        // Keyboard data is fetched from the server only when there is a network, the API level is
        // 21 or lower and Config1.showStickyIcon is set.
        if (Network.HaveNetworkConnection(BaseFragmentActivity.this) && (android.os.Build.VERSION.SDK_INT <= 21 && Config1.showStickyIcon)) {
            KeyboardData keyboardData = new KeyboardData(BaseFragmentActivity.this);
            keyboardData.GetDataFromServer();
        }

        new AudioQualityPopup().isFirstTime(BaseFragmentActivity.this);


        // Whether the audio-quality popup may show is read from the "Audio_Quality" preferences
        // and defaults to true when the key is missing.
        SharedPreferences sharedPreferences = getSharedPreferences("Audio_Quality", MODE_PRIVATE);
        Config1.willQulatiPopupShow = sharedPreferences.getBoolean("willQulatiPopupShow", true);
        // show hide drawer on first launch .......
        if (!shared.getBoolean("isFirstTimeDrawerOpen", false) && !Config1.isOffline) {
            // First-launch drawer peek. The flag is committed before the drawer opens, so the peek
            // happens at most once for each install, and it is skipped in offline mode. A local
            // Handler closes the drawer again after 3000 ms.
            SharedPreferences.Editor ed = shared.edit();
            ed.putBoolean("isFirstTimeDrawerOpen", true).commit();
            mDrawerLayout.openDrawer(layout_drawer);
            // Close the drawer again after 3 seconds
            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    mDrawerLayout.closeDrawer(layout_drawer);
                }
            }, 3000);
        }
    }

    /**
     * Converts the screen width in pixels into tile sizes stored in Config1. Each size subtracts
     * spacing given in dp, multiplied by the display density, and most heights add 40 dp for a
     * caption. width is an int, so width / 2 and width / 3 use integer division, while width / 2.5
     * is floating-point.
     */
    private void setWidthHeight() {
        int width = Config1.getWidth(this);
        Config1.ppi = getResources().getDisplayMetrics().density;
        // Example: width 1080 and density 3 give 540 - 27.99 = 512.01, stored as 512, and the
        // height becomes 512 + 120 = 632.
        Config1.width = (int) (width / 2 - (9.33 * Config1.ppi));
        Config1.height = (int) (Config1.width + (40 * Config1.ppi));
        // Three circular tiles per row, and circle_height equals circle_width. With width 1080 and
        // density 3 this gives 360 - 90 = 270.
        Config1.circle_width = (int) (width / 3 - (30 * Config1.ppi));
        Config1.circle_height = Config1.circle_width;
        Config1.width_banner = (int) (width / 1);
        Config1.height__banner = (int) (Config1.width_banner + (40 * Config1.ppi));

        // Carousel tiles fit about two and a half per row. With width 1080 and density 3 this
        // gives 432 - 21 = 411 wide and 531 high.
        Config1.width_carousel = (int) (width / 2.5 - (7 * Config1.ppi));
        Config1.height__carousel = (int) (Config1.width_carousel + (40 * Config1.ppi));

        Config1.width_twocolumn = (int) (width / 2 - (10 * Config1.ppi));
        Config1.height_twocolumn = (int) (Config1.width_twocolumn + (40 * Config1.ppi));


        Config1.single_width = (int) (width / 1 - (10 * Config1.ppi));
        Config1.single_height = (int) (Config1.single_width + (40 * Config1.ppi));

        // Video tiles in two columns use a 4:3 frame, so their height is three quarters of their
        // width.
        Config1.width_twovideocolumn = (int) (width / 2 - (7 * Config1.ppi));
        Config1.height_twovideocolumn = (int) (Config1.width_twovideocolumn * 0.75);

        Config1.search_width = (int) ((width / 2) - (20 * Config1.ppi));
        Config1.search_height = (int) ((Config1.search_width) + (40 * Config1.ppi));

        // Image width is the full screen width plus 30 dp in total, with a square height.
        Config1.img_width = (int) ((width / 1) + (20 * Config1.ppi) + (10 * Config1.ppi));
        Config1.img_height = Config1.img_width;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Handles the options-menu items. Offline and search return true at once. The notification
     * case only breaks, so it also falls through to super.onOptionsItemSelected.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_freeoffline:
                changeFragment(new OfflineActivity(), true);
                return true;
            case R.id.action_search:
                // Search runs as a support action mode driven by mActionModeCallback, and the soft
                // keyboard is forced open so typing can start at once.
                bar.startActionMode(mActionModeCallback);
                InputMethodManager imm0 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm0.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                return true;

            case R.id.action_notification:
                Bundle args = new Bundle();
                NotificationActivity n = new NotificationActivity();
                args.putBoolean("isNotification", false);
                n.setArguments(args);
                changeFragment(n, true);
                break;
            default:
                break;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Signs the user out on the server. The caller shows the progress dialog before calling this,
     * and both callbacks dismiss it. On response code 174 the session fields in Config1 are reset
     * to guest values, the drawer is rebuilt, the login screen opens and this activity finishes.
     * Separately from the code check, when Config1.isPlayLoginRequired is set, playback is stopped
     * and the player controls are reset.
     */
    void logout() {

        Config1.sendGoogleAnalyticEvent(BaseFragmentActivity.this, Config1.ayc_prifix + "Registration", "Sign Out", "Logout", -1L);

        // Request type "5" is the logout call that CreateRequestClass builds.
        Map<String, String> params = CreateRequestClass.CreateMapRequest("5");
        AlertBoxUtil alertbox = new AlertBoxUtil();

        VolleyRequest.RequestJsonToServer(this, params, "logout", new VolleyCallback() {

            @Override
            public void onSuccess(JSONObject jObj) {

                ProgressDialogClass.dismissProgressDialog();
                try {
                    int code = jObj.getInt("code");


                    // Firebase sign-out runs for any parsed response code, not only for 174.
                    FirebaseUtils.logout();
                    if (code == 174) {
                        // Set back to "0" together with Config1.userId, so the next onResume sees
                        // no change and does not rebuild the drawer, which is rebuilt further down
                        // in this branch.
                        tempUserId = "0";
                        Config1.sendGoogleAnalyticEvent(BaseFragmentActivity.this, Config1.ayc_prifix + "Registration", "Sign Out", "", -1L);

                        PrefsManager prefs = new PrefsManager(BaseFragmentActivity.this);
                        prefs.saveLoggedOut();

                        // Guest defaults: userType 1, subscriptionUserType "1", userGender "1",
                        // userId "0", and empty strings for the other identity fields. The
                        // analytics custom dimensions are refreshed from these values straight
                        // afterwards.
                        Config1.userType = 1;
                        Config1.isFBLogin = false;
                        Config1.isGPlusLogin = false;
                        Config1.permanentPassword = "";
                        Config1.emaiId = "";

                        Config1.number = "";
                        Config1.userId = "0";
                        Config1.userName = "";
                        Config1.userGender = "1";
                        Config1.userImage = "";

                        Config1.subscriptionUserType = "1";
                        Config1.setCustomeDimensionValue();

                        // Result intent with "IsClose" false, returned to an activity that started
                        // this one for a result.
                        Intent i = new Intent();
                        i.putExtra("IsClose",
                                false);
                        Config1.favRcodeArray.clear();

                        // The "get premium" footer stays visible for a guest only when
                        // subscriptions are offered. The premium badge is always hidden after
                        // logout.
                        if (Config1.IsSubscriptionAvailable) {
                            lay_footer.setVisibility(View.VISIBLE);
                            premium_name_lay.setVisibility(View.GONE);
                        } else {
                            lay_footer.setVisibility(View.GONE);
                            premium_name_lay.setVisibility(View.GONE);
                        }

                        setResult(RESULT_OK, i);
                        DatabaseHelper da = new DatabaseHelper(
                                BaseFragmentActivity.this);
                        da.openDataBaseForWrite();
                        da.close();
                        Nav_headervisiblity();
                        // The menu is rebuilt with the guest group layout, because buildDummyData
                        // now sees userId "0".
                        ExpAdapter.groups = BaseFragmentActivity.this.buildDummyData();
                        ExpAdapter
                                .notifyDataSetChanged();

                        // logout is set before finish() so that onDestroy records the end as a
                        // logout in Config1.ispromotionalScreen.
                        startActivity(new Intent(
                                BaseFragmentActivity.this,
                                LoginActivity_New.class));

                        logout = true;
                        finish();
                    }

                    // Runs after the 174 branch and whatever the code was. A running SongService
                    // is stopped, the shared MediaPlayer is released and set to null, and radio is
                    // marked off.
                    if (Config1.isPlayLoginRequired) {
                        if (Config1.isServiceRunning(SongService.class.getName(), BaseFragmentActivity.this)) {
                            if (Config1.mediaPlayer != null) {
                                Config1.mediaPlayer.release();
                                Config1.mediaPlayer = null;
                            }
                            SharedPreferences shared;
                            shared = getSharedPreferences("Setting", MODE_PRIVATE);
                            shared.edit().putBoolean("isRadio", false).commit();
                            Intent intent = new Intent(BaseFragmentActivity.this, SongService.class);
                            stopService(intent);
                        }
                        Config1.SONG_PAUSED = true;
                        // The static player widgets of PlayerActivity, both the full and the mini
                        // set, are reset to the play icon, 0:00 and zero progress, with their
                        // loading spinners hidden.
                        PlayerActivity.btnPlay.setImageResource(R.drawable.play);
                        PlayerActivity.btnPlay1.setImageResource(R.drawable.play);
                        PlayerActivity.songCurrentDurationLabel.setText("0:00");
                        PlayerActivity.songCurrentDurationLabel1.setText("0:00");
                        PlayerActivity.songProgressBar.setProgress(0);
                        PlayerActivity.songProgressBar1.setProgress(0);
                        PlayerActivity.btnPlay1.setVisibility(View.VISIBLE);
                        PlayerActivity.btnPlay.setVisibility(View.VISIBLE);
                        PlayerActivity.progressBar_activity.setVisibility(View.GONE);
                        PlayerActivity.progressBar_activity_mini.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    // A response without an integer "code" stops the callback at that point, so
                    // none of the session reset runs.
                    e.printStackTrace();
                }
            }

            // On a network or server error the session is kept and Config1 shows the error to the
            // user.
            @Override
            public void onFailure(VolleyError error) {
                ProgressDialogClass.dismissProgressDialog();
                Config1.showJsonError((Context) BaseFragmentActivity.this, error, false);
            }
        });

    }

    /**
     * Uses reflection to set ViewConfiguration's private field sHasPermanentMenuKey to false, so
     * that the action bar shows an overflow button even where a hardware menu key exists.
     * getDeclaredField throws instead of returning null, so any failure is only printed and the
     * default behaviour remains.
     */
    private void getOverflowMenu() {

        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class
                    .getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The Config1 lifecycle hooks run before the matching super call in onStop, onPause and
     * onStart.
     */
    @Override
    protected void onStop() {
        new Config1().onStopCustome(this);
        super.onStop();
    }
    @Override
    protected void onPause() {
        new Config1().onPauseCustome(this);
        super.onPause();
    }

    /**
     * Records the launcher onStart time for the Firebase Performance app-start trace, as onCreate
     * and onResume do for their stages.
     */
    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.sydetix.vodafone_ghana.BaseFragmentActivity");
        new Config1().onStartCustome(this);
        super.onStart();
    }

    /**
     * Copies the logout flag into Config1.ispromotionalScreen and, on API 19 and higher, stops the
     * ForegroundService that rateAPPNavg starts when the player has not been started.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (logout) {
            Config1.ispromotionalScreen = true;
        } else {
            Config1.ispromotionalScreen = false;
        }

        if (Build.VERSION.SDK_INT >= 19) {
            if (Config1.isBackground) {
                stopService(new Intent(BaseFragmentActivity.this, ForegroundService.class));
                Config1.isBackground = false;
            }
        }
    }

    /**
     * Back handling, checked in this order. A screen opened by a push flag with an empty back
     * stack returns to home and clears every push flag. In offline mode without network, back
     * restarts through SplashActivity once a network exists; otherwise it pops the back stack or
     * leaves. When the full player covers the main area it is collapsed. Otherwise the back stack
     * is popped, and when the stack is empty the app is left, with exit preferences recorded
     * first.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();

        if (Config1.isPushDedication || Config1.isPushPlaylist || Config1.isPushArtist
                || Config1.isPushFav || Config1.isPushTrackPlay || Config1.isPushOffline
                || Config1.isPushDiscover || Config1.isPushSubscription || Config1.isPushAllPlaylist
                || Config1.ispromotional || Config1.isPushArtistSingle || Config1.isPushReferral
                || Config1.isPushAllTrackList || Config1.isPushAboutApp || Config1.isPushArtisVideo
                || Config1.istour || Config1.isPushSearch) {
            // Example: a notification opens FavouritActivity with isPushFav through addFragment,
            // which adds nothing to the back stack, so the count is 0. The first back press then
            // shows home instead of closing the app.
            if (fm.getBackStackEntryCount() == 0) {

                Config1.isPushDedication = false;
                Config1.isPushArtist = false;
                Config1.isPushPlaylist = false;
                Config1.isPushFav = false;
                Config1.isPushOffline = false;
                Config1.isPushTrackPlay = false;
                Config1.isPushDiscover = false;
                Config1.isPushSubscription = false;
                Config1.isPushAllPlaylist = false;
                Config1.ispromotional = false;
                Config1.isPushArtistSingle = false;
                Config1.isPushReferral = false;
                Config1.isPushAllTrackList = false;
                Config1.isPushAboutApp = false;
                Config1.isPushArtisVideo = false;
                Config1.istour = false;
                Config1.isPushSearch = false;
                // Home is shown without a back-stack entry, so a later back press from home
                // reaches the exit branch.
                changeFragment(new HomeActivityNew(), false);
                return;
            }
        }

        if (Config1.is_nonetwork_offline) {
            boolean havenetwork = Network.HaveNetworkConnection(BaseFragmentActivity.this);
            // A network has returned while in offline-only mode. Playback of offline content is
            // stopped when the offline list is showing, and the app restarts through
            // SplashActivity to load online data.
            if (havenetwork) {
                if (mFragment instanceof OfflineActivity) {
                    PlayerActivity.stopSong(this);
                    PlayerActivity.changePlayPauseButton();
                }
                Intent i = new Intent(this, SplashActivity.class);
                startActivity(i);
            } else if (fm.getBackStackEntryCount() > 0) {
                // Before popping, a full player that hides the main area is collapsed, so the
                // popped-to fragment is visible.
                if (Config1.mainRel.getVisibility() == View.GONE) {
                    Config1.mainRel.setVisibility(View.VISIBLE);
                    Config1.player_bottom_layout.setVisibility(View.GONE);
                    Config1.player_top_layout.setVisibility(View.GONE);
                    Config1.horizontalScrollView_player.setVisibility(View.GONE);
                }
                fm.popBackStack();
                FragmentTransaction xx = fm.beginTransaction();
                xx.commit();
            } else {
                super.onBackPressed();
            }
        } else if (Config1.mainRel.getVisibility() == View.GONE) {
            // In offline mode, back from the full player leaves the activity instead of only
            // collapsing the player.
            if (Config1.isOffline) {
                // Stored so the next onCreate finishes at once and exits the process.
                if (Config1.isAppFinish) {
                    SharedPreferences shared;
                    shared = getSharedPreferences("Setting", MODE_PRIVATE);
                    shared.edit().putBoolean("appfinish", true).commit();
                }

                // On API 10 and lower, a paused song whose service is still running ends with the
                // service stopped and the process exited.
                if (Build.VERSION.SDK_INT <= 10) {

                    if (Config1.SONG_PAUSED && Config1.isServiceRunning(SongService.class.getName(), BaseFragmentActivity.this)) {
                        SharedPreferences shared;
                        shared = getSharedPreferences("Setting", MODE_PRIVATE);
                        shared.edit().putBoolean("isRadio", false).commit();
                        Intent intent = new Intent(this, SongService.class);
                        stopService(intent);
                        System.exit(0);
                    }

                }

                super.onBackPressed();
            } else {
                // When the queue view is showing inside the player, back returns to the main
                // player view inside PlayerActivity, which is looked up in R.id.fragmentRight.
                if (Config1.playerbottomlayoutQueue) {
                    PlayerActivity playerActivity = (PlayerActivity) getSupportFragmentManager()
                            .findFragmentById(R.id.fragmentRight);
                    playerActivity.showMainPlayerView();
                } else {

                    // Collapses the player: the main area shows again, the expanded player parts
                    // are hidden, the drag handle returns and the player's action mode is
                    // finished.
                    Config1.mainRel.setVisibility(View.VISIBLE);
                    Config1.player_bottom_layout.setVisibility(View.GONE);
                    Config1.player_top_layout.setVisibility(View.GONE);
                    Config1.horizontalScrollView_player.setVisibility(View.GONE);
                    Config1.viewpagerview = false;
                    Config1.relativeLayout_drag_player.setVisibility(View.VISIBLE);
                    Config1.actionmode.finish();
                    // mainRel is visible now, so the recursive call reaches the pop branch unless
                    // a push or offline branch applies first. A single back press therefore both
                    // collapses the player and goes back one screen.
                    if (fm.getBackStackEntryCount() != 0) {

                        onBackPressed();
                    }
                }
            }
        } else if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
            FragmentTransaction xx = fm.beginTransaction();
            xx.commit();
        } else {
            // The back stack is empty and nothing else applies, so the activity is left. The same
            // "appfinish" flag and old-API service stop as in the offline branch run before
            // super.onBackPressed.
            if (Config1.isAppFinish) {
                SharedPreferences shared;
                shared = getSharedPreferences(
                        "Setting", MODE_PRIVATE);
                shared.edit().putBoolean("appfinish", true).commit();
            }

            if (Build.VERSION.SDK_INT <= 10) {

                if (Config1.SONG_PAUSED && Config1.isServiceRunning(SongService.class.getName(), BaseFragmentActivity.this)) {
                    SharedPreferences shared;
                    shared = getSharedPreferences("Setting", MODE_PRIVATE);
                    shared.edit().putBoolean("isRadio", false).commit();
                    Intent intent = new Intent(this, SongService.class);
                    stopService(intent);
                    System.exit(0);
                }

            }

            super.onBackPressed();
        }

    }

    /**
     * Refreshes the drawer for the current login state, handles a pending close request, and for a
     * logged-in user sets the premium badge and the get-premium footer.
     */
    @Override
    protected void onResume() {

        AppStartTrace.setLauncherActivityOnResumeTime("com.sydetix.vodafone_ghana.BaseFragmentActivity");
        super.onResume();
        // Rebuilds the menu only when the user id changed since the last resume, for example after
        // logging in from LoginActivity_New.
        if (!tempUserId.equals(Config1.userId)) {
            ExpAdapter.groups = BaseFragmentActivity.this.buildDummyData();
            ExpAdapter
                    .notifyDataSetChanged();
        }
        tempUserId = Config1.userId;
        Nav_headervisiblity();
        // A close request set elsewhere is turned into a single back press and then cleared, so it
        // fires only once.
        if (Config1.isAppClose) {
            Config1.isAppClose = false;
            onBackPressed();
        } else {
            if (!Config1.userId.equals("0")) {
                // When neither subscription nor download is offered, only the premium badge is
                // updated, shown for subscribed users, and the footer is left as it is.
                if (!Config1.IsSubscriptionAvailable && !Config1.IsDownloadAvailable) {
                    if (Config1.isUserSubscribe()) {
                        premium_name_lay.setVisibility(View.VISIBLE);
                    } else if (Config1.IsDownloadAvailable) {
                        premium_name_lay.setVisibility(View.VISIBLE);
                    } else {
                        premium_name_lay.setVisibility(View.GONE);
                    }
                } else {
                    // When a plan is offered, subscribed users see the badge without the footer.
                    // Other users see the footer only when subscriptions are offered.
                    if (Config1.isUserSubscribe()) {
                        lay_footer.setVisibility(View.GONE);
                        premium_name_lay.setVisibility(View.VISIBLE);
                    } else {
                        premium_name_lay.setVisibility(View.GONE);
                        if (Config1.IsSubscriptionAvailable) {
                            lay_footer.setVisibility(View.VISIBLE);
                        } else {
                            lay_footer.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * With a network, reads the Offline_Stats table as one JSON string and sends it. The database
     * is closed before the request starts, and an empty table is closed without sending anything.
     */
    private void uploadOfflineStats() {
        boolean havenetwork = Network.HaveNetworkConnection(this);
        if (havenetwork) {
            DatabaseHelper h1 = new DatabaseHelper(this);
            h1.openDataBaseForRead();
            int count = h1.getCountfetchOfTable("Offline_Stats");
            if (count > 0) {
                String json = h1.fetchOfflineStatsData();
                h1.close();
                updateOfflineStats(json);
            } else
                h1.close();
        }

    }

    /**
     * Sends the queued statistics as request type "77" with the JSON under "json". The local table
     * is cleared only when the server answers code 0, so a failure or any other code leaves the
     * rows for the next onCreate to try again.
     */
    private void updateOfflineStats(final String json) {

        Map<String, String> params = CreateRequestClass.CreateMapRequest("77");
        params.put("json", json);
        VolleyRequest.RequestJsonToServer(this, params, "UpdateOfflineStatus", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject jObj) {
                try {

                    int responsecode = jObj.getInt("code");
                    if (responsecode == 0) {
                        DatabaseHelper h1 = new DatabaseHelper(BaseFragmentActivity.this);
                        h1.openDataBaseForWrite();
                        h1.deletePlayerData("Offline_Stats");
                        h1.close();
                    }

                } catch (SQLException
                        | JSONException e) {
                    e.printStackTrace();
                }
            }

            // Errors are ignored, and the rows stay queued.
            @Override
            public void onFailure(VolleyError error) {

            }
        });
    }

    /**
     * Replaces whatever is in R.id.fragmentLeft with the fragment, optionally recording the change
     * on the back stack so that back can undo it. mFragment and Config1.isback are updated.
     * is_backstack is a Boolean object, so passing null throws NullPointerException on unboxing.
     */
    void changeFragment(Fragment fragment, Boolean is_backstack) {

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (is_backstack) {
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.replace(R.id.fragmentLeft, fragment);
        mFragment = fragment;
        fragmentTransaction.commit();
        Config1.isback = true;
    }

    /**
     * Replaces the fragment area without a back-stack entry and without setting Config1.isback. It
     * is used for the push launches in onCreate, which is why onBackPressed sees an empty stack
     * there.
     */
    void addFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragmentLeft, fragment);
        mFragment = fragment;
        fragmentTransaction.commit();
    }

    /**
     * Unlike the other two methods, this one adds the fragment on top of the existing one instead
     * of replacing it, and it leaves mFragment unchanged.
     */
    void addFragment(Fragment fragment, boolean is_backstack) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fragmentLeft, fragment);
        if (is_backstack) {
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.commit();
    }

    /**
     * Handles results from screens started for a result. Request 3 comes from the footer's guest
     * login and request 1 from the Settings screen. Any exception in here is caught and ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // After a guest logs in from the footer with a network available, the flow continues
            // to the premium subscription screen, or shows a toast if the user already has
            // premium.
            if (requestCode == 3) {
                boolean havenetwork = Network.HaveNetworkConnection(BaseFragmentActivity.this);
                if (havenetwork && !Config1.userId.equals("0")) {
                    if (!Config1.isUserSubscribe()) {
                        Intent person = new Intent(BaseFragmentActivity.this, SubscriptionActivity.class);
                        person.putExtra("download_option", "premium");
                        person.putExtra("UserId", Config1.userId);
                        startActivity(person);
                        Config1.pushActivityTrasaction(this);
                    } else {
                        Toast.makeText(BaseFragmentActivity.this, getString(R.string.already_premium_user_msg), Toast.LENGTH_LONG).show();
                    }
                }

            } else if (requestCode == 1) {
                // Settings returns result code 2. Only a language different from
                // lastSelectedLanguage restarts the app through SplashActivity, with offline mode
                // flagged.
                if (resultCode == 2) {
                    if (!lastSelectedLanguage.equals(Config1.languageCode)) {
                        Config1.is_nonetwork_offline = true;
                        Intent i = new Intent(this, SplashActivity.class);
                        startActivity(i);
                    }
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }

    }

    /**
     * Created in createDrawerToggle and synced in both onPostCreate overloads. Those calls expect
     * initDrawer to have run in onCreate.
     */
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;


    /**
     * Inflates the layout that holds the DrawerLayout and moves the activity's current content
     * into its drawer_content frame. The DrawerLayout then becomes the decor view's child, so the
     * drawer covers the whole window, including the action bar area.
     */
    private void moveDrawerToTop() {
        // Inflate your custom layout containing the DrawerLayout
        DrawerLayout fullView = (DrawerLayout) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_navigation, null);

        // Move the current content view into the drawer's content frame
        ViewGroup decor = (ViewGroup) getWindow().getDecorView();
        // The decor view's first child holds the action bar and the content set by setContentView.
        // It has to be removed from the decor before it can be added to another parent.
        View mDrawer = decor.getChildAt(0);
        decor.removeView(mDrawer);
        FrameLayout drawerView = (FrameLayout) fullView.findViewById(R.id.drawer_content);
        drawerView.addView(mDrawer, 0);
        // Top padding equal to the status-bar height keeps the drawer list from starting under the
        // status bar.
        fullView.findViewById(R.id.drawer).setPadding(0, getStatusBarHeight(), 0, 0);
        // findViewById below works only after this step, because the drawer views are not in the
        // window before it.
        decor.addView(fullView);

        // Find the drawer views
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ExpandableListView) findViewById(R.id.drawer);
        layout_drawer = (RelativeLayout) findViewById(R.id.rel_layout_drawer);
    }

    /**
     * Returns the status-bar height in pixels from the platform dimen "status_bar_height", or 0
     * when the resource is missing; getIdentifier returns 0 in that case.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Builds the drawer contents. The header holds the profile or login area, the premium badge
     * and the get-premium footer, the footer layout goes below the list, and the expandable menu
     * comes from buildDummyData. Child clicks are routed to the display* method that fits the user
     * state. Header and footer are added before setAdapter, as ListView requires on older platform
     * versions.
     */
    private void initDrawer() {

        View headerView = getLayoutInflater().inflate(R.layout.navigation_headerview, null);

        // The badge visibility set here may change again in the block below and later in onResume.
        premium_name_lay = (RelativeLayout) headerView.findViewById(R.id.premium_name_lay);
        if (Config1.isUserSubscribe()) {
            premium_name_lay.setVisibility(View.VISIBLE);
        } else {
            premium_name_lay.setVisibility(View.GONE);
        }

        nav_header_container = (RelativeLayout) headerView.findViewById(R.id.nav_header_container);
        circleimg = (CircleImageView) headerView.findViewById(R.id.circleimg);

        nav_header_container1 = (RelativeLayout) headerView.findViewById(R.id.nav_header_container1);
        txt_footer = (TextView) headerView.findViewById(R.id.txt_footer);
        lay_footer = (RelativeLayout) headerView.findViewById(R.id.lay_footer);

        // Footer and badge are adjusted only when a subscription or a download option is offered.
        // Otherwise the header layout's own default visibility is kept.
        if (Config1.IsSubscriptionAvailable || Config1.IsDownloadAvailable) {
            if (Config1.isUserSubscribe()) {
                lay_footer.setVisibility(View.GONE);
                premium_name_lay.setVisibility(View.VISIBLE);
            } else {
                premium_name_lay.setVisibility(View.GONE);
                if (Config1.IsSubscriptionAvailable) {
                    lay_footer.setVisibility(View.VISIBLE);
                } else {
                    lay_footer.setVisibility(View.GONE);

                }
            }
        }

        // The get-premium footer opens the subscription screen for a logged-in user. A guest is
        // sent to login with request code 3, and onActivityResult then continues to the
        // subscription screen. Without a network only an alert is shown.
        lay_footer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (Network.HaveNetworkConnection(BaseFragmentActivity.this)) {
                    if (!Config1.userId.equals("0")) {
                        Intent person = new Intent(BaseFragmentActivity.this, SubscriptionActivity.class);
                        person.putExtra("download_option", "premium");
                        person.putExtra("UserId", Config1.userId);
                        startActivity(person);
                        Config1.pushActivityTrasaction(BaseFragmentActivity.this);
                    } else {
                        Config1.sendGoogleAnalyticEvent(BaseFragmentActivity.this, Config1.ayc_prifix + "Left Menu", "Get Vodafone Music Premium", "", -1L);
                        Intent loginIntent = new Intent(BaseFragmentActivity.this,
                                LoginActivity_New.class);
                        startActivityForResult(loginIntent, 3);
                        Config1.pushActivityTrasaction(BaseFragmentActivity.this);
                    }
                } else {
                    new AlertBoxUtil().messageAlert(BaseFragmentActivity.this, getResources()
                            .getString(R.string.network_title), getResources()
                            .getString(R.string.network_message));
                }

            }
        });

        TextView txt_nav_login = (TextView) headerView.findViewById(R.id.txt_nav_login);
        TextView txt_nav_register = (TextView) headerView.findViewById(R.id.txt_nav_register);
        full_blurImage = (ImageView) headerView.findViewById(R.id.full_blurImage);
        txt_name = (TextView) headerView.findViewById(R.id.txt_name);
        txt_email = (TextView) headerView.findViewById(R.id.txt_email);

        mDrawerList.addHeaderView(headerView);

        // The drawer toggle listens for drawer slide and open/close events. It is stored in
        // mDrawerToggle so onPostCreate can sync it.
        mDrawerLayout.setDrawerListener(createDrawerToggle());

        View footerView = getLayoutInflater().inflate(R.layout.left_footer, null);

        mDrawerList.addFooterView(footerView);


        //Setting the ExpAdapter for the ExpandableListView
        ExpListItems = buildDummyData();
        // The adapter keeps the list built here, and later rebuilds replace adapter.groups
        // directly.
        ExpAdapter = new NavigationExpandableAdapter(this, ExpListItems);
        mDrawerList.setAdapter(ExpAdapter);
        // The first group, the categories, starts expanded.
        mDrawerList.expandGroup(0);
        // Positions passed to the routers are group and child indexes in the list from
        // buildDummyData. The routers' switch cases must follow the same order as the string
        // arrays chosen there.
        mDrawerList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {

                if (Config1.userId.equals("0"))
                    displayView_without_login(groupPosition, childPosition);
                else if (!Config1.IsSubscriptionAvailable && !Config1.IsDownloadAvailable) {
                    if (Config1.isUserSubscribe()) {
                        displayViewlogin(groupPosition, childPosition);
                    } else if (Config1.IsDownloadAvailable) {
                        displayViewlogin(groupPosition, childPosition);
                    } else {
                        displayViewlogin_without_Account(groupPosition, childPosition);
                    }
                } else {
                    displayViewlogin(groupPosition, childPosition);
                }
                // Returning false leaves the click unconsumed, so the list's default child-click
                // handling still runs.
                return false;
            }

        });

        mDrawerList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {

                new NavGroupItem();
            }
        });

        // Handles both the login and the register text in the header. Both open LoginActivity_New,
        // and only login passes an empty "LoginMsg" extra.
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                switch (v.getId()) {

                    case R.id.txt_nav_login:

                        Intent i = new Intent(BaseFragmentActivity.this, LoginActivity_New.class);
                        i.putExtra("LoginMsg", "");
                        startActivity(i);
                        Config1.pushActivityTrasaction(BaseFragmentActivity.this);
                        break;
                    case R.id.txt_nav_register:

                        Intent intent = new Intent(BaseFragmentActivity.this, LoginActivity_New.class);
                        startActivity(intent);
                        Config1.pushActivityTrasaction(BaseFragmentActivity.this);
                        break;
                }

            }
        };

        txt_nav_login.setOnClickListener(listener);
        txt_nav_register.setOnClickListener(listener);
    }

    /**
     * Creates the ActionBarDrawerToggle for mDrawerLayout, using the drawer icon and the open and
     * close description strings. onDrawerStateChanged is overridden with an empty body, so the
     * toggle's own handling of state changes does not run.
     */
    private DrawerLayout.DrawerListener createDrawerToggle() {

        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.drawable.ic_drawer, R.string.drawer_open,
                R.string.drawer_close) {

            /**
             * Called when a drawer has settled in a completely closed state.
             */
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            /**
             * Called when a drawer has settled in a completely open state.
             */
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        };

        return mDrawerToggle;
    }

    /**
     * Builds the drawer groups and children from string and icon resource arrays. The group titles
     * depend on login state and on whether Config1.artistOnBoardUrl is longer than 5 characters.
     * Children by index: 0 categories, with or without caller tunes; 1 my music; 2 profile for a
     * logged-in user or settings for a guest; 3 settings or other; 4 other for a logged-in user or
     * empty; 5 empty. An index above 5 adds an item with no name and no items.
     */
    private ArrayList<NavGroupItem> buildDummyData() {
        final String[] groups;
        ArrayList<NavGroupItem> list = new ArrayList<NavGroupItem>();
        String[] child;
        TypedArray childres;
        list.clear();
        // The group-title array depends on login state and on whether an artist upload URL is set,
        // meaning a length above 5. The titles array must line up with the child sets chosen by
        // index below.
        if (!Config1.userId.equals("0")) {
            if (Config1.artistOnBoardUrl.length() > 5) {
                groups = getResources().getStringArray(
                        R.array.nav_drawer_group_items_lite_uploadmusic);
            } else {
                groups = getResources().getStringArray(R.array.nav_drawer_group_items_lite);
            }
        } else {
            if (Config1.artistOnBoardUrl.length() > 5) {
                groups = getResources().getStringArray(
                        R.array.nav_drawer_group_items_guest_uploadmusic);
            } else {
                groups = getResources().getStringArray(R.array.nav_drawer_group_items_guest);
            }
        }

        for (int i = 0; i < groups.length; i++) {
            NavGroupItem headerItem = new NavGroupItem();
            if (i == 0) {

                // When caller tunes are not available the category list omits that entry, so the
                // last category case of the routers, child 5, cannot be reached.
                if (Config1.crbtAvailable) {
                    child = getResources().getStringArray(
                            R.array.nav_drawer_categories_items);
                    childres = getResources().obtainTypedArray(
                            R.array.nav_drawer_categories_icons);
                } else {
                    child = getResources().getStringArray(
                            R.array.nav_drawer_categories_items_without_crbt);
                    childres = getResources().obtainTypedArray(
                            R.array.nav_drawer_categories_icons_without_crbt);
                }

                headerItem.setName(groups[i]);
                headerItem.setItems(new ArrayList<NavChildtem>());

                for (int j = 0; j < child.length; j++) {
                    NavChildtem childItem = new NavChildtem();
                    childItem.setTitle(child[j]);
                    // getResourceId returns -1 when the icons array has no resource at index j, so
                    // the children and icon arrays need to be the same length.
                    childItem.setIcon(childres.getResourceId(j, -1));
                    headerItem.getItems().add(childItem);
                }
            } else if (i == 1) {
                // Group 1 always uses the my-music items, whatever the login state.
                child = getResources().getStringArray(R.array.nav_drawer_my_music_items);
                childres = getResources().obtainTypedArray(
                        R.array.nav_drawer_my_music_icons);
                headerItem.setName(groups[i]);
                headerItem.setItems(new ArrayList<NavChildtem>());

                for (int j = 0; j < child.length; j++) {
                    NavChildtem childItem = new NavChildtem();
                    childItem.setTitle(child[j]);
                    childItem.setIcon(childres.getResourceId(j, -1));
                    headerItem.getItems().add(childItem);
                }
            } else if (i == 2) {

                // For a logged-in user, group 2 is the profile group. It has no account entry only
                // when neither plan is offered and the user is not subscribed, which is the same
                // condition that selects displayViewlogin_without_Account.
                if (!Config1.userId.equals("0")) {
                    if (!Config1.IsSubscriptionAvailable && !Config1.IsDownloadAvailable) {
                        if (Config1.isUserSubscribe()) {
                            child = getResources().getStringArray(
                                    R.array.nav_drawer_profile_items);
                            childres = getResources().obtainTypedArray(
                                    R.array.nav_drawer_profile_icons);
                        } else if (Config1.IsDownloadAvailable) {
                            child = getResources().getStringArray(
                                    R.array.nav_drawer_profile_items);
                            childres = getResources().obtainTypedArray(
                                    R.array.nav_drawer_profile_icons);
                        } else {
                            child = getResources().getStringArray(
                                    R.array.nav_drawer_profile_items_without_acc);
                            childres = getResources().obtainTypedArray(
                                    R.array.nav_drawer_profile_icons_without_acc);
                        }
                    } else {
                        child = getResources().getStringArray(
                                R.array.nav_drawer_profile_items);
                        childres = getResources().obtainTypedArray(
                                R.array.nav_drawer_profile_icons);
                    }

                    headerItem.setName(groups[i]);
                    headerItem.setItems(new ArrayList<NavChildtem>());

                    for (int j = 0; j < child.length; j++) {
                        NavChildtem childItem = new NavChildtem();
                        childItem.setTitle(child[j]);
                        childItem.setIcon(childres.getResourceId(j, -1));
                        headerItem.getItems().add(childItem);
                    }
                } else {
                    // For a guest, group 2 is the settings group, matching case 2 of
                    // displayView_without_login.
                    child = getResources().getStringArray(R.array.nav_drawer_setting_items);
                    childres = getResources().obtainTypedArray(
                            R.array.nav_drawer_setting_icons);
                    headerItem.setName(groups[i]);
                    headerItem.setItems(new ArrayList<NavChildtem>());

                    for (int j = 0; j < child.length; j++) {
                        NavChildtem childItem = new NavChildtem();
                        childItem.setTitle(child[j]);
                        childItem.setIcon(childres.getResourceId(j, -1));
                        headerItem.getItems().add(childItem);
                    }
                }

            } else if (i == 3) {
                // Group 3 is settings for a logged-in user and the other-links group for a guest,
                // so each router's case 3 handles a different set of children.
                if (!Config1.userId.equals("0")) {
                    child = getResources().getStringArray(R.array.nav_drawer_setting_items);
                    childres = getResources().obtainTypedArray(
                            R.array.nav_drawer_setting_icons);
                    headerItem.setName(groups[i]);
                    headerItem.setItems(new ArrayList<NavChildtem>());

                    for (int j = 0; j < child.length; j++) {
                        NavChildtem childItem = new NavChildtem();
                        childItem.setTitle(child[j]);
                        childItem.setIcon(childres.getResourceId(j, -1));
                        headerItem.getItems().add(childItem);
                    }
                } else {

                    child = getResources().getStringArray(R.array.nav_drawer_other_items);
                    childres = getResources().obtainTypedArray(
                            R.array.nav_drawer_other_icons);
                    headerItem.setName(groups[i]);
                    headerItem.setItems(new ArrayList<NavChildtem>());

                    for (int j = 0; j < child.length; j++) {
                        NavChildtem childItem = new NavChildtem();
                        childItem.setTitle(child[j]);
                        childItem.setIcon(childres.getResourceId(j, -1));
                        headerItem.getItems().add(childItem);
                    }
                }
            } else if (i == 4) {

                // Group 4 has the other-links children only for a logged-in user. For a guest it
                // is an empty group, and displayView_without_login does nothing for group 4.
                if (!Config1.userId.equals("0")) {

                    child = getResources().getStringArray(R.array.nav_drawer_other_items);
                    childres = getResources().obtainTypedArray(
                            R.array.nav_drawer_other_icons);
                    headerItem.setName(groups[i]);
                    headerItem.setItems(new ArrayList<NavChildtem>());

                    for (int j = 0; j < child.length; j++) {
                        NavChildtem childItem = new NavChildtem();
                        childItem.setTitle(child[j]);
                        childItem.setIcon(childres.getResourceId(j, -1));
                        headerItem.getItems().add(childItem);
                    }

                } else {
                    headerItem.setName(groups[i]);
                    headerItem.setItems(new ArrayList<NavChildtem>());
                }

            } else if (i == 5) {
                // Group 5, when the titles array has one, is always a title with no children.
                headerItem.setName(groups[i]);
                headerItem.setItems(new ArrayList<NavChildtem>());
            }
            // The header item is added even when the index matched no branch, so the groups array
            // alone sets the group count.
            list.add(headerItem);
        }
        return list;
    }

    /**
     * Router for logged-in users when a plan is offered or the user is subscribed. Group 0 covers
     * home (child -1) and the category lists, group 1 offline and favourites, group 2 account,
     * profile and logout, group 3 notifications and settings, and group 4 tour, about, FAQ, rating
     * and feedback. Fragments go through changeFragment with a back-stack entry, except home, and
     * the drawer closes after every call.
     */
    void displayViewlogin(int groupPosition, int childPosition) {

        Bundle args = new Bundle();

        switch (groupPosition) {
            case 0:
                switch (childPosition) {
                    // Child -1 is never produced by a list tap. onCreate passes it to open home
                    // without a back-stack entry.
                    case -1:
                        changeFragment(new HomeActivityNew(), false);
                        break;
                    case 0:

                        Config1.sendGoogleAnalyticEvent(
                                BaseFragmentActivity.this, Config1.ayc_prifix
                                        + "Left Menu", "Category",
                                "All Artists".toString(), -1L);
                        args.putString("TYPE", "artist");
                        AllAlbumFragment AllArtistFragment = new AllAlbumFragment();
                        AllArtistFragment.setArguments(args);
                        changeFragment(AllArtistFragment, true);
                        break;
                    case 1:
                        Config1.sendGoogleAnalyticEvent(
                                BaseFragmentActivity.this, Config1.ayc_prifix
                                        + "Left Menu", "Category",
                                "All Tracks".toString(), -1L);
                        args.putString("ITEM_URL", "");
                        args.putString("TYPE", "track");
                        args.putString("Name", "Tracks");
                        args.putString("RID", "");
                        args.putString("ID", "0");
                        SongListFragment SongList = new SongListFragment();
                        SongList.setArguments(args);
                        changeFragment(SongList, true);
                        break;

                    case 2:
                        Config1.sendGoogleAnalyticEvent(
                                BaseFragmentActivity.this, Config1.ayc_prifix
                                        + "Left Menu", "Category",
                                "All Playlists".toString(), -1L);
                        args.putString("TYPE", "playlist");
                        AllAlbumFragment AllAlbum = new AllAlbumFragment();
                        AllAlbum.setArguments(args);
                        changeFragment(AllAlbum, true);

                        break;
                    case 3:
                        Config1.sendGoogleAnalyticEvent(
                                BaseFragmentActivity.this, Config1.ayc_prifix
                                        + "Left Menu", "Category",
                                "All Radios".toString(), -1L);
                        args.putString("TYPE", "radio");
                        AllAlbumFragment AllRadioAlbum = new AllAlbumFragment();
                        AllRadioAlbum.setArguments(args);
                        changeFragment(AllRadioAlbum, true);
                        break;
                    case 4:
                        Config1.sendGoogleAnalyticEvent(
                                BaseFragmentActivity.this, Config1.ayc_prifix
                                        + "Left Menu", "Category",
                                "All Genres".toString(), -1L);
                        args.putString("TYPE", "genre");
                        AllAlbumFragment AllGenresAlbum = new AllAlbumFragment();
                        AllGenresAlbum.setArguments(args);
                        changeFragment(AllGenresAlbum, true);
                        break;

                    case 5:
                        Config1.sendGoogleAnalyticEvent(
                                BaseFragmentActivity.this, Config1.ayc_prifix
                                        + "Left Menu", "Category",
                                "Caller Tunes".toString(), -1L);
                        args.putString("ITEM_URL", "");
                        args.putString("TYPE", "crbt");
                        args.putString("Name", "Caller Tunes");
                        args.putString("RID", "");
                        args.putString("ID", "0");
                        SongListFragment CallertuneList = new SongListFragment();
                        CallertuneList.setArguments(args);
                        changeFragment(CallertuneList, true);
                        break;

                }
                break;
            case 1:

                switch (childPosition) {
                    case 0:
                        Config1.sendGoogleAnalyticEvent(
                                BaseFragmentActivity.this, Config1.ayc_prifix
                                        + "Left Menu", "Offline", "", -1L);
                        changeFragment(new OfflineActivity(), true);

                        break;

                    case 1:
                        Config1.sendGoogleAnalyticEvent(
                                BaseFragmentActivity.this, Config1.ayc_prifix
                                        + "Left Menu", "Favorite", "", -1L);
                        changeFragment(new FavouritActivity(), true);
                        break;

                }
                break;
            case 2:

                switch (childPosition) {

                    case 0:
                        Config1.sendGoogleAnalyticEvent(
                                BaseFragmentActivity.this, Config1.ayc_prifix
                                        + "Left Menu", "My Account", "", -1L);
                        // Account, profile, settings and feedback open as separate activities
                        // rather than fragments, so they do not touch this activity's back stack.
                        Intent myAcIntent = new Intent(BaseFragmentActivity.this, MyAccountActivity.class);
                        startActivity(myAcIntent);
                        break;

                    case 1:
                        Config1.sendGoogleAnalyticEvent(
                                BaseFragmentActivity.this, Config1.ayc_prifix
                                        + "Left Menu", "Edit Profile", "", -1L);

                        if (Config1.userId.equals("0")) {
                            Intent logintent = new Intent(BaseFragmentActivity.this, LoginActivity_New.class);
                            startActivity(logintent);
                        } else {
                            Intent myprofile = new Intent(BaseFragmentActivity.this, MyProfileActivity.class);
                            startActivity(myprofile);
                        }

                        break;

                    // Logout needs a network. A guest is sent to login instead. For a logged-in
                    // user the progress dialog opens here and logout()'s callbacks close it.
                    case 2:
                        boolean havenetwork = Network.HaveNetworkConnection(BaseFragmentActivity.this);
                        if (havenetwork) {
                            if (Config1.userId.equals("0")) {
                                Intent i = new Intent(BaseFragmentActivity.this, LoginActivity_New.class);
                                i.putExtra("LoginMsg", "");
                                startActivity(i);
                            } else {
                                ProgressDialogClass.showProgressDialog(BaseFragmentActivity.this, getResources().getString(R.string.Loading));
                                logout();
                            }
                        } else {


                            AlertBoxUtil alertbox = new AlertBoxUtil();
                            alertbox.messageAlert(BaseFragmentActivity.this, getResources()
                                    .getString(R.string.network_title), getResources()
                                    .getString(R.string.network_message));
                        }
                        break;
                }
                break;
            case 3:
                switch (childPosition) {
                    case 0:
                        Config1.sendGoogleAnalyticEvent(
                                BaseFragmentActivity.this, Config1.ayc_prifix
                                        + "Left Menu", "Notification", "", -1L);
                        NotificationActivity n = new NotificationActivity();
                        args.putBoolean("isNotification", false);
                        n.setArguments(args);
                        changeFragment(n, true);
                        break;

                    case 1:
                        Config1.sendGoogleAnalyticEvent(
                                BaseFragmentActivity.this, Config1.ayc_prifix
                                        + "Left Menu", "Settings", "", -1L);
                        Intent intent = new Intent(BaseFragmentActivity.this, SettingsActivity.class);
                        // Settings starts with request code 1, so a language change made there
                        // reaches onActivityResult.
                        startActivityForResult(intent, 1);
                        break;
                }
                break;
            case 4:

                switch (childPosition) {
                    case 0:
                        Config1.sendGoogleAnalyticEvent(
                                BaseFragmentActivity.this, Config1.ayc_prifix
                                        + "Left Menu", "Tour", "", -1L);
                        // Restarting the tour only clears its stored preferences.
                        Config1.prefsTourClear(BaseFragmentActivity.this);
                        break;
                    case 1:
                        Config1.sendGoogleAnalyticEvent(
                                BaseFragmentActivity.this, Config1.ayc_prifix
                                        + "Left Menu", "About", "", -1L);
                        changeFragment(new AboutApp(), true);
                        break;
                    case 2:
                        Config1.sendGoogleAnalyticEvent(
                                BaseFragmentActivity.this, Config1.ayc_prifix
                                        + "Left Menu", "FAQ", "", -1L);
                        faqNavg();
                        break;
                    case 3:
                        Config1.sendGoogleAnalyticEvent(
                                BaseFragmentActivity.this, Config1.ayc_prifix
                                        + "Left Menu", "Rate Vodafone Music", "", -1L);
                        rateAPPNavg();
                        break;
                    case 4:
                        Config1.sendGoogleAnalyticEvent(
                                BaseFragmentActivity.this, Config1.ayc_prifix
                                        + "Left Menu", "Feedback", "", -1L);
                        Intent feedbackIntent = new Intent(BaseFragmentActivity.this, FeedbackActivity.class);
                        startActivity(feedbackIntent);
                        break;
                }
                break;
        }
        // Runs for every group and child combination, including ones that match no case.
        mDrawerLayout.closeDrawer(layout_drawer);
    }

    /**
     * Router for guests. It follows the guest layout from buildDummyData: groups 0 and 1 match the
     * logged-in router, group 2 is notifications and settings, group 3 is tour, about, FAQ, rating
     * and feedback, and group 4 has no children, so nothing happens there.
     */
    void displayView_without_login(int groupPosition, int childPosition) {
        Bundle args = new Bundle();

        switch (groupPosition) {
            case 0:
                switch (childPosition) {
                    case -1:
                        changeFragment(new HomeActivityNew(), false);
                        break;
                    case 0:

                        Config1.sendGoogleAnalyticEvent(
                                BaseFragmentActivity.this, Config1.ayc_prifix
                                        + "Left Menu", "Category",
                                "All Artists".toString(), -1L);
                        args.putString("TYPE", "artist");
                        AllAlbumFragment AllArtistFragment = new AllAlbumFragment();
                        AllArtistFragment.setArguments(args);
                        changeFragment(AllArtistFragment, true);
                        break;
                    case 1:
                        Config1.sendGoogleAnalyticEvent(
                                BaseFragmentActivity.this, Config1.ayc_prifix
                                        + "Left Menu", "Category",
                                "All Tracks".toString(), -1L);
                        args.putString("ITEM_URL", "");
                        args.putString("TYPE", "track");
                        args.putString("Name", "Tracks");
                        args.putString("RID", "");
                        args.putString("ID", "0");
                        SongListFragment SongList = new SongListFragment();
                        SongList.setArguments(args);
                        changeFragment(SongList, true);
                        break;

                    case 2:
                        Config1.sendGoogleAnalyticEvent(
                                BaseFragmentActivity.this, Config1.ayc_prifix
                                        + "Left Menu", "Category",
                                "All Playlists".toString(), -1L);
                        args.putString("TYPE", "playlist");
                        AllAlbumFragment AllAlbum = new AllAlbumFragment();
                        AllAlbum.setArguments(args);
                        changeFragment(AllAlbum, true);

                        break;
                    case 3:
                        Config1.sendGoogleAnalyticEvent(
                                BaseFragmentActivity.this, Config1.ayc_prifix
                                        + "Left Menu", "Category",
                                "All Radios".toString(), -1L);
                        args.putString("TYPE", "radio");
                        AllAlbumFragment AllRadioAlbum = new AllAlbumFragment();
                        AllRadioAlbum.setArguments(args);
                        changeFragment(AllRadioAlbum, true);
                        break;
                    case 4:
                        Config1.sendGoogleAnalyticEvent(
                                BaseFragmentActivity.this, Config1.ayc_prifix
                                        + "Left Menu", "Category",
                                "All Genres".toString(), -1L);
                        args.putString("TYPE", "genre");
                        AllAlbumFragment AllGenresAlbum = new AllAlbumFragment();
                        AllGenresAlbum.setArguments(args);
                        changeFragment(AllGenresAlbum, true);
                        break;

                    case 5:
                        Config1.sendGoogleAnalyticEvent(
                                BaseFragmentActivity.this, Config1.ayc_prifix
                                        + "Left Menu", "Category",
                                "Caller Tunes".toString(), -1L);
                        args.putString("ITEM_URL", "");
                        args.putString("TYPE", "crbt");
                        args.putString("Name", "Caller Tunes");
                        args.putString("RID", "");
                        args.putString("ID", "0");
                        SongListFragment CallertuneList = new SongListFragment();
                        CallertuneList.setArguments(args);
                        changeFragment(CallertuneList, true);
                        break;

                }
                break;
            case 1:

                switch (childPosition) {
                    case 0:
                        Config1.sendGoogleAnalyticEvent(
                                BaseFragmentActivity.this, Config1.ayc_prifix
                                        + "Left Menu", "Offline", "", -1L);
                        changeFragment(new OfflineActivity(), true);

                        break;

                    case 1:
                        Config1.sendGoogleAnalyticEvent(
                                BaseFragmentActivity.this, Config1.ayc_prifix
                                        + "Left Menu", "Favorite", "", -1L);
                        changeFragment(new FavouritActivity(), true);
                        break;
                }
                break;
            // For guests, notifications and settings are group 2, one index lower than for
            // logged-in users, because guests have no profile group.
            case 2:

                switch (childPosition) {
                    case 0:
                        Config1.sendGoogleAnalyticEvent(
                                BaseFragmentActivity.this, Config1.ayc_prifix
                                        + "Left Menu", "Notification", "", -1L);
                        NotificationActivity n = new NotificationActivity();
                        args.putBoolean("isNotification", false);
                        n.setArguments(args);
                        changeFragment(n, true);
                        break;

                    case 1:
                        Config1.sendGoogleAnalyticEvent(
                                BaseFragmentActivity.this, Config1.ayc_prifix
                                        + "Left Menu", "Settings", "", -1L);
                        Intent intent = new Intent(BaseFragmentActivity.this, SettingsActivity.class);
                        startActivityForResult(intent, 1);
                        break;
                }
                break;
            case 3:

                switch (childPosition) {
                    case 0:
                        Config1.sendGoogleAnalyticEvent(
                                BaseFragmentActivity.this, Config1.ayc_prifix
                                        + "Left Menu", "Tour", "", -1L);
                        Config1.prefsTourClear(BaseFragmentActivity.this);
                        break;
                    case 1:
                        Config1.sendGoogleAnalyticEvent(
                                BaseFragmentActivity.this, Config1.ayc_prifix
                                        + "Left Menu", "About", "", -1L);
                        changeFragment(new AboutApp(), true);
                        break;
                    case 2:
                        Config1.sendGoogleAnalyticEvent(
                                BaseFragmentActivity.this, Config1.ayc_prifix
                                        + "Left Menu", "FAQ", "", -1L);
                        faqNavg();
                        break;
                    case 3:
                        Config1.sendGoogleAnalyticEvent(
                                BaseFragmentActivity.this, Config1.ayc_prifix
                                        + "Left Menu", "Rate Vodafone Music", "", -1L);
                        rateAPPNavg();
                        break;
                    case 4:
                        Config1.sendGoogleAnalyticEvent(
                                BaseFragmentActivity.this, Config1.ayc_prifix
                                        + "Left Menu", "Feedback", "", -1L);
                        Intent feedbackIntent = new Intent(BaseFragmentActivity.this, FeedbackActivity.class);
                        startActivity(feedbackIntent);
                        break;
                }
                break;
            // The empty guest group 4 matches the child-less group that buildDummyData creates for
            // guests.
            case 4:

                break;
        }

        mDrawerLayout.closeDrawer(layout_drawer);
    }

    /**
     * Router for logged-in users who have no account screen: neither plan is offered and the user
     * is not subscribed. It is the same as displayViewlogin except that group 2 has only edit
     * profile (child 0) and logout (child 1).
     */
    void displayViewlogin_without_Account(int groupPosition, int childPosition) {

        Bundle args = new Bundle();

        switch (groupPosition) {
            case 0:
                switch (childPosition) {
                    case -1:
                        changeFragment(new HomeActivityNew(), false);
                        break;
                    case 0:

                        Config1.sendGoogleAnalyticEvent(
                                BaseFragmentActivity.this, Config1.ayc_prifix
                                        + "Left Menu", "Category",
                                "All Artists".toString(), -1L);
                        args.putString("TYPE", "artist");
                        AllAlbumFragment AllArtistFragment = new AllAlbumFragment();
                        AllArtistFragment.setArguments(args);
                        changeFragment(AllArtistFragment, true);
                        break;
                    case 1:
                        Config1.sendGoogleAnalyticEvent(
                                BaseFragmentActivity.this, Config1.ayc_prifix
                                        + "Left Menu", "Category",
                                "All Tracks".toString(), -1L);
                        args.putString("ITEM_URL", "");
                        args.putString("TYPE", "track");
                        args.putString("Name", "Tracks");
                        args.putString("RID", "");
                        args.putString("ID", "0");
                        SongListFragment SongList = new SongListFragment();
                        SongList.setArguments(args);
                        changeFragment(SongList, true);
                        break;

                    case 2:
                        Config1.sendGoogleAnalyticEvent(
                                BaseFragmentActivity.this, Config1.ayc_prifix
                                        + "Left Menu", "Category",
                                "All Playlist".toString(), -1L);
                        args.putString("TYPE", "playlist");
                        AllAlbumFragment AllAlbum = new AllAlbumFragment();
                        AllAlbum.setArguments(args);
                        changeFragment(AllAlbum, true);

                        break;
                    case 3:
                        Config1.sendGoogleAnalyticEvent(
                                BaseFragmentActivity.this, Config1.ayc_prifix
                                        + "Left Menu", "Category",
                                "All Radios".toString(), -1L);
                        args.putString("TYPE", "radio");
                        AllAlbumFragment AllRadioAlbum = new AllAlbumFragment();
                        AllRadioAlbum.setArguments(args);
                        changeFragment(AllRadioAlbum, true);
                        break;
                    case 4:
                        Config1.sendGoogleAnalyticEvent(
                                BaseFragmentActivity.this, Config1.ayc_prifix
                                        + "Left Menu", "Category",
                                "All Genres".toString(), -1L);
                        args.putString("TYPE", "genre");
                        AllAlbumFragment AllGenresAlbum = new AllAlbumFragment();
                        AllGenresAlbum.setArguments(args);
                        changeFragment(AllGenresAlbum, true);
                        break;

                    case 5:
                        Config1.sendGoogleAnalyticEvent(
                                BaseFragmentActivity.this, Config1.ayc_prifix
                                        + "Left Menu", "Category",
                                "Caller Tunes".toString(), -1L);
                        args.putString("ITEM_URL", "");
                        args.putString("TYPE", "crbt");
                        args.putString("Name", "Caller Tunes");
                        args.putString("RID", "");
                        args.putString("ID", "0");
                        SongListFragment CallertuneList = new SongListFragment();
                        CallertuneList.setArguments(args);
                        changeFragment(CallertuneList, true);
                        break;


                }
                break;
            case 1:

                switch (childPosition) {
                    case 0:
                        Config1.sendGoogleAnalyticEvent(
                                BaseFragmentActivity.this, Config1.ayc_prifix
                                        + "Left Menu", "Offline", "", -1L);
                        changeFragment(new OfflineActivity(), true);

                        break;

                    case 1:
                        Config1.sendGoogleAnalyticEvent(
                                BaseFragmentActivity.this, Config1.ayc_prifix
                                        + "Left Menu", "Favorite", "", -1L);
                        changeFragment(new FavouritActivity(), true);
                        break;

                }
                break;
            case 2:

                switch (childPosition) {

                    // Edit profile sits at child 0 here, because the profile items without an
                    // account drop the account entry that is child 0 in displayViewlogin.
                    case 0:
                        Config1.sendGoogleAnalyticEvent(
                                BaseFragmentActivity.this, Config1.ayc_prifix
                                        + "Left Menu", "Edit Profile", "", -1L);
                        if (Config1.userId.equals("0")) {
                            Intent logintent = new Intent(BaseFragmentActivity.this, LoginActivity_New.class);
                            startActivity(logintent);
                        } else {
                            Intent myprofile = new Intent(BaseFragmentActivity.this, MyProfileActivity.class);
                            startActivity(myprofile);
                        }
                        break;
                    // Logout works as in displayViewlogin, at child index 1 here.
                    case 1:
                        boolean havenetwork = Network.HaveNetworkConnection(BaseFragmentActivity.this);
                        if (havenetwork) {
                            if (Config1.userId.equals("0")) {
                                Intent i = new Intent(BaseFragmentActivity.this, LoginActivity_New.class);
                                i.putExtra("LoginMsg", "");
                                startActivity(i);
                            } else {
                                ProgressDialogClass.showProgressDialog(BaseFragmentActivity.this, getResources().getString(R.string.Loading));
                                logout();
                            }
                        } else {

                            AlertBoxUtil alertbox = new AlertBoxUtil();
                            alertbox.messageAlert(BaseFragmentActivity.this, getResources()
                                    .getString(R.string.network_title), getResources()
                                    .getString(R.string.network_message));
                        }
                        break;
                }
                break;
            case 3:
                switch (childPosition) {
                    case 0:
                        Config1.sendGoogleAnalyticEvent(
                                BaseFragmentActivity.this, Config1.ayc_prifix
                                        + "Left Menu", "Notification", "", -1L);
                        NotificationActivity n = new NotificationActivity();
                        args.putBoolean("isNotification", false);
                        n.setArguments(args);
                        changeFragment(n, true);
                        break;

                    case 1:
                        Config1.sendGoogleAnalyticEvent(
                                BaseFragmentActivity.this, Config1.ayc_prifix
                                        + "Left Menu", "Settings", "", -1L);
                        Intent intent = new Intent(BaseFragmentActivity.this, SettingsActivity.class);
                        startActivityForResult(intent, 1);
                        break;
                }
                break;
            case 4:

                switch (childPosition) {
                    case 0:
                        Config1.sendGoogleAnalyticEvent(
                                BaseFragmentActivity.this, Config1.ayc_prifix
                                        + "Left Menu", "Tour", "", -1L);
                        Config1.prefsTourClear(BaseFragmentActivity.this);
                        break;
                    case 1:
                        Config1.sendGoogleAnalyticEvent(
                                BaseFragmentActivity.this, Config1.ayc_prifix
                                        + "Left Menu", "About", "", -1L);
                        changeFragment(new AboutApp(), true);
                        break;
                    case 2:
                        Config1.sendGoogleAnalyticEvent(
                                BaseFragmentActivity.this, Config1.ayc_prifix
                                        + "Left Menu", "FAQ", "", -1L);
                        faqNavg();

                        break;
                    case 3:
                        Config1.sendGoogleAnalyticEvent(
                                BaseFragmentActivity.this, Config1.ayc_prifix
                                        + "Left Menu", "Rate Vodafone Music", "", -1L);
                        rateAPPNavg();
                        break;
                    case 4:
                        Config1.sendGoogleAnalyticEvent(
                                BaseFragmentActivity.this, Config1.ayc_prifix
                                        + "Left Menu", "Feedback", "", -1L);
                        Intent feedbackIntent = new Intent(BaseFragmentActivity.this, FeedbackActivity.class);
                        startActivity(feedbackIntent);
                        break;
                }
                break;
        }
        mDrawerLayout.closeDrawer(layout_drawer);
    }


    /**
     * Syncs the drawer toggle's indicator with the drawer state after any restore has finished.
     * mDrawerToggle must already exist, which initDrawer in onCreate ensures.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mDrawerToggle.syncState();
    }

    /**
     * Persistable variant of onPostCreate, doing the same sync for activities that persist across
     * reboots.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onPostCreate(savedInstanceState, persistentState);
        mDrawerToggle.syncState();
    }

    /**
     * Switches the header to the logged-in view. It greets the user, shows the masked mobile
     * number unless the email contains "facebook.com", and shows the profile image with a blurred
     * copy behind it. The default icon is shown first and replaced when ImageLoader finishes
     * loading Config1.userImage.
     */
    private void SetUserProfileInfo(TextView edit_name, TextView editText_email) {

        // The guest container, which Nav_headervisiblity has just made visible, is hidden again
        // here, so the logged-in container is the one that ends up showing.
        nav_header_container1.setVisibility(View.GONE);
        nav_header_container.setVisibility(View.VISIBLE);
        edit_name.setText("Hello");

        if (Config1.emaiId.contains("facebook.com")) {
            editText_email.setVisibility(View.GONE);
        } else {
            String contact_no = Config1.number;
            // A number longer than Config1.MobileLength keeps only its last MobileLength digits.
            // MobileLength must parse as an int.
            if (contact_no.length() > Integer.parseInt(Config1.MobileLength)) {
                contact_no = contact_no.substring(contact_no.length() - Integer.parseInt(Config1.MobileLength), contact_no.length());
            }
            // Example with MobileLength "9" and number "123456789012": the kept part is
            // "456789012", firsttwo is "45", lastthree is "012", and 9 - 5 = 4 stars give
            // "045****012". A number shorter than 3 characters makes substring throw.
            String lastthree = contact_no.substring(contact_no.length() - 3);
            String firsttwo = contact_no.substring(0, 2);

            // Mask the middle digits of the number
            StringBuilder makepassword = new StringBuilder();
            // Five digits stay visible, two at the start and three at the end, and every digit in
            // between becomes a star.
            for (int i = 0; i < contact_no.length() - 5; i++) {
                makepassword.append("*");
            }

            editText_email.setText("0" + firsttwo + makepassword + lastthree);

            editText_email.setVisibility(View.VISIBLE);

        }

        // Placeholder shown until the remote image loads. An empty or failing image URL leaves the
        // default icon and its blur in place.
        circleimg.setImageResource(R.drawable.ic_profile);

        Bitmap mBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_profile);

        setBlurImage(full_blurImage, mBitmap);

        ImageLoader imageLoader = ImageLoader.getInstance();

        // Only a successful load replaces the blur. The circle view itself is filled by
        // ImageLoader.
        imageLoader.displayImage(Config1.userImage, circleimg,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        setBlurImage(full_blurImage, loadedImage);
                    }
                });

    }

    /**
     * Shows the bitmap in the view and then replaces it with BlurBuilder's blurred render of the
     * view. When BlurBuilder returns null, a 10×10 downscale is used instead, which looks blurred
     * once the view stretches it, and the view is dimmed.
     */
    void setBlurImage(ImageView full_blurImage, Bitmap loadedImage) {
        full_blurImage.setImageBitmap(loadedImage);
        // BlurBuilder works from the view's current content, so the plain bitmap is set first.
        Bitmap blurredBitmap = BlurBuilder.blur(full_blurImage);

        if (blurredBitmap != null) {
            full_blurImage.setImageBitmap(blurredBitmap);
        } else {
            // Fallback: the image is shrunk to 10×10 and partly faded so it still reads as a soft
            // background.
            full_blurImage.setImageBitmap(Bitmap.createScaledBitmap(
                    loadedImage, 10, 10, false));
            // setAlpha(float) takes 0 to 1 on API 17 and higher. The older setAlpha(int) takes 0
            // to 255, so 70 there is about 27 percent opacity rather than 70.
            if (android.os.Build.VERSION.SDK_INT >= 17) {
                full_blurImage.setAlpha(0.7f);
            } else {
                full_blurImage.setAlpha(70);
            }
        }

    }

    /**
     * Sets the drawer header for the current user. A guest sees only the login/register container.
     * For a logged-in user both steps run, and SetUserProfileInfo then hides the guest container
     * again.
     */
    void Nav_headervisiblity() {
        if (Config1.userId.equals("0")) {
            nav_header_container1.setVisibility(View.VISIBLE);
            nav_header_container.setVisibility(View.GONE);

        } else {
            nav_header_container1.setVisibility(View.VISIBLE);
            SetUserProfileInfo(txt_name, txt_email);
        }

    }

    /**
     * Opens the store page through a market: URI; if no installed app handles that scheme, nothing
     * is opened. "dontshowagain" is stored in the "apprater" prefs either way, as AppRater does.
     */
    void rateAPPNavg() {
        // Records the rate action under the settings analytics category, even when the caller has
        // already logged a left-menu event.
        Config1.sendGoogleAnalyticEvent(BaseFragmentActivity.this, Config1.ayc_prifix + "Setting", "Manage", "Rate Vodafone Music".toString(), -1L);

        SharedPreferences.Editor editor = getSharedPreferences("apprater", 0).edit();
        Intent browserIntent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName()));
        // Without an app that handles market: links, startActivity throws
        // ActivityNotFoundException; the exception is printed and the method goes on.
        try {
            startActivity(browserIntent1);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        editor.putBoolean("dontshowagain", true);
        editor.commit();
        // When the player has not been started, ForegroundService is started with the current
        // album and song names, and isBackground is set so onDestroy stops it later on API 19 and
        // higher.
        if (!Config1.isPlayerStarted) {
            Intent foregroundIntent = new Intent("com.sydetix.android.apis.FOREGROUND");
            foregroundIntent.setClass(this, ForegroundService.class);
            foregroundIntent.putExtra("AlbumName", Config1.albumName);
            foregroundIntent.putExtra("SongName", Config1.songName);
            startService(foregroundIntent);
            Config1.isBackground = true;
        }
    }

    /**
     * Opens the FAQ activity and applies the shared screen-transition animation through
     * Config1.pushActivityTrasaction.
     */
    void faqNavg() {
        startActivity(new Intent(
                BaseFragmentActivity.this,
                FAQActivity.class));
        Config1.pushActivityTrasaction(BaseFragmentActivity.this);
    }

    /**
     * Restarts the app for a new country. It flags the country change and offline mode, deletes
     * the cached JSON file, clears ImageLoader's memory and disc caches, and relaunches
     * SplashActivity. This activity is not finished here.
     */
    void restartApp() {
        Config1.isChangeCountry = true;
        Config1.is_nonetwork_offline = true;
        ReadWriteJsonFileUtils fileutil = new ReadWriteJsonFileUtils(this);
        fileutil.deleteFile();

        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.clearMemoryCache();
        imageLoader.clearDiscCache();

        Intent i = new Intent(this, SplashActivity.class);
        startActivity(i);
    }

    /**
     * The search action mode that is currently showing. It is set in onCreateActionMode and never
     * cleared in this class.
     */
    public ActionMode mActionMode;

    /**
     * Search bar shown as an action mode over the action bar. The mode ends when the query is
     * submitted, when its back button is pressed, or when the field loses focus without either of
     * those. A submitted query opens SearchActivity on the back stack.
     */
    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mActionMode = mode;
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.main1, menu);
            MenuItem item = menu.findItem(R.id.edt_mySearch);
            RelativeLayout v = (RelativeLayout) MenuItemCompat.getActionView(item);
            SearchView edt_my_search_temp = (SearchView) v.findViewById(R.id.edt_search);
            // Not iconified, so the text field appears already expanded. Focus is requested at
            // once so the keyboard forced open in onOptionsItemSelected goes to it.
            edt_my_search_temp.setIconifiedByDefault(false);

            edt_my_search_temp.setFocusable(true);
            edt_my_search_temp.requestFocusFromTouch();
            // Reset for each new mode, so losing focus closes this mode unless a later submit or
            // back press sets the flag.
            isActionBackPress = false;
            // Losing focus, for example by tapping elsewhere, closes the mode. When submit or the
            // back button already closes it, isActionBackPress is true and this listener returns
            // without finishing the mode a second time.
            edt_my_search_temp
                    .setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
                        public void onFocusChange(View v, boolean hasFocus) {
                            try {
                                if (!hasFocus) {
                                    if (isActionBackPress)
                                        return;
                                    try {
                                        if (mode == null)
                                            return;
                                        mode.finish();
                                    } catch (NullPointerException e) {
                                    } catch (Exception e) {
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }

                    });

            edt_my_search_temp
                    .setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                        @Override
                        public boolean onQueryTextSubmit(String query) {

                            try {
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(edt_my_search_temp.getWindowToken(), 0);
                                // Set before mode.finish(), because finishing moves focus away
                                // from the field, and the focus listener must not finish the mode
                                // again.
                                isActionBackPress = true;
                                mode.finish();
                                Bundle bundle = new Bundle();
                                bundle.putString("Search_text", query);
                                SearchActivity searchActivity = new SearchActivity();
                                searchActivity.setArguments(bundle);
                                // Search results replace the fragment area with a back-stack
                                // entry, so back returns to the previous screen.
                                changeFragment(searchActivity, true);
                            } catch (Exception e) {
                            }
                            // Always returns true, even when a step above threw, so the SearchView
                            // does not run its own submit handling.
                            return true;
                        }

                        @Override
                        public boolean onQueryTextChange(String newText) {
                            // Returning false lets the SearchView handle text changes as it
                            // normally does. No live search is done.
                            return false;
                        }
                    });

            // The back arrow inside the search bar hides the keyboard and closes the mode, with
            // the flag set first for the same reason as on submit.
            ImageButton imageButton_back = (ImageButton) v.findViewById(R.id.imageButton_back);
            imageButton_back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edt_my_search_temp.getWindowToken(), 0);
                    isActionBackPress = true;
                    mode.finish();

                }
            });
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            System.out.println("Calling on destroy action mode >>>>>>>>...... ");
        }

        // Keeps the mode open for the search item. Any other item closes the mode and reports the
        // click as not handled.
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            boolean result = true;
            switch (item.getItemId()) {

                case R.id.action_search:

                    break;
                default:
                    mode.finish();
                    result = false;
                    break;
            }
            return result;
        }

        // Returning false tells the framework the menu did not change, so it is not refreshed.
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }
    };

    /**
     * Shows a country spinner in the action bar with the entries from R.array.country_arrays and
     * selects Config1.countryCode. Choosing a different entry stores it and calls restartApp.
     */
    void getAllCountryConfiguration() {
        int lastPosition = 0;

        final Spinner sp = (Spinner) findViewById(R.id.spinner_onactionbar);
        sp.setVisibility(View.VISIBLE);
        final String[] list = getResources().getStringArray(R.array.country_arrays);

        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, list);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp.setAdapter(spinnerAdapter);
        // Defaults to the last entry when the current code is not in the list. For example, with
        // three entries and no match, index 2 is selected.
        lastPosition = list.length - 1;

        for (int i = 0; i < list.length; i++) {
            if (Config1.countryCode.equals(list[i])) {
                lastPosition = i;
                break;
            }
        }

        sp.setSelection(lastPosition);

        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {

                // Choosing the code that is already current does nothing, so the listener does not
                // restart the app for the entry that is already selected.
                if (!Config1.countryCode.equals(list[position])) {
                    Config1.countryCode = list[position];
                    restartApp();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
}
