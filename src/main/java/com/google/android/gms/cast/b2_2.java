/*
 * Runnable that reports a state change from its owner's j to every t4_2 listener in d2_2's list.
 * The list is locked while it is iterated. State 0 sets j's value to 2, sets two flags and calls
 * a() on each listener. Any other state sets the value to 1, passes the state to b, then calls M.
 */
package com.google.android.gms.cast;

import java.util.Iterator;
import java.util.List;

public final class b2_2
implements Runnable {
    public final c2_2 X;
    public final int Y;

    public b2_2(c2_2 owner, int state) {
        this.X = owner;
        this.Y = state;
    }

    @Override
    public final void run() {
        if (this.Y == 0) {
            d2_2.Z(this.X.j, 2);
            d2_2.r0(this.X.j, true);
            d2_2.q0(this.X.j, true);
            synchronized (d2_2.n0(this.X.j)) {
                Iterator iterator = ((List) d2_2.n0(this.X.j)).iterator();
                while (iterator.hasNext()) {
                    ((t4_2) iterator.next()).a();
                }
                // This return skips the nonzero path below, so M is never called for state 0.
                return;
            }
        }
        d2_2.Z(this.X.j, 1);
        synchronized (d2_2.n0(this.X.j)) {
            Iterator iterator = ((List) d2_2.n0(this.X.j)).iterator();
            while (iterator.hasNext()) {
                ((t4_2) iterator.next()).b(this.Y);
            }
        }
        d2_2.M(this.X.j);
    }
}
