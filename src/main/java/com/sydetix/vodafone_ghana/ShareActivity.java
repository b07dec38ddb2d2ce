/*
 * Shares a song, an album or playlist, or an invite message as plain text through another app,
 * then closes. onCreate reads "type", "SongId", "SongName" and "appType" from the intent. An
 * appType of 0, 1 or 2 targets the "com.whatsapp", "com.facebook.orca" or "com.twitter.android"
 * package directly if it is installed. Any other value lists every activity that accepts
 * ACTION_SEND text so the user can pick one. The type then picks a builder: shareMsgOffline for
 * "Share_Free_offline", shareMsg for an empty type, and playListMsg for anything else. Each
 * builder composes text from Config1 templates, logs analytics, and starts a send intent bound to
 * the chosen package before finishing.
 */
package com.sydetix.vodafone_ghana;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ShareCompat;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.sydetix.vodafone_ghana.Volley.VolleyCallback;
import com.sydetix.vodafone_ghana.Volley.VolleyRequest;
import com.sydetix.vodafone_ghana.network.Network;
import com.tapstream.sdk.Event;
import com.tapstream.sdk.Tapstream;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ShareActivity extends Activity {
	/**
	 * The last message built by shareMsg: the message text, a blank line, then the link.
	 */
	String sAux;
	Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppStartTrace.setLauncherActivityOnCreateTime("com.sydetix.vodafone_ghana.ShareActivity");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		Intent intent = getIntent();
		final String type = intent.getStringExtra("type");
		final String songId = intent.getStringExtra("SongId");
		final String songName = intent.getStringExtra("SongName");

		// The default of 3 matches no case of the switch, so a missing extra leads to the app
		// list.
		final int appType = intent.getIntExtra("appType",3);

		boolean isForWhatsApp = false;
		boolean isForMessenger = false;
		boolean isForTwitter = false;
		switch (appType) {
			case 0 :
				isForWhatsApp = true;
				break;
			case 1 :
				isForMessenger= true;
				break;
			case 2:
				isForTwitter = true;
				break;
		}

		if (type.equals("Share_Free_offline")) {
			Config1.sendGoogleAnalyticScreenName(ShareActivity.this, Config1.ayc_prifix+"Share_Free_offline");
		} else {
			Config1.sendGoogleAnalyticScreenName(ShareActivity.this, Config1.ayc_prifix+"Share");
		}


		// Each resolved activity gets one inflated row whose tag is its index in activityList, and
		// the click handler reads that tag back to find the app to launch.
		if (!isForWhatsApp && !isForMessenger && !isForTwitter) {
			// Send Intend for share album/song using link
			Intent shareInt = new Intent(android.content.Intent.ACTION_SEND);
			shareInt.setType("text/plain");

			// gets the list of intents that can be loaded.
			final List<ResolveInfo> activityList = getPackageManager().queryIntentActivities(shareInt, 0);

			LinearLayout layout = (LinearLayout) findViewById(R.id.layout);
			boolean isSkip = false;
			for (int i = 0; i < activityList.size(); i++) {
				final ResolveInfo app = activityList.get(i);
				LayoutInflater inflator =
						(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final View view = inflator.inflate(R.layout.app_row, null);

				// isSkip is set again for every invite-type row and stays false for other types,
				// so the "com.whatsapp" row is the only one left out, and only in the invite list.
				if (type.equals("Share_Free_offline")) {
					if (app.activityInfo.packageName.equals("com.whatsapp")) {
						isSkip = true;
					} else {
						isSkip = false;
						view.setTag(i);
						TextView txtView = (TextView) view.findViewById(R.id.app_name);
						txtView.setText(app.activityInfo.loadLabel(getPackageManager()).toString());
						ImageView imageView = (ImageView) view.findViewById(R.id.imageView1);
						imageView.setTag(i);
						imageView.setImageDrawable(app.activityInfo.loadIcon(getPackageManager()));
					}
				} else {
					view.setTag(i);
					TextView txtView = (TextView) view.findViewById(R.id.app_name);
					txtView.setText(app.activityInfo.loadLabel(getPackageManager()).toString());
					ImageView imageView = (ImageView) view.findViewById(R.id.imageView1);
					imageView.setTag(i);
					imageView.setImageDrawable(app.activityInfo.loadIcon(getPackageManager()));
				}
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try{
							// The tag is read back as an int to index activityList. A signed-out
							// user (userId "0") clicking in the invite list triggers nothing. Any
							// exception is swallowed, which leaves the list on screen.
							int appTag = (int) v.getTag();
							ResolveInfo resolveInfo = activityList.get(appTag);
							ActivityInfo activityInfo = resolveInfo.activityInfo;
							if (!type.equalsIgnoreCase("")) {

								if (type.equals("Share_Free_offline")) {
									if (!Config1.userId.equals("0")){
										shareMsgOffline(BaseFragmentActivity.class.getPackage().getName().toString(), activityInfo.loadLabel(ShareActivity.this.getPackageManager()).toString(), activityInfo.applicationInfo.packageName);
									}

								} else {
									playListMsg(type, songName, songId,activityInfo.loadLabel(ShareActivity.this.getPackageManager()).toString(), activityInfo.applicationInfo.packageName);
								}

							} else {
								shareMsg(songId, songName, activityInfo.loadLabel(ShareActivity.this.getPackageManager()).toString(),activityInfo.applicationInfo.packageName);
							}
						}catch (NullPointerException e){
						}catch (Exception e){
						}
					}
				});

				if (!isSkip) {
					layout.addView(view);
				}
			}

		} else if (isForWhatsApp && isPackageInstalled("com.whatsapp")) {
			   // Each direct branch runs only when isPackageInstalled finds that exact package,
			   // and the fixed label passed here becomes the source name in analytics and links.
			   // When the package is missing, the last else shows the not-installed toast and
			   // finishes.
			   if (!type.equalsIgnoreCase("")) {
				if (type.equals("Share_Free_offline")) {
					if (!Config1.userId.equals("0")) {
						shareMsgOffline(BaseFragmentActivity.class.getPackage().getName().toString(), "WhatsApp", "com.whatsapp");
					}
				} else {
					playListMsg(type, songName, songId,"WhatsApp", "com.whatsapp");
				}

			} else {
				shareMsg(songId, songName, "WhatsApp","com.whatsapp");
			}
		} else if (isForMessenger && isPackageInstalled("com.facebook.orca")) {
			  if (!type.equalsIgnoreCase("")) {
				if (type.equals("Share_Free_offline")) {
					if (!Config1.userId.equals("0")) {
						shareMsgOffline(BaseFragmentActivity.class.getPackage().getName().toString(), "Messenger", "com.facebook.orca");
					}
				} else {
					playListMsg(type, songName, songId, "Messenger", "com.facebook.orca");
				}

			} else {
				shareMsg(songId, songName, "Messenger","com.facebook.orca");
			}
       } else if (isForTwitter && isPackageInstalled("com.twitter.android")) {
		  
		  if (!type.equalsIgnoreCase("")) {
			if (type.equals("Share_Free_offline")) {
				if (!Config1.userId.equals("0")) {
					shareMsgOffline(BaseFragmentActivity.class.getPackage().getName().toString(), "Twitter", "com.twitter.android");
				}
			} else {
				playListMsg(type, songName, songId, "Twitter", "com.twitter.android");
			}

		} else {
			shareMsg(songId, songName, "Twitter","com.twitter.android");
		}
	 }
		else {
			Toast.makeText(ShareActivity.this, "" + getString(R.string.app_not_install), Toast.LENGTH_LONG).show();
			finish();
		}

	}

	/**
	 * Builds the invite from Config1.FreeOffline_msg with the promo code in single quotes,
	 * followed by a blank line and then reffral_link with the promo code appended. For example,
	 * code "ABC" yields the message with 'ABC' in it, then "\n\n", then the link ending in "ABC".
	 * A "Facebook" or "Twitter" label also fires the matching Tapstream event.
	 */
	void shareMsgOffline(String currentappkg, String appName, String packgName) {


		String encodedAppName = appName;
		try {
			encodedAppName = URLEncoder.encode(appName,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();

		}

		String msg = String.format(Config1.FreeOffline_msg,"'" + Config1.promoCode + "'") +"\n\n";


		if(appName.equalsIgnoreCase("Facebook")) {
			Event eventFb = new Event(AdjustKeys.shareFB, false);
			Tapstream.getInstance().fireEvent(eventFb);
		}else if(appName.equalsIgnoreCase("Twitter")){
			Event eventFb = new Event(AdjustKeys.shareTwitter, false);
			Tapstream.getInstance().fireEvent(eventFb);
		}

		Config1.sendGoogleAnalyticEvent(ShareActivity.this,Config1.ayc_prifix+"Invite", appName.toString(), "",-1);
		msg = msg + Config1.reffral_link + Config1.promoCode;

		Intent shareInt = ShareCompat.IntentBuilder.from(ShareActivity.this)
				.setSubject(getResources().getString(R.string.app_name))
				.setText(msg)
				.setType("text/plain")
				.getIntent().setPackage(packgName);
		startActivity(shareInt);
		finish();
	}

	// share song / album
	public void playListMsg(String Type, String rName, String rId, String AppName, String packgName) {

		// The message is Share_Message_LongPress filled with the type and name. The link is
		// Share_Link_LongPress filled with the type, the encoded name, the id and the app label,
		// and it is appended after a blank line.
		String msg = String.format(Config1.Share_Message_LongPress,Type, rName);
		// Spaces become hyphens and the title is then URL-encoded, as in shareMsg, so "My Song"
		// becomes "My-Song" in the link.
		String encodedrName = rName.replace(" ", "-");
		try {
			encodedrName = URLEncoder.encode(encodedrName, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		String Link = String.format(Config1.Share_Link_LongPress, Type,
				encodedrName, rId, AppName);

		msg = msg + " \n\n" + Link;

		// The share is reported to the server only when a connection exists; the send intent opens
		// either way.
		if (Network.HaveNetworkConnection(ShareActivity.this)) {
			HitShare(AppName, rId);
		}

		if(AppName.equalsIgnoreCase("Facebook")) {
			Event eventFb = new Event(AdjustKeys.shareFB, false);
			Tapstream.getInstance().fireEvent(eventFb);
		}else if(AppName.equalsIgnoreCase("Twitter")){
			Event eventFb = new Event(AdjustKeys.shareTwitter, false);
			Tapstream.getInstance().fireEvent(eventFb);
		}
		
		Config1.sendGoogleAnalyticEvent(ShareActivity.this,Config1.ayc_prifix+"Share", AppName, encodedrName.toString(), -1);
		Config1.sendGoogleAnalyticEvent(ShareActivity.this,Config1.ayc_prifix+"Share", "Link", AppName.toString(), -1);

		
		Intent shareInt = ShareCompat.IntentBuilder.from(ShareActivity.this)
				.setSubject(getResources().getString(R.string.app_name))
				.setText(msg)
				.setType("text/plain")
				.getIntent().setPackage(packgName);
		startActivity(shareInt);
		finish();

	}

	// share song form foreground
	public void shareMsg(String rId, String rName, String AppName, String packgName) {

		// The record id is taken as UTF-8 bytes and Base64-encoded with flag 0 (DEFAULT). That
		// flag ends the output with a newline, which trim removes, so id "123" gives "MTIz".
		byte[] encodeValue = null;
		try {
			encodeValue = rId.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		String temp = Base64.encodeToString(encodeValue, 0);
		String base64_RecordID = temp.trim();
		String encodedSource = AppName;
		try {
			encodedSource = URLEncoder.encode(AppName, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}


		// The campaign source is "S_" plus the URL-encoded app label; for example, "My App" gives
		// "S_My+App", because URLEncoder turns spaces into plus signs.
		String Source = "S_" + encodedSource;

		String Message = String.format(Config1.Share_Message, rName);

		String Link = "";

		// The link format depends on what Config1.Share_Link contains: "share_song" appends a utm
		// query with the Base64 id as rcode, and "parameter" is swapped for path segments. When it
		// contains neither, the link stays empty and only the message is sent.
		if (Config1.Share_Link.contains("share_song")) {

			Link = (String.format(Config1.Share_Link + "utm_source=APP_A&"
					+ "utm_medium=SHR&utm_campaign=%s&rcode=%s", Source,
					base64_RecordID));

		} else if (Config1.Share_Link.contains("parameter")) {

			// rName itself is rewritten here, so the analytics event further down also receives
			// the hyphenated title.
			rName = rName.replace(" ", "-");
			String encodedrName = rName;

			try {
				encodedrName = URLEncoder.encode(encodedrName,"utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// If Share_Link has no other format specifiers, "parameter" becomes, for example,
			// "My-Song/123?utm_source=APP_A&utm_medium=SHR&utm_campaign=S_My+App". The fourth
			// argument, the Base64 id, is then unused, because String.format ignores surplus
			// arguments.
			Link = (String.format(Config1.Share_Link.replace("parameter","%s/%s?utm_source=APP_A&utm_medium=SHR&utm_campaign=%s"), encodedrName, rId, Source, base64_RecordID));
		}

		sAux = Message + " \n\n";

		sAux = sAux + Link + " \n";

		// When the player is not running, ForegroundService is started with the current album and
		// song names and isBackground is set; onResume stops the service and clears the flag
		// whenever it runs with that flag set.
		if (!Config1.isPlayerStarted) {
			Intent startIntent = new Intent("com.sydetix.android.apis.FOREGROUND");
			startIntent.setClass(ShareActivity.this, ForegroundService.class);

			startIntent.putExtra("AlbumName", Config1.albumName);
			startIntent.putExtra("SongName", Config1.songName);

			startService(startIntent);
			Config1.isBackground = true;

		}
		
		if(AppName.equalsIgnoreCase("Facebook")) {
			Event eventFb = new Event(AdjustKeys.shareFB, false);
			Tapstream.getInstance().fireEvent(eventFb);
		}else if(AppName.equalsIgnoreCase("Twitter")){
			Event eventFb = new Event(AdjustKeys.shareTwitter, false);
			Tapstream.getInstance().fireEvent(eventFb);
		}
		Config1.sendGoogleAnalyticEvent(ShareActivity.this,Config1.ayc_prifix+"Share", AppName, rName.toString(), -1);
		Config1.sendGoogleAnalyticEvent(ShareActivity.this,Config1.ayc_prifix+"Share", "Link", AppName.toString(), -1);

		if (Network.HaveNetworkConnection(ShareActivity.this)) {
			HitShare(AppName, rId);
		}

		final Intent shareIntent = ShareCompat.IntentBuilder.from(ShareActivity.this)
				.setSubject(getResources().getString(R.string.app_name))
				.setText(sAux)
				.setType("text/plain")
				.getIntent().setPackage(packgName);
		startActivity(shareIntent);
		finish();

	}

	/**
	 * Posts request type "52" with the app label as "etype" and the track id. Both callbacks are
	 * empty, so the server's answer never affects the share.
	 */
	private void HitShare(String Type, String rId) {
        Map<String, String> jsonParams = CreateRequestClass.CreateMapRequest("52");
        jsonParams.put("etype", Type);
        jsonParams.put("trackid", rId);

		VolleyRequest.RequestJsonToServer(ShareActivity.this, jsonParams, "ShareActivity", new VolleyCallback() {
					@Override
					public void onSuccess(JSONObject jObj) {

					}

					@Override
					public void onFailure(VolleyError error) {

					}
				});

	}

	/**
	 * Each lifecycle hook creates a new Config1 and passes this activity to it; onPause and onStop
	 * call their hook before super, while onStart calls its hook after super.
	 */
	@Override
	public void onPause() {
		(new Config1()).onPauseCustome(this);
		super.onPause();
	}

	@Override
	protected void onStop() {
		(new Config1()).onStopCustome(this);
		super.onStop();
	}

	@Override
	protected void onResume() {
		AppStartTrace.setLauncherActivityOnResumeTime("com.sydetix.vodafone_ghana.ShareActivity");
		super.onResume();
		// Stops the ForegroundService that shareMsg started when it found the player idle.
		if (Config1.isBackground) {
			Intent stopIntent = new Intent(this, ForegroundService.class);
			stopService(stopIntent);
			Config1.isBackground = false;
		}

	}

		@Override
		protected void onStart() {
			AppStartTrace.setLauncherActivityOnStartTime("com.sydetix.vodafone_ghana.ShareActivity");
			super.onStart();
			(new Config1()).onStartCustome(this);
		}

	/**
	 * Scans the full list from getInstalledApplications and returns false when that list is empty
	 * or holds no match.
	 */
	private boolean isPackageInstalled(String packagename) {
		boolean isPackgeInstallled = false;
		List<ApplicationInfo> packages = getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
		for (ApplicationInfo packageInfo : packages) {
			// The test is an exact match, so only the package with exactly the given name counts,
			// e.g. "com.whatsapp.w4b" does not match "com.whatsapp".
			if (packageInfo.packageName.equals(packagename)) {
				isPackgeInstallled = true;
				break;
			} else {
				isPackgeInstallled = false;
			}
		}

		return isPackgeInstallled;
	}

}
