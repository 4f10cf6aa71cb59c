/*
 * Tests PayActivity and PassActivity. Before each test, phone and storage permissions are granted.
 * open logs in, starts the pay screen, waits for the balance line, ticks the chosen method and
 * presses enter. password fills in and confirms the pay-password dialog. newOrder gives the extras
 * of a new order for member 1001's two cart lines. The tests check the server's wallet, cart,
 * orders and pay password after each path.
 */
package com.brileno.app.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.EditText;

import com.brileno.app.R;
import com.brileno.app.ui.activity.OrdersActivity;
import com.brileno.app.ui.activity.PassActivity;
import com.brileno.app.ui.activity.PayActivity;
import com.brileno.stub.State;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Paying an order, and setting the pay password. */
public class PayTest extends CartBase {

    @Before
    public void grant() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** What ConfirmOrderActivity hands on for member 1001's two cart lines. */
    private static Intent newOrder() {
        return intent(PayActivity.class).putExtra("addressid", "2001").putExtra("orders_total", "47.40")
                .putExtra("cartIds", "4001,4002").putExtra("desc", "").putExtra("pei_date", "2030-01-02")
                .putExtra("pei_time", "9:30-12:00");
    }

    private static PayActivity open(String member, Intent intent, int method) {
        login(member);
        PayActivity pay = start(PayActivity.class, intent);
        // The balance text only matches once the member's wallet has loaded, so the method is
        // ticked after the screen is filled.
        waitFor(() -> text(pay.getWindow().getDecorView(), R.id.keyong).matches("可用余额￥\\d+\\.\\d\\d"));
        ((CheckBox) pay.findViewById(method)).setChecked(true);
        pay.findViewById(R.id.enter).performClick();
        return pay;
    }

    private static void password(String pass) {
        // Only the dialog with the pass field counts, so an earlier or different dialog is not
        // filled in by mistake.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.pass) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.pass)).setText(pass);
        d.findViewById(R.id.qd).performClick();
    }

    private static State.Order lastOrder() {
        // lastOrder is the order appended last; it throws if member 1001 has none.
        List<State.Order> orders = server.orders("1001");
        return orders.get(orders.size() - 1);
    }

    @Test
    public void balancePaysANewOrderOnceTheServerAcceptsThePayPassword() {
        PayActivity pay = open("1001", newOrder(), R.id.keyong_check);
        assertEquals("可用余额￥200.00", text(pay.getWindow().getDecorView(), R.id.keyong));
        password("111111");
        waitFor(() -> "支付密码错误".equals(toast()));
        // The wrong password leaves both cart lines on the server.
        assertEquals(2, server.cart("1001").size());
        pay.findViewById(R.id.enter).performClick();
        password("123456");
        waitFor(pay::isFinishing);
        assertEquals("支付成功", toast());
        opened(OrdersActivity.class);
        // 200.00 − 47.40 = 152.60 is left in the wallet.
        assertEquals("152.60", server.member("1001").wallet);
        assertTrue(server.cart("1001").isEmpty());
        // A balance payment sets order_status 2, and song_time holds the date and slot joined with
        // a space.
        assertEquals("2 47.40 2030-01-02 9:30-12:00", String.join(" ", lastOrder().order_status,
                lastOrder().orders_total, lastOrder().song_time));
    }

    @Test
    public void alipayOnAnExistingOrderAnswersUnpaidAndTheScreenShowsIt() {
        // Passing orderId pays order 3001, which already exists, and its total comes from the
        // server's first order.
        PayActivity pay = open("1001", intent(PayActivity.class).putExtra("orderId", "3001")
                .putExtra("orders_total", server.orders("1001").get(0).orders_total), R.id.ali_check);
        waitFor(pay::isFinishing);
        assertTrue(toast(), toast().matches("\\{[45]000\\}"));
        opened(OrdersActivity.class);
        // The order stays at status 1 and the wallet is untouched.
        assertEquals("1", server.orders("1001").get(0).order_status);
        assertEquals("200.00", server.member("1001").wallet);
    }

    @Test
    public void weChatOnANewOrderLeavesItUnpaidAndTheScreenShowsIt() {
        PayActivity pay = open("1001", newOrder(), R.id.wx_check);
        waitFor(pay::isFinishing);
        assertEquals("微信未安装", toast());
        opened(OrdersActivity.class);
        // The new order is still created, unpaid at status 1 with pay_method 3, and the cart is
        // emptied.
        assertEquals("1 47.40 3", String.join(" ", lastOrder().order_status, lastOrder().orders_total, lastOrder().pay_method));
        assertTrue(server.cart("1001").isEmpty());
    }

    @Test
    public void withNoPayPasswordPayingOffersPassActivity() {
        // Member 1002 has an empty pay password, so paying by balance brings up the dialog instead
        // of the password entry.
        open("1002", newOrder(), R.id.keyong_check);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        opened(PassActivity.class);
    }

    @Test
    public void payPasswordNeedsTheSmsCodeAndIsStoredForTheLoggedInMember() {
        login("1002");
        PassActivity pass = start(PassActivity.class, intent(PassActivity.class)); // as SettingActivity starts it
        // smsCode requests a code for member 1002's phone and returns the one the server issued.
        String code = smsCode(pass, server.member("1002").tel);
        type(pass, R.id.smscode, "0000");
        type(pass, R.id.paypass, "654321");
        click(pass, R.id.enter);
        waitFor(() -> "验证码错误".equals(toast()));
        // The wrong code 0000 is refused and the pay password stays empty.
        assertEquals("", server.member("1002").pay_password);
        type(pass, R.id.smscode, code);
        click(pass, R.id.enter);
        waitFor(pass::isFinishing);
        // With the issued code, the new password is stored for the logged-in member 1002.
        assertEquals("654321", server.member("1002").pay_password);
    }
}
