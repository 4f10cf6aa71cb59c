package com.brileno.app.bean;

/**
 * Has the same four fields as GoodDetilBean, but here they are public strings.
 */
public class SettingBean {
    public String mianfei;//满多少免费
    public String song_money;//满多少送余额
    public String qisong;//起送金额
    public String peisong;//配送费
}
