/*
 * Holds seconds as an int, the status, count, miao_start and miao_stop Strings, and lists of
 * ProductBean and HomePageIndex.SlideBean.
 */
package com.brileno.app.bean;

import com.brileno.app.bean.model.HomePageIndex;

import java.util.List;

public class TimeShopBean {
    public int seconds;
    public String status;
    public String count;

    public String miao_start;
    public String miao_stop;

    public List<ProductBean> list;
    public List<HomePageIndex.SlideBean> slide;
}
