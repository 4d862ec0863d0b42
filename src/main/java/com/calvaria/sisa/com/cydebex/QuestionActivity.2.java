package com.calvaria.sisa.com.cydebex;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.appcompat.app.AppCompatActivity;
import app.cydebex.constants.AppConfig;
import app.cydebex.constants.StudyModeConstants;
import com.calvaria.sisa.com.cydebex.dialog.ProgressStatusDialog;
import com.calvaria.sisa.com.cydebex.dialog.QuestionGridDialog;
import com.calvaria.sisa.com.cydebex.dialog.TestControlDialog;
import com.calvaria.sisa.com.cydebex.http.AnswerSaveTask3;
import com.calvaria.sisa.com.cydebex.http.LikeTask;
import com.calvaria.sisa.com.cydebex.http.ProgressSyncTask;
import com.calvaria.sisa.com.cydebex.http.TextCheckTask;
import com.calvaria.sisa.com.cydebex.util.AppState;
import com.calvaria.sisa.com.cydebex.util.AppState2;
import com.calvaria.sisa.com.cydebex.util.AutoTextView;
import com.calvaria.sisa.com.cydebex.util.EslsData;
import com.milenix.library.NetworkUtils;
import com.milenix.library.PreferenceUtils;
import com.milenix.library.TextSizeHelper;

/**
 * Question screen for one study session. It walks the list from EslsData.getContentDetails() one
 * range at a time, in either the normal study step or the review step, and handles the answer,
 * check, sync and like callbacks.
 */
