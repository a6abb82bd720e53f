/*
 * Deletes data from the same "data" database that ChatStore uses. It empties Temp, TempOld or
 * CheckContas by dropping each table and recreating it with the DatabaseHelper schema, and it
 * deletes one title or all messages linked to a title.
 */
package com.ixrobex;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class TableCleaner {

    Context context ;

    public TableCleaner(Context context) {
        this.context = context;
        dbHelper = new DatabaseHelper(context, 1);
    }

    DatabaseHelper dbHelper;

    public void resetTempOldTable() {

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS TempOld");
        // The recreated columns must match DatabaseHelper.onCreate, or ChatStore's index-based
        // reads would break.
        db.execSQL("create table TempOld(Line text)");

    }


    public void resetTempTable() {

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        db.execSQL("DROP TABLE IF EXISTS Temp");
        db.execSQL("create table Temp(Line text)");

    }

    public int deleteTextsByTitleId(int id) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Removes the messages whose idTitle matches and returns how many were deleted; the title
        // row itself stays until deleteTitle is called.
        int no = db.delete("TextTable", " idTitle= ?", new String[]{String.valueOf(id)});

        return no;
    }


    public void resetContactsTable() {

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS CheckContas");
        db.execSQL("create table CheckContas(ID integer primary key autoincrement, Name text, Number text)");

    }



    public int deleteTitle(int id) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Deletes at most one row, since ID is the primary key, and returns 0 when the ID doesn't
        // exist.
        int no = db.delete("TitelTable", " ID= ?", new String[]{String.valueOf(id)});

        return no;

    }

}
