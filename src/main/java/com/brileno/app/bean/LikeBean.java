/*
 * Compact product row: id, image, name and price, plus manjian and is_tejia, all as Strings.
 */
package com.brileno.app.bean;

public class LikeBean {
    public String productId;
    public String list_img;
    public String product_name;

    public String manjian;

    public String is_tejia;

    public String sell_price;
}
