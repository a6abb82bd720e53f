// Stand-in for OpusLib's event sender (top.oply.opuslib, JNI, not served): it sends the player's
// events as ACTION_OPUS_UI_RECEIVER broadcasts with the int extra EVENT_TYPE.
package top.oply.opuslib;

import android.content.Context;
import android.content.Intent;

public class OpusEvent {
    public static final String ACTION_OPUS_UI_RECEIVER = "top.oply.oplayer.action.ui_receiver";
    public static final String EVENT_TYPE = "EVENT_TYPE";
    public static final int PLAYING_FINISHED = 1001;
    public static final int PLAYING_STARTED = 1002;
    public static final int PLAYING_FAILED = 1003;
    public static final int PLAYING_PAUSED = 1004;
    public static final int PLAY_PROGRESS_UPDATE = 1011;

    private final Context context;

    public OpusEvent(Context context) {
        this.context = context;
    }

    void sendEvent(int eventType) {
        context.sendBroadcast(new Intent(ACTION_OPUS_UI_RECEIVER).putExtra(EVENT_TYPE, eventType));
    }
}
