/*
 * Activity that the WeChat SDK starts to deliver the results of login and share requests. onCreate
 * builds an IWXAPI, registers the app and passes the launching intent to handleIntent, which calls
 * back into onResp. onResp branches first on the error code and then on the response type. Login
 * results go to the static listener that WxLogin.login installs through setWxLoginListener. Share
 * results go to WxShareInstance.notifyShareResult. The login listener is cleared after one use, so
 * each login needs a fresh setWxLoginListener call.
 */
package com.brileno.app.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.brileno.app.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信回调
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";

    private IWXAPI mApi;

    private String mCode = null;

    private String mUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%S&secret=%s&code=%s&grant_type=%s";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        mApi.registerApp("YOUR_WX_APP_ID");
        // Any exception from handleIntent is printed and swallowed, and nothing finishes the
        // activity in that case.
        try {
            mApi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    /**
     * The same random state WxLogin puts on every SendAuth request; a login reply is accepted only
     * when its state equals this value.
     */
    private static final String mState = WxLogin.WX_LOGIN_STATE;
    /**
     * Static because WxLogin sets it before this activity exists; it holds one pending login, and
     * a later set replaces an earlier one.
     */
    private static WxLoginResultListener mWxLoginResultListener = null;

    public static void setWxLoginListener(WxLoginResultListener wxLoginListener) {
        mWxLoginResultListener = wxLoginListener;
    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                switch (resp.getType()) {
                    case ConstantsAPI.COMMAND_SENDAUTH:

                        SendAuth.Resp authResp = (SendAuth.Resp) resp;
                        // A reply whose state is missing or different gets no callback and no
                        // finish().
                        if (mState != null && mState.equals(authResp.state)) {
                            Log.i(TAG, authResp.code);
                            if (mWxLoginResultListener != null) {
                                mWxLoginResultListener.onSuccess(authResp.code);
                                // Cleared before finishing, so a later response cannot reach a
                                // listener whose login already completed.
                                mWxLoginResultListener = null;
                                finish();
                            }

                        }
                        break;

                    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:

                        WxShareInstance.notifyShareResult(BaseResp.ErrCode.ERR_OK);
                        finish();
                        break;

                    default:
                        break;
                }
                break;

            // User cancel and auth denied are handled alike: a pending login gets onCancel, while
            // a share is notified with the specific code.
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                switch (resp.getType()) {
                    case ConstantsAPI.COMMAND_SENDAUTH:
                        if (mWxLoginResultListener != null) {
                            mWxLoginResultListener.onCancel();
                            mWxLoginResultListener = null;
                            finish();
                        }
                        break;

                    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:

                        WxShareInstance.notifyShareResult(BaseResp.ErrCode.ERR_USER_CANCEL);
                        finish();
                        break;

                    default:
                        break;
                }
                break;

            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                switch (resp.getType()) {
                    case ConstantsAPI.COMMAND_SENDAUTH:
                        if (mWxLoginResultListener != null) {
                            mWxLoginResultListener.onCancel();
                            mWxLoginResultListener = null;
                            finish();
                        }
                        break;

                    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:

                        WxShareInstance.notifyShareResult(BaseResp.ErrCode.ERR_AUTH_DENIED);
                        finish();
                        break;

                    default:
                        break;
                }
                break;
            // Only a pending login listener hears about this code, through onError with a string
            // resource.
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                if (mWxLoginResultListener != null) {
                    mWxLoginResultListener.onError(getString(R.string.errcode_unsupported));
                    mWxLoginResultListener = null;
                    finish();
                }
                break;

            // Other error codes trigger no callback and leave the activity open.
            default:
                break;
        }
    }
}
