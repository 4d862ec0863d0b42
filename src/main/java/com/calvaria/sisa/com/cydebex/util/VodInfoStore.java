/*
 * Reads and writes the vod_info table through its own EslDbHelper. open() must run before
 * loadVodItems or insertVodItem, since both use the database field it sets. loadVodItems rebuilds
 * vodItems, and getVodItems hands out that same list, which is null until the first load.
 */
package com.calvaria.sisa.com.cydebex.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class VodInfoStore {
    // Database fields
    private SQLiteDatabase database;
    private EslDbHelper dbHelper;
    ArrayList<EslsData.BaseRecord> vodItems;

    public VodInfoStore(Context context) {
        dbHelper = new EslDbHelper(context);
    }

    public ArrayList<EslsData.BaseRecord> getVodItems() {
        return vodItems;
    }

    /**
     * vod_info 테이블의 모든 행을 읽어 온다
     */
    public void loadVodItems() {
        // Clearing first means a repeated load replaces the list and never appends to it.
        if(vodItems==null){
            vodItems = new ArrayList<>();
        }
        vodItems.clear();

        try {
            Cursor vodInfoCursor = database.rawQuery("select * from vod_info", null);

            while (vodInfoCursor.moveToNext()) {
                EslsData.BaseRecord rec= new EslsData.BaseRecord();
                // getColumnIndex returns -1 for a missing column, which makes getString throw and
                // lands in the catch.
                rec.path = vodInfoCursor.getString(vodInfoCursor.getColumnIndex("mckey"));
                rec.name = vodInfoCursor.getString(vodInfoCursor.getColumnIndex("lecture_name"));
                rec.type = vodInfoCursor.getString(vodInfoCursor.getColumnIndex("lessons_name"));

                vodItems.add(rec);
            }

            vodInfoCursor.close();
        } catch (Exception e) {
            // On failure the list is left empty and the cause is wrapped in an unchecked
            // SQLException.
            vodItems.clear();
            throw new SQLException("Failed to load vod_info", e);
        }
    }

    public void close() {
        if(database!=null)
            database.close();
    }

    /**
     * VodItem 삽입할 함수
     */
    public void insertVodItem(String mckey, String lectName, String lessName) {
        try {
            ContentValues values = new ContentValues();

            values.put("mckey", mckey);
            values.put("lecture_name", lectName);
            values.put("lessons_name", lessName);

            // SQLiteDatabase.insert returns -1 instead of throwing when mckey already exists, so a
            // duplicate adds no row and prints nothing.
            database.insert("vod_info", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isOpen(){
        // false until open() has been called.
        return database!=null?database.isOpen():false;
    }

    public void open() throws SQLException{
        database = dbHelper.getWritableDatabase();
    }
}
