/*
 * Covers the rules screen, whose five rows open WebActivity pages, and the supplier application
 * form. The form checks its text fields first and its pictures second before submitting. The
 * application test then reads the stored application from the server: the form fields sit under
 * the server's own keys, and every picture path in it is a key of server.state.uploads, so each
 * names an uploaded file.
 */
package com.brileno.app.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;

import com.brileno.app.R;
import com.brileno.app.net.HttpMethods;
import com.brileno.app.ui.activity.GzActivity;
import com.brileno.app.ui.activity.ShopApplyActivity;
import com.brileno.app.ui.activity.WebActivity;

import java.util.Map;

import org.junit.Test;

public class RulesAndApplyTest extends MeBase {

    @Test
    public void eachRuleRowOpensItsPage() {
        GzActivity rules = start(GzActivity.class);
        // Three arrays paired by index: rel3, for example, must open the page titled with
        // titles[2] at BASE_URL + "Detail/tui_rule".
        int[] rows = {R.id.rel1, R.id.rel2, R.id.rel3, R.id.rel4, R.id.rel5};
        String[] titles = {"用户协议", "隐私政策", "退换货政策", "配送规则", "营业执照"};
        String[] pages = {"deal", "yinsi", "tui_rule", "rule", "zhizhao"};
        for (int i = 0; i < rows.length; i++) {
            click(rules, rows[i]);
            Intent page = opened(WebActivity.class);
            assertEquals(titles[i], page.getStringExtra("title"));
            assertEquals(HttpMethods.BASE_URL + "Detail/" + pages[i], page.getStringExtra("url"));
        }
    }

    @Test
    public void supplierApplicationChecksFieldsAndPicturesThenUploadsAndIsStored() throws Exception {
        grantCameraAndStorage();
        ShopApplyActivity apply = start(ShopApplyActivity.class);
        // An empty form is refused with the fill-in-everything toast before any request.
        click(apply, R.id.enter);
        assertEquals("请填写全部信息", toast());
        type(apply, R.id.shopname, "鲜果铺");
        type(apply, R.id.shopcate, "水果");
        type(apply, R.id.shoptruename, "赵六");
        type(apply, R.id.shopphone, "13900000000");
        type(apply, R.id.shopwx, "zl001");
        // With every text field filled but no pictures, the refusal changes to the
        // pictures-incomplete toast.
        click(apply, R.id.enter);
        assertEquals("图片信息不全", toast());

        GridView licences = apply.findViewById(R.id.img_gv);
        GridView prices = apply.findViewById(R.id.img_gv2);
        // The licence grid gets two pictures, one from the camera and one from the album, and the
        // price grid gets three from the camera.
        addPicture(apply, licences, R.id.pop_photo_camera);
        addPicture(apply, licences, R.id.pop_photo_album);
        addPicture(apply, prices, R.id.pop_photo_camera);
        addPicture(apply, prices, R.id.pop_photo_camera);
        addPicture(apply, prices, R.id.pop_photo_camera);
        assertEquals(4, count(prices)); // three pictures and the add button
        click(apply, R.id.enter);
        waitFor(apply::isFinishing);
        // Reads the first application the server stored.
        Map<String, String> sent = server.applications().get(0).fields;
        // Joined into one string so that a wrong mapping shows every field at once: company_name,
        // yewu, trueName, tel and account must hold the values in the order they were typed.
        assertEquals("鲜果铺 水果 赵六 13900000000 zl001", sent.get("company_name") + " " + sent.get("yewu") + " "
                + sent.get("trueName") + " " + sent.get("tel") + " " + sent.get("account"));
        // The two licence pictures are stored separately under image_path1 and image_path2.
        for (String picture : new String[]{"image_path1", "image_path2"}) {
            assertTrue(picture, server.state.uploads.containsKey(sent.get(picture)));
        }
        // The price pictures are sent as one comma-separated list under baojia, and each entry
        // must be an upload.
        for (String picture : sent.get("baojia").split(",")) {
            assertTrue(picture, server.state.uploads.containsKey(picture));
        }
        assertEquals(3, sent.get("baojia").split(",").length);
    }
}
