package com.brileno.app.bean;

import java.io.Serializable;

/**
 * Reused by many beans here. It is Serializable, so new fields must be serializable too.
 */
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
}
