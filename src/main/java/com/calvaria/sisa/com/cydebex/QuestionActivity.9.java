package com.calvaria.sisa.com.cydebex;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import app.cydebex.constants.AppConfig;
import app.cydebex.constants.StudyModeConstants;
import com.calvaria.sisa.com.cydebex.http.AnswerSaveTask3;
import com.calvaria.sisa.com.cydebex.http.LikeTask;
import com.calvaria.sisa.com.cydebex.http.ProgressSyncTask;
import com.calvaria.sisa.com.cydebex.http.TextCheckTask;
import com.calvaria.sisa.com.cydebex.util.AppState2;
import com.calvaria.sisa.com.cydebex.util.AutoTextView;
import com.calvaria.sisa.com.cydebex.util.CommonUtil;
import com.calvaria.sisa.com.cydebex.util.ContentViewHelper;
import com.calvaria.sisa.com.cydebex.util.EslsData;
import com.calvaria.sisa.com.cydebex.util.NetworkRequest;
import com.calvaria.sisa.com.util.AndroidUtils;
import com.milenix.library.TextSizeHelper;

@SuppressLint({"NewApi", "Registered", "SetTextI18n"})
public class QuestionActivity extends AppCompatActivity implements AppConfig, StudyModeConstants, View.OnClickListener,
        AnswerSaveTask3.OnAnswerListener, TextCheckTask.OnCheckListener, ProgressSyncTask.OnFinishListener,
        LikeTask.LikeCallback {
    private int pendingIndex = -1;
    public int mode = 7;
    public CountDownTimer autoAdvanceTimer;
    GestureDetector gestureDetector;
    long lastEventTime = -1;
    boolean autoAdvanceEnabled = false;
    boolean isPlayingMain = false;
    public boolean isPaused = false;
    public boolean inBackground = false;
    boolean isTimerRunning = false;
    public Bitmap currentBitmap = null;
    public Bitmap scaledBitmap = null;
    boolean answerShown = false;
    public boolean highlightEnabled = false;
    View doubleTapView = null;
    public MediaPlayer audioPlayer;
    public MediaPlayer mainPlayer;
    public LinearLayout.LayoutParams buttonLayoutParams;
    public DisplayMetrics displayMetrics;
    public int rangeStart;
    public int rangeEnd;
    public RelativeLayout contentLayout2;
    public LinearLayout containerLayout;
    public AutoTextView partLabel;
    public ImageButton previousButton;
    public ImageButton nextButton;
    public ImageView iconImage;
    private View.OnTouchListener gestureTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            return gestureDetector.onTouchEvent(event);
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.N);
        Window w = this.getWindow();
        // 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, so the screen stays on while this
        // activity is in front.
        w.addFlags(128);
        w.setStatusBarColor(Color.TRANSPARENT);
        this.displayMetrics = this.getApplicationContext().getResources().getDisplayMetrics();
        this.gestureDetector = new GestureDetector(this, this.gestureListener);
        this.contentLayout2 = this.findViewById(R.id.l);
        this.containerLayout = this.findViewById(R.id.k);
        this.partLabel = this.findViewById(R.id.m);
        this.previousButton = this.findViewById(R.id.m1);
        this.nextButton = this.findViewById(R.id.t1);
        // Full-width bar whose height is 1/13.2 of the screen, truncated. For example, 1920 px
        // gives 145 px.
        this.buttonLayoutParams = new LinearLayout.LayoutParams(this.displayMetrics.widthPixels, (int)((double)this.displayMetrics.heightPixels / 13.2D), 0.0F);
        this.contentLayout2.setLayoutParams(this.buttonLayoutParams);
        this.partLabel.setLayoutParams(this.buttonLayoutParams);
        // This must be a new object rather than an edit of the old one, because the content layout
        // and the label both hold the first instance and would be resized too. For example, 1080
        // px wide gives 120 px buttons.
        this.buttonLayoutParams = new LinearLayout.LayoutParams(this.displayMetrics.widthPixels / 9, (int)((double)this.displayMetrics.heightPixels / 13.2D), 0.0F);
        this.previousButton.setLayoutParams(this.buttonLayoutParams);
        this.nextButton.setLayoutParams(this.buttonLayoutParams);
        // Without exam data nothing can be shown, so go back to the intro and close every activity
        // in this task.
        if (EslsData.examInfos == null) {
            this.startActivity(new Intent(this, activity_Intro.class));
            this.finishAffinity();
        }
    }

    @Override
    protected void onPause() {
        this.inBackground = true;
        // In mode 7, onPause records which player was playing so that onResume restarts only that
        // one.
        if (this.mode != 7) {
            progressHandler.removeMessages(0);
            if (audioPlayer != null && audioPlayer.isPlaying() && !answerShown && autoAdvanceEnabled) {
                audioPlayer.pause();
            }
            // The stored value is the playback position in milliseconds. It is kept only when the
            // answer is shown and auto-advance is off.
            if (audioPlayer != null && !audioPlayer.isPlaying() && answerShown && !autoAdvanceEnabled) {
                pendingIndex = audioPlayer.getCurrentPosition();
            }
        } else {
            // The timer is cancelled only when lastEventTime is above -1; onResume uses the same
            // test to restart it.
            if (autoAdvanceTimer != null && lastEventTime > -1) {
                autoAdvanceTimer.cancel();
            }
            if (mainPlayer != null && mainPlayer.isPlaying()) {
                isPlayingMain = true;
                isTimerRunning = false;
                mainPlayer.pause();
            } else if (audioPlayer != null && audioPlayer.isPlaying()) {
                isPlayingMain = false;
                isTimerRunning = true;
                audioPlayer.pause();
            }
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Refuse to run on a modified operating system
        if (CommonUtil.isRooted(this)) {
            // The dialog cannot be cancelled, and its only button kills the process, so the
            // activity never resumes normally on such a device.
            AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog);
            builder.setCancelable(false);
            builder.setTitle("운영체제 변조 검출");
            builder.setMessage("안전한 학습 및 고객님의 정보보호를 위해 순정상태 운영체제를 탑재한 단말기에 한해 서비스 이용이 가능합니다.");
            builder.setPositiveButton("확인", (dialog, which) -> {
                android.os.Process.killProcess(android.os.Process.myPid());
            });
            builder.show();
        } else {
            AppState2.isCancelled = true;
            if (mode == 7) {
                // The old timer reference is cleared before startAutoAdvance runs with the saved
                // lastEventTime.
                if (autoAdvanceTimer != null && lastEventTime > -1) {
                    autoAdvanceTimer = null;
                    startAutoAdvance(lastEventTime);
                } else if (mainPlayer != null && isPlayingMain && !isTimerRunning) {
                    mainPlayer.start();
                } else if (audioPlayer != null && !isPlayingMain && isTimerRunning) {
                    audioPlayer.start();
                }
            } else if (!isPaused && audioPlayer != null) {
                if (!answerShown && autoAdvanceEnabled) {
                    resumeAudio();
                } else if (answerShown && !autoAdvanceEnabled && pendingIndex > 0) {
                    Message msg = new Message();
                    msg.arg1 = pendingIndex / 100;
                    pendingIndex = -1;
                    progressHandler.sendMessageDelayed(msg, 100L);
                }
            }
            // This is cleared only when the root check passes, so it stays true while the dialog
            // is up.
            inBackground = false;
        }
        super.onResume();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The first child of android.R.id.content is the root of the layout just set.
        // fitsSystemWindows pads it clear of the transparent status bar set in onCreate.
        View contentView = ((ViewGroup)findViewById(android.R.id.content)).getChildAt(0);
        if (contentView != null) {
            contentView.setFitsSystemWindows(true);
        }
    }

