package com.dalvilia.mcm.module.rooting;

import errorlog.ExceptionLogger;

public class RootBeerNative {

    private static boolean loaded = false;

    static {
        try {
            System.loadLibrary("tool-checker");
            loaded = true;
        } catch (UnsatisfiedLinkError e) {
            ExceptionLogger.log(e);
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public native int checkForRoot(Object[] pathToCheck);
    public native int setLogDebugMessages(boolean shouldLog);
}
