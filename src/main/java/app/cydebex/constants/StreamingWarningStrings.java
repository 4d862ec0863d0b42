package app.cydebex.constants;

/**
 * 스트리밍/다운로드 경고 메시지 문자열 상수 모음.
 */
public interface StreamingWarningStrings {

	/**
	 * These repeat confirmLabel and cancelLabel from PushMessageStrings. Each copy must be edited
	 * separately.
	 */
	String okLabel                   = "확인";
	String cancelLabelStreaming      = "취소";

	/** 모바일 데이터 사용 경고 */
	String mobileDataWarning         = "3G/LTE 통신망을 이용하여 강의를 다운로드 하면, 별도의 데이터 요금이 발생할 수 있습니다.\n계속 하시겠습니까?";

	/** 스트리밍 Wi-Fi 권장 경고 */
	String wifiRecommendWarning      = "강의는 스트리밍 방식으로 제공되며 3G/LTE 통신망을 이용하실 경우 데이터 요금이 발생할 수 있습니다.\nWi-Fi 연결을 확인하시고 이용해 주세요.\n계속 하시겠습니까?";

	String streamingNetworkOnly      = "네트워크 연결상태에서만 동영상 수강이 가능합니다.";
	String downloadPreparing         = "강의 준비중입니다.";
	String downloadFailed            = "데이터 다운로드 실패하였습니다.";
}
