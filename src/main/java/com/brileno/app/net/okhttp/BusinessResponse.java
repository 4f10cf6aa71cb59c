/*
 * Callback contract that hands back an integer flag with a message.
 */
package com.brileno.app.net.okhttp;

public interface BusinessResponse {
    void OnMessageResponse(int flag, String message);
}
