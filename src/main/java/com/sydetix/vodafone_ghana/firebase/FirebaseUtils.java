package com.sydetix.vodafone_ghana.firebase;

import com.google.firebase.messaging.FirebaseMessaging;
import com.sydetix.vodafone_ghana.Config1;

/**
 * Supportive class that helps managing firebase messages.
 **/
public class FirebaseUtils {

    public static final String FIREBASE = "firebase";

    public static void subscribe(String type) {
        FirebaseMessaging.getInstance().subscribeToTopic(type);
    }

    public static void unSubscribe(String type) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(type);
    }

    public static void resetSubscription() {
        subscribe(FirebaseSubscribeType.ALL);
        subscribe(FirebaseSubscribeType.DEVICE_ANDROID_PHONE);
        if (Config1.isUserSubscribe()) {
            subscribe(FirebaseSubscribeType.USER_PAID);
            unSubscribe(FirebaseSubscribeType.USER_UNPAID);
        } else {
            subscribe(FirebaseSubscribeType.USER_UNPAID);
            unSubscribe(FirebaseSubscribeType.USER_PAID);
        }
        if (!Config1.userId.equals("0")) {
            subscribe(FirebaseSubscribeType.USER_REGISTERED);
            unSubscribe(FirebaseSubscribeType.USER_UNREGISTERED);
        } else {
            subscribe(FirebaseSubscribeType.USER_UNREGISTERED);
            unSubscribe(FirebaseSubscribeType.USER_REGISTERED);
        }

    }

    public static void logout() {
        subscribe(FirebaseSubscribeType.ALL);
        unSubscribe(FirebaseSubscribeType.USER_PAID);
        unSubscribe(FirebaseSubscribeType.USER_UNPAID);
        unSubscribe(FirebaseSubscribeType.USER_REGISTERED);
        subscribe(FirebaseSubscribeType.USER_UNREGISTERED);
        subscribe(FirebaseSubscribeType.DEVICE_ANDROID_PHONE);

    }

}
