package com.brileno.app.utils;

import android.view.Window;
import android.view.WindowManager;

public class AllUtils {
    /** Dims (alpha below 1) or restores the window behind a pop-up. */
    public static void backgroundAlpha(float alpha, Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }
}
