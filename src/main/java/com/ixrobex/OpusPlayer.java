package com.ixrobex;

import android.content.Context;
import android.content.IntentFilter;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.oply.opuslib.OpusEvent;

/**
 * Wraps the opus library player. It turns broadcast UI events into a playback state and re-posts
 * each one as a PlaybackEvent.
 */
public class OpusPlayer {
    public enum PlaybackState {NONE, PLAYING, PAUSED, FINISHED};
    private top.oply.opuslib.OpusPlayer player = top.oply.opuslib.OpusPlayer.getInstance();
    private PlaybackState state = PlaybackState.NONE;
    private int progress;
    private String position;
    private String duration;

    UiEventReceiver receiver;
    private Context context;

    public OpusPlayer(Context context) {
        player.setEventSender(new OpusEvent(context));
        this.receiver = new UiEventReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(OpusEvent.ACTION_OPUS_UI_RECEIVER);
        // This receiver stays registered until release() is called with a context.
        context.registerReceiver(receiver, intentFilter);
        this.context = context;
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnOpusMessageEvent(UiEvent event){

        switch (event.getEventType()){

            case OpusEvent.PLAYING_FAILED:
                Toast.makeText(context, "Unable to play the current .opus file", Toast.LENGTH_SHORT).show();
                break;
            case OpusEvent.PLAYING_STARTED:
                state = PlaybackState.PLAYING;
                duration = ChatUtils.formatDuration((int) player.getDuration());
                break;
            case OpusEvent.PLAYING_PAUSED:
                state = PlaybackState.PAUSED;
                break;

            case OpusEvent.PLAY_PROGRESS_UPDATE:
                // Percentage of the position over the duration: 30 over 120 gives 25. If the
                // duration is 0, the division gives NaN or Infinity, which casts to 0 or
                // Integer.MAX_VALUE.
                double percentComplete = (double) player.getPosition() / player.getDuration() * 100;
                progress = (int) percentComplete;

                position = ChatUtils.formatDuration((int) player.getPosition());
                break;
            case OpusEvent.PLAYING_FINISHED:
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

    public top.oply.opuslib.OpusPlayer getPlayer() {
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
