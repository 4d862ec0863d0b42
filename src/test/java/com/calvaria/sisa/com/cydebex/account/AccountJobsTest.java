package com.calvaria.sisa.com.cydebex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import app.cydebex.constants.AccountLookupStrings;
import com.calvaria.sisa.com.cydebex.R;
import com.calvaria.sisa.com.cydebex.Touch;
import com.calvaria.sisa.com.cydebex.activity_Access;
import com.calvaria.sisa.com.cydebex.activity_Auth;
import com.calvaria.sisa.com.cydebex.activity_Eula;
import com.calvaria.sisa.com.cydebex.activity_Home;
import com.calvaria.sisa.com.cydebex.activity_Intro;
import com.calvaria.sisa.com.cydebex.activity_Login;
import com.calvaria.sisa.com.cydebex.activity_SearchIDPW;
import com.calvaria.sisa.com.cydebex.activity_SearchURL;
import com.calvaria.sisa.com.cydebex.activity_dormant;
import com.calvaria.sisa.com.cydebex.activity_eslsAuth;
import com.calvaria.sisa.com.cydebex.http.PortalServer;
import com.calvaria.sisa.com.cydebex.util.AppState;
import com.calvaria.sisa.com.cydebex.util.EslsData;
import com.google.firebase.provider.FirebaseInitProvider;
import com.gun0912.tedpermission.TedPermissionActivity;
import com.gun0912.tedpermission.provider.TedPermissionProvider;
import com.milenix.library.PreferenceUtils;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import milenix.ybmenc.CryptoUtil;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** The account jobs of the app, each run from the launcher against the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = AccountJobsTest.PostingWebView.class)
public class AccountJobsTest extends PortalServer {

    private Application app;

