/*
 * Holds the Korean message texts that the app shows users for failures and notices, as public
 * static final String constants grouped by area. Because each one is a compile-time constant, the
 * Java compiler copies its text into every class that uses it, so after editing a value those
 * classes must be recompiled to show the new text.
 */
package com.calvaria.sisa.com.util;

public class ErrorCode {

	///////////////////////////////////////////////////////////////////////////////////////////////
	/// APP ERROR
	///////////////////////////////////////////////////////////////////////////////////////////////
	public static final String EXAM_ERROR_DIRECTION                     = "화면 구성에 실패하였습니다. :D";
	/**
	 * EXAM_ERROR_DIRECTION, EXAM_ERROR_INFO and EXAM_ERROR_START share one sentence and differ
	 * only in the trailing letter tag, which is the only way to tell from the text which of the
	 * three was shown.
	 */
	public static final String EXAM_ERROR_INFO                          = "화면 구성에 실패하였습니다. :I";
	public static final String EXAM_ERROR_START                         = "화면 구성에 실패하였습니다. :S";
	public static final String DATA_ERROR                               = "데이터를 가져오는데 실패하였습니다.";
    /**
     * The code numbers don't follow the constant suffixes: XML_ERROR_1 carries 13001, XML_ERROR_4
     * to XML_ERROR_8 carry 13003 to 13007, and XML_ERROR_2 and XML_ERROR_9 carry 1000 and 1001;
     * each code sits after a \n so it shows on its own line.
     */
    public static final String XML_ERROR_1                              = "데이터를 가져올 수 없습니다.\nError Code : 13001";
    public static final String XML_ERROR_2                              = "데이터를 읽어올 수 없습니다.\nError Code : 1000";
	/**
	 * Same sentence as XML_ERROR_4 to XML_ERROR_8 but without a code line, so a user's report of
	 * this message can't be told apart from those by its text alone.
	 */
	public static final String XML_ERROR_3                              = "데이터를 처리하는 동안 오류가 발생하였습니다.";
    public static final String XML_ERROR_4                              = "데이터를 처리하는 동안 오류가 발생하였습니다.\nError Code : 13003";
    public static final String XML_ERROR_5                              = "데이터를 처리하는 동안 오류가 발생하였습니다.\nError Code : 13004";
    public static final String XML_ERROR_6                              = "데이터를 처리하는 동안 오류가 발생하였습니다.\nError Code : 13005";
    public static final String XML_ERROR_7                              = "데이터를 처리하는 동안 오류가 발생하였습니다.\nError Code : 13006";
    public static final String XML_ERROR_8                              = "데이터를 처리하는 동안 오류가 발생하였습니다.\nError Code : 13007";
    public static final String XML_ERROR_9                              = "데이터를 읽어올 수 없습니다.\nError Code : 1001";
	public static final String DESC_ERROR_1                             = "데이터 변환 오류\nError Code : 1060";
    public static final String DESC_ERROR_2                             = "데이터 변환 오류\nError Code : 1061";
    /**
     * SOCK_ERROR_1 to SOCK_ERROR_3 reuse the DATA_ERROR sentence and differ only in codes 1019,
     * 1020 and 1021.
     */
    public static final String SOCK_ERROR_1                             = "데이터를 가져오는데 실패하였습니다.\nError Code : 1019";
    public static final String SOCK_ERROR_2                             = "데이터를 가져오는데 실패하였습니다.\nError Code : 1020";
    public static final String SOCK_ERROR_3                             = "데이터를 가져오는데 실패하였습니다.\nError Code : 1021";
    /**
     * Unlike the other socket messages, this one has no code and tells the user to restart the
     * program.
     */
    public static final String SOCK_ERROR_4                             = "서버와의 연결이 끊어졌습니다. 프로그램을 다시 시작하십시오.";
    /**
     * The three SERVER_ERROR texts are identical apart from codes 12001, 12002 and 12003.
     */
    public static final String SERVER_ERROR_1                           = "서버에 접속할 수 없습니다. 잠시후 다시 시도해 주십시오.\nError Code : 12001";
    public static final String SERVER_ERROR_2                           = "서버에 접속할 수 없습니다. 잠시후 다시 시도해 주십시오.\nError Code : 12002";
    public static final String SERVER_ERROR_3                           = "서버에 접속할 수 없습니다. 잠시후 다시 시도해 주십시오.\nError Code : 12003";
    /**
     * Contains HTML small tags, so it only looks as intended where the text is rendered as HTML; a
     * plain-text display would show the tags literally.
     */
    public static final String VIEW_ERROR                               = "화면 구성에 실패하였습니다.<small><small>(재실행 시에도 확인된다면 관리자에게 문의해 주세요.)</small></small>";
    public static final String SDCARD_USAGE                             = "SDCard를 이용할 수 없습니다.";
    /**
     * Only states the limit of five failed password attempts and a five-minute block; nothing here
     * counts attempts or enforces the wait.
     */
    public static final String LOGIN_DENY                               = "5회 이상 비밀번호 입력실패 시 5분간 접속이 제한됩니다. 5분 후 다시 시도해 주세요.";
    public static final String LOGIN_ERROR                              = "로그인에 실패하였습니다.\n네트워크 상태여부를 확인부탁드립니다.";
    /**
     * Ends in a yes/no question, so it suits a dialog that offers confirm and cancel; it breaks
     * lines with \r\n, not the \n used by most messages.
     */
    public static final String ALERT_USE_3G                             = "3G/LTE 통신망을 이용하여 문항을 다운로드 하면, 별도의 데이터 통화료가 발생할 수 있습니다.\r\n계속하시겠습니까?";
    public static final String LOGIN_ERROR_1                            = "로그인 실패. 다시 로그인 하여 주십시오.";
    public static final String LOGIN_ERROR_2                            = "로그인 처리하는 중 오류가 발생하였습니다.";
    public static final String LOGIN_ERROR_3                            = "로그인 데이터를 처리하는 중 오류가 발생하였습니다.";
    public static final String NETWORK_ERROR                            = "네트워크 연결이 불안정합니다.\n WIFI 또는 LTE 환경을 확인부탁드립니다.";
    /**
     * Code 15001 is also used by VOD_ALERT_NOT_REGIST_ACCESS_LOG, so this code alone does not
     * identify which of the two messages was shown.
     */
    public static final String SYSTEM_THREAD_ERROR_1                    = "시스템 오류\nError Code : 15001";
    public static final String MOD_HTTP_ERROR_1                         = "스트림 데이터를 읽어오는데 실패하였습니다.";
    public static final String HTTP_ERROR_1                             = "데이터를 처리하는 동안 오류가 발생하였습니다.\nError Code : 14001";
    public static final String HTTP_ERROR_2                             = "데이터를 처리하는 동안 오류가 발생하였습니다.\nError Code : 14002";
    public static final String HTTP_ERROR_3                             = "데이터를 처리하는 동안 오류가 발생하였습니다.\nError Code : 14003";
    
