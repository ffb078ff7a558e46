// Stand-in for Firebase Analytics (its events go to Google's server): one instance per app.
package com.google.firebase.analytics;

import android.content.Context;

/**
 * Offers only getInstance, unlike the real class, which also has logEvent and setUserProperty.
 */
public final class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }
}
