/*
 * Tests the product grids of the hits list and the special-offer list, and the popup that a cell's
 * cart icon opens. hits() starts the hits list for type "1" with a title and waits for its grid to
 * fill. popup(i) then taps cell i's cart icon and returns the popup window last shown. The popup
 * tests log in member "1001" first. They check the chosen spec and quantity in the cart, the
 * favourite toggle, the cart badge and the jump to the cart, while the last test covers the cases
 * where no popup opens.
 */
package com.brileno.app.otherversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.brileno.app.MainActivity;
import com.brileno.app.R;
import com.brileno.app.ui.activity.HitsListActivity;
import com.brileno.app.ui.activity.SpecialOfferListActivity;
import com.brileno.stub.State;
import com.jauker.widget.BadgeView;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/** HitsListActivity and SpecialOfferListActivity. */
public class OfferListsTest extends ScreenTest {

    /**
     * Set by hits() and read by popup() and the tests.
     */
    private GridView grid;

    private HitsListActivity hits() {
        Intent i = intent(HitsListActivity.class).putExtra("type", "1").putExtra("title", "人气推荐");
        HitsListActivity a = start(HitsListActivity.class, i);
        grid = a.findViewById(R.id.goodlist);
        waitFor(() -> count(grid) > 0);
        return a;
    }

    private PopupWindow popup(int i) {
        row(grid, i).findViewById(R.id.addcar).performClick();
        // getLatestPopupWindow returns null when nothing opened, which the last test relies on.
        return shadowOf(app()).getLatestPopupWindow();
    }

    private static String name(GridView grid, int i) {
        return text(row(grid, i), R.id.goodname);
    }

    @Test
    public void hitsListShowsTheProductsOfItsTypeUnderItsTitle() {
        HitsListActivity a = hits();
        assertEquals("人气推荐", text(a.getWindow().getDecorView(), R.id.tv_title));
        // Type "1" lists four products, from "红富士苹果" to "智利车厘子".
        assertEquals(4, count(grid));
        assertEquals("红富士苹果", name(grid, 0));
        assertEquals("智利车厘子", name(grid, 3));
    }

    @Test
    public void specialOfferListShowsTheSpecialOffers() {
        SpecialOfferListActivity a = start(SpecialOfferListActivity.class);
        GridView offers = a.findViewById(R.id.goodlist);
        waitFor(() -> count(offers) == 4);
        assertEquals("海南香蕉", name(offers, 0));
        assertEquals("黄心土豆", name(offers, 3));
        // Offer cells show their activity label.
        assertEquals(View.VISIBLE, row(offers, 0).findViewById(R.id.activi_rel).getVisibility());
        ((EditText) a.findViewById(R.id.seach_edit)).setText("土豆");
        a.findViewById(R.id.seach).performClick();
        // Searching "土豆" narrows the four offers to one.
        waitFor(() -> count(offers) == 1);
    }

    @Test
    public void popupAddsTheChosenSpecAndQuantityToTheCart() {
        login("1001");
        hits();
        PopupWindow pop = popup(0);
        View v = pop.getContentView();
        ((TagFlowLayout) v.findViewById(R.id.flowLayout)).getChildAt(1).performClick();
        assertEquals("¥29.90", text(v, R.id.pop_goodprice));
        v.findViewById(R.id.shopcar_jia).performClick();
        v.findViewById(R.id.addcar).performClick();
        waitFor(() -> "加入购物车成功".equals(toast()));
        // The new line is the cart's third (index 2), so the member's cart already held two lines.
        State.CartLine line = server.cart("1001").get(2);
        assertEquals("1012", line.specsId);
        assertEquals(2, line.num);
        // The popup is only expected to close after the main looper has advanced a second.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitFor(() -> !pop.isShowing());
    }

    @Test
    public void heartAddsAndRemovesTheFavourite() {
        login("1001");
        hits();
        View heart = popup(0).getContentView().findViewById(R.id.shoucang);
        // The first tap adds "101" as a second favourite. The second tap removes it again, leaving
        // one.
        heart.performClick();
        waitFor(() -> "收藏成功".equals(toast()));
        assertEquals(2, server.favourites("1001").size());
        assertEquals("101", server.favourites("1001").get(0).productId);
        heart.performClick();
        waitFor(() -> "取消收藏成功".equals(toast()));
        assertEquals(1, server.favourites("1001").size());
    }

    @Test
    public void badgeCountsTheCartAndToCartOpensTheCartTab() {
        login("1001");
        hits();
        View v = popup(0).getContentView();
        // The badge is the last child of the bag icon's parent, and it shows the cart's two lines.
        ViewGroup bag = (ViewGroup) v.findViewById(R.id.rel_bag).getParent();
        BadgeView badge = (BadgeView) bag.getChildAt(bag.getChildCount() - 1);
        waitFor(() -> "2".equals(badge.getText().toString()));
        v.findViewById(R.id.toshopcar).performClick();
        Intent next = opened(MainActivity.class);
        // The cart button opens MainActivity with position 2.
        assertEquals(2, next.getIntExtra("position", 0));
    }

    @Test
    public void cartIconOpensNoPopupLoggedOutOrSoldOut() {
        // Logged out, the cart icon only shows a login toast.
        hits();
        row(grid, 0).findViewById(R.id.addcar).performClick();
        assertEquals("您还没有登录", toast());
        login("1001");
        // Product "103" loses its stock before hits() is called again, so the reloaded grid sees
        // it sold out in cell 1.
        server.state.product("103").specs.get(0).store_count = 0;
        hits();
        row(grid, 1).findViewById(R.id.addcar).performClick();
        assertEquals("已售罄", toast());
        // Neither tap opened a popup.
        assertNull(shadowOf(app()).getLatestPopupWindow());
    }
}
