// Stand-in for com.google.firebase.perf.metrics.Trace (Firebase Performance, an outside SDK that no
// registry here serves): only the members the app calls. Records nothing.
package com.google.firebase.perf.metrics;

public class Trace {

	public void start() {
	}

	public void incrementCounter(String counterName) {
	}

	public void stop() {
	}
}
