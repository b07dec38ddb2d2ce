/*
 * Downloads an image in the background and posts it as an expanded big-picture notification. The
 * task runs with three strings: title, summary and image URL. doInBackground stores the first two
 * in fields and returns the decoded bitmap, or null on a malformed URL or an I/O error.
 * onPostExecute then runs on the main thread, builds the notification and posts it under the fixed
 * id 0, so a later one replaces it. Tapping it opens SplashActivity with isNotification set, plus
 * every extra from the Bundle given to the constructor.
 */
package com.sydetix.vodafone_ghana.refferral;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.sydetix.vodafone_ghana.Config1;
import com.sydetix.vodafone_ghana.R;
import com.sydetix.vodafone_ghana.SplashActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class sendNotification extends AsyncTask<String, Void, Bitmap> {

    /**
     * Filled by doInBackground and read by onPostExecute, which AsyncTask runs afterwards, so the
     * values are in place when the notification is built.
     */
    String summary, title;
    Context ctx;
    Bundle data;

    public sendNotification(Context context, Bundle data) {
        this.ctx = context;
        this.data = data;

    }

    @Override
    protected Bitmap doInBackground(String... params) {
        // Needs at least three params. Only URL and I/O failures are caught below, so a shorter
        // array throws out of the task.
        title = params[0];
        summary = params[1];
        URL url;
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            url = new URL(params[2]);
            // The connection is wrapped for Firebase Performance Monitoring, so the download is
            // recorded as a network request.
            connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            connection.setDoInput(true);
            connection.connect();
            in = connection.getInputStream();
            return BitmapFactory.decodeStream(in);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            Config1.closeQuietly(in);
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        // Any exception while building or posting is printed and the notification is skipped.
        try {
            NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(0, setBigPictureStyleNotification(ctx, result, title, summary));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private Notification setBigPictureStyleNotification(Context context, Bitmap remote_picture, String title, String summary) {
        NotificationCompat.BigPictureStyle s = new android.support.v4.app.NotificationCompat.BigPictureStyle();

        s.setBigContentTitle(title);
// Summary line after notification is expanded:
        s.setSummaryText(summary);

// Notification Icon:
        Bitmap remote_icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_top);

// Notification Banner Image:
        s.bigPicture(remote_picture);
        Intent i = new Intent(context, SplashActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.putExtra("isNotification", true);
        // Extras from data are copied after isNotification, so a key of that name in data
        // overrides the true set above.
        i.putExtras(data);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Places SplashActivity's declared parent activities under it, so Back from the opened
        // screen goes through them.
        stackBuilder.addParentStack(SplashActivity.class);
        stackBuilder.addNextIntent(i);
        // With FLAG_UPDATE_CURRENT and request code 0, a matching PendingIntent is reused but
        // takes this intent's extras, so a tap carries the newest data.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        // Auto-cancel removes the notification once it is tapped.
        return new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.notification_top)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setContentTitle(title)
                .setContentText(summary)
                .setStyle(s).build();
    }

}
