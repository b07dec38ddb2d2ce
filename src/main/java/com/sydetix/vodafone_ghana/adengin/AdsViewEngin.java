/*
 * Builds a banner ad from one inflated row layout and places it into a caller's RelativeLayout, as
 * HTML script in a WebView, a remote image, or a Google Mobile Ads banner. GetBanner is the entry
 * point: it draws any cached banner JSON for the screen at once, then asks the server for a fresh
 * banner and saves it for the next call. adsView reads bannerType and calls one of three builders,
 * each of which reveals its child inside the shared row view v. The script and image builders also
 * record their JSON in bannerObj. Taps on the image banner go to onClickListener, which reads
 * bannerObj and opens a URL, an activity or a fragment in fragmentLeft, or fetches a track for the
 * player fragment in fragmentRight. Most of these paths read and set static state in Config1.
 */
package com.sydetix.vodafone_ghana.adengin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sydetix.vodafone_ghana.BaseFragmentActivity;
import com.sydetix.vodafone_ghana.Config1;
import com.sydetix.vodafone_ghana.CreateRequestClass;
import com.sydetix.vodafone_ghana.FavouritActivity;
import com.sydetix.vodafone_ghana.FeedbackActivity;
import com.sydetix.vodafone_ghana.LoginActivity_New;
import com.sydetix.vodafone_ghana.NewArtistPage;
import com.sydetix.vodafone_ghana.OfflineActivity;
import com.sydetix.vodafone_ghana.PlayerActivity;
import com.sydetix.vodafone_ghana.R;
import com.sydetix.vodafone_ghana.SearchActivity;
import com.sydetix.vodafone_ghana.SongListFragment;
import com.sydetix.vodafone_ghana.SubscriptionActivity;
import com.sydetix.vodafone_ghana.TourActivity;
import com.sydetix.vodafone_ghana.Volley.VolleyCallback;
import com.sydetix.vodafone_ghana.Volley.VolleyRequest;
import com.sydetix.vodafone_ghana.json.internal.ReadWriteJsonFileUtils;
import com.sydetix.vodafone_ghana.network.Network;
import com.sydetix.vodafone_ghana.tabs.AllAlbumFragment;
import com.sydetix.vodafone_ghana.util.AlertBoxUtil;
import com.sydetix.vodafone_ghana.util.ProgressDialogClass;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The banner placed on screen is the inflated row v returned by the builders, not this View
 * itself; extending View gives access to inflate and getResources.
 */
public class AdsViewEngin extends View {
    ImageView imageview_banner;
    AdView mAdView;
    /**
     * Single row_adsview layout inflated once in the constructor and reused by every builder, so
     * its parent must be cleared before it is added again; it stays null when banners are
     * disabled.
     */
    View v;
    WebView webview;
    /**
     * Host activity, set only when banners are enabled; fragment changes cast it to
     * FragmentActivity, so the host must be one.
     */
    Activity _context;
    /**
     * The script and image builders store their banner JSON here, and the click listener reads its
     * data object, so it must match the image banner being tapped.
     */
    JSONObject bannerObj = new JSONObject();
    int count = 0;

    /**
     * Config1.bannerAdEnabled is read once here; if it is false, v and _context stay null and no
     * builder or click path can be used on this instance.
     */
    public AdsViewEngin(Activity context) {
        super(context);
        if (Config1.bannerAdEnabled) {
            v = inflate(context, R.layout.row_adsview, null);
            _context = context;
        }
    }

    /**
     * Expects bannerObj.data.script to hold HTML markup; a missing data or script key throws
     * JSONException to the caller.
     */
    public View getWebViewBanner(JSONObject bannerObj) throws JSONException {
        webview = (WebView) v.findViewById(R.id.webview);
        String ads = bannerObj.getJSONObject("data").getString("script");
        // JavaScript is switched on before loading so script tags in the markup can run.
        webview.getSettings().setJavaScriptEnabled(true);
        // The markup is loaded as an HTML string in UTF-8 with empty base and history URLs.
        webview.loadDataWithBaseURL("", ads, "text/html", "UTF-8", "");
        webview.setVisibility(View.VISIBLE);
        // Stored only after parsing succeeded, so a failed call leaves the previous bannerObj in
        // place.
        this.bannerObj = bannerObj;
        return v;
    }

