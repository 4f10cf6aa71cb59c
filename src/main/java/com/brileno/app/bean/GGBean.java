/*
 * Holds one title and one image path as Strings.
 */
package com.brileno.app.bean;

public class GGBean {

    public String title;
    public String image_path;

}
