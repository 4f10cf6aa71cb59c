/*
 * Holds two integer notice counts with plain getters and setters. Both counts are zero until they
 * are set.
 */
package com.brileno.app.bean;

public class InformBean {

    private int notice_count;
    private int notice_count1;

    public int getNotice_count() {
        return notice_count;
    }

    public void setNotice_count(int notice_count) {
        this.notice_count = notice_count;
    }

    public int getNotice_count1() {
        return notice_count1;
    }

    public void setNotice_count1(int notice_count1) {
        this.notice_count1 = notice_count1;
    }
}
