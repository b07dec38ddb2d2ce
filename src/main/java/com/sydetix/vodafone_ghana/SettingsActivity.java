/*
 * Shows the app's settings screen, which covers streaming quality, account links, promo code
 * entry, language choice, version status and outside links. Most clicks go through one shared
 * listener, mClickListener, which either starts another screen or changes the quality. For
 * quality, setAudioSettings redraws the controls and sets audioStatus and Config1.quality, and the
 * click handler then saves audioStatus to the "Setting" preferences. Much of the state lives in
 * static Config1 fields such as userId, languageCode and the subscription flags. Promo codes go
 * through promoCode, which opens a dialog, and then sendPromoCode, which posts through
 * VolleyRequest and shows the server's message; language changes go through onItemSelected, which
 * confirms and then restarts at SplashActivity.
 */
package com.sydetix.vodafone_ghana;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.sydetix.vodafone_ghana.Volley.VolleyCallback;
import com.sydetix.vodafone_ghana.Volley.VolleyRequest;
import com.sydetix.vodafone_ghana.network.Network;
import com.sydetix.vodafone_ghana.util.AlertBoxUtil;
import com.sydetix.vodafone_ghana.util.ProgressDialogClass;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own spinner listener, so the language spinner calls onItemSelected here,
 * while the click listener below serves the other views.
 */
public class SettingsActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener
{
	TextView high_text,med_text,low_text,textView_version,textView_new_version;
	LinearLayout layout_low,layout_med,layout_high;
	ImageButton imagebutton_auto;
	/**
	 * Tracks whether auto quality is on. Each call to setAudioSettings(0) flips it, so it must
	 * match what the screen shows or the next toggle goes the wrong way.
	 */
	Boolean autoEnable;
	ImageView imageView_low,imageView_med,imageView_high;

	SharedPreferences prefs;

	/**
	 * Quality code shared by the click handler and setAudioSettings: 0 auto, 1 low, 2 medium, 3
	 * high. These are the same values saved under "Quality".
	 */
	int audioStatus;
	LinearLayout audio_settings_btn_layout,audio_btns_line;

	Spinner spinner_language;
	/**
	 * Holds the codes from the languages_code array, in the same order as the spinner entries and
	 * the languages array, so one position gives both a code and a display name.
	 */
	String [] language_code_array;

    Button updatenow;

