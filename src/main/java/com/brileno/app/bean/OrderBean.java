package com.brileno.app.bean;

import java.util.List;

/**
 * order_status and refund_status are strings, so compare their codes as text.
 */
public class OrderBean {
    public String orderId;
    public String orders_total;
    public String order_status;//订单状态 1待付款 2待发货  3待收货 4待评论 5 申请退款 6 已退款 7已取消 8售后处理中 8 已完成
    public String refund_status;//退款状态（1审核中 2同意 3拒绝）0未申请退款
    public String freight;

    public List<ProductBean> product_list;

    /**
     * product_list holds ProductBean, not this nested Product type.
     */
    public static class Product {
        public String productId;
        public String list_img;
        public String product_name;
        public String specs_name;
        public String sell_price;
        public String num;
    }
}
