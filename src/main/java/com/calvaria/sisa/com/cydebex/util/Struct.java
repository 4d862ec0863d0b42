/*
 * Defines the app's plain data holders as nested static classes with public fields, covering
 * login, find-ID, main-screen lists, tests, exam items, paragraphs, questions, VOD lectures and
 * checkpoints. Most holder types have a matching static list, reached through a synchronized
 * getter that creates the list on the first call and returns that same object afterwards, so every
 * caller in the process shares one list per type. Only that creation step is synchronized; adding
 * to, reading or clearing a list is ordinary ArrayList access. Most of these list fields are also
 * public, so code that reads them directly sees null until the getter has run once. stVodItem adds
 * ordered checkpoint tracking, and msgStreamObject and msgDownObject bundle a stVodItem with two
 * indices.
 */
package com.calvaria.sisa.com.cydebex.util;

import com.calvaria.sisa.com.cydebex.Bratetix.contents.ContentItem;
import com.milenix.library.Logger;

import java.util.ArrayList;

import org.w3c.dom.Element;

public class Struct {

    /**
     * Not created anywhere in this class, so it stays null until other code assigns an array, and
     * indexing it before then throws NullPointerException.
     */
    public static int[] QUESTION_MAX;

    public static ArrayList<stURLData> getUrlDataList = null;
    /**
     * The first call builds an empty list under the class lock and every later call returns that
     * very object, so entries added by one caller are visible to all others; the getters below
     * repeat this create-once pattern.
     */
    public static synchronized ArrayList<stURLData> getURLDataListInstance() {
        if (getUrlDataList == null) {
            getUrlDataList = new ArrayList<stURLData>();
        }
        return getUrlDataList;
    }
    public static class stURLData {
        public String UNIV_CODE;
        public String UNIV_NAME;
        public String COURSE_NAME;
    }

    /**
     * One shared instance for the whole process, null until some caller assigns a stUsertData,
     * since nothing in this class creates one.
     */
    public static stUsertData UserData;   //아이디, 패스워드, URL 저장
    public static class stUsertData {
        public String ID;
        public String PW;
        public String URL;
    }

    /**
     * Private, unlike most list fields here, so getFindIDPWResultInstance is the only way in and
     * callers never see this list as null.
     */
    private static ArrayList<stFINDID_PW> getFindIDPWResult = null;
    public static synchronized ArrayList<stFINDID_PW> getFindIDPWResultInstance() {
        if (getFindIDPWResult == null) {
            getFindIDPWResult = new ArrayList<stFINDID_PW>();
        }
        return getFindIDPWResult;
    }
    public static class stFINDID_PW {
        /**
         * All four fields start as empty strings, so a field that was never filled reads "" rather
         * than null.
         */
        public String student_check = "";
        public String kname = "";
        public String sms = "";
        public String email = "";
    }

    public static class stServerTime {
        public String ServerTime;
    }


    public static ArrayList<stLoginData> getLoginDataResult = null;
    public static synchronized ArrayList<stLoginData> getLoginDataResultInstance() {
        if (getLoginDataResult == null) {
            getLoginDataResult = new ArrayList<stLoginData>();
        }
        return getLoginDataResult;
    }
    public static class stLoginData {
        public String errCode;
        public String errMsg;
        public String sMemberSN;
        public String sUinivCode;
        public String sCurriCode;
        public String sCourseCode;
        public String sUnivName;
        public String sCurrName;
        /**
         * sTGeneration is the only int in this holder, so it defaults to 0 while every other unset
         * field reads null.
         */
        public int sTGeneration;
        public String sCourseCnt;
        public String sEula;
        public String sBeg;
        public String sTsw;
        public String sKName;
        public String sTel1;
        public String sTel2;
        public String sTel3;
        public String email;
        public String sLoginKey;
        public String sAuthSMS;
        public String sBirth;
        public String sAuthparam;
        public String sSiteType;      //회원사 CODE
        public String dUnivcode;
        public String dSitecode;
        public String dEslscode;
        public String dUserid;
        public String dUrl;
        public String dEncrypt;
    }

    public static ArrayList<stAuth> getAuth = null;
    /**
     * The field and this method share the name getAuth; Java keeps fields and methods in separate
     * namespaces, so getAuth reads the raw field and getAuth() runs the lazy creation.
     */
    public static synchronized ArrayList<stAuth> getAuth() {
        if (getAuth == null) {
            getAuth = new ArrayList<stAuth>();
        }
        return getAuth;
    }
    public static class stAuth {
        public String kind;
        public String msg;
    }

