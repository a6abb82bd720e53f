package com.ixrobex;

import static org.junit.Assert.assertEquals;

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
}
