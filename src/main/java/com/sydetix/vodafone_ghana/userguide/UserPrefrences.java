/*
 * Reports whether a user guide is seen for the first time, keyed by class name in the private
 * UserGuide preferences.
 */
package com.sydetix.vodafone_ghana.userguide;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPrefrences {
    public static boolean userGuidePrefs(Context context, String classname) {

        boolean exist;
        SharedPreferences pref = context.getSharedPreferences("UserGuide", Context.MODE_PRIVATE);
        // A missing key reads as true, so the first call for a name returns true and every later
        // call returns false. Both branches store false, and commit writes synchronously.
        Boolean exist_boolean = pref.getBoolean(classname, true);
        if (exist_boolean) {
            pref.edit().putBoolean(classname, false).commit();
            exist = true;
        } else {
            pref.edit().putBoolean(classname, false).commit();
            exist = false;
        }
        return exist;
    }
}
