// Stand-in for the vendor media SDK's helpers (com.bratetix.sdk.media.util): reading and writing the
// directory tree file <path>/directory.db, the default storage path, and the few helpers the SDK's
// own reporters use.
package com.bratetix.sdk.media.util;

import android.content.Context;
import android.content.res.Configuration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Utils {
    public static final String DIRECTORY_FILE = "directory.db";

    public enum DEVICE_TYPE { DEVICE_PHONE, DEVICE_TABLET }

    /** Default storage folder of downloaded media. */
    public static String getStoragePath(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) dir = context.getFilesDir();
        return dir.getPath() + "/.CDN/ybm";
    }

    /**
     * The tree saved in path/directory.db; when there is none (or it cannot be read), an empty
     * tree whose root is named rootName.
     */
    public static String getDirectoryJSONByPath(Context context, String path, String rootName) {
        File f = new File(path, DIRECTORY_FILE);
        if (f.isFile()) {
            try {
                return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "{\"name\":" + org.json.JSONObject.quote(rootName) + ",\"type\":1,\"files\":[]}";
    }

    public static boolean saveDirectoryJSON(Context context, String path, String json) {
        File dir = new File(path);
        if (!dir.isDirectory() && !dir.mkdirs()) return false;
        try (FileOutputStream out = new FileOutputStream(new File(dir, DIRECTORY_FILE))) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static DEVICE_TYPE getDeviceType(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? DEVICE_TYPE.DEVICE_TABLET : DEVICE_TYPE.DEVICE_PHONE;
    }

    public static <T> T checkNotNull(T value) {
        if (value == null) throw new NullPointerException();
        return value;
    }

    /** Base64url (no padding) of HMAC-SHA256 of data under key. */
    public static String generateHmacSHA256(String key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return java.util.Base64.getUrlEncoder().withoutPadding()
                    .encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
