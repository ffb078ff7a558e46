/*
 * Receives Firebase instance ID token refreshes and writes the new token to the debug log under
 * the tag "token"; it does nothing else with it.
 */
package com.vallatix;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIdServices extends FirebaseInstanceIdService {

    public static final String REG_token = "token";

    @Override
    public void onTokenRefresh() {

        String reg_token = FirebaseInstanceId.getInstance().getToken();
        Log.d(REG_token, reg_token);
    }


}
