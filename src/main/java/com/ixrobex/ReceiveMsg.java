package com.ixrobex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

/**
 * Once the user grants notification access, this receives every posted notification and passes it
 * to OfflineChatNotifier.handleWhatsAppNotification. Removals are ignored.
 */
public class ReceiveMsg extends NotificationListenerService {
	static SharedPreferences prefs;
	Context context;

	@Override
	public void onCreate() {
		super.onCreate();

		context = getApplicationContext();
		// Same file as Conversation's prefs, so flags written there are visible here.
		prefs = getSharedPreferences("prefrencesOffline",
				MODE_PRIVATE);
		prefs.getBoolean("picture_duplicate", false);
	}

	@SuppressLint("NewApi")
	@Override
	public void onListenerConnected() {
		super.onListenerConnected();

	}

	@SuppressLint("NewApi")
	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {
		// Called for notifications from every app, not only one.
		OfflineChatNotifier.handleWhatsAppNotification(this, sbn);
	}

	@Override
	public void onNotificationRemoved(StatusBarNotification sbn) {
	}
}
