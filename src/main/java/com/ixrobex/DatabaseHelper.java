/*
 * Creates and versions the SQLite file "data" holding the five tables used by ChatStore and
 * TableCleaner. Their cursor reads use fixed column indexes, so the column order here must not
 * change.
 */
package com.ixrobex;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context, int version) {
        super(context, "data", null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL("create table TitelTable(ID integer primary key autoincrement, Title text, Photo BLOB, Count integer, date text, number text)");
        // Photo is text here, unlike TitelTable's BLOB, because it holds a path or the
        // single-space placeholder.
        db.execSQL("create table TextTable(ID integer primary key autoincrement, Title text, Textt text, date text, idTitle integer, Photo text,direction text, voice text)");
        db.execSQL("create table CheckContas(ID integer primary key autoincrement, Name text, Number text)");
        db.execSQL("create table Temp(Line text)");
        db.execSQL("create table TempOld(Line text)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Every upgrade drops all five tables and recreates them empty, so stored titles,
        // messages, contacts and lines are lost rather than migrated.
        if (newVersion > oldVersion) {

            db.execSQL("Drop table if exists TitelTable");
            db.execSQL("Drop table if exists TextTable");
            db.execSQL("Drop table if exists CheckContas");
            db.execSQL("Drop table if exists Temp");
            db.execSQL("Drop table if exists TempOld");

            onCreate(db);

        }

    }

}
