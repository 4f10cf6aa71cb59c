/*
 * Holds an image_info String and a list of ZtListBean groups.
 */
package com.brileno.app.bean;

import java.util.List;

public class ZtBean {
    public String image_info;
    public List<ZtListBean> list;
}
