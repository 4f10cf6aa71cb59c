/*
 * Exercises the home tab of MainActivity and every screen it opens. openHome logs in member 1001,
 * grants the location permissions, stores an area under "xiaoqu" in the "pt" preferences when one
 * is given, starts MainActivity and keeps tab 0. openIndex builds on it and waits for the shop
 * index and the first like page. Tests then tap parts of the index and check the intents started,
 * or the cart lines the server records through inCart and addedToCart. A location system property
 * set by one test is cleared after each test.
 */
package com.brileno.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.brileno.app.MainActivity;
import com.brileno.app.R;
import com.brileno.app.ShopTest;
import com.brileno.app.bean.HomePageArea;
import com.brileno.app.bean.ProductBean;
import com.brileno.app.net.HttpMethods;
import com.brileno.app.ui.activity.CateListActivity;
import com.brileno.app.ui.activity.GoodDetilActivity;
import com.brileno.app.ui.activity.RqActivity;
import com.brileno.app.ui.activity.SeachGoodActivity;
import com.brileno.app.ui.activity.SeachXqActivity;
import com.brileno.app.ui.activity.ShareCouponActivity;
import com.brileno.app.ui.activity.TimeActivity;
import com.brileno.app.ui.activity.WebActivity;
import com.brileno.app.ui.activity.ZtActivity;
import com.brileno.app.ui.fragment.HomePageFragment;
import com.brileno.app.utils.Androidtojs;
import com.brileno.app.utils.SharedPreferencesHelper;
import com.brileno.app.view.PullToRefreshLayout;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowActivity;

/** The home tab and the screens it opens, against the shop server stand-in. */
public class HomeTest extends ShopTest {
    /**
     * These permissions are granted before the start so the home tab does not ask for them. The
     * refusal test skips the grant and checks the request instead.
     */
    private static final String[] LOCATION = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    private MainActivity main;
    private HomePageFragment home;

    @After
    public void clearLocation() {
        // Without this, coordinates set by one test would remain in place for later tests in the
        // same JVM.
        System.clearProperty("brileno.location");
    }

    /** Member 1001, location granted, the given area stored (null: none); MainActivity on the home tab. */
    private void openHome(String area) {
        login("1001");
        shadowOf(app()).grantPermissions(LOCATION);
        if (area != null) {
            // With an area stored, the home tab goes straight to the shop index. With null, it
            // shows the area list, which the locating test relies on.
            new SharedPreferencesHelper(app(), "pt").put("xiaoqu", area);
        }
        main = start(MainActivity.class);
        home = tab(main, 0);
    }

