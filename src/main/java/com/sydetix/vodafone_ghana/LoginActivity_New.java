/*
 * Collects a mobile number, checks its length and leading zero against Config1.MobileLength, and
 * sends it to a verification request through VolleyRequest; when the reply's code is 0 it opens
 * OTPActivity with the returned xid. Intent extras set the screen's behaviour (prefilled number,
 * first-login and invite flags), and state is shared with the rest of the app through static
 * Config1 fields. Back handling depends on Config1.isPush, Config1.isPushSubscription and
 * Config1.userId, and Config1.clearFlags runs after every back press.
 */
package com.sydetix.vodafone_ghana;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.sydetix.vodafone_ghana.Volley.VolleyCallback;
import com.sydetix.vodafone_ghana.Volley.VolleyRequest;
import com.sydetix.vodafone_ghana.network.Network;
import com.sydetix.vodafone_ghana.util.AlertBoxUtil;
import com.sydetix.vodafone_ghana.util.ProgressDialogClass;
import com.sydetix.vodafone_ghana.util.ValidationUtil;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(9)
public class LoginActivity_New extends AppCompatActivity {

	/**
	 * Holds the mobile number typed by the user; it is read by the sign-in handler and emptied by
	 * the error dialogs while loginType is 1.
	 */
	EditText edittext_email;
	ImageView email_alert;
	/**
	 * 1 when the sign-in button starts verification and 2 when buildUserInfoDisplay does; the
	 * dialogs clear the input only for 1.
	 */
	int loginType = 1;
	ArrayList<JSONObject> loginResult = new ArrayList<>();
	Handler mHandler = new Handler();

	/**
	 * Set from the mere presence of the extra, so an extra whose value is false still makes this
	 * true.
	 */
	Boolean isFirstLogin = false;
	private boolean isInvite = false;
	LinearLayout email_alert_box;
	TextView email_alert_msg;

	/**
	 * mSignInClicked and mIntentInProgress are only reset in onActivityResult when the request
	 * code equals RC_SIGN_IN, which is 0.
	 */
	private boolean mSignInClicked;
	private int RC_SIGN_IN = 0;
	private boolean mIntentInProgress;
	private int PROFILE_PIC_SIZE = 400;
	/**
	 * Both flags are copied from extras of the same name; OTPActivity also receives them because
	 * the whole incoming intent is forwarded there.
	 */
	boolean islogindirectPlay = false;
	boolean issubscriptionPlaydirect = false;

	@Override
	protected void onStop() {
		super.onStop();
		new Config1().onStopCustome(this);

	}

	@Override
	protected void onDestroy() {
		// Dropped before super.onDestroy so the list is not held after the activity ends.
		loginResult = null;
		super.onDestroy();
		// The ForegroundService is stopped only on API 19 and up and only when
		// Config1.isBackground is set; the flag is then reset so a later destroy does not stop it
		// again.
		if (Build.VERSION.SDK_INT >= 19) {
			if (Config1.isBackground) {
				stopService(new Intent(this, ForegroundService.class));
				Config1.isBackground = false;
			}
		}
	}

	@Override
	protected void onStart() {
		// Records the Firebase Performance app-start timestamp before super, as onCreate and
		// onResume also do.
		AppStartTrace.setLauncherActivityOnStartTime("com.sydetix.vodafone_ghana.LoginActivity_New");
		super.onStart();
		new Config1().onStartCustome(this);
	}

