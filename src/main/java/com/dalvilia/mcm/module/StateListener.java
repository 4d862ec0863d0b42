/*
 * Callback that receives a module's type code, detected flag, optional process details and a
 * delay.
 */
package com.dalvilia.mcm.module;

public interface StateListener {
    void onStateChanged(int type, boolean detected, String label, String processName, String versionName, String versionCode, long cycleDelayMs);
}
