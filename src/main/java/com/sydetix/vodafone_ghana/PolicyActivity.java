/*
 * Shows the privacy policy in a WebView, requested in the language from Config1.languageCode,
 * under the same custom action bar and back button as the other screens. A custom WebViewClient
 * keeps link navigation inside the WebView and shows a progress dialog while a page loads. The
 * isShow flag ensures one page load opens at most one dialog.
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

public class PolicyActivity extends AppCompatActivity{
	/**
	 * isShow is true from the first onPageStarted until onPageFinished, so a second start callback
	 * during the same load does not open another dialog.
	 */
	boolean isShow=false;
	@Override
	public void onBackPressed() {
		// super closes the activity, and then Config1.backActivityTrasaction is called with it.
		// The action bar back button also comes through here.
		super.onBackPressed();
		Config1.backActivityTrasaction(this);
	}

    @Override
    protected void onStop() {
        new Config1().onStopCustome(this);
        super.onStop();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.sydetix.vodafone_ghana.PolicyActivity");
        super.onStart();
        new Config1().onStartCustome(this);
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		AppStartTrace.setLauncherActivityOnCreateTime("com.sydetix.vodafone_ghana.PolicyActivity");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_policy);

		// Show custom actionbar
		ActionBar mActionbar = getSupportActionBar();
		ViewGroup actionBarLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.action_bar_settings, null);
		mActionbar.setDisplayShowTitleEnabled(false);
		mActionbar.setDisplayShowCustomEnabled(true);
		mActionbar.setDisplayUseLogoEnabled(false);
		mActionbar.setCustomView(actionBarLayout);
		Config1.customActionbarImg(mActionbar, PolicyActivity.this);

		// set title
		TextView textView_navTitle = (TextView) findViewById(R.id.textView_nav_title);
		textView_navTitle.setText(getString(R.string.title_activity_policy));

		// back button click listener
		ImageButton but_back = (ImageButton) findViewById(R.id.but_back);
		but_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Config1.setInformation runs only when the shared OCID or myVersion value is still empty.
		if (Config1.OCID.equals("")
				|| Config1.myVersion.equals("")) {
			Config1.setInformation(PolicyActivity.this);
		}

		WebView mWebView = (WebView) findViewById(R.id.webView1);
		mWebView.setWebViewClient(new CustomWebViewClient());
		// The language code is added to the page address as the lang query parameter.
		String url = "http://music.example/app/privacy?lang=" + Config1.languageCode;
		mWebView.loadUrl(url);
		mWebView.getSettings().setJavaScriptEnabled(true);
		
	}


	private class CustomWebViewClient extends WebViewClient {
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Each link is loaded in this same WebView. Returning true tells WebView that the app
			// handled the URL, so no outside browser is opened.
			view.loadUrl(url);
			return true;
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			
			if(!isShow){
				ProgressDialogClass.showProgressDialog(PolicyActivity.this, getResources().getString(R.string.Loading));
			}
			isShow=true;
		}


		@Override
		public void onPageFinished(WebView view, String url) {
			// The dialog is dismissed only while the activity is live, but isShow is reset in
			// either case, so the next page load shows the dialog again.
			if(!isFinishing()){
			ProgressDialogClass.dismissProgressDialog();
			}
			isShow=false;
		}
	}
	
	@Override
	public void onPause() {
		// Config1's pause hook runs before super.onPause, and onStop follows the same order.
		// onStart calls its hook after super.onStart.
		Config1 config = new Config1();
		config.onPauseCustome(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		AppStartTrace.setLauncherActivityOnResumeTime("com.sydetix.vodafone_ghana.PolicyActivity");
		super.onResume();
	}
}
