// Stand-in for the vendor media SDK's bookmark (com.bratetix.sdk.media.content); the app only names
// the type (BratetixPlayerListener.setBookmarks): a labelled position in milliseconds.
package com.bratetix.sdk.media.content;

public class BratetixBookmark {
    public final int positionMs;
    public final String label;

    public BratetixBookmark(int positionMs, String label) {
        this.positionMs = positionMs;
        this.label = label;
    }
}
