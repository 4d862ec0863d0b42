/*
 * Thin wrapper over the modDB singleton: the constructor initialises and opens it, and the other
 * methods check, save and load an exam item's paragraph and question data through it. The load
 * methods first require a non-blank id and modify date.
 */
package com.calvaria.sisa.com.cydebex.util;

import android.content.Context;

public class Manager_DB {
    public Manager_DB(Context context) {
        initData(context);
    }

    private void initData(Context context) {

        modDB.GetInstance().Init(context);
        modDB.GetInstance().Open();
    }

    public int FindParagraph(
            Struct.sExamItem item,
            int type) {
        return modDB.GetInstance().CheckParagraphData(item, type);
    }

    /**
     * Inserts when CheckParagraphData returns -1 or 1 and does nothing for any other value. It
     * returns false only when an exception is thrown, so true does not mean a row was written.
     */
    public boolean SaveParagraphData(
            Struct.sExamItem item,
            int type) {
        boolean bRet = true;
        try {
            int checkQuestion = modDB.GetInstance().CheckParagraphData(item, type);

            if (checkQuestion == -1) {
                modDB.GetInstance().InsertParagraphData(item, type);
            } else if (checkQuestion == 1) {
                modDB.GetInstance().InsertParagraphData(item, type);
            }

        } catch (Exception e) {
            bRet = false;
            e.printStackTrace();
        }
        return bRet;
    }

    public boolean LoadParagraphData(
            Struct.sExamItem item,
            int type) {
        // A null or blank paragraph id or modify date returns false without touching the database.
        if (item.stParagraph.paraID != null && !item.stParagraph.paraID.trim().equals("")
                && item.modifyDate != null && !item.modifyDate.trim().equals("")) {
            return modDB.GetInstance().LoadParagraphData(item, type);
        } else {
            return false;
        }
    }

    public int FindQuestion(
            Struct.sExamItem item,
            int type) {
        return modDB.GetInstance().CheckQuestionData(item, type);
    }

    /**
     * Same rule as SaveParagraphData, using CheckQuestionData and InsertQuestionData.
     */
    public boolean SaveQuestionData(
            Struct.sExamItem item,
            int type) {
        boolean bRet = true;
        try {
            int checkQuestion = modDB.GetInstance().CheckQuestionData(item, type);

            if (checkQuestion == -1) {
                modDB.GetInstance().InsertQuestionData(item, type);
            } else if (checkQuestion == 1) {
                modDB.GetInstance().InsertQuestionData(item, type);
            }

        } catch (Exception e) {
            bRet = false;
            e.printStackTrace();
        }
        return bRet;
    }

    public boolean LoadQuestionData(
            Struct.sExamItem item,
            int type) {
        // Needs a non-blank question item id and modify date; otherwise it returns false without a
        // query.
        if (item.stQuestion.itemID != null && !item.stQuestion.itemID.trim().equals("")
                && item.modifyDate != null && !item.modifyDate.trim().equals("")) {
            return modDB.GetInstance().LoadQuestionData(item, type);
        } else {
            return false;
        }
    }
}
