/*
 * Holds the Korean user-facing texts shown for failures and restrictions: login, server
 * connection, data reading and processing, downloads, playback, screen layout and learning-rule
 * violations. Each field is a public static final String built only from literals, so it is a
 * compile-time constant that Java copies into every class that reads it, and editing a text needs
 * those callers recompiled. Numbered variants add a newline and an "Error Code : N" line to a
 * shared base sentence, so the number alone separates messages whose first line is the same. There
 * is no lookup or state, and callers read the fields directly.
 */
package com.calvaria.sisa.com.util;

public class MessageConstants
{

	/**
	 * These three share one sentence and differ only by 14001, 14002 or 14003 on the second line,
	 * which the newline puts beneath the sentence.
	 */
	public static final String processingDataError14001 = "데이터를 처리하는 동안 오류가 발생하였습니다." + "\n" + "Error Code : 14001";
	public static final String processingDataError14002 = "데이터를 처리하는 동안 오류가 발생하였습니다." + "\n" + "Error Code : 14002";
	public static final String processingDataError14003 = "데이터를 처리하는 동안 오류가 발생하였습니다." + "\n" + "Error Code : 14003";
	/**
	 * Code 15001 also ends serverConnectFailed15001 with different wording, so the number alone
	 * does not say which of the two was shown.
	 */
	public static final String systemError15001 = "시스템 오류" + "\n" + "Error Code : 15001";
	public static final String streamReadFailed = "스트림 데이터를 읽어오는데 실패하였습니다.";
	public static final String loginFailedRetry = "로그인 실패. 다시 로그인 하여 주십시오.";
	public static final String loginProcessingError = "로그인 처리하는 중 오류가 발생하였습니다.";
	public static final String loginDataProcessingError = "로그인 데이터를 처리하는 중 오류가 발생하였습니다.";
	public static final String screenLayoutFailed = "화면 구성에 실패하였습니다.";
	public static final String previousTaskIncomplete = "이전 작업이 완료되지 않았습니다. 프로그램을 재시작해주세요.";
	public static final String listLayoutFailed = "목록구성에 실패하였습니다.";
	/**
	 * Same text as deviceInfoFetchFailed, so the displayed message cannot tell the two fields
	 * apart.
	 */
	public static final String deviceInfoUnavailable = "장치정보를 가져올 수 없습니다.";
	public static final String fontInstallFailed = "폰트를 설치할 수 없습니다. 일부 텍스트가 잘못 나올 수 있습니다.";
	public static final String deviceInfoFetchFailed = "장치정보를 가져올 수 없습니다.";
	public static final String loginFailed = "로그인 실패하였습니다.";
	public static final String answerUploadFailed = "답변 업로드 실패하였습니다.";
	public static final String learningEndFailed = "학습 종료처리에 실패하였습니다.";
	public static final String reviewEndFailed = "리뷰 종료처리에 실패하였습니다.";
	public static final String audioPlaybackFailed = "오디오 재생을 실패하였습니다.";
	public static final String sdCardUnavailable = "SDCard를 이용할 수 없습니다.";

	public static final String forcedCourseWarning = "부정한 방법으로 수강한 강의입니다. 정상적으로 수강했음에도 [경고]처리된경우 Q&A게시판에 문의하시면 확인 후 조치해 드리겠습니다.";
	/**
	 * Ends in a yes/no question about resetting the lecture to its state before viewing, so it
	 * reads as a confirm prompt rather than a plain notice.
	 */
	public static final String forcedCourseConfirm = "부정한 방법으로 수강한 강의입니다.\n[확인] 버튼을 클릭하여 강의를 초기화 한 후 정상적인 방법으로 재수강하시면 Finish 처리 가능합니다.\n(최초 수강시 위치이동, 빨리감기 등 금지)\n\n강의를 수강 전 상태로 초기화 후 재수강하시겠습니까?";
	public static final String learningLocationOnly = "지정된 장소에서만 학습이 가능합니다.";
	public static final String learningPeriodOnly = "지정된 기간에만 학습 가능합니다.";
	public static final String videoHomeOnly = "해당 동영상은 홈페이지에서만 이용하실수 있습니다.";
	/**
	 * The suffix is written "ErrorCode" with no space, unlike the "Error Code : " lines, so a text
	 * search for the spaced form misses it.
	 */
	public static final String serverConnectFailed15001 = "서버에 접속할 수 없습니다." + "\nErrorCode : 15001";
	public static final String dataConversionError1060 = "데이터 변환 오류" + "\n" + "Error Code : 1060";
	public static final String videoCheckFailed = "동영상 확인에 실패하였습니다.";
	public static final String dataConversionError1061 = "데이터 변환 오류" + "\n" + "Error Code : 1061";
	/**
	 * Same text as downloadFailedRetry despite the different names.
	 */
	public static final String downloadFailed = "다운로드에 실패하였습니다.";
	/**
	 * The second line starts with a space after the newline.
	 */
	public static final String networkUnstable = "네트워크 연결이 불안정합니다.\n WIFI 또는 데이터 환경을 확인 부탁드립니다.";
	public static final String downloadedFileInvalid = "정상적으로 다운로드되어진 파일이 아닙니다.\n해당 파일이 삭제되었습니다.";
	public static final String loginNetworkFailed = "로그인에 실패하였습니다.\n네트워크 상태여부를 확인부탁드립니다.";
	public static final String downloadProblem = "다운로드 과정에서 문제가 발생하였습니다.";
	/**
	 * The lockout of five minutes after five failures is only described here, and nothing in this
	 * class counts attempts or enforces the wait.
	 */
	public static final String passwordAttemptsLimit = "5회 이상 비밀번호 입력실패 시 5분간 접속이 제한됩니다. 5분 후 다시 시도해 주세요.";

