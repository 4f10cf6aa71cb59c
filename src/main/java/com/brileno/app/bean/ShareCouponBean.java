/*
 * Shared coupon: int quanId and type, with name and money as Strings.
 */
package com.brileno.app.bean;

public class ShareCouponBean {
    public int quanId;
    public String name;
    public String money;
    public int type;
}
