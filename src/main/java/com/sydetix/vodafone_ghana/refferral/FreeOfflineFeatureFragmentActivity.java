/*
 * Hosts FreeOfflineFeatureFragment in its own screen with a custom action bar. onCreate sets up
 * the bar and its back button, then adds the fragment with an isNewActivity argument that makes
 * the fragment hide its download button. The onCreate, onStart and onResume overrides each record
 * a launch time with Firebase Performance's AppStartTrace before calling super.
 */
package com.sydetix.vodafone_ghana.refferral;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.sydetix.vodafone_ghana.Config1;
import com.sydetix.vodafone_ghana.R;

public class FreeOfflineFeatureFragmentActivity extends AppCompatActivity {

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.sydetix.vodafone_ghana.refferral.FreeOfflineFeatureFragmentActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_offline);

        ActionBar mActionBar = getSupportActionBar();

        ViewGroup mCustomView = (ViewGroup) getLayoutInflater().inflate(R.layout.action_bar_settings, null);

        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayUseLogoEnabled(false);
        mActionBar.setCustomView(mCustomView);

        Config1.customActionbarImg(mActionBar, this);

        ImageButton butBack = (ImageButton) findViewById(R.id.but_back);
        butBack.setOnClickListener(mClickListener);


        FreeOfflineFeatureFragment fragment = new FreeOfflineFeatureFragment();

        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        Bundle b = new Bundle();
        b.putBoolean("isNewActivity", true);
        fragment.setArguments(b);
        // On recreation the fragment manager restores the earlier fragment by itself, so adding it
        // only on a fresh start avoids two copies in fragmentLeft. In that case the commit runs an
        // empty transaction.
        if (savedInstanceState == null) {
            trans.add(R.id.fragmentLeft, fragment);
        }
        trans.commit();

    }

    /**
     * Routes the custom bar's back button to the normal back handling, which pops a back stack
     * entry if there is one and otherwise finishes this activity.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.but_back:
                    onBackPressed();
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.sydetix.vodafone_ghana.refferral.FreeOfflineFeatureFragmentActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.sydetix.vodafone_ghana.refferral.FreeOfflineFeatureFragmentActivity");
        super.onStart();
    }
}
