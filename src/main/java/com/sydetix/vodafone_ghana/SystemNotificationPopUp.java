/*
 * Shows the text of the "Notification" intent extra on a popup screen, with a cancel button that
 * closes it like back does. onSaveInstanceState copies the extra into the saved bundle, and
 * onCreate reads from that bundle when the activity is recreated. The lifecycle callbacks forward
 * to Config1 hooks and record AppStartTrace times.
 */
package com.sydetix.vodafone_ghana;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.perf.metrics.AppStartTrace;

public class SystemNotificationPopUp extends Activity implements View.OnClickListener{
	
	@Override
	public void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
		// Copies the intent extra itself, not the text shown on screen, so a recreated popup shows
		// the original message.
		outState.putString("Notification", getIntent().getStringExtra("Notification"));

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		AppStartTrace.setLauncherActivityOnCreateTime("com.sydetix.vodafone_ghana.SystemNotificationPopUp");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_notification_popup);
		TextView textView=(TextView)findViewById(R.id.textView2);
		Button button=(Button)findViewById(R.id.button_cancel);
		button.setOnClickListener(this);
		String message="";
		// On recreation the saved bundle takes precedence over the intent.
		if(savedInstanceState != null)
			 message= savedInstanceState.getString("Notification");
		else
			message= getIntent().getStringExtra("Notification");
		textView.setText(message);
	
	}
	
	
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Cancel behaves exactly like the back key.
		case R.id.button_cancel:
			onBackPressed();
			
			break;
			default:
				break;
		}
	}

	@Override
	public void onPause() {
		new Config1().onPauseCustome(SystemNotificationPopUp.this);
		super.onPause();
	}
	
	protected void onStop() {
        new Config1().onStopCustome(SystemNotificationPopUp.this);
        super.onStop();
    }
	
	@Override
	protected void onStart() {
		AppStartTrace.setLauncherActivityOnStartTime("com.sydetix.vodafone_ghana.SystemNotificationPopUp");
		super.onStart();
		new Config1().onStartCustome(SystemNotificationPopUp.this);
	}

	@Override
	protected void onResume() {
		AppStartTrace.setLauncherActivityOnResumeTime("com.sydetix.vodafone_ghana.SystemNotificationPopUp");
		super.onResume();
	}
	
	
}
