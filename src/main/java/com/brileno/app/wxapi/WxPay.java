/*
 * Singleton wrapper around IWXAPI for WeChat payment. pay stores the result listener on
 * WXPayEntryActivity, copies PayParams into a PayReq and sends it. If sendReq returns false,
 * checkEvironment picks the failure message. checkEvironment can also be called on its own to
 * learn whether WeChat is installed.
 */
package com.brileno.app.wxapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxPay {

    private static WxPay INSTANCE;

    private Context mContext;
    private IWXAPI api;

    private WxPay(Context context) {
        mContext = context;
        api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID");
    }

    public PayEnvironment checkEvironment() {
        PayEnvironment result = new PayEnvironment();

        boolean isWXInstalled = api.isWXAppInstalled();
        if (!isWXInstalled) {
            result.isSupport = false;
            result.error = "微信未安装";
        } else {
            result.isSupport = true;
        }

        return result;
    }

    /**
     * Only the first call's context is kept; later calls return the same instance whatever context
     * they pass.
     */
    public synchronized static WxPay getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new WxPay(context);
        }
        return INSTANCE;
    }

    /**
     * The listener is handed to WXPayEntryActivity before the request is sent and replaces any
     * earlier one. When the request cannot be sent (WeChat not installed), the listener gets onFail.
     */
    public void pay(PayParams parms, PayResultListener payResultListener) {
        // 设置回调,并开启微信
        WXPayEntryActivity.setPayResultListener(payResultListener);

        PayReq req = new PayReq();

        // 这几个参数是向微信申请的
        req.appId = parms.appid;
        req.partnerId = parms.partnerid;

        req.prepayId = parms.prepayid;
        req.packageValue = parms.packageValue;
        req.nonceStr = parms.noncestr;
        // PayReq takes the timestamp as a string, so 12345 becomes "12345".
        req.timeStamp = parms.timestamp + "";
        req.sign = parms.sign;

        if (!api.sendReq(req)) {
            PayEnvironment environment = checkEvironment();
            // A missing WeChat install reports its own error text; any other send failure gets the
            // generic message.
            payResultListener.onFail(environment.isSupport ? "支付失败" : environment.error);
        }
    }
}