    /**
     * The CMD messages all break lines with \r\n and carry no error code.
     */
    public static final String CMD_ERROR_UNKNOWN_ERROR                  = "알 수 없는 오류가 발생했습니다.\r\n관리자에게 문의해주세요.";
    public static final String CMD_ERROR_MULTI_LOGIN                    = "다른 곳에서 동일한 사용자로 접속하였습니다.";
    public static final String CMD_ERROR_FAIL_MAKE_STUDY                = "학습이 생성되지 않았습니다.\r\n관리자에게 문의해 주세요.";
    public static final String CMD_ERROR_CONNECT_ERROR                  = "서버에 접속할 수 없습니다.\r\n잠시 후 다시 시도해 주세요.";
    public static final String CMD_ERROR_FINISHED_TEST                  = "이미 완료된 시험입니다.";
    
    ///////////////////////////////////////////////////////////////////////////////////////////////
    /// ACTIVITY ERROR
    ///////////////////////////////////////////////////////////////////////////////////////////////
    public static final String ACTIVITY_ERROR_1                         = "화면 구성에 실패하였습니다.";
    public static final String ACTIVITY_ERROR_2                         = "이전 작업이 완료되지 않았습니다. 프로그램을 재시작해주세요.";
    public static final String ACTIVITY_ERROR_3                         = "목록구성에 실패하였습니다.";
    public static final String ACTIVITY_ERROR_4                         = "장치정보를 가져올 수 없습니다.";
    public static final String ACTIVITY_LOGIN_ERROR_1                   = "폰트를 설치할 수 없습니다. 일부 텍스트가 잘못 나올 수 있습니다.";
    /**
     * Same text as ACTIVITY_ERROR_4; editing one does not change the other.
     */
    public static final String ACTIVITY_LOGIN_ERROR_2                   = "장치정보를 가져올 수 없습니다.";
    public static final String ACTIVITY_LOGIN_ERROR_3                   = "로그인 실패하였습니다.";
    public static final String ACTIVITY_ETS_TEST_ERROR_1                = "답변 업로드 실패하였습니다.";
    public static final String ACTIVITY_ETS_REVIEW_ERROR_1              = "리뷰 종료처리에 실패하였습니다.";
    public static final String ACTIVITY_ETS_STUDY_ERROR_1               = "학습 종료처리에 실패하였습니다.";
    
