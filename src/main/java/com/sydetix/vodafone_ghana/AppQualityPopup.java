/*
 * Offers a link to the settings screen when the network is slow, limited by a day stamp kept in
 * the "apprater" preferences. app_launched decides whether to show the popup, and showRateDialog
 * builds the dialog.
 */
package com.sydetix.vodafone_ghana;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.sydetix.vodafone_ghana.network.Network;

import java.util.Calendar;

public class AppQualityPopup {

    // shown at most once a day, only while the connection is slow

    public static void app_launched(Context mContext) {
        if (mContext != null) {
            SharedPreferences prefs = mContext.getSharedPreferences("apprater", 0);
            SharedPreferences.Editor editor = prefs.edit();

            //get current day
            Calendar mcurrentTime = Calendar.getInstance();
            int day_today = mcurrentTime.get(Calendar.DAY_OF_MONTH);


            //don't show if net work is good
            if (!Network.isConnectedFast(mContext)) {

                // Only the day of the month is stored, and it is compared with today's to tell
                // whether the popup has already been shown.
                long count_today = prefs.getLong("today_date", 1);

                if (!(count_today == day_today)) {
                    // The day is recorded before the dialog opens, so the popup counts as shown
                    // even if the user dismisses it at once.
                    editor.putLong("today_date", day_today).commit();


                    showRateDialog(mContext, editor);

                }
            }
        }


    }

    /**
     * Builds a full-screen-free, transparent dialog that cannot be closed by tapping outside, so
     * the user must pick one of the two buttons.
     */
    public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {

        final Dialog dialog = new Dialog(mContext);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.song_qulaity_popup);

        dialog.setCanceledOnTouchOutside(false);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));


        Button rt = (Button) dialog.findViewById(R.id.button_rate);
        rt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Opens SettingsActivity from the given context; the dialog is dismissed after
                // that activity is started.
                Intent intent = new Intent(mContext,
                        SettingsActivity.class);
                mContext.startActivity(intent);

                dialog.dismiss();
            }
        });
        TextView rd = (TextView) dialog.findViewById(R.id.button_remind);
        rd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // "Remind" only closes the dialog, and the day stamp already written keeps it from
                // coming back today.
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    public void onClick(View v) {

    }
}
