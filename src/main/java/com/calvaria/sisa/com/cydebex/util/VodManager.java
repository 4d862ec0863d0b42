/*
 * Fronts the ToeicDatabase singleton for paragraph and item byte arrays keyed by an index key, a
 * marker key and a position, and keeps the VOD record list in the static vodList. The constructor
 * initializes the database, opens it and creates the VOD table, and it may throw. Each save first
 * asks for the stored status, then inserts, updates or skips. reloadVodList fills vodList from
 * ToeicDatabase, migrateVodList fills it from the vod_info table, and findVodByKey reads it.
 */
package com.calvaria.sisa.com.cydebex.util;

import android.content.Context;

import java.util.ArrayList;

public class VodManager {
    /**
     * Static, so every VodManager instance shares one list; it is null until reloadVodList or
     * migrateVodList runs.
     */
    public static ArrayList<EslsData.BaseRecord> vodList;

    public VodManager(Context context) throws Exception {
        initDatabase(context);
    }

    private void initDatabase(Context context) throws Exception {
        ToeicDatabase.getInstance().init(context);
        ToeicDatabase.getInstance().openDatabase();
        ToeicDatabase.getInstance().createVodTable();
    }

    public void release() {
        ToeicDatabase.getInstance().deleteDatabase();
    }

    /**
     * 데이터 상태 확인
     * @param indexKey
     * @param markerKey
     * @param position
     * @return
     * -1 : 없는 경우 (insert)
     * 0 : 저장 데이터 있으나 업데이트 필요 없는 경우
     * 1 : 저장 데이터 있으나 업데이트 필요 경우 (update)
     */
    public int queryStatusA(String indexKey, String markerKey, int position) {
        return ToeicDatabase.getInstance().checkParagraph(indexKey, markerKey, position);
    }

    public int queryStatusB(String indexKey, String markerKey, int position) {
        return ToeicDatabase.getInstance().checkItem(indexKey, markerKey, position);
    }

    public byte[] getBytesA(String indexKey, String markerKey, int position) {
        byte[] testBytes = null;
        // Blank or whitespace-only keys return null without querying the database.
        if (indexKey == null || indexKey.trim().equals(""))
            return testBytes;
        if (markerKey == null || markerKey.trim().equals(""))
            return testBytes;

        return ToeicDatabase.getInstance().getParagraph(indexKey, markerKey, position);
    }

    public byte[] getBytesB(String indexKey, String markerKey, int position) {
        byte[] testBytes = null;
        if (indexKey == null || indexKey.trim().equals(""))
            return testBytes;
        if (markerKey == null || markerKey.trim().equals(""))
            return testBytes;

        return ToeicDatabase.getInstance().getQuestion(indexKey, markerKey, position);
    }

    public void reloadVodList() {
        ToeicDatabase.getInstance().loadVodList();
        if(vodList==null){
            vodList = new ArrayList<>();
        }
        vodList.clear();

        // Copies entries one by one into the existing list, so references handed out earlier see
        // the new contents.
        for (int i = 0; i < ToeicDatabase.getInstance().getVodList().size(); i++) {
            vodList.add(ToeicDatabase.getInstance().getVodList().get(i));
        }
    }

    /**
     * vod_info 테이블의 레코드로 vodList를 다시 채운다
     * @param context
     */
    public void migrateVodList(Context context) {
        VodInfoStore store = new VodInfoStore(context);
        // If loadVodItems throws its SQLException, the exception propagates before close and
        // vodList keeps its earlier contents.
        store.open();
        store.loadVodItems();
        store.close();
        if(vodList==null){
            vodList = new ArrayList<>();
        }
        vodList.clear();
        for(int i = 0; i < store.getVodItems().size(); i++) {
            vodList.add(store.getVodItems().get(i));
        }
    }

    public boolean saveBytesA(String indexKey, String markerKey, byte[] bytes, int position) {
        boolean result = false;
        try {
            int status = ToeicDatabase.getInstance().checkParagraph(indexKey, markerKey, position);

            // Example: status -1 inserts, 1 updates the stored bytes, and 0 leaves the row as is.
            // The method returns true for all three and false only when an exception is caught.
            switch (status) {
                case -1:
                    ToeicDatabase.getInstance().insertParagraph(indexKey, markerKey, bytes, position);
                    break;
                case 1:
                    ToeicDatabase.getInstance().updateParagraph(indexKey, markerKey, bytes, position);
                    break;
                case 0:
                default:
                    break;
            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean saveBytesB(String indexKey, String markerKey, byte[] bytes, int position) {
        boolean result = false;
        try {
            int status = ToeicDatabase.getInstance().checkItem(indexKey, markerKey, position);

            // Same dispatch as saveBytesA, applied to items instead of paragraphs.
            switch (status) {
                case -1:
                    ToeicDatabase.getInstance().insertItem(indexKey, markerKey, bytes, position);
                    break;
                case 1:
                    ToeicDatabase.getInstance().updateItem(indexKey, markerKey, bytes, position);
                    break;
                case 0:
                default:
                    break;
            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 키와 path가 같은 마지막 레코드를 찾는다 (없으면 null)
     * @param markerKey 키
     * @return
     */
    public EslsData.BaseRecord findVodByKey(String markerKey) {
        EslsData.BaseRecord result = null;
        // The loop does not stop at a match, so with duplicate paths the last one wins. vodList
        // must be filled first, and a record with a null path throws.
        for (int i = 0; i < vodList.size(); i++) {
            if (vodList.get(i).path.equals(markerKey)) {
                result = vodList.get(i);
            }
        }
        return result;
    }

    public void removeVod(EslsData.BaseRecord item) {
        // Passes the record to ToeicDatabase.saveVodInfo; vodList itself is not changed here.
        ToeicDatabase.getInstance().saveVodInfo(item);
    }
}
