/*
 * Shows the FAQ page inside a WebView under a custom action bar. The page address carries
 * Config1.languageCode as the lang query parameter. The inner WebViewClient keeps every navigation
 * inside the WebView and shows a progress dialog while a page loads. The shared isShow flag makes
 * sure only one dialog is opened until a page finishes. Lifecycle methods record start-trace times
 * and forward to Config1's start, pause and stop hooks.
 */
package com.sydetix.vodafone_ghana;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.sydetix.vodafone_ghana.util.ProgressDialogClass;

public class FAQActivity extends AppCompatActivity {
	/**
	 * Set to true from the first onPageStarted until onPageFinished. A redirect chain that fires
	 * onPageStarted several times therefore opens only one dialog.
	 */
	boolean isShow=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The create time is recorded before super.onCreate, so the trace includes the framework's
		// own setup.
		AppStartTrace.setLauncherActivityOnCreateTime("com.sydetix.vodafone_ghana.FAQActivity");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_terms);
		if(Config1.OCID.equals("") || Config1.myVersion.equals("")){
			Config1.setInformation(this);
		}

		ActionBar actionBar = getSupportActionBar();
		ViewGroup actionBarLayout = (ViewGroup) getLayoutInflater().inflate(
				R.layout.action_bar_settings, null);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setCustomView(actionBarLayout);
		Config1.customActionbarImg(actionBar, this);

		TextView title= (TextView) findViewById(R.id.textView_nav_title);
		title.setText(getString(R.string.help_faq));

		ImageButton back= (ImageButton) findViewById(R.id.but_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		WebView content=(WebView)findViewById(R.id.webView1);
		// The client is installed before loadUrl, so the very first load already shows the
		// progress dialog.
		content.setWebViewClient(new CustomWebViewClient());
		content.loadUrl("https://music.example/app/faqs?lang="+Config1.languageCode);
		WebSettings webSettings = content.getSettings();
		webSettings.setJavaScriptEnabled(true);
	}


	@Override
	public void onBackPressed() {
		// The framework back handling runs first; Config1.isback and the transition are applied
		// afterwards.
		super.onBackPressed();
		Config1.isback=true;
		Config1.backActivityTrasaction(this);
	}

	@Override
	public void onPause() {
		// Config1's pause hook runs before the framework pause, and its stop hook below likewise
		// runs before super.onStop.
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
		AppStartTrace.setLauncherActivityOnStartTime("com.sydetix.vodafone_ghana.FAQActivity");
		super.onStart();
		new Config1().onStartCustome(this);
	}

	@Override
	protected void onResume() {
		AppStartTrace.setLauncherActivityOnResumeTime("com.sydetix.vodafone_ghana.FAQActivity");
		super.onResume();
	}

	class CustomWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps every link inside this WebView instead
			// of handing it to another app.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if(!isShow) {
				ProgressDialogClass.showProgressDialog(FAQActivity.this, getResources().getString(R.string.Loading));
			}
			isShow=true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// The dialog is skipped while the activity is finishing, since its window is being
			// torn down.
			if (!isFinishing()) {
				ProgressDialogClass.dismissProgressDialog();
			}
			// Resetting the flag lets the next page load show the dialog again.
			isShow=false;
		}
	}
}
