package com.dalvilia.mcm.module;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.WindowManager;

import com.dalvilia.mcm.data.ProcessEntry;
import com.dalvilia.tmas.TmasReporter;

import java.util.ArrayList;

import device.DeviceStatusChecker;
import monitor.constants.MonitorConstants;
import util.Logger;

/**
 * Holds the protect modules by type, starts, stops, pauses and resumes them, and passes their
 * codes on to TmasReporter. MobileMonitorClient is its public face.
 */
public class ModuleHost implements MonitorConstants {
    /**
     * Tag of each module type in MonitorConstants' order (LP304 ROOTING ... USBDEBUGING); the
     * index is the type a module reports.
     */
    static final String[] moduleNames = {allTag, rootingTag, emulatorTag, hdmiTag, miracastTag, usbTag,
            bluetoothTag, nfcTag, datanetTag, tetheringTag, wifiTag, gpsTag, processCheckTag, remoteCheckTag,
            captureKeyTag, recordCheckTag, processCheckCaptureKeyTag, audioRecordCheckTag, callTag, homeKeyTag,
            smsTag, weblogTag, shortKeyMessageTag, usbDebugTag};

    Context appContext;
    Context context;
    /** Apps that send the user home when found running at start (the LG memo of MemoWatcher). */
    ArrayList<ProcessEntry> processEntries = new ArrayList<>();
    boolean processFound;
    /** Set while the helper app runs its own remote-control session. */
    boolean remoteControlActive;
    private boolean topCheck;

    private final ProtectModule[] modules = new ProtectModule[moduleNames.length];
    private final boolean[] selected = new boolean[moduleNames.length];
    private final boolean[] detectedStates = new boolean[moduleNames.length];
    private boolean started;
    private String receiver;
    private RemoteControlReceiver remoteControlReceiver;
    private BroadcastReceiver pauseReceiver;

    /**
     * Builds every module; option names the tags to run ("WIFI,GPS"), null or "ALL" runs all, ""
     * none until applyOption or processRequest. enabled makes the modules send their codes. The
     * key is taken and not checked: no licence rule for it is in the tree. Returns 1 (codeOneA),
     * or -100 without context.
     */
    public int initialize(Context context, String language, String option, String key, boolean enabled) {
        if (context == null) {
            return codeMinus100;
        }
        this.context = context;
        this.appContext = context.getApplicationContext();
        ModuleSettings settings = new ModuleSettings(this, (byte) 0);
        modules[1] = new RootProtect(appContext, this, settings, enabled);
        modules[3] = new HdmiModule(appContext, this, settings, enabled);
        modules[4] = new WifiDirectMonitor(appContext, this, settings, enabled);
        modules[5] = new UsbHost(appContext, this, settings, enabled);
        modules[6] = new BluetoothMonitor(appContext, this, settings, enabled);
        modules[7] = new NfcProtect(appContext, this, settings, enabled);
        modules[8] = new DataNetModule(appContext, this, settings, enabled);
        modules[9] = new ConnectivityModule(appContext, this, settings, enabled);
        modules[10] = new WifiModule(appContext, this, settings, enabled);
        modules[11] = new GpsModule(appContext, this, settings, enabled);
        modules[12] = new ProcessProtectModule(appContext, this, settings, enabled);
        modules[13] = new RemoteAppGuardModule(appContext, this, settings, enabled);
        modules[14] = new ScreenshotHandler(appContext, this, settings, enabled);
        modules[15] = new RecordProtect(appContext, this, settings, enabled);
        modules[18] = new CallHost(appContext, this, settings, enabled);
        modules[19] = new HomeKeyModule(appContext, this, settings, enabled);
        modules[20] = new SmsListener(appContext, this, settings, enabled);
        modules[23] = new AdbDebugModule(appContext, this, settings, enabled);
        processEntries.add(new ProcessEntry("com.lge.scraps"));
        select(option == null ? allTag : option, true);
        Logger.info("initialize " + version() + " (" + language + ")");
        return codeOneA;
    }

    public String version() {
        return versionString;
    }

