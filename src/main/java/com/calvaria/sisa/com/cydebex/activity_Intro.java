/*
 * Intro screen that refuses to start on a device reported as rooted, and otherwise prepares the
 * local database, requests a messaging token and shrinks the intro image to zero width over 1.5
 * seconds. The end of that animation starts the update check, with this activity as the listener
 * for its results. onVersion2 stores the check result in AppState. onNoticeDialog shows a popup
 * whose buttons open the store, close the screen or go to login. onFinish goes to login only when
 * no such popup was built. A background task can also read a maintenance window from a web page
 * and either block with a popup or go on to the update check.
 */
package com.calvaria.sisa.com.cydebex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.calvaria.sisa.com.cydebex.util.AppState;
import com.calvaria.sisa.com.cydebex.util.CommonUtil;
import com.calvaria.sisa.com.cydebex.util.EslDbHelper;
import com.calvaria.sisa.com.sdchecker.StoreLauncher;
import com.calvaria.sisa.com.sdchecker.UpdateChecker;
import com.milenix.library.FontLoader;
import com.milenix.library.Logger;
import com.milenix.library.ViewRecycler;


import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 플레이스토어에 업데이트 관련 처리
 * 업데이트 점겅, 업데이트 버전 처리
 */
public class activity_Intro extends Activity implements  UpdateChecker.Listener {

    /**
     * Builder of the latest notice popup. Once onNoticeDialog has set it, onFinish leaves
     * navigation to that popup's buttons.
     */
    private AlertDialog.Builder noticeDialog         =   null;
    /**
     * Set in checkServiceAndUpdate and used by the notice popup's positive button when the notice
     * carries isMoveMarket.
     */
    private StoreLauncher       appUpdater;
    private void showSplash() {
        FontLoader.loadTypeface(activity_Intro.this, "NanumBarunGothic", "ttf");

        try{
            ((TextView)findViewById(R.id.intro_label)).setText(getString(R.string.intro_label));
            // onCreate is called on the writable database by this code as well. Any failure in
            // this block is logged and marks AppState.paused instead of stopping startup.
            EslDbHelper  dbHelper              =     new EslDbHelper(activity_Intro.this);
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            dbHelper.onCreate(db);
        }
        catch (Exception e){
            e.printStackTrace();
            AppState.paused                =     true;
        }


        // The token request runs alongside the animation, and its result arrives later through
        // TokenCompleteListener.
        requestFcmToken();

        ((ImageView)findViewById(R.id.intro_image)).measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Measuring with UNSPECIFIED specs yields the image's natural width as the start width,
        // and the target is 0. For a 400 px image, halfway through the 1500 ms the width is 400 +
        // (-400 × 0.5) = 200.
        WidthAnimation widthAnimation = new WidthAnimation((ImageView)findViewById(R.id.intro_image), ((ImageView)findViewById(R.id.intro_image)).getMeasuredWidth(), (0));
        widthAnimation.setDuration(1500);
        ((ImageView)findViewById(R.id.intro_image)).startAnimation(widthAnimation);
        widthAnimation.setAnimationListener(widthAnimation);
    }

    /**
     * Animation that is also its own listener: it moves a view's layout width linearly from
     * startWidth to the target, shows the intro image on start and hands off to the update check
     * on end.
     */
    public class WidthAnimation extends Animation implements Animation.AnimationListener {
        protected final View view;
        protected final int startWidth;
        protected float widthDelta;

        public WidthAnimation(View view, int websiteDescriptionWidth, int targetWidth) {
            this.view               =     view;
            this.startWidth         =     websiteDescriptionWidth;
            // Negative when shrinking: with a target of 0 it is minus the start width.
            this.widthDelta         =     targetWidth - websiteDescriptionWidth;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            ViewGroup.LayoutParams layoutParams =     view.getLayoutParams();
            // At interpolated time 0 this gives the start width and at 1 the target. requestLayout
            // makes the new layout width take effect each frame.
            layoutParams.width = (int) (startWidth + widthDelta * (interpolatedTime));
            view.requestLayout();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            // Declares that the view's bounds change, since the layout width is rewritten every
            // frame.
            return true;
        }
        @Override
        public void onAnimationStart(Animation animation) {
            ((ImageView)findViewById(R.id.intro_image)).setVisibility(View.VISIBLE);
        }
        @Override
        public void onAnimationEnd(Animation animation) {
            // The update check starts only after the whole intro animation has run.
            checkServiceAndUpdate();
        }
        @Override
        public void onAnimationRepeat(Animation animation) {}
    }

