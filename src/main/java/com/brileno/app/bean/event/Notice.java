package com.brileno.app.bean.event;

/**
 * An event posted on the RxBus; type tells what happened.
 */
public class Notice {
    public int type;

    public Notice(int type) {
        this.type = type;
    }
}
