/*
 * Singleton that starts a WeChat OAuth login. login hands the caller's listener to WXEntryActivity
 * and sends a SendAuth request carrying WX_LOGIN_STATE. WXEntryActivity later receives the reply
 * and checks the same state before passing the code on.
 */
package com.brileno.app.wxapi;

import android.content.Context;

import java.security.SecureRandom;

import com.brileno.app.App;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxLogin {

    /**
     * Made once per process when the class loads: 16 random bytes written as 32 lowercase hex
     * characters.
     */
    public static final String WX_LOGIN_STATE = newState();
    private static WxLogin INSTANCE;

    private static String newState() {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xff stops negative bytes sign-extending, so byte -1 prints as "ff".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
    private Context mContext;
    private IWXAPI mWxApi;

    private WxLogin() {
        mContext = App.getInstance().getApplicationContext();
        mWxApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID");
    }

    public synchronized static WxLogin getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new WxLogin();
        }
        return INSTANCE;
    }

    public void login(WxLoginResultListener wxLoginResultListener) {
        if (mWxApi == null) {
            wxLoginResultListener.onError("unknow error!");
        }

        if (!mWxApi.isWXAppInstalled()) {
            wxLoginResultListener.onError("微信未安装");
        } else {
            // Set before sendReq because the reply arrives in WXEntryActivity, not here.
            WXEntryActivity.setWxLoginListener(wxLoginResultListener);

            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = WX_LOGIN_STATE;
            mWxApi.sendReq(req);
        }
    }
}
