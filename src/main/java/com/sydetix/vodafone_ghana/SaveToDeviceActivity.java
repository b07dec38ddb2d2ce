/*
 * Saves one song to the device and then closes. The song arrives as JSON in the "SongData" intent
 * extra, and onCreate reads its "rcode" and "title". On API 23 and above the activity first asks
 * for storage write permission, and it reaches openActivity either at once or from
 * onRequestPermissionsResult once permission is granted. openActivity sends a signed-out user
 * (userId "0") to login and otherwise asks the server for the track's download status. The reply
 * starts the download, opens the subscription screen or shows an alert, and the screen then
 * finishes either at once or when that alert is dismissed.
 */
package com.sydetix.vodafone_ghana;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.sydetix.vodafone_ghana.Volley.VolleyCallback;
import com.sydetix.vodafone_ghana.Volley.VolleyRequest;
import com.sydetix.vodafone_ghana.network.Network;
import com.sydetix.vodafone_ghana.util.AlertBoxUtil;
import com.sydetix.vodafone_ghana.util.ProgressDialogClass;
import com.sydetix.vodafone_ghana.util.ProgressDialogClassWithCancelListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveToDeviceActivity extends FragmentActivity {
	/**
	 * The song JSON as received, kept whole so it can be passed on unchanged as "SongData" to the
	 * subscription screen.
	 */
	JSONObject selectedHashmap;
	/**
	 * Track id from the "rcode" key, sent as "trackid" in the status request.
	 */
	String trackId = "";
	/**
	 * Title from the "title" key, passed to Config1.deviceDownload along with the url from the
	 * server reply.
	 */
	String trackName = "";
	/**
	 * Request code that ties the permission request in onCreate to its answer in
	 * onRequestPermissionsResult; results with any other code are ignored there.
	 */
	static final int REQUEST_WRITE_STORAGE = 112;

	@Override
	public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
		super.onSaveInstanceState(outState, outPersistentState);
		// Parses a "SongData" entry in outState back into the three song fields, and ends the
		// activity if the JSON cannot be read.
		try {
			selectedHashmap = new JSONObject(outState.getString("SongData"));
			trackId = selectedHashmap.getString("rcode");
			trackName = selectedHashmap.getString("title");
		}catch (JSONException e) {
			e.printStackTrace();
			finish();
		}
	}

		@Override
	protected void onCreate(Bundle savedInstanceState) {
			AppStartTrace.setLauncherActivityOnCreateTime("com.sydetix.vodafone_ghana.SaveToDeviceActivity");
			super.onCreate(savedInstanceState);
			
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.save_to_device);
			
			// A restored instance (non-null savedInstanceState) is not resumed but finished at
			// once, so the flow only starts from a fresh launch that carries the intent extras.
			if (savedInstanceState == null) {
		        try {
		            Bundle extras = getIntent().getExtras();

		            selectedHashmap = new JSONObject(extras.getString("SongData"));
		            trackId = selectedHashmap.getString("rcode");
		            trackName = selectedHashmap.getString("title");

		        } catch (JSONException e) {
		            // Malformed JSON, or a missing "rcode" or "title" key, ends the screen before
		            // any permission or network work starts.
		            e.printStackTrace();
					finish();
					return;
		        }
		    } else {
		    	finish();
		    	return;
		    }

			// Runtime permission checks exist only from API 23; below that the permission is
			// granted at install time, so the flow goes straight on.
			if (Build.VERSION.SDK_INT >= 23) {
				int hasWriteStoragePermission = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
				boolean hasPermission = (hasWriteStoragePermission == PackageManager.PERMISSION_GRANTED);
				if (!hasPermission) {
					// The user's answer arrives later in onRequestPermissionsResult, which either
					// continues with openActivity or finishes.
					ActivityCompat.requestPermissions(SaveToDeviceActivity.this,
							new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
							REQUEST_WRITE_STORAGE);
				} else {
					openActivity();
				}
			}else {
				openActivity();
			}
		}
		
	/** Closes this screen once the alert that it shows has been dismissed. */
	private final DialogInterface.OnDismissListener finishOnDismiss = new DialogInterface.OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface dialog) {
			finish();
		}
	};

	public void openActivity(){
		// A userId of "0" sends the user to login first. The result comes back with request code 3
		// to onActivityResult, which closes this screen if the user is still signed out and
		// otherwise runs this again.
		if (Config1.userId.equals("0")) {
			Intent i = new Intent(SaveToDeviceActivity.this,
					LoginActivity_New.class);
			startActivityForResult(i, 3);
			Config1.pushActivityTrasaction(SaveToDeviceActivity.this);
		} else {
			GetDownloadStatus(trackId);
		}
	}
		
	/**
	 * Shows a progress dialog and posts request type "79" with the track id. The callback reads
	 * "code": 0 starts the download from the reply's "url"; 218 or 219 opens the subscription
	 * screen if the network is up; any other code shows the server's "message" in an alert.
	 */
	private void GetDownloadStatus(String TrackId){
		ProgressDialogClassWithCancelListener.showProgressDialog(SaveToDeviceActivity.this, getResources().getString(R.string.Loading));
		Map<String, String> jsonParams = CreateRequestClass.CreateMapRequest("79");
		jsonParams.put("trackid", TrackId);

		final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
	    final Context ctx = SaveToDeviceActivity.this;

		VolleyRequest.RequestJsonToServer(SaveToDeviceActivity.this, jsonParams, "SettingsActivity", new VolleyCallback() {
					@Override
					public void onSuccess(JSONObject jObj) {
						ProgressDialogClass.dismissProgressDialog();

						try {
							int statusCode = jObj.getInt("code");
							// A reply that arrives after the activity began finishing starts no
							// download, screen or alert.
							if (!SaveToDeviceActivity.this.isFinishing()) {
								if (statusCode == 0) {
									Config1.deviceDownload(SaveToDeviceActivity.this, jObj.getString("url"),trackName);
								} else {
									if (statusCode == 219 || statusCode == 218) {
										if (Network.HaveNetworkConnection(SaveToDeviceActivity.this)) {
											Intent i = new Intent(
													SaveToDeviceActivity.this,
													SubscriptionActivity.class);
											// The download option is "alacarte" when
											// subscriptionUserType is "3" or "4" or when
											// IsSubscriptionAvailable is false, and "both"
											// otherwise; for example, type "1" with subscriptions
											// available gives "both".
											if (Config1.subscriptionUserType
													.equals("3") || Config1.subscriptionUserType
													.equals("4")) {
												i.putExtra("download_option",
														"alacarte");
											} else if (!Config1.IsSubscriptionAvailable) {
												i.putExtra("download_option",
														"alacarte");
											} else {
												i.putExtra("download_option",
														"both");
											}
											i.putExtra("UserId", Config1.userId);
											i.putExtra("SongData", selectedHashmap
													.toString());

											startActivity(i);
											Config1.pushActivityTrasaction(SaveToDeviceActivity.this);
										} else {
											alertBoxUtil.messageAlert(SaveToDeviceActivity.this,getResources().getString(R.string.network_title),getResources().getString(R.string.network_message));
										}
									} else {
											alertBoxUtil.confirmationAlert((Context) SaveToDeviceActivity.this, "", jObj.getString("message"), new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													alertBoxUtil.release();
												}
											});
										}
								}
							}
						}catch (JSONException e) {
							if (!SaveToDeviceActivity.this.isFinishing()) {
								alertBoxUtil.confirmationAlert(ctx, "", getResources().getString(R.string.unknownMsg), new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										alertBoxUtil.release();
									}
								});
							}

						}
						// Reached on every success path, including a parse error. A shown alert
						// closes the screen when it is dismissed, so its message can be read.
						if (alertBoxUtil.dialog == null) {
							finish();
						} else {
							alertBoxUtil.dialog.setOnDismissListener(finishOnDismiss);
						}

					}

					@Override
					public void onFailure(VolleyError error) {
						if (!SaveToDeviceActivity.this.isFinishing()) {
							ProgressDialogClass.dismissProgressDialog();
							// The alert's button closes the screen.
							Config1.showJsonError(ctx, error, true);
						}
					}
				});
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode,Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 3) {

                if (Config1.userId.equals("0")) {
                    finish();
                } else if (Network.HaveNetworkConnection(SaveToDeviceActivity.this)) {
                    openActivity();
                } else {
                    AlertBoxUtil alert = new AlertBoxUtil();
                    alert.messageAlert(SaveToDeviceActivity.this,getResources().getString(R.string.network_title),getResources().getString(R.string.network_message));
                    alert.dialog.setOnDismissListener(finishOnDismiss);
                }

            } else {
                finish();
            }
        } catch (Exception ex) {
            ex.getMessage();

        }
    }

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case REQUEST_WRITE_STORAGE: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					openActivity();
				} else {
					// A refusal, or a cancelled request with empty grantResults, ends the screen
					// after a long toast.
					String msg = "The app was not allowed to write to your storage. Hence, it cannot function properly. Please consider granting it this permission";
					Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_LONG).show();
					finish();
				}

			}
		}

	}

		@Override
		protected void onResume() {
			// Records the resume time with Firebase Performance's AppStartTrace before super, as
			// onCreate and onStart do for their own phases.
			AppStartTrace.setLauncherActivityOnResumeTime("com.sydetix.vodafone_ghana.SaveToDeviceActivity");
			super.onResume();
		}

		@Override
		protected void onStart() {
			AppStartTrace.setLauncherActivityOnStartTime("com.sydetix.vodafone_ghana.SaveToDeviceActivity");
			super.onStart();
		}}
