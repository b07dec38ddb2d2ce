package com.sydetix.vodafone_ghana.popup;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.sydetix.vodafone_ghana.BaseFragmentActivity;
import com.sydetix.vodafone_ghana.Config1;
import com.sydetix.vodafone_ghana.LoginActivity_New;
import com.sydetix.vodafone_ghana.R;
import com.sydetix.vodafone_ghana.SplashActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;

/**
 * Shows the promotional image that SplashActivity saved (prefs "Setting": promotional_path, and
 * the item JSON under "cdata"). Tapping the image opens that item on BaseFragmentActivity
 * (Config1.ispromotional with the extras type, itemTypeId, resourceTitle and cdata_array); skip
 * or back goes on without it. A user with a stored number goes on through SplashActivity, which
 * logs in and hands these extras on; a guest goes to the login screen, or to the item as guest.
 */
public class PromotionalPopupFragmantActivity extends FragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.sydetix.vodafone_ghana.popup.PromotionalPopupFragmantActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.promotional_popup);

        SharedPreferences setting = getSharedPreferences("Setting", Context.MODE_PRIVATE);
        String path = setting.getString("promotional_path", "");
        // Nothing downloaded yet: there is no page to show.
        if (!new File(path).exists()) {
            goOn(null);
            return;
        }
        ImageView image = (ImageView) findViewById(R.id.imageView_promotional);
        image.setImageBitmap(BitmapFactory.decodeFile(path));
        image.setOnClickListener(this);
        findViewById(R.id.button_promotional_skip).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_promotional:
                try {
                    JSONObject cdata = new JSONObject(getSharedPreferences("Setting", Context.MODE_PRIVATE).getString("cdata", ""));
                    String itemTypeId = cdata.getString("itemTypeId");
                    Intent extras = new Intent();
                    extras.putExtra("type", Config1.getMenuItemTypeId(itemTypeId));
                    extras.putExtra("itemTypeId", itemTypeId);
                    extras.putExtra("resourceTitle", cdata.getString("resourceTitle"));
                    extras.putExtra("cdata_array", new JSONArray().put(cdata).toString());
                    goOn(extras);
                } catch (Exception e) {
                    e.printStackTrace();
                    goOn(null);
                }
                break;
            case R.id.button_promotional_skip:
                goOn(null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        goOn(null);
    }

    /**
     * Marks the promotional page as shown, so that neither SplashActivity nor LoginApi opens it
     * again, and starts the next screen with the item's extras when there are any.
     */
    private void goOn(Intent extras) {
        Config1.ispromotionalScreen = true;
        Intent intent;
        if (!Config1.number.equals("")) {
            intent = new Intent(this, SplashActivity.class);
        } else if (extras != null) {
            intent = new Intent(this, BaseFragmentActivity.class);
        } else {
            intent = new Intent(this, LoginActivity_New.class);
        }
        if (extras != null) {
            Config1.ispromotional = true;
            intent.putExtras(extras);
        }
        startActivity(intent);
        Config1.pushActivityTrasaction(this);
        finish();
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.sydetix.vodafone_ghana.popup.PromotionalPopupFragmantActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.sydetix.vodafone_ghana.popup.PromotionalPopupFragmantActivity");
        super.onStart();
    }
}
