// Stand-in for com.google.firebase.perf.FirebasePerformance (Firebase Performance, an outside SDK
// that no registry here serves): only the members the app calls. Its traces record nothing.
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

public class FirebasePerformance {

	private static final FirebasePerformance instance = new FirebasePerformance();

	public static FirebasePerformance getInstance() {
		return instance;
	}

	public Trace newTrace(String traceName) {
		return new Trace();
	}
}
