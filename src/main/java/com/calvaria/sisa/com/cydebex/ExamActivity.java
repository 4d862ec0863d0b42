/*
 * Runs one timed test session inside a single activity: an info screen, a section screen that
 * lists the parts, then a part intro and question screens, each built into content_container.
 * Items come from the shared EslsData records, and the chosen option is written into each item's
 * label. Navigation state (selectedTab, currentPart, currentPage, partIndex) lives in static
 * AppState2 fields that every handler, timer and listener reads and writes. For parts whose
 * startDate is "0001", MediaPlayer completion callbacks and delayed Handler messages chain prompt
 * audio, item audio, a short answer countdown and a per-item save. Other parts run one part-long
 * CountDownTimer that records elapsed time and reports progress, and showScreen(6) submits;
 * resetExamState must run before finishing so queued messages, timers, players and the shared
 * records are cleared.
 */
package com.calvaria.sisa.com.cydebex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.cydebex.constants.AppConfig;
import app.cydebex.constants.ReportConstants;

import com.calvaria.sisa.com.cydebex.ResourceIds.DrawableIds;
import com.calvaria.sisa.com.cydebex.ResourceIds.LayoutIds;
import com.calvaria.sisa.com.cydebex.ResourceIds.ViewIds;
import com.calvaria.sisa.com.cydebex.dialog.AnswerSheetDialog;
import com.calvaria.sisa.com.cydebex.dialog.PartInfoDialog;
import com.calvaria.sisa.com.cydebex.dialog.GuideDialog;
import com.calvaria.sisa.com.cydebex.dialog.ExamEndDialog;
import com.calvaria.sisa.com.cydebex.dialog.ExplanationDialog;
import com.calvaria.sisa.com.cydebex.http.AnswerSaveTask;
import com.calvaria.sisa.com.cydebex.http.AnswerSaveTask2;
import com.calvaria.sisa.com.cydebex.http.ProgressUpdateTask;
import com.calvaria.sisa.com.cydebex.util.AppState;
import com.calvaria.sisa.com.cydebex.util.AppState2;
import com.calvaria.sisa.com.cydebex.util.AutoTextView;
import com.calvaria.sisa.com.cydebex.util.CommonUtil;
import com.calvaria.sisa.com.cydebex.util.ContentViewHelper;
import com.calvaria.sisa.com.cydebex.util.EslsData;
import com.milenix.library.NetworkUtils;
import com.milenix.library.TextSizeHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * The activity is its own callback for all three network tasks: AnswerSaveTask reports each item
 * save to onAnswerSaved, AnswerSaveTask2 reports the batch save to onAnswersSaved, and
 * ProgressUpdateTask reports to onProgressUpdated. ReportConstants supplies the questionIds,
 * sectionIds and answerIds arrays that are passed to MediaPlayer.create as raw resource ids.
 */
@SuppressLint({ "NewApi", "InflateParams" })
public class ExamActivity extends Activity implements AppConfig, ReportConstants, AnswerSaveTask2.Listener, AnswerSaveTask.AnswerSaveCallback, ProgressUpdateTask.Listener {
	// The two most recently decoded bitmaps. recycleBitmaps frees both; it runs before every
	// screen-5 rebuild and when the start button is pressed, and each of those paths removes or
	// replaces the views that showed them.
	public Bitmap questionBitmap = null, scaledBitmap = null;
	// Holds the screen size behind every computed layout size in this class, so it must be set
	// before any screen is built. The worked numbers in these comments assume 1080 by 1920 pixels.
	DisplayMetrics displayMetrics;
	public ImageView partImage;
	public GestureDetector gestureDetector;
	// The last tick value of the type-3 (7 second waiting) timer. onResume restarts a type-3 timer
	// from this value, and the type-3 finish sets it back to -1.
	public long remainingMillis = -1;
	// promptPlayer plays raw-resource prompts made with MediaPlayer.create and is released in each
	// completion callback. questionPlayer is reused through reset() for item audio, which is first
	// written to a temporary file.
	public MediaPlayer promptPlayer, questionPlayer;
	// mainTimer is the countdown built by startTimer. questionTimer and scrollHintTimer are only
	// started and cancelled here; calling cancel and then onFinish runs their finish logic at once
	// instead of waiting for the time to run out.
	public CountDownTimer questionTimer, mainTimer, scrollHintTimer;
	public ImageView scrollHint;
	LayoutParams layoutParams;
	private RelativeLayout contentLayout;
	private LinearLayout rowLayout;
	String lastErrorMessage;

	// When true, setupAnswerRows colours the row whose index equals its part argument orange.
	// showQuestion sets it for part 3 and 4 groups, and showSingleQuestion and showQuestionScreen
	// clear it.
	boolean showingFeedback = false;
	// partCount is the number of non-null tags slots and questionCount is the number of items.
	// Both stay -1 until showSectionScreen sets them, and findFirstIncompletePart and
	// findNextUnansweredIndex read partCount, so the section screen must run before either is
	// called.
	private int partCount = -1, questionCount = -1;
	public int itemWidth;
	public int itemHeight;
	private View passageView;
	// Indexed by part number minus one (endDate - 1). showScreen(5) shows the part intro the first
	// time a slot is not TRUE and then sets it. The slots are unboxed, so each one must hold a
	// non-null Boolean before screen 5 is shown.
	public Boolean[] partCompleted;

