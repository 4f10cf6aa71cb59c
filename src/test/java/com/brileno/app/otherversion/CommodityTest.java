/*
 * Tests the product review list: product "101" shows its two reviews newest first, with star icons
 * up to the grade. Tapping a review picture opens a preview dialog.
 */
package com.brileno.app.otherversion;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.brileno.app.R;
import com.brileno.app.ui.activity.CommodityActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** CommodityActivity with CommodityAdapter. */
public class CommodityTest extends ScreenTest {

    @Test
    public void showsTheProductsReviewsNewestFirst() {
        CommodityActivity a = start(CommodityActivity.class, "productId", "101");
        ListView list = a.findViewById(R.id.listview);
        waitFor(() -> count(list) == 2);
        View newest = row(list, 0);
        assertEquals("李四", text(newest, R.id.tv_name));
        assertEquals("个头不错", text(newest, R.id.tv_content));
        // A four-star review shows the fourth star icon and hides the fifth.
        assertEquals(View.VISIBLE, newest.findViewById(R.id.iv_score4).getVisibility());
        assertEquals(View.GONE, newest.findViewById(R.id.iv_score5).getVisibility());
        assertEquals("苹果很甜，很新鲜", text(row(list, 1), R.id.tv_content));
        ((ViewGroup) row(list, 1).findViewById(R.id.nine_gridview)).getChildAt(0).performClick();
        ViewGroup preview = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The image view is the first child of the dialog's content, and its picture arrives
        // later, hence the wait.
        waitFor(() -> ((ImageView) preview.getChildAt(0)).getDrawable() != null);
    }
}
