/*
 * A time label with two boolean flags, time1 and time2, both starting false.
 */
package com.brileno.app.bean;

public class TimeSelectBean {

    public String time;
    public boolean time1 = false;
    public boolean time2 = false;
}
