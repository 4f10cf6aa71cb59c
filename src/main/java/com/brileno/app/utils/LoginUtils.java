/*
 * Treats a user as logged in when shared preferences hold a non-empty memberId; isLoginedGo also
 * opens LoginActivity when that check fails.
 */
package com.brileno.app.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brileno.app.ui.activity.LoginActivity;

/**
 * 登录状态判断
 */

public class LoginUtils {

    /**
     * 判断是否已经登录
     * @param context
     */
    public static boolean isLogined(Context context) {
        String memberId = SharedPreferenceUtil.getSharedStringData(context, "memberId");
        if (null == memberId || TextUtils.isEmpty(memberId)) {
            return false;
        }

        return true;
    }

    /**
     * 判断是否已经登录，如果未登录，则跳转到登录界面，如果已登录，则直接进入
     * @param context
     */
    public static boolean isLoginedGo(Context context) {
        // Same check as isLogined; on failure LoginActivity is started and false is returned so
        // the caller can stop the action that needed a login.
        String memberId = SharedPreferenceUtil.getSharedStringData(context, "memberId");
        if (null == memberId || TextUtils.isEmpty(memberId)) {
            context.startActivity(new Intent(context, LoginActivity.class));
            return false;
        }

        return true;
    }

}
