/*
 * Request that sends a batch of y_2 items, a start index, a page size, a position in milliseconds
 * and custom data. It passes them, together with the request's shared E() callback, to the object
 * returned by c0_2.W.
 */
package com.google.android.gms.cast;

import com.google.android.gms.cast.internal.u0_2;
import com.google.android.gms.common.api.k_2;

import org.json.JSONObject;

final class b3_2
extends b4_2 {
    final c0_2 B;
    final JSONObject A;
    final y_2[] w;
    final int y;
    final long z;
    final int x;

    b3_2(c0_2 owner, k_2 apiClient, y_2[] items, int startIndex, int pageSize, long positionMs, JSONObject customData) {
        super(owner, apiClient);
        this.B = owner;
        this.w = items;
        this.x = startIndex;
        this.y = pageSize;
        this.z = positionMs;
        this.A = customData;
    }

    @Override
    protected final void D(u0_2 client) {
        c0_2.W(this.B).Y(this.E(), this.w, this.x, this.y, this.z, this.A);
    }
}
