package com.calvaria.sisa.com.cydebex.Bratetix.contents;

import android.content.Context;

import com.bratetix.sdk.media.BratetixStorage;
import com.bratetix.sdk.media.content.BratetixContent;
import com.calvaria.sisa.com.cydebex.Bratetix.util.BratetixHelper;

import java.util.ArrayList;
import java.util.Vector;

/**
 * The one list of storages (one per disk index, in the order of BratetixHelper.getStoragePaths)
 * and of the lessons downloaded to them. Contents are read from the storages on every call, so a
 * lesson removed through its storage is gone from the next list.
 */
public class ContentManager {
    private static ContentManager instance;

    private final Vector<BratetixStorage> storages = new Vector<>();

    private ContentManager(Context context) {
        for (String path : BratetixHelper.getStoragePaths(context)) {
            storages.add(new BratetixStorage(path));
        }
    }

    public static synchronized ContentManager create(Context context) {
        if (instance == null) {
            instance = new ContentManager(context.getApplicationContext());
        }
        return instance;
    }

    public static ContentManager getInstance(Context context) {
        return create(context);
    }

    /** The contents of the disk, or of every disk when diskIndex is -1. */
    public synchronized ArrayList<ContentItem> loadContents(int diskIndex) {
        ArrayList<ContentItem> list = new ArrayList<>();
        for (int i = 0; i < storages.size(); i++) {
            if (diskIndex == -1 || diskIndex == i) {
                for (BratetixContent content : storages.get(i).getContents()) {
                    list.add(new ContentItem(storages.get(i), content));
                }
            }
        }
        return list;
    }

    public ArrayList<ContentItem> getContentList(int diskIndex) {
        return loadContents(diskIndex);
    }

    /** The storage of the disk; the first one for an unknown index. */
    public BratetixStorage getStorageByDiskIndex(int diskIndex) {
        if (diskIndex < 0 || diskIndex >= storages.size()) {
            return storages.get(0);
        }
        return storages.get(diskIndex);
    }

    public int getDiskIndex(BratetixStorage storage) {
        return storages.indexOf(storage);
    }

    public synchronized boolean saveContent(int diskIndex, BratetixContent content, String mediaContentKey) {
        content.setMediaContentKey(mediaContentKey);
        return getStorageByDiskIndex(diskIndex).save(content);
    }

    /** Why the disk cannot take downloads, or null when it can. */
    public String getErrorMessage(int diskIndex) {
        if (diskIndex < 0 || diskIndex >= storages.size()) {
            return "저장 위치를 찾을 수 없습니다.";
        }
        if (!storages.get(diskIndex).isAvailable()) {
            return "저장 위치에 쓸 수 없습니다.";
        }
        return null;
    }
}
