/*
 * Keeps a local SQLite store of paragraph, question and video records so they can be read back
 * later. A lazily created single instance is set up by init, which fixes the shared static dbPath
 * and builds a DatabaseCreator. openDatabase then has the creator copy a bundled asset database to
 * that path if no file is there yet, and open it read-write. The check, save and load methods all
 * run against the creator's open database, mapping fields of EslsData records to columns of the
 * source_paragraph, source_question and vod_info tables. Calls must follow the order init, then
 * openDatabase, then any query; close drops the open handle.
 */
package com.calvaria.sisa.com.cydebex.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.cydebex.constants.AppConfig;
import app.cydebex.constants.StatusCodes;

import com.milenix.library.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SourceDatabase implements StatusCodes, AppConfig
{
	/**
	 * Single shared instance, created on the first getInstance call and reused afterwards.
	 */
	static SourceDatabase instance = null;
	/**
	 * Directory, with a trailing slash, that holds the working database file. init sets it from
	 * the app's external files directory, and every DatabaseCreator file operation reads it, so it
	 * is null until init runs.
	 */
	static public String dbPath;
	
	Context context = null;
	
	/**
	 * Holds the open SQLiteDatabase. It is null until init, so every query method depends on init
	 * having run first.
	 */
	DatabaseCreator  creator = null;

	/**
	 * Asset subfolder the bundled database is read from; it is joined with dbFileName to form the
	 * asset path.
	 */
	private static final String dbDirectory = "db/";
	private static final String dbFileName = "pickto.db";
	
	/**
	 * Inner (non-static) class that manages the database file at dbPath and holds the one open
	 * connection the outer query methods use.
	 */
	public class DatabaseCreator
	{
	    private final Context context;
	    SQLiteDatabase database;
		
		boolean opened = false;
			
		/**
		 * Puts a copy of the bundled asset database at dbPath+dbFileName unless a file is already
		 * there, so an existing database with saved records is never overwritten.
		 */
		private void copyFromAssets()
		{     
			// Opening and then closing the helper creates its empty internal database, named
			// dbFileName plus _TEMP, if it is not there yet. This runs on every call, even when
			// the copy below is skipped.
			DatabaseHelper helper = new DatabaseHelper(context);
			helper.getWritableDatabase();
			helper.close();
			
		    AssetManager am = context.getAssets();
		    
		    try
		    {
			    File file = new File(dbPath+dbFileName);
			    if(file.exists()) {
			    	return;
			    }
			    else
			    {
			    	File fileDir = new File(context.getExternalFilesDir(null).toString());
			    	if(!fileDir.exists())
			    		fileDir.mkdir();
			        // This subpath must match the one init appends to build dbPath. Otherwise the
			        // FileOutputStream below fails because its parent folder is missing.
			        fileDir = new File(context.getExternalFilesDir(null).toString()+"/ybm/cydebex/db/");
			    	if(!fileDir.exists())
			    		fileDir.mkdirs();
			    }
			    
		        InputStream is = am.open(dbDirectory+dbFileName);
		        BufferedInputStream bis = new BufferedInputStream(is);

		        FileOutputStream fos = new FileOutputStream(file);
		        BufferedOutputStream bos = new BufferedOutputStream(fos);
		        
		        // Copies in 1024-byte chunks. read returns -1 at end of stream and may return
		        // fewer bytes than asked, so each pass writes only len bytes.
		        byte[] buffer = new byte[1024];
		        while(true) {
		        	int len = bis.read(buffer, 0, 1024);
		        	if(len==-1)
		        		break;
		        	bos.write(buffer, 0, len);
		        }
		        
		        // Flushing pushes the last buffered bytes to the file before the streams are
		        // closed.
		        bos.flush();
		        
		        fos.close();
		        bos.close();
		        is.close();
		        bis.close();
		    }
		    catch (IOException e)
		    {
		        // A failed copy is printed and its partial file deleted; open2 then returns false.
		        e.printStackTrace();
		        new File(dbPath+dbFileName).delete();
		    }
		}

		public DatabaseCreator(Context context)
		{
			this.context = context;
		}
		
		/**
		 * Closes and forgets the connection. A second call does nothing because database is
		 * checked for null first, and openDatabase must run again before any query.
		 */
		public void close()
	    {
			if(database!=null)
				database.close();
			database = null;
	    }
		
		/**
		 * Removes only the database file at dbPath, if present; the internal _TEMP database and
		 * any open connection are left as they are.
		 */
		public void deleteDatabaseFile() {
			File file = new File(dbPath+dbFileName);
	    	if(file.exists())
	    		file.delete();
		}
		
	    /**
	     * Returns true only when the file exists and openDatabase does not throw. When neverCheck
	     * is true it first tries the asset copy, which does nothing if the file is already
	     * present.
	     */
	    public boolean open2(boolean neverCheck)
	    {
	    	if(neverCheck) {
	    		copyFromAssets();
	    	}

	    	File test = new File(dbPath+dbFileName);
	    	if(!test.exists()) {
	    		Logger.debug("DatabaseCreator open()", "test file not exist");
	    		return false;
	    	}
	    	
	    	// The database is opened only when the file exists; otherwise open2 returns false and
	    	// database keeps its previous value.
	    	database = SQLiteDatabase.openDatabase(dbPath+dbFileName, null, SQLiteDatabase.OPEN_READWRITE);
	    	return true;
	    }
	}
	
	/**
	 * Both callbacks return at once, so the database this helper creates gets no tables, and a
	 * version change runs no migration.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper
	{
		DatabaseHelper(Context context) {
			super(context, dbFileName+"_TEMP", null, version);
	    }
		
		private static final int version = 2;
		
		@Override
	    public void onCreate(SQLiteDatabase db) {
	    	return;
	    }

	    @Override
	    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	    	return;
	    }
	}
	
	/**
	 * Creates the instance lazily on first use; init must still be called on it before
	 * openDatabase or any query.
	 */
	static public SourceDatabase getInstance()
	{
		if(instance == null) {
			instance = new SourceDatabase();
		}
		return instance;
	}
	
	//Uses singleton
	private SourceDatabase()
	{
	}
	
	/**
	 * Builds the 21 column values of a source_paragraph row from the arguments in order.
	 * saveParagraph supplies them, and loadParagraph reads the same columns back into the same
	 * fields.
	 */
	private ContentValues paragraphValues(
			String paragraphid, String modifydate, int kind, 
			byte[] audiodirect, byte[] audiopara, byte[] imgpara01, byte[] imgpara02, byte[] imgpara03,
			byte[] imgtran01, byte[] imgtran02, byte[] imgtran03, String direct,
			String content1, String content2, String content3,
			String explcontent1, String explcontent2, String explcontent3,
			String explvoca1, String explvoca2, String explvoca3)
	{
		ContentValues values = new ContentValues();
		
		values.put("paragraphid", paragraphid);
		values.put("modifydate", modifydate);
		values.put("kind", kind);
		
		values.put("audiodirect", audiodirect);
		values.put("audiopara", audiopara);
		
		values.put("imgpara01", imgpara01);
		values.put("imgpara02", imgpara02);
		values.put("imgpara03", imgpara03);
		
		values.put("imgtran01", imgtran01);
		values.put("imgtran02", imgtran02);
		values.put("imgtran03", imgtran03);
		
		values.put("direct", direct);
		values.put("content1", content1);
		values.put("content2", content2);
		values.put("content3", content3);

		values.put("explcontent1", explcontent1);
		values.put("explcontent2", explcontent2);
		values.put("explcontent3", explcontent3);
		
		values.put("explvoca1", explvoca1);
		values.put("explvoca2", explvoca2);
		values.put("explvoca3", explvoca3);
		
		return values;
	}
	
	/**
	 * Builds a source_question row. Each ex[i] goes to column ex(i+1), so a 4-entry array fills
	 * ex1 to ex4. The explex loop is also bounded by ex.length, so explex needs at least as many
	 * entries as ex or an ArrayIndexOutOfBoundsException is thrown.
	 */
	private ContentValues questionValues(
			String itemid, String modifydate, int kind,
			String part, String correct,
			byte[] audioproblem, byte[] imageproblem,
			String entrydate, String question,
			String[] ex,
			String explquestion,
			String[] explex,
			String explpoint, String voca
			)
	{
		ContentValues values = new ContentValues();
		
		values.put("itemid", itemid);
		values.put("modifydate", modifydate);
		values.put("kind", kind);
		
		values.put("part", part);
		values.put("correct", correct);
		values.put("audioproblem", audioproblem);
		values.put("imageproblem", imageproblem);
		values.put("entrydate", entrydate);
		values.put("question", question);
		
		for(int i=0; i<ex.length; i++)
			values.put("ex"+(i+1), ex[i]);
		
		values.put("explquestion", explquestion);
		for(int i=0; i<ex.length; i++)
			values.put("explex"+(i+1), explex[i]);
		
		values.put("explpoint", explpoint);
		values.put("voca", voca);
		
		return values;
	}
	
	/**
	 * Maps a video record to the three vod_info columns; cid is the key saveVod looks rows up by.
	 */
	private ContentValues vodValues( 
			String cid,
			String lecture_name,
			String lesson_name
			)
	{
		ContentValues values = new ContentValues();
		
		values.put("cid", cid);
		values.put("lecture_name", lecture_name);
		values.put("lesson_name", lesson_name);

		return values;
	}
	
	/**
	 * Returns 0 when a row with this id, modifydate and kind exists, and -1 otherwise. Only kind
	 * is formatted into the SQL, and as a %d int it adds only digits: kind 2 gives "kind = 2". The
	 * id and date are bound as arguments.
	 */
	public int checkParagraph(EslsData.ContentDetail cd, int kind)
	{
		String select = String.format("select * from source_paragraph where paragraphid = ? and modifydate = ? and kind = %d",
											kind);

		Cursor cursor = creator.database.rawQuery(select,
				new String[] { String.valueOf(cd.media2.description), String.valueOf(cd.extra) });

		cursor.moveToFirst();
		
		int count = cursor.getCount();
		cursor.close();
		
		if(count > 0)
			return 0;
		else
			return -1;
	}
	
	/**
	 * Same test as checkParagraph, run on source_question with payload2.type as the itemid: 0 on a
	 * match, -1 otherwise.
	 */
	public int checkQuestion(EslsData.ContentDetail cd, int kind)
	{
		String select = String.format("select * from source_question where itemid = ? and modifydate = ? and kind = %d",
				kind);

		Cursor cursor = creator.database.rawQuery(select,
				new String[] { String.valueOf(cd.payload2.type), String.valueOf(cd.extra) });
		
		cursor.moveToFirst();
		
		int result = -1;
		if(cursor.getCount() > 0)
			result = 0;
		
		cursor.close();
		
		return result;
	}
	
	/**
	 * Always returns true; the result carries no status from closing.
	 */
	public boolean close()
	{
		creator.close();
		return true;
	}
	
	public boolean deleteDatabase()
	{
		creator.deleteDatabaseFile();
		return true;
	}
	
	/**
	 * Must run before openDatabase. It stores the context, sets the static dbPath to the external
	 * files dir plus /ybm/cydebex/db/, and replaces creator with a new one, so a connection held
	 * by the old creator can no longer be reached through this class.
	 */
	public void init(Context c)
	{
		context = c;
		dbPath = c.getExternalFilesDir(null).toString() + "/ybm/cydebex/db/";
				
		creator = new DatabaseCreator(context);
	}
	
	/**
	 * Inserts the paragraph row, or updates it when the insert is skipped. With CONFLICT_IGNORE, a
	 * row that breaks a constraint is not written and -1 comes back, which leads to the update by
	 * paragraphid and kind.
	 */
	public boolean saveParagraph(EslsData.ContentDetail cd, int kind)
	{
		int result = -1;
		
		//1. create a ContentValues object with key/value pairs
		ContentValues values = paragraphValues(
				cd.media2.description, cd.extra, kind,
				cd.media2.header, cd.media2.body, 
				cd.media2.footerBytes, cd.media2.signatureBytes, cd.media2.nonceBytes,
				cd.media2.keyBytes, cd.media2.digest, cd.media2.cipherText, 
				cd.media2.format, cd.media2.codec, cd.media2.bitrate, cd.media2.language,
				cd.media2.duration, cd.media2.resolution, cd.media2.channel,
				cd.media2.sourceName, cd.media2.checksum, cd.media2.token );

		//2. insert the ContentValues into the table and
		//get the rowID back
		result = (int) creator.database.insertWithOnConflict(
				"source_paragraph", 
				null, 
				values,
				SQLiteDatabase.CONFLICT_IGNORE);

		// update returns the number of rows changed, which is never negative, so once this branch
		// runs the method returns true even when no row matched.
		if(result == -1) {
			// The update matches paragraphid with LIKE, so % or _ in the id act as wildcards and
			// can match more than one row.
			String where = String.format("paragraphid like ? and kind = %d",
					kind);
			
			//update the record
			result = creator.database.update(
					"source_paragraph", 
					values, where, new String[] { String.valueOf(cd.media2.description) });
		}

		//3. report how successful the insert was
		if(result > -1)
			return true;
		else
			return false;
	}
	
	/**
	 * Question version of saveParagraph: it inserts into source_question with CONFLICT_IGNORE, and
	 * on -1 it updates the rows whose itemid matches payload2.type by LIKE for the same kind.
	 */
	public boolean saveQuestion(EslsData.ContentDetail cd, int kind)
	{
		int result = -1;
		
		//1. create a ContentValues object with key/value pairs
		ContentValues values = questionValues(
				cd.payload2.type, cd.extra, kind,
				cd.payload2.date, cd.payload2.cipher,
				cd.payload2.publicKey, cd.payload2.signature,
				cd.payload2.nonce, cd.payload2.category,
				cd.payload2.tags,
				cd.payload2.hash,
				cd.payload2.keys,
				cd.payload2.iv, cd.payload2.salt);

		//2. insert the ContentValues into the table and
		//get the rowID back
		result = (int) creator.database.insertWithOnConflict(
				"source_question", 
				null, 
				values,
				SQLiteDatabase.CONFLICT_IGNORE);

		if(result == -1) {
			String where = String.format("itemid like ? and kind = %d",
					kind);
			
			//update the record
			result = creator.database.update(
					"source_question", 
					values, where, new String[] { String.valueOf(cd.payload2.type) });
		}

		//3. report how successful the insert was
		if(result > -1)
			return true;
		else
			return false;
	}

	/**
	 * Fills cd.media2 from the first matching row and returns true. It returns false when no row
	 * matches or any step throws. Both id and modifydate are matched with LIKE, and the
	 * column-to-field mapping is the reverse of saveParagraph.
	 */
	public boolean loadParagraph(EslsData.ContentDetail cd, int kind)
	{		
		/* Read record(s) */
		String select = String.format("select * from source_paragraph where paragraphid like ? and modifydate like ? and kind = %d",
										kind);

		Cursor cursor = null;
		try {
			cursor = creator.database.rawQuery(select,
					new String[] { String.valueOf(cd.media2.description), String.valueOf(cd.extra) });
			
			cursor.moveToFirst();
			
			if(cursor.getCount() > 0) {
				cd.media2.header = cursor.getBlob(cursor.getColumnIndex("audiodirect"));
				cd.media2.body = cursor.getBlob(cursor.getColumnIndex("audiopara"));
				cd.media2.footerBytes = cursor.getBlob(cursor.getColumnIndex("imgpara01"));
				cd.media2.signatureBytes = cursor.getBlob(cursor.getColumnIndex("imgpara02"));
				cd.media2.nonceBytes = cursor.getBlob(cursor.getColumnIndex("imgpara03"));
				
				cd.media2.keyBytes = cursor.getBlob(cursor.getColumnIndex("imgtran01"));
				cd.media2.digest = cursor.getBlob(cursor.getColumnIndex("imgtran02"));
				cd.media2.cipherText = cursor.getBlob(cursor.getColumnIndex("imgtran03"));
				
				cd.media2.format = cursor.getString(cursor.getColumnIndex("direct"));
				
				cd.media2.codec = cursor.getString(cursor.getColumnIndex("content1"));
				cd.media2.bitrate = cursor.getString(cursor.getColumnIndex("content2"));
				cd.media2.language = cursor.getString(cursor.getColumnIndex("content3"));
				
				cd.media2.duration = cursor.getString(cursor.getColumnIndex("explcontent1"));
				cd.media2.resolution = cursor.getString(cursor.getColumnIndex("explcontent2"));
				cd.media2.channel = cursor.getString(cursor.getColumnIndex("explcontent3"));
				
				cd.media2.sourceName = cursor.getString(cursor.getColumnIndex("explvoca1"));
				cd.media2.checksum = cursor.getString(cursor.getColumnIndex("explvoca2"));
				cd.media2.token = cursor.getString(cursor.getColumnIndex("explvoca3"));
				// On success title is set to "1"; this value is not read from the table.
				cd.media2.title = "1";
				return true;
			}
			else
				return false;
		} catch(Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// Closes the cursor on every path, including the early returns and a thrown exception.
			if(cursor != null)
				cursor.close();
		}
	}
	
	/**
	 * Fills cd.payload2 from the first matching source_question row; returns false when no row
	 * matches or a read throws.
	 */
	public boolean loadQuestion(EslsData.ContentDetail cd, int kind)
	{
		//Read record(s) 
		String select = String.format("select * from source_question where itemid like ? and modifydate like ? and kind = %d",
										kind);

		Cursor cursor = null;
		try {
			cursor = creator.database.rawQuery(select,
					new String[] { String.valueOf(cd.payload2.type), String.valueOf(cd.extra) });
			
			cursor.moveToFirst();
			
			if(cursor.getCount() > 0) {
				// New 4-entry arrays replace any existing ones, so entries not read below stay
				// null.
				cd.payload2.keys = new String[4];
				cd.payload2.tags = new String[4];
				
				cd.payload2.date = cursor.getString(cursor.getColumnIndex("part"));
				// the part record also sets the fixed directions text, as EslsFileHelper does
				cd.payload2.subject = "Mark your answer on your screen";
				cd.payload2.cipher = cursor.getString(cursor.getColumnIndex("correct"));
				
				cd.payload2.publicKey = cursor.getBlob(cursor.getColumnIndex("audioproblem"));
				cd.payload2.signature = cursor.getBlob(cursor.getColumnIndex("imageproblem"));
				
				cd.payload2.nonce = cursor.getString(cursor.getColumnIndex("entrydate"));
				cd.payload2.category = cursor.getString(cursor.getColumnIndex("question"));
				
				cd.payload2.tags[0] = cursor.getString(cursor.getColumnIndex("ex1"));
				cd.payload2.tags[1] = cursor.getString(cursor.getColumnIndex("ex2"));
				cd.payload2.tags[2] = cursor.getString(cursor.getColumnIndex("ex3"));
				
				// the fourth column may be absent
				try {
					// getColumnIndex returns -1 for a missing column, and getString(-1) then
					// throws. The catch keeps tags[3] null and lets the load still succeed.
					cd.payload2.tags[3] = cursor.getString(cursor.getColumnIndex("ex4"));
				} catch(Exception e) {
					e.printStackTrace();
				}
				
				cd.payload2.hash = cursor.getString(cursor.getColumnIndex("explquestion"));
				
				cd.payload2.keys[0] = cursor.getString(cursor.getColumnIndex("explex1"));
				cd.payload2.keys[1] = cursor.getString(cursor.getColumnIndex("explex2"));
				cd.payload2.keys[2] = cursor.getString(cursor.getColumnIndex("explex3"));
				
				// the fourth column may be absent
				try {
					cd.payload2.keys[3] = cursor.getString(cursor.getColumnIndex("explex4"));
				} catch(Exception e) {
					e.printStackTrace();
				}
				
				cd.payload2.iv = cursor.getString(cursor.getColumnIndex("explpoint"));
				cd.payload2.salt = cursor.getString(cursor.getColumnIndex("voca"));
				
				cd.payload2.title = "1";
				return true;
			}

		} catch(Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if(cursor != null)
				cursor.close();
		}
		// Reached only when the query found no row.
		return false;
	}
	
	/**
	 * Always tries the asset copy first, then opens; returns false if the file is still missing.
	 */
	public boolean openDatabase()
	{

		return creator.open2(true);

	}

	/**
	 * Inserts or updates one vod_info row keyed on code. It counts rows whose cid matches by LIKE,
	 * inserts when there are none, and otherwise updates every match.
	 */
	public boolean saveVod(EslsData.BaseRecord baseRecord)
	{
		/* Read record */
		String select = "select * from vod_info where cid like ?";

		Cursor cursor = creator.database.rawQuery(select, new String[] { String.valueOf(baseRecord.code) });
		
		cursor.moveToFirst();
		
		int count = cursor.getCount();
		cursor.close();
		
		if(count == 0) {		// not exist -> store
			ContentValues values = vodValues(baseRecord.code, baseRecord.name, baseRecord.type);
			// insert returns the new row id, or -1 on error, so -1 falls through to false.
			if(creator.database.insert("vod_info", null, values) > -1)
				return true;
		}
		else {									// already exist -> update
			ContentValues values = vodValues(baseRecord.code, baseRecord.name, baseRecord.type);
			String selection = "cid like ?";
			// update returns a row count of 0 or more, so this branch always returns true.
			if(creator.database.update("vod_info", values, selection, new String[] { String.valueOf(baseRecord.code) }) > -1)
				return true;
		}
		
		return false;
	}
}
