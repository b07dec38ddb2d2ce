/*
 * Shows a billing dialog built from the popup_billing layout, with a close icon, a message line,
 * and one or two buttons whose click handlers the caller supplies. Both overloads do nothing while
 * Config1 reports the app as in the background. Otherwise they build a new Dialog, keep it in the
 * dialog field and show it. release dismisses whichever dialog was stored last, so it must be
 * called only after a show method has actually created one.
 */
package com.sydetix.vodafone_ghana.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydetix.vodafone_ghana.Config1;
import com.sydetix.vodafone_ghana.R;

public class BillingPopUp extends View {

    Context context;
    /**
     * Public and replaced on every successful show call; an earlier dialog that is still open is
     * no longer reachable through this field, so release cannot close it.
     */
    public Dialog dialog;

    public BillingPopUp(Context context) {
        super(context);
        this.context = context;
    }

    public void release() {
        // Throws NullPointerException if no dialog has been created yet, for example when every
        // show call returned early because the app was in the background.
        dialog.dismiss();
    }

    public void showAlertBillingDialog(String title, String message, boolean windpop,
                                       final OnClickListener posCallback, final OnClickListener posCallback1, String... buttonNames) {

        // In the background nothing is built or shown, and dialog keeps its previous value.
        if (!Config1.isApplicationBroughtToBackground(context)) {
            if (title == null)
                title = context.getResources().getString(R.string.app_name);

            // A null message becomes "", so the header shows empty text.
            if (message == null)
                message = "";

            dialog = new Dialog(context);
            // Touches outside the dialog do not dismiss it.
            dialog.setCanceledOnTouchOutside(false);
            // requestWindowFeature has to run before setContentView, which is why it comes first.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // With windpop true the window is typed TYPE_SYSTEM_ALERT so it can appear above other
            // windows; the platform allows this only with the system-alert-window permission.
            if (windpop)
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.popup_billing);

            ImageView close = (ImageView) dialog.findViewById(R.id.close_popup);
            close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    release();
                }
            });

            TextView headerText = (TextView) dialog.findViewById(R.id.txt_header);
            headerText.setText(message);

            Button buyNow = (Button) dialog.findViewById(R.id.buy_now);
            // buttonNames needs at least one entry: buyNow takes the first and preview the last,
            // so with a single name both buttons show the same text, and an empty array throws
            // ArrayIndexOutOfBoundsException.
            buyNow.setText(buttonNames[0]);
            // Clicking a button only runs the caller's listener; the dialog stays open unless that
            // listener calls release.
            buyNow.setOnClickListener(posCallback);

            Button preview = (Button) dialog.findViewById(R.id.preview);
            // preview is forced visible in this overload; the other overload leaves it at whatever
            // visibility the layout gives it.
            preview.setVisibility(View.VISIBLE);
            preview.setText(buttonNames[buttonNames.length - 1]);
            preview.setOnClickListener(posCallback1);
            dialog.show();
        }
    }


    /**
     * Single-button variant with the same checks and window setup as above, but only buyNow is
     * wired, using buttonNames[0] as its text, and preview gets no listener.
     */
    public void showAlertBillingDialog(String title, String message, boolean windpop,
                                       final OnClickListener posCallback, String... buttonNames) {

        if (!Config1.isApplicationBroughtToBackground(context)) {
            if (title == null)
                title = context.getResources().getString(R.string.app_name);

            if (message == null)
                message = "";

            dialog = new Dialog(context);
            dialog.setCanceledOnTouchOutside(false);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (windpop)
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.popup_billing);

            ImageView close = (ImageView) dialog.findViewById(R.id.close_popup);
            close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    release();
                }
            });

            TextView headerText = (TextView) dialog.findViewById(R.id.txt_header);
            headerText.setText(message);

            Button buyNow = (Button) dialog.findViewById(R.id.buy_now);
            buyNow.setText(buttonNames[0]);
            buyNow.setOnClickListener(posCallback);


            dialog.show();
        }
    }
}
