/*
 * Immutable result for c0_2 requests: it pairs a Status, returned by q(), with custom data that
 * may be null.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.Status;

import org.json.JSONObject;

final class c4_2 implements c0_2.a_2 {
    private final Status status;
    @androidx.annotation.Nullable
    private final JSONObject customData;

    @Override
    public final Status q() {
        return this.status;
    }

    /**
     * Both values are stored as given; a null custom data means there is none.
     */
    c4_2(Status status, @androidx.annotation.Nullable JSONObject customData) {
        this.status = status;
        this.customData = customData;
    }

    @Override
    @androidx.annotation.Nullable
    public final JSONObject getCustomData() {
        return this.customData;
    }
}
