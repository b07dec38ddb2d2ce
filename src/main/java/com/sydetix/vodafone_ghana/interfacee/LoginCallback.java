/*
 * Login request callback with one success method and two failure methods: one takes a Volley
 * error, the other a message string.
 */
package com.sydetix.vodafone_ghana.interfacee;

import com.android.volley.VolleyError;

public interface LoginCallback {

	public void onLoginRequestSuccess();

	public void onLoginFailure(VolleyError e);
	
	public void onLoginRequestFailed(String msg);

}
