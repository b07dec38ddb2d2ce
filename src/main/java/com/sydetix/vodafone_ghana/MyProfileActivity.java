package com.sydetix.vodafone_ghana;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.firebase.perf.metrics.AppStartTrace;

/**
 * The signed-in user's profile as stored at login: name, mobile number and e-mail.
 */
public class MyProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.sydetix.vodafone_ghana.MyProfileActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);

        if (Config1.OCID.equals("") || Config1.myVersion.equals("")) {
            Config1.setInformation(MyProfileActivity.this);
        }
        Config1.sendGoogleAnalyticScreenName(MyProfileActivity.this, Config1.ayc_prifix + "Profile");

        ActionBar actionBar = getSupportActionBar();
        ViewGroup mCustomView = (ViewGroup) getLayoutInflater().inflate(R.layout.action_bar_settings, null);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setCustomView(mCustomView);
        Config1.customActionbarImg(actionBar, MyProfileActivity.this);

        ImageButton back = (ImageButton) findViewById(R.id.but_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ((TextView) findViewById(R.id.textView_profile_name)).setText(Config1.userName);
        ((TextView) findViewById(R.id.textView_profile_number)).setText(Config1.number);
        ((TextView) findViewById(R.id.textView_profile_email)).setText(Config1.emaiId);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Config1.isback = true;
        Config1.backActivityTrasaction(MyProfileActivity.this);
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.sydetix.vodafone_ghana.MyProfileActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.sydetix.vodafone_ghana.MyProfileActivity");
        super.onStart();
    }
}
