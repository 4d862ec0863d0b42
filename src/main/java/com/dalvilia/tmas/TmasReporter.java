package com.dalvilia.tmas;

import android.content.Context;
import android.content.Intent;

import monitor.constants.MonitorConstants;
import util.Logger;

/**
 * Hands a detection code ("A001" ... "A022", "UD", "CA") to whoever listens: it is logged and
 * broadcast as MonitorConstants.receiverPackage with the code under messageKey and the reporting
 * app under packageNameKey. The server transport of the codes is not part of this library.
 */
public final class TmasReporter {
    private TmasReporter() {
    }

    public static int reportEvent(Context context, String code) {
        return reportEvent(context, code, null);
    }

    /**
     * receiver, when set, limits the broadcast to that package. Returns 0, the value the modules'
     * retry loops take as accepted.
     */
    public static int reportEvent(Context context, String code, String receiver) {
        Logger.info("[report] " + code);
        Intent intent = new Intent(MonitorConstants.receiverPackage);
        intent.putExtra(MonitorConstants.messageKey, code);
        intent.putExtra(MonitorConstants.packageNameKey, context.getPackageName());
        if (receiver != null) {
            intent.setPackage(receiver);
        }
        context.sendBroadcast(intent);
        return 0;
    }
}
