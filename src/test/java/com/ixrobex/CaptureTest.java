package com.ixrobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.Person;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;

public class CaptureTest extends AppTestBase {

    @Test
    public void capturesEachMessageOnceWhenChatsAlternate() {
        grantNotificationAccess();
        post("com.whatsapp", "Alice", "hi");
        post("com.whatsapp", "Bob", "yo");
        post("com.whatsapp", "Alice", "hi", "there");
        ChatStore store = new ChatStore(app);
        assertEquals(2, store.getAllTitles().size());
        assertEquals(2, store.getMessagesByTitle("Alice").size());
        assertEquals("there", store.getMessagesByTitle("Alice").get(1).text);
        assertEquals(1, store.getMessagesByTitle("Bob").size());
        assertEquals(Integer.valueOf(2), store.getCountByTitle("Alice"));
    }

    @Test
    public void onlyTheInstalledWhatsappsChatNotificationsAreStored() {
        post("com.example.other", "Alice", "hi");
        post("com.whatsapp", new Notification.Builder(app, "chats").setSmallIcon(android.R.drawable.sym_action_chat)
                .setContentTitle("2 new messages").setContentText("summary").setGroup("g").setGroupSummary(true).build());
        assertEquals(0, new ChatStore(app).getAllTitles().size());

        PackageInfo business = new PackageInfo();
        business.packageName = "com.whatsapp.w4b";
        shadowOf(app.getPackageManager()).installPackage(business);
        post("com.whatsapp", "Alice", "hi");
        assertEquals(0, new ChatStore(app).getAllTitles().size());
        post("com.whatsapp.w4b", "Alice", "hi");
        assertEquals(1, new ChatStore(app).getAllTitles().size());
    }

    @Test
    public void messagingStyleMessagesAndTheLargeIconAreStored() {
        Bitmap icon = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        Person bob = new Person.Builder().setName("Bob").build();
        post("com.whatsapp", new Notification.Builder(app, "chats").setSmallIcon(android.R.drawable.sym_action_chat)
                .setContentTitle("Bob").setLargeIcon(icon)
                .setStyle(new Notification.MessagingStyle(bob).addMessage("one", 1, bob).addMessage("two", 2, bob)).build());
        ChatStore store = new ChatStore(app);
        assertEquals(2, store.getMessagesByTitle("Bob").size());
        assertEquals("two", store.getLastMessageByTitle("Bob").get(0).text);
        byte[] photo = store.getAllTitles().get(0).photo;
        assertNotNull(BitmapFactory.decodeByteArray(photo, 0, photo.length));
    }
}
