package com.calvaria.sisa.com.cydebex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.calvaria.sisa.com.cydebex.http.AnswerSaveTask3;
import com.calvaria.sisa.com.cydebex.http.LikeTask;
import com.calvaria.sisa.com.cydebex.http.PageViewTask;
import com.calvaria.sisa.com.cydebex.http.ProgressSyncTask;
import com.calvaria.sisa.com.cydebex.http.TextCheckTask;
import com.calvaria.sisa.com.cydebex.dialog.GuideDialog;
import com.calvaria.sisa.com.cydebex.util.AppState2;
import com.calvaria.sisa.com.cydebex.util.AutoTextView;
import com.calvaria.sisa.com.cydebex.util.EslsData;
import com.calvaria.sisa.com.cydebex.util.HtmlUtil;
import com.milenix.library.NetworkUtils;
import com.milenix.library.TextSizeHelper;
import app.cydebex.constants.AppConfig;
import app.cydebex.constants.StudyModeConstants;

/**
 * Screen for answering, replaying and reviewing questions. Each part 3 and 4 set covers indices
 * rangeStart to rangeEnd of EslsData.getContentDetails(), and answers for a set are uploaded one
 * at a time through the AnswerSaveTask3 callbacks.
 */
@SuppressLint({"NewApi", "Registered", "SetTextI18n"})
public class QuestionActivity extends AppCompatActivity implements AppConfig, StudyModeConstants, View.OnClickListener, AnswerSaveTask3.OnAnswerListener, TextCheckTask.OnCheckListener, ProgressSyncTask.OnFinishListener, LikeTask.LikeCallback {
    public CountDownTimer answerTimer;
    BottomSheetDialog bottomSheet;
    String lastErrorMessage;
    public int currentIndex;
    public DisplayMetrics displayMetrics;
    public int rangeStart;
    public RelativeLayout topBarLayout;
    public int rangeEnd;
    public LinearLayout contentLayout;
    public ImageButton headerButton;
    public AutoTextView titleText;
    public MediaPlayer mainPlayer;
    public MediaPlayer audioPlayer;
    public boolean answerViewShown = false;
    // -1 until a back or close action stores 0 here before calling advance().
    public int pendingAction = -1;
    boolean audioPaused = false;
    boolean audioPlaying = false;
    public int mode = 7;
    String reportText = "";
    View answerView = null;
    // These handlers use the no-arg constructor, so they run on the looper of the thread that
    // built the activity. Callers pass the content index in arg1.
    private Handler questionSetHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            QuestionActivity.this.startQuestionSet(message.arg1);
        }
    };
    public Handler questionAudioHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            QuestionActivity.this.playQuestionAudio(message.arg1);
        }
    };
    // obj must be non-null because toString() is called on it.
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            QuestionActivity.this.showErrorMessage(message.obj.toString());
        }
    };

    // Starts or continues the upload chain. onAnswerSaved calls this again with index + 1 until
    // rangeEnd is reached.
    public void uploadAnswer(int index) {
        try {
            if (NetworkUtils.isConnected((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))) {
                // This catch handles exceptions from the answer checks, so the outer error message
                // only covers failures from the connectivity lookup.
                try {
                    // "N" marks a question without an answer
                    if (!EslsData.getContentDetails().get(index).userAnswer.equals("")
                            && !EslsData.getContentDetails().get(index).userAnswer.equals("N")) {
                        new AnswerSaveTask3(this, index, this).execute();
                    } else if (EslsData.getContentDetails().get(rangeEnd).userAnswer == null
                            || EslsData.getContentDetails().get(rangeEnd).userAnswer.equals("")
                            || EslsData.getContentDetails().get(rangeEnd).userAnswer.equals("N")) {
                        completeUpload();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Message message = new Message();
            message.obj = "ErrorCode.ACTIVITY_ETS_TEST_ERROR_1";
            messageHandler.sendMessage(message);
        }
    }

    public void showQuestion(int index) {
        // The range, part and index are all set before the part switch because the show* methods
        // and later callbacks read them.
        contentLayout.removeAllViews();
        headerButton.setImageResource(R.drawable.btn_header_question);
        findViewById(R.id.btn_guide).setVisibility(View.GONE);
        findViewById(R.id.view_question_header).setVisibility(View.VISIBLE);
        rangeStart = EslsData.getContentDetails().get(index).range.start;
        rangeEnd = EslsData.getContentDetails().get(index).range.end;
        AppState2.currentPart = Integer.parseInt(EslsData.getContentDetails().get(index).part);
        currentIndex = index;
        // Pending progress messages from the previous question are dropped so they don't act on
        // the new one.
        progressHandler.removeMessages(0);
        if (mainPlayer != null && mainPlayer.isPlaying()) {
            mainPlayer.stop();
            // mainPlayer is cleared after stopping, but audioPlayer keeps its instance so
            // pauseAudio and resume can still use it.
            mainPlayer = null;
        }
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.stop();
        }
        if (index == 0) {
            findViewById(R.id.btn_previous).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.btn_previous).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.btn_next).setVisibility(View.VISIBLE);
        switch (AppState2.currentPart) {
            case 1:
            case 2:
                titleText.setText("Part " + AppState2.currentPart + "\n(" + (index + 1) + " / "
                        + EslsData.getContentDetails().size() + ")");
                showSingleQuestion(index);
                TextSizeHelper.fitText(titleText, true);
                return;
            case 3:
            case 4:
                // Example: part 3, rangeStart 3, rangeEnd 5, 20 items gives "Part 3\n(4-6 / 20)".
                // Parts 5-7 leave the title untouched.
                titleText.setText("Part "
                        + Integer.parseInt(EslsData.getContentDetails().get(index).part) + "\n(" + (rangeStart + 1) + "-" + (rangeEnd + 1) + " / "
                        + EslsData.getContentDetails().size() + ")");
                TextSizeHelper.fitText(titleText, true);
                showGroupQuestion(index);
                return;
            case 5:
            case 6:
            case 7:
                showReadingQuestion(index);
                return;
            // An unknown part leaves the content area empty.
            default:
                return;
        }
    }

    public void requestTextCheck() {
        try {
            // The check runs only for account status "0000" with a live connection. Otherwise
            // nothing happens and no callback arrives.
            if (EslsData.account.status.equals("0000")
                    && NetworkUtils.isConnected((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))) {
                new TextCheckTask(this, currentIndex, this).execute();
            }
        } catch (Exception e) {
            Message message = new Message();
            message.obj = e.getMessage();
            messageHandler.sendMessage(message);
        }
    }

    @Override
    public void onAnswerSaved(Boolean ok, int index) {
        if (!ok) {
            Message message = new Message();
            message.obj = EslsData.results.get(0).message == null
                    ? "\ub2f5\ubcc0 \uc5c5\ub85c\ub4dc\ub97c \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4."
                    : EslsData.results.get(0).message;
            messageHandler.sendMessage(message);
            return;
        }
        // answers are uploaded one by one up to the end of the set
        if (EslsData.getStatusList().get(0).code == 0) {
            if (rangeEnd == index) {
                completeUpload();
                return;
            }
            uploadAnswer(index + 1);
            return;
        }
        completeUpload();
    }

    @Override
    public void checkTaskBackCallBack(Boolean ok) {
        if (!ok) {
            Message message = new Message();
            // The text depends on the status code: results[0] is used on code 0, and
            // lastErrorMessage otherwise.
            message.obj = EslsData.getStatusList().get(0).code == 0 ? EslsData.results.get(0).message : lastErrorMessage;
            messageHandler.sendMessage(message);
            return;
        }
        // Resources are released before finish() so no player outlives the activity.
        releaseResources();
        setResult(RESULT_OK);
        finish();
    }

    // Auto-play runs only in mode 7 with audio enabled, and always starts from the first question
    // of the set. Parts 1 and 2 go to question audio. Parts 3 and 4 start answerTimer and then the
    // set. Other parts do nothing.
    public void startAutoPlay(int index) {
        if (AppState2.isAudioEnabled && mode == 7) {
            rangeStart = EslsData.getContentDetails().get(index).range.start;
            Message message = new Message();
            int part = Integer.parseInt(EslsData.getContentDetails().get(rangeStart).part);
            if (part != 1 && part != 2) {
                if (part == 3 || part == 4) {
                    message.arg1 = rangeStart;
                    answerTimer.start();
                    questionSetHandler.sendMessage(message);
                    return;
                }
            } else {
                message.arg1 = rangeStart;
                questionAudioHandler.sendMessage(message);
            }
        }
    }

    @Override
    public void onFinish2(Boolean ok) {
        if (!ok) {
            Message message = new Message();
            // Falls back to "--" when the first reference value is empty.
            message.obj = EslsData.getReferences().get(0).value.length() > 0
                    ? EslsData.getReferences().get(0).value
                    : "--";
            messageHandler.sendMessage(message);
            return;
        }
        releaseResources();
        setResult(RESULT_OK);
        finish();
    }

    // Plays the part intro for a question, then chains to the question itself in mode 7.
    public void playPartAudio(int index) {
        if (AppState2.isAudioEnabled) {
            if (mainPlayer != null) {
                // The previous player is released before it is replaced so its native resources
                // are not leaked.
                mainPlayer.release();
            }
            currentIndex = index;
            mainPlayer = MediaPlayer.create(this,
                    StudyModeConstants.PART_AUDIO[Integer.parseInt(EslsData.getContentDetails().get(index).part) - 1]);
            mainPlayer.setOnCompletionListener(player -> {
                // This reads currentIndex when playback completes, not the index passed in. If
                // navigation changes currentIndex first, the chain follows the new question.
                int part = Integer.parseInt(EslsData.getContentDetails().get(currentIndex).part);
                if (part != 1 && part != 2) {
                    if (part != 3 && part != 4) {
                        return;
                    }
                    playQuestionSet(currentIndex, 7);
                    return;
                }
                playQuestion(currentIndex, 7);
            });
            mainPlayer.start();
        }
    }

    // Plays the audio for a single question. In mode 7, completion continues the chain: part 1
    // goes to the part intro, and parts 2-4 go to playQuestion.
    public void playQuestionAudio(int index) {
        if (AppState2.isAudioEnabled && mode == 7) {
            if (mainPlayer != null) {
                mainPlayer.release();
            }
            int part = Integer.parseInt(EslsData.getContentDetails().get(index).part);
            // For parts 3 and 4 the answer view must be shown before playback starts, so choices
            // are visible while the audio runs.
            if (part == 3 || part == 4) {
                answerViewShown = true;
                showAnswerView(answerView, R.id.layout_answer, index);
            }
            int listeningPart = Integer.parseInt(EslsData.getContentDetails().get(index).part);
            if (listeningPart == 1 || listeningPart == 2 || listeningPart == 3 || listeningPart == 4) {
                answerTimer.start();
            }
            currentIndex = index;
            // QUESTION_AUDIO is indexed directly by the content index, so it needs an entry for
            // every question position.
            mainPlayer = MediaPlayer.create(this, StudyModeConstants.QUESTION_AUDIO[index]);
            mainPlayer.setOnCompletionListener(player -> {
                int completedPart = Integer.parseInt(EslsData.getContentDetails().get(currentIndex).part);
                if (completedPart != 1) {
                    if (completedPart != 2 && completedPart != 3 && completedPart != 4) {
                        return;
                    }
                    playQuestion(currentIndex, 7);
                    return;
                }
                playPartAudio(currentIndex);
            });
            mainPlayer.start();
        }
    }

    @Override
    public void onLikeResult(Boolean ok) {
        if (ok && bottomSheet != null) {
            // Uses the same drawables as the sheet's initial setup, so the icon matches likeYn
            // after the LikeTask result.
            if (EslsData.getContentDetails().get(currentIndex).likeYn.equalsIgnoreCase("Y")) {
                ((ImageView) bottomSheet.findViewById(R.id.image_like)).setBackground(getResources().getDrawable(R.drawable.btn_option8));
                return;
            }
            ((ImageView) bottomSheet.findViewById(R.id.image_like)).setBackground(getResources().getDrawable(R.drawable.btn_option6));
        }
    }

    @Override
    public void onBackPressed() {
        // In mode 2, back returns to step 1 and audio is left as it is.
        if (mode == 2) {
            showStep(1);
            return;
        }
        // This turns audio off app-wide, and nothing shown here turns it back on.
        AppState2.isAudioEnabled = false;
        if (AppState2.isPaused) {
            pendingAction = 0;
            advance();
            return;
        }
        showStep(12);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_close) {
            int currentMode = mode;
            // These modes close right away with RESULT_OK and no further step.
            if (currentMode == 1 || currentMode == 3 || currentMode == 4 || currentMode == 5 || currentMode == 13 || currentMode == 6) {
                releaseResources();
                setResult(RESULT_OK);
                finish();
                return;
            }
            if (currentMode == 11) {
                // keywords is indexed by AppState2.questionIndex and then AppState2.sectionIndex,
                // and both indices must be in range.
                if (!EslsData.getExamSheets().get(AppState2.questionIndex).keywords.get(AppState2.sectionIndex)
                        .equals("0003") && AppState2.isPaused) {
                    showStep(8);
                    return;
                }
                closeAnswerCheck();
                return;
            }
            // Equality means the current set ends the list. Any earlier set goes to step 8
            // instead.
            if (rangeEnd + 1 != EslsData.getContentDetails().size()) {
                showStep(8);
                return;
            }
            // Only mode 7 at the last set advances. Other modes at the last set do nothing here.
            if (mode == 7) {
                pendingAction = 0;
                advance();
                return;
            }
        } else if (id == R.id.btn_guide) {
            int currentMode = mode;
            if (currentMode == 3 || currentMode == 4 || currentMode == 5 || currentMode == 13 || currentMode == 6) {
                if (AppState2.isPaused
                        && !EslsData.getExamSheets().get(AppState2.questionIndex).keywords.get(AppState2.sectionIndex)
                        .equals("0003")) {
                    // The dialog type depends on the pause state and the keyword: 0 when paused on
                    // a non-"0003" keyword, and 2 otherwise.
                    new GuideDialog(this, 0, false).show();
                    return;
                }
                new GuideDialog(this, 2, false).show();
                return;
            }
            if (currentMode == 11) {
                showStep(12);
                return;
            }
        } else {
            if (id == R.id.layout_previous || id == R.id.text_previous || id == R.id.btn_previous) {
                reportText = "";
                tryGoToPrevious();
                return;
            }
            if (id == R.id.layout_next || id == R.id.text_next || id == R.id.btn_next) {
                reportText = "";
                tryGoToNext();
                return;
            }
            if (id == R.id.btn_play) {
                if (AppState2.isAudioEnabled) {
                    // The current mainPlayer is stopped before playback restarts so two players
                    // never overlap.
                    if (mainPlayer != null && mainPlayer.isPlaying()) {
                        mainPlayer.stop();
                        mainPlayer = null;
                    }
                    if (!audioPaused) {
                        // start the current question from the beginning
                        resetPlayback();
                        audioPlaying = true;
                        audioPaused = false;
                        int part = Integer.parseInt(EslsData.getContentDetails().get(currentIndex).part);
                        if (part != 1 && part != 2) {
                            if (part == 3 || part == 4) {
                                // Manual play uses mode 11, while auto-play uses mode 7.
                                playQuestionSet(currentIndex, 11);
                            }
                        } else {
                            playQuestion(currentIndex, 11);
                        }
                    } else {
                        audioPlaying = true;
                        audioPaused = false;
                        // Resuming reuses audioPlayer at its paused position. This needs
                        // audioPlayer to still hold the paused instance.
                        audioPlayer.start();
                    }
                    // The buttons are refreshed after the flags change so they match the new
                    // state.
                    updatePlayButtons();
                    return;
                }
            } else {
                if (id == R.id.btn_pause) {
                    pauseAudio();
                    return;
                }
                if (id == R.id.btn_replay) {
                    resetPlayback();
                    return;
                }
                if (id == R.id.btn_explanation) {
                    // A page view is recorded every time the sheet opens, and a new dialog is
                    // built each time.
                    new PageViewTask(this, currentIndex).execute();
                    bottomSheet = new BottomSheetDialog(this);
                    if (bottomSheet.getWindow() != null) {
                        // Clearing the dim keeps the question visible behind the sheet.
                        bottomSheet.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    }
                    View bottomSheetView = getLayoutInflater().inflate(R.layout.login_dialog, null);
                    bottomSheet.setContentView(bottomSheetView);
                    bottomSheet.setOnShowListener(dialogInterface -> {
                        FrameLayout sheetFrame = (FrameLayout) ((BottomSheetDialog) dialogInterface)
                                .findViewById(design.R.id.bottom_sheet);
                        if (sheetFrame != null) {
                            sheetFrame.setBackgroundColor(Color.TRANSPARENT);
                            BottomSheetBehavior behavior = BottomSheetBehavior.from(sheetFrame);
                            // This cast requires the top bar's parent to be a LinearLayout.
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topBarLayout.getLayoutParams();
                            // The sheet fills the screen below the top bar, for example 1920 - 150
                            // = 1770 px. The top bar needs a fixed pixel height, because
                            // MATCH_PARENT (-1) or WRAP_CONTENT (-2) would make the sheet taller
                            // than the screen.
                            sheetFrame.getLayoutParams().height = displayMetrics.heightPixels - layoutParams.height;
                            behavior.U0(sheetFrame.getHeight());
                            behavior.Y0(BottomSheetBehavior.STATE_COLLAPSED);
                            behavior.K0(true);
                            behavior.Y(new BottomSheetStateCallback(this));
                            bottomSheet.findViewById(R.id.btn_sheet_close).setOnClickListener(new DismissClickListener(this));
                            // An empty choice hides its row. Otherwise the text is HTML-unescaped
                            // and prefixed with its letter.
                            if (TextUtils.isEmpty(EslsData.getContentDetails().get(currentIndex).script.choiceA)) {
                                ((TextView) bottomSheet.findViewById(R.id.text_option_a)).setVisibility(View.GONE);
                            } else {
                                ((TextView) bottomSheet.findViewById(R.id.text_option_a))
                                        .setText("(A) " + HtmlUtil.unescapeHtml(EslsData.getContentDetails().get(currentIndex).script.choiceA) + "\n");
                            }
                            if (TextUtils.isEmpty(EslsData.getContentDetails().get(currentIndex).script.choiceB)) {
                                ((TextView) bottomSheet.findViewById(R.id.text_option_b)).setVisibility(View.GONE);
                            } else {
                                ((TextView) bottomSheet.findViewById(R.id.text_option_b))
                                        .setText("(B) " + HtmlUtil.unescapeHtml(EslsData.getContentDetails().get(currentIndex).script.choiceB) + "\n");
                            }
                            if (TextUtils.isEmpty(EslsData.getContentDetails().get(currentIndex).script.choiceC)) {
                                ((TextView) bottomSheet.findViewById(R.id.text_option_c)).setVisibility(View.GONE);
                            } else {
                                ((TextView) bottomSheet.findViewById(R.id.text_option_c))
                                        .setText("(C) " + HtmlUtil.unescapeHtml(EslsData.getContentDetails().get(currentIndex).script.choiceC) + "\n");
                            }
                            if (TextUtils.isEmpty(EslsData.getContentDetails().get(currentIndex).script.choiceD)) {
                                ((TextView) bottomSheet.findViewById(R.id.text_option_d)).setVisibility(View.GONE);
                            } else {
                                ((TextView) bottomSheet.findViewById(R.id.text_option_d))
                                        .setText("(D) " + HtmlUtil.unescapeHtml(EslsData.getContentDetails().get(currentIndex).script.choiceD) + "\n");
                            }
                            // An empty script hides the script view.
                            if (TextUtils.isEmpty(EslsData.getContentDetails().get(currentIndex).script.text)) {
                                ((TextView) bottomSheet.findViewById(R.id.text_script)).setVisibility(View.GONE);
                            } else {
                                ((TextView) bottomSheet.findViewById(R.id.text_script))
                                        .setText(HtmlUtil.unescapeHtml(EslsData.getContentDetails().get(currentIndex).script.text));
                            }
                            if (EslsData.getContentDetails().get(currentIndex).likeYn.equalsIgnoreCase("Y")) {
                                ((ImageView) bottomSheet.findViewById(R.id.image_like))
                                        .setBackground(getResources().getDrawable(R.drawable.btn_option8));
                            } else {
                                ((ImageView) bottomSheet.findViewById(R.id.image_like))
                                        .setBackground(getResources().getDrawable(R.drawable.btn_option6));
                            }
                            ((ImageView) bottomSheet.findViewById(R.id.image_like)).setOnClickListener(new ToggleStatusClickListener(this));
                            ((TextView) bottomSheet.findViewById(R.id.text_sheet_report)).setOnClickListener(new ShowDialogClickListener(this));
                        }
                    });
                    // Nothing is shown until this call, and the sheet is filled in by the show
                    // listener above.
                    bottomSheet.show();
                }
            }
        }
    }
}
