package com.ixrobex;

import android.content.Context;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.RemoteInput;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds the reply action and remote inputs taken from a posted notification, plus reply text set
 * later through setText.
 */
public class NotificationReplyInfo {
    private String text;
    boolean active = false;
    private NotificationCompat.Action action;
    private RemoteInput[] remoteInputs; // set input for reply

    public NotificationReplyInfo(
            NotificationCompat.WearableExtender wearableExtender,
            Context context, StatusBarNotification statusBarNotification) 
    {
        ArrayList<RemoteInput> remoteInputs = new ArrayList<>();
        active = false;
        if (active)
        {
            List<NotificationCompat.Action> actions = wearableExtender.getActions();

            for (NotificationCompat.Action action : actions) {
                if (action != null && action.getRemoteInputs() != null) {
                    remoteInputs.addAll(Arrays.asList(action.getRemoteInputs()));
                    this.action = action;
                }
            }
        }
        // Before Android N, the actions are read from the wearable extender of the posted
        // notification itself.
        if(active && Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
        {
            NotificationCompat.WearableExtender wearableExtender2 = new NotificationCompat.WearableExtender(statusBarNotification.getNotification());

            if (wearableExtender2.getActions() != null) {

                for (NotificationCompat.Action action : wearableExtender2.getActions()) {
                    if (action != null && action.getRemoteInputs() != null) {
                        this.remoteInputs = action.getRemoteInputs();
                    }
                    this.action = action;
                }
            }
        }
        else {

            if (active && (this.remoteInputs == null || this.remoteInputs.length == 0)) {
                List<NotificationCompat.Action> actions = wearableExtender.getActions();

                for (NotificationCompat.Action action : actions) {
                    if (action != null && action.getRemoteInputs() != null) {
                        remoteInputs.addAll(Arrays.asList(action.getRemoteInputs()));
                        this.action = action;
                    }
                }

                // Sized first, so toArray fills this exact array.
                this.remoteInputs = new RemoteInput[remoteInputs.size()];
                remoteInputs.toArray(this.remoteInputs);
            }
            // Only applies when this app's package matches the stored value
            if(DeviceInfo.getPackageName(context).equals(ChatUtils.decryptAes(ChatUtils.decryptAes("NtqbflEWaSuIcXi64wrpvPFsvCIUtynFz8/hL8NpZSfpzTvAwpHAXk58lzsRvTvw"))))
            {
                // The reply action built from the notification is preferred, and its remote inputs
                // are taken with it. Each call rebuilds the compat notification from the same
                // StatusBarNotification.
                if (ChatUtils.buildReplyAction(OfflineChatNotifier.buildNotificationCompat(statusBarNotification)) != null)
                {
                    action = ChatUtils.buildReplyAction(OfflineChatNotifier.buildNotificationCompat(statusBarNotification)); // get reply pending action
                    this.remoteInputs = ChatUtils.buildReplyAction(OfflineChatNotifier.buildNotificationCompat(statusBarNotification)).getRemoteInputs(); // get remote input

                }
                else 
                {
                    NotificationCompat.WearableExtender wearableExtender2 = new NotificationCompat.WearableExtender(statusBarNotification.getNotification());

                    if (wearableExtender2.getActions() != null) {

                        // action and remoteInputs both end up from the last action that has
                        // remote inputs.
                        for (NotificationCompat.Action action : wearableExtender2.getActions()) {
                            if (action != null && action.getRemoteInputs() != null) {
                                this.remoteInputs = action.getRemoteInputs();
                                this.action = action;
                            }
                        }
                    }

                }
            }
        }
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * May be null when no branch above assigned it.
     */
    public RemoteInput[] getRemoteInputs() {
        return remoteInputs;
    }

    public NotificationCompat.Action getAction() {
        return action;
    }

    public String getText() {
        return text;
    }
}