    public static class stAuthNum {
        public String errmsg;
    }

    public static ArrayList<stMain_UserInfoData> getMain_UserInfoDataResult = null;
    public static synchronized ArrayList<stMain_UserInfoData> getMain_UserInfoDataResultInstance() {
        if (getMain_UserInfoDataResult == null) {
            getMain_UserInfoDataResult = new ArrayList<stMain_UserInfoData>();
        }
        return getMain_UserInfoDataResult;
    }
    public static class stMain_UserInfoData {
        /**
         * Fields hold whatever string the filler stores; none has a default, so an unfilled field
         * reads null.
         */
        public String sDeny;
        public String sUserCorp;
        public String sMemberSN; //멤버 시리얼 저장용
        public String sKind;
    }

    public static ArrayList<stMain_PeriodInfoData> getMain_PeriodInfoDataResult = null;
    public static synchronized ArrayList<stMain_PeriodInfoData> getMain_PeriodInfoDataResultInstance() {
        if (getMain_PeriodInfoDataResult == null) {
            getMain_PeriodInfoDataResult = new ArrayList<stMain_PeriodInfoData>();
        }
        return getMain_PeriodInfoDataResult;
    }
    public static class stMain_PeriodInfoData {
        public String isok;
        /**
         * The list is not created here; it stays null until a caller assigns one. The exam, VOD,
         * report, notice, Q&A and download holders below share this isok-plus-line shape, while
         * the homework holder keeps only the line list.
         */
        public ArrayList<String> line;
    }

    public static ArrayList<stMain_ExamInfoData> getMain_ExamInfoDataResult = null;
    public static synchronized ArrayList<stMain_ExamInfoData> getMain_ExamInfoDataResultInstance() {
        if (getMain_ExamInfoDataResult == null) {
            getMain_ExamInfoDataResult = new ArrayList<stMain_ExamInfoData>();
        }
        return getMain_ExamInfoDataResult;
    }
    public static class stMain_ExamInfoData {
        public String isok;
        public ArrayList<String> line;
    }

    public static ArrayList<stMain_VodInfoData> getMain_VodInfoDataResult = null;
    public static synchronized ArrayList<stMain_VodInfoData> getMain_VodInfoDataResultInstance() {
        if (getMain_VodInfoDataResult == null) {
            getMain_VodInfoDataResult = new ArrayList<stMain_VodInfoData>();
        }
        return getMain_VodInfoDataResult;
    }
    public static class stMain_VodInfoData {
        public String isok;
        public ArrayList<String> line;
    }

    public static ArrayList<stMain_ReportInfoData> getMain_ReportInfoDataResult = null;
    public static synchronized ArrayList<stMain_ReportInfoData> getMain_ReportInfoDataResultInstance() {
        if (getMain_ReportInfoDataResult == null) {
            getMain_ReportInfoDataResult = new ArrayList<stMain_ReportInfoData>();
        }
        return getMain_ReportInfoDataResult;
    }
    public static class stMain_ReportInfoData {
        public String isok;
        public ArrayList<String> line;
    }

    public static ArrayList<stMain_NotiInfoData> getMain_NotiInfoDataResult = null;
    public static synchronized ArrayList<stMain_NotiInfoData> getMain_NotiInfoDataResultInstance() {
        if (getMain_NotiInfoDataResult == null) {
            getMain_NotiInfoDataResult = new ArrayList<stMain_NotiInfoData>();
        }
        return getMain_NotiInfoDataResult;
    }
    public static class stMain_NotiInfoData {
        public String isok;
        public ArrayList<String> line;
    }

    public static ArrayList<stMain_QnaInfoData> getMain_QnaInfoDataResult = null;
    public static synchronized ArrayList<stMain_QnaInfoData> getMain_QnaInfoDataResultInstance() {
        if (getMain_QnaInfoDataResult == null) {
            getMain_QnaInfoDataResult = new ArrayList<stMain_QnaInfoData>();
        }
        return getMain_QnaInfoDataResult;
    }
    public static class stMain_QnaInfoData {
        public String isok;
        public ArrayList<String> line;
    }

