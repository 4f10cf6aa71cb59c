package com.brileno.app.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.brileno.app.wxapi.PayResultListener;

import java.util.Map;

/**
 * Alipay payment: runs PayTask.payV2 off the main thread and reports its "resultStatus" to the
 * listener on the main thread. "9000" is paid; any other status goes to onFail as "{status}"
 * (so a user cancel arrives as "{6001}").
 */
public class AliPay {

    private final Activity mActivity;
    private final PayResultListener mPayResultListener;

    private AliPay(Activity activity, PayResultListener payResultListener) {
        mActivity = activity;
        mPayResultListener = payResultListener;
    }

    public static AliPay createInstance(Activity activity, PayResultListener payResultListener) {
        return new AliPay(activity, payResultListener);
    }

    public void pay(final String orderInfo) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(mActivity).payV2(orderInfo, true);
                final String status = result == null ? null : result.get("resultStatus");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mPayResultListener == null) {
                            return;
                        }
                        if ("9000".equals(status)) {
                            mPayResultListener.onSuccess("{" + status + "}");
                        } else {
                            mPayResultListener.onFail("{" + status + "}");
                        }
                    }
                });
            }
        }).start();
    }
}
