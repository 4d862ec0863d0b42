/*
 * Abstract base for requests tied to a c0_2 owner. w runs each request: under the lock of the
 * owner's c0_2.X object, it checks that the API client is still reachable, installs it on
 * c0_2.V(owner) through b, runs the subclass's D, and then clears it. If the client has been
 * collected, or D throws anything other than IllegalArgumentException, the request fails with a
 * result of status 2100, built by k's a4_2 type. E lazily creates one z3_2 per request.
 */
package com.google.android.gms.cast;

import android.os.RemoteException;

import com.google.android.gms.cast.internal.a0_2;
import com.google.android.gms.cast.internal.r_2;
import com.google.android.gms.cast.internal.u0_2;
import com.google.android.gms.cast.internal.w_2;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.a_2;
import com.google.android.gms.common.api.k_2;
import com.google.android.gms.common.api.t_2;

import java.lang.ref.WeakReference;

import util.TestVisible;

@TestVisible
abstract class b4_2
extends a0_2 {
    private w_2 t;
    final c0_2 v;
    protected final WeakReference u;

    b4_2(c0_2 owner, k_2 apiClient) {
        super(apiClient);
        this.v = owner;
        // A weak reference, so a pending request does not keep its API client alive, and w can
        // detect when it has gone.
        this.u = new WeakReference(apiClient);
    }

    protected final w_2 E() {
        // Created on first use and then reused, so every D call on this request gets the same
        // callback.
        if (this.t == null) {
            this.t = new z3_2(this);
        }
        return this.t;
    }

    @Override
    public final t_2 k(Status status) {
        return new a4_2(this, status);
    }

    @Override
    protected final void w(a_2.b_2 anyClient) throws RemoteException {
        u0_2 castClient = (u0_2)anyClient;
        Object object = c0_2.X(this.v);
        // Requests of the same owner that run here hold the same lock, so the client installed on
        // V is the one for the D call in progress.
        synchronized (object) {
            k_2 apiClient = (k_2)this.u.get();
            if (apiClient == null) {
                // The client is gone: fail the request with status 2100.
                Status status = new Status(2100);
                this.a(new a4_2(this, status));
                return;
            }
            c0_2.V(this.v).b(apiClient);
            try {
                this.D(castClient);
            }
            catch (IllegalArgumentException illegalArgumentException) {
                // Argument errors propagate to the caller instead of becoming a 2100 failure.
                throw illegalArgumentException;
            }
            catch (Throwable throwable) {
                Status status = new Status(2100);
                this.a(new a4_2(this, status));
            }
            finally {
                // Runs on success and on failure, so the client is never left installed on V after
                // D returns or throws.
                c0_2.V(this.v).b(null);
            }
            return;
        }
    }

    abstract void D(u0_2 client) throws r_2;
}
