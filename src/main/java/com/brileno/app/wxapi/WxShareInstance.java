package com.brileno.app.wxapi;

/**
 * Receives WeChat share results from WXEntryActivity. This version shares through the system
 * chooser, so no screen waits for a WeChat share result and nothing is passed on.
 */
public class WxShareInstance {

    public static void notifyShareResult(int errCode) {
    }
}
