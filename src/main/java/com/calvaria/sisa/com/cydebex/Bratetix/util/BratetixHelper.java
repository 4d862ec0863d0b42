package com.calvaria.sisa.com.cydebex.Bratetix.util;

import android.content.Context;

import com.bratetix.sdk.media.util.Utils;

import java.io.File;
import java.util.Vector;

/**
 * Where downloaded lessons are kept: disk 0 is the app's external files folder, further disks are
 * the app folders on other external volumes (SD cards). The chosen disk is kept in preferences.
 */
public class BratetixHelper {
    private static final String PREFS = "bratetix";
    private static final String KEY_DISK = "disk_index";

    public static Vector<String> getStoragePaths(Context context) {
        Vector<String> paths = new Vector<>();
        paths.add(Utils.getStoragePath(context));
        File[] dirs = context.getExternalFilesDirs(null);
        for (int i = 1; dirs != null && i < dirs.length; i++) {
            if (dirs[i] != null) {
                paths.add(dirs[i].getPath() + "/.CDN/ybm");
            }
        }
        return paths;
    }

    /** The chosen disk index, 0 when none is chosen or that disk is gone. */
    public static int getStorageIndex(Context context) {
        int index = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_DISK, 0);
        return index < getStoragePaths(context).size() ? index : 0;
    }
}
