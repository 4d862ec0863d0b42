package com.calvaria.sisa.com.cydebex;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.calvaria.sisa.com.cydebex.http.AnswerSaveTask3;
import com.calvaria.sisa.com.cydebex.http.LikeTask;
import com.calvaria.sisa.com.cydebex.http.ProgressSyncTask;
import com.calvaria.sisa.com.cydebex.http.TextCheckTask;
import com.calvaria.sisa.com.cydebex.util.EslsData;
import app.cydebex.constants.AppConfig;
import app.cydebex.constants.StudyModeConstants;

/**
 * Builds the parts of one question page from EslsData content details, inflating each part and
 * adding it to the matching container in the swipe page view.
 */
@SuppressLint({"NewApi", "Registered", "SetTextI18n"})
public class QuestionActivity extends AppCompatActivity
        implements AppConfig, StudyModeConstants,
        View.OnClickListener, AnswerSaveTask3.OnAnswerListener, TextCheckTask.OnCheckListener,
        ProgressSyncTask.OnFinishListener, LikeTask.LikeCallback {

    // Compared with 9 in bindPassageText to decide whether the extra button is shown.
    public int mode2;

    public DisplayMetrics displayMetrics;

    // Both bitmap fields are replaced on every image bind, so afterwards they hold the last image
    // decoded and its scaled copy.
    public Bitmap currentBitmap = null;
    public Bitmap scaledBitmap = null;

    // Each of these holds the view from the latest bind call; binding another page replaces it.
    View questionView;
    View optionsView;
    View passageView;
    View explanationView;
    View noteView;

    // Index into EslsData.getContentDetails() of the current item; the image binders read it
    // directly and ignore their detailPos argument.
    public int rangeStart;
    // Starts at -1; tryGoToPrevious sets it to 1 just before calling advance().
    public int pendingAction = -1;

    /** 앞 문항이 있으면 이전 문항으로 이동하도록 요청한다. */
    private boolean tryGoToPrevious() {
        // At the first item nothing changes and false is returned, so the caller can tell no move
        // was requested.
        if (rangeStart > 0) {
            // Set before advance() so the request is already in place when advance() runs.
            pendingAction = 1;
            advance();
            return true;
        }
        return false;
    }

    private void bindNoteViews(View swipeView, int detailPos) {
        // The three notes must be non-null; when all are empty the container is hidden and nothing
        // is inflated, so noteView keeps whatever it held before.
        if (((EslsData.ContentDetail) EslsData.getContentDetails().get(detailPos)).media2.note1.equals("")
                && ((EslsData.ContentDetail) EslsData.getContentDetails().get(detailPos)).media2.note2.equals("")
                && ((EslsData.ContentDetail) EslsData.getContentDetails().get(detailPos)).media2.note3.equals("")
        ) {
            swipeView.findViewById(Resources2.Id.note_layout).setVisibility(View.GONE);
            return;
        }

        // Inflated without a parent, so root layout params from the XML are not applied; the view
        // is attached to note_layout at the end.
        noteView = LayoutInflater.from(QuestionActivity.this).inflate(Resources2.Layout.item_note, null);

        // The tag records which content detail position this view was built from.
        noteView.setTag(detailPos);

        ((TextView) noteView.findViewById(Resources2.Id.note_text1)).setText(((EslsData.ContentDetail) EslsData.getContentDetails().get(detailPos)).media2.note1);
        ((TextView) noteView.findViewById(Resources2.Id.note_text2)).setText(((EslsData.ContentDetail) EslsData.getContentDetails().get(detailPos)).media2.note2);
        ((TextView) noteView.findViewById(Resources2.Id.note_text3)).setText(((EslsData.ContentDetail) EslsData.getContentDetails().get(detailPos)).media2.note3);

        // Text is set on all three, but only non-empty notes are switched to VISIBLE; empty ones
        // keep the visibility the layout gives them.
        if (!((EslsData.ContentDetail) EslsData.getContentDetails().get(detailPos)).media2.note1.equals("")) {
            noteView.findViewById(Resources2.Id.note_text1).setVisibility(View.VISIBLE);
        }
        if (!((EslsData.ContentDetail) EslsData.getContentDetails().get(detailPos)).media2.note2.equals("")) {
            noteView.findViewById(Resources2.Id.note_text2).setVisibility(View.VISIBLE);
        }
        if (!((EslsData.ContentDetail) EslsData.getContentDetails().get(detailPos)).media2.note3.equals("")) {
            noteView.findViewById(Resources2.Id.note_text3).setVisibility(View.VISIBLE);
        }

        ((LinearLayout) swipeView.findViewById(Resources2.Id.note_layout)).addView(noteView);

    }

    // 이미지는 인자로 받은 위치가 아니라 현재 rangeStart 위치의 문항에서 가져온다
    private void bindPassageImage(View swipeView, int detailPos) {
        // Only the first non-null image of A, B and C is shown, checked in that order; later ones
        // are ignored even when present.
        if (((EslsData.ContentDetail) EslsData.getContentDetails().get(rangeStart)).media2.passageImageA != null) {
            swipeView.findViewById(Resources2.Id.passage_image_layout).setVisibility(View.VISIBLE);
            currentBitmap = BitmapFactory.decodeByteArray(((EslsData.ContentDetail) EslsData.getContentDetails().get(rangeStart)).media2.passageImageA, 0, ((EslsData.ContentDetail) EslsData.getContentDetails().get(rangeStart)).media2.passageImageA.length);
            // 화면 너비에 맞추고 높이는 원본 비율대로 조정
            if (currentBitmap.getHeight() > currentBitmap.getWidth()) {
                // Width is pinned to the screen width and height keeps the source ratio, e.g. an
                // 800x1200 image on a 1080-pixel-wide screen becomes 1080x1620.
                scaledBitmap = Bitmap.createScaledBitmap(currentBitmap, displayMetrics.widthPixels, (int) (((double) currentBitmap.getHeight() / currentBitmap.getWidth()) * displayMetrics.widthPixels), true);
            } else {
                // Same ratio written the other way round, e.g. 1200x800 on a 1080-pixel screen
                // gives 800 * 0.9 = 720 pixels high; the int cast drops any fraction.
                scaledBitmap = Bitmap.createScaledBitmap(currentBitmap, displayMetrics.widthPixels, (int) (currentBitmap.getHeight() * ((double) displayMetrics.widthPixels / currentBitmap.getWidth())), true);
            }
            ((ImageView) swipeView.findViewById(Resources2.Id.passage_image)).setImageBitmap(scaledBitmap);
        } else if (((EslsData.ContentDetail) EslsData.getContentDetails().get(rangeStart)).media2.passageImageB != null) {
            swipeView.findViewById(Resources2.Id.passage_image_layout).setVisibility(View.VISIBLE);
            currentBitmap = BitmapFactory.decodeByteArray(((EslsData.ContentDetail) EslsData.getContentDetails().get(rangeStart)).media2.passageImageB, 0, ((EslsData.ContentDetail) EslsData.getContentDetails().get(rangeStart)).media2.passageImageB.length);
            if (currentBitmap.getHeight() > currentBitmap.getWidth()) {
                scaledBitmap = Bitmap.createScaledBitmap(currentBitmap, displayMetrics.widthPixels, (int) (((double) currentBitmap.getHeight() / currentBitmap.getWidth()) * displayMetrics.widthPixels), true);
            } else {
                scaledBitmap = Bitmap.createScaledBitmap(currentBitmap, displayMetrics.widthPixels, (int) (currentBitmap.getHeight() * ((double) displayMetrics.widthPixels / currentBitmap.getWidth())), true);
            }
            ((ImageView) swipeView.findViewById(Resources2.Id.passage_image)).setImageBitmap(scaledBitmap);
        } else if (((EslsData.ContentDetail) EslsData.getContentDetails().get(rangeStart)).media2.passageImageC != null) {
            swipeView.findViewById(Resources2.Id.passage_image_layout).setVisibility(View.VISIBLE);
            currentBitmap = BitmapFactory.decodeByteArray(((EslsData.ContentDetail) EslsData.getContentDetails().get(rangeStart)).media2.passageImageC, 0, ((EslsData.ContentDetail) EslsData.getContentDetails().get(rangeStart)).media2.passageImageC.length);
            if (currentBitmap.getHeight() > currentBitmap.getWidth()) {
                scaledBitmap = Bitmap.createScaledBitmap(currentBitmap, displayMetrics.widthPixels, (int) (((double) currentBitmap.getHeight() / currentBitmap.getWidth()) * displayMetrics.widthPixels), true);
            } else {
                scaledBitmap = Bitmap.createScaledBitmap(currentBitmap, displayMetrics.widthPixels, (int) (currentBitmap.getHeight() * ((double) displayMetrics.widthPixels / currentBitmap.getWidth())), true);
            }
            ((ImageView) swipeView.findViewById(Resources2.Id.passage_image)).setImageBitmap(scaledBitmap);
        } else {
            swipeView.findViewById(Resources2.Id.passage_image_layout).setVisibility(View.GONE);
        } // 이미지가 없으면 GONE
    }

    // Here rangeStart is the parameter, which hides the field of the same name; the image binders
    // read the field instead, so the two can refer to different items.
    private void bindPassageText(View swipeView, int rangeStart) {
        if (((EslsData.ContentDetail) EslsData.getContentDetails().get(rangeStart)).payload2.passageText.length() > 0) {
            passageView = LayoutInflater.from(QuestionActivity.this).inflate(Resources2.Layout.item_passage, null);
            passageView.setTag(rangeStart);

            ((TextView) passageView.findViewById(Resources2.Id.passage_text)).setText(((EslsData.ContentDetail) EslsData.getContentDetails().get(rangeStart)).payload2.passageText);

            // The extra button appears only when showExtra is "Y" in any letter case, this item's
            // endDate is "0005", and mode2 is 9; its clicks go to this activity's onClick.
            if (EslsData.contentsRecord.showExtra.equalsIgnoreCase("Y") && ((EslsData.ContentDetail) EslsData.getContentDetails().get(rangeStart)).endDate.equalsIgnoreCase("0005") && mode2 == 9) { // 표시할 경우
                ((ImageButton) passageView.findViewById(Resources2.Id.extra_button)).setVisibility(View.VISIBLE);
                ((ImageButton) passageView.findViewById(Resources2.Id.extra_button)).setOnClickListener(this);
            } else { // 표시하지 않을 경우
                ((ImageButton) passageView.findViewById(Resources2.Id.extra_button)).setVisibility(View.GONE);
            }

            ((LinearLayout) swipeView.findViewById(Resources2.Id.passage_layout)).addView(passageView);

        } else { // 지문 텍스트가 없으면 GONE
            // The container is hidden rather than left empty, and the extra-button check is
            // skipped.
            swipeView.findViewById(Resources2.Id.passage_layout).setVisibility(View.GONE);
        }
    }

    // 이미지는 인자로 받은 위치가 아니라 현재 rangeStart 위치의 문항에서 가져온다
    private void bindQuestionImage(View swipeView, int detailPos) {
        // Same A, B, C priority as the passage image: the first non-null one wins.
        if (((EslsData.ContentDetail) EslsData.getContentDetails().get(rangeStart)).media2.questionImageA != null) {
            swipeView.findViewById(Resources2.Id.question_image_layout).setVisibility(View.VISIBLE);
            currentBitmap = BitmapFactory.decodeByteArray(((EslsData.ContentDetail) EslsData.getContentDetails().get(rangeStart)).media2.questionImageA, 0, ((EslsData.ContentDetail) EslsData.getContentDetails().get(rangeStart)).media2.questionImageA.length);
            if (currentBitmap.getHeight() > currentBitmap.getWidth()) {
                scaledBitmap = Bitmap.createScaledBitmap(currentBitmap, displayMetrics.widthPixels, (int) (((double) currentBitmap.getHeight() / currentBitmap.getWidth()) * displayMetrics.widthPixels), true);
            } else {
                scaledBitmap = Bitmap.createScaledBitmap(currentBitmap, displayMetrics.widthPixels, (int) (currentBitmap.getHeight() * ((double) displayMetrics.widthPixels / currentBitmap.getWidth())), true);
            }
            ((ImageView) swipeView.findViewById(Resources2.Id.question_image)).setImageBitmap(scaledBitmap);
        } else if (((EslsData.ContentDetail) EslsData.getContentDetails().get(rangeStart)).media2.questionImageB != null) {
            swipeView.findViewById(Resources2.Id.question_image_layout).setVisibility(View.VISIBLE);
            currentBitmap = BitmapFactory.decodeByteArray(((EslsData.ContentDetail) EslsData.getContentDetails().get(rangeStart)).media2.questionImageB, 0, ((EslsData.ContentDetail) EslsData.getContentDetails().get(rangeStart)).media2.questionImageB.length);
            if (currentBitmap.getHeight() > currentBitmap.getWidth()) {
                scaledBitmap = Bitmap.createScaledBitmap(currentBitmap, displayMetrics.widthPixels, (int) (((double) currentBitmap.getHeight() / currentBitmap.getWidth()) * displayMetrics.widthPixels), true);
            } else {
                scaledBitmap = Bitmap.createScaledBitmap(currentBitmap, displayMetrics.widthPixels, (int) (currentBitmap.getHeight() * ((double) displayMetrics.widthPixels / currentBitmap.getWidth())), true);
            }
            ((ImageView) swipeView.findViewById(Resources2.Id.question_image)).setImageBitmap(scaledBitmap);
        } else if (((EslsData.ContentDetail) EslsData.getContentDetails().get(rangeStart)).media2.questionImageC != null) {
            swipeView.findViewById(Resources2.Id.question_image_layout).setVisibility(View.VISIBLE);
            currentBitmap = BitmapFactory.decodeByteArray(((EslsData.ContentDetail) EslsData.getContentDetails().get(rangeStart)).media2.questionImageC, 0, ((EslsData.ContentDetail) EslsData.getContentDetails().get(rangeStart)).media2.questionImageC.length);
            if (currentBitmap.getHeight() > currentBitmap.getWidth()) {
                scaledBitmap = Bitmap.createScaledBitmap(currentBitmap, displayMetrics.widthPixels, (int) (((double) currentBitmap.getHeight() / currentBitmap.getWidth()) * displayMetrics.widthPixels), true);
            } else {
                scaledBitmap = Bitmap.createScaledBitmap(currentBitmap, displayMetrics.widthPixels, (int) (currentBitmap.getHeight() * ((double) displayMetrics.widthPixels / currentBitmap.getWidth())), true);
            }
            ((ImageView) swipeView.findViewById(Resources2.Id.question_image)).setImageBitmap(scaledBitmap);
        } else {
            swipeView.findViewById(Resources2.Id.question_image_layout).setVisibility(View.GONE);
        } // 이미지가 없으면 GONE
    }

    private void bindQuestionText2(View swipeView, int rangeStart) {
        questionView = LayoutInflater.from(QuestionActivity.this).inflate(Resources2.Layout.item_question, null);
        questionView.setTag(rangeStart);

        ((TextView) questionView.findViewById(Resources2.Id.question_number)).setText("문제 " + ((EslsData.ContentDetail) EslsData.getContentDetails().get(rangeStart)).limit + ". ");

        // questionText and choices must be non-null and choices needs at least four entries, or
        // these lookups throw.
        if (((EslsData.ContentDetail) EslsData.getContentDetails().get(rangeStart)).payload2.questionText.length() > 0) {
            ((TextView) questionView.findViewById(Resources2.Id.question_text)).setText(((EslsData.ContentDetail) EslsData.getContentDetails().get(rangeStart)).payload2.questionText);
        } else {
            questionView.findViewById(Resources2.Id.question_text).setVisibility(View.GONE);
        }

        ((TextView) questionView.findViewById(Resources2.Id.choice_a_text)).setText("(A) " + ((EslsData.ContentDetail) EslsData.getContentDetails().get(rangeStart)).payload2.choices[0]);
        ((TextView) questionView.findViewById(Resources2.Id.choice_b_text)).setText("(B) " + ((EslsData.ContentDetail) EslsData.getContentDetails().get(rangeStart)).payload2.choices[1]);
        ((TextView) questionView.findViewById(Resources2.Id.choice_c_text)).setText("(C) " + ((EslsData.ContentDetail) EslsData.getContentDetails().get(rangeStart)).payload2.choices[2]);

        // 네 번째 보기가 비어 있으면 (D) 줄을 숨긴다
        if (((EslsData.ContentDetail) EslsData.getContentDetails().get(rangeStart)).payload2.choices[3].length() > 0) {
            ((TextView) questionView.findViewById(Resources2.Id.choice_d_text)).setText("(D) " + ((EslsData.ContentDetail) EslsData.getContentDetails().get(rangeStart)).payload2.choices[3]);
        } else {
            // Unlike (A) to (C), which are set even when empty, this is the only choice row that
            // can be removed.
            questionView.findViewById(Resources2.Id.choice_d_layout).setVisibility(View.GONE);
        }

        // 문제 텍스트와 보기가 모두 비어 있으면 보기 영역을 숨긴다
        if (((EslsData.ContentDetail) EslsData.getContentDetails().get(rangeStart)).payload2.questionText.length() > 0
                || ((EslsData.ContentDetail) EslsData.getContentDetails().get(rangeStart)).payload2.choices[0].length() > 0
                || ((EslsData.ContentDetail) EslsData.getContentDetails().get(rangeStart)).payload2.choices[1].length() > 0
                || ((EslsData.ContentDetail) EslsData.getContentDetails().get(rangeStart)).payload2.choices[2].length() > 0
                || ((EslsData.ContentDetail) EslsData.getContentDetails().get(rangeStart)).payload2.choices[3].length() > 0) {
        } else {
            // Reached only when the question text and all four choices are empty; the empty branch
            // above leaves the layout as inflated.
            questionView.findViewById(Resources2.Id.option_layout).setVisibility(View.GONE);
        }

        ((LinearLayout) swipeView.findViewById(Resources2.Id.question_layout)).addView(questionView);

    }

    private void bindOptions(View swipeView, int rangeStart) {
        optionsView = LayoutInflater.from(QuestionActivity.this).inflate(Resources2.Layout.item_options, null);

        optionsView.setTag(rangeStart);

        if (!((EslsData.ContentDetail) EslsData.getContentDetails().get(rangeStart)).payload2.optionsHeader.equals("")) { // 값이 비어 있으면 TextView에 SET 하지 않고 GONE 처리
            // option_layout inside optionsView is made visible whenever the header or any
            // alternative choice has text, and is never hidden here.
            optionsView.findViewById(Resources2.Id.option_layout).setVisibility(View.VISIBLE);
            ((TextView) optionsView.findViewById(Resources2.Id.option_header_text)).setText(((EslsData.ContentDetail) EslsData.getContentDetails().get(rangeStart)).payload2.optionsHeader);
        } else {
            optionsView.findViewById(Resources2.Id.option_header_text).setVisibility(View.GONE);
        }

        // altChoices must hold at least four non-null entries; each empty one hides only its own
        // row.
        if (((EslsData.ContentDetail) EslsData.getContentDetails().get(rangeStart)).payload2.altChoices[0].length() > 0) {
            optionsView.findViewById(Resources2.Id.option_layout).setVisibility(View.VISIBLE);
            ((TextView) optionsView.findViewById(Resources2.Id.option_a_text)).setText("(A) " + ((EslsData.ContentDetail) EslsData.getContentDetails().get(rangeStart)).payload2.altChoices[0]);
        } else {
            optionsView.findViewById(Resources2.Id.option_a_layout).setVisibility(View.GONE);
        }

        if (((EslsData.ContentDetail) EslsData.getContentDetails().get(rangeStart)).payload2.altChoices[1].length() > 0) {
            optionsView.findViewById(Resources2.Id.option_layout).setVisibility(View.VISIBLE);
            ((TextView) optionsView.findViewById(Resources2.Id.option_b_text)).setText("(B) " + ((EslsData.ContentDetail) EslsData.getContentDetails().get(rangeStart)).payload2.altChoices[1]);
        } else {
            optionsView.findViewById(Resources2.Id.option_b_layout).setVisibility(View.GONE);
        }

        if (((EslsData.ContentDetail) EslsData.getContentDetails().get(rangeStart)).payload2.altChoices[2].length() > 0) {
            optionsView.findViewById(Resources2.Id.option_layout).setVisibility(View.VISIBLE);
            ((TextView) optionsView.findViewById(Resources2.Id.option_c_text)).setText("(C) " + ((EslsData.ContentDetail) EslsData.getContentDetails().get(rangeStart)).payload2.altChoices[2]);
        } else {
            optionsView.findViewById(Resources2.Id.option_c_layout).setVisibility(View.GONE);
        }

        if (((EslsData.ContentDetail) EslsData.getContentDetails().get(rangeStart)).payload2.altChoices[3].length() > 0) {
            optionsView.findViewById(Resources2.Id.option_layout).setVisibility(View.VISIBLE);
            ((TextView) optionsView.findViewById(Resources2.Id.option_d_text)).setText("(D) " + ((EslsData.ContentDetail) EslsData.getContentDetails().get(rangeStart)).payload2.altChoices[3]);
        } else {
            optionsView.findViewById(Resources2.Id.option_d_layout).setVisibility(View.GONE);
        }

        ((LinearLayout) swipeView.findViewById(Resources2.Id.option_layout)).addView(optionsView);

    }



    private void bindExplanation(View swipeView, int rangeStart) {
        // Inflated only when there is explanation text; otherwise the whole explanation_layout is
        // hidden.
        if (((EslsData.ContentDetail) EslsData.getContentDetails().get(rangeStart)).payload2.explanationText.length() > 0) {

            explanationView = LayoutInflater.from(QuestionActivity.this).inflate(Resources2.Layout.item_explanation, null);
            explanationView.setTag(rangeStart);

            ((TextView) explanationView.findViewById(Resources2.Id.explanation_text)).setText(((EslsData.ContentDetail) EslsData.getContentDetails().get(rangeStart)).payload2.explanationText);

            ((LinearLayout) swipeView.findViewById(Resources2.Id.explanation_layout)).addView(explanationView);
        } else {
            swipeView.findViewById(Resources2.Id.explanation_layout).setVisibility(View.GONE);
        }
    }

}
