/*
 * Collects quality-of-experience records in a queue and uploads them as signed JSON POSTs from a
 * single scheduler thread. enqueueSessionInfo builds a description of the device, app and content
 * and asks for an immediate send, while enqueueNetworkInfo only queues records for the 60-second
 * periodic run. The first send forwards one queued item's JSON unchanged. Each later send drains
 * the whole queue into a network_info array stamped with this instance's random session id. Every
 * request carries an X-Signature header computed with the secret key over the payload's session_id
 * and timestamp.
 */
package com.bratetix.sdk.media.qoe;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.media3.common.util.Util;

import com.bratetix.sdk.media.content.BratetixContent;
import com.bratetix.sdk.media.util.CpuInfo;
import com.bratetix.sdk.media.util.KJsonObject;
import com.bratetix.sdk.media.util.Log;
import com.bratetix.sdk.media.util.Utils;

import java.io.IOException;
import java.util.Map;
import java.util.Queue;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetworkQoE {
    private final String TAG = NetworkQoE.class.getSimpleName();

    private Context context;
    private String secretKey;

    private final OkHttpClient httpClient;
    private final String sessionId;
    /**
     * Filled by the two enqueue methods from any thread and drained only by sendToServer, which
     * always runs on the one scheduler thread, so two sends never overlap.
     */
    private final Queue<NetworkQoEInfo> qoeQueue = new ConcurrentLinkedQueue<>();
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    /**
     * Set while an immediate send requested by enqueueSessionInfo is queued or running; it does
     * not guard the periodic sends.
     */
    private final AtomicBoolean isSending;
    /**
     * False until the first send; it decides whether sendToServer forwards a single item unchanged
     * or batches everything that is queued.
     */
    private final AtomicBoolean hasSentSessionData;

    public NetworkQoE(Context context, String secretKey) {
        this.httpClient = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .build();

        this.sessionId = UUID.randomUUID().toString();

        this.isSending = new AtomicBoolean(false);
        this.hasSentSessionData = new AtomicBoolean(false);

        this.context = context;
        this.secretKey = secretKey;

        // The first periodic run comes 60 seconds after construction, then one every 60 seconds.
        this.scheduler.scheduleAtFixedRate(() -> sendToServer(), 60, 60, TimeUnit.SECONDS);
    }

    private void sendToServer() {
        // With an empty queue nothing is sent and the first-send flag stays unset.
        if (qoeQueue.isEmpty()) {
            return;
        }

        KJsonObject payload;
        String urlToSend = "";

        if (!hasSentSessionData.get()) {
            // 첫 번째 데이터 전송
            NetworkQoEInfo initialData = qoeQueue.poll();
            if (initialData == null) {
                return;
            }
            urlToSend = initialData.url;
            payload = initialData.json;
            hasSentSessionData.set(true);
        } else {
            // 두 번째 이후 데이터 전송
            payload = new KJsonObject();
            JSONArray networkInfoArray = new JSONArray();
            
            while (!qoeQueue.isEmpty()) {
                NetworkQoEInfo networkInfo = qoeQueue.poll();
                // Each item overwrites the URL, so the whole batch goes to the URL of the last
                // item drained; items queued for A, A, B all post to B.
                urlToSend = networkInfo.url;
                networkInfoArray.put(networkInfo.json.getOrigin());
            }

            payload.put("session_id", sessionId);
            payload.put("timestamp", Long.valueOf(System.currentTimeMillis()));
            payload.put("network_info", networkInfoArray);
        }

        Log.d(TAG, String.format("SendQoE url '%s' data '%s'", urlToSend, payload.toString()));

        try {
            // TreeMap orders the keys, so the signed string always lists session_id before
            // timestamp; on the first send both values come from that item's own JSON.
            Map<String, Object> claims = new TreeMap<String, Object>();
            claims.put("session_id", payload.getOrigin().get("session_id"));
            claims.put("timestamp", payload.getOrigin().get("timestamp"));

            String headerPayLoad = new JSONObject(claims).toString();
            String signature = Utils.generateHmacSHA256(secretKey, headerPayLoad);
            // With a null media type OkHttp adds no content type of its own, so the Content-Type
            // header set below is the one the request carries.
            RequestBody body = RequestBody.create(payload.toString(), null);
            Request request = new Request.Builder()
                    .url(urlToSend)
                    .addHeader("Content-Type", "application/json")
                    .header("X-Signature", signature)
                    .post(body)
                    .build();

            // The upload runs on OkHttp's threads and this method returns at once; a failed upload
            // is only logged, and its items are already out of the queue.
            Call call = httpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d(TAG, "onFailure >>> QoE upload failed: " + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        Log.d(TAG, "onResponse >>> QoE Response Code : " + response.code());
                        if (response.code() != 200) {
                            Log.d(TAG, "onResponse >>> QoE Response Fail : " + response.body().string());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    response.close();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No send is triggered here; the item waits for the next periodic run.
     */
    public void enqueueNetworkInfo(String url, KJsonObject networkInfo) {
        final NetworkQoEInfo item = new NetworkQoEInfo(url, networkInfo);
        qoeQueue.offer(item);
    }

    public void enqueueSessionInfo(BratetixContent content) {
        // The code treats this system feature as the sign of a ChromeOS device.
        boolean isChromeOS = context.getPackageManager().hasSystemFeature("org.chromium.arc.device_management");
        String osType = isChromeOS ? "ChromeOS" : "Android";

        String appVersion = "unknown";
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignore) {
        }

        // Media3 infers the type from the URI; for example, a path ending in .m3u8 gives 2 and
        // reports HLS, and .mpd gives 0 and reports Dash.
        int playerType = Util.inferContentType(Uri.parse(content.getMediaUrl()));

        KJsonObject info = new KJsonObject();
        info.put("session_id", sessionId);
        // Lowercased CpuInfo name, e.g. "arm (neon)". The first CpuInfo call reads system files
        // and loads a native library on this thread.
        info.put("architecture", CpuInfo.getInstance().getCpuName().toLowerCase());
        info.put("os", osType);
        info.put("os_version", Build.VERSION.RELEASE);
        info.put("app_name", context.getPackageName());
        info.put("app_version", appVersion);
        info.put("player_id", "kmpa");
        info.put("sdk_version", "3.0.9_r1");
        switch (playerType) {
            case 0: // DASH
                info.put("streaming_protocol", "Dash");
                break;
            case 2: // HLS
                info.put("streaming_protocol", "HLS");
                break;
            // Smooth Streaming, RTSP and any other type are all reported as Other.
            case 1:
            case 3:
            case 4:
            default:
                info.put("streaming_protocol", "Other");
                break;
        }
        info.put("kind", content.isLive() ? "Live" : "VOD");
        info.put("cpk", content.getContentProvierKey());
        info.put("mck", content.getMediaContentKey());
        info.put("ufkey", content.getUploadFileKey());
        info.put("channel_key", content.getChannelKey());
        info.put("timestamp", Long.valueOf(System.currentTimeMillis()));

        final NetworkQoEInfo sessionInfo = new NetworkQoEInfo(content.getQoeSessionUrl(), info);
        qoeQueue.offer(sessionInfo);

        // Only one immediate send is queued at a time, on the same thread as the periodic sends.
        // If one is pending, this item stays queued for a later run and an error is logged.
        if (isSending.compareAndSet(false, true)) {
            scheduler.execute(() -> {
                sendToServer();
                isSending.set(false);
            });
        } else {
            Log.e(TAG, "SessionInfo >>> isSending false.");
        }
    }
}
