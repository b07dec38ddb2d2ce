/*
 * Shows a touch-blocking pop-up with three choices: add to queue, replace, or cancel. When the
 * launching intent sets isHomeFav or isHomeOflline to true, the choice is recorded in shared
 * Config1 flags. Otherwise it is returned to the caller as a RESULT_OK intent carrying IsAdd or
 * IsRemove. Each choice then closes the pop-up through onBackPressed.
 */
package com.sydetix.vodafone_ghana;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.firebase.perf.metrics.AppStartTrace;

import java.util.ArrayList;

import org.json.JSONObject;

public class PlayAllPopUp extends Activity implements View.OnClickListener {

	ArrayList<JSONObject> getResult = new ArrayList<JSONObject>();

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppStartTrace.setLauncherActivityOnCreateTime("com.sydetix.vodafone_ghana.PlayAllPopUp");
		super.onCreate(savedInstanceState);
		// The title bar has to be removed before setContentView, because Android rejects window
		// feature requests once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.play_all_popup);
		Button addToQueueButton = (Button) findViewById(R.id.button_add_to_queue);
		Button replaceButton = (Button) findViewById(R.id.button_replace);
		Button cancelButton = (Button) findViewById(R.id.button_cancel);
		addToQueueButton.setOnClickListener(this);
		replaceButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
        RelativeLayout mMainLayout = (RelativeLayout) findViewById(R.id.rel_background);
        // consume touches on the background
        mMainLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

	}

	@Override
	public void onClick(View paramView) {

		// This empty intent is filled only on the paths that set a result, where it carries IsAdd
		// or IsRemove back to the caller.
		Intent intent = new Intent();
		switch (paramView.getId()) {

            case R.id.button_cancel:
                // Cancelling clears Config1.isNormalPlayPress and closes the pop-up without
                // setting a result.
                Config1.isNormalPlayPress = false;
                onBackPressed();
                break;

			case R.id.button_add_to_queue:
				// With isHomeFav true, the choice is stored in Config1.isHomeFavAddAll instead of
				// being sent in a result intent.
				if (getIntent().hasExtra("isHomeFav")) {
					if (getIntent().getBooleanExtra("isHomeFav", false)) {

						Config1.isHomeFavAddAll = true;
						onBackPressed();
					}
				}
				if (getIntent().hasExtra("isHomeOflline")) {
					if (getIntent().getBooleanExtra("isHomeOflline", false)) {

						Config1.isHomeOfflineAddAll = true;
						onBackPressed();
					}
				} else {

					intent.putExtra("IsAdd", true);
					setResult(RESULT_OK, intent);
					onBackPressed();
				}

				break;

			case R.id.button_replace:
				// Same structure as add to queue, using the ReplaceAll flags and an IsRemove
				// result in place of IsAdd.
				if (getIntent().hasExtra("isHomeFav")) {
					if (getIntent().getBooleanExtra("isHomeFav", false)) {

						Config1.isHomeFavReplaceAll = true;
						onBackPressed();
					}
				}

				if (getIntent().hasExtra("isHomeOflline")) {
					if (getIntent().getBooleanExtra("isHomeOflline", false)) {

						Config1.isHomeOfflineReplaceAll = true;
						onBackPressed();
					}
				} else {

					intent.putExtra("IsRemove", true);
					setResult(RESULT_OK, intent);
					onBackPressed();
				}
				break;
		}
	}



    @Override
    public void onPause() {
        // Config1's pause and stop hooks run before the matching super call. The start hook runs
        // after super.onStart.
        new Config1().onPauseCustome(this);
        super.onPause();
    }

    @Override
	protected void onStop() {
        new Config1().onStopCustome(this);
        super.onStop();
	}

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.sydetix.vodafone_ghana.PlayAllPopUp");
        super.onStart();
        new Config1().onStartCustome(this);
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.sydetix.vodafone_ghana.PlayAllPopUp");
        super.onResume();
    }
}
