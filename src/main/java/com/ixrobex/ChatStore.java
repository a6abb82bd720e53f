/*
 * Stores chat conversations in SQLite. TitelTable holds one row per conversation title, with
 * photo, count, date and number. TextTable holds messages linked to a title, CheckContas holds
 * name/number contacts, and Temp and TempOld hold single text lines. On the normal path each
 * method opens a database from the shared DatabaseHelper, runs one query or write, and closes it
 * before returning. Cursor rows are read by column index, so the column order in
 * DatabaseHelper.onCreate must match the argument order of the Contact, Contact2 and Message
 * constructors used here. A single space in TextTable's voice or Photo column marks a row still to
 * be filled, and the update methods fill the newest such row.
 */
package com.ixrobex;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class ChatStore {

    /**
     * Builds the helper at schema version 1. Passing a higher version would make
     * DatabaseHelper.onUpgrade drop and recreate every table on the next open.
     */
    public ChatStore(Context context) {
        this.context = context;
        dbHelper = new DatabaseHelper(context, 1);
        lastTitle = null;
    }
    Context context;
    Contact2 lastTitle = null;
    DatabaseHelper dbHelper;


    /**
     * Returns the TitelTable row whose number matches, or null when none does. Each matching row
     * overwrites title, so if two rows share a number the one the cursor returns last wins.
     * Columns 0 to 5 map to ID, Title, Photo, Count, date and number.
     */
    public Contact2 findTitleByNumber(String num) {
        Contact2 title = null;
        SQLiteDatabase db;
        Cursor cursor;
        try {

            db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery("select * from TitelTable where number= ?", new String[]{num});

        }catch (Exception e){
            // If opening the database or running the query throws, the caller gets null, the same
            // as for no match.
            return title;
        }
        try {

            if (cursor != null && !cursor.isClosed()) {
                if (cursor.moveToFirst()) {
                    do {
                        Contact2 contact = new Contact2(cursor.getInt(0), cursor.getString(1),
                                cursor.getBlob(2), cursor.getInt(3), cursor.getString(4), cursor.getString(5));
                        title = contact;

                    } while (cursor.moveToNext());
                }
                cursor.close();
                db.close();
            }
        }finally {
            if (!cursor.isClosed()) {
                cursor.close();
            }
            db.close();
        }
        Log.w("threaad","After rrunning");
        return title;
    }



    /**
     * Gives the ID of the last row matching both Title and number, or null when none matches.
     * Callers that unbox the result into an int will throw on null.
     */
    public Integer findTitleId(String title, String num) {
        Integer id = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from TitelTable where Title= ? and number= ?",
                new String[]{title, num});

        try {

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        id = cursor.getInt(0);

                    } while (cursor.moveToNext());
                }

            }

        }finally {
            if (!cursor.isClosed())
                cursor.close();
            db.close();
        }

        return id;
    }

    /**
     * Reads every CheckContas row as ID, Name, Number in cursor order; an empty table gives an
     * empty list, never null.
     */
    public ArrayList<Contact> getContacts() {
        ArrayList<Contact> contacts = new ArrayList<Contact>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery("select * from CheckContas", null);

        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        Contact contact = new Contact(cursor.getInt(0), cursor.getString(1), cursor.getString(2));
                        contacts.add(contact);
                    } while (cursor.moveToNext());
                }

            }
        }finally {
            if (!cursor.isClosed())
                cursor.close();
            db.close();
        }
        return contacts;
    }

    /**
     * Sets the voice column on the row picked by getLastVoiceId, which opens and closes its own
     * handle before the writable one is opened here. When no row is pending, the id is -1, nothing
     * matches, and 0 is returned.
     */
    public int updateVoice(String voice, Context context) {
        Integer id = null;
        id = getLastVoiceId();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values;
        values = new ContentValues();
        values.put("voice", voice);


        int i = db.update("TextTable",
                values,
                "ID = ?",
                new String[]{String.valueOf(id)});
        db.close();

        return i;
    }

    /**
     * Collects the IDs of all TextTable rows whose voice is the single-space placeholder written
     * by insertText. It returns the last one in the order the query yields them, or -1 when there
     * are none. For example, pending rows 4 and 9 returned in that order give 9.
     */
    public Integer getLastVoiceId() {

        ArrayList<Integer> title = new ArrayList<Integer>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery("select * from TextTable where voice= ?", new String[]{" "});
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        title.add(cursor.getInt(0));
                    } while (cursor.moveToNext());
                }

            }
        }finally {
            if (!cursor.isClosed())
                cursor.close();
            db.close();
        }
        if (title.size()<1){
            return -1;
        }
        return title.get(title.size() - 1);
    }


    /**
     * Returns the number of rows changed: 1 for an existing ID, 0 otherwise. A null id becomes the
     * string "null" through String.valueOf and matches nothing.
     */
    public int updateTitleNumber(Integer id, String number) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values;
        values = new ContentValues();
        values.put("number", number);

        int i = db.update("TitelTable",
                values,
                "ID = ?",
                new String[]{String.valueOf(id)});
        db.close();

        return i;
    }


    /**
     * Writes contact.date into the row whose ID is contact.id; the other fields of the contact are
     * ignored.
     */
    public int updateTitleDate(Contact2 contact) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values;
        values = new ContentValues();
        values.put("date", contact.date);

        int i = db.update("TitelTable",
                values,
                "ID = ?",
                new String[]{String.valueOf(contact.id)});
        db.close();

        return i;
    }

    /**
     * Replaces only the Photo BLOB of the row with contact.id.
     */
    public int updatePhoto(Contact2 contact) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values;
        values = new ContentValues();
        values.put("Photo", contact.photo);

        int i = db.update("TitelTable",
                values,
                "ID = ?",
                new String[]{String.valueOf(contact.id)});
        db.close();

        return i;
    }


    /**
     * Count is the per-title number that getCountByTitle reads back and MessageListAdapter shows
     * as the unread total.
     */
    public int updateCount(Integer id, Integer count) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values;
        values = new ContentValues();
        values.put("Count", count);

        int i = db.update("TitelTable",
                values,
                "ID = ?",
                new String[]{String.valueOf(id)});
        db.close();

        return i;
    }

    public int updateDate(Integer id, String date) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values;
        values = new ContentValues();
        values.put("date", date);

        int i = db.update("TitelTable",
                values,
                "ID = ?",
                new String[]{String.valueOf(id)});
        db.close();

        return i;
    }

    /**
     * A null where clause updates every TitelTable row, so the return value is the total row
     * count.
     */
    public int resetTitleCounts() {

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values;
        values = new ContentValues();

        values.put("Count", 0);

        int i = db.update("TitelTable",
                values,
                null,
                null);
        db.close();
        return i;

    }

    /**
     * Returns Count (column 3) of the last row with this Title, or 0 when no row matches.
     * MessageListAdapter uses this to place its unread banner.
     */
    public Integer getCountByTitle(String source) {
        Integer count = 0;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from TitelTable where Title= ?", new String[]{source});

        try {

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        count = cursor.getInt(3);

                    } while (cursor.moveToNext());
                }

            }

        }finally {
            if (!cursor.isClosed())
                cursor.close();
            db.close();
        }

        return count;
    }


    /**
     * Builds one Contact2 per TitelTable row with the same column mapping as findTitleByNumber; an
     * empty table gives an empty list.
     */
    public ArrayList<Contact2> getAllTitles() {
        ArrayList<Contact2> titles = new ArrayList<Contact2>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery("select * from TitelTable", null);
        try {

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        Contact2 cntc = new Contact2
                                (cursor.getInt(0),cursor.getString(1),
                                        cursor.getBlob(2),cursor.getInt(3),cursor.getString(4),cursor.getString(5));

                        titles.add(cntc);
                    } while (cursor.moveToNext());
                }

            }

        }finally {
            if (!cursor.isClosed())
                cursor.close();
                db.close();
        }


        return titles;
    }



    /**
     * Columns 0 to 7 map to ID, Title, Textt, date, idTitle, Photo, direction and voice, in the
     * order Message's constructor takes them.
     */
    public ArrayList<Message> getMessagesByTitle(String title) {
        ArrayList<Message> textsList = new ArrayList<Message>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from TextTable where Title= ?", new String[]{title});

        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        Message msg = new Message
                                (cursor.getInt(0),cursor.getString(1),cursor.getString(2),
                                        cursor.getString(3),cursor.getInt(4),cursor.getString(5),
                                        cursor.getString(6),cursor.getString(7));

                        textsList.add(msg);

                    } while (cursor.moveToNext());
                }


            }

        }finally {
            if (!cursor.isClosed())
                cursor.close();
            db.close();
        }

        return textsList;
    }


    /**
     * Returns a list holding at most one Message, the last row for the title, or an empty list
     * when there is none. It returns null only if opening or querying fails, so callers must
     * handle both.
     */
    public ArrayList<Message> getLastMessageByTitle(String title) {
        ArrayList<Message> textsList = new ArrayList<Message>();
        SQLiteDatabase db;
        Cursor cursor;

        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery("select * from TextTable where Title= ?", new String[]{title});
        } catch (Exception e) {
            return null;
        }

        try {
            if (cursor != null) {
                // The count check keeps an empty result from reaching moveToLast; either one alone
                // would also stop an empty cursor.
                if ((cursor.getCount() > 0) && (cursor.moveToLast())) {
                    Message msg = new Message
                            (cursor.getInt(0),cursor.getString(1),cursor.getString(2),
                                    cursor.getString(3),cursor.getInt(4),cursor.getString(5),
                                    cursor.getString(6),cursor.getString(7));
                    textsList.add(msg);

                }

            }
        }

        finally {
            if (!cursor.isClosed())
                cursor.close();
            db.close();
        }

        return textsList;
    }

    /**
     * Scans every row whose Photo is the single-space placeholder and returns the last one read,
     * or null when there is none.
     */
    public Message getLastTextMessage() {
        ArrayList<Message> textsList = new ArrayList<Message>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from TextTable where Photo= ?", new String[]{" "});
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        Message msg = new Message
                                (cursor.getInt(0),cursor.getString(1),cursor.getString(2),
                                        cursor.getString(3),cursor.getInt(4),cursor.getString(5),
                                        cursor.getString(6),cursor.getString(7));

                        textsList.add(msg);
                    } while (cursor.moveToNext());
                }

            }

        }finally {
            if (!cursor.isClosed())
                cursor.close();
            db.close();
        }

        Message msg = null;
        if (textsList != null) {
            if (textsList.size() > 0) {
                msg = textsList.get(textsList.size() - 1);
            }
        }
        return msg;
    }

    /**
     * Fills the Photo placeholder of the newest text-only row and returns the rows changed, or 0
     * when none is pending. Once filled, that row no longer matches Photo " ", so the next call
     * targets the previous pending row.
     */
    public int updateTextPhoto(String url) {
        Message msg = getLastTextMessage();
        if (msg != null) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values;
            values = new ContentValues();

            values.put("Photo", url);
            int i = db.update("TextTable",
                    values,
                    "ID = ?",
                    new String[]{String.valueOf(msg.id)});
            db.close();
            return i;

        } else {
            return 0;
        }
    }

    /**
     * Returns the Line column of every TempOld row in cursor order; an empty table gives an empty
     * list.
     */
    public ArrayList<String> getTempOldLines() {
        ArrayList<String> oldLine = new ArrayList<String>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery("select * from TempOld", null);
        try {


            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            oldLine.add(cursor.getString(0));

                        } while (cursor.moveToNext());
                    }

                }
            }
        } finally {
            if (!cursor.isClosed()) {
                cursor.close();

            }
            db.close();
        }
        return oldLine;
    }


        /**
         * Same as getTempLines for the Temp table; the row count is checked before moving, so an
         * empty table returns an empty list.
         */
        public ArrayList<String> getTempLines(){
            ArrayList<String> line = new ArrayList<String>();
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            Cursor cursor =null;
            cursor = db.rawQuery("select * from Temp", null);

            try {
                if (cursor.getCount()>0) {
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            do {
                                line.add(cursor.getString(0));

                            } while (cursor.moveToNext());
                        }
                    }

                }
            }finally {
                if (!cursor.isClosed()){
                    cursor.close();

                }
                db.close();
            }
            return  line;
        }

    /**
     * Adds a TitelTable row and returns its ID.
     */
    public int insertTitle(String title, byte[] photo, int count, String date, String number) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Title", title);
        values.put("Photo", photo);
        values.put("Count", count);
        values.put("date", date);
        values.put("number", number);
        long id = db.insert("TitelTable", null, values);
        db.close();
        // SQLiteDatabase.insert returns -1 when the row can't be added, and the cast keeps that as
        // -1.
        return (int) id;
    }

    /**
     * Adds a TextTable row. Photo " " marks a text-only row, voice " " one still waiting for its
     * voice note.
     */
    public void insertText(String title, String text, String date, int idTitle, String photo,
                           String direction, String voice) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Title", title);
        values.put("Textt", text);
        values.put("date", date);
        // idTitle ties the message to a TitelTable ID; TableCleaner.deleteTextsByTitleId removes
        // messages by this column.
        values.put("idTitle", idTitle);
        values.put("Photo", photo);
        values.put("direction", direction);
        values.put("voice", voice);
        db.insert("TextTable", null, values);
        db.close();
    }

    /**
     * Adds one line to Temp or TempOld.
     */
    public void insertLine(String table, String line) {
        // The table name goes into the insert as given, so it must name a table with a Line
        // column.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Line", line);
        db.insert(table, null, values);
        db.close();
    }

    /**
     * The ID column is assigned by autoincrement, so repeated calls with the same name and number
     * add separate rows.
     */
    public void insertContact(String name, String number) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Name", name);
        values.put("Number", number);
        db.insert("CheckContas", null, values);
        db.close();
    }
}
