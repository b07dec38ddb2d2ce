/*
 * Shows a full-screen tour image chosen by screen name, language and step count. It closes on Got
 * it, or on a touch when the step count allows. onCreate picks the Swahili or the default image
 * view. tourScreen then builds a drawable name, and data() looks it up and shows it; with no such
 * drawable the activity finishes. Closing goes through onBackPressed, which also sets
 * Config1.isback.
 */
package com.sydetix.vodafone_ghana.userguide;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.sydetix.vodafone_ghana.Config1;
import com.sydetix.vodafone_ghana.R;

public class UserGuideActivity extends Activity {

    int count;
    ImageView img_userscreen;
    ImageView swimg_userscreen;
    String className;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Records this lifecycle moment for Firebase Performance app-start tracing before the
        // usual work; onStart and onResume do the same.
        AppStartTrace.setLauncherActivityOnCreateTime("com.sydetix.vodafone_ghana.userguide.UserGuideActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userguide);
        img_userscreen = (ImageView) findViewById(R.id.img_userscreen);
        swimg_userscreen = (ImageView) findViewById(R.id.swimg_userscreen);
        // A missing extra gives null, which the string concatenation below turns into the text
        // null.
        className = getIntent().getStringExtra("ScreenName");
        if (Config1.languageCode.equals("sw")) {
            className = "sw" + className;
            swimg_userscreen.setVisibility(View.VISIBLE);
            img_userscreen.setVisibility(View.GONE);
            // From here on img_userscreen points at the Swahili view, so the image and the touch
            // listener land on the visible one.
            img_userscreen = swimg_userscreen;
        } else {
            swimg_userscreen.setVisibility(View.GONE);
            img_userscreen.setVisibility(View.VISIBLE);
        }
        // tourScreen shows the image for count and lowers it once, the line below once more, so
        // the default 1 ends below 0 and the first touch closes the screen. With count 3 it ends at
        // 1, and touches do nothing.
        count = getIntent().getIntExtra("count", 1);
        tourScreen(className, count);
        count--;
        img_userscreen.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (count <= 0) {
                    onBackPressed();
                }
                // Returning false leaves the touch unconsumed.
                return false;
            }
        });
        final Button gotitBtn = (Button) findViewById(R.id.gotit);

        gotitBtn
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
    }

    private void tourScreen(String i, int count) {
        // Example: ScreenName home with count 1 looks up tour_home_1, or tour_swhome_1 in Swahili.
        if (data("tour_" + i + "_" + count) != 0) {
            // this.count is the field; the count parameter shadows it.
            this.count--;
            int n = getWindow().getAttributes().y;

            // Only on Lollipop and later is the window made translucent under the status bar and
            // the image given new params that fill its parent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window w = getWindow();
                w.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT
                );
                // keep the image below the translucent status bar
                layoutParams1.setMargins(0, Config1.getStatusBarHeight(this), 0, 0);
                img_userscreen.setLayoutParams(layoutParams1);
            }
        } else {
            // No drawable exists for this name and count, so there is nothing to show.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity before the shared back flag is set and the
        // transition runs.
        super.onBackPressed();
        Config1.isback = true;
        Config1.backActivityTrasaction(this);
    }

    public int data(String image_name) {

        int drawableResourceId = 0;
        try {
            Context context = img_userscreen.getContext();
            // getIdentifier returns 0 when no drawable of that name exists. The catch also returns
            // 0, and tourScreen treats 0 as not found.
            drawableResourceId = context.getResources().getIdentifier(image_name, "drawable", context.getPackageName());
            img_userscreen.setImageResource(drawableResourceId);
        } catch (Exception e) {
            e.printStackTrace();
            drawableResourceId = 0;
        }
        return drawableResourceId;
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.sydetix.vodafone_ghana.userguide.UserGuideActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.sydetix.vodafone_ghana.userguide.UserGuideActivity");
        super.onStart();
    }
}
