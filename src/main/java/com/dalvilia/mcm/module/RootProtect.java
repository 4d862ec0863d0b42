/*
 * Module of type 1 that detects root on start and resume. checkRootFiles resets detected, then
 * sets it when a known su or superuser path exists, RootBeer reports root, or "su" can be started.
 * A positive result notifies the listener and, when verbose, sends code "A001" to the host; a
 * negative result sends nothing.
 */
package com.dalvilia.mcm.module;

import android.content.Context;
import com.scottyab.rootbeer.RootBeer;

import java.io.File;

final class RootProtect extends ProtectModule {
    private boolean rootChecked = false;

    private void checkRootFiles() {
        // Reset so each run reflects only the current checks, though a negative result is not
        // notified and the listener keeps its last state.
        this.detected = false;

        String rootBin = File.separator + "system" + File.separator + "bin" + File.separator + "su";
        File rootBinFile = new File(rootBin);
        if (this.detected != true && rootBinFile.exists()) {
            this.detected = true;
        }

        String rootXbin = File.separator + "system" + File.separator + "xbin" + File.separator + "su";
        File rootXbinFile = new File(rootXbin);
        if (this.detected != true && rootXbinFile.exists()) {
            this.detected = true;
        }

        String superUser = File.separator + "system" + File.separator + "app" + File.separator + "superuser.apk";
        File superApkFile = new File(superUser);
        if (this.detected != true && superApkFile.exists()) {
            this.detected = true;
        }

        String superUser2 = File.separator + "data" + File.separator + "data" + File.separator + "com.noshufou.android.su";
        File superApkFile2 = new File(superUser2);
        if (this.detected != true && superApkFile2.exists()) {
            this.detected = true;
        }

        RootBeer rootDetector = new RootBeer(this.context);
        if (rootDetector.isRooted()) {
            this.detected = true;
        }

        try {
            // Succeeds only if an su binary can be started; the process is destroyed at once
            // without being waited for.
            Process suProcess = Runtime.getRuntime().exec("su");
            this.detected = true;
            suProcess.destroy();
        } catch (Exception e) {
            // su is not executable; keep the result of the earlier checks
        }

        if (this.detected) {
            notifyState();
            if (verbose) {
                // retry up to three times until the host accepts the code
                int count = 0;
                while (count < 3) {
                    try {
                        // A non-zero result retries up to three times, but an exception ends the
                        // retries at once.
                        int ret = this.host.sendCode("A001");
                        if (ret == 0) {
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                    count++;
                }
            }
        }
    }

    @Override
    protected final void resume() {
        // super.start2 sets enabled just as resume would, and it must run first, or notifyState
        // inside checkRootFiles would be dropped.
        super.start2();
        checkRootFiles();
    }

    @Override
    protected final void start2() {
        super.start2();
        checkRootFiles();
    }

    protected RootProtect(Context context, ModuleHost host, ModuleSettings listener, boolean verbose) {
        super(1, context, host, listener, verbose);
    }

}
