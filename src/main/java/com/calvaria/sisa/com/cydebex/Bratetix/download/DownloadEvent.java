package com.calvaria.sisa.com.cydebex.Bratetix.download;

import com.calvaria.sisa.com.cydebex.Bratetix.contents.ContentItem;

/**
 * A state change of a download, sent by DownloadService with message code 60.
 */
public class DownloadEvent {
    public static final int CONNECTED = 1;
    public static final int WRITING = 2;

    private final int type;
    private final ContentItem contentItem;

    public DownloadEvent(int type, ContentItem contentItem) {
        this.type = type;
        this.contentItem = contentItem;
    }

    public int getType() {
        return type;
    }

    public ContentItem getContentItem() {
        return contentItem;
    }
}
