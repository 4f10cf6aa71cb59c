/*
 * Recharge payment data with the same shape as PayBean: int pay_method, alipay String and weixin
 * PayParams.
 */
package com.brileno.app.bean;

import com.brileno.app.wxapi.PayParams;

public class RechargeWalletBean {
    public int pay_method; //1 支付宝 2微信 3 余额
    public String alipay;
    public PayParams weixin;
}
