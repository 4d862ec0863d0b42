/*
 * Keeps one shared handle to a SQLite file under the app's external files directory, filled from a
 * copy bundled in the assets, and reads and writes its lecture list and cached paragraph and
 * question blobs. Callers take the single instance from getInstance, call init with a Context to
 * set the directory and build the DatabaseCreator, then call openDatabase before any query. Every
 * query goes through creator.database, which stays null until that open succeeds. Paragraph and
 * item rows are keyed by id, kind and modify date. checkParagraph or checkItem tells whether a
 * stored blob is current, insert or update store a new one, and getParagraph or getQuestion read
 * it back.
 */
package com.calvaria.sisa.com.cydebex.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import app.cydebex.constants.AppConfig;
import app.cydebex.constants.StatusCodes;
import com.milenix.library.Logger;

public class ToeicDatabase implements StatusCodes, AppConfig {

    /**
     * The same name is used for the asset under assetDbDir and for the copy in voddbDir; the temp
     * helper adds a suffix to it.
     */
    private static final String dbFileName = "esls_toeic.db";
    private static final String assetDbDir = "db/";

    /**
     * Helper with no schema that is only opened once; its create and upgrade callbacks do nothing,
     * so the database it makes stays empty.
     */
    private static class TempOpenHelper extends SQLiteOpenHelper {
        private static final int VERSION = 2;

        TempOpenHelper(Context context) {
            super(context, dbFileName + "_TEMP", null, VERSION);
        }

        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        public void onCreate(SQLiteDatabase db) {
        }
    }

    /**
     * Owns the open SQLiteDatabase for the outer instance. Its paths are built from the static
     * voddbDir, so init must have set that before any method here runs.
     */
    public class DatabaseCreator {
        SQLiteDatabase database;
        private final Context context;
        boolean opened = false;

        public DatabaseCreator(Context context) {
            this.context = context;
        }

        // Copies the bundled database from the assets to external storage if it is not there yet
        private void copyDatabaseFromAssets() {
            // Opening and closing the temp helper creates an empty database, named with the _TEMP
            // suffix, in the app's database directory when it is absent; nothing is written into
            // it.
            SQLiteOpenHelper helper = new TempOpenHelper(this.context);
            helper.getWritableDatabase();
            helper.close();

            AssetManager assetManager = context.getAssets();

            File outFile = new File(voddbDir + dbFileName);
            FileOutputStream fileOutputStream;
            BufferedOutputStream output;
            BufferedInputStream input;
            InputStream inputStream;
            try {
                // An existing copy is never overwritten, so data saved by earlier runs survives
                // each open; only a missing file is copied.
                if (!outFile.exists()) {

                    File filedir = new File(context.getExternalFilesDir(null).toString());

                    if (!filedir.exists())
                        filedir.mkdir();

                    // This path string matches the default voddbDir built in init, so the output
                    // file's parent directory exists before the stream opens.
                    File voddir = new File(context.getExternalFilesDir(null).toString() + "/" + "ybm/cydebex/voddb/");

                    if (!voddir.exists())
                        voddir.mkdirs();

                    inputStream = assetManager.open(assetDbDir + dbFileName);
                    input = new BufferedInputStream(inputStream);

                    fileOutputStream = new FileOutputStream(outFile);
                    output = new BufferedOutputStream(fileOutputStream);
                    byte[] buffer = new byte[1024];
                    int length;
                    // Copies in 1024-byte chunks until read returns -1 at the end of the asset;
                    // only the length read each time is written, so a short last chunk adds no
                    // padding.
                    while ((length = input.read(buffer, 0, 1024)) != -1) {
                        output.write(buffer, 0, length);
                    }
                    // Flushing here pushes the buffered tail into the file stream before that
                    // stream is closed on the next line.
                    output.flush();
                    fileOutputStream.close();
                    output.close();
                    inputStream.close();
                    input.close();

                }
            } catch (IOException e) {
                // A failed copy is printed and its partial file deleted, so the next open copies
                // the database again.
                e.printStackTrace();
                outFile.delete();
            }

        }

