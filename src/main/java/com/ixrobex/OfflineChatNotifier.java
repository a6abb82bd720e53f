/*
 * Turns a posted WhatsApp notification into stored chat data. Its message lines are compared with
 * those remembered from earlier notifications, and only the new ones become incoming messages
 * under a chat row, which is found or created by title; the latest received photo or voice note is
 * attached by file path. The Temp and TempOld tables carry that state between calls. replyInfos
 * keeps each chat's reply action for DetailConversation, and a local broadcast tells an open chat
 * screen to reload. Other static helpers cover notification-access checks and dialogs, ads,
 * clipboard copy, a version dialog and a send-failure dialog.
 */
package com.ixrobex;

import android.app.Activity;
import android.app.Notification;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Stores WhatsApp's notifications as chats and messages, and holds the small screen helpers the
 * activities share.
 */
public class OfflineChatNotifier {

    /**
     * The reply info of each chat's latest notification, by chat title, for the chat screen.
     */
    static HashMap<String, NotificationReplyInfo> replyInfos = new HashMap<String, NotificationReplyInfo>();

    /**
     * Stores each message line of a WhatsApp notification once. WhatsApp posts a chat's
     * notification again with the lines already shown, so the lines of this notification (Temp)
     * are checked against the lines seen before (TempOld, each keyed by its chat's title).
     */
    public static void handleWhatsAppNotification(Context context, StatusBarNotification sbn) {
        Notification notification = sbn.getNotification();
        Bundle extras = notification.extras;
        CharSequence sender = extras.getCharSequence(Notification.EXTRA_TITLE);
        // Notifications from packages other than the installed WhatsApp are ignored, as are those
        // without a title and group summaries, so each chat's own notification is the only source
        // of its lines.
        if (!sbn.getPackageName().equals(ContactsHelper.getAppPackage(context)) || sender == null
                || (notification.flags & Notification.FLAG_GROUP_SUMMARY) != 0) {
            return;
        }
        String title = sender.toString();
        // Every stored line is prefixed with its chat's title and a newline, as in "Ann\nhi". That
        // way one TempOld table can hold all chats, and one chat's lines can be picked out with
        // startsWith.
        String key = title + "\n";
        ChatStore store = new ChatStore(context);
        TableCleaner cleaner = new TableCleaner(context);
        // Read now, before TempOld is rebuilt further down.
        ArrayList<String> before = store.getTempOldLines();
        // Temp holds only the current notification's lines.
        cleaner.resetTempTable();
        for (String line : messageLines(extras)) {
            store.insertLine("Temp", key + line);
        }
        ArrayList<String> lines = store.getTempLines();
        if (lines.isEmpty()) {
            // With no lines, TempOld, replyInfos and the chat are all left as they were.
            return;
        }
        // Each current line removes one equal copy from a working copy of the earlier lines, so
        // duplicates are counted. If before holds "Ann\nhi" once and lines holds "Ann\nhi",
        // "Ann\nhi" and "Ann\nok", then fresh is ["hi", "ok"].
        ArrayList<String> unseen = new ArrayList<String>(before);
        ArrayList<String> fresh = new ArrayList<String>();
        for (String line : lines) {
            if (!unseen.remove(line)) {
                // The title prefix is cut off, leaving the bare message text.
                fresh.add(line.substring(key.length()));
            }
        }
        // The other chats keep their lines; this chat's become the lines of this notification.
        cleaner.resetTempOldTable();
        for (String line : before) {
            if (!line.startsWith(key)) {
                store.insertLine("TempOld", line);
            }
        }
        for (String line : lines) {
            store.insertLine("TempOld", line);
        }
        // Updated even when nothing is fresh, so a reply uses the chat's latest notification.
        replyInfos.put(title, new NotificationReplyInfo(new NotificationCompat.WearableExtender(notification), context, sbn));
        // With nothing new, the chat row and its messages stay unchanged.
        if (fresh.isEmpty()) {
            return;
        }

        String date = new SimpleDateFormat("dd MM yyyy, hh:mm a", Locale.US).format(new Date());
        // null when the notification has no bitmap large icon.
        byte[] photo = largeIconPng(context, notification);
        Contact2 chat = null;
        // If several chats share the title, the last one returned is used.
        for (Contact2 c : store.getAllTitles()) {
            if (title.equals(c.title)) {
                chat = c;
            }
        }
        int id;
        if (chat == null) {
            // A new chat starts with the fresh line count as its unread count and an empty number,
            // which ContactsWhatsapp later fills in by name.
            id = store.insertTitle(title, photo, fresh.size(), date, "");
        } else {
            id = chat.id;
            // The unread count grows by the number of fresh lines: 2 stored plus 3 fresh gives 5.
            store.updateCount(id, chat.count + fresh.size());
            chat.date = date;
            store.updateTitleDate(chat);
            // Without a new icon, the stored photo stays.
            if (photo != null) {
                chat.photo = photo;
                store.updatePhoto(chat);
            }
        }
        File media = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media");
        for (String text : fresh) {
            // The leading marker characters checked here and below decide whether a line is
            // treated as a voice note, a video or a photo.
            boolean voice = text.startsWith(new String(Character.toChars(0x1F3A4)));
            boolean video = text.startsWith(new String(Character.toChars(0x1F3A5)));
            // The last column gets " " for voice lines, the video marker string for video lines
            // and "" for everything else.
            store.insertText(title, text, date, id, " ", "in", voice ? " " : video ? " @!#$Video/" : "");
            File file;
            // newestFile returns null for a missing or empty folder, and then no path is attached.
            if (text.startsWith(new String(Character.toChars(0x1F4F7)))
                    && (file = newestFile(new File(media, "WhatsApp Images"))) != null) {
                // The most recently changed image anywhere under the folder is taken as this
                // line's photo.
                store.updateTextPhoto(file.getPath());
            } else if (voice && (file = newestFile(new File(media, "WhatsApp Voice Notes"))) != null) {
                store.updateVoice(file.getPath(), context);
            }
        }
        // DetailConversation reloads its messages on this action.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("notification_messages"));
    }

