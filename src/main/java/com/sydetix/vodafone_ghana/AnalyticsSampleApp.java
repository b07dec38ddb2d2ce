/*
 * Application class that sets up multidex before anything else loads and hands out Google
 * Analytics trackers. Trackers are created lazily and cached per TrackerName in mTrackers, or in
 * mTracker for the default one. Both getters are synchronized, so concurrent callers share one
 * instance per key.
 */
package com.sydetix.vodafone_ghana;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class AnalyticsSampleApp extends Application {


    // The following line should be changed to include the correct property id.
    private static final String PROPERTY_ID = "UA-XXXXXXXXX-X";
    public static int GENERAL_TRACKER = 0;

    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    /**
     * Looks up the cache first and only asks GoogleAnalytics for a new tracker on a miss. APP and
     * ECOMMERCE trackers are built from XML configs, and GLOBAL from PROPERTY_ID.
     */
    public synchronized Tracker getTracker(TrackerName trackerId) {
        try {
            if (!mTrackers.containsKey(trackerId)) {
                GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
                Tracker t = null;
                if (trackerId == TrackerName.APP_TRACKER) {
                    t = analytics.newTracker(R.xml.app_tracker);
                } else if (trackerId == TrackerName.GLOBAL_TRACKER) {
                    t = analytics.newTracker(PROPERTY_ID);
                } else {
                    t = analytics.newTracker(R.xml.ecommerce_tracker);
                }
                if (t != null) {
                    t.enableAdvertisingIdCollection(true);
                }
                // A null tracker is still stored, so containsKey is true from then on and later
                // calls return null without trying again.
                mTrackers.put(trackerId, t);
            }
        } catch (Exception e) {

        }

        // If creating the tracker threw, nothing was stored, so this returns null and the next
        // call tries again.
        return mTrackers.get(trackerId);
    }

    /**
     * Builds the global_tracker config once and returns the same instance on every later call.
     */
    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(R.xml.global_tracker);
        }
        return mTracker;
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run in attachBaseContext, before classes from secondary dex files are needed; any
        // failure is swallowed and startup goes on.
        try {
            MultiDex.install(this);
        } catch (NoClassDefFoundError | Exception e) {

        }

    }


    @Override
    public void onCreate() {
        super.onCreate();

    }

    private Tracker mTracker;

    public static class Config {
        public static final boolean DEVELOPER_MODE = false;
    }

}
