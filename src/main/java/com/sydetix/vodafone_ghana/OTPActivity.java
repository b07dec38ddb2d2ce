/*
 * Runs the one-time-code step of sign-in. It reads the xid and mobile number from the launching
 * intent, lets the user type the code, and posts it with xid as request type "73" through
 * VolleyRequest; when the server answers with code 228 it hands off to LoginApi, which closes this
 * screen on success. A resend link posts request type "72" with the same xid. While the screen is
 * resumed an SmsBroadcastReceiver listens for SMS-received broadcasts. A 60-second CountDownTimer
 * started in onCreate shows the remaining time, then swaps in the failure texts and stops
 * listening.
 */
package com.sydetix.vodafone_ghana;

import android.Manifest;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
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
import com.sydetix.vodafone_ghana.broadcast.SmsBroadcastReceiver;
import com.sydetix.vodafone_ghana.interfacee.LoginCallback;
import com.sydetix.vodafone_ghana.network.Network;
import com.sydetix.vodafone_ghana.util.AlertBoxUtil;
import com.sydetix.vodafone_ghana.util.ProgressDialogClass;
import com.sydetix.vodafone_ghana.util.Utilities;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OTPActivity extends AppCompatActivity {

    @Override
    protected void onStart() {
        // A static handle to this activity for other classes. It stays null until the first
        // onStart, and it points to the most recently started instance until that one is destroyed.
        AppStartTrace.setLauncherActivityOnStartTime("com.sydetix.vodafone_ghana.OTPActivity");
        super.onStart();
        inst = this;
    }

    /**
     * Static, so it is shared across instances; instance() hands it out as is, so callers must
     * handle null.
     */
    private static OTPActivity inst;

    public static OTPActivity instance() {
        return inst;
    }

    EditText editText_otp;
    Button button_finish;
    TextView textView_resend, textView_changenumber, textView_login_msg, textView_login_msg1, textView_login_msg2, otp_msg2, otp_msgg2;
    ArrayList<JSONObject> loginResult = new ArrayList<>();
    ArrayList<JSONObject> otpResult1 = new ArrayList<>();
    ArrayList<JSONObject> resendotp= new ArrayList<>();
    /**
     * Taken from the launching intent and sent with both the resend and the verify requests; it
     * stays null if the extra is absent.
     */
    String xid;
    Handler mHandler = new Handler();
    ImageView email_alert;
    LinearLayout email_alert_box;
    TextView email_alert_msg;
    /**
     * Both stay false unless the launching intent carries the matching extra, and both are passed
     * unchanged to LoginApi.login after a verified code.
     */
    boolean islogindirectPlay;
    boolean issubscriptionPlaydirect;

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.sydetix.vodafone_ghana.OTPActivity");
        super.onResume();
        // Runs on every resume, including after the timer has unregistered the receiver. Any
        // exception from registering is absorbed so the screen still opens.
        try {
            IntentFilter intentFilter = new IntentFilter(SMS_RECEIVED);
            registerReceiver(myReceiver, intentFilter);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.sydetix.vodafone_ghana.OTPActivity");
        super.onCreate(savedInstanceState);
        Config1.customTimeforTheme(true, OTPActivity.this);
        setContentView(R.layout.activity_otp);

        // Runtime SMS permission for reading the OTP on Android M and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and above SMS access is requested at run time, and older versions grant it
            // at install. RECEIVE_SMS and READ_SMS are asked for together under REQUEST_READ_SMS.
            if (!(ContextCompat.checkSelfPermission(getApplicationContext(),
                    Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS},
                        REQUEST_READ_SMS);
            }
        }
        // Both extras are read without defaults, so a missing one leaves its field null.
        xid = getIntent().getStringExtra("xid");
        mobileNumber = getIntent().getStringExtra("mobileNumber");

        if ( getIntent().hasExtra("islogindirectPlay")) {
            islogindirectPlay = getIntent().getBooleanExtra("islogindirectPlay", false);
        }

        if ( getIntent().hasExtra("issubscriptionPlaydirect")) {
            issubscriptionPlaydirect = getIntent().getBooleanExtra("issubscriptionPlaydirect", false);
        }

        button_finish = (Button) findViewById(R.id.button_finish);
        editText_otp = (EditText) findViewById(R.id.editText_otp);
        textView_resend = (TextView) findViewById(R.id.textView_resend);
        textView_changenumber = (TextView) findViewById(R.id.textView_changenumber);
        textView_login_msg = (TextView) findViewById(R.id.textView_login_msg);
        textView_login_msg.setText(getString(R.string.otp_msg1));
        textView_login_msg1 = (TextView) findViewById(R.id.textView_login_msg1);
        // The stored number is shown after a space and a literal 0, so a stored number N appears
        // as the otp_msgg1 text followed by " 0N".
        textView_login_msg1.setText(getString(R.string.otp_msgg1)+" 0"+mobileNumber);
        textView_login_msg2 = (TextView) findViewById(R.id.textView_login_msg2);
        otp_msg2 = (TextView) findViewById(R.id.otp_msg2);
        otp_msg2.setText(getString(R.string.otp_msg2));
        otp_msgg2 = (TextView) findViewById(R.id.otp_msgg2);
        otp_msgg2.setText(getString(R.string.otp_msgg2));

        Config1.sendGoogleAnalyticEvent(this, Config1.ayc_prifix + "OTP Screen", "OTP", "", -1);

        //============== START ACTIONBAR =========================
        ActionBar mActionBar = getSupportActionBar();
        ViewGroup mCustomView = (ViewGroup) getLayoutInflater().inflate(R.layout.action_bar_settings, null);
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayUseLogoEnabled(false);
        mActionBar.setCustomView(mCustomView);
        // The custom bar view is attached and then hidden at once, so no action bar shows on this
        // screen.
        mActionBar.hide();

        TextView textView_nav_title = (TextView) findViewById(R.id.textView_nav_title);
        String title = getResources().getString(R.string.title_activity_login);
        textView_nav_title.setText(title);
        ImageButton button_back = (ImageButton) findViewById(R.id.but_back);
        //============== END ACTIONBAR =========================

        //Validation Icon
        email_alert = (ImageView) findViewById(R.id.email_alert);
        // The validation icon, box and text start hidden, and the focus and finish handlers toggle
        // all three together.
        email_alert.setVisibility(View.INVISIBLE);
        email_alert_box = (LinearLayout) findViewById(R.id.email_alert_box);
        email_alert_box.setVisibility(View.INVISIBLE);
        email_alert_msg = (TextView) findViewById(R.id.email_alert_text);

        button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Config1.sendGoogleAnalyticEvent(OTPActivity.this, Config1.ayc_prifix + "Registration", "Skip", "", -1);
                finish();
            }
        });
        Config1.sendGoogleAnalyticScreenName(this, Config1.ayc_prifix + "Sign In");

        editText_otp.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasfocus) {

                // Focus resets the validation hint, and losing focus shows it again when the code
                // is too short.
                email_alert.setVisibility(View.INVISIBLE);
                email_alert_box.setVisibility(View.INVISIBLE);
                email_alert_msg.setVisibility(View.INVISIBLE);

                // A length of 3 or less counts as invalid, so "123" shows the hint on blur and
                // "1234" does not. The finish button uses the same threshold.
                if(!hasfocus && editText_otp.getText().length() <= 3){

                    email_alert_msg.setText(getResources().getString(R.string.otp_is_not_valid1));
                    email_alert.setVisibility(View.VISIBLE);
                    email_alert_box.setVisibility(View.VISIBLE);
                    email_alert_msg.setVisibility(View.VISIBLE);

                }
            }
        });

        button_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The network check comes first, so with no connection neither the length check
                // nor the request happens.
                if (Network.HaveNetworkConnection(OTPActivity.this)) {

                    loginType = 1;

                    String otpTxt = editText_otp.getText().toString();

                    // The same rule as the focus listener applies: more than 3 characters is sent,
                    // for example "1234", and the characters themselves are not checked.
                    if(editText_otp.getText().length() > 3){
                        email_alert.setVisibility(View.INVISIBLE);
                        email_alert_box.setVisibility(View.INVISIBLE);
                        email_alert_msg.setVisibility(View.INVISIBLE);
                        //OTP Api call
                        otpVerfy(otpTxt);
                    }
                    else {
                        email_alert.setVisibility(View.VISIBLE);
                        email_alert_box.setVisibility(View.VISIBLE);
                        email_alert_msg.setVisibility(View.VISIBLE);
                        //OTP too short
                        email_alert_msg.setText(getResources().getString(R.string.otp_is_not_valid1));

                    }
                } else {
                    Config1.noNetworkConnection(OTPActivity.this, false);
                }
            }
        });

        textView_changenumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the default back handling, which finishes this screen and returns to the
                // one that launched it.
                onBackPressed();
            }
        });

        textView_resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Network.HaveNetworkConnection(OTPActivity.this)) {
                    resendOTP();

                }else{
                    Config1.noNetworkConnection(OTPActivity.this, false);
                }
            }
        });

        //Timer
        final TextView but_timer = (TextView) findViewById(R.id.but_timer);
        final TextView but_timer_txt = (TextView) findViewById(R.id.but_timer_txt);
        final Utilities util = new Utilities();
        // 60000 ms in total with a tick every 1000 ms gives about 60 updates of the countdown
        // text. The timer is not tied to the activity lifecycle, so each callback checks
        // isFinishing before touching views.
        new CountDownTimer(60000, 1000) { // adjust the milli seconds here
            public void onTick(long millisUntilFinished) {
                if(!OTPActivity.this.isFinishing()) {
                    but_timer.setText("" + util.milliSecondsToTimer(millisUntilFinished));
                }
            }

            public void onFinish() {
                if(!OTPActivity.this.isFinishing()) {
                    // shown once the timer ends
                    textView_login_msg.setText(OTPActivity.this.getString(R.string.otp_failed));
                    textView_login_msg1.setText(OTPActivity.this.getString(R.string.otp_failed1) );
                    textView_login_msg2.setText(OTPActivity.this.getString(R.string.otp_failed2));
                    textView_login_msg2.setVisibility(View.VISIBLE);
                    // The second message pair is cleared and hidden, so only the three failure
                    // texts remain.
                    otp_msg2.setText("");
                    otp_msgg2.setText("");
                    otp_msg2.setVisibility(View.INVISIBLE);
                    otp_msgg2.setVisibility(View.INVISIBLE);
                    //Remove Brodcaster after
                    try {
                        // unregisterReceiver throws IllegalArgumentException for a receiver that
                        // is not registered, and the catch absorbs it.
                        unregisterReceiver(myReceiver);
                    } catch (Exception e) {

                    }
                    but_timer.setVisibility(View.GONE);
                    but_timer_txt.setVisibility(View.GONE);

                }
            }
        }.start();

    }

    /**
     * Matched in onRequestPermissionsResult to recognise the answer to the SMS permission request.
     */
    static final int REQUEST_READ_SMS = 112;

    /**
     * Shows a progress dialog, builds the base map for request type "72" through
     * CreateRequestClass, adds xid and posts it. Both the success and the failure callbacks
     * dismiss the dialog before doing anything else.
     */
    void resendOTP(){
        ProgressDialogClass.showProgressDialog(OTPActivity.this, getResources().getString(R.string.resending));
        //Create map of request parameters
        java.util.Map<String, String> mapHeader = CreateRequestClass.CreateMapRequest("72");
        //Add data to the map
        mapHeader.put("xid",xid);
        final AlertBoxUtil alertBoxUtilObj = new AlertBoxUtil();

        VolleyRequest.RequestJsonToServer(OTPActivity.this, mapHeader, "Resend OTP", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject jObj) {

                ProgressDialogClass.dismissProgressDialog();
                try {

                    if (!OTPActivity.this.isFinishing()) {

                        // Comparing the string form matches code 187 whether it arrives as a
                        // number or a string. That code shows the server message as a short toast,
                        // and any other code shows it in an alert whose button releases it.
                        if (jObj.get("code").toString().equals("187")) {

                            Toast.makeText(OTPActivity.this,"" + jObj.get("message"), Toast.LENGTH_SHORT).show();

                        } else {
                            alertBoxUtilObj.confirmationAlert(OTPActivity.this, "", jObj.getString("message"), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertBoxUtilObj.release();
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    // This path is reached when code or message is missing from the response, and
                    // a generic unknown-message alert is shown instead.
                    if (!OTPActivity.this.isFinishing()) {
                        alertBoxUtilObj.confirmationAlert(OTPActivity.this, "", getResources().getString(R.string.unknownMsg), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertBoxUtilObj.release();
                            }
                        });
                    }
                }catch(Exception e){

                }
            }

            @Override
            public void onFailure(VolleyError result) {
                ProgressDialogClass.dismissProgressDialog();

                Config1.showJsonError(OTPActivity.this, result,false);
            }
        });
    }

    /**
     * Posts the typed code as passwd, with xid, under request type "73". Only server code 228
     * moves on to LoginApi.login, passing the stored number, Config1.userGender and both play
     * flags. The other outcomes dismiss the progress dialog before showing the server message or
     * an error.
     */
    public void otpVerfy(String otpTxt){

        // Showing progress dialog before making http request
        ProgressDialogClass.showProgressDialog(OTPActivity.this, getResources().getString(R.string.verifying));

        //Map to pass request.

        java.util.Map<String, String> mapHeader = CreateRequestClass.CreateMapRequest("73");
        //Add data to the map

        mapHeader.put("passwd", otpTxt);
        mapHeader.put("xid", xid);
        //create callback
        final AlertBoxUtil alertBoxUtilObj = new AlertBoxUtil();
        VolleyRequest.RequestJsonToServer(this, mapHeader, "OTPActivity", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject jObj) {

                try {
                    // getInt accepts a number or a numeric string, so 228 and "228" both match. A
                    // missing code throws JSONException and ends in the generic alert.
                    if (jObj.getInt("code") == 228) {

                        LoginApi log = new LoginApi(OTPActivity.this);
                        log.login(OTPActivity.this, mobileNumber, "", Config1.userGender, "", islogindirectPlay, issubscriptionPlaydirect, new LoginCallback() {
                            @Override
                            public void onLoginRequestSuccess() {
                                // A successful login closes this screen.
                                finish();
                            }

                            @Override
                            public void onLoginRequestFailed(String errorMsg) {
                                // Dismissing this alert also finishes the activity, so a rejected
                                // login leaves the code step as well.
                                AlertBoxUtil util = new AlertBoxUtil();
                                util.confirmationAlert(OTPActivity.this, "", errorMsg, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        util.release();
                                        finish();
                                    }
                                });
                            }

                            @Override
                            public void onLoginFailure(VolleyError errorMsg) {
                                // A transport error only reports the error; the screen stays open
                                // so the user can submit again.
                                Config1.showJsonError(OTPActivity.this, errorMsg, false);
                            }
                        });
                    } else {
                        ProgressDialogClass.dismissProgressDialog();
                        alertBoxUtilObj.confirmationAlert(OTPActivity.this, "", jObj.getString("message"), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertBoxUtilObj.release();
                            }
                        });
                    }
                } catch (JSONException e) {
                    ProgressDialogClass.dismissProgressDialog();
                    if (!OTPActivity.this.isFinishing()) {
                        alertBoxUtilObj.confirmationAlert(OTPActivity.this, "", getResources().getString(R.string.unknownMsg), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertBoxUtilObj.release();
                            }
                        });
                    }
                }catch(Exception e){

                }
            }

            @Override
            public void onFailure(VolleyError result) {
                ProgressDialogClass.dismissProgressDialog();
                Config1.showJsonError(OTPActivity.this, result, false);
            }
        });
    }

    int loginType = 1;
    /**
     * Action of the system broadcast for incoming SMS, used to build the receiver's filter in
     * onResume.
     */
    private final static String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";

    // Receiver for auto-reading the OTP SMS
    SmsBroadcastReceiver myReceiver = new SmsBroadcastReceiver();
    /**
     * This default is replaced in onCreate by the intent extra, which may be null.
     */
    String mobileNumber = "";

    @Override
    protected void onDestroy() {
        // The handle is cleared only if it still points here, so destroying an older instance does
        // not wipe the handle of one started after it.
        if (inst == this) {
            inst = null;
        }
        loginResult = null;
        otpResult1 = null;
        resendotp = null;
        //Remove Brodcaster after
        try {
            // Also tolerant of the receiver having already been unregistered, for example when the
            // timer has ended.
            unregisterReceiver(myReceiver);
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_READ_SMS: {
                // Only the first result, the one for RECEIVE_SMS, decides. A denial, or an empty
                // result array from a cancelled request, shows a long toast while the code can
                // still be typed by hand.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    Toast.makeText(getApplicationContext(), "The app was not allowed to " +
                            "Receive SMS. Hence, it cannot function properly. " +
                            "Please consider granting it this permission", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