	/**
	 * One listener for most clickable views, chosen by view id; onCreate attaches it to each view.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch(v.getId())
			{
				case R.id.btn_low:
					// Manual choices save both "Quality" and "tempState", so when auto is later
					// switched off, setAudioSettings restores this last manual level from
					// tempState.
					audioStatus=1;
					setAudioSettings(audioStatus);
					prefs.edit().putInt("Quality", audioStatus).commit();
					prefs.edit().putInt("tempState", audioStatus).commit();
					Config1.sendGoogleAnalyticEvent(SettingsActivity.this, Config1.ayc_prifix+"Setting","Streaming Quality","Low".toString(), -1);
					break;
				case R.id.btn_med:
					audioStatus=2;
					setAudioSettings(audioStatus);
					prefs.edit().putInt("Quality", audioStatus).commit();
					prefs.edit().putInt("tempState", audioStatus).commit();
					Config1.sendGoogleAnalyticEvent(SettingsActivity.this, Config1.ayc_prifix+"Setting","Streaming Quality","Medium".toString(), -1);
					break;
				case R.id.btn_high:
					audioStatus=3;
					setAudioSettings(audioStatus);
					prefs.edit().putInt("Quality", audioStatus).commit();
					prefs.edit().putInt("tempState", audioStatus).commit();
					Config1.sendGoogleAnalyticEvent(SettingsActivity.this, Config1.ayc_prifix+"Setting","Streaming Quality","High".toString(), -1);
					break;
				case R.id.imagebutton_auto:
					// Goes through the auto toggle, which can change audioStatus before it is
					// saved. Example: with auto on and tempState 3, setAudioSettings(0) turns auto
					// off and sets audioStatus to 3, so "Quality" is stored as 3, not 0.
					audioStatus=0;
					setAudioSettings(audioStatus);
					prefs.edit().putInt("Quality", audioStatus).commit();
					Config1.sendGoogleAnalyticEvent(SettingsActivity.this, Config1.ayc_prifix+"Setting","Streaming Quality","Auto".toString(), -1);
					break;
				case R.id.rel_auto:
					// Only a subscription user whose type is neither "3" nor "4" gets the buy
					// prompt here; onCreate makes the auto button not clickable for those same
					// users.
					if (Config1.IsSubscriptionAvailable) {
						if (Config1.subscriptionUserType.equals("3") || Config1.subscriptionUserType.equals("4")) {
						} else {
							final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
							alertBoxUtil.confirmationAlert(SettingsActivity.this, "", "" + getResources().getString(R.string.non_subcribed_user), new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									alertBoxUtil.release();
									Intent intent = new Intent(SettingsActivity.this, SubscriptionActivity.class);
									intent.putExtra("download_option", "premium");
									intent.putExtra("UserId", Config1.userId);
									startActivity(intent);
									Config1.pushActivityTrasaction(SettingsActivity.this);
								}
							}, getResources().getString(R.string.buy_now));
						}
					}
					break;
				case R.id.button_updateProfile:
					startActivity(new Intent(SettingsActivity.this,UpdatePasswordActivity.class));
					Config1.pushActivityTrasaction(SettingsActivity.this);
					Config1.sendGoogleAnalyticEvent(SettingsActivity.this, Config1.ayc_prifix+"Setting","Manage","Update Password".toString(), -1);
					break;
				case R.id.button_forgotPwd:
					startActivity(new Intent(SettingsActivity.this,ForgotPasswordActivity.class));
					Config1.pushActivityTrasaction(SettingsActivity.this);
					Config1.sendGoogleAnalyticEvent(SettingsActivity.this, Config1.ayc_prifix+"Setting","Manage","Forgot Password".toString(), -1);
					break;
				case R.id.button_promo_code:
					// A userId of "0" counts as not logged in, so login is requested first. When
					// the promo flag is set, onResume runs this check once.
					if(!Config1.userId.equalsIgnoreCase("0")) {
						promoCode(SettingsActivity.this);
					}else {
						Intent loginIntent = new Intent(SettingsActivity.this, LoginActivity_New.class);
						startActivityForResult(loginIntent, 3);
						Config1.pushActivityTrasaction(SettingsActivity.this);
					}
					break;
				case R.id.button_virality:
					startActivity(new Intent(SettingsActivity.this,ViralitySettingsActivity.class));
					Config1.pushActivityTrasaction(SettingsActivity.this);
					break;
				case R.id.button_faq:
					// Opens the FAQ page in an outside viewer, with the current language code as a
					// query value.
					String faq_Link = "http://portal.example/app/faqs?lang="+Config1.languageCode;
					Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(faq_Link));
					startActivity(myIntent);
					break;
				case R.id.button_feedback:
					startActivity(new Intent(SettingsActivity.this,FeedbackActivity.class));
					Config1.pushActivityTrasaction(SettingsActivity.this);
					break;
				case R.id.button_rate:
					try
					{
						Config1.sendGoogleAnalyticEvent(SettingsActivity.this, Config1.ayc_prifix+"Setting","Manage","Rate Vodafone Music".toString(), -1);
						// The "dontshowagain" flag is written only after startActivity returns. If
						// no app handles the market link, ActivityNotFoundException skips both the
						// flag and the service start.
						SharedPreferences.Editor editor = getSharedPreferences("apprater", 0).edit();
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+getApplicationContext().getPackageName())));
						editor.putBoolean("dontshowagain", true);
						editor.commit();
						// When the player has not started, this starts ForegroundService with the
						// current album and song names and sets Config1.isBackground.
						if(!Config1.isPlayerStarted)
						{
							Intent intent = new Intent("com.sydetix.android.apis.FOREGROUND");
							intent.setClass(SettingsActivity.this, ForegroundService.class);
							intent.putExtra("AlbumName", Config1.albumName);
							intent.putExtra("SongName", Config1.songName);
							startService(intent);
							Config1.isBackground=true;
						}
					} catch (ActivityNotFoundException anfe)
					{
						anfe.printStackTrace();
					}catch(Exception e)
					{
					}
					break;
				case R.id.textView_terms:
					startActivity(new Intent(SettingsActivity.this,TermsActivity.class));
					Config1.pushActivityTrasaction(SettingsActivity.this);
					break;
				case R.id.textView_privacy:
					startActivity(new Intent(SettingsActivity.this,PolicyActivity.class));
					Config1.pushActivityTrasaction(SettingsActivity.this);
					break;
				case R.id.textView_version:
				// Taps on the version text and on the back button both run onBackPressed and log a
				// back event.
				case R.id.but_back:
					onBackPressed();
					Config1.sendGoogleAnalyticEvent(SettingsActivity.this, Config1.ayc_prifix+"Setting","Click","Back".toString(), -1);
					break;
			}
		}
	};

	@Override
	public void onBackPressed() {
        Config1.isback=true;
		if(Config1.isPush){
			Config1.isPush=false;
			startActivity(new Intent(SettingsActivity.this, BaseFragmentActivity.class));
		}
		super.onBackPressed();
		Config1.backActivityTrasaction(SettingsActivity.this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Records the create time with the performance trace before the base call.
		AppStartTrace.setLauncherActivityOnCreateTime("com.sydetix.vodafone_ghana.SettingsActivity");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manage_settings);

		// Config1.setInformation runs only when OCID or myVersion has not been filled yet.
		if(Config1.OCID.equals("")||Config1.myVersion.equals(""))
		{
			Config1.setInformation(SettingsActivity.this);
		}

		// adding actionBar view settings
		ActionBar actionBar = getSupportActionBar();
		ViewGroup actionBarLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.action_bar_settings, null);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setCustomView(actionBarLayout);
		Config1.customActionbarImg(actionBar,SettingsActivity.this);
		ImageButton imageButton_back = (ImageButton)findViewById(R.id.but_back);
		imageButton_back.setOnClickListener(mClickListener);

		Config1.sendGoogleAnalyticScreenName(SettingsActivity.this,  Config1.ayc_prifix+"Setting");

		// Audio settings
		RelativeLayout rel_auto = (RelativeLayout) findViewById(R.id.rel_auto);
		rel_auto.setOnClickListener(mClickListener);
		imagebutton_auto = (ImageButton)findViewById(R.id.imagebutton_auto);
		imagebutton_auto.setOnClickListener(mClickListener);
		low_text = (TextView)findViewById(R.id.textView_low);
		med_text = (TextView)findViewById(R.id.textView_med);
		high_text = (TextView)findViewById(R.id.textView_high);
		audio_settings_btn_layout=(LinearLayout)findViewById(R.id.audio_settings_btn);
		layout_low = (LinearLayout)findViewById(R.id.btn_low);
		layout_med = (LinearLayout)findViewById(R.id.btn_med);
		layout_high = (LinearLayout)findViewById(R.id.btn_high);
		audio_btns_line=(LinearLayout)findViewById(R.id.audio_btns_line);

		layout_low.setOnClickListener(mClickListener);
		layout_med.setOnClickListener(mClickListener);
		layout_high.setOnClickListener(mClickListener);

		imageView_low = (ImageView)findViewById(R.id.imageView_low);
		imageView_med = (ImageView)findViewById(R.id.imageView_med);
		imageView_high = (ImageView)findViewById(R.id.imageView_high);
		// autoEnable must start false before setAudioSettings runs. A stored 0 then turns auto on
		// and flips the flag to true, while a stored 1 to 3 leaves it false. Because the default
		// for "Quality" is 0, a first launch shows auto on.
		autoEnable = false;
		prefs = getSharedPreferences("Setting",MODE_PRIVATE);
		audioStatus=prefs.getInt("Quality",0);
		setAudioSettings(audioStatus);

		// For a subscription user whose type is not "3" or "4", auto is forced on screen and in
		// Config1.quality, but "Quality" is not saved and autoEnable is not flipped. The inner
		// check is false only when the stored value was 0, because that case already drew the auto
		// state and set autoEnable to true.
		if (Config1.IsSubscriptionAvailable) {
			if (Config1.subscriptionUserType.equals("3") || Config1.subscriptionUserType.equals("4")) {
				imagebutton_auto.setClickable(true);
			}else {
				Config1.quality="auto";
				imagebutton_auto.setClickable(false);
				if (autoEnable == false)
				{
					imagebutton_auto.setBackgroundResource(R.drawable.quality_on);
					layout_low.setEnabled(false);
					layout_med.setEnabled(false);
					layout_high.setEnabled(false);
					audio_settings_btn_layout.setVisibility(View.GONE);
					audio_btns_line.setVisibility(View.GONE);
					audioStatus=0;
					Config1.quality = "auto";
				}
			}
		} else {
			imagebutton_auto.setClickable(true);

		}
		LinearLayout password_layout = (LinearLayout)findViewById(R.id.password_layout);
		// Hides the password rows when either the isFBLogin or the isGPlusLogin flag is set.
		if(Config1.isFBLogin||Config1.isGPlusLogin)
			password_layout.setVisibility(View.GONE);

		// Manage settings
		TextView update_profile = (TextView)findViewById(R.id.button_updateProfile);
		update_profile.setOnClickListener(mClickListener);
		TextView forgot_password = (TextView)findViewById(R.id.button_forgotPwd);
		forgot_password.setOnClickListener(mClickListener);
		// Shows exactly one of update password and forgot password, chosen by whether userId is
		// "0".
		if (Config1.userId.equals("0")) {
			update_profile.setVisibility(View.GONE);
			forgot_password.setVisibility(View.VISIBLE);
		} else {
			update_profile.setVisibility(View.VISIBLE);
			forgot_password.setVisibility(View.GONE);
		}
        TextView button_virality = (TextView)findViewById(R.id.button_virality);
		TextView promo_code = (TextView)findViewById(R.id.button_promo_code);
		button_virality.setOnClickListener(mClickListener);
		promo_code.setOnClickListener(mClickListener);
		TextView button_faq = (TextView)findViewById(R.id.button_faq);
		button_faq.setOnClickListener(mClickListener);
		TextView button_feedback = (TextView)findViewById(R.id.button_feedback);
		button_feedback.setOnClickListener(mClickListener);
		
		// About settings
		TextView button_rate = (TextView)findViewById(R.id.button_rate);
		button_rate.setOnClickListener(mClickListener);
		TextView terms = (TextView)findViewById(R.id.textView_terms);
		terms.setOnClickListener(mClickListener);
		TextView privacy = (TextView)findViewById(R.id.textView_privacy);
		privacy.setOnClickListener(mClickListener);
		
		textView_version = (TextView)findViewById(R.id.textView_version);
		PackageManager pm = SettingsActivity.this.getPackageManager();
		PackageInfo pInfo = null;
		try
		{
			pInfo = pm.getPackageInfo(SettingsActivity.this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		String versionNo = ""; 
		if(pInfo != null)
		{
			versionNo = pInfo.versionName;
		}
		// Sticky Icons code
		LinearLayout laySticky = (LinearLayout)findViewById(R.id.lay_stickey);
		// Hides the virality entry if Config1.showStickyIcon is false or the device SDK level is
		// above 21; either test alone is enough.
		if(!Config1.showStickyIcon){
			button_virality.setVisibility(View.GONE);
		}
		if(Build.VERSION.SDK_INT > 21){
			button_virality.setVisibility(View.GONE);
		}
		updatenow = (Button) findViewById(R.id.updatenow);
		updatenow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds the store link from Config1.Play_Link, then "id=", then
				// Config1.AppPagkName.
				Intent setVersionLink = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(Config1.Play_Link
						+ "id=" + Config1.AppPagkName));
				startActivity(setVersionLink);
			}
		});
		// showing update or latest version based on the update flag
		textView_new_version = (TextView)findViewById(R.id.textView_new_version);
		// Reads the same "Setting" file as prefs. The new-version text shows an empty version when
		// NewAppVersion was never stored.
		SharedPreferences settingsPreferences = getSharedPreferences("Setting", 0);
		String getVersion = settingsPreferences.getString("NewAppVersion", "");
		// When updateRequired is "1", the current version is shown as latest and the update
		// controls are hidden; any other value shows it as outdated and offers the update button.
		if(Config1.updateRequired.equals("1")){
			textView_new_version.setVisibility(View.GONE);
            updatenow.setVisibility(View.GONE);
			textView_version.setText(getString(R.string.version) + " " + Config1.AppVersion + " " + getString(R.string.latest));
		}else{
			textView_new_version.setVisibility(View.VISIBLE);
            updatenow.setVisibility(View.VISIBLE);
			textView_version.setText(getString(R.string.version) + " " + Config1.AppVersion + " " + getString(R.string.outdated));
			textView_new_version.setText(getString(R.string.new_version) + " " + getVersion + " " +  getString(R.string.available));
		}

		ImageView imageView_facebook = (ImageView)findViewById(R.id.imageView_fb);
		ImageView imageView_twitter = (ImageView)findViewById(R.id.imageView_twitter);
		ImageView imageView_youtube = (ImageView)findViewById(R.id.imageView_youtube);
		
		imageView_facebook.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent callIntent = new Intent(Intent.ACTION_VIEW)
				.setData(Uri.parse("https://www.facebook.com/ExampleChannel"));
				startActivity(callIntent);				
			}
		});
		
		imageView_twitter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent callIntent = new Intent(Intent.ACTION_VIEW)
				.setData(Uri.parse("https://twitter.com/ExampleChannel"));
				startActivity(callIntent);				
			}
		});
		imageView_youtube.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent callIntent = new Intent(Intent.ACTION_VIEW)
				.setData(Uri.parse("https://www.youtube.com/user/ExampleChannel"));
				startActivity(callIntent);				
			}
		});
		// language settings
		language_code_array=getResources().getStringArray(R.array.languages_code);
		spinner_language = (Spinner) findViewById(R.id.spinner_language);
		int languageCode = 0;
		for (int i = 0; i < language_code_array.length; i++) {
			if(Config1.languageCode.equals(language_code_array[i])){
				languageCode = i;
				break;
			}
		}
		// The selection is set before the listener is attached. A later callback for this same
		// position finds the code equal to Config1.languageCode, so no dialog appears.
		spinner_language.setSelection(languageCode);
		spinner_language.setOnItemSelectedListener(this);
		// onResume reads this flag and runs after onCreate, so opening the screen with a
		// PROMO_CODE extra shows the promo dialog at once. onResume clears the flag, so the
		// check runs only once.
		Config1.isPushPROMO_CODE=getIntent().hasExtra("PROMO_CODE");
	}
				
	/**
	 * Redraws the quality controls and sets audioStatus and Config1.quality without saving
	 * preferences. Cases 1 to 3 set a level directly and leave autoEnable and the auto button
	 * background alone. Case 0 is a toggle rather than a set: it switches auto on or off based on
	 * autoEnable, so two calls in a row return to the first state. Values outside 0 to 3 change
	 * nothing.
	 */
	public void setAudioSettings(int value)
	{
		switch(value)
		{
			case 0:	//	Auto
			{	
				// Turns auto off by re-enabling the manual buttons and restoring the level from
				// tempState, which defaults to 2 when never saved. Any value other than 1 or 3
				// gives medium. Example: tempState 1 shows low, sets audioStatus 1 and sets
				// quality to "low".
				if(autoEnable)
				{
					imagebutton_auto.setBackgroundResource(R.drawable.quality_off);
					layout_low.setEnabled(true);
					layout_med.setEnabled(true);
					layout_high.setEnabled(true);
					audio_settings_btn_layout.setVisibility(View.VISIBLE);
					int tempState=prefs.getInt("tempState", 2);
					if (tempState==1)
					{	
						imageView_med.setVisibility(View.GONE);
						med_text.setTextColor(Color.parseColor("#000000"));

						imageView_low.setVisibility(View.VISIBLE);
						low_text.setTextColor(Color.parseColor("#51c5e6"));

						imageView_high.setVisibility(View.GONE);
						high_text.setTextColor(Color.parseColor("#000000"));
						audio_btns_line.setVisibility(View.VISIBLE);
						audioStatus=1;
						Config1.quality = "low";
					}
					else if(tempState==3)
					{	
						imageView_med.setVisibility(View.GONE);
						med_text.setTextColor(Color.parseColor("#000000"));

						imageView_low.setVisibility(View.GONE);
						low_text.setTextColor(Color.parseColor("#000000"));
						imageView_high.setVisibility(View.VISIBLE);
						high_text.setTextColor(Color.parseColor("#51c5e6"));
						audio_btns_line.setVisibility(View.VISIBLE);
						audioStatus=3;
						Config1.quality = "high";
					}
					else
					{
						imageView_med.setVisibility(View.VISIBLE);
						med_text.setTextColor(Color.parseColor("#51c5e6"));

						imageView_low.setVisibility(View.GONE);
						low_text.setTextColor(Color.parseColor("#000000"));

						imageView_high.setVisibility(View.GONE);
						high_text.setTextColor(Color.parseColor("#000000"));
						audio_btns_line.setVisibility(View.VISIBLE);
						audioStatus=2;
						Config1.quality = "medium";
					}							
				}
				else
				{
					// Turns auto on by disabling and hiding the manual buttons, then setting
					// audioStatus 0 and quality "auto".
					imagebutton_auto.setBackgroundResource(R.drawable.quality_on);
					layout_low.setEnabled(false);
					layout_med.setEnabled(false);
					layout_high.setEnabled(false);
					audio_settings_btn_layout.setVisibility(View.GONE);

					audio_btns_line.setVisibility(View.GONE);
					audioStatus=0;
					Config1.quality = "auto";
				}		
				// The flip runs after either branch, so autoEnable now records the state just
				// drawn.
				autoEnable = !autoEnable;
				break;
			}
			case 1:
			{
				// Shows the manual rows in case auto had hidden them. The chosen level shows its
				// image and the highlight text colour; the other two levels are hidden and shown
				// in black.
				audio_settings_btn_layout.setVisibility(View.VISIBLE);
				audio_btns_line.setVisibility(View.VISIBLE);
				imageView_med.setVisibility(View.GONE);
				med_text.setTextColor(Color.parseColor("#000000"));

				imageView_low.setVisibility(View.VISIBLE);
				low_text.setTextColor(Color.parseColor("#51c5e6"));

				imageView_high.setVisibility(View.GONE);
				high_text.setTextColor(Color.parseColor("#000000"));

				audioStatus=1;
				Config1.quality = "low";
				break;
			}
			case 2:
			{
				audio_settings_btn_layout.setVisibility(View.VISIBLE);
				audio_btns_line.setVisibility(View.VISIBLE);
				imageView_med.setVisibility(View.VISIBLE);
				med_text.setTextColor(Color.parseColor("#51c5e6"));

				imageView_low.setVisibility(View.GONE);
				low_text.setTextColor(Color.parseColor("#000000"));

				imageView_high.setVisibility(View.GONE);
				high_text.setTextColor(Color.parseColor("#000000"));

				
				audioStatus=2;
				Config1.quality = "medium";
				break;
			}
			case 3:
			{
				audio_settings_btn_layout.setVisibility(View.VISIBLE);
				audio_btns_line.setVisibility(View.VISIBLE);
				imageView_med.setVisibility(View.GONE);
				med_text.setTextColor(Color.parseColor("#000000"));

				imageView_low.setVisibility(View.GONE);
				low_text.setTextColor(Color.parseColor("#000000"));

				imageView_high.setVisibility(View.VISIBLE);
				high_text.setTextColor(Color.parseColor("#51c5e6"));
				audioStatus=3;
				Config1.quality = "high";
				break;
			}
		}
	}

