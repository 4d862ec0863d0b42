/*
 * Remote call step: accept casts its two arguments to the cast client type r2_2 and a task
 * completion source. It wraps that source together with the stored j_2 in an m0_2 callback, then
 * calls s3 on the client's M() service cast to w2_2.
 */
package com.google.android.gms.cast;

import android.os.RemoteException;

/**
 * Calls s3 on the client's service with an m0_2 callback wrapping the task source.
 */
public final class c5_2
        implements com.google.android.gms.common.api.internal.v_2 {
    /**
     * The j_2 given to the constructor; accept passes it into each new m0_2 callback.
     */
    public final j_2 a;

    @Override
    public final void accept(Object clientObject, Object sourceObject)
            throws RemoteException {
        j_2 method = this.a;
        // Arguments of any other type make these casts fail with ClassCastException before s3 is
        // reached.
        com.google.android.gms.common.internal.e_2 client = (com.google.android.gms.internal.cast.r2_2) clientObject;
        com.google.android.gms.tasks.n_2 taskCompletionSource = (com.google.android.gms.tasks.n_2) sourceObject;
        m0_2 methodCallback = new m0_2(method, taskCompletionSource);
        ((com.google.android.gms.internal.cast.w2_2) client.M()).s3(methodCallback);
    }

    public c5_2(j_2 a) {
        this.a = a;
    }
}
