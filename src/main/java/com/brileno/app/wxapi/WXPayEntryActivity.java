/*
 * Receives the payment result WeChat sends back. onCreate hands the launching intent to the SDK,
 * which calls onResp. A pay response is reported to the static listener, then the screen closes.
 */
package com.brileno.app.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付回调. Started by WeChat with the pay result; reports it to the listener WxPay set.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Static so it can be set before this screen exists. It is cleared after it has been used
     * once.
     */
    private static PayResultListener mPayResultListener = null;

    public static void setPayResultListener(PayResultListener payResultListener) {
        mPayResultListener = payResultListener;
    }

    private IWXAPI mApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        try {
            mApi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            PayResultListener listener = mPayResultListener;
            // Cleared before the call, so a later response cannot report again to the same
            // listener.
            mPayResultListener = null;
            if (listener != null) {
                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                    listener.onSuccess("支付成功");
                } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    listener.onFail("用户取消");
                } else {
                    // For other error codes the SDK's error text is used, with a fixed message
                    // when it is null.
                    listener.onFail(resp.errStr != null ? resp.errStr : "支付失败");
                }
            }
        }
        // The screen closes after every response, whether or not it was a payment.
        finish();
    }
}
