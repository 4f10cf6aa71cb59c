package com.brileno.app.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.brileno.app.R;
import com.brileno.app.ui.activity.CouponActivity;

import org.junit.Test;

/** The member's coupons, picked for an order. */
public class CouponTest extends CartBase {

    @Test
    public void listsCouponsRefusesOneBelowItsThresholdAndReturnsAUsableOne() {
        login("1001");
        holdCoupon4102();
        CouponActivity screen = start(CouponActivity.class, intent(CouponActivity.class)
                .putExtra("is_select", true).putExtra("carids", "4001,4002"));
        ListView list = screen.findViewById(R.id.listview);
        waitFor(() -> count(list) == 2);
        assertEquals("满50.00可用", text(row(list, 0), R.id.manprice));

        // The goods total is 2 × 12.80 + 16.80.
        tapRow(list, 0); // 42.40 of goods: below 50.00
        assertEquals("全场满50.00可用", toast());
        assertFalse(screen.isFinishing());
        tapRow(list, 1);
        assertEquals(2, shadowOf(screen).getResultCode());
        assertEquals("3.00", shadowOf(screen).getResultIntent().getStringExtra("name"));
        assertEquals("4102", shadowOf(screen).getResultIntent().getStringExtra("id"));
    }
}
