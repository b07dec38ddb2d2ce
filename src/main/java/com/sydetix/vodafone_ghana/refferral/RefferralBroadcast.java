/*
 * Handles the install referral broadcast. It passes the intent to the Tapstream and Google
 * Analytics campaign receivers, then URL-decodes the referrer extra, stores it in Config1 and
 * PrefsManager, and reports it to the server. The report goes through getCountryCode, which needs
 * a country from Config1.getUserCountry, and then getIntalledAppData, which sends request code
 * "95"; the reply is not used. The received context is kept in _context because getIntalledAppData
 * takes no context parameter.
 */
package com.sydetix.vodafone_ghana.refferral;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.android.volley.VolleyError;
import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.sydetix.vodafone_ghana.Config1;
import com.sydetix.vodafone_ghana.CreateRequestClass;
import com.sydetix.vodafone_ghana.Volley.VolleyCallback;
import com.sydetix.vodafone_ghana.Volley.VolleyRequest;
import com.sydetix.vodafone_ghana.network.Network;
import com.sydetix.vodafone_ghana.util.AlertBoxUtil;
import com.sydetix.vodafone_ghana.util.PrefsManager;
import com.tapstream.sdk.ReferrerReceiver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

import org.json.JSONObject;

public class RefferralBroadcast extends BroadcastReceiver {
    Context _context;

    @Override
    public void onReceive(Context context, Intent intent) {
        _context = context;
        // Forward the install referrer to the tracking SDKs first
        new ReferrerReceiver().onReceive(context, intent);
        new CampaignTrackingReceiver().onReceive(context, intent);
        String referrer = intent.getStringExtra("referrer");

        // Without a referrer extra, nothing is stored or sent.
        if (referrer != null) {

            // If decoding fails, linkPath stays "NA", and that value is still stored and reported.
            String linkPath = "NA";

            try {
                linkPath = URLDecoder.decode(referrer, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            } catch (IllegalArgumentException e) {
            }

            Config1.RefferedValue = linkPath;
            new PrefsManager(context).storevalue("RefferedValue", linkPath);
            if (Network.HaveNetworkConnection(context)) {
                getCountryCode(_context, linkPath);
            }

        }
    }

    public void getIntalledAppData(String country_code, String refVal) {
        Context context = _context;
        // The device id is read only when it is still empty. Any exception leaves it empty, and
        // the request is still sent.
        if (Config1.myDeviceId.equals("")) {
            try {
                Config1.myDeviceId = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            } catch (NullPointerException npe) {

            } catch (Exception e) {

            }
        }

        Map<String, String> map = null;
        map = CreateRequestClass.CreateMapRequest("95");
        // The decoded referrer goes out as the promocode field.
        map.put("ccode", country_code);
        map.put("promocode", refVal);
        map.put("apiversion", "1");
        map.put("etype", "1");
        new AlertBoxUtil();
        VolleyRequest.RequestJsonToServer(context, map, "getIntalledAppData",
                new VolleyCallback() {

                    @Override
                    public void onSuccess(JSONObject jObj) {
                    }

                    @Override
                    public void onFailure(VolleyError error) {

                    }
                });

    }

    public void getCountryCode(Context ctx, String referrer) {
        String ctrycode = Config1.getUserCountry(ctx);
        // A null country skips the report, but the referrer stays stored.
        if (ctrycode != null) {
            Config1.countryCode = ctrycode;
            if (Network.HaveNetworkConnection(ctx)) {
                try {
                    getIntalledAppData(Config1.countryCode, referrer);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

    }

}
