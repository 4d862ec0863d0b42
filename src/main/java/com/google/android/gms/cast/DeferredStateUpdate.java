/*
 * Runnable that applies its captured boolean to its owner through
 * CastSessionManager.applyStateUpdate when it is run.
 */
package com.google.android.gms.cast;

final class DeferredStateUpdate implements Runnable {
    final CastSessionManager owner;
    final boolean enabled;

    DeferredStateUpdate(CastSessionManager owner, boolean enabled) {
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        CastSessionManager.applyStateUpdate(owner, enabled);
    }
}
