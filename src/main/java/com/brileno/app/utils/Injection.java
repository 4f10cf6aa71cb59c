/*
 * Holds the Application statically; provideContext returns it, or null until mApplication is
 * assigned.
 */
package com.brileno.app.utils;

import android.app.Application;
import android.content.Context;

public class Injection {
   public static Application mApplication;
   public static Context provideContext(){
       return mApplication;
   }
}
