package com.ixrobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;

public class MediaTest extends AppTestBase {

    static final String MIC = new String(Character.toChars(0x1F3A4));
    static final String CAMERA = new String(Character.toChars(0x1F3A5));

    /** An Ogg Opus file of the given length: its head, its tags and one audio page. */
    static void writeOpus(File file, int seconds) throws Exception {
        ByteArrayOutputStream ogg = new ByteArrayOutputStream();
        ByteBuffer head = ByteBuffer.allocate(19).order(ByteOrder.LITTLE_ENDIAN);
        head.put("OpusHead".getBytes()).put((byte) 1).put((byte) 1).putShort((short) 312).putInt(48000).putShort((short) 0).put((byte) 0);
        ogg.write(oggPage(2, 0, 0, head.array()));
        ogg.write(oggPage(0, 0, 1, "OpusTags".getBytes()));
        ogg.write(oggPage(4, seconds * 48000L, 2, new byte[]{(byte) 0xf8, (byte) 0xff, (byte) 0xfe}));
        FileOutputStream out = new FileOutputStream(file);
        out.write(ogg.toByteArray());
        out.close();
    }

    static byte[] oggPage(int type, long granule, int sequence, byte[] body) {
        ByteBuffer page = ByteBuffer.allocate(28 + body.length).order(ByteOrder.LITTLE_ENDIAN);
        page.put("OggS".getBytes()).put((byte) 0).put((byte) type).putLong(granule).putInt(7).putInt(sequence)
                .putInt(0).put((byte) 1).put((byte) body.length).put(body);
        return page.array();
    }

    void advance(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void aVoiceNotePlaysPausesResumesAndFinishes() throws Exception {
        File week = mediaFolder("WhatsApp Voice Notes/202650");
        writeOpus(new File(week, "PTT-1.opus"), 75);
        post("com.whatsapp", "Alice", MIC + " Voice message (1:15)");
        DetailConversation chat = openChat(0);
        View play = row(list(chat), 0).findViewById(R.id.imageView1);
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        playConver player = (playConver) startNext(chat);
        idle();
        assertEquals("1:15", text(player.getWindow().getDecorView(), R.id.durationText));
        assertTrue(DetailConversation.skipNextLoad);

        // Turning the phone destroys the screen without finishing it: it and its player let go of
        // the bus, and the new screen plays the note from the start.
        started.recreate();
        assertFalse(EventBus.getDefault().isRegistered(player));
        assertFalse(EventBus.getDefault().isRegistered(player.opusPlayer));
        player = (playConver) started.get();
        idle();

        advance(30);
        assertEquals("0:30", text(player.getWindow().getDecorView(), R.id.currentPositionText));
        assertEquals(40, ((ProgressBar) player.findViewById(R.id.playerProgressBar)).getProgress());
        player.findViewById(R.id.playPauseButton).performClick();
        idle();
        assertEquals(OpusPlayer.PlaybackState.PAUSED, player.opusPlayer.getState());
        advance(20);
        assertEquals("0:30", text(player.getWindow().getDecorView(), R.id.currentPositionText));

        player.findViewById(R.id.playPauseButton).performClick();
        idle();
        assertEquals(OpusPlayer.PlaybackState.PLAYING, player.opusPlayer.getState());
        advance(44);
        assertTrue(!player.isFinishing());
        advance(2);
        assertEquals(OpusPlayer.PlaybackState.FINISHED, player.opusPlayer.getState());
        assertTrue(player.isFinishing());
        assertFalse(EventBus.getDefault().isRegistered(player.opusPlayer));
    }

    @Test
    public void aMissingOrNonOpusFileCannotBePlayed() throws Exception {
        File notes = mediaFolder("WhatsApp Voice Notes");
        File text = new File(notes, "note.opus");
        FileOutputStream out = new FileOutputStream(text);
        out.write("not an ogg file at all".getBytes());
        out.close();
        for (String path : new String[]{new File(notes, "gone.opus").getPath(), text.getPath()}) {
            Robolectric.buildActivity(playConver.class, new Intent(app, playConver.class).putExtra("url", path)).setup();
            idle();
            assertEquals("Unable to play the current .opus file", toast());
            shadowOf(app).getShownToasts().clear();
        }
    }

    @Test
    public void aVideoRowOpensTheVideosNewestFirstAndPlaysOne() throws Exception {
        File videos = mediaFolder("WhatsApp Video");
        File older = new File(videos, "VID-1.mp4");
        File newer = new File(videos, "VID-2.mp4");
        older.createNewFile();
        newer.createNewFile();
        older.setLastModified(1_000_000L);
        newer.setLastModified(2_000_000L);
        post("com.whatsapp", "Alice", CAMERA + " Video");
        DetailConversation chat = openChat(0);
        row(list(chat), 0).findViewById(R.id.imageView1).performClick();
        AllVideoActivity all = (AllVideoActivity) startNext(chat);
        ListView list = (ListView) all.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("VID-2.mp4", list.getAdapter().getItem(0));
        assertEquals("VID-1.mp4", list.getAdapter().getItem(1));

        list.performItemClick(null, 0, 0);
        Intent view = shadowOf(all).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/*", view.getType());
        assertTrue(view.getData().toString().endsWith("VID-2.mp4"));
    }

    /** The phone's contacts, as the Contacts provider answers a query of phone numbers. */
    public static class Contacts extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"Alice", "+1 555 0100"});
            cursor.addRow(new Object[]{"Zed", "+1 555 0199"});
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void aNewChatFromContactsOpensTheChatStoredUnderTheContactsNumber() {
        ProviderInfo info = new ProviderInfo();
        info.authority = ContactsContract.AUTHORITY;
        Robolectric.buildContentProvider(Contacts.class).create(info);
        post("com.whatsapp", "Alice Work", "hello");
        ChatStore store = new ChatStore(app);
        store.updateTitleNumber(store.getAllTitles().get(0).id, "+1 555 0100");
        grantNotificationAccess();
        Conversation list = start(Conversation.class);
        list.findViewById(R.id.fab).performClick();
        ContactsWhatsapp contacts = (ContactsWhatsapp) startNext(list);
        ListView rows = (ListView) contacts.findViewById(R.id.list);
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("Zed\n+1 555 0199", rows.getAdapter().getItem(1));

        rows.performItemClick(null, 0, 0);
        DetailConversation chat = (DetailConversation) startNext(contacts);
        assertEquals("Alice Work", chat.getSupportActionBar().getTitle());
        assertEquals("hello", text(row(list(chat), 0), R.id.text_emojicon));
    }
}
