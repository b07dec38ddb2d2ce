// Stand-in for com.google.android.youtube.player.YouTubeInitializationResult (YouTube Android Player
// API, an outside SDK that no registry here serves): the type the app's listeners take, with the two
// members a failure handler reads. The stand-in player view never fails, so no value is handed out.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.Dialog;

public enum YouTubeInitializationResult {
	SERVICE_MISSING;

	public boolean isUserRecoverableError() {
		return false;
	}

	public Dialog getErrorDialog(Activity activity, int requestCode) {
		return null;
	}
}
