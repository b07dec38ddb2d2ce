package com.sydetix.vodafone_ghana.util;

import android.util.Patterns;

import com.sydetix.vodafone_ghana.Config1;

/**
 * Checks on text typed into forms.
 */
public class ValidationUtil {

	public static boolean isEmail(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * True for null, empty or blank text.
	 */
	public static boolean isNull(String text) {
		return text == null || text.trim().length() == 0;
	}

	/**
	 * True when the password has at least Config1.pwdLength characters.
	 */
	public static boolean isValidLength(String password) {
		return password.length() >= Config1.pwdLength;
	}
}
