package com.brileno.app.bean;

/**
 * A notice in the member's message lists.
 */
public class MessageBean {
    public String noticeId;
    public String title;
    public String content;
    public String create_time;
}
