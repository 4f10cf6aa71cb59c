/*
 * A named group: style_name and its ProductBean list.
 */
package com.brileno.app.bean;

import java.util.List;

public class ZtListBean {

    public String style_name;
    public List<ProductBean> products;
}
