package com.ixrobex;

/**
 * Posted by OpusPlayer after it handles a UiEvent. It carries the same numeric code.
 */
public class PlaybackEvent {
    private int eventType;

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }
}