    /** The home tab with an area stored, once the index and the first like page have come. */
    private void openIndex() {
        openHome("人民广场小区");
        // Both the like list's click listener and its 10-row first page must be in place before a
        // test taps or pages it.
        waitFor(() -> this.<AdapterView<?>>v(R.id.likelist).getOnItemClickListener() != null
                && this.<AdapterView<?>>v(R.id.likelist).getCount() == 10);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T v(int id) {
        // Looks ids up under the fragment's root, so the views found belong to the home tab.
        return (T) home.getView().findViewById(id);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String title(Activity activity) {
        // The screen title is the second child of the titlebar layout.
        return text(((ViewGroup) activity.findViewById(R.id.titlebar)).getChildAt(1));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View row(RecyclerView list, int i) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    private static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Lays the window out at a fixed 480 by 800. Tests call this before reaching into pager or
        // list children, or before paging.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
    }

    private static boolean inCart(String productId) {
        return server.cart("1001").stream().anyMatch(l -> l.productId.equals(productId));
    }

    private static void addedToCart(String productId) {
        // Needs both the server's cart line and the success toast text, so the add has fully gone
        // through.
        waitFor(() -> inCart(productId) && "加入购物车成功".equals(toast()));
    }

    @Test
    public void locatingListsTheAreasNearestFirstAndAPickShowsTheShopIndex() {
        // Coordinates go in through this property, and the area list is then expected to have the
        // named area as its first of 5.
        System.setProperty("brileno.location", "31.2397,121.4998");
        openHome(null);
        AdapterView<?> areas = v(R.id.arealist);
        waitFor(() -> areas.getCount() == 5);
        assertEquals(View.VISIBLE, v(R.id.homepage_arealist).getVisibility());
        assertTrue(text(v(R.id.homearea_locationtext)).startsWith("当前位置"));
        assertEquals("陆家嘴滨江苑", ((HomePageArea) areas.getItemAtPosition(0)).name);
        String picked = ((HomePageArea) areas.getItemAtPosition(2)).name;
        // Tapping area row 2 hides the area list and shows the index. The area's name appears in
        // the location bar and is stored under "xiaoqu".
        tapRow(areas, 2);
        waitFor(() -> v(R.id.homepage_scroll).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, v(R.id.homepage_arealist).getVisibility());
        assertEquals(picked, text(v(R.id.location_text)));
        assertEquals(picked, new SharedPreferencesHelper(app(), "pt").getSharedPreference("xiaoqu", ""));
    }

    @Test
    public void aRefusedLocationPermissionShowsItsMessage() {
        login("1001");
        main = start(MainActivity.class);
        // With no grant, MainActivity requests permissions. Every requested permission is then
        // denied in the same order, which must show the refusal toast.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        int[] refused = new int[asked.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);
        assertEquals("定位权限获取失败", toast());
    }

    @Test
    public void theIndexFillsItsPartsAndEachOpensItsScreen() {
        openIndex();
        layout(main);
        // The banner's first child is its ViewPager. After moving to item 1 and a second layout,
        // each pager child is clicked and the screen it starts is filed by short class name. The
        // checks below therefore hold whatever order the slides come in.
        ViewPager banners = (ViewPager) this.<ViewGroup>v(R.id.banner_img).getChildAt(0);
        banners.setCurrentItem(1, false);
        layout(main);
        Map<String, Intent> opened = new HashMap<>();
        for (int i = 0; i < banners.getChildCount(); i++) {
            banners.getChildAt(i).performClick();
            Intent next = next();
            opened.put(next.getComponent().getShortClassName(), next);
        }
        assertEquals(HttpMethods.BASE_URL + "Detail/slide/slideId/1", opened.get(".ui.activity.WebActivity").getStringExtra("url"));
        assertEquals("101", opened.get(".ui.activity.GoodDetilActivity").getStringExtra("id"));
        assertEquals("1", opened.get(".ui.activity.CateListActivity").getStringExtra("id"));

        AdapterView<?> categories = v(R.id.index_categorygridview);
        tapRow(categories, 1);
        assertEquals("2", opened(CateListActivity.class).getStringExtra("id"));
        v(R.id.rqmore).performClick();
        assertEquals(4, ((List<?>) opened(RqActivity.class).getSerializableExtra("list")).size());
        assertEquals(4, this.<RecyclerView>v(R.id.tuijianlist).getAdapter().getItemCount());
        assertEquals("家常菜篮", text(v(R.id.zt_title2)));
        v(R.id.zt_lin2).performClick();
        assertEquals("2", opened(ZtActivity.class).getStringExtra("id"));

        // These arrays run in parallel: each button must open the screen at the same index.
        int[] buttons = {R.id.ms, R.id.yqyl, R.id.seachtolist, R.id.tejian, R.id.more_area};
        Class<?>[] screens = {TimeActivity.class, ShareCouponActivity.class, SeachGoodActivity.class, WebActivity.class, SeachXqActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            v(buttons[i]).performClick();
            opened(screens[i]);
        }
        // The cart icon moves the main pager to page 2. Tapping the location text brings the area
        // list back.
        v(R.id.gocar).performClick();
        assertEquals(2, main.mVpMain.getCurrentItem());
        v(R.id.location_text).performClick();
        assertEquals(View.VISIBLE, v(R.id.homepage_arealist).getVisibility());
    }

    @Test
    public void guessYouLikeLoadsMoreRefreshesAndATapOpensThatRowsProduct() {
        openIndex();
        AdapterView<?> like = v(R.id.likelist);
        layout(main);
        // Paging takes the like list from 10 to 13 rows. Row 12 opens its own product, and
        // refreshing returns the list to 10 rows.
        loadMore(v(R.id.refresh_view));
        waitFor(() -> like.getCount() == 13);
        tapRow(like, 12);
        assertEquals(((ProductBean) like.getItemAtPosition(12)).productId, opened(GoodDetilActivity.class).getStringExtra("id"));
        this.<PullToRefreshLayout>v(R.id.refresh_view).autoRefresh();
        waitFor(() -> like.getCount() == 10);
    }

    @Test
    public void cartIconsOfThePopularRowSectionsAndLikeGridFillTheMembersCart() {
        openIndex();
        // The badge starts at 2. Adding products 103, 115 and 104 from three different lists takes
        // it to 5. The cart tab lists 5 lines, so each add made a new line.
        waitFor(() -> "2".equals(main.mBadgeView.getText().toString()));
        row(this.<RecyclerView>v(R.id.recommendgridview), 1).findViewById(R.id.addcar).performClick();
        addedToCart("103");
        waitFor(() -> "3".equals(main.mBadgeView.getText().toString()));
        AdapterView<?> section = row(this.<RecyclerView>v(R.id.tuijianlist), 1).findViewById(R.id.freshgridview);
        row(section, 0).findViewById(R.id.addcar).performClick();
        addedToCart("115");
        row(this.<AdapterView<?>>v(R.id.likelist), 3).findViewById(R.id.addcar).performClick();
        addedToCart("104");
        waitFor(() -> "5".equals(main.mBadgeView.getText().toString()));
        assertEquals(5, main.mShopCarfragment.getView().<AbsListView>findViewById(R.id.shopcarlist).getCount());
    }

    @Test
    public void moreAreasFilterByKeywordAndAPickIsStoredForMain() {
        // Runs without a login. The keyword narrows 5 areas to 2, and picking one starts
        // MainActivity, finishes this screen and stores the name.
        shadowOf(app()).grantPermissions(LOCATION);
        SeachXqActivity more = start(SeachXqActivity.class);
        AdapterView<?> list = more.findViewById(R.id.listview);
        waitFor(() -> list.getCount() == 5);
        ((EditText) more.findViewById(R.id.seach_edit)).setText("南京");
        more.findViewById(R.id.seach).performClick();
        waitFor(() -> list.getCount() == 2);
        String picked = ((HomePageArea) list.getItemAtPosition(1)).name;
        tapRow(list, 1);
        opened(MainActivity.class);
        assertTrue(more.isFinishing());
        assertEquals(picked, new SharedPreferencesHelper(app(), "pt").getSharedPreference("xiaoqu", ""));
    }

    @Test
    public void flashSaleShowsStockAndCountdownAddsToCartAndLoadsMore() {
        login("1001");
        TimeActivity sale = start(TimeActivity.class);
        AdapterView<?> list = sale.findViewById(R.id.listview);
        waitFor(() -> list.getCount() == 4);
        TextView status = sale.findViewById(R.id.status);
        // The first page has 4 items with the sale running and the hour digit at 0. Row 1 shows
        // its stock and an add button. Row 2 is sold out: it shows the sold-out mark and hides the
        // add button.
        assertEquals("正在抢购", status.getText().toString());
        assertEquals("0", text(sale.findViewById(R.id.hour1)));
        View open = row(list, 1), soldOut = row(list, 2);
        assertEquals("仅剩38份", text(open.findViewById(R.id.goodnum)));
        assertEquals(View.VISIBLE, soldOut.findViewById(R.id.isnogood).getVisibility());
        assertEquals(View.GONE, soldOut.findViewById(R.id.addcar).getVisibility());
        open.findViewById(R.id.addcar).performClick();
        addedToCart("105");
        open.findViewById(R.id.goodimg).performClick();
        // Tapping the image starts the popular list, which is launched here with that same intent
        // and shows 4 products.
        AdapterView<?> popular = start(RqActivity.class, opened(RqActivity.class)).findViewById(R.id.goodlist);
        waitFor(() -> popular.getCount() == 4);
        layout(sale);
        loadMore(sale.findViewById(R.id.refresh_view));
        // The next sale page is empty, so the no-more toast appears and the list stays at 4.
        waitFor(() -> sale.getString(R.string.has_no_more).equals(toast()));
        assertEquals(4, list.getCount());
        server.down = true; // a failed page leaves the gesture free to try again
        loadMore(sale.findViewById(R.id.refresh_view));
        waitFor(() -> !sale.getString(R.string.has_no_more).equals(toast()));
        server.down = false;
        // Once the server is back, another pull gives the no-more toast again, so the failed page
        // left paging usable.
        loadMore(sale.findViewById(R.id.refresh_view));
        waitFor(() -> sale.getString(R.string.has_no_more).equals(toast()));
    }

    @Test
    public void flashSaleCountdownStopsAtZeroAndEndsWithTheScreen() {
        // The start is set 7,198,000 ms before now, two hours less two seconds. After five idle
        // seconds the seconds digit s2 reads 0, so the countdown halts at zero instead of going
        // past it.
        server.state.miaoshaStart = System.currentTimeMillis() - 2 * 3600 * 1000L + 2000;
        TimeActivity ending = start(TimeActivity.class);
        waitFor(() -> ((AdapterView<?>) ending.findViewById(R.id.listview)).getCount() == 4);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("0", text(ending.findViewById(R.id.s2)));

        server.state.miaoshaStart = System.currentTimeMillis();
        // A sale starting now is destroyed right after loading. Three more idle seconds leave s2
        // unchanged, so the timer stops ticking with the screen.
        ActivityController<TimeActivity> controller = Robolectric.buildActivity(TimeActivity.class).setup();
        TimeActivity sale = controller.get();
        waitFor(() -> ((AdapterView<?>) sale.findViewById(R.id.listview)).getCount() == 4);
        String shown = text(sale.findViewById(R.id.s2));
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(shown, text(sale.findViewById(R.id.s2)));
    }

    @Test
    public void shareCouponsClaimShowInvitesAndShareOrCopyTheCode() {
        login("1001");
        ShareCouponActivity share = start(ShareCouponActivity.class);
        RecyclerView coupons = share.findViewById(R.id.couponlist);
        TextView code = share.findViewById(R.id.yqm), invited = share.findViewById(R.id.yq_num);
        AdapterView<?> invites = share.findViewById(R.id.listview);
        // Waits for 2 coupons, the invite code and 2 invites before reading the counts.
        waitFor(() -> coupons.getAdapter().getItemCount() == 2 && code.length() > 0 && invites.getCount() == 2);
        assertEquals("2", invited.getText().toString());
        assertEquals("1", text(share.findViewById(R.id.quan_num)));
        // Claiming coupon row 0 adds quanId 2 to the member's coupons. Claiming it again gives the
        // already-claimed toast and leaves the count at 2.
        row(coupons, 0).findViewById(R.id.lingqu).performClick();
        waitFor(() -> "领取成功".equals(toast()));
        assertTrue(server.coupons("1001").stream().anyMatch(c -> c.quanId == 2));
        row(coupons, 0).findViewById(R.id.lingqu).performClick();
        waitFor(() -> "您已领取过该优惠券".equals(toast()));
        assertEquals(2, server.coupons("1001").size());
        // The invite code is the member id. It is copied to the clipboard, and the share text ends
        // in the invite path for that id.
        assertEquals("1001", code.getText().toString());
        share.findViewById(R.id.fz).performClick();
        assertEquals("1001", ((ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        share.findViewById(R.id.fenxiang).performClick();
        waitFor(() -> shadowOf(share).peekNextStartedActivity() != null);
        Intent sent = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("Detail/share/invite/1001"));
    }

    @Test
    public void topicShowsItsImageAndSectionsAndAddsToCart() {
        login("1001");
        // The title extra is shown in the title bar. The id extra loads 2 sections, and section
        // 1's nested grid starts with product 117.
        ZtActivity topic = start(ZtActivity.class, intent(ZtActivity.class)
                .putExtra("id", "2").putExtra("title", "家常菜篮"));
        AdapterView<?> sections = topic.findViewById(R.id.zt_grid);
        waitFor(() -> sections.getAdapter() != null);
        assertEquals("家常菜篮", title(topic));
        assertEquals(2, sections.getCount());
        View meat = row(sections, 1);
        assertEquals("肉禽蛋品", text(meat.findViewById(R.id.title)));
        AdapterView<?> goods = meat.findViewById(R.id.goodgrid);
        assertEquals("117", ((ProductBean) goods.getItemAtPosition(0)).productId);
        row(goods, 0).findViewById(R.id.addcar).performClick();
        addedToCart("117");
    }

    @Test
    public void popularListFromTheIndexOpensAndAddsItsProducts() {
        openIndex();
        v(R.id.rqmore).performClick();
        // Reuses the intent the index started, so the screen gets its list of 4 without a new
        // request. Row 3 is product 113, and row 2 adds product 108.
        RqActivity popular = start(RqActivity.class, opened(RqActivity.class));
        AdapterView<?> goods = popular.findViewById(R.id.goodlist);
        assertEquals(4, goods.getCount());
        tapRow(goods, 3);
        assertEquals("113", opened(GoodDetilActivity.class).getStringExtra("id"));
        row(goods, 2).findViewById(R.id.addcar).performClick();
        addedToCart("108");
    }

    @Test
    public void productSearchListsMatchesAndARowOpensTheProduct() {
        SeachGoodActivity search = start(SeachGoodActivity.class);
        AdapterView<?> list = search.findViewById(R.id.listview);
        EditText keyword = search.findViewById(R.id.keyword);
        // The screen checks three cases in turn: an empty keyword, a keyword with no match, and a
        // keyword matching only product 103.
        search.findViewById(R.id.seach).performClick();
        assertEquals("请输入搜索内容", toast());
        keyword.setText("没有的东西");
        search.findViewById(R.id.seach).performClick();
        waitFor(() -> "没有找到相关商品".equals(toast()));
        keyword.setText("橙");
        search.findViewById(R.id.seach).performClick();
        waitFor(() -> list.getCount() == 1);
        tapRow(list, 0);
        assertEquals("103", opened(GoodDetilActivity.class).getStringExtra("id"));
    }

    @Test
    public void webPageShowsTitleLoadsUrlAndItsBridgeOpensOrAddsProducts() {
        login("1001");
        String url = HttpMethods.BASE_URL + "Detail/huodong";
        WebActivity web = start(WebActivity.class, intent(WebActivity.class)
                .putExtra("title", "勺品特荐").putExtra("url", url));
        WebView page = web.findViewById(R.id.webview);
        assertEquals("勺品特荐", title(web));
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        // The page registers a JavaScript interface named "android". Its send method reads a JSON
        // type: 2 opens the product, 1 adds it to the cart.
        Androidtojs bridge = (Androidtojs) shadowOf(page).getJavascriptInterface("android");
        bridge.send("{\"type\":\"2\",\"productId\":\"104\"}");
        assertEquals("104", opened(GoodDetilActivity.class).getStringExtra("id"));
        bridge.send("{\"type\":\"1\",\"productId\":\"104\"}");
        addedToCart("104");
    }
}
