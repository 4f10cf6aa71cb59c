package com.brileno.app.otherversion;

import com.brileno.app.ShopTest;
import com.brileno.app.bean.OrderDetilBean;
import com.brileno.app.bean.ProductBean;
import com.brileno.app.net.api.ApiDataRepository;
import com.brileno.app.net.base.ApiNetResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** Shared steps of the tests of the screens from another version. */
abstract class ScreenTest extends ShopTest {

    /** The products of the logged-in member's order as the order detail hands them on. */
    static ArrayList<ProductBean> products(String orderId) {
        ArrayList<ProductBean> out = new ArrayList<>();
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        ApiDataRepository.getInstance().getOrderDetil(map, new ApiNetResponse<OrderDetilBean>() {
            @Override
            public void onSuccess(OrderDetilBean data) {
                out.addAll(data.product_list);
            }
        });
        waitFor(() -> !out.isEmpty());
        return out;
    }
}
