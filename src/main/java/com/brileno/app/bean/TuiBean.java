package com.brileno.app.bean;

/**
 * One refund application. refund_status is "0" in progress, "1" approved, "2" refused.
 */
public class TuiBean {
    private String id;
    private String order_id;
    private String order_number;
    private String product_id;
    private String name;
    private String thumb;
    private String refund_status;

    public String getId() {
        return id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_number() {
        return order_number;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getName() {
        return name;
    }

    public String getThumb() {
        return thumb;
    }

    public String getRefund_status() {
        return refund_status;
    }
}
