// Stand-in for Google Analytics' tracker: sends nothing.
package com.google.android.gms.analytics;

/**
 * Has no send or set methods, unlike the real Tracker.
 */
public class Tracker {
    Tracker() {
    }
}
