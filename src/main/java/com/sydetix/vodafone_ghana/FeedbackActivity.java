/*
 * Collects free-text feedback and posts it to the server. On submit, empty text gets an alert.
 * Otherwise the keyboard is hidden, a progress dialog opens, and updateFeedback sends a request
 * built from type "51" plus the user's email, number, etype and message. A response code of 176
 * shows a confirmation whose tap leaves the screen; any other code shows the server's message. A
 * parse failure shows a generic alert, and a network failure goes to Config1.showJsonError. Back
 * either returns normally or, when Config1.isPush is set, opens BaseFragmentActivity and finishes
 * this one.
 */
package com.sydetix.vodafone_ghana;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.sydetix.vodafone_ghana.Volley.VolleyCallback;
import com.sydetix.vodafone_ghana.Volley.VolleyRequest;
import com.sydetix.vodafone_ghana.util.AlertBoxUtil;
import com.sydetix.vodafone_ghana.util.ProgressDialogClass;
import com.sydetix.vodafone_ghana.util.ValidationUtil;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends AppCompatActivity {
	/**
	 * Passed to VolleyRequest as the request's tag.
	 */
	private static final String TAG = FeedbackActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppStartTrace.setLauncherActivityOnCreateTime("com.sydetix.vodafone_ghana."+ FeedbackActivity.class.getSimpleName());
		super.onCreate(savedInstanceState);
		// Called before setContentView, so any theme change it makes applies to the views inflated
		// next.
		Config1.customTimeforTheme(true, this);
		setContentView(R.layout.activity_feedback);
		if(Config1.OCID.equals("") || Config1.myVersion.equals("")){
			Config1.setInformation(this);
		}

		ActionBar actionBar = getSupportActionBar();
		ViewGroup actionBarLayout = (ViewGroup) getLayoutInflater().inflate(
				R.layout.action_bar_settings, null);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setCustomView(actionBarLayout);
		Config1.customActionbarImg(actionBar, this);

		TextView title= (TextView) findViewById(R.id.textView_nav_title);
		title.setText(getString(R.string.feedback_title));

		ImageButton back= (ImageButton) findViewById(R.id.but_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		Config1.sendGoogleAnalyticScreenName(FeedbackActivity.this, Config1.ayc_prifix+"Feedback");

		Button submit=(Button) findViewById(R.id.submit_btn_feedback);
		// Declared final so the anonymous submit listener can read it.
		final EditText feedback=(EditText) findViewById(R.id.editText_feedback_text);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only text that ValidationUtil.isNull rejects as empty reaches the server;
				// anything else shows the empty-feedback alert.
				if (!ValidationUtil.isNull(feedback.getText().toString())) {

					// The input service, the focused view and its window token can each be null,
					// for example when no view has focus. The keyboard is hidden only when all
					// three exist.
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					if (imm != null) {
						View v = getCurrentFocus();
						if (v != null) {
							IBinder mbinder = v.getWindowToken();
							if (mbinder != null) {
								imm.hideSoftInputFromWindow(
										mbinder,
										InputMethodManager.HIDE_NOT_ALWAYS);
							}
						}
					}

					// The dialog opened here is dismissed in both onSuccess and onFailure, so
					// every completed request closes it.
					ProgressDialogClass.showProgressDialog(FeedbackActivity.this, getResources().getString(R.string.Loading));
					// Submissions from this screen always use etype "1".
					updateFeedback(feedback.getText().toString(), "1");
				} else {
					new AlertBoxUtil().messageAlert(FeedbackActivity.this, getResources().getString(R.string.feedback_title), getResources().getString(R.string.EMPTY_FEEDBACK));
				}
			}
		});

	}

	ArrayList<JSONObject> searchResult = new ArrayList<JSONObject>();
	Handler mHandler = new Handler();

	private void updateFeedback(final String feedback_message, final String sub_id) {
		// Logs the full message text as the event label, with -1 as the value.
		Config1.sendGoogleAnalyticEvent(FeedbackActivity.this, Config1.ayc_prifix+"Feedback", "Feedback Submit", "msg: "+feedback_message, -1L);

		// CreateMapRequest seeds the map for request type "51". The put calls that follow add
		// fields and overwrite any key the map already holds.
		Map<String, String> jsonParams = CreateRequestClass.CreateMapRequest("51");
		jsonParams.put("email", Config1.emaiId);
		jsonParams.put("msisdn", Config1.number);
		jsonParams.put("etype", sub_id);
		jsonParams.put("msg", feedback_message);

		// One AlertBoxUtil serves every callback of this request; release is called from the alert
		// click handlers.
		final AlertBoxUtil alertBoxUtil=new AlertBoxUtil();

		VolleyRequest.RequestJsonToServer(FeedbackActivity.this, jsonParams, TAG, new VolleyCallback() {
			@Override
			public void onSuccess(final JSONObject jsonObject) {
				// Dismissing before parsing closes the dialog even when the JSON turns out
				// malformed.
				ProgressDialogClass.dismissProgressDialog();
				try {
					final int code = jsonObject.getInt("code");
					// Alerts are skipped if the activity is already finishing, for example when
					// the user left before the reply arrived.
					if (!isFinishing()) {
						if (code == 176) {
							alertBoxUtil.confirmationAlert(FeedbackActivity.this, "", jsonObject.getString("message"), new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									onBackPressed();
									alertBoxUtil.release();
								}
							});
						} else {
							alertBoxUtil.messageAlert(FeedbackActivity.this, "", jsonObject.getString("message"));
						}
					}
				} catch (JSONException e) {
					// Reached when "code" or "message" is missing or not of the expected type.
					if (!isFinishing()) {
						alertBoxUtil.confirmationAlert(FeedbackActivity.this, "", getResources().getString(R.string.unknownMsg), new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								alertBoxUtil.release();
							}
						});
					}
				}
			}

			@Override
			public void onFailure(final VolleyError error) {
				ProgressDialogClass.dismissProgressDialog();
				if (!isFinishing()) {
					Config1.showJsonError(FeedbackActivity.this, error, false);
				}
			}
		});

	}

	@Override
	public void onPause() {
		new Config1().onPauseCustome(this);
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		// The isback flag is set on both paths before the transition runs.
		Config1.isback = true;
		if (Config1.isPush) {
			// The flag is cleared before the new activity starts, so only one back press after a
			// push is redirected.
			Config1.isPush = false;
			Intent i = new Intent(this, BaseFragmentActivity.class);
			startActivity(i);
			Config1.backActivityTrasaction(FeedbackActivity.this);
			finish();
		} else {
			super.onBackPressed();
			Config1.backActivityTrasaction(FeedbackActivity.this);
		}

	}

	@Override
	protected void onStop() {
		new Config1().onStopCustome(this);
		super.onStop();
	}

	@Override
	protected void onStart() {
		AppStartTrace.setLauncherActivityOnStartTime("com.sydetix.vodafone_ghana."+ FeedbackActivity.class.getSimpleName());
		super.onStart();
		new Config1().onStartCustome(this);
	}

	@Override
	protected void onResume() {
		AppStartTrace.setLauncherActivityOnResumeTime("com.sydetix.vodafone_ghana."+ FeedbackActivity.class.getSimpleName());
		super.onResume();
	}
}
