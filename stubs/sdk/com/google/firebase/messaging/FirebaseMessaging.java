// Stand-in for com.google.firebase.messaging.FirebaseMessaging (Firebase Cloud Messaging, an outside
// SDK that no registry here serves): only the members the app calls. Topic changes go nowhere.
package com.google.firebase.messaging;

public class FirebaseMessaging {

	private static final FirebaseMessaging instance = new FirebaseMessaging();

	public static FirebaseMessaging getInstance() {
		return instance;
	}

	public void subscribeToTopic(String topic) {
	}

	public void unsubscribeFromTopic(String topic) {
	}
}
