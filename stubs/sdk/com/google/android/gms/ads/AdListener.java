// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads, an outside SDK that no
// registry here serves): only the members the app calls.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdLoaded() {
	}

	public void onAdOpened() {
	}
}
