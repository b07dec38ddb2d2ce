/*
 * Builds request parameter sets for the server from static device and user fields in Config1, read
 * when each method is called. Three methods return a HashMap: a general request, an OCID request
 * with evt "2" and an install request with evt "95". A fourth returns the general set as an
 * ordered list of BasicNameValuePair. Callers get a new collection on each call.
 */
package com.sydetix.vodafone_ghana;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class CreateRequestClass {

	/**
	 * evt must not be null, since equals is called on it; an empty evt leaves the "evt" key out.
	 * Being a HashMap, the result keeps no key order.
	 */
	public static Map<String, String> CreateMapRequest(String evt) {
    	
    	// Common request parameters; "evt" is only added when given
    	Map<String, String> nameValuePairs = new HashMap<String, String>();
    	
    	nameValuePairs.put("src", "1");
    	nameValuePairs.put("ocid",Config1.OCID);
    	nameValuePairs.put("udevid", Config1.userdevid);
    	nameValuePairs.put("os", Config1.OS_NAME);
    	nameValuePairs.put("osv", Config1.myVersion);
    	nameValuePairs.put("model", Config1.myDeviceModel);
    	nameValuePairs.put("devid",Config1.myDeviceId);
    	nameValuePairs.put("appv", Config1.AppVersion);
    	nameValuePairs.put("devpin",Config1.RId);
    	
    	nameValuePairs.put("userid",Config1.userId);
    	if(!evt.equals(""))
    	nameValuePairs.put("evt", evt);
    	nameValuePairs.put("usertype", Config1.subscriptionUserType);
    	nameValuePairs.put("lang", Config1.languageCode);
    	
		return nameValuePairs;
    	
    } 
	
	/**
	 * Has no "ocid" or "udevid", because this request obtains the OCID. appv comes from
	 * versionName rather than Config1.AppVersion, and apiversion is fixed at "2".
	 */
	public static Map<String, String> CreateMapGetOcidRequest(String CountryCode, String etype,String versionName) {
    	
    	Map<String, String> nameValuePairs = new HashMap<String, String>();
        
        nameValuePairs.put("ccode", CountryCode);
        nameValuePairs.put("src", "1");
        nameValuePairs.put("evt", "2");
        nameValuePairs.put("os", Config1.OS_NAME);
        nameValuePairs.put("osv", Config1.myVersion);
        nameValuePairs.put("model", Config1.myDeviceModel);
        nameValuePairs.put("appv", versionName);
        nameValuePairs.put("devid", Config1.myDeviceId);
        nameValuePairs.put("devpin", Config1.RId);
        nameValuePairs.put("etype", etype);
        nameValuePairs.put("apiversion", "2");
        
        nameValuePairs.put("referral", Config1.RefferedValue);
        nameValuePairs.put("lang", Config1.languageCode);
        nameValuePairs.put("usertype", Config1.subscriptionUserType);
        nameValuePairs.put("userid", Config1.userId);
        
   	
		return nameValuePairs;
    	
    }
	
	
	
	
	
	/**
	 * The caller's refferal value is sent under the "promocode" key. Has no "ocid", and evt "95"
	 * and apiversion "1" are fixed.
	 */
	public static Map<String, String> CreateMapGetInstallingRequest(String CountryCode, String refferal,String etype) {
    	
    	Map<String, String> Map = new HashMap<String, String>();
    	
    	Map.put("lang", Config1.languageCode);
    	Map.put("ccode", CountryCode);
    	Map.put("src", "1");
    	Map.put("os", Config1.OS_NAME);
    	Map.put("osv", Config1.myVersion);
    	Map.put("evt", "95");
    	Map.put("model", Config1.myDeviceModel);
    	Map.put("devid", Config1.myDeviceId);
    	Map.put("promocode", refferal);
    	Map.put("appv", Config1.AppVersion);
    	Map.put("apiversion", "1");
    	Map.put("devpin", Config1.RId);
    	Map.put("etype", etype);
    	Map.put("userid",Config1.userId);		
    	Map.put("usertype", Config1.subscriptionUserType);
    	
		return Map;
    	
    }
	
	
	 /**
	  * Keeps insertion order. Unlike CreateMapRequest, "evt" is always added, even when empty.
	  */
	 public static ArrayList<BasicNameValuePair> CreateRequest(String evt) {
	    	
	    	ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
	    	
	    	nameValuePairs.add(new BasicNameValuePair("src", "1"));
	    	nameValuePairs.add(new BasicNameValuePair("ocid",Config1.OCID));
	    	nameValuePairs.add(new BasicNameValuePair("udevid", Config1.userdevid));
	    	nameValuePairs.add(new BasicNameValuePair("os", Config1.OS_NAME));
	    	nameValuePairs.add(new BasicNameValuePair("osv", Config1.myVersion));
	    	nameValuePairs.add(new BasicNameValuePair("model", Config1.myDeviceModel));
	    	nameValuePairs.add(new BasicNameValuePair("devid",Config1.myDeviceId));
	    	nameValuePairs.add(new BasicNameValuePair("appv", Config1.AppVersion));
	    	nameValuePairs.add(new BasicNameValuePair("devpin",Config1.RId));
	    	
	    	nameValuePairs.add(new BasicNameValuePair("userid",Config1.userId));
	    	nameValuePairs.add(new BasicNameValuePair("evt", evt));
	    	nameValuePairs.add(new BasicNameValuePair("usertype", Config1.subscriptionUserType));
	    	nameValuePairs.add(new BasicNameValuePair("lang", Config1.languageCode));
					
	    	
			return nameValuePairs;
	    	
	    }
}