    /**
     * Fetches a page, joins the text of every span element and parses it into a start and end
     * date. Any exception during fetch or parse returns null.
     */
    private class ServiceWindowCheckTask extends AsyncTask<Void, Void, Date[]> {
        String tag;
        private final String baseUrl = "https://www.service.example";
        @Override
        protected Date[] doInBackground(Void... voids) {
            Document doc;
            Connection conn;
            try {
                conn = Jsoup.connect(baseUrl);
                conn.header("Content-Type", "application/json;charset=EUC-KR");
                conn.method(Connection.Method.GET);
                doc = conn.get();

                Elements selector1 = doc.select("span");
                Date[] window = parseServiceWindow(selector1.text());
                return window;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            catch (Exception e){
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Date[] window) {
            super.onPostExecute(window);
            try {
                Date currentDate            =         new Date();
                // When now lies strictly between start and end, a non-cancelable popup shows the
                // window and its button closes the activity. Otherwise startup goes on to the
                // update check.
                if (currentDate.after(window[0]) && currentDate.before(window[1])) {
                    DateFormat dateFormat = new SimpleDateFormat("yyyy년 MM월 dd일 HH시 mm분");
                    String startDate    = dateFormat.format(window[0]);
                    String endDate      = dateFormat.format(window[1]);

                    AlertDialog.Builder maintenanceDialog = new AlertDialog.Builder(activity_Intro.this, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar)
                            .setMessage("서비스 정기점검으로 인하여 " + startDate + " ~ " + endDate + " 동안 일시적으로 이용이 불가합니다.");
                    maintenanceDialog.setCancelable(false);
                    maintenanceDialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });

                    maintenanceDialog.create();
                    maintenanceDialog.show();
                }
                else{
                    checkServiceAndUpdate();
                }
            }
            catch (Exception e){
                // A null window or null bound throws inside the try, so a failed fetch or parse
                // also goes on to the update check.
                e.printStackTrace();
                checkServiceAndUpdate();
            }
        }
    }

