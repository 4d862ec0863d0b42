package util;

import android.content.Context;
import android.os.Build;

/**
 * Model and platform facts the protect modules branch on.
 */
public final class DeviceInfo {
    public DeviceInfo(Context context) {
    }

    public String getModel() {
        return Build.MODEL;
    }

    public int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * The platform release, e.g. "4.0.4"; ProcessProtectModule tests its first character.
     */
    public String getDeviceName() {
        return Build.VERSION.RELEASE;
    }

    public boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu");
    }
}
