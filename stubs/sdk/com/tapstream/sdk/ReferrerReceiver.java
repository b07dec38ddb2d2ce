// Stand-in for com.tapstream.sdk.ReferrerReceiver (Tapstream attribution, an outside SDK that no
// registry here serves): only the members the app calls. Ignores the referrer.
package com.tapstream.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ReferrerReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
