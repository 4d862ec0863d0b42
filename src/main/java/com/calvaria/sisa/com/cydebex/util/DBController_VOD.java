/*
 * Reads and writes the vod_info table of the database opened through DBHelper_VOD, keeping the
 * last full read in an in-memory list. open must be called before insert_VOD_item or
 * RefreshVodMcKeyData. The list returned by GetVodMcKeyList is null until the first refresh.
 */
package com.calvaria.sisa.com.cydebex.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class DBController_VOD {
    private SQLiteDatabase db;
    private DBHelper_VOD dbHelper_vod;

    ArrayList<Struct.VOD_CID_INFO> m_VodCIDList;

    public DBController_VOD(Context context) {
        this.dbHelper_vod = new DBHelper_VOD(context);
    }

    public void open() throws SQLException {
        // Creates the database and its tables through the helper on first use.
        db = dbHelper_vod.getWritableDatabase();
    }

    public void close() {
        if (db != null) {
            db.close();
        }
    }

    public boolean isOpen() {
        if (db != null) {
            return db.isOpen();
        } else {
            return false;
        }
    }

    public void insert_VOD_item(String McKey, String lec, String les) {
        try {
            ContentValues values = new ContentValues();

            values.put("mckey", McKey);
            values.put("lecture_name", lec);
            values.put("lessons_name", les);

            // SQLiteDatabase.insert reports a constraint failure, such as a duplicate mckey, by
            // returning -1 rather than throwing, and that result is ignored here.
            db.insert("vod_info", null, values);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void RefreshVodMcKeyData() {
        if (m_VodCIDList == null)
            m_VodCIDList = new ArrayList<Struct.VOD_CID_INFO>();

        // Clearing first means a failed query leaves no rows from an earlier read.
        m_VodCIDList.clear();

        Struct.VOD_CID_INFO tmpVodCidInfo;

        try {
            Cursor mCursor = db.rawQuery("select * from vod_info", null);

            while (mCursor.moveToNext()) {
                tmpVodCidInfo = new Struct.VOD_CID_INFO();
                tmpVodCidInfo.McKey = mCursor.getString(mCursor.getColumnIndex("mckey"));
                tmpVodCidInfo.LectureName = mCursor.getString(mCursor.getColumnIndex("lecture_name"));
                tmpVodCidInfo.LessonName = mCursor.getString(mCursor.getColumnIndex("lessons_name"));
                m_VodCIDList.add(tmpVodCidInfo);
            }
            mCursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<Struct.VOD_CID_INFO> GetVodMcKeyList() {
        return m_VodCIDList;
    }
}
