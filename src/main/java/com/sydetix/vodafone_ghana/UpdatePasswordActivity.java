/*
 * Lets a signed-in user change their password from a screen with current, new and confirm fields.
 * The tick button checks the inputs on the device and only then calls setPassword. setPassword
 * sends the old and new passwords with the shared Config1 email and number through VolleyRequest.
 * It then branches on the numeric "code" in the reply. On success it rewrites the "Setting"
 * preferences and leaves the screen through onBackPressed, which also updates the shared Config1
 * back-navigation state.
 */
package com.sydetix.vodafone_ghana;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePasswordActivity extends AppCompatActivity {
    /**
     * Kept as a field rather than a final local because the asynchronous reply handler in
     * setPassword clears it when the server rejects the current password.
     */
    EditText EditText_currentPwd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.sydetix.vodafone_ghana.UpdatePasswordActivity");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);

        // Config1 holds these values as shared static state, so they are filled in again from this
        // activity only while either one is still empty.
        if (Config1.OCID.equals("") || Config1.myVersion.equals("")) {
            Config1.setInformation(UpdatePasswordActivity.this);
        }

        Config1.sendGoogleAnalyticScreenName(UpdatePasswordActivity.this, Config1.ayc_prifix + "Update Password");


        EditText_currentPwd = findViewById(R.id.EditText_currentPwd);
        final EditText EditText_newPwd = findViewById(R.id.EditText_newPwd);
        final EditText EditText_confirmPwd = findViewById(R.id.EditText_confirmPwd);


        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        LayoutInflater mInflater = getLayoutInflater();


        // The custom bar view is inflated with no parent, and the title text and the back and tick
        // buttons looked up below come from this view once it is attached.
        ViewGroup mCustomView = (ViewGroup) mInflater.inflate(R.layout.action_bar_settings, null);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setCustomView(mCustomView);

        Config1.customActionbarImg(actionBar, UpdatePasswordActivity.this);


        TextView _title = findViewById(R.id.textView_nav_title);
        _title.setText(getString(R.string.change_password_title));


        ImageButton back = findViewById(R.id.but_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                onBackPressed();
            }
        });

        ImageButton but_tick = findViewById(R.id.but_tick);
        but_tick.setVisibility(View.VISIBLE);
        but_tick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Config1.sendGoogleAnalyticEvent(UpdatePasswordActivity.this, Config1.ayc_prifix + "Update Password", "Set new password", "", -1);
                // Checks run in a fixed order (current password present, new password length, then
                // match), and only the first failure is reported. An empty current password shows
                // the CONFIRM_PASSWORD_EMPTY text and leaves every field as typed.
                if (!ValidationUtil.isNull(EditText_currentPwd.getText().toString())) {
                    if (ValidationUtil.isValidLength(EditText_newPwd.getText().toString())) {
                        // For example, new "abc1234" with confirm "abc1235" fails here: the
                        // mismatch alert shows and both new-password fields are emptied. The
                        // current password is kept.
                        if (EditText_newPwd.getText().toString().equals(EditText_confirmPwd.getText().toString())) {
                            setPassword(EditText_currentPwd.getText().toString(), EditText_newPwd.getText().toString());
                        } else {
                            new AlertBoxUtil().messageAlert(UpdatePasswordActivity.this, "", getResources().getString(R.string.PASSWORD_MATCH));
                            EditText_newPwd.setText("");
                            EditText_confirmPwd.setText("");
                        }
                    } else {
                        // Config1.pwdLength fills the placeholder in the length message, so the
                        // alert shows the same limit that isValidLength applies.
                        new AlertBoxUtil().messageAlert(UpdatePasswordActivity.this, "", String.format(getString(R.string.password_length_validation), Config1.pwdLength));
                        EditText_newPwd.setText("");
                        EditText_confirmPwd.setText("");
                    }
                } else {
                    new AlertBoxUtil().messageAlert(UpdatePasswordActivity.this, "", getResources().getString(R.string.CONFIRM_PASSWORD_EMPTY));
                }
            }
        });
    }


    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // The flag is set after the base class has handled the back press and before
        // backActivityTrasaction runs, so that call sees the updated Config1 state.
        Config1.isback = true;
        Config1.backActivityTrasaction(UpdatePasswordActivity.this);
    }

    /**
     * The progress dialog shown here is dismissed first in both onSuccess and onFailure, so it
     * closes whatever the outcome.
     */
    private void setPassword(final String oldPassword, final String newPassword) {
        ProgressDialogClass.showProgressDialog(UpdatePasswordActivity.this, getResources().getString(R.string.Loading));
        // Starts from the common request map built for request type "3", then adds the account
        // identifiers and both passwords.
        Map<String, String> map = CreateRequestClass.CreateMapRequest("3");


        map.put("email", Config1.emaiId);
        map.put("msisdn", Config1.number);
        map.put("oldpasswd", oldPassword);
        map.put("passwd", newPassword);



        final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
        final Context ctx = this;
        VolleyRequest.RequestJsonToServer(UpdatePasswordActivity.this, map, "UpdatePasswordActivity", new VolleyCallback() {
            @Override
            public void onSuccess(JSONObject jObj) {
                ProgressDialogClass.dismissProgressDialog();


                try {
                    // getInt throws JSONException when "code" is missing or not numeric, as does
                    // get("message") further down. Either case falls through to the unknownMsg
                    // alert.
                    int code = jObj.getInt("code");
                    // 181: password changed, 180: current password rejected
                    if (code == 181) {
                        alertBoxUtil.confirmationAlert(UpdatePasswordActivity.this, "", "" + jObj.get("message"), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Runs only after the user confirms the success message. The
                                // stored email, user id and number are rewritten from Config1.
                                // commit writes synchronously, so the file is updated before
                                // onBackPressed leaves the screen.
                                final SharedPreferences.Editor editor = getSharedPreferences("Setting", 0).edit();
                                editor.putString("EmailId", Config1.emaiId);
                                // The password is not kept as plain text in the preferences file.
                                editor.remove("Password");
                                editor.putString("UserId", Config1.userId);
                                editor.putString("Number", Config1.number);
                                editor.commit();
                                alertBoxUtil.release();
                                onBackPressed();
                            }
                        });
                    } else if (code == 180) {
                        alertBoxUtil.confirmationAlert(ctx, "", "" + jObj.get("message"), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only the current-password field is cleared after a 180 reply;
                                // the new and confirm fields keep their text for a retry.
                                EditText_currentPwd.setText("");
                                alertBoxUtil.release();
                            }
                        });
                    } else {
                        alertBoxUtil.confirmationAlert(ctx, "", "" + jObj.get("message"), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertBoxUtil.release();
                            }
                        });
                    }
                } catch (JSONException e) {
                    // The alert is skipped if the activity is already finishing, since a dialog
                    // cannot be shown on a window that is closing.
                    if (!UpdatePasswordActivity.this.isFinishing()) {
                        alertBoxUtil.confirmationAlert(ctx, "", getResources().getString(R.string.unknownMsg), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertBoxUtil.release();
                            }
                        });
                    }
                } catch (IllegalStateException ne) {
                } catch (Exception ex) {
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                ProgressDialogClass.dismissProgressDialog();
                if (!UpdatePasswordActivity.this.isFinishing()) {
                    // Only runs while the activity is still alive. The false argument is passed
                    // straight through to Config1's error display.
                    Config1.showJsonError(ctx, error, false);
                }
            }
        });
    }

    @Override
    public void onPause() {
        // The Config1 pause hook runs before the base class pauses. In onStop the order is the
        // same, while onStart calls its hook only after super.onStart.
        new Config1().onPauseCustome(UpdatePasswordActivity.this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        new Config1().onStopCustome(UpdatePasswordActivity.this);
        super.onStop();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.sydetix.vodafone_ghana.UpdatePasswordActivity");

        super.onStart();
        new Config1().onStartCustome(UpdatePasswordActivity.this);

    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.sydetix.vodafone_ghana.UpdatePasswordActivity");

        super.onResume();
    }
}
