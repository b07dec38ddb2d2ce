package com.sydetix.vodafone_ghana.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The progress dialog that back can cancel; cancelling it closes the Activity that showed it. It
 * is the same dialog that ProgressDialogClass holds, so ProgressDialogClass.dismissProgressDialog
 * dismisses it.
 */
public class ProgressDialogClassWithCancelListener {

	public static void showProgressDialog(final Context context, String message) {
		ProgressDialogClass.showProgressDialog(context, message);
		ProgressDialog progressDialog = ProgressDialogClass.progressDialog;
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (context instanceof Activity) {
					((Activity) context).finish();
				}
			}
		});
	}
}