    public static ArrayList<stMain_DownloadInfoData> getMain_DownloadDataResult = null;
    public static synchronized ArrayList<stMain_DownloadInfoData> getMain_DownloadDataResultInstance() {
        if (getMain_DownloadDataResult == null) {
            getMain_DownloadDataResult = new ArrayList<stMain_DownloadInfoData>();
        }
        return getMain_DownloadDataResult;
    }
    public static class stMain_DownloadInfoData {
        public String isok;
        public ArrayList<String> line;
    }

    public static ArrayList<stMain_HomeworkInfoData> getMain_HomeworkInfoDataResult = null;
    public static synchronized ArrayList<stMain_HomeworkInfoData> getMain_HomeworkInfoDataResultInstance() {
        if (getMain_HomeworkInfoDataResult == null) {
            getMain_HomeworkInfoDataResult = new ArrayList<stMain_HomeworkInfoData>();
        }
        return getMain_HomeworkInfoDataResult;
    }
    public static class stMain_HomeworkInfoData {
        /**
         * Only a line list here, with no isok flag, unlike the other main-screen holders.
         */
        public ArrayList<String> line;
    }



    public static ArrayList<stTest> getTestDataResult = null;
    public static synchronized ArrayList<stTest> getTestDataResultInstance() {
        if (getTestDataResult == null) {
            getTestDataResult = new ArrayList<stTest>();
        }
        return getTestDataResult;
    }
    /**
     * stTest keeps each per-test value as a list, while sTestItem below holds the same thirteen
     * names as single strings plus an Element, and frdate, todate and extend reappear as single
     * strings in sTest.
     */
    public static class stTest {
        public String rps;
        public String limit;
        public String todate;
        public String frdate;
        public String totime;
        public String frtime;
        public String extend;

        /**
         * None of these lists is created by stTest itself, so each is null until the filler
         * assigns it.
         */
        public ArrayList<String> restrict;
        public ArrayList<String> message;
        public ArrayList<String> state;
        public ArrayList<String> score;
        public ArrayList<String> titlename;
        public ArrayList<String> result_chk;
        public ArrayList<String> applyexamid;
        public ArrayList<String> word_score;
        public ArrayList<String> word_state;
        public ArrayList<String> goodscode;
        public ArrayList<String> testname;
        public ArrayList<String> review;
        public ArrayList<String> seqno;
    }

    /**
     * Private like getFindIDPWResult, so getTest() is the only access path and never returns null.
     */
    private static ArrayList<sTest> mTest = null;
    public static synchronized ArrayList<sTest> getTest() {
        if (mTest == null ) {
            mTest = new ArrayList<sTest>();
        }
        return mTest;
    }
    public static class sTest {
        public String frdate;
        public String todate;
        public String extend;
        /**
         * Holds an org.w3c.dom Element by reference rather than its text, so later changes to that
         * DOM node are seen through this field.
         */
        public Element showTest;
        /**
         * Defaults to 0 until set.
         */
        public int TestItemMax;
    }

    public static ArrayList<sTestItem> mTestItem = null;
    public static synchronized ArrayList<sTestItem> getTestItem() {
        if (mTestItem == null ) {
            mTestItem = new ArrayList<sTestItem>();
        }
        return mTestItem;
    }
    public static class sTestItem {
        public String message;
        public String state;
        public String score;
        public String result_chk;
        public String review;
        public String word_score;
        public String word_state;
        public String restrict;
        public String goodscode;
        public String applyexamid;
        public String titlename;
        public String testname;
        public String seqno;
        public Element showTestItem;
    }

    public static ArrayList<StudyData_item> getStudyDataitemResult = null;
    public static synchronized ArrayList<StudyData_item> getStudyDataitemResultInstance() {
        if (getStudyDataitemResult == null) {
            getStudyDataitemResult = new ArrayList<StudyData_item>();
        }
        return getStudyDataitemResult;
    }

    /**
     * downloadurl, seq and titlename start null per item; groupname is a single string beside
     * them.
     */
    public static class StudyData_item {
        public String groupname;
        public ArrayList<String> downloadurl;
        public ArrayList<String> seq;
        public ArrayList<String> titlename;
    }

    public static ArrayList<stTimeCheck> getTimeCheckResult = null;
    public static synchronized ArrayList<stTimeCheck> getTimeCheckResultInstance() {
        if (getTimeCheckResult == null) {
            getTimeCheckResult = new ArrayList<stTimeCheck>();
        }
        return getTimeCheckResult;
    }
    public static class stTimeCheck {
        public String timecheck;
    }