// Color.parseColor throws IllegalArgumentException for an unparseable string. The four colours
// apply in the order shown.
public void setHeaderColors(View view, String color1, String color2, String color3, String color4) {
        view.findViewById(R.id.z5).setBackgroundColor(Color.parseColor(color1));
        view.findViewById(R.id.A5).setBackgroundColor(Color.parseColor(color2));
        view.findViewById(R.id.B5).setBackgroundColor(Color.parseColor(color3));
        view.findViewById(R.id.C5).setBackgroundColor(Color.parseColor(color4));
    }

    public void setIconResources(View view, int imgA, int imgB, int imgC, int imgD) {
        ((ImageView)view.findViewById(R.id.L)).setImageResource(imgA);
        ((ImageView)view.findViewById(R.id.M)).setImageResource(imgB);
        ((ImageView)view.findViewById(R.id.N)).setImageResource(imgC);
        ((ImageView)view.findViewById(R.id.O)).setImageResource(imgD);
    }

    public void setTextColors(View view, String colorA, String colorB, String colorC, String colorD) {
        ((TextView)view.findViewById(R.id.yc)).setTextColor(Color.parseColor(colorA));
        ((TextView)view.findViewById(R.id.zc)).setTextColor(Color.parseColor(colorB));
        ((TextView)view.findViewById(R.id.Ac)).setTextColor(Color.parseColor(colorC));
        ((TextView)view.findViewById(R.id.Bc)).setTextColor(Color.parseColor(colorD));
    }

