// Stand-in for Firebase Cloud Messaging's client: nothing starts by itself here, so the setting is not kept.
package com.google.firebase.messaging;

/**
 * Lacks subscribeToTopic, send and isAutoInitEnabled, which the real client offers.
 */
public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void setAutoInitEnabled(boolean enabled) {
    }
}
