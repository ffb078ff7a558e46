// Stand-in for Google Analytics (its hits go to Google's server): makes trackers from a tracker settings XML resource,
// which must exist; nothing is sent.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    /**
     * A new object on every call, while the real getInstance returns one shared instance.
     */
    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics(context.getApplicationContext());
    }

    public Tracker newTracker(int configResId) {
        // Only opens and closes the XML to prove it exists; unlike the real library, none of its
        // settings configure the tracker.
        context.getResources().getXml(configResId).close();
        return new Tracker();
    }
}
