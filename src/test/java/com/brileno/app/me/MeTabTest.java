/*
 * Checks the Me tab of MainActivity both logged in and logged out. The logged-in checks cover the
 * member's name, the order-count badges, the unread-message count in the grid, and where each
 * order shortcut, grid row and the settings button lead. Expected counts come from the seed data
 * or are computed from server.notices, so the tab is compared with the server's state. A second
 * test uses server.down to make the profile request fail, and shows that the service row starts
 * nothing until a profile has loaded.
 */
package com.brileno.app.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.brileno.app.MainActivity;
import com.brileno.app.R;
import com.brileno.app.ui.activity.AddressActivity;
import com.brileno.app.ui.activity.CollectionActivity;
import com.brileno.app.ui.activity.CouponActivity;
import com.brileno.app.ui.activity.GzActivity;
import com.brileno.app.ui.activity.InformActivity;
import com.brileno.app.ui.activity.LoginActivity;
import com.brileno.app.ui.activity.OrdersActivity;
import com.brileno.app.ui.activity.SettingActivity;
import com.brileno.app.ui.activity.ShopApplyActivity;
import com.brileno.app.ui.activity.WalletActivity;
import com.brileno.app.ui.activity.WebActivity;
import com.brileno.app.ui.fragment.Mefragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MeTabTest extends MeBase {

    @Test
    public void loggedInTabShowsTheMemberAndEachEntryOpensItsScreen() {
        login("1001");
        Mefragment me = meTab();
        View tab = me.getView();
        TextView name = tab.findViewById(R.id.loginforphone);
        waitFor(() -> "张三".equals(name.getText().toString()));
        assertEquals(View.GONE, tab.findViewById(R.id.loginforregister).getVisibility());
        // seed: 3001 unpaid, 3003 to deliver
        assertEquals("1", me.mBadgeView1.getText().toString());
        assertEquals("1", me.mBadgeView2.getText().toString());
        // The third badge is hidden rather than showing a zero.
        assertEquals(View.GONE, me.mBadgeView3.getVisibility());
        GridView grid = tab.findViewById(R.id.me_itemgridview);
        // The unread count is computed from the server's notices, so the expectation follows the
        // seed data.
        long unread = server.notices("1001").stream().filter(n -> !n.read).count();
        // Grid row 1 is the messages entry, the same index that opens InformActivity below.
        TextView messages = row(grid, 1).findViewById(R.id.num);
        assertEquals(String.valueOf(unread), messages.getText().toString());

        // The five order shortcuts map to tab positions by index: the fourth, order_psz, must open
        // OrdersActivity with position 3.
        int[] shortcuts = {R.id.order_all, R.id.order_dzf, R.id.order_dps, R.id.order_psz, R.id.order_sh};
        for (int i = 0; i < shortcuts.length; i++) {
            tab.findViewById(shortcuts[i]).performClick();
            assertEquals(i, opened(OrdersActivity.class).getIntExtra("position", 0));
        }
        // Each screen's index is its grid row; WebActivity appears at rows 5 and 7, and only row
        // 5's customer-service URL is checked.
        Class<?>[] screens = {WalletActivity.class, InformActivity.class, CouponActivity.class, CollectionActivity.class,
                GzActivity.class, WebActivity.class, AddressActivity.class, WebActivity.class, ShopApplyActivity.class};
        for (int i = 0; i < screens.length; i++) {
            tapRow(grid, i);
            Intent shown = opened(screens[i]);
            if (i == 5) {
                assertEquals(server.site() + "putao/api.php/Detail/kefu", shown.getStringExtra("url"));
            }
        }
        tab.findViewById(R.id.setting).performClick();
        opened(SettingActivity.class);
    }

    @Test
    public void serviceWaitsForTheProfileAndLoggingOutHidesTheCounts() {
        login("1001");
        // The server is down before the activity is built, so the profile request fails and shows
        // a toast.
        server.down = true;
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                intent(MainActivity.class).putExtra("position", 3)).setup();
        Mefragment me = tab(main.get(), 3);
        GridView grid = me.getView().findViewById(R.id.me_itemgridview);
        waitFor(() -> toast() != null);
        // Earlier starts are cleared so that next() reflects only the tap below.
        shadowOf(app()).clearNextStartedActivities();
        tapRow(grid, 5);
        // Without a loaded profile, the tap on the service row starts no activity.
        assertNull(next());
        server.down = false;
        // With the server back up, the resume reloads the profile and the first badge appears.
        main.pause().resume();
        waitFor(() -> me.mBadgeView1.getVisibility() == View.VISIBLE);
        // After logging out and resuming, every count view, including the grid's message count,
        // must be hidden.
        login("");
        main.pause().resume();
        for (View count : new View[]{me.mBadgeView1, me.mBadgeView2, me.mBadgeView3, me.mBadgeView4, row(grid, 1).findViewById(R.id.num)}) {
            assertEquals(View.GONE, count.getVisibility());
        }
    }

    @Test
    public void loggedOutTabOffersLoginAndEntriesNeedingItOpenLogin() {
        View tab = meTab().getView();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.loginforregister).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.loginforphone).getVisibility());
        tab.findViewById(R.id.loginforregister).performClick();
        opened(LoginActivity.class);
        tab.findViewById(R.id.setting).performClick();
        opened(LoginActivity.class);
        GridView grid = tab.findViewById(R.id.me_itemgridview);
        // These rows must lead to login when logged out; rows 4, 7 and 8 are not checked here.
        for (int i : new int[]{0, 1, 2, 3, 5, 6}) {
            tapRow(grid, i);
            opened(LoginActivity.class);
        }
    }
}
