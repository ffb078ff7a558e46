/*
 * Wraps one private SharedPreferences file that holds string values. getSharedVal returns an empty
 * string for a missing key, which callers treat as unset, and SaveVal writes asynchronously
 * through apply.
 */
package com.vallatix;

import android.content.Context;
import android.content.SharedPreferences;

public class ShareData {
    SharedPreferences sharedPreferences;

    public ShareData(Context context){
        sharedPreferences=context.getSharedPreferences("jobs",Context.MODE_PRIVATE);
    }
    public void SaveVal(String keyname,String value){
        sharedPreferences.edit().putString(keyname,value).apply();
    }
    public String getSharedVal(String keyname){
     return sharedPreferences.getString(keyname,"");
    }


}