	@Override
	protected void onDestroy() 
	{	
		// After the base teardown, drops the view references and resets the quality state, so a
		// later setAudioSettings call on this instance would find no views.
		super.onDestroy();

		layout_low = null;
		layout_med = null;
		layout_high = null;
	
		 imagebutton_auto = null;
		
		
		 imageView_low = null;
		 imageView_med = null;
		 imageView_high = null;
		 autoEnable = false;
		 audioStatus=0;
	}
	 
	@Override
	protected void onResume()
	{
		AppStartTrace.setLauncherActivityOnResumeTime("com.sydetix.vodafone_ghana.SettingsActivity");
		super.onResume();
		// The flag is cleared before acting, so a later resume, such as returning from the login
		// screen, does not open the dialog or login again.
		if(Config1.isPushPROMO_CODE){
				Config1.isPushPROMO_CODE=false;
				if(!Config1.userId.equalsIgnoreCase("0")) {
					promoCode(SettingsActivity.this);
				}else {
					Intent loginIntent=new Intent(SettingsActivity.this, LoginActivity_New.class);
					startActivityForResult(loginIntent, 3);
					Config1.pushActivityTrasaction(SettingsActivity.this);
				}
		}
	}

	@Override
	public void onPause() 
	{
		// Config1's pause and stop hooks run before the base calls, while its start hook runs
		// after super.onStart.
		new Config1().onPauseCustome(SettingsActivity.this);
		super.onPause();
	}

