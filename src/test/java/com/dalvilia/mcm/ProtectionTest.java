package com.dalvilia.mcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import mobile.monitor.MobileMonitorClient;
import monitor.constants.MonitorConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class ProtectionTest {
    private Application app;
    private final List<String> codes = new ArrayList<>();

    @Before
    public void listenForCodes() {
        app = RuntimeEnvironment.getApplication();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                codes.add(intent.getStringExtra(MonitorConstants.messageKey));
            }
        }, new IntentFilter(MonitorConstants.receiverPackage), Context.RECEIVER_EXPORTED);
        // AdbDebugModule reads the Global key through Settings.Secure, which a device redirects to
        // Settings.Global and Robolectric does not; so it is set where the module reads it.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
    }

    @Test
    public void clientProtectionReportsAdbCaptureAppScreenshotAndForeignWifi() throws Exception {
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo("com.geeksoft.screenshot", 4711, null)));
        MobileMonitorClient client = new MobileMonitorClient();
        assertEquals(0, client.initializeWithKeys(app, "KO", "PROCESS_CHECK,CAPTURE_KEY,WIFI,USBDEBUGING", true));
        assertEquals(0, client.sendMessage("\"office\""));
        client.startMonitoring();
        idle();
        assertEquals(Arrays.asList("CA", "UD"), codes);

        File shot = new File(app.getExternalFilesDir(null), "Screenshot_20261217.png");
        new FileOutputStream(shot).close();
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(shot)));
        joinWifi("\"cafe\"");
        idle();
        assertFalse(shot.exists());
        assertEquals(Arrays.asList("CA", "UD", "A014", "A010"), codes);
        client.stopMonitoring();
    }

    @Test
    public void controllerRunsTheChosenModuleAndChecksAgainOnResume() {
        McmController controller = new McmController();
        assertEquals(0, controller.init(app));
        controller.startProtection(app);
        idle();
        assertEquals(Collections.emptyList(), codes);

        assertEquals(0, controller.setOption(23));
        controller.pause();
        controller.resume(app);
        idle();
        assertEquals(Arrays.asList("UD", "UD"), codes);
        controller.stopProtection();
    }

    private void joinWifi(String ssid) {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
