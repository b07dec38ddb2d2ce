/*
 * Stores and reads single String, Boolean and int values in a named SharedPreferences file opened
 * in mode 0 (private). Each method reopens the file by name and assigns it to the shared static
 * prefs field before using it, so that field holds only the file from the most recent call. Writes
 * use commit, which saves synchronously and blocks the caller until the value is written.
 */
package com.sydetix.vodafone_ghana.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceClass {
    static SharedPreferences prefs;

    public static void saveShardPrefs(Context context, String prefs_name, String key, String value) {
        prefs = context.getSharedPreferences(prefs_name, 0);

        prefs.edit().putString(key, value).commit();
    }

    public static void saveShardPrefs(Context context, String prefs_name, String key, Boolean value) {
        prefs = context.getSharedPreferences(prefs_name, 0);

        prefs.edit().putBoolean(key, value).commit();

    }


    public static void saveShardPrefs(Context context, String prefs_name, String key, int value) {
        prefs = context.getSharedPreferences(prefs_name, 0);

        prefs.edit().putInt(key, value).commit();
    }




    /**
     * The last argument is the default returned when the key is absent, not a value to store; the
     * boolean and int overloads work the same way.
     */
    public static String retriveSharedPrefs(Context context, String prefs_name, String key, String value) {
        prefs = context.getSharedPreferences(prefs_name, 0);

         return prefs.getString(key, value);
    }
    public static boolean retriveSharedPrefs(Context context, String prefs_name, String key, boolean value) {
        prefs = context.getSharedPreferences(prefs_name, 0);

        return prefs.getBoolean(key, value);
    }



    public static int retriveSharedPrefs(Context context, String prefs_name, String key, int value) {
        prefs = context.getSharedPreferences(prefs_name, 0);

         return prefs.getInt(key, value);
    }


    public static void deleteShardPrefs(Context context, String prefs_name, String key, String value) {
        prefs = context.getSharedPreferences(prefs_name, 0);

        prefs.edit().putString(key, value).clear();
    }

}
