/*
 * Style group with id, name and header image, plus the ProductBean list under that style.
 */
package com.brileno.app.bean;

import java.util.List;

public class HomePageTuijianBean {
    public String styleId;
    public String style_name;
    public String head_image;
    public List<ProductBean> productlist;
}
