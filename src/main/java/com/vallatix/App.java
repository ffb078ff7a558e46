/*
 * Sets up app-wide analytics and crash reporting when the process starts, and hands out one shared
 * Google Analytics tracker. onCreate must run before getDefaultTracker, because the tracker is
 * built from the GoogleAnalytics instance obtained there.
 */
package com.vallatix;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.fabric.sdk.android.Fabric;

public class App extends Application {

    private static GoogleAnalytics sAnalytics;
    private static Tracker sTracker;
    public FirebaseAnalytics analytics;
    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        analytics = FirebaseAnalytics.getInstance(this);
        sAnalytics = GoogleAnalytics.getInstance(this);
        Fabric.with(this, new Crashlytics());
     }

    /* Lazily creates the shared Google Analytics tracker */
    synchronized public Tracker getDefaultTracker() {
        if (sTracker == null) {
            // The tracker is built once from the R.xml.global_tracker configuration. Because the
            // method is synchronized, concurrent first calls get the same tracker.
            sTracker = sAnalytics.newTracker(R.xml.global_tracker);
        }

        return sTracker;
    }

}