	public static final String insufficientMemory = "가용 메모리가 부족하여 기능을 수행할 수 없습니다.";

	/**
	 * Uses "\r\n" as its line break, as do a few later messages, while most use "\n" alone.
	 */
	public static final String learningNotCreated = "학습이 생성되지 않았습니다.\r\n관리자에게 문의해 주세요.";
	public static final String serverConnectionLost = "서버와의 연결이 끊어졌습니다. 프로그램을 다시 시작하십시오.";
	public static final String examAlreadyCompleted = "이미 완료된 시험입니다.";

	public static final String serverConnectFailed12001 = "서버에 접속할 수 없습니다. 잠시후 다시 시도해 주십시오.\n" + "Error Code : 12001";
	public static final String serverConnectFailed12002 = "서버에 접속할 수 없습니다. 잠시후 다시 시도해 주십시오.\n" + "Error Code : 12002";
	public static final String serverConnectFailed12003 = "서버에 접속할 수 없습니다. 잠시후 다시 시도해 주십시오.\n" + "Error Code : 12003";
	public static final String dataUnavailable13001 = "데이터를 가져올 수 없습니다." + "\n" + "Error Code : 13001";
	public static final String dataReadFailed1000 = "데이터를 읽어올 수 없습니다." + "\n" + "Error Code : 1000";
	/**
	 * Base sentence with no code line, which dataProcessingError13003 through 13007 below extend.
	 */
	public static final String dataProcessingError = "데이터를 처리하는 동안 오류가 발생하였습니다.";
	public static final String dataProcessingError13003 = "데이터를 처리하는 동안 오류가 발생하였습니다.\n" + "Error Code : 13003";
	public static final String dataProcessingError13004 = "데이터를 처리하는 동안 오류가 발생하였습니다.\n" + "Error Code : 13004";
	public static final String dataProcessingError13005 = "데이터를 처리하는 동안 오류가 발생하였습니다.\n" + "Error Code : 13005";
	public static final String dataProcessingError13006 = "데이터를 처리하는 동안 오류가 발생하였습니다.\n" + "Error Code : 13006";
	public static final String dataProcessingError13007 = "데이터를 처리하는 동안 오류가 발생하였습니다.\n" + "Error Code : 13007";
	public static final String dataReadFailed1001 = "데이터를 읽어올 수 없습니다." + "\n" + "Error Code : 1001";

	/**
	 * The nested small tags shrink the advice only where the text is rendered as HTML, and a plain
	 * text view shows them literally.
	 */
	public static final String screenLayoutFailedDetail = "화면 구성에 실패하였습니다." + "<small><small>"
			+ "(재실행 시에도 확인된다면 관리자에게 문의해 주세요.)" + "</small></small>";
	public static final String testHomeOnly = "해당 테스트는 홈페이지에서만 이용하실 수 있습니다.";
	public static final String downloadFailedRetry = "다운로드에 실패하였습니다.";
	public static final String dataFetchFailed = "데이터를 가져오는데 실패하였습니다.";
	/**
	 * Differs from videoHomeOnly only by a space in its last words.
	 */
	public static final String videoHomeOnlyNote = "해당 동영상은 홈페이지에서만 이용하실 수 있습니다.";
	public static final String screenLayoutFailedSmile = "화면 구성에 실패하였습니다. :D";
	/**
	 * Joins a warning about mobile data charges and a question about continuing with "\r\n",
	 * giving a two-line prompt.
	 */
	public static final String mobileDataWarning = "3G/LTE 통신망을 이용하여 문항을 다운로드 하면, 별도의 데이터 통화료가 발생할 수 있습니다."
			+ "\r\n" + "계속하시겠습니까?";
	public static final String screenLayoutFailedSad = "화면 구성에 실패하였습니다. :S";
	public static final String screenLayoutFailedUnknown = "화면 구성에 실패하였습니다. :I";
	public static final String unknownErrorContactAdmin = "알 수 없는 오류가 발생했습니다.\r\n관리자에게 문의해주세요.";
	public static final String dataFetchFailed1019 = "데이터를 가져오는데 실패하였습니다." + "\n" + "Error Code : 1019";
	public static final String serverConnectRetry = "서버에 접속할 수 없습니다.\r\n잠시 후 다시 시도해 주세요.";
	public static final String dataFetchFailed1020 = "데이터를 가져오는데 실패하였습니다." + "\n" + "Error Code : 1020";
	public static final String sameUserElsewhere = "다른 곳에서 동일한 사용자로 접속하였습니다.";
	public static final String dataFetchFailed1021 = "데이터를 가져오는데 실패하였습니다." + "\n" + "Error Code : 1021";

}
