package com.calvaria.sisa.com.cydebex.Bratetix.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.bratetix.sdk.media.BratetixStorage;
import com.bratetix.sdk.media.util.ErrorCodes;
import com.calvaria.sisa.com.cydebex.Bratetix.contents.ContentManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/** The lesson downloader: a refused token fails before anything starts (downloads and cancel are run in vod/VodLectureTest). */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    private HttpServer server;
    private Messenger service;
    private final List<Message> replies = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/si", ex -> {
            // the media host refuses a token it did not sign
            ex.sendResponseHeaders(403, -1);
            ex.close();
        });
        server.start();
        DownloadService s = Robolectric.setupService(DownloadService.class);
        service = new Messenger(s.onBind(null));
        service.send(Message.obtain(null, 0, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Message copy = Message.obtain(msg);
                replies.add(copy);
            }
        }));
        awaitReply(0);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url(String jwt, String key) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/si?jwt=" + jwt + "&key=" + key + "&title=Lesson%201";
    }

    private Message awaitReply(int what) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            ShadowLooper.idleMainLooper();
            for (Message m : replies) if (m.what == what) return m;
            Thread.sleep(10);
        }
        throw new AssertionError("no reply " + what + " in " + replies);
    }

    private BratetixStorage storage() {
        Context context = RuntimeEnvironment.getApplication();
        return ContentManager.getInstance(context).getStorageByDiskIndex(0);
    }

    @Test
    public void refusedTokenFailsBeforeStarting() throws Exception {
        service.send(Message.obtain(null, 10, new DownloadRequest(storage(), null, url("forged", "MCK-0102"))));

        Message failed = awaitReply(14);
        assertEquals(ErrorCodes.AUTH_REFUSED, failed.arg2);
        assertNull(failed.obj);
        for (Message m : replies) assertFalse(m.what == 11);
        assertFalse(storage().getMediaFile("MCK-0102").exists());
    }
}
