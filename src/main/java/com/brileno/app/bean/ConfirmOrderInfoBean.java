/*
 * Order confirmation data: pickup point, recipient contact and address, two song_time values and
 * freight, all kept as Strings.
 */
package com.brileno.app.bean;

public class ConfirmOrderInfoBean {
    public String recordId;
    public String qu_name;
    public String quId;//提货点
    public String trueName;
    public String tel;
    public String area;
    public String address;
    public String addressId;//提货点
    public String song_time1;
    public String song_time2;
    public String freight;
}
