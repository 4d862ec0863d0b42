package com.calvaria.sisa.com.cydebex.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.bratetix.sdk.media.BratetixStorage;
import com.calvaria.sisa.com.cydebex.Bratetix.MovieActivity;
import com.calvaria.sisa.com.cydebex.Bratetix.contents.ContentManager;
import com.calvaria.sisa.com.cydebex.Bratetix.download.DownloadService;
import com.calvaria.sisa.com.cydebex.R;
import com.calvaria.sisa.com.cydebex.Touch;
import com.calvaria.sisa.com.cydebex.activity_Home;
import com.calvaria.sisa.com.cydebex.activity_ManagerVod;
import com.calvaria.sisa.com.cydebex.activity_Vod;
import com.calvaria.sisa.com.cydebex.http.ExamSession;
import com.calvaria.sisa.com.cydebex.http.PortalServer;
import com.calvaria.sisa.com.cydebex.util.AppState;
import com.calvaria.sisa.com.cydebex.util.CommonUtil;
import com.calvaria.sisa.com.cydebex.util.EslsData;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The lecture jobs as a user runs them: log in, Home's lecture row, then the lecture screen against
 * the portal stand-in (lists, tokens, reset) and the media stand-in (the lesson's video).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VodLectureTest extends PortalServer {

    private final Application app = RuntimeEnvironment.getApplication();
    private activity_Home home;

    @BeforeClass
    public static void media() throws Exception {
        startMedia();
    }

    @Before
    public void device() throws Exception {
        memory(512);
        // the process-wide content store still holds the folders of the previous test's app
        Field store = ContentManager.class.getDeclaredField("instance");
        store.setAccessible(true);
        store.set(null, null);
    }

    private void memory(int freeMb) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = freeMb * 1024L * 1024L;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(info);
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Logs in, opens Home and taps its lecture row; the lecture screen once its lessons are listed. */
    private activity_Vod openLectures() throws Exception {
        ExamSession.reset(app);
        assertTrue(ExamSession.accountLogin(app, ExamSession.USER, ExamSession.PASSWORD));
        home = Robolectric.buildActivity(activity_Home.class).setup().get();
        idleUntil(() -> home.findViewById(R.id.report_section) != null && home.findViewById(R.id.report_section).isShown());
        Touch.tap(home.findViewById(R.id.report_section));
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(activity_Vod.class.getName(), started.getComponent().getClassName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, DownloadService.class),
                new ComponentName(app, DownloadService.class), Robolectric.setupService(DownloadService.class).onBind(null));
        activity_Vod vod = Robolectric.buildActivity(activity_Vod.class, started).setup().get();
        idleUntil(() -> vod.findViewById(R.id.lessonList) != null && ((ListView) vod.findViewById(R.id.lessonList)).getCount() > 0);
        Touch.draw(vod.findViewById(R.id.lessonList), "vod");
        return vod;
    }

    /** The row the lesson list shows for the lesson. */
    private static View row(activity_Vod vod, int lesson) {
        ListView list = vod.findViewById(R.id.lessonList);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return list.getChildAt(lesson - list.getFirstVisiblePosition());
    }

    private static EslsData.ContentProgress lesson(int course, int index) {
        return EslsData.getVodGroups().get(course).items.get(index);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String courseTitle(activity_Vod vod) {
        return ((TextView) vod.findViewById(R.id.hf)).getText().toString();
    }

    private static Intent awaitStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The lecture screen's option button, then one of the three modes. */
    private static void chooseMode(activity_Vod vod, int option) throws Exception {
        Touch.tap(vod.findViewById(R.id.s1));
        Touch.draw(ShadowDialog.getLatestDialog().findViewById(option), "vod-option");
        Touch.tap(ShadowDialog.getLatestDialog().findViewById(option));
    }

    private static String alertMessage() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    private BratetixStorage storage() {
        return ContentManager.getInstance(app).getStorageByDiskIndex(0);
    }

    private static int checkImage(ListView list) {
        ImageView check = list.getAdapter().getView(0, null, list).findViewById(R.id.itemCheckButton);
        return shadowOf(check.getDrawable()).getCreatedFromResId();
    }

    /** The directory tree file of the lecture store. */
    private String directory() {
        try {
            return new String(Files.readAllBytes(new File(storage().getPath(), "directory.db").toPath()));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Mode "choose per lesson": the row opens its choice, "download" fetches the lesson. */
    private Intent downloadAndAwaitPlayer(activity_Vod vod, int lesson) throws InterruptedException {
        View row = row(vod, lesson);
        Touch.tap(row.findViewById(R.id.playLayout));
        Touch.tap(row.findViewById(R.id.vodButton));
        return awaitStarted(vod);
    }

    @Test
    public void coursesAndLessonsAreListed() throws Exception {
        activity_Vod vod = openLectures();

        assertEquals(2, EslsData.getVodGroups().size());
        assertEquals("01. LC 기본기", courseTitle(vod));
        assertEquals(3, ((ListView) vod.findViewById(R.id.lessonList)).getCount());
        View first = row(vod, 0), second = row(vod, 1);
        assertEquals("사진 묘사 문제 풀이", text(first, R.id.titleText));
        assertEquals("600분", text(first, R.id.durationText));
        assertEquals("2026.01.01 ~ 2030.12.31", text(first, R.id.periodText));
        assertEquals(R.drawable.vodicontype1, shadowOf(((ImageView) first.findViewById(R.id.itemIcon)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.vodicontype2, shadowOf(((ImageView) second.findViewById(R.id.itemIcon)).getDrawable()).getCreatedFromResId());
        assertEquals(1, lesson(0, 1).retryCount);
        assertEquals(3, lesson(0, 1).fileSize);
        assertEquals(View.GONE, first.findViewById(R.id.downloadIndicator).getVisibility());
        // lesson 2's extension period shows in blue, and each text of the row shows whole within its height
        assertEquals("2031.01.01 ~ 2031.02.28", text(second, R.id.editionTermText));
        assertEquals(0xff2d80e6, ((TextView) second.findViewById(R.id.editionTermText)).getCurrentTextColor());
        for (int id : new int[] {R.id.titleText, R.id.durationText, R.id.periodText, R.id.editionTermText}) {
            TextView line = second.findViewById(id);
            android.graphics.Rect shown = new android.graphics.Rect();
            assertTrue(line.getGlobalVisibleRect(shown));
            assertEquals(line.getLayout().getHeight(), shown.height());
        }

        // a lesson with a message shows it instead of playing
        Touch.tap(row(vod, 2).findViewById(R.id.playLayout));
        assertEquals("강사 사정으로 준비 중인 강의입니다.", alertMessage());
        assertNull(shadowOf(vod).getNextStartedActivity());

        // choosing the other course reloads the lessons
        Touch.tap(vod.findViewById(R.id.V8));
        ListView courses = ShadowDialog.getLatestDialog().findViewById(R.id.vod_index_list);
        assertEquals(2, courses.getCount());
        Touch.draw(courses, "vod-courses");
        courses.performItemClick(courses.getChildAt(1), 1, 1);
        idleUntil(() -> courseTitle(vod).equals("02. RC 문법 핵심") && ((ListView) vod.findViewById(R.id.lessonList)).getCount() == 1);
        assertEquals("시제와 태", text(row(vod, 0), R.id.titleText));
    }

    @Test
    public void streamsALessonAndReloadsTheListAfter() throws Exception {
        activity_Vod vod = openLectures();
        EslsData.ContentProgress before = lesson(0, 0);

        View row = row(vod, 0);
        Touch.tap(row.findViewById(R.id.playLayout));
        assertEquals(View.VISIBLE, row.findViewById(R.id.listItemMoreLayout).getVisibility());
        Touch.draw(row, "vod-lesson-choice");
        Touch.tap(row.findViewById(R.id.extraButton));
        Intent play = awaitStarted(vod);

        Uri stream = play.getData();
        assertEquals("v.kr.bratetix.com", stream.getHost());
        HttpURLConnection media = (HttpURLConnection) new URL(stream.toString()).openConnection();
        media.setRequestMethod("HEAD");
        assertEquals(200, media.getResponseCode());
        assertEquals("C0101001", media.getHeaderField(DownloadService.HEADER_CONTENT_KEY));
        MovieActivity movie = Robolectric.buildActivity(MovieActivity.class, play).setup().get();
        Touch.draw(movie.findViewById(R.id.movieView), "movie");
        VideoView video = movie.findViewById(R.id.movieView);
        assertEquals(stream.toString(), shadowOf(video).getVideoURIString());
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertTrue(movie.isFinishing());
        shadowOf(vod).receiveResult(play, shadowOf(movie).getResultCode(), shadowOf(movie).getResultIntent());
        idleUntil(() -> EslsData.getVodGroups().get(0).items.size() == 3 && lesson(0, 0) != before);

        // mode streaming: the row plays straight away
        chooseMode(vod, R.id.vod_option_third);
        Touch.tap(row(vod, 1).findViewById(R.id.playLayout));
        assertEquals("v.kr.bratetix.com", awaitStarted(vod).getData().getHost());
    }

    @Test
    public void downloadsALessonAndPlaysItOffline() throws Exception {
        activity_Vod vod = openLectures();

        memory(40);
        View row = row(vod, 0);
        Touch.tap(row.findViewById(R.id.playLayout));
        Touch.tap(row.findViewById(R.id.vodButton));
        assertEquals("가용 메모리가 부족하여 기능을 수행할 수 없습니다.", alertMessage());
        memory(512);
        Touch.tap(row.findViewById(R.id.vodButton));
        Intent play = awaitStarted(vod);
        assertNull(play.getData());
        assertEquals("C0101001", play.getStringExtra("media_content_key"));
        File file = storage().getMediaFile("C0101001");
        assertEquals(Files.size(new File("stubs/media/lesson.mp4").toPath()), file.length());
        AppState.currentTrack.reloadVodList();
        assertEquals("01. LC 기본기", AppState.currentTrack.findVodByKey("C0101001").name);
        assertEquals("사진 묘사 문제 풀이", AppState.currentTrack.findVodByKey("C0101001").type);
        assertTrue(directory().contains(CommonUtil.md5("C0101001")));
        assertEquals(View.VISIBLE, row(vod, 0).findViewById(R.id.downloadIndicator).getVisibility());
        MovieActivity movie = Robolectric.buildActivity(MovieActivity.class, play).setup().get();
        assertEquals(Uri.fromFile(file).toString(), shadowOf((VideoView) movie.findViewById(R.id.movieView)).getVideoURIString());

        // a second download, canceled from its progress dialog
        row = row(vod, 1);
        Touch.tap(row.findViewById(R.id.playLayout));
        Touch.tap(row.findViewById(R.id.vodButton));
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()
                && "다운로드가 진행 중입니다.".equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString()));
        Touch.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("다운로드를 취소하였습니다.", alertMessage());
        Touch.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        idleUntil(() -> !directory().contains(CommonUtil.md5("C0101002")));
        assertFalse(storage().getMediaFile("C0101002").exists());
        assertFalse(CommonUtil.isVideoDownloaded(app, "C0101002"));
        assertNull(shadowOf(vod).getNextStartedActivity());
    }

    @Test
    public void batchDownloadTakesEveryCheckedLessonInTurn() throws Exception {
        activity_Vod vod = openLectures();
        chooseMode(vod, R.id.vod_option_second);
        Touch.draw(vod.findViewById(R.id.e6), "vod-batch");

        Touch.tap(row(vod, 0).findViewById(R.id.downloadCheckButton));
        Touch.tap(row(vod, 1).findViewById(R.id.downloadCheckButton));
        Touch.tap(vod.findViewById(R.id.e6));

        idleUntil(() -> CommonUtil.isVideoDownloaded(app, "C0101001") && CommonUtil.isVideoDownloaded(app, "C0101002")
                && !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(storage().getMediaFile("C0101003").exists());
        assertNull(shadowOf(vod).getNextStartedActivity());
    }

    @Test
    public void resetsALessonFlaggedForImproperViewing() throws Exception {
        activity_Vod vod = openLectures();
        Touch.tap(vod.findViewById(R.id.V8));
        ListView courses = ShadowDialog.getLatestDialog().findViewById(R.id.vod_index_list);
        courses.performItemClick(null, 1, 1);
        idleUntil(() -> courseTitle(vod).equals("02. RC 문법 핵심"));
        assertTrue(lesson(1, 0).finished);
        assertEquals(R.drawable.vodicondefault, shadowOf(((ImageView) row(vod, 0).findViewById(R.id.itemIcon)).getDrawable()).getCreatedFromResId());

        Touch.tap(row(vod, 0).findViewById(R.id.playLayout));
        assertTrue(alertMessage().startsWith("부정한 방법으로 수강한 강의입니다."));
        Touch.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        idleUntil(() -> alertMessage().equals("1회차 강의가 초기화되었습니다."));
        EslsData.ContentProgress flagged = lesson(1, 0);
        Touch.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        idleUntil(() -> EslsData.getVodGroups().get(1).items.size() == 1 && lesson(1, 0) != flagged);

        assertFalse(lesson(1, 0).finished);
        assertEquals("0001", lesson(1, 0).stage);
        assertEquals(0, lesson(1, 0).retryCount);
        idleUntil(() -> shadowOf(((ImageView) row(vod, 0).findViewById(R.id.itemIcon)).getDrawable()).getCreatedFromResId() == R.drawable.vodicontype1);
    }

    @Test
    public void managesDownloadedLectures() throws Exception {
        activity_Vod vod = openLectures();
        downloadAndAwaitPlayer(vod, 0);

        Touch.tap(vod.findViewById(R.id.q1));
        Intent manage = shadowOf(vod).getNextStartedActivity();
        assertEquals(activity_ManagerVod.class.getName(), manage.getComponent().getClassName());
        activity_ManagerVod manager = Robolectric.buildActivity(activity_ManagerVod.class, manage).setup().get();
        ListView list = manager.findViewById(R.id.vodListView);
        assertEquals(1, list.getCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Touch.draw(list, "manager-vod");
        View item = list.getChildAt(0);
        assertEquals("01. LC 기본기", text(item, R.id.itemTitle));
        assertEquals("사진 묘사 문제 풀이", text(item, R.id.itemType));

        // select all checks every row, pressed again it clears them; then the one lecture is chosen
        Touch.tap(manager.findViewById(R.id.selectAllButton));
        assertEquals(R.drawable.checkboxon, checkImage(list));
        Touch.tap(manager.findViewById(R.id.selectAllButton));
        assertEquals(R.drawable.checkboxoff, checkImage(list));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Touch.tap(list.getChildAt(0).findViewById(R.id.itemCheckButton));
        Touch.tap(manager.findViewById(R.id.deleteButtonLayout));
        Touch.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("강의 영상이 삭제되었습니다.", alertMessage());
        assertEquals(0, list.getCount());
        assertFalse(storage().getMediaFile("C0101001").exists());
        assertFalse(directory().contains(CommonUtil.md5("C0101001")));
    }
}
