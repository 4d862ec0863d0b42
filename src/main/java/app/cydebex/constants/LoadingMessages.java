/*
 * Holds the loading notice text and two server result codes.
 */
package app.cydebex.constants;

public interface LoadingMessages {

    // 로딩 메시지
    String loadingMessage = "로딩중입니다.";

    String successCode = "0000";

    String errorCode0013 = "0013";

}
