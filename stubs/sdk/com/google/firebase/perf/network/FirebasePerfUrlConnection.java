// Stand-in for com.google.firebase.perf.network.FirebasePerfUrlConnection (Firebase Performance, an
// outside SDK that no registry here serves): only the members the app calls. Measures nothing and
// hands each call on to the plain URLConnection / URL.openStream.
package com.google.firebase.perf.network;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class FirebasePerfUrlConnection {

	public static Object instrument(Object connection) {
		return connection;
	}

	public static InputStream openStream(URL url) throws IOException {
		return url.openStream();
	}
}
