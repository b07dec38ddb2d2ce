// Stand-in for com.google.android.gms.analytics.GoogleAnalytics (Google Analytics, an outside SDK
// that no registry here serves): only the members the app calls. Its trackers send nothing.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

	private static final GoogleAnalytics instance = new GoogleAnalytics();

	public static GoogleAnalytics getInstance(Context context) {
		return instance;
	}

	public Tracker newTracker(int configResId) {
		return new Tracker();
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker();
	}
}
