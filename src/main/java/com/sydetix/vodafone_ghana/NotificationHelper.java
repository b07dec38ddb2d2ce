/*
 * Shows and updates a download-progress notification for one title. createNotificationNew must run
 * first: it fetches the NotificationManager and sets the ID, icon, ticker and content intent that
 * progressUpdate, completed and clearNotification reuse. Although the class extends Activity, it
 * is built with a plain constructor and works only through the Context passed in.
 */
package com.sydetix.vodafone_ghana;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.lang.reflect.Method;

public class NotificationHelper extends Activity
{

    private Context mContext;

    CharSequence tickerText;

    int icon;

    private NotificationManager mNotificationManager;

    private Notification mNotification;

    private CharSequence mContentTitle;

    private PendingIntent mContentIntent;

    /**
     * Defaults to 1 and is replaced by the task number passed to createNotificationNew, so that
     * each download can have its own notification.
     */
    private int NOTIFICATION_ID = 1;

    Resources res = null;

    private String title;

    public NotificationHelper(Context context, String title)
    {
        this.mContext = context;
        this.title = title;
        res = context.getResources();
    }

    public void createNotificationNew(int newtask)
    {
        try
        {
            mNotificationManager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);

            // Later updates post under this same ID, which replaces the notification instead of
            // adding a new one.
            NOTIFICATION_ID = newtask;

            icon = android.R.drawable.stat_sys_download;

            tickerText = res.getString(R.string.offline_download);

            mContentTitle = title;

            // The text starts at "0% " followed by the localized "complete" string.
            String fileComplete = (0 + "% " +res.getString(R.string.complete));

            Intent notificationIntent = new Intent();
            // The content intent wraps an empty Intent, with request code 0 and no flags.
            mContentIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, 0);

            mNotification = new NotificationCompat.Builder(mContext).setSmallIcon(icon).setTicker(tickerText)
                
                    .setAutoCancel(true).setContentIntent(mContentIntent).setContentTitle(mContentTitle)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(mContentTitle)).setContentText(fileComplete)
                    .build();

            // This assigns the whole flags field to 2, which replaces the flags that build() set.
            mNotification.flags = 2;

            mNotificationManager.notify(NOTIFICATION_ID, mNotification);
        }
        catch (Exception e)
        {
            e.getMessage();
        }

    }

    public void progressUpdate(int percentageComplete)
    {

        try
        {
            // For example, 45 gives "45% " followed by the "complete" string.
            String fileComplete = (percentageComplete + "% " + res.getString(R.string.complete));
            
            // A fresh notification is built on each call, without a ticker, a big-text style or
            // the flags set at creation.
            mNotification = new Notification.Builder(mContext).setContentIntent(mContentIntent).setSmallIcon(icon)
                    .setContentTitle(mContentTitle).setContentText(fileComplete).build();
  
        mNotificationManager.notify(NOTIFICATION_ID, mNotification);
        }
        catch (Exception e)
        {

        }

    }

    public void completed()
    {

        // The progress notification is removed before the completion one is posted.
        mNotificationManager.cancel(NOTIFICATION_ID);

        final Notification notification = new Notification(icon, tickerText, System.currentTimeMillis());

        try {
            PackageManager packageManager = mContext.getPackageManager();

            Intent notificationIntent = new Intent();
            PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, 0);

            Class<?> ins = mNotification.getClass();

            // setLatestEventInfo is looked up reflectively since it is not available on newer SDKs
            Method m = ins.getMethod("setLatestEventInfo", Context.class, CharSequence.class, CharSequence.class, PendingIntent.class);
            // If the lookup or the invoke fails, the catch below skips the final notify, so
            // nothing is shown after the cancel.
            m.invoke(mNotification, mContext, title, res.getString(R.string.download_complete), contentIntent);

            // A plain assignment leaves FLAG_AUTO_CANCEL as the only flag set.
            notification.flags = Notification.FLAG_AUTO_CANCEL;

            mNotificationManager.notify(NOTIFICATION_ID, notification);


        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        Log.e("LOG", "last");

    }

    public void clearNotification()
    {
        // Removes whatever is posted under the current ID.
        mNotificationManager.cancel(NOTIFICATION_ID);
    }

}
