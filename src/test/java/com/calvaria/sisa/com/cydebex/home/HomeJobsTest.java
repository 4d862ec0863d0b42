package com.calvaria.sisa.com.cydebex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calvaria.sisa.com.cydebex.R;
import com.calvaria.sisa.com.cydebex.Touch;
import com.calvaria.sisa.com.cydebex.activity_HomeworkReport;
import com.calvaria.sisa.com.cydebex.activity_Login;
import com.calvaria.sisa.com.cydebex.activity_ManagerVod;
import com.calvaria.sisa.com.cydebex.activity_Qna;
import com.calvaria.sisa.com.cydebex.activity_Report;
import com.calvaria.sisa.com.cydebex.activity_Setting;
import com.calvaria.sisa.com.cydebex.activity_Test;
import com.calvaria.sisa.com.cydebex.activity_Vod;
import com.calvaria.sisa.com.cydebex.activity_modifyInfo;
import com.calvaria.sisa.com.cydebex.activity_webview;
import com.calvaria.sisa.com.cydebex.util.AppState;
import com.calvaria.sisa.com.cydebex.util.AppState2;
import com.gun0912.tedpermission.TedPermissionActivity;
import com.gun0912.tedpermission.provider.TedPermissionProvider;
import com.milenix.library.PreferenceUtils;
import com.calvaria.sisa.com.cydebex.activity_Download;
import com.calvaria.sisa.com.cydebex.activity_Home;
import com.calvaria.sisa.com.cydebex.activity_Notice;
import com.calvaria.sisa.com.cydebex.http.ExamSession;
import com.calvaria.sisa.com.cydebex.http.PortalServer;
import com.calvaria.sisa.com.cydebex.util.EslsData;

import android.Manifest;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import milenix.ybmenc.CryptoUtil;
import org.robolectric.shadows.ShadowDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

