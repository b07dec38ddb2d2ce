/*
 * Sends a login request to the server and acts on the reply. The request is built from the
 * caller's phone number, password, username and gender. On success it saves the returned profile
 * through PrefsManager and updates shared static state in Config1. It then starts the next screen:
 * the promotional page, the subscription screen or the home screen, which may also start playback.
 * Every outcome is reported through the LoginCallback, and the progress dialog is dismissed once
 * the server answers.
 */
package com.sydetix.vodafone_ghana;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sydetix.vodafone_ghana.Volley.VolleyCallback;
import com.sydetix.vodafone_ghana.Volley.VolleyRequest;
import com.sydetix.vodafone_ghana.interfacee.LoginCallback;
import com.sydetix.vodafone_ghana.popup.PromotionalPopupFragmantActivity;
import com.sydetix.vodafone_ghana.util.AlertBoxUtil;
import com.sydetix.vodafone_ghana.util.PrefsManager;
import com.sydetix.vodafone_ghana.util.ProgressDialogClass;
import com.tapstream.sdk.Event;
import com.tapstream.sdk.Tapstream;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginApi {
    /**
     * Activity given at construction, used only for the transition call after a successful login,
     * separate from the context passed to login.
     */
    Activity mActivity;

    public LoginApi(Activity activity) {
        super();
        mActivity = activity;
    }

    /**
     * Sent as the "via" parameter and checked on success to pick which social flags and tracking
     * events to set; the starting value 1 sets neither.
     */
    int loginType = 1;

    /**
     * The context must be an Activity, because the success path casts it; the direct-play branch
     * also needs a FragmentActivity. The callback must be non-null, since every path calls it.
     */
    void login(final Context context, final String mobno, final String passwd, final String gender, final String username,
            final boolean islogindirectPlay, final boolean issubscriptionPlaydirect, final LoginCallback callback) {


        Map<String, String> params;
        params = CreateRequestClass.CreateMapRequest("1");

        params.put("etype", "login");
        // The number is normalised through Config1.createValidNumber before it goes into the
        // request.
        params.put("msisdn", Config1.createValidNumber(mobno));
        params.put("passwd", passwd);

        params.put("uname", username);
        params.put("gender", gender);
        // Sent as text, so a loginType of 1 goes as "1".
        params.put("via", "" + loginType);

        try {
            new AlertBoxUtil();
            // The request runs asynchronously and its reply arrives in one of the two handlers
            // below. Only exceptions thrown while building or sending it reach the outer catch.
            VolleyRequest.RequestJsonToServer(context, params, "Login", new VolleyCallback() {

                @Override
                public void onSuccess(JSONObject jObj) {

                    // Dismissed first, so the dialog closes on every reply, including replies that
                    // fail to parse.
                    ProgressDialogClass.dismissProgressDialog();

                    try {
                        // A code of 0 means success; any other code passes the server's "message"
                        // to onLoginRequestFailed.
                        final int code = jObj.getInt("code");
                        // skip handling when the context is gone
                        if (context != null) {
                            if (code == 0) {
                                JSONObject jobj = jObj.getJSONObject("userinfo");
                                // Both social flags are reset before the branch, so flags left
                                // over from an earlier login do not carry into this one.
                                Config1.userType = 2;
                                Config1.isGPlusLogin = false;
                                Config1.isFBLogin = false;

                                // When loginType is 3, the session is marked as a Google sign-in
                                // and the matching Tapstream and analytics events are fired; when
                                // it is 2, the Facebook equivalents are used.
                                if (loginType == 3) {
                                    Config1.isGPlusLogin = true;
                                    Event evnt = new Event(AdjustKeys.googleLogin, false);
                                    Tapstream.getInstance().fireEvent(evnt);
                                    Config1.sendGoogleAnalyticEvent(
                                            ((Activity) context),
                                            Config1.ayc_prifix + "Registration",
                                            "Android", "Google", -1L);
                                } else if (loginType == 2) {
                                    Config1.isFBLogin = true;
                                    Event evnt = new Event(AdjustKeys.facebookLogin, false);
                                    Tapstream.getInstance().fireEvent(evnt);
                                    Config1.sendGoogleAnalyticEvent(
                                            ((Activity) context),
                                            Config1.ayc_prifix + "Registration",
                                            "Android", "Facebook", -1L);
                                }
                                // Any missing key throws JSONException and jumps to the catch
                                // below with the generic message, but Config1 fields already
                                // changed above keep their new values.
                                Config1.trialPopupTitle = jobj.getString("titleMsg");
                                Config1.trialPopupdesc = jobj.getString("trialMsg");
                                // If playCounter is not numeric, parseInt throws
                                // NumberFormatException, which the general Exception catch reports
                                // as the generic message.
                                new PrefsManager(context).saveLoggedIn(
                                        jobj.getString("email"),
                                        jobj.getString("password"),
                                        jobj.getString("userid"),
                                        jobj.getString("promotionCode"),
                                        jobj.getString("name"),
                                        jobj.getString("gender"),
                                        jobj.getString("image"),
                                        jobj.getString("msisdn"),
                                        jobj.getString("userTypeId"),
                                        Config1.isFBLogin, Config1.isGPlusLogin,
                                        Integer.parseInt(jobj.getString("playCounter")),
                                        jobj.getString("popUpAction"),
                                        jobj.getString("popUpMsg"));
                                // The greeting reads Config1.userName, not the "name" field of
                                // this reply.
                                Toast.makeText(
                                        context,
                                        context.getResources().getString(
                                                R.string.welcome)
                                                + " " + Config1.userName + " !",
                                        Toast.LENGTH_LONG).show();

                                // Reloads favourites and offline records for the newly logged-in
                                // user.
                                Config1.GetFavRecord(context);
                                Config1.GetOfflineRecordFromDatabase(context);

                                // The promotional page takes priority when it is enabled and not
                                // already showing; otherwise the user is routed to subscription or
                                // home.
                                if (Config1.promotionalPageEnabled && !Config1.ispromotionalScreen) {
                                    Intent intnt = new Intent(context,
                                            PromotionalPopupFragmantActivity.class);
                                    context.startActivity(intnt);
                                    Config1.pushActivityTrasaction((Activity) context);
                                } else {
                                    // Subscription types "3" and "4" skip the subscription screen.
                                    // For example, type "2" with issubscriptionPlaydirect set to
                                    // true opens SubscriptionActivity with the premium option.
                                    if (issubscriptionPlaydirect
                                            && !Config1.subscriptionUserType
                                                    .equals("3")
                                            && !Config1.subscriptionUserType
                                                    .equals("4")) {
                                        // this option goes directly to the
                                        // premium plan
                                        Intent intnt = new Intent(context,
                                                SubscriptionActivity.class);
                                        intnt.putExtra("download_option",
                                                "premium");
                                        intnt.putExtra("UserId",
                                                Config1.userId);
                                        intnt.putExtra(
                                                "issubscriptionPlaydirect",
                                                issubscriptionPlaydirect);
                                        context.startActivity(intnt);

                                    } else {
                                        Intent intnt = new Intent(context,
                                                BaseFragmentActivity.class);
                                        // Copies the current activity's intent extras so the home
                                        // screen receives the same launch data.
                                        intnt.putExtras(((Activity) context)
                                                .getIntent());
                                        intnt.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        // Starts the home screen as a new task and clears the
                                        // existing task stack.
                                        intnt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        context.startActivity(intnt);

                                        if (!Config1.isPushSubscription
                                                && islogindirectPlay) {
                                            // Finds the player fragment in the fragmentRight
                                            // container; it is null when no fragment is attached
                                            // there, and then nothing plays.
                                            PlayerActivity fragment = ((PlayerActivity) (((FragmentActivity) context)
                                                    .getSupportFragmentManager()
                                                    .findFragmentById(
                                                            R.id.fragmentRight)));
                                            if (fragment != null)
                                                fragment.playSong(0);
                                        } else if (Config1.isPushSubscription
                                                && islogindirectPlay) {
                                            PlayerActivity fragment = ((PlayerActivity) (((FragmentActivity) context)
                                                    .getSupportFragmentManager()
                                                    .findFragmentById(
                                                            R.id.fragmentRight)));
                                            // On the push-subscription path a song is added before
                                            // playback starts at index 0.
                                            if (fragment != null) {
                                                fragment.addSong();
                                                fragment.playSong(0);
                                            }

                                        }
                                    }
                                }
                                // Cleared so the promotional page can be shown on a later login.
                                Config1.ispromotionalScreen = false;
                                if (Config1.isPush) {
                                    if (Config1.isPushSubscription) {
                                        Config1.isPushSubscription = true;
                                        // When both push flags are set, only isPush is cleared.
                                        Config1.isPush = false;
                                    }
                                }

                                Config1.pushActivityTrasaction(mActivity);
                                // Success is reported after navigation has started.
                                callback.onLoginRequestSuccess();

                            } else {
                                callback.onLoginRequestFailed(jObj
                                        .getString("message"));
                            }

                        }
                    } catch (JSONException e) {
                        // Both catches report the same generic message, and only while the context
                        // is non-null; otherwise the callback is never called.
                        if (context != null) {
                            callback.onLoginRequestFailed(context
                                    .getResources().getString(R.string.unknownMsg));
                        }
                    } catch (Exception ex) {
                        if (context != null) {
                            callback.onLoginRequestFailed(context
                                    .getResources().getString(R.string.unknownMsg));
                        }
                    }

                }

                @Override
                public void onFailure(VolleyError volleyError) {
                    // A network failure passes the raw VolleyError to onLoginFailure, a different
                    // callback from the server-message failures.
                    ProgressDialogClass.dismissProgressDialog();
                    callback.onLoginFailure(volleyError);
                }
            });

        } catch (Exception e) {
            // This path reads resources without a null check, so the context must be non-null
            // here.
            callback.onLoginRequestFailed(context.getResources()
                    .getString(R.string.unknownMsg));
        }
    }
}
