/*
 * Full order detail: status fields, totals, the delivery Address, timestamps for each stage,
 * ordered products and related products. Every value is a String except the nested Address and the
 * two lists.
 */
package com.brileno.app.bean;

import java.util.List;

public class OrderDetilBean {
    public String order_status;
    public String refund_status;
    public String orderId;
    public String orders_total;
    public String youhui;
    public String reason;

    public String freight;
    public Address address;
    public String song_time;

    public String order_number;
    public String create_time;
    public String pay_time;
    public String tuiapply_time;
    public String tui_time;
    public String take_time;

    /**
     * Elements are ProductBean, not the nested Product class below; the same holds for like and
     * the nested Like class.
     */
    public List<ProductBean> product_list;

    public static class Product {
        public String productId;
        public String list_img;
        public String product_name;
        public String specs_name;
        public String sell_price;
        public String num;
    }

    public List<ProductBean> like;

    public static class Like {
        public String productId;
        public String list_img;
        public String product_name;

        public String manjian;

        public String is_tejia;

        public String sell_price;
    }


    /**
     * Type of the address field: recipient name, phone, address and area as Strings.
     */
    public static class Address {
        public String name;
        public String tel;
        public String address;
        public String trueName;
        public String area;
    }

}
