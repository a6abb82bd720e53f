package com.ixrobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import com.google.android.gms.ads.formats.NativeContentAdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ChatListTest extends AppTestBase {

    @Test
    public void listShowsStoredChatsNewestFirstWithTheAdRowAtPosition2() {
        grantNotificationAccess();
        post("com.whatsapp", "Alice", "hi");
        post("com.whatsapp", "Bob", "yo");
        post("com.whatsapp", "Bob", "yo", "again");
        Conversation activity = start(Conversation.class);
        RecyclerView list = list(activity);
        assertEquals(1, list.getItemDecorationCount());
        assertTrue(list.getItemAnimator() instanceof DefaultItemAnimator);
        assertEquals(3, list.getChildCount());
        View first = list.getChildAt(0);
        assertEquals("Bob", text(first, R.id.text_name));
        assertEquals("again", text(first, R.id.text_emoj_icon));
        assertEquals("2", text(first, R.id.textView2));
        assertEquals(View.VISIBLE, first.findViewById(R.id.textView2).getVisibility());
        assertTrue(text(first, R.id.textView1).matches(" \\d\\d:\\d\\d [AP]M"));
        assertEquals("Alice", text(list.getChildAt(1), R.id.text_name));
        NativeContentAdView ad = (NativeContentAdView) list.getChildAt(2);
        assertEquals("Test Ad", text(ad, R.id.contentad_headline));
        assertEquals(View.GONE, ad.getLogoView().getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.textView).getVisibility());
    }

    @Test
    public void emptyStoreShowsTheEmptyText() {
        grantNotificationAccess();
        Conversation activity = start(Conversation.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textView).getVisibility());
        assertEquals(View.GONE, list(activity).getVisibility());
    }

    @Test
    public void openListReloadsWhenAMessageArrives() {
        grantNotificationAccess();
        ActivityController<Conversation> closed = Robolectric.buildActivity(Conversation.class).setup();
        idle();
        RecyclerView.Adapter shown = list(closed.get()).getAdapter();
        closed.pause().stop().destroy();
        Conversation activity = start(Conversation.class);
        post("com.whatsapp", "Alice", "hi");
        idle();
        assertEquals("Alice", text(list(activity).getChildAt(0), R.id.text_name));
        assertSame(shown, list(closed.get()).getAdapter());
    }

    @Test
    public void markAllAsReadClearsEveryBadge() {
        grantNotificationAccess();
        post("com.whatsapp", "Alice", "hi");
        post("com.whatsapp", "Bob", "yo");
        Conversation activity = start(Conversation.class);
        shadowOf(activity).clickMenuItem(R.id.mark_all_as_read);
        idle();
        for (Contact2 chat : new ChatStore(app).getAllTitles()) {
            assertEquals(0, chat.count);
        }
        assertEquals(View.INVISIBLE, list(activity).getChildAt(0).findViewById(R.id.textView2).getVisibility());
        assertEquals(View.INVISIBLE, list(activity).getChildAt(1).findViewById(R.id.textView2).getVisibility());
    }

    @Test
    public void deleteAllAsksThenRemovesEveryChatAndMessage() {
        grantNotificationAccess();
        post("com.whatsapp", "Alice", "hi");
        post("com.whatsapp", "Bob", "yo");
        Conversation activity = start(Conversation.class);
        shadowOf(activity).clickMenuItem(R.id.delete);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Want to delete all chat?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ChatStore store = new ChatStore(app);
        assertEquals(0, store.getAllTitles().size());
        assertEquals(0, store.getMessagesByTitle("Alice").size() + store.getMessagesByTitle("Bob").size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textView).getVisibility());
    }

    @Test
    public void longPressDeletesOneChatWithItsMessages() {
        grantNotificationAccess();
        post("com.whatsapp", "Alice", "hi");
        post("com.whatsapp", "Bob", "yo");
        Conversation activity = start(Conversation.class);
        // A press held past the long-press time and then let go asks, and doesn't open the chat.
        View row = list(activity).getChildAt(0);
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Want to delete chat?", text(dialog.getWindow().getDecorView(), android.R.id.message));
        assertNotNull(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ChatStore store = new ChatStore(app);
        assertEquals(1, store.getAllTitles().size());
        assertEquals("Alice", store.getAllTitles().get(0).title);
        assertEquals(0, store.getMessagesByTitle("Bob").size());
        assertEquals(1, list(activity).getChildCount());
    }

    /** The chat names in list order, ad rows left out. */
    private String names(Conversation activity) {
        String names = "";
        RecyclerView rows = list(activity);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).findViewById(R.id.text_name) != null) {
                names += text(rows.getChildAt(i), R.id.text_name) + " ";
            }
        }
        return names.trim();
    }

    @Test
    public void chatsAreOrderedByTheirDateIncludingAmPmAndADateThatDoesNotParse() {
        ChatStore store = new ChatStore(app);
        store.insertTitle("Evening", null, 0, "01 01 2024, 09:00 PM", "");
        store.insertTitle("Morning", null, 0, "01 01 2024, 10:00 AM", "");
        store.insertTitle("NextDay", null, 0, "02 01 2024, 08:00 AM", "");
        grantNotificationAccess();
        assertEquals("NextDay Evening Morning", names(start(Conversation.class)));

        store.insertTitle("Broken", null, 0, "yesterday", "");
        Conversation activity = start(Conversation.class);
        assertEquals(5, list(activity).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list(activity).getVisibility());
    }

    @Test
    public void previewsShowTheFirst27CharactersTheFirstLineImageOrNothing() {
        String nl = System.getProperty("line.separator");
        String[][] chats = {
                {"Long", "abcdefghijklmnopqrstuvwxyz0123", "abcdefghijklmnopqrstuvwxyz0..."},
                {"LongLines", "hi" + nl + "there, this runs past the cut", "hi..."},
                {"Photo", "/storage/emulated/0/WhatsApp/Media/WhatsApp Images/IMG-1.jpg", "Image"},
                {"Short", "ok" + nl + "bye", "ok..."}};
        ChatStore store = new ChatStore(app);
        for (int i = 0; i < chats.length; i++) {
            String date = "0" + (4 - i) + " 01 2024, 10:00 AM";
            int id = store.insertTitle(chats[i][0], null, 0, date, "");
            store.insertText(chats[i][0], chats[i][1], date, id, " ", "in", "");
        }
        store.insertTitle("Empty", null, 0, "01 01 2023, 10:00 AM", "");
        grantNotificationAccess();
        RecyclerView rows = list(start(Conversation.class));
        int[] positions = {0, 1, 3, 4};
        for (int i = 0; i < chats.length; i++) {
            View row = row(rows, positions[i]);
            assertEquals(chats[i][0], text(row, R.id.text_name));
            assertEquals(chats[i][2], text(row, R.id.text_emoj_icon));
        }
        // A chat without messages, bound to a row that showed another chat, shows no preview or time.
        RecyclerView.ViewHolder holder = rows.getChildViewHolder(row(rows, 0));
        rows.getAdapter().onBindViewHolder(holder, 5);
        assertEquals("Empty", text(holder.itemView, R.id.text_name));
        assertEquals("", text(holder.itemView, R.id.text_emoj_icon) + text(holder.itemView, R.id.textView1));
    }
}
