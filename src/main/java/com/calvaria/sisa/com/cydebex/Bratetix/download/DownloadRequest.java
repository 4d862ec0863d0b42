package com.calvaria.sisa.com.cydebex.Bratetix.download;

import com.bratetix.sdk.media.BratetixStorage;
import com.calvaria.sisa.com.cydebex.Bratetix.contents.ContentItem;

/**
 * One lesson to download: the storage it goes to, the folder path of its entry in the directory
 * tree (null for the root) and the stream URL. DownloadService sets the content item once the
 * server has named the lesson's content key.
 */
public class DownloadRequest {
    private final BratetixStorage storage;
    private final String path;
    private final String url;
    private ContentItem contentItem;

    public DownloadRequest(BratetixStorage storage, String path, String url) {
        this.storage = storage;
        this.path = path;
        this.url = url;
    }

    public BratetixStorage getStorage() {
        return storage;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public ContentItem getContentItem() {
        return contentItem;
    }

    void setContentItem(ContentItem contentItem) {
        this.contentItem = contentItem;
    }
}
