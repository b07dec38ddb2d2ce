/*
 * Shows the free-offline referral screen: invite buttons for several share targets, a subscription
 * prompt, and a button that opens the offline download screen. onCreateView inflates the layout
 * and starts an action mode that supplies the title bar. It adjusts images and the subscription
 * section from Config1 state, then either sends a user whose id is "0" to the login screen or
 * fetches the promo code if none is saved. Each share tap records the target in selectedAppType
 * and calls share. share opens ShareActivity once a promo code is known and otherwise calls
 * GetUserInfo, whose reply stores the code and retries share for that same target.
 */
package com.sydetix.vodafone_ghana.refferral;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.sydetix.vodafone_ghana.Config1;
import com.sydetix.vodafone_ghana.CreateRequestClass;
import com.sydetix.vodafone_ghana.LoginActivity_New;
import com.sydetix.vodafone_ghana.MyAccountActivity;
import com.sydetix.vodafone_ghana.OfflineActivity;
import com.sydetix.vodafone_ghana.R;
import com.sydetix.vodafone_ghana.ShareActivity;
import com.sydetix.vodafone_ghana.SubscriptionActivity;
import com.sydetix.vodafone_ghana.Volley.VolleyCallback;
import com.sydetix.vodafone_ghana.Volley.VolleyRequest;
import com.sydetix.vodafone_ghana.network.Network;
import com.sydetix.vodafone_ghana.util.AlertBoxUtil;
import com.sydetix.vodafone_ghana.util.ProgressDialogClass;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FreeOfflineFeatureFragment extends Fragment implements View.OnClickListener {
    public static TextView textView_nav_title;

    ImageButton img_fb, img_twitter, img_more, img_invite_frds_offlline;

    Button btn_acess_download_song;
    LinearLayout main_lenear_layout;

    View view;
    RelativeLayout rel_ads, rel_more_invite;

    ImageView img_paid;
    ImageView img_free;
    ImageView img_whtapp;
    TextView txt_already;

    LinearLayout free_linear, paid_linear;
    LinearLayout linear_subcribe;
    TextView img_subcription;

    /**
     * Target to open once a promo code is available: 0 for the whatsapp view, 1 for fb, 2 for
     * twitter, 3 for more_invite or rel_more_invite, and 4 for fetching the code only. It starts
     * at 3, and onClick reassigns it before every share call.
     */
    int selectedAppType = 3;
    /**
     * Opened on the "Setting" file in onCreateView before any fetch starts, because the
     * GetUserInfo reply writes the fetched promo code back through this field.
     */
    SharedPreferences prefs;
    /**
     * Set by the action mode callback when the mode is created, and finished in onDestroy so the
     * title bar does not stay after the fragment is gone.
     */
    ActionMode actionmode;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_freeofflinefeature, container, false);
        // Inflate the layout for this fragment

        Boolean isNewActivity = false;
        // Only the presence of the isNewActivity key matters, not its value.
        // FreeOfflineFeatureFragmentActivity puts true, but a stored false would also hide the
        // download button below.
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("isNewActivity")) {
                isNewActivity = true;
            }

        }
        ((AppCompatActivity) getActivity()).getSupportActionBar().startActionMode(mActionModeCallbackFragment);
        prefs = getActivity().getSharedPreferences("Setting", Context.MODE_PRIVATE);
        Config1.sendGoogleAnalyticScreenName(getActivity(), Config1.ayc_prifix + "Free Offline");

        // The shared player bar is hidden while this screen is shown and made visible again in
        // onDestroyView. The null check keeps a missing bar from stopping view creation.
        try {
            if (Config1.playerRel != null) {
                Config1.playerRel.setVisibility(View.GONE);
            }
        } catch (NullPointerException e) {
            e.getMessage();
        }

        rel_ads = (RelativeLayout) view.findViewById(R.id.rel_ads);
        img_paid = (ImageView) view.findViewById(R.id.img_paid);
        img_free = (ImageView) view.findViewById(R.id.img_free);
        free_linear = (LinearLayout) view.findViewById(R.id.free_linear);
        paid_linear = (LinearLayout) view.findViewById(R.id.paid_linear);
        txt_already = (TextView) view.findViewById(R.id.txt_already);
        img_invite_frds_offlline = (ImageButton) view.findViewById(R.id.img_invite_frds_offlline);
        main_lenear_layout = (LinearLayout) view.findViewById(R.id.main_lenear_layout);
        linear_subcribe = (LinearLayout) view.findViewById(R.id.linear_subcribe);
        img_subcription = (TextView) view.findViewById(R.id.img_subcripion);

        img_whtapp = (ImageView) view.findViewById(R.id.whatsapp);
        img_fb = (ImageButton) view.findViewById(R.id.fb);
        img_twitter = (ImageButton) view.findViewById(R.id.twitter);
        img_more = (ImageButton) view.findViewById(R.id.more_invite);
        rel_more_invite = (RelativeLayout) view.findViewById(R.id.rel_more_invite);

        btn_acess_download_song = (Button) view.findViewById(R.id.btn_acess_download_song);

        linear_subcribe.setOnClickListener(this);
        img_whtapp.setOnClickListener(this);
        img_fb.setOnClickListener(this);
        img_twitter.setOnClickListener(this);
        img_more.setOnClickListener(this);
        btn_acess_download_song.setOnClickListener(this);
        img_subcription.setOnClickListener(this);
        rel_more_invite.setOnClickListener(this);

        if (isNewActivity) {
            btn_acess_download_song.setVisibility(View.GONE);
        }
        // Only the "sw" language code swaps in localized images; every other non-English code
        // keeps the layout defaults.
        if (!Config1.languageCode.equals("en")) {
            if (Config1.languageCode.equals("sw")) {
                img_paid.setBackgroundResource(R.drawable.sw_paid);
                img_free.setBackgroundResource(R.drawable.sw_free);
                img_invite_frds_offlline.setBackgroundResource(R.drawable.sw_invite_frds);
            }
        }
        // Subscriber types "3" and "4" get the visit label, which onClick routes to
        // MyAccountActivity, along with the already-subscribed notice. Other types see the paid
        // section. Without subscription support the paid section is hidden.
        if (Config1.IsSubscriptionAvailable) {
            if (Config1.subscriptionUserType.equals("3") || Config1.subscriptionUserType.equals("4")) {
                img_subcription.setText(getResources().getString(R.string.visit));
                txt_already.setVisibility(View.VISIBLE);
            } else {
                paid_linear.setVisibility(View.VISIBLE);
                img_more.setVisibility(View.VISIBLE);
                txt_already.setVisibility(View.GONE);
            }
        } else {
            paid_linear.setVisibility(View.GONE);
            img_more.setVisibility(View.VISIBLE);
            txt_already.setVisibility(View.GONE);
        }
        // A user id of "0" starts the login screen with request code 3 and fetches no promo code.
        // Otherwise a saved code that is "0" or empty triggers a fetch.
        if (Config1.userId.equals("0")) {
            Intent loginIntent = new Intent(getActivity(), LoginActivity_New.class);
            startActivityForResult(loginIntent, 3);
            Config1.pushActivityTrasaction(getActivity());
        } else {
            // The saved code is copied into Config1.promoCode because share reads only that global
            // value.
            Config1.promoCode = prefs.getString("PromoCode", "");
            if (Config1.promoCode.equalsIgnoreCase("0") || Config1.promoCode.equals("")) {
                // Fetch the promo code without opening a share target afterwards
                selectedAppType = 4;
                GetUserInfo();
            }

        }

        Config1.isback = true;

        return view;
    }

    @Override
    public void onClick(View v) {
        // Every branch that needs the server or the download screen first checks connectivity, and
        // shows the network alert instead of acting when there is none.
        switch (v.getId()) {
            case R.id.btn_acess_download_song:

                if (Network.HaveNetworkConnection(getActivity())) {
                    // Replacing with a back stack entry lets the back button return to this
                    // screen.
                    changeFragment(new OfflineActivity(), true);
                } else {
                    new AlertBoxUtil().messageAlert(getActivity(),
                            getResources().getString(R.string.network_title),
                            getResources().getString(R.string.network_message));
                }

                break;
            // Each share target stores its code before calling share. That way a promo code
            // fetched later by GetUserInfo still reopens the target the user tapped.
            case R.id.whatsapp:
                selectedAppType = 0;
                share(selectedAppType);
                break;
            case R.id.fb:
                selectedAppType = 1;
                share(selectedAppType);
                break;
            case R.id.twitter:
                selectedAppType = 2;
                share(selectedAppType);
                break;
            case R.id.more_invite:
            case R.id.rel_more_invite:
                selectedAppType = 3;
                share(selectedAppType);
                break;
            // The action depends on the label text set in onCreateView. The visit label opens
            // MyAccountActivity, and the subscribe label leads to login or to
            // SubscriptionActivity. Any other text does nothing.
            case R.id.img_subcripion:
                if (Network.HaveNetworkConnection(getActivity())) {
                    if (img_subcription.getText().toString().equals(getResources().getString(R.string.visit))) {
                        startActivity(new Intent(getActivity(), MyAccountActivity.class));
                        Config1.pushActivityTrasaction(getActivity());

                    } else {
                        if (img_subcription.getText().toString().equals(getResources().getString(R.string.subcribe_to_mziili_premium))) {
                            if (Config1.userId.equals("0")) {
                                Intent loginIntent = new Intent(getActivity(), LoginActivity_New.class);
                                startActivityForResult(loginIntent, 3);
                                Config1.pushActivityTrasaction(getActivity());
                            } else {
                                Config1.sendGoogleAnalyticEvent(getActivity(), Config1.ayc_prifix + "Browsing", "Get Vodafone Music Premium", "Main Menu", -1L);

                                Intent i = new Intent(getActivity(), SubscriptionActivity.class);
                                i.putExtra("download_option", "premium");
                                i.putExtra("UserId", Config1.userId);
                                startActivity(i);
                                Config1.pushActivityTrasaction(getActivity());
                            }
                        }
                    }
                } else {
                    new AlertBoxUtil().messageAlert(getActivity(),
                            getResources().getString(R.string.network_title),
                            getResources().getString(R.string.network_message));
                }
                break;

            // Same handling as img_subcripion, so tapping the surrounding row and tapping the
            // label behave alike.
            case R.id.linear_subcribe:
                if (Network.HaveNetworkConnection(getActivity())) {
                    if (img_subcription.getText().toString().equals(getResources().getString(R.string.visit))) {
                        startActivity(new Intent(getActivity(), MyAccountActivity.class));
                        Config1.pushActivityTrasaction(getActivity());
                    } else {
                        if (img_subcription.getText().toString().equals(getResources().getString(R.string.subcribe_to_mziili_premium))) {
                            if (Config1.userId.equals("0")) {
                                Intent loginIntent = new Intent(getActivity(), LoginActivity_New.class);
                                startActivityForResult(loginIntent, 3);
                                Config1.pushActivityTrasaction(getActivity());
                            } else {
                                Config1.sendGoogleAnalyticEvent(getActivity(), Config1.ayc_prifix + "Browsing", "Get Vodafone Music Premium", "Main Menu", -1L);

                                Intent i = new Intent(getActivity(), SubscriptionActivity.class);
                                i.putExtra("download_option", "premium");
                                i.putExtra("UserId", Config1.userId);
                                startActivity(i);
                                Config1.pushActivityTrasaction(getActivity());
                            }
                        }
                    }
                } else {
                    new AlertBoxUtil().messageAlert(getActivity(),
                            getResources().getString(R.string.network_title),
                            getResources().getString(R.string.network_message));
                }
                break;

        }
    }
    /**
     * Worked case: with no saved code, tapping the fb view sets selectedAppType to 1, and share(1)
     * calls GetUserInfo. If the reply carries promotionCode "ABC", the callback saves it and calls
     * share(1) again. That call now passes the check and opens ShareActivity with appType 1.
     */
    private void share(int appType) {
        if (Config1.userId.equals("0")) {
            Intent loginIntent = new Intent(getActivity(), LoginActivity_New.class);
            startActivityForResult(loginIntent, 3);
            Config1.pushActivityTrasaction(getActivity());
        } else {
            // A code of "0" in any letter case, or an empty string, counts as missing.
            if (Config1.promoCode.equalsIgnoreCase("0") || Config1.promoCode.equals("")) {
                GetUserInfo();
            } else {

                Intent shareAppIntent = new Intent(getActivity(), ShareActivity.class);
                shareAppIntent.putExtra("type", "Share_Free_offline");
                shareAppIntent.putExtra("appType", appType);
                startActivity(shareAppIntent);

            }
        }
    }

    /**
     * Adds the fragment into fragmentLeft over the current content without recording a back stack
     * entry.
     */
    void addFragment(Fragment fragment) {
        FragmentTransaction ft = getActivity().getSupportFragmentManager()
                .beginTransaction();
        ft.add(R.id.fragmentLeft, fragment);
        ft.commit();
    }

    /**
     * Replaces whatever fills fragmentLeft. With isBackStack true the transaction is recorded so
     * that back undoes it; it also sets Config1.isback.
     */
    void changeFragment(Fragment fragment, Boolean isBackStack) {
        FragmentTransaction ft = getActivity().getSupportFragmentManager()
                .beginTransaction();
        if (isBackStack) {
            ft.addToBackStack(null);
        }
        ft.replace(R.id.fragmentLeft, fragment);
        ft.commit();
        Config1.isback = true;
    }

    /**
     * Requests user info with request code "6" while a loading dialog is shown. A code 0 reply
     * updates the play counter and pop-up settings in both Config1 and the "Setting" file, then
     * saves any promotionCode. Unless selectedAppType is 4, it then retries share for the chosen
     * target. Any other code shows the server's message, and a reply missing expected JSON fields
     * shows a generic error.
     */
    private void GetUserInfo() {
        if (Network.HaveNetworkConnection(getActivity())) {
            final Context ctx = getActivity();
            ProgressDialogClass.showProgressDialog(getActivity(), getResources().getString(R.string.Loading));

            Map<String, String> map = null;
            map = CreateRequestClass.CreateMapRequest("6");
            final AlertBoxUtil alertBoxUtil = new AlertBoxUtil();
            VolleyRequest.RequestJsonToServer(ctx, map, "GetUserInfo", new VolleyCallback() {
                @Override
                public void onSuccess(JSONObject jObj) {
                    ProgressDialogClass.dismissProgressDialog();
                    try {
                        final int statuscode = jObj.getInt("code");
                        // The reply may arrive after the fragment has left its activity.
                        // getActivity() is then null and the reply is ignored, since the steps
                        // below need the activity.
                        if (getActivity() != null) {
                            if (statuscode == 0) {
                                JSONObject JsonObject = jObj.getJSONObject("userinfo");
                                // playCounter arrives as a string and is parsed to an int before
                                // being kept in Config1 and the "Setting" file.
                                Config1.playCounter = Integer.parseInt(JsonObject.getString("playCounter"));
                                Config1.popUpAction = JsonObject.getString("popUpAction");
                                Config1.popUpMsg = JsonObject.getString("popUpMsg");
                                SharedPreferences.Editor prefEditor = getActivity().getSharedPreferences("Setting",
                                        Context.MODE_PRIVATE).edit();
                                prefEditor.putInt("playCounter", Config1.playCounter).putString("popUpMsg", Config1.popUpMsg)
                                        .putString("popUpAction", Config1.popUpAction).commit();
                                // Only an absent promotionCode key leaves the saved code
                                // unchanged.
                                if (JsonObject.opt("promotionCode") != null) {
                                    Config1.promoCode = JsonObject.getString("promotionCode");
                                    prefs.edit().putString("PromoCode", Config1.promoCode).commit();
                                    // The check for 4 stops the startup fetch from onCreateView
                                    // from opening a share screen. The code checks stop share from
                                    // calling GetUserInfo again in a loop when the server returns
                                    // "0" or an empty code.
                                    if (selectedAppType != 4 && !Config1.promoCode.equalsIgnoreCase("0")
                                            && !Config1.promoCode.equals(""))
                                        share(selectedAppType);

                                }
                            } else {
                                alertBoxUtil.messageAlert(ctx, "", jObj.getString("message"));
                            }
                        }
                    } catch (JSONException e) {
                        if (getActivity() != null) {
                            alertBoxUtil.confirmationAlert(ctx, "", getResources().getString(R.string.unknownMsg), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertBoxUtil.release();

                                }
                            });
                        }
                    }
                }

                @Override
                public void onFailure(VolleyError error) {
                    // On failure the dialog is dismissed and the error shown only while the
                    // fragment is still attached.
                    if (getActivity() != null) {
                        ProgressDialogClass.dismissProgressDialog();
                        Config1.showJsonError(ctx, error, false);
                    }
                }
            });

        } else {
            new AlertBoxUtil().messageAlert(getActivity(),
                    getResources().getString(R.string.network_title),
                    getResources().getString(R.string.network_message));
        }
    }

    /**
     * Ends the action mode started in onCreateView so that its title bar goes away with the
     * fragment.
     */
    @Override
    public void onDestroy() {
        if (actionmode != null) {
            actionmode.finish();
        }
        super.onDestroy();
    }

    /**
     * Fills the action mode's bar with the shared menu layout. It sets the title text, wires the
     * back button to the activity's back handling and hides the search button.
     */
    private ActionMode.Callback mActionModeCallbackFragment = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            actionmode = mode;
            mode.getMenuInflater().inflate(R.menu.fragment_menu, menu);
            MenuItem item = menu.findItem(R.id.action_title);
            RelativeLayout rel = (RelativeLayout) MenuItemCompat.getActionView(item);
            RelativeLayout rel1 = (RelativeLayout) rel.findViewById(R.id.relativeLayout1);
            TextView navTitle = (TextView) rel.findViewById(R.id.textView_nav_title);
            navTitle.setText(getResources().getString(R.string.get_free_offline));
            final ImageButton butBack = (ImageButton) rel.findViewById(R.id.but_back);
            butBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
            });
            ImageButton but_search = (ImageButton) rel.findViewById(R.id.but_search);
            but_search.setVisibility(View.GONE);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode arg0, Menu arg1) {
            // The menu never changes after creation, and no menu item is handled here; the custom
            // view's own listeners carry every action.
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode arg0) {
        }

        @Override
        public boolean onActionItemClicked(ActionMode arg0, MenuItem arg1) {
            return false;
        }

    };

    /**
     * Shows the player bar again once this view is gone. There is no null check here, so the catch
     * absorbs a missing bar.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            Config1.playerRel.setVisibility(View.VISIBLE);
        } catch (NullPointerException e) {
            e.getMessage();
        }
    }
}