    public void start() {
        if (appContext == null || started) {
            return;
        }
        started = true;
        remoteControlReceiver = new RemoteControlReceiver(this);
        IntentFilter remoteFilter = new IntentFilter(startRemoteControlAction);
        remoteFilter.addAction(endRemoteControlAction);
        register(remoteControlReceiver, remoteFilter, Context.RECEIVER_EXPORTED);
        pauseReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (pauseAction.equals(intent.getAction())) {
                    pause();
                } else {
                    resume();
                }
            }
        };
        IntentFilter pauseFilter = new IntentFilter(pauseAction);
        pauseFilter.addAction(resumeAction);
        register(pauseReceiver, pauseFilter, Context.RECEIVER_NOT_EXPORTED);
        for (int type = 0; type < modules.length; type++) {
            if (selected[type]) {
                modules[type].start2();
            }
        }
        checkProcesses();
    }

    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        appContext.unregisterReceiver(remoteControlReceiver);
        appContext.unregisterReceiver(pauseReceiver);
        for (int type = 0; type < modules.length; type++) {
            if (selected[type]) {
                modules[type].stop();
            }
        }
    }

    /** Stops and drops every module; initialize must run again before the next start. */
    public void release() {
        stop();
        for (int type = 0; type < modules.length; type++) {
            modules[type] = null;
            selected[type] = false;
        }
        processEntries.clear();
        appContext = null;
    }

    final void pause() {
        for (int type = 0; type < modules.length; type++) {
            if (started && selected[type]) {
                modules[type].pause();
            }
        }
    }

    final void resume() {
        for (int type = 0; type < modules.length; type++) {
            if (started && selected[type]) {
                modules[type].resume();
            }
        }
        checkProcesses();
    }

    /** Turns the modules named by option (tags joined by ",", or "ALL") on or off; 2 when any matched. */
    public int applyOption(String option, boolean enabled) {
        if (appContext == null) {
            return codeMinus100;
        }
        return select(option, enabled);
    }

    /** Turns on the module of this type. */
    public int processRequest(int request) {
        if (request <= 0 || request >= moduleNames.length) {
            return codeMinus108;
        }
        return applyOption(moduleNames[request], true);
    }

    /** Wi-Fi: code 200 accepts any secured network (WifiModule.setAllowAll). */
    public int queryStatus(int type, int code) {
        if (!(modules[type] instanceof WifiModule)) {
            return codeMinus101;
        }
        return ((WifiModule) modules[type]).setAllowAll(code);
    }

    /** Wi-Fi: code 201 adds message as an allowed SSID, target as its MAC or null for any. */
    public int sendMessage(int type, int code, String message, String target) {
        if (!(modules[type] instanceof WifiModule)) {
            return codeMinus101;
        }
        return ((WifiModule) modules[type]).addEntry(code, message, target);
    }

    /** Limits the code broadcasts to this package. */
    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    /** 1 rooted, 2 emulator, 3 clean. */
    public int verifyEnvironment(Context context) {
        DeviceStatusChecker checker = new DeviceStatusChecker(context);
        if (checker.isRestricted()) {
            return levelOne;
        }
        return checker.isBlocked() ? levelTwo : levelThree;
    }

    /** The bound screen may not be captured. */
    public void bindActivity(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    int sendCode(String code) {
        Logger.info("[sendCode] " + code);
        return TmasReporter.reportEvent(appContext, code, receiver);
    }

    void applyModuleState(int moduleId, boolean detected, String packageName) {
        // The helper's own remote-control session is no remote-control detection.
        if (moduleId == 13 && remoteControlActive) {
            return;
        }
        detectedStates[moduleId] = detected;
        Logger.info("[" + packageName + "] " + moduleNames[moduleId] + " -> " + detected);
    }

    /** The memo app is gone. */
    void clearDetection() {
        detectedStates[12] = false;
        Logger.info(moduleNames[12] + " cleared");
    }

    boolean isExceptionApp() {
        return processFound;
    }

    static void setTopCheck(ModuleHost host, boolean topCheck) {
        host.topCheck = topCheck;
    }

    void onProcessCheckDone(boolean found) {
        Logger.debug("process check done: " + processFound);
        if (processFound && topCheck) {
            new Thread(new TopActivityChecker(this)).start();
        }
    }

    private void checkProcesses() {
        topCheck = true;
        new ProcessCheckThread(this, false).start();
    }

    private int select(String option, boolean on) {
        int result = codeMinus107;
        for (String tag : option.split(",")) {
            for (int type = 1; type < moduleNames.length; type++) {
                if (modules[type] == null
                        || !(allTag.equalsIgnoreCase(tag.trim()) || moduleNames[type].equalsIgnoreCase(tag.trim()))) {
                    continue;
                }
                result = codeTwoB;
                if (started && selected[type] != on) {
                    if (on) {
                        modules[type].start2();
                    } else {
                        modules[type].stop();
                    }
                }
                selected[type] = on;
            }
        }
        return result;
    }

    private void register(BroadcastReceiver receiver, IntentFilter filter, int flag) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appContext.registerReceiver(receiver, filter, flag);
        } else {
            appContext.registerReceiver(receiver, filter);
        }
    }
}
