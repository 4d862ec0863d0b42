/*
 * Sets up the test screen and the chain of network calls that picks where an exam resumes. On
 * create it resets the shared exam state in AppState2 and EslsData, and builds the media players,
 * animation timers and layout sizes in initViews. If the network is connected it then runs
 * LoginTask. onLoggedIn starts ItemAnswerSyncTask, and onItemsSynced calls findResumePoint, which
 * walks EslsData.contentsRecord to set AppState2.currentPart before showScreen(1).
 * AppState2.isCancelled is set true after a successful sync and cleared in initViews, on
 * exceptions and in onDestroy.
 */
package com.calvaria.sisa.com.cydebex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvaria.sisa.com.cydebex.dialog.GuideDialog;
import com.calvaria.sisa.com.cydebex.http.ItemAnswerSyncTask;
import com.calvaria.sisa.com.cydebex.http.LoginTask;
import com.calvaria.sisa.com.cydebex.util.AppState2;
import com.calvaria.sisa.com.cydebex.util.AutoTextView;

@SuppressLint("NewApi")
public class activity_CBT extends ExamActivity implements app.cydebex.constants.AppConfig, app.cydebex.constants.ReportConstants, LoginTask.Listener, ItemAnswerSyncTask.Listener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Resources2.Layout.activity_cbt);
        // Keeps the display awake for the whole test, so the screen does not dim while audio plays
        // or the user reads.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // set status bar color dynamically
        Window window = this.getWindow();
        // Setting a status bar colour only takes effect once the translucent flag is cleared and
        // the window is allowed to draw system bar backgrounds, so these two calls must come
        // before setStatusBarColor.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#424995"));

        if(isFinishing()) {
            finish();
        } else {
            try {
                if(initViews()) {
                    if(AppState2.isCancelled) {
                        AppState2.selectedTab = 1;
                        showScreen(1);
                    } else if(com.milenix.library.NetworkUtils.isNetworkConnected((ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE))) {
                        // Network types 1 and 0 both start the login. Any other value shows the
                        // unstable-network dialog without contacting the server.
                        int loginCheck = com.milenix.library.NetworkUtils.getNetworkType(this);
                        if(loginCheck == 1) {
                            new LoginTask(this, this).execute();
                        } else if(loginCheck == 0) {
                            new LoginTask(this, this).execute();
                        } else {
                            showResultDialog("네트워크 연결이 불안정합니다.\n WIFI 또는 데이터 환경을 확인 부탁드립니다.");
                        }
                    } else {
                        showResultDialog("로그인에 실패하였습니다.\n네트워크 상태여부를 확인부탁드립니다.1");
                    }
                }
            } catch (Exception e) {
                // The exception is only logged, and isCancelled is reset so that no later screen
                // sees a stale flag from this failed start.
                e.printStackTrace();
                AppState2.isCancelled = false;
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static flag here means the next instance starts from a clean state even if
        // this one never reached initViews.
        AppState2.isCancelled = false;
        System.gc();
    }
    /**
     * Resets the static exam state shared through AppState2 and EslsData before any network task
     * runs. It returns true on every path, so onCreate's check only guards against an exception
     * thrown from here.
     */
    public boolean initViews() {
        AppState2.isCancelled = false;
        displayMetrics = getApplicationContext().getResources().getDisplayMetrics();

        com.calvaria.sisa.com.cydebex.util.ContentViewHelper.inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        AppState2.currentActivity = this;

        // A value of -1 means no part or page has been chosen yet. findResumePoint or the screen
        // logic fills these in later.
        AppState2.currentPart = -1;
        AppState2.currentPage = -1;

        AppState2.scoreCount = 0;
        AppState2.lastIndex = 0;
        AppState2.retryCount = 0;
        AppState2.lastPage = 0;

        if(com.calvaria.sisa.com.cydebex.util.EslsData.counts != null) {
            com.calvaria.sisa.com.cydebex.util.EslsData.counts = null;
        }
        // The counts array is replaced with seven zeroed slots on every launch. partCompleted,
        // however, is allocated and filled with false only when it is still null, so existing
        // completion flags are kept.
        com.calvaria.sisa.com.cydebex.util.EslsData.counts = new int[7];
        if(partCompleted == null) {
            partCompleted = new Boolean[7];
            for(int i = 0; i < partCompleted.length; i++) {
                partCompleted[i] = false;
            }
        }

        // media player
        questionPlayer = new MediaPlayer();
        promptPlayer = new MediaPlayer();
        // Question audio starts itself as soon as it is prepared, so callers only need to prepare
        // it.
        questionPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mPlayer) {
                mPlayer.start();
            }
        });
        gestureDetector = new GestureDetector(this, swipeListener);

        // The ten-million-millisecond duration makes this timer act as an ongoing 500 ms ticker
        // that steps through the scroll-hint frames.
        scrollHintTimer = new CountDownTimer(10000000, 500) {
            public void onTick(long millisUntilFinished) {
                // While sub-tab 5 is selected the hint animation pauses and keeps whatever frame
                // it last showed.
                if (AppState2.selectedSubTab == 5) { return; }
                int totalSeconds = (int) (millisUntilFinished / 1000);
                // The frame is chosen from the whole seconds left, modulo 4. For example,
                // 9,999,500 ms gives 9999 s and 9999 % 4 = 3, which leaves the image unchanged, so
                // frames 1–3 each show for about a second and then one second holds. Each value
                // spans two ticks.
                int seconds = totalSeconds % 4;
                if (scrollHint != null) {
                    switch (seconds) {
                        case 0:
                            scrollHint.setImageResource(Resources2.Drawable2.scroll_hint_1);
                            break;
                        case 1:
                            scrollHint.setImageResource(Resources2.Drawable2.scroll_hint_2);
                            break;
                        case 2:
                            scrollHint.setImageResource(Resources2.Drawable2.scroll_hint_3);
                            break;
                        default:
                            break;
                    }
                }
            }

            public void onFinish() {
                // The finish handler needs AppState2.currentPart to be a valid index into the
                // content details list. The endDate string must parse as an integer, and the image
                // is reset to its first frame only for values 3 or 4.
                final int endDate = Integer.parseInt(com.calvaria.sisa.com.cydebex.util.EslsData.getContentDetails().get(AppState2.currentPart).endDate);
                if (endDate == 3 || endDate == 4) {
                    scrollHint.setImageResource(Resources2.Drawable2.scroll_hint_1);
                } else {
                    return;
                }
            }
        };

        questionTimer = new CountDownTimer(10000000, 500) {
            public void onTick(long millisUntilFinished) {
                int totalSeconds = (int) (millisUntilFinished / 1000);
                int seconds = totalSeconds % 4;

                if (partImage != null) {
                    switch (seconds) {
                        case 0:
                            partImage.setImageResource(Resources2.Drawable2.part_image_1);
                            break;
                        case 1:
                            partImage.setImageResource(Resources2.Drawable2.part_image_2);
                            break;
                        case 2:
                            partImage.setImageResource(Resources2.Drawable2.part_image_3);
                            break;
                        default:
                            break;
                    }
                }
            }
            public void onFinish() {
                final int endDate = Integer.parseInt(com.calvaria.sisa.com.cydebex.util.EslsData.getContentDetails().get(AppState2.currentPart).endDate);
                // This is the same reset as the scroll hint, but the part image also resets for
                // value 2.
                if (endDate == 2 || endDate == 3 || endDate == 4) {
                    partImage.setImageResource(Resources2.Drawable2.part_image_1);
                } else {
                    return;
                }
            }
        };

        int heightPixels = displayMetrics.heightPixels;
        // Item rows share the screen height after one thirteenth is set aside for the top bar. For
        // example, with 1920 px: 1920/13 = 147, 1920 − 147 = 1773, and 1773/14 = 126 px per row.
        itemHeight = (heightPixels - (heightPixels / 13)) / 14;

        findViewById(Resources2.Id.left_button).setOnClickListener(navigationClickListener);
        findViewById(Resources2.Id.right_button).setOnClickListener(navigationClickListener);

        findViewById(Resources2.Id.left_button).setVisibility(View.GONE);
        findViewById(Resources2.Id.right_button).setVisibility(View.GONE);
        (findViewById(Resources2.Id.top_bar)).setBackgroundColor(Color.parseColor("#404499"));  // Top
        findViewById(Resources2.Id.page_layout).setBackgroundColor(Color.parseColor("#dedee4"));  // Page

        ((AutoTextView)findViewById(Resources2.Id.title_text)).setText("Test");
        com.milenix.library.TextSizeHelper.setNormalText((TextView)findViewById(Resources2.Id.title_text), true);

        // The top bar and title take the full width and a height of heightPixels/13.2, about 145
        // px on a 1920 px screen.
        layoutParams = new LinearLayout.LayoutParams(displayMetrics.widthPixels, (int) (displayMetrics.heightPixels / 13.2), 0);
        (findViewById(Resources2.Id.top_bar)).setLayoutParams(layoutParams);
        (findViewById(Resources2.Id.title_text)).setLayoutParams(layoutParams);
        // The left and right buttons are each one ninth of the screen width and as tall as the top
        // bar.
        layoutParams = new LinearLayout.LayoutParams(displayMetrics.widthPixels / 9, (int) (displayMetrics.heightPixels / 13.2), 0);
        (findViewById(Resources2.Id.left_button)).setLayoutParams(layoutParams);
        (findViewById(Resources2.Id.right_button)).setLayoutParams(layoutParams);

        layoutParams = new LinearLayout.LayoutParams(displayMetrics.widthPixels, LinearLayout.LayoutParams.MATCH_PARENT, 0);
        findViewById(Resources2.Id.page_layout).setLayoutParams(layoutParams);
        AppState2.counter = 2;

        return true;
    }

    /**
     * Scans the parallel arrays in EslsData.contentsRecord (tags, options, hints, labels, scores)
     * in order. It returns true once a resume point is fixed in AppState2.currentPart, and false
     * if a null tag is reached first. Options are parsed as integers, so each non-"0003" entry
     * needs a numeric option.
     */
    public boolean findResumePoint() {
        for(int i = 0; i < com.calvaria.sisa.com.cydebex.util.EslsData.contentsRecord.options.length; i++) {
            if(com.calvaria.sisa.com.cydebex.util.EslsData.contentsRecord.tags[i] == null) {
                return false;
            }
            // Entries tagged "0003" only move currentPart forward and skip the option checks.
            if(com.calvaria.sisa.com.cydebex.util.EslsData.contentsRecord.tags[i].equals("0003")) {
                AppState2.currentPart = com.calvaria.sisa.com.cydebex.util.EslsData.contentsRecord.scores[i];
                continue;
            }
            switch(Integer.parseInt(com.calvaria.sisa.com.cydebex.util.EslsData.contentsRecord.options[i])) {
                case 1:
                case 2:
                case 3:
                case 4:
                    // For options 1–4, a hint that differs from its label stops the scan without
                    // touching currentPart, so it keeps the part of the last matched entry, or -1
                    // if there was none.
                    if(Integer.parseInt(com.calvaria.sisa.com.cydebex.util.EslsData.contentsRecord.hints[i]) != Integer.parseInt(com.calvaria.sisa.com.cydebex.util.EslsData.contentsRecord.labels[i])) {
                        return true;
                    } else {
                        // A matched entry advances currentPart and is passed to uploadAnswer
                        // before the scan continues.
                        AppState2.currentPart = com.calvaria.sisa.com.cydebex.util.EslsData.contentsRecord.scores[i];
                        uploadAnswer(AppState2.currentPart, 2);
                    }
                    break;
                case 5:
                case 6:
                case 7:
                    // For options 5–7, a mismatch resumes at this entry's own part. For example,
                    // with options {"1","5"}, hints {"3","1"} and labels {"3","2"}: entry 0
                    // matches and is uploaded, then entry 1 mismatches, so currentPart becomes
                    // scores[1].
                    if(Integer.parseInt(com.calvaria.sisa.com.cydebex.util.EslsData.contentsRecord.hints[i]) != Integer.parseInt(com.calvaria.sisa.com.cydebex.util.EslsData.contentsRecord.labels[i])) {
                        AppState2.currentPart = com.calvaria.sisa.com.cydebex.util.EslsData.contentsRecord.scores[i];
                        return true;
                    }
                    break;
            }
            // Reaching the last filled entry (slots past the test's parts stay null) always resumes there.
            // Options outside 1–7 reach only this check.
            if(i == (com.calvaria.sisa.com.cydebex.util.EslsData.contentsRecord.tags.length - 1) || com.calvaria.sisa.com.cydebex.util.EslsData.contentsRecord.tags[i + 1] == null) {
                AppState2.currentPart = com.calvaria.sisa.com.cydebex.util.EslsData.contentsRecord.scores[i];
                return true;
            }
        }
        return false;
    }

    @Override
    public void onLoggedIn(Boolean success) {
        // The success flag is not read here. The sync is attempted whenever the network is
        // connected, and otherwise the unstable-network dialog is shown.
        if(com.milenix.library.NetworkUtils.isNetworkConnected((ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE))) {
            new ItemAnswerSyncTask(this, this).execute();
        } else {
            showResultDialog("네트워크 연결이 불안정합니다.\n WIFI 또는 데이터 환경을 확인 부탁드립니다.");
        }
    }

    @Override
    public void onItemsSynced(Boolean success) {
        if(success) {
            AppState2.isCancelled = success;
            if(findResumePoint()) {
                // The guide preference key combines the footer url and text, so the guide dialog
                // appears once for each such pair until something stores true under that key.
                if(!com.milenix.library.PreferenceUtils.getBoolean2(
                    this, "Guide", "Test_guide" + com.calvaria.sisa.com.cydebex.util.EslsData.footer.url + com.calvaria.sisa.com.cydebex.util.EslsData.footer.text, false)) {
                    new GuideDialog(this, 1, true).show();
                }
                AppState2.selectedTab = 1;
                showScreen(1);
            } else {
                // If no resume point can be found, the user sees an alert and then the
                // abnormal-exit dialog.
                com.calvaria.sisa.com.cydebex.util.ContentViewHelper.showAlert(
                    "화면 구성에 실패하였습니다." +
                    "<small><small>" +
                    "(재실행 시에도 확인된다면 관리자에게 문의해 주세요.)" +
                    "</small></small>", -1);
                showAbnormalExitDialog(-1);
            }
        } else {
            // When the item sync fails during playback, the state is reset and the activity held
            // in AppState2.currentActivity is closed. Otherwise only an alert is shown.
            if(com.calvaria.sisa.com.cydebex.util.AppState.playing) {
                resetExamState();
                AppState2.isCancelled = false;
                AppState2.currentActivity.finish();
            } else {
                resetExamState();
                com.calvaria.sisa.com.cydebex.util.ContentViewHelper.showAlert(
                    "문항 다운로드에 실패하였습니다\n" +
                    ". 잠시 후 다시 시도해 주세요.", -1);
            }
        }
    }
}
