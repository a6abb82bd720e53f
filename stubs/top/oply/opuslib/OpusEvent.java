// Stand-in for OpusLib's event sender (top.oply.opuslib, JNI, not served): it sends the player's
// events as "top.oply.oplayer.action.ui_receiver" broadcasts with the int extra EVENT_TYPE.
package top.oply.opuslib;

import android.content.Context;
import android.content.Intent;

public class b {
    private final Context context;

    public b(Context context) {
        this.context = context;
    }

    void a(int eventType) {
        context.sendBroadcast(new Intent("top.oply.oplayer.action.ui_receiver").putExtra("EVENT_TYPE", eventType));
    }
}
