/*
 * Queues a Runnable on the main thread's looper so background code can touch views. Handler.post
 * runs it later, never inline.
 */
package com.brileno.app.utils;

import android.os.Handler;
import android.os.Looper;

public class SystemUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runOnUIThread(Runnable runnable) {
        MAIN.post(runnable);
    }
}
