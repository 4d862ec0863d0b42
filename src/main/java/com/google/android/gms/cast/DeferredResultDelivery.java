/*
 * Runnable that passes its captured result to CastSessionManager.deliverResult for its owner, so
 * delivery can be posted to run later.
 */
package com.google.android.gms.cast;

final class DeferredResultDelivery implements Runnable {
    final CastSessionManager owner;
    final CastSessionManager.Result result;

    DeferredResultDelivery(CastSessionManager owner, CastSessionManager.Result result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void run() {
        CastSessionManager.deliverResult(owner, result);
    }
}
