package com.sydetix.vodafone_ghana;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by the alarm that AudioQualityPopup.setAlarm sets after each answer. It arms the
 * audio-quality popup again (SongService shows it after Config1.time5Min of playing) and stops.
 */
public class QualityPopupService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		getSharedPreferences("Audio_Quality", 0).edit()
				.putBoolean("willQulatiPopupShow", true).commit();
		Config1.willQulatiPopupShow = true;
		Config1.counterOf5Min = 0;
		stopSelf();
		return START_NOT_STICKY;
	}
}