	@TargetApi(9)
	@Override
	protected void onCreate(Bundle arg0) {
		AppStartTrace.setLauncherActivityOnCreateTime("com.sydetix.vodafone_ghana.LoginActivity_New");
		super.onCreate(arg0);
		Config1.customTimeforTheme(true, this);
		setContentView(R.layout.login_new);
		ActionBar actionBar = getSupportActionBar();
		LayoutInflater mInflater = (LayoutInflater) getLayoutInflater();
		ViewGroup v = (ViewGroup) mInflater.inflate(R.layout.action_bar_login, null);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setCustomView(v);
		actionBar.hide();

		TextView textView_nav_title = (TextView) findViewById(R.id.textView_nav_title);
		textView_nav_title.setText(getResources().getString(R.string.title_activity_login));

		ImageButton back = (ImageButton) findViewById(R.id.but_back);

		// Sets Config1.userId to "0" before leaving, which makes the subscription branch of
		// onBackPressed skip opening SubscriptionActivity.
		back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				Config1.sendGoogleAnalyticEvent(LoginActivity_New.this,
						Config1.ayc_prifix + "Registration", "Skip", "", -1);
				Config1.userId = "0";

				if (isFirstLogin)
					finish();
				else
					onBackPressed();

			}
		});
		Config1.sendGoogleAnalyticScreenName(LoginActivity_New.this, Config1.ayc_prifix + "Sign In");

		// Lifts all StrictMode thread checks so work done on the main thread is not reported.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);

		}
		// Config1.setInformation runs when either OCID or myVersion has not been filled yet.
		if (Config1.OCID.equals("") || Config1.myVersion.equals(""))
			Config1.setInformation(LoginActivity_New.this);

		String email = "";
		Intent intent1 = getIntent();
		// The number passed here prefills the input below, but only when it is non-empty.
		if (intent1.hasExtra("email"))
			email = intent1.getStringExtra("email");

		if (intent1.hasExtra("isFirstLogin"))
			isFirstLogin = true;
		else
			isFirstLogin = false;

		if (intent1.hasExtra("isInvite")) {
			isInvite = intent1.getBooleanExtra("isInvite", false);

		}

		if (intent1.hasExtra("islogindirectPlay")) {
			islogindirectPlay = intent1.getBooleanExtra("islogindirectPlay", false);
		}
		if (intent1.hasExtra("issubscriptionPlaydirect")) {
			issubscriptionPlaydirect = intent1.getBooleanExtra("issubscriptionPlaydirect", false);
		}

		email_alert = (ImageView) findViewById(R.id.email_alert);
		email_alert.setVisibility(View.INVISIBLE);
		email_alert_box = (LinearLayout) findViewById(R.id.email_alert_box);
		email_alert_box.setVisibility(View.INVISIBLE);
		email_alert_msg = (TextView) findViewById(R.id.email_alert_text);

		edittext_email = (EditText) findViewById(R.id.editText_email);
		// One extra character allows a leading "0" before the mobile number
		edittext_email.setFilters(
				new InputFilter[] { new InputFilter.LengthFilter(Integer.parseInt(Config1.MobileLength) + 1) });
		// Any edit hides the inline error before the text changes, so a stale message never sits
		// beside new input.
		edittext_email.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				email_alert.setVisibility(View.INVISIBLE);
				email_alert_box.setVisibility(View.INVISIBLE);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		if (email.length() > 0) {
			edittext_email.setText(email);

		}

		// Focusing the input also hides the inline error, for the case where the user returns
		// without typing.
		edittext_email.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					email_alert.setVisibility(View.INVISIBLE);
					email_alert_box.setVisibility(View.INVISIBLE);
				}
			}
		});

		Button login = (Button) findViewById(R.id.but_signIn);
		login.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				Config1.sendGoogleAnalyticEvent(LoginActivity_New.this,
						Config1.ayc_prifix + "Registration", "Sign In", "Email", -1);
				loginType = 1;
				// With MobileLength "9": "241234567" is sent as is; "0241234567" (10 chars,
				// leading 0) has the 0 removed and the same 9 digits sent; 9 chars starting with 0
				// or 10 chars without it show a confirmation dialog; any other length shows the
				// inline wrong-number message; an empty field shows the enter-number prompt.
				if (Network.HaveNetworkConnection(LoginActivity_New.this)) {
					if (edittext_email.getText().toString().length() > 0) {
						if (edittext_email.getText().toString().length() == Integer
								.parseInt(Config1.MobileLength)) {
							if (edittext_email.getText().toString().startsWith("0")) {
								email_alert.setVisibility(View.INVISIBLE);
								email_alert_box.setVisibility(View.INVISIBLE);
								// loginType was set to 1 just above, so confirming this dialog
								// always empties the input.
								final AlertBoxUtil alertBoxUtilObj = new AlertBoxUtil();
								alertBoxUtilObj.confirmationAlert(LoginActivity_New.this, "",
										getString(R.string.email_is_not_valid1), new OnClickListener() {
									@Override
									public void onClick(View v) {
										if (loginType == 1)
											edittext_email.setText("");
										alertBoxUtilObj.release();
									}
								});
							} else {

								mobile_number_verification(edittext_email.getText().toString(), "", "1", "");

							}

						} else if (edittext_email.getText().toString()
								.length() == Integer.parseInt(Config1.MobileLength)+1) {
							if (edittext_email.getText().toString().startsWith("0")) {

								// substring(1) drops only the single leading 0, leaving exactly
								// MobileLength characters.
								String mobilenumber0 = edittext_email.getText().toString().substring(1);
								mobile_number_verification(mobilenumber0, "", "1", "");
							} else {
								email_alert.setVisibility(View.INVISIBLE);
								email_alert_box.setVisibility(View.INVISIBLE);
								final AlertBoxUtil alertBoxUtilObj = new AlertBoxUtil();
								alertBoxUtilObj.confirmationAlert(LoginActivity_New.this, "",
										getString(R.string.email_is_not_valid1), new OnClickListener() {
									@Override
									public void onClick(View v) {
										if (loginType == 1)
											edittext_email.setText("");
										alertBoxUtilObj.release();
									}
								});
							}

						} else {
							email_alert.setVisibility(View.VISIBLE);
							email_alert_box.setVisibility(View.VISIBLE);
							email_alert_msg
									.setText(getResources().getString(R.string.wrong_mobile_number_message));

						}

					} else {
						email_alert.setVisibility(View.VISIBLE);
						email_alert_box.setVisibility(View.VISIBLE);
						email_alert_msg.setText(getResources().getString(R.string.forgot_enter_mobile_message));

					}

				} else {
					// No request is sent while offline; only an alert is shown.
					new AlertBoxUtil().messageAlert(LoginActivity_New.this,
							getResources().getString(R.string.network_title),
							getResources().getString(R.string.network_message));

				}

			}
		});

		TextView view1 = (TextView) findViewById(R.id.but_privacy);
		if (Config1.languageCode.equals("en")) {
			// For English, 7 characters from the start of "privacy policy" and 6 from the first
			// "policy" are coloured red; indexOf finds the first occurrence of each word.
			Spannable spanText = new SpannableString(view1.getText());
			int index[] = { view1.getText().toString().indexOf("privacy policy"),
					view1.getText().toString().indexOf("policy") };
			spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#e60000")), index[0], (index[0] + 7), 0);
			spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#e60000")), index[1], (index[1] + 6), 0);
			view1.setText(spanText);
		} else {
			Spannable spanText = new SpannableString(view1.getText());
			int index[] = { view1.getText().toString().indexOf("sera"),
					view1.getText().toString().indexOf("ya"), view1.getText().toString().indexOf("faragha") };
			// For other languages the spans are applied only when all three words are present,
			// colouring 4, 2 and 7 characters from each match.
			if (index[0] != -1 && index[1] != -1 && index[2] != -1) {
				spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#e60000")), index[0], (index[0] + 4), 0);
				spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#e60000")), index[1], (index[1] + 2), 0);
				spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#e60000")), index[2], (index[2] + 7), 0);
				view1.setText(spanText);
			}
		}

		view1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity_New.this, PolicyActivity.class);
				startActivity(intent);
				Config1.pushActivityTrasaction(LoginActivity_New.this);
			}
		});

		TextView sing_up = (TextView) findViewById(R.id.but_signUp);

		sing_up.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Config1.sendGoogleAnalyticEvent(LoginActivity_New.this,
						Config1.ayc_prifix + "Registration", "Sign Up", "", -1);
				// Restarts this same activity, carrying the typed number as the "email" extra and
				// the current flags; isFirstLogin is added only when true because its presence
				// alone sets it.
				Intent i = new Intent(LoginActivity_New.this, LoginActivity_New.class);
				i.putExtra("email", edittext_email.getText().toString());
				i.putExtra("isInvite", isInvite);
				if (isFirstLogin)
					i.putExtra("isFirstLogin", true);
				startActivity(i);
				Config1.pushActivityTrasaction(LoginActivity_New.this);

				// Finishing here lets the new instance replace this one rather than stacking on
				// it.
				finish();

			}
		});
	}

	/**
	 * Shows a progress dialog, then builds the request map from CreateRequestClass with "71" and
	 * adds the fields below; msisdn is Config1.DialingCode and the number joined with no
	 * separator. The reply arrives in the callback, and both success and failure dismiss the
	 * progress dialog first.
	 */
	void mobile_number_verification(final String mobilenumber, String socialId, String gender, final String userName) {
		ProgressDialogClass.showProgressDialog(LoginActivity_New.this, getResources().getString(R.string.Loading));
		final AlertBoxUtil alertBoxUtilObj = new AlertBoxUtil();
		Map<String, String> mapHeader = CreateRequestClass.CreateMapRequest("71");
		mapHeader.put("etype", "5");
		mapHeader.put("msisdn", Config1.DialingCode + mobilenumber);
		mapHeader.put("op", "vodafone");
		mapHeader.put("opid", "7");

		VolleyRequest.RequestJsonToServer(LoginActivity_New.this, mapHeader, "mobileNumberVerification",
				new VolleyCallback() {

					@Override
					public void onSuccess(JSONObject jObj) {
						ProgressDialogClass.dismissProgressDialog();
						int code;
						try {
							// A missing "code" throws JSONException and falls to the
							// unknown-message dialog below.
							code = jObj.getInt("code");
							// Dialogs and navigation are skipped when the activity is already
							// finishing, as a reply can arrive after the user has left.
							if (!isFinishing()) {
								if (code != 0) {
									// A non-zero code shows the server's own "message" text, and
									// confirming clears the input only for a typed number
									// (loginType 1).
									alertBoxUtilObj.confirmationAlert(LoginActivity_New.this, "",
											jObj.getString("message"), new OnClickListener() {
										@Override
										public void onClick(View v) {
											if (loginType == 1)
												edittext_email.setText("");
											alertBoxUtilObj.release();
										}
									});
								} else {
									Intent intent = new Intent(LoginActivity_New.this, OTPActivity.class);
									// All extras this screen received are forwarded, then
									// mobileNumber is added without the dialing code (and without
									// a stripped leading 0) along with the server's xid.
									intent.putExtras(getIntent());
									intent.putExtra("mobileNumber", mobilenumber);
									intent.putExtra("xid", jObj.getString("xid"));

									startActivity(intent);
									Config1.pushActivityTrasaction(LoginActivity_New.this);

								}
							}

						} catch (JSONException e) {
							// Reached when "message" or "xid" is absent too; any other exception
							// is ignored and leaves the screen as it is.
							if (!isFinishing()) {
								alertBoxUtilObj.confirmationAlert(LoginActivity_New.this, "",
										getResources().getString(R.string.unknownMsg), new OnClickListener() {
									public void onClick(View v) {
										alertBoxUtilObj.release();

									}

								});
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(VolleyError jsonString) {
						ProgressDialogClass.dismissProgressDialog();
						// Error display is handed to Config1.showJsonError after the progress
						// dialog is gone.
						Config1.showJsonError(LoginActivity_New.this, jsonString, false);
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			super.onActivityResult(requestCode, resultCode, data);
			// Only the sign-in request code is handled; any exception here is caught and ignored.
			if (requestCode == RC_SIGN_IN) {
				if (resultCode != RESULT_OK) {
					mSignInClicked = false;
				}

				mIntentInProgress = false;

			}
		} catch (Exception e) {
			e.getMessage();
		}
	}

	@Override
	public void onPause() {
		new Config1().onPauseCustome(this);
		super.onPause();
	}

	@Override
	public void onResume() {
		AppStartTrace.setLauncherActivityOnResumeTime("com.sydetix.vodafone_ghana.LoginActivity_New");
		super.onResume();

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Reads id, name, gender and email in that order and maps gender to "2" for "female" in any
	 * case and "1" otherwise; loginType 2 keeps the error dialogs from clearing the input. If any
	 * key is missing, the fields read after it keep their initial empty values, so, for example, a
	 * missing "name" leaves FEmail empty and the fallback below is used.
	 */
	private void buildUserInfoDisplay(JSONObject jObj) {
		String FEmail = "";
		String FName = "";
		String FId = "";
		String Fgender = "";
		try {
			FId = jObj.getString("id");
			FName = jObj.getString("name");
			Fgender = jObj.getString("gender");
			FEmail = jObj.getString("email");

			String gender = "1";
			if ((Fgender.toString()).equalsIgnoreCase("female")) {
				gender = "2";
			} else {
				gender = "1";
			}
			loginType = 2;
			mobile_number_verification(FEmail, FId, gender, FName);
		}

		catch (JSONException e) {
			e.printStackTrace();
			Log.v("MainActivi", "");
			// Without a usable e-mail, fall back to an address built from the Facebook id
			if (FEmail.equalsIgnoreCase("null") || FEmail.length() == 0 || !ValidationUtil.isEmail(FEmail)) {
				FEmail = FId + "@facebook.com";

				String gender = "1";
				if ((Fgender.toString()).equalsIgnoreCase("female")) {
					gender = "2";
				} else {
					gender = "1";
				}
				loginType = 2;
				mobile_number_verification(FEmail, FId, gender, FName);
			} else {
				Toast.makeText(LoginActivity_New.this,
						"There seems to be some problem while processing your request. Please try after some time.",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onBackPressed() {
		try {
				// After the push flags are cleared this opens BaseFragmentActivity and finishes,
				// and because isPushSubscription is now false the else branch below also runs
				// super.onBackPressed.
				if(Config1.isPush) {
					Config1.isPushSubscription = false;
					Config1.isPush = false;
					startActivity(new Intent(LoginActivity_New.this, BaseFragmentActivity.class));
					finish();
				}
				if (Config1.isPushSubscription) {
					// A guest (userId "0") skips the subscription screen and only finishes; a
					// signed-in user of type "3" or "4" is shown a toast instead.
					if (!Config1.userId.equals("0")) {
						if (Config1.subscriptionUserType.equals("3") || Config1.subscriptionUserType.equals("4")) {
							Toast.makeText(LoginActivity_New.this,
									getResources().getString(R.string.already_premium_user_msg), Toast.LENGTH_LONG)
									.show();

						} else {
							try {
								// Opens the premium subscription screen for the current user; if
								// no activity can handle it, the flag is cleared and the normal
								// back action runs.
								Intent i = new Intent(LoginActivity_New.this, SubscriptionActivity.class);
								i.putExtra("download_option", "premium");
								i.putExtra("UserId", Config1.userId);
								startActivity(i);
								Config1.pushActivityTrasaction(LoginActivity_New.this);
							} catch (ActivityNotFoundException e) {
								Config1.isPushSubscription = false;
								super.onBackPressed();
							}

						}
					}
					finish();
				}else{

					Config1.isPushSubscription = false;

					super.onBackPressed();

				}

		} catch (Exception e) {
			e.getMessage();
		}
		// Runs after every path, including one that threw, since the exception above is caught and
		// ignored.
		Config1.clearFlags();
	}

}
