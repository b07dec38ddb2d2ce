// Stand-in for com.google.android.gms.analytics.CampaignTrackingReceiver (Google Analytics, an
// outside SDK that no registry here serves): only the members the app calls. Ignores the referrer.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CampaignTrackingReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
