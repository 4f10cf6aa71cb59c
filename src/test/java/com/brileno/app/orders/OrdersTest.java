/*
 * Tests the order tabs of OrdersActivity, order detail, refund requests and refund detail against
 * the server's seeded orders. The view pager holds one OrderFragment per tab; tab() takes tab i's
 * ListView from the pager adapter, and rowOf finds the row showing a given order. Each action is
 * checked twice: in the list on screen, and in the server's order record found by order(), whose
 * order_status string the app's actions change. requestRefund fills and submits the refund form
 * that two tests share.
 */
package com.brileno.app.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.brileno.app.R;
import com.brileno.app.ShopTest;
import com.brileno.app.bean.OrderBean;
import com.brileno.app.ui.activity.OrderDetilActivity;
import com.brileno.app.ui.activity.OrdersActivity;
import com.brileno.app.ui.activity.PayActivity;
import com.brileno.app.ui.activity.ThActivity;
import com.brileno.app.ui.activity.ThOrderDetilActivity;
import com.brileno.app.ui.fragment.OrderFragment;
import com.brileno.app.view.PullToRefreshLayout;
import com.brileno.stub.State;

import org.junit.Test;

public class OrdersTest extends ShopTest {

    /**
     * A linear search by orderId that returns null when the order is gone, which the delete test
     * relies on.
     */
    private static State.Order order(String memberId, String orderId) {
        for (State.Order o : server.orders(memberId)) {
            if (o.orderId.equals(orderId)) {
                return o;
            }
        }
        return null;
    }

    private static ListView tab(OrdersActivity a, int i) {
        // Fragment.getView is null until the fragment's view exists, so this works only for tabs
        // the pager has already built.
        OrderFragment f = (OrderFragment) ((FragmentPagerAdapter) a.mTradeViewpager.getAdapter()).getItem(i);
        return f.getView().findViewById(R.id.listview);
    }

    /** The row of the list showing that order. */
    private static View rowOf(ListView list, String orderId) {
        // Matches on the adapter's OrderBean orderId and returns null if that order is not loaded.
        for (int i = 0; i < count(list); i++) {
            if (((OrderBean) list.getAdapter().getItem(i)).orderId.equals(orderId)) {
                return row(list, i);
            }
        }
        return null;
    }

    @Test
    public void unpaidTabListsTheOrderWhichPaysOrCancels() {
        login("1001");
        // Position 1 opens the unpaid tab; the wait covers both that tab with one order and the
        // all tab with three.
        OrdersActivity a = start(OrdersActivity.class, "position", 1);
        ListView unpaid = tab(a, 1);
        waitFor(() -> count(unpaid) == 1 && count(tab(a, 0)) == 3);
        assertEquals(1, a.mTradeViewpager.getCurrentItem());
        View row = row(unpaid, 0);
        assertEquals("待支付", text(row, R.id.ordertitle));
        // btn2 pays, so PayActivity must receive the order id and the total; btn1 then cancels the
        // order.
        row.findViewById(R.id.btn2).performClick();
        Intent pay = opened(PayActivity.class);
        assertEquals("3001", pay.getStringExtra("orderId"));
        assertEquals("35.00", pay.getStringExtra("orders_total"));
        row.findViewById(R.id.btn1).performClick();
        waitFor(() -> count(unpaid) == 0);
        // The cancel sets the server status to "6" and removes the row from the unpaid list.
        assertEquals("6", order("1001", "3001").order_status);
        assertEquals("取消成功", toast());
    }

    @Test
    public void doneOrderDeletesOrAsksForARefundAndTheAllTabLoadsMore() {
        login("1001");
        // Nine done orders, status "6", are inserted at the front; with the three seeded orders
        // the all tab shows ten, then twelve after load-more.
        for (int n = 0; n < 9; n++) {
            State.Order o = new State.Order();
            o.orderId = "39" + n;
            o.order_status = "6";
            server.orders("1001").add(0, o);
        }
        OrdersActivity a = start(OrdersActivity.class);
        ListView all = tab(a, 0);
        waitFor(() -> count(all) == 10);
        // The list's parent is its PullToRefreshLayout, which drives load-more.
        loadMore((PullToRefreshLayout) all.getParent());
        waitFor(() -> count(all) == 12);
        // On done order 3002, btn2 asks for a refund, sending the id and price to ThActivity, and
        // btn1 deletes it.
        rowOf(all, "3002").findViewById(R.id.btn2).performClick();
        Intent th = opened(ThActivity.class);
        assertEquals("3002", th.getStringExtra("id"));
        assertEquals("51.40", th.getStringExtra("price"));
        rowOf(all, "3002").findViewById(R.id.btn1).performClick();
        // The count returns to ten rather than eleven, so the delete reloads the first page.
        waitFor(() -> count(all) == 10);
        assertNull(order("1001", "3002"));
    }

    @Test
    public void confirmReceiptMakesTheOrderDoneAndCancellingARefundRestoresIt() {
        // Member 1003's tab 3 holds order 3006; confirming receipt sets it to "5" and moves the
        // pager to tab 4.
        login("1003");
        OrdersActivity a = start(OrdersActivity.class, "position", 3);
        waitFor(() -> count(tab(a, 3)) == 1);
        row(tab(a, 3), 0).findViewById(R.id.btn2).performClick();
        waitFor(() -> "5".equals(order("1003", "3006").order_status));
        waitFor(() -> a.mTradeViewpager.getCurrentItem() == 4);
        // Member 1002's order 3005 is in refund on tab 4; cancelling the refund restores status
        // "2" and empties the tab.
        login("1002");
        OrdersActivity b = start(OrdersActivity.class, "position", 4);
        waitFor(() -> count(tab(b, 4)) == 1);
        View refund = row(tab(b, 4), 0);
        assertEquals("退货/款中", text(refund, R.id.ordertitle));
        refund.findViewById(R.id.btn1).performClick();
        waitFor(() -> count(tab(b, 4)) == 0);
        assertEquals("2", order("1002", "3005").order_status);
    }

