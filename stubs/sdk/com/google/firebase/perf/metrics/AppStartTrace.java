// Stand-in for com.google.firebase.perf.metrics.AppStartTrace (Firebase Performance, an outside SDK
// that no registry here serves): only the members the app calls. Records nothing.
package com.google.firebase.perf.metrics;

public class AppStartTrace {

	public static void setLauncherActivityOnCreateTime(String activity) {
	}

	public static void setLauncherActivityOnStartTime(String activity) {
	}

	public static void setLauncherActivityOnResumeTime(String activity) {
	}
}
