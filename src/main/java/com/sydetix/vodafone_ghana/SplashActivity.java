/*
 * Runs the launch screen: it reads any deep link or notification extras into static fields,
 * prepares the local database, and finds a country code from the SIM, the network or a server,
 * then fetches the country configuration through getOcid. setCountryApiInfoData turns that reply
 * into a CountryInfo and stores tab and audio-quality settings, and setStaticCountryParameter
 * copies it into Config1 statics and the Setting preferences before it picks the next screen.
 * moveToNextScreen routes in a fixed priority: notification item, shared listing, shared content,
 * track code, then the login or promotional flow. With no network, a saved user reaches the main
 * screen in offline mode after a delay, and anyone else gets a retry dialog. Splash and
 * promotional images are downloaded in the background, and their paths are kept in preferences for
 * the next launch.
 */
package com.sydetix.vodafone_ghana;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.firebase.perf.network.FirebasePerfHttpClient;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sydetix.vodafone_ghana.Volley.VolleyCallback;
import com.sydetix.vodafone_ghana.Volley.VolleyRequest;
import com.sydetix.vodafone_ghana.firebase.ClickActionHelper;
import com.sydetix.vodafone_ghana.interfacee.LoginCallback;
import com.sydetix.vodafone_ghana.model.CountryInfo;
import com.sydetix.vodafone_ghana.network.Network;
import com.sydetix.vodafone_ghana.popup.PromotionalPopupFragmantActivity;
import com.sydetix.vodafone_ghana.util.AlertBoxUtil;
import com.sydetix.vodafone_ghana.util.ProgressDialogClass;
import com.tapstream.sdk.Config;
import com.tapstream.sdk.Tapstream;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onCreate installs each instance as the default uncaught exception handler for every thread, so a
 * crash anywhere in the process first resets playback state here and then goes to the handler that
 * was in place before the first splash.
 */
public class SplashActivity extends Activity implements Thread.UncaughtExceptionHandler{	

	/**
	 * Handler this instance forwards crashes to. onCreate copies it from rootUEH before installing
	 * this activity, so it never refers to a SplashActivity.
	 */
	private Thread.UncaughtExceptionHandler defaultUEH;
	private static Thread.UncaughtExceptionHandler rootUEH;
	/**
	 * Static, so the one-time read of the original handler holds for every later SplashActivity in
	 * the same process, not just the first one.
	 */
	private static boolean rootUEHRead = false;
	
	ImageView splash_background;
	ProgressBar progressBar1;
	RelativeLayout keyboard_layout;
	/**
	 * Filled by getOcid before the country request is sent. setStaticCountryParameter later reads
	 * its versionName when the reply arrives.
	 */
	PackageInfo pInfo = null;
	
	/**
	 * Track code taken from a deep link. It is static so moveToNextScreen can read it after the
	 * country lookup, and moveToNextScreen resets it to an empty string before it requests the
	 * song.
	 */
	public static String rcode = "";
	public static String dedication_id = "";
	/**
	 * Content id and type from a shared-item link. moveToNextScreen clears both after routing, so
	 * a later launch in the same process does not replay the same link.
	 */
	public static String sharedContent = "";
	public static String sharedContentType = "";