        /**
         * The handle is nulled, so a second call skips the close; any later query fails until
         * open3 runs again.
         */
        public void close() {
            if (database != null)
                database.close();
            database = null;
        }

        /**
         * Deletes only the external copy; the next open3(true) then finds the file missing and
         * copies the asset again.
         */
        public void deleteDatabaseFile() {
            File file = new File(voddbDir + dbFileName);
            if (file.exists())
                file.delete();
        }

        /**
         * With reloadDB true, a missing file is first restored from the assets. The file is then
         * opened read-write and true is returned; if no file exists, false is returned and
         * database is left unchanged.
         */
        public boolean open3(boolean reloadDB) {
            if (reloadDB)
                copyDatabaseFromAssets();

            File file = new File(voddbDir + dbFileName);
            if (file.exists()) {
                database = SQLiteDatabase.openDatabase(voddbDir + dbFileName, null, SQLiteDatabase.OPEN_READWRITE);
            } else {
                Logger.debug("DatabaseCreator open()", "test file not exist");
                return false;
            }

            return true;
        }
    }

    DatabaseCreator creator = null;
    Context context = null;
    /**
     * Static, so it is set by the first init and kept for the life of the process; while it is
     * null, any path built from it starts with the text "null".
     */
    public static String voddbDir;
    ArrayList<EslsData.BaseRecord> vodList;

    static ToeicDatabase instance;

    /**
     * Creates the one instance on the first call; that instance holds no context until init is
     * called on it.
     */
    public static ToeicDatabase getInstance() {
        if (instance == null) {
            instance = new ToeicDatabase();
        }

        return instance;
    }

    private ToeicDatabase() {
    }

    /**
     * Must run before openDatabase or any query, since creator is null until here; calling it
     * again replaces the creator and its handle.
     */
    public void init(Context context) {

        this.context = context;
        this.creator = new DatabaseCreator(context);

        if (voddbDir == null)
            voddbDir = this.context.getExternalFilesDir(null) + "/" + "ybm/cydebex/voddb/";
    }

    public boolean openDatabase() {
        // Always asks for the asset copy, which open3 performs only when the file is missing.
        return creator.open3(true);
    }

    public boolean closeDatabase() {
        creator.close();
        return true;
    }

    public boolean deleteDatabase() {
        creator.deleteDatabaseFile();
        return true;
    }

