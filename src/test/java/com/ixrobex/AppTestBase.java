package com.ixrobex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.UserHandle;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives the app the way Android does: notifications reach ReceiveMsg, activities are started
 * through Robolectric, AsyncTasks run on the calling thread and their results on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    Application app;
    /** The controller of the activity that start(Intent) started last. */
    ActivityController<? extends Activity> started;

    @Before
    public void setUpApp() {
        app = RuntimeEnvironment.getApplication();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(app).grantPermissions("android.permission.READ_CONTACTS", "android.permission.READ_EXTERNAL_STORAGE");
        Conversation.isRefreshNeeded = true;
        OfflineChatNotifier.replyInfos.clear();
    }

    ActivityController<Conversation> listScreen;

    /** Opens the list screen and clicks the chat row at the position. */
    DetailConversation openChat(int position) {
        grantNotificationAccess();
        listScreen = Robolectric.buildActivity(Conversation.class).setup();
        idle();
        list(listScreen.get()).getChildAt(position).performClick();
        listScreen.pause();
        return (DetailConversation) startNext(listScreen.get());
    }

    /** A WhatsApp media folder under an external storage that ends in storage/emulated/0. */
    File mediaFolder(String name) throws Exception {
        File storage = new File(Files.createTempDirectory("sd").toFile(), "storage/emulated/0");
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        File folder = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/" + name);
        folder.mkdirs();
        return folder;
    }

    void grantNotificationAccess() {
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, ReceiveMsg.class).flattenToString());
    }

    /** Posts a notification of the given app to ReceiveMsg; several lines make it InboxStyle. */
    void post(String pkg, String sender, String... lines) {
        Notification.Builder builder = new Notification.Builder(app, "chats")
                .setSmallIcon(android.R.drawable.sym_action_chat)
                .setContentTitle(sender)
                .setContentText(lines[lines.length - 1]);
        if (lines.length > 1) {
            Notification.InboxStyle inbox = new Notification.InboxStyle();
            for (String line : lines) {
                inbox.addLine(line);
            }
            builder.setStyle(inbox);
        }
        post(pkg, builder.build());
    }

    void post(String pkg, Notification notification) {
        ReceiveMsg service = Robolectric.setupService(ReceiveMsg.class);
        service.onNotificationPosted(new StatusBarNotification(pkg, pkg, 1, null, 0, 0, notification,
                UserHandle.getUserHandleForUid(0), null, System.currentTimeMillis()));
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Starts an activity as Android would and lets its tasks and layout finish. */
    <T extends Activity> T start(Class<T> activity) {
        T started = Robolectric.buildActivity(activity).setup().get();
        idle();
        return started;
    }

    /** Starts the activity that the given one asked Android to start last. */
    Activity startNext(Activity from) {
        return start(shadowOf(from).getNextStartedActivity());
    }

    Activity start(Intent intent) {
        try {
            started = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            return started.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The row at the adapter position, scrolled into view. */
    View row(RecyclerView rows, int position) {
        rows.scrollToPosition(position);
        idle();
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.recycler_view);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
