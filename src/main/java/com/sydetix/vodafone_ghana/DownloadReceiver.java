/*
 * Opens the system downloads screen for any broadcast it receives. NEW_TASK is set because the
 * receiver's context is not an activity, and any exception or NoClassDefFoundError is caught and
 * ignored.
 */
package com.sydetix.vodafone_ghana;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DownloadReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			Intent i=new Intent();
			i.setAction(android.app.DownloadManager.ACTION_VIEW_DOWNLOADS);
			i.setFlags(i.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}catch (NoClassDefFoundError e) {
		}catch (Exception e) {
		}
				
	}

}
