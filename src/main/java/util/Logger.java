package util;

import android.util.Log;

/**
 * Log of the protection library (com.dalvilia.mcm); every message goes to logcat under one tag.
 */
public final class Logger {
    private static final String TAG = "MCM";

    private Logger() {
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void trace(String message) {
        Log.v(TAG, message);
    }

    public static void verbose(String message) {
        Log.v(TAG, message);
    }
}
