/*
 * Static helpers that post form pairs to a URL, unwrap the "root" object of the JSON reply, and
 * reshape it into JSONObject lists, a single JSONObject, string maps, rcode strings or a
 * CountryInfo. Most of them fetch through JSONPostParser.getJSONFromUrl and treat a root "code" of
 * "0" as success, copying the server's message and code otherwise. When the parser returns null,
 * most return a built error item carrying getErrorMsg() and code "505". UpdateOfflineStatusPost
 * runs its own HTTP POST instead. getCountryCodeJson also rewrites Config1.tabsArrayList and two
 * SharedPreferences files as side effects. No state is kept between calls.
 */
package com.sydetix.vodafone_ghana.json;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfHttpClient;
import com.sydetix.vodafone_ghana.Config1;
import com.sydetix.vodafone_ghana.R;
import com.sydetix.vodafone_ghana.model.CountryInfo;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the responses from Different URL Post calls.
 * 
 */
public class JsonPostReturn {

	/*
	 * API Common Error Msg.
	 */
	public static String getErrorMsg() {
		// Falls back to a built-in English string when Config1.resources has not been set, so
		// error items can still be built.
		if (Config1.resources != null)
			return Config1.resources.getString(R.string.api_common_error_msg);
		else
			return "There seems to be some problem while processing your request. Please try after some time.";
	}

