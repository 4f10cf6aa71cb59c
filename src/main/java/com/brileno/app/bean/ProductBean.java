/*
 * Serializable product row reused by the order, detail, group and sale beans, carrying price,
 * spec, count and order-state fields as Strings. A few fields have getters, and only collectId,
 * is_comment and refund_status have setters.
 */
package com.brileno.app.bean;

import java.io.Serializable;

public class ProductBean implements Serializable {
    public String productId;
    public String list_img;
    public String product_name;
    public String specs_name;

    public String sell_price;
    public String num;


    public String manjian;

    public String is_tejia;

    public String qiang_num; //秒杀  1000 已抢0件   xian_num  限时特价  2000 已抢0件
    public String xian_num;
    /**
     * Serializing a ProductBean also serializes this list, so both the List implementation and its
     * GoodDetilBean.Specs elements must be Serializable.
     */
    public java.util.List<GoodDetilBean.Specs> specs;
    public String collectId;
    public String is_comment;
    public String refund_status;
    public String orderId;

    public java.util.List<GoodDetilBean.Specs> getSpecs() { return specs; }
    public String getList_img() { return list_img; }
    public String getProductId() { return productId; }
    public String getOrderId() { return orderId; }
    public String getCollectId() { return collectId; }
    public void setCollectId(String collectId) { this.collectId = collectId; }
    public String getIs_comment() { return is_comment; }
    public void setIs_comment(String is_comment) { this.is_comment = is_comment; }
    public void setRefund_status(String refund_status) { this.refund_status = refund_status; }
}
