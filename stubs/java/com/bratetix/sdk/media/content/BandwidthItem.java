// Stand-in for the vendor media SDK's stream variant entry (com.bratetix.sdk.media.content); the app
// only names the type (BratetixPlayerListener.setBandwidthItems), so it carries what a variant is.
package com.bratetix.sdk.media.content;

public class BandwidthItem {
    public final int bitrate;
    public final String label;

    public BandwidthItem(int bitrate, String label) {
        this.bitrate = bitrate;
        this.label = label;
    }
}
