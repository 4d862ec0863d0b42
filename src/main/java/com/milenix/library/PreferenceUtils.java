/*
 * Static wrappers over Android SharedPreferences. Each call opens the named private preferences
 * file, then reads one typed value, removes one key, clears the file or writes one typed value.
 * Nothing is cached between calls, and every write commits before returning.
 */
package com.milenix.library;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 앱 설정 유틸
 */
public class PreferenceUtils {
	/**
	 * 조회
	 * @param context
	 * @param spName
	 * @param key
	 * @param defaultVal
	 * @return
	 */
	public static String getString2(Context context, String spName,	String key, String defaultVal) {
		// Returns defaultVal when the key is absent; a key stored with another type makes
		// getString throw ClassCastException.
		SharedPreferences sp = context.getSharedPreferences(spName, Activity.MODE_PRIVATE);
		return sp.getString(key, defaultVal);
	}

	public static boolean getBoolean2(Context context, String spName,	String key, boolean defaultVal) {
		SharedPreferences sp = context.getSharedPreferences(spName, Activity.MODE_PRIVATE);
		return sp.getBoolean(key, defaultVal);
	}

	/**
	 * As with the other getters, the value type must match the one written; for example, a key set
	 * by putLong throws ClassCastException when read here.
	 */
	public static int getInt2(Context context, String spName,	String key, int defaultVal) {
		SharedPreferences sp = context.getSharedPreferences(spName, Activity.MODE_PRIVATE);
		return sp.getInt(key, defaultVal);
	}

	public static long getLong2(Context context, String spName,	String key, long defaultVal) {
		SharedPreferences sp = context.getSharedPreferences(spName, Activity.MODE_PRIVATE);
		return sp.getLong(key, defaultVal);
	}

	/**
	 * 삭제
	 * @param context
	 * @param spName
	 * @param key
	 */
	public static void remove(Context context, String spName, String key) {
		SharedPreferences sp = context.getSharedPreferences(spName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.remove(key);
        // commit writes to disk synchronously and returns a success flag, which is ignored here;
        // removing an absent key is harmless.
        ed.commit();
	}	
	
	public static void clear(Context context, String spName) {
		SharedPreferences sp = context.getSharedPreferences(spName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        // Empties only the named file; other preference files are untouched.
        ed.clear();
        ed.commit();
	}
	
	/**
	 * 저장
	 * @param context
	 * @param spName
	 * @param key
	 * @param val
	 */
	public static void putString(Context context, String spName, String key, String val) {
		SharedPreferences sp = context.getSharedPreferences(spName, Activity.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
        ed.putString(key, val);
        // A null val acts like remove for this key.
        ed.commit();
	}
	
	public static void putBoolean(Context context, String spName, String key, boolean val) {
		SharedPreferences sp = context.getSharedPreferences(spName, Activity.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
        ed.putBoolean(key, val);
        ed.commit();
	}
	
	public static void putInt(Context context, String spName, String key, int val) {
		SharedPreferences sp = context.getSharedPreferences(spName, Activity.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
        ed.putInt(key, val);
        ed.commit();
	}
	
	public static void putLong(Context context, String spName, String key, long val) {
		SharedPreferences sp = context.getSharedPreferences(spName, Activity.MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
        ed.putLong(key, val);
        // commit runs on the calling thread, so calls made from the UI thread block until the
        // write finishes.
        ed.commit();
	}

}
