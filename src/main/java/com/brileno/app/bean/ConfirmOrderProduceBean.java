/*
 * Carries the data for confirming an order: delivery contact and address fields, money and freight
 * amounts, delivery times, and the list of cart items. Every field is a String except the list.
 * Each accessor reads or writes one field directly, with no parsing, checks or defaults, so
 * callers must parse amounts and handle null themselves.
 */
package com.brileno.app.bean;

import java.util.List;

public class ConfirmOrderProduceBean {
    private String label;
    /**
     * Amounts here and in money and freight are held as text, so nothing checks that they are
     * numbers before a caller parses them.
     */
    private String price_difference;
    private String recordId;
    private String money;
    private String area;
    private String addressId;
    private String tel;
    private String trueName;
    private String address;
    private String quId;
    private String qu_name;
    private String songda;//店铺送达
    private String freight;//物流费用
    private String song_time1;//最快送达时间
    private String song_time2;//最希望送达时间
    /**
     * The cart items in this order. The list is null until setList is called.
     */
    private List<ShopCarBean> list;


    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPrice_difference() {
        return price_difference;
    }

    public void setPrice_difference(String price_difference) {
        this.price_difference = price_difference;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getQuId() {
        return quId;
    }

    public void setQuId(String quId) {
        this.quId = quId;
    }

    public String getQu_name() {
        return qu_name;
    }

    public void setQu_name(String qu_name) {
        this.qu_name = qu_name;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getSongda() {
        return songda;
    }

    public void setSongda(String songda) {
        this.songda = songda;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getSong_time1() {
        return song_time1;
    }

    public void setSong_time1(String song_time1) {
        this.song_time1 = song_time1;
    }

    public String getSong_time2() {
        return song_time2;
    }

    public void setSong_time2(String song_time2) {
        this.song_time2 = song_time2;
    }

    /**
     * Returns the same list reference that was stored, so changes made by the caller show up in
     * this bean.
     */
    public List<ShopCarBean> getList() {
        return list;
    }

    /**
     * Stores the caller's list reference as is. Later changes to that list are seen through
     * getList.
     */
    public void setList(List<ShopCarBean> list) {
        this.list = list;
    }
}
