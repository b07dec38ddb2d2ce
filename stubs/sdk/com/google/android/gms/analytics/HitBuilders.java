// Stand-in for com.google.android.gms.analytics.HitBuilders (Google Analytics, an outside SDK that no
// registry here serves): only the members the app calls. The builders keep nothing and build an
// empty hit, which the stand-in Tracker drops anyway.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

	public static class EventBuilder {

		public EventBuilder setCategory(String category) {
			return this;
		}

		public EventBuilder setAction(String action) {
			return this;
		}

		public EventBuilder setLabel(String label) {
			return this;
		}

		public EventBuilder setValue(long value) {
			return this;
		}

		public EventBuilder setCustomDimension(int index, String dimension) {
			return this;
		}

		public Map<String, String> build() {
			return new HashMap<String, String>();
		}
	}

	public static class AppViewBuilder {

		public AppViewBuilder setCampaignParamsFromUrl(String utmParams) {
			return this;
		}

		public AppViewBuilder setCustomDimension(int index, String dimension) {
			return this;
		}

		public Map<String, String> build() {
			return new HashMap<String, String>();
		}
	}
}
