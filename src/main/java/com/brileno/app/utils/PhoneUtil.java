/*
 * Returns fields of android.os.Build as the system reports them: the model name, the manufacturer
 * and the user-visible Android release string.
 */
package com.brileno.app.utils;

import android.os.Build;

/**
 * The device's model, maker and Android version.
 */
public class PhoneUtil {
    public static String getphoneModel() {
        return Build.MODEL;
    }

    public static String getphoneManufactor() {
        return Build.MANUFACTURER;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
