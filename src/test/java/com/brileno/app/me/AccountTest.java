/*
 * Drives the account screens of the Me area against the test server: the settings rows and logout,
 * editing the nickname and avatar on the info screen, and resetting a password by SMS code. Each
 * test starts logged out through the shared setup and logs in where it needs a member. It then
 * checks both what the screens show and what the server's member record holds, so each change is
 * confirmed on the server and not only in the UI.
 */
package com.brileno.app.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brileno.app.MainActivity;
import com.brileno.app.R;
import com.brileno.app.ui.activity.InfoActivity;
import com.brileno.app.ui.activity.LoginActivity;
import com.brileno.app.ui.activity.PassActivity;
import com.brileno.app.ui.activity.RegisterPassActivity;
import com.brileno.app.ui.activity.SettingActivity;
import com.brileno.app.ui.activity.WebActivity;
import com.brileno.app.utils.LoginUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AccountTest extends MeBase {

    @Test
    public void settingsRowsOpenTheirScreensAndLogOutShowsTheTabLoggedOut() {
        login("1001");
        // Built through an ActivityController rather than start, so the test can later pause and
        // resume this same activity and watch its Me tab redraw after logout.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                intent(MainActivity.class).putExtra("position", 3)).setup();
        View tab = tab(main.get(), 3).getView();
        TextView name = tab.findViewById(R.id.loginforphone);
        // The name arrives asynchronously from the profile request for member 1001, so the test
        // waits for it rather than reading it at once.
        waitFor(() -> "张三".equals(name.getText().toString()));
        SettingActivity settings = start(SettingActivity.class);
        // The rows and screens arrays are paired by index: tapping rows[i] must open screens[i],
        // so reordering one array without the other breaks the test.
        int[] rows = {R.id.meinfo, R.id.gy, R.id.resetpsd, R.id.paypass};
        Class<?>[] screens = {InfoActivity.class, WebActivity.class, RegisterPassActivity.class, PassActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(settings, rows[i]);
            opened(screens[i]);
        }
        // Logout must finish the settings screen, clear MainActivity.MEMBERID to an empty string
        // and make LoginUtils report logged out.
        click(settings, R.id.loginout);
        assertTrue(settings.isFinishing());
        assertEquals("", MainActivity.MEMBERID);
        assertFalse(LoginUtils.isLogined(settings));
        // The pause and resume give the tab its chance to redraw from the new login state before
        // its visibility is checked.
        main.pause().resume();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.loginforregister).getVisibility());
        assertEquals(View.GONE, name.getVisibility());
    }

    @Test
    public void infoChangesNicknameAndAvatarAndTheTabShowsThem() throws Exception {
        login("1001");
        // Permissions are granted first because the avatar step below goes through the photo
        // picker.
        grantCameraAndStorage();
        InfoActivity info = start(InfoActivity.class);
        EditText nick = info.findViewById(R.id.nickname);
        waitFor(() -> "张三".equals(nick.getText().toString()));
        nick.setText("小张");
        click(info, R.id.save);
        // Waiting for the success toast before reading the server ensures the save request has
        // completed.
        waitFor(() -> "修改成功".equals(toast()));
        assertEquals("小张", server.member("1001").nickName);

        // The lambda opens the picker by tapping the avatar, and the album entry of the popup is
        // then chosen.
        addPicture(info, () -> click(info, R.id.headimg), R.id.pop_photo_album);
        waitFor(() -> "头像修改成功".equals(toast()));
        // The member's stored image_head must be a key of the server's uploads map, so the saved
        // avatar path names an uploaded file.
        assertTrue(server.state.uploads.containsKey(server.member("1001").image_head));
        // meTab starts a fresh MainActivity on the Me tab, which must show the nickname saved
        // above.
        TextView name = meTab().getView().findViewById(R.id.loginforphone);
        waitFor(() -> "小张".equals(name.getText().toString()));
    }

    @Test
    public void resetPasswordWithTheSmsCodeAndLogInWithTheNewOne() {
        // Runs logged out; smsCode requests a code for the number and returns it, and member 1002
        // is the owner of that number, as the password check below shows.
        RegisterPassActivity reset = start(RegisterPassActivity.class);
        type(reset, R.id.smscode, smsCode(reset, "13800000002"));
        type(reset, R.id.password, "newpass9");
        click(reset, R.id.enter);
        waitFor(reset::isFinishing);
        assertEquals("newpass9", server.member("1002").password);

        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.tel, "13800000002");
        type(login, R.id.pass, "newpass9");
        click(login, R.id.enter);
        // Logging in with the new password must yield member 1002.
        waitFor(() -> "1002".equals(MainActivity.MEMBERID));
    }
}
