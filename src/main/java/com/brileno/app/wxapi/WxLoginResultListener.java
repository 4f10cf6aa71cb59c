package com.brileno.app.wxapi;

/**
 * 微信登录回调
 */
public interface WxLoginResultListener {

    /**
     * code is the authorization code from the WeChat login reply.
     */
    void onSuccess(String code);

    void onCancel();

    void onError(String error);

}
