package com.sydetix.vodafone_ghana.firebase;

public interface FirebaseSubscribeType {
    String ALL = "all";//Send notification to all
    String DEVICE_ANDROID_PHONE = "device_android_phone";//Notification to send all android phone
    String USER_REGISTERED = "user_registered"; //Notification to send all register user
    String USER_UNREGISTERED = "user_unregistered";//Notification to send all unregister user
    String USER_PAID = "user_paid";//Notification to send all paid user
    String USER_UNPAID = "user_unpaid";//Notification to send all unpaid user
}
