/*
 * Drives the category tab, category list, keyword search, product page, favourites and fill-up
 * screens under Robolectric. Each test clicks real views and then polls with waitFor until the
 * server's replies have filled the adapters. It checks the results in two places: what the screens
 * show, and the cart and favourites the server has recorded for the member. Most tests log member
 * 1001 in first, because cart lines, the badge counts and the favourites are all read back for
 * that id.
 */
package com.brileno.app.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brileno.app.MainActivity;
import com.brileno.app.R;
import com.brileno.app.ShopTest;
import com.brileno.app.bean.CategoryBean;
import com.brileno.app.bean.ProductBean;
import com.brileno.app.ui.activity.CateListActivity;
import com.brileno.app.ui.activity.CollectionActivity;
import com.brileno.app.ui.activity.CoudanActivity;
import com.brileno.app.ui.activity.GoodDetilActivity;
import com.brileno.app.ui.activity.SeachActivity;
import com.brileno.app.view.PullToRefreshLayout;
import com.brileno.stub.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class CategoryTest extends ShopTest {

    /**
     * Walks the member's cart lines in the server's order and returns the first one whose specsId
     * matches, or null if none does. Because of the null case, a wait for a newly added line must
     * test for null before reading its quantity.
     */
    private static State.CartLine line(String memberId, String specsId) {
        for (State.CartLine l : server.cart(memberId)) {
            if (l.specsId.equals(specsId)) {
                return l;
            }
        }
        return null;
    }

    @Test
    public void categoryTabListsTheCategoriesAndOpensTheTappedOneOrTheSearch() {
        MainActivity main = start(MainActivity.class, "position", 1);
        AdapterView<?> grid = main.findViewById(R.id.category_gridview);
        // Waits for one cell per category held by the server, so the row checks below see the
        // bound list and not an empty adapter.
        waitFor(() -> count(grid) == server.state.categories.size());
        State.Category second = server.state.categories.get(1);
        // Row 1 is matched against the server's second category twice: by the name it shows, and,
        // after the tap, by the "id" extra handed to the list screen.
        assertEquals(second.style_name, text(row(grid, 1), R.id.name));
        tapRow(grid, 1);
        Intent opened = opened(CateListActivity.class);
        assertEquals(second.styleId, opened.getStringExtra("id"));
        main.findViewById(R.id.seach).performClick();
        opened(SeachActivity.class);
    }

    @Test
    public void categoryListPagesSortsAndSearchesFromPageOneAndAddsToTheCart() {
        login("1001");
        CateListActivity a = start(CateListActivity.class, "id", "1");
        AdapterView<?> subs = a.findViewById(R.id.catelist), goods = a.findViewById(R.id.goodlist);
        PullToRefreshLayout pull = a.findViewById(R.id.refresh_views);
        // The first page holds 10 goods, and the badge reads 2 because member 1001 starts with two
        // cart lines. Both must have arrived before paging or sorting is tried.
        waitFor(() -> count(goods) == 10 && "2".equals(a.mBadgeView.getText().toString()));
        assertTrue(((CategoryBean) subs.getAdapter().getItem(0)).select);
        // Paging appends, so going from 10 to 12 rows means page two held 2 goods. Tapping
        // sub-category 1 replaces the list with its 2 goods and deselects row 0. Tapping row 0
        // again restarts from page one with 10 goods.
        loadMore(pull);
        waitFor(() -> count(goods) == 12);
        tapRow(subs, 1);
        waitFor(() -> count(goods) == 2);
        assertFalse(((CategoryBean) subs.getAdapter().getItem(0)).select);
        tapRow(subs, 0);
        waitFor(() -> count(goods) == 10);
        loadMore(pull);
        waitFor(() -> count(goods) == 12);
        // The price sort reloads from page one, so the count drops from 12 to 10 and product 109
        // comes first. The loop then checks that sell_price never rises across all 12 rows once
        // page two is in.
        a.findViewById(R.id.jiage).performClick();
        waitFor(() -> count(goods) == 10);
        assertEquals("109", ((ProductBean) goods.getAdapter().getItem(0)).productId);
        loadMore(pull);
        waitFor(() -> count(goods) == 12);
        for (int i = 1; i < 12; i++) { // the next page keeps the price order
            assertTrue(Double.parseDouble(((ProductBean) goods.getAdapter().getItem(i - 1)).sell_price)
                    >= Double.parseDouble(((ProductBean) goods.getAdapter().getItem(i)).sell_price));
        }
        a.findViewById(R.id.search).performClick();
        // The search button starts SeachActivity for a result. Returning a keyword through
        // receiveResult reloads the list filtered by that keyword, which gives 3 goods.
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(SeachActivity.class.getName(), asked.getComponent().getClassName());
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("search", "桃"));
        waitFor(() -> count(goods) == 3);
        loadMore(pull); // the keyword goes with the next page too, which is empty
        // Nothing signals that an empty page has been handled, so the test waits a fixed 500 ms.
        // The count must then still be 3, which means the empty page neither cleared nor repeated
        // the rows.
        long settled = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > settled);
        assertEquals(3, count(goods));
        // Adding the first filtered row raises the badge from 2 to 3 and creates a line for spec
        // 1071 with quantity 1.
        row(goods, 0).findViewById(R.id.addcar).performClick();
        waitFor(() -> "3".equals(a.mBadgeView.getText().toString()));
        assertEquals(1, line("1001", "1071").num);
        // The cart shortcut starts the main screen with position 2; the other cart shortcuts in
        // these tests expect that same value.
        a.findViewById(R.id.tocar).performClick();
        assertEquals(2, next().getIntExtra("position", -1));
    }

    @Test
    public void searchReturnsTheKeywordToItsCallerOrListsTheProductsItself() {
        // Building the controller by hand lets the calling activity be set before setup, so the
        // screen runs as if the category list had started it for a result.
        ActivityController<SeachActivity> forResult = Robolectric.buildActivity(SeachActivity.class);
        shadowOf(forResult.get()).setCallingActivity(new ComponentName(app(), CateListActivity.class));
        SeachActivity asked = forResult.setup().get();
        ((TextView) asked.findViewById(R.id.keyword)).setText(" 桃 ");
        // The keyword was typed with surrounding spaces and must come back trimmed in the "search"
        // extra, with the screen finishing.
        asked.findViewById(R.id.seach).performClick();
        assertEquals("桃", shadowOf(asked).getResultIntent().getStringExtra("search"));
        assertTrue(asked.isFinishing());
        // Started without a caller, the screen shows a toast when the keyword is empty. With a
        // keyword it lists the matches itself, and its first row opens product 101.
        SeachActivity plain = start(SeachActivity.class);
        plain.findViewById(R.id.seach).performClick();
        assertEquals("请输入搜索内容", toast());
        ((TextView) plain.findViewById(R.id.keyword)).setText("果");
        plain.findViewById(R.id.seach).performClick();
        AdapterView<?> list = plain.findViewById(R.id.listview);
        waitFor(() -> count(list) == 3);
        assertEquals("红富士苹果", text(row(list, 0), R.id.goodname));
        tapRow(list, 0);
        Intent opened = opened(GoodDetilActivity.class);
        assertEquals("101", opened.getStringExtra("id"));
    }

    @Test
    public void productPageShowsTheProductAndAddsTheChosenSpecAgainAfterTheReload() {
        login("1001");
        GoodDetilActivity a = start(GoodDetilActivity.class, "id", "101");
        // The name comes from the detail request and the badge from the cart, so the wait needs
        // both before any price, spec or service text is checked.
        waitFor(() -> text(a.getWindow().getDecorView(), R.id.goodname).equals("红富士苹果")
                && "2".equals(a.mBadgeView1.getText().toString()));
        View page = a.getWindow().getDecorView();
        assertEquals("￥12.80", text(page, R.id.goodprice));
        assertEquals("已选:1份", text(page, R.id.guigeyixuan));
        assertEquals("配送费5元", text(page, R.id.peisong));
        AdapterView<?> services = a.findViewById(R.id.fuwu_grid);
        assertEquals("20.00元起送", services.getAdapter().getItem(1));
        assertEquals(2, ((android.support.v7.widget.RecyclerView) a.findViewById(R.id.img_list)).getAdapter().getItemCount());
        a.findViewById(R.id.guigeselect).performClick();
        // The spec chooser is a popup, and Robolectric's latest popup is the one just opened.
        // Picking spec row 1 and pressing plus once changes the chosen-spec label on the page.
        View pop = shadowOf(app()).getLatestPopupWindow().getContentView();
        tapRow((AdapterView<?>) pop.findViewById(R.id.spec_gridview), 1);
        pop.findViewById(R.id.shopcar_jia).performClick();
        assertEquals("已选:5斤装", text(page, R.id.guigeyixuan));
        pop.findViewById(R.id.addcar).performClick();
        // The add creates a line for spec 1012 with quantity 2 and raises the badge to 3.
        waitFor(() -> line("1001", "1012") != null && "3".equals(a.mBadgeView1.getText().toString()));
        assertEquals(2, line("1001", "1012").num);
        // After the reload the chooser keeps spec 1012 and quantity 2. A second add therefore
        // takes that line to 4, while the existing line for spec 1011 stays at 2.
        a.findViewById(R.id.guigeselect).performClick();
        pop.findViewById(R.id.addcar).performClick();
        waitFor(() -> line("1001", "1012").num == 4);
        assertEquals(2, line("1001", "1011").num);
        assertEquals("已选:5斤装", text(page, R.id.guigeyixuan));
        a.findViewById(R.id.gocar).performClick();
        assertEquals(2, next().getIntExtra("position", -1));
    }

    @Test
    public void productPageWithoutItsDetailIgnoresTheStarAndTheSpecs() {
        login("1001");
        // With server.down set, the detail request fails, and any toast marks that failure.
        // Tapping the star and the spec chooser afterwards must not open a popup.
        server.down = true;
        GoodDetilActivity a = start(GoodDetilActivity.class, "id", "101");
        waitFor(() -> toast() != null);
        a.findViewById(R.id.sc).performClick();
        a.findViewById(R.id.guigeselect).performClick();
        assertEquals(null, shadowOf(app()).getLatestPopupWindow());
    }

    @Test
    public void productPageTogglesTheFavouriteSharesAndPagesTheLikes() {
        login("1001");
        GoodDetilActivity a = start(GoodDetilActivity.class, "id", "101");
        ImageView sc = a.findViewById(R.id.sc);
        AdapterView<?> likes = a.findViewById(R.id.likelist);
        waitFor(() -> count(likes) == 10 && text(a.getWindow().getDecorView(), R.id.goodname).length() > 0);
        // The first tap adds product 101 at the head of the member's favourites, taking them from
        // 1 to 2, and switches the icon to sc_true. The second tap removes it and switches back to
        // sc_false.
        sc.performClick();
        waitFor(() -> server.favourites("1001").size() == 2);
        waitFor(() -> shadowOf(sc.getDrawable()).getCreatedFromResId() == R.drawable.sc_true);
        assertEquals("101", server.favourites("1001").get(0).productId);
        sc.performClick();
        waitFor(() -> shadowOf(sc.getDrawable()).getCreatedFromResId() == R.drawable.sc_false);
        assertEquals(1, server.favourites("1001").size());
        // Paging takes the like list from 10 to 13 rows. Row 12 exists only after that page has
        // loaded.
        loadMore(a.findViewById(R.id.refresh_view));
        waitFor(() -> count(likes) == 13);
        row(likes, 12).findViewById(R.id.addcar).performClick();
        waitFor(() -> line("1001", "1181").num == 2);
        // Sharing starts a chooser, and the intent it wraps in EXTRA_INTENT carries text ending in
        // the member's invite path.
        a.findViewById(R.id.fenxiang).performClick();
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent shared = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("/invite/1001"));
    }

    @Test
    public void favouritesListThePagesOfTheMembersFavouritesAndOpenTheProduct() {
        login("1001");
        // Adds 11 favourites, products 101 to 111 with collect ids 90101 to 90111, after the
        // member's existing one. That makes 12 in all: a first page of 10, then 12 after paging,
        // with product 111 in the last row.
        for (int i = 101; i <= 111; i++) {
            State.Favourite f = new State.Favourite();
            f.collectId = "90" + i;
            f.productId = "" + i;
            server.favourites("1001").add(f);
        }
        CollectionActivity a = start(CollectionActivity.class);
        AdapterView<?> list = a.findViewById(R.id.listview);
        waitFor(() -> count(list) == 10);
        assertEquals("丹东草莓", text(row(list, 0), R.id.goodname));
        loadMore(a.findViewById(R.id.refresh_view));
        waitFor(() -> count(list) == 12);
        row(list, 11).performClick();
        assertEquals("111", next().getStringExtra("id"));
        ((PullToRefreshLayout) a.findViewById(R.id.refresh_view)).autoRefresh();
        waitFor(() -> count(list) == 10);
    }

    @Test
    public void fillUpListShowsThePriceRangesAndAddsToTheCart() {
        login("1001");
        // The "desc" extra is shown unchanged.
        CoudanActivity a = start(CoudanActivity.class, "desc", "再买10.00元可减5元");
        AdapterView<?> grid = a.findViewById(R.id.goodlist);
        assertEquals("再买10.00元可减5元", text(a.getWindow().getDecorView(), R.id.desc));
        waitFor(() -> grid.getAdapter() != null && count(grid) == 10);
        // text3 picks a price range: the grid drops to 6 goods, each priced from 20 to 40.
        a.findViewById(R.id.text3).performClick();
        waitFor(() -> count(grid) == 6);
        for (int i = 0; i < 6; i++) {
            double price = Double.parseDouble(((ProductBean) grid.getAdapter().getItem(i)).sell_price);
            assertTrue(price >= 20 && price <= 40);
        }
        row(grid, 0).findViewById(R.id.addcar).performClick();
        // The cart going from 2 lines to 3 shows that the add created a new line.
        waitFor(() -> server.cart("1001").size() == 3);
    }
}
