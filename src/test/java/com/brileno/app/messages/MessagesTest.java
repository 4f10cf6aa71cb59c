/*
 * Tests the message hub, its three lists and the push-notification receiver. The three lists are
 * shop notices, delivery notices built from orders, and promotion notices. Each list pages ten
 * items at a time: extra notices or orders are added to member 1001's server state before the
 * screen is built, the first load shows ten rows, and one load-more shows the rest. A pause and
 * resume brings the list back to ten rows. Each row tap is checked through the intent it starts
 * and the URL or order id that intent carries.
 */
package com.brileno.app.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.brileno.app.R;
import com.brileno.app.ShopTest;
import com.brileno.app.ui.activity.CouponMsgActivity;
import com.brileno.app.ui.activity.InformActivity;
import com.brileno.app.ui.activity.LogActivity;
import com.brileno.app.ui.activity.OrderDetilActivity;
import com.brileno.app.ui.activity.PtMsgActivity;
import com.brileno.app.ui.activity.WebActivity;
import com.brileno.stub.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MessagesTest extends ShopTest {

    @Test
    public void hubShowsTheUnreadCountsAndItsRowsOpenTheLists() {
        login("1001");
        ActivityController<InformActivity> c = Robolectric.buildActivity(InformActivity.class).setup();
        InformActivity hub = c.get();
        // The seed gives member 1001 two unread shop notices and one unread promotion notice.
        waitFor(() -> "2".equals(hub.mBadgeView1.getText().toString()));
        assertEquals("1", hub.mBadgeView3.getText().toString());
        int[] rows = {R.id.ll_sp, R.id.ll_wl, R.id.ll_yh};
        Class<?>[] lists = {PtMsgActivity.class, LogActivity.class, CouponMsgActivity.class};
        for (int i = 0; i < 3; i++) {
            hub.findViewById(rows[i]).performClick();
            opened(lists[i]);
        }
        // Marking the notices read on the server and resuming must hide both badges, so the hub
        // refetches its counts on resume.
        for (State.Notice n : server.notices("1001")) {
            n.read = true;
        }
        c.pause().resume();
        waitFor(() -> hub.mBadgeView1.getVisibility() == View.GONE && hub.mBadgeView3.getVisibility() == View.GONE);
    }

    /** Adds count notices of the type (0 shop, 1 promotion) to member 1001, after the seeded ones. */
    private static void addNotices(int count, String type) {
        for (int n = 0; n < count; n++) {
            State.Notice x = new State.Notice();
            // The id is "5", then the type, then the index, so type "0" with n = 3 gives "503",
            // and ids stay distinct across types.
            x.noticeId = "5" + type + n;
            x.type = type;
            x.title = "消息" + n;
            server.notices("1001").add(x);
        }
    }

    @Test
    public void shopMessagesLoadMoreAndARowOpensItsPage() {
        login("1001");
        // Twelve added shop notices reach fifteen rows after load-more, so three shop notices are
        // seeded.
        addNotices(12, "0");
        ActivityController<PtMsgActivity> c = Robolectric.buildActivity(PtMsgActivity.class).setup();
        PtMsgActivity a = c.get();
        ListView list = a.findViewById(R.id.listview);
        waitFor(() -> count(list) == 10);
        loadMore(a.findViewById(R.id.refresh_view));
        waitFor(() -> count(list) == 15);
        // Row 12 holds seeded notice 4203, whose id then appears in the page URL.
        assertEquals("配送通知", text(row(list, 12), R.id.title));
        tapRow(list, 12);
        Intent web = opened(WebActivity.class);
        // The URL is built from the site, the noticeinfo path, the notice id and the member id.
        assertEquals(server.site() + "putao/api.php/Detail/noticeinfo/noticeId/4203/memberId/1001", web.getStringExtra("url"));
        c.pause().resume();
        waitFor(() -> count(list) == 10);
    }

    @Test
    public void deliveryNoticesLoadMoreAndAGoodsRowOpensTheOrder() {
        login("1001");
        // One added order has status "4" and eight have status "3"; together with the seeded
        // orders they fill a first page of ten, and load-more adds one row.
        for (int n = 0; n < 9; n++) {
            State.Order o = new State.Order();
            o.orderId = "39" + n;
            o.order_status = n == 0 ? "4" : "3";
            server.orders("1001").add(o);
        }
        ActivityController<LogActivity> c = Robolectric.buildActivity(LogActivity.class).setup();
        LogActivity a = c.get();
        ListView list = a.findViewById(R.id.listview);
        waitFor(() -> count(list) == 10);
        assertEquals("开始配送", text(row(list, 7), R.id.title));
        assertEquals("已送达", text(row(list, 8), R.id.title));
        loadMore(a.findViewById(R.id.refresh_view));
        waitFor(() -> count(list) == 11);
        View last = row(list, 10);
        // The last row belongs to seeded order 3002, and tapping its first goods row must open
        // that order's detail.
        assertEquals("订单编号：20243002", text(last, R.id.orderno));
        tapRow(last.findViewById(R.id.goodlist), 0);
        Intent detail = opened(OrderDetilActivity.class);
        assertEquals("3002", detail.getStringExtra("id"));
        c.pause().resume();
        waitFor(() -> count(list) == 10);
    }

    @Test
    public void promotionMessagesLoadMoreAndTheCouponNoticeRowOpensItsPage() {
        login("1001");
        // Eleven added promotion notices reach twelve rows, so one promotion notice is seeded.
        addNotices(11, "1");
        CouponMsgActivity a = start(CouponMsgActivity.class);
        ListView list = a.findViewById(R.id.listview);
        waitFor(() -> count(list) == 10);
        loadMore(a.findViewById(R.id.refresh_view));
        waitFor(() -> count(list) == 12);
        assertEquals("优惠券到账", text(row(list, 11), R.id.title));
        tapRow(list, 11);
        // This URL is pinned with the app/api.php path, whereas the shop notice URL uses
        // putao/api.php.
        assertEquals(server.site() + "app/api.php/Detail/noticeinfo/noticeId/4204/memberId/1001", next().getStringExtra("url"));
    }

    @Test
    public void pushNotificationOpenedOpensTheHubOtherActionsAreOnlyLogged() {
        // The broadcast carries the app's package as its category; idling the main looper delivers
        // it, and a plain message must start no activity.
        app().sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").addCategory("com.brileno.app")
                .putExtra("cn.jpush.android.MESSAGE", "hi"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(next());
        // Opening a notification must start the hub with FLAG_ACTIVITY_NEW_TASK, which Android
        // requires when an activity is started from a context that is not an activity.
        app().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").addCategory("com.brileno.app"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent hub = opened(InformActivity.class);
        assertTrue((hub.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
