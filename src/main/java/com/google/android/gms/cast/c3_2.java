/*
 * Request created by c0_2.r. It stores the caller's items, item id and custom data, and when run
 * it hands them to the owner's internal client through its X call.
 */
package com.google.android.gms.cast;

import org.json.JSONObject;

/**
 * Request created by {@link c0_2#r}.
 */
final class c3_2 extends b4_2 {
    final y_2[] w;
    final int x;
    final JSONObject y;
    final c0_2 z;

    c3_2(c0_2 owner, com.google.android.gms.common.api.k_2 apiClient, y_2[] items, int itemId, JSONObject customData) {
        super(owner, apiClient);
        this.z = owner;
        this.w = items;
        this.x = itemId;
        this.y = customData;
    }

    @Override
    protected final void D(com.google.android.gms.cast.internal.u0_2 castSession) throws com.google.android.gms.cast.internal.r_2 {
        // castSession is unused; the internal client comes from the owner through W, and the fixed
        // 0, -1 and -1L fill X's remaining parameters.
        c0_2.W(z).X(E(), w, x, 0, -1, -1L, y);
    }
}
