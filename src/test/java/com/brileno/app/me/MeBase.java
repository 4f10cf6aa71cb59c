/*
 * Shared setup and steps for the Me-area tests. Before each test, SMS event handlers are cleared
 * and the session is logged out. meTab opens MainActivity on the Me tab. weChatLogin plays both
 * sides of a WeChat authorization.
 */
package com.brileno.app.me;

import com.brileno.app.MainActivity;
import com.brileno.app.R;
import com.brileno.app.ShopTest;
import com.brileno.app.ui.activity.LoginActivity;
import com.brileno.app.ui.fragment.Mefragment;
import com.brileno.app.wxapi.WXEntryActivity;
import com.brileno.app.wxapi.WxLogin;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import cn.smssdk.SMSSDK;

import org.junit.Before;

/** Shared steps of the Me tab and account tests; every test starts logged out. */
abstract class MeBase extends ShopTest {

    @Before
    public void loggedOutAndNoOldSmsScreens() {
        // Handlers registered by screens of earlier tests would otherwise still receive SMS events
        // in this one.
        SMSSDK.unregisterAllEventHandler();
        login("");
    }

    static Mefragment meTab() {
        // The position extra 3 selects the Me tab, and tab(..., 3) returns its fragment.
        return tab(start(MainActivity.class, "position", 3), 3);
    }

    /**
     * Taps the WeChat button while the test plays WeChat: it takes the auth request, then answers
     * it with this code through WXEntryActivity, as the WeChat app does.
     */
    static void weChatLogin(LoginActivity login, String code) throws Exception {
        List<BaseReq> asked = new ArrayList<>();
        // A dynamic proxy implements IWXAPI: it records every sendReq argument, answers true to
        // every boolean-returning call and null to the rest.
        IWXAPI weChat = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        asked.add((BaseReq) args[0]);
                    }
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });
        // Reflection swaps the private mWxApi of the WxLogin singleton, and the finally block
        // restores it so later tests get the real API even if the click throws.
        Field api = WxLogin.class.getDeclaredField("mWxApi");
        api.setAccessible(true);
        Object real = api.get(WxLogin.getInstance());
        api.set(WxLogin.getInstance(), weChat);
        try {
            click(login, R.id.wxlogin);
        } finally {
            api.set(WxLogin.getInstance(), real);
        }
        SendAuth.Resp reply = new SendAuth.Resp();
        reply.errCode = BaseResp.ErrCode.ERR_OK;
        // The reply copies the recorded request's state; asked.get(0) throws if the click sent no
        // request.
        reply.state = ((SendAuth.Req) asked.get(0)).state;
        reply.code = code;
        // The reply reaches the app through WXEntryActivity.onResp, the entry point the WeChat app
        // itself uses.
        start(WXEntryActivity.class).onResp(reply);
    }
}
