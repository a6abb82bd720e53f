package com.ixrobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The More menu, the notification-access prompt on start and on boot, and permissions. */
public class ScreensTest extends AppTestBase {

    static String message(AlertDialog dialog) {
        return text(dialog.getWindow().getDecorView(), android.R.id.message);
    }

    @Test
    public void moreMenuRatesSharesShowsTheVersionAndSendsFeedback() {
        grantNotificationAccess();
        Conversation list = start(Conversation.class);
        shadowOf(list).clickMenuItem(R.id.more_menu);
        MoreMenu more = (MoreMenu) startNext(list);
        assertTrue((more.getSupportActionBar().getDisplayOptions() & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);

        more.findViewById(R.id.about).performClick();
        assertEquals("Version 1.0", message((AlertDialog) ShadowDialog.getLatestDialog()));
        more.findViewById(R.id.rate).performClick();
        Intent rate = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.ixrobex", rate.getDataString());
        more.findViewById(R.id.share).performClick();
        Intent share = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        more.findViewById(R.id.fab).performClick();
        Intent feedback = shadowOf(more).getNextStartedActivity();
        assertEquals("feedback@app.example", feedback.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void privacyWithoutABrowserSaysTryLater() {
        MoreMenu more = start(MoreMenu.class);
        shadowOf(app).checkActivities(true);
        more.findViewById(R.id.privacy).performClick();
        assertEquals("please try later", toast());
    }

    @Test
    public void withoutNotificationAccessTheListClosesAndTheAccessDialogLeadsToSettings() {
        Conversation list = start(Conversation.class);
        assertTrue(list.isFinishing());
        Activity prompt = startNext(list);
        assertTrue(prompt instanceof DialogReceiveBoot);
        assertTrue(!((DialogReceiveBoot) prompt).getSupportActionBar().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(message(dialog).contains("notification access"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(prompt).getNextStartedActivity().getAction());
        assertTrue(prompt.isFinishing());
    }

    @Test
    public void onBootTheAccessPromptOpensOnlyWhenAccessIsOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        idle();
        Intent prompt = shadowOf(app).getNextStartedActivity();
        assertEquals(DialogReceiveBoot.class.getName(), prompt.getComponent().getClassName());
        assertTrue((prompt.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        grantNotificationAccess();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void firstStartAsksForPermissionsAndARefusalShowsAToast() {
        shadowOf(app).denyPermissions("android.permission.READ_CONTACTS");
        grantNotificationAccess();
        Conversation list = start(Conversation.class);
        assertEquals(1343, shadowOf(list).getLastRequestedPermission().requestCode);
        list.onRequestPermissionsResult(1343, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_CONTACTS"}, new int[]{0, -1});
        assertEquals("Permission needed to work perfectly", toast());
    }
}
