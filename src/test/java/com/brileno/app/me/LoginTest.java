/*
 * Covers the ways to log in: phone and password, WeChat authorization, and phone plus SMS code, as
 * well as binding a phone to a new WeChat account. Each test starts logged out, and success shows
 * as MainActivity.MEMBERID taking the member's id, while refusals are read from the toast text.
 * WeChat is played by MeBase.weChatLogin, and each auth code is mapped to an openid in
 * server.state.wxCodes before the login so the server can resolve it.
 */
package com.brileno.app.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.brileno.app.MainActivity;
import com.brileno.app.R;
import com.brileno.app.ui.activity.LoginActivity;
import com.brileno.app.ui.activity.SpeedLoginActivity;
import com.brileno.app.ui.activity.WxLoginActivity;
import com.brileno.app.utils.LoginUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LoginTest extends MeBase {

    @Test
    public void passwordLoginSendsOnlyFilledFieldsShowsAWrongPasswordAndLogsIn() {
        LoginActivity login = start(LoginActivity.class);
        // The quick-login link must open SpeedLoginActivity.
        click(login, R.id.speedlogin);
        opened(SpeedLoginActivity.class);
        type(login, R.id.tel, "13800000001");
        // With only the phone filled, the refusal toast is read immediately rather than through
        // waitFor, so it must be shown synchronously before any request.
        click(login, R.id.enter);
        assertEquals("请输入密码", toast());
        type(login, R.id.pass, "12345x");
        click(login, R.id.enter);
        // The server's wrong-password refusal must leave MEMBERID empty.
        waitFor(() -> "密码错误".equals(toast()));
        assertEquals("", MainActivity.MEMBERID);
        type(login, R.id.pass, "123456");
        click(login, R.id.enter);
        waitFor(login::isFinishing);
        assertEquals("1001", MainActivity.MEMBERID);
        assertTrue(LoginUtils.isLogined(login));
        // meTab opens a new MainActivity, whose Me tab must show the logged-in member's name.
        TextView name = meTab().getView().findViewById(R.id.loginforphone);
        waitFor(() -> "张三".equals(name.getText().toString()));
    }

    @Test
    public void weChatCodeLogsInTheMemberOfThatWeChatAccount() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.wxlogin);
        // Without the replaced WeChat API the click only reports that WeChat is not installed.
        assertEquals("微信未安装", toast());
        // The assertion below expects this openid to belong to member 1001.
        server.state.wxCodes.put("code-1001", "wx-openid-1001");
        weChatLogin(login, "code-1001");
        waitFor(login::isFinishing);
        assertEquals("1001", MainActivity.MEMBERID);
    }

    @Test
    public void phoneCodeLoginRefusesAWrongCodeAndAClosedScreenNoLongerHearsTheSms() {
        // A WxLoginActivity is built and destroyed first, and its getcode button is kept to show
        // that a destroyed screen no longer reacts to SMS events.
        ActivityController<WxLoginActivity> closed = Robolectric.buildActivity(WxLoginActivity.class).setup();
        TextView closedButton = closed.get().findViewById(R.id.getcode);
        closed.pause().stop().destroy();
        SpeedLoginActivity speed = start(SpeedLoginActivity.class);
        TextView button = speed.findViewById(R.id.getcode);
        // A seven-digit number makes the code request fail, and the button then shows the failure
        // text.
        type(speed, R.id.tel, "1380000");
        click(speed, R.id.getcode);
        waitFor(() -> "发送失败".equals(button.getText().toString()));
        // The destroyed screen's button must not show the failure, so that screen's SMS handler is
        // gone.
        assertNotEquals("发送失败", closedButton.getText().toString());

        String code = smsCode(speed, "13800000001");
        // "0000" is a wrong code, and the server must refuse it before the real code is tried.
        type(speed, R.id.smscode, "0000");
        click(speed, R.id.enter);
        waitFor(() -> "验证码错误".equals(toast()));
        type(speed, R.id.smscode, code);
        click(speed, R.id.enter);
        waitFor(() -> "1001".equals(MainActivity.MEMBERID));
        // A successful code login must open MainActivity.
        opened(MainActivity.class);
    }

    @Test
    public void newWeChatAccountBindsAPhoneAndIsLoggedInAsItself() throws Exception {
        server.state.wxCodes.put("code-new", "wx-openid-new");
        LoginActivity login = start(LoginActivity.class);
        weChatLogin(login, "code-new");
        // The WeChat reply is handled asynchronously, so the test waits until some activity has
        // been started.
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent bind = opened(WxLoginActivity.class);
        // The bind screen receives the new member's id, and that member has no phone yet.
        String id = bind.getStringExtra("id");
        assertEquals("", server.member(id).tel);

        // Started with the captured intent so the screen carries the new member's id.
        WxLoginActivity phone = start(WxLoginActivity.class, bind);
        type(phone, R.id.smscode, smsCode(phone, "13800000009"));
        click(phone, R.id.enter);
        waitFor(phone::isFinishing);
        assertEquals(id, MainActivity.MEMBERID);
        // After binding, the app must be logged in as the new member, and the phone must be stored
        // on that member.
        assertEquals("13800000009", server.member(id).tel);
    }
}
