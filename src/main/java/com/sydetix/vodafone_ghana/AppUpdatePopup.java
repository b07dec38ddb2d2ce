/*
 * Prompts the user to update from the store when a newer version is known, using a launch counter
 * in the "apprater" preferences. Config1.updatePopupFrequency sets how many launches pass between
 * prompts. The dialog title includes Config1.NewAppVersion, and the message comes from
 * Config1.updateMsg, with escaped line breaks turned into real ones.
 */
package com.sydetix.vodafone_ghana;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class AppUpdatePopup implements View.OnClickListener {

    public static void app_launched(Context mContext) {
        if (mContext != null && Config1.updatePopupFrequency != -1) {//-1 mean never show popup
            SharedPreferences prefs = mContext.getSharedPreferences("apprater", 0);
            SharedPreferences.Editor editor = prefs.edit();

            long launch_count = prefs.getLong("launch_app_update_count", 0);

            // With a frequency of 3, the stored counts 0, 1 and 2 are only incremented, and at 3
            // the popup shows and the count goes back to 0, so it appears on every fourth launch.
            // A frequency of 0 shows it on every launch.
            if (launch_count >= Config1.updatePopupFrequency) {
                showRateDialog(mContext, editor);
                // start counting again after the popup was shown
                launch_count = 0;
            } else {
                // Increment launch counter
                launch_count = launch_count + 1;
            }
            editor.putLong("launch_app_update_count", launch_count).commit();


        }


    }

    public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {

        // Sets the same flag as the rating dialog, so other code sees that a prompt of this kind
        // has been opened.
        Config1.isApprater = true;

        final Dialog dialog = new Dialog(mContext);

        dialog.setCanceledOnTouchOutside(false);
        // requestWindowFeature has to come before setContentView, which the framework requires, so
        // the title bar is removed before the layout is attached.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));


        dialog.setContentView(R.layout.app_update_popup);

        TextView tv_title = (TextView) dialog.findViewById(R.id.textView_title);
        // Appends the new version in parentheses after the localized title, for example "Update
        // available (2.1)".
        tv_title.setText(mContext.getResources().getString(R.string.update_popup_title) + " (" + Config1.NewAppVersion + ")");

        TextView tv_message = (TextView) dialog.findViewById(R.id.textView_message);

        // turn literal "\r\n" sequences in the message into line breaks
        StringBuffer sb = new StringBuffer();
        String messageNew = Config1.updateMsg;
        int i = messageNew.toString().indexOf("\\r\\n");
        while (i >= 0) {
            sb.append(messageNew.substring(0, i) + "\n");
            // Skips the four characters of the escaped sequence. "Fixes\r\nFaster" becomes
            // "Fixes", a newline and "Faster", and the loop stops when no sequence is left.
            messageNew = messageNew.substring(i + 4);

            i = messageNew.toString().indexOf("\\r\\n");
        }
        sb.append(messageNew);
        tv_message.setText(sb);

        Button rt = (Button) dialog.findViewById(R.id.button_rate);
        rt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {


                try {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mContext.getApplicationContext().getPackageName())));
                } catch (ActivityNotFoundException e) {
                    // no app can open the store link on this device
                }
                // Resets the launch counter so the next prompt is a full frequency cycle away;
                // this runs even when the store could not be opened.
                editor.putLong("launch_app_update_count", 0).commit();
                dialog.dismiss();
            }
        });
        TextView rd = (TextView) dialog.findViewById(R.id.button_remind);
        rd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {


                // "Remind" only closes the dialog; the counter is already 0 from app_launched, so
                // the prompt comes back after the next cycle.
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    @Override
    public void onClick(View v) {

    }
}
