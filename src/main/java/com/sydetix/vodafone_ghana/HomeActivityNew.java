/*
 * Builds the home screen as a fragment that stacks one row per server "container" (banner,
 * gallery, browser or single item) inside a scroll view. On view creation it first renders the
 * container list cached in a JSON file, then requests the same list from the server and re-renders
 * only when the reply's text differs from the cache. refineHomeData filters each container's items
 * and swaps in recent-play rows from the local database before jsonResponse turns the list into
 * views. In parallel, onCreate and onResume fetch a notification count that updates the menu
 * badge, the subscription type, the footer and banner ads. Much of the state lives in static
 * Config1 flags that other screens set before this fragment is shown.
 */
package com.sydetix.vodafone_ghana;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.sydetix.vodafone_ghana.Volley.VolleyCallback;
import com.sydetix.vodafone_ghana.Volley.VolleyRequest;
import com.sydetix.vodafone_ghana.adengin.AdsViewEngin;
import com.sydetix.vodafone_ghana.home.BannerView;
import com.sydetix.vodafone_ghana.home.BrowserView;
import com.sydetix.vodafone_ghana.home.GalleryView;
import com.sydetix.vodafone_ghana.home.SingleItemView;
import com.sydetix.vodafone_ghana.json.internal.ReadWriteJsonFileUtils;
import com.sydetix.vodafone_ghana.network.Network;
import com.sydetix.vodafone_ghana.userguide.UserGuideActivity1;
import com.sydetix.vodafone_ghana.userguide.UserPrefrences;
import com.sydetix.vodafone_ghana.util.AlertBoxUtil;
import com.sydetix.vodafone_ghana.util.ProgressDialogClass;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivityNew extends Fragment implements View.OnTouchListener {

	ArrayList<JSONObject> bannerAdArray;
	Menu mainMenu;
	ActionBar actionbar;

	LinearLayout linear;

	/**
	 * Current container list, shared by the cache loader thread, the network callback,
	 * refineHomeData and jsonResponse; refineHomeData clears and refills this same list, and
	 * GetHomedata may replace the reference.
	 */
	private ArrayList<JSONObject> getResult = new ArrayList<JSONObject>();
	private Handler mHandler = new Handler();
	boolean flag = false;
	SharedPreferences prefs;
	/**
	 * Subscription type the banner ads and footer were last set up for; starts as "0" so the first
	 * server reply is compared against it.
	 */
	String lastUserType = "0";
	RelativeLayout rel_ads;

	ScrollView scroll;

	public HomeActivityNew() {

		// Required empty public constructor
	}

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		actionbar = ((AppCompatActivity) activity).getSupportActionBar();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}


	@Override


	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed so onCreateOptionsMenu is called and mainMenu is set before
		// GetNotificationCount's reply writes the badge into it.
		setHasOptionsMenu(true); // Add Menu
		
		if(Config1.OCID.equals("") || Config1.myVersion.equals("")){
		Config1.setInformation(getActivity());
		}

		
		prefs = getActivity().getSharedPreferences("Setting",
				Context.MODE_PRIVATE);
		
		
		
		
		
		
		// Each one-shot Config1 flag here is cleared before it is acted on, so the action runs
		// once even if the fragment is created again.
		if (Config1.isPushRadioPlay) {
			
			Config1.isPushRadioPlay = false;

			String rid = "";
			Bundle bundle = getArguments();

			if (bundle.containsKey("rid")) {
				rid = bundle.getString("rid");
			}

			// Starts radio playback for the id taken from the fragment arguments; rid stays empty
			// when no "rid" argument was passed.
			SongPlay song = new SongPlay();
			song.GetSongList(getActivity(), rid, "radioid", "27", true);

		}

		
		if (Config1.isPushTrackPlay) { Config1.isPushTrackPlay=false;
		// Finds the player fragment in the right-hand pane, queues the pending song, plays index 0
		// and wires the show/hide toggle between the main and player layouts.
		getActivity().runOnUiThread(new Runnable() { @Override public void
		run() { Config1.isNormalPlayPress=true; PlayerActivity
		 fragment3=(PlayerActivity)getActivity(
		 ).getSupportFragmentManager().findFragmentById(R.id.fragmentRight);
		 fragment3.addSong(); fragment3.playSong(0);
		 fragment3.addShowHideListener(Config1.mainRel, Config1.playerRel); } });
		 }
		 
		
		
		if (Config1.isSongShare) { Config1.isSongShare=false;
		getActivity().runOnUiThread(new Runnable() { @Override public void run()
		{ Config1.isNormalPlayPress=true; PlayerActivity
		  fragment3=(PlayerActivity)getActivity(
		  ).getSupportFragmentManager().findFragmentById(R.id.fragmentRight);
		  fragment3.addSong(); fragment3.playSong(0);
		  fragment3.addShowHideListener(Config1.mainRel, Config1.playerRel); }
		 }); }
		 

		if (getActivity() != null) {
			
			
			// A tap on the player notification only re-attaches the show/hide listener; nothing
			// new is played.
			if (Config1.isPlayerNotificationClick) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {

						PlayerActivity fragment3 = (PlayerActivity) getActivity()
								.getSupportFragmentManager().findFragmentById(
										R.id.fragmentRight);
						fragment3.addShowHideListener(Config1.mainRel,
								Config1.playerRel);
						
					}
				});

			}

			Config1.isPlayerNotificationClick = false;
			// With a connection, the trial popup (if the server supplied a description) is shown
			// and the startup requests begin; without one, the network alert appears only when the
			// app is not in offline mode.
			if (Network.HaveNetworkConnection(getActivity())) {

				if (Config1.trialPopupdesc != null
						&& Config1.trialPopupdesc.length() > 0) {
					final AlertBoxUtil alertBox = new AlertBoxUtil();
					alertBox.confirmationAlert(getActivity(),
							Config1.trialPopupTitle, Config1.trialPopupdesc,
							new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									alertBox.release();
								}
							});
				}

				GetHomeItem();
			} else {
				if(!Config1.isOffline){
				AlertBoxUtil alertBox = new AlertBoxUtil();
				alertBox.messageAlert(getActivity(),
						getResources().getString(R.string.network_title),
						getResources().getString(R.string.network_message));
				}
			}

		}

	
		// The trace is started, incremented and stopped at once, so it records a single counter
		// event at the end of onCreate.
		Trace myTrace = FirebasePerformance.getInstance().newTrace("startup_trace");
		myTrace.start();

		myTrace.incrementCounter("requests sent");
		myTrace.stop();

	}

	@SuppressLint("UseSparseArrays")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment

		View myView = inflater.inflate(R.layout.home_main_new, container, false);
	
		
		scroll = (ScrollView) myView.findViewById(R.id.scroll);

		progressBar1 = (ProgressBar) myView.findViewById(R.id.progressBar1);

		linear = (LinearLayout) myView.findViewById(R.id.linear);

		rel_ads = (RelativeLayout) myView.findViewById(R.id.rel_ads);
		// An empty list means a first view: the cache is loaded and the server is asked
		// afterwards. A non-empty list means the view was rebuilt for a fragment instance that
		// already holds data, so rows are redrawn from memory without a new request.
		if (getResult.size() == 0) {
			GetCacheData();
		} else if (getResult.size() > 0) {
			jsonResponse(getResult);
			progressBar1.setVisibility(View.GONE);
		}
		
		
		// Touches on the row container toggle the scroll view's fading edge; see onTouch.
		linear.setOnTouchListener(this);

		SharedPreferences prefs = getActivity().getSharedPreferences(
				"Setting", Context.MODE_PRIVATE);
		// The language popup takes priority over the swipe tour; the local flag is persisted as
		// false so the popup shows only once across launches.
		if(Config1.showLanguageChangePopup && Config1.showLanguageChangePopup_local){
			AppRater.welcomePopUp(getActivity());
			
			Config1.showLanguageChangePopup_local = false;
			prefs.edit().putBoolean("showLanguageChangePopup_local", Config1.showLanguageChangePopup_local).commit();
			
		}else if (Config1.session == 1) {
			Config1.tour(getActivity(), "swipe", 1);
		}
		prefs.edit().putBoolean("isFirstTime_showlang_pop", false).commit();
		
		// The action-bar guide opens only after the first session and only while the user-guide
		// preference for "ActonBar" still asks for it.
		if (Config1.session>1 && UserPrefrences.userGuidePrefs(getActivity(), "ActonBar")) {
			Intent intent = new Intent(getActivity(), UserGuideActivity1.class)
					.putExtra("imgcount", 0);
			startActivity(intent);

		}

		if (actionbar == null) {
			actionbar = ((AppCompatActivity) getActivity()).getSupportActionBar();
		}

		// A downloaded brand logo replaces the action-bar image when a splash version is set; the
		// file name joins that version and OCID, e.g. version "3" and OCID "7" give logo_3_7.png
		// in internal storage.
		if (!Config1.splashVersion.equals("-1") && actionbar != null && actionbar.getCustomView() != null) {

			ImageView imgView_brand = (ImageView) actionbar.getCustomView()
					.findViewById(R.id.imageView_brand);
			String fileName = "logo_" + Config1.splashVersion + "_"
					+ Config1.OCID + ".png";

			String path = getActivity().getFilesDir().getAbsolutePath()
					+ File.separator + fileName;

			File f = new File(path);
			if (f.exists()) {

				Bitmap image = BitmapFactory.decodeFile(path);
				// Fallback height in pixels, used only when the theme does not resolve
				// actionBarSize.
				int actionbarHeight = 56;
				TypedValue tv = new TypedValue();
				if (getActivity().getTheme().resolveAttribute(
						R.attr.actionBarSize, tv, true)) {
					actionbarHeight = TypedValue.complexToDimensionPixelSize(
							tv.data, getResources().getDisplayMetrics());
				}

				// Width is scaled to keep the image's aspect ratio at action-bar height, e.g. a
				// 200x100 image with a 168 px bar gets 168/100*200 = 336 px. Images one pixel wide
				// are left out.
				if (image != null && image.getWidth() != 1) {
					int width = Math.round((((float) actionbarHeight / image
							.getHeight()) * image.getWidth()));
					imgView_brand.getLayoutParams().width = width;
					imgView_brand.getLayoutParams().height = actionbarHeight;
					imgView_brand.setScaleType(ImageView.ScaleType.FIT_XY);
					imgView_brand.setImageBitmap(image);

				}

			}

		}

		if (Config1.playerRel != null)
			Config1.playerRel.setVisibility(View.VISIBLE);

		Intent intentt = getActivity().getIntent();
		// The extra is set back to false on the activity's own intent, so a later onCreateView on
		// the same activity does not open the notification popup again.
		if (intentt.hasExtra("IS_SYS_NOTIFICATION")) {
			boolean systemNotificationFromOutside = intentt.getBooleanExtra(
					"IS_SYS_NOTIFICATION", false);

			if (systemNotificationFromOutside) {
				intentt.putExtra("IS_SYS_NOTIFICATION", false);
				Intent intent = new Intent(getActivity(),
						SystemNotificationPopUp.class);
				intent.putExtra("Notification",
						intentt.getStringExtra("NOTIFICATION"));
				startActivity(intent);

			}
		}

		// Banner ads load here when the stored type still matches the current subscription type or
		// is "1"; lastUserType is then synced so onResume reloads only after a change.
		if (lastUserType.equals(Config1.subscriptionUserType) || lastUserType.equals("1")) {
			lastUserType = Config1.subscriptionUserType;
			AdsViewEngin adsViewEngin = new AdsViewEngin(getActivity());
			adsViewEngin.GetBanner(getActivity(), ScreenName,rel_ads);
		}

		// flag is per fragment instance, so the greeting toast shows once even when the view is
		// recreated.
		if (!flag) {
			// show welcome message
			flag = true;
			Calendar c = Calendar.getInstance();
			int timeOfDay = c.get(Calendar.HOUR_OF_DAY);
			// Hour ranges: 5–11 morning, 12–16 afternoon, 17–20 evening, 21–23 and 0–4 night; e.g.
			// 16:59 gives hour 16 and the afternoon greeting. Together the ranges cover every
			// hour.
			if (timeOfDay >= 5 && timeOfDay < 12) {
				CustomToast custTost = new CustomToast(getActivity());
				custTost.popupToast(0, getString(R.string.good_morning),
						getString(R.string.enjoy_musice_msg));

			} else if (timeOfDay >= 12 && timeOfDay < 17)
			{
				CustomToast custTost = new CustomToast(getActivity());
				custTost.popupToast(0, getString(R.string.good_afternoon),
						getString(R.string.enjoy_musice_msg));
			} else if (timeOfDay >= 17 && timeOfDay < 21)
			{
				CustomToast custTost = new CustomToast(getActivity());
				custTost.popupToast(0, getString(R.string.good_eveing),
						getString(R.string.enjoy_musice_msg));
			}

			else if ((timeOfDay >= 21 && timeOfDay < 24)
					|| (timeOfDay >= 0 && timeOfDay < 5))
			{
				CustomToast custTost = new CustomToast(getActivity());
				custTost.popupToast(0, getString(R.string.good_night),
						getString(R.string.enjoy_musice_msg));
			}

		}

		return myView;
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, MenuInflater menuInflater) {
		// Kept so the notification-count reply can later set the badge icon on
		// action_notification.
		mainMenu = menu;
		super.onCreateOptionsMenu(menu, menuInflater);
	}

	/**
	 * Replaces the left pane, adding a back-stack entry only when asked; Config1.isback makes the
	 * next onResume refresh the notification count.
	 */
	void changeFragment(Fragment f, Boolean isBackStack) {
		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if (isBackStack) {
			ft.addToBackStack(null);
		}

		ft.replace(R.id.fragmentLeft, f);
		ft.commit();
		Config1.isback = true;

	}

	/**
	 * Renders the counter layout off-screen into a bitmap so it can serve as a menu icon. With
	 * count 0 the badge panel is hidden and only the background shows.
	 */
	private Drawable buildCounterDrawable(int count, int backgroundImageId) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View view = inflater.inflate(R.layout.counter_menuitem_layout, null);
		view.setBackgroundResource(backgroundImageId);

		if (count == 0) {
			View counterTextPanel = view.findViewById(R.id.counterValuePanel);
			counterTextPanel.setVisibility(View.GONE);
		} else {
			TextView textView = (TextView) view.findViewById(R.id.count);
			textView.setText("" + count);
		}

		// UNSPECIFIED specs let the view take its natural size, and layout is required before the
		// drawing cache holds any pixels.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

		view.setDrawingCacheEnabled(true);
		view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
		// The bitmap is created before the drawing cache is turned off.
		Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);

		return new BitmapDrawable(getResources(), bitmap);
	}

	/**
	 * Scroll offset saved in onPause and before a refresh, then restored by jsonResponse after
	 * rows are rebuilt.
	 */
	int mScrolltate = 0;

	@Override
	public void onPause() {
		super.onPause();
		mScrolltate = scroll.getScrollY();

	}
	/**
	 * The background thread only posts to mHandler, so every call inside runs on the thread that
	 * owns mHandler's looper. That thread must be the UI thread for the dialogs and views these
	 * calls touch.
	 */
	public void GetHomeItem() {

		new Thread(new Runnable() {

			@Override
			public void run() {

				if (mHandler != null) {
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							GetNotificationCount();

							// Favourites and offline records are loaded only for a signed-in user;
							// user id "0" skips them.
							if (!Config1.userId.equals("0")) {
								Config1.GetFavRecord(getActivity());
								Config1.GetOfflineRecordFromDatabase(getActivity());
							}

							AppRater.app_launched(getActivity());
							// The quality popup is offered only when the rating prompt is not
							// active, and the update popup only when the update banner is on.
							if (!Config1.isApprater) {
								AppQualityPopup.app_launched(getActivity());
							}
							if (Config1.isShowingUpdateBanner)
								AppUpdatePopup.app_launched(getActivity());

						}
					});

				}

			}

		}).start();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			super.onActivityResult(requestCode, resultCode, data);

			// Request code 3 results are read in priority order IsFav, IsDiscover, IsOffline,
			// IsClose, and only the first true extra acts. Any exception, including a null data
			// intent, is caught and ignored.
			if (requestCode == 3) {
				if (resultCode == getActivity().RESULT_OK) {
					boolean isFav = data.getBooleanExtra("IsFav", false);
					if (isFav)
						changeFragment(new FavouritActivity());
					else {

						boolean isDiscover = data.getBooleanExtra("IsDiscover",
								false);
						if (isDiscover)
							changeFragment(new DiscoverFragment());
						else {
							boolean isOffline = data.getBooleanExtra(
									"IsOffline", false);
							if (isOffline)
								changeFragment(new OfflineActivity());
							else {
								boolean isClose = data.getBooleanExtra(
										"IsClose", false);
								if (isClose)
									getActivity().finish();

							}

						}

					}

				}
			}
		} catch (Exception e) {
			e.getMessage();
		}
	}

	/**
	 * Asks the server (request type "48", etype "1") for counters and the user's subscription
	 * type. On code 0 it persists playCounter and popup text to the "Setting" preferences and
	 * updates the menu badge, footer and subscription state. Failures are ignored.
	 */
	private void GetNotificationCount() {

		Map<String, String> params = CreateRequestClass.CreateMapRequest("48");
		params.put("etype", "1");
		VolleyRequest.RequestJsonToServer(getActivity(), params,
				"GetNotificationCount", new VolleyCallback() {

					@Override
					public void onSuccess(JSONObject jObj) {
						try {
							JSONObject jsonObj;
							int code;
							code = jObj.getInt("code");
							// The reply can arrive after the fragment is detached; the activity
							// check keeps the preference and view updates from running then.
							if (getActivity() != null) {
								if (code == 0) {
									jsonObj = jObj.getJSONObject("countinfo");
									String count = jsonObj.getString("count");

									Config1.playCounter = Integer
											.parseInt(jsonObj
													.getString("playCounter"));
									Config1.popUpMsg = jsonObj
											.getString("popUpMsg");
									Config1.popUpAction = jsonObj
											.getString("popUpAction");
									getActivity()
											.getSharedPreferences("Setting",
													Context.MODE_PRIVATE)
											.edit()
											.putInt("playCounter",
													Config1.playCounter)
											.putString("popUpMsg",
													Config1.popUpMsg)
											.putString("popUpAction",
													Config1.popUpAction)
											.commit();

									// The update banner counts as one extra notification, e.g. a
									// server count "2" shows a badge of 3.
									if (Config1.isShowingUpdateBanner) {
										count = ""
												+ (Integer.parseInt(count) + 1);
									}
									if (!count.equalsIgnoreCase("0")) {
										// Requires onCreateOptionsMenu to have run so mainMenu is
										// not null.
										mainMenu.findItem(
												R.id.action_notification)
												.setIcon(
														buildCounterDrawable(
																Integer.parseInt(count),
																R.drawable.action_notification));

									}

									Config1.subscriptionUserType = jsonObj
											.getString("userTypeId");
									Config1.setCustomeDimensionValue();

									SharedPreferences sharedpreferences = getActivity()
											.getSharedPreferences("Setting",
													Context.MODE_PRIVATE);
									SharedPreferences.Editor editor = sharedpreferences
											.edit();

									editor.putString("subscriptionUserType",
											Config1.subscriptionUserType);
									editor.commit();


								
									// The footer swaps only when the type differs from the one
									// last applied: type "3" hides lay_footer and shows
									// premium_name_lay, and every other type does the reverse.
									// Both static views must exist.
									if(!lastUserType.equals(Config1.subscriptionUserType)){
									
									if (Config1.subscriptionUserType
											.equals("3")) {

										if (BaseFragmentActivity.lay_footer != null
												&& BaseFragmentActivity.premium_name_lay != null) {
											BaseFragmentActivity.lay_footer
													.setVisibility(View.GONE);
											BaseFragmentActivity.premium_name_lay
													.setVisibility(View.VISIBLE);

										}

									} else {
										if (BaseFragmentActivity.lay_footer != null
												&& BaseFragmentActivity.premium_name_lay != null) {
											BaseFragmentActivity.lay_footer
													.setVisibility(View.VISIBLE);
											BaseFragmentActivity.premium_name_lay
													.setVisibility(View.GONE);
										}
									}
									}
									
									lastUserType = Config1.subscriptionUserType;


									// Charging tracking is reported only while the
									// "isSubscriptionOpen" preference is set and the user is now
									// type "3".
									if (sharedpreferences.getBoolean(
											"isSubscriptionOpen", false)) {

										if (Config1.subscriptionUserType
												.equals("3")) {
											

											UpdateAdjustTacking();

										}

									}

								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(VolleyError error) {

					}
				});

	}

	@Override
	public void onResume() {
		super.onResume();

		// Reloads banner ads when the subscription type changed since they were last loaded.
		if (!lastUserType.equals(Config1.subscriptionUserType)) {
			lastUserType = Config1.subscriptionUserType;
			AdsViewEngin adsViewEngin = new AdsViewEngin(getActivity());
			adsViewEngin.GetBanner(getActivity(), ScreenName,rel_ads);
		}

		Config1.isHome = true;
		// The count is refreshed after returning through changeFragment (isback) or whenever
		// playCounter is not negative, and only with a network connection.
		if (Config1.isback || Config1.playCounter >= 0) {
			Config1.isback = false;
			if (getActivity() != null)
				if (Network.HaveNetworkConnection(getActivity())) {

					GetNotificationCount();
				}
		}
		// A track started from a notification is played once here, then the flag is cleared.
		if (Config1.isNotificationTrackPlay) {

			Config1.isNotificationTrackPlay = false;
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Config1.isNormalPlayPress = true;

					PlayerActivity fragment3 = (PlayerActivity) getActivity()
							.getSupportFragmentManager().findFragmentById(
									R.id.fragmentRight);

					fragment3.addSong();
					fragment3.playSong(0);
					fragment3.addShowHideListener(Config1.mainRel,
							Config1.playerRel);
				}
			});

		}

	}

	/**
	 * Always adds a back-stack entry, so Back returns to the home screen; sets isback for the next
	 * onResume.
	 */
	void changeFragment(Fragment f) {
		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		ft.replace(R.id.fragmentLeft, f);
		ft.addToBackStack(null);
		ft.commit();
		Config1.isback = true;

	}

	/**
	 * Fetches user info (request type "6"). If the subscribed package carries a non-empty
	 * androidToken, a successful charge is reported with code "241". JSON errors and null values
	 * in the reply are ignored.
	 */
	private void UpdateAdjustTacking() {

		Map<String, String> params = CreateRequestClass.CreateMapRequest("6");

		VolleyRequest.RequestJsonToServer(getActivity(), params,
				"FeedbackActivity", new VolleyCallback() {

					@Override
					public void onSuccess(JSONObject jObj) {
						ProgressDialogClass.dismissProgressDialog();

						try {

							JSONObject resultjSonObjuserinfo = null;

							int code = jObj.getInt("code");
							if (code == 0) {
								resultjSonObjuserinfo = jObj
										.getJSONObject("userinfo");

								JSONObject subscribedPackage = resultjSonObjuserinfo
										.getJSONObject("subscribedPackage");
								String androidToken = subscribedPackage
										.getString("androidToken");
								if (androidToken.length() > 0)
									Config1.successfulCharging("241",
											androidToken, getActivity());
							}
						} catch (JSONException e) {
						} catch (NullPointerException e) {
						}

					}

					@Override
					public void onFailure(VolleyError error) {
					}
				});

	}
	

	/**
	 * Rebuilds every row from the list: containerTypeId "4" becomes a BannerView, "1" a
	 * GalleryView, "2" a BrowserView and "3" a SingleItemView. Any other type adds nothing, and
	 * the row index i is passed to each view builder.
	 */
	public void jsonResponse(ArrayList<JSONObject> getResult) {

		try {

			// Both the cached row views and the container are emptied first, so repeated calls do
			// not stack duplicate rows.
			viewArrayList.clear();
			linear.removeAllViews();

			for (int i = 0; i < getResult.size(); i++) {

				JSONObject objRecord = getResult.get(i);

				String containerId, containerTypeId;
				containerTypeId = objRecord.getString("containerTypeId");
				containerId = objRecord.getString("containerId");

				if (containerTypeId.equalsIgnoreCase("4")) {

					BannerView galleryRow = new BannerView(getActivity());
					View viewRow = galleryRow.getCustomView(i, objRecord, containerId);

					linear.addView(viewRow);

				} else if (containerTypeId.equalsIgnoreCase("1")) {

					View viewRow;
					if (viewArrayList.size() > i) {
						viewRow = viewArrayList.get(i);
						((ViewGroup) viewRow.getParent()).removeView(viewRow);

					} else {

						GalleryView galleryView = new GalleryView(getActivity());
						viewRow = galleryView.getCustomView(i, objRecord, containerId);

						// Rows built for types 1–3 are kept in viewArrayList; banner rows are not.
						viewArrayList.add(viewRow);

					}
					linear.addView(viewRow);

				} else if (containerTypeId.equalsIgnoreCase("2")) {

					View viewRow;
					if (viewArrayList.size() > i) {
						viewRow = viewArrayList.get(i);
						((ViewGroup) viewRow.getParent()).removeView(viewRow);

					} else {

						BrowserView galleryRow = new BrowserView(getActivity());
						viewRow = galleryRow.getCustomView(i, objRecord, containerId);

						viewArrayList.add(viewRow);

					}
					linear.addView(viewRow);

				} else if (containerTypeId.equalsIgnoreCase("3")) {

					View viewRow;
					if (viewArrayList.size() > i) {
						viewRow = viewArrayList.get(i);
						((ViewGroup) viewRow.getParent()).removeView(viewRow);
					} else {

						SingleItemView galleryRow = new SingleItemView(getActivity());
						viewRow = galleryRow.getCustomView(i, objRecord,
								containerId);

						viewArrayList.add(viewRow);

					}

					linear.addView(viewRow);

				}
			}

			// restore the previous scroll position once the rows are laid out
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {

					// Runs 250 ms later so the new rows have been laid out and the saved offset
					// can be reached.
					scroll.scrollTo(0, mScrolltate);
				}
			}, 250);

		} catch (JSONException e) {
			e.getMessage();
		}
	}

	ArrayList<View> viewArrayList = new ArrayList<View>();

	/**
	 * Returns a new array without the element at idx. idx counts only the JSONObject entries,
	 * because asList drops anything else; an idx outside that range throws
	 * IndexOutOfBoundsException.
	 */
	public static JSONArray remove(final int idx, final JSONArray from) {
		final List<JSONObject> objs = asList(from);

		objs.remove(idx);

		final JSONArray ret = new JSONArray();

		for (final JSONObject obj : objs) {
			ret.put(obj);
		}

		return ret;
	}

	/**
	 * Copies only the entries that are JSONObjects; nulls and other values are skipped, so the
	 * list can be shorter than the array.
	 */
	public static List<JSONObject> asList(final JSONArray ja) {
		final int len = ja.length();
		final ArrayList<JSONObject> result = new ArrayList<JSONObject>(len);
		for (int i = 0; i < len; i++) {
			final JSONObject obj = ja.optJSONObject(i);
			if (obj != null) {
				result.add(obj);
			}
		}
		return result;
	}

	JSONArray contacts = null;
	ProgressBar progressBar1;

	/**
	 * Requests the first 11 home containers (request type "201") and re-renders only when the
	 * reply's text differs from cacheString. isCachedDdata marks that cached rows are already on
	 * screen, which silences error dialogs. The progress bar shows only while nothing is
	 * displayed.
	 */
	public void GetHomedata(final boolean isCachedDdata, final String cacheString) {
		final Context ctx = getActivity();
		if (getResult.size() > 0) {
			progressBar1.setVisibility(View.GONE);
		} else
			progressBar1.setVisibility(View.VISIBLE);

		Map<String, String> params = CreateRequestClass
				.CreateMapRequest("201");
		params.put("iformat", "jpg");
		params.put("size", Config1.size);
		params.put("network", Config1.NetworkType);

		params.put("limit", "11");
		params.put("start", "0");

		final AlertBoxUtil alertBox = new AlertBoxUtil();
		VolleyRequest.RequestJsonToServer(ctx, params, "GetHomedata",
				new VolleyCallback() {

					@Override
					public void onSuccess(JSONObject jObj) {

						progressBar1.setVisibility(View.GONE);

						try {

							JSONArray jsonArray;
							int code = jObj.getInt("code");
							if (getActivity() != null) {
								if (code == 0) {

									jsonArray = jObj
											.getJSONArray("containerList");
									final ArrayList<JSONObject> results1 = new ArrayList<JSONObject>();
									for (int i = 0; i < jsonArray.length(); i++) {
										results1.add(jsonArray
												.getJSONObject(i));
									}
									// The raw, unrefined list is both compared with the cache and
									// written to it, so an unchanged server reply leaves the
									// current screen and scroll untouched.
									String str = results1.toString();

									if (cacheString == null
											|| !cacheString
													.equalsIgnoreCase(str)) {
										getResult.clear();
										getResult = results1;

										ReadWriteJsonFileUtils fileUtils = new ReadWriteJsonFileUtils(
												getActivity());
										// The cache file is keyed by country code and is the same
										// file GetCacheData reads on the next launch.
										fileUtils.createJsonFileData(
												"HomeAll", "Home_"
														+ Config1.countryCode,
												str);

										refineHomeData(getResult);
										// The offset is saved just before the rebuild so
										// jsonResponse can restore the user's place.
										mScrolltate = scroll.getScrollY();
										jsonResponse(getResult);

									}

								} else {
									alertBox.messageAlert(ctx, "",
											jObj.getString("message"));
								}

							}
						} catch (JSONException e) {

							if (getActivity() != null) {

								// A malformed reply raises the generic alert only when no cached
								// rows are shown; otherwise the cached screen stays as it is.
								if (!isCachedDdata)
									alertBox.confirmationAlert(ctx, "",
											getResources().getString(
													R.string.unknownMsg),
											new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													alertBox.release();
												}

											});
							}

						}

					}

					@Override
					public void onFailure(VolleyError error) {
						if (getActivity() != null) {
							ProgressDialogClass.dismissProgressDialog();
							progressBar1.setVisibility(View.GONE);
							if (!isCachedDdata)
								Config1.showJsonError(ctx, error, false);
						}

					}
				});

	}

	/**
	 * Returning true consumes ACTION_DOWN, which is what lets this listener receive the matching
	 * ACTION_UP. The fading edge is off while a finger is down and back on when it lifts.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			scroll.setVerticalFadingEdgeEnabled(false);
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			scroll.setVerticalFadingEdgeEnabled(true);
		}

		return true;
	}

	/**
	 * Accepts item types up to 18 except 15, e.g. "15" and "19" are rejected. A non-numeric id
	 * throws NumberFormatException, which refineHomeData does not catch.
	 */
	public boolean checkItemTypeIsAvailable(String containerTypeId) {

		int itemType = Integer.parseInt(containerTypeId);
		if (itemType <= 18 && itemType != 15) {
			return true;
		}
		return false;

	}

	/**
	 * Screen key passed to the ad engine when banner ads are requested.
	 */
	String ScreenName = "HOME_DEFAULT";

	/**
	 * Keeps only containers of type 1–4 and rebuilds getResult from them. List type "1" keeps its
	 * allowed items if any remain, list type "2" takes its items from the local "recent" table,
	 * and every other container is dropped. Matching objects are changed in place.
	 */
	public void refineHomeData(ArrayList<JSONObject> getResult1) {

		// The copy is needed because callers pass getResult itself, which is cleared on the next
		// line.
		ArrayList<JSONObject> getResultOldData = new ArrayList<JSONObject>(
				getResult1);
		getResult.clear();

		for (int j = 0; j < getResultOldData.size(); j++) {

			try {

				JSONObject jObj1 = getResultOldData.get(j);
				JSONArray containerItemList = jObj1
						.getJSONArray("containerItemList");

				String containerTypeId = jObj1.getString("containerTypeId");

				if (containerTypeId.equals("1")
						|| containerTypeId.equals("2")
						|| containerTypeId.equals("3")
						|| containerTypeId.equals("4")) {

					String containerId;
					containerId = jObj1.getString("containerItemListTypeId");

					JSONArray containerItemListnew = new JSONArray();
					for (int k = 0; k < containerItemList.length(); k++) {
						String itemTypeId = containerItemList
								.getJSONObject(k).getString("itemTypeId");

						if (checkItemTypeIsAvailable(itemTypeId)) {
							containerItemListnew.put(containerItemList
									.getJSONObject(k));
						}
					}

					if (containerItemListnew.length() > 0
							&& containerId.equalsIgnoreCase("1")) {
						jObj1.put("containerItemList", containerItemListnew);

						getResult.add(jObj1);

					} else if (containerId.equalsIgnoreCase("2")) {

						DatabaseHelper m_dbHelper = new DatabaseHelper(
								getActivity());
						m_dbHelper.openDataBaseForWrite();
						JSONArray rcntArray = m_dbHelper
								.fetchRecentTableData("recent");
						int recentsize = rcntArray.length();
						// The recent table is trimmed from the end, one row at a time in the
						// database and in the array; removing from the highest index first keeps
						// lower indexes valid. E.g. 25 rows give i = 24 down to 21, deleting 4 and
						// leaving 21.
						if (recentsize > 20) {

							for (int i = recentsize - 1; i > 20; i--) {

								// Both values are quoted with sqlEscapeString before being joined
								// into the DELETE statement.
								String sql = "DELETE FROM recent WHERE resourceId = "
										+ DatabaseUtils.sqlEscapeString(rcntArray.getJSONObject(i)
												.getString("resourceId"))
										+ " AND itemTypeId="
										+ DatabaseUtils.sqlEscapeString(rcntArray.getJSONObject(i)
												.getString("itemTypeId"));
								rcntArray = remove(i, rcntArray);

								m_dbHelper.exucuteQuery(sql);

							}
						}
						m_dbHelper.close();

						// A recent container appears only when the table has at least one row.
						if (rcntArray.length() > 0) {
							jObj1.put("containerItemList", rcntArray);
							getResult.add(jObj1);
						}
					}

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	

	/**
	 * Loads the cached home JSON on one thread, then a second thread waits for it with join and
	 * posts the rendering to mHandler. The join guarantees getResult is fully filled before
	 * refineHomeData and jsonResponse read it. The network request follows in every case, with the
	 * cached text passed along for comparison.
	 */
	public void GetCacheData() {

		final Thread splashTread = new Thread() {

			public void run() {

				ReadWriteJsonFileUtils fileUtils = new ReadWriteJsonFileUtils(
						getActivity());
				// Left null when no cache file could be read; the null check below then skips
				// parsing, and GetHomedata receives null so any server reply is shown.
				obj = fileUtils.readJsonFileData("HomeAll", "Home_"
						+ Config1.countryCode);

				

				try {

					if(obj!=null){

						JSONArray jsonArray;
						jsonArray = new JSONArray(obj);

					for (int i = 0; i < jsonArray.length(); i++) {

						JSONObject c = jsonArray.getJSONObject(i);

						

						// Rows are appended on the background thread; they are read only after the
						// join in the second thread.
						getResult.add(i, c);

					}

				}

				} catch (JSONException e) {
					e.printStackTrace();
				}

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
								// isCachedDdata records whether cached rows are on screen, so
								// GetHomedata can stay silent on errors.
								boolean isCachedDdata = false;
								if (getResult != null && getResult.size() > 0) {
									isCachedDdata = true;
									refineHomeData(getResult);
									jsonResponse(getResult);
									System.out
											.println("getResult-------------------------->"
													+ getResult);

								}
								GetHomedata(isCachedDdata, obj);

							}
						}
					});
				}

			}
		}).start();

	}

	/**
	 * Raw cached JSON text from the last GetCacheData read, later compared with the server reply.
	 */
	String obj = "";

}
