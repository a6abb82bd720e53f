package com.ixrobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ChatScreenTest extends AppTestBase {

    @Test
    public void openingAChatShowsItsMessagesUnderTheUnreadBannerAndMarksItRead() {
        post("com.whatsapp", "Alice", "hi");
        post("com.whatsapp", "Alice", "hi", "there");
        DetailConversation chat = openChat(0);
        idle();
        assertEquals("Alice", chat.getSupportActionBar().getTitle());
        RecyclerView messages = list(chat);
        assertEquals(2, messages.getChildCount());
        View first = messages.getChildAt(0);
        assertEquals("2 UNREAD MESSAGES", text(first, R.id.text_view_unread));
        assertEquals(View.VISIBLE, first.findViewById(R.id.linear_layout1).getVisibility());
        assertEquals("hi", text(first, R.id.text_emojicon));
        assertEquals("there", text(messages.getChildAt(1), R.id.text_emojicon));

        started.pause();
        listScreen.resume();
        idle();
        assertEquals(View.INVISIBLE, list(listScreen.get()).getChildAt(0).findViewById(R.id.textView2).getVisibility());
    }

    @Test
    public void anOpenChatReloadsWhenAMessageArrives() {
        post("com.whatsapp", "Alice", "hi");
        DetailConversation chat = openChat(0);
        post("com.whatsapp", "Alice", "hi", "news");
        idle();
        assertEquals(2, list(chat).getChildCount());
        assertEquals("news", text(list(chat).getChildAt(1), R.id.text_emojicon));
    }

    @Test
    public void replyWithoutAReplyActionOpensDialogSendFailedAndAnEmptyBoxSendsNothing() {
        post("com.whatsapp", "Alice", "hi");
        DetailConversation chat = openChat(0);
        chat.findViewById(R.id.send).performClick();
        assertNull(shadowOf(chat).getNextStartedActivity());

        ((EditText) chat.findViewById(R.id.edit_message)).setText("ok");
        chat.findViewById(R.id.send).performClick();
        Activity failed = startNext(chat);
        assertTrue(failed instanceof DialogSendFailed);
        assertEquals("The message was not sent.",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
        assertEquals(1, new ChatStore(app).getMessagesByTitle("Alice").size());
    }

    @Test
    public void longPressCopiesTheMessageText() {
        post("com.whatsapp", "Alice", "copy me");
        DetailConversation chat = openChat(0);
        list(chat).getChildAt(0).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copy me", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Text Copied", toast());
    }

    @Test
    public void aPhotoMessageShowsTheNewestImageWhichOpensTitledWithItsFileName() throws Exception {
        File images = mediaFolder("WhatsApp Images");
        File photo = new File(images, "IMG-2.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        post("com.whatsapp", "Alice", new String(Character.toChars(0x1F4F7)) + " Photo");
        DetailConversation chat = openChat(0);
        View image = list(chat).getChildAt(0).findViewById(R.id.imageView1);
        assertEquals(View.VISIBLE, image.getVisibility());

        image.performClick();
        AppCompatActivity detail = (AppCompatActivity) startNext(chat);
        assertEquals("IMG-2.jpg", detail.getSupportActionBar().getTitle());
        assertTrue(DetailConversation.skipResumeLoad);

        Robolectric.buildActivity(DetailImage.class).setup();
        assertEquals("can't open image,please try later", toast());
    }

    @Test
    public void anImageThatCannotBeLoadedFallsBackToTheText() throws Exception {
        File images = mediaFolder("WhatsApp Images");
        ChatStore store = new ChatStore(app);
        int id = store.insertTitle("Alice", null, 0, "01 01 2024, 10:00 AM", "");
        store.insertText("Alice", "photo caption", "01 01 2024, 10:00 AM", id, new File(images, "gone.jpg").getPath(), "in", "");
        DetailConversation chat = openChat(0);
        View row = list(chat).getChildAt(0);
        assertEquals(View.GONE, row.findViewById(R.id.imageView1).getVisibility());
        assertEquals("photo caption", text(row, R.id.text_emojicon));
    }

    @Test
    public void dayHeadersAndTheUnreadBannerFallOnTheRightRows() {
        ChatStore store = new ChatStore(app);
        String today = new SimpleDateFormat("dd MM yyyy").format(new Date());
        int id = store.insertTitle("Alice", null, 1, today + ", 09:00 AM", "");
        store.insertText("Alice", "a", "01 01 2024, 10:00 AM", id, " ", "in", "");
        store.insertText("Alice", "b", "01 01 2024, 11:00 AM", id, " ", "out", "");
        store.insertText("Alice", "c", today + ", 08:00 AM", id, " ", "in", "");
        store.insertText("Alice", "d", today + ", 09:00 AM", id, " ", "in", "");
        DetailConversation chat = openChat(0);
        RecyclerView rows = list(chat);
        assertEquals("01 01 2024", text(row(rows, 0), R.id.text_view_date));
        assertEquals(View.GONE, row(rows, 1).findViewById(R.id.linear_layout2).getVisibility());
        assertEquals(View.VISIBLE, row(rows, 2).findViewById(R.id.linear_layout2).getVisibility());
        assertEquals("Today", text(row(rows, 2), R.id.text_view_date));
        assertEquals(View.GONE, row(rows, 2).findViewById(R.id.linear_layout1).getVisibility());
        assertEquals("1 UNREAD MESSAGES", text(row(rows, 3), R.id.text_view_unread));
        assertEquals(View.GONE, row(rows, 3).findViewById(R.id.linear_layout2).getVisibility());
        assertEquals(" 11:00 AM", text(row(rows, 1), R.id.textdate));
    }
}
