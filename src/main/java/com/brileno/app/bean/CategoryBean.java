/*
 * Category entry with id, name and image as Strings plus a mutable boolean select flag.
 */
package com.brileno.app.bean;

public class CategoryBean {
    public String styleId;
    public String style_name;
    public String image_path;
    public boolean select;
}
