/*
 * Loads the tool-checker native library once, when the class initialises, and exposes two native
 * methods. A failed load is logged and leaves isLoaded false; calling a native method in that
 * state throws UnsatisfiedLinkError.
 */
package com.dalvilia.mcm.module.rooting;

import com.scottyab.rootbeer.util.QLog;

public class RootBeerNative {

    private static boolean loaded = false;

    static {
        try {
            System.loadLibrary("tool-checker");
            loaded = true;
        } catch (UnsatisfiedLinkError e) {
            QLog.e(e);
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public native int checkForRoot(Object[] pathToCheck);
    public native int setLogDebugMessages(boolean shouldLog);
}
