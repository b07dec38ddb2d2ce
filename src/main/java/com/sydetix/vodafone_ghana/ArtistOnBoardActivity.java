/*
 * Shows the page at Config1.artistOnBoardUrl in a WebView, keeps all link navigation inside it and
 * shows a loading dialog while pages load. Config1.setInformation runs first when OCID or the
 * version is empty. The isShow flag links onPageStarted and onPageFinished, so a burst of page
 * starts raises only one dialog. Lifecycle steps report timing to AppStartTrace.
 */
package com.sydetix.vodafone_ghana;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.sydetix.vodafone_ghana.util.ProgressDialogClass;

public class ArtistOnBoardActivity extends Activity {
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		AppStartTrace.setLauncherActivityOnCreateTime("com.sydetix.vodafone_ghana.ArtistOnBoardActivity");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_policy);
		// Fills in the missing config values before the page request is made.
		if (Config1.OCID.equals("") || Config1.myVersion.equals("")) {
			Config1.setInformation(this);
		}
		WebView webView = (WebView) findViewById(R.id.webView1);
		webView.setWebViewClient(new CustomWebViewClient());
		webView.loadUrl(Config1.artistOnBoardUrl);
		webView.getSettings().setJavaScriptEnabled(true);

	}

	/**
	 * True from a page start until that page finishes, so repeated starts do not stack dialogs.
	 */
	boolean isShow = false;

	/**
	 * Class For Showing Progress Dialog while loading WebView
	 * **/
	class CustomWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL in this same view and returning true keeps every link inside the app
			// instead of handing it to another browser.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if (!isShow) {
				ProgressDialogClass.showProgressDialog(ArtistOnBoardActivity.this, getResources().getString(R.string.Loading));
			}
			isShow = true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Dismissal is skipped once the activity is finishing, but isShow is cleared either
			// way, so the next page start shows the dialog again.
			if (!ArtistOnBoardActivity.this.isFinishing())
				ProgressDialogClass.dismissProgressDialog();
			isShow = false;
		}

	}
	@Override
    public void onBackPressed() {
		super.onBackPressed();
		Config1.backActivityTrasaction(this);
	}
	@Override
	protected void onResume() {
		AppStartTrace.setLauncherActivityOnResumeTime("com.sydetix.vodafone_ghana.ArtistOnBoardActivity");
		super.onResume();
	}
	@Override
	protected void onStart() {
		AppStartTrace.setLauncherActivityOnStartTime("com.sydetix.vodafone_ghana.ArtistOnBoardActivity");
		super.onStart();
	}
}
