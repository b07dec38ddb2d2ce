/*
 * Shows the song passed in by the caller and handles a one-time code of up to four characters for
 * it, backed by three server calls. On first creation it reads the song, number and operator from
 * the launching intent and calls GetTransactionId, which stores the returned xid in transactionId.
 * resendOTP and finishCRBT both send that transactionId back as xid, so they depend on
 * GetTransactionId having answered first. transactionId is also written to the saved state, so a
 * recreated screen reuses it instead of asking the server again. Server replies and errors are
 * shown as alerts, and some of them close the screen through onBackPressed or finish.
 */
package com.sydetix.vodafone_ghana;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.sydetix.vodafone_ghana.util.Utilities;
import com.sydetix.vodafone_ghana.util.ValidationUtil;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OtpCrbtActivity extends AppCompatActivity {

    ArrayList<JSONObject> searchResult = new ArrayList<>();
    EditText editText_otp;
    Handler mHandler = new Handler();
    /**
     * transactionId starts empty, and onCreate reads empty as "no transaction yet". trackId is
     * filled from the song's rcode field and sent as trackid when the transaction is requested.
     */
    String transactionId = "", trackId = "";


    /**
     * Copies the song, number and operator extras of the launching intent into the bundle,
     * together with the current transactionId, so that onCreate can rebuild the screen from the
     * bundle after recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle pSavedInstanceState) {
        super.onSaveInstanceState(pSavedInstanceState);
        String savedSongData = "", savedNumber = "", savedOperatorName = "", savedOperatorId = "";
        Intent intent = getIntent();
        try {
            // The SongData extra is parsed and serialised again before it is stored. If it is not
            // valid JSON, the exception is caught, SongData is left out of the bundle, and the
            // remaining keys are still saved.
            savedSongData = (new JSONObject(intent.getStringExtra("SongData")).toString());
            pSavedInstanceState.putString("SongData", savedSongData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        savedNumber = intent.getStringExtra("Number");
        pSavedInstanceState.putString("Number", savedNumber);

        savedOperatorName = intent.getStringExtra("Operator");
        pSavedInstanceState.putString("Operator", savedOperatorName);

        savedOperatorId = intent.getStringExtra("OperatorId");
        pSavedInstanceState.putString("OperatorId", savedOperatorId);
        pSavedInstanceState.putString("TransactionId", transactionId);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Records this activity's create time with Firebase Performance's start trace under the
        // activity's full class name. onStart and onResume record their own stages the same way.
        AppStartTrace.setLauncherActivityOnCreateTime("com.sydetix.vodafone_ghana.OtpCrbtActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_crbt);

        // Show custom actionbar
        ActionBar mActionbar = getSupportActionBar();
        ViewGroup actionBarLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.action_bar_settings, null);
        mActionbar.setDisplayShowTitleEnabled(false);
        mActionbar.setDisplayShowCustomEnabled(true);
        mActionbar.setDisplayUseLogoEnabled(false);
        mActionbar.setCustomView(actionBarLayout);
        Config1.customActionbarImg(mActionbar, OtpCrbtActivity.this);

        // set title
        TextView textView_navTitle = (TextView) findViewById(R.id.textView_nav_title);
        textView_navTitle.setText(getString(R.string.title_activity_otp_crbt));

        // back button click listener
        ImageButton but_back = (ImageButton) findViewById(R.id.but_back);
        but_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Config1.setInformation runs only when the shared OCID or myVersion value is still empty.
        if (Config1.OCID.equals("")
                || Config1.myVersion.equals("")) {
            Config1.setInformation(OtpCrbtActivity.this);
        }

        String number = "";
        String operatorId = "";
        String operatorName = "";


        JSONObject songData = new JSONObject();
        // A non-null bundle means the activity is being recreated. In that case every value,
        // including transactionId, comes from onSaveInstanceState rather than from the intent.
        if (savedInstanceState != null) {

            // Restore value of members from saved state

            try {
                // If the song JSON fails to parse, songData stays empty and the assignments after
                // it in this try are skipped, so number, operator and transactionId keep their
                // defaults.
                songData = new JSONObject(savedInstanceState.getString("SongData"));
                number = savedInstanceState.getString("Number");
                operatorName = savedInstanceState.getString("Operator");
                operatorId = savedInstanceState.getString("OperatorId");
                transactionId = savedInstanceState.getString("TransactionId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Intent intent = getIntent(); // gets the previously created intent
            try {
                // Same rule as the restore branch: a parse failure here skips the number and
                // operator assignments that follow.
                songData = new JSONObject(intent.getStringExtra("SongData"));
                number = intent.getStringExtra("Number");
                operatorName = intent.getStringExtra("Operator");
                operatorId = intent.getStringExtra("OperatorId");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Utilities utilities = new Utilities();
        TextView titleLabel = (TextView) findViewById(R.id.songName_id);
        TextView artistLabel = (TextView) findViewById(R.id.artistName);
        TextView durationLabel = (TextView) findViewById(R.id.duration_id);
        try {
            // If any key is missing, JSONException skips the lines after it, so trackId stays
            // empty when title, artist or duration is absent.
            titleLabel.setText(songData.getString("title"));
            artistLabel.setText(songData.getString("artist"));
            // The duration is treated as seconds and converted to milliseconds for the formatter.
            // For example, "30" becomes 30000 before milliSecondsToTimer is called.
            int duration = Integer.parseInt(songData.getString("duration")) * 1000;
            durationLabel.setText(utilities.milliSecondsToTimer(duration));
            trackId = songData.getString("rcode");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        TextView textView_mobile = (TextView) findViewById(R.id.textView_mobile);
        // The mobile number is appended directly to the localised message text.
        textView_mobile.setText(getResources().getString(R.string.Otp_msg) + number);

        // The transaction is requested only when a network is available and no transactionId was
        // restored. Without a network, an alert is shown, and confirming it leaves the screen.
        if (Network.HaveNetworkConnection(OtpCrbtActivity.this)) {
            if (transactionId.equals("")) {
                GetTransactionId(trackId, number, operatorName, operatorId);
            }
        } else {
            final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
            alertBoxUtil.confirmationAlert(this, getResources().getString(R.string.network_title), getResources().getString(R.string.network_message), new View.OnClickListener() {
                public void onClick(View v) {
                    onBackPressed();
                    alertBoxUtil.release();
                }
            });

        }

        final TextView textView_resend = (TextView) findViewById(R.id.textView_resend);


        // keep the OTP at most four characters long
        editText_otp = (EditText) findViewById(R.id.editText_otp);
        editText_otp.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Anything past the fourth character, typed or pasted, is dropped so the field
                // stays at four. setText calls this watcher
                // again, but the length is then four, so it stops there. The cursor is moved back
                // to the end after the text is replaced.
                if (editText_otp.getText().toString().length() > 4) {
                    editText_otp.setText(editText_otp.getText().toString().substring(0, 4));
                    editText_otp.setSelection(editText_otp.getText().toString().length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // button listener of finish
        Button button_finish = (Button) findViewById(R.id.button_finish);
        button_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When ValidationUtil.isNull rejects the text, the code is submitted as typed, so
                // a code shorter than four characters is sent as well. Otherwise the user is asked
                // to enter the code.
                if (!ValidationUtil.isNull(editText_otp.getText().toString())) {
                    finishCRBT(editText_otp.getText().toString());
                } else {
                    AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
                    alertBoxUtil.messageAlert(OtpCrbtActivity.this, "", getResources().getString(R.string.Enter_Otp_msg));
                }

            }
        });

        textView_resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resendOTP();
            }
        });

    }

    /**
     * Builds the map from CreateMapRequest("46") with the current transactionId as xid and shows a
     * progress dialog until the reply arrives. Any message in the reply is shown as a plain alert,
     * and the screen stays open.
     */
    private void resendOTP() {
        ProgressDialogClass.showProgressDialog(OtpCrbtActivity.this, getResources().getString(R.string.Loading));
        final Map<String, String> jsonParams = CreateRequestClass.CreateMapRequest("46");
        jsonParams.put("xid", transactionId);

        final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
        VolleyRequest.RequestJsonToServer(OtpCrbtActivity.this, jsonParams, "FeedbackActivity", new VolleyCallback() {
            @Override
            public void onSuccess(final JSONObject jObj) {
                ProgressDialogClass.dismissProgressDialog();

                try {
                    // Alerts are shown only while the activity is not finishing, so no dialog is
                    // attached to a window that is closing.
                    if (!isFinishing()) {
                        if (jObj.has("message")) {
                            AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
                            alertBoxUtil.messageAlert(OtpCrbtActivity.this, "", jObj.getString("message"));
                        }
                    }
                } catch (JSONException e) {
                    // Reached when a field of the reply cannot be read. A generic unknown-message
                    // alert is shown, and confirming it only releases the alert.
                    if (!isFinishing()) {
                        alertBoxUtil.confirmationAlert(OtpCrbtActivity.this, "", getResources().getString(R.string.unknownMsg), new View.OnClickListener() {
                            public void onClick(View v) {
                                alertBoxUtil.release();
                            }
                        });
                    }
                } catch (Exception ex) {

                }
            }

            @Override
            public void onFailure(VolleyError error) {
                // The progress dialog is dismissed, and the Volley error passed to
                // Config1.showJsonError, only while the activity is still live.
                if (!isFinishing()) {
                    ProgressDialogClass.dismissProgressDialog();
                    Config1.showJsonError(OtpCrbtActivity.this, error, false);
                }
            }
        });
    }

    /**
     * Submits the entered OTP for the current transaction.
     **/
    public void finishCRBT(String otpNumber) {
        ProgressDialogClass.showProgressDialog(OtpCrbtActivity.this, getResources().getString(R.string.Loading));
        final Map<String, String> jsonParams = CreateRequestClass.CreateMapRequest("47");
        // The typed code goes as passwd and the transaction as xid. If GetTransactionId has not
        // answered yet, xid is the empty string.
        jsonParams.put("passwd", otpNumber);
        jsonParams.put("xid", transactionId);


        final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
        VolleyRequest.RequestJsonToServer(OtpCrbtActivity.this, jsonParams, "OtpCrbtActivity", new VolleyCallback() {
            @Override
            public void onSuccess(final JSONObject jObj) {
                ProgressDialogClass.dismissProgressDialog();
                try {
                    if (!isFinishing()) {
                        // A reply without a message shows nothing and leaves the user on the
                        // screen with the code still entered.
                        if (jObj.has("message")) {
                            final AlertBoxUtil util=new AlertBoxUtil();
                            // The reply's message is shown with a confirm button. What happens
                            // after confirming is decided by the reply's code field, which is read
                            // only when the button is pressed.
                            util.confirmationAlert(OtpCrbtActivity.this, "", ""+jObj.getString("message"), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                    // Code "179" clears the field so a new code can be typed, and
                                    // the screen stays open. "186" and every other code close the
                                    // screen. For example, a reply with code "186" finishes the
                                    // activity after confirmation.
                                    if (jObj.getString("code").equals("179")) {
                                        editText_otp.setText("");
                                    } else if (jObj.getString("code").equals("186")) {
                                        finish();
                                    } else {
                                        finish();
                                    }
                                        util.release();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        util.release();
                                        finish();
                                    }
                                }
                            });

                        }
                    }
                } catch (JSONException e) {
                    if (!isFinishing()) {
                        alertBoxUtil.confirmationAlert(OtpCrbtActivity.this, "", getResources().getString(R.string.unknownMsg), new View.OnClickListener() {
                            public void onClick(View v) {
                                alertBoxUtil.release();
                            }
                        });
                    }
                } catch (Exception ex) {

                }
            }

            @Override
            public void onFailure(VolleyError error) {
                if (!isFinishing()) {
                    ProgressDialogClass.dismissProgressDialog();
                    Config1.showJsonError(OtpCrbtActivity.this, error, false);
                }
            }
        });
    }


    /**
     * call Get  TransactionId API
     **/
    private void GetTransactionId(String trackid, String number1, String operatorName, String operatorId) {
        ProgressDialogClass.showProgressDialog(OtpCrbtActivity.this, getResources().getString(R.string.Loading));
        // The shared dialing code is put in front of the number given by the caller. For example,
        // a dialing code "12" and a number "3456" give the msisdn "123456".
        String msisdn = Config1.DialingCode + number1;
        final Map<String, String> jsonParams = CreateRequestClass.CreateMapRequest("45");
        jsonParams.put("trackid", trackid);
        jsonParams.put("msisdn", msisdn);
        jsonParams.put("op", operatorName);
        jsonParams.put("opid", operatorId);

        final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
        VolleyRequest.RequestJsonToServer(OtpCrbtActivity.this, jsonParams, "OtpCrbtActivity", new VolleyCallback() {
            @Override
            public void onSuccess(final JSONObject jObj) {
                ProgressDialogClass.dismissProgressDialog();

                try {
                    if (!isFinishing()) {
                        // An xid in the reply is stored for the later resend and submit calls, and
                        // nothing is shown. Without an xid, the reply's message is shown, and
                        // confirming it leaves the screen.
                        if (jObj.has("xid")) {
                            transactionId=jObj.getString("xid");

                        } else if (jObj.has("message")) {
                            final AlertBoxUtil util=new AlertBoxUtil();
                            util.confirmationAlert(OtpCrbtActivity.this, "", ""+jObj.getString("message"), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    util.release();
                                    onBackPressed();
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    if (!isFinishing()) {
                        alertBoxUtil.confirmationAlert(OtpCrbtActivity.this, "", getResources().getString(R.string.unknownMsg), new View.OnClickListener() {
                            public void onClick(View v) {
                                alertBoxUtil.release();

                            }
                        });
                    }
                } catch (Exception ex) {

                }
            }

            @Override
            public void onFailure(VolleyError error) {
                if (!isFinishing()) {
                    ProgressDialogClass.dismissProgressDialog();
                    Config1.showJsonError(OtpCrbtActivity.this, error, false);

                }
            }
        });
    }

    /**
     * super closes the activity first, and then Config1.backActivityTrasaction is called with it.
     * The back button, the network alert and the failed transaction reply all leave the screen
     * through this method.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Config1.backActivityTrasaction(this);
    }

    /**
     * Config1's pause hook runs before super.onPause, and onStop follows the same order. onStart
     * calls its hook after super.onStart.
     */
    @Override
    public void onPause() {
        Config1 config = new Config1();
        config.onPauseCustome(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.sydetix.vodafone_ghana.OtpCrbtActivity");
        super.onResume();
    }

    @Override
    protected void onStop() {
        Config1 config = new Config1();
        config.onStopCustome(this);
        super.onStop();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.sydetix.vodafone_ghana.OtpCrbtActivity");
        super.onStart();
        Config1 config = new Config1();
        config.onStartCustome(this);
    }
}
