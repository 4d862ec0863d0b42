package com.calvaria.sisa.com.sdchecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calvaria.sisa.com.cydebex.http.PortalServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.NodeList;

/** version_chk.asp on the portal stand-in: the app (2.3.15) is older than the listed 2.4.0. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest extends PortalServer {

    @Test
    public void olderAppGetsTheUpdateNoticeAndTheStudyDatabase() throws Exception {
        List<String> calls = new ArrayList<>();
        HashMap<String, String> notice = new HashMap<>();
        List<String> database = new ArrayList<>();
        UpdateChecker.Listener listener = new UpdateChecker.Listener() {
            @Override public void onFinish() { calls.add("finish"); }
            @Override public void onVersion3(ArrayList<String> versionData) { calls.add("version"); database.addAll(versionData); }
            @Override public void onBanner(NodeList bannerList) { calls.add("banner"); }
            @Override public void onNoticeDialog(HashMap<String, String> noticeData) { calls.add("notice"); notice.putAll(noticeData); }
            @Override public void onVersion2(boolean updateAvailable, String latestVer) { calls.add("update " + updateAvailable + " " + latestVer); }
        };

        UpdateChecker checker = new UpdateChecker(RuntimeEnvironment.getApplication(), listener);
        checker.start3("0000", "0013");
        long end = System.currentTimeMillis() + 20000;
        while (!calls.contains("finish") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        assertEquals(Arrays.asList("update true 2.4.0", "notice", "version", "finish"), calls);
        assertTrue(checker.updateAvailable);
        // of notices 0002 and 0005 the update notice (0005) has priority and offers "later"
        assertEquals("새 버전이 나왔습니다. 업데이트 해주세요.", notice.get("noticeMsg"));
        assertEquals("true", notice.get("isMoveMarket"));
        assertEquals("true", notice.get("isChoice"));
        assertEquals(Arrays.asList("1", "https://files.download-host.example/solution/downloads/lc_words.txt"), database);
    }
}