/** Home and the menu screens, each job run after the account login against the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = HomeJobsTest.FileChooserResult.class, qualifiers = "w360dp-h640dp-xhdpi")
public class HomeJobsTest extends PortalServer {

    /** Stand-in of the WebView engine's reading of a file chooser's result (Robolectric has no engine). */
    @Implements(WebChromeClient.FileChooserParams.class)
    public static class FileChooserResult {
        @Implementation
        protected static Uri[] parseResult(int resultCode, Intent data) {
            return resultCode == Activity.RESULT_OK && data != null && data.getData() != null ? new Uri[] {data.getData()} : null;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private ActivityController<activity_Home> homeScreen;

    /** Logs the user in and opens Home, waiting for usermobilesite.asp's blocks. */
    private activity_Home home(String user, String password) throws Exception {
        Robolectric.setupContentProvider(TedPermissionProvider.class);
        ExamSession.reset(app);
        assertTrue(ExamSession.accountLogin(app, user, password));
        homeScreen = Robolectric.buildActivity(activity_Home.class).setup();
        activity_Home home = homeScreen.get();
        idleUntil(() -> home.findViewById(R.id.group_section) != null);
        return home;
    }

    @Test
    public void homeFillsTheDashboardAndOpensTheScreens() throws Exception {
        activity_Home home = home(ExamSession.USER, ExamSession.PASSWORD);
        assertEquals(View.VISIBLE, home.findViewById(R.id.group_section).getVisibility());
        assertTrue(text(home, R.id.group_first_text).startsWith("학습기간 "));
        assertEquals("모의고사 2회 중 0회 응시 완료", text((View) home.findViewById(R.id.study_container), R.id.row_text_first));
        Touch.draw(home.findViewById(R.id.status_section), "home");

        Touch.tap(home.findViewById(R.id.status_section));
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(activity_Download.class.getName(), started.getComponent().getClassName());
        shadowOf(home).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("key", 2003));
        assertEquals(activity_Notice.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        int[] rows = {R.id.study_section, R.id.report_section, R.id.submit_section, R.id.test_section, R.id.vocab_section};
        Class<?>[] screens = {activity_Test.class, activity_Vod.class, activity_HomeworkReport.class, activity_Notice.class, activity_Qna.class};
        for (int i = 0; i < rows.length; i++) {
            Touch.tap(home.findViewById(rows[i]));
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        Touch.draw(home.findViewById(R.id.vocab_section), "home-end");

        openMenu(home, R.id.menu_button);
        idleUntil(() -> text(home, R.id.server_status_first_text).length() > 0);
        assertEquals("평일 09:00 ~ 18:00 학습지원센터 02-000-0000", text(home, R.id.server_status_first_text));
        Touch.draw(home.findViewById(R.id.menu_setting), "home-drawer");

        home.onBackPressed();
        assertTrue(!home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void blockWithIsokZeroHidesItsRowAndFailedLoadShowsTheServersMessage() throws Exception {
        activity_Home home = home("jung05", "homework77");
        assertEquals(View.GONE, home.findViewById(R.id.status_section).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.menu_status).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.study_section).getVisibility());

        EslsData.getExamInfos().get(0).publisher = "C2026B";
        AppState.ready = false;
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(activity_Home.class).setup();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        assertEquals("수강 정보가 없습니다.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    private Intent started;

    /** Taps the screen's menu button and lets the side menu slide open. */
    private static void openMenu(Activity screen, int button) {
        Touch.tap(screen.findViewById(button));
        slide(screen);
    }

    /** Runs the frames of the side menu's slide. */
    private static void slide(Activity screen) {
        View drawer = ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        for (int frame = 0; frame < 30; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }

    /** Taps a view of Home (a menu row after opening the menu) and builds the screen it opens as Android would. */
    private <T extends Activity> T openFromHome(activity_Home home, int view, Class<T> screen) throws InterruptedException {
        if (home.getResources().getResourceEntryName(view).startsWith("menu_")) {
            openMenu(home, R.id.menu_button);
            // the server status block above the rows arrives after the menu opens and moves them down
            idleUntil(() -> text(home, R.id.server_status_first_text).length() > 0);
        }
        Touch.tap(home.findViewById(view));
        slide(home);
        started = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    @Test
    public void drawerRowOfAnyScreenOpensItsScreenThroughHome() throws Exception {
        activity_Home home = home(ExamSession.USER, ExamSession.PASSWORD);
        activity_Setting setting = openFromHome(home, R.id.menu_setting, activity_Setting.class);
        openMenu(setting, R.id.m1);
        Touch.draw(setting.findViewById(R.id.X6), "setting-drawer");
        Touch.tap(setting.findViewById(R.id.X6));
        assertFalse(setting.isFinishing());

        Touch.tap(setting.findViewById(R.id.U6));
        assertTrue(setting.isFinishing());
        shadowOf(home).receiveResult(started, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
        assertEquals(activity_Notice.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    private static Dialog latestDialog() throws InterruptedException {
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static void press(Dialog dialog, int button) {
        ShadowDialog.reset();
        Touch.tap(((AlertDialog) dialog).getButton(button));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsSendPushSwitchesStoreModesDeleteDataAndOpenTheirScreens() throws Exception {
        activity_Home home = home(ExamSession.USER, ExamSession.PASSWORD);
        AppState.userId = "device-token-1";
        activity_Setting setting = openFromHome(home, R.id.menu_setting, activity_Setting.class);

        Touch.draw(setting.findViewById(R.id.r7), "setting");
        ShadowDialog.reset();
        Touch.tap(setting.findViewById(R.id.r7));
        assertEquals("테스트 종료 5일전에 푸시 메시지를 통해 알려드립니다.", shadowOf((AlertDialog) latestDialog()).getMessage().toString());
        assertTrue(PreferenceUtils.getBoolean2(setting, "Setting", "push_end5" + EslsData.footer.url + EslsData.footer.text, false));
        idleUntil(() -> read("push.properties").contains("device-token-1.push1=1"));
        assertTrue(read("push.properties").contains("device-token-1.push=0"));

        ShadowDialog.reset();
        Touch.tap(setting.findViewById(R.id.F8));
        Touch.draw(latestDialog().findViewById(R.id.optionSecond), "setting-study-mode");
        Touch.tap(latestDialog().findViewById(R.id.optionSecond));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("문항마다 보기", text(setting, R.id.Ne));
        Touch.tap(setting.findViewById(R.id.R6));
        Touch.draw(latestDialog().findViewById(R.id.vod_option_third), "setting-vod-mode");
        Touch.tap(latestDialog().findViewById(R.id.vod_option_third));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("항상 스트리밍 사용", text(setting, R.id.nd));
        assertEquals("2", PreferenceUtils.getString2(setting, "Setting", "vod" + EslsData.footer.url + EslsData.footer.text, ""));

        java.io.File db = new java.io.File(setting.getExternalFilesDir(null), "ybm/cydebex/db/item.db");
        db.getParentFile().mkdirs();
        Files.writeString(db.toPath(), "question data");
        ShadowDialog.reset();
        Touch.tap(setting.findViewById(R.id.E8));
        Touch.draw(latestDialog().getWindow().getDecorView(), "setting-delete");
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("문항데이터 삭제가 완료되었습니다.", shadowOf((AlertDialog) latestDialog()).getMessage().toString());
        assertFalse(db.exists());

        Touch.tap(setting.findViewById(R.id.S6));
        assertEquals(activity_ManagerVod.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        Touch.tap(setting.findViewById(R.id.a5));
        Touch.draw(setting.findViewById(R.id.a5), "setting-end");
        assertEquals("P_Information", shadowOf(setting).getNextStartedActivity().getStringExtra("toptitle"));
        Touch.tap(setting.findViewById(R.id.Y4));
        Intent terms = shadowOf(setting).getNextStartedActivity();
        assertEquals(activity_webview.class.getName(), terms.getComponent().getClassName());
        assertEquals("Caluse", terms.getStringExtra("toptitle"));
        Touch.draw(Robolectric.buildActivity(activity_webview.class, terms).setup().get().findViewById(R.id.webView), "terms");
        Touch.tap(setting.findViewById(R.id.S5));
        Intent modify = shadowOf(setting).getNextStartedActivity();
        assertEquals(activity_modifyInfo.class.getName(), modify.getComponent().getClassName());
        activity_modifyInfo info = Robolectric.buildActivity(activity_modifyInfo.class, modify).setup().get();
        Touch.draw(info.findViewById(R.id.modify_open), "modify-info");
        Touch.tap(info.findViewById(R.id.modify_open));
        assertEquals("https://hanbit", shadowOf(info).getNextStartedActivity().getDataString());
    }

    private static String read(String stateFile) {
        try {
            return Files.readString(state().resolve(stateFile));
        } catch (java.io.IOException notYet) {
            return "";
        }
    }

    @Test
    public void logOutClearsTheSavedLoginAndReturnsToLogin() throws Exception {
        activity_Home home = home(ExamSession.USER, ExamSession.PASSWORD);
        PreferenceUtils.putString(home, "Login", "password_info", "saved");
        activity_Setting setting = openFromHome(home, R.id.menu_setting, activity_Setting.class);
        ShadowDialog.reset();
        Touch.tap(setting.findViewById(R.id.R5));
        press(latestDialog(), DialogInterface.BUTTON_NEGATIVE);

        assertEquals("", PreferenceUtils.getString2(home, "Login", "password_info", ""));
        shadowOf(home).receiveResult(started, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
        assertEquals(activity_Login.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void versionRowOffersTheStoreOnlyForANewerServerVersion() throws Exception {
        activity_Home home = home(ExamSession.USER, ExamSession.PASSWORD);
        AppState.currentUrl = "2.3.15";
        activity_Setting same = openFromHome(home, R.id.menu_setting, activity_Setting.class);
        assertEquals(View.GONE, same.findViewById(R.id.z6).getVisibility());
        same.onBackPressed();
        shadowOf(home).receiveResult(started, shadowOf(same).getResultCode(), shadowOf(same).getResultIntent());
        homeScreen.pause().resume();

        // 2.3.15 is newer than 2.2.20, though its patch number is smaller
        AppState.currentUrl = "2.2.20";
        activity_Setting newer = openFromHome(home, R.id.menu_setting, activity_Setting.class);
        assertEquals(View.GONE, newer.findViewById(R.id.z6).getVisibility());
        newer.onBackPressed();
        shadowOf(home).receiveResult(started, shadowOf(newer).getResultCode(), shadowOf(newer).getResultIntent());
        homeScreen.pause().resume();

        AppState.currentUrl = "2.4.0";
        activity_Setting older = openFromHome(home, R.id.menu_setting, activity_Setting.class);
        Touch.tap(older.findViewById(R.id.z6));
        assertEquals(Intent.ACTION_VIEW, shadowOf(older).getNextStartedActivity().getAction());
    }

    @Test
    public void settingsStayOpenForAUserWithNoExamInfo() throws Exception {
        activity_Home home = home(ExamSession.USER, ExamSession.PASSWORD);
        EslsData.getTiers().clear();
        assertFalse(openFromHome(home, R.id.menu_setting, activity_Setting.class).isFinishing());
    }

    @Test
    public void disabledNotificationsSendTheUserToTheSystemScreen() throws Exception {
        activity_Home home = home(ExamSession.USER, ExamSession.PASSWORD);
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        activity_Setting setting = openFromHome(home, R.id.menu_setting, activity_Setting.class);
        ShadowDialog.reset();
        Touch.tap(setting.findViewById(R.id.t7));
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);

        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(setting).getNextStartedActivity().getAction());
        assertFalse(PreferenceUtils.getBoolean2(setting, "Setting", "push_start" + EslsData.footer.url + EslsData.footer.text, false));
    }

    /** The last page the WebView of a screen was told to load, its query values decrypted. */
    private String loaded(WebView web) throws Exception {
        String url = shadowOf(web).getLastLoadedUrl();
        StringBuilder plain = new StringBuilder(url.substring(0, url.indexOf('?') + 1));
        for (String pair : url.substring(url.indexOf('?') + 1).split("&")) {
            String[] kv = pair.split("=", 2);
            plain.append(kv[0]).append('=').append(url.contains("encrypt=1") && !kv[0].equals("encrypt") ? CryptoUtil.decryptAes(app, kv[1]) : kv[1]).append('&');
        }
        return plain.toString();
    }

    @Test
    public void noticesLoadTheirPageAndHandAttachmentsToTheDownloadManager() throws Exception {
        activity_Home home = home(ExamSession.USER, ExamSession.PASSWORD);
        activity_Notice notice = openFromHome(home, R.id.menu_test, activity_Notice.class);
        WebView web = notice.findViewById(R.id.notice_web_view);
        Touch.draw(web, "notice");
        openMenu(notice, R.id.menu_button);
        Touch.draw(web, "notice-drawer");
        assertEquals("https://www.learning-portal.example/mobile/notice_list_new.asp?curricode=C2026A&loginkey="
                + EslsData.getExamInfos().get(0).status + "&encrypt=1&", loaded(web));

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://files.download-host.example/solution/downloads/lc_words.txt");
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals("https://files.download-host.example/solution/downloads/lc_words.txt",
                shadowOf(shadowOf(dm).getRequest(shadowOf(dm).getRequestCount() - 1)).getUri().toString());
    }

    private activity_Qna qna(boolean allowCamera) throws Exception {
        activity_Home home = home(ExamSession.USER, ExamSession.PASSWORD);
        activity_Qna qna = openFromHome(home, R.id.menu_vocab, activity_Qna.class);
        Intent prompt = shadowOf(qna).getNextStartedActivity();
        assertEquals(Manifest.permission.CAMERA, prompt.getStringArrayExtra("permissions")[0]);
        TedPermissionActivity ted = Robolectric.buildActivity(TedPermissionActivity.class, prompt).setup().get();
        String[] asked = shadowOf(ted).getLastRequestedPermission().requestedPermissions;
        int[] answer = new int[asked.length];
        Arrays.fill(answer, allowCamera ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allowCamera) shadowOf(app).grantPermissions(asked);
        ted.onRequestPermissionsResult(shadowOf(ted).getLastRequestedPermission().requestCode, asked, answer);
        shadowOf(Looper.getMainLooper()).idle();
        return qna;
    }

    @Test
    public void qnaAsksForTheCameraAndItsFileChooserReturnsThePickedImage() throws Exception {
        activity_Qna qna = qna(true);
        assertFalse(qna.isFinishing());
        WebView web = qna.findViewById(R.id.webViewId);
        openMenu(qna, R.id.menuButtonId);
        Touch.draw(web, "qna-drawer");
        assertEquals("https://www.school.example/mobile/esls/eslscat/qna_list_new.asp?page=&curricode=C2026A&userid=kim01&loginkey="
                + EslsData.getExamInfos().get(0).status, shadowOf(web).getLastLoadedUrl());

        AtomicReference<Uri[]> picked = new AtomicReference<>();
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, picked::set, null);
        Intent chooser = shadowOf(qna).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, ((Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0]).getAction());
        Uri image = Uri.parse("content://media/external/images/media/7");
        shadowOf(qna).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(image, picked.get()[0]);
        // a camera app that answers with an empty intent has written the photo where it was told
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, picked::set, null);
        Intent camera = shadowOf(qna).getNextStartedActivity();
        shadowOf(qna).receiveResult(camera, Activity.RESULT_OK, new Intent());
        assertEquals(((Intent) camera.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0]).getParcelableExtra(MediaStore.EXTRA_OUTPUT), picked.get()[0]);
    }

    @Test
    public void deniedCameraClosesQna() throws Exception {
        activity_Qna qna = qna(false);
        Dialog deny = ShadowDialog.getLatestDialog();
        if (deny instanceof androidx.appcompat.app.AlertDialog) ((androidx.appcompat.app.AlertDialog) deny).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(qna.isFinishing());
    }

    @Test
    public void homeworkPageOffersDocumentsImagesAndTheCameraAndGetsTheChosenFile() throws Exception {
        activity_Home home = home("jung05", "homework77");
        activity_HomeworkReport homework = openFromHome(home, R.id.submit_section, activity_HomeworkReport.class);
        WebView web = homework.findViewById(R.id.webView);
        openMenu(homework, R.id.menuButton);
        Touch.draw(web, "homework-drawer");
        assertEquals("https://www.elearning.example/mobile/esls/eslscat/report_list.asp?page=&curricode=C2026S&userid=jung05&loginkey="
                + EslsData.getExamInfos().get(0).status, shadowOf(web).getLastLoadedUrl());

        AtomicReference<Uri[]> chosen = new AtomicReference<>();
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, chosen::set, null);
        Intent chooser = shadowOf(homework).getNextStartedActivity();
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        java.util.List<String> types = Arrays.asList(pick.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        assertTrue(types.contains("application/msword") && types.contains("image/*"));
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, ((Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0]).getAction());
        Uri file = Uri.parse("content://com.android.providers.downloads.documents/document/12");
        shadowOf(homework).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(file, chosen.get()[0]);
    }

    @Test
    public void scoreReportLoadsTheChosenExamsPageInBothForms() throws Exception {
        Files.writeString(state().resolve("exams.properties"), "count=1\njung05.301=500001\n");
        Files.writeString(state().resolve("exam_500001.properties"), "applyexamid=500001\nuserid=jung05\nseqno=301\nfinished=Y\nans.100101=B\n");
        home("jung05", "homework77");
        activity_Test list = Robolectric.buildActivity(activity_Test.class).setup().get();
        idleUntil(() -> !EslsData.getExamSheets().isEmpty());
        AppState2.questionIndex = 0;
        AppState2.sectionIndex = EslsData.getExamSheets().get(0).explanations.indexOf("301");

        activity_Report report = Robolectric.buildActivity(activity_Report.class, new Intent(list, activity_Report.class)).setup().get();
        WebView web = report.findViewById(R.id.report_webview);
        Touch.draw(web, "report");
        idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("https://www.learning-portal.example/mcattoeic/report/reportntt/report_show.asp?coursecode=0003&seqno=301&userid=jung05&encrypt=1&", loaded(web));
        assertTrue(fetch(shadowOf(web).getLastLoadedUrl()).contains("Part 1 100101</td><td>B"));

        EslsData.getExamInfos().get(0).count = 1;
        report = Robolectric.buildActivity(activity_Report.class, new Intent(list, activity_Report.class)
                .putExtra("memberid", EslsData.getCourses().get(0).name + EslsData.footer.text).putExtra("applyid", "500001")).setup().get();
        WebView web2 = report.findViewById(R.id.report_webview);
        idleUntil(() -> shadowOf(web2).getLastLoadedUrl() != null);
        assertEquals("https://www.learning-portal.example/mcattoeic/report/reportets/report_show.asp?corp=0008&memberid=U0101jung05&applyid=500001&kind=0001&encrypt=1&", loaded(web2));
        assertTrue(fetch(shadowOf(web2).getLastLoadedUrl()).contains("Part 1 100101</td><td>B"));

        // a link the page follows after back has closed the screen is dropped
        String loadedBeforeBack = shadowOf(web2).getLastLoadedUrl();
        report.onBackPressed();
        assertTrue(shadowOf(web2).getWebViewClient().shouldOverrideUrlLoading(web2, loadedBeforeBack + "&part=2"));
        assertEquals(loadedBeforeBack, shadowOf(web2).getLastLoadedUrl());
    }

    private static String fetch(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** Stand-in of the device's media store: the Downloads rows the app lists, inserts, writes and updates. */
    public static class MediaStoreStandIn extends android.content.ContentProvider {
        static final java.util.Map<Uri, java.io.File> files = new java.util.LinkedHashMap<>();
        static final java.util.Map<Uri, String> names = new java.util.LinkedHashMap<>();
        static volatile int deleted;

        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            android.database.MatrixCursor rows = new android.database.MatrixCursor(projection);
            for (String name : names.values()) rows.addRow(new Object[] {name});
            return rows;
        }
        @Override public Uri insert(Uri uri, android.content.ContentValues values) {
            Uri row = Uri.withAppendedPath(uri, String.valueOf(names.size() + 1));
            names.put(row, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
            files.put(row, new java.io.File(getContext().getCacheDir(), names.get(row)));
            return row;
        }
        @Override public android.os.ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // the app's FileOutputStream closes the descriptor; Robolectric's own close would need java.io opened to it
            return new android.os.ParcelFileDescriptor(android.os.ParcelFileDescriptor.open(files.get(uri), android.os.ParcelFileDescriptor.parseMode(mode))) {
                @Override public void close() { }
            };
        }
        @Override public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) { return 1; }
        @Override public int delete(Uri uri, String selection, String[] args) { deleted++; names.remove(uri); return files.remove(uri).delete() ? 1 : 0; }
        @Override public String getType(Uri uri) { return null; }
    }

    /** Keeps the highest progress a progress dialog's bar showed (the download sets it back to 0 at its end). */
    @Implements(android.app.ProgressDialog.class)
    public static class HighestProgress extends org.robolectric.shadows.ShadowProgressDialog {
        static volatile int highest;
        @org.robolectric.annotation.RealObject android.app.ProgressDialog dialog;

        @Implementation
        protected void setProgress(int value) {
            org.robolectric.util.reflector.Reflector.reflector(Real.class, dialog).setProgress(value);
            highest = Math.max(highest, dialog.getProgress());
        }

        @org.robolectric.util.reflector.ForType(android.app.ProgressDialog.class)
        interface Real {
            @org.robolectric.util.reflector.Direct void setProgress(int value);
        }
    }

    @Test
    @Config(shadows = HighestProgress.class)
    public void studyFilesAreListedByGroupAndDownloadedAfterTheSizeIsShown() throws Exception {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        activity_Home home = home(ExamSession.USER, ExamSession.PASSWORD);
        activity_Download download = openFromHome(home, R.id.status_section, activity_Download.class);
        View root = download.getWindow().getDecorView();
        idleUntil(() -> root.findViewWithTag("1-0") != null);
        Touch.draw(root, "download");
        assertEquals("LC 자료", text(root, R.id.qb));
        assertEquals("Part 5 문법 정리", text((View) root.findViewWithTag("1-0"), R.id.pb));

        ShadowDialog.reset();
        Touch.tap(root.findViewWithTag("0-0"));
        Dialog ask = latestDialog();
        Touch.draw(ask.findViewById(R.id.fa), "download-ask");
        assertTrue(((TextView) ask.findViewById(R.id.message_text)).getText().toString().startsWith("전체 파일(0MB)이 휴대폰 내장 메모리로 다운로드 되며"));
        ShadowDialog.reset();
        Touch.tap(ask.findViewById(R.id.fa));
        android.app.ProgressDialog progress = (android.app.ProgressDialog) latestDialog();

        idleUntil(() -> read("downloads.properties").contains("clicks.C2026A.1=1"));
        long size = Files.size(java.nio.file.Paths.get("stubs/portal/data/files/lc_words.txt"));
        assertEquals(size, progress.getMax());
        assertEquals(size, HighestProgress.highest);
        java.io.File saved = MediaStoreStandIn.files.values().iterator().next();
        assertEquals("lc_words.txt", saved.getName());
        assertEquals(Files.readString(java.nio.file.Paths.get("stubs/portal/data/files/lc_words.txt")), Files.readString(saved.toPath()));

        // the same file again, cancelled on the progress dialog: the new entry is deleted, the first stays
        ShadowDialog.reset();
        Touch.tap(root.findViewWithTag("0-0"));
        Dialog again = latestDialog();
        ShadowDialog.reset();
        Touch.tap(again.findViewById(R.id.fa));
        Touch.tap(((android.app.ProgressDialog) latestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        idleUntil(() -> MediaStoreStandIn.deleted == 1);
        assertEquals(java.util.List.of(saved), new java.util.ArrayList<>(MediaStoreStandIn.files.values()));
        assertFalse(new java.io.File(saved.getParentFile(), "lc_words(1).txt").exists());
    }
}
