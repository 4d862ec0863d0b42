package com.calvaria.sisa.com.cydebex.Bratetix.contents;

import com.bratetix.sdk.media.BratetixStorage;
import com.bratetix.sdk.media.content.BratetixContent;

/**
 * A downloaded (or downloading) lesson together with the storage that holds it.
 */
public class ContentItem {
    private final BratetixStorage storage;
    private final BratetixContent content;

    public ContentItem(BratetixStorage storage, BratetixContent content) {
        this.storage = storage;
        this.content = content;
    }

    public BratetixStorage getStorage() {
        return storage;
    }

    public BratetixContent getContent() {
        return content;
    }
}
