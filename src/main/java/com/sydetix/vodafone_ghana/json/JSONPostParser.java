package com.sydetix.vodafone_ghana.json;

import com.google.firebase.perf.network.FirebasePerfHttpClient;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONObject;

/**
 * Requests a url and parses the reply as a JSON object, the same way
 * JsonPostReturn.UpdateOfflineStatusPost does inline. The whole reply is returned ("root"
 * included); any failure gives null.
 */
public class JSONPostParser {

	public JSONPostParser() {
	}

	/**
	 * Posts params as a form.
	 */
	public JSONObject getJSONFromUrl(String url, ArrayList<BasicNameValuePair> params) {
		try {
			HttpPost httpPost = new HttpPost(url);
			httpPost.setEntity(new UrlEncodedFormEntity(params));
			return execute(httpPost);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Plain GET.
	 */
	public JSONObject getJSONFromUrl(String url) {
		try {
			return execute(new HttpGet(url));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private JSONObject execute(HttpUriRequest request) throws Exception {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpResponse response = FirebasePerfHttpClient.execute(httpClient, request);
		InputStream stream = response.getEntity().getContent();

		int b;
		BufferedInputStream bufferedInputstream = new BufferedInputStream(stream);
		ByteArrayBuffer baf = new ByteArrayBuffer(20);
		while ((b = bufferedInputstream.read()) != -1) {
			baf.append((byte) b);
		}

		return new JSONObject(new String(baf.toByteArray()));
	}
}
