package com.sydetix.vodafone_ghana.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Connection checks read from ConnectivityManager (needs ACCESS_NETWORK_STATE).
 */
public class Network {

	/**
	 * True when a network is connected.
	 */
	public static boolean HaveNetworkConnection(Context context) {
		NetworkInfo info = getNetworkInfo(context);
		return info != null && info.isConnected();
	}

	/**
	 * The label sent as the "network" parameter: "wifi", "2g", "3g", "4g", or "" when nothing is
	 * connected or the mobile type is unknown. A null info means the active network.
	 */
	public static String CheckNetworkType(Context context, NetworkInfo info) {
		if (info == null) {
			info = getNetworkInfo(context);
		}
		if (info == null || !info.isConnected()) {
			return "";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			switch (info.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return "2g";
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				return "3g";
			case TelephonyManager.NETWORK_TYPE_LTE:
				return "4g";
			default:
				return "";
			}
		}
		return "";
	}

	/**
	 * True when the connected network is mobile data.
	 */
	public static boolean checkConnectivityTypeMobile(Context context) {
		NetworkInfo info = getNetworkInfo(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	/**
	 * True when the connected network is wifi or mobile data of 3g speed or more.
	 */
	public static boolean isConnectedFast(Context context) {
		String type = CheckNetworkType(context, null);
		return type.equals("wifi") || type.equals("3g") || type.equals("4g");
	}

	private static NetworkInfo getNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}
}
