/*
 * Runs a small activity offering three actions on the song at Config1.SONG_NUMBER in
 * PlayerActivity.songsList: add to favourites, offline download, or share. The song's data comes
 * entirely from those shared static fields, so they must be set before this activity starts. While
 * it is open, Config1.popup is 3; each button, the close icon and onDestroy set it back to -1.
 * Favourite and download need a network connection. Download opens the login screen for a
 * logged-out user, and share does so only when Config1.isShareLoginRequired is also set.
 */
package com.sydetix.vodafone_ghana.popup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.sydetix.vodafone_ghana.Config1;
import com.sydetix.vodafone_ghana.LoginActivity_New;
import com.sydetix.vodafone_ghana.PlayerActivity;
import com.sydetix.vodafone_ghana.R;
import com.sydetix.vodafone_ghana.network.Network;
import com.sydetix.vodafone_ghana.util.AlertBoxUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LikeSongPopup extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Each lifecycle method here reports its time to Firebase Performance's AppStartTrace
		// under this class's name before calling super.
		AppStartTrace.setLauncherActivityOnCreateTime("com.sydetix.vodafone_ghana.popup.LikeSongPopup");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.popup_likesong);
		String title = getIntent().getStringExtra("title");
		// 3 marks this popup as open in shared state; every exit path in this class resets it to
		// -1.
		Config1.popup = 3;
		Button fav_button = (Button) findViewById(R.id.favorite);
		Button offline_download = (Button) findViewById(R.id.offline_download);
		Button share_with_frds = (Button) findViewById(R.id.share_with_frds);
		ImageView close = (ImageView) findViewById(R.id.close_popup);

		TextView p_txt = (TextView) findViewById(R.id.txt_header);
		p_txt.setText(title);

		((RelativeLayout) findViewById(R.id.mainrel))
				.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Returning false leaves every touch unhandled, so events still pass on to
						// other views.
						return false;
					}
				});

		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Config1.popup = -1;
				finish();
			}
		});

		fav_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Config1.popup = -1;
				// The literal 1 passed as the Toast duration in the offline branch below equals
				// Toast.LENGTH_LONG.
				if (Network.HaveNetworkConnection(LikeSongPopup.this)) {

					// Only a song whose rcode is not yet in favRcodeArray is sent to favAction; an
					// existing favourite just gets the ADDING_FAV toast.
					String rcode = PlayerActivity.songsList
							.get(Config1.SONG_NUMBER).get("rcode");
					if (!Config1.favRcodeArray.contains(rcode))
						Config1.favAction(true, LikeSongPopup.this,
								LikeSongPopup.this, rcode,
								PlayerActivity.songsList
										.get(Config1.SONG_NUMBER).get("title"),
								null, PlayerActivity.mHandler, true);
					else
						Toast.makeText(
								LikeSongPopup.this,
								"" + getString(R.string.ADDING_FAV),
								Toast.LENGTH_SHORT).show();

					// The popup closes after either favourite branch, but stays open when there is
					// no network, so the user can retry.
					finish();
				} else
					Toast.makeText(
							LikeSongPopup.this,
							getResources().getString(
									R.string.network_message), 1).show();
			}
		});

		offline_download.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Config1.popup = -1;
				if (Network.HaveNetworkConnection(LikeSongPopup.this)) {
					// offlineDownLoad may open login, start or cancel a download, or show an
					// alert; the activity finishes right after in every case.
					offlineDownLoad(LikeSongPopup.this);
					finish();
				} else
					Toast.makeText(
							LikeSongPopup.this,
							getResources().getString(
									R.string.network_message), 1).show();
			}
		});

		share_with_frds.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Config1.popup = -1;
				// Login is demanded only when the share flag is set and userId is "0"; otherwise
				// the current song is shared directly.
				if (Config1.isShareLoginRequired
						&& Config1.userId.equals("0")) {
					Intent loginIntent = new Intent(LikeSongPopup.this,
							LoginActivity_New.class);
					startActivity(loginIntent);
					Config1.pushActivityFragmentActivityTrasaction(LikeSongPopup.this);
				} else {
					// An empty song list skips sharing, and finish still runs in both branches.
					if (PlayerActivity.songsList.size() > 0)
						Config1.share(
								LikeSongPopup.this,
								"",
								PlayerActivity.songsList
								.get(Config1.SONG_NUMBER).get("rcode"),
								PlayerActivity.songsList
										.get(Config1.SONG_NUMBER).get("title"),
								false);
				}
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resetting here also covers exits, such as the back button, that skip the click handlers.
		Config1.popup = -1;
	}

	/**
	 * Picks the action for the current song in this order: a user with userId "0" is sent to login
	 * with OFFLINE_SIGN_IN_MSG. With no download running, a download starts unless the rcode is
	 * already offline. A running download for the same rcode is cancelled, and one for another
	 * song only shows OFFLINE_ONGOING.
	 */
	private void offlineDownLoad(Context mContext) {
		if (Config1.userId.equals("0")) {
			// not logged in: open the login screen
			Intent loginIntent = new Intent(mContext, LoginActivity_New.class);
			loginIntent.putExtra("LoginMsg", mContext.getResources().getString(R.string.OFFLINE_SIGN_IN_MSG));
			mContext.startActivity(loginIntent);
			Config1.pushActivityFragmentActivityTrasaction((FragmentActivity) mContext);
		} else {
			if (!Config1.isOngoingDownload) {
				String rcode = "";
				// The song map is turned into JSON to read rcode; if that fails, rcode stays ""
				// and the checks below run with it.
				try {
					JSONObject json = new JSONObject(
							PlayerActivity.songsList.get(Config1.SONG_NUMBER));
					rcode = json.getString("rcode");

				} catch (JSONException e) {
					e.printStackTrace();
				}

				// An rcode already in offlineRcodeArray only gets a confirmation alert whose
				// button just closes it.
				if (!Config1.offlineRcodeArray.contains(rcode)) {
					if (Network.HaveNetworkConnection(mContext)) {
						// Setting isOngoingDownload and offlne_rcode before the request means a
						// second tap on the same song takes the cancel path below.
						Config1.isOngoingDownload = true;
						Config1.offlne_rcode = rcode;
						// A second JSONObject is built from the same song map and passed on
						// together with the rcode.
						JSONObject json = new JSONObject(
								PlayerActivity.songsList
								.get(Config1.SONG_NUMBER));
						FragmentTransaction fragmentTransaction = ((FragmentActivity) mContext)
								.getSupportFragmentManager().beginTransaction();
						Config1.GetOfflineDownloadStatus(mContext, rcode, json,
								PlayerActivity.mHandler, "fullplayer",
								fragmentTransaction);
					} else
						new AlertBoxUtil().messageAlert(mContext,
								mContext.getResources().getString(
										R.string.network_title),
										mContext.getResources().getString(
												R.string.network_message));
				} else {
					final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
					alertBoxUtil.confirmationAlert(
							mContext,
							"",
							mContext.getResources().getString(
									R.string.OFFLINE_SONG_EXIST),
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											alertBoxUtil.release();
										}
									});
				}
			} else {
				@SuppressWarnings("unused")
				HashMap<String, String> map = new HashMap<String, String>();
				// The match ignores case. On a match, isDownloadCancelled is raised and both
				// running-state fields are cleared, so a later tap can start a new download.
				if (PlayerActivity.songsList.get(Config1.SONG_NUMBER)
						.get("rcode").equalsIgnoreCase(Config1.offlne_rcode)) {
					Config1.isDownloadCancelled = true;
					Config1.isOngoingDownload = false;
					Config1.offlne_rcode = "";
					Toast.makeText(mContext,
							mContext.getResources().getString(R.string.OFFLINE_CANCEL),
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(mContext,
							mContext.getResources().getString(R.string.OFFLINE_ONGOING),
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	@Override
	protected void onResume() {
		AppStartTrace.setLauncherActivityOnResumeTime("com.sydetix.vodafone_ghana.popup.LikeSongPopup");
		super.onResume();
	}
	
	@Override
	protected void onStart() {
		AppStartTrace.setLauncherActivityOnStartTime("com.sydetix.vodafone_ghana.popup.LikeSongPopup");
		super.onStart();
	}
}
