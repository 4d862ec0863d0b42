// Stand-in for the vendor media SDK's JSON wrapper (com.bratetix.sdk.media.util): an org.json
// object whose put does not throw.
package com.bratetix.sdk.media.util;

import org.json.JSONException;
import org.json.JSONObject;

public class KJsonObject {
    private final JSONObject origin = new JSONObject();

    public KJsonObject put(String name, Object value) {
        try {
            origin.put(name, value);
        } catch (JSONException e) {
            Log.e("KJsonObject", e.getMessage());
        }
        return this;
    }

    public JSONObject getOrigin() {
        return origin;
    }

    @Override
    public String toString() {
        return origin.toString();
    }
}
