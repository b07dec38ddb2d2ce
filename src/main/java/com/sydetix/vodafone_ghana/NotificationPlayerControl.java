/*
 * An activity that finishes inside onCreate right after reading the "DO" extra, and prints a line
 * when that extra is "cover". Each lifecycle callback it overrides records its time with
 * AppStartTrace before calling super.
 */
package com.sydetix.vodafone_ghana;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.perf.metrics.AppStartTrace;

public class NotificationPlayerControl extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppStartTrace.setLauncherActivityOnCreateTime("com.sydetix.vodafone_ghana.NotificationPlayerControl");
		super.onCreate(savedInstanceState);
		
		
		// The intent must carry extras with a "DO" string.
		String btnString = (String) getIntent().getExtras().get("DO");

		if(btnString.equals("cover")){
			System.out.println("Cover >>>>>>>>>>>>>>>>>>>>> ");
		}
		finish();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	protected void onResume() {
		AppStartTrace.setLauncherActivityOnResumeTime("com.sydetix.vodafone_ghana.NotificationPlayerControl");
		super.onResume();
	}

	@Override
	protected void onStart() {
		AppStartTrace.setLauncherActivityOnStartTime("com.sydetix.vodafone_ghana.NotificationPlayerControl");
		super.onStart();
	}
}