    /**
     * Shared exam-login holder, null until some caller assigns one; unlike the list holders, no
     * getter here creates it.
     */
    public static sExamUserLogin mExamLogin = null;

    public static class sExamUserLogin {
        public Element show;
        public String mode;
        public String url;
        public String pakey;
        public String guest;
        public String frdate;   //응시일자
        public String version;
        public String regno;    //수험번호
        public String username; //유저이름
        public String useAi;
        public String uphotourl;//사용자 사진 URL
        public String univname; //대학이름
        public String coursecode;
        public String usercorp;
        public String usercorpurl;
        public String applyexamid;
        public String goodscode;
        public String goodsname;//상품명
        public String stagadd;
        public String akey;     //인증키
        public String modifylist;
        public String itemlist;
        public String answlist;
        public String uncorrectlist; //틀린문항
        public String correctlist;   //맞은문항
        public String partlist; //파트 리스트
        public String paralist; //파라 리스트
        public String wtypelist; //워드타입 리스트
        public String seqNo;   //시퀀스 번호

        /**
         * Each instance gets its own seven-slot arrays with valid indices 0 to 6; the int arrays
         * start as zeros and the String arrays as null entries, and an index of 7 or more throws
         * ArrayIndexOutOfBoundsException.
         */
        public int[] sPos  = new int[7];
        public int[] ePos  = new int[7];
        public String[] part  = new String[7]; // Q 문항수 (Word or Paragraph cnt)
        public String[] etime = new String[7]; // E 시간
        public String[] probnum = new String[7];// S 푼문항수
        public String[] state = new String[7]; // T 진행시간
        public String[] utime = new String[7];
        public String[] solvnum = new String[7];
    }

    public static ArrayList<sExamItem> getExamItem = null;
    /**
     * Despite the set prefix, this is the lazy getter for getExamItem and returns the same shared
     * list on every call.
     */
    public static synchronized ArrayList<sExamItem> setExamItem() {
        if (getExamItem == null) {
            getExamItem = new ArrayList<sExamItem>();
        }
        return getExamItem;
    }
    /**
     * sExamItem redeclares all seven fields of stExamItemInfo; in Java fields hide rather than
     * override, so a value written through an sExamItem reference is not seen when the same object
     * is read through a stExamItemInfo reference, and the reverse.
     */
    public static class sExamItem extends stExamItemInfo {
        /**
         * Starts as "N" for every new item until a caller changes it.
         */
        public String aiLike = "N"; //aiTutor
        public String correct; //해당 문항 정답 여부 (O / X)
        public String goodscode;

        public String userAnswer;
        public String userAnswerServ;

        public boolean downloadedItem ;         //하나의 아이템에 해당하는 paragraph나 question을 다운로드를 완료한 상태
        public boolean downloadedParagraph ;    //각 파트별 첫번째 아이템에서만 해당 체크. 다운로드를 완료한 상태
        public boolean downloadedQuestion;
        /**
         * These four flags, like downloadedItem, downloadedParagraph and downloadedQuestion, start
         * false on every new item.
         */
        public boolean downloadParaFlag;
        public boolean downloadQuesFlag;
        public boolean haveParaData;
        public boolean haveQuesData;
        public stExamAiTutor stAiTutor;
        public stExamQuestion stQuestion;
        public stExamParagraph stParagraph;

        public String check; //수정된 데이터 컬럼
        public String part; //파트 넘버
        public String modifyDate; //마지막 데이터 날짜
        public String section;
        /**
         * seqNo counts across the whole exam while partSeqNo restarts per part, so an item can
         * have, for example, seqNo 12 and partSeqNo 2.
         */
        public int seqNo; //전체 시퀀스 넘버
        public int partSeqNo; //각 파트별 시퀀스 넘버
    }
    public static class stExamItemInfo {
        public stExamQuestion stQuestion;
        public stExamParagraph stParagraph;
        public String check; //수정된 데이터 컬럼
        public String part; //파트 넘버
        public String modifyDate; //마지막 데이터 날짜
        public String section; //설문조사용
        public int seqNo; //전체 시퀀스 넘버
    }

    /**
     * The five ex_ fields start null and have no defaults.
     */
    public static class stExamAiTutor {
        public String ex_a;
        public String ex_b;
        public String ex_c;
        public String ex_d;
        public String ex_etc;
    }

