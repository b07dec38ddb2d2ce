// Stand-in for com.google.android.gms.ads.AdRequest (Google Mobile Ads, an outside SDK that no
// registry here serves): only the members the app calls.
package com.google.android.gms.ads;

public class AdRequest {

	/** Code the real SDK gives onAdFailedToLoad when no ad is available. */
	public static final int ERROR_CODE_NO_FILL = 3;

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
