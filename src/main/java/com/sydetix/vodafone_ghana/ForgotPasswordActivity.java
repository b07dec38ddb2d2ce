/*
 * Sends a password-reset request for an email address. onCreate installs the custom action bar,
 * prefills the field from the intent's "email" extra and wires the reset button. The button
 * checks, in order, network availability, a non-empty field and ValidationUtil.isEmail before
 * forgotPwd runs. forgotPwd shows a progress dialog and posts request type "4" with the email and
 * an msisdn of "-". Code 0 confirms and goes back. Any other code shows the server's message and
 * clears the field, and code 178 also goes back.
 */
package com.sydetix.vodafone_ghana;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.sydetix.vodafone_ghana.Volley.VolleyCallback;
import com.sydetix.vodafone_ghana.Volley.VolleyRequest;
import com.sydetix.vodafone_ghana.network.Network;
import com.sydetix.vodafone_ghana.util.AlertBoxUtil;
import com.sydetix.vodafone_ghana.util.ProgressDialogClass;
import com.sydetix.vodafone_ghana.util.ValidationUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppStartTrace.setLauncherActivityOnCreateTime("com.sydetix.vodafone_ghana.ForgotPasswordActivity");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_password);

		ActionBar actionBar = getSupportActionBar();
		ViewGroup actionBarLayout = (ViewGroup) getLayoutInflater().inflate(
				R.layout.action_bar_settings, null);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setCustomView(actionBarLayout);

		TextView title= (TextView) findViewById(R.id.textView_nav_title);
		title.setText(getString(R.string.title_activity_forgot_password));

		ImageButton back= (ImageButton) findViewById(R.id.but_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		Config1.sendGoogleAnalyticScreenName(ForgotPasswordActivity.this, Config1.ayc_prifix+"ForgotPassword");
		if(Config1.OCID.equals("") || Config1.myVersion.equals("")){
			Config1.setInformation(ForgotPasswordActivity.this);
		}
		// Defaults to an empty string, so the length check below also works when the extra is
		// absent.
		String email="";
		Intent intent = getIntent();
		if (intent.hasExtra("email")) {
			email = intent.getStringExtra("email");
		}
		edittext_email =(EditText) findViewById(R.id.editText_email);
		// Only a non-empty address replaces whatever the layout puts in the field.
		if(email.length()>0){
			edittext_email.setText(email);
		}
		Button but_reset=(Button) findViewById(R.id.but_reset);
		but_reset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Network is checked first, so an offline user with an empty field sees the
				// network alert, not the enter-email alert.
				if (Network.HaveNetworkConnection(ForgotPasswordActivity.this)){
					if(edittext_email.getText().toString().length()>0){

						// The event is logged before the format check, so addresses rejected by
						// isEmail are recorded too.
						Config1.sendGoogleAnalyticEvent(ForgotPasswordActivity.this, Config1.ayc_prifix+"ForgotPassword", "Forgot Password", edittext_email.getText().toString(), -1L);
						if(ValidationUtil.isEmail(edittext_email.getText().toString())) {
							forgotPwd(edittext_email.getText().toString());
						} else{
							new AlertBoxUtil().messageAlert(ForgotPasswordActivity.this, getResources().getString(R.string.wrong_emaiid_title), getResources().getString(R.string.wrong_emaiid_message));
						}
					}else{
						new AlertBoxUtil().messageAlert(ForgotPasswordActivity.this, getResources().getString(R.string.forgot_enter_emaiid_title), getResources().getString(R.string.forgot_enter_emaiid_message));
					}
				} else {   // No Network
					new AlertBoxUtil().messageAlert(ForgotPasswordActivity.this, getResources().getString(R.string.network_title), getResources().getString(R.string.network_message));
				}
			}
		});
	}

	/**
	 * Assigned in onCreate and read later by the click listener and the response callbacks.
	 */
	EditText edittext_email;


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Config1.backActivityTrasaction(ForgotPasswordActivity.this);
	}

	void forgotPwd(String email_id) {
		// The progress dialog opens only once validation has passed, and both callbacks dismiss
		// it.
		ProgressDialogClass.showProgressDialog(ForgotPasswordActivity.this, getResources().getString(R.string.Loading));
		Map<String, String> jsonParams = CreateRequestClass.CreateMapRequest("4");
		jsonParams.put("email", email_id);
		// The number field is always sent as the fixed string "-".
		jsonParams.put("msisdn", "-");

		final AlertBoxUtil alertBoxUtil=new AlertBoxUtil();
		VolleyRequest.RequestJsonToServer(ForgotPasswordActivity.this, jsonParams, "forgotPwd", new VolleyCallback() {
			@Override
			public void onSuccess(final JSONObject jsonObject) {
				ProgressDialogClass.dismissProgressDialog();
				try {
					final int code=jsonObject.getInt("code");
					// Code 0 is the only success path: its confirmation tap goes back and releases
					// the alert.
					if(code==0){
						if(!isFinishing())
						{
							alertBoxUtil.confirmationAlert(ForgotPasswordActivity.this, "", getString(R.string.PASSWORD_SEND), new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									onBackPressed();
									alertBoxUtil.release();
								}
							});
						}
					}
					else {
						if(!isFinishing())
						{
							// Any other code shows the server's message. For example, code 178
							// shows it, clears the field on tap, releases the alert, then goes
							// back.
							alertBoxUtil.confirmationAlert(ForgotPasswordActivity.this, "", jsonObject.getString("message"),new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									edittext_email.setText("");
									alertBoxUtil.release();
									// code is final, so the click handler reads the value captured
									// when the response arrived.
									if(code==178){
										onBackPressed();
									}
								}
							});
						}

					}
				} catch (JSONException e) {
					// Reached when "code" or "message" cannot be read; the field is left as it is.
					if(!isFinishing())
					{
						alertBoxUtil.confirmationAlert(ForgotPasswordActivity.this, "", getResources().getString(R.string.unknownMsg),new View.OnClickListener() {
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
				// The dialog is dismissed first; the error alert is shown only while the activity
				// is not finishing.
				ProgressDialogClass.dismissProgressDialog();
				if (!isFinishing()) {
					Config1.showJsonError(ForgotPasswordActivity.this, error,false);
				}
			}
		});


	}

	@Override
	public void onPause() {
		// As in the other lifecycle methods, Config1's hook runs before the framework call on
		// pause and stop, and after it on start.
		new Config1().onPauseCustome(this);
		super.onPause();
	}
	@Override
	protected void onResume() {
		AppStartTrace.setLauncherActivityOnResumeTime("com.sydetix.vodafone_ghana.ForgotPasswordActivity");
		super.onResume();
	}


	@Override
	protected void onStop() {
		new Config1().onStopCustome(this);
		super.onStop();
	}
	@Override
	protected void onStart() {
		AppStartTrace.setLauncherActivityOnStartTime("com.sydetix.vodafone_ghana.ForgotPasswordActivity");
		super.onStart();
		new Config1().onStartCustome(this);
	}
}
