package com.brileno.app.view;

/**
 * EventBus event. The int form carries a list position (posted after a rating); the String
 * form carries a message (the cart count) and leaves the position at 0.
 */
public class MessageEvent {
    private int position;
    private String message;

    public MessageEvent(int position) {
        this.position = position;
    }

    public MessageEvent(String message) {
        this.message = message;
    }

    public int getPosition() {
        return position;
    }
}
