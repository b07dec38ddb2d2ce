// Stand-in for com.google.firebase.perf.network.FirebasePerfHttpClient (Firebase Performance, an
// outside SDK that no registry here serves): only the members the app calls. Measures nothing and
// hands the call on to HttpClient.execute.
package com.google.firebase.perf.network;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

public class FirebasePerfHttpClient {

	public static HttpResponse execute(HttpClient client, HttpUriRequest request) throws IOException {
		return client.execute(request);
	}
}
