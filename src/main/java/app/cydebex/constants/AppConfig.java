/*
 * Gathers the app's shared settings as interface fields, which Java makes public, static and
 * final: numeric request codes, most placed next to a preference or intent key name, state and
 * flag values, storage paths, text messages, and templates for the push settings web address.
 * Classes that read these constants copy the values when they are built, so changing a value means
 * rebuilding every class that uses it.
 */
package app.cydebex.constants;

public interface AppConfig {

    int requestUrlCheck = 2008;
    String prefCheckUrlKey = "pref_check_url";

    int requestUrlData = 2009;
    String prefUrlDataKey = "pref_url_data";

    int requestCheckId = 9001;
    String prefCheckIdKey = "pref_check_id";

    int requestIdData = 9002;
    String prefIdDataKey = "pref_id_data";

    int requestCheckPw = 9003;
    String prefCheckPwKey = "pref_check_pw";

    int requestPwData = 9004;
    String prefPwDataKey = "pref_pw_data";

    int requestVodStreaming = 9005;
    String prefUseVodStreamingKey = "pref_use_vod_streaming";

    int requestFirstStart = 9006;
    String prefFirstStartKey = "pref_first_start";

    int requestFirstStartData = 9007;
    String prefFirstStartDataKey = "pref_first_start_data";

    int requestCheckFirstViewUpdate = 2110;
    String prefCheckFirstViewUpdateKey = "pref_check_first_view_update";

    int requestFirstViewUpdate = 3000;
    String prefFirstViewUpdateKey = "pref_first_view_update";

    int requestClientInfo = 3001;
    String prefClientInfoKey = "pref_client_info";

    /**
     * The value 2000 is also held by requestStep2000, so code that branches on a request code
     * cannot tell these two apart.
     */
    int requestClientPushDeviceId = 2000;
    String prefClientPushDeviceIdKey = "pref_client_push_device_id";

    int requestGuide = 5000;
    String guideName = "Guide";

    int requestHomeGuide = 3002;
    String homeGuideName = "Home_guide";

    int requestTestGuide = 3003;
    String testGuideName = "Test_guide";

    int requestReviewGuide = 3004;
    String reviewGuideName = "Review_guide";

    int requestSettings = 3005;
    int requestLogout = 4000;

    int stateRunning = 1;
    int stateDone = 2;
    int stateFailed = 3;
    int stateUnknown = -1;
    int stateNone = 0;
    /**
     * stateReady has the same value, 1, as stateRunning, so a stored 1 reads as either state.
     */
    int stateReady = 1;
    /**
     * Flags are text, so compare them with equals(): "1".equals(flagYes) is true, while the int 1
     * never matches.
     */
    String flagYes = "1";
    String flagNo = "0";
    int versionOne = 1;
    int versionTwo = 2;

    /**
     * A compile-time false, so code guarded by it does not run unless this is changed and the
     * readers are rebuilt.
     */
    boolean debugEnabled = false;

	/**
	 * Held as a String so that the leading zero is kept.
	 */
	String testPhoneNumber = "01012341234";

	// 기본 경로
    String ybmDir = "/ybm/";

    // cydebex 경로
    String cydebexDir = "/ybm/cydebex/";
    // 폰트 경로
    String fontDir = "/ybm/font/";
    // CDN 경로
    String cdnDir = "/.CDN/ybm/";
    // 데이터베이스 경로
    String dbDir = "/ybm/cydebex/db/";
    // VOD 데이터베이스 경로
    String vodDbDir = "/ybm/cydebex/voddb/";
    // VOD 경로 인텐트 키
    String intentVodPathKey = "intent_data_vod_path";
    // VOD 스타일 인텐트 키
    String intentVodStyleKey = "intent_data_vod_style";

    // 확인 레이블
    String confirmLabel2 = "확인";

    // 푸시 설정 URL
    String pushSettingUrl = "https://www.push-server.example/mobile/esls/eslscat/Esls_Push_setting.asp?userid=%s&curricode=%s&coursecode=%s&deviceid=%s&platform=%s&appid=%s&kind=%s";

    int requestPushSetting = 1001;

    // 푸시 설정 URL (푸시 상태 포함)
    String pushSettingUrlWithPush =
        "https://www.push-server.example/mobile/esls/eslscat/Esls_Push_setting.asp?userid=%s&curricode=%s&coursecode=%s&deviceid=%s&platform=%s&appid=%s&kind=%s&push=%s&push1=%s&push2=%s&push3=%s";

    /**
     * The template above adds four more %s values (push, push1, push2 and push3) after kind, for
     * eleven in all; String.format throws MissingFormatArgumentException if it gets fewer
     * arguments.
     */
    int requestStep1002 = 1002;

    /**
     * Result codes are four-character text with leading zeros, so "0000" does not equal "0" or the
     * int 0.
     */
    String successCodeZero = "0000";

    int requestStep1003 = 1003;

    String successCodeOne = "0001";

    int requestStep2000 = 2000;

    /**
     * flagYesText and flagNoText hold the same text as flagYes and flagNo, so values from either
     * pair compare as equal.
     */
    String flagYesText = "1";

    int requestStep2001 = 2001;

    String flagNoText = "0";

    int requestStep2002 = 2002;

    String clientAppId = "Esls_Android";

    int requestStep2003 = 2003;

    /**
     * This is the text "2", so it never equals versionTwo, the int 2, unless it is parsed first.
     */
    String platformCode = "2";

    int requestStep2004 = 2004;

    // 화면 설정 에러 메시지
    String screenSetupError = "화면 구성에 실패하였습니다.";

    int requestVodIndex = 2005;

    // VOD 인덱스 키
    String vodIndexKey = "vod_index";

    int requestItemIndex = 2006;

    // 아이템 인덱스 키
    String itemIndexKey = "item_index";

    int requestLoginInfo = 2007;

    // 로그인 정보 키
    String loginInfoKey = "pref_login_info";

}
