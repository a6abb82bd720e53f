package com.ixrobex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;

import top.oply.opuslib.OpusEvent;

/**
 * Bridges the player's broadcasts onto EventBus, where OpusPlayer picks them up.
 */
public class UiEventReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // getExtras() returns null for an intent without extras, and this line then throws.
        int eventType = intent.getExtras().getInt(OpusEvent.EVENT_TYPE, 0);

        UiEvent event = new UiEvent();
        event.setEventType(eventType);

        EventBus.getDefault().post(event);
    }


}
