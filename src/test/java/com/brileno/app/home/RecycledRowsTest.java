/*
 * Checks that list adapters rebind offer text and stock visibility when a row is reused for
 * another product. Two products are built: both carry the is_tejia flag, but the first also has a
 * manjian offer and the second has an empty one. Each BaseAdapter draws product 1, then reuses
 * that row for product 2, which must show the tejia label. The recycler adapter is checked the
 * same way by binding one holder twice, and the sale adapter must show its stock bar for product
 * 2.
 */
package com.brileno.app.home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.brileno.app.R;
import com.brileno.app.ShopTest;
import com.brileno.app.bean.ProductBean;
import com.brileno.app.ui.adapter.GoodListAdapter;
import com.brileno.app.ui.adapter.GoodListAdapter2;
import com.brileno.app.ui.adapter.GoodListAdapter3;
import com.brileno.app.ui.adapter.HomePageReCommendAdapter;
import com.brileno.app.ui.adapter.HomePageReCommendAdapter2;
import com.brileno.app.ui.adapter.LikeGoodAdapter;
import com.brileno.app.ui.adapter.RecyCommendAdapter;
import com.brileno.app.ui.adapter.TimeShopAdapter;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** A product row that a list reuses shows the new product's badge and stock, not the last one's. */
public class RecycledRowsTest extends ShopTest {

    /**
     * Every product shares the same price. Only the offer flag, the offer text and the two stock
     * counts differ, so those are the fields a reused row must reset.
     */
    private static ProductBean product(String id, String isTejia, String manjian, String xian, String qiang) {
        ProductBean p = new ProductBean();
        p.productId = id;
        p.product_name = "商品" + id;
        p.sell_price = "1.00";
        p.is_tejia = isTejia;
        p.manjian = manjian;
        p.xian_num = xian;
        p.qiang_num = qiang;
        return p;
    }

    @Test
    public void aReusedRowShowsTheOfferWordAndTheStockBarOfItsNewProduct() {
        Activity screen = start(Activity.class);
        ListView parent = new ListView(screen);
        List<ProductBean> products = Arrays.asList(product("1", "2", "满30减5", "50", "50"), product("2", "2", "", "50", "12"));
        BaseAdapter[] adapters = {new GoodListAdapter(screen, products), new GoodListAdapter2(screen, products),
                new GoodListAdapter3(screen, products), new LikeGoodAdapter(screen, products),
                new HomePageReCommendAdapter(screen, products), new HomePageReCommendAdapter2(screen, products)};
        for (BaseAdapter adapter : adapters) {
            // Position 0's row is passed back as convertView for position 1. The adapter's class
            // name is the failure message, so a failing assertion names the adapter.
            View row = adapter.getView(1, adapter.getView(0, null, parent), parent);
            assertEquals(adapter.getClass().getSimpleName(), "特价", text(row, R.id.activi_text));
        }
        RecyCommendAdapter commend = new RecyCommendAdapter(screen);
        commend.bind(products);
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> recommend = (RecyclerView.Adapter) commend;
        RecyclerView.ViewHolder holder = recommend.onCreateViewHolder(new FrameLayout(screen), 0);
        recommend.onBindViewHolder(holder, 0);
        recommend.onBindViewHolder(holder, 1);
        assertEquals("特价", text(holder.itemView, R.id.activi_text));

        TimeShopAdapter sale = new TimeShopAdapter(screen, products);
        View row = sale.getView(1, sale.getView(0, null, parent), parent);
        // Product 1 has both counts at 50, while product 2 has qiang_num 12 against 50. The row
        // reused for product 2 must show the stock bar.
        assertEquals(View.VISIBLE, row.findViewById(R.id.numseek).getVisibility());
    }
}
