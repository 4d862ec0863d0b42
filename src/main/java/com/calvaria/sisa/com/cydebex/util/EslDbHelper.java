/*
 * Owns the SQLite file for the app's cached content and creates three tables. source_paragraph and
 * source_item are keyed by a text id and hold a BLOB body, a modify date and a kind that defaults
 * to 1; vod_info is keyed by mckey and holds two required names. SQLiteOpenHelper calls onCreate
 * only when the file does not exist yet.
 */
package com.calvaria.sisa.com.cydebex.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EslDbHelper extends SQLiteOpenHelper {
	public static final String SOURCE_PARAGRAPH_TABLE = "source_paragraph";
	public static final String SOURCE_ITEM_TABLE = "source_item";
	public static final String VOD_INFO_TABLE = "vod_info";
	private static final String DB_NAME = "esls_toeic.db";
	/**
	 * onUpgrade is empty, so raising this version changes no existing file's schema.
	 */
	private static final int DB_VERSION = 1;
	private static final String CREATE_SOURCE_PARAGRAPH_SQL = "create table if not exists source_paragraph("
			+ "paragraphid TEXT PRIMARY KEY, " + "paragraph BLOB, "
			+ "modifydate TEXT, "
			+ "kind INTEGER NOT NULL DEFAULT 1)";
	private static final String CREATE_SOURCE_ITEM_SQL = "create table if not exists source_item("
			+ "itemid TEXT PRIMARY KEY, "
			+ "question BLOB, "
			+ "modifydate TEXT, "
			+ "kind INTEGER NOT NULL DEFAULT 1)";
	private static final String CREATE_VOD_INFO_SQL = "create table if not exists vod_info("
			+ "mckey text primary key not null, "
			+ "lecture_name TEXT NOT NULL, "
			+ "lessons_name TEXT NOT NULL)";

	private Context mContext;

	public EslDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.mContext = context;
	}

	/**
	 * 테이블 생성
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// create table if not exists makes these statements harmless to run against tables already
		// present.
		db.execSQL(CREATE_SOURCE_ITEM_SQL);
		db.execSQL(CREATE_SOURCE_PARAGRAPH_SQL);
		db.execSQL(CREATE_VOD_INFO_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
