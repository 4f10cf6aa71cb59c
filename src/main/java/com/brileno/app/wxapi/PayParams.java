/*
 * Gson-mapped payment parameters; WxPay.pay copies the WeChat fields into a PayReq.
 */
package com.brileno.app.wxapi;

import com.google.gson.annotations.SerializedName;

public class PayParams {

    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public long timestamp;
    public String sign;

    public String out_trade_no;
    /**
     * The JSON key is package, a Java keyword, so the field is renamed.
     */
    @SerializedName("package")
    public String packageValue;

    public String url;

    @SerializedName("pay_str")
    public String orderInfo;

    public String tn;
    public String pay_link;
    public String payWayName;

    public String serverMode;
    public int version;
}