	// Shows msg.obj with result RESULT_OK. onProgressUpdated sends it after the final upload
	// succeeds, and on confirm it clears pendingSubmit, resets and finishes.
	public Handler alertHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			showMessageAndClose(msg.obj.toString());
		}
	};
	// arg1 is a 1-based part number; playNumberedPrompt reads sectionIds[arg1 - 1].
	public Handler audioHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			playNumberedPrompt(msg.arg1);
		}
	};

	private void showMessageAndClose(String msg) {
		// Always reports RESULT_OK. Use showMessageWithResult when the caller needs a different
		// result code.
		showMessageWithResult(msg, RESULT_OK);
	}

	private void showMessageWithResult(String msg, int result) {
		// The result is set before the dialog opens, so it is already in place whichever path
		// finishes the activity. The dialog cannot be cancelled, so only the confirm button closes
		// it.
		setResult(result);
		final ExamActivity self = this;
		AlertDialog dialog = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog)
				.setPositiveButton("확인", (dialogInterface, which) -> {
                    self.pendingSubmit = false;
                    self.resetExamState();
                    self.finish();
                }).create();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setMessage(msg);
		dialog.show();
	}

	// Holds the last reading passage view that was built. onDoubleTap reads its tag as the item
	// index to explain.
	View questionView = null;
	// Each pair holds the off icon at index 0 and the on icon at index 1. Every setAnswerIcons
	// call passes exactly one index-1 entry, so only one option looks selected.
	public int[] optionAIcons = {DrawableIds.option_a_off, DrawableIds.option_a_on};
	public int[] optionBIcons = {DrawableIds.option_b_off, DrawableIds.option_b_on};
	public int[] optionCIcons = {DrawableIds.option_c_off, DrawableIds.option_c_on};
	public int[] optionDIcons = {DrawableIds.option_d_off, DrawableIds.option_d_on};

	// Runs advanceAfterPrompt for the item index in arg1. It is sent 2 seconds after a part 1 or 2
	// screen appears, and when a type-3 waiting timer finishes.
	public Handler nextStepHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			advanceAfterPrompt(msg.arg1);
		}
	};
	// Runs playIntroPrompt for the item index in arg1. advanceAfterPrompt sends it for part 3 and
	// 4 groups.
	public Handler promptHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			playIntroPrompt(msg.arg1);
		}
	};

	// 문항 음성이 끝나면 파트 1, 2는 5초, 그 밖은 7초의 답안 선택 시간을 시작한다.
	public OnCompletionListener timedAudioEndListener = new OnCompletionListener() {
		// Attached to questionPlayer by playQuestionAudio, so it fires when an item's own audio
		// ends and starts that item's answer time.
		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			// Every callback checks this flag. onResume sets it and resetExamState clears it, so a
			// callback that arrives after a reset does nothing.
			if (AppState2.isCancelled) {
				findViewById(ViewIds.timer_text).setVisibility(View.VISIBLE);

				// The part number comes from the current item's endDate. For example, "2" gives 2
				// and a 5000 ms window, and "3" falls through to 7000 ms.
				int contentType = Integer.parseInt(EslsData.getContentDetails().get(AppState2.currentPart).endDate);

				int displayMillis;
				if (contentType == 1 || contentType == 2) {
					displayMillis = 5000;
				} else {
					displayMillis = 7000;
				}
				// Both flags are cleared so that onResume, which restarts a player only when
				// exactly one flag is set, does not replay audio that has already ended.
				AppState2.isLandscape = false;
				AppState2.isLocked = false;
				((TextView) findViewById(ViewIds.timer_text)).setText(CommonUtil.formatDuration(displayMillis / 1000));

				// The countdown starts 1.5 seconds later with arg1 = 5000 or 7000. startTimer adds
				// 100 ms for type 1, so 5000 becomes a 5,100 ms timer that ticks every 100 ms.
				Message msg = new Message();
				msg.arg1 = displayMillis;
				countdownStartHandler.sendMessageDelayed(msg, 1500);

				if (questionTimer != null) {
					questionTimer.cancel();
					questionTimer.onFinish();
				}
			}
		}
	};

	public Handler countdownStartHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			startTimer(1, msg.arg1, 100);
		}
	};

	// Attached by playPassageAudio. When a passage ends, the current item's question is shown
	// after 1 second through showQuestion.
	public OnCompletionListener questionAudioEndListener = new OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			if (AppState2.isCancelled) {
				Message msg = new Message();
				msg.arg1 = AppState2.currentPart;
				showQuestionHandler.sendMessageDelayed(msg, 1000);

				if (questionTimer != null) {
					questionTimer.cancel();
					questionTimer.onFinish();
				}
			}
		}
	};

	public Handler showQuestionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			showQuestion(msg.arg1);
		}
	};

	// Set once the final submission (progress type 3) is under way. onProgressUpdated uses it
	// together with selectedTab 6 to choose between announcing completion and running screen 6
	// again; see checkNetworkAndSubmit for the full sequence.
	boolean pendingSubmit = false;

	// arg1 is an item index; submitAnswer saves that one item through AnswerSaveTask.
	public Handler submitAnswerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			submitAnswer(msg.arg1);
		}
	};

	public Handler errorHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// lastErrorMessage is assigned only for the first message. After that, a message is
			// shown only when its text differs from that first one, so repeats of the first error
			// are dropped while other texts are shown each time they arrive.
			if (lastErrorMessage == null) {
				lastErrorMessage = msg.obj.toString();
				showResultDialog(msg.obj.toString());
			} else if (!lastErrorMessage.equals(msg.obj.toString())) {
				showResultDialog(msg.obj.toString());
			}
		}
	};

	// One listener is shared by the header buttons, the prev and next buttons and the section
	// screen's start button. It branches on the view id and, for the header buttons, on
	// selectedTab.
	public OnClickListener navigationClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			final int id = view.getId();
			if (id == ViewIds.left_button) {
				// On the left button, tab 1 (info) exits, tab 2 (section) goes back to info, and
				// tab 5 opens the end-of-test menu.
				if (AppState2.selectedTab == 1) {
					resetExamState();
					setResult(RESULT_OK);
					finish();
				} else if (AppState2.selectedTab == 2) {
					AppState2.selectedTab = 1;
					showScreen(1);
				} else if (AppState2.selectedTab == 5) {
					showNavigationMenu();
				}
			} else if (id == ViewIds.right_button) {
				// counter is set to 2 by showPartStart. Here a second showScreen(5) finds
				// partCompleted already set, so it moves from the part intro to the questions.
				if ((AppState2.selectedTab == 5) && (AppState2.counter == 2)) {
					AppState2.selectedTab = 5;
					showScreen(5);
				} else if (AppState2.selectedTab == 1) {
					Dialog dialog = new GuideDialog(ExamActivity.this, 1, false);
					dialog.show();
				}
			} else if (id == ViewIds.prev_button) {
				// media2.width is the first item index of the current group, so width - 1 is the
				// last item of the previous group. For example, a group covering 146 to 148 moves
				// to 145; the next button uses height + 1, which moves to 149.
				AppState2.currentPart = EslsData.getContentDetails().get(AppState2.currentPart).media2.width - 1;
				AppState2.selectedTab = 5;
				showScreen(5);
			} else if (id == ViewIds.next_button) {
				AppState2.currentPart = EslsData.getContentDetails().get(AppState2.currentPart).media2.height + 1;
				AppState2.selectedTab = 5;
				showScreen(5);
			} else if (id == ViewIds.start_button) {
				// The section screen's images are freed, the header is switched to the menu and
				// next buttons, and the test screens begin at currentPart, which showSectionScreen
				// set.
				recycleBitmaps();
				((ImageButton) findViewById(ViewIds.left_button)).setImageResource(DrawableIds.btn_menu);
				((ImageButton) findViewById(ViewIds.right_button)).setImageResource(DrawableIds.btn_next);
				((TextView) findViewById(R.id.left_button_word)).setText(R.string.list_menu);
				((TextView) findViewById(R.id.right_button_word)).setText(R.string.exam_next);
				findViewById(ViewIds.left_button).setVisibility(View.VISIBLE);
				findViewById(ViewIds.right_button).setVisibility(View.VISIBLE);
				findViewById(ViewIds.left_button).setOnClickListener(navigationClickListener);
				findViewById(ViewIds.right_button).setOnClickListener(navigationClickListener);
				AppState2.selectedTab = 5;
				showScreen(5);
			}
		}
	};

	private void showIntroScreen() {
		try {
			AppState2.selectedTab = 1;
			// Kept because the lambda below calls showScreen through it.
			final ExamActivity self = this;
			((LinearLayout) findViewById(ViewIds.content_container)).removeAllViews();
			contentLayout = (RelativeLayout) getLayoutInflater().inflate(LayoutIds.intro_screen, null);
			layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0);
			contentLayout.setLayoutParams(layoutParams);
			TextSizeHelper.setSmallText((TextView) contentLayout.findViewById(ViewIds.intro_header), false);
			// The five values in row order: the exam title, the current sheet's reference (or its
			// question when the reference is null), the version's first eight characters split
			// 4-2-2 with hyphens (for example "ABCDEFGH" becomes "ABCD-EF-GH"), the footer text
			// and the category. A version shorter than eight characters throws, and the catch
			// shows the ":S" error. columnHeaders needs at least five entries.
			String[] rowValues = {EslsData.getExamInfos().get(0).title, EslsData.getExamSheets().get(AppState2.questionIndex).references.get(AppState2.sectionIndex) != null ? EslsData.getExamSheets().get(AppState2.questionIndex).references.get(AppState2.sectionIndex) : EslsData.getExamSheets().get(AppState2.questionIndex).questions.get(AppState2.sectionIndex), EslsData.contentsRecord.version.substring(0, 4) + "-" + EslsData.contentsRecord.version.substring(4, 6) + "-" + EslsData.contentsRecord.version.substring(6, 8), EslsData.footer.text, EslsData.contentsRecord.category};
			for (int i = 0; i < 5; i++) {
				rowLayout = (LinearLayout) getLayoutInflater().inflate(LayoutIds.intro_row, null);
				// Each row is the screen width minus width/5.4 wide and (height/3.8)/5 tall. At
				// 1080×1920: 1080/5.4 = 200 gives 880 wide, and 1920/3.8 = 505 gives 505/5 = 101
				// tall. The label cell takes two fifths of 880 (352), and the value cell takes the
				// remaining 528.
				layoutParams = new LayoutParams(displayMetrics.widthPixels - (int) (displayMetrics.widthPixels / 5.4), (int) (displayMetrics.heightPixels / 3.8) / 5, 0);
				rowLayout.setLayoutParams(layoutParams);

				layoutParams = new LayoutParams(((displayMetrics.widthPixels - (int) (displayMetrics.widthPixels / 5.4)) / 5) * 2, (int) (displayMetrics.heightPixels / 3.8) / 5, 0);
				rowLayout.findViewById(ViewIds.row_label_cell).setLayoutParams(layoutParams);
				layoutParams = new LayoutParams((displayMetrics.widthPixels - (int) (displayMetrics.widthPixels / 5.4)) - ((displayMetrics.widthPixels - (int) (displayMetrics.widthPixels / 5.4)) / 5) * 2, (int) (displayMetrics.heightPixels / 3.8) / 5, 0);
				rowLayout.findViewById(ViewIds.row_value_cell).setLayoutParams(layoutParams);

				((TextView) rowLayout.findViewById(ViewIds.row_label)).setText(columnHeaders[i]);
				((TextView) rowLayout.findViewById(ViewIds.row_value)).setText(rowValues[i]);

				((TextView) rowLayout.findViewById(ViewIds.row_label)).setTextColor(Color.parseColor("#404499"));
				((TextView) rowLayout.findViewById(ViewIds.row_value)).setTextColor(Color.parseColor("#434343"));

				TextSizeHelper.setNormalText((TextView) rowLayout.findViewById(ViewIds.row_label), false);
				TextSizeHelper.setNormalText((TextView) rowLayout.findViewById(ViewIds.row_value), false);

				((LinearLayout) contentLayout.findViewById(ViewIds.info_rows)).addView(rowLayout);
			}

			// The next button moves to the section screen (tab 2).
			contentLayout.findViewById(ViewIds.intro_next_button).setOnClickListener(view -> {
                AppState2.selectedTab = 2;
                self.showScreen(2);
            });
			((LinearLayout) findViewById(ViewIds.content_container)).addView(contentLayout);

			findViewById(ViewIds.left_button).setVisibility(View.VISIBLE);
			((ImageButton) findViewById(ViewIds.left_button)).setImageResource(DrawableIds.btn_close);
			((TextView) findViewById(R.id.left_button_word)).setText(R.string.header_close);
			findViewById(ViewIds.right_button).setVisibility(View.VISIBLE);
			((ImageButton) findViewById(ViewIds.right_button)).setImageResource(DrawableIds.btn_help);
			((TextView) findViewById(R.id.right_button_word)).setText(R.string.list_info);
			((AutoTextView) findViewById(ViewIds.title_text)).setText("Test");
			TextSizeHelper.setLargeText((TextView) findViewById(ViewIds.title_text), true);

			// One params object is shared by both header buttons: width/9 by height/13.2, which is
			// 120 by 145 at 1080×1920.
			layoutParams = new LayoutParams(displayMetrics.widthPixels / 9, (int) (displayMetrics.heightPixels / 13.2), 0);
			findViewById(ViewIds.left_button).setLayoutParams(layoutParams);
			findViewById(ViewIds.right_button).setLayoutParams(layoutParams);
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.obj = "화면 구성에 실패하였습니다. :S";
			errorHandler.sendMessage(msg);
		}
	}

	@SuppressLint("SetTextI18n")
    private void showSectionScreen() {
		try {
			// Only the slots the session filled count as parts; the record always has seven.
			partCount = (int) java.util.Arrays.stream(EslsData.contentsRecord.tags).filter(java.util.Objects::nonNull).count();
			questionCount = EslsData.getContentDetails().size();
			// currentPage becomes the first part not yet finished, and currentPart the item to
			// resume from within it. The order matters because findNextUnansweredIndex reads
			// currentPage and partCount.
			AppState2.currentPage = findFirstIncompletePart();

			// On -1 the error is only queued, and the screen is still built. The dialog appears
			// once the handler runs, and its confirm button resets and finishes.
			if (AppState2.currentPage == -1) {
				Message msg = new Message();
				msg.obj = "진행중인 파트 정보를 가져오는데 실패했습니다.";
				errorHandler.sendMessage(msg);
			} else {
				AppState2.currentPart = findNextUnansweredIndex();

				if (AppState2.currentPart == -1) {
					Message msg = new Message();
					msg.obj = "진행중인 문제 정보를 가져오는데 실패했습니다.";
					errorHandler.sendMessage(msg);
				}
			}

			((LinearLayout) findViewById(ViewIds.content_container)).removeAllViews();
			findViewById(ViewIds.left_button).setVisibility(View.VISIBLE);
			((ImageButton) findViewById(ViewIds.left_button)).setImageResource(DrawableIds.btn_back);
			((TextView) findViewById(R.id.left_button_word)).setText(R.string.header_back);
			findViewById(ViewIds.right_button).setVisibility(View.GONE);
			findViewById(ViewIds.left_button).setOnClickListener(navigationClickListener);

			((AutoTextView) findViewById(ViewIds.title_text)).setText("Introduction");
			TextSizeHelper.setLargeText((TextView) findViewById(ViewIds.title_text), true);

			contentLayout = (RelativeLayout) getLayoutInflater().inflate(LayoutIds.section_screen, null);
			contentLayout.findViewById(ViewIds.lc_text).setVisibility(View.VISIBLE);
			contentLayout.findViewById(ViewIds.rc_text).setVisibility(View.VISIBLE);

			TextSizeHelper.setSmallText((TextView) contentLayout.findViewById(ViewIds.section_description), false);
			TextSizeHelper.setNormalText((TextView) contentLayout.findViewById(ViewIds.lc_text), true);
			TextSizeHelper.setNormalText((TextView) contentLayout.findViewById(ViewIds.rc_text), true);
			// Four parts show only the L/C label, three only R/C, and any other count shows both
			// side by side. The label width is the screen width minus two margins of width/13
			// (1080 - 2×83 = 914), and the height is (height/3.55)/partCount, which is 540/4 = 135
			// at 1920.
			if (partCount == 4) {
				((TextView) contentLayout.findViewById(ViewIds.lc_text)).setText("L/C(" + AppState2.scoreCount + "문제, " + (questionCount == 100 ? "45분)" : "23분)"));
				questionBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.intro_lc);
                AppState2.maxCount = displayMetrics.widthPixels - (displayMetrics.widthPixels / 13) * 2;
				AppState2.maxPart = (int) (displayMetrics.heightPixels / 3.55) / partCount;

				layoutParams = new LayoutParams(AppState2.maxCount, AppState2.maxPart, 0);
				contentLayout.findViewById(ViewIds.lc_text).setLayoutParams(layoutParams);
				contentLayout.findViewById(ViewIds.rc_text).setVisibility(View.GONE);

				scaledBitmap = Bitmap.createScaledBitmap(questionBitmap, displayMetrics.widthPixels, (int) (displayMetrics.heightPixels / 3.55), true);
				((ImageView) contentLayout.findViewById(ViewIds.section_image)).setImageBitmap(scaledBitmap);
			} else if (partCount == 3) {
				((TextView) contentLayout.findViewById(ViewIds.rc_text)).setText("R/C(" + AppState2.retryCount + "문제, " + (questionCount == 100 ? "75분)" : "38분)"));
				questionBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.intro_rc);
				AppState2.maxCount = displayMetrics.widthPixels - (displayMetrics.widthPixels / 13) * 2;
				AppState2.maxPart = (int) (displayMetrics.heightPixels / 3.55) / partCount;

				layoutParams = new LayoutParams(AppState2.maxCount, AppState2.maxPart, 0);
				contentLayout.findViewById(ViewIds.rc_text).setLayoutParams(layoutParams);
				contentLayout.findViewById(ViewIds.lc_text).setVisibility(View.GONE);

				scaledBitmap = Bitmap.createScaledBitmap(questionBitmap, displayMetrics.widthPixels, (int) (displayMetrics.heightPixels / 3.55), true);
				((ImageView) contentLayout.findViewById(ViewIds.section_image)).setImageBitmap(scaledBitmap);
			} else {
				questionBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.intro_lc_rc);
				scaledBitmap = Bitmap.createScaledBitmap(questionBitmap, displayMetrics.widthPixels, (int) (displayMetrics.heightPixels / 3.55), true);
				((ImageView) contentLayout.findViewById(ViewIds.section_image)).setImageBitmap(scaledBitmap);

				// With both labels, the margins shrink to width/30 (1080 - 2×36 = 1008), and each
				// label gets half of that, 504 wide by 540/4 = 135 tall.
				AppState2.maxCount = displayMetrics.widthPixels - (displayMetrics.widthPixels / 30) * 2;
				AppState2.maxPart = (int) (displayMetrics.heightPixels / 3.55) / 4;

				((TextView) contentLayout.findViewById(ViewIds.lc_text)).setText("L/C(" + AppState2.scoreCount + "문제, " + (EslsData.getContentDetails().size() == 200 ? "45분)" : "23분)"));
				((TextView) contentLayout.findViewById(ViewIds.rc_text)).setText("R/C(" + AppState2.retryCount + "문제, " + (EslsData.getContentDetails().size() == 200 ? "75분)" : "38분)"));

				layoutParams = new LayoutParams(AppState2.maxCount / 2, AppState2.maxPart, 0);
				contentLayout.findViewById(ViewIds.lc_text).setLayoutParams(layoutParams);
				contentLayout.findViewById(ViewIds.rc_text).setLayoutParams(layoutParams);
			}

			contentLayout.findViewById(ViewIds.start_button).setOnClickListener(navigationClickListener);
			((LinearLayout) findViewById(ViewIds.content_container)).addView(contentLayout);


			// The visibility arguments are View constants, so 0 is View.VISIBLE. A 200- or
			// 100-item test shows the L/C column, the R/C column or both, depending on which
			// counts are positive. Any other item count always gets the L/C-only layout.
			if ((questionCount == 200) || (questionCount == 100)) {
				if ((AppState2.scoreCount > 0) && (AppState2.retryCount > 0)) {
					addPartButtons(partCount, 0, 0);
				} else if (AppState2.scoreCount > 0) {
					addPartButtons(partCount, 0, View.GONE);
				} else if (AppState2.retryCount > 0) {
					addPartButtons(partCount, View.GONE, 0);
				}
			} else {
				addPartButtons(partCount, 0, View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.obj = "화면 구성에 실패하였습니다. :I";
			errorHandler.sendMessage(msg);
		}
	}

	public void showPartStart(int part) {
		try {
			// counter 2 lets the right header button jump straight to the questions.
			// selectedSubTab 0 tells onFling that the part intro is showing.
			AppState2.counter = 2;
			AppState2.selectedSubTab = 0;
			findViewById(ViewIds.bottom_bar).setVisibility(View.GONE);
			findViewById(ViewIds.right_button).setVisibility(View.VISIBLE);
			((LinearLayout) findViewById(ViewIds.content_container)).removeAllViews();

			View partView = LayoutInflater.from(this).inflate(LayoutIds.part_intro, null);
			TextSizeHelper.setLargeText((TextView) findViewById(ViewIds.title_text), true);

			// The title follows the current item's startDate: "0001" is shown as Listening Part,
			// "0002" as Reading Part, and anything else as a plain Part. The number comes from
			// endDate.
			if (EslsData.getContentDetails().get(AppState2.currentPart).startDate.equals("0001")) {
				((AutoTextView) findViewById(ViewIds.title_text)).setText("Listening Part " + Integer.parseInt(EslsData.getContentDetails().get(AppState2.currentPart).endDate));
			} else if (EslsData.getContentDetails().get(AppState2.currentPart).startDate.equals("0002")) {
				((AutoTextView) findViewById(ViewIds.title_text)).setText("Reading Part " + Integer.parseInt(EslsData.getContentDetails().get(AppState2.currentPart).endDate));
			} else {
				((AutoTextView) findViewById(ViewIds.title_text)).setText("Part " + Integer.parseInt(EslsData.getContentDetails().get(AppState2.currentPart).endDate));
			}

			final ExamActivity self = this;
			// Touches on the intro scroll area are sent to gestureDetector, so flings can move
			// from the intro to the questions.
			partView.findViewById(ViewIds.part_intro_scroll).setOnTouchListener((view, event) -> {
                return self.gestureDetector.onTouchEvent(event);
            });

			// For parts other than "0001", the intro image is chosen by part number 5, 6 or 7. Any
			// other number queues the ":D" error but still adds the view.
			if (!EslsData.getContentDetails().get(AppState2.currentPart).startDate.equals("0001")) {
				partView.findViewById(ViewIds.listening_notice).setVisibility(View.GONE);

				int contentType = Integer.parseInt(EslsData.getContentDetails().get(AppState2.currentPart).endDate);
				if (contentType == 5) {
					questionBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.reading_part5);
				} else if (contentType == 6) {
					questionBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.reading_part6);
				} else if (contentType == 7) {
					questionBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.reading_part7);
				} else {
					questionBitmap = null;
				}

				if (questionBitmap != null) {
					((ImageView) partView.findViewById(ViewIds.part_intro_image)).setImageBitmap(questionBitmap);
				} else {
					Message msg = new Message();
					msg.obj = "화면 구성에 실패하였습니다. :D";
					errorHandler.sendMessage(msg);
				}
			} else {
				partView.findViewById(ViewIds.listening_notice).setVisibility(View.VISIBLE);
				TextSizeHelper.setNormalText((TextView) partView.findViewById(ViewIds.listening_notice_text), true);

				int partType = Integer.parseInt(EslsData.getContentDetails().get(AppState2.currentPart).endDate);
				if (partType == 1) {
					// Part 1 has two intro images, picked by whether the test has more than 100
					// items.
					partView.findViewById(ViewIds.part_intro_image).setBackgroundResource(questionCount > 100 ? DrawableIds.listening_part1_full : DrawableIds.listening_part1_half);
				} else if (partType == 2) {
					partView.findViewById(ViewIds.part_intro_image).setBackgroundResource(DrawableIds.listening_part2);
				} else if (partType == 3) {
					partView.findViewById(ViewIds.part_intro_image).setBackgroundResource(DrawableIds.listening_part3);
				} else if (partType == 4) {
					partView.findViewById(ViewIds.part_intro_image).setBackgroundResource(DrawableIds.listening_part4);
				} else {
					Message msg = new Message();
					msg.obj = "화면 구성에 실패하였습니다. :D";
					errorHandler.sendMessage(msg);
				}
			}
			((ImageView) partView.findViewById(ViewIds.part_intro_image)).setScaleType(ScaleType.FIT_XY);

			// For "0001" parts, the numbered part prompt plays, and its completion calls
			// showScreen(5), which now goes to the questions because partCompleted has been set.
			// Other parts start the part-long type-2 timer instead.
			if (EslsData.getContentDetails().get(AppState2.currentPart).startDate.equals("0001")) {
				Message msg = new Message();
				msg.arg1 = part;
				audioHandler.sendMessage(msg);
			} else {
				// The part time limit is answers (etime) minus keywords, in seconds. answers "600" with
				// keywords "120" gives 480,000 ms. With partCount > 4 the arrays are indexed by
				// part - 1 (part 5 reads index 4). Otherwise they are indexed by part - 5 (part 5
				// reads index 0).
				if (partCount > 4) {
					startTimer(2, 1000L * (Integer.parseInt(EslsData.contentsRecord.answers[part - 1]) - Integer.parseInt(EslsData.contentsRecord.keywords[part - 1])), 200);
				} else {
					startTimer(2, 1000L * (Integer.parseInt(EslsData.contentsRecord.answers[part - 5]) - Integer.parseInt(EslsData.contentsRecord.keywords[part - 5])), 200);
				}
			}

			((LinearLayout) findViewById(ViewIds.content_container)).addView(partView);
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.obj = "화면 구성에 실패하였습니다. :D";
			errorHandler.sendMessage(msg);
		}
	}
	
	// part here is an item index. Parts 1 and 2 show one item per screen; parts 3 and 4 show the
	// whole group from media2.width to media2.height. Any other part number builds nothing.
	private void showSingleQuestion(int part) {
		int partType = Integer.parseInt(EslsData.getContentDetails().get(part).endDate);
		if (partType == 1 || partType == 2) {
			((AutoTextView) findViewById(ViewIds.title_text)).setText("Part " + Integer.parseInt(EslsData.getContentDetails().get(part).endDate) + "\n(" + (part + 1) + "/" + questionCount + ")");

			try {
				((TextView) findViewById(ViewIds.timer_text)).setText(CommonUtil.formatDuration(5));
				View questionLayout = LayoutInflater.from(this).inflate(LayoutIds.question_screen, null);

				// The tag stores the item index, and the answer buttons read it to know which
				// item's label to write.
				questionLayout.setTag(part);

				questionLayout.findViewById(ViewIds.reading_area).setVisibility(View.GONE);
				questionLayout.findViewById(ViewIds.listening_area).setVisibility(View.VISIBLE);
				questionLayout.findViewById(ViewIds.reading_bar).setVisibility(View.GONE);

				layoutParams = new LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, itemHeight, 0);
				partImage = (ImageView) questionLayout.findViewById(ViewIds.part_image);
				partImage.setLayoutParams(layoutParams);

				setupNavButtons(questionLayout, part);
				// selectedSubTab holds the part number that showScreen(5) stored, so part 1
				// (subTab 1) gets four answer buttons and part 2 gets three.
				setupAnswerButtons(questionLayout, AppState2.selectedSubTab);
				questionLayout.findViewById(ViewIds.answer_bar).setVisibility(View.VISIBLE);

				// Part 1 items show a photo decoded from payload2.signature; part 2 items show the
				// number and a hint line instead.
				if (Integer.parseInt(EslsData.getContentDetails().get(part).endDate) == 1) {
					final View answerView = getLayoutInflater().inflate(LayoutIds.photo_question, null);
					answerView.setTag(part);
					answerView.findViewById(ViewIds.photo_image).setVisibility(View.VISIBLE);
					questionBitmap = BitmapFactory.decodeByteArray(EslsData.getContentDetails().get(part).payload2.signature, 0, EslsData.getContentDetails().get(part).payload2.signature.length);
					// A wide photo is scaled to the screen width and then reduced by 50 on each
					// side; for example, 800×600 on a 1080-wide screen gives a factor of 1.35,
					// then 1030×760. A tall photo is scaled to height/1.42 (1352 at 1920) and its
					// height reduced by itemHeight; for example, 600×900 becomes 901 by 1352 -
					// itemHeight.
					if (questionBitmap.getHeight() < questionBitmap.getWidth()) {
						double scaleFactor = (double) displayMetrics.widthPixels / (double) questionBitmap.getWidth();
						questionBitmap = Bitmap.createScaledBitmap(questionBitmap, (int) (scaleFactor * (double) questionBitmap.getWidth()) - 50, (int) (scaleFactor * (double) questionBitmap.getHeight()) - 50, true);
					} else {
						double scaleFactor = ((double) displayMetrics.heightPixels / 1.42) / (double) questionBitmap.getHeight();
						questionBitmap = Bitmap.createScaledBitmap(questionBitmap, (int) (scaleFactor * (double) questionBitmap.getWidth()), (int) (scaleFactor * (double) questionBitmap.getHeight()) - itemHeight, true);
					}
					((ImageView) answerView.findViewById(ViewIds.photo_image)).setImageBitmap(questionBitmap);

					final ExamActivity self = this;
					// Marking toggles the item's section between "0" and "1" and swaps the mark
					// icon. A toast appears only when an item is marked.
					answerView.findViewById(ViewIds.photo_mark_button).setOnClickListener(view -> {
						if ("0".equals(EslsData.getContentDetails().get(Integer.parseInt(answerView.getTag().toString())).section)) {
							Toast.makeText(self, "헷갈리는 문제!", Toast.LENGTH_SHORT).show();
							answerView.findViewById(ViewIds.photo_mark_button).setBackgroundResource(DrawableIds.mark_on);
							EslsData.getContentDetails().get(Integer.parseInt(answerView.getTag().toString())).section = "1";
						} else {
							answerView.findViewById(ViewIds.photo_mark_button).setBackgroundResource(DrawableIds.mark_off);
							EslsData.getContentDetails().get(Integer.parseInt(answerView.getTag().toString())).section = "0";
						}
					});
					((LinearLayout) questionLayout.findViewById(ViewIds.listening_content)).addView(answerView);
				} else {
					final View textView = getLayoutInflater().inflate(LayoutIds.hint_question, null);
					textView.setTag(part);
					layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0);
					textView.setLayoutParams(layoutParams);

					((TextView) textView.findViewById(ViewIds.question_number)).setText(String.valueOf(AppState2.currentPart + 1));
					// When payload2.subject is null, a default instruction is used. A period is
					// appended either way.
					String hintText = EslsData.getContentDetails().get(part).payload2.subject == null ? "Mark your answer on your screen" : EslsData.getContentDetails().get(part).payload2.subject;
					((TextView) textView.findViewById(ViewIds.question_hint)).setText(hintText + ".");

					TextSizeHelper.setNormalText((TextView) textView.findViewById(ViewIds.question_number), false);
					TextSizeHelper.setNormalText((TextView) textView.findViewById(ViewIds.question_hint), false);

					final ExamActivity self = this;
					textView.findViewById(ViewIds.hint_mark_button).setOnClickListener(view -> {
						if ("0".equals(EslsData.getContentDetails().get(Integer.parseInt(textView.getTag().toString())).section)) {
							Toast.makeText(self, "헷갈리는 문제!", Toast.LENGTH_SHORT).show();
							textView.findViewById(ViewIds.hint_mark_button).setBackgroundResource(DrawableIds.mark_on);
							EslsData.getContentDetails().get(Integer.parseInt(textView.getTag().toString())).section = "1";
						} else {
							textView.findViewById(ViewIds.hint_mark_button).setBackgroundResource(DrawableIds.mark_off);
							EslsData.getContentDetails().get(Integer.parseInt(textView.getTag().toString())).section = "0";
						}
					});
					((LinearLayout) questionLayout.findViewById(ViewIds.listening_content)).addView(textView);
				}

				((LinearLayout) findViewById(ViewIds.content_container)).addView(questionLayout);
				// The timer stays hidden until timedAudioEndListener shows it with the answer
				// countdown.
				findViewById(ViewIds.timer_text).setVisibility(View.INVISIBLE);

				// After 2 seconds, advanceAfterPrompt starts this item's audio sequence through
				// showQuestion.
				Message msg = new Message();
				msg.arg1 = part;
				nextStepHandler.sendMessageDelayed(msg, 2000);
			} catch (Exception e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.obj = "화면 구성에 실패하였습니다.";
				errorHandler.sendMessage(msg);
			}
		} else if (partType == 3 || partType == 4) {
			// The group runs from media2.width to media2.height, and the title shows the range
			// 1-based. For example, width 31 and height 33 display as "32-34".
			int startIndex = EslsData.getContentDetails().get(part).media2.width;
			int endIndex = EslsData.getContentDetails().get(part).media2.height;
			((AutoTextView) findViewById(ViewIds.title_text)).setText("Part " + Integer.parseInt(EslsData.getContentDetails().get(part).endDate) + "\n(" + (startIndex + 1) + "-" + (endIndex + 1) + "/" + questionCount + ")");

			try {
				showingFeedback = false;
				((TextView) findViewById(ViewIds.timer_text)).setText(CommonUtil.formatDuration(7));
				View questionLayout = LayoutInflater.from(this).inflate(LayoutIds.question_screen, null);
				questionLayout.setTag(part);
				questionLayout.findViewById(ViewIds.reading_area).setVisibility(View.GONE);
				questionLayout.findViewById(ViewIds.listening_area).setVisibility(View.VISIBLE);
				questionLayout.findViewById(ViewIds.reading_bar).setVisibility(View.GONE);

				layoutParams = new LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, itemHeight, 0);
				partImage = (ImageView) questionLayout.findViewById(ViewIds.part_image);
				partImage.setLayoutParams(layoutParams);
				// Group items are answered in the rows that setupAnswerRows builds, so the
				// single-item answer bar is hidden.
				questionLayout.findViewById(ViewIds.answer_bar).setVisibility(View.GONE);

				passageView = LayoutInflater.from(this).inflate(LayoutIds.listening_passage, null);
				passageView.setTag(part);
				passageView.findViewById(ViewIds.passage_header).setVisibility(View.GONE);
				passageView.findViewById(ViewIds.passage_image).setVisibility(View.GONE);

				// The group image is optional and comes from footerBytes. It gets the same wide
				// and tall scaling as part 1 photos, but both sides are reduced by 50 in either
				// case.
				if (EslsData.getContentDetails().get(part).media2.footerBytes != null) {
					passageView.findViewById(ViewIds.passage_image).setVisibility(View.VISIBLE);

					Bitmap bitmap = BitmapFactory.decodeByteArray(EslsData.getContentDetails().get(part).media2.footerBytes, 0, EslsData.getContentDetails().get(part).media2.footerBytes.length);
					if (bitmap.getHeight() < bitmap.getWidth()) {
						double scaleFactor = (double) displayMetrics.widthPixels / (double) bitmap.getWidth();
						bitmap = Bitmap.createScaledBitmap(bitmap, (int) (scaleFactor * (double) bitmap.getWidth()) - 50, (int) (scaleFactor * (double) bitmap.getHeight()) - 50, true);
					} else {
						double scaleFactor = ((double) displayMetrics.heightPixels / 1.42) / (double) bitmap.getHeight();
						bitmap = Bitmap.createScaledBitmap(bitmap, (int) (scaleFactor * (double) bitmap.getWidth()) - 50, (int) (scaleFactor * (double) bitmap.getHeight()) - 50, true);
					}
					((ImageView) passageView.findViewById(ViewIds.passage_image)).setImageBitmap(bitmap);
				}

				setupAnswerRows(passageView, ViewIds.listening_answer_rows, part);

				setupNavButtons(questionLayout, part);
				((LinearLayout) questionLayout.findViewById(ViewIds.listening_content)).addView(passageView);
				scrollHint = (ImageView) questionLayout.findViewById(ViewIds.scroll_hint);
				scrollHint.setVisibility(View.VISIBLE);

				final ExamActivity self = this;
				// The hint hides once the view is scrolled to the bottom, where the maximum scroll
				// is the child's bottom minus the view height (for example, 2400 - 1600 = 800),
				// and shows again on any later scroll away from the bottom.
				questionLayout.findViewById(ViewIds.listening_scroll).getViewTreeObserver().addOnScrollChangedListener(() -> {
                    int scrollY = questionLayout.findViewById(ViewIds.listening_scroll).getScrollY();
                    int scrollMaxY = ((ScrollView) questionLayout.findViewById(ViewIds.listening_scroll)).getChildAt(0).getBottom() - questionLayout.findViewById(ViewIds.listening_scroll).getHeight();
                    if (scrollMaxY == scrollY) {
                        self.setScrollHintVisible(self.scrollHint, false);
                    } else if (self.scrollHint.getVisibility() == View.GONE) {
                        self.setScrollHintVisible(self.scrollHint, true);
                    }
                });

				setScrollHintVisible(scrollHint, true);
				((LinearLayout) findViewById(ViewIds.content_container)).addView(questionLayout);

				// The timer shows "waiting" while a 7-second type-3 timer ticks each second. When
				// it finishes, nextStepHandler runs advanceAfterPrompt for the group.
				findViewById(ViewIds.timer_text).setVisibility(View.VISIBLE);
				((TextView) findViewById(ViewIds.timer_text)).setText("waiting");
				startTimer(3, 7000, 1000);
			} catch (Exception e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.obj = "화면 구성에 실패하였습니다.";
				errorHandler.sendMessage(msg);
			}
		}
	}

	private void setScrollHintVisible(ImageView scrollHint, boolean visible) {
		// Showing the hint starts scrollHintTimer, so that timer must already exist. Hiding it
		// cancels the timer and runs its onFinish at once before setting the view to GONE.
		if (visible) {
			scrollHint.setVisibility(View.VISIBLE);
			scrollHintTimer.start();
		} else {
			if (scrollHintTimer != null) {
				scrollHintTimer.cancel();
				scrollHintTimer.onFinish();
			}
			scrollHint.setVisibility(View.GONE);
		}
	}

	private void setupAnswerRows(View questionLayout, int containerId, int part) {
		((LinearLayout) questionLayout.findViewById(containerId)).removeAllViews();
		int startIndex = EslsData.getContentDetails().get(part).media2.width;
		int endIndex = EslsData.getContentDetails().get(part).media2.height;
		for (int i = startIndex; i <= endIndex; i++) {
			final View answerView = LayoutInflater.from(this).inflate(LayoutIds.answer_row, null);
			answerView.setTag(i);

			// On part 5 screens (selectedSubTab 5), each row body takes two thirds of the height
			// below the header. At 1920: 1920/9.14 = 210, so (1920 - 210)/3×2 = 1140.
			if (AppState2.selectedSubTab == 5) {
				layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, ((displayMetrics.heightPixels - (int) (displayMetrics.heightPixels / 9.14)) / 3) * 2, 0);
				answerView.findViewById(ViewIds.answer_row_body).setLayoutParams(layoutParams);
				setScrollHintVisible(scrollHint, false);
			}

			// Each option has its own icon pair (buttonColors for A, titleColors for B,
			// backgroundColors for C, pointColors for D), with [1] meaning selected. Text and row
			// colours use index 0 for the selected option and 1 for the rest. A label that matches
			// none of A to D leaves the layout's defaults.
			if (EslsData.getContentDetails().get(i).label.equals("A")) {
				setOptionImages(answerView, AppState2.buttonColors[1], AppState2.titleColors[0], AppState2.backgroundColors[0], AppState2.pointColors[0]);
				setOptionTextColors(answerView, AppState2.lightHexColors[0], AppState2.lightHexColors[1], AppState2.lightHexColors[1], AppState2.lightHexColors[1]);
				setOptionBackgrounds(answerView, AppState2.blueHexColors[0], AppState2.blueHexColors[1], AppState2.blueHexColors[1], AppState2.blueHexColors[1]);
			} else if (EslsData.getContentDetails().get(i).label.equals("B")) {
				setOptionImages(answerView, AppState2.buttonColors[0], AppState2.titleColors[1], AppState2.backgroundColors[0], AppState2.pointColors[0]);
				setOptionTextColors(answerView, AppState2.lightHexColors[1], AppState2.lightHexColors[0], AppState2.lightHexColors[1], AppState2.lightHexColors[1]);
				setOptionBackgrounds(answerView, AppState2.blueHexColors[1], AppState2.blueHexColors[0], AppState2.blueHexColors[1], AppState2.blueHexColors[1]);
			} else if (EslsData.getContentDetails().get(i).label.equals("C")) {
				setOptionImages(answerView, AppState2.buttonColors[0], AppState2.titleColors[0], AppState2.backgroundColors[1], AppState2.pointColors[0]);
				setOptionTextColors(answerView, AppState2.lightHexColors[1], AppState2.lightHexColors[1], AppState2.lightHexColors[0], AppState2.lightHexColors[1]);
				setOptionBackgrounds(answerView, AppState2.blueHexColors[1], AppState2.blueHexColors[1], AppState2.blueHexColors[0], AppState2.blueHexColors[1]);
			} else if (EslsData.getContentDetails().get(i).label.equals("D")) {
				setOptionImages(answerView, AppState2.buttonColors[0], AppState2.titleColors[0], AppState2.backgroundColors[0], AppState2.pointColors[1]);
				setOptionTextColors(answerView, AppState2.lightHexColors[1], AppState2.lightHexColors[1], AppState2.lightHexColors[1], AppState2.lightHexColors[0]);
				setOptionBackgrounds(answerView, AppState2.blueHexColors[1], AppState2.blueHexColors[1], AppState2.blueHexColors[1], AppState2.blueHexColors[0]);
			}

			final ExamActivity self = this;
			answerView.findViewById(ViewIds.option_a_row).setOnClickListener(view -> {
                EslsData.getContentDetails().get(Integer.parseInt(answerView.getTag().toString())).label = "A";
                // The save depends on the startDate of item part (the item the group was built
                // for), not on the clicked row.
                if (EslsData.getContentDetails().get(part).startDate.equals("0002")) {
                    Message msg = new Message();
                    msg.arg1 = Integer.parseInt(answerView.getTag().toString());
                    self.submitAnswerHandler.sendMessage(msg);
                }
                self.setupAnswerRows(questionLayout, containerId, part);
            });
			answerView.findViewById(ViewIds.option_b_row).setOnClickListener(view -> {
                EslsData.getContentDetails().get(Integer.parseInt(answerView.getTag().toString())).label = "B";
                if (EslsData.getContentDetails().get(part).startDate.equals("0002")) {
                    Message msg = new Message();
                    msg.arg1 = Integer.parseInt(answerView.getTag().toString());
                    self.submitAnswerHandler.sendMessage(msg);
                }
                self.setupAnswerRows(questionLayout, containerId, part);
            });
			answerView.findViewById(ViewIds.option_c_row).setOnClickListener(view -> {
                EslsData.getContentDetails().get(Integer.parseInt(answerView.getTag().toString())).label = "C";
                if (EslsData.getContentDetails().get(part).startDate.equals("0002")) {
                    Message msg = new Message();
                    msg.arg1 = Integer.parseInt(answerView.getTag().toString());
                    self.submitAnswerHandler.sendMessage(msg);
                }
                self.setupAnswerRows(questionLayout, containerId, part);
            });
			answerView.findViewById(ViewIds.option_d_row).setOnClickListener(view -> {
                EslsData.getContentDetails().get(Integer.parseInt(answerView.getTag().toString())).label = "D";
                if (EslsData.getContentDetails().get(part).startDate.equals("0002")) {
                    Message msg = new Message();
                    msg.arg1 = Integer.parseInt(answerView.getTag().toString());
                    self.submitAnswerHandler.sendMessage(msg);
                }
                self.setupAnswerRows(questionLayout, containerId, part);
            });
			((TextView) answerView.findViewById(ViewIds.answer_number)).setText(String.valueOf(i + 1));
			((TextView) answerView.findViewById(ViewIds.answer_question)).setText(EslsData.getContentDetails().get(i).payload2.category);

			// With feedback on, the row for the item whose audio is playing is shown in orange.
			if (showingFeedback && part == i) {
				((TextView) answerView.findViewById(ViewIds.answer_number)).setTextColor(Color.parseColor("#cb5507"));
				((TextView) answerView.findViewById(ViewIds.answer_question)).setTextColor(Color.parseColor("#cb5507"));
			}

			TextSizeHelper.setNormalText((TextView) answerView.findViewById(ViewIds.answer_number), false);
			TextSizeHelper.setNormalText((TextView) answerView.findViewById(ViewIds.answer_question), false);

			if (EslsData.getContentDetails().get(Integer.parseInt(answerView.getTag().toString())).section.equals("0")) {
				answerView.findViewById(ViewIds.answer_mark).setBackgroundResource(DrawableIds.mark_off);
			} else {
				answerView.findViewById(ViewIds.answer_mark).setBackgroundResource(DrawableIds.mark_on);
			}
			final ExamActivity selfActivity = this;
			answerView.findViewById(ViewIds.answer_mark).setOnClickListener(view -> {
                if ("0".equals(EslsData.getContentDetails().get(Integer.parseInt(answerView.getTag().toString())).section)) {
                    Toast.makeText(selfActivity, "헷갈리는 문제!", Toast.LENGTH_SHORT).show();
                    ((ImageView) answerView.findViewById(ViewIds.answer_mark)).setBackgroundResource(DrawableIds.mark_on);
                    EslsData.getContentDetails().get(Integer.parseInt(answerView.getTag().toString())).section = "1";
                } else {
                    ((ImageView) answerView.findViewById(ViewIds.answer_mark)).setBackgroundResource(DrawableIds.mark_off);
                    EslsData.getContentDetails().get(Integer.parseInt(answerView.getTag().toString())).section = "0";
                }
                // After a mark is toggled, the item is saved again through submitAnswerHandler
                // when its payload2.date holds part 5, 6 or 7.
                int contentType = Integer.parseInt(EslsData.getContentDetails().get(Integer.parseInt(answerView.getTag().toString())).payload2.date);

                if (contentType == 5 || contentType == 6 || contentType == 7) {
                    Message msg = new Message();
                    msg.arg1 = Integer.parseInt(answerView.getTag().toString());
                    selfActivity.submitAnswerHandler.sendMessage(msg);
                }
            });

			// An item with no option texts shows no option rows at all.
			if (EslsData.getContentDetails().get(i).payload2.tags == null) {
				answerView.findViewById(ViewIds.option_a_row).setVisibility(View.GONE);
				answerView.findViewById(ViewIds.option_b_row).setVisibility(View.GONE);
				answerView.findViewById(ViewIds.option_c_row).setVisibility(View.GONE);
				answerView.findViewById(ViewIds.option_d_row).setVisibility(View.GONE);
			} else {
				// Only the first four texts are placed, into A to D, and any further entries are
				// ignored. The text sizes are reset on every pass of the loop.
				for (int j = 0; j < EslsData.getContentDetails().get(i).payload2.tags.length; j++) {
					TextSizeHelper.setNormalText((TextView) answerView.findViewById(ViewIds.option_a_text), false);
					TextSizeHelper.setNormalText((TextView) answerView.findViewById(ViewIds.option_b_text), false);
					TextSizeHelper.setNormalText((TextView) answerView.findViewById(ViewIds.option_c_text), false);
					TextSizeHelper.setNormalText((TextView) answerView.findViewById(ViewIds.option_d_text), false);

					if (j == 0) {
						((TextView) answerView.findViewById(ViewIds.option_a_text)).setText(EslsData.getContentDetails().get(i).payload2.tags[j]);
					}
					if (j == 1) {
						((TextView) answerView.findViewById(ViewIds.option_b_text)).setText(EslsData.getContentDetails().get(i).payload2.tags[j]);
					}
					if (j == 2) {
						((TextView) answerView.findViewById(ViewIds.option_c_text)).setText(EslsData.getContentDetails().get(i).payload2.tags[j]);
					}
					if (j == 3) {
						((TextView) answerView.findViewById(ViewIds.option_d_text)).setText(EslsData.getContentDetails().get(i).payload2.tags[j]);
					}
				}
			}

			((LinearLayout) questionLayout.findViewById(containerId)).addView(answerView);
		}
	}

	private void setupAnswerButtons(final View questionLayout, int subTab) {
		// Part 1 (subTab 1) shows four buttons at width/4 (270 at 1080); other parts show three at
		// width/3 (360). All buttons are 2×itemHeight tall.
		questionLayout.findViewById(ViewIds.answer_a_button).setVisibility(View.VISIBLE);
		questionLayout.findViewById(ViewIds.answer_b_button).setVisibility(View.VISIBLE);
		questionLayout.findViewById(ViewIds.answer_c_button).setVisibility(View.VISIBLE);

		if (subTab == 1) {
			questionLayout.findViewById(ViewIds.answer_d_button).setVisibility(View.VISIBLE);
			layoutParams = new LayoutParams(displayMetrics.widthPixels / 4, itemHeight * 2, 0);
		} else {
			questionLayout.findViewById(ViewIds.answer_d_button).setVisibility(View.GONE);
			layoutParams = new LayoutParams(displayMetrics.widthPixels / 3, itemHeight * 2, 0);
		}

		questionLayout.findViewById(ViewIds.answer_a_button).setLayoutParams(layoutParams);
		questionLayout.findViewById(ViewIds.answer_b_button).setLayoutParams(layoutParams);
		questionLayout.findViewById(ViewIds.answer_c_button).setLayoutParams(layoutParams);
		questionLayout.findViewById(ViewIds.answer_d_button).setLayoutParams(layoutParams);

		// The initial icons follow the stored label. Clicks only change the icon and the label;
		// nothing is saved here, because the item is saved later through the type-1 timer's
		// finish.
		if (EslsData.getContentDetails().get(Integer.parseInt(questionLayout.getTag().toString())).label.equals("A")) {
			setAnswerIcons(questionLayout, optionAIcons[1], optionBIcons[0], optionCIcons[0], optionDIcons[0]);
		} else if (EslsData.getContentDetails().get(Integer.parseInt(questionLayout.getTag().toString())).label.equals("B")) {
			setAnswerIcons(questionLayout, optionAIcons[0], optionBIcons[1], optionCIcons[0], optionDIcons[0]);
		} else if (EslsData.getContentDetails().get(Integer.parseInt(questionLayout.getTag().toString())).label.equals("C")) {
			setAnswerIcons(questionLayout, optionAIcons[0], optionBIcons[0], optionCIcons[1], optionDIcons[0]);
		} else if (EslsData.getContentDetails().get(Integer.parseInt(questionLayout.getTag().toString())).label.equals("D")) {
			setAnswerIcons(questionLayout, optionAIcons[0], optionBIcons[0], optionCIcons[0], optionDIcons[1]);
		}

		questionLayout.findViewById(ViewIds.answer_a_button).setOnClickListener(view -> {
            setAnswerIcons(questionLayout, optionAIcons[1], optionBIcons[0], optionCIcons[0], optionDIcons[0]);
            EslsData.getContentDetails().get(Integer.parseInt(questionLayout.getTag().toString())).label = "A";
        });
		questionLayout.findViewById(ViewIds.answer_b_button).setOnClickListener(view -> {
            setAnswerIcons(questionLayout, optionAIcons[0], optionBIcons[1], optionCIcons[0], optionDIcons[0]);
            EslsData.getContentDetails().get(Integer.parseInt(questionLayout.getTag().toString())).label = "B";
        });
		questionLayout.findViewById(ViewIds.answer_c_button).setOnClickListener(view -> {
            setAnswerIcons(questionLayout, optionAIcons[0], optionBIcons[0], optionCIcons[1], optionDIcons[0]);
            EslsData.getContentDetails().get(Integer.parseInt(questionLayout.getTag().toString())).label = "C";
        });
		questionLayout.findViewById(ViewIds.answer_d_button).setOnClickListener(view -> {
            setAnswerIcons(questionLayout, optionAIcons[0], optionBIcons[0], optionCIcons[0], optionDIcons[1]);
            EslsData.getContentDetails().get(Integer.parseInt(questionLayout.getTag().toString())).label = "D";
        });
	}

	private void stopPromptPlayer() {
		// The player is only released when it is playing. A paused or already finished player is
		// kept.
		if (promptPlayer != null && promptPlayer.isPlaying()) {
			promptPlayer.stop();
			promptPlayer.release();
			promptPlayer = null;
		}
	}

	private void goToPart(int partNumber) {
		// When scoreCount is positive, the search starts at size - scoreCount; for example, 200
		// items with scoreCount 100 start at index 100. The first item whose endDate equals
		// partNumber opens screen 5. If none matches, nothing happens.
		int index;
		if (AppState2.scoreCount == 0) {
			index = 0;
		} else {
			index = EslsData.getContentDetails().size() - AppState2.scoreCount;
		}

		for (; index < EslsData.getContentDetails().size(); index++) {
			if (Integer.parseInt(EslsData.getContentDetails().get(index).endDate) == partNumber) {
				AppState2.currentPart = index;
				AppState2.selectedTab = 5;
				showScreen(5);
				return;
			}
		}
	}

	private void showAnswerSheet() {
		final AnswerSheetDialog dialog = new AnswerSheetDialog(ExamActivity.this);
		final ExamActivity self = this;

		dialog.setOnDismissListener(dlg -> {
            // -1 means no item was picked on the answer sheet, so the end-of-test menu opens
            // again.
            if (dialog.getSelectedIndex() == -1) {
                self.showNavigationMenu();
            } else {
                AppState2.currentPart = dialog.getSelectedIndex();
                AppState2.selectedTab = 5;
                self.showScreen(5);
            }
        });
		dialog.show();
	}

	private void showConfirmDialog() {
		Dialog dialog = new PartInfoDialog(ExamActivity.this);
		final ExamActivity self = this;
		dialog.setOnDismissListener(dlg -> self.showNavigationMenu());
		dialog.show();
	}

	private void showNavigationMenu() {
		// The chosen action is read when the dialog is dismissed: 1 shows a toast, 2 shows part
		// info, 3 to 5 jump into parts 5 to 7, 6 opens the answer sheet, and 7 acts on the submit
		// mode. Any other value does nothing.
		Dialog dialog = new ExamEndDialog(ExamActivity.this);
		final ExamEndDialog dlg = (ExamEndDialog) dialog;
		final ExamActivity self = this;
		dialog.setOnDismissListener(dlg2 -> {
            switch (dlg.getAction()) {
                case 1:
                    Toast.makeText(ExamActivity.this, "준비중", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    self.showConfirmDialog();
                    break;
                case 3:
                    // An item counts as unanswered when its label is empty or "N". For part 5,
                    // currentPart becomes that item itself; goToPart is the fallback when every
                    // item in the part is answered.
                    int audioOffset = 0;
                    if (AppState2.scoreCount != 0) {
                        audioOffset = EslsData.getContentDetails().size() - AppState2.scoreCount;
                    }

                    for (; audioOffset < EslsData.getContentDetails().size(); audioOffset++) {
                        if (Integer.parseInt(EslsData.getContentDetails().get(audioOffset).endDate) == 5) {
                            if (EslsData.getContentDetails().get(audioOffset).label.equals("")
                                    || EslsData.getContentDetails().get(audioOffset).label.equals("N")) {
                                AppState2.currentPart = audioOffset;
                                AppState2.selectedTab = 5;
                                self.showScreen(5);
                                return;
                            }
                        }
                    }
                    self.goToPart(5);
                    break;
                case 4:
                    int retryOffset = 0;
                    if (AppState2.scoreCount != 0) {
                        retryOffset = EslsData.getContentDetails().size() - AppState2.scoreCount;
                    }

                    for (; retryOffset < EslsData.getContentDetails().size(); retryOffset++) {
                        if (Integer.parseInt(EslsData.getContentDetails().get(retryOffset).endDate) == 6) {
                            if (EslsData.getContentDetails().get(retryOffset).label.equals("")
                                    || EslsData.getContentDetails().get(retryOffset).label.equals("N")) {
                                // For parts 6 and 7, currentPart becomes media2.height of the
                                // unanswered item, which is the last index of its group, so screen
                                // 5 shows the group that contains it.
                                AppState2.currentPart = EslsData.getContentDetails().get(retryOffset).media2.height;
                                AppState2.selectedTab = 5;
                                self.showScreen(5);
                                return;
                            }
                        }
                    }
                    self.goToPart(6);
                    break;
                case 5:
                    int audioOffset2 = 0;
                    if (AppState2.scoreCount != 0) {
                        audioOffset2 = EslsData.getContentDetails().size() - AppState2.scoreCount;
                    }

                    for (; audioOffset2 < EslsData.getContentDetails().size(); audioOffset2++) {
                        if (Integer.parseInt(EslsData.getContentDetails().get(audioOffset2).endDate) == 7) {
                            if (EslsData.getContentDetails().get(audioOffset2).label.equals("")
                                    || EslsData.getContentDetails().get(audioOffset2).label.equals("N")) {
                                AppState2.currentPart = EslsData.getContentDetails().get(audioOffset2).media2.height;
                                AppState2.selectedTab = 5;
                                self.showScreen(5);
                                return;
                            }
                        }
                    }
                    self.goToPart(7);
                    break;
                case 6:
                    showAnswerSheet();
                    break;
                case 7:
                    // Submit mode 0 exits, 1 opens the answer sheet so unanswered items can be
                    // reached, and 2 submits through screen 6.
                    if (dlg.getSubmitMode() == 0) {
                        resetExamState();
                        setResult(RESULT_OK);
                        finish();
                    } else if (dlg.getSubmitMode() == 1) {
                        showAnswerSheet();
                    } else if (dlg.getSubmitMode() == 2) {
                        AppState2.selectedTab = 6;
                        self.showScreen(6);
                    }
                    break;
            }
        });
		dialog.show();
	}

	private void recycleBitmaps() {
		// Each bitmap is set to null after recycling, so calling this again does nothing.
		if (questionBitmap != null) {
			questionBitmap.recycle();
			questionBitmap = null;
		}
		if (scaledBitmap != null) {
			scaledBitmap.recycle();
			scaledBitmap = null;
		}
	}

	private void checkNetworkAndSubmit() {
		// The submission runs in up to three network round trips. With retryCount above 0,
		// AnswerSaveTask2 saves the answers; onAnswersSaved sends progress type 2;
		// onProgressUpdated then sets pendingSubmit and runs screen 6 again; this time the else
		// branch sends type 3; and its success shows the completion alert. With retryCount 0,
		// pendingSubmit is set and type 3 is sent at once.
		if (AppState2.retryCount > 0) {
			if (!pendingSubmit) {
				ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
				if (NetworkUtils.isNetworkConnected(connMgr)) {
					(new AnswerSaveTask2(this, this)).execute();
				} else {
					Message msg = new Message();
					msg.obj = "네트워크 연결이 불안정합니다.\n WIFI 또는 데이터 환경을 확인 부탁드립니다.";
					errorHandler.sendMessage(msg);
				}
			} else {
				uploadAnswer(AppState2.currentPart, 3);
			}
		} else {
			pendingSubmit = true;
			uploadAnswer(AppState2.currentPart, 3);
		}
	}

	// 진행중인 파트에서 이어서 풀 문항의 index를 구한다.
	private int findNextUnansweredIndex() {
		// Stays -1 when there is no record or currentPage is outside 0 to partCount - 1.
		// showSectionScreen treats -1 as a failure.
		int index = -1;
		if (EslsData.contentsRecord != null && (partCount > AppState2.currentPage && AppState2.currentPage > -1)) {
			// The resume point is the part's first index plus its count of done items. For
			// example, weights 31 and labels "5" give 36.
			int resumeIndex = EslsData.contentsRecord.weights[AppState2.currentPage] + Integer.parseInt(EslsData.contentsRecord.labels[AppState2.currentPage]);
			int contentType = Integer.parseInt(EslsData.contentsRecord.options[AppState2.currentPage]);
			index = resumeIndex;
			// For parts 3 and 4, the group is found from item resumeIndex's media2.width, and its
			// end from the first item's media2.height.
			if (contentType == 3 || contentType == 4) {
				if (resumeIndex >= 0) {
					int startIndex = EslsData.getContentDetails().get(resumeIndex).media2.width;
					int endIndex = EslsData.getContentDetails().get(startIndex).media2.height;
					boolean answered = false;
					for (int i = startIndex; i <= endIndex; i++) {
						if (CommonUtil.isAnswerPresent(EslsData.getContentDetails().get(i).label)) {
							answered = true;
							break;
						}
					}
					// 묶음의 어느 문항에도 답이 없으면 묶음의 처음부터 다시 시작한다.
					if (!answered) {
						index = startIndex;
					}
				}
			} else if ((contentType == 5 || contentType == 6 || contentType == 7) && (contentType > -1)) {
				int startIndex = EslsData.contentsRecord.weights[AppState2.currentPage];
				int endIndex = EslsData.contentsRecord.scores[AppState2.currentPage];
				for (int i = startIndex; i <= endIndex; i++) {
					if (EslsData.getContentDetails().get(i).label == null || EslsData.getContentDetails().get(i).label.equals("") || EslsData.getContentDetails().get(i).label.toUpperCase().equals("N")) {
						return i;
					}
				}
			}
		}

		// A resume point one past the end is pulled back to the last item; for example, 200 items
		// and index 200 give 199.
		if (index == EslsData.getContentDetails().size()) {
			index = EslsData.getContentDetails().size() - 1;
		}

		return index;
	}

	private void onTestBackPressed() {
		// "0001" parts only offer to pause. For "0002" parts, every "0002" item from the start
		// index on must be answered before the finish dialog is offered.
		if (EslsData.getContentDetails().get(AppState2.currentPart).startDate.equals("0001")) {
			showQuitDialog();
		} else if (EslsData.getContentDetails().get(AppState2.currentPart).startDate.equals("0002")) {
			int startIndex;
			if (AppState2.scoreCount == 0) {
				startIndex = 0;
			} else {
				startIndex = EslsData.getContentDetails().size() - AppState2.scoreCount;
			}

			for (int i = startIndex; i < EslsData.getContentDetails().size(); i++) {
				try {
					if (!EslsData.getContentDetails().get(i).startDate.equals("0002")) {
						continue;
					}
					// The loop moves on past items that are not "0002" and items already answered.
					// Any other item, including one that throws while being checked, opens the
					// unanswered dialog.
					if (EslsData.getContentDetails().get(i).label != null && !EslsData.getContentDetails().get(i).label.equals("") && !EslsData.getContentDetails().get(i).label.equals("N")) {
						continue;
					}
				} catch (Exception ignored) {}
				showUnansweredDialog();
				return;
			}

			showFinishDialog();
		} else {
			showQuitDialog();
		}
	}

	private void setupNavButtons(final View questionLayout, int part) {
		questionLayout.findViewById(ViewIds.prev_button).setOnClickListener(navigationClickListener);
		questionLayout.findViewById(ViewIds.next_button).setOnClickListener(navigationClickListener);

		// A logged-in user always sees both buttons, whatever the part.
		if (AppState.loggedIn) {
			questionLayout.findViewById(ViewIds.prev_button).setVisibility(View.VISIBLE);
			questionLayout.findViewById(ViewIds.next_button).setVisibility(View.VISIBLE);
			return;
		}

		int contentType = Integer.parseInt(EslsData.getContentDetails().get(part).endDate);
		switch (contentType) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
				// Parts 0 to 4 never show prev or next. Part numbers outside 0 to 7 leave the
				// layout's visibility unchanged.
				questionLayout.findViewById(ViewIds.prev_button).setVisibility(View.GONE);
				questionLayout.findViewById(ViewIds.next_button).setVisibility(View.GONE);
				break;
			case 5:
			case 6:
			case 7:
				questionLayout.findViewById(ViewIds.prev_button).setVisibility(View.VISIBLE);
				questionLayout.findViewById(ViewIds.next_button).setVisibility(View.VISIBLE);

				// The first item is index size - scoreCount for part 5 when scoreCount is
				// positive, and index 0 otherwise. INVISIBLE keeps the button's space, so the
				// layout does not shift.
				boolean isFirstPart = false;
				if (Integer.parseInt(EslsData.getContentDetails().get(part).endDate) == 5 && AppState2.scoreCount > 0) {
					int audioStartIndex = EslsData.getContentDetails().size() - AppState2.scoreCount;
					if (audioStartIndex == part) {
						isFirstPart = true;
					}
				} else if (part == 0) {
					isFirstPart = true;
				}

				if (isFirstPart) {
					questionLayout.findViewById(ViewIds.prev_button).setVisibility(View.INVISIBLE);
				} else {
					questionLayout.findViewById(ViewIds.prev_button).setVisibility(View.VISIBLE);
				}

				// next is hidden when the current group ends at the last item; for example, height
				// 199 in a 200-item test.
				if ((EslsData.getContentDetails().get(part).media2.height + 1) == EslsData.getContentDetails().size()) {
					questionLayout.findViewById(ViewIds.next_button).setVisibility(View.INVISIBLE);
				} else {
					questionLayout.findViewById(ViewIds.next_button).setVisibility(View.VISIBLE);
				}
		}
	}

	private PhoneStateListener phoneStateListener = new PhoneStateListener() {
		// Registered in onCreate and removed in onDestroy. When a call goes off-hook, the session
		// is reset and the activity finishes with RESULT_OK.
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
				case TelephonyManager.CALL_STATE_OFFHOOK:
					resetExamState();
					setResult(RESULT_OK);
					finish();
					break;
			}
		}
	};

	public void addPartButtons(int partCount, int viewVisibility, int visibility) {
		// Seven parts are laid out in four rows, with parts 1 to 4 on the left and 5 to 7 on the
		// right. The fourth row hides its right cell. Other counts give one row per part.
		int rowCount = partCount == 7 ? 4 : partCount;

		for (int i = 0; i < rowCount; i++) {
			try {
				final LinearLayout buttonLayout = (LinearLayout) LayoutInflater.from(this).inflate(LayoutIds.part_row, null);

				if (AppState2.scoreCount > 0 && AppState2.retryCount > 0) {
					// Rows are the screen width minus width/9.81 wide (1080 - 110 = 970). Their
					// height is (height/4.74)/rowCount when L/C items exist (405/4 = 101 at 1920)
					// and (height/5.33)/rowCount otherwise (360/4 = 90).
					layoutParams = new LayoutParams(displayMetrics.widthPixels - (int) (displayMetrics.widthPixels / 9.81), ((int) (displayMetrics.heightPixels / 4.74)) / rowCount, 0);
				} else if (AppState2.scoreCount > 0) {
					layoutParams = new LayoutParams(displayMetrics.widthPixels - (int) (displayMetrics.widthPixels / 9.81), ((int) (displayMetrics.heightPixels / 4.74)) / rowCount, 0);
				} else {
					layoutParams = new LayoutParams(displayMetrics.widthPixels - (int) (displayMetrics.widthPixels / 9.81), ((int) (displayMetrics.heightPixels / 5.33)) / rowCount, 0);
				}
				buttonLayout.setLayoutParams(layoutParams);

				buttonLayout.findViewById(ViewIds.lc_part_label).setVisibility(viewVisibility);
				buttonLayout.findViewById(ViewIds.lc_part_count).setVisibility(viewVisibility);
				buttonLayout.findViewById(ViewIds.rc_part_label).setVisibility(visibility);
				buttonLayout.findViewById(ViewIds.rc_part_count).setVisibility(visibility);

				TextSizeHelper.setNormalText((TextView) buttonLayout.findViewById(ViewIds.lc_part_label), false);
				TextSizeHelper.setNormalText((TextView) buttonLayout.findViewById(ViewIds.rc_part_label), false);
				TextSizeHelper.setNormalText((TextView) buttonLayout.findViewById(ViewIds.lc_part_count), false);
				TextSizeHelper.setNormalText((TextView) buttonLayout.findViewById(ViewIds.rc_part_count), false);

				((TextView) buttonLayout.findViewById(ViewIds.lc_part_label)).setText("Part " + (i + 1));
				((TextView) buttonLayout.findViewById(ViewIds.rc_part_label)).setText("Part " + (i + 5));

				// With seven parts, the left count reads hints[i] and the right count hints[i +
				// 4]. With fewer parts, only the visible column is filled, from hints[i].
				if (partCount == 7) {
					if (i == 3) {
						((TextView) buttonLayout.findViewById(ViewIds.lc_part_count)).setText(EslsData.contentsRecord.hints[i] + "문제");
						buttonLayout.findViewById(ViewIds.rc_part_label).setVisibility(View.INVISIBLE);
						buttonLayout.findViewById(ViewIds.rc_part_count).setVisibility(View.INVISIBLE);
					} else {
						((TextView) buttonLayout.findViewById(ViewIds.lc_part_count)).setText(EslsData.contentsRecord.hints[i] + "문제");
						((TextView) buttonLayout.findViewById(ViewIds.rc_part_count)).setText(EslsData.contentsRecord.hints[i + 4] + "문제");
					}
				} else if (viewVisibility == 0) {
					((TextView) buttonLayout.findViewById(ViewIds.lc_part_count)).setText(EslsData.contentsRecord.hints[i] + "문제");
				} else if (visibility == 0) {
					((TextView) buttonLayout.findViewById(ViewIds.rc_part_count)).setText(EslsData.contentsRecord.hints[i] + "문제");
				}

				((LinearLayout) findViewById(ViewIds.part_rows)).addView(buttonLayout);
			} catch (Exception e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.obj = "화면 구성에 실패하였습니다. :I";
				errorHandler.sendMessage(msg);
				// The first failure stops adding the remaining rows, so only one error is queued.
				break;
			}
		}
	}

	public void showQuestionScreen(int questionIndex) {
		// Builds a screen for parts whose startDate is not "0001". Part 5 (selectedSubTab 5) shows
		// only the answer rows; other parts add a passage above the group's rows.
		showingFeedback = false;
		try {
			findViewById(ViewIds.timer_text).setVisibility(View.VISIBLE);
			final View part2View = LayoutInflater.from(this).inflate(LayoutIds.question_screen, null);
			part2View.setTag(questionIndex);

			final ExamActivity self = this;
			// Touches on the scroll area go to gestureDetector, so flings move between groups.
			part2View.findViewById(ViewIds.reading_scroll).setOnTouchListener((view, event) -> {
                return self.gestureDetector.onTouchEvent(event);
            });

			scrollHint = (ImageView) part2View.findViewById(ViewIds.scroll_hint);
			part2View.findViewById(ViewIds.reading_area).setVisibility(View.VISIBLE);
			part2View.findViewById(ViewIds.listening_area).setVisibility(View.GONE);
			part2View.findViewById(ViewIds.answer_bar).setVisibility(View.GONE);
			part2View.findViewById(ViewIds.reading_bar).setVisibility(View.VISIBLE);

			if (AppState2.selectedSubTab == 5) {
				((AutoTextView) findViewById(ViewIds.title_text)).setText("Part " + Integer.parseInt(EslsData.getContentDetails().get(questionIndex).endDate) + "\n(" + (EslsData.getContentDetails().get(questionIndex).media2.width + 1) + "\t/\t" + EslsData.getContentDetails().size() + ")");
				TextSizeHelper.setNormalText((TextView) findViewById(ViewIds.title_text), true);
				part2View.findViewById(ViewIds.passage_container).setVisibility(View.GONE);

				scrollHint.setVisibility(View.GONE);
				// On part 5 the hint stays hidden, and this listener hides it again on any scroll.
				part2View.findViewById(ViewIds.reading_scroll).getViewTreeObserver().addOnScrollChangedListener(() -> {
					self.scrollHint.setVisibility(View.GONE);
				});
			} else {
				((AutoTextView) findViewById(ViewIds.title_text)).setText("Part " + Integer.parseInt(EslsData.getContentDetails().get(questionIndex).endDate) + "\n(" + (EslsData.getContentDetails().get(questionIndex).media2.width + 1) + "-" + (EslsData.getContentDetails().get(questionIndex).media2.height + 1) + "\t/\t" + EslsData.getContentDetails().size() + ")");
				TextSizeHelper.setNormalText((TextView) findViewById(ViewIds.title_text), true);
				part2View.findViewById(ViewIds.passage_container).setVisibility(View.VISIBLE);
				part2View.findViewById(ViewIds.reading_scroll).getViewTreeObserver().addOnScrollChangedListener(() -> {
					int scrollY = part2View.findViewById(ViewIds.reading_scroll).getScrollY();
					int scrollMaxY = ((ScrollView) part2View.findViewById(ViewIds.reading_scroll)).getChildAt(0).getBottom() - part2View.findViewById(ViewIds.reading_scroll).getHeight();
					if (scrollMaxY == scrollY) {
						self.setScrollHintVisible(self.scrollHint, false);
					} else if (self.scrollHint.getVisibility() == View.GONE) {
						self.setScrollHintVisible(self.scrollHint, true);
					}
				});

				setScrollHintVisible(scrollHint, true);

				questionView = LayoutInflater.from(this).inflate(LayoutIds.reading_passage, null);
				questionView.setTag(questionIndex);

				questionView.findViewById(ViewIds.passage_scroll).setOnTouchListener((view, event) -> {
                    return self.gestureDetector.onTouchEvent(event);
                });

				// The passage gets the height left after the header (height/9.14) and five rows of
				// height/13.71. At 1920: 1920 - 210 - 5×140 = 1010.
				layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, displayMetrics.heightPixels - (int) (displayMetrics.heightPixels / 9.14) - ((int) (displayMetrics.heightPixels / 13.71) * 5), 0);
				questionView.setLayoutParams(layoutParams);

				final int startIndex = EslsData.getContentDetails().get(questionIndex).media2.width;
				final int endIndex = EslsData.getContentDetails().get(questionIndex).media2.height;

				((TextView) questionView.findViewById(ViewIds.passage_title)).setText("Q" + (startIndex + 1) + "-" + (endIndex + 1) + ". " + EslsData.getContentDetails().get(startIndex).media2.format);

				// Java passes the bitmap references by value, so the helper cannot replace
				// questionBitmap or scaledBitmap through these arguments.
				ContentViewHelper.bindTextA(questionView, startIndex, endIndex);
				ContentViewHelper.bindImageA(questionView, startIndex, endIndex, displayMetrics, questionBitmap, scaledBitmap);
				ContentViewHelper.bindTextB(questionView, startIndex, endIndex);
				ContentViewHelper.bindImageB(questionView, startIndex, endIndex, displayMetrics, questionBitmap, scaledBitmap);
				ContentViewHelper.bindTextC(questionView, startIndex, endIndex);
				ContentViewHelper.bindImageC(questionView, startIndex, endIndex, displayMetrics, questionBitmap, scaledBitmap);

				((LinearLayout) part2View.findViewById(ViewIds.passage_container)).addView(questionView);
			}
			// The rows are built for item questionIndex, and with showingFeedback cleared above,
			// no row is coloured.
			setupAnswerRows(part2View, ViewIds.reading_answer_rows, questionIndex);
			setupNavButtons(part2View, questionIndex);
			((LinearLayout) findViewById(ViewIds.content_container)).addView(part2View);
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.obj = "화면 구성에 실패하였습니다.";
			errorHandler.sendMessage(msg);
		}
	}

	public void showResultDialog(String desc) {
		// This is the dialog errorHandler shows. It reports RESULT_OK, and its only button resets
		// the session and finishes.
		setResult(RESULT_OK);
		final ExamActivity self = this;
		AlertDialog dialog = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog)
				.setPositiveButton("확인", (dialogInterface, which) -> {
					self.resetExamState();
					self.finish();
				}).create();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setMessage(desc);
		dialog.show();
	}

	public void setAnswerIcons(View view, int resA, int resB, int resC, int resD) {
		// Failures are only logged, so a layout missing one of the buttons leaves the icons partly
		// updated.
		try {
			((ImageButton) view.findViewById(ViewIds.answer_a_button)).setImageResource(resA);
			((ImageButton) view.findViewById(ViewIds.answer_b_button)).setImageResource(resB);
			((ImageButton) view.findViewById(ViewIds.answer_c_button)).setImageResource(resC);
			((ImageButton) view.findViewById(ViewIds.answer_d_button)).setImageResource(resD);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void startTimer(final int timerType, long remaining, long interval) {
		// The type goes into AppState2.partIndex, which the callbacks and onResume read. Type 1 is
		// the answer countdown (100 ms ticks), type 2 the part timer (200 ms ticks) and type 3 the
		// 7-second wait (1000 ms ticks).
		AppState2.partIndex = timerType;
		if (timerType == 1) {
			// Type 1 gets an extra 100 ms; for example, 5,000 becomes 5,100.
			remaining += 100;
		}

		mainTimer = new CountDownTimer(remaining, interval) {
			@Override
			public void onFinish() {
				if (AppState2.isCancelled) {
					if (mainTimer != null) {
						mainTimer.cancel();
						mainTimer = null;
					}
					// After the answer time, lastTimestamp is set to -1 so pause and resume no
					// longer treat the timer as running. If the current item is the last of its
					// group (its own media2.height), it is saved; otherwise the next item's
					// question is shown.
					if (AppState2.partIndex == 1) {
						AppState2.lastTimestamp = -1;
						Message msg = new Message();
						if (AppState2.currentPart == EslsData.getContentDetails().get(AppState2.currentPart).media2.height) {
							msg.arg1 = AppState2.currentPart;
							submitAnswerHandler.sendMessage(msg);
						} else {
							msg.arg1 = ++AppState2.currentPart;
							showQuestionHandler.sendMessage(msg);
						}
					} else if (AppState2.partIndex == 2) {
						AppState2.lastTimestamp = -1;
						pendingSubmit = false;
						showScreen(7);
					} else if (AppState2.partIndex == 3) {
						remainingMillis = -1;
						findViewById(ViewIds.timer_text).setVisibility(View.INVISIBLE);

						Message msg = new Message();
						msg.arg1 = AppState2.currentPart;
						nextStepHandler.sendMessage(msg);
					}
				}
			}

			@Override
			public void onTick(long millisUntilFinished) {
				if (AppState2.isCancelled) {
					// Type 1 keeps lastTimestamp current on every tick, so onResume can restart
					// from the remaining time.
					if (AppState2.partIndex == 1) {
						AppState2.lastTimestamp = millisUntilFinished;
						updateTimerText(millisUntilFinished);
					} else if (AppState2.partIndex != 2) {
						if (AppState2.partIndex == 3) {
							remainingMillis = millisUntilFinished;
						}
					} else {
						updateTimerText(millisUntilFinished);

						// Progress is sent once each time the whole-second value changes to one
						// where seconds % 20 == 1 (481, 461, ... 21, 1). It is skipped on the
						// submit screen (tab 6).
						long lastSeconds = AppState2.lastTimestamp / 1000;
						long currentSeconds = millisUntilFinished / 1000;

						if (lastSeconds != currentSeconds) {
							AppState2.lastTimestamp = millisUntilFinished;
							if ((currentSeconds % 20) == 1 && AppState2.selectedTab != 6) {
								uploadAnswer(AppState2.currentPart, 5);
							}
						}

						// keywords is rewritten as answers (etime) minus the remaining seconds, so it holds
						// elapsed seconds. For answers "600" with 450 s left, keywords becomes
						// "150", and showPartStart later computes 600 - 150 = 450 s again. The
						// array index is endDate - 1 when the session has more than 4 parts,
						// otherwise endDate - 5 (the rule showPartStart reads them by).
						for (int i = 0; i < EslsData.getContentDetails().size(); i++) {
							final int endDate = Integer.parseInt(EslsData.getContentDetails().get(i).endDate);
							if (endDate == 5 || endDate == 6 || endDate == 7) {
								try {
									if (partCount > 4) {
										EslsData.contentsRecord.keywords[endDate - 1] = String.valueOf(Integer.parseInt(EslsData.contentsRecord.answers[endDate - 1]) - (millisUntilFinished / 1000));
									} else {
										EslsData.contentsRecord.keywords[endDate - 5] = String.valueOf(Integer.parseInt(EslsData.contentsRecord.answers[endDate - 5]) - (millisUntilFinished / 1000));
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			}
		};
		mainTimer.start();
	}

	public void submitAnswer(int currentPart) {
		// Every item save goes through AnswerSaveTask, which calls onAnswerSaved with the same
		// index. Without a network connection, only the error dialog is queued.
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
		if (NetworkUtils.isNetworkConnected(connMgr)) {
			(new AnswerSaveTask(this, currentPart, this)).execute();
		} else {
			Message msg = new Message();
			msg.obj = "네트워크 연결이 불안정합니다.\n WIFI 또는 데이터 환경을 확인 부탁드립니다.";
			errorHandler.sendMessage(msg);
		}
	}

	public void uploadAnswer(int answerPart, int progressType) {
		// progressType values used here: 1 on first entering a part, 2 when a part's items are
		// done or after the batch save, 3 for the final submit, and 5 for the periodic report
		// every 20 seconds.
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
		if (NetworkUtils.isNetworkConnected(connMgr)) {
			(new ProgressUpdateTask(this, answerPart, progressType, this)).execute();
		} else {
			Message msg = new Message();
			msg.obj = "네트워크 연결이 불안정합니다.\n WIFI 또는 데이터 환경을 확인 부탁드립니다.";
			errorHandler.sendMessage(msg);
		}
	}

	@Override
	public void onProgressUpdated(Boolean success, int answerPart) {
		// On failure, the message is references[0].value when the first exam info's count is 0,
		// and a generic text otherwise. If building the message throws, for example because a list
		// is empty, the session is reset and the activity finishes.
		if (!success) {
			try {
				Message msg = new Message();

				if (EslsData.getExamInfos().get(0).count == 0) {
					msg.obj = EslsData.getReferences().get(0).value;
				} else {
					msg.obj = "화면 구성에 실패하였습니다.";
				}

				errorHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				resetExamState();
				setResult(RESULT_OK);
				finish();
			}
		} else if (pendingSubmit && AppState2.selectedTab == 6) {
			pendingSubmit = false;
			Message msg = new Message();
			msg.obj = "시험이 완료되었습니다.";
			alertHandler.sendMessage(msg);
		} else if (AppState2.selectedTab == 6) {
			pendingSubmit = true;
			AppState2.selectedTab = 6;
			showScreen(6);
		}
	}

	@Override
	public void onAnswerSaved(Boolean success, int questionIndex) {
		if (success) {
			// note receives the label that was just saved.
			EslsData.getContentDetails().get(questionIndex).note = EslsData.getContentDetails().get(questionIndex).label;

			if (EslsData.getContentDetails().get(questionIndex).startDate.equals("0001")) {
				// For "0001" items, progress type 2 is sent when the item's sequence equals
				// EslsData.counts for its part. Then currentPart moves on one item, and screen 5
				// shows it while the activity is active.
				if (EslsData.getContentDetails().get(questionIndex).sequence == EslsData.counts[Integer.parseInt(EslsData.getContentDetails().get(questionIndex).endDate) - 1]) {
					uploadAnswer(questionIndex, 2);
				}

				AppState2.currentPart++;
				if (AppState2.isCancelled) {
					AppState2.selectedTab = 5;
					showScreen(5);
				}
			}
		} else {
			Message msg = new Message();
			// On failure, the server's first reference text is shown when there is one, and a
			// network message otherwise.
			msg.obj = EslsData.getReferences().isEmpty() ? "네트워크 연결이 불안정합니다.\n WIFI 또는 데이터 환경을 확인 부탁드립니다." : EslsData.getReferences().get(0).value;
			errorHandler.sendMessage(msg);
		}
	}

	@Override
	public void onAnswersSaved(Boolean success) {
		if (success) {
			// After the batch save succeeds, progress type 2 is sent; onProgressUpdated then
			// continues the submission.
			uploadAnswer(AppState2.currentPart, 2);
		} else {
			Message msg = new Message();
			msg.obj = "미답변 업로드에 실패하였습니다.";
			errorHandler.sendMessage(msg);
		}
	}

	public void resetExamState() {
		try {
			// Clearing this flag makes every guarded callback and timer method return without
			// acting. The shared records are cleared further down, so callbacks after a reset must
			// not read them.
			AppState2.isCancelled = false;
			AppState.downloading = false;
			AppState2.partIndex = -1;
			AppState2.currentPart = -1;
			AppState2.sectionIndex = -1;

			// Each message in this class is a new Message whose what is 0, so removeMessages(0)
			// drops every one of them still queued.
			promptHandler.removeMessages(0);
			audioHandler.removeMessages(0);
			nextStepHandler.removeMessages(0);
			showQuestionHandler.removeMessages(0);
			submitAnswerHandler.removeMessages(0);
			countdownStartHandler.removeMessages(0);

			if (mainTimer != null) {
				mainTimer.cancel();
				mainTimer = null;
			}

			// Players are stopped and released only while they are playing, the same rule
			// stopPromptPlayer follows.
			if (promptPlayer != null && promptPlayer.isPlaying()) {
				promptPlayer.stop();
				promptPlayer.release();
				promptPlayer = null;
			}
			if (questionPlayer != null && questionPlayer.isPlaying()) {
				questionPlayer.stop();
				questionPlayer.release();
				questionPlayer = null;
			}

			if (questionTimer != null) {
				questionTimer.cancel();
				questionTimer = null;
			}

			EslsData.getContentDetails().clear();
			EslsData.contentsRecord = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int findFirstIncompletePart() {
		// Returns the index of the first part not finished, -1 when there is no record, and
		// partCount - 1 when every part is checked without a match. With partCount 0 it returns
		// -1.
		if (EslsData.contentsRecord == null) {
			return -1;
		} else {
			int pageIndex;
			for (pageIndex = 0; pageIndex < partCount; pageIndex++) {
				if (EslsData.contentsRecord.tags[pageIndex].equals("0003")) {
					continue;
				}

				switch (Integer.parseInt(EslsData.contentsRecord.options[pageIndex])) {
					case 1:
					case 2:
					case 3:
					case 4:
						// For parts 1 to 4, the part is done when labels equals hints as strings.
						// In that case it is marked "0003" and progress type 2 is sent for item
						// scores[pageIndex]. Otherwise it is returned only when the next part's
						// tag is "0001"; if not, the search goes on.
						if (EslsData.contentsRecord.labels[pageIndex].equals(EslsData.contentsRecord.hints[pageIndex])) {
							// 모든 문항을 마친 파트는 완료로 표시하고 서버에 알린다.
							EslsData.contentsRecord.tags[pageIndex] = "0003";
							uploadAnswer(EslsData.contentsRecord.scores[pageIndex], 2);
						} else if (pageIndex + 1 < partCount && EslsData.contentsRecord.tags[pageIndex + 1].equals("0001")) {
							return pageIndex;
						}
						break;
					case 5:
					case 6:
					case 7:
						int startIndex = EslsData.contentsRecord.weights[pageIndex];
						int endIndex = EslsData.contentsRecord.scores[pageIndex];
						// For parts 5 to 7, the range is weights to scores, with scores not
						// included here. An empty or "N" label makes this the part to resume.
						for (int l = startIndex; l < endIndex; l++) {
							if (EslsData.getContentDetails().get(l).label.equals("") || EslsData.getContentDetails().get(l).label.toUpperCase().equals("N")) {
								return pageIndex;
							}
						}
						break;
					default:
						break;
				}
			}

			if (pageIndex == partCount) {
				pageIndex--;
			}

			return pageIndex;
		}
	}

	public void playPassageAudio(int partIndex) {
		// Writes media2.body to a temporary mp3 in the cache, hands the open descriptor to
		// questionPlayer and prepares it. The file is closed and deleted once prepare has
		// returned, and the end of playback runs questionAudioEndListener.
		if (AppState2.isCancelled) {
			try {
				File file = File.createTempFile("temp_p" + partIndex, ".mp3", getCacheDir());
				file.deleteOnExit();
				FileOutputStream fos = new FileOutputStream(file);
				fos.write(EslsData.getContentDetails().get(partIndex).media2.body);
				fos.close();
				FileInputStream fis = new FileInputStream(file);

				questionPlayer.reset();
				questionPlayer.setOnCompletionListener(questionAudioEndListener);
				questionPlayer.setDataSource(fis.getFD());
				questionPlayer.prepare();
				fis.close();
				file.delete();
			} catch (Exception e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.obj = "오디오 재생을 실패하였습니다.";
				errorHandler.sendMessage(msg);
			}
		}
	}

	public void playIntroPrompt(int position) {
		// Sets currentPart and plays questionIds[position], so the position is an item index. When
		// it ends, part 3 plays the part directions first through playPartAudio, and part 4 goes
		// straight to the passage.
		if (AppState2.isCancelled) {
			if (promptPlayer != null) {
				promptPlayer.release();
			}

			AppState2.currentPart = position;
			promptPlayer = MediaPlayer.create(this, ReportConstants.questionIds[position]);

			final ExamActivity self = this;
			promptPlayer.setOnCompletionListener(mediaPlayer -> {
				mediaPlayer.release();
				self.promptPlayer = null;
				int contentType = Integer.parseInt(EslsData.getContentDetails().get(AppState2.currentPart).endDate);
				if (contentType == 3) {
					self.playPartAudio(AppState2.currentPart);
				} else if (contentType == 4) {
					self.playPassageAudio(AppState2.currentPart);
				}
			});

			promptPlayer.start();
		}
	}

	public void playNumberedPrompt(int partIndex) {
		// Plays sectionIds[partIndex - 1] for the 1-based part. When it ends, screen 5 opens, and
		// because partCompleted is already set it shows the questions.
		if (promptPlayer != null) {
			promptPlayer.release();
		}
		promptPlayer = MediaPlayer.create(this, ReportConstants.sectionIds[partIndex - 1]);

		final ExamActivity self = this;
		promptPlayer.setOnCompletionListener(mediaPlayer -> {
			mediaPlayer.release();
			self.promptPlayer = null;
			AppState2.selectedTab = 5;
			self.showScreen(5);
		});
		promptPlayer.start();
	}

	public void advanceAfterPrompt(int index) {
		// Works on the first item of index's group. Parts 1 and 2 show that question at once.
		// Parts 3 and 4 start questionTimer and play the group's intro prompt.
		int questionIndex = EslsData.getContentDetails().get(index).media2.width;
		Message msg = new Message();
		int contentType = Integer.parseInt(EslsData.getContentDetails().get(questionIndex).endDate);

		if (contentType == 1 || contentType == 2) {
			msg.arg1 = questionIndex;
			showQuestionHandler.sendMessage(msg);
		} else if (contentType == 3 || contentType == 4) {
			msg.arg1 = questionIndex;
			if (questionTimer != null) {
				questionTimer.start();
			}
			promptHandler.sendMessage(msg);
		}
	}

	public void playQuestionAudio(int questionIndex) {
		// Writes the item's payload2.publicKey bytes to a temporary mp3 and prepares
		// questionPlayer with it. When playback ends, timedAudioEndListener starts the answer
		// countdown.
		if (AppState2.isCancelled) {
			try {
				File file = File.createTempFile("temp_i" + questionIndex, ".mp3", getCacheDir());
				file.deleteOnExit();
				FileOutputStream fos = new FileOutputStream(file);
				fos.write(EslsData.getContentDetails().get(questionIndex).payload2.publicKey);
				fos.close();

				FileInputStream fis = new FileInputStream(file);
				questionPlayer.reset();
				questionPlayer.setOnCompletionListener(timedAudioEndListener);
				questionPlayer.setDataSource(fis.getFD());
				questionPlayer.prepare();
				fis.close();
				file.delete();
			} catch (Exception e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.obj = "오디오 재생을 실패하였습니다.";
				errorHandler.sendMessage(msg);
			}
		}
	}

	public void playPartAudio(int partIndex) {
		// Plays answerIds[part - 1] for the item's part. When it ends, parts 1 and 2 continue with
		// the item's own audio, and parts 3 and 4 with the passage.
		if (AppState2.isCancelled) {
			if (promptPlayer != null) {
				promptPlayer.release();
			}

			AppState2.currentPart = partIndex;
			promptPlayer = MediaPlayer.create(this, ReportConstants.answerIds[Integer.parseInt(EslsData.getContentDetails().get(partIndex).endDate) - 1]);

			final ExamActivity self = this;
			promptPlayer.setOnCompletionListener(mediaPlayer -> {
				mediaPlayer.release();
				self.promptPlayer = null;
				int contentType = Integer.parseInt(EslsData.getContentDetails().get(partIndex).endDate);
				if (contentType == 1 || contentType == 2) {
					self.playQuestionAudio(partIndex);
				} else if (contentType == 3 || contentType == 4) {
					self.playPassageAudio(partIndex);
				}
			});

			promptPlayer.start();
		}
	}

	public void showQuestion(int questionIndex) {
		// Any previous prompt player is released before a new one is made.
		if (promptPlayer != null) {
			promptPlayer.release();
		}

		findViewById(ViewIds.timer_text).setVisibility(View.INVISIBLE);

		int contentType = Integer.parseInt(EslsData.getContentDetails().get(questionIndex).endDate);
		// For group parts, the rows are rebuilt with feedback on, so the row for this item is
		// coloured orange while it plays.
		if (contentType == 3 || contentType == 4) {
			showingFeedback = true;
			setupAnswerRows(passageView, ViewIds.listening_answer_rows, questionIndex);
		}

		contentType = Integer.parseInt(EslsData.getContentDetails().get(questionIndex).endDate);
		if (contentType == 1 || contentType == 2 || contentType == 3 || contentType == 4) {
			if (questionTimer != null) {
				questionTimer.start();
			}
		}

		AppState2.currentPart = questionIndex;

		final ExamActivity self = this;
		// Plays questionIds indexed by item. When it ends, part 1 plays the part directions before
		// the item audio, and parts 2 to 4 play the item audio directly.
		promptPlayer = MediaPlayer.create(this, ReportConstants.questionIds[questionIndex]);
		promptPlayer.setOnCompletionListener(mp -> {
			mp.release();
			self.promptPlayer = null;
			int type = Integer.parseInt(EslsData.getContentDetails().get(AppState2.currentPart).endDate);
			if (type == 1) {
				self.playPartAudio(AppState2.currentPart);
			} else if (type == 2 || type == 3 || type == 4) {
				self.playQuestionAudio(AppState2.currentPart);
			}
		});

		promptPlayer.start();
	}

	public void setOptionBackgrounds(View view, String colorA, String colorB, String colorC, String colorD) {
		// Each colour string goes through Color.parseColor, which throws IllegalArgumentException
		// for text it cannot parse.
		view.findViewById(ViewIds.option_a_row).setBackgroundColor(Color.parseColor(colorA));
		view.findViewById(ViewIds.option_b_row).setBackgroundColor(Color.parseColor(colorB));
		view.findViewById(ViewIds.option_c_row).setBackgroundColor(Color.parseColor(colorC));
		view.findViewById(ViewIds.option_d_row).setBackgroundColor(Color.parseColor(colorD));
	}

	public void setOptionImages(View view, int resA, int resB, int resC, int resD) {
		((ImageView) view.findViewById(ViewIds.option_a_image)).setImageResource(resA);
		((ImageView) view.findViewById(ViewIds.option_b_image)).setImageResource(resB);
		((ImageView) view.findViewById(ViewIds.option_c_image)).setImageResource(resC);
		((ImageView) view.findViewById(ViewIds.option_d_image)).setImageResource(resD);
	}

	public void setOptionTextColors(View view, String colorA, String colorB, String colorC, String colorD) {
		((TextView) view.findViewById(ViewIds.option_a_text)).setTextColor(Color.parseColor(colorA));
		((TextView) view.findViewById(ViewIds.option_b_text)).setTextColor(Color.parseColor(colorB));
		((TextView) view.findViewById(ViewIds.option_c_text)).setTextColor(Color.parseColor(colorC));
		((TextView) view.findViewById(ViewIds.option_d_text)).setTextColor(Color.parseColor(colorD));
	}

	public void updateTimerText(long millisUntilFinished) {
		try {
			// Both branches show the remaining whole seconds in the same format. The catch covers
			// a currentPart that is out of range, for example -1 after a reset.
			if (EslsData.getContentDetails().get(AppState2.currentPart).startDate.equals("0001")) {
				((TextView) findViewById(ViewIds.timer_text)).setText(CommonUtil.formatDuration(millisUntilFinished / 1000));
			} else {
				((TextView) findViewById(ViewIds.timer_text)).setText(CommonUtil.formatDuration(millisUntilFinished / 1000));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showTimeUpDialog(String msg) {
		// The only button moves to the submit screen (tab 6).
		final ExamActivity self = this;
		AlertDialog dialog = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog)
				.setPositiveButton("확인", (dialogInterface, which) -> {
                    AppState2.selectedTab = 6;
                    self.showScreen(6);
                }).create();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setMessage(msg);
		dialog.show();
	}

	@Override
	public void setContentView(int layoutResID) {
		// After the layout is set, its root view is marked fitsSystemWindows so its content is
		// padded clear of the system bars.
		super.setContentView(layoutResID);
		View rootView = ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
		if (rootView != null) {
			rootView.setFitsSystemWindows(true);
		}
	}

	public void showFinishDialog() {
		// Pause resets and exits with RESULT_OK, Finish submits through screen 6, and Cancel only
		// closes the dialog.
		final ExamActivity self = this;
		AlertDialog dialog = new AlertDialog.Builder(ExamActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog)
				.setNegativeButton("Pause", (dialogInterface, which) -> {
					self.resetExamState();
					self.setResult(RESULT_OK);
					self.finish();
				}).setNeutralButton("Finish", (dialogInterface, which) -> {
					AppState2.selectedTab = 6;
					self.showScreen(6);
				}).setPositiveButton("Cancel", (dialogInterface, which) -> {
				}).create();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setMessage("모든 문항에 답변을 완료하셨습니다. 시험을 종료하시려면 [Finish] 버튼을 " +
				"일시 중지하시려면 [Pause] 버튼을 클릭해주세요.");
		dialog.show();
	}

	public void showUnansweredDialog() {
		// Pause resets and exits, Answer Sheet opens the sheet so unanswered items can be reached,
		// and Cancel only closes the dialog.
		final ExamActivity self = this;
		AlertDialog dialog = new AlertDialog.Builder(ExamActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog)
				.setPositiveButton("Pause", (dialogInterface, which) -> {
                    self.resetExamState();
                    self.setResult(RESULT_OK);
                    self.finish();
                }).setNeutralButton("Answer\nSheet", (dialogInterface, which) -> {
                    self.showAnswerSheet();
                }).setNegativeButton("Cancel", (dialogInterface, which) -> {
                }).create();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setMessage("미답변 문항이 있습니다. 모든 문항에 답변하신 후 시험 종료가 가능합니다. 시험을 일시 중지하시겠습니까?");
		dialog.show();
	}

	public void showQuitDialog() {
		// Confirm resets and exits with RESULT_OK; cancel keeps the test running.
		final ExamActivity self = this;
		AlertDialog dialog = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog)
				.setPositiveButton("확인", (dialogInterface, which) -> {
                    self.resetExamState();
                    self.setResult(RESULT_OK);
                    self.finish();
                }).setNegativeButton("취소", (dialogInterface, which) -> {
                }).create();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setMessage("시험을 일시 중지하시겠습니까?\n재접속 시 진행중인 문항부터 이어서 응시하실 수 있습니다.");
		dialog.show();
	}

	public void showScreen(int screenId) {
		// The screen ids used are 1 (info), 2 (section), 5 (part intro or questions), 6 (submit)
		// and 7 (time up). Other ids do nothing.
		try {
			if (screenId == 1) {
				showIntroScreen();
			} else if (screenId == 2) {
				showSectionScreen();
			} else if (screenId == 5) {
				recycleBitmaps();
				stopPromptPlayer();

				((LinearLayout) findViewById(ViewIds.content_container)).removeAllViews();
				// currentPage is the part number minus one. A currentPart outside 0 to
				// questionCount - 1 means the test has run past its end, so currentPart steps back
				// one (200 of 200 becomes 199) and the screen moves to submit.
				if (AppState2.currentPart < questionCount && AppState2.currentPart >= 0) {
					AppState2.currentPage = Integer.parseInt(EslsData.getContentDetails().get(AppState2.currentPart).endDate) - 1;
					if (!partCompleted[AppState2.currentPage]) {
						// 파트에 처음 들어오면 파트 안내 화면을 먼저 보여준다.
						if (mainTimer != null) {
							mainTimer.cancel();
							mainTimer = null;
						}

						// Progress type 1 for entering a part is sent unless the part's tag is
						// "0002".
						if (!EslsData.contentsRecord.tags[AppState2.currentPage].equals("0002")) {
							uploadAnswer(AppState2.currentPart, 1);
						}

						partCompleted[AppState2.currentPage] = Boolean.TRUE;
						showPartStart(Integer.parseInt(EslsData.getContentDetails().get(AppState2.currentPart).endDate));
					} else {
						findViewById(ViewIds.right_button).setVisibility(View.GONE);
						findViewById(ViewIds.bottom_bar).setVisibility(View.VISIBLE);
						AppState2.selectedSubTab = Integer.parseInt(EslsData.getContentDetails().get(AppState2.currentPart).endDate);

						// "0001" items use the audio-driven single-item flow; all others use the
						// reading layout.
						boolean isAudioSection = EslsData.getContentDetails().get(AppState2.currentPart).startDate.equals("0001");
						if (isAudioSection) {
							TextSizeHelper.setNormalText((TextView) findViewById(ViewIds.title_text), true);
							showSingleQuestion(AppState2.currentPart);
						} else {
							showQuestionScreen(AppState2.currentPart);
						}
					}
				} else {
					AppState2.currentPart -= 1;
					AppState2.selectedTab = 6;
					showScreen(6);
				}
			} else if (screenId == 6) {
				// The part timer is stopped only while it is marked as running (lastTimestamp
				// above -1), then the loading dialog opens and the submission begins.
				if (mainTimer != null && AppState2.lastTimestamp > -1) {
					mainTimer.cancel();
				}

				CommonUtil.showLoadingDialog(ExamActivity.this);
				checkNetworkAndSubmit();
			} else if (screenId == 7) {
				Message msg = new Message();
				msg.obj = "시험시간이 종료되었습니다.\n시험이 종료됩니다.";
				timeUpHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.obj = "화면 구성에 실패하였습니다." + "<small><small>" + "(재실행 시에도 확인된다면 관리자에게 문의해 주세요.)" + "</small></small>";
			errorHandler.sendMessage(msg);
		}
	}

	// Shows the time-up dialog with msg.obj; screen 7 sends it when the part timer ends.
	public Handler timeUpHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			showTimeUpDialog(msg.obj.toString());
		}
	};

	public void showAbnormalExitDialog(int resultCode) {
		// Sets the given result before showing the dialog. Its button moves to tab 6, sets
		// pendingSubmit and sends the final progress upload, so onProgressUpdated then shows the
		// completion alert.
		setResult(resultCode);
		final ExamActivity self = this;
		AlertDialog dialog = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog)
				.setPositiveButton("확인", (dialogInterface, which) -> {
					AppState2.selectedTab = 6;
					self.pendingSubmit = true;
					self.uploadAnswer(AppState2.currentPart, 3);
				}).create();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setMessage(Html.fromHtml("지난 학습에서 정상적으로 종료되지 않았습니다. 뒤로 이동 후 학습을 다시 실행해주세요.\n<small><small>(재실행 시에도 확인된다면 관리자에게 문의해 주세요.)</small></small>"));
		dialog.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen is kept on for the whole test, and call-state listening starts; onDestroy
		// stops it.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		pendingSubmit = false;
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

		// Without exam info, the intro activity is started and this task's activities are
		// finished.
		if (EslsData.examInfos == null) {
			startActivity(new Intent(this, activity_Intro.class));
			finishAffinity();
		}
	}

	@Override
	protected void onResume() {
		// Setting this flag allows the guarded callbacks to act again. On a rooted device, a
		// non-cancelable dialog ends the process.
		AppState2.isCancelled = true;
		if (CommonUtil.isRooted(this)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog);
			builder.setCancelable(false);
			builder.setTitle("운영체제 변조 검출");
			builder.setMessage("안전한 학습 및 고객님의 정보보호를 위해 순정상태 운영체제를 탑재한 단말기에 한해 서비스 이용이 가능합니다.");
			builder.setPositiveButton("확인", (dialogInterface, which) -> android.os.Process.killProcess(android.os.Process.myPid()));
			builder.show();
		} else if (AppState2.currentPart > -1) {
			// A timer marked running is recreated: types 1 and 2 from lastTimestamp, and type 3
			// from remainingMillis.
			if (mainTimer != null && AppState2.lastTimestamp > -1) {
				// 멈춰 둔 타이머를 남은 시간부터 다시 시작한다.
				if (AppState2.partIndex == 1) {
					startTimer(1, AppState2.lastTimestamp, 100);
				} else if (AppState2.partIndex == 2) {
					startTimer(2, AppState2.lastTimestamp, 200);
				} else if (AppState2.partIndex == 3) {
					startTimer(3, remainingMillis, 1000);
				}
			} else if (promptPlayer != null && AppState2.isLandscape && !AppState2.isLocked) {
				promptPlayer.start();
			} else if (questionPlayer != null && !AppState2.isLandscape && AppState2.isLocked) {
				questionPlayer.start();
			}
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// A running timer is cancelled, and its remaining time is kept for onResume. Otherwise,
		// the playing player is paused and the two flags record which one it was.
		if (mainTimer != null && AppState2.lastTimestamp > -1) {
			mainTimer.cancel();
		} else if (promptPlayer != null && promptPlayer.isPlaying()) {
			AppState2.isLandscape = true;
			AppState2.isLocked = false;
			promptPlayer.pause();
		} else if (questionPlayer != null && questionPlayer.isPlaying()) {
			AppState2.isLandscape = false;
			AppState2.isLocked = true;
			questionPlayer.pause();
		}

		// Steps queued on these four handlers are dropped, so a scheduled step does not run while
		// the activity is paused.
		promptHandler.removeMessages(0);
		audioHandler.removeMessages(0);
		nextStepHandler.removeMessages(0);
		showQuestionHandler.removeMessages(0);
	}

	@Override
	protected void onDestroy() {
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		if (promptPlayer != null) {
			promptPlayer.release();
			promptPlayer = null;
		}
		if (questionPlayer != null) {
			questionPlayer.release();
			questionPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back exits from the info screen, returns to info from the section screen, and on tab 5
		// asks whether to pause or finish. Other tabs ignore it.
		if (AppState2.selectedTab == 1) {
			resetExamState();
			setResult(RESULT_OK);
			finish();
		} else if (AppState2.selectedTab == 2) {
			AppState2.selectedTab = 1;
			showScreen(AppState2.selectedTab);
		} else if (AppState2.selectedTab == 5) {
			onTestBackPressed();
		}
	}

	public SimpleOnGestureListener swipeListener = new SimpleOnGestureListener() {
		@Override
		public boolean onDoubleTap(MotionEvent event) {
			super.onDoubleTap(event);
			// On screens for parts 6 and 7, a double tap opens the explanation for the item tagged
			// on the passage view. It returns false, so the event is not consumed.
			if ((AppState2.selectedSubTab == 6) || (AppState2.selectedSubTab == 7)) {
				if (questionView != null) {
					Dialog dlg = new ExplanationDialog(ExamActivity.this, Integer.parseInt(questionView.getTag().toString()), "0001");
					dlg.setCancelable(false);
					dlg.show();
				}
			}
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Flings act only while the activity is active. The threshold is a third of the screen
			// width, 360 pixels at 1080.
			if (e1 != null && e2 != null && AppState2.isCancelled) {
				int partIndex;
				// On a part intro (selectedSubTab 0), a leftward fling past the threshold enters
				// the questions. On intros for parts 6 and 7, any other fling moves to the group
				// that holds the item before currentPart.
				if (AppState2.selectedSubTab == 0) {
					if (e1.getX() - e2.getX() > displayMetrics.widthPixels / 3) {
						AppState2.selectedTab = 5;
						showScreen(AppState2.selectedTab);
						return true;
					}
					partIndex = AppState2.currentPage + 1;
					if ((partIndex == 6 || partIndex == 7) && AppState2.currentPart > 0) {
						AppState2.currentPart = EslsData.getContentDetails().get(AppState2.currentPart - 1).media2.width;
						AppState2.selectedTab = 5;
						showScreen(AppState2.selectedTab);
						return true;
					}
				} else {
					partIndex = AppState2.currentPage + 1;
					// 세로보다 가로로 더 크게 움직인 경우만 넘김으로 본다.
					if ((partIndex == 5 || partIndex == 6 || partIndex == 7)
							&& (Math.abs(e2.getY() - e1.getY()) < e2.getX() - e1.getX() && e2.getX() - e1.getX() > 0
							|| Math.abs(e1.getY() - e2.getY()) < e1.getX() - e2.getX() && e1.getX() - e2.getX() > 0)) {
						// A rightward fling moves to the previous group, and a leftward one to the
						// next group. Each moves only when the target item is in part 5, 6 or 7,
						// so a fling never crosses into an audio part.
						if (e2.getX() - e1.getX() > displayMetrics.widthPixels / 3
								&& EslsData.getContentDetails().get(AppState2.currentPart).media2.width > 0) {
							partIndex = Integer.parseInt(EslsData.getContentDetails().get(EslsData.getContentDetails().get(AppState2.currentPart).media2.width - 1).endDate);
							if (partIndex == 5 || partIndex == 6 || partIndex == 7) {
								AppState2.currentPart = EslsData.getContentDetails().get(AppState2.currentPart).media2.width - 1;
								AppState2.selectedTab = 5;
								showScreen(AppState2.selectedTab);
								return true;
							}
						} else if (e1.getX() - e2.getX() > displayMetrics.widthPixels / 3
								&& EslsData.getContentDetails().get(AppState2.currentPart).media2.height + 1 < EslsData.getContentDetails().size()) {
							partIndex = Integer.parseInt(EslsData.getContentDetails().get(EslsData.getContentDetails().get(AppState2.currentPart).media2.height + 1).endDate);
							if (partIndex == 5 || partIndex == 6 || partIndex == 7) {
								AppState2.currentPart = EslsData.getContentDetails().get(AppState2.currentPart).media2.height + 1;
								AppState2.selectedTab = 5;
								showScreen(AppState2.selectedTab);
								return true;
							}
						}
					}
				}
			}
			return false;
		}
	};
}