    ///////////////////////////////////////////////////////////////////////////////////////////////
    /// CONTENTS ERROR
    ///////////////////////////////////////////////////////////////////////////////////////////////
    public static final String AUDIO_ERROR_1                            = "오디오 재생을 실패하였습니다.";
    
    ///////////////////////////////////////////////////////////////////////////////////////////////
    /// G-CENTER ERROR
    ///////////////////////////////////////////////////////////////////////////////////////////////
    public static final String DOWNLOAD_FAIL                            = "다운로드에 실패하였습니다.";
    /**
     * Only tells the user that the file was deleted; nothing in this class deletes anything.
     */
    public static final String DOWNLOAD_FAIL_1                          = "정상적으로 다운로드되어진 파일이 아닙니다.\n해당 파일이 삭제되었습니다.";
    public static final String DOWNLOAD_FAIL_2                          = "다운로드 과정에서 문제가 발생하였습니다.";
    /**
     * Identical text to DOWNLOAD_FAIL, so users see the same message for both cases.
     */
    public static final String DOWNLOAD_EXCEPTION                       = "다운로드에 실패하였습니다.";
    public static final String DOWNLOAD_CANT_CONNECT                    = "동영상 확인에 실패하였습니다.";
    
    ///////////////////////////////////////////////////////////////////////////////////////////////
    /// VOD ERROR
    ///////////////////////////////////////////////////////////////////////////////////////////////
    public static final String LACK_MEMORY                              = "가용 메모리가 부족하여 기능을 수행할 수 없습니다.";
    public static final String VOD_ALERT_IP_CHECK                       = "지정된 장소에서만 학습이 가능합니다.";
    public static final String VOD_ALERT_TERM                           = "지정된 기간에만 학습 가능합니다.";
    public static final String VOD_ALERT_CHEATING                       = "부정한 방법으로 수강한 강의입니다. 정상적으로 수강했음에도 [경고]처리된경우 Q&A게시판에 문의하시면 확인 후 조치해 드리겠습니다.";
    /**
     * Ends in a question asking whether to reset the lecture and retake it, so it needs a dialog
     * with a confirm choice.
     */
    public static final String VOD_ALERT_CHEATING2                      = "부정한 방법으로 수강한 강의입니다.\n[확인] 버튼을 클릭하여 강의를 초기화 한 후 정상적인 방법으로 재수강하시면 Finish 처리 가능합니다.\n(최초 수강시 위치이동, 빨리감기 등 금지)\n\n강의를 수강 전 상태로 초기화 후 재수강하시겠습니까?";
    /**
     * Writes ErrorCode without the space used elsewhere, and reuses code 15001 from
     * SYSTEM_THREAD_ERROR_1.
     */
    public static final String VOD_ALERT_NOT_REGIST_ACCESS_LOG         = "서버에 접속할 수 없습니다.\nErrorCode : 15001";
    public static final String VOD_ALERT_NOT_MOBILE                     = "해당 동영상은 홈페이지에서만 이용하실수 있습니다.";
    
    ///////////////////////////////////////////////////////////////////////////////////////////////
    /// ZZZ INFO
    ///////////////////////////////////////////////////////////////////////////////////////////////
    public static final String NOT_SERVICE_VOD                          = "해당 동영상은 홈페이지에서만 이용하실 수 있습니다.";
    public static final String NOT_SERVICE_TEST                         = "해당 테스트는 홈페이지에서만 이용하실 수 있습니다.";
}
