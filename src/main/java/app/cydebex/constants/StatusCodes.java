package app.cydebex.constants;

/**
 * 상태값의 기준이 될 상수들
 */
public interface StatusCodes {

    // 상태값

    int stateOk = 1;
    /**
     * Same value as AppConfig.stateNone; stateOk likewise equals AppConfig.stateReady.
     */
    int stateNone2 = 0;
    int stateError = -1;

}