    public View getImageViewBanner(JSONObject bannerObj) throws JSONException {
        imageview_banner = (ImageView) v.findViewById(R.id.imageview);
        // Fixes the banner height at 50 dp in pixels; on a screen with density 2.0 this gives
        // (int)(50 * 2.0) = 100 px, and on density 1.5 it gives 75 px.
        int dpHeightInPx = (int) (50 * getResources().getDisplayMetrics().density);
        imageview_banner.getLayoutParams().height = dpHeightInPx;

        JSONObject bannerObj1 = bannerObj.getJSONObject("data");
        // The image loader singleton is set up before displayImage, which loads data.bannerUrl
        // into the view asynchronously.
        Config1.IntializeImageLoaderInstance(_context);
        ImageLoader.getInstance().displayImage(bannerObj1.getString("bannerUrl"), imageview_banner);
        imageview_banner.setVisibility(View.VISIBLE);
        this.bannerObj = bannerObj;
        // Tag 2 sends taps into the landing-page branch of onClickListener, because that branch is
        // chosen when the tag text does not contain "1".
        imageview_banner.setTag(2);
        imageview_banner.setOnClickListener(onClickListener);
        return v;

    }

    public View getAdMobsBanner() {
        // Unlike the other builders this one does not touch bannerObj, so the field keeps whatever
        // banner was stored before.
        mAdView = (AdView) v.findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.setVisibility(View.VISIBLE);
        mAdView.loadAd(adRequest);
        // Hides the banner when loading fails, shows it when an ad arrives, and logs an analytics
        // event labelled ADMob when the user opens the ad.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                mAdView.setVisibility(View.GONE);
            }


            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Config1.sendGoogleAnalyticEvent(_context, Config1.ayc_prifix + "Banner Click", "ADMob", "", -1);
            }
        });

        return v;

    }


    /**
     * Switches which child of v is shown: with a non-null object it hides all three children, then
     * shows the WebView when data.script reads as non-null; with null it shows the ad view. It
     * uses the views assigned by getImageViewBanner, getAdMobsBanner and getWebViewBanner, so each
     * must have run first, and a missing data or script key throws JSONException before the
     * bannerUrl check.
     */
    public void visbleMhd(JSONObject jsobj) throws JSONException {
        if (jsobj != null) {
            if (jsobj.getJSONObject("data") != null) {
                JSONObject bannerObj = jsobj.getJSONObject("data");
                imageview_banner.setVisibility(View.GONE);
                mAdView.setVisibility(View.GONE);
                webview.setVisibility(View.GONE);
                if (bannerObj.getString("script") != null)
                    webview.setVisibility(View.VISIBLE);
                else if (bannerObj.getString("bannerUrl") != null) {
                    imageview_banner.setVisibility(View.VISIBLE);
                }
            }
        } else {
            mAdView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing when banners are disabled. The cached banner is drawn synchronously, and the
     * server request always follows, whether or not a cached banner was drawn.
     */
    public void GetBanner(final Context ctx, final String className, final RelativeLayout view) {
        if (Config1.bannerAdEnabled) {
            // Show the cached banner first, then refresh the cache from the server
            ReadWriteJsonFileUtils rw1 = new ReadWriteJsonFileUtils(ctx);
            // The cache key joins className, subscriptionUserType and countryCode with
            // underscores; className "Home", user type "2" and country code "X" give "Home_2_X",
            // so each user type and country keeps its own banner.
            final String obj = rw1.readJsonFileData("Banner", className + "_" + Config1.subscriptionUserType + "_" + Config1.countryCode);
            if (obj != null) {
                try {

                    // Parse and render errors are swallowed; because obj is then non-null, the
                    // server response below will not render either, but it still overwrites the
                    // cache for the next call. JSON without bannerType shows nothing.
                    JSONObject jObj = new JSONObject(obj);
                    if (jObj.has("bannerType")) {
                        String bannerType = jObj.getString("bannerType");
                        adsView(ctx, view, bannerType, jObj);
                    }
                } catch (JSONException e) {
                } catch (Exception e) {
                }
            }
            // A base map from CreateRequestClass plus fixed format values and device settings from
            // Config1; page carries className, the same name used in the cache key.
            Map<String, String> map = CreateRequestClass.CreateMapRequest("");
            map.put("adtype", "1");
            map.put("publisher", "1");
            map.put("countryid", Config1.OCID);
            map.put("version", "1");
            map.put("output", "json");
            map.put("size", Config1.size);
            map.put("network", Config1.NetworkType);

            map.put("iformat", "jpg");
            map.put("utype", "rtsp");
            map.put("aformat", "m4a");
            map.put("quality", Config1.quality);
            map.put("page", className);
            map.put("bannersize", "APP_BANNER");

            map.put("apiversion", "1");
            // Sent to Config1.Banner_Ad_Url with tag GetBanner; failures are ignored, leaving any
            // cached banner on screen.
            VolleyRequest.RequestJsonToServerWithUrl(ctx, Config1.Banner_Ad_Url, map, "GetBanner", new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject jObj) {
                    try {
                        // obj was captured before the request, so the response is drawn only when
                        // no cache existed; with a cached banner showing, the new one is only
                        // saved and appears on the next GetBanner call for this key.
                        if (jObj.has("bannerType") && obj == null) {
                            String bannerType = jObj.getString("bannerType");
                            adsView(ctx, view, bannerType, jObj);
                        }
                        ReadWriteJsonFileUtils rw1 = new ReadWriteJsonFileUtils(ctx);
                        // Every successful response overwrites the cache file for this key, even
                        // one without bannerType.
                        rw1.createJsonFileData("Banner", className + "_" + Config1.subscriptionUserType + "_" + Config1.countryCode, jObj.toString());
                    } catch (JSONException e) {
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                }
            });
        }
    }


    /**
     * Maps bannerType to a builder: "0" hides the container, "1" is the script WebView, "2" the
     * image, "3" the ad banner; any other value leaves the container visible but empty. JSON
     * errors from the builders reach the caller.
     */
    public void adsView(Context ctx, RelativeLayout view, String bannerType, JSONObject jObj) throws JSONException {
        // Clearing the container first detaches the shared row v if it was added here before;
        // adding a view that still has a parent throws IllegalStateException.
        view.removeAllViews();
        view.setVisibility(View.VISIBLE);
        if (bannerType.equals("0")) {
            view.setVisibility(View.GONE);
        } else if (bannerType.equals("1")) {
            view.addView(getWebViewBanner(jObj));
        } else if (bannerType.equals("2")) {
            view.addView(getImageViewBanner(jObj));
        } else if (bannerType.equals("3")) {
            view.addView(getAdMobsBanner());
        }
    }


    /**
     * Attached only by getImageViewBanner. Tags containing "1" open a fixed web page; others read
     * data from bannerObj, where adType "external" opens redirectUrl, "static" does nothing, and
     * any other adType navigates by bannerLandingPage.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag().toString().contains("1")) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://www.google.com"));
                _context.startActivity(intent);

            } else {
                // Set before bannerObj is read, so even a static or unmatched banner tap sets
                // isSongback.
                Config1.isSongback = true;
                if (bannerObj != null) {

                    JSONObject jobj = bannerObj;
                    try {
                        JSONObject bannerObj = jobj.getJSONObject("data");
                        // adType is compared without case; a missing adType or redirectUrl key
                        // ends in the JSONException handler below.
                        if (bannerObj.getString("adType").equalsIgnoreCase("external")) {
                            Config1.sendGoogleAnalyticEvent(_context, Config1.ayc_prifix + "Banner Click", "Internal-External", bannerObj.getString("redirectUrl"), -1);
                            Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri
                                    .parse(bannerObj.getString("redirectUrl")));
                            _context.startActivity(intent);

                        } else if (!bannerObj.getString("adType").equalsIgnoreCase("static")) {

                            String landingPage = bannerObj.getString("bannerLandingPage");
                            Config1.sendGoogleAnalyticEvent(_context, Config1.ayc_prifix + "Banner Click", "Internal-Internal", landingPage, -1);

                            // For "home_radio", indexOf finds "home_" at 0 and skipping its 5
                            // characters leaves "radio", matched without case against each tab
                            // title; the matching position i goes out as the string extra
                            // tab_index and the current activity finishes.
                            if (landingPage.contains("home_")) {
                                String tabTitle = landingPage.substring(landingPage.indexOf("home_") + 5);
                                for (int i = 0; i < Config1.tabsArrayList.size(); i++) {
                                    if (tabTitle.equalsIgnoreCase(Config1.tabsArrayList.get(i).getString("tabTitle"))) {
                                        Config1.isAds = true;
                                        final Intent intent = new Intent(_context, BaseFragmentActivity.class);
                                        // Copies the current intent's extras so the restarted
                                        // BaseFragmentActivity keeps them, with tab_index added on
                                        // top.
                                        intent.putExtras(_context.getIntent());
                                        intent.putExtra("tab_index", "" + i);
                                        _context.startActivity(intent);
                                        _context.finish();
                                        break;
                                    }

                                }

                            }


                            // Here the whole landing page must equal a tab title, e.g. "discover"
                            // matches a tab titled "Discover". These are separate ifs, so the
                            // chain starting with all_radio is still evaluated after either of
                            // them.
                            if (landingPage.contains("discover")) {
                                for (int i = 0; i < Config1.tabsArrayList.size(); i++) {
                                    if (landingPage.equalsIgnoreCase(Config1.tabsArrayList.get(i).getString("tabTitle"))) {
                                        Config1.isAds = true;
                                        final Intent intent = new Intent(_context, BaseFragmentActivity.class);
                                        intent.putExtras(_context.getIntent());
                                        intent.putExtra("tab_index", "" + i);
                                        _context.startActivity(intent);
                                        _context.finish();
                                        break;
                                    }
                                }
                            }
                            // all_radio always targets the tab titled radio; if no tab has that
                            // title, nothing opens.
                            if (landingPage.contains("all_radio")) {
                                for (int i = 0; i < Config1.tabsArrayList.size(); i++) {
                                    if ("radio".equalsIgnoreCase(Config1.tabsArrayList.get(i).getString("tabTitle"))) {
                                        Config1.isAds = true;
                                        final Intent intent = new Intent(_context, BaseFragmentActivity.class);
                                        intent.putExtras(_context.getIntent());
                                        intent.putExtra("tab_index", "" + i);
                                        _context.startActivity(intent);
                                        _context.finish();
                                        break;
                                    }
                                }
                            } else if (landingPage.equals("login")) {
                                Intent intent = new Intent(_context, LoginActivity_New.class);
                                intent.putExtra("LoginMsg", "");
                                _context.startActivity(intent);
                                Config1.pushActivityFragmentActivityTrasaction((FragmentActivity) _context);
                            } else if (landingPage.equalsIgnoreCase("subscription")) {
                                if (Network.HaveNetworkConnection(_context)) {
                                    // A userId of "0" opens login for a result with request code
                                    // 3. Other users whose subscriptionUserType is neither "3" nor
                                    // "4" get the subscription screen with the premium download
                                    // option; types 3 and 4 only see the already-premium toast.
                                    if (Config1.userId.equals("0")) {
                                        final Intent intent = new Intent(_context, LoginActivity_New.class);
                                        ((FragmentActivity) _context).startActivityForResult(intent, 3);
                                        Config1.pushActivityFragmentActivityTrasaction((FragmentActivity) _context);
                                    } else if (!Config1.subscriptionUserType.equals("3") && !Config1.subscriptionUserType.equals("4")) {
                                        final Intent intent = new Intent(_context, SubscriptionActivity.class);
                                        intent.putExtra("download_option", "premium");
                                        intent.putExtra("UserId", Config1.userId);
                                        _context.startActivity(intent);
                                        Config1.pushActivityFragmentActivityTrasaction((FragmentActivity) _context);
                                    } else
                                        Toast.makeText(_context, _context.getString(R.string.already_premium_user_msg), Toast.LENGTH_LONG).show();

                                } else {

                                    // Without a network connection only an alert with the network
                                    // title and message appears.
                                    final AlertBoxUtil cd = new AlertBoxUtil();
                                    cd.messageAlert(_context, getResources().getString(R.string.network_title), getResources()
                                            .getString(R.string.network_message));

                                }

                            } else if (landingPage.equalsIgnoreCase("TOUR")) {
                                Intent intent = new Intent(_context, TourActivity.class);
                                _context.startActivity(intent);
                                Config1.pushActivityFragmentActivityTrasaction((FragmentActivity) _context);

                            } else if (landingPage.equalsIgnoreCase("FEEDBACK")) {
                                Intent intent = new Intent(_context, FeedbackActivity.class);
                                _context.startActivity(intent);
                                Config1.pushActivityFragmentActivityTrasaction((FragmentActivity) _context);

                            } else if (landingPage.equalsIgnoreCase("ALBUM_PLAY") || landingPage.equalsIgnoreCase("PLAYLIST_PLAY") || landingPage.equalsIgnoreCase("ARTIST_PLAY")
                                    || landingPage.equalsIgnoreCase("GENRE_PLAY")) {
                                Config1.isPushPlaylistPlayAll = true;
                                String comingFor = "";
                                // The outer test ignores case but these use exact equals, so
                                // "album_play" passes the outer test yet leaves comingFor empty;
                                // likewise only exact "ARTIST_PLAY" picks NewArtistPage below.
                                if (landingPage.equals("PLAYLIST_PLAY")) {
                                    comingFor = "playlist";
                                } else if (landingPage.equals("ARTIST_PLAY")) {
                                    comingFor = "artist";
                                } else if (landingPage.equals("ALBUM_PLAY")) {
                                    comingFor = "album";
                                } else if (landingPage.equals("GENRE_PLAY")) {
                                    comingFor = "genre";
                                }

                                {
                                    final Bundle bundle = new Bundle();
                                    bundle.putString("ITEM_URL", "");
                                    bundle.putString("TYPE", comingFor);
                                    bundle.putString("RID", "");
                                    bundle.putString("ID", "0");
                                    bundle.putString("Name", "");

                                    // The new fragment replaces fragmentLeft and goes on the back
                                    // stack so Back returns to the previous screen; this path does
                                    // not set Config1.isback, which the other fragment pages set
                                    // before changeFragment.
                                    android.support.v4.app.FragmentTransaction trans = ((FragmentActivity) _context).getSupportFragmentManager()
                                            .beginTransaction();
                                    if (landingPage.equals("ARTIST_PLAY")) {
                                        NewArtistPage myFragment = new NewArtistPage();
                                        myFragment.setArguments(bundle);
                                        trans.replace(R.id.fragmentLeft, myFragment);
                                    } else {
                                        SongListFragment myFragment = new SongListFragment();
                                        myFragment.setArguments(bundle);
                                        trans.replace(R.id.fragmentLeft, myFragment);
                                    }

                                    trans.addToBackStack(null);
                                    trans.commit();
                                }
                            } else if (landingPage.equals("SIGN_UP")) {
                                Intent intent = new Intent(_context, LoginActivity_New.class);
                                intent.putExtra("LoginMsg", "");
                                _context.startActivity(intent);
                                Config1.pushActivityFragmentActivityTrasaction((FragmentActivity) _context);
                            } else if (landingPage.equalsIgnoreCase("OFFLINE")) {
                                // Config1.isback is set before each of these fragment changes;
                                // changeFragment then sets isSongback again.
                                OfflineActivity myFragment = new OfflineActivity();
                                Config1.isback = true;
                                changeFragment(myFragment);
                            } else if (landingPage.equalsIgnoreCase("FAVORITE")) {
                                FavouritActivity myFragment = new FavouritActivity();
                                Config1.isback = true;
                                changeFragment(myFragment);
                            } else if (landingPage.equalsIgnoreCase("all_albums")) {
                                // The four all_* pages share AllAlbumFragment and differ only in
                                // TYPE: album, artist, playlist or genre.
                                Bundle bundle = new Bundle();
                                bundle.putString("TYPE", "album");
                                AllAlbumFragment myFragment = new AllAlbumFragment();
                                myFragment.setArguments(bundle);
                                Config1.isback = true;
                                changeFragment(myFragment);
                            } else if (landingPage.equalsIgnoreCase("all_artists")) {
                                Bundle bundle = new Bundle();
                                bundle.putString("TYPE", "artist");
                                AllAlbumFragment myFragment = new AllAlbumFragment();
                                myFragment.setArguments(bundle);
                                Config1.isback = true;
                                changeFragment(myFragment);
                            } else if (landingPage.equalsIgnoreCase("all_playlists")) {
                                Bundle bundle = new Bundle();
                                bundle.putString("TYPE", "playlist");
                                AllAlbumFragment myFragment = new AllAlbumFragment();
                                myFragment.setArguments(bundle);
                                Config1.isback = true;
                                changeFragment(myFragment);
                            } else if (landingPage.equalsIgnoreCase("all_genres")) {
                                Bundle bundle = new Bundle();
                                bundle.putString("TYPE", "genre");
                                AllAlbumFragment myFragment = new AllAlbumFragment();
                                myFragment.setArguments(bundle);
                                Config1.isback = true;
                                changeFragment(myFragment);
                            } else if (landingPage.equalsIgnoreCase("search")) {
                                Bundle bundle = new Bundle();
                                // resourceId from the banner data is passed as the search text.
                                bundle.putString("Search_text", bannerObj.getString("resourceId"));
                                SearchActivity myFragment = new SearchActivity();
                                myFragment.setArguments(bundle);
                                changeFragment(myFragment);
                            } else if (landingPage.equalsIgnoreCase("track")) {
                                // Fetches the track named by resourceId and plays it; see
                                // GetSongInfo.
                                GetSongInfo(bannerObj.getString("resourceId"));
                            } else if (landingPage.equalsIgnoreCase("CRBT")) {
                                // nothing to open for CRBT banners
                            } else if (landingPage.equalsIgnoreCase("ALBUM") || landingPage.equalsIgnoreCase("PLAYLIST") || landingPage.equalsIgnoreCase("ARTIST") || landingPage.equalsIgnoreCase("GENRE")) {
                                // The landing page itself, in whatever case the server sent it,
                                // becomes TYPE; image, id and title come from the banner data and
                                // IsAds is set to true.
                                Bundle bundle = new Bundle();
                                bundle.putString("ITEM_URL", bannerObj.getString("resourceImage"));
                                bundle.putString("TYPE", landingPage);
                                bundle.putString("RID", bannerObj.getString("resourceId"));
                                bundle.putBoolean("IsAds", true);
                                bundle.putString("ID", "0");
                                bundle.putString("Name", bannerObj.getString("resourceTitle"));

                                SongListFragment myFragment = new SongListFragment();
                                myFragment.setArguments(bundle);

                                Config1.isback = true;
                                changeFragment(myFragment);

                            }


                        }

                    } catch (JSONException e) {
                        // Any missing JSON key in the chosen branch lands here; steps already
                        // taken, such as a started activity, are not undone.
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Used by landing pages that open a fragment: replaces fragmentLeft and adds to the back stack
     * so Back returns. _context must be a FragmentActivity with a fragmentLeft container.
     */
    void changeFragment(Fragment myFragment) {
        Config1.isSongback = true;
        android.support.v4.app.FragmentTransaction trans = ((FragmentActivity) _context).getSupportFragmentManager().beginTransaction();
        trans.replace(R.id.fragmentLeft, myFragment);
        trans.addToBackStack(null);
        trans.commit();

    }


    /**
     * Fetches one track by id and starts playback; a progress dialog shows while the request runs
     * and is dismissed when a response arrives.
     */
    private void GetSongInfo(String trackId) {
        ProgressDialogClass.showProgressDialog(_context, _context.getResources().getString(R.string.Loading));
        // The base map is built with "11", then trackid and the same format settings as the banner
        // request are added.
        Map<String, String> map = CreateRequestClass.CreateMapRequest("11");
        map.put("trackid", trackId);
        map.put("size", Config1.size);
        map.put("network", Config1.NetworkType);

        map.put("iformat", "jpg");
        map.put("utype", "rtsp");
        map.put("aformat", "m4a");
        map.put("quality", Config1.quality);
        VolleyRequest.RequestJsonToServer(_context, map, "GetSongInfo", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject jObj) {
                ProgressDialogClass.dismissProgressDialog();
                try {
                    // Only a code of 0 is acted on; any other code just leaves the dialog
                    // dismissed.
                    if (jObj.getInt("code") == 0) {

                        // The track is stored through Config1.insertData under Player, then the
                        // PlayerActivity fragment in fragmentRight loads it with addSong and plays
                        // position 0; the host must hold that fragment in fragmentRight.
                        Config1.insertData(_context, jObj.getJSONObject("tracks"), "Player", "0");
                        Config1.isNormalPlayPress = true;
                        final PlayerActivity play = (PlayerActivity) ((FragmentActivity) _context).getSupportFragmentManager().findFragmentById(R.id.fragmentRight);
                        play.addSong();
                        play.playSong(0);
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onFailure(VolleyError error) {
            }
        });

    }
}
