package com.sydetix.vodafone_ghana.firebase;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.sydetix.vodafone_ghana.R;
import com.sydetix.vodafone_ghana.SplashActivity;
import com.sydetix.vodafone_ghana.refferral.sendNotification;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    private String message;
    private String imageUrl;
    Bundle bundleExtra = new Bundle();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.e(TAG, "From: " + remoteMessage.getFrom());

        if (remoteMessage == null)
            return;

        // Check if message contains a notification or data payload.
        if (remoteMessage.getNotification() != null || remoteMessage.getData().size() > 0) {
            try {

                bundleExtra = new Bundle();
                for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    bundleExtra.putString(key, value);
                }

                handleDataMessage(bundleExtra);
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @Override
    public void onMessageSent(String s) {
        super.onMessageSent(s);
    }

    @Override
    public void onSendError(String s, Exception e) {
        super.onSendError(s, e);
    }

    private void handleDataMessage(Bundle data) {
        Log.e(TAG, "push json: " + data.toString());

        try {

            message = null;
            imageUrl = null;
            if (data.containsKey("message")) {
                message = data.getString("message");
            }

            if (data.containsKey("image")) {
                imageUrl = data.getString("image");
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                //Show notification with setTicker
                CustomNotification(message, data);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                if (imageUrl != null && imageUrl.length() > 5) {
                    sendNotification sn = new sendNotification(this, data);
                    sn.execute(getString(R.string.notification_title), message, imageUrl);
                } else
                    CustomNotification(message, data);
            } else {
                generateNotification(this, message, data);
            }

        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }

    }

    private void CustomNotification(String message, Bundle data) {
        try {
            if (data != null && data.get("id").toString() != null) {
                Intent intent = new Intent(this, SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("isNotification", true);
                intent.putExtras(data);
                int notificationId = (int) (System.currentTimeMillis() & 0xfffffff);

                TaskStackBuilder stackBuilder = TaskStackBuilder
                        .create(this);
                stackBuilder.addParentStack(SplashActivity.class);
                stackBuilder.addNextIntent(intent);
                PendingIntent resultPendingIntent = stackBuilder
                        .getPendingIntent(notificationId,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                        this);

                mBuilder.setSmallIcon(R.drawable.notification_top)
                        .setTicker(message).setAutoCancel(true)
                        .setContentIntent(resultPendingIntent)
                        .setContentTitle(getString(R.string.notification_title))
                        .setStyle(
                                new NotificationCompat.BigTextStyle()
                                        .bigText(message)).setContentText(message).setSound(Settings.System.DEFAULT_NOTIFICATION_URI);

                NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.notify(notificationId,
                        mBuilder.build());
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    private static void generateNotification(Context context, String message, Bundle data) {
        try {
            if (data != null && data.getString("id") != null) {
                long when = System.currentTimeMillis();
                NotificationManager notificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                Notification notification = new Notification(R.drawable.notification_top, message, when);

                String title = context.getString(R.string.notification_title);

                Intent notificationIntent = new Intent(context, SplashActivity.class);

                notificationIntent.putExtra("isNotification", true);
                notificationIntent.putExtra("data", data.toString());
                int notificationId = (int) (System.currentTimeMillis() & 0xfffffff);
                // set intent so it does not start a new activity
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent intent = PendingIntent.getActivity(context, notificationId, notificationIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
                notification.getClass().getMethod("setLatestEventInfo", Context.class, CharSequence.class,
                        CharSequence.class, PendingIntent.class).invoke(notification, context, title, message, intent);
                notification.flags |= Notification.FLAG_AUTO_CANCEL;

                // Play default notification sound
                notification.defaults |= Notification.DEFAULT_SOUND;

                // Vibrate
                notification.defaults |= Notification.DEFAULT_VIBRATE;
                notificationManager.notify(notificationId, notification);
            }
        } catch (Exception e) {
        }
    }
}
