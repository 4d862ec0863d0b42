package com.calvaria.sisa.com.cydebex.Bratetix.download;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.bratetix.sdk.media.BratetixStorage;
import com.bratetix.sdk.media.content.BratetixContent;
import com.bratetix.sdk.media.util.ErrorCodes;
import com.calvaria.sisa.com.cydebex.Bratetix.contents.ContentItem;
import com.calvaria.sisa.com.cydebex.Bratetix.contents.ContentManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Downloads lessons one after another into their storage. Bound in-process: the binder is a
 * Messenger, and the client registers its reply Handler with code 0.
 *
 * Requests: 0 register (obj: reply Handler), 10 download (obj: DownloadRequest), 20 cancel (obj:
 * ContentItem), 70 resume (resends the progress of the running download).
 * Replies: 0 registered, 11 started (obj: DownloadRequest with its ContentItem), 12 queued behind
 * the running download (obj: DownloadRequest; 11 follows when it starts), 13 one more lesson finished, 14 failed before starting (arg1
 * disk, arg2 ErrorCodes code), 21 canceled (obj: media content key), 30 failed while receiving
 * (arg1 disk, arg2 code, obj: ContentItem), 40 progress (obj: ContentItem), 50 finished (obj:
 * ContentItem), 60 event (obj: DownloadEvent).
 * The server names the lesson's content key in the X-Media-Content-Key response header.
 */
public class DownloadService extends Service {
    public static final String HEADER_CONTENT_KEY = "X-Media-Content-Key";
    private static final long PROGRESS_INTERVAL_MS = 250;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private Handler replyHandler;
    private volatile Task current;
    private final AtomicInteger waiting = new AtomicInteger();

    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    replyHandler = (Handler) msg.obj;
                    reply(0, 0, 0, null);
                    break;
                case 10:
                    if (waiting.getAndIncrement() > 0) {
                        reply(12, 0, 0, msg.obj);
                    }
                    executor.execute(new Task((DownloadRequest) msg.obj));
                    break;
                case 20: {
                    ContentItem item = (ContentItem) msg.obj;
                    Task task = current;
                    if (task != null && task.item != null && task.item.getStorage() == item.getStorage()
                            && task.item.getContent().getMediaContentKey().equals(item.getContent().getMediaContentKey())) {
                        task.canceled = true;
                    } else {
                        reply(21, 0, 0, item.getContent().getMediaContentKey());
                    }
                    break;
                }
                case 70: {
                    Task task = current;
                    if (task != null && task.item != null) {
                        reply(40, 0, 0, task.item);
                    }
                    break;
                }
                default:
                    super.handleMessage(msg);
            }
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public void onDestroy() {
        Task task = current;
        if (task != null) task.canceled = true;
        executor.shutdownNow();
        super.onDestroy();
    }

    private void reply(int what, int arg1, int arg2, Object obj) {
        Handler handler = replyHandler;
        if (handler != null) {
            handler.obtainMessage(what, arg1, arg2, obj).sendToTarget();
        }
    }

    private static int errorCodeOf(int httpStatus) {
        if (httpStatus == HttpURLConnection.HTTP_UNAUTHORIZED || httpStatus == HttpURLConnection.HTTP_FORBIDDEN) {
            return ErrorCodes.AUTH_REFUSED;
        }
        return httpStatus == HttpURLConnection.HTTP_NOT_FOUND ? ErrorCodes.NOT_FOUND : ErrorCodes.SERVER;
    }

    private class Task implements Runnable {
        final DownloadRequest request;
        volatile boolean canceled;
        ContentItem item;

        Task(DownloadRequest request) {
            this.request = request;
        }

        @Override
        public void run() {
            BratetixStorage storage = request.getStorage();
            int disk = ContentManager.getInstance(DownloadService.this).getDiskIndex(storage);
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                int status = connection.getResponseCode();
                String key = connection.getHeaderField(HEADER_CONTENT_KEY);
                if (status != HttpURLConnection.HTTP_OK || key == null) {
                    reply(14, disk, errorCodeOf(status), null);
                    return;
                }
                if (!storage.isAvailable()) {
                    reply(14, disk, ErrorCodes.STORAGE, null);
                    return;
                }
                String title = Uri.parse(request.getUrl()).getQueryParameter("title");
                BratetixContent content = new BratetixContent(key);
                content.setMediaUrl(request.getUrl());
                content.setTitle(title == null ? "" : title);
                content.setSubCourse(title == null ? "" : title);
                content.setFileSize(connection.getContentLengthLong());
                content.setDownloading(true);
                item = new ContentItem(storage, content);
                request.setContentItem(item);
                current = this;
                reply(11, disk, 0, request);
                reply(60, disk, 0, new DownloadEvent(DownloadEvent.CONNECTED, item));
                receive(connection.getInputStream(), storage.getMediaFile(key), content, disk);
            } catch (IOException e) {
                if (item == null) {
                    reply(14, disk, ErrorCodes.NETWORK, null);
                } else {
                    storage.remove(item.getContent().getMediaContentKey());
                    item.getContent().setDownloading(false);
                    reply(30, disk, ErrorCodes.NETWORK, item);
                }
            } finally {
                waiting.decrementAndGet();
                if (current == this) current = null;
                if (connection != null) connection.disconnect();
            }
        }

        private void receive(InputStream in, File target, BratetixContent content, int disk) throws IOException {
            long received = 0;
            long lastReport = 0;
            try (InputStream input = in; FileOutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[64 * 1024];
                int n;
                while ((n = input.read(buffer)) != -1) {
                    if (canceled) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    received += n;
                    content.setReceivingSize(received);
                    if (content.getFileSize() > 0) {
                        content.setDownloadPercent((int) (received * 100 / content.getFileSize()));
                    }
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                        lastReport = now;
                        reply(40, disk, 0, item);
                    }
                }
            }
            content.setDownloading(false);
            if (canceled) {
                request.getStorage().remove(content.getMediaContentKey());
                reply(21, disk, 0, content.getMediaContentKey());
                return;
            }
            if (content.getFileSize() <= 0) {
                content.setFileSize(received);
            } else if (received != content.getFileSize()) {
                throw new IOException("short read: " + received + " of " + content.getFileSize());
            }
            content.setReceivingSize(received);
            content.setReceivedSize(received);
            content.setDownloadPercent(100);
            content.setDownloadCompleted(true);
            request.getStorage().save(content);
            reply(13, disk, 0, item);
            reply(50, disk, 0, item);
        }
    }
}
