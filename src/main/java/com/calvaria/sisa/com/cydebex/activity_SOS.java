/*
 * Runs the Homework and Review study screen on top of QuestionActivity. onCreate hides the
 * navigation controls, and setupStudyMode resets the shared AppState2 counters and builds the
 * players and blink timers. A callback chain then starts: LoginTask calls onLoggedIn, which starts
 * ItemAnswerSyncTask; onItemsSynced either starts ItemDataTask, whose onItemDataLoaded calls
 * startStudy, or calls startStudy directly. This activity is the listener for each task. The state
 * is static, in AppState2 and EslsData, and AppState2.isPaused together with the current section
 * keyword decides whether homework or review behaviour applies.
 */
package com.calvaria.sisa.com.cydebex;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.calvaria.sisa.com.cydebex.Resources2.Drawable2;
import com.calvaria.sisa.com.cydebex.Resources2.Id;
import com.calvaria.sisa.com.cydebex.dialog.GuideDialog;
import com.calvaria.sisa.com.cydebex.http.ItemAnswerSyncTask;
import com.calvaria.sisa.com.cydebex.http.ItemDataTask;
import com.calvaria.sisa.com.cydebex.http.LoginTask;
import com.calvaria.sisa.com.cydebex.util.AppState;
import com.calvaria.sisa.com.cydebex.util.AppState2;
import com.calvaria.sisa.com.cydebex.util.CommonUtil;
import com.calvaria.sisa.com.cydebex.util.EslsData;
import com.milenix.library.PreferenceUtils;
import com.milenix.library.TextSizeHelper;

public class activity_SOS extends QuestionActivity implements LoginTask.Listener, ItemAnswerSyncTask.Listener, ItemDataTask.ItemDataCallback {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

// add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

// finally change the color
        window.setStatusBarColor(Color.parseColor("#6ABFB4"));

