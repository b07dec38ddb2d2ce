// Stand-in for com.google.firebase.messaging.RemoteMessage (Firebase Cloud Messaging, an outside SDK
// that no registry here serves): only the members the app calls, plus a constructor that takes the
// data payload so a test can hand a message in. It carries data only: no sender, no notification.
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {

	private final Map<String, String> data;

	public RemoteMessage(Map<String, String> data) {
		this.data = data;
	}

	public String getFrom() {
		return null;
	}

	public Map<String, String> getData() {
		return data;
	}

	public Notification getNotification() {
		return null;
	}

	public static class Notification {
	}
}
