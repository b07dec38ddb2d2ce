// Stand-in for com.google.android.gms.common.GooglePlayServicesNotAvailableException (Google Play
// services, an outside SDK that no registry here serves): only the members the app uses.
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {

	public final int errorCode;

	public GooglePlayServicesNotAvailableException(int errorCode) {
		this.errorCode = errorCode;
	}
}
