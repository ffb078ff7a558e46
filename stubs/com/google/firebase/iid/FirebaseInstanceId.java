// Stand-in for Firebase Instance ID (Google's server issues the real tokens): the instance id is made on this device once
// and kept while the app runs, and serves as its token.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String id = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getInstanceId() {
        return id;
    }

    /**
     * Returns the same random id as getInstanceId and is never null; the real getToken can return
     * null until a token has been issued.
     */
    public String getToken() {
        return id;
    }
}
