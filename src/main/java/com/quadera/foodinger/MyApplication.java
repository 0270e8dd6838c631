package com.quadera.foodinger;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import io.intercom.android.sdk.Intercom;
import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * The app's Application: sets the default font every screen's Calligraphy wrapper uses, starts the
 * Intercom client that HomeActivity and FoodingerMenu talk to, and hands out the one analytics Tracker.
 */
public class MyApplication extends Application {

    private static final String TRACKING_ID = "UA-00000000-1";
    private static final String INTERCOM_API_KEY = "android_sdk-foodinger";
    private static final String INTERCOM_APP_ID = "foodinger";

    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Quicksand-Regular.otf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        Intercom.initialize(this, INTERCOM_API_KEY, INTERCOM_APP_ID);
    }

    /**
     * The Tracker screens send their screen views to, made on first use.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(TRACKING_ID);
        }
        return mTracker;
    }
}
