package com.sydetix.vodafone_ghana.Volley;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Interface for handling the response
 */
public interface VolleyCallback {

    //listen for the callback
    void onSuccess(JSONObject result);
    /**
     * Called instead of onSuccess when the request fails, with the error.
     */
    void onFailure(VolleyError error);

}
