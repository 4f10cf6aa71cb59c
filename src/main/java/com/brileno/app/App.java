package com.brileno.app;

import android.app.Application;

import com.brileno.app.utils.Injection;
import com.brileno.app.utils.SharedPreferenceUtil;

/**
 * The application: restores the logged-in member at start, so every request names it.
 */
public class App extends Application {
    private static App sInstance;

    public static App getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        Injection.mApplication = this;
        MainActivity.MEMBERID = SharedPreferenceUtil.getSharedStringData(this, "memberId");
    }
}
