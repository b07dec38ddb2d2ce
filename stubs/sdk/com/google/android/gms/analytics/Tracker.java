// Stand-in for com.google.android.gms.analytics.Tracker (Google Analytics, an outside SDK that no
// registry here serves): only the members the app calls. Sends nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

	public void enableAdvertisingIdCollection(boolean enabled) {
	}

	public void setScreenName(String screenName) {
	}

	public void send(Map<String, String> params) {
	}
}
