package com.belrobex.swtarenafitness.source;

/**
 * Posted on EventBus when a server call fails; screens show its message.
 */
public class MessageEvent {
    private final String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
