package com.ixrobex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ReceiveBoott extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		// The prompt opens only when notification access is off. NEW_TASK is required because a
		// receiver context has no activity task.
		if (!OfflineChatNotifier.isNotificationListenerEnabled(context)) {
			Intent dialog = new Intent(context, DialogReceiveBoot.class);
			dialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(dialog);
		}

	}

}
