/*
 * Sends the unsubscribe request for a package and shows the outcome. onCreate takes the PackageId
 * from saved state or from the launching intent and passes it to UnSubscribe. UnSubscribe shows a
 * progress dialog and posts a JSON request through VolleyRequest. On the success code the user
 * type is changed and stored in the Setting preferences, and the server message replaces the text
 * on screen. Any other code, or a reply that cannot be read, shows an alert instead. Links let the
 * user mail the help desk or return to BaseFragmentActivity.
 */
package com.sydetix.vodafone_ghana;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.sydetix.vodafone_ghana.Volley.VolleyCallback;
import com.sydetix.vodafone_ghana.Volley.VolleyRequest;
import com.sydetix.vodafone_ghana.util.AlertBoxUtil;
import com.sydetix.vodafone_ghana.util.ProgressDialogClass;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnsubscribeSuccessfulActivity extends AppCompatActivity {
    TextView textview_successful;
    @Override
protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.sydetix.vodafone_ghana.UnsubscribeSuccessfulActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unscubscribe_successful);

        if (Config1.OCID.equals("") || Config1.myVersion.equals("")) {
            Config1.setInformation(UnsubscribeSuccessfulActivity.this);
        }
        Config1.sendGoogleAnalyticScreenName(UnsubscribeSuccessfulActivity.this, Config1.ayc_prifix+"Unsbuscribe Successful");
        ActionBar actionBar = getSupportActionBar();
        ViewGroup v = (ViewGroup) getLayoutInflater().inflate(R.layout.action_bar_settings, null);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setCustomView(v);
        Config1.customActionbarImg(actionBar, UnsubscribeSuccessfulActivity.this);
        TextView textView_name = (TextView) findViewById(R.id.textView_nav_title);
        textView_name.setText(getString(R.string.unsbuscribe_title));

        ImageButton but_back = (ImageButton) findViewById(R.id.but_back);

        but_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
        textview_successful=(TextView) findViewById(R.id.textview_successful);
        final TextView textview_email=(TextView) findViewById(R.id.textview_email);
        textview_email.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent sharingIntent = new Intent(Intent.ACTION_SEND); sharingIntent.putExtra(Intent.EXTRA_EMAIL,     new String[]{getString(R.string.help_desk_email_id)}); sharingIntent.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.help_desk_email_subject));
                sharingIntent.setType("text/html");

                startActivity(Intent.createChooser(sharingIntent, "Send mail"));
            }
        });

        TextView textview_go_to_home=(TextView) findViewById(R.id.textview_go_to_home);
        textview_go_to_home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UnsubscribeSuccessfulActivity.this,
                        BaseFragmentActivity.class);
                // With CLEAR_TOP and SINGLE_TOP, if BaseFragmentActivity is already in the task,
                // the activities above it (this one included) are closed and that instance
                // receives the intent instead of a new instance being created.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                Config1.backActivityTrasaction(UnsubscribeSuccessfulActivity.this);

            }
        });
        String PackageId = "";
        // Saved state takes priority after recreation; on first launch the intent must carry
        // extras.
        if (savedInstanceState != null) {
            PackageId = savedInstanceState.getString("PackageId");
        }else{
            PackageId = getIntent().getExtras().getString("PackageId");
        }
        Config1.sendGoogleAnalyticEvent(UnsubscribeSuccessfulActivity.this,Config1.ayc_prifix+"Unsbuscribe","Unsbuscribe Process","",-1L);
        // Runs on every onCreate, including recreation from saved state, so the request is sent
        // again each time.
        UnSubscribe(PackageId);
    }

