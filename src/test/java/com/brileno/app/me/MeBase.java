package com.brileno.app.me;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.GridView;

import com.brileno.app.MainActivity;
import com.brileno.app.R;
import com.brileno.app.ShopTest;
import com.brileno.app.bean.LocalFile;
import com.brileno.app.bean.LocalImageHelper;
import com.brileno.app.ui.activity.LoginActivity;
import com.brileno.app.ui.fragment.Mefragment;
import com.brileno.app.wxapi.WXEntryActivity;
import com.brileno.app.wxapi.WxLogin;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import cn.smssdk.SMSSDK;

import org.junit.Before;
import org.robolectric.Robolectric;

/** Shared steps of the Me tab and account tests; every test starts logged out. */
abstract class MeBase extends ShopTest {

    @Before
    public void loggedOutAndNoOldSmsScreens() {
        SMSSDK.unregisterAllEventHandler();
        login("");
    }

    static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    static Mefragment meTab() {
        MainActivity main = start(MainActivity.class,
                new Intent(app(), MainActivity.class).putExtra("position", 3));
        return (Mefragment) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_main + ":3");
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** Sends a code with the screen's button and waits for the SMS that carries it. */
    static String smsCode(Activity screen, String tel) {
        type(screen, R.id.tel, tel);
        click(screen, R.id.getcode);
        waitFor(() -> SMSSDK.lastCode(tel) != null);
        return SMSSDK.lastCode(tel);
    }

    /**
     * Taps the WeChat button while the test plays WeChat: it takes the auth request, then answers
     * it with this code through WXEntryActivity, as the WeChat app does.
     */
    static void weChatLogin(LoginActivity login, String code) throws Exception {
        List<BaseReq> asked = new ArrayList<>();
        IWXAPI weChat = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        asked.add((BaseReq) args[0]);
                    }
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });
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
        reply.state = ((SendAuth.Req) asked.get(0)).state;
        reply.code = code;
        start(WXEntryActivity.class).onResp(reply);
    }

    static void grantCameraAndStorage() {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Opens the picture pop-up with opener and picks through its camera or album button. */
    static void addPicture(Activity screen, Runnable opener, int button) throws Exception {
        opener.run();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        Intent picked = new Intent();
        if (button == R.id.pop_photo_camera) {
            picked.putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        } else {
            File file = File.createTempFile("picked", ".png");
            Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
            LocalFile picture = new LocalFile();
            picture.setOriginalUri(file.getPath());
            LocalImageHelper.getInstance().getCheckedItems().add(picture);
        }
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, picked);
    }

    static void addPicture(Activity screen, GridView grid, int button) throws Exception {
        addPicture(screen, () -> row(grid, count(grid) - 1).performClick(), button);
    }
}
