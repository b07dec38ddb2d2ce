package com.sydetix.vodafone_ghana;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * Tells a user without premium that the chosen offline song needs premium. Subscribe opens the
 * premium plan on SubscriptionActivity; cancel only closes the dialog.
 */
public class MziikiPremiumPopup {

    public void showRateDialog(final FragmentActivity mContext) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.mziiki_premium_popup);

        TextView title = (TextView) dialog.findViewById(R.id.textView_premium_title);
        title.setText(R.string.title_mziiki_premium);

        Button subscribe = (Button) dialog.findViewById(R.id.button_premium_subscribe);
        subscribe.setText(R.string.subcribe_to_mziili_premium);
        subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SubscriptionActivity.class);
                intent.putExtra("download_option", "premium");
                intent.putExtra("UserId", Config1.userId);
                mContext.startActivity(intent);
                Config1.pushActivityTrasaction(mContext);
                dialog.dismiss();
            }
        });

        Button cancel = (Button) dialog.findViewById(R.id.button_premium_cancel);
        cancel.setText(R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
