/*
 * Reports whether the device has an active network and whether that network is Wi-Fi or another
 * type. It works through a lazily created shared instance bound to the application context, and
 * each query re-reads the active network before answering.
 */
package com.brileno.app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brileno.app.App;

public class NetWorkUtils {
    private static NetWorkUtils INSTANCE;

    // 网络状态常量
    public static int NET_WORK_STATE_UN_CONNECT = 0;  // 无网络连接
    public static int NET_WORK_STATE_WIFI = 1;  // wifi网络
    public static int NET_WORK_STATE_MOBILE = 2;  // 移动网络

    // 网络相关
    private Context mContext;
    private ConnectivityManager connectivityManager;
    private NetworkInfo networkInfo;

    public static NetWorkUtils getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new NetWorkUtils();
        }
        return INSTANCE;
    }

    /**
     * Uses the application context, so the cached instance holds no activity.
     */
    public NetWorkUtils() {
        mContext = App.getInstance().getApplicationContext();
        connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        networkInfo = connectivityManager.getActiveNetworkInfo();
    }

    public boolean isConnected() {
        // 每次查询时刷新当前网络信息
        networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isConnectedNet() {
        return getInstance().isConnected();
    }

    /**
     * isConnected runs first so that networkInfo is current. Any connected type other than Wi-Fi,
     * for example Ethernet, is reported as NET_WORK_STATE_MOBILE.
     */
    public int getNetType() {
        if (!isConnected()) {
            return NET_WORK_STATE_UN_CONNECT;
        } else {
            return networkInfo.getType() == ConnectivityManager.TYPE_WIFI ? NET_WORK_STATE_WIFI : NET_WORK_STATE_MOBILE;
        }
    }
}
