/*
 * Payment result callback; WxPay.pay calls onFail itself when the request cannot be sent.
 */
package com.brileno.app.wxapi;

/**
 * 支付结果回调接口
 */
public interface PayResultListener {
    void onSuccess(String content);

    void onFail(String content);
}
