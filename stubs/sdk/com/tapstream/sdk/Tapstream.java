// Stand-in for com.tapstream.sdk.Tapstream (Tapstream attribution, an outside SDK that no registry
// here serves): only the members the app calls. Sends nothing.
package com.tapstream.sdk;

import android.app.Application;

public class Tapstream {

	private static final Tapstream instance = new Tapstream();

	public static void create(Application app, String accountName, String developerSecret, Config config) {
	}

	public static Tapstream getInstance() {
		return instance;
	}

	public void fireEvent(Event event) {
	}
}
