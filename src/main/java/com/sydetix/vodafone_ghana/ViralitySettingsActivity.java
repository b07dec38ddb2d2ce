package com.sydetix.vodafone_ghana;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.perf.metrics.AppStartTrace;

import java.util.ArrayList;

import org.json.JSONObject;

public class ViralitySettingsActivity extends AppCompatActivity
{ 	
	ArrayList<JSONObject> changeLanguageResult = new ArrayList<JSONObject>();
	
	@Override
	public void onBackPressed()
	{ 
		SharedPreferences prefs = getSharedPreferences("Setting", 0);
		boolean isWhatsApp = prefs.getBoolean("isWhatsApp", true);
		boolean isMessenger = prefs.getBoolean("isMessenger", true);		
		String stickerSettings = "Remove All";
		if(isWhatsApp && isMessenger)
		{
			stickerSettings = "All";
		}
		else if(isWhatsApp)
		{
			stickerSettings = "WhatsApp";
		}
		else if(isMessenger)
		{
			stickerSettings = "Messenger";
		}
		Config1.sendGoogleAnalyticEvent(ViralitySettingsActivity.this, Config1.ayc_prifix + "Sticker Setting", stickerSettings, "".toString(), -1);
		super.onBackPressed();
		Config1.backActivityTrasaction(ViralitySettingsActivity.this);
	}



	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		AppStartTrace.setLauncherActivityOnCreateTime("com.sydetix.vodafone_ghana.ViralitySettingsActivity");

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_virality_settings);

		if(Config1.OCID.equals("") || Config1.myVersion.equals(""))
		{
			Config1.setInformation(ViralitySettingsActivity.this);
		}

		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		LayoutInflater mInflater = getLayoutInflater();
		ViewGroup mCustomView = (ViewGroup) mInflater.inflate(R.layout.action_bar_settings, null);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setCustomView(mCustomView);
		
		TextView _title = (TextView) findViewById(R.id.textView_nav_title);
		_title.setText(getString(R.string.sticker_settings_title));

		Config1.customActionbarImg(actionBar, ViralitySettingsActivity.this);
		
		ImageButton back = (ImageButton) findViewById(R.id.but_back);
		Config1.sendGoogleAnalyticScreenName(ViralitySettingsActivity.this, Config1.ayc_prifix + "Sticker Settings");

		
		final ImageButton imagebutton_all = (ImageButton) findViewById(R.id.imagebutton_all);
		
		final RelativeLayout rel_whatsapp = (RelativeLayout) findViewById(R.id.rel_whatsapp);
		final RelativeLayout rel_messenger = (RelativeLayout) findViewById(R.id.rel_messenger);
		
		final ImageView imageView_whatsapp_check = (ImageView) findViewById(R.id.imageView_whatsapp_check);
		final ImageView imageView_messenger_check = (ImageView) findViewById(R.id.imageView_messenger_check);
		
		final SharedPreferences prefs = getSharedPreferences("Setting", 0);
		boolean isSelectedAll = prefs.getBoolean("isSelectedAll", true);
		boolean isWhatsApp = prefs.getBoolean("isWhatsApp", true);
		boolean isMessenger = prefs.getBoolean("isMessenger", true);
		
		if(isSelectedAll)
		{
			imagebutton_all.setImageResource(R.drawable.quality_on);
		}
		else
		{
			imagebutton_all.setImageResource(R.drawable.quality_off);
		}
		
		if(isWhatsApp)
		{
			imageView_whatsapp_check.setImageResource(R.drawable.checked);
		}
		else
		{
			imageView_whatsapp_check.setImageResource(R.drawable.unchecked);
		}
		
		if(isMessenger)
		{
			imageView_messenger_check.setImageResource(R.drawable.checked);
		}
		else
		{
			imageView_messenger_check.setImageResource(R.drawable.unchecked);
		}
		
		if(isWhatsApp && isMessenger )
		{
			imagebutton_all.setImageResource(R.drawable.quality_on);
		}
		
		back.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});
		
		imagebutton_all.setOnClickListener(new OnClickListener() 
		{			
			@Override
			public void onClick(View v)
			{	
				boolean isSelectedAll = prefs.getBoolean("isSelectedAll", false);
				
				Editor editor = prefs.edit();
				
				if(!isSelectedAll)
				{
					imageView_messenger_check.setImageResource(R.drawable.checked);
					imageView_whatsapp_check.setImageResource(R.drawable.checked);
					imagebutton_all.setImageResource(R.drawable.quality_on);
					
					editor.putBoolean("isSelectedAll", true);
					editor.putBoolean("isWhatsApp", true);
					editor.putBoolean("isMessenger", true);
				}
				else
				{
					imageView_whatsapp_check.setImageResource(R.drawable.unchecked);
					imageView_messenger_check.setImageResource(R.drawable.unchecked);
					imagebutton_all.setImageResource(R.drawable.quality_off);
					
					editor.putBoolean("isSelectedAll", false);
					editor.putBoolean("isWhatsApp", false);
					editor.putBoolean("isMessenger", false);
				}
				editor.commit();

				Config1.getStickeyArray(ViralitySettingsActivity.this);

				if(Config1.strickyArray.size() > 0)
				{
					startService(new Intent(ViralitySettingsActivity.this, CheckFrontAppService.class));
				}
				else
				{
					stopService(new Intent(ViralitySettingsActivity.this, CheckFrontAppService.class));
				}
				
				
			}
		});
		
		rel_whatsapp.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View v)
			{
				boolean isWhatsApp = prefs.getBoolean("isWhatsApp", false);

				Editor editor = prefs.edit();

				if(!isWhatsApp)
				{
					imageView_whatsapp_check.setImageResource(R.drawable.checked);

					boolean isMessenger = prefs.getBoolean("isMessenger", false);

					if(isMessenger)
					{
						imagebutton_all.setImageResource(R.drawable.quality_on);
						editor.putBoolean("isSelectedAll", true);
					}

					editor.putBoolean("isWhatsApp", true);
				}
				else
				{
					imageView_whatsapp_check.setImageResource(R.drawable.unchecked);
					imagebutton_all.setImageResource(R.drawable.quality_off);

					editor.putBoolean("isSelectedAll", false);
					editor.putBoolean("isWhatsApp", false);
				}
				editor.commit();

				Config1.getStickeyArray(ViralitySettingsActivity.this);



				if(Config1.strickyArray.size() > 0)
				{
					startService(new Intent(ViralitySettingsActivity.this, CheckFrontAppService.class));
				}
				else
				{
					stopService(new Intent(ViralitySettingsActivity.this, CheckFrontAppService.class));
				}
			}
		});
		
		rel_messenger.setOnClickListener(new OnClickListener() 
		{			
			@Override
			public void onClick(View v)
			{
				boolean isMessenger = prefs.getBoolean("isMessenger", false);

				Editor editor = prefs.edit();

				if(!isMessenger)
				{
					imageView_messenger_check.setImageResource(R.drawable.checked);

					boolean isWhatsApp = prefs.getBoolean("isWhatsApp", false);
					if(isWhatsApp)
					{
						imagebutton_all.setImageResource(R.drawable.quality_on);
						editor.putBoolean("isSelectedAll", true);
					}

					editor.putBoolean("isMessenger", true);
				}
				else
				{
					imageView_messenger_check.setImageResource(R.drawable.unchecked);
					imagebutton_all.setImageResource(R.drawable.quality_off);
					editor.putBoolean("isSelectedAll", false);
					editor.putBoolean("isMessenger", false);
				}
				editor.commit();
				Config1.getStickeyArray(ViralitySettingsActivity.this);

				if(Config1.strickyArray.size() > 0)
				{
					startService(new Intent(ViralitySettingsActivity.this, CheckFrontAppService.class));
				}
				else
				{
					stopService(new Intent(ViralitySettingsActivity.this, CheckFrontAppService.class));
				}
			}
		});
	}
	
	@Override
	public void onPause()
	{
		new Config1().onPauseCustome(ViralitySettingsActivity.this);
		super.onPause();
	}
	
	@Override
    protected void onStop()
    {
        new Config1().onStopCustome(ViralitySettingsActivity.this);
        super.onStop();
    }

	@Override
	protected void onStart()
	{
		AppStartTrace.setLauncherActivityOnStartTime("com.sydetix.vodafone_ghana.ViralitySettingsActivity");

		super.onStart();
		new Config1().onStartCustome(ViralitySettingsActivity.this);
	}

	@Override
	protected void onResume()
	{
		AppStartTrace.setLauncherActivityOnResumeTime("com.sydetix.vodafone_ghana.ViralitySettingsActivity");

		super.onResume();
	}
}
