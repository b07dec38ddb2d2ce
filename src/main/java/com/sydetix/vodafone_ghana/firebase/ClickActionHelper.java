package com.sydetix.vodafone_ghana.firebase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sydetix.vodafone_ghana.BaseFragmentActivity;
import com.sydetix.vodafone_ghana.Config1;
import com.sydetix.vodafone_ghana.SplashActivity;

public class ClickActionHelper {

    public static void startActivity(Bundle extras, Context activity) {
        Class cls = null;
        try {
            cls = Class.forName(extras.getString("screen"));
        } catch (ClassNotFoundException e) {
            if (Config1.number.equals("")) {
                cls = SplashActivity.class;
            } else {
                cls = BaseFragmentActivity.class;
            }
        }
        Intent intent = new Intent(activity, cls);
        intent.putExtras(extras);
        activity.startActivity(intent);
    }
}
