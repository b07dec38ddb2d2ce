/*
 * Builds and shows app-styled dialogs from the custom_alert_popup layout in three kinds: message,
 * where OK closes it; confirmation, with one button running the caller's listener; and decision,
 * with positive and negative listeners. The public helpers do nothing for a null context.
 * Otherwise they pass a kind code and button names to showAlertDialog, which fills in the title,
 * message and buttons. The last dialog built is kept in the dialog field for release().
 */
package com.sydetix.vodafone_ghana.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.sydetix.vodafone_ghana.Config1;
import com.sydetix.vodafone_ghana.R;

public class AlertBoxUtil {
    /**
     * Kind codes that showAlertDialog switches on. Any other value shows the dialog without
     * setting up a button.
     */
    private final int MESSAGE_ALERT = 1, CONFIRM_ALERT = 2, DECISION_ALERT = 3;
    public Dialog dialog;

    /**
     * Dismisses only the most recent dialog; dialog is null until showAlertDialog has run.
     */
    public void release() {
        dialog.dismiss();
    }

    public void messageAlert(Context context, String title, String message) {
        if (context != null)
            showAlertDialog(false, MESSAGE_ALERT, context, title, message, null, null,
                    context.getString(R.string.ok_caps));
    }

    public void confirmationAlert(Context context, String title, String message, OnClickListener posCallback) {
        if (context != null)
            showAlertDialog(false, CONFIRM_ALERT, context, title, message, posCallback, null,
                    context.getString(R.string.ok_caps));
    }

    /**
     * Also skipped when Config1 reports the app is in the background. isservicepopup asks for a
     * system-alert window.
     */
    public void messageAlertonService(Context context, String title, String message, boolean isservicepopup) {
        if (context != null)
            if (!Config1.isApplicationBroughtToBackground(context))
                showAlertDialog(isservicepopup, MESSAGE_ALERT, context, title, message, null, null,
                        context.getString(R.string.ok_caps));
    }

    public void confirmationAlert(Context context, String title, String message, OnClickListener posCallback,
                                  String okCaps) {
        if (context != null)
            showAlertDialog(false, CONFIRM_ALERT, context, title, message, posCallback, null, okCaps);
    }

    public void decisionAlert(Context context, String title, String message, OnClickListener posCallback,
                              OnClickListener neativeCallback, String... buttonNames) {
        if (context != null)
            showAlertDialog(false, DECISION_ALERT, context, title, message, posCallback, neativeCallback,
                    buttonNames);
    }

    /**
     * buttonNames must hold at least one name. A message alert uses the last name and a
     * confirmation the first. A decision alert uses the first for positive and the last for
     * negative, so a single name labels both buttons.
     */
    public void showAlertDialog(boolean isservicepopup, int alertType, Context context, String title, String message,
                                OnClickListener posCallback, OnClickListener neativeCallback, String... buttonNames) {
        if (title == null) {
            // A null title falls back to the app name, while an empty title hides the title view.
            title = context.getResources().getString(R.string.app_name);
        }
        if (message == null) {
            message = "";
        }
        dialog = new Dialog(context);
        // An outside tap does not close the dialog; it stays cancelable with Back.
        dialog.setCanceledOnTouchOutside(false);
        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (isservicepopup) {
            // TYPE_SYSTEM_ALERT puts the dialog in a system window so it can appear without an
            // activity window; this needs the overlay permission.
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }

        // A transparent window background lets only the custom layout's own drawing show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_alert_popup);

        TextView titleTV = (TextView) dialog.findViewById(R.id.textView_title);
        titleTV.setText(title);
        if (title.equals("")) {
            titleTV.setVisibility(View.GONE);
        }
        TextView messageTV = (TextView) dialog.findViewById(R.id.textView_message);
        messageTV.setText(message);

        switch (alertType) {
            case MESSAGE_ALERT:
                Button okButton = (Button) dialog.findViewById(R.id.button_positive);
                okButton.setText(buttonNames[buttonNames.length - 1]);
                okButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
            case CONFIRM_ALERT:
                Button yesButton = (Button) dialog.findViewById(R.id.button_positive);
                yesButton.setText(buttonNames[0]);
                // The button gets only the caller's listener, so closing the dialog is left to it,
                // for example through release().
                yesButton.setOnClickListener(posCallback);
                break;

            case DECISION_ALERT:
                Button positiveButton = (Button) dialog.findViewById(R.id.button_positive);
                positiveButton.setText(buttonNames[0]);
                positiveButton.setOnClickListener(posCallback);
                Button negativeButton = (Button) dialog.findViewById(R.id.button_negative);
                negativeButton.setVisibility(View.VISIBLE);
                // Example: decisionAlert with Yes, No gives a positive Yes and a negative No.
                negativeButton.setText(buttonNames[buttonNames.length - 1]);
                negativeButton.setOnClickListener(neativeCallback);
                break;
        }
        // If showing fails, no error reaches the caller and the dialog field still refers to the
        // unshown dialog.
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException b) {
            // the window to attach to is gone; skip the dialog
        } catch (Exception e) {
        }
    }
}
