package com.brileno.app.utils;

import android.content.Context;

/**
 * Strings kept in the app's default preferences file (the member id, the position, ...).
 */
public class SharedPreferenceUtil {
    private static final String FILE = "brileno";

    public static String getSharedStringData(Context context, String key) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void setSharedStringData(Context context, String key, String value) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