    /**
     * Rebuilds the cached list from every vod_info row; on a query error the exception is printed
     * and the list keeps whatever rows were added before it.
     */
    public void loadVodList() {
        if (vodList == null)
            vodList = new ArrayList<EslsData.BaseRecord>();

        vodList.clear();

        try {
            Cursor cursor = creator.database.rawQuery("select * from vod_info", null);
            cursor.moveToFirst();

            // Steps by row count rather than by the result of moveToNext; with zero rows the loop
            // does not run and the list stays empty.
            for (int i = 0; i < cursor.getCount(); i++) {
                EslsData.BaseRecord record = new EslsData.BaseRecord();

                // cid fills both code and path, so saveVodInfo, which keys on path, finds the same
                // row again.
                record.code = cursor.getString(cursor.getColumnIndex("cid"));
                record.path = cursor.getString(cursor.getColumnIndex("cid"));
                record.name = cursor.getString(cursor.getColumnIndex("lecture_name"));
                record.type = cursor.getString(cursor.getColumnIndex("lesson_name"));

                vodList.add(record);

                cursor.moveToNext();
            }

            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void createVodTable() throws Exception {
        // In SQLite, LIKE without wildcards compares ASCII text case-insensitively, so a table
        // named VOD_INFO also counts as present.
        String strSql = "select * from sqlite_master where type like 'table' and tbl_name like 'vod_info'";
        Cursor cursor = creator.database.rawQuery(strSql, null);

        cursor.moveToFirst();

        int count = cursor.getCount();
        cursor.close();

        // The table is created only when the lookup found no row; cid is the primary key, so each
        // lecture id occurs once.
        if (count == 0) {
            strSql = "create table 'vod_info'";
            strSql += " (";
            strSql += " 'cid' text primary key not null, 'lecture_name' text not null, 'lesson_name' text not null";
            strSql += ")";

            creator.database.execSQL(strSql);
        }
    }

    /**
     * Inserts a row when no cid matches record.path and otherwise updates the matching rows;
     * returns true when the insert gives a row id or the update returns a count.
     */
    public boolean saveVodInfo(EslsData.BaseRecord record) {
        String strSql = "select * from vod_info where cid like ?";
        // String.valueOf turns a null path into the text "null", and a % or _ in a path acts as a
        // LIKE wildcard.
        Cursor cursor = creator.database.rawQuery(strSql, new String[] { String.valueOf(record.path) });

        cursor.moveToFirst();

        int count = cursor.getCount();
        cursor.close();

        if(count == 0) {
            ContentValues values = buildVodValues(record.path, record.name, record.type);
            if(creator.database.insert("vod_info", null, values) > -1)
                return true;
        }
        else {
            ContentValues values = buildVodValues(record.path, record.name, record.type);
            String updStr = "cid like ?";
            if(creator.database.update("vod_info", values, updStr, new String[] { String.valueOf(record.path) }) > -1)
                return true;
        }

        return false;
    }

    // 0 if the stored modify date matches, 1 if it differs, -1 if the paragraph is not stored
    public int checkParagraph(String paragraphId, String modifyDate, int kind) {
        // String.format fills in 0, 1, the alias result and kind, in that order. The bound values
        // are modifyDate then paragraphId, matching the order of the two ? marks. Example: a
        // stored date "v2" with modifyDate "v2" gives 0, with "v3" gives 1, and no row for that id
        // and kind gives -1.
        String strSql = String.format("select A.paragraphid as 'id', case when A.modifydate like ? then %d else %d end as '%s' from ( select * from source_paragraph where paragraphid like ? and kind = %d) as A", 0, 1, "result", kind);
        Cursor cursor = creator.database.rawQuery(strSql, new String[] { String.valueOf(modifyDate), String.valueOf(paragraphId) });

        cursor.moveToFirst();

        int result = -1;

        // With several matching rows, only the first row's result is read.
        if(cursor.getCount() > 0) {
            result = cursor.getInt(cursor.getColumnIndex("result"));
        }
        cursor.close();

        return result;
    }

    // 0 if the stored modify date matches, 1 if it differs, -1 if the item is not stored
    public int checkItem(String itemId, String modifyDate, int kind) {
        // Same layout as checkParagraph, run against source_item: modifyDate binds to the first ?
        // and itemId to the second.
        String strSql = String.format("select A.itemid as 'id', case when A.modifydate like ? then %d else %d end as '%s' from ( select * from source_item where itemid like ? and kind = %d) as A", 0, 1, "result", kind);
        Cursor cursor = creator.database.rawQuery(strSql, new String[] { String.valueOf(modifyDate), String.valueOf(itemId) });

        cursor.moveToFirst();

        int result = -1;

        if(cursor.getCount() > 0) {
            result = cursor.getInt(cursor.getColumnIndex("result"));
        }
        cursor.close();

        return result;
    }

    /**
     * The desc argument goes into lesson_name and name into lecture_name, the columns loadVodList
     * reads back as type and name.
     */
    private ContentValues buildVodValues(String cid, String name, String desc) {
        ContentValues values = new ContentValues();
        values.put("cid", cid);
        values.put("lecture_name", name);
        values.put("lesson_name", desc);

        return values;
    }

    /**
     * These column names must match source_paragraph and the names read back by getParagraph and
     * checkParagraph.
     */
    private ContentValues buildParagraphValues(String paragraphId, String modifyDate, byte[] paragraph, int kind) {
        ContentValues values = new ContentValues();
        values.put("paragraphid", paragraphId);
        values.put("paragraph", paragraph);
        values.put("modifydate", modifyDate);
        values.put("kind", kind);

        return values;
    }

    private ContentValues buildItemValues(String itemId, String modifyDate, byte[] question, int kind) {
        ContentValues values = new ContentValues();
        values.put("itemid", itemId);
        values.put("question", question);
        values.put("modifydate", modifyDate);
        values.put("kind", kind);

        return values;
    }

    /**
     * Plain insert with no existence check, which fits the case where checkParagraph returned -1;
     * SQLiteDatabase.insert reports a failure such as a key clash as -1.
     */
    public boolean insertParagraph(String paragraphId, String modifyDate, byte[] paragraph, int kind) {
        ContentValues values = buildParagraphValues(paragraphId, modifyDate, paragraph, kind);
        return creator.database.insert("source_paragraph", null, values) > -1;
    }

    public boolean insertItem(String itemId, String modifyDate, byte[] question, int kind) {
        ContentValues values = buildItemValues(itemId, modifyDate, question, kind);
        return creator.database.insert("source_item", null, values) > -1;
    }

    public boolean updateParagraph(String paragraphId, String modifyDate, byte[] paragraph, int kind) {
        ContentValues values = buildParagraphValues(paragraphId, modifyDate, paragraph, kind);
        // kind is formatted into the clause and paragraphId is bound, so only rows for that id and
        // kind change, including their modify date.
        String clause = String.format("paragraphid like ? and kind = %d", kind);
        return creator.database.update("source_paragraph", values, clause, new String[] { String.valueOf(paragraphId) }) > -1;
    }

    public boolean updateItem(String itemId, String modifyDate, byte[] question, int kind) {
        ContentValues values = buildItemValues(itemId, modifyDate, question, kind);
        String clause = String.format("itemid like ? and kind = %d", kind);
        return creator.database.update("source_item", values, clause, new String[] { String.valueOf(itemId) }) > -1;
    }

    /**
     * Returns the blob only when id, modify date and kind all match; a missing row, a stale date
     * or an exception gives null. The finally block closes the cursor even after the early return.
     */
    public byte[] getParagraph(String paragraphId, String modifyDate, int kind) {
        String strSql = String.format("select * from source_paragraph where paragraphid like ? and modifydate like ? and kind = %d", kind);

        Cursor cursor = null;
        try {
            cursor = creator.database.rawQuery(strSql, new String[] { String.valueOf(paragraphId), String.valueOf(modifyDate) });

            cursor.moveToFirst();

            if(cursor.getCount() > 0) {
                return cursor.getBlob(cursor.getColumnIndex("paragraph"));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            Logger.info("Fail to get Paragraph Data", "Exception : " + e.getMessage());
        }
        finally {
            if(cursor != null)
                cursor.close();
        }

        return null;
    }

    /**
     * Mirrors getParagraph for source_item and returns its question blob or null.
     */
    public byte[] getQuestion(String itemId, String modifyDate, int kind) {
        String strSql = String.format("select * from source_item where itemid like ? and modifydate like ? and kind = %d", kind);

        Cursor cursor = null;
        try {
            cursor = creator.database.rawQuery(strSql, new String[] { String.valueOf(itemId), String.valueOf(modifyDate) });

            cursor.moveToFirst();

            if (cursor.getCount() > 0) {
                return cursor.getBlob(cursor.getColumnIndex("question"));
            }

        } catch (Exception e) {
            e.printStackTrace();
            Logger.info("Fail to get Question Data", "Exception : " + e.getMessage());
        }
        finally {
            if(cursor != null)
                cursor.close();
        }

        return null;
    }

    /**
     * Returns the list as filled by the last loadVodList call, or null if that method never ran.
     */
    public ArrayList<EslsData.BaseRecord> getVodList() {
        return vodList;
    }
}
