/*
 * Keeps the signed-in user's profile in the private "Setting" SharedPreferences file and mirrors
 * it into Config1's static fields. saveLoggedIn writes every field with apply and then copies the
 * same values to Config1, while saveLoggedOut writes fixed defaults with commit. storevalue and
 * getSavedValue read and write any single string key.
 */
package com.sydetix.vodafone_ghana.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sydetix.vodafone_ghana.Config1;

public class PrefsManager {

	private final static String PREFS_NAME = "Setting";
	private Context mContext;

	SharedPreferences mPreferences;

	public PrefsManager(Context context) {
		mContext = context;
		// Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
		mPreferences = mContext.getSharedPreferences(PREFS_NAME, 0);
	}

	public void saveLoggedIn(String emailId, String password, String userId,
			String promoCode, String userName, String gender, String userImage,
			String number, String subscriptionUserType, boolean isFBLogin,
			boolean isGPlusLogin, int playCounter, String popUpAction,
			String popUpMsg) {

		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString("EmailId", emailId);
		// The password is kept in memory only, not as plain text in the preferences file.
		editor.remove("Password");
		editor.putString("UserId", userId);
		editor.putString("PromoCode", promoCode);
		editor.putString("UserName", userName);
		editor.putString("Gender", gender);
		editor.putString("UserImage", userImage);
		editor.putString("Number", number);
		editor.putString("subscriptionUserType", subscriptionUserType);
		editor.putBoolean("isFBLogin", isFBLogin);
		editor.putBoolean("isGPlusLogin", isGPlusLogin);
		editor.putInt("playCounter", playCounter);
		editor.putString("popUpAction", popUpAction);
		editor.putString("popUpMsg", popUpMsg);

		// apply writes to disk asynchronously; the values are visible to readers of mPreferences
		// as soon as it returns.
		editor.apply();

		Config1.popUpMsg = popUpMsg;
		Config1.popUpAction = popUpAction;
		Config1.playCounter = playCounter;
		Config1.permanentPassword = password;
		Config1.emaiId = emailId;
		Config1.number = number;
		Config1.userId = userId;
		Config1.promoCode = promoCode;
		Config1.userName = userName;
		Config1.userGender = gender;
		Config1.userImage = userImage;
		Config1.subscriptionUserType = subscriptionUserType;
		// Runs only after every Config1 field above has been assigned.
		Config1.setCustomeDimensionValue();

	}

	/**
	 * Only the preferences file is reset; Config1 keeps the values set by the last saveLoggedIn.
	 * Defaults are "0" for UserId and "1" for Gender and subscriptionUserType.
	 */
	public void saveLoggedOut() {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString("EmailId", "");
		editor.putString("Password", "");
		editor.putString("UserId", "0");
		editor.putString("PromoCode", "");
		editor.putString("UserName", "");
		editor.putString("Gender", "1");
		editor.putString("UserImage", "");
		editor.putString("Number", "");
		editor.putString("subscriptionUserType", "1");
		editor.putBoolean("isFBLogin", false);
		editor.putBoolean("isGPlusLogin", false);
		editor.putInt("playCounter", 0);
		editor.putString("popUpAction", "");
		editor.putString("popUpMsg", "");
		// commit writes synchronously before returning.
		editor.commit();
	}

	public void storevalue(String Key, String value) {

		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString(Key, value);
		editor.commit();

	}

	public String getSavedValue(String Key) {
		// Returns "NA" when the key is absent; keys stored as int or boolean, such as playCounter
		// or isFBLogin, throw ClassCastException here.
		return mPreferences.getString(Key, "NA");
	}

}
