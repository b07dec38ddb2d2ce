// Stand-in for com.google.android.gms.common.GooglePlayServicesRepairableException (Google Play
// services, an outside SDK that no registry here serves): only the type, which the app catches.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
