/*
 * Copies a bundled TrueType font from the app assets into the app's external files directory once,
 * then builds a shared Typeface from that copy. loadTypeface drives the copy and stores the result
 * in the static typeface field. The field stays null on any failure, and TextSizeHelper tests it
 * before applying the font.
 */
package com.milenix.library;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

@SuppressLint("NewApi")
public class FontLoader {
	public static Typeface typeface;
	
	public static boolean copyFontFromAssets(Context context, String toPath, String fontName) throws Exception {
		InputStream in = null;
		BufferedInputStream bis = null;
		FileOutputStream fiout = null;
		BufferedOutputStream bout = null;
		
		try {
			File file = context.getExternalFilesDir(null);
			if(!file.exists()) {
				file.mkdirs();
			}
			
			File fontFile = new File(file.getPath() + "/" + fontName + ".ttf");
			// An existing copy is kept as it is, so the asset is copied only on first use.
			if(!fontFile.exists()) {
				
				AssetManager am = context.getResources().getAssets();
				in = am.open("font/" + fontName + ".ttf");
				bis = new BufferedInputStream(in);
				
				try {
				fiout = new FileOutputStream(fontFile);
				bout = new BufferedOutputStream(fiout);
				
				byte byteArr[] = new byte[1024];
				int readCnt = 0;
				while((readCnt = bis.read(byteArr, 0, 1024)) != -1) {
					bout.write(byteArr, 0, readCnt);
				}
				
				bout.flush();
				} catch(Exception e) {
					// The partial file is removed so that the next call finds no file and copies
					// again, instead of keeping a truncated font.
					fontFile.delete();
					throw e;
				}
			}
		}
		finally {
			try {if(in != null) in.close(); } catch(Exception e) { }
			try {if(bis != null) bis.close(); } catch(Exception e) { }
			try {if(fiout != null) fiout.close(); } catch(Exception e) { }
			try {if(bout != null) bout.close(); } catch(Exception e) { }
		}
		
		return true;
	}
	
	public static void loadTypeface(Context context, String fontName, String extension) {
		try {
			String fontPath = context.getExternalFilesDir(null).getPath();
			if(copyFontFromAssets(context, fontPath, fontName)) {
				typeface = Typeface.createFromFile(fontPath + "/" + fontName + "." + extension);
			}
		}
		catch(Exception e) {
			e.printStackTrace();
			// Clearing the field on failure lets callers fall back to the view's current typeface
			// by testing for null.
			typeface = null;
		}
	}
	
}