	/**
	 * Runs on whatever thread crashed. It clears the audio-ad state, marks the radio as off and
	 * stops SongService before forwarding the crash, so the player is not left running after the
	 * process dies.
	 */
	@Override
	public void uncaughtException(Thread t, Throwable e) {
		Config1.isAudioAdPlaying = false;
		Config1.adCount = 0;
		Intent intent = new Intent(SplashActivity.this,SongService.class);
		SharedPreferences versionpref = getSharedPreferences("Setting", Context.MODE_PRIVATE);
		// commit writes synchronously, so the flag is on disk before System.exit below ends the
		// process. An asynchronous apply could be lost.
		versionpref.edit().putBoolean("isRadio", false).commit();
		stopService(intent);

		// Hands the crash to the handler captured before the first splash. System.exit(0) then
		// ends the process if that handler returns instead of killing it.
		defaultUEH.uncaughtException(t, e);
		System.exit(0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Marks when the launcher activity's onCreate began for Firebase Performance's app-start
		// trace. It is called before super.onCreate, so that moment is taken first.
		AppStartTrace.setLauncherActivityOnCreateTime("com.sydetix.vodafone_ghana.SplashActivity");
		super.onCreate(savedInstanceState);
		
		Config1.customTimeforTheme(true,this);
		
		Config apiConfig = new Config();
		Tapstream.create(getApplication(), "YOUR_TAPSTREAM_ACCOUNT", "YOUR_TAPSTREAM_SECRET", apiConfig);

		
		// The handler found before the first splash of the process is kept in rootUEH and used by
		// every later splash, so a relaunch does not chain the old splash and main screen. It is
		// read before this one is installed; otherwise defaultUEH would point back at this
		// activity, and uncaughtException would call itself without end.
		if (!rootUEHRead) {
			rootUEH = Thread.getDefaultUncaughtExceptionHandler();
			rootUEHRead = true;
		}
		defaultUEH = rootUEH;
		Thread.setDefaultUncaughtExceptionHandler(this);

		// The image loader is set up on every launch. setStaticCountryParameter calls this again
		// before it clears the loader's caches.
		Config1.IntializeImageLoaderInstance(this);

		Config1.resources = getResources();

		Intent callingActivityIntent = getIntent();
		String action = callingActivityIntent.getAction();
		
		// A launch from the player notification skips both the session count and the deep-link
		// parsing below. Only the flag is set, and the rest of onCreate runs as usual.
		if (callingActivityIntent.hasExtra("isPlayerNotificationClick")) {
			Config1.isPlayerNotificationClick = true;
		} else {
			// Config1.session goes up on every other launch, but the UserGuide preference is
			// written only while it is at most 5. On the sixth launch the static becomes 6 and the
			// stored value stays 5.
			Config1.session++;
			if (Config1.session <= 5)
			getSharedPreferences("UserGuide", Context.MODE_PRIVATE).edit().putInt("session", Config1.session).commit();

			// Deep links are tested in a fixed order: a dedication "?d=" parameter, then listing
			// links such as all_albums, then single-item links such as album/, and finally track
			// links or an rcode query parameter.
			if (Intent.ACTION_VIEW.equals(action)) {
				Uri uri = callingActivityIntent.getData();
				// index must be above 0, so a "?d=" at the very start is ignored. For data ending
				// in "?d=77#Intent;end" the id is the text between the parameter and "#Intent",
				// here "77". Without "#Intent" it runs to the end of the string.
				int index = uri.toString().indexOf("?d=");
				if (index > 0) {
					
					int hashindex = uri.toString().indexOf("#Intent");
					if (hashindex > 0) {
						dedication_id = uri.toString().substring(index + 3,hashindex);
					} else {
			    		dedication_id = uri.toString().substring(index + 3);
					}
				} else if (uri.toString().contains("all_albums") || uri.toString().contains("all_artists") 
						|| uri.toString().contains("all_playlists") || uri.toString().contains("all_genres") || uri.toString().contains("all_radio")) {
					
					// Listing links set only sharedContentType and leave sharedContent untouched,
					// so moveToNextScreen opens the whole listing of that type. The "album"
					// default is overwritten by the first matching test below.
					sharedContentType = "album";
					if (uri.toString().contains("all_albums")) {
						sharedContentType = "album";
					} else if (uri.toString().contains("all_artists")) {
						sharedContentType = "artist";
					} else if (uri.toString().contains("all_playlists")) {
						sharedContentType = "playlist";
					} else if (uri.toString().contains("all_genres")) {
						sharedContentType = "genre";
					} else if (uri.toString().contains("all_radio")) {
						sharedContentType = "radio";
					}
				} else if (uri.toString().contains("album/") || uri.toString().contains("artist/") 
						|| uri.toString().contains("playlist/") || uri.toString().contains("genre/") || uri.toString().contains("radio/")) {
					
					// Single-item links set the content type the same way, then cut the item id
					// out of the text after "type/". Album is tested first, so a link holding both
					// "album/" and "artist/" counts as an album.
					sharedContentType = "album";
					if (uri.toString().contains("album/")) {
						sharedContentType = "album";
					} else if (uri.toString().contains("artist/")) {
						sharedContentType = "artist";
					} else if (uri.toString().contains("playlist/")) {
						sharedContentType = "playlist";
					} else if (uri.toString().contains("genre/")) {
						sharedContentType = "genre";
					} else if (uri.toString().contains("radio/")) {
						sharedContentType = "radio";
					}
					// For a link containing "album/abc/42?x=1", start_index points at "album/",
					// len is 5, and end_index skips those 6 characters, so remaining_string
					// becomes "abc/42?x=1".
					int start_index = uri.toString().indexOf(sharedContentType + "/");
					int len = sharedContentType.length();
					int end_index = start_index + 1 + len;
					
					String remaining_string = uri.toString().substring(end_index);
					// The id is the segment after the first "/" of remaining_string, up to "?"
					// when there is one; the example above gives sharedContent "42". Without a
					// "/" ahead of any "?", sharedContent keeps its earlier value.
					int end_index_string = remaining_string.indexOf("/");
					int start_index_string = remaining_string.indexOf("?");
					if (start_index_string == -1 && end_index_string != -1) {
						sharedContent = remaining_string.substring(end_index_string + 1);
					} else if (end_index_string != -1 && end_index_string < start_index_string) {
						sharedContent = remaining_string.substring(end_index_string + 1, start_index_string);
					}

					// A utm_source parameter makes the app send a Google Analytics screen hit with
					// the whole link as campaign data, tagged with the user-type and language
					// custom dimensions.
					if (uri.getQueryParameter("utm_source") != null) {
						AnalyticsSampleApp application = (AnalyticsSampleApp) getApplication();
						application.getTracker(AnalyticsSampleApp.TrackerName.APP_TRACKER).send(new HitBuilders.AppViewBuilder()
								.setCampaignParamsFromUrl(uri.toString())
								.setCustomDimension(Config1.analytic_userType,Config1.Custome_Dimension_Value)
								.setCustomDimension(Config1.analytic_language,Config1.languageCode).build());
					}
				} else {
					// Track links take the code from the path. Other links take it from the rcode
					// query parameter, and when that is absent, from a successfulcharging value.
					if (uri.toString().contains("track/")) {
						
			    		// For "track/my-song/XYZ?s=1" the remainder is "my-song/XYZ?s=1", "/" is
			    		// at 7 and "?" is at 11, so rcode becomes "XYZ". When "?" comes before the
			    		// first "/", or there is no "/", rcode keeps its earlier value.
			    		String id_remaining_string = uri.toString().substring(uri.toString().indexOf("track/") + "track/".length());
						int end_id_string = id_remaining_string.indexOf("/");
						int start_string = id_remaining_string.indexOf("?");
						if (end_id_string != -1) {
							if (start_string == -1)
								rcode = id_remaining_string.substring(end_id_string + 1);
							else if (end_id_string < start_string)
								rcode = id_remaining_string.substring(end_id_string + 1, start_string);
						}
					} else {
						
						// getQueryParameter returns null when the link has no rcode. The null case
						// is handled further down.
						rcode = uri.getQueryParameter("rcode");
						// The "==" suffix is added because moveToNextScreen only Base64-decodes a
						// code containing "==". Codes taken from track/ paths get no suffix and
						// are sent as they are.
						if (rcode != null && !rcode.contains("==")) {
							rcode = rcode + "==";
						}
					}

					if (uri.getQueryParameter("utm_source") != null) {
						AnalyticsSampleApp application = (AnalyticsSampleApp) getApplication();
						application.getTracker(AnalyticsSampleApp.TrackerName.APP_TRACKER).send(new HitBuilders.AppViewBuilder()
								.setCampaignParamsFromUrl(uri.toString())
								.setCustomDimension(Config1.analytic_userType,Config1.Custome_Dimension_Value)
								.setCustomDimension(Config1.analytic_language,Config1.languageCode).build());
					}
					
					// rcode is set back to an empty string so that the rcode.length() check in
					// moveToNextScreen has a string to test. Only this no-rcode case looks for a
					// successfulcharging value.
					if (rcode == null) {
						rcode = "";
						int start = uri.toString().indexOf("successfulcharging=");
						if (start > 0) {
							String operator_rid = "";
							// The value runs from just after "successfulcharging=" up to "#Intent"
							// when that appears after it, otherwise to the end of the link. It is
							// passed to Config1.successfulCharging with a null second argument.
							int start_index = start + "successfulcharging=".length();
							int end_index = uri.toString().indexOf("#Intent");
							if (end_index > 0) {
								operator_rid = uri.toString().substring(start_index, end_index);
							} else {
								operator_rid = uri.toString().substring(start_index);
							}
							Config1.successfulCharging(operator_rid, null, this);
						}
					}
				}
			}
		}
		// When the app is already running (isAppNull false) and this splash is not its task's
		// root, it closes at once. In offline mode it closes only while there is still no network,
		// so a relaunch with network can load again.
		if (!Config1.isAppNull) {
			if (!isTaskRoot()) {
				if (!Config1.is_nonetwork_offline) {
					finish();
					return;
				} else if (Config1.is_nonetwork_offline) {
					if (!Network.HaveNetworkConnection(getApplicationContext())) {
						finish();
						return;
					}
				}
			}
		}

		// Tabs from an earlier run are dropped. setCountryApiInfoData refills the list when the
		// country reply carries a tabs array.
		Config1.tabsArrayList.clear();

		setContentView(R.layout.splash);

		splash_background = (ImageView) findViewById(R.id.splash_background);

		// When the song service is running and an audio ad was marked as playing,
		// Controls.playControl is called. The flag is then cleared in every case.
		if (Config1.isServiceRunning(SongService.class.getName(), this)
				&& Config1.isAudioAdPlaying) {
			Controls.playControl(this);
		}
		
		Config1.isAudioAdPlaying = false;

		// AdvertisingIdClient.getAdvertisingIdInfo blocks and throws IllegalStateException on the
		// main thread, so it runs on its own thread together with the analytics screen hit. The id
		// and its limit-tracking flag are only printed, and every listed exception is only
		// printed.
		Thread thread = new Thread(new Runnable() {

			public void run() {
				
				try {

					Config1.sendGoogleAnalyticScreenName(SplashActivity.this,Config1.ayc_prifix + "Splash");
					
					AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(SplashActivity.this);	
					if (idInfo != null) {
						boolean isLAT = idInfo.isLimitAdTrackingEnabled();
						System.out.println("advertisement id>>>>>>>>>>.... :::::::: " + idInfo + " <<<<>>>>> "+isLAT);
					}

				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
				catch (GooglePlayServicesRepairableException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				catch (GooglePlayServicesNotAvailableException e) {
					e.printStackTrace();
				}
				catch(SecurityException e){
					e.printStackTrace();
				}

			}
		});
		thread.start();

		// createDataBase runs before the database is opened, so the file exists first. modifyTable
		// needs the writable handle, which is closed right after the schema step.
		DatabaseHelper db = new DatabaseHelper(this);
		try {
			db.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}

		db.openDataBaseForWrite();
		modifyTable(db);
		db.close();

		// isAppNull is true on the first splash of a fresh process. The flag is cleared and the
		// background image is hidden for that launch.
		if (Config1.isAppNull) {
			Config1.isAppNull = false;
			splash_background.setVisibility(View.INVISIBLE);
		}

		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		keyboard_layout = (RelativeLayout) findViewById(R.id.keyboard_layout);

		// Shows the splash image saved by an earlier launch, using the path that
		// downloadSplashScreen stored. If no file exists at that path, for example on a first run,
		// the layout's own background stays.
		SharedPreferences versionpref = getSharedPreferences("Setting",Context.MODE_PRIVATE);
		String path = versionpref.getString("splash_path", "");
		File f = new File(path);

		if (f.exists()) {
			Bitmap myBitmap = BitmapFactory.decodeFile(path);
			if (myBitmap != null)
				splash_background.setImageBitmap(myBitmap);
		}

		// Each launch starts in online mode. CheckOfflineSongs and MovetoOffline set the offline
		// flags again when needed.
		Config1.isOffline = false;
		Config1.setInformation(this);

		// "0" is the stored marker for no logged-in user. Any other id restores the saved email,
		// number and password into Config1 for the login steps in moveToNextScreen.
		String userId = versionpref.getString("UserId", "0");
		isFirstTime = versionpref.getBoolean("isFirstTime", true);
		// Read here and consulted in setStaticCountryParameter: the server's language code is
		// applied only while this preference is still true.
		isFirstTime_showlang_pop = versionpref.getBoolean("isFirstTime_showlang_pop", true);
		if (!userId.equals("0")) {
			Config1.userId = "" + userId;
			Config1.emaiId = versionpref.getString("EmailId", "");
			Config1.number = versionpref.getString("Number", "");
			Config1.permanentPassword = versionpref.getString("Password", "");
		}

		// With no RId yet, the stored value is tried first, and then checkRegisterId polls until
		// one appears or about five seconds pass. With an RId already set, the country lookup
		// starts at once.
		if (Config1.RId.equals("")) {
			Config1.RId = getSharedPreferences("Setting",Context.MODE_PRIVATE).getString("RId", "");
			checkRegisterId();
		} else {
			getCountryCode(this);
		}
	}

	Boolean isFirstTime;
	Boolean isFirstTime_showlang_pop;
	/**
	 * Polls every 100 ms through checkRegisterTask and calls getCountryCode exactly once. Trace:
	 * wait starts at 0, each call adds 100, and the call made with wait at 5000 stops posting and
	 * proceeds. That gives at most 50 retries even if Config1.RId stays empty.
	 */
	private void checkRegisterId() {
		if (wait < 5000) {
			if (!Config1.RId.equals("")) {
				handler.removeCallbacks(checkRegisterTask);
				getCountryCode(this);
			} else {
				handler.postDelayed(checkRegisterTask, 100);
			}
			wait += 100;
		} else {
			handler.removeCallbacks(checkRegisterTask);
			getCountryCode(this);
		}
	}

	/**
	 * A SIM or network country goes straight to getOcid when there is a connection, or to the
	 * offline path when there is none. A null country falls back to the server lookup, which makes
	 * its own network check.
	 */
	public void getCountryCode(Context mContext) {
		final String country = getUserCountry(mContext);
		if (country != null) {
			Config1.countryCode = country;
			if (Network.HaveNetworkConnection(this)) {
				Config1.is_nonetwork_offline = false;
				getOcid(Config1.countryCode);
			} else
				CheckOfflineSongs();
		} else
			getcountryCodefromServer(mContext);
	}

	/**
	 * Static and free of activity state, so it only needs a Context for TelephonyManager. Returns
	 * an upper-case two-letter ISO code or null.
	 */
	public static String getUserCountry(Context context) {
		try {
			final TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			final String simCountry = tm.getSimCountryIso();
			// SIM country code is available
			if (simCountry != null && simCountry.length() == 2)
			{
				// Locale.US keeps the upper-casing free of locale rules such as the Turkish dotted
				// i, so the code matches what the server expects.
				return simCountry.toUpperCase(Locale.US);
			}
			// the network country is not used on CDMA phones
			else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA)
			{
				String networkCountry = tm.getNetworkCountryIso();
				// network country code is available
				if (networkCountry != null && networkCountry.length() == 2)
				{
					return networkCountry.toUpperCase(Locale.US);
				}
			}
		} catch (Exception e) {
		}
		// Reached when neither code is two letters, or when any call threw. The null return makes
		// getCountryCode ask the server instead.
		return null;
	}

	/**
	 * Does the network work on a new thread because a blocking HTTP GET is not allowed on the main
	 * thread. Every way out either calls getOcid or CheckOfflineSongs, and CheckOfflineSongs posts
	 * its dialog back to the UI thread.
	 */
	public void getcountryCodefromServer(Context mContext) {

		Thread thread = new Thread(new Runnable() {

			public void run() {

				if (Network.HaveNetworkConnection(mContext)) {

					DefaultHttpClient httpClient = new DefaultHttpClient();

					HttpGet httpGet = new HttpGet(Config1.geoiptestURL);

					try {

						// FirebasePerfHttpClient.execute runs the Apache client's request and
						// records it for Firebase Performance monitoring.
						HttpEntity httpEntity = FirebasePerfHttpClient.execute(httpClient, httpGet).getEntity();

						if (httpEntity != null) {

							// reading the response

							InputStream inputStream = httpEntity.getContent();
							BufferedReader reader = new BufferedReader(
									new InputStreamReader(inputStream));
							StringBuilder stringBuilder = new StringBuilder();
							String line;

							while ((line = reader.readLine()) != null) {
								stringBuilder.append(line);
							}

							// The whole body is taken as the country code. Anything longer than
							// two characters becomes "WW": a body of "GH" is kept, while an error
							// page is replaced.
							Config1.countryCode = stringBuilder.toString();
							inputStream.close();
							if (Config1.countryCode.length() > 2) {
								Config1.countryCode = "WW";
							}

							// The connection is checked again because it may have dropped during
							// the request. Without one, CheckOfflineSongs decides between offline
							// mode and the retry dialog.
							if (Network.HaveNetworkConnection(SplashActivity.this)) {
								Config1.is_nonetwork_offline = false;
								getOcid(Config1.countryCode);
							} else
								CheckOfflineSongs();
							return;
						}
					} catch (Exception e) {
						// Any failure in the lookup, including a read error, defaults the country
						// to "GH" and still fetches the configuration.
						Config1.is_nonetwork_offline = false;
						Config1.countryCode = "GH";
						getOcid(Config1.countryCode);	
						return;
					} finally {
						// Runs after both returns as well, so the client's connection manager is
						// shut down on every path through the try.
						httpClient.getConnectionManager().shutdown();
					}
				} else {
					CheckOfflineSongs();
				}

			}
		});
		try {
			thread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the country code to the server and hands a good reply to setCountryApiInfoData and
	 * then setStaticCountryParameter. On a failed request the user can retry with the same code or
	 * close the splash.
	 */
	public void getOcid(String CountryCode) {

		try{
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		}catch(PackageManager.NameNotFoundException e){
			e.printStackTrace();
		}


		// pInfo.versionName is sent with the country code and the fixed value "1". pInfo has to be
		// set above, since setStaticCountryParameter reads it again when the reply arrives.
		Map<String,String> header = CreateRequestClass.CreateMapGetOcidRequest(CountryCode,"1",pInfo.versionName);
		AlertBoxUtil alertBoxUtil = new AlertBoxUtil();

		VolleyRequest.RequestJsonToServer(this, header,"getOcid", new VolleyCallback(){
			@Override
			public void onSuccess(JSONObject jObj){
				try {
					int code = jObj.getInt("code");

					// Code 0 with a countryinfo object is the only path that continues the launch.
					// Code 0 without it, or any other code, ends in a one-button alert that closes
					// the splash.
					if (code == 0) {
						if (jObj.has("countryinfo")) {
							CountryInfo countryApiInfo = setCountryApiInfoData(SplashActivity.this, jObj);
							if (countryApiInfo != null) {
								setStaticCountryParameter(countryApiInfo);
							}
						} else {
							if (getResources() != null) {
								alertBoxUtil.confirmationAlert(SplashActivity.this, "", getResources().getString(R.string.unknownMsg), new View.OnClickListener(){
									@Override
									public void onClick(View v){
										SplashActivity.this.finish();
										alertBoxUtil.release();
									}
								});
							}
						}
					}else {
						// The server's own message is shown for a non-zero code. The JSONException
						// handler below catches a reply that lacks it.
						alertBoxUtil.confirmationAlert(SplashActivity.this, "", jObj.getString("message"), new View.OnClickListener(){
							@Override
							public void onClick(View v){
								SplashActivity.this.finish();
								alertBoxUtil.release();
							}
						});
					}
				} catch (JSONException e) {
					// On a reply that cannot be parsed, the spinner is hidden and an alert is
					// shown whose button only releases it. The splash stays open with nothing
					// further started.
					if(!SplashActivity.this.isFinishing()){
						progressBar1.setVisibility(View.GONE);
						alertBoxUtil.confirmationAlert(SplashActivity.this, "", SplashActivity.this.getResources().getString(R.string.unknownMsg), new View.OnClickListener(){
							@Override
							public void onClick(View v){
								alertBoxUtil.release();
							}
						});
					}
				}
			}

			@Override
			public void onFailure(VolleyError error){
				if(!SplashActivity.this.isFinishing()){
					progressBar1.setVisibility(View.GONE);
					if(!isFinishing()){
						String buttonTypes[] = {SplashActivity.this.getResources().getString(R.string.refresh),SplashActivity.this.getResources().getString(R.string.cancel)};
						String errorHeader = "";
						String errorMsg = "";
						// Timeouts and lost connections get the localized no-network texts. Auth,
						// server and parse errors get fixed English texts. Any other VolleyError
						// leaves the title and message as empty strings.
						if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
							errorHeader = SplashActivity.this.getResources().getString(R.string.no_network_title);
							errorMsg = SplashActivity.this.getResources().getString(R.string.network_message);
						} else if (error instanceof AuthFailureError) {
							errorHeader = "Some Error";
							errorMsg = "Please try again";
						} else if (error instanceof ServerError) {
							errorHeader = "Server Error";
							errorMsg = "Please try again";
						} else if (error instanceof ParseError) {
							errorHeader = "Data Error";
							errorMsg = "Please try again";
						}

						// Refresh repeats getOcid with the same country code, which builds a new
						// request and a new AlertBoxUtil. Cancel closes the splash. Both send an
						// analytics event first.
						alertBoxUtil.decisionAlert(SplashActivity.this, errorHeader, errorMsg, new View.OnClickListener(){
							@Override
							public void onClick(View v){
								Config1.sendGoogleAnalyticEvent(SplashActivity.this,Config1.ayc_prifix + "Splash Screen", "Fail Pop-up", "Refresh", -1);
								alertBoxUtil.release();
								getOcid(CountryCode);
							}
						}, new View.OnClickListener(){
							@Override
							public void onClick(View v){
								Config1.sendGoogleAnalyticEvent(SplashActivity.this,Config1.ayc_prifix + "Splash Screen", "Fail Pop-up", "Cancel", -1);
								alertBoxUtil.release();
								SplashActivity.this.finish();
							}
						}, buttonTypes);
						Config1.sendGoogleAnalyticEvent(SplashActivity.this,Config1.ayc_prifix + "Splash Screen", "Fail Pop-up", errorHeader, -1);
					}
				}

			}
		});
	}


	/**
	 * Shown when there is no network and no saved user. Refresh calls getOcid again with the given
	 * country code, and Cancel closes the splash. Any exception while building the dialog is
	 * dropped.
	 */
	void refreshPopup(final String CountryCode) {
		try {
			final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
			String buttonTypes[] = { getResources().getString(R.string.refresh), getResources().getString(R.string.cancel) };
			String errorHeader = getResources().getString(R.string.no_network_title);
			String errorMsg = getResources().getString(R.string.network_message);

			alertBoxUtil.decisionAlert(SplashActivity.this, errorHeader,  errorMsg, new View.OnClickListener(){
				@Override
				public void onClick(View v){
					alertBoxUtil.release();
					getOcid(CountryCode);
				}
			}, new View.OnClickListener(){
				@Override
				public void onClick(View v){
					alertBoxUtil.release();
					SplashActivity.this.finish();
				}
			}, buttonTypes);
		} catch (Exception e) {
			e.getMessage();
		}

	}

	/**
	 * Copies the getOcid reply into a new CountryInfo and, as side effects, stores the tab list
	 * and the audio-quality settings in preferences. The first missing key throws a JSONException
	 * that is only printed: the fields set before it stay filled, the later ones keep
	 * CountryInfo's defaults, and the object is still returned.
	 */
	public CountryInfo setCountryApiInfoData(Context context, JSONObject contacts)
	{

		CountryInfo countryApiInfo = new CountryInfo();

		try{

			JSONObject countryinfo = contacts.getJSONObject("countryinfo");
			JSONObject appversion = contacts.getJSONObject("appversion");

			String ocid = countryinfo.getString("countryid");
			String audioAdUrl = countryinfo.getString("audioadurl");
			String audioAdVersion = countryinfo.getString("audioadversion");

			String NewAppVersion = appversion.getString("android");
			String updateMsg = appversion.getString("android_update_msg");
			String cache = appversion.getString("cache");
			// The reply's code is stored as a string. setStaticCountryParameter compares it with
			// "0".
			String result = contacts.getString("code");

			countryApiInfo.setValues(result);
			countryApiInfo.setOCID(ocid);
			countryApiInfo.setNewAppVersion(NewAppVersion);
			countryApiInfo.setMobileLength(countryinfo.getString("mobnolength"));
			countryApiInfo.setDialingCode(countryinfo.getString("dialingcode"));
			countryApiInfo.setUserdevid(countryinfo.getString("userdevid"));

			countryApiInfo.setCache(cache);
			countryApiInfo.setAudio_Ad_url(audioAdUrl);
			countryApiInfo.setAudio_Ad_version(audioAdVersion);
			countryApiInfo.setSplashVersion(countryinfo.getString("splashversion"));
			countryApiInfo.setSplashurl(countryinfo.getString("splashurl"));
			countryApiInfo.setMlogourl(countryinfo.getString("mlogourl"));
			countryApiInfo.setLogourl(countryinfo.getString("logourl"));

			countryApiInfo.setUpdateMsg(updateMsg);

			countryApiInfo.setUpdatePopupFrequency(appversion.getString("update_popup_frequency"));
			
			countryApiInfo.setTheameColor(countryinfo.getString("iosThemeColour"));
			countryApiInfo.setIsSubscriptionAvailable(countryinfo.getString("subscriptionAvailable"));
			countryApiInfo.setIsDownloadAvailable(countryinfo.getString("downloadAvailable"));

			countryApiInfo.setAudioAdFrequency(countryinfo.getString("audioAdFrequency"));

			countryApiInfo.setIsAllLoginRequired(countryinfo.getString("loginRequiredAll"));
			countryApiInfo.setIsShareLoginRequired(countryinfo.getString("loginRequiredShare"));
			countryApiInfo.setIsCrbtLoginRequired(countryinfo.getString("loginRequiredCrbt"));
			countryApiInfo.setIsPlayLoginRequired(countryinfo.getString("loginRequiredPlayAudio"));
			countryApiInfo.setIsVideoLoginRequired(countryinfo.getString("loginRequiredPlayVideo"));
			countryApiInfo.setSubscriptionUrl(countryinfo.getString("subscriptionUrl"));
			countryApiInfo.setSubLinkOpenAction(countryinfo.getString("subLinkOpenAction"));
			
			countryApiInfo.setUpdateRequired(appversion.getString("updateRequired"));
			countryApiInfo.setUpdateRequiredMessage(appversion.getString("updateMessage"));
			countryApiInfo.setLanguageCode(countryinfo.getString("languageCode"));
			countryApiInfo.setShare_Link(countryinfo.getString("shareUrl"));
			countryApiInfo.setSongOptionsSequence(countryinfo.getString("songOptionsSequence"));
			
			countryApiInfo.setShowStickyIcon(countryinfo.getString("showStickyIcon"));
			countryApiInfo.setShowLanguageChangePopup(countryinfo.getString("showLanguageChangePopup"));
			countryApiInfo.setAudioAdFirstTime(countryinfo.getString("audioAdFirstTime"));
			
			countryApiInfo.setMsisdnHeaderUrl(countryinfo.getString("msisdnHeaderUrl"));

			// The size is the number of top-level keys in the reply. A reply with code,
			// countryinfo, appversion, tabs and audioQualityConfiguration gives 5, and
			// setStaticCountryParameter needs more than 2 to apply it.
			countryApiInfo.setSize(contacts.length());
			
			countryApiInfo.setDataCacheEnable(countryinfo.getString("isDataCacheEnable"));
			countryApiInfo.setCrbtAvailable(countryinfo.getString("crbtAvailable"));
			countryApiInfo.setPromotionalPageEnabled(countryinfo.getString("promotionalPageEnabled"));
			
			countryApiInfo.setOtpLength(countryinfo.getString("otpLength"));
			
			countryApiInfo.setCli(countryinfo.getString("cli"));
			
			countryApiInfo.setArtistURL(countryinfo.getString("artistURL"));
			countryApiInfo.setUploadMusicWebviewINOut(countryinfo.getString("uploadMusicVisibility"));
			
			countryApiInfo.setOtpPosition(countryinfo.getString("otpPosition"));
			
			// Without a tabs key, the earlier tab list and TabData preferences are kept. With one,
			// both are cleared first, and then each tab is added in array order with its index.
			if(contacts.has("tabs")){
				JSONArray tabs_arr = contacts.getJSONArray("tabs");
				System.out.println("tabs_arr >>>>>>>>>>>>>... " + tabs_arr);
				Config1.tabsArrayList.clear();
				context.getSharedPreferences("TabData", Context.MODE_PRIVATE).edit().clear().commit();
				for (int j = 0; j < tabs_arr.length(); j++) {
					JSONObject arr_object = tabs_arr.getJSONObject(j);
					Config1.tabsArrayList.add(arr_object);
					Config1.saveTabData(context, arr_object, j);
				}
			}
			
			// Each quality tag writes four keys named as the tag plus the field: "high" gives
			// highabr, hightechReferenceId, highfileExtention and highcodec. ssDomainName is
			// stored under its own name.
			SharedPreferences.Editor editor = context.getSharedPreferences("audioQualityConfiguration", Context.MODE_PRIVATE).edit();
			JSONObject audioQualityConfiguration = contacts.getJSONObject("audioQualityConfiguration");
			editor.putString("ssDomainName", audioQualityConfiguration.getString("ssDomainName"));
		    
			String audioTags[] = {"auto", "high", "medium", "low"};
			for (int i = 0; i < audioTags.length; i++) {  
			    JSONObject audio_mode = audioQualityConfiguration.getJSONObject(audioTags[i]);
				editor.putString(audioTags[i] + "abr", audio_mode.getString("abr"));  
				editor.putString(audioTags[i] + "techReferenceId", audio_mode.getString("techReferenceId"));  
				editor.putString(audioTags[i] + "fileExtention", audio_mode.getString("fileExtention"));  
				editor.putString(audioTags[i] + "codec", audio_mode.getString("codec")); 			    
			}
			// The commit comes only after all four tags are read. A missing tag throws before this
			// point, so none of the audio-quality keys from this reply are saved.
			editor.commit();
		}
		catch (JSONException e){
			e.printStackTrace();
		} 
		return countryApiInfo;
	}


	/**
	 * Applies a parsed country reply. A reply with more than two keys and code "0" is copied into
	 * Config1 statics and the Setting preferences, and then the next screen or forced-update
	 * dialog follows. Any other reply with at least two keys ends in an alert that closes the
	 * splash.
	 */
	public void setStaticCountryParameter(CountryInfo countryApiInfo){
		if (countryApiInfo.getSize() > 2) {
			if (!countryApiInfo.getValues().equals("0")) {
				AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
				alertBoxUtil.confirmationAlert(this,"",countryApiInfo.getErrorMSG(), new View.OnClickListener(){
					@Override
					public void onClick(View v){
						SplashActivity.this.finish();
						alertBoxUtil.release();
					}
				});
			} else {
				SharedPreferences versionpref = getSharedPreferences("Setting",Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = versionpref.edit();
				// The installed version comes from pInfo, which getOcid filled before sending the
				// request, rather than from the reply.
				countryApiInfo.setAppVersion(pInfo.versionName);
				Config1.AppVersion = countryApiInfo.getAppVersion();
				Config1.OCID = countryApiInfo.getOCID();
				Config1.NewAppVersion = countryApiInfo.getNewAppVersion();
				Config1.MobileLength = countryApiInfo.getMobileLength();
				Config1.DialingCode = countryApiInfo.getDialingCode();
				Config1.userdevid = countryApiInfo.getUserdevid();
				Config1.Audio_Ad_url = countryApiInfo.getAudio_Ad_url();
				Config1.Audio_Ad_version = countryApiInfo.getAudio_Ad_version();
				Config1.splashVersion = countryApiInfo.getSplashVersion();
				Config1.updateMsg = countryApiInfo.getUpdateMsg();
				// The two frequencies and audioAdFirstTime below go through Integer.parseInt, so
				// the server sends them as numeric strings.
				Config1.updatePopupFrequency = Integer.parseInt(countryApiInfo.getUpdatePopupFrequency());
				Config1.TheameColor = countryApiInfo.getTheameColor();
				
				// Subscription, download, promotional-page and caller-tune availability use "1"
				// for on. The login-required, sticky-icon, language-popup, data-cache and upload
				// flags use "true". Each check has to match the form the server sends for that
				// field.
				if (countryApiInfo.getIsSubscriptionAvailable().equals("1")) {
					Config1.IsSubscriptionAvailable = true;
				} else {
					Config1.IsSubscriptionAvailable = false;
				}
				
				if (countryApiInfo.getIsDownloadAvailable().equals("1")) {
					Config1.IsDownloadAvailable = true;
				} else {
					Config1.IsDownloadAvailable = false;
				}
				
				Config1.AudioAdFrequency = Integer.parseInt(countryApiInfo.getAudioAdFrequency());
				
				if (countryApiInfo.getIsAllLoginRequired().equals("true")) {
					Config1.isAllLoginRequired = true;
				} else {
					Config1.isAllLoginRequired = false;
				}
				
				if (countryApiInfo.getIsShareLoginRequired().equals("true")) {
					Config1.isShareLoginRequired = true;
				} else {
					Config1.isShareLoginRequired = false;
				}
				
				if (countryApiInfo.getIsCrbtLoginRequired().equals("true")) {
					Config1.isCrbtLoginRequired = true;
				} else {
					Config1.isCrbtLoginRequired = false;
				}
				
				if (countryApiInfo.getIsPlayLoginRequired().equals("true")) {
					Config1.isPlayLoginRequired = true;
				} else {
					Config1.isPlayLoginRequired = false;
				}
				
				if (countryApiInfo.getIsVideoLoginRequired().equals("true")) {
					Config1.isVideoLoginRequired = true;
				} else {
					Config1.isVideoLoginRequired = false;
				}
				
				Config1.subscriptionUrl = countryApiInfo.getSubscriptionUrl();
				Config1.subLinkOpenAction = countryApiInfo.getSubLinkOpenAction();
				
				Config1.updateRequired = countryApiInfo.getUpdateRequired();
				Config1.updateRequiredMessage = countryApiInfo.getUpdateRequiredMessage();
				
				// The server's language replaces the current one only while
				// isFirstTime_showlang_pop is true. After that the language already in Config1 is
				// kept, and an empty one falls back to "en".
				if(isFirstTime_showlang_pop){
					Config1.languageCode = countryApiInfo.getLanguageCode();
					editor.putString("LanguageCode", Config1.languageCode);
				}
				if(Config1.languageCode.equals(""))
					Config1.languageCode = "en";
				
				// The locale is set only after the language is final, so the screens opened below
				// use it.
				Config1.setLocale(this, Config1.languageCode);
				Config1.Share_Link = countryApiInfo.getShare_Link();
				Config1.songOptionsSequence = countryApiInfo.getSongOptionsSequence();
				// Config1.splitsongOptionsSequenceArray is called right after the new sequence
				// string is stored.
				Config1.splitsongOptionsSequenceArray();
				
				if(countryApiInfo.getShowStickyIcon().equals("true")){
					Config1.showStickyIcon = true;
				}else{
					Config1.showStickyIcon = false;
				}
				
				if(countryApiInfo.getShowLanguageChangePopup().equals("true")){
					Config1.showLanguageChangePopup = true;
				}else{
					Config1.showLanguageChangePopup = false;
				}
				Config1.audioAdFirstTime = Integer.parseInt(countryApiInfo.getAudioAdFirstTime());
				Config1.msisdnHeaderUrl = countryApiInfo.getMsisdnHeaderUrl();
				
				if(countryApiInfo.getPromotionalPageEnabled().equals("1")){
					Config1.promotionalPageEnabled = true;
				}else{
					Config1.promotionalPageEnabled = false;
				}
				
				if (countryApiInfo.getDataCacheEnable().equals("true")) {
					Config1.isDataCacheEnabled = true;
				} else {
					Config1.isDataCacheEnabled = false;
				}
				
				if (countryApiInfo.getCrbtAvailable().equals("1")) {
					Config1.crbtAvailable = true;
				} else {
					Config1.crbtAvailable = false;
				}
				
				Config1.otpLength = countryApiInfo.getOtpLength();
				Config1.cli = countryApiInfo.getCli();
				Config1.artistOnBoardUrl = countryApiInfo.getArtistURL();
				
				if (countryApiInfo.getUploadMusicWebviewINOut().equals("true")) {
					Config1.uploadMusicWebViewIn = true;
				} else {
					Config1.uploadMusicWebViewIn = false;
				}
				Config1.otpPosition = countryApiInfo.getOtpPosition();
				
				// The three sharing choices are turned on only once, when isWhatsApp has never
				// been stored. Later replies keep whatever is saved.
				if(!versionpref.contains("isWhatsApp")){
					versionpref.edit()
							.putBoolean("isWhatsApp", true)
							.putBoolean("isMessenger", true)
							.putBoolean("isSelectedAll", true)
							.commit();
				}
				
				// CheckFrontAppService starts only when the sticky icon is on, SDK_INT is at most
				// 21 and Config1.getStickeyArray has filled at least one entry. In every other
				// case a running instance is stopped.
				if(Config1.showStickyIcon && Build.VERSION.SDK_INT <=21){
					Config1.getStickeyArray(this);
					if(Config1.strickyArray.size() > 0){
						Intent backService = new Intent(this,CheckFrontAppService.class);
						startService(backService);
					}
				}else{
					if(Config1.isServiceRunning(CheckFrontAppService.class.getName(), this))
						stopService(new Intent(getApplication(), CheckFrontAppService.class));
				}
				
				editor.putString("updateRequired", Config1.updateRequired);
				editor.putString("updateRequiredMessage", Config1.updateRequiredMessage);
				editor.putString("subscriptionUrl", Config1.subscriptionUrl);
				editor.putString("shareUrl", Config1.Share_Link);
				editor.putString("songOptionsSequence", Config1.songOptionsSequence);
				editor.putString("subLinkOpenAction", Config1.subLinkOpenAction);
				editor.putBoolean("IsSubscriptionAvailable", Config1.IsSubscriptionAvailable);
				editor.putBoolean("IsDownloadAvailable", Config1.IsDownloadAvailable);
				editor.putBoolean("isAllLoginRequired", Config1.isAllLoginRequired);
				editor.putBoolean("isShareLoginRequired", Config1.isShareLoginRequired);
				editor.putBoolean("isCrbtLoginRequired", Config1.isCrbtLoginRequired);
				editor.putBoolean("isPlayLoginRequired", Config1.isPlayLoginRequired);
				editor.putBoolean("isVideoLoginRequired", Config1.isVideoLoginRequired);
				editor.putString("splashVersion", Config1.splashVersion);
				editor.putString("MobileLength", Config1.MobileLength);
				editor.putString("DialingCode", Config1.DialingCode);
				editor.putString("userdevid", Config1.userdevid);
				editor.putString("updateMsg", Config1.updateMsg);
				editor.putInt("updatePopupFrequency", Config1.updatePopupFrequency);
				editor.putString("TheameColor", Config1.TheameColor);
				
				editor.putInt("AudioAdFrequency", Config1.AudioAdFrequency);
				editor.putInt("audioAdFirstTime", Config1.audioAdFirstTime);
				editor.putBoolean("showStickyIcon", Config1.showStickyIcon);
				editor.putBoolean("showLanguageChangePopup", Config1.showLanguageChangePopup);
				editor.putInt("likeSongPopup", Config1.likeSongPopup);
				editor.putInt("offlineDownloadPopup", Config1.offlineDownloadPopup);
				// Read before the editor below is committed, so OldOcid is the OCID from the
				// previous launch. downloadSplashScreen compares it with the new one.
				String OldOcid = versionpref.getString("OCID", "");
				editor.putString("OCID", Config1.OCID);
				editor.putString("NewAppVersion", Config1.NewAppVersion);
				String oldCache = versionpref.getString("Cache", "0");
				// A new cache value from the server empties the image loader's disk and memory
				// caches. The loader is set up again first so getInstance has a configured
				// instance to clear.
				if (!oldCache.equals(countryApiInfo.getCache())) {
					Config1.IntializeImageLoaderInstance(this);
					ImageLoader.getInstance().clearDiskCache();
					ImageLoader.getInstance().clearMemoryCache();
				}
				editor.putString("Cache", countryApiInfo.getCache());
				editor.putString("Audio_Ad_url", countryApiInfo.getAudio_Ad_url());
				String oldAudio_Ad_version = versionpref.getString("Audio_Ad_version", "0");
				// A changed audio-ad version sets isAudioAdNewVersion. The new version is stored
				// right after, so the flag is raised once per change.
				if(!oldAudio_Ad_version.equals(countryApiInfo.getAudio_Ad_version())){
					Config1.isAudioAdNewVersion = true;
				}
				editor.putString("Audio_Ad_version", countryApiInfo.getAudio_Ad_version());
				editor.putString("msisdnHeaderUrl", countryApiInfo.getMsisdnHeaderUrl());

				// commit writes synchronously, so every setting above is on disk before the update
				// dialog or the next screen appears.
				editor.commit();

				if (Config1.updateRequired.equals("3")) {
				}
				// An updateRequired of "4" blocks the launch: the dialog either opens the store
				// and closes the splash, or exits the process. The other values continue to the
				// next screen.
				if (Config1.updateRequired.equals("4")) {
					runOnUiThread(new Runnable() {

						public void run() {
							progressBar1.setVisibility(View.GONE);

							String buttonTypes[] = new String[] {
									getString(R.string.update_popup_button1_title),
									getString(R.string.update_popup_button2_title) };

							final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
							alertBoxUtil.decisionAlert(SplashActivity.this,
									getString(R.string.update_version_title),
									Config1.updateRequiredMessage,
									
									new View.OnClickListener(){
										@Override
										public void onClick(View v){
											// The market: scheme opens the app's store page.
											// ActivityNotFoundException is caught when no app on
											// the device handles it, and the splash closes either
											// way.
											Uri uri = Uri.parse("market://details?id="
													+ getApplicationContext().getPackageName());
											Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
											try {
												startActivity(myAppLinkToMarket);
											} catch (ActivityNotFoundException e) {
												// no app can open the store link on this device
											}
											SplashActivity.this.finish();
											alertBoxUtil.release();
										}
									}, new View.OnClickListener(){
										@Override
										public void onClick(View v){
											alertBoxUtil.release();
											System.exit(0);
										}
									}, buttonTypes);
						}
					});
				} else {
					// The number is fetched first only when an msisdnHeaderUrl of more than five
					// characters is set, no number is saved and the device is on mobile data.
					// Every other case goes straight to moveToNextScreen.
					if (Config1.msisdnHeaderUrl.length() > 5) {
						if (Config1.number.equals("")) {
							if (Network.checkConnectivityTypeMobile(this)) {
								getMsdnNumber();
							} else {
								moveToNextScreen();
							}
						} else {
							moveToNextScreen();
						}
					} else {
						moveToNextScreen();
					}
					versionpref.edit().putString("app_version", pInfo.versionName).commit();

					String path;
					// A splashVersion of "-1" removes the splash file kept for the old version and
					// OCID. Any other number refreshes the image through downloadSplashScreen. A
					// non-numeric value makes parseInt throw.
					int oldversion = Integer.parseInt(Config1.splashVersion);
					if (oldversion != -1) {
						downloadSplashScreen(OldOcid,versionpref,countryApiInfo);
					} else {
						path = "splash_" + versionpref.getString("Splash_version", "0") + "_" + OldOcid + ".jpg";
						deleteSplashScreen(path);
					}
				}
			}

		}
		else{
			// A reply with two keys shows its error message and closes on OK. A reply with one key
			// or none shows nothing.
			if((!isFinishing()) && countryApiInfo.getSize() > 1){
				AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
				alertBoxUtil.confirmationAlert(SplashActivity.this,"",countryApiInfo.getErrorMSG(), new View.OnClickListener(){
					@Override
					public void onClick(View v){
						SplashActivity.this.finish();
						alertBoxUtil.release();
					}
				});
			}
		}
	}

	/**
	 * Reads every row of Offline_new and deletes the row's rcode.mp3 and rcode.jpg from the app's
	 * files directory. The database rows themselves are kept.
	 */
	public void deleteOfflineSongs() {
		ArrayList<HashMap<String, String>> offlineData = new ArrayList<HashMap<String,String>>();
		DatabaseHelper database = new DatabaseHelper(this);
		database.openDataBaseForRead();
		offlineData = database.fetchOfflineData("Offline_new","All");
		database.close();

		for (int i = 0; i < offlineData.size(); i++) {
			String path = getFilesDir().getAbsolutePath() + File.separator + offlineData.get(i).get("rcode") + ".mp3";
			File file = new File(path);
			if (file.exists()) {
				file.delete();								
			}
			path = getFilesDir().getAbsolutePath() + File.separator + offlineData.get(i).get("rcode") + ".jpg";
			file = new File(path);
			if (file.exists()) {
				file.delete();								
			}
		}
	}

	/**
	 * Manufacturer "samsung" with model "SM-G900F" gives "Samsung-SM-G900F". A model that already
	 * begins with the manufacturer, such as "LGE-X" from "LGE", is only capitalized. The
	 * startsWith test is case-sensitive.
	 */
	public String getDeviceName() {
	    String manufacturer = Build.MANUFACTURER;
	    String model = Build.MODEL;
	    if (model.startsWith(manufacturer)) {
	        return capitalize(model);
	    } else {
	        return capitalize(manufacturer) + "-" + model;
	    }
	}
	/**
	 * Null or empty input gives an empty string. Otherwise only the first character is
	 * upper-cased, so "htc" becomes "Htc".
	 */
	private static String capitalize(String s) {
	    if (s == null || s.length() == 0) {
	        return "";
	    }
	    char first = s.charAt(0);
	    if (Character.isUpperCase(first)) {
	        return s;
	    } else {
	        return Character.toUpperCase(first) + s.substring(1);
	    }
	}

	/**
	 * A saved user goes to the main screen in offline mode after one second. Without one, the
	 * retry dialog is posted to the UI thread, because this method is also called from the lookup
	 * thread in getcountryCodefromServer.
	 */
	private void CheckOfflineSongs() {
		if (!Config1.userId.equalsIgnoreCase("0")) {
			Config1.scheduleOnce(new MovetoOffline(),  1000);
		} else {
			runOnUiThread(new Runnable() {
				public void run() {
					refreshPopup(Config1.countryCode);
				}
			});
		}
	}
	/**
	 * Run once after the delay. It sets both offline flags before starting the main screen so that
	 * screen opens in offline mode.
	 */
	class MovetoOffline extends TimerTask {
		public void run() {

			Config1.is_nonetwork_offline = true;
			Config1.isOffline = true;
			
			Intent intent;
			intent = new Intent(SplashActivity.this,BaseFragmentActivity.class);
			// The splash's own extras are copied to the main screen, so notification and link data
			// still reach it in offline mode.
			intent.putExtras(getIntent());
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onDestroy() {

		// The top of keyboard_layout is saved as keyboardHeight for other screens. On Lollipop and
		// later, 20 dp is subtracted: at density 3.0 a top of 1200 px is stored as 1140.
		// keyboard_layout is null when onCreate finished early, and then nothing is saved.
		if (keyboard_layout != null) {
			SharedPreferences versionpref = getSharedPreferences("Setting",Context.MODE_PRIVATE);
			int keyboard_height = keyboard_layout.getTop();
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				float density = SplashActivity.this.getResources().getDisplayMetrics().density;
				keyboard_height = keyboard_height - (int) (20 * density);
			}
			versionpref.edit().putInt("keyboardHeight", keyboard_height).commit();
		}
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		// cancel(true) allows a running task's thread to be interrupted as the splash leaves the
		// screen.
		if (mRegisterTask != null) {
			mRegisterTask.cancel(true);
		}
		super.onStop();
	}

	@Override
	protected void onStart() {
		// Marks the launcher activity's onStart time for Firebase Performance's app-start trace.
		// It is recorded before super.onStart.
		AppStartTrace.setLauncherActivityOnStartTime("com.sydetix.vodafone_ghana.SplashActivity");
		super.onStart();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();		
		if(Config1.ispromotionalScreen)
			Config1.ispromotionalScreen = false;
		// After back is pressed, the promotional-screen flag and the flags reset by
		// Config1.clearFlags are cleared, so a later launch does not act on them.
		Config1.clearFlags();
	}

	/**
	 * Created while the activity is constructed on the main thread, so checkRegisterTask and
	 * counterRun run on the main looper.
	 */
	private final Handler handler = new Handler();

	/**
	 * Milliseconds spent waiting for a registration id. checkRegisterId adds 100 on each call and
	 * stops waiting at 5000.
	 */
	int wait = 0;

	private final Runnable checkRegisterTask = new Runnable() {
		@Override
		public void run() {
			checkRegisterId();
		}
	};

	/**
	 * Routes in priority order: notification extras, then a shared listing with no item id, a
	 * shared item, a track code, and finally the plain flow. The plain flow chooses the
	 * promotional or login screen, or logs in with the saved number.
	 */
	public void moveToNextScreen() {
		Intent newIntent;
		Bundle bundle = getIntent().getExtras();
		// A notification launch turns the promotional page off. A "screen" extra is handed to
		// ClickActionHelper. Otherwise the item is fetched by its "id" extra, and a null id
		// becomes the default in GetPushNotificationItem.
		if (bundle != null && bundle.getBoolean("isNotification", false)){
			Config1.promotionalPageEnabled = false;
			if(bundle.containsKey("screen")){
				ClickActionHelper.startActivity(bundle, this);
				finish();
			}else{
				GetPushNotificationItem(bundle.getString("id"));
			}
		} else if (sharedContentType.length() > 0 && sharedContent.length() == 0) {
			// A listing link with no item id opens the listing named by "type" on the main screen,
			// or sends a logged-out user to login with the same extra.
			Config1.promotionalPageEnabled = false;
			Config1.isPushAllPlaylist = true;
			if (Config1.userId.equals("0")) {
				newIntent = new Intent(this, LoginActivity_New.class);
			} else {
				newIntent = new Intent(this, BaseFragmentActivity.class);
			}
			newIntent.putExtra("type", sharedContentType);
			startActivity(newIntent);
			sharedContent = "";
			sharedContentType = "";
			finish();
		} else if (sharedContent.length() > 0) {
			String content_id = sharedContent;
			Config1.promotionalPageEnabled = false;

			// Only codes containing "==" are treated as Base64. If decoding fails, the id is used
			// exactly as it arrived.
			if (content_id.contains("==")) {
				try {
					byte[] data = Base64.decode(content_id.getBytes(), Base64.DEFAULT);
					String str = new String(data, "UTF-8");
					content_id = str;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
			GetContentDetail(content_id, sharedContentType);
			sharedContent = "";
			sharedContentType = "";
		} else if (rcode.length() > 0) {
			Config1.promotionalPageEnabled = false;
			String value1 = rcode;
			if (rcode.contains("==")) {
				try {
					byte[] data = Base64.decode(rcode.getBytes(), Base64.DEFAULT);
					String str = new String(data, "UTF-8");
					value1 = str;

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();

				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
			// rcode is cleared before the request, so a later pass through this method in the same
			// process does not request the song again.
			rcode = "";
			GetSongInfo(value1,false);
		} 
		else {
			// The update banner is hidden only when updateRequired is "1".
			if (Config1.updateRequired.equals("1"))
				Config1.isShowingUpdateBanner = false;
			else
				Config1.isShowingUpdateBanner = true;

			if (Network.HaveNetworkConnection(this)) {
				// The promotional request runs in the background. Navigation below does not wait
				// for it, and the image it fetches is saved for the promotional screen's later
				// use.
				GetPromotionalScreendata();	
				// No saved number means the user has not logged in. The promotional screen opens
				// if enabled, otherwise the login screen, and the splash closes.
				if (Config1.number.equals("")) {
					if(Config1.promotionalPageEnabled)
					{
						newIntent = new Intent(SplashActivity.this, PromotionalPopupFragmantActivity.class);
						startActivity(newIntent);
					}
					else
					{
						newIntent = new Intent(SplashActivity.this, LoginActivity_New.class);
						startActivity(newIntent);
					}
					Config1.pushActivityTrasaction(SplashActivity.this);
					finish();

				} else {
					if(Config1.promotionalPageEnabled)
					{
						// With a saved number, the promotional screen is shown only if it has not
						// been shown yet. Otherwise the saved number is used to log in silently,
						// and a successful login closes the splash.
						if(!Config1.ispromotionalScreen)
						{
							newIntent = new Intent(SplashActivity.this, PromotionalPopupFragmantActivity.class);
							startActivity(newIntent);
							finish();
						}
						else{
							final LoginApi loginapi = new LoginApi(this);
							loginapi.login(this, Config1.number, "", Config1.userGender,"",false,false,new LoginCallback(){
								
								@Override
								public void onLoginRequestSuccess(){
									SplashActivity.this.finish();
								}
								
								@Override
								public void onLoginRequestFailed(String error){
									final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
									alertBoxUtil.confirmationAlert(SplashActivity.this,"",error, new View.OnClickListener(){
										@Override
										public void onClick(View v){
											alertBoxUtil.release();
											SplashActivity.this.finish();
										}
									});
								}
								
								@Override
								public void onLoginFailure(VolleyError error){
									Config1.showJsonError(SplashActivity.this, error, false);
								}
							});
						}
					}
					else
					{
						new LoginApi(this).login(this, Config1.number, "", Config1.userGender,"",false,false,new LoginCallback(){
							
							@Override
							public void onLoginRequestSuccess(){
								SplashActivity.this.finish();
							}
							
							@Override
							public void onLoginRequestFailed(String error){
								final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
								alertBoxUtil.confirmationAlert(SplashActivity.this,"",error, new View.OnClickListener(){
									@Override
									public void onClick(View v){
										alertBoxUtil.release();
										SplashActivity.this.finish();
									}
								});
							}
							
							@Override
							public void onLoginFailure(VolleyError error){
								Config1.showJsonError(SplashActivity.this, error, false);
							}
						});
					}
					// The flag is cleared after the login call is made, so the next launch can
					// show the promotional screen again.
					Config1.ispromotionalScreen = false;
					Config1.pushActivityTrasaction(this);
					// Only on SDK_INT 10 and lower does the splash close here. Elsewhere the login
					// callbacks close it.
					if (android.os.Build.VERSION.SDK_INT <= 10)
					{
						finish();
					}
				}
			} else if (!Config1.number.equals("")) {
				// With no network, a saved number sends the user to the offline path. Without a
				// number, nothing further starts.
				CheckOfflineSongs();
			}
		}
	}

	/**
	 * Each supported type maps to the request's id key, an API type code and the name field in the
	 * reply: "playlist" gives playlistid, "25" and playlistName. Any other type shows the
	 * update-for-feature dialog and returns without a request.
	 */
	private void GetContentDetail(final String Id, final String type) {
		String apiType;
		String id;
		String name;
		if (type.equalsIgnoreCase("album")) {
			id = "albumid";
			apiType = "13";
			name = "albumtitle";
		} else if (type.equalsIgnoreCase("playlist")) {
			id = "playlistid";
			apiType = "25";
			name = "playlistName";
		} else if (type.equalsIgnoreCase("artist")) {
			id = "artistid";
			apiType = "17";
			name = "artist";
		} else if (type.equalsIgnoreCase("genre")) {
			id = "genreid";
			apiType = "21";
			name = "genre";
		} else if (type.equalsIgnoreCase("radio")) {
			id = "radioid";
			apiType = "27";
			name = "radioName";
		} else {
			// A type this build does not handle offers the store page. The second button opens the
			// main screen, or login for a logged-out user, and closes the splash.
			String buttonTypes[] = new String[] { getString(R.string.update_popup_button1_title), getString(R.string.update_popup_button2_title) };
			final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
			alertBoxUtil.decisionAlert(this, getString(R.string.update_version_title_for_feature), getString(R.string.update_version_msg_for_feature),
					new View.OnClickListener(){
						@Override
						public void onClick(View v){
							Uri uri = Uri.parse("market://details?id="+ getApplicationContext().getPackageName());
							Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
							try {
								startActivity(myAppLinkToMarket);
							} catch (ActivityNotFoundException e) {
								// no app can open the store link on this device
							}
							alertBoxUtil.release();
						}
					}, new View.OnClickListener(){
						@Override
						public void onClick(View v){
							alertBoxUtil.release();
							Intent intent;
							if (Config1.userId.equals("0")) {
								intent = new Intent(SplashActivity.this,LoginActivity_New.class);
								startActivity(intent);
							} else {
								intent = new Intent(SplashActivity.this,BaseFragmentActivity.class);
								startActivity(intent);
							}
							SplashActivity.this.finish();
						}
					}, buttonTypes);
			return;
		}

		// The header starts from CreateMapRequest for the API type, and the item id is then added
		// under the type's id key, for example albumid.
		Map<String,String> header = CreateRequestClass.CreateMapRequest(apiType);
		header.put(id,Id);
		final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
		final String selectedTypeName = name;
		VolleyRequest.RequestJsonToServer(this,header,"GetContentDetail",new VolleyCallback(){
			@Override
			public void onSuccess(JSONObject jObj){
				ProgressDialogClass.dismissProgressDialog();
				try {
					int code = jObj.getInt("code");
					if (code == 0) {
						// The item sits under a key equal to the type string, for example "album".
						JSONObject item = jObj.getJSONObject(type);
						// Radio sets isPushRadioPlay and artist sets isPushArtist. Album, playlist
						// and genre all set isPushPlaylist.
						if (type.equalsIgnoreCase("radio"))
							Config1.isPushRadioPlay = true;
						else if (type.equalsIgnoreCase("artist")) {
							Config1.isPushArtist = true;
						} else {
							Config1.isPushPlaylist = true;
						}
						if (Config1.userId.equals("0")) {
							Intent newIntent = new Intent(SplashActivity.this,LoginActivity_New.class);
							try {
								// The image URL comes from images.s when an images object exists,
								// otherwise from image. RID carries the requested id, and ID is
								// always "0".
								if (item.has("images")) {
									JSONObject image = item.getJSONObject("images");
									newIntent.putExtra("ITEM_URL", image.getString("s"));
								} else {
									newIntent.putExtra("ITEM_URL", item.getString("image"));
								}
								newIntent.putExtra("TYPE", type);
								newIntent.putExtra("RID", Id);
								newIntent.putExtra("ID", "0");
								newIntent.putExtra("Name", item.getString(selectedTypeName));
								startActivity(newIntent);
								finish();
							} catch (JSONException e) {
								e.printStackTrace();
								Config1.isPushRadioPlay = false;
								Config1.isPushPlaylist = false;
								Config1.isPushArtist = false;
								if (Config1.userId.equals("0")) {
									newIntent = new Intent(SplashActivity.this,LoginActivity_New.class);
									startActivity(newIntent);
								} else {
									newIntent = new Intent(SplashActivity.this,BaseFragmentActivity.class);
									startActivity(newIntent);
								}
								finish();
							}
						} else {
							Intent newIntent = new Intent(SplashActivity.this,BaseFragmentActivity.class);
							try {
								if (item.has("images")) {
									JSONObject image = item.getJSONObject("images");
									newIntent.putExtra("ITEM_URL", image.getString("s"));
								} else {
									newIntent.putExtra("ITEM_URL", item.getString("image"));
								}

								newIntent.putExtra("TYPE", type);
								newIntent.putExtra("RID", Id);
								newIntent.putExtra("ID", "0");
								newIntent.putExtra("Name", item.getString(selectedTypeName));
								startActivity(newIntent);
								finish();
							} catch (JSONException e) {
								e.printStackTrace();
								if (Config1.userId.equals("0")) {
									Intent intent = new Intent(SplashActivity.this,LoginActivity_New.class);
									startActivity(intent);
								} else {
									Config1.isPushRadioPlay = false;
									Config1.isPushPlaylist = false;
									Config1.isPushArtist = false;
									Intent intent = new Intent(SplashActivity.this,BaseFragmentActivity.class);
									startActivity(intent);
								}
								finish();
							}
						}
					} else {
						// The alert is posted to the UI thread. Its button opens login or the main
						// screen depending on whether a user is saved, then closes the splash.
						runOnUiThread(new Runnable(){
							@Override
							public void run(){
								AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
								try {
									alertBoxUtil.confirmationAlert(SplashActivity.this,"","" + jObj.get("message"), new View.OnClickListener(){
										@Override
										public void onClick(View v){
											alertBoxUtil.release();
											if (Config1.userId.equals("0")) {
												Intent intent = new Intent(SplashActivity.this,LoginActivity_New.class);
												startActivity(intent);
											} else {
												Intent intent = new Intent(SplashActivity.this,BaseFragmentActivity.class);
												startActivity(intent);
											}
											finish();
										}
									});
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					}
				} catch (JSONException e) {
					if(!isFinishing()){
						alertBoxUtil.confirmationAlert(SplashActivity.this,"", SplashActivity.this.getResources().getString(R.string.unknownMsg), new View.OnClickListener(){
							@Override
							public void onClick(View v){
								alertBoxUtil.release();
							}
						});
					}
				}
			}

			@Override
			public void onFailure(VolleyError error){
				// The progress dialog is dismissed before any error handling, on both success and
				// failure.
				ProgressDialogClass.dismissProgressDialog();
				if(!isFinishing()){
					Config1.showJsonError(SplashActivity.this, error, false);
				}
			}
		});
	}

	/**
	 * Fetches the notification record and opens the screen its ntype names. Most branches set a
	 * Config1 push flag and start the main screen for a saved user, or the login screen otherwise.
	 */
	public void GetPushNotificationItem(String id) {
		// A null, empty or "0" id is replaced with "8" before it is sent as xid.
		if(id == null || id.length() <= 0 || id.equals("0"))
			id = "8";
		// API type "57" is used with the notification id as xid. The first entry of the reply's
		// notification array is used.
		Map<String,String> header = CreateRequestClass.CreateMapRequest("57");
		header.put("xid",id);
		VolleyRequest.RequestJsonToServer(this,header,"FeedbackActivity",new VolleyCallback(){
			@Override
			public void onSuccess(JSONObject jObj){
				ProgressDialogClass.dismissProgressDialog();
				try {
					int code = jObj.getInt("code");
					if (code == 0) {
						JSONArray jsonarray = jObj.getJSONArray("notification");
						JSONObject item = jsonarray.getJSONObject(0);
						// The splash is finished at the end only while this stays true. Every
						// branch that starts a screen sets it to false. It stays true after the
						// no-network path and after a NumberFormatException or JSONException
						// during dispatch.
						boolean isOpensplash = true;
						if (Config1.updateRequired.equals("1"))
							Config1.isShowingUpdateBanner = false;
						else
							Config1.isShowingUpdateBanner = true;

						if (Network.HaveNetworkConnection(SplashActivity.this)) {
							try {
								// The event records the notification type under the Notification
								// category before dispatch, so it is sent even if the dispatch
								// then fails.
								Config1.sendGoogleAnalyticEvent(SplashActivity.this,"Notification","Open",item.getString("ntype"),-1);
								// A system notification carries its text to the next screen in
								// NOTIFICATION, together with IS_SYS_NOTIFICATION set to true and
								// the splash's own extras.
								if (item.getString("ntype").equalsIgnoreCase("system")) {
									Intent intent;
									if (!Config1.userId.equals("0")) {
										intent = new Intent(SplashActivity.this,BaseFragmentActivity.class);
									} else {
										intent = new Intent(SplashActivity.this,LoginActivity_New.class);
									}
									intent.putExtras(getIntent());
									intent.putExtra("IS_SYS_NOTIFICATION", true);
									intent.putExtra("NOTIFICATION", item.getString("notification"));
									startActivity(intent);
									isOpensplash = false;
									
								} else if (item.getString("ntype").equalsIgnoreCase("download")) {
									Intent intent;
									if (!Config1.userId.equals("0")) {
										intent = new Intent(SplashActivity.this,BaseFragmentActivity.class);
									} else {
										intent = new Intent(SplashActivity.this,LoginActivity_New.class);
									}
									intent.putExtras(getIntent());
									startActivity(intent);
									isOpensplash = false;
									
								} else if (item.getString("ntype").equalsIgnoreCase("album") || item.getString("ntype").equalsIgnoreCase("artist") || item.getString("ntype").equalsIgnoreCase("playlist") || item.getString("ntype").equalsIgnoreCase("GENRE")) {
									// Album, artist, playlist and genre items open the player
									// view: artist sets isPushArtist and the other three set
									// isPushPlaylist. The item's image, value and title become
									// ITEM_URL, RID and Name.
									Config1.isPushPlayer = true;
									if (item.getString("ntype").equalsIgnoreCase("artist")) {
										Config1.isPushArtist = true;
										} else {
										Config1.isPushPlaylist = true;
									}
											
									Intent intent;
									if (!Config1.userId.equals("0")) {
										intent = new Intent(SplashActivity.this,BaseFragmentActivity.class);
									} else {
										intent = new Intent(SplashActivity.this,LoginActivity_New.class);
									}
									intent.putExtras(getIntent());
									intent.putExtra("ITEM_URL", item.getString("image"));
									intent.putExtra("TYPE", item.getString("ntype"));
									intent.putExtra("RID", item.getString("value"));
									intent.putExtra("ID", "0");
									intent.putExtra("Name", item.getString("title"));
									startActivity(intent);
									isOpensplash = false;
								} else if (item.getString("ntype").equalsIgnoreCase("HOME_TAB") || item.getString("ntype").equalsIgnoreCase("HOME_DEFAULT") || item.getString("ntype").equalsIgnoreCase("DISCOVER_DEFAULT")) {
									// The home and discover default types only set
									// isPushHomeTabIndex and pass the splash's extras on.
									Config1.isPushHomeTabIndex = true;
									Intent intent;
									if (!Config1.userId.equals("0")) {
										intent = new Intent(SplashActivity.this,BaseFragmentActivity.class);
									} else {
										intent = new Intent(SplashActivity.this,LoginActivity_New.class);
									}
									intent.putExtras(getIntent());
									startActivity(intent);
									isOpensplash = false;
								} else if (item.getString("ntype").equalsIgnoreCase("DISCOVER_ALBUM")) {
									// The discover-listing types send only a "type" extra, and the
									// splash's own extras are not copied.
									Config1.isPushAllPlaylist = true;
									Intent intent;
									if (!Config1.userId.equals("0")) {
										intent = new Intent(SplashActivity.this,BaseFragmentActivity.class);
									} else {
										intent = new Intent(SplashActivity.this,LoginActivity_New.class);
									}
									intent.putExtra("type", "album");
									startActivity(intent);
											
									isOpensplash = false;
								} else if (item.getString("ntype").equalsIgnoreCase("DISCOVER_ARTIST")) {
									Config1.isPushAllPlaylist = true;
									Intent intent;
									if (!Config1.userId.equalsIgnoreCase("0")) {
										intent = new Intent(SplashActivity.this,BaseFragmentActivity.class);
									} else {
										intent = new Intent(SplashActivity.this,LoginActivity_New.class);
									}
									intent.putExtra("type", "artist");
									startActivity(intent);
									
									isOpensplash = false;
								} else if (item.getString("ntype").equalsIgnoreCase("DISCOVER_PLAYLIST")) {
									Config1.isPushAllPlaylist = true;
									Intent intent;
									if (!Config1.userId.equalsIgnoreCase("0")) {
										intent = new Intent(SplashActivity.this,BaseFragmentActivity.class);
									} else {
										intent = new Intent(SplashActivity.this,LoginActivity_New.class);
									}
									intent.putExtra("type", "playlist");
									startActivity(intent);

									isOpensplash = false;
								} else if (item.getString("ntype").equalsIgnoreCase("DISCOVER_GENRE")) {
									Config1.isPushAllPlaylist = true;
									Intent intent;
									if (!Config1.userId.equalsIgnoreCase("0")) {
										intent = new Intent(SplashActivity.this,BaseFragmentActivity.class);
									} else {
										intent = new Intent(SplashActivity.this,LoginActivity_New.class);
									}
									intent.putExtra("type", "genre");
									startActivity(intent);

									isOpensplash = false;
								} else if (item.getString("ntype").equalsIgnoreCase("FAVORITES")) {
									Config1.isPushPlayer = true;
									Config1.isPushFav = true;
									Intent intent;
									if (!Config1.userId.equalsIgnoreCase("0")) {
										intent = new Intent(SplashActivity.this,BaseFragmentActivity.class);
									} else {
										intent = new Intent(SplashActivity.this,LoginActivity_New.class);
									}
									intent.putExtras(getIntent());
									startActivity(intent);
									isOpensplash = false;
								} else if (item.getString("ntype").equalsIgnoreCase("OFFLINE")) {
									Config1.isPushPlayer = true;
									Config1.isPushOffline = true;
									Intent intent;
									if (!Config1.userId.equalsIgnoreCase("0")) {
										intent = new Intent(SplashActivity.this,BaseFragmentActivity.class);
									} else {
										intent = new Intent(SplashActivity.this,LoginActivity_New.class);
									}
									intent.putExtras(getIntent());
									startActivity(intent);
									isOpensplash = false;
								} else if (item.getString("ntype").equalsIgnoreCase("SIGN_UP")) {
											Intent intent;
									if (!Config1.userId.equals("0")) {
										intent = new Intent(SplashActivity.this,BaseFragmentActivity.class);
										intent.putExtras(getIntent());
									} else {
										// A logged-out user is sent to login with isPush set. A
										// logged-in user goes to the main screen with the splash's
										// extras.
										Config1.isPush = true;
										intent = new Intent(SplashActivity.this,LoginActivity_New.class);
									}
									startActivity(intent);
									Config1.pushActivityTrasaction(SplashActivity.this);
									isOpensplash = false;
								} else if (item.getString("ntype").equalsIgnoreCase("SIGN_IN")) {
									Intent intent;
									if (!Config1.userId.equalsIgnoreCase("0")) {
										intent = new Intent(SplashActivity.this,BaseFragmentActivity.class);
										intent.putExtras(getIntent());
									} else {
										Config1.isPush = true;
										intent = new Intent(SplashActivity.this,LoginActivity_New.class);
									}
									startActivity(intent);
									Config1.pushActivityTrasaction(SplashActivity.this);
									isOpensplash = false;
								} else if (item.getString("ntype").equalsIgnoreCase("TOUR")) {
									// For a saved user the tour preferences are cleared and the
									// main screen opens with isPush. Without one, istour is set
									// before login opens.
									if (!Config1.userId.equalsIgnoreCase("0")) {
										Config1.isPush = true;
										Intent intent = new Intent(SplashActivity.this,BaseFragmentActivity.class);
										intent.putExtras(getIntent());
										startActivity(intent);
										Config1.prefsTourClear(SplashActivity.this);
										isOpensplash = false;
									} else {
										Config1.istour = true;
										Intent intent = new Intent(SplashActivity.this,LoginActivity_New.class);
										startActivity(intent);
										isOpensplash = false;
									}
								} else if (item.getString("ntype").equalsIgnoreCase("FEEDBACK")) {
									if (!Config1.userId.equalsIgnoreCase("0")) {
										Config1.isPush = true;
										Intent intent = new Intent(SplashActivity.this,FeedbackActivity.class);
										startActivity(intent);
										isOpensplash = false;
									} else {
										Intent intent = new Intent(SplashActivity.this,LoginActivity_New.class);
										startActivity(intent);
										isOpensplash = false;
									}
								} else if (item.getString("ntype").equalsIgnoreCase("ALBUM_PLAY") || item.getString("ntype").equalsIgnoreCase("PLAYLIST_PLAY") || item.getString("ntype").equalsIgnoreCase("ARTIST_PLAY") || item.getString("ntype").equalsIgnoreCase("GENRE_PLAY")) {
									// The _PLAY types open the list and play it all. TYPE is ntype
									// up to its first underscore, so "ALBUM_PLAY" gives "ALBUM".
									Config1.isPushPlayer = true;
									Config1.isPushPlaylistPlayAll = true;
										
									if (item.getString("ntype").equalsIgnoreCase("ARTIST_PLAY")) {
										Config1.isPushArtist = true;
										} else {
										Config1.isPushPlaylist = true;
									}
											
									Intent intent;
									if (!Config1.userId.equalsIgnoreCase("0")) {
										intent = new Intent(SplashActivity.this,BaseFragmentActivity.class);
									} else {
										intent = new Intent(SplashActivity.this,LoginActivity_New.class);
									}
									intent.putExtras(getIntent());
									intent.putExtra("ITEM_URL", item.getString("image"));
									String values = item.getString("ntype");
									int endindex = values.indexOf("_");
									values = values.substring(0, endindex);
									intent.putExtra("TYPE", values);
									intent.putExtra("RID", item.getString("value"));
									intent.putExtra("ID", "0");
									intent.putExtra("Name", item.getString("title"));
									startActivity(intent);
									isOpensplash = false;
								} else if (!item.getString("ntype").equalsIgnoreCase("TRACK_PLAY")) {
									// A premium user type ("3" or "4") goes to the account screen,
									// and other users go to the subscription screen. A logged-out
									// user is sent to login with request code 3, which
									// onActivityResult handles.
									if (item.getString("ntype").equalsIgnoreCase("SUBSCRIPTION")) {
										Config1.isPush = true;
										Config1.isPushSubscription = true;

										if (!Config1.userId.equals("0")) {
											if (Config1.subscriptionUserType.equals("3") || Config1.subscriptionUserType.equals("4")) {
												startActivity(new Intent(SplashActivity.this,MyAccountActivity.class));
											} else {
												Intent intent = new Intent(SplashActivity.this,SubscriptionActivity.class);
												intent.putExtra("download_option", "premium");
												intent.putExtra("UserId",Config1.userId);
												startActivity(intent);
											}
										} else {
											Intent intent = new Intent(SplashActivity.this,LoginActivity_New.class);
											startActivityForResult(intent, 3);
										}
										Config1.pushActivityTrasaction(SplashActivity.this);
										isOpensplash = false;
									} else if (item.getString("ntype").equalsIgnoreCase("LANGUAGE")) {
										if (!Config1.userId.equals("0")) {
											Config1.isPush = true;
											Intent intent = new Intent(SplashActivity.this,SettingsActivity.class);
											startActivity(intent);
										} else {
											Intent intent = new Intent(SplashActivity.this,LoginActivity_New.class);
											startActivity(intent);
										}
										Config1.pushActivityTrasaction(SplashActivity.this);
										isOpensplash = false;
									} else if (item.getString("ntype").equalsIgnoreCase("REFERRAL")) {
										Config1.isPushReferral = true;
										Intent intent;
										if (!Config1.userId.equals("0")) {
											intent = new Intent(SplashActivity.this,BaseFragmentActivity.class);
										} else {
											intent = new Intent(SplashActivity.this,LoginActivity_New.class);
										}
										startActivity(intent);
										isOpensplash = false;
									} else if (item.getString("ntype").equalsIgnoreCase("APP_UPDATE")) {
										// The store link is opened without closing the splash, and
										// ActivityNotFoundException is ignored when no app handles
										// it.
										isOpensplash = false;
										Uri uri = Uri.parse("market://details?id="
												+ getApplicationContext().getPackageName());
										Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
										try {
											startActivity(myAppLinkToMarket);
										} catch (ActivityNotFoundException e) {
											// no app can open the store link on this device
										}
									} else if (item.getString("ntype").equalsIgnoreCase("SETTING")) {
										Intent newIntent;
										if (!Config1.userId.equals("0")) {
											Config1.isPush = true;
											newIntent = new Intent(SplashActivity.this,SettingsActivity.class);
										} else {
											newIntent = new Intent(SplashActivity.this,LoginActivity_New.class);
										}
										startActivity(newIntent);
										Config1.pushActivityTrasaction(SplashActivity.this);
										isOpensplash = false;
									} else if (item.getString("ntype").equalsIgnoreCase("PROMO_CODE")) {
										Intent newIntent;
										if (!Config1.userId.equals("0")) {
											Config1.isPush = true;
											newIntent = new Intent(SplashActivity.this,SettingsActivity.class);
											newIntent.putExtra("PROMO_CODE", true);
										} else {
											newIntent = new Intent(SplashActivity.this,LoginActivity_New.class);
										}
										startActivity(newIntent);
										isOpensplash = false;
									} else if (item.getString("ntype").equalsIgnoreCase("ABOUT_APP")) {
										Config1.isPushAboutApp = true;
										Intent newIntent;
										if (!Config1.userId.equals("0")) {
											newIntent = new Intent(SplashActivity.this,BaseFragmentActivity.class);
										} else {
											newIntent = new Intent(SplashActivity.this,LoginActivity_New.class);
										}
										newIntent.putExtras(getIntent());
										startActivity(newIntent);
										isOpensplash = false;
									} else if (item.getString("ntype").equalsIgnoreCase("ARTIST_SINGLE")) {
										Config1.isPushArtistSingle = true;
										Intent newIntent;
										if (!Config1.userId.equalsIgnoreCase("0")) {
											newIntent = new Intent(SplashActivity.this,BaseFragmentActivity.class);
										} else {
											newIntent = new Intent(SplashActivity.this,LoginActivity_New.class);
										}
										newIntent.putExtra("ITEM_URL", item.getString("image"));
										newIntent.putExtra("TYPE", "single");
										newIntent.putExtra("RID", item.getString("value"));
										newIntent.putExtra("ID", "0");
										newIntent.putExtra("Name", item.getString("title"));
										startActivity(newIntent);
										isOpensplash = false;
									} else if (item.getString("ntype").equalsIgnoreCase("ARTIST_FEATURED")) {
										Config1.isPushArtistSingle = true;
										Intent newIntent;
										if (!Config1.userId.equalsIgnoreCase("0")) {
											newIntent = new Intent(SplashActivity.this,BaseFragmentActivity.class);
										} else {
											newIntent = new Intent(SplashActivity.this,LoginActivity_New.class);
										}
										newIntent.putExtra("ITEM_URL", item.getString("image"));
										newIntent.putExtra("TYPE", "featured");
										newIntent.putExtra("RID", item.getString("value"));
										newIntent.putExtra("ID", "0");
										newIntent.putExtra("Name", item.getString("title"));
										startActivity(newIntent);
										isOpensplash = false;
									} else if (item.getString("ntype").equalsIgnoreCase("ARTIST_VIDEO")) {
										Config1.isPushArtisVideo = true;
										Intent newIntent;
										if (!Config1.userId.equalsIgnoreCase("0")) {
											newIntent = new Intent(SplashActivity.this,BaseFragmentActivity.class);
										} else {
											newIntent = new Intent(SplashActivity.this,LoginActivity_New.class);
										}
										newIntent.putExtra("type", "video");
										newIntent.putExtra("artistid", item.getString("value"));
										newIntent.putExtra("artistName", item.getString("title"));
										startActivity(newIntent);
										isOpensplash = false;
									} else if (item.getString("ntype").equalsIgnoreCase("ALL_ALBUM")) {
										Config1.isPushAllPlaylist = true;
										Intent newIntent;
										if (!Config1.userId.equalsIgnoreCase("0")) {
											newIntent = new Intent(SplashActivity.this,BaseFragmentActivity.class);
										} else {
											newIntent = new Intent(SplashActivity.this,LoginActivity_New.class);
										}
										newIntent.putExtra("type", "album");
										startActivity(newIntent);
										isOpensplash = false;
									} else if (item.getString("ntype").equalsIgnoreCase("ALL_ARTIST")) {
										Config1.isPushAllPlaylist = true;
										Intent newIntent;
										if (!Config1.userId.equalsIgnoreCase("0")) {
											newIntent = new Intent(SplashActivity.this,BaseFragmentActivity.class);
										} else {
											newIntent = new Intent(SplashActivity.this,LoginActivity_New.class);
										}
										newIntent.putExtra("type", "artist");
										startActivity(newIntent);
										isOpensplash = false;
									} else if (item.getString("ntype").equalsIgnoreCase("ALL_PLAYLIST")) {
										Config1.isPushAllPlaylist = true;
										Intent newIntent;
										if (!Config1.userId.equalsIgnoreCase("0")) {
											newIntent = new Intent(SplashActivity.this,BaseFragmentActivity.class);
										} else {
											newIntent = new Intent(SplashActivity.this,LoginActivity_New.class);
										}
										newIntent.putExtra("type", "playlist");
										startActivity(newIntent);
										isOpensplash = false;
									} else if (item.getString("ntype").equalsIgnoreCase("ALL_GENRE")) {
										Config1.isPushAllPlaylist = true;
										Intent newIntent;
										if (!Config1.userId.equalsIgnoreCase("0")) {
											newIntent = new Intent(SplashActivity.this,BaseFragmentActivity.class);
										} else {
											newIntent = new Intent(SplashActivity.this,LoginActivity_New.class);
										}
										newIntent.putExtra("type", "genre");
										startActivity(newIntent);
										isOpensplash = false;
									} else if (item.getString("ntype").equalsIgnoreCase("ALL_RADIO")) {
										Config1.isPushAllPlaylist = true;
										Intent newIntent;
										if (!Config1.userId.equalsIgnoreCase("0")) {
											newIntent = new Intent(SplashActivity.this,BaseFragmentActivity.class);
										} else {
											newIntent = new Intent(SplashActivity.this,LoginActivity_New.class);
										}
										newIntent.putExtra("type", "radio");
										startActivity(newIntent);
										isOpensplash = false;
									} else if (item.getString("ntype").equalsIgnoreCase("ALL_TRACKS")) {
										Config1.isPushAllTrackList = true;
										Intent newIntent;
										if (!Config1.userId.equalsIgnoreCase("0")) {
											newIntent = new Intent(SplashActivity.this,BaseFragmentActivity.class);
										} else {
											newIntent = new Intent(SplashActivity.this,LoginActivity_New.class);
										}
										newIntent.putExtra("type", "track");
										newIntent.putExtra("name", "Tracks");
										startActivity(newIntent);
										isOpensplash = false;
									} else if (item.getString("ntype").equalsIgnoreCase("ALL_CRBT")) {
										Config1.isPushAllTrackList = true;
										Intent newIntent;
										if (!Config1.userId.equalsIgnoreCase("0")) {
											newIntent = new Intent(SplashActivity.this,BaseFragmentActivity.class);
										} else {
											newIntent = new Intent(SplashActivity.this,LoginActivity_New.class);
										}
										newIntent.putExtra("type", "crbt");
										newIntent.putExtra("name", "Caller Tunes");
										startActivity(newIntent);
										isOpensplash = false;
									} else if (item.getString("ntype").equalsIgnoreCase("PLAY_RADIO")) {
										Config1.isPushRadioPlay = true;
												Intent newIntent;
										if (!Config1.userId.equalsIgnoreCase("0")) {
											newIntent = new Intent(SplashActivity.this,BaseFragmentActivity.class);
										} else {
											newIntent = new Intent(SplashActivity.this,LoginActivity_New.class);
										}
										newIntent.putExtra("rid", item.getString("value"));
										startActivity(newIntent);
										isOpensplash = false;
									} else if (item.getString("ntype").equalsIgnoreCase("SEARCH")) {
										Config1.isPushSearch = true;
										Intent intent;
										if (!Config1.userId.equals("0")) {
											intent = new Intent(SplashActivity.this,BaseFragmentActivity.class);
										} else {
											intent = new Intent(SplashActivity.this,LoginActivity_New.class);
										}
										intent.putExtras(getIntent());
										intent.putExtra("Search_text", item.getString("value"));
										startActivity(intent);
										isOpensplash = false;
									} else {
										// Any ntype not matched above opens the main screen with
										// the splash's extras for a saved user, or the plain login
										// screen otherwise.
										if (!Config1.userId.equalsIgnoreCase("0")) {
											Intent intent = new Intent(SplashActivity.this,BaseFragmentActivity.class);
											intent.putExtras(getIntent());
											startActivity(intent);
											isOpensplash = false;
										} else {
											Intent intent = new Intent(SplashActivity.this,LoginActivity_New.class);
											startActivity(intent);
											isOpensplash = false;
										}
									}
								} else {
									try {
										// TRACK_PLAY fetches the song by the item's value with
										// isPush true. Any exception only clears isOpensplash.
										GetSongInfo(item.getString("value"), true);
										isOpensplash = false;
									} catch (Exception e) {
										isOpensplash = false;
										e.printStackTrace();
									}
								}
							} catch (NumberFormatException e) {
								isOpensplash = true;
								e.printStackTrace();
							} catch (JSONException e) {
								isOpensplash = true;
								e.printStackTrace();
							}
						} else {
							CheckOfflineSongs();
						}
						if (isOpensplash)
							finish();
					} else {
						// A non-zero reply code skips dispatch: the main screen opens with the
						// splash's extras for a saved user, or login otherwise, and the splash
						// closes.
						if (!Config1.userId.equalsIgnoreCase("0")) {
							Intent intent = new Intent(SplashActivity.this,BaseFragmentActivity.class);
							intent.putExtras(getIntent());
							startActivity(intent);
							finish();
						} else {
							Intent intent = new Intent(SplashActivity.this,LoginActivity_New.class);
							startActivity(intent);
							finish();
						}
					}
				} catch (JSONException e) {
					// A reply that cannot be read opens the main screen when there is a network,
					// or takes the offline path when there is none. The same happens on a failed
					// request below.
					if(!isFinishing()){
						if (Network.HaveNetworkConnection(SplashActivity.this)) {
							Intent intent = new Intent(SplashActivity.this,BaseFragmentActivity.class);
							startActivity(intent);
							finish();
						} else {
							CheckOfflineSongs();
						}
					}
				}
			}

			@Override
			public void onFailure(VolleyError error){
				if(!isFinishing()){
					if (Network.HaveNetworkConnection(SplashActivity.this)) {
						Intent intent = new Intent(SplashActivity.this,BaseFragmentActivity.class);
						startActivity(intent);
						finish();
					} else {
						CheckOfflineSongs();
					}
				}
			}
		});
	}

	/**
	 * Requests track details with API type "11" and fixed format fields (jpg image, rtsp link, m4a
	 * audio) plus the current size, network type and quality.
	 */
	private void GetSongInfo(final String Id, final boolean isPush) {
		Map<String,String> header = CreateRequestClass.CreateMapRequest("11");
		header.put("trackid",Id);
		header.put("size", Config1.size);
		header.put("network", Config1.NetworkType);
		header.put("iformat", "jpg");
		header.put("utype", "rtsp");
		header.put("aformat", "m4a");
		header.put("quality", Config1.quality);
		final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
		VolleyRequest.RequestJsonToServer(SplashActivity.this, header,"GetSongInfo", new VolleyCallback(){
			@Override
			public void onSuccess(JSONObject jObj){
				ProgressDialogClass.dismissProgressDialog();
				try{
					int code = jObj.getInt("code");

					if(!isFinishing()){
						if(code == 0){
							JSONArray Tracksarray = jObj.getJSONArray("tracks");
							// Only the first track of the reply is inserted, into the Player table
							// with "0". The next screen reads it from there.
							Config1.insertData(SplashActivity.this,Tracksarray.getJSONObject(0), "Player", "0");
							// A notification launch sets isPushTrackPlay and a shared link sets
							// isSongShare. In both cases the splash's extras go to the next screen
							// and the splash closes.
							if(isPush){
								Config1.isPushTrackPlay = true;
								Intent intent;
								if (Config1.userId.equals("0"))
									intent = new Intent(SplashActivity.this, LoginActivity_New.class);
								else
									intent = new Intent(SplashActivity.this, BaseFragmentActivity.class);				
								intent.putExtras(getIntent());
								startActivity(intent);
								finish();
							}else{
								Config1.isSongShare = true;
								Intent intent;
								if (Config1.userId.equals("0"))
									intent = new Intent(SplashActivity.this, LoginActivity_New.class);
								else
									intent = new Intent(SplashActivity.this, BaseFragmentActivity.class);				
								intent.putExtras(getIntent());
								startActivity(intent);
								finish();
							}
						}else{
							// A non-zero code shows the server message. Its button opens login or
							// the main screen and closes the splash.
							alertBoxUtil.confirmationAlert(SplashActivity.this, "", "" + jObj.get("message"), new View.OnClickListener(){
								@Override
								public void onClick(View v){
									alertBoxUtil.release();
									if (Config1.userId.equals("0"))
										{
										Intent intent = new Intent(SplashActivity.this,LoginActivity_New.class);
											startActivity(intent);
										} 
										else
										{
										Intent intent = new Intent(SplashActivity.this,BaseFragmentActivity.class);
											startActivity(intent);
										}
									finish();
								}
							});
						}
					}
				}catch(JSONException e){
					if(!isFinishing()){
						alertBoxUtil.confirmationAlert(SplashActivity.this, "", SplashActivity.this.getResources().getString(R.string.unknownMsg), new View.OnClickListener(){
							@Override
							public void onClick(View v){
								alertBoxUtil.release();
								if (Config1.userId.equals("0"))
								{
									Intent intent = new Intent(SplashActivity.this,LoginActivity_New.class);
									startActivity(intent);
								}
								else
								{
									Intent intent = new Intent(SplashActivity.this,BaseFragmentActivity.class);
									startActivity(intent);
								}
								finish();
							}
						});
					}

				}
			}

			@Override
			public void onFailure(VolleyError error){
				ProgressDialogClass.dismissProgressDialog();
				if(!isFinishing()){
					Config1.showJsonError(SplashActivity.this,error,false);
				}
			}
		});
	}

	private void counterProcess() {
		handler.postDelayed(counterRun, 100);
	}

	int counter = 0;
	/**
	 * Each run adds 100 to counter and posts itself again while counter is below 5000. Once
	 * started, it ticks at most 50 times over about five seconds and then stops.
	 */
	private final Runnable counterRun = new Runnable() {
		@Override
		public void run() {
			counter += 100;
			if (counter < 5000) {
				counterProcess();
			}
		}
	};

	/**
	 * Adds four columns to Offline_new once per installed version. databaseAppVersion records the
	 * version that already ran them, and it is written before the queries run.
	 */
	private void modifyTable(DatabaseHelper db){

		SharedPreferences prefs = getSharedPreferences("Setting",
				Context.MODE_PRIVATE);
		PackageInfo pInfo = null;

		try{
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		}catch(PackageManager.NameNotFoundException pe){
			pe.printStackTrace();
		}

		// If the package info cannot be read, no version is stored and the four ALTER statements
		// run on every launch.
		if(pInfo != null){
			if(prefs.getString("databaseAppVersion", "").equals(pInfo.versionName)){
				return;
			}
			prefs.edit().putString("databaseAppVersion", pInfo.versionName).commit();
		}

		db.exucuteQuery("ALTER TABLE Offline_new ADD downloadStatus varchar(20) DEFAULT ''");
		db.exucuteQuery("ALTER TABLE Offline_new ADD downloadUrl varchar DEFAULT '-'");
		db.exucuteQuery("ALTER TABLE Offline_new ADD secretKey varchar DEFAULT '-'");
		db.exucuteQuery("ALTER TABLE Offline_new ADD secretKeyIV varchar DEFAULT '-'");
	}

	/**
	 * The name is resolved inside the app's files directory, the same place openFileOutput writes.
	 * A missing file is skipped. deleteSplashScreen is also used here for logos and downloaded
	 * promotional images.
	 */
	public void deleteSplashScreen(String logo) {
		String path = getFilesDir().getAbsolutePath() + File.separator + logo;
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * Keeps at most the current splash and logo files. When the OCID or the splash version
	 * changed, the files named with the old version and old OCID are removed and the new version
	 * is stored, and then the current files are downloaded if they are not present.
	 */
	private void downloadSplashScreen(String OldOcid,SharedPreferences versionpref,CountryInfo countryApiInfo) {
		String splashScreen = "";
		String logo = "";
		// With a stored Splash_version "3", OldOcid "12" and a new version "4", splash_3_12.jpg
		// and logo_3_12.png are deleted, and the new names become splash_4_12.jpg and
		// logo_4_12.png.
		if (!Config1.OCID.equals(OldOcid)
				|| !versionpref.getString("Splash_version", "0").equals(countryApiInfo.getSplashVersion())) {
			splashScreen = "splash_" + versionpref.getString("Splash_version", "0") + "_" + OldOcid + ".jpg";
			logo = "logo_" + versionpref.getString("Splash_version", "0") + "_" + OldOcid + ".png";
			deleteSplashScreen(splashScreen);
			deleteSplashScreen(logo);
			versionpref.edit().putString("Splash_version", countryApiInfo.getSplashVersion()).commit();
		}
		splashScreen = "splash_" + countryApiInfo.getSplashVersion() + "_"+ Config1.OCID + ".jpg";
		logo = "logo_" + countryApiInfo.getSplashVersion() + "_"+ Config1.OCID + ".png";

		String path = getFilesDir().getAbsolutePath() + File.separator + splashScreen;
		// The path is saved before any download finishes. onCreate checks that the file exists
		// before decoding it, so a path to a file not yet written is harmless.
		versionpref.edit().putString("splash_path", path).commit();
		File file = new File(path);
		if (file.exists()) {
			Bitmap myBitmap = BitmapFactory.decodeFile(path);
			if (myBitmap != null) {
			}
		} else {
			// The logo and the splash each start their own task, and an empty URL skips that file.
			if (countryApiInfo.getMlogourl().length() > 0){
				new DownloadFileAsync().execute(countryApiInfo.getMlogourl(),logo);
			}
			if (countryApiInfo.getSplashurl().length() > 0){
				new DownloadFileAsync().execute(countryApiInfo.getSplashurl(),splashScreen);
			}
		}
	}

	/**
	 * Downloads one URL into a private file in the app's files directory. Its arguments are the
	 * URL and then the file name.
	 */
	class DownloadFileAsync extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute(){
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... aurl){
			String outputFile = "";
			InputStream input = null;
			FileOutputStream output = null;
			try{

				URL url = new URL(aurl[0]);
				outputFile = aurl[1];
				// The connection is wrapped by FirebasePerfUrlConnection.instrument, so the
				// download is recorded for Firebase Performance monitoring.
				URLConnection conexion = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
				conexion.connect();

				int lenghtOfFile = conexion.getContentLength();

				input = new BufferedInputStream(conexion.getInputStream());
				
				// openFileOutput in MODE_PRIVATE replaces any existing file with that name.
				output = openFileOutput(outputFile, Context.MODE_PRIVATE);

				byte data[] = new byte[1024];
				long total = 0;
				int count;

				while ((count = input.read(data)) != -1){
					total += count;
					// With a reported length of 4096, the first 1024-byte read gives 25 and the
					// fourth gives 100.
					int percentage = (int)((total * 100) / lenghtOfFile);
					publishProgress("" + percentage);
					output.write(data, 0, count);
				}

				output.flush();
				output.close();
				input.close();

			}catch(Exception e){
				// Any failure deletes the partly written file by name, so a broken image is not
				// left in place for later checks of the file's existence.
				e.printStackTrace();
				deleteSplashScreen(outputFile);
			}finally{
				// Both streams are closed again here, which also covers the paths that threw
				// before the explicit close above.
				Config1.closeQuietly(output);
				Config1.closeQuietly(input);
			}
			
			return null;
		}

		/**
		 * The path checked is built from Config1.splashVersion and OCID rather than from the file
		 * this task wrote. A finished logo download therefore also stores splash_path if the
		 * splash file is already present.
		 */
		protected void onPostExecute(String unused){

			String path = "";
			path = getFilesDir().getAbsolutePath() + File.separator+ "splash_" + Config1.splashVersion + "_"+ Config1.OCID + ".jpg";

			File file = new File(path);
			if (file.exists()) {
				SharedPreferences versionpref = getSharedPreferences("Setting",Context.MODE_PRIVATE);
				versionpref.edit().putString("splash_path", path).commit();
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Marks the launcher activity's onResume time for Firebase Performance's app-start trace,
		// just before super.onResume.
		AppStartTrace.setLauncherActivityOnResumeTime("com.sydetix.vodafone_ghana.SplashActivity");
		super.onResume();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		try {
			super.onActivityResult(requestCode, resultCode, data);
			// Request code 3 comes from the SUBSCRIPTION notification's login. After login, a
			// premium user type ("3" or "4") gets a toast, and other users open the subscription
			// screen. Nothing happens without a network or a logged-in user.
			if (requestCode == 3) {
				if (Network.HaveNetworkConnection(SplashActivity.this)) {
					if (!Config1.userId.equals("0")) {
						if (Config1.subscriptionUserType.equals("3") || Config1.subscriptionUserType.equals("4")) {
							Toast.makeText(this, getString(R.string.already_premium_user_msg), Toast.LENGTH_LONG).show();
						} else {
							final Intent intent = new Intent(SplashActivity.this,SubscriptionActivity.class);
							intent.putExtra("download_option", "premium");
							intent.putExtra("UserId",Config1.userId);
							startActivity(intent);
							Config1.pushActivityTrasaction(SplashActivity.this);
						}
					}
				}
			}
		} catch (Exception e) {
			e.getMessage();
		}
	}
	
	/**
	 * Asks the msisdnHeaderUrl endpoint for the device's mobile number with an empty header map.
	 * Any failure or non-zero code falls back to moveToNextScreen.
	 */
	public void getMsdnNumber(){
		HashMap<String, String> header = new HashMap<String, String>();
		VolleyRequest.RequestJsonToServerWithUrl(SplashActivity.this, Config1.msisdnHeaderUrl, header, "MSISDN", new VolleyCallback() {
			
			@Override
			public void onSuccess(JSONObject jObj) {
				try {
					final int code = jObj.getInt("code");
					if(code == 0){
						String mobileNumber = jObj.getString("mobileNumber");
						if(mobileNumber.length() > 0){
							GetPromotionalScreendata();
							// A number longer than MobileLength keeps only its last MobileLength
							// digits: with MobileLength "9", "1234567890123" becomes "567890123".
							// The shortened number is used for a silent login.
							if(mobileNumber.length() > Integer.parseInt(Config1.MobileLength)){
								mobileNumber = mobileNumber.substring(mobileNumber.length() - Integer.parseInt(Config1.MobileLength), mobileNumber.length());
							}
							final LoginApi loginapi = new LoginApi(SplashActivity.this);
							loginapi.login(SplashActivity.this, mobileNumber, "", Config1.userGender,"",false ,false , new LoginCallback(){
								
								@Override
								public void onLoginRequestSuccess(){
									SplashActivity.this.finish();
								}
								
								@Override
								public void onLoginRequestFailed(String error){
									final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
									alertBoxUtil.confirmationAlert(SplashActivity.this,"",error, new View.OnClickListener(){
										@Override
										public void onClick(View v){
											alertBoxUtil.release();
											SplashActivity.this.finish();
										}
									});
								}
								
								@Override
								public void onLoginFailure(VolleyError error){
									Config1.showJsonError(SplashActivity.this, error, false);
								}
							});
						}
						else{
							// An empty number opens the login screen without closing the splash.
							Intent intent = new Intent(SplashActivity.this, LoginActivity_New.class);
							startActivity(intent);
						}
					}
					else{
						moveToNextScreen();
					}
				} catch (JSONException e) {
					moveToNextScreen();
				} catch (Exception e) {
					moveToNextScreen();
				}
			}
			
			@Override
			public void onFailure(VolleyError error) {
				moveToNextScreen();
			}
		});
	}

	/**
	 * Sent as the promotional request's start offset, alongside a limit of 1.
	 */
	int start = 0;

	/**
	 * Does nothing unless the promotional page is enabled. Otherwise it asks for one item with API
	 * type "207", downloads that item's image, and ignores failures.
	 */
	public void GetPromotionalScreendata() {
		if(Config1.promotionalPageEnabled){
			Map<String,String> header = CreateRequestClass.CreateMapRequest("207");
			header.put("iformat", "jpg");
			header.put("size", Config1.size);
			header.put("network", Config1.NetworkType);

			header.put("limit", "1");
			header.put("start", "" + start);

			VolleyRequest.RequestJsonToServer(SplashActivity.this, header,"GetPromotionalScreendata", new VolleyCallback(){
				@Override
				public void onSuccess(JSONObject jObj){
					try{
						int code = jObj.getInt("code");
						if(code == 0){
							JSONArray getResult = jObj.getJSONArray("promotionalPageItemList");
							promotionalJsonResponse(getResult);
						}
					}catch(JSONException e1){
						e1.getMessage();
					}catch(Exception e1){
						e1.getMessage();
					}

				}
				@Override
				public void onFailure(VolleyError error){
				}
			});
		}
	}
	/**
	 * Starts one image download per item. The JSON object and id of each item go into the shared
	 * fields contacts and resourceId, which DownloadFileAsync1.onPostExecute reads later.
	 */
	public void promotionalJsonResponse(JSONArray getResult) {
		
		for (int i = 0; i < getResult.length(); i++) {
			
			try {

				// These are fields, not locals, so a later item overwrites the values an earlier
				// download's onPostExecute will read. The request's limit of 1 asks for a single
				// item.
				contacts = getResult.getJSONObject(i);
				String resourceImageUrl = contacts.getString("resourceImageUrl");
				resourceId = contacts.getString("resourceId");
				final String outputFile = resourceId + ".jpg";
				
				new DownloadFileAsync1().execute(resourceImageUrl,outputFile);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	JSONObject contacts;
	String resourceId;
	/**
	 * Same download steps as DownloadFileAsync. On success it records the image as the current
	 * promotional picture together with its JSON data.
	 */
	class DownloadFileAsync1 extends
			AsyncTask<String, String, String>
	{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... aurl) {
			String outputFile = "";
			InputStream input = null;
			FileOutputStream output = null;
			try {

				URL url = new URL(aurl[0]);
				outputFile = aurl[1];
				URLConnection conexion = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
				conexion.connect();

				int lenghtOfFile = conexion.getContentLength();

				input = new BufferedInputStream(conexion.getInputStream());
				
				output = openFileOutput(outputFile, Context.MODE_PRIVATE);

				byte data[] = new byte[1024];
				long total = 0;
				int count;

				while ((count = input.read(data)) != -1) {
					total += count;
					int percentage = (int) ((total * 100) / lenghtOfFile);
					publishProgress("" + percentage);
					output.write(data, 0, count);
				}

				output.flush();
				output.close();
				input.close();

			} catch (Exception e) {
				e.printStackTrace();
				deleteSplashScreen(outputFile);
			} finally {
				Config1.closeQuietly(output);
				Config1.closeQuietly(input);
			}
			return null;
		}

		/**
		 * Runs on the UI thread after the download and reads resourceId from the activity, not
		 * from this task's own arguments.
		 */
		protected void onPostExecute(String unused) {

			String path = "";
			path = getFilesDir().getAbsolutePath() + File.separator
					+ resourceId + ".jpg";
			File file = new File(path);
			if (file.exists()) {
				SharedPreferences versionpref = getSharedPreferences(
						"Setting", Context.MODE_PRIVATE);
				String oldImagePath = versionpref.getString("promotional_path", "");
				// A new image replaces the previous one: with an old path ending 10.jpg and a new
				// one ending 11.jpg, 10.jpg is deleted before 11.jpg is stored. The same path is
				// kept in place.
				if (!oldImagePath.equals(path)) {
					new File(oldImagePath).delete();
				}
				versionpref.edit().putString("promotional_path", path).commit();
				// The item's JSON is stored as cdata next to its image path, so the promotional
				// screen can show both without a new request.
				versionpref.edit().putString("cdata", contacts.toString()).commit();
			}
		}

	}

	/**
	 * Cancelled in onStop whenever it is set.
	 */
	AsyncTask<Void, Void, Void> mRegisterTask;
	Handler mHandler = new Handler();
}
