/*
 * Reads and writes app settings in one private SharedPreferences file named by PREFS_NAME. The
 * getters supply defaults for missing keys: keyboard height 0, auto-login false and first launch
 * true.
 */
package com.brileno.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceManager {
    private static final String PREFS_NAME = "config.xml";
    public static final String KEYBOARDHEIGHT="keyBoardHeight";
    public static final String IS_AUTO_LOGIN="isautologin";
    public static final String IS_FIRST="isfirst";
    private static SharedPreferences preferences(Context context){

         return context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE) ;
    }
    /**
     * Callers must apply or commit the returned Editor for their writes to be saved.
     */
    public static SharedPreferences.Editor edit(Context context){
        return  preferences(context).edit();
    }
    public static int keyBoardHeight(Context context){
        return preferences(context).getInt(KEYBOARDHEIGHT,0);
    }
    public static boolean isAutoLogin(Context context){
        return preferences(context).getBoolean(IS_AUTO_LOGIN,false);
    }
    public static boolean isFirst(Context context){
        return preferences(context).getBoolean(IS_FIRST,true);
    }
}