// This builds one page for the content detail at this position and appends it to containerLayout.
// Any exception aborts the page before addView, so a half-built page is never attached.
public void showPart(int position) {
        this.highlightEnabled = false;

        try {
            View rootView = LayoutInflater.from(this).inflate(R.layout.S, null);

            rootView.setTag(position);

            rootView.findViewById(R.id.Ka).setOnTouchListener(this.gestureTouchListener);
            rootView.findViewById(R.id.La).setOnTouchListener(this.gestureTouchListener);
            rootView.findViewById(R.id.F7).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.E6).setVisibility(View.GONE);
            rootView.findViewById(R.id.y5).setVisibility(View.GONE);
            rootView.findViewById(R.id.b9).setVisibility(View.GONE);

            this.iconImage = rootView.findViewById(R.id.y3);
            this.iconImage.setImageResource(R.drawable.u3);

            // Sub-tab 5 shows a single question as "(n / total)". Other tabs show a range: version
            // 2, url 4 and 20 details give "(3-5/20)". A non-numeric endDate throws and is caught
            // below.
            if (AppState2.selectedSubTab == 5) {
                this.iconImage.setVisibility(View.GONE);
                this.partLabel.setText("Part " + Integer.parseInt(EslsData.getContentDetails().get(position).endDate) + "\n(" + (EslsData.getContentDetails().get(position).media2.version + 1) + " / " + EslsData.getContentDetails().size() + ")");
                TextSizeHelper.setNormalText(this.partLabel, true);
                ((LinearLayout)rootView.findViewById(R.id.J7)).setVisibility(View.GONE);
                this.toggleTimer(this.iconImage, false);
            } else {
                this.partLabel.setText("Part " + Integer.parseInt(EslsData.getContentDetails().get(position).endDate) + "\n(" + (EslsData.getContentDetails().get(position).media2.version + 1) + "-" + (EslsData.getContentDetails().get(position).media2.url + 1) + "/" + EslsData.getContentDetails().size() + ")");
                TextSizeHelper.setNormalText(this.partLabel, true);
                rootView.findViewById(R.id.J7).setVisibility(View.VISIBLE);
                this.toggleTimer(this.iconImage, true);

                // Switch the icon off once the scroll view has reached its bottom
                rootView.findViewById(R.id.La).getViewTreeObserver().addOnScrollChangedListener(() -> {
                    int scrollY = rootView.findViewById(R.id.La).getScrollY();
                    // The bottom counts as reached only when scrollY exactly equals the child's
                    // bottom minus the viewport height.
                    if (((ScrollView)rootView.findViewById(R.id.La)).getChildAt(0).getBottom() - ((ScrollView)rootView.findViewById(R.id.La)).getHeight() == scrollY) {
                        toggleTimer(iconImage, false);
                    } else {
                        toggleTimer(iconImage, true);
                    }
                });

                this.doubleTapView = LayoutInflater.from(this).inflate(R.layout.X, null);
                this.doubleTapView.setTag(position);
                this.doubleTapView.findViewById(R.id.Ja).setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        return gestureDetector.onTouchEvent(event);
                    }
                });

                // The width is MATCH_PARENT. The height is H - H/9.14 - 5*(H/13.71), each part
                // truncated. For example, H = 1920 gives 1920 - 210 - 700 = 1010 px.
                this.buttonLayoutParams = new LinearLayout.LayoutParams(-1, this.displayMetrics.heightPixels - (int)((double)this.displayMetrics.heightPixels / 9.14D) - (int)((double)this.displayMetrics.heightPixels / 13.71D) * 5, 0.0F);
                this.doubleTapView.setLayoutParams(this.buttonLayoutParams);
                // rangeStart and rangeEnd are 0-based. The heading text comes from the detail at
                // rangeStart, not from position.
                this.rangeStart = EslsData.getContentDetails().get(position).media2.version;
                this.rangeEnd = EslsData.getContentDetails().get(position).media2.url;
                ((TextView)this.doubleTapView.findViewById(R.id.Bd)).setText("Q" + (this.rangeStart + 1) + "-" + (this.rangeEnd + 1) + ". " + EslsData.getContentDetails().get(this.rangeStart).media2.message);

                ContentViewHelper.bindTextA(this.doubleTapView, this.rangeStart, this.rangeEnd);
                ContentViewHelper.bindTextB(this.doubleTapView, this.rangeStart, this.rangeEnd);
                ContentViewHelper.bindTextC(this.doubleTapView, this.rangeStart, this.rangeEnd);
                // The bitmaps are passed as the fields hold them at this moment.
                ContentViewHelper.bindImageA(this.doubleTapView, this.rangeStart, this.rangeEnd, this.displayMetrics, this.currentBitmap, this.scaledBitmap);
                ContentViewHelper.bindImageB(this.doubleTapView, this.rangeStart, this.rangeEnd, this.displayMetrics, this.currentBitmap, this.scaledBitmap);
                ContentViewHelper.bindImageC(this.doubleTapView, this.rangeStart, this.rangeEnd, this.displayMetrics, this.currentBitmap, this.scaledBitmap);

                ((LinearLayout)rootView.findViewById(R.id.J7)).addView(this.doubleTapView);
            }

            this.renderOptionRows(rootView, R.id.G7, position);
            this.updateNavigation(rootView, position);
            this.containerLayout.addView(rootView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

// This posts the review number for the current exam. Without a network connection it sends
// nothing, leaves responseBody empty and still returns true.
public class LoadTask extends AsyncTask<Void, Void, Boolean> {
        String responseBody = "";
        int reviewIndex;

        public LoadTask(int reviewIndex) {
            this.reviewIndex = reviewIndex;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            if (AndroidUtils.isNetworkConnected((ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE))) {
                NetworkRequest request = new NetworkRequest();
                request.addParam("applyexamid", EslsData.contentsRecord.applyExamId);
                request.addParam("akey", EslsData.contentsRecord.authKey);
                // The review number is sent 1-based, so index 0 becomes "1".
                request.addEncryptedParam("reviewno", String.valueOf(this.reviewIndex + 1), true);
                this.responseBody = request.postUtf8Text("https://www.learning.example/newtoeic/item_chg.asp");
            }
            return true;
        }

        protected void finishTask() {
            super.onPostExecute(Boolean.TRUE);
        }
    }

}