@SuppressLint({ "NewApi", "Registered", "SetTextI18n" })
public class QuestionActivity extends AppCompatActivity
            implements AppConfig, StudyModeConstants, View.OnClickListener,
            AnswerSaveTask3.OnAnswerListener, TextCheckTask.OnCheckListener,
            ProgressSyncTask.OnFinishListener, LikeTask.LikeCallback {

        public int currentIndex;
        public MediaPlayer mainPlayer;

        // 7 = normal study step, 11 = review step
        public int mode = 7;
        // Inclusive index range of the current part in getContentDetails(), taken from the current
        // item's media2.version (start) and media2.url (end).
        public int rangeStart;
        public int rangeEnd;
        // Set only by updateNextButton, when the last range is fully answered in the study step.
        public boolean finished = false;


        ProgressBar progressBar;


        AlertDialog alertDialog;
        public AutoTextView partLabel;
        public LinearLayout containerLayout;

        public ImageButton nextButton;
        public ImageButton previousButton;

        public MediaPlayer audioPlayer;

        public CountDownTimer answerTimer;


        public CountDownTimer blinkTimer;


        public CountDownTimer autoAdvanceTimer;

        boolean answerShown = false;
        boolean autoAdvanceEnabled = false;
        // -1 means no time is recorded; startAutoAdvance sets it and clears it.
        long lastEventTime = -1L;


        // A logged-in user always gets both arrows. Otherwise the item's endDate, parsed as a part
        // number, decides: parts 0-4 hide both arrows, parts 5-7 show them with exceptions, and
        // any other value leaves them as they are. A non-numeric endDate at index throws
        // NumberFormatException out of this method.
        private void updateNavigation(View pageView, int index) {
                if (AppState.loggedIn) {
                        pageView.findViewById(AppResources.ViewIds.prevArrowId)
                                .setVisibility(View.VISIBLE);
                        pageView.findViewById(AppResources.ViewIds.nextArrowId)
                                .setVisibility(View.VISIBLE);
                        return;
                }

                switch (Integer.parseInt(EslsData.getContentDetails()
                        .get(index).endDate)) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                                pageView.findViewById(AppResources.ViewIds.prevArrowId)
                                        .setVisibility(View.GONE);
                                pageView.findViewById(AppResources.ViewIds.nextArrowId)
                                        .setVisibility(View.GONE);
                                break;

                        case 5:
                        case 6:
                        case 7:
                                pageView.findViewById(AppResources.ViewIds.prevArrowId)
                                        .setVisibility(View.VISIBLE);
                                pageView.findViewById(AppResources.ViewIds.nextArrowId)
                                        .setVisibility(View.VISIBLE);

                                // The first item overall, when it is in part 5, has no back arrow.
                                // INVISIBLE rather than GONE keeps the arrow's space in the
                                // layout.
                                if (Integer.parseInt(EslsData.getContentDetails()
                                                .get(index).endDate) == 5 && index == 0) {
                                        pageView.findViewById(AppResources.ViewIds.prevArrowId)
                                                .setVisibility(View.INVISIBLE);
                                } else {
                                        // The && stops evaluation before index - 1 is read unless
                                        // the item is in part 5, and index 0 is handled above. So
                                        // the catch is reached only when the previous item's
                                        // endDate does not parse, and then the back arrow is
                                        // hidden.
                                        try {
                                                if (Integer.parseInt(EslsData.getContentDetails()
                                                        .get(index).endDate) == 5
                                                        && Integer.parseInt(EslsData
                                                                .getContentDetails()
                                                                .get(index).endDate) != Integer
                                                        .parseInt(EslsData.getContentDetails()
                                                                .get(index - 1).endDate)) {
                                                        pageView.findViewById(AppResources.ViewIds.prevArrowId)
                                                                .setVisibility(View.INVISIBLE);
                                                } else {
                                                        pageView.findViewById(AppResources.ViewIds.prevArrowId)
                                                                .setVisibility(View.VISIBLE);
                                                }
                                        } catch (Exception e) {
                                                pageView.findViewById(AppResources.ViewIds.prevArrowId)
                                                        .setVisibility(View.INVISIBLE);
                                        }
                                }

                                // The next arrow is hidden on a part 7 item whose range ends at
                                // the last item. For example, with 200 items and media2.url 199,
                                // 199 + 1 == 200.
                                if (Integer.parseInt(EslsData.getContentDetails()
                                                .get(index).endDate) == 7
                                        && EslsData.getContentDetails()
                                        .get(index).media2.url + 1 == EslsData.getContentDetails()
                                                .size()) {
                                        pageView.findViewById(AppResources.ViewIds.nextArrowId)
                                                .setVisibility(View.INVISIBLE);
                                } else {
                                        pageView.findViewById(AppResources.ViewIds.nextArrowId)
                                                .setVisibility(View.VISIBLE);
                                }
                                break;

                        default:
                                break;
                }
        }

        // -1 is Activity.RESULT_OK.
        private void showMessage(String msg) {
                showFinishDialog(msg, -1);
        }

        // The result is set before the dialog shows, so it is in place when the button calls
        // finish(). The dialog cannot be cancelled, so its button is the only way to leave it, and
        // that path always releases players and timers first.
        private void showFinishDialog(String msg, final int result) {
                setResult(result);

                alertDialog = new AlertDialog.Builder(QuestionActivity.this,
                        android.R.style.Theme_DeviceDefault_Light_Dialog)
                        .setPositiveButton("확인",
                                (dialog, which) -> {
                                        releaseResources();
                                        finish();
                                }).create();
                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                alertDialog.setCancelable(false);
                alertDialog.setMessage(msg);
                alertDialog.show();
        }

        // 0 picks the review step when every item of the range is answered
        private void chooseMode(int requestedMode, int start, int end) {
                // Mode 0 does not return. It also matches neither test below, so exactly one
                // showStep runs. Values other than 0, 7 and 11 change nothing.
                if (requestedMode == 0) {
                        if (allAnswered(start, end)) {
                                mode = 11;
                                showStep(11);
                        } else {
                                mode = 7;
                                showStep(7);
                        }
                }

                if (requestedMode == 7) {
                        mode = 7;
                        showStep(7);
                } else if (requestedMode == 11) {
                        mode = 11;
                        showStep(11);
                }
        }

        // Showing needs blinkTimer to be set already; hiding tolerates null.
        // CountDownTimer.cancel() does not call onFinish(), so it is called by hand to run the
        // timer's end-of-blink work.
        private void toggleTimer(ImageView dialogView, boolean visible) {
                if (visible) {
                        dialogView.setVisibility(View.VISIBLE);
                        blinkTimer.start();
                } else {
                        if (blinkTimer != null) {
                                blinkTimer.cancel();
                                blinkTimer.onFinish();
                        }
                        dialogView.setVisibility(View.GONE);
                }
        }

        // -1 means no action is pending. 0, 1 and 2 are handled once by processPendingAction,
        // which resets this to -1 before acting.
        public int pendingAction = -1;

        // The "Setting" preference keyed by "test" + footer.media + footer.payload is read as "0"
        // or "1", with "0" as the default. A non-numeric stored value throws from parseInt.
        private void processPendingAction() {
                if (pendingAction == 0) {
                        pendingAction = -1;

                        if (Integer.parseInt(PreferenceUtils.getString2(
                                QuestionActivity.this, "Setting", "test"
                                        + EslsData.footer.media
                                        + EslsData.footer.payload, "0")) == 1) {
                                // The closing prompt appears only in the study step, when the
                                // count for the range equals the size of the whole list. With the
                                // preference at 1, the pause flag is also cleared.
                                if (countAnsweredItems(rangeStart, rangeEnd) == EslsData
                                        .getContentDetails().size() && mode == 7) {
                                        showConfirmDialog("마지막 문항입니다.\n학습을 종료하시겠습니까?");
                                        AppState2.isPaused = false;
                                } else {
                                        showStep(8);
                                }
                        } else {
                                if (countAnsweredItems(rangeStart, rangeEnd) == EslsData
                                        .getContentDetails().size() && mode == 7) {
                                        showConfirmDialog("마지막 문항입니다.\n학습을 종료하시겠습니까?");
                                } else {
                                        showStep(8);
                                }
                        }
                } else if (pendingAction == 1) {
                        pendingAction = -1;

                        if (countAnsweredItems(rangeStart, rangeEnd) == EslsData
                                .getContentDetails().size()) {
                                AppState2.isPaused = false;
                        }
                        // Moves to the last item of the previous range and reloads the range
                        // bounds from it. For example, rangeStart 10 gives currentIndex 9, and
                        // item 9's version..url becomes the range. This needs rangeStart > 0, or
                        // get(-1) throws.
                        currentIndex = rangeStart - 1;
                        rangeStart = EslsData.getContentDetails()
                                .get(currentIndex).media2.version;
                        rangeEnd = EslsData.getContentDetails()
                                .get(currentIndex).media2.url;
                        chooseMode(11, rangeStart, rangeEnd);
                } else if (pendingAction == 2) {
                        pendingAction = -1;

                        // Branch for when another range follows the current one.
                        if (rangeEnd + 1 != EslsData.getContentDetails().size()) {
                                if (!AppState2.isPaused) {
                                        currentIndex = rangeEnd + 1;
                                        chooseMode(11,
                                                EslsData.getContentDetails()
                                                        .get(currentIndex).media2.version,
                                                EslsData.getContentDetails()
                                                        .get(currentIndex).media2.url);
                                } else {
                                        // While paused with the preference at 0, the next range
                                        // opens through chooseMode(0), which picks review or study
                                        // by its answers. With the preference at 1, the study step
                                        // first reviews the current range, and only the review
                                        // step moves on.
                                        if (Integer.parseInt(PreferenceUtils.getString2(
                                                QuestionActivity.this, "Setting", "test"
                                                        + EslsData.footer.media
                                                        + EslsData.footer.payload, "0")) == 0) {
                                                currentIndex = rangeEnd + 1;
                                                chooseMode(0,
                                                        EslsData.getContentDetails()
                                                                .get(currentIndex).media2.version,
                                                        EslsData.getContentDetails()
                                                                .get(currentIndex).media2.url);
                                        }

                                        if (Integer.parseInt(PreferenceUtils.getString2(
                                                QuestionActivity.this, "Setting", "test"
                                                        + EslsData.footer.media
                                                        + EslsData.footer.payload, "0")) == 1) {
                                                if (mode == 7) {
                                                        chooseMode(11, rangeStart, rangeEnd);
                                                } else {
                                                        currentIndex = rangeEnd + 1;
                                                        chooseMode(0,
                                                                EslsData.getContentDetails()
                                                                        .get(currentIndex).media2.version,
                                                                EslsData.getContentDetails()
                                                                        .get(currentIndex).media2.url);
                                                }
                                        }
                                }
                        } else {
                                // On the last range nothing happens in the review step.
                                if (mode == 7) {
                                        if (Integer.parseInt(PreferenceUtils.getString2(
                                                QuestionActivity.this, "Setting", "test"
                                                        + EslsData.footer.media
                                                        + EslsData.footer.payload, "0")) == 1) {
                                                if (countAnsweredItems(rangeStart, rangeEnd) == EslsData
                                                        .getContentDetails().size()
                                                        && mode == 7) {
                                                        AppState2.isPaused = false;
                                                        chooseMode(11, rangeStart, rangeEnd);
                                                } else {
                                                        showStep(8);
                                                }
                                        } else {
                                                if (countAnsweredItems(rangeStart, rangeEnd) == EslsData
                                                        .getContentDetails().size()
                                                        && mode == 7) {
                                                        showConfirmDialog("마지막 문항입니다.\n학습을 종료하시겠습니까?");
                                                } else {
                                                        showStep(8);
                                                }
                                        }
                                }
                        }
                }
        }

        // The timer runs 1 s longer than timeRemaining and ticks every 100 ms. onTick subtracts
        // that extra second back out. For example, with timeRemaining 5000, a tick at 3000 ms left
        // records 2000. Time is recorded, and the advance happens, only while
        // AppState2.isCancelled is set.
        private void startAutoAdvance(long timeRemaining) {
                autoAdvanceTimer = new CountDownTimer(timeRemaining + 1000L,
                        100L) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                                if (AppState2.isCancelled) {
                                        lastEventTime = millisUntilFinished - 1000L;
                                }
                        }

                        @Override
                        public void onFinish() {
                                if (AppState2.isCancelled) {
                                        // The answer timer's onFinish is run by hand because
                                        // cancel() alone skips it.
                                        if (answerTimer != null) {
                                                answerTimer.cancel();
                                                answerTimer.onFinish();
                                        }
                                        lastEventTime = -1;

                                        // Advances only while still inside the current range (its
                                        // media2.url end). The new index goes to eventHandler,
                                        // which calls playAndAdvance.
                                        if (currentIndex < EslsData
                                                .getContentDetails()
                                                .get(currentIndex).media2.url) {
                                                currentIndex++;
                                                Message msg = new Message();
                                                msg.arg1 = currentIndex;
                                                eventHandler.sendMessage(msg);
                                        }
                                }
                        }
                };
                autoAdvanceTimer.start();
        }

        // Unanswered means a null or empty label, or "N" in either case. Unlike allAnswered and
        // updateNextButton, a lowercase "n" also counts as unanswered here. Returns -1 when every
        // item is answered.
        private int findFirstUnanswered() {
                for (int i = 0; i < EslsData.getContentDetails().size(); i++) {
                        if (EslsData.getContentDetails().get(i).label == null
                                || EslsData.getContentDetails().get(i).label
                                .equals("")
                                || EslsData.getContentDetails().get(i).label
                                .toUpperCase().equals("N")) {
                                return i;
                        }
                }
                return -1;
        }

        // Requires audioPlayer to be non-null. Queued progressHandler messages with what 0 are
        // dropped before the bar is zeroed, so none queued earlier is handled after the reset.
        private void resetPlayback() {
                if (audioPlayer.isPlaying()) {
                        audioPlayer.stop();
                }
                progressHandler.removeMessages(0);
                setProgressValue(0);
                answerShown = false;
                autoAdvanceEnabled = false;
                updatePlayButtons();
        }

        private void advance() {
                // In the study step while paused, rangeStart is passed to downloadAudio through
                // optionHandler. Every other case runs the pending action.
                if (mode == 7 && AppState2.isPaused) {
                        Message msg = new Message();
                        msg.arg1 = rangeStart;
                        optionHandler.sendMessage(msg);
                } else {
                        processPendingAction();
                }
        }

        private void showPartDialog() {
                QuestionGridDialog dialog = new QuestionGridDialog(
                        QuestionActivity.this);
                dialog.setCancelable(false);
                dialog.setOnDismissListener(unused -> {
                        // -1 means no question was picked, and the menu opens again.
                        if (dialog.getSelectedIndex() == -1) {
                                showMenuDialog();
                        } else {
                                currentIndex = dialog.getSelectedIndex();
                                mode = 11;
                                showStep(11);
                        }
                });
                dialog.show();
        }

        private void showExitDialog() {
                Dialog dialog = new ProgressStatusDialog(QuestionActivity.this);
                dialog.setCancelable(false);
                dialog.setOnDismissListener(unused -> showMenuDialog());
                dialog.show();
        }

        private void showMenuDialog() {
                // Stored before the menu dialog is created.
                AppState2.currentPart = currentIndex;
                TestControlDialog dialog = new TestControlDialog(
                        QuestionActivity.this);
                dialog.setOnDismissListener(unused -> {
                        // Answers 1-7 jump to the first item whose endDate equals the answer, in
                        // the review step. If no item matches, nothing happens. 8 opens the
                        // question grid, 9 opens the status dialog, and 10 resumes step 8 when
                        // paused and step 12 otherwise. Any other answer does nothing.
                        switch (dialog.getSelectedAnswer()) {
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                case 6:
                                case 7:
                                        for (int i = 0; i < EslsData
                                                .getContentDetails().size(); i++) {
                                                if (Integer.parseInt(EslsData
                                                        .getContentDetails()
                                                        .get(i).endDate) == dialog.getSelectedAnswer()) {
                                                        currentIndex = i;
                                                        mode = 11;
                                                        showStep(11);
                                                        return;
                                                }
                                        }
                                        return;

                                case 8:
                                        showPartDialog();
                                        return;

                                case 9:
                                        showExitDialog();
                                        return;

                                case 10:
                                        if (AppState2.isPaused) {
                                                showStep(8);
                                        } else {
                                                showStep(12);
                                        }
                                        return;

                                default:
                        }
                });
                dialog.show();
        }



        // Whatever item idx points to, the part always opens at its first item (media2.version).
        // Any exception is only printed, which can leave the views partly rebuilt.
        private void loadPart(int idx) {
                try {
                        containerLayout.removeAllViews();

                        previousButton
                                .setImageResource(AppResources.DrawableIds.prevIconNormal);
                        nextButton
                                .setImageResource(AppResources.DrawableIds.prevIconDisabled);

                        // While paused, the separate next-button view stays clickable and the
                        // nextButton image button is hidden.
                        if (AppState2.isPaused) {
                                previousButton
                                        .setImageResource(AppResources.DrawableIds.prevIconDisabled);
                                previousButton.setVisibility(View.VISIBLE);
                                nextButton.setVisibility(View.GONE);
                                findViewById(AppResources.ViewIds.nextButtonId)
                                        .setClickable(true);
                                ((ImageButton) findViewById(AppResources.ViewIds.nextButtonId))
                                        .setImageResource(AppResources.DrawableIds.nextIconNormal);
                        }

                        new LoadTask(EslsData.getContentDetails().get(idx).media2.version)
                                .execute();

                        rangeStart = EslsData.getContentDetails()
                                .get(idx).media2.version;
                        rangeEnd = EslsData.getContentDetails()
                                .get(idx).media2.url;
                        currentIndex = rangeStart;

                        int endDateValue = Integer.parseInt(EslsData
                                .getContentDetails().get(currentIndex).endDate);
                        answerShown = false;
                        autoAdvanceEnabled = false;

                        partLabel.setVisibility(View.VISIBLE);
                        // Parts other than 1, 2 and 5 show the 1-based range, for example
                        // rangeStart 31, rangeEnd 69 and 200 items give "(32-70 / 200)". Parts 1,
                        // 2 and 5 show the single item number instead, for example "(32 / 200)".
                        if (endDateValue != 1 && endDateValue != 2
                                && endDateValue != 5) {
                                partLabel.setText("Part " + endDateValue + "\n("
                                        + (rangeStart + 1) + "-"
                                        + (rangeEnd + 1) + " / "
                                        + EslsData.getContentDetails().size() + ")");
                                TextSizeHelper
                                        .setNormalText(partLabel, true);
                        } else {
                                partLabel.setText("Part " + endDateValue + "\n("
                                        + (currentIndex + 1) + " / "
                                        + EslsData.getContentDetails().size() + ")");
                                TextSizeHelper
                                        .setNormalText(partLabel, true);
                        }

                        // Only parts 1-7 build a page. Any other endDate leaves the container
                        // empty.
                        switch (endDateValue) {
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                case 6:
                                case 7:
                                        buildPage(currentIndex);
                                        break;
                        }
                } catch (Exception e) {
                        e.printStackTrace();
                }
        }



        // The bar is looked up on every call, and nothing happens when the layout has no such
        // view.
        private void setProgressValue(int value) {
                ProgressBar progressBar = (ProgressBar) findViewById(AppResources.ViewIds.progressBarId);
                if (progressBar != null) {
                        progressBar.setProgress(value);
                }
        }

        // Counts unanswered items in the inclusive range, where a case-sensitive "N" counts as
        // unanswered. The button is only ever enabled here, never disabled, and it gets this
        // activity as its click listener.
        private void updateNextButton() {
                int unanswered = 0;
                for (int i = rangeStart; i <= rangeEnd; i++) {
                        if (EslsData.getContentDetails().get(i).label == null
                                || EslsData.getContentDetails().get(i).label
                                .equals("N")
                                || EslsData.getContentDetails().get(i).label
                                .equals("")) {
                                unanswered++;
                        }
                }

                if (unanswered == 0) {
                        if (rangeEnd == EslsData.getContentDetails().size() - 1
                                && mode == 7) {
                                finished = true;
                        }
                        ((ImageButton) findViewById(AppResources.ViewIds.nextButtonId))
                                .setImageResource(AppResources.DrawableIds.nextIconNormal);
                        findViewById(AppResources.ViewIds.nextButtonId)
                                .setClickable(true);
                        findViewById(AppResources.ViewIds.nextButtonId)
                                .setOnClickListener(this);
                }
        }

        private void fetchRemoteData() {
                try {
                        // Syncs only when the contents record code is "0000" and a network is
                        // connected. An exception's message goes to messageHandler, which shows it
                        // in the closing dialog and then finishes the activity.
                        if (EslsData.contentsRecord.code.equals("0000")
                                && NetworkUtils
                                .isNetworkConnected((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))) {
                                new ProgressSyncTask(
                                        QuestionActivity.this,
                                        currentIndex,
                                        QuestionActivity.this).execute();
                        }
                } catch (Exception e) {
                        Message msg = new Message();
                        msg.obj = e.getMessage();
                        messageHandler.sendMessage(msg);
                }
        }



        // The no-argument Handler constructor binds each handler to the Looper of the thread that
        // creates the activity. Each handler passes msg.arg1 or msg.obj to one method.
        @SuppressLint("HandlerLeak")
        public Handler fontHandler = new Handler() {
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

        public Handler eventHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                        playAndAdvance(msg.arg1);
                }
        };

        public Handler optionHandler =
                new Handler() {
                @Override
                public void handleMessage(Message msg) {
                        downloadAudio(msg.arg1);
                }
        };

        public Handler messageHandler =
                new Handler() {
                @Override
                public void handleMessage(Message msg) {
                        showMessage(msg.obj.toString());
                }
        };

        // Flags are cleared first. Every step is inside one try, so a failure only prints and
        // finish() still runs after it.
        private void releaseResources() {
                try {
                        AppState.downloading = false;
                        AppState2.isCancelled = false;

                        // Players are stopped and nulled only when they are playing.
                        if (mainPlayer != null && mainPlayer.isPlaying()) {
                                mainPlayer.stop();
                                mainPlayer = null;
                        }
                        // The prepared listener is removed even from a player that is not playing,
                        // so a prepare that completes later calls nothing.
                        if (audioPlayer != null) {
                                audioPlayer.setOnPreparedListener(null);
                        }
                        if (audioPlayer != null && audioPlayer.isPlaying()) {
                                audioPlayer.stop();
                                audioPlayer = null;
                        }

                        if (answerTimer != null) {
                                answerTimer.cancel();
                                answerTimer = null;
                        }

                        // Messages built with new Message() keep what = 0, so these calls drop
                        // everything queued on these four handlers. optionHandler and
                        // messageHandler are not cleared.
                        fontHandler.removeMessages(0);
                        pageHandler.removeMessages(0);
                        eventHandler.removeMessages(0);
                        progressHandler.removeMessages(0);

                        progressBar = null;
                        answerTimer = null;
                        // This is only a hint to the VM.
                        System.gc();
                } catch (Exception e) {
                        e.printStackTrace();
                }
        }

        // The range is inclusive, and a case-sensitive "N" counts as unanswered. An empty range
        // (start > end) returns true.
        private boolean allAnswered(int start, int end) {
                for (int i = start; i <= end; i++) {
                        if (EslsData.getContentDetails().get(i).label == null
                                || EslsData.getContentDetails().get(i).label
                                .equals("")
                                || EslsData.getContentDetails().get(i).label
                                .equals("N")) {
                                return false;
                        }
                }
                return true;
        }
}
