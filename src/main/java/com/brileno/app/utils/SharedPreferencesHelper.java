package com.brileno.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values in a named preferences file (the chosen area lives in "pt").
 */
public class SharedPreferencesHelper {
    private final SharedPreferences mPreferences;

    public SharedPreferencesHelper(Context context, String name) {
        mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public Object getSharedPreference(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }
}