    public static ArrayList<stExamParagraph> setExamParagraph = null;
    /**
     * The field is named with set and the getter with get; the behaviour is the same create-once
     * pattern as the other lists.
     */
    public static synchronized ArrayList<stExamParagraph> getExamParagraph() {
        if (setExamParagraph == null) {
            setExamParagraph = new ArrayList<stExamParagraph>();
        }
        return setExamParagraph;
    }

    public static class stExamParagraph {
        public String tag;
        public String isok;
        public String paraID;
        /**
         * sPos and ePos are ints, so they read 0 until assigned.
         */
        public int sPos;
        public int ePos;
        public String direction;
        /**
         * Media is stored as raw byte arrays, each null until filled; the image fields are
         * numbered 1 to 3 like content1 to content3.
         */
        public byte audioDirection[];
        public byte audioParagraph[];
        public byte imgTran1[];
        public byte imgTran2[];
        public byte imgTran3[];
        public byte imgParagraph1[];
        public byte imgParagraph2[];
        public byte imgParagraph3[];
        // 지문 해설 관련, 최대 3개 문단으로 되어있음
        public String exaplainXML;
        public String explContent1;
        public String explContent2;
        public String explContent3;
        public String explVoca1;
        public String explVoca2;
        public String explVoca3;
        /**
         * paragraphXML and exaplainXML keep their source text as strings beside the split content
         * and explanation fields.
         */
        public String paragraphXML;
        public String content1;
        public String content2;
        public String content3;
    }

    public static ArrayList<stExamQuestion> setExamQuestion = null;
    public static synchronized ArrayList<stExamQuestion> getExamQuestion() {
        if (setExamQuestion == null) {
            setExamQuestion = new ArrayList<stExamQuestion>();
        }
        return setExamQuestion;
    }

    public static class stExamQuestion {
        public String isok;
        public String itemID;
        public String entrydate;
        public String Tag;
        public byte image[];
        public byte audio[];
        public String direction;
        public String point;
        public String correct;    //문항별 정답
        /**
         * ex and explEx are arrays whose length is set by whoever fills them; both start null.
         */
        public String[] ex;
        public String part;  //질문 파트
        public String question;     //질문
        public String[] explEx;     //예시 해설
        public String explQues;   //해설
        public String voca;
        public String explainXML;
        public String questionXML;
    }

    /**
     * ErrorMsg and stCBT_Error have identical fields but are separate types, each with its own
     * shared list, getError and getCBT_Error, so an entry added to one never appears in the other.
     */
    public static class ErrorMsg {
        public String errcode;
        public String errmsg;
    }

    public static ArrayList<stCBT_Error> getCBT_Error = null;
    public static synchronized ArrayList<stCBT_Error> getCBT_ErrorInstance() {
        if (getCBT_Error == null) {
            getCBT_Error = new ArrayList<stCBT_Error>();
        }
        return getCBT_Error;
    }
    public static class stCBT_Error {
        public String errcode;
        public String errmsg;
    }

    public static ArrayList<ErrorMsg> getError = null;
    public static synchronized ArrayList<ErrorMsg> getErrorInstance() {
        if (getError == null) {
            getError = new ArrayList<ErrorMsg>();
        }
        return getError;
    }

    public static ArrayList<stVodItemInfo> getVodItem = null;
    /**
     * Field and method again share one name; getVodItem() creates the list, while the bare field
     * can still be null.
     */
    public static synchronized ArrayList<stVodItemInfo> getVodItem() {
        if (getVodItem == null) {
            getVodItem = new ArrayList<stVodItemInfo>();
        }
        return getVodItem;
    }

    public static ArrayList<stVodInfo> getVodInfo = null;
    public static synchronized ArrayList<stVodInfo> getVodInfo() {
        if (getVodInfo == null) {
            getVodInfo = new ArrayList<stVodInfo>();
        }
        return getVodInfo;
    }

    public static class stVodInfo {
        public String univCode = "";
        public String curriCode = "";
        public String courseCnt = "";
        public String student = "";
        public String eslsCode = "";

        /**
         * Overwrites all five fields in one call; passing null replaces the "" default with null.
         */
        public void setData(String univCode, String curriCode, String courseCnt, String student, String eslsCode) {
            this.univCode = univCode;
            this.curriCode = curriCode;
            this.courseCnt = courseCnt;
            this.student = student;
            this.eslsCode = eslsCode;
        }
    }


