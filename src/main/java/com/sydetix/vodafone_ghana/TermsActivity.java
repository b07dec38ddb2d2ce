/*
 * Shows the terms-of-use page in a WebView under the app's custom action bar, with
 * Config1.languageCode passed as the lang parameter. CustomWebViewClient keeps every followed link
 * inside the WebView and shows a loading dialog while pages load. isShow stops a second dialog
 * from opening when a redirect starts a page before the previous one finished. Back, from either
 * the action-bar button or the system key, sets Config1.isback and runs Config1's back transition.
 * The lifecycle callbacks forward to Config1 hooks and record AppStartTrace times.
 */
package com.sydetix.vodafone_ghana;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.sydetix.vodafone_ghana.util.ProgressDialogClass;

public class TermsActivity extends AppCompatActivity {
	boolean isShow = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppStartTrace.setLauncherActivityOnCreateTime("com.sydetix.vodafone_ghana.TermsActivity");
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_terms);
		// Fills the device and app fields when either one is still empty, the same way
		// SubscriptionActivity does.
		if(Config1.OCID.equals("") || Config1.myVersion.equals("")){
			Config1.setInformation(TermsActivity.this);
		}
		
		ActionBar mActionBar = getSupportActionBar();
		ViewGroup mCustomView = (ViewGroup) getLayoutInflater().inflate(R.layout.action_bar_settings, null);
		mActionBar.setDisplayShowTitleEnabled(false);
		mActionBar.setDisplayShowCustomEnabled(true);
		mActionBar.setDisplayUseLogoEnabled(false);
		mActionBar.setCustomView(mCustomView);
		Config1.customActionbarImg(mActionBar, TermsActivity.this);
		TextView textView_nav_title = (TextView)findViewById(R.id.textView_nav_title);
		textView_nav_title.setText(getString(R.string.title_activity_terms_of_use));
		ImageButton imageButton = (ImageButton) findViewById(R.id.but_back);
		imageButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		WebView webView = (WebView) findViewById(R.id.webView1);
		webView.setWebViewClient(new CustomWebViewClient());
		webView.loadUrl("http://music-portal.example/app/terms?lang="
				+ Config1.languageCode);

		webView.getSettings().setJavaScriptEnabled(true);
	}
	@Override
	public void onBackPressed() {
		// super runs first, so the screen is already finishing when the Config1 transition is
		// applied.
		super.onBackPressed();
		Config1.isback = true;
		Config1.backActivityTrasaction(TermsActivity.this);
	}
	class CustomWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads every link in this same WebView and returns true, so no other app is asked to
			// open it.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// isShow is set true whether or not a dialog was just shown, so back-to-back starts
			// show only one dialog.
			if (!isShow)
				ProgressDialogClass.showProgressDialog(
						TermsActivity.this,
						getResources().getString(R.string.Loading));
			isShow = true;
		}

		public void onPageFinished(WebView view, String url) {
			// The dialog is not dismissed while the activity is finishing; isShow is still
			// cleared.
			if (!isFinishing()) {
				ProgressDialogClass.dismissProgressDialog();
			}
			isShow = false;
		}
	}
	@Override
    public void onPause() {
		new Config1().onPauseCustome(TermsActivity.this);
        super.onPause();
    }
	
	protected void onStop() {
        new Config1().onStopCustome(TermsActivity.this);
        super.onStop();
    }
	
	@Override
	protected void onStart() {
		AppStartTrace.setLauncherActivityOnStartTime("com.sydetix.vodafone_ghana.TermsActivity");
		super.onStart();
		new Config1().onStartCustome(TermsActivity.this);
	}

	@Override
	protected void onResume() {
		AppStartTrace.setLauncherActivityOnResumeTime("com.sydetix.vodafone_ghana.TermsActivity");
		super.onResume();
	}
}
