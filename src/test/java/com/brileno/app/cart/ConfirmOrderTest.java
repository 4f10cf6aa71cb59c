/*
 * Opens ConfirmOrderActivity with cart lines, by default the two seeded lines from lines(), and
 * waits for the default address to appear. open first sets the static MANJIAN and PEISONGFEI
 * values from the server settings. Address, coupon and delivery slot are chosen in child screens
 * started for a result: child starts each one and back returns its result. The tests check the
 * texts and totals, every extra PayActivity receives, a line with no offer, and a confirm with no
 * slot chosen.
 */
package com.brileno.app.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.brileno.app.MainActivity;
import com.brileno.app.R;
import com.brileno.app.bean.ShopCarBean;
import com.brileno.app.ui.activity.AddressActivity;
import com.brileno.app.ui.activity.ConfirmOrderActivity;
import com.brileno.app.ui.activity.CouponActivity;
import com.brileno.app.ui.activity.PayActivity;
import com.brileno.app.ui.activity.SelectTimeActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;

/** The order page, its address, coupon and delivery slot. */
public class ConfirmOrderTest extends CartBase {

    private ConfirmOrderActivity open() {
        return open(lines());
    }

    private ConfirmOrderActivity open(ArrayList<ShopCarBean> lines) {
        login("1001");
        // The cart tab normally fills these statics; here they come from the server settings
        // before the screen starts.
        MainActivity.MANJIAN = server.state.settings.mianfei;
        MainActivity.PEISONGFEI = server.state.settings.peisong;
        ConfirmOrderActivity confirm = start(ConfirmOrderActivity.class,
                intent(ConfirmOrderActivity.class).putExtra("list", lines));
        // The default address is 张三's, so its name showing means the address load has finished.
        waitFor(() -> "张三".equals(text(confirm.getWindow().getDecorView(), R.id.address_name)));
        return confirm;
    }

    /** Opens the delivery slots, picks 15:30-17:00 of the day after tomorrow if pick, and confirms. */
    private static void deliverySlot(ConfirmOrderActivity confirm, boolean pick) {
        confirm.findViewById(R.id.select_time).performClick();
        SelectTimeActivity slot = child(confirm, SelectTimeActivity.class);
        // Without pick, enter is pressed with no slot chosen.
        if (pick) {
            row((ListView) slot.findViewById(R.id.listview), 1).findViewById(R.id.time2).performClick();
        }
        slot.findViewById(R.id.enter).performClick();
        back(confirm, slot);
    }

    @Test
    public void addressCouponAndSlotComeBackAndConfirmOpensPay() {
        holdCoupon4102();
        ConfirmOrderActivity confirm = open();
        View page = confirm.getWindow().getDecorView();
        assertEquals("上海市黄浦区人民广场小区人民大道100号3栋501", text(page, R.id.address_detil));
        // The seeded lines hold 2 and 1 pieces, so 3 in all.
        assertEquals("共3件", text(page, R.id.goodsize));
        assertEquals("￥47.40", text(page, R.id.all_price)); // 25.60 + 16.80 + 5 delivery

        confirm.findViewById(R.id.address_view).performClick();
        AddressActivity addresses = child(confirm, AddressActivity.class);
        ListView list = addresses.findViewById(R.id.listview);
        waitFor(() -> count(list) == 2);
        // Row 1 is address 2002, and after the result comes back its full text replaces the
        // default.
        row(list, 1).findViewById(R.id.content).performClick();
        back(confirm, addresses);
        assertEquals("上海市黄浦区南京东路公寓南京东路300号1201", text(page, R.id.address_detil));

        confirm.findViewById(R.id.rel_youhuijuan).performClick();
        CouponActivity coupons = child(confirm, CouponActivity.class);
        ListView rows = coupons.findViewById(R.id.listview);
        waitFor(() -> count(rows) == 2);
        // Row 1 is coupon 4102 with 3.00 off and no threshold: 47.40 − 3.00 = 44.40.
        tapRow(rows, 1);
        back(confirm, coupons);
        assertEquals("￥3.00", text(page, R.id.tv_youhuijuan));
        assertEquals("￥44.40", text(page, R.id.all_price));

        deliverySlot(confirm, true);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 2);
        // The zone is set after adding two days, so year, month and day are read in GMT+8; only
        // the month is zero-padded, giving for example 2030-01-2.
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        String day = String.format(Locale.ROOT, "%d-%02d-%d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        assertEquals(day + " 15:30-17:00", text(page, R.id.select_time));

        ((EditText) confirm.findViewById(R.id.desc)).setText("放门口");
        confirm.findViewById(R.id.confirmbtn).performClick();
        Intent pay = opened(PayActivity.class);
        // The extras carry the address picked above, the total after the coupon, the joined cart
        // ids, the coupon record and the chosen slot.
        assertEquals("2002", pay.getStringExtra("addressid"));
        assertEquals("44.40", pay.getStringExtra("orders_total"));
        assertEquals("4001,4002", pay.getStringExtra("cartIds"));
        assertEquals("4102", pay.getStringExtra("couponid"));
        assertEquals("放门口", pay.getStringExtra("desc"));
        assertEquals(day, pay.getStringExtra("pei_date"));
        assertEquals("15:30-17:00", pay.getStringExtra("pei_time"));
    }

    @Test
    public void aLineWithNoOfferThresholdStaysInTheOrder() {
        ArrayList<ShopCarBean> lines = lines();
        // Null man and jian stand for a line with no offer threshold, unlike the "0" values of the
        // seeded line.
        lines.get(1).man = null;
        lines.get(1).jian = null;
        ConfirmOrderActivity confirm = open(lines);
        deliverySlot(confirm, true);
        confirm.findViewById(R.id.confirmbtn).performClick();
        assertEquals("4001,4002", opened(PayActivity.class).getStringExtra("cartIds"));
    }

    @Test
    public void confirmWithNoSlotChosenShowsTheOrderPagesMessage() {
        ConfirmOrderActivity confirm = open();
        deliverySlot(confirm, false);
        confirm.findViewById(R.id.confirmbtn).performClick();
        assertEquals("请选择送达时间", toast());
        Intent after = next();
        // Nothing may have been started at all, so a null intent is compared as null; either way
        // it must not be PayActivity.
        assertNotEquals(PayActivity.class.getName(), after == null ? null : after.getComponent().getClassName());
    }
}
