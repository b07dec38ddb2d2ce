/*
 * Shows the user's notifications in a paged list and opens the screen each one points to.
 * GetNotification asks the server for a page through VolleyRequest and appends the rows to
 * searchResult. showNotificationList then refreshes EfficientAdapter, which draws every row from
 * that same list. When scrolling stops at the bottom, isScrollCompleted moves the offset on and
 * asks for the next page. Tapping a row first reports it as read through GetReadStatus, then
 * dispatches on its ntype to a fragment, an activity, playback or a back press, while a custom
 * action mode supplies the title bar with a back button.
 */
package com.sydetix.vodafone_ghana;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sydetix.vodafone_ghana.Volley.VolleyCallback;
import com.sydetix.vodafone_ghana.Volley.VolleyRequest;
import com.sydetix.vodafone_ghana.network.Network;
import com.sydetix.vodafone_ghana.refferral.FreeOfflineFeatureFragment;
import com.sydetix.vodafone_ghana.tabs.AllAlbumFragment;
import com.sydetix.vodafone_ghana.util.AlertBoxUtil;
import com.sydetix.vodafone_ghana.util.ProgressDialogClass;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be created with an arguments Bundle, because showNotificationList reads getArguments()
 * after each successful page, looking for the isNotification flag and an id to open one
 * notification directly.
 */
