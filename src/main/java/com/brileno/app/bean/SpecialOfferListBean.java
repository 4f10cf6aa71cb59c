package com.brileno.app.bean;

import java.util.List;

/**
 * Reply of renqiList: the products of the popular or special-offer list.
 */
public class SpecialOfferListBean {
    private List<ProductBean> list;

    public List<ProductBean> getList() {
        return list;
    }
}
