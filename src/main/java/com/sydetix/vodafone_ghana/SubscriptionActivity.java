/*
 * Shows a subscription or song-purchase web page in a WebView. The page URL is built from intent
 * extras (an optional song JSON, the user id and the download option) and from device fields held
 * in Config1. When Config1.subLinkOpenAction is "3", the same URL goes to an external viewer
 * instead. CustomWebViewClient watches each navigation: under action "1" it turns marker
 * substrings into native calls on MyJavaScriptInterface, and under action "2" it sends pages after
 * the first finished load to an external viewer. The flags isSuccess, isError, isShow and isGoback
 * are shared by the back handling, the client callbacks and the interface, so a successful charge
 * changes what back does.
 */
package com.sydetix.vodafone_ghana;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.sydetix.vodafone_ghana.network.Network;
import com.sydetix.vodafone_ghana.util.AlertBoxUtil;
import com.sydetix.vodafone_ghana.util.ProgressDialogClass;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class SubscriptionActivity extends AppCompatActivity {
	WebView myBrowser;
	/**
	 * Static, so it outlives this instance; onCreate, onPageFinished and onReceivedError each
	 * rewrite it.
	 */
	public static TextView textView_nav_title = null;
	/**
	 * Set by successfulCharging; from then on back goes to BaseFragmentActivity instead of
	 * stepping through WebView history.
	 */
	Boolean isSuccess=false;
	/**
	 * Latched by the first onReceivedError and never reset here; while true,
	 * shouldOverrideUrlLoading intercepts nothing and later errors raise no alert.
	 */
	Boolean isError=false;
	/**
	 * True while the loading dialog is up, so a redirect that starts another page before the last
	 * one finished does not open a second dialog.
	 */
	boolean isShow = false;
	/**
	 * Set just before goBack so that the next onPageStarted skips the loading dialog;
	 * onPageStarted clears it every time.
	 */
	boolean isGoback = false;
	/**
	 * Cleared by the first subscriptionPlaydirect call, so playback is started at most once per
	 * activity.
	 */
	boolean issubscriptionPlaydirect;
	String url ="";
	/**
	 * Counts finished page loads; under action "2", URLs are handed off only once this is
	 * non-zero.
	 */
	int openUrlCount = 0;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppStartTrace.setLauncherActivityOnCreateTime("com.sydetix.vodafone_ghana.SubscriptionActivity");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subscription);
		Config1.sendGoogleAnalyticScreenName( SubscriptionActivity.this, Config1.ayc_prifix+"Subscription");
		Config1.isback = true;
		// Fills the device and app fields used in the query string below when either one is still
		// empty.
		if(Config1.OCID.equals("") || Config1.myVersion.equals("")){
			Config1.setInformation(SubscriptionActivity.this);
		}
		ActionBar mActionBar = getSupportActionBar();
		ViewGroup mCustomView = (ViewGroup) getLayoutInflater().inflate(R.layout.action_bar_settings, null);
		mActionBar.setDisplayShowTitleEnabled(false);
		mActionBar.setDisplayShowCustomEnabled(true);
		mActionBar.setDisplayUseLogoEnabled(false);
		mActionBar.setCustomView(mCustomView);
		Config1.customActionbarImg(mActionBar, SubscriptionActivity.this);
		
		textView_nav_title = (TextView)findViewById(R.id.textView_nav_title);
		// User types "3" and "4" get the purchase title and every other value gets the premium
		// title; onReceivedError repeats the same choice.
		if(Config1.subscriptionUserType.equals("3") || Config1.subscriptionUserType.equals("4")){
			textView_nav_title.setText(getString(R.string.title_purchase_song));
		}
		else{
			textView_nav_title.setText(getString(R.string.title_mziiki_premium));
		}

		ImageButton imageButton = (ImageButton) findViewById(R.id.but_back);
		imageButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// After a successful charge this skips WebView history and goes through
				// onBackPressed, which leads to the home screen.
				if (myBrowser.canGoBack() && !isSuccess) {
					isGoback = true;
					myBrowser.goBack();
				} else {
					onBackPressed();
				}
			}
		});
		// These stay empty when there is no "SongData" extra; an empty rcode selects the shorter
		// subscription URL below.
		String rcode="";
		String title="";
		String artist="";
		String album="";
		String image="";
		String userid="";
		String download_option="";

		// getExtras() is used without a null check, so the launching intent must carry extras, and
		// "download_option" must be present because equals is called on it.
		try {
			if(getIntent().getExtras().containsKey("SongData")) {
				// A song JSON missing any of the five keys throws here, which skips the rest of
				// the block and leaves userid and download_option empty.
				JSONObject json = new JSONObject(getIntent().getExtras().getString("SongData"));
				rcode = json.getString("rcode");
				title = json.getString("title");
				artist = json.getString("artist");
				album = json.getString("albumtitle");
				image = json.getString("image");
			}
			if(getIntent().hasExtra("issubscriptionPlaydirect")){
				issubscriptionPlaydirect = getIntent().getExtras().getBoolean("issubscriptionPlaydirect");
			}
			userid=getIntent().getExtras().getString("UserId");
			download_option=getIntent().getExtras().getString("download_option");

			// "both" is kept only when subscription and download are both available; with only
			// download available it becomes "alacarte", and with download unavailable it stays
			// "both".
			if(download_option.equals("both")){
				if(Config1.IsSubscriptionAvailable && Config1.IsDownloadAvailable)
					download_option = "both";
				else if(Config1.IsDownloadAvailable)
					download_option = "alacarte";
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}



		myBrowser=(WebView)findViewById(R.id.mybrowser); 
			myBrowser.requestFocusFromTouch(); 
			// The client is installed before any load, so the first navigation already passes
			// through CustomWebViewClient.
			myBrowser.setWebViewClient(new CustomWebViewClient());

		myBrowser.clearCache(true);
		String pageUrl;
		// Config1.subscriptionUrl must already end in a separator, because "platform=app" is
		// appended to it directly; a non-empty rcode adds rcode, title, artist, album and image
		// ahead of userid.
		if(rcode.equals(""))
			pageUrl = String.format(Config1.subscriptionUrl+"platform=app&userid=%s&download_option=%s&ocid=%s&os=%s&osv=%s&model=%s&devid=%s&appv=%s&udevid=%s&devpin=%s&languageCode=%s",
									userid,download_option,Config1.OCID, Config1.OS_NAME, Config1.myVersion, Config1.myDeviceModel, Config1.myDeviceId, Config1.AppVersion,Config1.userdevid,Config1.RId,Config1.languageCode);
		else
			pageUrl = String.format(Config1.subscriptionUrl+"platform=app&rcode=%s&title=%s&artist=%s&album=%s&image=%s&userid=%s&download_option=%s&ocid=%s&os=%s&osv=%s&model=%s&devid=%s&appv=%s&udevid=%s&devpin=%s&languageCode=%s",
											rcode, title, artist, album, image,userid,download_option,Config1.OCID, Config1.OS_NAME, Config1.myVersion, Config1.myDeviceModel, Config1.myDeviceId, Config1.AppVersion,Config1.userdevid,Config1.RId,Config1.languageCode);

		if(Network.HaveNetworkConnection(this)) {
			// Action "3" records "isSubscriptionOpen" in the "Setting" preferences, opens the URL
			// in an external viewer and finishes, so the WebView never loads it.
			if(Config1.subLinkOpenAction.equals("3")){
				SharedPreferences preferences = getSharedPreferences("Setting", 0);
				preferences.edit().putBoolean("isSubscriptionOpen", true).commit();
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pageUrl));
				startActivity(intent);
				this.finish();
			}
			else
				myBrowser.loadUrl(pageUrl);
		}else{
			// When offline nothing is loaded, and dismissing the alert leaves the screen through
			// onBackPressed.
			final AlertBoxUtil alertBoxObj = new AlertBoxUtil();
			alertBoxObj.confirmationAlert(SubscriptionActivity.this, getResources().getString(R.string.network_title), getResources().getString(R.string.network_message), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
					alertBoxObj.release();
				}
			});


		}


		myBrowser.getSettings().setJavaScriptEnabled(true);
	}
	/**
	 * Plays index 0 on the PlayerActivity fragment in R.id.fragmentRight if this activity's
	 * fragment manager holds one; the flag is cleared first, so a missing fragment still uses up
	 * the one attempt.
	 */
	public void subscriptionPlaydirect(){
		if(issubscriptionPlaydirect){
			issubscriptionPlaydirect = false;
			PlayerActivity mPlayerService = (PlayerActivity) getSupportFragmentManager().findFragmentById(R.id.fragmentRight);
			if(mPlayerService!=null){
				mPlayerService.playSong(0);
			}
		}
	}
	@Override
	public void onBackPressed() {
		Config1.isback = true;
		// This branch clears history and brings up BaseFragmentActivity with CLEAR_TOP and
		// SINGLE_TOP, reusing an existing instance; super.onBackPressed is not called here.
		if (isSuccess) {
			myBrowser.clearHistory();
			Intent in = new Intent(SubscriptionActivity.this,BaseFragmentActivity.class);
			in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(in);
			Config1.backActivityTrasaction(SubscriptionActivity.this);
			if(Config1.isUserSubscribe()) {
				subscriptionPlaydirect();
			}
		}else{
			// Back walks WebView history first, marked with isGoback so no loading dialog appears,
			// and leaves the screen only when that history is empty.
			if (myBrowser.canGoBack()) {
				isGoback = true;
				myBrowser.goBack();
			} else {

				// When isPushSubscription is set, BaseFragmentActivity is started before leaving
				// and the flag is reset, so this happens only once.
				if (Config1.isPushSubscription) {
					Config1.isPushSubscription = false;
					Intent in = new Intent(SubscriptionActivity.this, BaseFragmentActivity.class);
					startActivity(in);
					super.onBackPressed();
				} else {
					super.onBackPressed();
				}
				Config1.backActivityTrasaction(SubscriptionActivity.this);
				if(Config1.isUserSubscribe()) {
					subscriptionPlaydirect();
				}
			}
		}
	}
	
	@Override
    public void onPause() {
		// The custom pause hook runs before super, while onStart runs its custom hook after super.
		new Config1().onPauseCustome(SubscriptionActivity.this);
        super.onPause();
    }
	
	protected void onStop() {
        new Config1().onStopCustome(SubscriptionActivity.this);
        super.onStop();
    }
    
    @Override
    protected void onStart() {
		AppStartTrace.setLauncherActivityOnStartTime("com.sydetix.vodafone_ghana.SubscriptionActivity");
		super.onStart();
		new Config1().onStartCustome(SubscriptionActivity.this);
	}

	@Override
	protected void onResume() {
		AppStartTrace.setLauncherActivityOnResumeTime("com.sydetix.vodafone_ghana.SubscriptionActivity");
		super.onResume();
	}
	/**
	 * Decides for each navigation whether the WebView loads it; returning true cancels that load.
	 */
	class CustomWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Once an error has been seen, every URL falls through to return false and loads
			// normally.
			if (!isError) {
				// Under action "1", with a network, URLs containing a marker are turned into
				// native calls; URLs with no marker return false and load in the WebView.
				if(Config1.subLinkOpenAction.equals("1")) {
					SharedPreferences preferences = SubscriptionActivity.this.getSharedPreferences("Setting", 0);
					preferences.edit().putBoolean("isSubscriptionOpen", true).commit();
					if (Network.HaveNetworkConnection(SubscriptionActivity.this)) {
						// Special links in the subscription page trigger native actions
						if (url.contains("mailto:")) {
							String emailId = "";
							String subject = "";
							int s = url.indexOf("mailto:");
							int e = url.indexOf("?subject=");
							emailId = url.substring((s + 7), e < 0 ? url.length() : e);
							subject = e < 0 ? "" : url.substring((e + 9), url.length());
							try {
								subject = URLDecoder.decode(subject, "UTF-8");
							} catch (UnsupportedEncodingException er) {
								er.printStackTrace();
							}
							MyJavaScriptInterface myJavaScriptInterface = new MyJavaScriptInterface(
									SubscriptionActivity.this);
							myJavaScriptInterface.openMailComposer(emailId, subject);
							return true;
						} else if (url.contains("openaccountpage:")) {
							MyJavaScriptInterface myJavaScriptInterface = new MyJavaScriptInterface(
									SubscriptionActivity.this);
							myJavaScriptInterface.openAccountPage();
							return true;
						} else if (url.contains("openhomepage:")) {
							MyJavaScriptInterface myJavaScriptInterface = new MyJavaScriptInterface(
									SubscriptionActivity.this);
							myJavaScriptInterface.openHomePage();
							return true;
						} else if (url.contains("downloadsong:")) {
							String surl = "";
							String songName = "";
							int s = url.indexOf("downloadsong:");
							int e = url.indexOf("eltit:");
							// Skips the 13 characters of "downloadsong:" and splits at "eltit:" (6
							// characters); e.g. "downloadsong:abceltit:My%20Song" gives link "abc"
							// and name "My Song". The "eltit:" marker must be present, since
							// substring throws on a negative index.
							surl = url.substring((s + 13), e);
							songName = url.substring((e + 6), url.length());
							try {
								songName = URLDecoder.decode(songName, "UTF-8");
							} catch (UnsupportedEncodingException er) {
								er.printStackTrace();
							}
							MyJavaScriptInterface myJavaScriptInterface = new MyJavaScriptInterface(
									SubscriptionActivity.this);
							myJavaScriptInterface.downloadSong(surl, songName);
							return true;
						} else if (url.contains("successfulcharging=")) {
							String status = "";
							int s = url.indexOf("successfulcharging=");
							// The status is everything after the marker; e.g.
							// "...successfulcharging=241" passes "241".
							status = url.substring((s + "successfulcharging=".length()), url.length());
							MyJavaScriptInterface myJavaScriptInterface
									= new MyJavaScriptInterface(SubscriptionActivity.this);
							myJavaScriptInterface.successfulCharging(status);
							return true;
						}
						
					} else {
						// Under action "1" with no network, every navigation is cancelled and an
						// alert is shown, so the current page stays.
						final AlertBoxUtil alertBoxObj = new AlertBoxUtil();
						alertBoxObj.confirmationAlert(SubscriptionActivity.this,
								getResources().getString(R.string.network_title),
								getResources().getString(R.string.network_message),
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										alertBoxObj.release();

									}
								});
						return true;
					}
				}else if(openUrlCount != 0 && Config1.subLinkOpenAction.equals("2")){
					SharedPreferences preferences = SubscriptionActivity.this.getSharedPreferences("Setting", 0);
					preferences.edit().putBoolean("isSubscriptionOpen", true).commit();
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
					SubscriptionActivity.this.finish();
					return true;
				}
			}
			return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Reapplies the interception rules to loads that start here; if they intercept, the
			// native action has already run and the load is stopped.
			if (shouldOverrideUrlLoading(view, url))
				view.stopLoading();
			// The dialog is skipped for back navigation and while finishing; isGoback is then
			// cleared so that only one start is affected.
			if (!isShow && !isGoback && !isFinishing()) {
				ProgressDialogClass.showProgressDialog(
						SubscriptionActivity.this, getResources().getString(R.string.Loading));
				isShow = true;
			}
			isGoback = false;
		}

		public void onPageFinished(WebView view, String url) {
			// Each finished load, including about:blank after an error, raises this count and so
			// enables the action "2" hand-off.
			openUrlCount++;
			String title=view.getTitle();
			textView_nav_title.setText(title);
			if(!isFinishing()){
				ProgressDialogClass.dismissProgressDialog();
			}
			isShow=false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			if (!isError) {
				isError = true;
				// Replaces the failed page with about:blank and puts back the default title, which
				// onPageFinished had set from the page.
				view.loadUrl("about:blank");
				if(Config1.subscriptionUserType.equals("3") || Config1.subscriptionUserType.equals("4")){
					textView_nav_title.setText(getString(R.string.title_purchase_song));
				}
				else{
					textView_nav_title.setText(getString(R.string.title_mziiki_premium));
				}
				
				String title=getResources().getString(R.string.network_title);
				String message=getResources().getString(R.string.network_message);
				// Host-lookup and timeout errors keep the network title and message; any other
				// code clears the message and uses the unknownMsg text.
				switch (errorCode) {
				
				
				case WebViewClient.ERROR_HOST_LOOKUP:
					break;
				case WebViewClient.ERROR_TIMEOUT:
					break;
				default:
					message="";
					title=getResources().getString(R.string.unknownMsg);
				}
				final AlertBoxUtil alertBox = new AlertBoxUtil();
				alertBox.confirmationAlert(SubscriptionActivity.this, message, title, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Dismissing the error alert finishes the activity.
						SubscriptionActivity.this.finish();
						alertBox.release();
					}
				});
			
			}

		}
	}

	/**
	 * Carries out the native actions for marker URLs; CustomWebViewClient creates a new instance
	 * for each intercepted URL.
	 */
	public class MyJavaScriptInterface {
		Context mContext;

		MyJavaScriptInterface(Context c) {
			mContext = c;
		}

		public void successfulCharging(String status) {
			// isSuccess is set for any status, so back leads home afterwards; only "241" or "231"
			// also clear history and store user type "3" under "subscriptionUserType" in the
			// "Setting" preferences.
			isSuccess = true;
			Boolean isSubscribe = false;
			if (status.equals("241") || status.equals("231"))
				isSubscribe = true;
			if (isSubscribe) {
				myBrowser.clearHistory();
				Config1.subscriptionUserType = "3";
				Config1.setCustomeDimensionValue();
				SharedPreferences preferences = SubscriptionActivity.this
						.getSharedPreferences("Setting", 0);
				SharedPreferences.Editor prefEdt = preferences.edit();
				prefEdt.putString("subscriptionUserType",
						Config1.subscriptionUserType);
				prefEdt.commit();
			}
		}

		public void downloadSong(String link, String filename) {

			// An empty link is ignored and nothing is downloaded.
			if (link.length() > 0) {
				Config1.deviceDownload(SubscriptionActivity.this, link,filename);

			}
		}

		public void openHomePage() {
			// Playback is started before leaving, and only for a subscribed user; home then comes
			// up with CLEAR_TOP and SINGLE_TOP and this activity finishes.
			if(Config1.isUserSubscribe()){
				subscriptionPlaydirect();
			}
			Intent in = new Intent(SubscriptionActivity.this,BaseFragmentActivity.class);
			in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(in);
			Config1.backActivityTrasaction(SubscriptionActivity.this);
			SubscriptionActivity.this.finish();
		}

		public void openAccountPage() {

			Intent myaccountActivity = new Intent(SubscriptionActivity.this, MyAccountActivity.class);
			// CLEAR_TOP removes any activities above an existing MyAccountActivity before this
			// screen finishes.
			myaccountActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(myaccountActivity);
			Config1.backActivityTrasaction(SubscriptionActivity.this);
			SubscriptionActivity.this.finish();
		}

		public void openMailComposer(String emailId, String sub) {

			// Sends one address and the subject through a chooser, so the user picks the mail app.
			final Intent emailIntent = new Intent(
					android.content.Intent.ACTION_SEND);
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
					new String[] { emailId });
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, sub);
			emailIntent.setType("text/html");
			startActivity(Intent.createChooser(emailIntent, "Send mail"));
		}
	}
}
