/*
 * Reports player errors to a remote endpoint as HTTP GET requests. sendError drops one range of
 * codes, wraps the rest in a Report and posts it to a handler on the main looper, whose
 * handleMessage calls sendInternalError. That method picks the target URL and content key from the
 * content, builds a User-Agent from OS, app, SDK version and device type, and puts the code and
 * message in the query string. It then sends the request asynchronously with OkHttp and only logs
 * the outcome.
 */
package com.bratetix.sdk.media.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.OptIn;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.common.util.Clock;
import androidx.media3.common.util.HandlerWrapper;

import com.bratetix.sdk.media.content.BratetixContent;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ErrorReportHandler implements Handler.Callback {
    private static final String TAG = ErrorReportHandler.class.getSimpleName();
    private static final String BASE_URL = "https://reports.example/report/preerror";
    private static final int SEND_ERROR = 1;
    /**
     * Created by the first getInstance call with that call's context; contexts passed in later
     * calls are ignored.
     */
    private static ErrorReportHandler instance;

    private HandlerWrapper handler;
    private Context mContext;

    /**
     * Carries one error from sendError to the main-thread handler as the message object.
     */
    private class Report {
        BratetixContent content;
        int code;
        String msg;
    }

    public ErrorReportHandler(Context context) {
        mContext = context;

        // Messages are handled on the main thread, so sendInternalError runs there; it only builds
        // and enqueues the request.
        handler = Clock.DEFAULT.createHandler(Looper.getMainLooper(), this);
    }

    public static ErrorReportHandler getInstance(Context context) {
        if (instance == null) {
            instance = new ErrorReportHandler(context);
        }

        return instance;
    }

    private boolean isEmptyString(String s) {
        return s == null || s.isEmpty();
    }

    private void sendInternalError(Report report) {
        try {
            String appVersion = "unknown";

            try {
                appVersion = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException ignore) {}

            boolean isChromeOS = mContext.getPackageManager().hasSystemFeature("org.chromium.arc.device_management");
            String osType = isChromeOS ? "ChromeOS" : "Android";
            String sdkName = mContext.getPackageName();

            String userAgent = String.format("StreamPlayer %s/%s %s/%s %s", osType, Build.VERSION.RELEASE,
                    sdkName, appVersion, "3.0.9_r1");
            String url = BASE_URL;
            String cpk = "-";
            String device = "kp-mobile";

            BratetixContent content = report.content;

            if (content != null) {
                // The content's error report URL wins, then its alternate URL, then BASE_URL; an
                // empty string counts as absent.
                if (!isEmptyString(report.content.getErrorReportUrl())) {
                    url = report.content.getErrorReportUrl();
                } else if (!isEmptyString(report.content.getUalErrorReportUrl())) {
                    url = report.content.getUalErrorReportUrl();
                }

                if (!isEmptyString(report.content.getContentProvierKey())) {
                    cpk = report.content.getContentProvierKey();
                }
            }

            Utils.DEVICE_TYPE deviceType = Utils.getDeviceType(mContext);

            if (deviceType == Utils.DEVICE_TYPE.DEVICE_TABLET) {
                device = "kp-tablet";
            }

            // Gives a shape like "StreamPlayer Android/<release> <package>/<appVersion>
            // 3.0.9_r1/<cpk> kp-mobile/-".
            userAgent += String.format("/%s %s/-", cpk, device);

            // Only the message is percent-encoded. Code -1004 with "time out" gives
            // ?i_err=-1004&n_msg=time%20out&n_tag=kmpa.
            String requestUrl = url + "?i_err=" + report.code + "&n_msg=" + Uri.encode(report.msg) + "&n_tag=kmpa";

            if (content != null && !isEmptyString(report.content.getErrorAdditionalInfo())) {
                // The additional info is appended as-is after '&', so it must already be encoded
                // query text.
                requestUrl = String.format("%s&%s", requestUrl, report.content.getErrorAdditionalInfo());
            }

            // A new client is built for each report.
            final OkHttpClient client = new OkHttpClient();
            final Request request = new Request.Builder().header("User-Agent", userAgent).url(requestUrl).build();
            final Call call = client.newCall(request);

            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d(TAG, String.format("sendError failed userAgent '%s' url '%s'", call.request().header("User-Agent"), call.request().url()));
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Try-with-resources closes the body even when a non-success code throws
                    // inside the callback.
                    try (ResponseBody responseBody = response.body()) {
                        if (!response.isSuccessful()) {
                            throw new IOException("Unexpected code " + response);
                        }

                        //Get response headers
                        Headers responseHeaders = response.headers();
                        for (int i = 0, size = responseHeaders.size(); i < size; i++) {
                            // Headers go to standard output, not to Log.
                            System.out.println(responseHeaders.name(i) + ": " + responseHeaders.value(i));
                        }

                        Log.d(TAG, String.format("sendError userAgent '%s' url '%s' res %d", call.request().header("User-Agent"), call.request().url(), response.code()));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean handleMessage(@NonNull Message message) {
        switch (message.what) {
            case SEND_ERROR:
                Report report = (Report)message.obj;
                sendInternalError(report);
                break;
        }

        // Returns true for every message, so messages with any other code are consumed as well.
        return true;
    }

    @OptIn(markerClass = UnstableApi.class)
    public void sendError(BratetixContent content, int code, String msg) {
        // Codes from -9000 down to -10999 are dropped; -9000 and -10500 are not reported, while
        // -11000 and -8999 are.
        if (code <= -9000 && code > -11000) {
            Log.w(TAG, "Unhandled error codes " + code);
            return;
        }

        Report report = new Report();

        report.content = content;
        report.code = code;
        report.msg = (msg != null) ? msg : "";

        // Posting hands the work to the main thread, so sendError returns right away on any
        // calling thread.
        handler.obtainMessage(SEND_ERROR, report).sendToTarget();
    }
}
