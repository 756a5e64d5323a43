/*
 * Wraps the private "MyAzan" SharedPreferences file so screens can read and write string settings
 * by key, with a default for missing keys.
 */
package com.android.bhoomi.etemaad.alarmEtemad;

import android.content.Context;
import android.content.SharedPreferences;

public class Session {

    SharedPreferences.Editor editor;
    SharedPreferences MyAzan;

    public Session(Context context){

        MyAzan = context.getSharedPreferences("MyAzan",Context.MODE_PRIVATE);
        editor = context.getSharedPreferences("MyAzan",Context.MODE_PRIVATE).edit();
    }

    public void setInSession(String key, String value) {
        editor.putString(key,value);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following getFromSession already sees the new value.
        editor.apply();
    }

    public String getFromSession(String key, String defaultValue) {
        return MyAzan.getString(key,defaultValue);
    }
}
