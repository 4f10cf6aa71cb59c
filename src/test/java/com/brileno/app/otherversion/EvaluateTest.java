/*
 * Tests reviewing an order's products, reached from two list screens that take the order id under
 * different extra keys. review() lists order "3002", checks that its first product is already
 * reviewed, taps the second product's button and starts the review screen from the intent that tap
 * asked for. The server starts with three comments, so a submitted review becomes the fourth
 * (index 3), and that order's second line is marked reviewed.
 */
package com.brileno.app.otherversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.brileno.app.R;
import com.brileno.app.ui.activity.EvaluateActivity;
import com.brileno.app.ui.activity.EvaluateListActivity;
import com.brileno.app.ui.activity.InformListActivity;
import com.brileno.stub.State;

import java.util.List;

import org.junit.Test;

/** EvaluateListActivity, EvaluateActivity and InformListActivity. */
public class EvaluateTest extends ScreenTest {

    private ListView list;

    /**
     * The server's comment list, read fresh on each call.
     */
    private static List<State.Comment> comments() {
        return server.state.comments;
    }

    /**
     * orderExtra is "parent_order_id" for EvaluateListActivity and "orderId" for
     * InformListActivity.
     */
    private EvaluateActivity review(Class<? extends Activity> listScreen, String orderExtra) {
        login("1001");
        // products() fetches the order's product list through the API, and it is passed on as
        // "productlist".
        Intent i = intent(listScreen).putExtra("productlist", products("3002")).putExtra(orderExtra, "3002");
        list = start(listScreen, i).findViewById(R.id.listview);
        waitFor(() -> count(list) == 2);
        assertEquals("已评价", text(row(list, 0), R.id.btn));
        row(list, 1).findViewById(R.id.btn).performClick();
        return start(EvaluateActivity.class, next());
    }

    @Test
    public void listedProductGetsAReviewWithStarsTextAndPicture() throws Exception {
        EvaluateActivity e = review(EvaluateListActivity.class, "parent_order_id");
        e.findViewById(R.id.iv_star3).performClick();
        ((EditText) e.findViewById(R.id.et_content)).setText("香蕉很好");
        // The camera and storage grants come first, so the photo-album entry can be used.
        grantCameraAndStorage();
        addPicture(e, (GridView) e.findViewById(R.id.img_gv), R.id.pop_photo_album);
        e.findViewById(R.id.btn_evaluate).performClick();
        // Both conditions are waited for together, since the comment is stored before the screen
        // closes.
        waitFor(() -> comments().size() == 4 && e.isFinishing());
        State.Comment c = comments().get(3);
        // The second product is "104", and the third star gives grade "3".
        assertEquals("104", c.productId);
        assertEquals("3", c.grade);
        assertEquals("香蕉很好", c.content);
        assertEquals(1, c.images.size());
        // Order "3002" is the member's second order, and its second line now has is_comment "1".
        assertEquals("1", server.orders("1001").get(1).lines.get(1).is_comment);
        assertTrue(e.isFinishing());
        assertEquals("提交成功", toast());
        // The list row switches to "已评价" once the review is saved.
        assertEquals("已评价", text(row(list, 1), R.id.btn));
    }

    @Test
    public void blankReviewSendsNothing() {
        EvaluateActivity e = review(EvaluateListActivity.class, "parent_order_id");
        ((EditText) e.findViewById(R.id.et_content)).setText("   ");
        e.findViewById(R.id.btn_evaluate).performClick();
        assertEquals("请输入评价内容", toast());
        assertEquals(3, comments().size());
    }

    @Test
    public void informListOpensAReviewThatSubmits() {
        EvaluateActivity e = review(InformListActivity.class, "orderId");
        ((EditText) e.findViewById(R.id.et_content)).setText("不错");
        e.findViewById(R.id.btn_evaluate).performClick();
        waitFor(() -> comments().size() == 4 && e.isFinishing());
        // The review reached from the inform list stores the order id it was given.
        assertEquals("3002", comments().get(3).orderId);
        assertEquals("1", server.orders("1001").get(1).lines.get(1).is_comment);
    }
}
