/*
 * Serializable address record; the is_default flag is kept as a String rather than a boolean.
 */
package com.brileno.app.bean;

import java.io.Serializable;

public class AddressBean implements Serializable {
    public String addressId;
    public String is_default;

    public String quId;
    public String trueName;
    public String area;
    public String tel;
    public String address;

    public String name;
}
