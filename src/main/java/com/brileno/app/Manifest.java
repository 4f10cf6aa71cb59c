/*
 * Holds the app's custom permission names as string constants in a nested class, so other code can
 * refer to them by field instead of retyping the literal.
 */
package com.brileno.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.brileno.app.permission.C2D_MESSAGE";
        public static final String JPUSH_MESSAGE = "com.brileno.app.permission.JPUSH_MESSAGE";
        public static final String MESSAGE = "com.brileno.app.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.brileno.app.permission.MIPUSH_RECEIVE";
    }
}
