/*
 * Copies the phone numbers from the Contacts provider into the app's contact table, reads the
 * table back and lists each entry as its name over its number. Tapping a row looks for a stored
 * chat for that contact. It then writes the chosen title, number and chat id to the
 * "prefrencesOffline" preferences and starts DetailConversation, which reads them back.
 */
package com.ixrobex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists the phone's contacts; a tap opens the contact's chat, or an empty one under its name.
 */
public class ContactsWhatsapp extends AppCompatActivity {
    ArrayList<Contact> contacts;
    ChatStore chatStore;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        chatStore = new ChatStore(this);
        // The table is cleared before the provider rows are inserted, so each opening rebuilds it
        // rather than adding to the previous copy.
        new TableCleaner(this).resetContactsTable();
        try {
            // The projection order fixes the cursor indexes used below: 0 is the display name and
            // 1 is the number.
            Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                    null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
            // The Phone table has one row per number, so a contact with two numbers yields two
            // entries.
            while (cursor.moveToNext()) {
                chatStore.insertContact(cursor.getString(0), cursor.getString(1));
            }
            cursor.close();
        } catch (Exception e) {
            // No contacts provider, or READ_CONTACTS was refused: the list stays empty.
        }
        // The list is read back from the store, and the rows are built from that same list, so
        // contacts.get(position) matches the tapped row.
        contacts = chatStore.getContacts();
        ArrayList<String> rows = new ArrayList<String>();
        for (Contact contact : contacts) {
            rows.add(contact.name + "\n" + contact.number);
        }
        ListView list = (ListView) findViewById(R.id.list);
        ((TextView) findViewById(R.id.textView)).setText(R.string.no_contacts);
        list.setEmptyView(findViewById(R.id.textView));
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                openChat(contacts.get(position));
            }
        });
    }

    /**
     * Finds the stored chat by number, else by name among the chats stored with no number yet
     * (which then take this number), and opens it the way a chat row does.
     */
    void openChat(Contact contact) {
        String title = contact.name;
        // Stays -1 when no stored chat matches, so the chat screen opens with that id.
        int id = -1;
        Contact2 chat = chatStore.findTitleByNumber(contact.number);
        // The name lookup runs only when the number lookup failed, and it passes an empty number
        // so that it matches chats stored without one.
        Integer found = chat == null ? chatStore.findTitleId(contact.name, "") : null;
        if (chat != null) {
            title = chat.title;
            id = chat.id;
        } else if (found != null) {
            id = found;
            chatStore.updateTitleNumber(found, contact.number);
        }
        SharedPreferences prefs = getSharedPreferences("prefrencesOffline", MODE_PRIVATE);
        // commit writes synchronously, so the values are in place before DetailConversation reads
        // them in onCreate.
        prefs.edit().putString("title_conversation", title).putString("number_phone", contact.number)
                .putInt("id", id).commit();
        startActivity(new Intent(this, DetailConversation.class));
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