    /**
     * The first regex match is the start and the second is the end. Either match may be an
     * optional year, optional month, required day and hour with optional minutes, or a bare hour
     * with optional minutes, and minutes default to 00. A missing start field is formatted as null
     * and fails to parse. The returned array always has two slots, and either may be null.
     */
    private Date[] parseServiceWindow(String text) {
        Calendar calendar   = Calendar.getInstance();
        int currentYear     = calendar.get(Calendar.YEAR);
        int currentMonth    = calendar.get(Calendar.MONTH) + 1;
        int currentDay      = calendar.get(Calendar.DATE);
        int currentHour;

        String MONTH        = "MM";
        String DAY          = "dd";
        String HOUR         = "HH";

        final Pattern pattern = Pattern.compile("(?:(\\d{4})년)?\\s*(?:(\\d{1,2})월)?\\s*(\\d{1,2})일.*?(\\d{1,2})시(?:\\s*(\\d{2})분)?|\\s*(\\d{1,2})시(?:\\s*(\\d{2})분)?");
        Matcher match = pattern.matcher(text);

        Date startDate  = null;
        Date endDate    = null;

        if (match.find()) {
            String year   = match.group(1);
            String month  = match.group(2);
            String day    = match.group(3);
            // Groups 4 and 5 belong to the dated form and groups 6 and 7 to the bare-hour form, so
            // whichever form matched supplies the hour and minutes.
            String hour   = (match.group(4) != null) ? match.group(4) : match.group(6);
            String minute = (match.group(5) != null) ? match.group(5) : match.group(7) != null ? match.group(7) : "00";

            // 시작 일시
            String startText = String.format("%s년 %s월 %s일 %s시 %s분", year, month, day, hour, minute);
            // parseDateTime returns null when the text does not fit the full date pattern.
            startDate   = parseDateTime(startText);
        }

        //종료 일시
        if (match.find()) {
            String year   = match.group(1);
            String month  = match.group(2);
            String day    = match.group(3);
            String hour   = (match.group(4) != null) ? match.group(4) : match.group(6);
            String minute = (match.group(5) != null) ? match.group(5) : match.group(7) != null ? match.group(7) : "00";

            // 종료 일시
            boolean isHourForward   =   false;
            // Fields missing from the end text are borrowed from the start date. These flags
            // record when the borrowed date must roll forward so the end does not fall before the
            // start.
            boolean isDayForward    =   false;
            boolean isMonthForward  =   false;
            boolean isYearForward   =   false;

            // With a start at 22:00 and an end of only "2시 30분", 2 < 22, so the end becomes the
            // start's day at 02:30 plus one day. Only hours are compared here.
            if(day == null && startDate != null) {
                DateFormat dateFormat = new SimpleDateFormat(DAY);
                day = dateFormat.format(startDate);

                dateFormat = new SimpleDateFormat(HOUR);
                currentHour =  Integer.parseInt(dateFormat.format(startDate));

                if(Integer.parseInt(hour) < currentHour)
                    isDayForward = true;
            }
            if(month == null && startDate != null) {
                DateFormat dateFormat = new SimpleDateFormat(MONTH);
                month = dateFormat.format(startDate);

                dateFormat = new SimpleDateFormat(DAY);
                currentDay =  Integer.parseInt(dateFormat.format(startDate));

                // The end has a day but no month. An end day below the start day, e.g. start day
                // 28 and end "3일 6시", moves to the next month, unless the day already rolled.
                if(isDayForward == false && Integer.parseInt(day) < currentDay)
                    isMonthForward = true;
            }
            if(year == null && startDate != null) {
                DateFormat dateFormat = new SimpleDateFormat("yyyy");
                year = dateFormat.format(startDate);

                dateFormat = new SimpleDateFormat(MONTH);
                currentMonth =  Integer.parseInt(dateFormat.format(startDate));

                // The end has no year. An end month below the start month moves to the next year,
                // unless a smaller unit already rolled.
                if(isDayForward == false && isMonthForward == false && Integer.parseInt(month) < currentMonth)
                    isYearForward = true;
            }

            String endText = String.format("%s년 %s월 %s일 %s시 %s분", year, month, day, hour, minute);
            endDate = parseDateTime(endText);

            // Calendar.add carries across month and year ends, so one day past a month's last day
            // lands on the 1st of the next month.
            if(endDate != null && startDate != null){
                Calendar endCalendar = Calendar.getInstance();
                endCalendar.setTime(endDate);
                if(isDayForward == true)
                    endCalendar.add(Calendar.DATE, 1);
                if(isMonthForward == true)
                    endCalendar.add(Calendar.MONTH, 1);
                if(isYearForward == true)
                    endCalendar.add(Calendar.YEAR, 1);
                endDate = endCalendar.getTime();
            }

        }

        Date[] dateResult = {startDate, endDate};
        return dateResult;
    }

