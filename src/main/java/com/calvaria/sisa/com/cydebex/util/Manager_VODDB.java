/*
 * Front for the modVODDB singleton, which stores question and paragraph blobs keyed by an mcKey,
 * an item id and a kind. It also keeps a copy of VOD lecture records in a static list shared by
 * all instances. The constructor initialises, opens and checks the VOD info table, passing any
 * exception on to the caller. Either refresh method must run before getVodCIDData, which searches
 * that list.
 */
package com.calvaria.sisa.com.cydebex.util;

import android.content.Context;

import java.util.ArrayList;

public class Manager_VODDB {
    /**
     * Static, so every instance and every refresh writes to and reads the same list; it is null
     * until a refresh runs.
     */
    public static ArrayList<Struct.VOD_CID_INFO> vodCIDList;

    public Manager_VODDB(Context context) throws Exception {
        initData(context);
    }

    private void initData(Context context) throws Exception {
        modVODDB.GetInstance().Init(context);
        modVODDB.GetInstance().Open();
        modVODDB.GetInstance().checkVodInfoTable();
    }

    public void Delete() {
        modVODDB.GetInstance().Delete();
    }

    public int FindParagraph(
            String mcKey,
            String lesson_name,
            int kind) {
        return modVODDB.GetInstance().CheckParagraphData(mcKey, lesson_name, kind);
    }

    /**
     * A result of -1 from CheckParagraphData inserts, 1 updates, and any other value writes
     * nothing; false comes only from an exception.
     */
    public boolean SaveParagraphData(
            String mcKey,
            String itemID,
            byte[] paragraph,
            int kind) {
        boolean bRet = true;
        try {
            int checkQuestion = modVODDB.GetInstance().CheckParagraphData(mcKey, itemID, kind);

            if (checkQuestion == -1) {
                modVODDB.GetInstance().InsertParagraphData(mcKey, itemID, paragraph, kind);
            } else if (checkQuestion == 1) {
                modVODDB.GetInstance().UpdateParagraphData(mcKey, itemID, paragraph, kind);
            }

        } catch (Exception e) {
            bRet = false;
            e.printStackTrace();
        }
        return bRet;
    }

    public byte[] LoadParagraphData(
            String mcKey,
            String itemID,
            int kind) {
        // A null or blank mcKey or itemID returns null without a query.
        if (mcKey != null && !mcKey.trim().equals("")
                && itemID != null && !itemID.trim().equals("")) {
            return modVODDB.GetInstance().LoadParagraphData(mcKey, itemID, kind);
        } else {
            return null;
        }
    }

    public int FindQuestion(
            String mcKey,
            String itemID,
            int kind) {
        return modVODDB.GetInstance().CheckQuestionData(mcKey, itemID, kind);
    }

    /**
     * Same insert-or-update rule as SaveParagraphData, using the question check and writes.
     */
    public boolean SaveQuestionData(
            String mcKey,
            String itemID,
            byte[] question,
            int kind) {
        boolean bRet = true;
        try {
            int checkQuestion = modVODDB.GetInstance().CheckQuestionData(mcKey, itemID, kind);

            if (checkQuestion == -1) {
                modVODDB.GetInstance().InsertQuestionData(mcKey, itemID, question, kind);
            } else if (checkQuestion == 1) {
                modVODDB.GetInstance().UpdateQuestionData(mcKey, itemID, question, kind);
            }

        } catch (Exception e) {
            bRet = false;
            e.printStackTrace();
        }
        return bRet;
    }


    public byte[] LoadQuestionData(
            String mcKey,
            String itemID,
            int kind) {
        if (mcKey != null && !mcKey.trim().equals("")
                && itemID != null && !itemID.trim().equals("")) {
            return modVODDB.GetInstance().LoadQuestionData(mcKey, itemID, kind);
        } else {
            return null;
        }
    }

    /**
     * Refreshes modVODDB's list, then copies its element references, so both lists share the same
     * record objects.
     */
    public void RefreshVodCIDInfo() {
        modVODDB.GetInstance().RefreshVodCIDData();

        if (vodCIDList == null)
            vodCIDList = new ArrayList<Struct.VOD_CID_INFO>();
        vodCIDList.clear();
        for (int i = 0; i < modVODDB.GetInstance().GetVodCIDList().size(); i++) {
            vodCIDList.add(modVODDB.GetInstance().GetVodCIDList().get(i));
        }
    }

    /**
     * Reads vod_info through its own DBController_VOD and closes it before copying. The copy comes
     * from that controller's in-memory list, so closing first does not affect it.
     */
    public void RefreshVodMcKeyInfo(Context _context) {
        DBController_VOD db;
        db = new DBController_VOD(_context);
        db.open();
        db.RefreshVodMcKeyData();
        db.close();

        if (vodCIDList == null)
            vodCIDList = new ArrayList<Struct.VOD_CID_INFO>();
        vodCIDList.clear();
        for (int i = 0; i < db.GetVodMcKeyList().size(); i++) {
            vodCIDList.add(db.GetVodMcKeyList().get(i));
        }
    }

    /**
     * Linear scan with no early exit, so when several records share an mcKey the last one wins,
     * and it returns null when none matches. It throws if no refresh has yet created the list.
     */
    public Struct.VOD_CID_INFO getVodCIDData(String mcKey) {
        Struct.VOD_CID_INFO vodTmpData = null;
        for (int i = 0; i < vodCIDList.size(); i++) {
            if (vodCIDList.get(i).McKey.equals(mcKey)) {
                vodTmpData = vodCIDList.get(i);
            }
        }
        return vodTmpData;
    }

    public void updateVodCID(Struct.VOD_CID_INFO cidInfo) {
        modVODDB.GetInstance().updateVodCIDData(cidInfo);
    }
}
