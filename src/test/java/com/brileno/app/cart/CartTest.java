/*
 * Exercises the cart tab of MainActivity for member 1001. openCart logs in, sets an 8.00 delivery
 * fee, opens tab 2 and waits until the two seeded lines and the static MANJIAN and PEISONGFEI
 * values have loaded. The tests cover a checkout pressed before the cart arrives and a reply that
 * comes after the screen is destroyed. They also cover plus and minus, ticking all, the totals and
 * their texts, the top-up and checkout screens, deleting in edit mode, adding from the liked list
 * and going back to the home tab.
 */
package com.brileno.app.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.brileno.app.MainActivity;
import com.brileno.app.R;
import com.brileno.app.bean.ShopCarBean;
import com.brileno.app.ui.activity.ConfirmOrderActivity;
import com.brileno.app.ui.activity.CoudanActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The cart tab. */
public class CartTest extends CartBase {
    /**
     * Set by openCart; the first test does not call it and leaves this null.
     */
    private MainActivity main;
    private View cart;

    private void openCart() {
        login("1001");
        server.state.settings.peisong = "8.00";
        main = start(MainActivity.class, "position", 2);
        cart = main.mShopCarfragment.getView();
        // The statics are waited for as well because the totals text quotes them; 59.00 is the
        // threshold the desc line later shows.
        waitFor(() -> count(list()) == 2 && "59.00".equals(MainActivity.MANJIAN) && "8.00".equals(MainActivity.PEISONGFEI));
    }

    private ListView list() {
        return cart.findViewById(R.id.shopcarlist);
    }

    @Test
    public void checkoutBeforeTheCartArrivesAndACartArrivingAfterLeavingAreHarmless() {
        login("1001");
        // With the server down the cart load fails and shows a toast, so confirm is pressed while
        // the list is still empty.
        server.down = true;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                intent(MainActivity.class).putExtra("position", 2)).setup();
        cart = controller.get().mShopCarfragment.getView();
        waitFor(() -> toast() != null);
        // Clearing started activities first means next() can only see something confirm started.
        shadowOf(app()).clearNextStartedActivities();
        cart.findViewById(R.id.confirm).performClick();
        assertNull(next());
        server.down = false;
        synchronized (server.state) { // the stand-in answers once the screen is gone
            controller.pause().resume().pause().stop().destroy();
        }
        // The list still fills to two lines after destroy, and the totals text still starts with
        // 满, so the late reply is handled without failing.
        waitFor(() -> count(list()) == 2);
        assertTrue(text(cart, R.id.desc).startsWith("满")); // the totals were worked out
    }

    @Test
    public void plusMinusTicksTotalsAndCheckout() {
        openCart();
        row(list(), 0).findViewById(R.id.shopcar_jia).performClick();
        // Plus on row 0 raises 2 to 3, first on screen and then on the server.
        waitFor(() -> "3".equals(((ShopCarBean) list().getAdapter().getItem(0)).num));
        assertEquals(3, server.cart("1001").get(0).num);
        row(list(), 1).findViewById(R.id.shopcar_jian).performClick(); // already 1
        assertEquals("不能在少啦！", toast());
        assertEquals(1, server.cart("1001").get(1).num);

        cart.findViewById(R.id.all_select).performClick();
        // populateItems makes the list rebind its rows so the new ticks reach the totals.
        shadowOf(list()).populateItems();
        assertEquals("￥50.20", text(cart, R.id.allprice)); // 3 x 12.80 - 5 (man 30 jian 5) + 16.80
        // 59.00 − 50.20 = 8.80 is what is still needed to reach the threshold.
        assertEquals("满59.00可减运费，还差8.80元", text(cart, R.id.desc));
        assertEquals("结算（2）", text(cart, R.id.confirm));
        cart.findViewById(R.id.tocoudan).performClick();
        Intent coudan = opened(CoudanActivity.class);
        assertEquals("满59.00可减运费，还差8.80元", coudan.getStringExtra("desc"));

        cart.findViewById(R.id.confirm).performClick();
        Intent checkout = opened(ConfirmOrderActivity.class);
        // Both ticked lines go to the order page.
        assertEquals(2, ((List<?>) checkout.getSerializableExtra("list")).size());
    }

    @Test
    public void editDeletesTickedLinesLikeAddsAndGoShoppingGoesHome() {
        openCart();
        // The right side of the title bar switches to edit mode, which relabels the confirm
        // button.
        rightClick(cart.findViewById(R.id.titlebar));
        assertEquals("删除", text(cart, R.id.confirm));
        row(list(), 1).findViewById(R.id.car_select).performClick();
        cart.findViewById(R.id.confirm).performClick();
        waitFor(() -> count(list()) == 1);
        // The server keeps only 4001, so the tap on row 1 decided which line was deleted.
        assertEquals("4001", server.cart("1001").get(0).cartId);

        GridView like = cart.findViewById(R.id.likelist);
        waitFor(() -> count(like) > 0);
        // Adding the first liked item must raise member 1001's piece count by exactly one.
        int before = pieces("1001");
        row(like, 0).findViewById(R.id.addcar).performClick();
        waitFor(() -> "加入购物车成功".equals(toast()));
        assertEquals(before + 1, pieces("1001"));

        cart.findViewById(R.id.qgg).performClick();
        // The go-shopping button switches the pager to tab 0.
        assertEquals(0, main.mVpMain.getCurrentItem());
    }
}
