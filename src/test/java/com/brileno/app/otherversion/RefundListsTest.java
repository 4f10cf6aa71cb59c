/*
 * Tests two refund lists for order "3003", the member's third order, which has one line. open()
 * logs in, lists the order's products, and checks that tapping the row opens the product detail
 * for that line's product. assertRefundOpened() then starts the refund screen from the intent the
 * button asked for.
 */
package com.brileno.app.otherversion;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.brileno.app.R;
import com.brileno.app.ui.activity.GoodDetilActivity;
import com.brileno.app.ui.activity.RefundListActivity;
import com.brileno.app.ui.activity.ThActivity;
import com.brileno.app.ui.activity.ThListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** RefundListActivity and ThListActivity. */
public class RefundListsTest extends ScreenTest {

    /**
     * Set by open() and read by both tests.
     */
    private ListView list;

    /**
     * orderExtra is "parent_order_id" for RefundListActivity and "orderId" for ThListActivity.
     */
    private void open(Class<? extends Activity> screen, String orderExtra) {
        login("1001");
        Intent i = intent(screen).putExtra("productlist", products("3003")).putExtra(orderExtra, "3003");
        list = start(screen, i).findViewById(R.id.listview);
        waitFor(() -> count(list) == 1);
        tapRow(list, 0);
        Intent product = opened(GoodDetilActivity.class);
        // Index 2 is order "3003" in the member's order list.
        assertEquals(server.orders("1001").get(2).lines.get(0).productId, product.getStringExtra("id"));
    }

    /** ThActivity as the refund button starts it: it shows the line's price for the order. */
    private void assertRefundOpened() {
        Intent th = next();
        // The refund screen is given the order id "3003" under "id".
        assertEquals("3003", th.getStringExtra("id"));
        ThActivity a = start(ThActivity.class, th);
        String price = server.orders("1001").get(2).lines.get(0).sell_price;
        // The price is prefixed with the full-width "￥", not the "¥" used elsewhere.
        assertEquals("￥" + price, text(a.getWindow().getDecorView(), R.id.th_price));
        a.findViewById(R.id.enter).performClick();
        // Confirming without a reason only shows a toast asking for one.
        waitFor(() -> "请选择退款原因".equals(toast()));
    }

    @Test
    public void refundListRowOpensTheProductAndConfirmedRefundOpensThActivity() {
        open(RefundListActivity.class, "parent_order_id");
        // On the refund list the button first asks in a dialog, and only confirming it opens the
        // refund screen.
        row(list, 0).findViewById(R.id.btn).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.tv_confirm).performClick();
        assertRefundOpened();
    }

    @Test
    public void thListRowOpensTheProductAndItsButtonOpensThActivity() {
        open(ThListActivity.class, "orderId");
        assertEquals("申请退货", text(row(list, 0), R.id.btn));
        // On this list the button opens the refund screen directly.
        row(list, 0).findViewById(R.id.btn).performClick();
        assertRefundOpened();
    }
}