    @Before
    public void freshState() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the device creates the manifest's providers when the process starts; Robolectric leaves that out
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        Robolectric.setupContentProvider(TedPermissionProvider.class);
        try (Stream<Path> files = Files.list(state())) {
            for (Path f : (Iterable<Path>) files::iterator) {
                if (f.toString().endsWith(".properties") || f.endsWith("outbox.log")) Files.delete(f);
            }
        }
        EslsData.getReferences().clear();
        EslsData.getOptions().clear();
        ShadowAlertDialog.reset();
    }

    // ------------------------------------------------------------------ helpers

    /** Runs the main looper (and its clock) until the condition holds. */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private void waitForScreen() throws InterruptedException {
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** The dialog with the answer, once the screen has shown one (a progress dialog is no answer). */
    private static boolean answered() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog);
    }

    private static AlertDialog dialogAfterWait() throws InterruptedException {
        waitUntil(AccountJobsTest::answered);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    private static void click(AlertDialog dialog, int button) {
        ShadowAlertDialog.reset();
        Touch.tap(dialog.getButton(button));
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertNotNull("nothing started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    /** The stand-in's notices for the version check ("" = none), as "id:message|...". */
    private void notices(String list) throws Exception {
        Files.writeString(state().resolve("version.properties"), "notice=" + list + "\n", StandardCharsets.UTF_8);
    }

    /** The launcher's activity_Access with its permissions granted, the notification prompt, then activity_Intro's checks. */
    private activity_Intro splash() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS);
        Robolectric.buildActivity(activity_Access.class).setup();
        Intent next = nextStarted();
        if (next != null && next.getComponent().getClassName().equals(TedPermissionActivity.class.getName())) {
            Robolectric.buildActivity(TedPermissionActivity.class, next).setup();
            next = nextStarted();
        }
        activity_Intro intro = open(activity_Intro.class, next);
        Touch.draw(intro.findViewById(R.id.intro_label), "intro");
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null || answered());
        return intro;
    }

    /** From the start to the login screen (no notice on the stand-in). */
    private activity_Login launch() throws Exception {
        notices("");
        splash();
        return open(activity_Login.class, nextStarted());
    }

    private static void logIn(activity_Login login, String user, String password) {
        type(login, R.id.edit_url, "hanbit");
        type(login, R.id.edit_id, user);
        type(login, R.id.edit_password, password);
        Touch.tap(login.findViewById(R.id.layout_login));
    }

    /** Logs in from the start and returns what the login opened. */
    private Intent loggedIn(String user, String password) throws Exception {
        logIn(launch(), user, password);
        waitForScreen();
        return nextStarted();
    }

    /** The last number the stand-in sent by mail or SMS. */
    private static String issuedNumber() throws Exception {
        List<String> lines = Files.readAllLines(state().resolve("outbox.log"));
        String last = lines.get(lines.size() - 1);
        return last.substring(last.lastIndexOf(' ') + 1);
    }

    // ------------------------------------------------------------------ 1 access

    @Test
    public void grantedPermissionsOpenIntroAndNotificationsAreAskedOnce() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS);
        Robolectric.buildActivity(activity_Access.class).setup();
        Intent prompt = nextStarted();
        assertEquals(TedPermissionActivity.class.getName(), prompt.getComponent().getClassName());
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, prompt.getStringArrayExtra("permissions")[0]);
        Robolectric.buildActivity(TedPermissionActivity.class, prompt).setup();
        assertEquals(activity_Intro.class.getName(), nextStarted().getComponent().getClassName());

        Robolectric.buildActivity(activity_Access.class).setup();
        assertEquals(activity_Intro.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void deniedPhonePermissionClosesTheApp() throws Exception {
        activity_Access access = Robolectric.buildActivity(activity_Access.class).setup().get();
        Touch.draw(access.findViewById(R.id.btn_i_agree), "access");
        Touch.tap(access.findViewById(R.id.btn_i_agree));
        Intent prompt = nextStarted();
        assertEquals(Manifest.permission.READ_PHONE_STATE, prompt.getStringArrayExtra("permissions")[0]);
        TedPermissionActivity ted = Robolectric.buildActivity(TedPermissionActivity.class, prompt).setup().get();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted().getAction());

        String[] asked = shadowOf(ted).getLastRequestedPermission().requestedPermissions;
        int[] denied = new int[asked.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        ted.onRequestPermissionsResult(shadowOf(ted).getLastRequestedPermission().requestCode, asked, denied);
        View close = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE);
        Touch.draw(close, "access-denied");
        Touch.tap(close);

        assertTrue(access.isFinishing());
        assertNull(nextStarted());
    }

    // ------------------------------------------------------------------ 2 splash

    @Test
    public void newerVersionOffersTheStore() throws Exception {
        activity_Intro intro = splash();

        AlertDialog notice = dialogAfterWait();
        Touch.draw(notice.getButton(DialogInterface.BUTTON_POSITIVE), "intro-update");
        assertEquals("새 버전이 나왔습니다. 업데이트 해주세요.", message(notice));
        // no Google server here: the token request fails and is asked again until the three retries are used
        Field retries = activity_Intro.class.getDeclaredField("retryCount");
        retries.setAccessible(true);
        waitUntil(() -> {
            try {
                return retries.getInt(intro) == 3;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        assertNull(AppState.userId);
        assertTrue(app.getDatabasePath("esls_toeic.db").exists());
        click(notice, DialogInterface.BUTTON_POSITIVE);

        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.calvaria.sisa.com.cydebex", store.getDataString());
        assertFalse(intro.isFinishing());
    }

    @Test
    public void infoNoticeGoesOnToLogin() throws Exception {
        notices("0002:겨울 학기 모의고사가 열렸습니다.");
        splash();

        AlertDialog notice = dialogAfterWait();
        assertEquals("겨울 학기 모의고사가 열렸습니다.", message(notice));
        click(notice, DialogInterface.BUTTON_POSITIVE);

        assertEquals(activity_Login.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void blockingNoticeClosesTheApp() throws Exception {
        notices("0003:서비스 점검 중입니다.");
        activity_Intro intro = splash();

        click(dialogAfterWait(), DialogInterface.BUTTON_POSITIVE);

        assertTrue(intro.isFinishing());
        assertNull(nextStarted());
    }

    // ------------------------------------------------------------------ 3 login

    @Test
    public void loginKeepsTheOptionsAndAutoLoginSignsInOnTheNextStart() throws Exception {
        activity_Login login = launch();
        Touch.draw(login.findViewById(R.id.layout_login), "login");
        Touch.tap(login.findViewById(R.id.layout_auto_login));
        logIn(login, "kim01", "study1234");
        waitForScreen();

        assertEquals(activity_Home.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("kim01", EslsData.footer.text);
        assertEquals("hanbit", PreferenceUtils.getString2(app, "Login", "url_info", ""));
        assertEquals("kim01", PreferenceUtils.getString2(app, "Login", "id_info", ""));
        assertEquals("C2026A", EslsData.getExamInfos().get(0).publisher);
        String stored = PreferenceUtils.getString2(app, "Login", "password_info", "");
        assertFalse(stored.contains("study1234"));
        assertEquals("study1234", CryptoUtil.decryptAes(app, stored));

        EslsData.getExamInfos().clear();
        launch();
        waitForScreen();
        assertEquals(activity_Home.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("김민수", EslsData.getExamInfos().get(0).language);
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndFiveFailuresLockTheLogin() throws Exception {
        activity_Login login = launch();
        for (int i = 0; i < 5; i++) {
            logIn(login, "kim01", "wrong");
            AlertDialog error = dialogAfterWait();
            if (i == 0) Touch.draw(error.getButton(DialogInterface.BUTTON_POSITIVE), "login-wrong");
            assertEquals("등록된 수강생 정보가 없거나 아이디 또는 비밀번호가 잘못 되었습니다.", message(error));
            click(error, DialogInterface.BUTTON_POSITIVE);
        }

        logIn(login, "kim01", "study1234");

        assertEquals("5회 이상 비밀번호 입력실패 시 5분간 접속이 제한됩니다. 5분 후 다시 시도해 주세요.", message(ShadowAlertDialog.getLatestAlertDialog()));
        assertNull(nextStarted());
    }

    // ------------------------------------------------------------------ 4 school search

    @Test
    public void chosenSchoolFillsTheLoginSiteFieldAndAnEmptyNameIsRefused() throws Exception {
        activity_Login login = launch();
        Touch.tap(login.findViewById(R.id.button_search_url));
        activity_SearchURL search = open(activity_SearchURL.class, nextStarted());
        Touch.draw(search.findViewById(R.id.searchButton), "searchurl");

        Touch.tap(search.findViewById(R.id.searchButton));
        assertEquals("학교명을 입력해주세요.", message(ShadowAlertDialog.getLatestAlertDialog()));
        Touch.draw(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE), "searchurl-empty");
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);

        type(search, R.id.searchInput, "한빛");
        Touch.tap(search.findViewById(R.id.searchButton));
        ListView list = search.findViewById(R.id.resultList);
        waitUntil(() -> list.getAdapter().getCount() > 0);
        Touch.draw(list, "searchurl-result");
        list.performItemClick(Touch.tap(list.getChildAt(0)), 0, 0);
        AlertDialog chosen = ShadowAlertDialog.getLatestAlertDialog();
        Touch.draw(chosen.getButton(DialogInterface.BUTTON_POSITIVE), "searchurl-chosen");
        click(chosen, DialogInterface.BUTTON_POSITIVE);

        assertTrue(search.isFinishing());
        shadowOf(login).receiveResult(new Intent(login, activity_SearchURL.class), Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertEquals("hanbit", text(login, R.id.edit_url));
    }

    // ------------------------------------------------------------------ 5 find id / password

    /** Login's find button, then kim01's name typed into the find screen. */
    private activity_SearchIDPW find(activity_Login login, int button) {
        Touch.tap(login.findViewById(button));
        activity_SearchIDPW find = open(activity_SearchIDPW.class, nextStarted());
        type(find, R.id.idpw_name, "김민수");
        return find;
    }

    @Test
    public void foundIdFillsTheLoginIdField() throws Exception {
        activity_Login login = launch();
        activity_SearchIDPW find = find(login, R.id.button_find_id);
        type(find, R.id.idpw_email, "kim01@mail.example");
        Touch.draw(find.findViewById(R.id.idpw_search), "searchid");
        Touch.tap(find.findViewById(R.id.idpw_search));
        AlertDialog found = dialogAfterWait();
        Touch.draw(found.getButton(DialogInterface.BUTTON_POSITIVE), "searchid-found");
        click(found, DialogInterface.BUTTON_POSITIVE);

        shadowOf(login).receiveResult(new Intent(login, activity_SearchIDPW.class), Activity.RESULT_OK, shadowOf(find).getResultIntent());
        assertEquals("kim01", text(login, R.id.edit_id));
    }

    @Test
    public void passwordSearchRefusesAMalformedMailAndMailsTheRegisteredAddress() throws Exception {
        activity_SearchIDPW find = find(launch(), R.id.button_find_password);
        type(find, R.id.idpw_userid, "kim01");

        type(find, R.id.idpw_email, "not-a-mail");
        Touch.draw(find.findViewById(R.id.idpw_search), "searchpw");
        Touch.tap(find.findViewById(R.id.idpw_search));
        assertEquals(AccountLookupStrings.emailPrompt, message(ShadowAlertDialog.getLatestAlertDialog()));
        ShadowAlertDialog.reset();

        type(find, R.id.idpw_email, "kim01@mail.example");
        Touch.tap(find.findViewById(R.id.idpw_search));
        dialogAfterWait();
        assertTrue(Files.readString(state().resolve("outbox.log")).startsWith("kim01@mail.example "));
    }

    // ------------------------------------------------------------------ 6 consent

    @Test
    public void consentIsPostedAndTheIdentityFlagChoosesTheNextScreen() throws Exception {
        activity_Eula eula = open(activity_Eula.class, loggedIn("lee02", "study5678"));

        assertTrue(((android.widget.TextView) eula.findViewById(R.id.eula_content)).getText().toString().contains("수집 항목"));
        Touch.draw(eula.findViewById(R.id.eula_confirm), "eula");
        Touch.tap(eula.findViewById(R.id.eula_confirm));
        assertEquals("개인정보 동의에 체크하셔야만 학습 이용이 가능합니다.", message(ShadowAlertDialog.getLatestAlertDialog()));
        Touch.draw(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE), "eula-required");
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);

        Touch.tap(eula.findViewById(R.id.eula_agree_row));
        Touch.draw(eula.findViewById(R.id.eula_confirm), "eula-agreed");
        Touch.tap(eula.findViewById(R.id.eula_confirm));
        waitForScreen();

        assertEquals(activity_eslsAuth.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(Files.readString(state().resolve("accounts.properties")).contains("eula.lee02=Y"));
    }

    // ------------------------------------------------------------------ 7 identity check

    /** lee02 has agreed to the terms but not passed the identity check: the login opens activity_eslsAuth. */
    private activity_eslsAuth identityCheck() throws Exception {
        Files.writeString(state().resolve("accounts.properties"), "eula.lee02=Y\n");
        return open(activity_eslsAuth.class, loggedIn("lee02", "study5678"));
    }

    /** Picks the method, asks the stand-in for a number and returns what the screen tells. */
    private static String requestNumber(activity_eslsAuth auth, int method) throws Exception {
        Touch.tap(auth.findViewById(method));
        Touch.tap(auth.findViewById(R.id.btn_request_auth));
        AlertDialog sent = dialogAfterWait();
        String told = message(sent);
        Touch.draw(sent.getButton(DialogInterface.BUTTON_POSITIVE), "eslsauth-sent");
        click(sent, DialogInterface.BUTTON_POSITIVE);
        return told;
    }

    private static void confirm(activity_eslsAuth auth, String number) {
        type(auth, R.id.et_auth_number, number);
        Touch.tap(auth.findViewById(R.id.btn_confirm_auth));
    }

    @Test
    public void smsNumberIsSentAndAWrongOneShowsTheServersMessage() throws Exception {
        activity_eslsAuth auth = identityCheck();
        Touch.draw(auth.findViewById(R.id.btn_request_auth), "eslsauth");
        assertTrue(requestNumber(auth, R.id.layout_optional_auth).contains("7890"));

        type(auth, R.id.et_auth_number, "000000");
        Touch.draw(auth.findViewById(R.id.btn_confirm_auth), "eslsauth-typed");
        confirm(auth, "000000");
        AlertDialog wrong = dialogAfterWait();
        assertEquals("인증번호가 맞지 않습니다.", message(wrong));
        Touch.draw(wrong.getButton(DialogInterface.BUTTON_POSITIVE), "eslsauth-wrong");
        click(wrong, DialogInterface.BUTTON_POSITIVE);

        confirm(auth, issuedNumber());
        waitForScreen();
        assertEquals(activity_Home.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void emailNumberIsSentAndTheRightOneOpensHome() throws Exception {
        activity_eslsAuth auth = identityCheck();
        assertTrue(requestNumber(auth, R.id.rb_auth_email).contains("lee02@mail.example"));

        confirm(auth, issuedNumber());
        waitForScreen();
        assertEquals(activity_Home.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void authenticatorAppIsHandedThePhoneAndItsAnswerFillsTheNumber() throws Exception {
        activity_eslsAuth auth = identityCheck();
        Touch.tap(auth.findViewById(R.id.rb_auth_app));
        Touch.tap(auth.findViewById(R.id.btn_request_auth));
        AlertDialog handOver = ShadowAlertDialog.getLatestAlertDialog();
        Touch.draw(handOver.getButton(DialogInterface.BUTTON_POSITIVE), "eslsauth-app");
        click(handOver, DialogInterface.BUTTON_POSITIVE);

        Uri handOff = nextStarted().getData();
        assertEquals("eslsauth", handOff.getScheme());
        assertEquals("010", CryptoUtil.decryptAesPlusSafe(app, handOff.getQueryParameter("tel1")));
        assertEquals("ybmets://appauth", handOff.getQueryParameter("retscheme"));

        Intent answer = new Intent(Intent.ACTION_VIEW, Uri.parse("ybmets://appauth?authnum=" + CryptoUtil.encryptAes(app, "482913")));
        assertEquals(activity_eslsAuth.class.getName(), app.getPackageManager().resolveActivity(answer, 0).activityInfo.name);
        activity_eslsAuth back = Robolectric.buildActivity(activity_eslsAuth.class, answer).setup().get();
        assertEquals("482913", text(back, R.id.et_auth_number));
        assertTrue(back.findViewById(R.id.btn_confirm_auth).isClickable());
    }

    // ------------------------------------------------------------------ 8 book serial

    /** kim01's Home, its menu opened (drawn: the drawer slides only when the window draws), then 교재 인증. */
    private activity_Auth bookSerial() throws Exception {
        activity_Home home = open(activity_Home.class, loggedIn("kim01", "study1234"));
        Touch.tap(home.findViewById(R.id.menu_button));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Touch.draw(home.findViewById(R.id.menu_button), "home-menu");
        Touch.tap(home.getWindow().getDecorView().findViewWithTag("2007"));
        return open(activity_Auth.class, nextStarted());
    }

    @Test
    public void bookSerialFromTheHomeMenuShowsTheServersAnswer() throws Exception {
        activity_Auth auth = bookSerial();
        Touch.draw(auth.findViewById(R.id.rl_registration), "auth");

        type(auth, R.id.et_auth_3, "ZZ99");
        type(auth, R.id.et_auth_4, "ZZ99");
        type(auth, R.id.et_auth_5, "ZZ99");
        Touch.tap(auth.findViewById(R.id.rl_registration));
        AlertDialog unknown = dialogAfterWait();
        System.out.println("unknown serial: " + message(unknown));
        Touch.draw(unknown.getButton(DialogInterface.BUTTON_POSITIVE), "auth-unknown");
        click(unknown, DialogInterface.BUTTON_POSITIVE);
        assertFalse(auth.isFinishing());

        type(auth, R.id.et_auth_3, "AB12");
        type(auth, R.id.et_auth_4, "CD34");
        type(auth, R.id.et_auth_5, "EF56");
        // read by a device's XML parser, which has none of the optional features
        System.setProperty("javax.xml.parsers.DocumentBuilderFactory", "org.apache.harmony.xml.parsers.DocumentBuilderFactoryImpl");
        AlertDialog known;
        try {
            Touch.tap(auth.findViewById(R.id.rl_registration));
            known = dialogAfterWait();
        } finally {
            System.clearProperty("javax.xml.parsers.DocumentBuilderFactory");
        }
        Touch.draw(known.getButton(DialogInterface.BUTTON_POSITIVE), "auth-done");
        assertEquals("교재 인증이 완료되었습니다.", message(known));
        click(known, DialogInterface.BUTTON_POSITIVE);
        assertTrue(auth.isFinishing());
    }

    @Test
    public void identityCheckAfterAWrongBookSerialShowsItsOwnMessage() throws Exception {
        Touch.tap(bookSerial().findViewById(R.id.rl_registration));
        assertEquals("교재 인증번호가 올바르지 않습니다.", message(dialogAfterWait()));
        ShadowAlertDialog.reset();

        activity_eslsAuth auth = identityCheck();
        requestNumber(auth, R.id.layout_optional_auth);
        confirm(auth, "000000");
        assertEquals("인증번호가 맞지 않습니다.", message(dialogAfterWait()));
    }

    // ------------------------------------------------------------------ 9 dormant (the login's 9999)

    @Test
    public void dormantAccountPostsTheReleaseFormAndItsAlertClosesTheScreen() throws Exception {
        activity_dormant dormant = open(activity_dormant.class, loggedIn("park03", "sleep0000"));

        WebView page = dormant.findViewById(R.id.dormantWebView);
        Touch.draw(page, "dormant");
        PostingWebView shadow = Shadow.extract(page);
        assertEquals("https://www.learning-portal.example/mobile/dormant_release.asp", shadow.postedUrl);
        String html = post(shadow.postedUrl, shadow.postedData);
        assertTrue(html, html.contains("박지훈님의 휴면 상태가 해제되었습니다."));

        boolean[] confirmed = new boolean[1];
        JsResult result = new JsResult(r -> confirmed[0] = true) {};
        assertTrue(shadow.getWebChromeClient().onJsAlert(page, shadow.postedUrl, "휴면 상태가 해제되었습니다.", result));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("휴면 상태가 해제되었습니다.", message(alert));
        Touch.draw(alert.getButton(DialogInterface.BUTTON_POSITIVE), "dormant-alert");
        click(alert, DialogInterface.BUTTON_POSITIVE);
        assertTrue(confirmed[0]);
        assertTrue(dormant.isFinishing());
    }

    /** What the WebView does with postUrl: the form goes to the page. */
    private static String post(String url, byte[] form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form);
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The JVM's WebView loads nothing: this keeps what postUrl was given. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        String postedUrl;
        byte[] postedData;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = postData;
        }
    }
}
