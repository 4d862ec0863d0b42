/*
 * Holds only constants, implicitly public static final as interface fields: dialog labels, a
 * logout prompt, four push-notice texts, and key strings such as "Setting" and the push_* names.
 */
package app.cydebex.constants;

/**
 * 푸시 메시지 및 로그아웃 관련 문자열 상수 모음.
 */
public interface PushMessageStrings {

	String cancelLabel      = "취소";
	String logoutKey        = "logout";
	String logoutConfirm    = "로그아웃 하시겠습니까?";

	String pushNoticeStart  = "테스트 시작일에 푸시 메시지를 통해 알려드립니다.";
	String pushNotice3Days  = "테스트 종료 3일전에 푸시 메시지를 통해 알려드립니다.";
	String pushNotice5Days  = "테스트 종료 5일전에 푸시 메시지를 통해 알려드립니다.";
	String pushNoticeEnd    = "테스트 종료일에 푸시 메시지를 통해 알려드립니다.";

	String settingKey       = "Setting";
	String pushStartKey     = "push_start";
	String pushEnd5Key      = "push_end5";
	String pushEnd3Key      = "push_end3";
	String pushEndKey       = "push_end";
	String confirmLabel     = "확인";
}
