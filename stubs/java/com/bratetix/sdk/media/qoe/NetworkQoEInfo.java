// Stand-in for the vendor media SDK's QoE record (com.bratetix.sdk.media.qoe): the URL a record is
// sent to and its JSON, as NetworkQoE queues them.
package com.bratetix.sdk.media.qoe;

import com.bratetix.sdk.media.util.KJsonObject;

public class NetworkQoEInfo {
    public final String url;
    public final KJsonObject json;

    public NetworkQoEInfo(String url, KJsonObject json) {
        this.url = url;
        this.json = json;
    }
}
