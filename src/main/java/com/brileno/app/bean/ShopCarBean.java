package com.brileno.app.bean;

/**
 * A cart line: the product as listed, plus its cart id, the reduction rule (spend man, less jian)
 * and whether the line is ticked.
 */
public class ShopCarBean extends ProductBean {
    public String cartId;
    public String man;
    public String jian;
    public boolean selected;
}
