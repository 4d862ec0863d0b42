/*
 * Opens, or on first use creates, the esls_toeic.db database at version 1, adding the source_item,
 * source_paragraph and vod_info tables when it is created.
 */
package com.calvaria.sisa.com.cydebex.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper_VOD extends SQLiteOpenHelper {
    private static final String DB_NAME = "esls_toeic.db";
    private static final int DB_VERSION = 1;

    public static final String SOURCE_ITEM = "source_item";
    public static final String SOURCE_PARAGRAPH = "source_paragraph";
    public static final String VOD_INFO = "vod_info";

    /**
     * kind defaults to 1 when an insert leaves it out, and itemid is the primary key, so there is
     * one row per item id.
     */
    private static final String CREATE_SOURCE_ITEM = "create table if not exists source_item(itemid TEXT PRIMARY KEY, "
            + "question BLOB, modifydate TEXT, kind INTEGER NOT NULL DEFAULT 1)";

    private static final String CREATE_SOURCE_PARAGRAPH = "create table if not exists source_paragraph(paragraphid TEXT PRIMARY KEY, "
            + "paragraph BLOB, modifydate TEXT, kind INTEGER NOT NULL DEFAULT 1)";

    private static final String CREATE_VOD_INFO = "create table if not exists vod_info(mckey text primary key not null, "
            + "lecture_name TEXT NOT NULL, lessons_name TEXT NOT NULL)";

    final private Context context;

    public DBHelper_VOD(Context _context) {
        super(_context, DB_NAME, null, DB_VERSION);
        this.context = _context;
    }

    @Override
    public void onCreate(SQLiteDatabase _db) {
        _db.execSQL(CREATE_SOURCE_ITEM);
        _db.execSQL(CREATE_SOURCE_PARAGRAPH);
        _db.execSQL(CREATE_VOD_INFO);
    }

    /**
     * Empty: with DB_VERSION at 1 this never runs. Raising the version without filling this in
     * would leave existing databases on their old schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
    }
}
