package app.cydebex.constants;

/**
 * 학교 URL 찾기 화면에서 사용하는 문자열 상수 모음.
 */
public interface UnivUrlStrings {

	/**
	 * None of these texts contain format specifiers, so they can be shown without String.format.
	 */
	String urlSearchTitle     = "URL 찾기";
	String enterSchoolPrompt  = "학교명을 입력해주세요.";
	String noSchoolFound      = "검색된 학교가 없습니다.";
	String searchForUrlHint   = "학교명을 검색하시면 URL을 확인할 수 있습니다.";
	String selectResultHint   = "결과를 선택하시면 해당 URL이 로그인 화면에 입력됩니다.";

	/** Intent 데이터 전달 키 */
	String intentDataUnivCodeKey = "intent_data_univ_code";
}