public class NotificationActivity extends Fragment {
    /**
     * Every notification row loaded so far, in server order. The adapter, the click handler and
     * the read-status update all index or scan this list, and it outlives the view because the
     * instance is retained.
     */
    private ArrayList<JSONObject> searchResult = new ArrayList<JSONObject>();
    SharedPreferences prefs;
    private EfficientAdapter mEfficientAdapter;
    Handler mHandler = new Handler();
    /**
     * The last positions reported by the scroll listener. isScrollCompleted compares first plus
     * visible with the row count, and GetNotification uses the visible count to work out lastPos.
     */
    int currentFirstVisibleItem = 0, currentVisibleItemCount = 0, currentScrollState = 0;
    /**
     * isLoading blocks a second page request while one is in flight. isMoreNotification is true
     * only when the last page came back full with six rows.
     */
    boolean isLoading = false, isMoreNotification = false;
    String rid = "";
    ListView listNotification;
    /**
     * start is the server offset of the next page and moves in steps of five. lastPos is the row
     * the list jumps to after a page has been appended.
     */
    int lastPos = 0, start = 0;
    ProgressBar progress;
    ArrayList<JSONObject> getTrackResult = new ArrayList<JSONObject>();
    /**
     * Becomes true with the first load started by scrolling and stays true until onDestroyView, so
     * later requests show a toast instead of the central progress bar.
     */
    boolean isLoadMore = false;
    /**
     * Started in onCreateView and stored by onCreateActionMode, so onDestroy can end it.
     */
    ActionMode actionmode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getActivity().getSharedPreferences("Setting",
                Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Config1.customTimeforTheme(true, getActivity());
        // Inflates the layout, then starts the action mode whose callback builds the title bar.
        // actionmode is set inside that callback and finished in onDestroy.
        View rootView = inflater.inflate(
                R.layout.activity_notification, container, false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().startActionMode(mActionModeCallbackFragment);
        progress = (ProgressBar) rootView.findViewById(R.id.progressBar1);
        Config1.sendGoogleAnalyticScreenName(getActivity(), Config1.ayc_prifix + "Notification");
        // Keeps this instance across configuration changes, so searchResult, start and
        // isMoreNotification persist and the empty-list check further down can skip the fetch.
        setRetainInstance(true);
        if (Config1.OCID.equals("") || Config1.myVersion.equals("")) {
            Config1.setInformation(getActivity());
        }
        RelativeLayout relLayout = (RelativeLayout) rootView.findViewById(R.id.main_rel);
        // Consuming every touch that reaches the root layout keeps taps from falling through to
        // whatever lies beneath this fragment in the container.
        relLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        ((RelativeLayout) rootView.findViewById(R.id.rel_palyall)).setVisibility(View.GONE);
        // The shared player bar stays hidden for as long as this view exists; onDestroyView makes
        // it visible again.
        Config1.playerRel.setVisibility(View.GONE);
        listNotification = (ListView) rootView.findViewById(R.id.listView_fav);
        // A new adapter is made for each view, and it reads searchResult directly, so rows kept by
        // a retained instance show at once.
        mEfficientAdapter = new EfficientAdapter(getActivity());
        listNotification.setAdapter(mEfficientAdapter);
        ImageView imageView_update = (ImageView) rootView.findViewById(R.id.imageView_update);
        // The touch listener only changes alpha and returns false, so the click listener set below
        // still receives the tap.
        imageView_update.setOnTouchListener(mChangeAlphaListener);
        if (Config1.isShowingUpdateBanner) {
            imageView_update.setVisibility(View.VISIBLE);
        }
        imageView_update.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final Uri uri = Uri.parse("market://details?id="
                        + getActivity().getApplicationContext().getPackageName());
                final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // no app can open the store link on this device
                }
            }
        });
        listNotification.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int arrPos,
                    long id) {
                try {
                    // An unread row ("0") is reported before any navigation. A missing key throws
                    // JSONException, and the catch at the end then drops the whole tap.
                    if (searchResult.get(arrPos).getString("read").toString()
                            .equals("0")) {
                        GetReadStatus(searchResult.get(arrPos).getString("id"));
                    }
                    String url = searchResult.get(arrPos).getString("image");
                    String ntype = searchResult.get(arrPos).getString("ntype");
                    // This local rid holds the row's value field and hides the field of the same
                    // name, which is left unchanged.
                    String rid = searchResult.get(arrPos).getString("value");
                    // Only the exact string "system" opens the popup with the notification text.
                    // Every other type goes through the case-insensitive checks below.
                    if (ntype.equals("system")) {
                        Intent intent = new Intent(getActivity(),
                                SystemNotificationPopUp.class);
                        intent.putExtra("Notification",
                                searchResult.get(arrPos).getString("notification"));
                        startActivity(intent);
                    } else {
                        // Content types pass the row's image, type and value straight on. An
                        // artist opens NewArtistPage, while album, playlist and GENRE open
                        // SongListFragment, and each is added to the back stack so Back returns
                        // here.
                        if (ntype.equalsIgnoreCase("album")
                                || ntype.equalsIgnoreCase("artist")
                                || ntype.equalsIgnoreCase("playlist")
                                || ntype.equalsIgnoreCase("GENRE")) {
                            Log.v("rid--->", rid + " type----->" + ntype + "  url-------->" + url);
                            Bundle bundle = new Bundle();
                            bundle.putString("ITEM_URL", url);
                            bundle.putString("TYPE", ntype);
                            bundle.putString("RID", rid);
                            // ID is always "0" on this path, and the row's title becomes Name.
                            bundle.putString("ID", "0");
                            bundle.putString("Name", searchResult.get(arrPos).getString("title"));
                            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                            if (ntype.equalsIgnoreCase("artist")) {
                                NewArtistPage fragment2 = new NewArtistPage();
                                fragment2.setArguments(bundle);
                                ft.replace(R.id.fragmentLeft, fragment2);
                            } else {
                                SongListFragment fragment2 = new SongListFragment();
                                fragment2.setArguments(bundle);
                                ft.replace(R.id.fragmentLeft, fragment2);
                            }
                            ft.addToBackStack(null);
                            ft.commit();
                        } else if (ntype.equalsIgnoreCase("OFFLINE")) {
                            // OFFLINE and FAVORITES build their own transactions. The effect
                            // equals changeFragment with a back-stack entry, except that
                            // Config1.isback is not set.
                            OfflineActivity offline = new OfflineActivity();
                            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.fragmentLeft, offline);
                            transaction.addToBackStack(null);
                            transaction.commit();
                        } else if (ntype.equalsIgnoreCase("FAVORITES")) {
                            FavouritActivity fav = new FavouritActivity();
                            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.fragmentLeft, fav);
                            transaction.addToBackStack(null);
                            transaction.commit();
                        } else if (ntype.equalsIgnoreCase("DISCOVER_ALBUM")) {
                            // Each DISCOVER_ type opens AllAlbumFragment with only a lower-case
                            // TYPE, just as the ALL_ types further down do for the same four
                            // values.
                            Bundle bundle = new Bundle();
                            bundle.putString("TYPE", "album");
                            AllAlbumFragment fragment = new AllAlbumFragment();
                            fragment.setArguments(bundle);
                            changeFragment(fragment, true);
                        } else if (ntype.equalsIgnoreCase("DISCOVER_ARTIST")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("TYPE", "artist");
                            AllAlbumFragment fragment = new AllAlbumFragment();
                            fragment.setArguments(bundle);
                            changeFragment(fragment, true);
                        } else if (ntype.equalsIgnoreCase("DISCOVER_PLAYLIST")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("TYPE", "playlist");
                            AllAlbumFragment fragment = new AllAlbumFragment();
                            fragment.setArguments(bundle);
                            changeFragment(fragment, true);
                        } else if (ntype.equalsIgnoreCase("DISCOVER_GENRE")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("TYPE", "genre");
                            AllAlbumFragment fragment = new AllAlbumFragment();
                            fragment.setArguments(bundle);
                            changeFragment(fragment, true);
                        } else if (ntype.equalsIgnoreCase("SIGN_UP")) {
                            // SIGN_UP and SIGN_IN behave alike: with userId "0" the login screen
                            // starts, and otherwise the tap just leaves this screen.
                            if (Config1.userId.equalsIgnoreCase("0")) {
                                Intent intent = new Intent(getActivity(), LoginActivity_New.class);
                                startActivity(intent);
                                Config1.pushActivityTrasaction(getActivity());
                            } else {
                                getActivity().onBackPressed();
                            }
                        } else if (ntype.equalsIgnoreCase("SIGN_IN")) {
                            if (Config1.userId.equalsIgnoreCase("0")) {
                                Intent intent = new Intent(getActivity(),LoginActivity_New.class);
                                startActivity(intent);
                                Config1.pushActivityTrasaction(getActivity());
                            } else {
                                getActivity().onBackPressed();
                            }
                        } else if (ntype.equalsIgnoreCase("TOUR")) {
                            // TOUR calls Config1.prefsTourClear and then goes back.
                            Config1.prefsTourClear(getActivity());
                            getActivity().onBackPressed();
                        } else if (ntype.equalsIgnoreCase("FEEDBACK")) {
                            Intent intent = new Intent(getActivity(), FeedbackActivity.class);
                            startActivity(intent);
                            Config1.pushActivityTrasaction(getActivity());
                        } else if (ntype.equalsIgnoreCase("ALBUM_PLAY")
                                || ntype.equalsIgnoreCase("PLAYLIST_PLAY")
                                || ntype.equalsIgnoreCase("ARTIST_PLAY")
                                || ntype.equalsIgnoreCase("GENRE_PLAY")) {
                            // The global play-all flag is set before the target fragment is
                            // created. Apart from the type mapping below, that is the only
                            // difference from the plain content types.
                            Config1.isPushPlaylistPlayAll = true;
                            Log.v("rid--->", rid + " type----->" + ntype + "  url-------->" + url);
                            // Maps the upper-case _PLAY types to the lower-case names used above.
                            // For example, ARTIST_PLAY becomes artist and so opens NewArtistPage,
                            // while GENRE_PLAY becomes genre and opens SongListFragment.
                            if (ntype.equals("PLAYLIST_PLAY")) {
                                ntype = "playlist";
                            } else if (ntype.equals("ARTIST_PLAY")) {
                                ntype = "artist";
                            } else if (ntype.equals("ALBUM_PLAY")) {
                                ntype = "album";
                            } else if (ntype.equals("GENRE_PLAY")) {
                                ntype = "genre";
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("ITEM_URL", url);
                            bundle.putString("TYPE", ntype);
                            bundle.putString("RID", rid);
                            bundle.putString("ID", "0");
                            bundle.putString("Name", searchResult.get(arrPos).getString("title"));
                            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                            if (ntype.equals("artist")) {
                                NewArtistPage fragment2 = new NewArtistPage();
                                fragment2.setArguments(bundle);
                                ft.replace(R.id.fragmentLeft, fragment2);
                            } else {
                                SongListFragment fragment2 = new SongListFragment();
                                fragment2.setArguments(bundle);
                                ft.replace(R.id.fragmentLeft, fragment2);
                            }
                            ft.addToBackStack(null);
                            ft.commit();
                        } else if (ntype.equalsIgnoreCase("TRACK_PLAY")) {
                            // TRACK_PLAY passes the row's value as the track id to
                            // SongPlay.GetSongInfo, and no navigation happens here.
                            String rid2 = searchResult.get(arrPos).getString("value");
                            SongPlay songPlay = new SongPlay();
                            songPlay.GetSongInfo(getActivity(), rid2, false, false);
                        } else if (ntype.equalsIgnoreCase("SUBSCRIPTION")) {
                            // A logged-in user with subscription type "3" or "4" opens
                            // MyAccountActivity. Any other logged-in user gets
                            // SubscriptionActivity with the premium download option and their user
                            // id.
                            if (!Config1.userId.equals("0")) {
                                if ((Config1.subscriptionUserType.equals("3"))
                                        || (Config1.subscriptionUserType
                                                .equals("4"))) {
                                    startActivity(new Intent(getActivity(),
                                            MyAccountActivity.class));
                                } else {
                                    Intent intent = new Intent(getActivity(),
                                            SubscriptionActivity.class);
                                    intent.putExtra("download_option", "premium");
                                    intent.putExtra("UserId", Config1.userId);
                                    startActivity(intent);
                                    Config1.pushActivityTrasaction(getActivity());
                                }
                            } else {
                                // Without a login, request code 3 brings the result back to
                                // onActivityResult, which repeats the subscription choice once the
                                // user has signed in.
                                Intent iin = new Intent(getActivity(),
                                        LoginActivity_New.class);
                                startActivityForResult(iin, 3);
                                Config1.pushActivityTrasaction(getActivity());
                            }
                        } else if (ntype.equalsIgnoreCase("LANGUAGE")) {
                            Intent iin = new Intent(getActivity(),SettingsActivity.class);
                            startActivity(iin);
                            Config1.pushActivityTrasaction(getActivity());
                        } else if (ntype.equalsIgnoreCase("REFERRAL")) {
                            FreeOfflineFeatureFragment freeOfflineFeatureFragment = new FreeOfflineFeatureFragment();
                            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                            ft.replace(R.id.fragmentLeft, freeOfflineFeatureFragment);
                            ft.addToBackStack(null);
                            ft.commit();
                        } else if (ntype.equalsIgnoreCase("APP_UPDATE")) {
                            Intent i = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id="
                                            + getActivity().getPackageName()));
                            try {
                                startActivity(i);
                            } catch (ActivityNotFoundException e) {
                                // no app can open the store link on this device
                            }
                        } else if (ntype.equalsIgnoreCase("SETTING")) {
                            Intent intent = new Intent(getActivity(),SettingsActivity.class);
                            startActivity(intent);
                        } else if (ntype.equalsIgnoreCase("PROMO_CODE")) {
                            // PROMO_CODE sets Config1.isPush and passes a PROMO_CODE extra;
                            // otherwise it opens the same activity as the SETTING and LANGUAGE
                            // branches.
                            Config1.isPush = true;
                            Intent intent = new Intent(getActivity(),SettingsActivity.class);
                            intent.putExtra("PROMO_CODE", true);
                            startActivity(intent);
                        } else if (ntype.equalsIgnoreCase("ABOUT_APP")) {
                            AboutApp aboutApp = new AboutApp();
                            changeFragment(aboutApp, true);
                        } else if (ntype.equalsIgnoreCase("ARTIST_SINGLE")) {
                            // ARTIST_SINGLE and ARTIST_FEATURED differ only in TYPE, single or
                            // featured. The row's value becomes RID, and changeFragment adds the
                            // back-stack entry.
                            Bundle bundle = new Bundle();
                            bundle.putString("ITEM_URL", url);
                            bundle.putString("TYPE", "single");
                            bundle.putString("RID", rid);
                            bundle.putString("ID", "0");
                            bundle.putString("Name", searchResult.get(arrPos).getString("title"));
                            SongListFragment fragment2 = new SongListFragment();
                            fragment2.setArguments(bundle);
                            changeFragment(fragment2, true);
                        } else if (ntype.equalsIgnoreCase("ARTIST_FEATURED")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("ITEM_URL", url);
                            bundle.putString("TYPE", "featured");
                            bundle.putString("RID", rid);
                            bundle.putString("ID", "0");
                            bundle.putString("Name", searchResult.get(arrPos).getString("title"));
                            SongListFragment fragment2 = new SongListFragment();
                            fragment2.setArguments(bundle);
                            changeFragment(fragment2, true);
                        } else if (ntype.equalsIgnoreCase("ARTIST_VIDEO")) {
                            // Videos take a different set of arguments: the value goes to artistid
                            // and the row title to containerTitle, with Name fixed to Videos.
                            Bundle bundle = new Bundle();
                            bundle.putString("TYPE", "video");
                            bundle.putString("Name", "Videos");
                            bundle.putString("containerTitle", searchResult.get(arrPos).getString("title"));
                            bundle.putString("artistid", rid);
                            AllAlbumFragment fragment = new AllAlbumFragment();
                            fragment.setArguments(bundle);
                            changeFragment(fragment, true);
                        } else if (ntype.equalsIgnoreCase("ALL_ALBUM")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("TYPE", "album");
                            AllAlbumFragment fragment = new AllAlbumFragment();
                            fragment.setArguments(bundle);
                            changeFragment(fragment, true);
                        } else if (ntype.equalsIgnoreCase("ALL_ARTIST")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("TYPE", "artist");
                            AllAlbumFragment fragment = new AllAlbumFragment();
                            fragment.setArguments(bundle);
                            changeFragment(fragment, true);
                        } else if (ntype.equalsIgnoreCase("ALL_PLAYLIST")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("TYPE", "playlist");
                            AllAlbumFragment fragment = new AllAlbumFragment();
                            fragment.setArguments(bundle);
                            changeFragment(fragment, true);
                        } else if (ntype.equalsIgnoreCase("ALL_GENRE")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("TYPE", "genre");
                            AllAlbumFragment fragment = new AllAlbumFragment();
                            fragment.setArguments(bundle);
                            changeFragment(fragment, true);
                        } else if (ntype.equalsIgnoreCase("ALL_RADIO")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("TYPE", "radio");
                            AllAlbumFragment fragment = new AllAlbumFragment();
                            fragment.setArguments(bundle);
                            changeFragment(fragment, true);
                        } else if (ntype.equalsIgnoreCase("ALL_TRACKS")) {
                            // ALL_TRACKS and ALL_CRBT open SongListFragment with an empty URL and
                            // RID and a fixed Name, so nothing from the row is passed.
                            Bundle bundle = new Bundle();
                            bundle.putString("ITEM_URL", "");
                            bundle.putString("TYPE", "track");
                            bundle.putString("Name", "Tracks");
                            bundle.putString("RID", "");
                            bundle.putString("ID", "0");
                            SongListFragment fragment2 = new SongListFragment();
                            fragment2.setArguments(bundle);
                            changeFragment(fragment2, true);
                        } else if (ntype.equalsIgnoreCase("ALL_CRBT")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("ITEM_URL", "");
                            bundle.putString("TYPE", "crbt");
                            bundle.putString("Name", "Caller Tunes");
                            bundle.putString("RID", "");
                            bundle.putString("ID", "0");
                            SongListFragment fragment2 = new SongListFragment();
                            fragment2.setArguments(bundle);
                            changeFragment(fragment2, true);
                        } else if (ntype.equalsIgnoreCase("PLAY_RADIO")) {
                            // PLAY_RADIO hands the row's value to SongPlay.GetSongList together
                            // with the fixed "radioid" and "27" arguments, and does not navigate.
                            SongPlay play = new SongPlay();
                            play.GetSongList(getActivity(), rid, "radioid","27", true);
                        } else {
                            // Any type not matched above simply leaves this screen.
                            getActivity().onBackPressed();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Only an empty list triggers the first request. A retained instance that already holds
        // rows just redraws them through the new adapter.
        if (searchResult.size() == 0) {
            GetNotification();
        }
        // Positions are stored on every scroll event, but the load check runs only on state
        // changes. A new page is therefore requested once scrolling comes to rest at the bottom.
        listNotification.setOnScrollListener(new AbsListView.OnScrollListener() {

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
        Config1.isback = true;
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Ends the action mode started in onCreateView, so its title bar goes away with the
        // fragment.
        if (actionmode != null)
            actionmode.finish();
        super.onDestroy();
    }

    /**
     * This resets scroll and loading state when the view goes. While searchResult keeps its rows
     * for the retained instance, the offset and the more-pages flag are kept with them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // GetReadStatus checks the adapter for null before notifying it, so a reply that arrives
        // after the view is gone leaves the list alone.
        mEfficientAdapter = null;
        listNotification = null;
        mHandler = null;
        currentFirstVisibleItem = 0;
        currentVisibleItemCount = 0;
        currentScrollState = 0;
        // Cleared so the next view can start a load even if an earlier reply never came.
        isLoading = false;
        rid = null;
        lastPos = 0;
        isLoadMore = false;
        // The offset and the more-pages flag are reset only when no rows were kept, so the next
        // view begins at offset 0 with a fresh first request.
        if (searchResult.size() == 0) {
            isMoreNotification = false;
            start = 0;
        }
        // Pairs with the hiding done in onCreateView.
        Config1.playerRel.setVisibility(View.VISIBLE);
    }

    /**
     * Reports one notification as read, using request code "50" and the id as xid. On code 0 it
     * sets read to "1" on every row with that id and redraws, which removes the unread tint. Other
     * codes, JSON errors and network failures are ignored, so the row stays unread and a later tap
     * reports it again.
     */
    private void GetReadStatus(String xid) {
        Map<String, String> getParms = CreateRequestClass.CreateMapRequest("50");
        getParms.put("xid", xid);
        VolleyRequest.RequestJsonToServer(getActivity(), getParms,
                "GetReadStatus", new VolleyCallback() {

                    @Override
                    public void onSuccess(JSONObject jObj) {
                        // Dismisses the shared progress dialog on any reply, before the code is
                        // read.
                        ProgressDialogClass.dismissProgressDialog();
                        try {
                            int code = jObj.getInt("code");
                            if (code == 0) {
                                for (JSONObject row : searchResult)
                                    if (row.getString("id").equals(xid)) row.put("read", "1");
                                if (mEfficientAdapter != null) {
                                    mEfficientAdapter.notifyDataSetChanged();
                                }
                            }
                        } catch (JSONException e) {
                        }
                    }

                    @Override
                    public void onFailure(VolleyError error) {
                    }
                });
    }

    /**
     * Caches a row's views in its tag, so findViewById runs only when a row is inflated and not
     * each time the row is recycled.
     */
    static class ViewHolder {
        TextView name, date, title, subTitle, description;
        ImageView play_btn_id;
        RelativeLayout rel_base;
    }

    /**
     * Draws one row for each entry in the outer searchResult, so it must be notified after every
     * change to that list.
     */
    class EfficientAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public EfficientAdapter(Context c) {
            mInflater = LayoutInflater.from(c);
        }

        public int getCount() {
            return searchResult.size();
        }

        /**
         * Returns the position, not the row; the click handler reads searchResult itself.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView,
                ViewGroup parent) {
            ViewHolder holder;
            // A recycled view without a holder tag is treated as new and inflated again.
            if (convertView == null || convertView.getTag() == null) {
                convertView = mInflater.inflate(R.layout.row_notificationlist, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.textview_name);
                holder.date = (TextView) convertView.findViewById(R.id.textview_date);
                holder.title = (TextView) convertView.findViewById(R.id.textview_title);
                holder.subTitle = (TextView) convertView.findViewById(R.id.textview_subtitle);
                holder.description = (TextView) convertView.findViewById(R.id.textview_des);
                holder.rel_base = (RelativeLayout) convertView.findViewById(R.id.rel_base);
                holder.play_btn_id = (ImageView) convertView.findViewById(R.id.play_btn_id);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Exceptions are swallowed here. Text fields are cleared first, so a missing key leaves
            // that field and later ones empty.
            holder.name.setText("");
            holder.date.setText("");
            holder.title.setText("");
            holder.subTitle.setText("");
            holder.description.setText("");
            try {
                holder.name.setText(searchResult.get(position).getString("sendername"));
                holder.date.setText(searchResult.get(position).getString("dt"));
                holder.title.setText(searchResult.get(position).getString("title"));
                holder.subTitle.setText(searchResult.get(position).getString("subtitle"));
                holder.description.setText(searchResult.get(position).getString("notification"));
                // Unread rows (read "0") get a translucent tint, and all others get a fully
                // transparent background. Both colours are set on every bind, because the view may
                // be recycled from a row of the other kind.
                if (searchResult.get(position).get("read").toString().equals("0")) {
                    holder.rel_base.setBackgroundColor(Color.parseColor("#33e60000"));
                } else {
                    holder.rel_base.setBackgroundColor(Color.parseColor("#00000000"));
                }
                // The loader instance is set up before displayImage, which runs on every bind with
                // the row's image URL.
                Config1.IntializeImageLoaderInstance(getActivity());
                ImageLoader.getInstance().displayImage(searchResult.get(position).getString("image"), holder.play_btn_id);
            } catch (Exception e) {
            }
            return convertView;
        }
    }

    /**
     * Requests one page at offset start with request code "49". On success it appends to
     * searchResult and calls showNotificationList; on an error code or bad JSON it may alert the
     * user. mContext is captured up front, so the callbacks use the context that was current when
     * the request was made.
     */
    private void GetNotification() {
        if (!isLoadMore) {
            progress.setVisibility(View.VISIBLE);
        }
        final Context mContext = getActivity();
        // Worked out before the request. For example, with 10 rows and 4 visible, lastPos is 6,
        // and once the next page is appended showNotificationList selects row 6.
        lastPos = searchResult.size() - currentVisibleItemCount;
        Map<String, String> getParms = CreateRequestClass.CreateMapRequest("49");
        getParms.put("iformat", "jpg");
        getParms.put("size", "s");
        getParms.put("network", Config1.NetworkType);
        getParms.put("start", String.valueOf(start));
        // Six rows are asked for and at most five are kept; the sixth only tells whether another
        // page exists. With start 0 the reply holds rows 0 to 5, rows 0 to 4 are added, and the
        // next request at start 5 returns row 5 again as its first.
        getParms.put("limit", "6");
        final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
        VolleyRequest.RequestJsonToServer(mContext, getParms,
                "GetNotification", new VolleyCallback() {
                    @Override
                    public void onSuccess(JSONObject jObj) {
                        ProgressDialogClass.dismissProgressDialog();
                        try {
                            int code = jObj.getInt("code");
                            if (code == 0) {
                                JSONArray notificationArray = jObj
                                        .getJSONArray("notification");
                                int len = notificationArray.length();
                                // A full page of 6 means more remain; only 5 are shown
                                if (len == 6) {
                                    isMoreNotification = true;
                                    len = len - 1;
                                } else {
                                    isMoreNotification = false;
                                }
                                // Rows are appended in server order. A short page, for example 3
                                // rows, adds all 3 and clears isMoreNotification, so no further
                                // scroll loads follow.
                                for (int i = 0; i < len; i++) {
                                    searchResult.add(notificationArray
                                            .getJSONObject(i));
                                }
                                showNotificationList();
                                // isLoading is cleared here and on a failed request. After a
                                // non-zero code it stays true, and isScrollCompleted starts no
                                // further loads.
                                isLoading = false;
                                // The progress bar is hidden here only for the first load, because
                                // loads started by scrolling never showed it.
                                if (!isLoadMore) {
                                    progress.setVisibility(View.GONE);
                                }
                            }
                            else {
                                // A non-zero code shows the server message only when no rows have
                                // been loaded yet, and confirming it goes back. With rows already
                                // on screen, the reply is dropped silently.
                                if (getActivity() != null && searchResult.size() == 0) {
                                    alertBoxUtil.confirmationAlert(mContext, "", jObj.get("message") + "", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (getActivity() != null) {
                                                getActivity().onBackPressed();
                                            }
                                            alertBoxUtil.release();
                                        }
                                    });
                                }
                            }
                        } catch (JSONException e) {
                            if (getActivity() != null) {
                                // Unreadable JSON shows a generic message whether or not rows
                                // exist, and confirming it leaves the screen.
                                alertBoxUtil.confirmationAlert(mContext, "", getResources().getString(R.string.unknownMsg), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getActivity().onBackPressed();
                                        alertBoxUtil.release();
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFailure(VolleyError error) {
                        if (getActivity() != null) {
                            ProgressDialogClass.dismissProgressDialog();
                        }
                        // A failed scroll load gives its offset back, so the next scroll asks for
                        // the same page again.
                        if (isLoadMore) {
                            start = start - 5;
                        }
                        isLoading = false;
                        if (!isLoadMore) {
                            progress.setVisibility(View.GONE);
                        }
                        Config1.showJsonError(mContext, error, true);
                    }
                });
    }

    /**
     * Redraws the list after a page is appended and scrolls to lastPos. When the arguments carry
     * isNotification, it looks for the loaded row whose id matches the argument id. It opens that
     * row as a tap would, marking it read first, and goes back if no loaded row matches. Types are
     * mapped through Config1.getMenuItemType, a mapped value of "2" opens NewArtistPage, and only
     * JSONException is caught.
     */
    private void showNotificationList() {
        int position = -1;
        try {
            if (getActivity() != null && searchResult.size() > 0) {
                if ((mEfficientAdapter == null)) {
                    mEfficientAdapter = new EfficientAdapter(getActivity());
                }
                mEfficientAdapter.notifyDataSetChanged();
                // A lastPos of 0 or below leaves the scroll position alone; for example, 3 rows
                // with 5 visible give -2.
                if (lastPos > 0) {
                    listNotification.setSelection(lastPos);
                }
                Bundle bundle = getArguments();
                if (bundle.getBoolean("isNotification")) {
                    Config1.isNotification = false;
                    String id = bundle.getString("id");
                    for (int i = 0; i < searchResult.size(); i++) {
                        if (searchResult.get(i).getString("id").equals(id)) {
                            position = i;
                            break;
                        }
                    }
                    if (position > -1) {
                        ProgressDialogClass.dismissProgressDialog();
                        if (searchResult.get(position).getString("read")
                                .toString().equals("0")) {
                            GetReadStatus(searchResult.get(position).getString(
                                    "id"));
                        }
                        String url = searchResult.get(position).getString("image");
                        String ntype = Config1.getMenuItemType(searchResult.get(position).getString("ntype"));
                        String rid = searchResult.get(position).getString("value");
                        if (ntype.equals("system")) {
                            Intent intent = new Intent(getActivity(),SystemNotificationPopUp.class);
                            intent.putExtra("Notification", searchResult.get(position).getString("notification"));
                            startActivity(intent);
                        } else {
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("ITEM_URL", url);
                            bundle1.putString("TYPE", ntype);
                            bundle1.putString("RID", rid);
                            bundle1.putString("ID", "0");
                            bundle1.putString("Name", searchResult.get(position).getString("title"));
                            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                            if (ntype.equals("2")) {
                                NewArtistPage fragment2 = new NewArtistPage();
                                fragment2.setArguments(bundle1);
                                ft.replace(R.id.fragmentLeft, fragment2);
                            } else {
                                SongListFragment fragment2 = new SongListFragment();
                                fragment2.setArguments(bundle1);
                                ft.replace(R.id.fragmentLeft, fragment2);
                            }
                            ft.addToBackStack(null);
                            ft.commit();
                        }
                    } else {
                        getActivity().onBackPressed();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the next page only when all four conditions hold: the last row is in view, scrolling
     * is idle, the last page was full and no request is running. For example, first 1, visible 4
     * and 5 rows give 5 >= 5; start then moves from 0 to 5, and isLoadMore switches the indicator
     * to a toast.
     */
    private void isScrollCompleted() {
        if (currentVisibleItemCount + currentFirstVisibleItem >= searchResult
                .size()) {
            if (this.currentScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                if (isMoreNotification) {
                    if (!isLoading) {
                        // isLoading is set before the request, so another idle event at the bottom
                        // cannot start a second one.
                        isLoading = true;
                        start = start + 5;
                        isLoadMore = true;
                        Toast.makeText(getActivity(),getString(R.string.loading_more_songs_msg),Toast.LENGTH_SHORT).show();
                        GetNotification();
                    }
                }
            }
        }
    }

    /**
     * Handles the return from the login screen started by the SUBSCRIPTION tap (request 3),
     * without checking resultCode. With a network connection and a userId other than "0", types
     * "3" and "4" get a toast saying they are already premium, and others go to
     * SubscriptionActivity. Any exception is caught and ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            switch (requestCode) {
                case 3:
                    if (Network.HaveNetworkConnection(getActivity())) {
                        if (!Config1.userId.equals("0")) {
                            if ((Config1.subscriptionUserType.equals("3"))
                                    || (Config1.subscriptionUserType
                                            .equals("4"))) {
                                Toast.makeText(getActivity(), getString(R.string.already_premium_user_msg),Toast.LENGTH_LONG).show();
                            } else {
                                Intent intent = new Intent(getActivity(),SubscriptionActivity.class);
                                intent.putExtra("download_option", "premium");
                                intent.putExtra("UserId", Config1.userId);
                                startActivity(intent);
                                Config1.pushActivityTrasaction(getActivity());
                            }
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Builds the action mode's title bar: it sets the title text, wires a back button that calls
     * onBackPressed while attached, and hides the search button.
     */
    private ActionMode.Callback mActionModeCallbackFragment = new ActionMode.Callback() {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Stored so onDestroy can finish this mode.
            actionmode = mode;
            mode.getMenuInflater().inflate(R.menu.fragment_menu, menu);
            RelativeLayout tx = (RelativeLayout) MenuItemCompat.getActionView(menu.findItem(R.id.action_title));
            RelativeLayout relative = (RelativeLayout) tx.findViewById(R.id.relativeLayout1);
            ((TextView) tx.findViewById(R.id.textView_nav_title)).setText(getResources().getString(R.string.notification));
            ((ImageButton) tx.findViewById(R.id.but_back)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
            });
            ((ImageButton) tx.findViewById(R.id.but_search)).setVisibility(View.GONE);

            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

            // Returning false tells the action mode that nothing in the menu was updated.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // No menu item is handled, so every click is reported as unhandled.
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
        }
    };

    /**
     * Replaces the content of fragmentLeft with targetFragment and adds a back-stack entry when
     * asked, so Back returns here. The entry is recorded at commit, so calling addToBackStack
     * before replace gives the same transaction. It also sets Config1.isback, and every caller in
     * this class passes true.
     */
    void changeFragment(Fragment targetFragment, Boolean isBackStack) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        if (isBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.replace(R.id.fragmentLeft, targetFragment);
        transaction.commit();
        Config1.isback = true;
    }

    /**
     * Calls Config1.changeAlpha with false while the finger is down or moving, and with true for
     * any other action. Returning false leaves the event unconsumed, so click listeners still run.
     */
    private View.OnTouchListener mChangeAlphaListener = new View.OnTouchListener() {
        @TargetApi(11)
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                Config1.changeAlpha(v, false);
            } else {
                Config1.changeAlpha(v, true);
            }
            return false;
        }
    };

    void prefsTourClear() {
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("UserGuide", 0).edit();
        editor.clear().commit();
        Config1.session = 1;
        if (Config1.session == 1) {
            Config1.tour(getActivity(), "swipe", 1);
        }
        DatabaseHelper databaseHelper = new DatabaseHelper(getActivity());
        databaseHelper.openDataBaseForWrite();
        databaseHelper.deletePlayerData("played_songs");
        databaseHelper.close();
    }
}
