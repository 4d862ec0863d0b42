package com.calvaria.sisa.com.cydebex;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import app.cydebex.constants.AppConfig;
import app.cydebex.constants.StudyModeConstants;
import com.calvaria.sisa.com.cydebex.http.AnswerSaveTask3;
import com.calvaria.sisa.com.cydebex.http.LikeTask;
import com.calvaria.sisa.com.cydebex.http.ProgressSyncTask;
import com.calvaria.sisa.com.cydebex.http.TextCheckTask;
import com.calvaria.sisa.com.cydebex.util.AppState2;
import com.calvaria.sisa.com.cydebex.util.EslsData;
import com.milenix.library.TextSizeHelper;

@SuppressLint({"NewApi", "Registered", "SetTextI18n"})
public class QuestionActivity extends AppCompatActivity implements
        AppConfig,
        StudyModeConstants,
        View.OnClickListener,
        AnswerSaveTask3.OnAnswerListener,
        TextCheckTask.OnCheckListener,
        ProgressSyncTask.OnFinishListener,
        LikeTask.LikeCallback {

    public int currentIndex;
    View questionView;
    View optionsView;
    public DisplayMetrics displayMetrics;
    public LinearLayout.LayoutParams buttonLayoutParams;
    // rangeStart and rangeEnd are inclusive indices into EslsData.getContentDetails() and bound
    // the group of items currently on screen.
    public int rangeStart;
    public RelativeLayout contentLayout2;
    public int rangeEnd;
    public boolean highlightEnabled = false;
    public int pendingAction = -1;
    // Created on the thread that builds the activity. Each message starts downloadAudio with the
    // value in arg1.
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            downloadAudio(msg.arg1);
        }
    };

    // Returns true only when every item in rangeStart..rangeEnd has an answer. In that case
    // pendingAction is set to 2 before advance() runs.
    private boolean moveToNextUnanswered() {
        if (allAnswered(rangeStart, rangeEnd)) {
            pendingAction = 2;
            advance();
            return true;
        }

        // Skipped while paused, and when the current range already ends at the last item of the
        // list. Either way false is returned and nothing moves.
        if (!AppState2.isPaused && rangeEnd + 1 != EslsData.getContentDetails().size()) {
            // Find the first question from the current range end that has no answer yet
            for (int i = rangeEnd; i < EslsData.getContentDetails().size(); i++) {

                // An item counts as unanswered when its label is empty or "N". The scan starts at
                // rangeEnd itself, so the last item of the current range is checked again.
                if (EslsData.getContentDetails().get(i).label.equals("")
                        || EslsData.getContentDetails().get(i).label.equals("N")) {
                    currentIndex = i;
                    rangeStart = EslsData.getContentDetails().get(currentIndex).range.start;
                    rangeEnd = EslsData.getContentDetails().get(currentIndex).range.end;
                    break;
                }
            }

            // After the scan currentIndex is always one past rangeEnd. If no unanswered item was
            // found, the range is unchanged and this points just past the current range.
            currentIndex = rangeEnd + 1;
            chooseMode(11, rangeStart, rangeEnd);
            return false;
        }
        return false;
    }

    private void renderOptionRows(final View view, final int container, final int first) {
        try {
            // Clear the previously rendered rows
            LinearLayout optionsContainer =
                    (LinearLayout) view.findViewById(container);
            // Choice and flag clicks call this method again, so old rows must be removed first or
            // every click would add a duplicate set.
            optionsContainer.removeAllViews();

            // One row per question in the range of the given question
            for (int i = EslsData.getContentDetails().get(first).range.start;
                 i <= EslsData.getContentDetails().get(first).range.end; i++) {
                final View userQuiz2 = LayoutInflater.from(this).inflate(R.layout.item_question_row, null);
                userQuiz2.setTag(Integer.valueOf(i));

                // Start every row with the unselected icons. Labels other than A to D, such as ""
                // or "N", keep this default because none of the branches below match them.
                setIconResources(
                        userQuiz2,
                        AppState2.primaryColors[0],   AppState2.secondaryColors[0],
                        AppState2.tertiaryColors[0],  AppState2.quaternaryColors[0]
                );

                if (AppState2.selectedSubTab == 5) {
                    // Option panel takes two thirds of the usable screen height
                    int screenHeight = displayMetrics.heightPixels;
                    int gap = (int) (screenHeight/9.14);
                    int buttonWidth = LinearLayout.LayoutParams.MATCH_PARENT;
                    // Integer division happens before doubling. With a height of 1920: gap =
                    // (int)(1920/9.14) = 210, then (1920-210)/3 = 570, then *2 = 1140 px.
                    int buttonHeight = ((screenHeight-gap)/3)*2;
                    buttonLayoutParams = new LinearLayout.LayoutParams(
                            buttonWidth, buttonHeight, 0.0f);

                    userQuiz2.findViewById(R.id.option_panel).setLayoutParams(buttonLayoutParams);
                }

                if (EslsData.getContentDetails().get(i).label.equals("A")) {
                    setIconResources(userQuiz2,
                            AppState2.primaryColors[1], AppState2.secondaryColors[0], AppState2.tertiaryColors[0], AppState2.quaternaryColors[0]);
                    setTextColors(userQuiz2, AppState2.lightHexColors[0], AppState2.lightHexColors[1], AppState2.lightHexColors[1], AppState2.lightHexColors[1]);
                    setHeaderColors(userQuiz2, AppState2.greenHexColors[0], AppState2.greenHexColors[1], AppState2.greenHexColors[1], AppState2.greenHexColors[1]);
                } else if (EslsData.getContentDetails().get(i).label.equals("B")) {
                    setIconResources(userQuiz2,
                            AppState2.primaryColors[0], AppState2.secondaryColors[1], AppState2.tertiaryColors[0], AppState2.quaternaryColors[0]);
                    setTextColors(userQuiz2, AppState2.lightHexColors[1], AppState2.lightHexColors[0], AppState2.lightHexColors[1], AppState2.lightHexColors[1]);
                    setHeaderColors(userQuiz2, AppState2.greenHexColors[1], AppState2.greenHexColors[0], AppState2.greenHexColors[1], AppState2.greenHexColors[1]);
                } else if (EslsData.getContentDetails().get(i).label.equals("C")) {
                    setIconResources(userQuiz2,
                            AppState2.primaryColors[0], AppState2.secondaryColors[0], AppState2.tertiaryColors[1], AppState2.quaternaryColors[0]);
                    setTextColors(userQuiz2, AppState2.lightHexColors[1], AppState2.lightHexColors[1], AppState2.lightHexColors[0], AppState2.lightHexColors[1]);
                    setHeaderColors(userQuiz2, AppState2.greenHexColors[1], AppState2.greenHexColors[1], AppState2.greenHexColors[0], AppState2.greenHexColors[1]);
                } else if (EslsData.getContentDetails().get(i).label.equals("D")) {
                    setIconResources(userQuiz2,
                            AppState2.primaryColors[0], AppState2.secondaryColors[0], AppState2.tertiaryColors[0], AppState2.quaternaryColors[1]);
                    setTextColors(userQuiz2, AppState2.lightHexColors[1], AppState2.lightHexColors[1], AppState2.lightHexColors[1], AppState2.lightHexColors[0]);
                    setHeaderColors(userQuiz2, AppState2.greenHexColors[1], AppState2.greenHexColors[1], AppState2.greenHexColors[1], AppState2.greenHexColors[0]);
                }

                // Choosing an option stores the answer and redraws the rows
                userQuiz2.findViewById(R.id.btn_choice_a).setOnClickListener(clicked -> {
                    // The answer goes to the item whose index was stored in the row tag, not to
                    // first. The whole list is then rebuilt from scratch so every row shows the
                    // new colours.
                    EslsData.getContentDetails().get(Integer.parseInt(userQuiz2.getTag().toString())).label = "A";
                    renderOptionRows(view, container, first);
                    updateNextButton();
                });

                userQuiz2.findViewById(R.id.btn_choice_b).setOnClickListener(clicked -> {
                    EslsData.getContentDetails().get(Integer.parseInt(userQuiz2.getTag().toString())).label = "B";
                    renderOptionRows(view, container, first);
                    updateNextButton();
                });

                userQuiz2.findViewById(R.id.btn_choice_c).setOnClickListener(clicked -> {
                    EslsData.getContentDetails().get(Integer.parseInt(userQuiz2.getTag().toString())).label = "C";
                    renderOptionRows(view, container, first);
                    updateNextButton();
                });

                userQuiz2.findViewById(R.id.btn_choice_d).setOnClickListener(clicked -> {
                    EslsData.getContentDetails().get(Integer.parseInt(userQuiz2.getTag().toString())).label = "D";
                    renderOptionRows(view, container, first);
                    updateNextButton();
                });

                // Question number and question text
                ((TextView) userQuiz2.findViewById(R.id.tv_number)).setText(String.valueOf(i + 1));
                ((TextView) userQuiz2.findViewById(R.id.tv_question)).setText(EslsData.getContentDetails().get(i).payload2.text);

                ((TextView) userQuiz2.findViewById(R.id.tv_number)).setTextColor(Color.parseColor("#18a391"));
                ((TextView) userQuiz2.findViewById(R.id.tv_question)).setTextColor(Color.parseColor("#18a391"));

                // Only the row for first gets the alternate colour, and only when highlightEnabled
                // is set.
                if (highlightEnabled && i == first) {
                    ((TextView) userQuiz2.findViewById(R.id.tv_number)).setTextColor(Color.parseColor("#cb5507"));
                    ((TextView) userQuiz2.findViewById(R.id.tv_question)).setTextColor(Color.parseColor("#cb5507"));
                }
                TextSizeHelper.setNormalText((TextView) userQuiz2.findViewById(R.id.tv_number), false);
                TextSizeHelper.setNormalText((TextView) userQuiz2.findViewById(R.id.tv_question), false);

                // Flag button marking a confusing question ("0" = not flagged)
                if (EslsData.getContentDetails().get(Integer.parseInt(userQuiz2.getTag().toString())).section.equals("0"))
                    userQuiz2.findViewById(R.id.btn_flag).setBackgroundResource(R.drawable.flag_off);
                else
                    userQuiz2.findViewById(R.id.btn_flag).setBackgroundResource(R.drawable.flag_on);

                userQuiz2.findViewById(R.id.btn_flag).setOnClickListener(v -> {
                    if (EslsData.getContentDetails().get(Integer.parseInt(userQuiz2.getTag().toString())).section.equals("0")) {
                        Toast.makeText(QuestionActivity.this, "헷갈리는 문제!", Toast.LENGTH_SHORT).show();
                        userQuiz2.findViewById(R.id.btn_flag).setBackgroundResource(R.drawable.flag_on);

                        EslsData.getContentDetails().get(Integer.parseInt(userQuiz2.getTag().toString())).section = "1";
                    } else {
                        userQuiz2.findViewById(R.id.btn_flag).setBackgroundResource(R.drawable.flag_off);

                        EslsData.getContentDetails().get(Integer.parseInt(userQuiz2.getTag().toString())).section = "0";
                    }
                });

                // Without choices the option buttons are hidden, otherwise their texts are filled in
                if (EslsData.getContentDetails().get(i).payload2.choices == null) {
                    userQuiz2.findViewById(R.id.btn_choice_a).setVisibility(View.GONE);
                    userQuiz2.findViewById(R.id.btn_choice_b).setVisibility(View.GONE);
                    userQuiz2.findViewById(R.id.btn_choice_c).setVisibility(View.GONE);
                    userQuiz2.findViewById(R.id.btn_choice_d).setVisibility(View.GONE);
                } else {
                    // Only the first four choices reach a button; later ones are ignored. With
                    // fewer than four, the remaining buttons stay visible and keep their layout
                    // text. An empty array fills nothing.
                    for (int j = 0; j < EslsData.getContentDetails().get(i).payload2.choices.length; j++) {
                        TextSizeHelper.setNormalText((TextView) userQuiz2.findViewById(R.id.tv_choice_a), false);
                        TextSizeHelper.setNormalText((TextView) userQuiz2.findViewById(R.id.tv_choice_b), false);
                        TextSizeHelper.setNormalText((TextView) userQuiz2.findViewById(R.id.tv_choice_c), false);
                        TextSizeHelper.setNormalText((TextView) userQuiz2.findViewById(R.id.tv_choice_d), false);
                        if (j == 0) {
                            ((TextView) userQuiz2.findViewById(R.id.tv_choice_a)).setText(
                                    EslsData.getContentDetails().get(i).payload2.choices[j]
                            );
                        }
                        if (j == 1) {
                            ((TextView) userQuiz2.findViewById(R.id.tv_choice_b)).setText(
                                    EslsData.getContentDetails().get(i).payload2.choices[j]
                            );
                        }
                        if (j == 2) {
                            ((TextView) userQuiz2.findViewById(R.id.tv_choice_c)).setText(
                                    EslsData.getContentDetails().get(i).payload2.choices[j]
                            );
                        }
                        if (j == 3) {
                            ((TextView) userQuiz2.findViewById(R.id.tv_choice_d)).setText(
                                    EslsData.getContentDetails().get(i).payload2.choices[j]
                            );
                        }
                    }
                }

                optionsContainer.addView(userQuiz2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Sets up the answer buttons under v: trueFalse 1 shows A to D, any other value hides D.
    private void setupOptionButtons(final View v, int trueFalse) {
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;

        // With a 1920x1080 screen: gap = 147, so height = (1773/14)*2 = 252 px. Width is 1080/4 =
        // 270 with four buttons or 1080/3 = 360 with three.
        int gap = (int) (screenHeight/13);

        int buttonWidth = 0;
        int buttonHeight = ((screenHeight-gap)/14)*2;

        v.findViewById(R.id.btn_answer_a).setVisibility(View.VISIBLE);
        v.findViewById(R.id.btn_answer_b).setVisibility(View.VISIBLE);
        v.findViewById(R.id.btn_answer_c).setVisibility(View.VISIBLE);
        // Four buttons share the width when trueFalse is 1, otherwise three
        if(trueFalse == 1) {
            v.findViewById(R.id.btn_answer_d).setVisibility(View.VISIBLE);
            buttonWidth = screenWidth / 4;
            buttonLayoutParams = new LinearLayout.LayoutParams	(
                    buttonWidth, buttonHeight, 0.0f);

        }
        else {
            v.findViewById(R.id.btn_answer_d).setVisibility(View.GONE);
            buttonWidth = screenWidth / 3;
            buttonLayoutParams = new LinearLayout.LayoutParams(
                    buttonWidth, buttonHeight, 0.0f);
        }

        v.findViewById(R.id.btn_answer_a).setLayoutParams(buttonLayoutParams);
        v.findViewById(R.id.btn_answer_b).setLayoutParams(buttonLayoutParams);
        v.findViewById(R.id.btn_answer_c).setLayoutParams(buttonLayoutParams);
        // Button D gets the same size even when it is hidden, so showing it later needs no new
        // layout.
        v.findViewById(R.id.btn_answer_d).setLayoutParams(buttonLayoutParams);


        // Each button highlights itself and stores its answer
        v.findViewById(R.id.btn_answer_a).setOnClickListener(view -> {
            // Index 1 selects the image set for the chosen answer and index 0 the unselected one.
            // The tag of v must hold the item index before any click, or parseInt fails.
            setButtonImages(v, partIdsA[1], partIdsB[0], partIdsC[0], partIdsD[0]);
            EslsData.getContentDetails().get(Integer.parseInt(v.getTag().toString())).label = "A";
            updateNextButton();
        });

        v.findViewById(R.id.btn_answer_b).setOnClickListener(view -> {
            setButtonImages(v, partIdsA[0], partIdsB[1], partIdsC[0], partIdsD[0]);
            EslsData.getContentDetails().get(Integer.parseInt(v.getTag().toString())).label = "B";
            updateNextButton();
        });

        v.findViewById(R.id.btn_answer_c).setOnClickListener(view -> {
            setButtonImages(v, partIdsA[0], partIdsB[0], partIdsC[1], partIdsD[0]);
            EslsData.getContentDetails().get(Integer.parseInt(v.getTag().toString())).label = "C";
            updateNextButton();
        });

        v.findViewById(R.id.btn_answer_d).setOnClickListener(view -> {
            setButtonImages(v, partIdsA[0], partIdsB[0], partIdsC[0], partIdsD[1]);
            EslsData.getContentDetails().get(Integer.parseInt(v.getTag().toString())).label = "D";
            updateNextButton();
        });
    }

    private void ensureValidPosition() {
        // A position that is not a number makes parseInt throw, and nothing here catches it. Valid
        // positions are 0 to size-1.
        if (Integer.parseInt(EslsData.contentsRecord.position) < 0
                || Integer.parseInt(EslsData.contentsRecord.position) >= EslsData.getContentDetails().size()) {
            if (AppState2.isPaused) {
                int unanswered = findFirstUnanswered();

                // While paused, resume at the first unanswered item. A negative result means there
                // is none, so start from 0.
                if (unanswered > -1)
                    EslsData.contentsRecord.position = String.valueOf(unanswered);
                else
                    EslsData.contentsRecord.position ="0";
            } else {
                EslsData.contentsRecord.position = "0";
            }
        }
    }

}
