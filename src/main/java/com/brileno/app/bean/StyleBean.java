/*
 * Style record: id, name and image path, all as Strings.
 */
package com.brileno.app.bean;

public class StyleBean {


    public String styleId;
    public String style_name;
    public String image_path;
}
