package com.calvaria.sisa.com.cydebex.http;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.calvaria.sisa.com.cydebex.util.AppState;
import com.calvaria.sisa.com.cydebex.util.AppState2;
import com.calvaria.sisa.com.cydebex.util.CommonUtil;
import com.calvaria.sisa.com.cydebex.util.EslsData;
import com.calvaria.sisa.com.cydebex.util.NetworkRequest;
import com.calvaria.sisa.com.cydebex.util.StudyItemManager;
import com.calvaria.sisa.com.cydebex.xml.ScheduleXmlParser;
import com.calvaria.sisa.com.cydebex.xml.ServerResponseParser;

import java.util.concurrent.atomic.AtomicReference;

import milenix.ybmenc.CryptoUtil;
import org.apache.commons.codec.digest.DigestUtils;

/**
 * Test helper: brings the app to an exam session on the portal stand-in (PortalServer) the way its
 * screens do: account login (activity_Login), the course's schedule (activity_Test), then
 * LoginTask's session login of one test.
 */
public final class ExamSession {

    static final String SITE = "hanbit";
    public static final String USER = "kim01";
    public static final String PASSWORD = "study1234";

    private ExamSession() {}

    /** Clears what an earlier test left in the app's shared state. */
    public static void reset(Context context) {
        // the screens load CommonUtil (and its main-thread handler) before any task runs
        CommonUtil.dismissHandler.getLooper();
        EslsData.getExamInfos().clear();
        EslsData.getExamSheets().clear();
        EslsData.getReferences().clear();
        EslsData.getContentDetails().clear();
        EslsData.counts = new int[7];
        AppState.pendingTrack = new StudyItemManager(context);
        AppState2.scoreCount = 0;
        AppState2.lastIndex = 0;
        AppState2.retryCount = 0;
        AppState2.lastPage = 0;
    }

    /** activity_Login's request: encrypted form, encrypted reply read by ServerResponseParser. */
    public static boolean accountLogin(Context context, String user, String password) throws Exception {
        return accountLogin(context, SITE, user, password);
    }

    public static boolean accountLogin(Context context, String site, String user, String password) throws Exception {
        EslsData.getExamInfos().clear();
        NetworkRequest request = new NetworkRequest(context);
        request.addParam("siteurl", site);
        request.addParam("userid", user);
        request.addParam("password", DigestUtils.sha512Hex(password));
        request.addEncryptedParam("encrypt", "1", true);
        String reply = CryptoUtil.decryptAes(context, request.postUtf8Text("https://www.service.example/newtoeic/userloginmobile.asp"));
        boolean loggedIn = ServerResponseParser.parse2(reply);
        EslsData.footer = new EslsData.Footer();
        EslsData.footer.url = site;
        EslsData.footer.text = user;
        return loggedIn;
    }

    /** activity_Test's schedule request, then the test with this seqno is chosen. */
    static boolean chooseTest(Context context, String seqno) {
        NetworkRequest request = new NetworkRequest(context);
        request.addParam("userid", EslsData.footer.text);
        request.addParam("curricode", EslsData.getExamInfos().get(0).publisher);
        request.addParam("coursecode", EslsData.getExamInfos().get(0).edition);
        request.addEncryptedParam("encrypt", "1", true);
        AppState.itemLoadRunning = true;
        if (!ScheduleXmlParser.parse(request.postUtf8Text("https://www.learning-portal.example/newtoeic/usermyclass.asp"))) return false;
        for (int sheet = 0; sheet < EslsData.getExamSheets().size(); sheet++) {
            int item = EslsData.getExamSheets().get(sheet).explanations.indexOf(seqno);
            if (item >= 0) {
                AppState2.questionIndex = sheet;
                AppState2.sectionIndex = item;
                return true;
            }
        }
        return false;
    }

    /** All three steps for kim01 and test 101 (fourteen items of parts 1 to 7). */
    static boolean open(Context context) throws Exception {
        reset(context);
        return accountLogin(context, USER, PASSWORD) && chooseTest(context, "101") && sessionLogin(context);
    }

    static boolean sessionLogin(Context context) throws Exception {
        AtomicReference<Boolean> done = new AtomicReference<>();
        new LoginTask(context, done::set).execute();
        return await(done);
    }

    /** Runs the main looper until an app task's listener has set the result. */
    public static <T> T await(AtomicReference<T> result) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return result.get();
    }
}
