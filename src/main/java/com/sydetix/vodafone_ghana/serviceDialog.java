/*
 * A small window with no title that shows the text from the "Msg" extra. The "Id" extra chooses
 * its buttons: with 1, the OK button reads "yes" and the second button is shown; any other value,
 * including a missing extra (read as 0), keeps the layout's defaults. Both buttons simply close
 * the window.
 */
package com.sydetix.vodafone_ghana;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.perf.metrics.AppStartTrace;

public class  serviceDialog extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		AppStartTrace.setLauncherActivityOnCreateTime("com.sydetix.vodafone_ghana.serviceDialog");

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		 setContentView(R.layout.service_dialog);

		Intent intent = getIntent();
		final String msg = intent.getStringExtra("Msg");
		final int id = intent.getIntExtra("Id",0);
		Button button_ok = (Button)findViewById(R.id.button_ok);
		Button button_no = (Button)findViewById(R.id.button_no);
		
		if(id==1)
		{
			button_ok.setText(getResources().getString(R.string.yes));
			// This is the only place the second button is made visible; for any other id it keeps
			// whatever visibility the layout gives it.
			button_no.setVisibility(View.VISIBLE);
		}
		TextView textView_message = (TextView)findViewById(R.id.textView_message);
		textView_message.setText(msg);
				
		
		button_ok.setOnClickListener(new OnClickListener() 
		{			
			@Override
			public void onClick(View v) 
			{
				// finish only marks the activity to close once this click handler returns, so the
				// code after it still runs.
				finish();

				if(id==1)
				{
				}				
			}
		});
		
		
		button_no.setOnClickListener(new OnClickListener() 
		{			
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
	}

	@Override
	protected void onResume()
	{
		AppStartTrace.setLauncherActivityOnResumeTime("com.sydetix.vodafone_ghana.serviceDialog");

		super.onResume();
	}

	@Override
	protected void onStart()
	{
		AppStartTrace.setLauncherActivityOnStartTime("com.sydetix.vodafone_ghana.serviceDialog");

		super.onStart();
	}
}