    /**
     * Parses the fixed pattern that parseServiceWindow builds and returns null on any failure.
     * Each call creates its own SimpleDateFormat, so nothing is shared with the background task's
     * thread.
     */
    private static Date parseDateTime(String text) {
        try {
            DateFormat dateFormat = new SimpleDateFormat("yyyy년 MM월 dd일 HH시 mm분");
            Date date = dateFormat.parse(text);
            return date;
        }
        catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Starts the update check with this activity as listener, then builds the store launcher for
     * this package that the notice popup uses.
     */
    private void checkServiceAndUpdate(){
        Context context         =     getApplicationContext();
        new UpdateChecker(context, this).start3("0000", "0013");
        appUpdater              =     new StoreLauncher(activity_Intro.this, "com.calvaria.sisa.com.cydebex");
    }

    /**
     * Logs the Base64 of a SHA digest for each signing certificate of this package. Lookup or
     * digest errors are only logged.
     */
    private void logKeyHash() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo("com.calvaria.sisa.com.cydebex", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }
   /**
    * Read by TokenCompleteListener, which increments retryCount on each failed token request while
    * it is below maxRetries.
    */
   int maxRetries = 3;
    int retryCount = 0;

    /**
     * FCM 토큰을 요청한다.
     */
  final void requestFcmToken() {
        try {
            // A failed result may call back into this method through the listener. An exception
            // thrown while starting the request is only logged and is not retried.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new TokenCompleteListener(this));


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinish() {
        // Listener callback from the update checker. It opens the login screen only when no notice
        // popup was built, because otherwise that popup's buttons decide where to go.
        if(noticeDialog == null ) {
            Intent intent = new Intent(activity_Intro.this, activity_Login.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onVersion3(ArrayList<String> updateInfo) {
        // Expects at least two entries, a database version and a URL, and only logs them.
        Logger.debug("debug", "데이터베이스버전  " + updateInfo.get(0) + "  URL  " + updateInfo.get(1));
    }

    @Override
    public void onBanner(NodeList bannerInfo) {
        NodeList nlist = bannerInfo;
        // For each banner element, reads the text of the first bannerid, ad_image and ad_web
        // child. The values stay local to the iteration.
        for (int i = 0; i < nlist.getLength(); i++) {
            Element e = (Element) nlist.item(i);
            Node node = null;
            NodeList nodelist = null;

            nodelist = e.getElementsByTagName("bannerid");
            node = nodelist.item(0);
            String bannerId = node.getTextContent();

            nodelist = e.getElementsByTagName("ad_image");
            node = nodelist.item(0);
            String adImage = node.getTextContent();

            nodelist = e.getElementsByTagName("ad_web");
            node = nodelist.item(0);
            String adWeb = node.getTextContent();
        }
    }

    /**
     * 업데이트및 앱시작 팝업
     *
     * @param notice HashMap<String,String>
     */
    @Override
    public void onNoticeDialog(final HashMap<String,String> notice) {

        // Dropping any earlier builder keeps noticeDialog pointing at the latest notice, which is
        // what onFinish checks.
        if(noticeDialog!=null){
            noticeDialog =    null;
        }

        //테마 명시적설정
        noticeDialog = new AlertDialog.Builder(activity_Intro.this ,android.R.style.Theme_DeviceDefault_Light_Dialog);
        // Non-cancelable, so the user has to press a button to leave the popup.
        noticeDialog.setCancelable(false);
        noticeDialog.setMessage(notice.get("noticeMsg"));
        noticeDialog.setPositiveButton(notice.get("posiBtn") , new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Flags are tested by key presence only, and more than one may fire: isMoveMarket
                // opens the store, isFinish closes this screen, and noticeId opens login and
                // closes this screen.
                if (notice.containsKey("isMoveMarket")) {
                    appUpdater.launch();
                }
                if (notice.containsKey("isFinish")){
                    finish();
                }
                if(notice.containsKey("noticeId")){
                    Intent intent = new Intent(activity_Intro.this, activity_Login.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        //취소버튼 추가
        if(notice.containsKey("isChoice")) {
            // "Later" skips the update and goes on to the login screen.
            noticeDialog.setNegativeButton(notice.get("negaBtn"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    startActivity(new Intent(activity_Intro.this, activity_Login.class));
                    finish();
                }
            });
        }
        noticeDialog.show();
    }
    /**
     * 업데이트 확인 결과를 저장한다.
     *
     * @param ready boolean
     * @param message String
     */
    @Override
    public void onVersion2(boolean ready, String message) {
        // Keeps the check result in global state for later screens, with the message stored as the
        // current URL.
        AppState.ready = ready;
        AppState.currentUrl = message;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        // Startup continues only on a device not reported as rooted. Otherwise the only way out is
        // a non-cancelable popup whose button kills this process.
        if(!CommonUtil.isRooted(this)) {
            showSplash();
        }
        else{
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity_Intro.this,android.R.style.Theme_DeviceDefault_Light_Dialog);
            alertDialog.setCancelable(false);
            alertDialog.setTitle("운영체제 변조 검출");
            alertDialog.setMessage("안전한 학습 및 고객님의 정보보호를 위해 순정상태 운영체제를 탑재한 단말기에 한해 서비스 이용이 가능합니다.");
            alertDialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            });
            alertDialog.show();
        }
    }
    @Override
    public void onDestroy() {
        // Recycles the views under the window's decor view and requests garbage collection before
        // the framework tears the activity down.
        ViewRecycler.recycle(getWindow().getDecorView());
        System.gc();
        super.onDestroy();
    }
}
