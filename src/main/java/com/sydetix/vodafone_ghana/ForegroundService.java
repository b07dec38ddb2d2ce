package com.sydetix.vodafone_ghana;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

/**
 * Started with the action com.sydetix.android.apis.FOREGROUND while the app is in the background
 * and no player runs. It keeps an ongoing notification with the SongName and AlbumName extras
 * until it is stopped; tapping it brings the app back to the front.
 */
public class ForegroundService extends Service {
	int NOTIFICATION_ID = 1112;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String songName = "", albumName = "";
		if (intent != null) {
			songName = intent.getStringExtra("SongName");
			albumName = intent.getStringExtra("AlbumName");
		}
		// The launcher action and category make the tap resume the existing task instead of
		// starting a new splash.
		Intent notificationIntent = new Intent(this, SplashActivity.class);
		notificationIntent.setAction(Intent.ACTION_MAIN);
		notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);

		Notification notification = new NotificationCompat.Builder(
				getApplicationContext())
				.setSmallIcon(R.drawable.notification_top)
				.setContentIntent(pendingIntent)
				.setOngoing(true)
				.setContentTitle(songName)
				.setContentText(albumName).build();
		startForeground(NOTIFICATION_ID, notification);
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		stopForeground(true);
		super.onDestroy();
	}
}
