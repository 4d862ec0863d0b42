package device;

import android.content.Context;
import android.os.Build;

import com.scottyab.rootbeer.RootBeer;

import util.DeviceInfo;

/**
 * Device checks behind MobileMonitorClient.checkStatus (202 restricted, 201 blocked, 200 not
 * supported) and ModuleHost.verifyEnvironment.
 */
public class DeviceStatusChecker {
    private final Context context;

    public DeviceStatusChecker(Context context) {
        this.context = context;
    }

    /** A rooted device. */
    public boolean isRestricted() {
        return new RootBeer(context).isRooted();
    }

    /** An emulator. */
    public boolean isBlocked() {
        return new DeviceInfo(context).isEmulator();
    }

    /** The modules need API 14 (Wi-Fi P2P, presentation routes). */
    public boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }
}
