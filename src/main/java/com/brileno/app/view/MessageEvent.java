package com.brileno.app.view;

/**
 * EventBus event carrying a list position (posted after a rating).
 */
public class MessageEvent {
    private int position;

    public MessageEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
