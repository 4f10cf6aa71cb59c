package com.brileno.app.bean;

import java.util.List;

/**
 * status is a string, so compare it with "1" to "3" as text.
 */
public class LogBean {
    public String order_number;//物流单号
    public String status;//物流状态 1 未发货 2 已发货 3 已收货
    public String address;////收货地址 (配送)
    public String noticeId;
    public String orderId;
    public List<ProductBean> product_list;
}
