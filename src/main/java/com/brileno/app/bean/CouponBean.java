/*
 * Coupon record whose amounts, type, expiry and is_ok status are all kept as Strings.
 */
package com.brileno.app.bean;

public class CouponBean {
    public String man_use;
    public String money;
    public String type;
    public String style_name;
    public String stop_time;
    public String is_ok;
    public String recordId;//个人使用后的id
}
