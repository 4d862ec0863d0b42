package com.calvaria.sisa.com.cydebex;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.calvaria.sisa.com.cydebex.http.AnswerSaveTask3;
import com.calvaria.sisa.com.cydebex.http.LikeTask;
import com.calvaria.sisa.com.cydebex.http.ProgressSyncTask;
import com.calvaria.sisa.com.cydebex.http.TextCheckTask;
import com.calvaria.sisa.com.cydebex.util.AppState;
import com.calvaria.sisa.com.cydebex.util.AppState2;
import com.calvaria.sisa.com.cydebex.util.AutoTextView;
import com.calvaria.sisa.com.cydebex.util.EslsData;
import com.milenix.library.Logger;
import com.milenix.library.TextSizeHelper;
import app.cydebex.constants.AppConfig;
import app.cydebex.constants.StudyModeConstants;

/**
 * Study screen driven by numbered steps. Callers set mode to the step number before calling
 * showStep, so mode always names the step last entered. The handlers below forward msg.arg1 (or
 * nothing) on the thread that created the activity.
 */
@SuppressLint({"NewApi", "Registered", "SetTextI18n"})
public class QuestionActivity extends AppCompatActivity implements AppConfig, StudyModeConstants, View.OnClickListener, AnswerSaveTask3.OnAnswerListener, TextCheckTask.OnCheckListener, ProgressSyncTask.OnFinishListener, LikeTask.LikeCallback {
    public Bitmap currentBitmap = null;
    public Bitmap scaledBitmap = null;
    public LinearLayout containerLayout;
    private RelativeLayout contentLayout;
    public RelativeLayout contentLayout2;
    private LinearLayout footerLayout;
    public AutoTextView partLabel;
    public LinearLayout.LayoutParams buttonLayoutParams;
    public DisplayMetrics displayMetrics;
    public int currentIndex;
    public int rangeStart;
    public int rangeEnd;
    public ImageButton previousButton;
    public ImageButton nextButton;
    public MediaPlayer mainPlayer;
    public MediaPlayer audioPlayer;
    public int mode2;

    public int mode = 7;
    View selectedView = null;

