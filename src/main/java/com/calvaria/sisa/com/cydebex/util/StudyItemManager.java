/*
 * Fronts the SourceDatabase singleton for the paragraphs and questions of an
 * EslsData.ContentDetail. The constructor initializes and opens that singleton, so every other
 * method assumes a manager has been built first. The A methods work on paragraphs and the B
 * methods on questions: they query the stored status, check required fields and save.
 */
package com.calvaria.sisa.com.cydebex.util;

import android.content.Context;

public class StudyItemManager {

	public StudyItemManager(Context context) {
		initManagers(context);
	}

	private void initManagers(Context context) {
		SourceDatabase.getInstance().init(context);
		SourceDatabase.getInstance().openDatabase();
	}

	public int queryStatusA(EslsData.ContentDetail data, int endIdx) {
		return SourceDatabase.getInstance().checkParagraph(data, endIdx);
	}

	/**
	 * 문항 저장 상태 여부 확인
	 */
	public int queryStatusB(EslsData.ContentDetail value, int endIdx) {
		return SourceDatabase.getInstance().checkQuestion(value, endIdx);
	}

	public boolean canSaveA(EslsData.ContentDetail data, int pos){
		// description and extra must both be non-blank (whitespace-only counts as blank) before the
		// stored paragraph is checked. A null data throws.
		if(data.media2.description == null || data.media2.description.trim().equals(""))
			return false;
		if(data.extra == null || data.extra.trim().equals(""))
			return  false;
		return SourceDatabase.getInstance().loadParagraph(data, pos);
	}

	public boolean canSaveB(EslsData.ContentDetail data, int endIdx){
		// This checks payload2.type, not media2.description as canSaveA does.
		if(data.payload2.type == null || data.payload2.type.trim().equals(""))
			return false;
		if(data.extra == null || data.extra.trim().equals(""))
			return  false;

		// Field checks come first, so blank fields return false without touching the database.
		return SourceDatabase.getInstance().loadQuestion(data, endIdx);
	}

	public boolean saveA(EslsData.ContentDetail data, int endIdx) {
		boolean result = false;
		try {
			// Status -1 and 1 both call saveParagraph; 0 or any other value writes nothing. The
			// result is true in every case that does not throw, including when nothing was
			// written.
			int status = SourceDatabase.getInstance().checkParagraph(data, endIdx);

			switch (status) {
			case -1:
				SourceDatabase.getInstance().saveParagraph(data, endIdx);
				break;
			case 1:
				SourceDatabase.getInstance().saveParagraph(data, endIdx);
				break;
			case 0:
				;
			}

			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public boolean saveB(EslsData.ContentDetail data, int endIdx) {
		boolean result = false;
		try {
			// Same rule as saveA, applied to questions: -1 and 1 save, anything else skips, and
			// false means an exception was caught and printed.
			int status = SourceDatabase.getInstance().checkQuestion(data, endIdx);

			switch (status) {
			case -1:
				SourceDatabase.getInstance().saveQuestion(data, endIdx);
				break;
			case 1:
				SourceDatabase.getInstance().saveQuestion(data, endIdx);
				break;
			case 0:
				;
			}

			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