	@Override
	protected void onStop() {
		new Config1().onStopCustome(SettingsActivity.this);
		super.onStop();
	}

	@Override
	protected void onStart(){
		AppStartTrace.setLauncherActivityOnStartTime("com.sydetix.vodafone_ghana.SettingsActivity");
		super.onStart();
		new Config1().onStartCustome(SettingsActivity.this);
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, final int position, long id)
	{	
		// Shows a dialog only when the chosen code differs from the current language, which also
		// keeps the callback for the current selection silent. The message names the language
		// through strlanguage[position].
		if (!Config1.languageCode.equals(language_code_array[position])) 
		{
			String buttonText[] = {getString(R.string.ok), getString(R.string.cancel)};
			final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
			String[] strlanguage = getResources().getStringArray(R.array.languages);
			String languageMessage = String.format(getResources().getString(R.string.chnage_language_msg), strlanguage[position]);
			
			alertBoxUtil.decisionAlert(SettingsActivity.this, getResources().getString(R.string.chnage_language_title), languageMessage, new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// With a network, OK sets the language, logs it, updates the locale through
					// Config1 and starts SplashActivity. Without one, it shows a network alert
					// whose button closes both alerts and leaves Config1.languageCode unchanged.
					if (Network.HaveNetworkConnection(SettingsActivity.this))
					{
						Config1.languageCode = language_code_array[position];
						Config1.sendGoogleAnalyticEvent(SettingsActivity.this, Config1.ayc_prifix + "Setting", "Change Language", Config1.languageCode.toString(), -1);
						Config1.updateLanguage(SettingsActivity.this);
						Config1.setLocaleRestart(Config1.languageCode, SettingsActivity.this);
						Config1.is_nonetwork_offline = true;
						Intent startNewActivityOpen = new Intent(SettingsActivity.this, SplashActivity.class);
						startActivity(startNewActivityOpen);
						alertBoxUtil.release();
						
					} else 
					{
						final AlertBoxUtil alertBoxObj = new AlertBoxUtil();
						alertBoxObj.confirmationAlert(SettingsActivity.this, getResources().getString(R.string.network_title), getResources().getString(R.string.network_message), new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								alertBoxObj.release();
								alertBoxUtil.release();
							}
						});
					}
				}
			}, new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// Cancel puts the spinner back on the current language's index, or 0 if it is
					// not found. That reselection's callback matches the current code, so no
					// second dialog appears.
					int languageCode = 0;
					for (int i = 0; i < language_code_array.length; i++) 
					{
						if(Config1.languageCode.equals(language_code_array[i]))
						{
							languageCode = i;
							break;
						}
					}
					spinner_language.setSelection(languageCode);
					alertBoxUtil.release();
				}
			}, buttonText);
		}
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) 
	{
		
	}
	/**
	 * Builds a titleless promo dialog with a transparent window background that closes on back or
	 * an outside tap. OK sends only with a network, a userId other than "0" and non-empty text,
	 * and dismisses the dialog right after sendPromoCode is called, while the reply arrives later.
	 * The same enter-code toast covers both empty text and userId "0".
	 */
	public void promoCode(final Context _context){
		final Dialog dialog =new Dialog(_context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.promocode_popup);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		final TextView cannot_load_lay=(TextView) dialog.findViewById(R.id.lable);
		final EditText ed_promocode=(EditText) dialog.findViewById(R.id.ed_promocode) ;
		Button btn_cancel=(Button)dialog.findViewById(R.id.btn_promo_cancel);
		Button btn_ok=(Button) dialog.findViewById(R.id.btn_promo_ok);
		btn_ok.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(Network.HaveNetworkConnection(_context)) {
					try {
						if(!Config1.userId.equalsIgnoreCase("0") && ed_promocode.getText().toString().length() > 0) {
							sendPromoCode(Config1.countryCode, ed_promocode.getText().toString(),_context);
							dialog.dismiss();
						} else{
							Toast.makeText(_context, "" + _context.getString(R.string.enter_promocode), Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					Toast.makeText(_context, getResources().getString(R.string.network_message), Toast.LENGTH_LONG).show();
				}
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
	});
		dialog.show();
}

	/**
	 * Shows a progress dialog, builds the request map from the country code, the entered code and
	 * a fixed "2", and sends it through VolleyRequest tagged "SettingsActivity". Both callbacks
	 * first dismiss the progress dialog. Success shows the reply's "message", a reply without that
	 * string leads to the generic alert, and failure goes to Config1.showJsonError. Every alert is
	 * skipped while the activity is finishing, so no dialog opens over a closing screen.
	 */
	public void sendPromoCode(String countrycode,String refferal,final Context context){
		ProgressDialogClass.showProgressDialog(context, context.getResources().getString(R.string.Loading));
		Map<String, String> params = CreateRequestClass.CreateMapGetInstallingRequest(countrycode, refferal, "2");
		final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
		VolleyRequest.RequestJsonToServer(context, params, "SettingsActivity", new VolleyCallback() {
			@Override
			public void onSuccess(JSONObject jObj) {
				ProgressDialogClass.dismissProgressDialog();
				try {
					if (!SettingsActivity.this.isFinishing()) {
						JSONObject object = jObj;
						alertBoxUtil.messageAlert(context, "", object.getString("message"));
					}
				} catch (JSONException e) {
					if (!SettingsActivity.this.isFinishing()) {
						alertBoxUtil.confirmationAlert(context, "", getResources().getString(R.string.unknownMsg), new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								alertBoxUtil.release();
							}
						});
					}
				}
			}

			@Override
			public void onFailure(VolleyError error) {
				ProgressDialogClass.dismissProgressDialog();
				if (!SettingsActivity.this.isFinishing()) {
					Config1.showJsonError(context, error, false);
				}
			}
		});
	}
}
