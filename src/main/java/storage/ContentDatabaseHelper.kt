/*
 * Builds and migrates a SQLite schema of three tables: Content, Time and Auth. New databases get
 * the full schema in onCreate, while onUpgrade runs each step whose threshold the old version
 * falls below. For example, a version 1 database gets both the siteId column and the Auth table.
 * Downgrades only log.
 */
package storage

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log

class ContentDatabaseHelper(context: Context?, name: String?, factory: SQLiteDatabase.CursorFactory?,
                            version: Int) : SQLiteOpenHelper(context, name, factory, version) {

    /**
     * Overriding this replaces SQLiteOpenHelper's default downgrade exception, so the existing
     * schema is kept as is.
     */
    override fun onDowngrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        Log.d(DATABASE_NAME, "onDowngrade.")
    }

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS Content (contentIndex INTEGER PRIMARY KEY AUTOINCREMENT, keySetId TEXT NOT NULL, cid TEXT NOT NULL, playbackDuration TEXT NOT NULL, licenseDuration TEXT NOT NULL, registeredDate Date NOT NULL, siteId TEXT NOT NULL, offlineLicenseExpireDate TEXT NOT NULL);")
        db.execSQL("CREATE TABLE IF NOT EXISTS Time (owner TEXT NOT NULL, tickTime TEXT NOT NULL, tickCount INTEGER NOT NULL );")
        db.execSQL("CREATE TABLE IF NOT EXISTS Auth (siteId TEXT, sdkCode TEXT );")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        Log.d(DATABASE_NAME, "onUpgrade.")
        if (oldVersion < 2) {
            // The default lets existing rows meet the NOT NULL constraint.
            db.execSQL("ALTER TABLE Content ADD siteId TEXT NOT NULL DEFAULT '';")
        }
        if (oldVersion < 3) {
            db.execSQL("CREATE TABLE IF NOT EXISTS Auth (siteId TEXT, sdkCode TEXT );")
        }
    }

    companion object {
        const val DATABASE_NAME = "welmelix_database"
    }
}
