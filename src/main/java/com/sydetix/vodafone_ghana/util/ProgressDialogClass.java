package com.sydetix.vodafone_ghana.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One modal progress dialog for the whole app. A new show replaces the one showing, and a dismiss
 * when none shows does nothing.
 */
public class ProgressDialogClass {

	static ProgressDialog progressDialog;

	public static void showProgressDialog(Context context, String message) {
		dismissProgressDialog();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(message);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	public static void dismissProgressDialog() {
		if (progressDialog != null) {
			try {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (IllegalArgumentException e) {
				// The dialog's Activity was already gone when the answer arrived.
			}
			progressDialog = null;
		}
	}
}
