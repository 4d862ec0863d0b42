package com.calvaria.sisa.com.cydebex.Bratetix.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.bratetix.sdk.media.BratetixStorage;
import com.bratetix.sdk.media.util.ErrorCodes;
import com.calvaria.sisa.com.cydebex.Bratetix.contents.ContentItem;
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

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The lesson downloader: a served lesson lands in its storage, a refusal and a cancel leave nothing. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    private static final byte[] MEDIA = new byte[300 * 1024];

    private HttpServer server;
    private Messenger service;
    private final List<Message> replies = new ArrayList<>();
    private volatile boolean slow;

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < MEDIA.length; i++) MEDIA[i] = (byte) i;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/si", ex -> {
            if (!ex.getRequestURI().getQuery().startsWith("jwt=good")) {
                ex.sendResponseHeaders(403, -1);
                ex.close();
                return;
            }
            String query = ex.getRequestURI().getQuery();
            ex.getResponseHeaders().set("X-Media-Content-Key", query.substring(query.indexOf("key=") + 4, query.indexOf("&title")));
            ex.sendResponseHeaders(200, MEDIA.length);
            try (OutputStream out = ex.getResponseBody()) {
                for (int off = 0; off < MEDIA.length; off += 4096) {
                    out.write(MEDIA, off, Math.min(4096, MEDIA.length - off));
                    if (slow) Thread.sleep(20);
                }
            } catch (Exception ignored) {
            }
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
    public void downloadsLessonIntoItsStorage() throws Exception {
        DownloadRequest request = new DownloadRequest(storage(), null, url("good", "MCK-0101"));
        service.send(Message.obtain(null, 10, request));

        assertTrue(((DownloadRequest) awaitReply(11).obj).getContentItem() != null);
        ContentItem done = (ContentItem) awaitReply(50).obj;
        awaitReply(13);

        assertEquals("MCK-0101", done.getContent().getMediaContentKey());
        assertEquals(MEDIA.length, done.getContent().getReceivedSize());
        assertTrue(done.getContent().isCompleted());
        assertArrayEquals(MEDIA, Files.readAllBytes(storage().getMediaFile("MCK-0101").toPath()));
        ContentItem stored = null;
        for (ContentItem c : ContentManager.getInstance(RuntimeEnvironment.getApplication()).getContentList(0)) {
            if (c.getContent().getMediaContentKey().equals("MCK-0101")) stored = c;
        }
        assertEquals("Lesson 1", stored.getContent().getSubCourse());
        assertEquals(MEDIA.length, stored.getContent().getFileSize());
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

    @Test
    public void cancelRemovesThePartialFile() throws Exception {
        slow = true;
        DownloadRequest request = new DownloadRequest(storage(), null, url("good", "MCK-0103"));
        service.send(Message.obtain(null, 10, request));
        ContentItem item = ((DownloadRequest) awaitReply(11).obj).getContentItem();

        service.send(Message.obtain(null, 20, 0, 0, item));

        assertEquals("MCK-0103", awaitReply(21).obj);
        for (Message m : replies) assertFalse(m.what == 50);
        assertFalse(storage().getMediaFile("MCK-0103").exists());
        for (ContentItem c : ContentManager.getInstance(RuntimeEnvironment.getApplication()).getContentList(0)) {
            assertFalse(c.getContent().getMediaContentKey().equals("MCK-0103"));
        }
    }
}