	/**
	 * On success, returns each element of root[subTag] in order. On a server error, returns one
	 * item holding message and code. Any JSONException appends a 505 item after whatever was
	 * already added: with a three-element array whose third element is not an object, the list
	 * holds two records followed by the 505 item.
	 */
	public static ArrayList<JSONObject> parseJsonData(String url, String subTag,
			ArrayList<BasicNameValuePair> valuesHashMap) {
		ArrayList<JSONObject> hashMap = new ArrayList<JSONObject>();

		// A fresh parser is made per call, so nothing carries over between requests.
		JSONPostParser jsonParser = new JSONPostParser();
		JSONObject json = jsonParser.getJSONFromUrl(url, valuesHashMap);

		if (json != null) {
			try {
				Log.v("Json===>", "" + json);
				JSONObject json1 = json.getJSONObject("root");
				// Android's getString coerces a numeric code to text, so both 0 and "0" count as
				// success.
				if (json1.getString("code").toString().equals("0")) {
					// A missing subTag, or a subTag that is not an array, throws JSONException and
					// falls into the 505 branch below.
					JSONArray jArry = json1.getJSONArray(subTag);

					for (int i = 0; i < jArry.length(); i++) {
						hashMap.add(jArry.getJSONObject(i));
					}
				} else { // error case
					JSONObject hashMapItem = new JSONObject();
					hashMapItem.put("message", json1.getString("message"));
					hashMapItem.put("code", json1.getString("code"));
					hashMap.add(hashMapItem);

				}
			} catch (JSONException e) {
				// The catch also covers replies lacking "root", "code" or "message".
				JSONObject json1 = new JSONObject();
				try {
					json1.put("message", getErrorMsg());
					json1.put("code", "505");
				} catch (JSONException e2) {
					e2.printStackTrace();
				}
				hashMap.add(json1);
				e.printStackTrace();
			}
		} else {

			JSONObject hashMapItem = new JSONObject();
			try {
				hashMapItem.put("message", getErrorMsg());
				hashMapItem.put("code", "505");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			hashMap.add(hashMapItem);

		}
		return hashMap;
	}

	/**
	 * Returns a single object rather than a list. On success it returns root[subTag], except for
	 * "album", where the first element of that array is returned. On errors the same empty object
	 * is filled with message and code.
	 */
	public static JSONObject parseJsonObjectData(String url, String subTag,
			ArrayList<BasicNameValuePair> valuesHashMap) {
		JSONObject hashMapItem = new JSONObject();

		JSONPostParser jsonParser = new JSONPostParser();
		JSONObject json = jsonParser.getJSONFromUrl(url, valuesHashMap);

		if (json != null) {
			try {

				JSONObject json1 = json.getJSONObject("root");

				if (json1.getString("code").toString().equals("0")) {
					// subTag must be non-null. A null subTag throws NullPointerException, which
					// this method does not catch.
					if (subTag.equals("album")) {
						JSONArray jArr = json1.getJSONArray(subTag);
						// An empty album array throws here, so the caller gets the 505 item
						// instead.
						hashMapItem = jArr.getJSONObject(0);
					} else {
						hashMapItem = json1.getJSONObject(subTag);
					}

				} else { // error case
					hashMapItem.put("message", json1.getString("message"));
					hashMapItem.put("code", json1.getString("code"));
				}
			} catch (JSONException e) {
				// hashMapItem is still the fresh empty object at this point, because reassignment
				// is the last step of the success path.
				try {
					hashMapItem.put("message", getErrorMsg());
					hashMapItem.put("code", "505");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				e.printStackTrace();
			}
		} else {

			try {
				hashMapItem.put("message", getErrorMsg());
				hashMapItem.put("code", "505");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

		}
		return hashMapItem;
	}

	/**
	 * Wraps the single object root[subTag] in a one-element list. The server-error item holds only
	 * message, with no code. A JSONException leaves the list empty, so callers see an empty list
	 * for a malformed reply but a 505 item for a null one.
	 */
	public static ArrayList<JSONObject> parseJsonDataObject(String url,
			String subTag, ArrayList<BasicNameValuePair> valuesHashMap) {
		ArrayList<JSONObject> hashMap = new ArrayList<JSONObject>();

		JSONPostParser jsonParser = new JSONPostParser();
		JSONObject json = jsonParser.getJSONFromUrl(url, valuesHashMap);

		if (json != null) {
			try {
				Log.v("Json===>", "" + json);
				JSONObject json1 = json.getJSONObject("root");

				if (json1.getString("code").toString().equals("0")) {
					hashMap.add(json1.getJSONObject(subTag));
				} else { // error case
					JSONObject hashMapItem = new JSONObject();
					hashMapItem.put("message", json1.getString("message"));
					hashMap.add(hashMapItem);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			JSONObject hashMapItem = new JSONObject();
			try {
				hashMapItem.put("message", getErrorMsg());
				hashMapItem.put("code", "505");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			hashMap.add(hashMapItem);

		}
		return hashMap;
	}

	/**
	 * Same flow as parseJsonData, with two differences: the server-error item has no code, and a
	 * JSONException keeps any records already added without appending a 505 item.
	 */
	public static ArrayList<JSONObject> parseJsonDataObjectHome(String url,
			String subTag, ArrayList<BasicNameValuePair> valuesHashMap) {
		ArrayList<JSONObject> hashMap = new ArrayList<JSONObject>();

		JSONPostParser jsonParser = new JSONPostParser();
		JSONObject json = jsonParser.getJSONFromUrl(url, valuesHashMap);

		if (json != null) {
			try {
				Log.v("Json===>", "" + json);
				JSONObject json1 = json.getJSONObject("root");

				if (json1.getString("code").toString().equals("0")) {

					JSONArray jArry =json1.getJSONArray(subTag);
					
					for (int i = 0; i < jArry.length(); i++) {
						hashMap.add(jArry.getJSONObject(i));
					}
				} else { // error case
					JSONObject hashMapItem = new JSONObject();
					hashMapItem.put("message", json1.getString("message"));
					hashMap.add(hashMapItem);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			JSONObject hashMapItem = new JSONObject();
			try {
				hashMapItem.put("message", getErrorMsg());
				hashMapItem.put("code", "505");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			hashMap.add(hashMapItem);

		}
		return hashMap;
	}
	
	
	
	/**
	 * Skips the code check and reads root[subTag] directly. Here json1 is the whole reply and json
	 * is root. An error reply without the array throws, and the list comes back empty.
	 */
	public static ArrayList<JSONObject> parseJsonDataObjectHomeSeeAll(String url,
			String subTag, ArrayList<BasicNameValuePair> valuesHashMap) {
		ArrayList<JSONObject> hashMap = new ArrayList<JSONObject>();

		JSONPostParser jsonParser = new JSONPostParser();
		JSONObject json1 = jsonParser.getJSONFromUrl(url, valuesHashMap);

		if (json1 != null) {
			try {
				Log.v("Json===>", "" + json1);
				JSONObject json = json1.getJSONObject("root");

					JSONArray jArry =json.getJSONArray(subTag);
					
					for (int i = 0; i < jArry.length(); i++) {
						hashMap.add(jArry.getJSONObject(i));
					}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			JSONObject hashMapItem = new JSONObject();
			try {
				hashMapItem.put("message", getErrorMsg());
				hashMapItem.put("code", "505");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			hashMap.add(hashMapItem);

		}
		return hashMap;
	}

	/**
	 * Returns the whole root object on success, leaving the caller to read its fields.
	 */
	public static ArrayList<JSONObject> parseJsonDataObjectArtists(String url,
			ArrayList<BasicNameValuePair> valuesHashMap) {
		ArrayList<JSONObject> hashMap = new ArrayList<JSONObject>();

		JSONPostParser jsonParser = new JSONPostParser();
		JSONObject json = jsonParser.getJSONFromUrl(url, valuesHashMap);
		if (json != null) {
			try {
				Log.v("Json===>", "" + json);
				JSONObject json1 = json.getJSONObject("root");
				if (json1.getString("code").toString().equals("0")) {
					hashMap.add(json1);
				} else { // error case
					JSONObject hashMapItem = new JSONObject();
					hashMapItem.put("message", json1.getString("message"));
					hashMap.add(hashMapItem);

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			JSONObject hashMapItem = new JSONObject();
			try {
				hashMapItem.put("message", getErrorMsg());
				hashMapItem.put("code", "505");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			hashMap.add(hashMapItem);

		}
		return hashMap;
	}
	
	/**
	 * Requests only when the URL is longer than five characters. For "abc" (length 3), json stays
	 * null and the result is one 505 item. A null url throws NullPointerException.
	 */
	public static ArrayList<JSONObject> parseJsonDataObjectMSDN(String url) {
		ArrayList<JSONObject> hashMap = new ArrayList<JSONObject>();
		JSONObject json =null;
		JSONPostParser jsonParser = new JSONPostParser();
		if(url.length()>5){
		 json = jsonParser.getJSONFromUrl(url);
		}
		if (json != null) {
			try {
				Log.v("Json===>", "" + json);
				// message, mobileNumber and code are copied whatever the code value is. If any one
				// of them is missing, the list comes back empty.
				JSONObject json1 = json.getJSONObject("root");
				
					JSONObject hashMapItem = new JSONObject();
					hashMapItem.put("message", json1.getString("message"));
					hashMapItem.put("mobileNumber", json1.getString("mobileNumber"));
					hashMapItem.put("code", json1.getString("code"));
					hashMap.add(hashMapItem);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			JSONObject hashMapItem = new JSONObject();
			try {
				hashMapItem.put("message", getErrorMsg());
				hashMapItem.put("code", "505");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			hashMap.add(hashMapItem);

		}
		return hashMap;
	}

	/**
	 * Only codes "321" and "322" produce an item. Any other code, including "0", yields an empty
	 * list.
	 */
	public static ArrayList<JSONObject> parseJsonDataObjectFollow_UNFollowArtists(
			String url, ArrayList<BasicNameValuePair> valuesHashMap) {
		ArrayList<JSONObject> hashMap = new ArrayList<JSONObject>();

		JSONPostParser jsonParser = new JSONPostParser();
		JSONObject json = jsonParser.getJSONFromUrl(url, valuesHashMap);
		if (json != null) {
			try {
				Log.v("Json===>", "" + json);
				JSONObject json1 = json.getJSONObject("root");
				if (json1.getString("code").toString().equals("321")) {
					JSONObject hashMapItem = new JSONObject();
					hashMapItem.put("message", json1.getString("message"));
					hashMapItem.put("code", "321");
					hashMap.add(hashMapItem);
				} else if (json1.getString("code").toString().equals("322")) {
					JSONObject hashMapItem = new JSONObject();
					hashMapItem.put("message", json1.getString("message"));
					hashMapItem.put("code", "322");
					hashMap.add(hashMapItem);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			JSONObject hashMapItem = new JSONObject();
			try {
				hashMapItem.put("message", getErrorMsg());
				hashMapItem.put("code", "505");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			hashMap.add(hashMapItem);

		}
		return hashMap;
	}

	/**
	 * Copies only the requested keys that are present in root into a string map, with no code
	 * check. For keys {"code","message","banner"} and a root holding code and message, the map has
	 * two entries. Non-string values are coerced to text by getString.
	 */
	public static ArrayList<HashMap<String, String>> BannerparseJson(
			String url, String[] subTagParam,
			ArrayList<BasicNameValuePair> valuesHashMap) {
		JSONPostParser jsonParser = new JSONPostParser();
		HashMap<String, String> hashMapItem = null;
		JSONObject json = jsonParser.getJSONFromUrl(url, valuesHashMap);
		ArrayList<HashMap<String, String>> hashMapArray = new ArrayList<HashMap<String, String>>();

		if (json != null) {
			try {
				JSONObject json1 = json.getJSONObject("root");
				hashMapItem = new HashMap<String, String>();

				for (int i = 0; i < subTagParam.length; i++) {
					if (json1.has(subTagParam[i])) {
						hashMapItem.put(subTagParam[i],
								json1.getString(subTagParam[i]));
					}

				}
				hashMapArray.add(hashMapItem);

			} catch (JSONException e) {
				e.printStackTrace();
				hashMapItem = new HashMap<String, String>();
				hashMapItem.put("message", getErrorMsg());
				hashMapItem.put("code", "505");
				hashMapArray.add(hashMapItem);

			}
		} else {
			hashMapItem = new HashMap<String, String>();
			hashMapItem.put("message", getErrorMsg());
			hashMapItem.put("code", "505");
			hashMapArray.add(hashMapItem);
		}
		return hashMapArray;
	}

	/**
	 * Returns root when present, otherwise the whole reply, as a one-element list with no code
	 * check. If root exists but is not an object, the list is empty.
	 */
	public static ArrayList<JSONObject> BannerparseJson1(String url,
			ArrayList<BasicNameValuePair> valuesHashMap) {
		JSONPostParser jsonParser = new JSONPostParser();
		JSONObject hashMapItem = null;
		JSONObject json = jsonParser.getJSONFromUrl(url, valuesHashMap);
		ArrayList<JSONObject> hashMapArray = new ArrayList<JSONObject>();

		if (json != null) {
			try {
				if (json.has("root")) {
					JSONObject json1 = json.getJSONObject("root");
					hashMapItem = new JSONObject();
					hashMapItem = json1;

					hashMapArray.add(hashMapItem);
				} else {
					hashMapItem = new JSONObject();
					hashMapItem = json;
					hashMapArray.add(hashMapItem);
				}

			} catch (JSONException e) {
				e.printStackTrace();

			}
		} else {
			hashMapItem = new JSONObject();
			try {
				hashMapItem.put("message", getErrorMsg());
				hashMapItem.put("code", "505");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			hashMapArray.add(hashMapItem);
		}
		return hashMapArray;
	}

	// #################### Get Rcodes for Tracks

	public static ArrayList<String> parseJson(String url,
			ArrayList<BasicNameValuePair> valuesHashMap) {
		String tempStr = "";
		JSONPostParser jsonParser = new JSONPostParser();
		// Collects the rcode of each element of root.tracks. A null reply gives an empty list with
		// no error item. A JSONException keeps the rcodes read so far: if the second of three
		// tracks lacks rcode, only the first is returned.
		JSONObject json = jsonParser.getJSONFromUrl(url, valuesHashMap);
		ArrayList<String> rCodeReturn = new ArrayList<String>();
		if (json != null) {
			try {
				JSONObject json1 = json.getJSONObject("root");

				JSONArray jArry = json1.getJSONArray("tracks");

				for (int i = 0; i < jArry.length(); i++) {
					JSONObject json2 = jArry.getJSONObject(i);
					tempStr = json2.getString("rcode");
					rCodeReturn.add(tempStr);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return rCodeReturn;
	}

	// ######################## Get Subscription Info

	public static JSONObject GetSubscriptionStatusJson(String url,
			ArrayList<BasicNameValuePair> valuesHashMap) {
		// On code "0", flattens userinfo.userTypeId, userinfo.actionId, userinfo.subscribedPackage
		// and root.subscriptionBenefits into one object. A JSONException partway leaves the object
		// partly filled and without a code. For example, when subscriptionBenefits is missing, the
		// first three keys are present.
		JSONPostParser jsonParser = new JSONPostParser();
		JSONObject json = jsonParser.getJSONFromUrl(url, valuesHashMap);

		JSONObject returnJson = new JSONObject();

		if (json != null) {
			try {
				JSONObject json1 = json.getJSONObject("root");
				if (json1.getString("code").equals("0")) {
					returnJson.put("userTypeId",
							json1.getJSONObject("userinfo").getString(
									"userTypeId"));
					returnJson.put("actionId", json1.getJSONObject("userinfo")
							.getString("actionId"));

					returnJson.put(
							"subscribedPackage",
							json1.getJSONObject("userinfo").getJSONObject(
									"subscribedPackage"));

					returnJson.put("subscriptionBenefits",
							json1.getJSONObject("subscriptionBenefits"));

				} else {
					returnJson.put("message", json1.getString("message"));
					returnJson.put("code", json1.getString("code"));

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else
			try {
				returnJson.put("message", getErrorMsg());
				returnJson.put("code", "505");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

		return returnJson;
	}

	// ########################## update Offline status

	public static ArrayList<JSONObject> UpdateOfflineStatusPost(String url,
			ArrayList<BasicNameValuePair> nameValuePairs1) {

		// Posts the form pairs directly rather than through JSONPostParser. On success it returns
		// root as the only item. A failure at any stage (encoding, protocol, I/O, parsing, or a
		// missing root) yields one 505 item instead.
		JSONObject jsonObject;
		ArrayList<JSONObject> hashMap = new ArrayList<JSONObject>();

		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(url);
		try {
			// Add your data

			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs1));

			// Execute HTTP Post Request
			HttpResponse response = FirebasePerfHttpClient.execute(httpClient,
					httpPost);
			HttpEntity entity = response.getEntity();
			InputStream stream = entity.getContent();

			int b;
			BufferedInputStream bufferedInputstream = new BufferedInputStream(
					stream);

			// The buffer starts at 20 bytes and grows as bytes are appended, since the body is
			// read one byte at a time.
			ByteArrayBuffer baf = new ByteArrayBuffer(20);
			while ((b = bufferedInputstream.read()) != -1) {
				baf.append((byte) b);
			}

			// Decodes with the platform default charset.
			String jsonresponse = new String(baf.toByteArray());
			jsonObject = new JSONObject(jsonresponse);
			
			try {
				// A reply that parses but lacks root ends up here, giving a 505 item rather than
				// the raw reply.
				jsonObject = jsonObject.getJSONObject("root");
				hashMap.add(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
				JSONObject json1 = new JSONObject();
				try {
					json1.put("message", getErrorMsg());
					json1.put("code", "505");
				} catch (JSONException e2) {
					e2.printStackTrace();
				}
				hashMap.add(json1);
			}

		} catch (UnsupportedEncodingException e) {
			// UnsupportedEncodingException and ClientProtocolException are IOException subclasses,
			// so their catches must come before the IOException catch or the code does not
			// compile. All four branches build the same 505 item.
			e.printStackTrace();
			JSONObject json1 = new JSONObject();
			try {
				json1.put("message", getErrorMsg());
				json1.put("code", "505");
			} catch (JSONException e2) {
				e2.printStackTrace();
			}
			hashMap.add(json1);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			JSONObject json1 = new JSONObject();
			try {
				json1.put("message", getErrorMsg());
				json1.put("code", "505");
			} catch (JSONException e2) {
				e2.printStackTrace();
			}
			hashMap.add(json1);
		} catch (IOException e) {
			e.printStackTrace();
			JSONObject json1 = new JSONObject();
			try {
				json1.put("message", getErrorMsg());
				json1.put("code", "505");
			} catch (JSONException e2) {
				e2.printStackTrace();
			}
			hashMap.add(json1);
		} catch (JSONException e) {
			e.printStackTrace();
			JSONObject json1 = new JSONObject();
			try {
				json1.put("message", getErrorMsg());
				json1.put("code", "505");
			} catch (JSONException e2) {
				e2.printStackTrace();
			}
			hashMap.add(json1);
		}
		return hashMap;

	}

	// #################### Get Country Code Json
	public static CountryInfo getCountryCodeJson(String url, Context context,
			ArrayList<BasicNameValuePair> valuesHashMap) {
		// Outcomes: code "0" with countryinfo fills the CountryInfo and saves tabs and audio
		// settings; code "0" without countryinfo gives "5000" with the generic message; any other
		// code passes through the server's code and message; a null reply or any JSONException
		// gives "5000". Every field read below uses getString or getJSONObject, so one missing key
		// aborts the rest.
		JSONPostParser jsonParser = new JSONPostParser();
		JSONObject json = jsonParser.getJSONFromUrl(url, valuesHashMap);
		CountryInfo info = new CountryInfo();
		if (json != null) {
			try {
				JSONObject json1 = json.getJSONObject("root");
				if (json1.getString("code").equals("0")) {
					if (json1.has("countryinfo")) {
						JSONObject json2 = json1.getJSONObject("countryinfo");
						JSONObject appVersionJson = json1
								.getJSONObject("appversion");
						String ocid = json2.getString("countryid");
						String audio_ad_url = json2.getString("audioadurl");
						String audio_ad_version = json2
								.getString("audioadversion");
						String newversion = appVersionJson
								.getString("android");
						String updateMsg = appVersionJson
								.getString("android_update_msg");
						String tempCache = appVersionJson.getString("cache");

						// Records the success code "0" first. A later JSONException overwrites it
						// with "5000" but leaves the fields set so far in place.
						info.setValues(json1.getString("code"));
						info.setOCID(ocid);
						info.setNewAppVersion(newversion);
						info.setMobileLength(json2.getString("mobnolength"));
						info.setDialingCode(json2.getString("dialingcode"));
						info.setUserdevid(json2.getString("userdevid"));
						info.setCache(tempCache);
						info.setAudio_Ad_url(audio_ad_url);
						info.setAudio_Ad_version(audio_ad_version);
						info.setSplashVersion(json2.getString("splashversion"));
						info.setSplashurl(json2.getString("splashurl"));
						info.setMlogourl(json2.getString("mlogourl"));
						info.setLogourl(json2.getString("logourl"));
						info.setUpdateMsg(updateMsg);
						info.setUpdatePopupFrequency(appVersionJson
								.getString("update_popup_frequency"));
						info.setTheameColor(json2.getString("iosThemeColour"));

						info.setIsSubscriptionAvailable(json2
								.getString("subscriptionAvailable"));
						info.setIsDownloadAvailable(json2
								.getString("downloadAvailable"));
						info.setAudioAdFrequency(json2
								.getString("audioAdFrequency"));
						// login variables
						info.setIsAllLoginRequired(json2
								.getString("loginRequiredAll"));
						info.setIsShareLoginRequired(json2
								.getString("loginRequiredShare"));
						info.setIsCrbtLoginRequired(json2
								.getString("loginRequiredCrbt"));
						info.setIsPlayLoginRequired(json2
								.getString("loginRequiredPlayAudio"));
						info.setIsVideoLoginRequired(json2
								.getString("loginRequiredPlayVideo"));

						// subscription link open action
						info.setSubscriptionUrl(json2
								.getString("subscriptionUrl"));
						info.setSubLinkOpenAction(json2
								.getString("subLinkOpenAction"));
						// app update
						info.setUpdateRequired(appVersionJson
								.getString("updateRequired"));
						info.setUpdateRequiredMessage(appVersionJson
								.getString("updateMessage"));
						info.setLanguageCode(json2.getString("languageCode"));
						info.setShare_Link(json2.getString("shareUrl"));
						info.setSongOptionsSequence(json2
								.getString("songOptionsSequence"));
						info.setShowStickyIcon(json2
								.getString("showStickyIcon"));
						info.setShowLanguageChangePopup(json2
								.getString("showLanguageChangePopup"));
						
						info.setAudioAdFirstTime(json2
								.getString("audioAdFirstTime"));
						
						info.setMsisdnHeaderUrl(json2
								.getString("msisdnHeaderUrl"));

		
						

						// This is the number of top-level keys in root, not in countryinfo.
						info.setSize(json1.length());

						info.setDataCacheEnable(json2
								.getString("isDataCacheEnable"));

						info.setCrbtAvailable(json2.getString("crbtAvailable"));

						JSONArray tabs_arr = json1.getJSONArray("tabs");
						System.out.println("tabs_arr >>>>>>>>>>>>>... "
								+ tabs_arr);
						// The in-memory list and the TabData preferences are both cleared before
						// repopulating, so tabs from an earlier reply do not linger. Each tab is
						// passed to saveTabData along with its position in the array.
						Config1.tabsArrayList.clear();
						SharedPreferences sharedPreferences = context
								.getSharedPreferences("TabData",
										Context.MODE_PRIVATE);
						// commit writes synchronously, so the clear is on disk before the new tabs
						// are saved.
						sharedPreferences.edit().clear().commit();
						for (int i = 0; i < tabs_arr.length(); i++) {
							JSONObject obj = tabs_arr.getJSONObject(i);
							Config1.tabsArrayList.add(obj);
							Config1.saveTabData(context, obj, i);
						}

						// Save audio quality configuration
						sharedPreferences = context.getSharedPreferences(
								"audioQualityConfiguration",
								Context.MODE_PRIVATE);
						SharedPreferences.Editor audioQualityConfigurationEdit = sharedPreferences
								.edit();

						JSONObject audioQualityConfigurationObj = json1
								.getJSONObject("audioQualityConfiguration");
						audioQualityConfigurationEdit
								.putString(
										"ssDomainName",
										audioQualityConfigurationObj
												.getString("ssDomainName"));

						// For each quality level, four keys are stored, prefixed by the level
						// name, such as "highabr" and "highcodec". Together with ssDomainName,
						// that makes 4 × 4 + 1 = 17 keys. If any level object or field is missing,
						// the exception comes before commit, and none of these edits are saved.
						String[] audioQualityTypes = { "auto", "high",
								"medium", "low" };
						for (int i = 0; i < audioQualityTypes.length; i++) {
							JSONObject audioQualityTypeObj = audioQualityConfigurationObj
									.getJSONObject(audioQualityTypes[i]);
							audioQualityConfigurationEdit.putString(
									audioQualityTypes[i] + "abr",
									audioQualityTypeObj.getString("abr"));
							audioQualityConfigurationEdit
									.putString(
											audioQualityTypes[i]
													+ "techReferenceId",
											audioQualityTypeObj
													.getString("techReferenceId"));
							audioQualityConfigurationEdit
									.putString(
											audioQualityTypes[i]
													+ "fileExtention",
											audioQualityTypeObj
													.getString("fileExtention"));
							audioQualityConfigurationEdit.putString(
									audioQualityTypes[i] + "codec",
									audioQualityTypeObj.getString("codec"));
						}
						// Only this commit persists the audio settings, so it must come after
						// every put.
						audioQualityConfigurationEdit.commit();
					} else {
						// "5000" is the code this method uses for every locally detected failure,
						// distinct from the "505" used by the other helpers.
						info.setValues("5000");
						info.setErrorMSG(getErrorMsg());
						info.setSize(json1.length());

					}
				} else {
					String ErrorCode = json1.getString("code");
					String errorMsg = json1.getString("message");

					// Passes the server's own code and message through unchanged.
					info.setValues(ErrorCode);
					info.setErrorMSG(errorMsg);
					info.setSize(json1.length());

				}
			} catch (JSONException e) {
				// Tabs and preferences may already have been rewritten by this point. The
				// CountryInfo keeps any fields set before the failure.
				e.printStackTrace();
				info.setValues("5000");
				info.setErrorMSG(getErrorMsg());
			}

		} else {
			// A null reply from the parser.
			info.setValues("5000");
			info.setErrorMSG(getErrorMsg());
		}
		return info;
	}

	
}