    public static class stVodItemInfo {

        public String sCode;
        public String sTitle;
        /**
         * Defaults to "CDN" for every new instance until changed.
         */
        public String sService = "CDN";
        public String iState; // 플래시, vod 구분
        public String iStateMsg;
        /**
         * Static constants shared by all instances; as strings they need equals for comparison,
         * since == tests identity.
         */
        public static final String STATE_FLASH = "0";
        public static final String STATE_VOD = "1";
        public String sMessage = "";
        public int nStep;
        /**
         * Created per instance, so items is never null unless someone reassigns the field.
         */
        public ArrayList<stVodItem> items = new ArrayList<stVodItem>();
    }

    public static class stCheckPoint {
        public static String CHECKED = "1";
        /**
         * Package-private, so stVodItem can set checkTime directly in addCheckPoint, while code
         * outside the package reads it only through getCheckTime.
         */
        String checkTime = "";    // 강의 재생시간 00:00:00 형태의 String
        boolean bChecked = false; // checkpoint 통과 여부
        /**
         * Marking is one-way: no method here sets bChecked back to false.
         */
        public void Checked() {
            bChecked = true;
        }
        public String getCheckTime() {
            return checkTime;
        }
    }

    public static class CP_ACCESS_INFO {
        public String ACCESS_KEY = "";
        public String errordesc = "";
        /**
         * Starts at -1, with ACCESS_KEY and errordesc starting as empty strings, until a caller
         * fills them.
         */
        public int errorcode = -1;
    }

    public static class stVodItem {

        public String sFrDate;            //강의 시작날짜
        public String sToDate;            //강의 종료날짜
        public int nExtend;               // 지연기간
        public String sVodUrl;            //Vod Url

        public String sDemocode; //VOD 샘플 영상 유무 확인 값
        public String sMessage = "";
        /**
         * sState starts at STATE_START, and IsAllChecked treats STATE_FINISH as never fully
         * checked.
         */
        public static final String STATE_START = "0001";     // 강좌 미시작
        public static final String STATE_PROCEED = "0002";   // 정상 진행
        public static final String STATE_FINISH = "0003";    // 강좌 끝
        public boolean bCheating = false;
        public String sState = STATE_START;
        public int nSeq;                    //리스트 순서 체크
        public String sTitle; //VOD 이름

        public int nWarning;
        public int nCPCurrentCnt;
        public int nCPTotalCnt;
        public String otisok;
        /**
         * Package-private and created per item; checkpoints keep insertion order, which
         * getCheckTimeIndex and getLastVODTime rely on.
         */
        ArrayList<stCheckPoint> arrCP = new ArrayList<stCheckPoint>();

        public String vodtime;
        public String mcKey;


        public String CID;

        /**
         * Checkpoint 추가
         *
         * @param checkTime String
         * @return 추가된 위치, 실패 시 -1
         */
        public int addCheckPoint(String checkTime) {
            // Recreates the list if code in the package has set arrCP to null, so adding still
            // works then.
            if (arrCP == null) arrCP = new ArrayList<stCheckPoint>();
            stCheckPoint cp = new stCheckPoint();
            cp.checkTime = checkTime;

            // ArrayList.add returns true, so the result is the new checkpoint's index: with two
            // checkpoints already stored, the third call returns 2.
            if (arrCP.add(cp)) return arrCP.size() - 1;
            else return -1;
        }

        /**
         * Marks the checkpoint at index as passed; a null list or an index at or past the end is
         * ignored, but a negative index reaches ArrayList.get and throws
         * IndexOutOfBoundsException.
         */
        public void checkCP(int index) {
            if (arrCP == null || index >= arrCP.size()) return;
            stCheckPoint cp = arrCP.get(index);
            cp.Checked();
        }

        /**
         * Returns the first unpassed checkpoint in insertion order, so passed, unpassed, unpassed
         * gives 1. It returns -1 when every checkpoint is passed, when there are none, or when
         * arrCP is null, so -1 alone does not tell those cases apart.
         */
        public int getCheckTimeIndex() {
            stCheckPoint cp;
            if (arrCP != null) {
                for (int i = 0; i < arrCP.size(); i++) {
                    cp = arrCP.get(i);
                    if (!cp.bChecked) return i;
                }
            }
            return -1;
        }

