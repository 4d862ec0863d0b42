package app.cydebex.constants;

/**
 * 아이디/비밀번호 찾기 화면에서 사용하는 문자열 상수 모음.
 */
public interface AccountLookupStrings {

	String findIdPwTitle     = "아이디/비밀번호 찾기";
	/**
	 * Pass two arguments, in order, to String.format here, and one for tempPwNotice. Fewer
	 * arguments throw.
	 */
	String idNoticeFormat    = "%s님의 아이디는 %s입니다.";
	String tempPwNotice      = "%s로 초기화된 비밀번호가 발송되었습니다. 로그인 후 반드시 새로운 비밀번호로 변경하여 사용해주시기 바랍니다.";
	String noSearchResult    = "검색결과가 없습니다.";
	String emailPrompt       = "올바른 e-mail주소를 입력하세요.";

	/** Intent 데이터 전달 키 */
	String intentDataIdKey = "intent_data_id";
	String intentDataPwKey = "intent_data_pw";
}
