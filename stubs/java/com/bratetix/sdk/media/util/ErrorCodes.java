// Stand-in for the vendor media SDK's error table (com.bratetix.sdk.media.util): a message per
// result code of the downloader and player.
package com.bratetix.sdk.media.util;

import android.content.Context;

public class ErrorCodes {
    public static final int NETWORK = -1000;
    public static final int STORAGE = -2000;
    public static final int CANCELED = -3000;
    public static final int AUTH_REFUSED = -4030;
    public static final int NOT_FOUND = -4040;
    public static final int SERVER = -5000;

    private static ErrorCodes instance;

    public static synchronized ErrorCodes getInstance(Context context) {
        if (instance == null) instance = new ErrorCodes();
        return instance;
    }

    public String getErrorString(int code) {
        switch (code) {
            case NETWORK: return "네트워크 오류로 다운로드하지 못했습니다. (" + code + ")";
            case STORAGE: return "저장 공간에 파일을 쓸 수 없습니다. (" + code + ")";
            case CANCELED: return "다운로드가 취소되었습니다. (" + code + ")";
            case AUTH_REFUSED: return "강의 재생 권한이 없습니다. (" + code + ")";
            case NOT_FOUND: return "강의 영상을 찾을 수 없습니다. (" + code + ")";
            case SERVER: return "영상 서버 오류입니다. (" + code + ")";
            default: return "알 수 없는 오류입니다. (" + code + ")";
        }
    }
}
