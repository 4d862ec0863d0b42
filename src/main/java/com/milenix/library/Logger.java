/*
 * Static logging helpers. Four level methods send prefixed messages to Android's log, and two
 * append methods add a line of text to log files under a ybm folder on external storage. A
 * separate method overwrites an existing file with given bytes. I/O errors in the file methods are
 * printed and not rethrown.
 */
package com.milenix.library;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Logger
 * 로깅처리용 클래스
 */
public class Logger {
	private static final String LOG_PREFIX = "_ybm_ ";
	/**
	 * This is a compile-time switch: when it is false, the four level methods do nothing.
	 */
	private static final boolean ENABLED = true;

	public static void debug(final String tag, final String message) {
		if (ENABLED) {
			Log.d(tag, LOG_PREFIX + message);
		}
	}

	public static void error(final String tag, final String message) {
		if (ENABLED) {
			Log.e(tag, LOG_PREFIX + message);
		}
	}

	public static void info(final String tag, final String message) {
		if (ENABLED) {
			Log.i(tag, LOG_PREFIX + message);
		}
	}

	public static void warn(final String tag, final String message) {
		if (ENABLED) {
			Log.w(tag, LOG_PREFIX + message);
		}
	}
	
	// 바이트 배열을 파일에 저장한다. 파일이 존재할 때만 쓰며, 쓰기 중 오류가 나도 true를 리턴한다.
	public static boolean writeBytesToFile(File file, byte data[]) {
		if(file == null || !file.exists() || data == null) {
			return false;
		}
		
		FileOutputStream fout = null;
		
		try {
			// FileOutputStream without an append flag truncates the file, so its old contents are
			// replaced by data.
			fout = new FileOutputStream(file);
			fout.write(data);
			fout.flush();
			
			fout.close();
		} 
		catch (FileNotFoundException e) {
			e.printStackTrace();
		} 
		catch (IOException e) {
			e.printStackTrace();
		}
		finally {
			if (fout != null) {
				try {
					// On success the stream is already closed; closing a FileOutputStream again
					// has no effect.
					fout.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return true;
	}
	
	public static void appendLog(String text) {
		String strFileRoute = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ybm/";
		
		try {
			File dirFolder = new File(strFileRoute);
			if(!dirFolder.exists()){
				dirFolder.mkdirs();
			}
				
			File file = new File(strFileRoute + "log.txt");
			if (!file.exists()) {
				file.createNewFile();
			}
			
			//true = append file
			FileWriter fileWritter = new FileWriter(strFileRoute + "log.txt", true);
			BufferedWriter bufferWritter = new BufferedWriter(fileWritter);
			try {
				// Each call writes the text plus one newline, so each call adds one line unless
				// the text holds its own line breaks.
				bufferWritter.write(text);
				bufferWritter.write("\n");
				bufferWritter.flush();
			} finally {
				// close runs even if a write fails, releasing the file before the IOException
				// reaches the outer handler.
				bufferWritter.close();
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void appendUrlLog(String text) {
		String strFileRoute = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ybm/";
		try {
			File dirFolder = new File(strFileRoute);
			if(!dirFolder.exists()){
				dirFolder.mkdirs();
			}
			
			File file = new File(strFileRoute + "log_url.txt");
			if (!file.exists()) {
				file.createNewFile();
			}
			
			//true = append file
			FileWriter fileWritter = new FileWriter(strFileRoute + "log_url.txt", true);
			BufferedWriter bufferWritter = new BufferedWriter(fileWritter);
			try {
				bufferWritter.write(text);
				bufferWritter.write("\n");
				bufferWritter.flush();
			} finally {
				bufferWritter.close();
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
