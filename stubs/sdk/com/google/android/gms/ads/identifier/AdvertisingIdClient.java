// Stand-in for com.google.android.gms.ads.identifier.AdvertisingIdClient (Google Play services, an
// outside SDK that no registry here serves): only the members the app calls. Answers as a device
// without Play services does.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class AdvertisingIdClient {

	/** ConnectionResult.SERVICE_MISSING in the real SDK. */
	private static final int SERVICE_MISSING = 1;

	public static Info getAdvertisingIdInfo(Context context) throws IOException, IllegalStateException,
			GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
		throw new GooglePlayServicesNotAvailableException(SERVICE_MISSING);
	}

	public static class Info {

		public boolean isLimitAdTrackingEnabled() {
			return false;
		}
	}
}