    @SuppressLint("HandlerLeak")
    public Handler sectionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            startSection(msg.arg1);
        }
    };
    private Handler pageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            playResourceAudio(msg.arg1);
        }
    };
    private Handler finishHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            startAutoAdvance(msg.arg1);
        }
    };
    public Handler eventHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            playAndAdvance(msg.arg1);
        }
    };
    // Ignores the message's arguments. Because delivery is posted, uploadResults runs after the
    // caller's current work returns.
    public Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            uploadResults();
        }
    };

    // Runs one step and may chain to another by recursion. Step 1 builds the screen. Steps 3-6 and
    // 13 fill the info card. Step 7 shows an item. Step 9 moves on or finishes. Steps 10 and 11
    // open the review. Step 12 loads and exits. Other values do nothing.
    public void showStep(int step) {
        switch (step) {
            case 1: {
                ensureValidPosition();
                // lastOrder is 1-based, so "1" becomes index 0. A non-numeric value throws
                // NumberFormatException.
                currentIndex = Integer.parseInt(EslsData.contentsRecord.lastOrder) - 1;
                if (AppState2.isPaused) {
                    // This can only clear isPaused, never set it, because it runs only while
                    // isPaused is already true.
                    AppState2.isPaused = Integer.parseInt(EslsData.contentsRecord.pauseState) == 1;
                    // resume at the first item that has no answer yet
                    for (int i = 0; i < EslsData.getReferences().size(); i++) {
                        // An empty or "N" label counts as unanswered. If every item has a label,
                        // currentIndex keeps the lastOrder value.
                        if (EslsData.getReferences().get(i).label.equals("") || EslsData.getReferences().get(i).label.equals("N")) {
                            currentIndex = i;
                            break;
                        }
                    }
                }

                containerLayout.removeAllViews();

                // Inflating with a null root drops the root's XML layout params, so they are set
                // explicitly below.
                contentLayout = (RelativeLayout) getLayoutInflater().inflate(Resources.Layout.layout_content_2, null);
                TextView instructionTextView = contentLayout.findViewById(Resources.Id.instruction_text);
                boolean isImageSet = false;
                TextSizeHelper.setSmallText(instructionTextView, isImageSet);
                buttonLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.0f);
                contentLayout.setLayoutParams(buttonLayoutParams);
                ImageButton menuButton = contentLayout.findViewById(Resources.Id.menu_button);
                menuButton.setImageResource(Resources.Drawable.ic_menu);

                previousButton.setImageResource(Resources.Drawable.ic_previous);
                nextButton.setImageResource(Resources.Drawable.ic_next);
                previousButton.setOnClickListener(this);
                nextButton.setOnClickListener(this);

                containerLayout.addView(contentLayout);
                previousButton.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.VISIBLE);

                // For a mode2 outside 6, 7, 8 and 10, no follow-up step runs and mode is left
                // unchanged.
                if (AppState2.isPaused) {
                    switch (mode2) {
                        case 6:
                            mode = 3;
                            showStep(3);
                            break;
                        case 7:
                            mode = 4;
                            showStep(4);
                            break;
                        case 8:
                            mode = 5;
                            showStep(5);
                            break;
                        case 10:
                            mode = 13;
                            showStep(13);
                            break;
                    }
                } else {
                    mode = 6;
                    showStep(6);
                }
                break;
            }
            case 3:
            case 4:
            case 5:
            case 6:
            case 13: {
                // Only step 6 is the review. Steps 3, 4, 5 and 13 all show the homework card.
                boolean isReview = step == 6;
                partLabel.setText(isReview ? "Review" : "Homework");
                TextSizeHelper.setLargeText(partLabel, true);

                // MENU 버튼 핸들러 설정
                contentLayout.findViewById(Resources.Id.menu_button)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Review goes to step 10, which stops audio before step 11.
                                // Homework goes to step 9.
                                int nextStep = isReview ? 10 : 9;
                                mode = nextStep;
                                showStep(nextStep);
                            }
                        });

                // The left and right arrows get listeners only on the homework card.
                if (!isReview) {
                    findViewById(Resources.Id.left_button).setOnClickListener(this);
                    findViewById(Resources.Id.right_button).setOnClickListener(this);
                }

                String[] partTitles = new String[]{"회차", "학습명", "응시일", "문항수"};
                // A null question entry falls back to the choice at the same index. Both index
                // fields must be in range or get throws.
                String partKeyword = EslsData.getExamSheets().get(AppState2.questionIndex).questions.get(AppState2.sectionIndex) != null ?
                        EslsData.getExamSheets().get(AppState2.questionIndex).questions.get(AppState2.sectionIndex) :
                        EslsData.getExamSheets().get(AppState2.questionIndex).choices.get(AppState2.sectionIndex);

                String studyName = EslsData.getExamSheets().get(AppState2.questionIndex).choices.get(AppState2.sectionIndex);
                String studyDate = "";

                // examDate must be yyyyMMdd with at least 8 characters, shown as yyyy-MM-dd. A
                // shorter non-empty value throws StringIndexOutOfBoundsException.
                if (!EslsData.contentsRecord.examDate.equals("")) {
                    String examDate = EslsData.contentsRecord.examDate;
                    studyDate = examDate.substring(0, 4) + "-" +
                            examDate.substring(4, 6) + "-" +
                            examDate.substring(6, 8);
                }

                // Counts every reference, whether answered or not.
                String itemCount = EslsData.getReferences().size() + "문항";
                String[] partValues = new String[]{partKeyword, studyName, studyDate, itemCount};

                // Four rows, matching the lengths of partTitles and partValues.
                for (int i = 0; i < 4; i++) {
                    footerLayout = (LinearLayout) getLayoutInflater().inflate(Resources.Layout.layout_info_row, null);

                    // Row width is the screen width minus a fifth-ish margin. With width 1080,
                    // that is 1080 - 200 = 880. Height uses height 1920, giving (int)(505.26) / 5
                    // = 101.
                    buttonLayoutParams = new LinearLayout.LayoutParams(
                            displayMetrics.widthPixels - (int) (displayMetrics.widthPixels / 5.4),
                            (int) (displayMetrics.heightPixels / 3.8) / 5, 0.0f);

                    footerLayout.setLayoutParams(buttonLayoutParams);

                    // The title takes two fifths, dividing before multiplying. With 880, that is
                    // 880 / 5 * 2 = 352. Any remainder lost here goes to the value area.
                    buttonLayoutParams = new LinearLayout.LayoutParams(
                            (displayMetrics.widthPixels - (int) (displayMetrics.widthPixels / 5.4)) / 5 * 2,
                            (int) (displayMetrics.heightPixels / 3.8) / 5, 0.0f);

                    footerLayout.findViewById(Resources.Id.info_title_area).setLayoutParams(buttonLayoutParams);

                    // The value area takes the rest of the row, 880 - 352 = 528, so the two areas
                    // always sum to the row width.
                    buttonLayoutParams = new LinearLayout.LayoutParams(
                            (displayMetrics.widthPixels - (int) (displayMetrics.widthPixels / 5.4)) - (displayMetrics.widthPixels - (int) (displayMetrics.widthPixels / 5.4)) / 5 * 2,
                            (int) (displayMetrics.heightPixels / 3.8) / 5, 0.0f);

                    footerLayout.findViewById(Resources.Id.info_value_area).setLayoutParams(buttonLayoutParams);
                    ((TextView) footerLayout.findViewById(Resources.Id.info_title)).setText(partTitles[i]);
                    ((TextView) footerLayout.findViewById(Resources.Id.info_value)).setText(partValues[i]);

                    ((TextView) footerLayout.findViewById(Resources.Id.info_title)).setTextColor(Color.parseColor("#62c0b4"));
                    ((TextView) footerLayout.findViewById(Resources.Id.info_value)).setTextColor(Color.parseColor("#000000"));

                    boolean isImageSet = false;
                    TextSizeHelper.setNormalText(((TextView) footerLayout.findViewById(Resources.Id.info_title)), isImageSet);
                    TextSizeHelper.setNormalText(((TextView) footerLayout.findViewById(Resources.Id.info_value)), isImageSet);

                    ((LinearLayout) contentLayout.findViewById(Resources.Id.info_container)).addView(footerLayout);
                }
                break;
            }

            case 7: {
                // Bitmaps are recycled and nulled before the next item, so a repeated call never
                // recycles the same bitmap twice.
                if (currentBitmap != null) {
                    currentBitmap.recycle();
                    currentBitmap = null;
                }

                if (scaledBitmap != null) {
                    scaledBitmap.recycle();
                    scaledBitmap = null;
                }

                // Only messages with what 0 are removed. finishHandler and refreshHandler are not
                // cleared here.
                sectionHandler.removeMessages(0);
                pageHandler.removeMessages(0);
                eventHandler.removeMessages(0);

                if (mainPlayer != null && mainPlayer.isPlaying()) {
                    mainPlayer.stop();
                }

                if (audioPlayer != null && audioPlayer.isPlaying()) {
                    audioPlayer.stop();
                }

                // currentIndex must be a valid reference index. Step 9 checks this before entering
                // step 7.
                rangeStart = EslsData.getReferences().get(currentIndex).media2.start;
                rangeEnd = EslsData.getReferences().get(currentIndex).media2.end;

                // For any keyword other than "0003", the right arrow is disabled and the item is
                // shown here. For "0003", the arrow is enabled and step 11 takes over.
                if (!EslsData.examSheets.get(AppState2.questionIndex).keywords.get(AppState2.sectionIndex).equals("0003")) {
                    findViewById(Resources.Id.right_button).setClickable(false);
                    ((ImageButton) findViewById(Resources.Id.right_button)).setImageResource(Resources.Drawable.right_button_off);
                    showQuestion(currentIndex);
                } else {
                    findViewById(Resources.Id.right_button).setClickable(true);
                    ((ImageButton) findViewById(Resources.Id.right_button)).setImageResource(Resources.Drawable.right_button_on);
                    mode = 11;
                    showStep(11);
                }
                break;
            }

            case 8: {
                if (!EslsData.getExamSheets().get(AppState2.questionIndex).keywords.get(AppState2.sectionIndex).equals("0003")) {
                    showMessageDialog(3);
                } else {
                    showMessageDialog(4);
                }
                break;
            }

            case 9: {
                // An index outside the list means the user moved past either end, so the session
                // is closed instead of showing an item.
                if ((currentIndex > -1) && (currentIndex < EslsData.getReferences().size())) {
                    AppState.downloading = true;
                    mode = 7;
                    showStep(7);
                } else {
                    // With an empty reference list this is -1, and allAnswered receives an empty
                    // range.
                    int wordCount = EslsData.getReferences().size() - 1;

                    if (allAnswered(0, wordCount)) {
                        AppState2.isPaused = false;

                        Logger.info("study", "DISPLAY_INIT_STUDY");

                        // Posted rather than called, so the upload runs after step 8 has asked for
                        // its dialog.
                        refreshHandler.sendEmptyMessage(0);
                    }

                    mode = 8;
                    showStep(8);
                }
                break;
            }

            case 10: {
                if ((mainPlayer != null) && mainPlayer.isPlaying()) {
                    mainPlayer.stop();
                }

                if ((audioPlayer != null) && audioPlayer.isPlaying()) {
                    audioPlayer.stop();
                }

                mode = 11;
                showStep(11);
                break;
            }

            case 11: {
                if (currentBitmap != null) {
                    currentBitmap.recycle();
                    currentBitmap = null;
                }

                if (scaledBitmap != null) {
                    scaledBitmap.recycle();
                    scaledBitmap = null;
                }

                if ((mainPlayer != null) && mainPlayer.isPlaying()) {
                    mainPlayer.stop();
                }

                if ((audioPlayer != null) && audioPlayer.isPlaying()) {
                    audioPlayer.stop();
                }

                // There is no previous item at index 0.
                if (currentIndex == 0) {
                    findViewById(Resources.Id.left_button).setVisibility(View.INVISIBLE);
                } else {
                    findViewById(Resources.Id.left_button).setVisibility(View.VISIBLE);
                }

                if (!AppState2.isPaused) {
                    findViewById(Resources.Id.bottom_panel).setVisibility(View.GONE);
                    nextButton.setVisibility(View.VISIBLE);
                } else {
                    findViewById(Resources.Id.right_button).setVisibility(View.VISIBLE);
                }

                loadPart(currentIndex);
                break;
            }

            case 12: {
                // The load task starts before the keyword check, so it runs on every path,
                // including the one that finishes right away.
                new LoadTask(currentIndex).execute(new Void[0]);
                if (!EslsData.getExamSheets().get(AppState2.questionIndex).keywords.get(AppState2.sectionIndex).equals("0003")) {
                    // For a keyword other than "0003", the activity closes at once unless every
                    // item is answered.
                    if (allAnswered(0, EslsData.getReferences().size() - 1)) {
                        fetchRemoteData();
                        return;
                    }

                    releaseResources();
                    // -1 is Activity.RESULT_OK.
                    setResult(-1);
                    finish();
                    return;
                }

                fetchRemoteData();
                break;
            }

            default:
                break;
        }
    }

    // Shows a blocking message whose confirm button releases resources and finishes. The result is
    // set to RESULT_OK first, so it holds on every path, including 999, which finishes with no
    // dialog.
    public void showMessageDialog(int id) {
        setResult(-1);

        if (id == 999) {
            releaseResources();
            finish();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog);
            builder.setPositiveButton("확인", (dialog, which) -> {
                releaseResources();
                finish();
            });
            // Back cannot dismiss the dialog. Only ids 3 and 4 offer a cancel button that keeps
            // the activity open.
            builder.setCancelable(false);

            if (id == 0) {
                builder.setMessage(Html.fromHtml("지난 학습에서 정상적으로 종료되지 않았습니다. 뒤로 이동 후 학습을 다시 실행해주세요.\n<small><small>(재실행 시에도 확인된다면 관리자에게 문의해 주세요.)</small></small>"));
            } else if (id == 1) {
                builder.setMessage(Html.fromHtml("문항 다운로드에 실패하였습니다.\n잠시 후 다시 시도해 주세요."));
            } else if (id == 3) {
                builder.setMessage("학습이 완료되지 않았습니다. 일시중지 하시겠습니까?");
                builder.setNegativeButton("취소", (dialog, which) -> dialog.dismiss());
            } else if (id == 4) {
                builder.setMessage(EslsData.contentsRecord.contentTitle + "를 일시 중지하시겠습니까?");
                builder.setNegativeButton("취소", (dialog, which) -> dialog.dismiss());
            } else {
                builder.setMessage("화면 구성에 실패하였습니다.");
            }

            builder.create();
            builder.show();
        }
    }

    // Sets four button images in order. An exception is printed, not thrown, and it leaves the
    // buttons after the failing one unchanged.
    public void setButtonImages(View view, int i1, int i2, int i3, int i4) {
        try {
            ((ImageButton) view.findViewById(Resources.Id.button_1)).setImageResource(i1);
            ((ImageButton) view.findViewById(Resources.Id.button_2)).setImageResource(i2);
            ((ImageButton) view.findViewById(Resources.Id.button_3)).setImageResource(i3);
            ((ImageButton) view.findViewById(Resources.Id.button_4)).setImageResource(i4);

        } catch (Exception th) {
            th.printStackTrace();
        }
    }

}
