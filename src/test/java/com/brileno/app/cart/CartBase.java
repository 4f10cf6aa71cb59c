package com.brileno.app.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.ListView;

import com.brileno.app.ShopTest;
import com.brileno.app.bean.ShopCarBean;
import com.brileno.stub.State;

import java.util.ArrayList;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the cart and checkout tests. */
abstract class CartBase extends ShopTest {

    /** Starts the screen the parent started for a result. */
    static <T extends Activity> T child(Activity parent, Class<T> screen) {
        ShadowActivity.IntentForResult r = shadowOf(parent).peekNextStartedActivityForResult();
        assertEquals(screen.getName(), r.intent.getComponent().getClassName());
        return start(screen, r.intent);
    }

    /** Hands the finished child's result back to the parent. */
    static void back(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(shadowOf(parent).getNextStartedActivityForResult().intent,
                shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Taps the entry named item in the list of the dialog shown last. */
    static void pick(String item) {
        Dialog d = ShadowDialog.getLatestDialog();
        ListView lv = d instanceof AlertDialog ? ((AlertDialog) d).getListView()
                : ((android.support.v7.app.AlertDialog) d).getListView();
        for (int i = 0; i < count(lv); i++) {
            if (item.equals(String.valueOf(lv.getAdapter().getItem(i)))) {
                tapRow(lv, i);
                return;
            }
        }
        throw new AssertionError("no " + item);
    }

    /** Member 1001 holds coupon 4102 as well: quanId 3, 3.00 off with no threshold. */
    static void holdCoupon4102() {
        State.HeldCoupon three = new State.HeldCoupon();
        three.recordId = "4102";
        three.quanId = 3;
        server.coupons("1001").add(three);
    }

    /** Member 1001's seeded cart lines as ShopCarfragment hands them on, ticked. */
    static ArrayList<ShopCarBean> lines() {
        ArrayList<ShopCarBean> list = new ArrayList<>();
        list.add(line("4001", "101", "2", "12.80", "30", "5"));
        list.add(line("4002", "118", "1", "16.80", "0", "0"));
        return list;
    }

    private static ShopCarBean line(String cartId, String productId, String num, String price, String man, String jian) {
        ShopCarBean b = new ShopCarBean();
        b.cartId = cartId;
        b.productId = productId;
        b.num = num;
        b.sell_price = price;
        b.man = man;
        b.jian = jian;
        b.selected = true;
        return b;
    }
}
