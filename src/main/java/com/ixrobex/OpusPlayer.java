package com.ixrobex;

import android.content.Context;
import android.content.IntentFilter;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Wraps the opus library player. It turns broadcast UI events into a playback state and re-posts
 * each one as a PlaybackEvent.
 */
public class OpusPlayer {
    public enum PlaybackState {NONE, PLAYING, PAUSED, FINISHED};
    private top.oply.opuslib.c player = top.oply.opuslib.c.a();
    private PlaybackState state = PlaybackState.NONE;
    private int progress;
    private String position;
    private String duration;

    UiEventReceiver receiver;
    private Context context;

    public OpusPlayer(Context context) {
        player.a(new top.oply.opuslib.b(context));
        this.receiver = new UiEventReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("top.oply.oplayer.action.ui_receiver");
        // This receiver stays registered until release() is called with a context.
        context.registerReceiver(receiver, intentFilter);
        this.context = context;
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnOpusMessageEvent(UiEvent event){

        switch (event.getEventType()){

            case 1003: // playback error
                Toast.makeText(context, "Unable to play the current .opus file", Toast.LENGTH_SHORT).show();
                break;
            case 1002: // playback started
                state = PlaybackState.PLAYING;
                position = ChatUtils.formatDuration((int) player.f());
                break;
            case 1004: // playback paused
                state = PlaybackState.PAUSED;
                break;

            case 1011: // playback progress
                // Percentage of g() over f(): 30 over 120 gives 25. If f() is 0, the division
                // gives NaN or Infinity, which casts to 0 or Integer.MAX_VALUE.
                double percComplte = (double)player.g() / (double)player.f() * (double)100;
                progress = (int)percComplte;

                duration = ChatUtils.formatDuration((int) player.g());
                break;
            case 1001: // playback finished
                state = PlaybackState.FINISHED;
                break;
            default:
                break;
        }
        // Every event is re-posted, unknown codes included, after the fields are updated, so
        // subscribers read fresh values through the getters.
        PlaybackEvent playbackEvent = new PlaybackEvent();
        playbackEvent.setEventType(event.getEventType());
        EventBus.getDefault().post(playbackEvent);
    }

    public top.oply.opuslib.c getPlayer() {
        return player;
    }

    /**
     * Unregisters the broadcast receiver and the EventBus registration from the constructor.
     */
    public void release(Context context) {
        context.unregisterReceiver(receiver);
        EventBus.getDefault().unregister(this);
    }

    public PlaybackState getState() {
        return state;
    }

    public int getProgress() {
        return progress;
    }

    public String getPosition() {
        return position;
    }

    public String getDuration() {
        return duration;
    }
}
