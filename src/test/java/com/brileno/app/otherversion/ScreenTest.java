package com.brileno.app.otherversion;

import com.brileno.app.ShopTest;
import com.brileno.app.bean.ProductBean;
import com.brileno.stub.State;

import java.util.ArrayList;

/** Shared steps of the tests of the screens from another version. */
abstract class ScreenTest extends ShopTest {

    /** The products of member 1001's order as the order screens hand them on. */
    static ArrayList<ProductBean> products(String orderId, String refundStatus) {
        ArrayList<ProductBean> out = new ArrayList<>();
        for (State.Order o : server.orders("1001")) {
            for (State.OrderLine l : o.orderId.equals(orderId) ? o.lines : new ArrayList<State.OrderLine>()) {
                ProductBean p = new ProductBean();
                p.productId = l.productId;
                p.product_name = l.product_name;
                p.specs_name = l.specs_name;
                p.sell_price = l.sell_price;
                p.num = String.valueOf(l.num);
                p.orderId = o.orderId;
                p.is_comment = l.is_comment;
                p.refund_status = refundStatus;
                out.add(p);
            }
        }
        return out;
    }
}
