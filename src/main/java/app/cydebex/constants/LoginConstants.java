/*
 * Keeps login messages, the key names for saved login details, and a table name.
 */
package app.cydebex.constants;

public interface LoginConstants {

    String loginLabel = "로그인";
    String missingItemMessage = "입력되지 않은 항목이 있습니다.";
    String notRegisteredMessage = "등록된 수강생 정보가 없거나 잘못 되었습니다.";

    String loginName = "Login";

    /**
     * Lookups match keys exactly, so readers and writers must use these constants.
     */
    String firstLaunchKey = "first_launch";
    String autoKey = "auto";
    String urlKey = "url";
    String idKey = "id";
    String countKey = "count";
    String dateKey = "date";
    String urlInfoKey = "url_info";
    String idInfoKey = "id_info";
    String passwordInfoKey = "password_info";
    String searchInfoKey = "search_info";

    String loginDataTable = "Login_Data";

}
