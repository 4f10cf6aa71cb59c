package com.brileno.app.bean;

/**
 * Has the same three fields as GoodDetilBean, but here they are public strings.
 */
public class SettingBean {
    public String mianfei;//满多少免费
    public String song_money;//满多少送余额
    public String qisong;//起送金额
}
