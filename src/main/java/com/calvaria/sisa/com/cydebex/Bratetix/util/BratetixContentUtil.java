/*
 * Copies the playback and download fields of one BratetixContent into another, and reads Android
 * system properties by reflection. Each property read is kept in a static map keyed by name, so
 * later lookups skip the reflective call.
 */
package com.calvaria.sisa.com.cydebex.Bratetix.util;

import com.bratetix.sdk.media.content.BratetixContent;

import java.lang.reflect.Method;
import java.util.HashMap;

public class BratetixContentUtil {
    private static final HashMap<String, String> cache = new HashMap<>();

    public static void copyContent(BratetixContent dst, BratetixContent src){
        dst.setMediaContentKey(src.getMediaContentKey());
        dst.setUriIndex(src.getUriIndex());
        dst.setPlaytime(src.getPlaytime());
        dst.setReceivedSize(src.getReceivedSize());
        dst.setReceivingSize(src.getReceivingSize());
        dst.setFileSize(src.getFileSize());
        dst.setDownloadPercent(src.getDownloadPercent());
        dst.setDownloadCompleted(src.isCompleted());
        dst.setContentExpired(src.isContentExpirated());
    }

    /**
     * Looks up android.os.SystemProperties.get(String, String) through the system class loader.
     * Any failure, such as the class being absent off Android, yields defaultValue.
     */
    private static String getSystemProperty(String name, String defaultValue) {
        try {
            Class<?> c = ClassLoader.getSystemClassLoader().loadClass("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);

            return (String) get.invoke(c, name, defaultValue);

        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static String getCachedProperty(String name) {
        String value = cache.get(name);
        // The default "none" is cached too, so a failed or unset lookup is never retried. A
        // property changed after its first read is not seen.
        if (value == null) {
            value = getSystemProperty(name, "none");
            cache.put(name, value);
        }
        return value;
    }
}
