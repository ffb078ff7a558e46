// Stand-in for Google Analytics' tracker: holds the settings that it was made from.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    private final Map<String, String> settings;

    Tracker(Map<String, String> settings) {
        this.settings = settings;
    }
}
