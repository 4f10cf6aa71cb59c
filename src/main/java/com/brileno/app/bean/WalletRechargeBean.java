/*
 * Wallet record: an int cashId, with time, content, amount and type as Strings.
 */
package com.brileno.app.bean;

public class WalletRechargeBean {
    public int cashId;
    public String create_time;
    public String content;
    public String amount;
    public String type; // type; 1微信 2支付宝
}
