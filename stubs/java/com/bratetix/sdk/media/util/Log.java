// Stand-in for the vendor media SDK's logger (com.bratetix.sdk.media.util), writing to android.util.Log.
package com.bratetix.sdk.media.util;

public class Log {
    public static void d(String tag, String msg) { android.util.Log.d(tag, msg); }
    public static void e(String tag, String msg) { android.util.Log.e(tag, msg); }
    public static void w(String tag, String msg) { android.util.Log.w(tag, msg); }
}
