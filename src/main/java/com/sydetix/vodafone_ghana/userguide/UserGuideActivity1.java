/*
 * Shows a one-step ShowcaseView tour that spotlights one of two images, picked by the imgcount
 * extra. With imgcount 0, or no extra, the plain image is shown and targeted with the tour_left
 * title. Any other value shows the premium image with the premium title. The Got it button closes
 * the screen through onBackPressed.
 */
package com.sydetix.vodafone_ghana.userguide;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.sydetix.vodafone_ghana.Config1;
import com.sydetix.vodafone_ghana.R;

public class UserGuideActivity1 extends Activity {

    /**
     * Shared by both showcase branches; pressing the showcase button ends the tour.
     */
    View.OnClickListener onclickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            onBackPressed();

        }
    };
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            onBackPressed();
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.sydetix.vodafone_ghana.userguide.UserGuideActivity1");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userguide1);
        int imgcount = getIntent().getIntExtra("imgcount", 0);

        ImageView img = (ImageView) findViewById(R.id.img);
        ImageView premium = (ImageView) findViewById(R.id.premium);

        if (imgcount == 0) {

            // The chosen image is made visible and the other hidden before the showcase is built,
            // so the target is the image on screen.
            premium.setVisibility(View.GONE);
            img.setVisibility(View.VISIBLE);
            ShowcaseView showcaseView2 = new ShowcaseView.Builder(this)
                    .setTarget(new ViewTarget(findViewById(R.id.img)))
                    .setStyle(R.style.CustomShowcaseTheme2)
                    .setOnClickListener(onclickListener)
                    .build();
            // Button text and title are applied to the built view.
            showcaseView2.setButtonText(getString(R.string.got_it));
            showcaseView2.setOnClickListener(onclickListener);
            showcaseView2.setContentTitle(getResources().getString(R.string.tour_left));

        } else {

            premium.setVisibility(View.VISIBLE);
            img.setVisibility(View.GONE);
            ShowcaseView showcaseView2 = new ShowcaseView.Builder(this)
                    .setTarget(new ViewTarget(findViewById(R.id.premium)))
                    .setStyle(R.style.CustomShowcaseTheme2)
                    .setOnClickListener(onclickListener)
                    .build();
            showcaseView2.setButtonText(getString(R.string.got_it));
            showcaseView2.setOnClickListener(onclickListener);
            showcaseView2.setContentTitle(getResources().getString(R.string.tour_get_mziiki_premium));
        }
    }

    @Override
    public void onBackPressed() {
        // Same closing path as UserGuideActivity: super finishes the activity, then Config1.isback
        // is set and the shared back transition runs.
        super.onBackPressed();
        Config1.isback = true;
        Config1.backActivityTrasaction(this);
    }

    @Override
    protected void onResume() {
        // Lifecycle times go to Firebase app-start tracing before the super call, as in onCreate
        // and onStart.
        AppStartTrace.setLauncherActivityOnResumeTime("com.sydetix.vodafone_ghana.userguide.UserGuideActivity1");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.sydetix.vodafone_ghana.userguide.UserGuideActivity1");
        super.onStart();
    }
}