        // If the superclass has already begun finishing, the rest of the setup is skipped.
        if (isFinishing()) {
            finish();
        } else {
            previousButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
            findViewById(Id.img_introimg).setVisibility(View.GONE);
            TextSizeHelper.setLargeText(partLabel, true);
            // As shown, setupStudyMode always returns true, so the network check always follows
            // it.
            if (setupStudyMode()) {
                checkNetworkAndLoad();
            }
        }
    }

    @Override
    public void onDestroy() {
        // The caller receives RESULT_OK whenever this screen is destroyed.
        super.onDestroy();
        System.gc();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onItemDataLoaded(Boolean success) {
        startStudy();
    }

    @Override
    public void onItemsSynced(Boolean success) {
        if (success) {
            AppState2.isCancelled = success;
            if (EslsData.contentsRecord.sourceCode.equalsIgnoreCase("Y")) {
                new ItemDataTask(this, this).execute(new Void[0]);
            } else {
                startStudy();
            }
        } else if (AppState.playing) {
            showMessageDialog(999);
        } else {
            showMessageDialog(1);
        }
    }

    private void checkNetworkAndLoad() {
        // Only network types 0 and 1 start the login; any other value does nothing and shows no
        // message.
        switch (CommonUtil.getNetworkType((ConnectivityManager) getSystemService("connectivity"))) {
            case 0:
            case 1:
                new LoginTask(this, this).execute(new Void[0]);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoggedIn(Boolean success) {
        if (success) {
            new ItemAnswerSyncTask(this, this).execute(new Void[0]);
        } else {
            showMessageDialog(0);
        }
    }

    /**
     * When canProceedToStudy returns false, after it has requested the text check, message 0 is
     * shown instead of starting. Otherwise a one-time guide may appear, and then step 1 is shown
     * in mode 1.
     */
    public void startStudy() {
        if (canProceedToStudy()) {
            // The preference key starts with "Home_guide" under the homework condition (isPaused
            // and keyword not "0003") and with "Review_guide" otherwise, followed by the footer
            // url and text. The guide shows only while that flag is false.
            if (!PreferenceUtils.getBoolean2(this, "Guide", AppState2.isPaused && !EslsData.getExamSheets().get(AppState2.questionIndex).keywords.get(AppState2.sectionIndex).equals("0003") ? "Home_guide" + EslsData.footer.url + EslsData.footer.text : "Review_guide" + EslsData.footer.url + EslsData.footer.text, false)) {
                // This is the negation of the key's condition. A review key therefore shows guide
                // variant 2, and a home key shows variant 0.
                if (!AppState2.isPaused || EslsData.getExamSheets().get(AppState2.questionIndex).keywords.get(AppState2.sectionIndex).equals("0003")) {
                    new GuideDialog(this, 2, true).show();
                } else {
                    new GuideDialog(this, 0, true).show();
                }
            }
            this.mode = 1;
            showStep(1);
            return;
        }
        showMessageDialog(0);
    }

    // Leaves homework mode and uploads once every item has a label set
    private boolean canProceedToStudy() {
        // The count adds every item whose label is not null, "" or "N". Only when it equals the
        // size, every item labelled, is the upload triggered.
        int i;
        // Outside homework the method returns true at once. Example: five items labelled "A", "N",
        // "", null and "B" give a count of 2, which is not 5, so it returns true. An empty list
        // gives 0 == 0, which triggers the upload and returns false.
        if (AppState2.isPaused && !EslsData.getExamSheets().get(AppState2.questionIndex).keywords.get(AppState2.sectionIndex).equals("0003")) {
            i = 0;
            for (int i2 = 0; i2 < EslsData.getContentDetails().size(); i2++) {
                if (!(EslsData.getContentDetails().get(i2).label == null || EslsData.getContentDetails().get(i2).label.equals("") || EslsData.getContentDetails().get(i2).label.equals("N"))) {
                    i++;
                }
            }
            if (i == EslsData.getContentDetails().size() && !EslsData.getExamSheets().get(AppState2.questionIndex).keywords.get(AppState2.sectionIndex).equals("0003")) {
                AppState2.isPaused = false;
                requestTextCheck();
                return false;
            }
        }
        return true;
    }

    /**
     * Resets the shared counters and replaces EslsData.counts with a fresh seven-slot array on
     * every call.
     */
    public boolean setupStudyMode() {
        AppState2.scoreCount = 0;
        AppState2.lastIndex = 0;
        AppState2.retryCount = 0;
        AppState2.lastPage = 0;
        if (EslsData.counts != null) {
            EslsData.counts = null;
        }
        EslsData.counts = new int[7];
        // The study mode defaults to 9 (Review). Values 6, 7, 8 and 10 mean Homework. Any other
        // value matches no case, so isPaused keeps its earlier value and the background and label
        // stay unchanged.
        switch (this.mode2 = getIntent().getIntExtra("study_mode", 9)) {
            case 6:
            case 7:
            case 8:
            case 10:
                AppState2.isPaused = true;
                // A section whose keyword is "0003" turns isPaused off again, while the label
                // still reads "Homework".
                if (EslsData.getExamSheets().get(AppState2.questionIndex).keywords.get(AppState2.sectionIndex).equals("0003")) {
                    AppState2.isPaused = false;
                }
                this.contentLayout2.setBackgroundColor(Color.parseColor("#62c0b4"));
                this.partLabel.setText("Homework");

                break;
            case 9:
                AppState2.isPaused = false;
                this.contentLayout2.setBackgroundColor(Color.parseColor("#62c0b4"));
                this.partLabel.setText("Review");
                break;
        }
        AppState2.isCancelled = true;
        // The index starts at -1, before any item index has been assigned.
        this.currentIndex = -1;
        this.mainPlayer = new MediaPlayer();
        this.audioPlayer = new MediaPlayer();
        // Runs for 10,000,000 ms and ticks every 500 ms. The whole seconds remaining, mod 4, pick
        // the frame. Example: 9,998,500 ms gives 9998, and 9998 % 4 = 2, so frame 2 is shown. Each
        // value spans two ticks, and remainder 3 keeps the current frame. As the count falls, the
        // frames run 2, 1, 0 and then hold.
        this.blinkTimer = new CountDownTimer(10000000, 500) {
            @Override
            public void onFinish() {
                // The handler parses the current item's endDate as an integer type, so
                // currentIndex must point at a valid item when the timer ends.
                int labelType = Integer.parseInt(EslsData.getContentDetails().get(activity_SOS.this.currentIndex).endDate);
                if (labelType == 3 || labelType == 4) {
                    activity_SOS.this.iconImage.setImageResource(Drawable2.icon_blink_0);
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                switch (((int) (millisUntilFinished / 1000)) % 4) {
                    case 0:
                        if (activity_SOS.this.iconImage != null) {
                            activity_SOS.this.iconImage.setImageResource(Drawable2.icon_blink_0);
                            return;
                        }
                        return;
                    case 1:
                        if (activity_SOS.this.iconImage != null) {
                            activity_SOS.this.iconImage.setImageResource(Drawable2.icon_blink_1);
                            return;
                        }
                        return;
                    case 2:
                        if (activity_SOS.this.iconImage != null) {
                            activity_SOS.this.iconImage.setImageResource(Drawable2.icon_blink_2);
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        };
        // Uses the same frame cycle as blinkTimer but on contentImage. On finish, types 2, 3 and 4
        // reset it to frame 0.
        this.answerTimer = new CountDownTimer(10000000, 500) {
            @Override
            public void onFinish() {
                int labelType = Integer.parseInt(EslsData.getContentDetails().get(activity_SOS.this.currentIndex).endDate);
                if (labelType == 2 || labelType == 3 || labelType == 4) {
                    activity_SOS.this.contentImage.setImageResource(Drawable2.content_blink_0);
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                switch (((int) (millisUntilFinished / 1000)) % 4) {
                    case 0:
                        if (activity_SOS.this.contentImage != null) {
                            activity_SOS.this.contentImage.setImageResource(Drawable2.content_blink_0);
                            return;
                        }
                        return;
                    case 1:
                        if (activity_SOS.this.contentImage != null) {
                            activity_SOS.this.contentImage.setImageResource(Drawable2.content_blink_1);
                            return;
                        }
                        return;
                    case 2:
                        if (activity_SOS.this.contentImage != null) {
                            activity_SOS.this.contentImage.setImageResource(Drawable2.content_blink_2);
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        };
        return true;
    }

}
