package com.sydetix.vodafone_ghana.Volley;

import android.content.Context;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.sydetix.vodafone_ghana.Config1;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the app's server requests through one Volley queue on the application context. The map
 * goes as a form POST and the reply is handed on as a JSONObject: the "root" object when the reply
 * is wrapped in one, else the reply itself. Both callbacks run on the main thread.
 */
public class VolleyRequest {

	private static RequestQueue requestQueue;

	private static synchronized RequestQueue getRequestQueue(Context ctx) {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(ctx.getApplicationContext());
		}
		return requestQueue;
	}

	/**
	 * Posts params to the API url, Config1.GetUrl().
	 */
	public static void RequestJsonToServer(Context ctx, Map<String, String> params, String tag, VolleyCallback callback) {
		RequestJsonToServerWithUrl(ctx, Config1.GetUrl(), params, tag, callback);
	}

	/**
	 * Posts params to url. tag only labels the request in the queue. A Volley error (timeout, no
	 * connection, auth failure, server error) goes to onFailure as it is, and a reply that is not
	 * a JSON object as a ParseError.
	 */
	public static void RequestJsonToServerWithUrl(Context ctx, String url, final Map<String, String> params, String tag,
			final VolleyCallback callback) {
		StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				JSONObject result;
				try {
					result = new JSONObject(response);
				} catch (JSONException e) {
					callback.onFailure(new ParseError(e));
					return;
				}
				JSONObject root = result.optJSONObject("root");
				callback.onSuccess(root != null ? root : result);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				callback.onFailure(error);
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		request.setTag(tag);
		// Every call posts to the same url, so Volley's response cache would mix their replies.
		request.setShouldCache(false);
		getRequestQueue(ctx).add(request);
	}
}
