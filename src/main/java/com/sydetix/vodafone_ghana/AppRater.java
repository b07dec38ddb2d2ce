/*
 * Two launch-time dialogs share this class. app_launched counts launches in the "apprater"
 * preferences and opens the store-rating dialog at set counts until the user rates. welcomePopUp
 * lets the user pick English or Swahili and, if the choice changes and a network is present, saves
 * the language and restarts the app through SplashActivity.
 */
package com.sydetix.vodafone_ghana;

import android.app.Activity;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sydetix.vodafone_ghana.network.Network;

public class AppRater implements View.OnClickListener {

    public static void app_launched(Context mContext) {
        if (mContext != null) {
            SharedPreferences prefs = mContext.getSharedPreferences("apprater", 0);
            // Once the user has tapped rate, this flag ends all further counting and prompts.
            if (prefs.getBoolean("dontshowagain", false)) {
                return;
            }

            SharedPreferences.Editor editor = prefs.edit();

            // Increment launch counter
            long launch_count = prefs.getLong("launch_count", 0);
            // The value read before the increment decides below whether to show the dialog.
            editor.putLong("launch_count", launch_count + 1).commit();


            //show when the stored count was 4 or 14
            if (launch_count == 4 || launch_count == 14) {

                // Resetting to 5 makes the prompt repeat. The first prompt comes when the stored
                // count is 4 (the fifth launch); later reads run 5, 6, through 14, so it comes
                // back every tenth launch after that.
                editor.putLong("launch_count", 5).commit();
                showRateDialog(mContext, editor);
            }
        }


    }

    public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {
        try {
            // Marks that a rating-style dialog has been opened; the flag is set before the dialog
            // is built, so it is true even if building fails.
            Config1.isApprater = true;

            final Dialog dialog = new Dialog(mContext);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setContentView(R.layout.rate_popup);

            dialog.setCanceledOnTouchOutside(false);

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));


            Button rt = (Button) dialog.findViewById(R.id.button_rate);
            rt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // Opens the store page for this package through the market: scheme, and if
                        // no app can handle that scheme nothing happens.
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mContext.getApplicationContext().getPackageName())));
                    } catch (ActivityNotFoundException anfe) {
                        // nothing
                    }

                    // Rating is treated as done once the user taps the button, whether or not the
                    // store actually opened.
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                    dialog.dismiss();
                }
            });
            TextView rd = (TextView) dialog.findViewById(R.id.button_remind);
            rd.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {


                    // "Remind" only dismisses, so the launch counter carries on and the prompt
                    // returns at the next matching count.
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.getMessage();
        }

    }

    @Override
    public void onClick(View v) {

    }
    /**
     * The context must be an Activity, because the language-change path casts it to Activity to
     * send the analytics event.
     */
    public static void welcomePopUp(final Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.welcome_popup);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        final RadioGroup radiolanguageGroup = dialog.findViewById(R.id.radio_language);
        RadioButton radioEnglish = radiolanguageGroup.findViewById(R.id.radio_english);
        RadioButton radioSwahili = radiolanguageGroup.findViewById(R.id.radio_swahili);
        // Preselects the button matching the current language code; for any other code neither
        // button is checked.
        if(Config1.languageCode.equals("sw")) radioSwahili.setChecked(true);
        else if(Config1.languageCode.equals("en")) radioEnglish.setChecked(true);

        Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v_new) {
                int selectedId = radiolanguageGroup.getCheckedRadioButtonId();
                RadioButton radioButton = dialog.findViewById(selectedId);
                String new_language = Config1.languageCode;
                // The choice is read from the button's visible label, so the layout text must be
                // exactly "English" or "Swahili" for a change to be detected.
                if (radioButton.getText().toString().trim().equals(
                        "English"))
                    new_language ="en";
                else if (radioButton.getText().toString().trim().equals("Swahili"))
                    new_language ="sw";

                // Nothing is saved or restarted when the chosen language is the same as the
                // current one.
                if(!new_language.equals(Config1.languageCode)){
                    // The language change needs a network connection; without one the old language
                    // stays and only a toast is shown.
                    if (Network.HaveNetworkConnection(context)) {
                        Config1.languageCode = new_language;


                        /*--------------------start google analytic----------------------------*/
                        Config1.sendGoogleAnalyticEvent((Activity) context,
                                Config1.ayc_prifix + "Setting",
                                "Change Language", Config1.languageCode.toString(),
                                -1);
                        /*--------------------end google analytic----------------------------*/
                        Config1.showLanguageChangePopup_local = false;
                        // Saves in the "Setting" file that the language prompt has been handled,
                        // so it is not shown again after the restart.
                        SharedPreferences settings = context.getSharedPreferences("Setting", context.MODE_PRIVATE);

                        settings.edit().putBoolean("showLanguageChangePopup_local",
                                Config1.showLanguageChangePopup_local).commit();
                        Config1.updateLanguage(context);
                        Config1.setLocaleRestart(Config1.languageCode,context);
                        Config1.is_nonetwork_offline = true;

                        SharedPreferences guide_prefs = context.getSharedPreferences("UserGuide", context.MODE_PRIVATE);
                        // Clears the stored guide session and resets the in-memory counter so the
                        // user guide starts from the beginning after the restart.
                        guide_prefs.edit().remove("session").apply();
                        Config1.session = 0;
                        // Relaunches through SplashActivity so the new locale applies to the whole
                        // app from startup.
                        final Intent intent = new Intent(context, SplashActivity.class);
                        context.startActivity(intent);

                    } else {
                        Toast.makeText(context, ""
                                + context.getString(R.string.no_network_title),
                                Toast.LENGTH_SHORT).show();
                    }
                }else{
                    // With the language unchanged, a user in their first guide session goes
                    // straight on to the "swipe" step of the tour.
                    if(Config1.session==1) Config1.tour(context, "swipe", 1);

                }



                // The dialog is dismissed in every branch, including when there is no network.
                dialog.dismiss();
            }
        });
        dialog.show();

    }
}
