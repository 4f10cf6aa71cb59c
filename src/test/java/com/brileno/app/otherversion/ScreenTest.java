package com.brileno.app.otherversion;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.brileno.app.MainActivity;
import com.brileno.app.ShopTest;
import com.brileno.app.bean.ProductBean;
import com.brileno.app.utils.SharedPreferenceUtil;
import com.brileno.stub.State;

import java.util.ArrayList;

import org.robolectric.RuntimeEnvironment;

/** Shared steps of the tests of the screens from another version. */
abstract class ScreenTest extends ShopTest {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void login() {
        MainActivity.MEMBERID = "1001";
        SharedPreferenceUtil.setSharedStringData(app(), "memberId", "1001");
    }

    /** The next screen started, or null. */
    static Intent started() {
        return shadowOf(app()).getNextStartedActivity();
    }

    static View row(AdapterView<?> list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** The products of member 1001's order as the order screens hand them on. */
    static ArrayList<ProductBean> products(String orderId, String refundStatus) {
        ArrayList<ProductBean> out = new ArrayList<>();
        for (State.Order o : server.orders("1001")) {
            for (State.OrderLine l : o.orderId.equals(orderId) ? o.lines : new ArrayList<State.OrderLine>()) {
                ProductBean p = new ProductBean();
                p.productId = l.productId;
                p.product_name = l.product_name;
                p.specs_name = l.specs_name;
                p.sell_price = l.sell_price;
                p.num = String.valueOf(l.num);
                p.orderId = o.orderId;
                p.is_comment = l.is_comment;
                p.refund_status = refundStatus;
                out.add(p);
            }
        }
        return out;
    }
}