@Override
public void onSaveInstanceState(Bundle savedInstanceState) {
	super.onSaveInstanceState(savedInstanceState);

	savedInstanceState.putString("PackageId",getIntent().getExtras().getString("PackageId"));

}

    /**
     * Sends PackageId under the etype key, added on top of the map built by CreateRequestClass.
     * Both callbacks dismiss the progress dialog first. They touch the UI and preferences only
     * while the activity is not finishing, so a reply that arrives after the screen begins to
     * finish has no other effect.
     */
    private void UnSubscribe(String PackageId){
        ProgressDialogClass.showProgressDialog(UnsubscribeSuccessfulActivity.this,getResources().getString(R.string.Loading));
        Map<String, String> myMap = CreateRequestClass.CreateMapRequest("76");
        myMap.put("etype",PackageId);
        final UnsubscribeSuccessfulActivity ctx= UnsubscribeSuccessfulActivity.this;
        final AlertBoxUtil alertBoxUtil=new AlertBoxUtil();
        VolleyRequest.RequestJsonToServer(UnsubscribeSuccessfulActivity.this, myMap, "UnsubscribeActivity", new VolleyCallback() {

            @Override
            public void onSuccess(JSONObject jObj) {
                ProgressDialogClass.dismissProgressDialog();
                try {

                    int code = 0;

                    // A missing or non-integer code throws JSONException and falls to the generic
                    // alert in the catch below.
                    code = jObj.getInt("code");
                    if (!UnsubscribeSuccessfulActivity.this.isFinishing()) {
                        // Only code 158 is treated as success. The user type becomes "2", the
                        // custom dimension is refreshed, and the type is committed to the Setting
                        // preferences so it persists; then the server message is shown and the
                        // success event is sent.
                        if (code == 158) {
                            Config1.subscriptionUserType = "2";
                            Config1.setCustomeDimensionValue();
                            final SharedPreferences prefs = getSharedPreferences("Setting",MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("subscriptionUserType", Config1.subscriptionUserType);
                            editor.commit();
                            textview_successful.setText(jObj.getString("message"));
                            Config1.sendGoogleAnalyticEvent(UnsubscribeSuccessfulActivity.this,Config1.ayc_prifix+"Unsbuscribe","Unsbuscribe Successful","",-1L);

                        } else {
                            // Any other code shows the server message. Dismissing the alert
                            // releases it and goes back.
                            alertBoxUtil.confirmationAlert(ctx, "", jObj.getString("message") + "", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    alertBoxUtil.release();
                                    onBackPressed();
                                }
                            });
                        }
                    }

                } catch (JSONException e) {
                    // Reached when the code or message is missing. This alert only releases
                    // itself, so the user stays on the screen.
                    if (!UnsubscribeSuccessfulActivity.this.isFinishing()) {
                        String msg= getResources().getString(R.string.unknownMsg);
                        alertBoxUtil.confirmationAlert(ctx, "", msg + "", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertBoxUtil.release();
                            }
                        });
                    }
                }catch (NumberFormatException e) {
				e.printStackTrace();
				}
                catch (Exception e) {
                    e.printStackTrace();
				}

            }

            @Override
            public void onFailure(VolleyError error) {
                // On a network or server error the dialog is dismissed and the VolleyError is
                // handed to Config1.showJsonError.
                ProgressDialogClass.dismissProgressDialog();
                if (!UnsubscribeSuccessfulActivity.this.isFinishing()) {
                    Config1.showJsonError(ctx, error, false);
                }
            }
        });

    }

    @Override
    public void onPause() {
        new Config1().onPauseCustome(UnsubscribeSuccessfulActivity.this);
        super.onPause();
    }
    @Override
    protected void onStop() {
        new Config1().onStopCustome(UnsubscribeSuccessfulActivity.this);
        super.onStop();
    }
    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.sydetix.vodafone_ghana.UnsubscribeSuccessfulActivity");
        super.onStart();
        new Config1().onStartCustome(UnsubscribeSuccessfulActivity.this);
    }
    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.sydetix.vodafone_ghana.UnsubscribeSuccessfulActivity");
        super.onResume();
    }

	@Override
	public void onBackPressed() {
		// The default back runs before the back flag and the back transition, in the same order as
		// the confirmation screen.
		super.onBackPressed();
		Config1.isback = true;
		Config1.backActivityTrasaction(UnsubscribeSuccessfulActivity.this);
	}
}