    @Test
    public void orderDetailShowsTheOrderAndItsLikesGoToTheCart() {
        login("1001");
        OrderDetilActivity d = start(OrderDetilActivity.class, "id", "3002");
        // Waits for the order number before reading the rest of the detail, which arrives with the
        // same response.
        waitFor(() -> text(d.getWindow().getDecorView(), R.id.orderno).equals("订单编号：20243002"));
        View v = d.getWindow().getDecorView();
        assertEquals("交易成功", text(v, R.id.order_status));
        assertEquals("创建时间：2024-05-01 09:00", text(v, R.id.createtime));
        assertEquals("付款时间：2024-05-01 09:01", text(v, R.id.paytime));
        assertEquals("上海市黄浦区人民大道100号3栋501", text(v, R.id.address));
        assertEquals("￥51.40", text(v, R.id.totalprice));
        ListView goods = d.findViewById(R.id.goodlist);
        assertEquals("红富士苹果", text(row(goods, 0), R.id.goodtitle));
        // btn1 is hidden for this done order.
        assertEquals(View.GONE, v.findViewById(R.id.btn1).getVisibility());
        GridView like = d.findViewById(R.id.likelist);
        // The cart count is read before and after, so the add must raise it by exactly one.
        int before = pieces("1001");
        row(like, 0).findViewById(R.id.addcar).performClick();
        waitFor(() -> "加入购物车成功".equals(toast()));
        assertEquals(before + 1, pieces("1001"));
    }

    /** ThActivity for order 3003: the reason (yy1..yy4 id, or 0 for none), one picture from the
     *  album, then submit. */
    private static ThActivity requestRefund(int reason) throws Exception {
        grantCameraAndStorage();
        ThActivity th = start(ThActivity.class, intent(ThActivity.class)
                .putExtra("id", "3003").putExtra("price", "37.00"));
        if (reason != 0) {
            th.findViewById(R.id.select_yy).performClick();
            // The reason list is a PopupWindow, and the reason id is looked up in the latest one
            // shown.
            shadowOf(app()).getLatestPopupWindow().getContentView()
                    .findViewById(reason).performClick();
        }
        ((EditText) th.findViewById(R.id.th_desc)).setText("少了两个");
        addPicture(th, (GridView) th.findViewById(R.id.img_gv), R.id.pop_photo_album);
        th.findViewById(R.id.enter).performClick();
        return th;
    }

    @Test
    public void refundRequestUploadsItsPictureAndTheRefundTabListsIt() throws Exception {
        login("1001");
        // Reason yy2 must be stored as that reason's text, and the order must move to status "7".
        ThActivity th = requestRefund(R.id.yy2);
        waitFor(th::isFinishing);
        State.Order o = order("1001", "3003");
        assertEquals("7", o.order_status);
        assertEquals("缺货", o.reason);
        assertEquals("少了两个", o.tui_word);
        // The images value must start with the upload path and have no trailing comma.
        assertTrue(o.images.startsWith("Uploads/") && !o.images.endsWith(","));
        assertEquals(1, server.refunds().size());
        OrdersActivity a = start(OrdersActivity.class, "position", 4);
        waitFor(() -> count(tab(a, 4)) == 1);
        assertEquals("3003", ((OrderBean) tab(a, 4).getAdapter().getItem(0)).orderId);
    }

    @Test
    public void refundRequestWithoutAReasonShowsTheRefusal() throws Exception {
        login("1001");
        ThActivity th = requestRefund(0);
        // Without a reason the form is refused: the screen stays open and the order keeps status
        // "2".
        waitFor(() -> "请选择退款原因".equals(toast()));
        assertFalse(th.isFinishing());
        assertEquals("2", order("1001", "3003").order_status);
        th.findViewById(R.id.select_yy).performClick();
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.yy1).performClick();
        th.findViewById(R.id.enter).performClick();
        waitFor(th::isFinishing);
        // After the retry the images hold a single path, so the picture is not sent twice.
        assertFalse(order("1001", "3003").images.contains(","));
    }

    @Test
    public void refundRowGoodsOpenTheRefundDetail() {
        login("1002");
        // Member 1002's refund tab shows one order; tapping its first goods row opens
        // ThOrderDetilActivity, which is then started with that intent.
        OrdersActivity a = start(OrdersActivity.class, "position", 4);
        waitFor(() -> count(tab(a, 4)) == 1);
        ListView goods = row(tab(a, 4), 0).findViewById(R.id.goodlist);
        tapRow(goods, 0);
        ThOrderDetilActivity d = start(ThOrderDetilActivity.class, opened(ThOrderDetilActivity.class));
        View v = d.getWindow().getDecorView();
        // Waits for the status text before checking the reason, amount and goods, which arrive
        // with the same response.
        waitFor(() -> text(v, R.id.order_status).equals("等待处理"));
        assertEquals("退款原因：商品损坏", text(v, R.id.th_yy));
        assertEquals("退款金额：40.00", text(v, R.id.th_price));
        assertEquals("麒麟西瓜", text(row(d.findViewById(R.id.goodlist), 0), R.id.goodtitle));
    }
}
