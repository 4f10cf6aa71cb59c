/*
 * Payment data: an int pay_method code alongside an alipay String and a weixin PayParams.
 */
package com.brileno.app.bean;

import com.brileno.app.wxapi.PayParams;

public class PayBean {
    public int pay_method; //1 支付宝 2微信 3 余额
    public String alipay;
    public PayParams weixin;
}
