/*
 * Gives static access to the "Offline_new" table for offline downloads, keyed by song id (Rcode).
 * Each method opens its own DatabaseHelper, makes one read or write call, and closes it before
 * returning, so no connection is kept between calls. EncryptionUtils stores each download's Base64
 * key and IV here and reads them back to decrypt.
 */
package com.sydetix.vodafone_ghana.util;

import android.content.Context;

import com.sydetix.vodafone_ghana.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class OfflineDownloadStatus {

	/**
	 * Set by the constructor; none of the static methods read it.
	 */
	Context mActivity;
	
	public OfflineDownloadStatus(Context context) {
		
		mActivity = context;
		
	}
	/***
	 * Returns the offline rows whose download status is complete ("2").
	 */
	public static ArrayList<HashMap<String, String>> GetOfflineRCodeByDownloadStatus(
			Context activity) {
		
		DatabaseHelper db = new DatabaseHelper(activity);
		db.openDataBaseForRead();

		// The status value "2" selects finished downloads.
		ArrayList<HashMap<String, String>> data_for_rcode = db.fetchOfflineData(
				"Offline_new", "2");

		db.close();

		return data_for_rcode;
	}
	
	/***
	 * Fetch the secret key by Rcode from DB
	 */
	public static String secretKeybyRcode(Context context, String songid) {
		
		DatabaseHelper db_handler = new DatabaseHelper(context);
		db_handler.openDataBaseForRead();

		String secretKey = db_handler.fetchSecretKeyBYRcode("Offline_new", songid);

		db_handler.close();
		return secretKey;
	
	} 
	
	/***
	 * Fetch the secret key IV by Rcode from DB
	 */
	public static String secretKeyIVbyRcode(Context context, String songid) {
		
		DatabaseHelper db_handler = new DatabaseHelper(context);
		db_handler.openDataBaseForRead();

		String secretKeyIV = db_handler.secretKeyIVbyRcode("Offline_new", songid);

		db_handler.close();
		return secretKeyIV;
	
	} 
	
	public static ArrayList<HashMap<String, String>> fetchRowbyStatus(
			Context activity, String type) {
		
		DatabaseHelper db = new DatabaseHelper(activity);
		db.openDataBaseForRead();

		// The status filter comes from the caller, unlike GetOfflineRCodeByDownloadStatus, which
		// fixes it to "2".
		ArrayList<HashMap<String, String>> data = db.fetchOfflineDatawithLimit(
				"Offline_new", type);

		db.close();

		return data;

		
	}
	
 	/**
 	 * Writes the Base64 IV into the secretKeyIV column of the row for songid; EncryptionUtils
 	 * calls this before it stores the key.
 	 */
 	public static void updateSecretKeyIV(Context context, String data, String songid) {
		
		DatabaseHelper db_handler = new DatabaseHelper(context);
		db_handler.openDataBaseForWrite();

		db_handler.updatetableSecretKey("Offline_new", "secretKeyIV", data,songid);
 
		db_handler.close();
 
	}
	
	/**
	 * Writes the Base64 key into the secretKey column; decrypt reads it back through
	 * secretKeybyRcode.
	 */
	public static void updateSecretKeyDataOffline(Context context, String data, String songid) {
		
		DatabaseHelper db_handler = new DatabaseHelper(context);
		db_handler.openDataBaseForWrite();

		db_handler.updatetableSecretKey("Offline_new", "secretKey", data,songid);
 
		db_handler.close();
 
	}
	

	/***
	 * Update the Offline table
	 */
	public static void updateTableStatus(Context context, String data, String songid) {
		
		DatabaseHelper db_handler = new DatabaseHelper(context);
		db_handler.openDataBaseForWrite();

		// Sets downloadStatus for the row; writing "2" makes the row appear in
		// GetOfflineRCodeByDownloadStatus.
		db_handler.updatetable("Offline_new", "downloadStatus", data,songid);

		db_handler.close();
		
	}
	
	/***
	 * Update song status
	 */
	public static void setFailStatus(Context context) {
		
		DatabaseHelper db_handler = new DatabaseHelper(context);
		db_handler.openDataBaseForWrite();

		db_handler.updateAllRecordBaseOnStatus();

		db_handler.close();
		
	} 

	
}