        public boolean IsAllChecked() {
            // A finished item or a null list gives false at once; otherwise the loop returns true
            // only if every checkpoint is passed, which includes an item with no checkpoints at
            // all.
            if (sState.equals(STATE_FINISH) || arrCP == null) return false;
            for (int i = 0; i < arrCP.size(); i++) {
                if (!arrCP.get(i).bChecked) return false;
            }
            return true;
        }

        public String getCheckTime(int index) {
            // Any index outside 0 to size-1 gives null instead of throwing.
            if (arrCP != null && index > -1 && index < arrCP.size())
                return arrCP.get(index).checkTime;
            return null;
        }

        // 연속으로 통과한 마지막 checkpoint 시간
        public String getLastVODTime() {
            // Walks from the first checkpoint and stops at the first unpassed one: passed
            // 00:01:00, passed 00:02:00, unpassed, passed 00:04:00 gives 00:02:00. If the first
            // checkpoint is unpassed or none exist, the result is the string "0" rather than a
            // 00:00:00 time.
            String curTime = "0";
            if (arrCP != null) {
                for (int i = 0; i < arrCP.size(); i++) {
                    if (!arrCP.get(i).bChecked) break;
                    curTime = arrCP.get(i).checkTime;
                }
            }
            // Logs on every call, under the tag casper.
            Logger.info("casper", "time=" + curTime);
            return curTime;
        }

        public void setState(String s) {
            // Plain assignment with no check against the STATE_ constants; IsAllChecked calls
            // equals on sState, so storing null here would make that call throw
            // NullPointerException.
            sState = s;
        }


    }

    public static class VOD_CID_INFO {

        /**
         * VOD_FILE_INFO inherits these four fields and adds its file path and delete flag.
         */
        public String CID;
        public String McKey;
        public String LessonName;
        public String LectureName;
    }

    public static class VOD_FILE_INFO extends VOD_CID_INFO {

        public String sPathFile;
        /**
         * Starts false for every new file entry.
         */
        public boolean bCheckDelete = false;
    }

    public static ArrayList<VOD_FILE_INFO> getVOD_FILE_INFO = null;
    /**
     * Same create-once pattern; the field of the same name is null until the first call.
     */
    public static synchronized ArrayList<VOD_FILE_INFO> getVOD_FILE_INFO() {
        if (getVOD_FILE_INFO == null) {
            getVOD_FILE_INFO = new ArrayList<VOD_FILE_INFO>();
        }
        return getVOD_FILE_INFO;
    }

    /**
     * Holds a URL string, a stVodItem and two indices, all set once in the constructor with no
     * setters; the stVodItem is kept by reference, so later changes to that item show through
     * getCPItem.
     */
    public static class msgStreamObject {
        private String mUrllist;
        private stVodItem msgCpItem;
        private int nItemVodIndex;
        private int nItemIndex;

        public msgStreamObject(String sUrllist, stVodItem cpItem, int nItemVodIndex, int nIndex) {
            this.mUrllist = sUrllist;
            this.msgCpItem = cpItem;
            this.nItemVodIndex = nItemVodIndex; // 강좌Index
            this.nItemIndex = nIndex;        //해당 강좌의 vod Index
        }

        public String getUrl() {
            return mUrllist;
        }

        public stVodItem getCPItem() {
            return msgCpItem;
        }

        public int getnItemVodIndex() {
            return nItemVodIndex;
        }

        public int getnItemIndex() {
            return nItemIndex;
        }
    }

    /**
     * Same shape as msgStreamObject, but it carries a ContentItem instead of a URL string.
     * Values are fixed at construction.
     */
    public static class msgDownObject {
        private ContentItem contentlist;
        private stVodItem msgCpItem;
        private int nItemVodIndex;     // 강좌Index
        private int nItemIndex;        //해당 강좌의 vod Index

        /**
         * Stores the arguments as given, null included, and the getters return them unchanged.
         */
        public msgDownObject(ContentItem curContent, stVodItem cpItem, int nItemVodIndex, int nIndex) {
            this.contentlist = curContent;
            this.msgCpItem = cpItem;
            this.nItemVodIndex = nItemVodIndex;
            this.nItemIndex = nIndex;

        }

        public ContentItem getContentlist() {
            return contentlist;
        }

        public stVodItem getCPItem() {
            return msgCpItem;
        }

        public int getnItemVodIndex() {
            return nItemVodIndex;
        }

        public int getnItemIndex() {
            return nItemIndex;
        }
    }
}
