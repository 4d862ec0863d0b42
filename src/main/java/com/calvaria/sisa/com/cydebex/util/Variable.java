/*
 * Keeps process-wide mutable static state that any class can read or change: current-view and VOD
 * counters, download and upload flags, the DB and VOD managers, fixed storage paths, update status
 * and server time.
 */
package com.calvaria.sisa.com.cydebex.util;

import java.util.ArrayList;

public class Variable {
	public static int viewCurrent = 0;//받는메세지 처리하기 위한 현재 뷰 체킹 변수
	public static int VodPlayer = 0;

	public static boolean VodDBFlag = false; //loadDB 중복처리 방지를 위한 플래그
	public static int VodCnt = 0;
	public static StudyItemManager managerDB;
	public static VodManager managerVODDB;
	public static boolean isDownLoad = false;
	public static boolean isUpload = false;
	public static String PROJECT_ID = "YOUR_PUSH_PROJECT_ID";
	public static String CLIENT_PUSH_DEVICE_ID = null;
	public static boolean flagHomeCheck = false;

	public static ArrayList<String> downloadIndex;

	/**
	 * DB_PATH, VOD_PATH, ESLS_PATH and FONT_PATH are written out in full as extensions of
	 * BASIC_PATH rather than built from it, so changing BASIC_PATH alone does not move them.
	 */
	public static final String BASIC_PATH = "/ybm/"; //xml하고 sqlite 무조건 다운로드 위치
	public static final String DB_PATH = "/ybm/cydebex/db/";
	public static final String VOD_PATH = "/ybm/cydebex/vod/";
	public static final String FONT_PATH = "/ybm/font/";
	public static final String ESLS_PATH = "/ybm/cydebex/";
	public static final long MINIMUM_MEMORY = 50;


	public static boolean DebugFlag = false;
	public static boolean needUpdate = false;
	public static String latestVersion = null;

	public static String UnivName = "";
	/**
	 * Like downloadIndex, this stays null until other code assigns it.
	 */
	public static boolean[] DownChk; //false는 다운로드 중.
	public static boolean isDialogCancel = false;

	public static String ServerTime;
}
