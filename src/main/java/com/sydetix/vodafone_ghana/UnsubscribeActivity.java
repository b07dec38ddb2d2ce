/*
 * A confirmation screen for ending a subscription that shows a benefit text passed in by the
 * caller, with yes and no buttons. Yes passes the caller's PackageId extra on to
 * UnsubscribeSuccessfulActivity, reports RESULT_OK and finishes. No and the bar's back button both
 * go through onBackPressed. The launching intent must carry extras, because onCreate, the yes
 * handler and onSaveInstanceState all read them without a null check.
 */
package com.sydetix.vodafone_ghana;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.firebase.perf.metrics.AppStartTrace;

public class UnsubscribeActivity extends AppCompatActivity {
    TextView textview_benafit;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		AppStartTrace.setLauncherActivityOnCreateTime("com.sydetix.vodafone_ghana.UnsubscribeActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unscubscribe);

		Config1.sendGoogleAnalyticScreenName(UnsubscribeActivity.this, Config1.ayc_prifix+"Unsbuscribe");

		if (Config1.OCID.equals("") || Config1.myVersion.equals("")) {
			Config1.setInformation(UnsubscribeActivity.this);
		}

		ActionBar actionBar = getSupportActionBar();
		ViewGroup v = (ViewGroup) getLayoutInflater().inflate(R.layout.action_bar_settings, null);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setCustomView(v);
		Config1.customActionbarImg(actionBar, UnsubscribeActivity.this);

		TextView textView_name = (TextView) findViewById(R.id.textView_nav_title);
		textView_name.setText(getString(R.string.unsbuscribe_title));

		ImageButton but_back = (ImageButton) findViewById(R.id.but_back);

		but_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				onBackPressed();
			}
		});
		textview_benafit = (TextView) findViewById(R.id.textview_benafit);
		Button button_yes=(Button) findViewById(R.id.button_yes);
		Button button_no=(Button) findViewById(R.id.button_no);

		button_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});

		button_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UnsubscribeActivity.this,
						UnsubscribeSuccessfulActivity.class);
				intent.putExtra("PackageId",getIntent().getExtras().getString("PackageId"));
				startActivity(intent);
				Config1.pushActivityTrasaction(UnsubscribeActivity.this);
				setResult(RESULT_OK );
				finish();

			}
		});
	TextView textview_email=(TextView) findViewById(R.id.TextView_email);
	String htmltext=textview_email.getText().toString();

	// Styling applies only when the language code is en. The span runs from where the help-desk
	// email first appears to the end of the text: in a 40-character text with the email starting
	// at 25, characters 25 to 40 are red and underlined. If the email is absent, indexOf returns
	// -1 and setSpan throws, so the catch leaves the text plain.
	if (Config1.languageCode.equals("en")) {

		try {
			String stringExample = htmltext;
			SpannableString spannableStr = new SpannableString(stringExample);

			int startSpan=htmltext.indexOf(getResources().getString(R.string.help_desk_email_id));
			ForegroundColorSpan fcsRed = new ForegroundColorSpan(Color.parseColor("#ff0000"));
			spannableStr.setSpan(fcsRed, startSpan, stringExample.length(), 0);
			spannableStr.setSpan(new UnderlineSpan(), startSpan, stringExample.length(), 0);
			textview_email.setText(spannableStr);

		}catch (Exception e) {
		}

	}	textview_email.setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Builds a send intent addressed to the help-desk email with a preset subject. The
			// chooser lets the user pick the mail app.
			Intent sharingIntent = new Intent(Intent.ACTION_SEND); sharingIntent.putExtra(Intent.EXTRA_EMAIL,     new String[]{getString(R.string.help_desk_email_id)}); sharingIntent.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.help_desk_email_subject));
			sharingIntent.setType("text/html");
			startActivity(Intent.createChooser(sharingIntent, "Send mail"));
		}
	});
		String benafit;
		// After recreation the benefit text comes from saved state; on first launch it comes from
		// the launching intent.
		if (savedInstanceState != null) {
			benafit = savedInstanceState.getString("Benafit");
		}else{
			benafit= getIntent().getExtras().getString("Benafit");
		}
		textview_benafit.setText(benafit);
    }

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		// Saves the intent's value rather than the view's text, so a restore shows the same text
		// as the first launch.
		savedInstanceState.putString("Benafit",getIntent().getExtras().getString("Benafit"));

	}

	@Override
    public void onPause() {
		new Config1().onPauseCustome(UnsubscribeActivity.this);
		super.onPause();
	}
    @Override
    protected void onStop() {
    	new Config1().onStopCustome(UnsubscribeActivity.this);
    	super.onStop();
    }
	@Override
	protected void onStart() {
		AppStartTrace.setLauncherActivityOnStartTime("com.sydetix.vodafone_ghana.UnsubscribeActivity");
		super.onStart();
		new Config1().onStartCustome(UnsubscribeActivity.this);
	}
	@Override
	protected void onResume() {
		AppStartTrace.setLauncherActivityOnResumeTime("com.sydetix.vodafone_ghana.UnsubscribeActivity");
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		// The default back runs first, then the back flag is set and the back transition plays.
		super.onBackPressed();
		Config1.isback = true;
		Config1.backActivityTrasaction(UnsubscribeActivity.this);
	}
}
