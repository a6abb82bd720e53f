package com.ixrobex;

/**
 * Carries the EVENT_TYPE code from a broadcast. The code is 0 when the extra is absent.
 */
public class UiEvent {
    private int eventType;

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }
}
