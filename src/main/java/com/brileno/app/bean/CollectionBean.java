/*
 * Saved-product row: image, id, name and price, plus product_collect and collectId, all as
 * Strings.
 */
package com.brileno.app.bean;

public class CollectionBean {
    public String list_img;
    public String productId;
    public String product_name;
    public String sell_price;
    public String product_collect;
    public String collectId;
}