    /**
     * The messages of a MessagingStyle notification, else the lines of an InboxStyle one, else its
     * text.
     */
    private static ArrayList<String> messageLines(Bundle extras) {
        ArrayList<String> lines = new ArrayList<String>();
        Parcelable[] messages = extras.getParcelableArray(Notification.EXTRA_MESSAGES);
        CharSequence[] textLines = extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        if (messages != null) {
            for (Parcelable message : messages) {
                // Each entry is a Bundle whose "text" key holds the message; entries without text
                // are skipped.
                CharSequence text = ((Bundle) message).getCharSequence("text");
                if (text != null) {
                    lines.add(text.toString());
                }
            }
        } else if (textLines != null) {
            for (CharSequence line : textLines) {
                lines.add(line.toString());
            }
        } else if (extras.getCharSequence(Notification.EXTRA_TEXT) != null) {
            lines.add(extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        }
        return lines;
    }

    private static byte[] largeIconPng(Context context, Notification notification) {
        Icon icon = notification.getLargeIcon();
        Drawable drawable = icon == null ? null : icon.loadDrawable(context);
        // No large icon, or one that isn't bitmap-backed, gives null.
        if (!(drawable instanceof BitmapDrawable)) {
            return null;
        }
        // PNG is lossless, so the quality argument of 100 has no effect.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ((BitmapDrawable) drawable).getBitmap().compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    /**
     * The most recently changed file in the folder or its subfolders, or null.
     */
    private static File newestFile(File folder) {
        File newest = null;
        File[] files = folder.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            // Subfolders are searched recursively, and each competes through its own newest file.
            File file = files[i].isDirectory() ? newestFile(files[i]) : files[i];
            // The strict > keeps the first file met when two share a modification time.
            if (file != null && (newest == null || file.lastModified() > newest.lastModified())) {
                newest = file;
            }
        }
        return newest;
    }

    public static Notification buildNotificationCompat(StatusBarNotification statusBarNotification) {
        // Returns the posted Notification itself, without building a compat copy.
        return statusBarNotification.getNotification();
    }

    /**
     * Whether the user has granted notification access to ReceiveMsg in the system's settings.
     */
    public static boolean isNotificationListenerEnabled(Context context) {
        // The setting lists the enabled listener components as flattened names, so a substring
        // check for ReceiveMsg's flattened name decides whether access is granted.
        String listeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        return listeners != null && listeners.contains(new ComponentName(context, ReceiveMsg.class).flattenToString());
    }

    public static void promptIfNotAuthorized(Activity activity) {
        if (!isNotificationListenerEnabled(activity)) {
            // Without access, DialogReceiveBoot is started to ask for it.
            activity.startActivity(new Intent(activity, DialogReceiveBoot.class));
        }
    }

    public static void finishQuietly(Activity activity) {
        activity.finish();
    }

    public static void loadBannerAd(AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * An interstitial that loads is shown; Conversation then reuses its cached native ad on return.
     */
    public static void loadInterstitialAd(Context context) {
        final InterstitialAd interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
        interstitial.loadAd(new AdRequest.Builder().build());
        interstitial.setAdListener(new AdListener() {
            public void onAdLoaded() {
                if (interstitial.isLoaded()) {
                    // Cleared before showing, so that on return Conversation reuses its cached
                    // native ad instead of refreshing.
                    Conversation.isRefreshNeeded = false;
                    interstitial.show();
                }
            }
        });
    }

    public static void copyTextToClipboard(TextView textView, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("message", textView.getText()));
    }

    public static void showVersionDialog(Activity activity) {
        // Stays empty if the package lookup fails, which gives "Version ".
        String version = "";
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage("Version " + version)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Says why access is needed; one button opens the notification-access settings. Either button
     * ends the host activity.
     */
    public static void showNotificationAccessDialog(final Activity activity) {
        // Not cancelable, so neither back nor an outside tap dismisses it; only the buttons close
        // it, and both finish the activity.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.notification_access_needed)
                .setCancelable(false)
                .setPositiveButton(R.string.open_settings, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The host is finished after settings opens, so coming back doesn't land
                        // on this dialog again.
                        activity.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
                        activity.finish();
                    }
                })
                .setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .show();
    }

    /**
     * Not cancelable, so Close is the only way out, and it finishes the host activity.
     */
    public static void showSendFailedDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.message_not_sent)
                .setCancelable(false)
                .setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .show();
    }
}
