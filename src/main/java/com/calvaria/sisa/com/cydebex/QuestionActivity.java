package com.calvaria.sisa.com.cydebex;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import app.cydebex.constants.AppConfig;
import app.cydebex.constants.StudyModeConstants;
import com.calvaria.sisa.com.cydebex.ResourceIds.DrawableIds;
import com.calvaria.sisa.com.cydebex.ResourceIds.LayoutIds;
import com.calvaria.sisa.com.cydebex.ResourceIds.ViewIds;
import com.calvaria.sisa.com.cydebex.dialog.ExplanationDialog;
import com.calvaria.sisa.com.cydebex.dialog.ExplanationPageDialog;
import com.calvaria.sisa.com.cydebex.dialog.GuideDialog;
import com.calvaria.sisa.com.cydebex.dialog.ProgressStatusDialog;
import com.calvaria.sisa.com.cydebex.dialog.QuestionGridDialog;
import com.calvaria.sisa.com.cydebex.dialog.ReportErrorDialog;
import com.calvaria.sisa.com.cydebex.dialog.TestControlDialog;
import com.calvaria.sisa.com.cydebex.http.AnswerSaveTask3;
import com.calvaria.sisa.com.cydebex.http.LikeTask;
import com.calvaria.sisa.com.cydebex.http.PageViewTask;
import com.calvaria.sisa.com.cydebex.http.ProgressSyncTask;
import com.calvaria.sisa.com.cydebex.http.TextCheckTask;
import com.calvaria.sisa.com.cydebex.util.AppState2;
import com.calvaria.sisa.com.cydebex.util.AppState;
import com.calvaria.sisa.com.cydebex.util.AutoTextView;
import com.calvaria.sisa.com.cydebex.util.CommonUtil;
import com.calvaria.sisa.com.cydebex.util.ContentViewHelper;
import com.calvaria.sisa.com.cydebex.util.EslsData;
import com.calvaria.sisa.com.cydebex.xml.ScheduleXmlParser;
import com.calvaria.sisa.com.cydebex.util.NetworkRequest;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.milenix.library.Logger;
import com.milenix.library.NetworkUtils;
import com.milenix.library.PreferenceUtils;
import com.milenix.library.TextSizeHelper;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Question screen for one study session. It walks the list from EslsData.getContentDetails() one
 * range at a time, in either the normal study step or the review step, and handles the answer,
 * check, sync and like callbacks.
 *
 * Builds the parts of one question page from EslsData content details, inflating each part and
 * adding it to the matching container in the swipe page view.
 *
 * Builds one page per content index into containerLayout. Each page is tagged with its index, and
 * each has a delayed startAutoPlay call.
 *
 * Study screen driven by numbered steps. Callers set mode to the step number before calling
 * showStep, so mode always names the step last entered. The handlers below forward msg.arg1 (or
 * nothing) on the thread that created the activity.
 *
 * Screen for answering, replaying and reviewing questions. Each part 3 and 4 set covers indices
 * rangeStart to rangeEnd of EslsData.getContentDetails(), and answers for a set are uploaded one
 * at a time through the AnswerSaveTask3 callbacks.
 */
@SuppressLint({"NewApi", "Registered", "SetTextI18n"})
public class QuestionActivity extends AppCompatActivity implements AppConfig, StudyModeConstants, View.OnClickListener, AnswerSaveTask3.OnAnswerListener, TextCheckTask.OnCheckListener, ProgressSyncTask.OnFinishListener, LikeTask.LikeCallback {
	// Step number of the screen being shown. The prepare methods attach the step-7 listeners when
	// it is 7 and the second listeners otherwise, and they return early unless it equals the step
	// they were asked for, so it has to be assigned before showStep starts a set.
	public int mode = 7;
	// Read when showStep(1) resumes a paused session, where 6, 7, 8 and 10 lead to steps 3, 4, 5
	// and 13, and by bindPassageText, where 9 is one condition for the extra button. This class
	// reads it but does not assign it.
	public int mode2;
	public ImageButton previousButton;
	public ImageButton nextButton;
	
	// Outside step 7, true means audioPlayer holds prepared or paused audio that start() can
	// resume; secondPreparedListener and pauseAudio set it. When it is false, the play button and
	// resumeAudio prepare the item again from the start.
	boolean answerShown = false;
	// True while item audio is meant to be running. progressHandler advances the bar one unit per
	// 100 ms only while it is set, and updatePlayButtons tests it first, so it decides the button
	// state when both flags are true.
	boolean autoAdvanceEnabled = false;
	// In step 7, onPause records which player it paused: isPlayingMain for mainPlayer,
	// isTimerRunning for audioPlayer. onResume restarts the matching player from these flags, and
	// the completion listeners clear both so a finished clip is not started again.
	boolean isPlayingMain = false;
	boolean isTimerRunning = false;
	
	// Milliseconds left on autoAdvanceTimer at its last tick, less the one-second pad that
	// startAutoAdvance adds, or -1 when no countdown is pending. onPause cancels the timer only
	// when it is above -1, and onResume then restarts the countdown from this value.
	long lastEventTime = -1;
	// Index into EslsData.getContentDetails() of the item on screen or being played. The audio
	// listeners, the explanation sheet and the menu read it, and showStep 7, 9 and 11 start from
	// it.
	public int currentIndex;
	// Playback position in milliseconds that onPause saves when review audio is already paused, or
	// -1. onResume turns it into a progress count by dividing by 100 and resets it to -1; a value
	// of 0 is not restored.
	private int pendingIndex = -1;
	// Inclusive first and last indexes of the set on screen, copied from an item's media2.width
	// and media2.height. Range titles, the per-set loops and the answered checks read them, and
	// processPendingAction steps from them to the neighbouring set.
	public int rangeStart;
	public int rangeEnd;
	
	// Set by updateNextButton when the last set is fully answered while in step 7.
	public boolean finished = false; 

	// Holds the page views the builders add. showStep 1, loadPart and showQuestion empty it before
	// adding new content, so a new set replaces the page shown before.
	public LinearLayout containerLayout;
	public RelativeLayout contentLayout;
	public RelativeLayout contentLayout2;
	private LinearLayout footerLayout;

	View headerView;
	View playerView;
	View passageView;
	View questionView;
	View answerView;
	View explanationView;
	View choiceView;
	View noteView;
	// Scratch layout params, reassigned right before each setLayoutParams call by the sizing code.
	// Views given params in one go share the same instance, for example both side cells of the
	// player bar in buildPage.
	public LinearLayout.LayoutParams buttonLayoutParams;
	public DisplayMetrics displayMetrics;
	// Progress bar of the listening page. buildPage finds it, secondPreparedListener sets its
	// maximum, progressHandler reads that maximum, and releaseResources clears it.
	ProgressBar progressBar;
	// Started by toggleTimer when its view is shown and cancelled when it is hidden. The show path
	// calls start without a null check, so it has to be assigned before a page shows the icon.
	public CountDownTimer blinkTimer;
	
	// Last page built by buildPage. updatePlayButtons looks the play, pause and replay buttons up
	// inside it, so it has to hold a listening page when those buttons are refreshed.
	View currentPageView;
	
	// Text kept from the error report dialog. reportHandler stores it, and the report link passes
	// it back when the dialog opens again. Previous and next clicks reset it to empty.
	String reportText = "";

	// Last decoded bitmap and its screen-sized copy. The image binders overwrite them one after
	// another, and showStep 7 and 11 recycle and null both before a new set is built.
	public Bitmap currentBitmap = null;
	public Bitmap scaledBitmap = null;
	public ImageView contentImage;
	public ImageView iconImage;

	// mainPlayer plays built-in clips made with MediaPlayer.create and is released and replaced
	// for each clip. audioPlayer is reused for the item audio bytes through reset, setDataSource
	// and prepare, and resetPlayback, pauseAudio and the prepare methods use it without a null
	// check, so it has to exist before they run.
	public MediaPlayer mainPlayer;
	public MediaPlayer audioPlayer;

	// Shows the part with the position or range, such as Part 3 over (32-34 / 100), and the Review
	// or Homework title on the info screens.
	public AutoTextView partLabel;
	// overlayView is the root of the page built by addPassagePage, and its scroll listener reads
	// the field, so a later page changes what that listener sees. doubleTapView is set by showPart
	// for parts 6 and 7, and its tag gives onDoubleTap the item index.
	View overlayView = null;
	View highlightView = null;
	View doubleTapView = null;
	// Created in onCreate with gestureListener. gestureTouchListener feeds it from the scroll
	// views, so double taps and wide horizontal flings work over page content.
	GestureDetector gestureDetector;
	// Sheet opened by the explanation button. onLikeResult updates its like icon and does nothing
	// while it is null.
	BottomSheetDialog bottomSheet;
	// Set true in onPause and back to false at the end of onResume's normal branch, so it stays
	// true while the modified-system dialog is shown.
	public boolean inBackground = false;

	// While true, onResume skips restoring review audio; the step-7 branch does not look at it.
	public boolean isPaused = false;
	// Guards showConfirmDialog so a second call while its dialog is open does nothing; either
	// button clears it.
	public boolean isDialogOpen = false;
	// When true, renderOptionRows colours the row of the index it was given in orange instead of
	// green. addPassagePage and showPart reset it to false before building.
	public boolean highlightEnabled = false;
	// Move requested before advance runs: 0 for back or close, 1 for the previous set, 2 for the
	// next set, and -1 for none. processPendingAction resets it to -1 before acting, so one
	// request is handled once.
	public int pendingAction = -1;

	// Countdown started with step-7 question audio. The completion listeners and autoAdvanceTimer
	// cancel it and then call onFinish themselves, so its finish work runs at once instead of when
	// the time would have run out.
	public CountDownTimer answerTimer;

	// Countdown built by startAutoAdvance that plays the next item of the set when it ends.
	// onPause cancels it, and onResume builds a fresh one from lastEventTime.
	public CountDownTimer autoAdvanceTimer;
	
	// Delivers arg1 to startAutoPlay on the thread that created the activity. addPage and
	// addPassagePage post to it one second after adding a page; new Message() leaves what at 0, so
	// releaseResources' removeMessages(0) drops those pending posts.
	@SuppressLint("HandlerLeak")
    public Handler fontHandler = new Handler() {
		
		//핸들러 이벤트를 받을 함수를 override한다.
		@Override
		public void handleMessage(Message msg) {

			startAutoPlay(msg.arg1);

		}
	};
	
	// Delivers arg1 to playResourceAudio. releaseResources and showStep 7 remove its queued
	// messages with what 0.
	private Handler pageHandler = new Handler() {
		
		//핸들러 이벤트를 받을 함수를 override한다.
		@Override
		public void handleMessage(Message msg) {
			
			playResourceAudio(msg.arg1);
			
		}
	};

	// Attached to audioPlayer by the prepare methods when mode is not 7. mode can change while the
	// clip plays, so it still tests for 7: then it clears the step-7 player flags and stops the
	// progress loop, and otherwise it returns the flags and buttons to the stopped state.
	private MediaPlayer.OnCompletionListener secondCompletionListener = new MediaPlayer.OnCompletionListener() {
		
		@Override
		public void onCompletion(MediaPlayer mp) {
			if(mode == 7) {
				isPlayingMain = false;
				isTimerRunning = false;
				progressHandler.removeMessages(0);
			}
			else {
				answerShown = false;
				autoAdvanceEnabled = false;
				updatePlayButtons();
			}
		}
	};

	// Attached to audioPlayer by prepareInstructionAudio in step 7. When the clip ends it finishes
	// answerTimer early and, while currentIndex is before the end of its set, starts the countdown
	// to the next item; at the set's last item the chain stops here.
	private MediaPlayer.OnCompletionListener mainCompletionListener = new MediaPlayer.OnCompletionListener() {
		
		@Override
		public void onCompletion(MediaPlayer mp) {
			if(mode == 7) {
				isPlayingMain = false;
				isTimerRunning = false;
				if(answerTimer != null) {
					answerTimer.cancel();
					answerTimer.onFinish();
				}
				
				// advance automatically while the group has further questions
				if(currentIndex < EslsData.getContentDetails().get(currentIndex).media2.height) {
					// arg1 becomes startAutoAdvance's timeRemaining, so the countdown runs 7000 +
					// 1000 = 8000 ms, ticking every 100 ms, before the next item plays.
					Message msg = new Message();
					msg.arg1 = 7000;
					finishHandler.sendMessage(msg);
				}
			}
		}
	};
	
	// Attached to audioPlayer outside step 7. It marks the audio as prepared and, in step 11 with
	// the screen active, sizes the bar so one unit is 100 ms, starts the progress loop and plays;
	// a 45,000 ms clip gives a maximum of 450.
	MediaPlayer.OnPreparedListener secondPreparedListener = new MediaPlayer.OnPreparedListener() {

		@Override
		public void onPrepared(MediaPlayer mp) {
			answerShown = true;
			if(AppState2.isCancelled && mode == 11) {
				if(progressBar != null) progressBar.setMax(audioPlayer.getDuration()/100);
				Message msg = new Message();
				msg.arg1 = 1;
				
				// The loop starts at count 1 after 100 ms. answerShown is cleared below before
				// that first tick, so the tick counts up only if autoAdvanceEnabled is set, as
				// buildPage and resumeAudio do before preparing.
				progressHandler.sendMessageDelayed(msg, 100);
				
				// Playback begins 300 ms after prepare, posted to the main looper, so the bar
				// starts counting about 200 ms ahead of the sound.
				new Handler(Looper.getMainLooper()).postDelayed(() -> {
					mp.start();
		        }, 300);
				answerShown = false;
			}
			// Runs in every case so the buttons match the flags, including when the player was
			// prepared while the screen was not active and was left unstarted.
			updatePlayButtons();
		}
		
	};
	
	// Attached to audioPlayer by preparePassageAudio in step 7. Besides queuing the replay, it
	// clears the flags of the current step and finishes answerTimer early.
	private MediaPlayer.OnCompletionListener replayCompletionListener = new MediaPlayer.OnCompletionListener() {
		
		@Override
		public void onCompletion(MediaPlayer mp) {
			Message msg = new Message();
			msg.arg1 = currentIndex;
			// Replays the current item through playQuestionAudio one second after playback ends.
			eventHandler.sendMessageDelayed(msg, 1000);
			
			if(mode == 7) {
				isPlayingMain = false;
				isTimerRunning = false;
				progressHandler.removeMessages(0);
			}
			else {
				answerShown = false;
				autoAdvanceEnabled = false;
			}
			
			if(answerTimer != null) {
				answerTimer.cancel();
				answerTimer.onFinish();
			}
		}
	};
	
	// Delivers arg1 to startAutoAdvance as the milliseconds to wait; mainCompletionListener sends
	// 7000.
	private Handler finishHandler = new Handler() {
		
		//핸들러 이벤트를 받을 함수를 override한다.
		@Override
		public void handleMessage(Message msg) {
			
			startAutoAdvance(msg.arg1);
			
		}
	};
	
	// Attached in step 7. It only starts the player, 300 ms after prepare and only while the
	// screen is active, and it leaves answerShown set to true.
	MediaPlayer.OnPreparedListener mainPreparedListener = new MediaPlayer.OnPreparedListener() {

		@Override
		public void onPrepared(MediaPlayer mp) {
			answerShown = true;
			if(AppState2.isCancelled && mode == 7) {
				new Handler(Looper.getMainLooper()).postDelayed(() -> {
					mp.start();
		        }, 300);
			}
		}
		
	};
	
	// Delivers arg1 to playQuestionAudio; replayCompletionListener and startAutoAdvance post the
	// index to play here.
	public Handler eventHandler = new Handler() {
		
		//핸들러 이벤트를 받을 함수를 override한다.
		@Override
		public void handleMessage(Message msg) {
			playQuestionAudio(msg.arg1);

		}
	};

	// Drives the review progress bar in 100 ms steps, with arg1 as the current count. Below the
	// maximum, paused audio (answerShown) holds the count and keeps polling, playing audio
	// (autoAdvanceEnabled) adds one per pass, and with neither the bar resets and the loop stops;
	// at the maximum it stops, zeroing the bar in step 11. With a maximum of 450, counting up from
	// 1 takes about 45 seconds.
	@SuppressLint("HandlerLeak")
	private Handler progressHandler = new Handler() {
		@Override public void handleMessage(Message msg) {
			try {
				
				// Returns without posting again, so the loop ends once the screen is no longer
				// marked active.
				if(!AppState2.isCancelled) return;
				
				// A fresh Message is made for each pass, since a delivered message is recycled and
				// cannot be posted again.
				Message message = new Message();
				int count = msg.arg1;
				// progressBar is the field from buildPage; when it is null getMax throws and the
				// catch ends the loop without posting again.
				if(count < progressBar.getMax()) {
					if(answerShown) {
						setProgressValue(count);
						message.arg1 = count;
						progressHandler.sendMessageDelayed(message, 100);
					}
					else if(autoAdvanceEnabled) {
						count++;
						setProgressValue(count);
						message.arg1 = count;
						progressHandler.sendMessageDelayed(message, 100);
					}
					else {
						setProgressValue(0);
					}
				}
				else {
					if(mode == 11) {
						if(progressBar != null) progressBar.setProgress(0);
					}
				}
			} catch(Exception e) {e.printStackTrace();}
			
		}
	};
	// Builds the review page for content index step. endDate 1 to 4 gives the listening layout
	// with a player bar and starts or resumes audio, 5 to 7 the reading layout. It then adds one
	// question row per index from rangeStart to rangeEnd and adds the page to containerLayout;
	// loadPart sets rangeStart, rangeEnd and currentIndex before calling it.
	private void buildPage(int step) {
		currentPageView = null;
		
		// endDate is parsed each time it is needed. A value that is not a number throws
		// NumberFormatException to the caller, and a number outside 1 to 7 leaves currentPageView
		// null, so setTag below throws.
		switch (Integer.parseInt(EslsData.getContentDetails().get(step).endDate)){
		
			case 1:
			case 2:
			case 3:
			case 4:
				currentPageView = LayoutInflater.from(this).inflate(Resources2.Layout.page_listening, null);	
				currentPageView.findViewById(Resources2.Id.listening_scroll).setOnTouchListener(gestureTouchListener);
				// The player bar is H/13.24 tall and the side cells W/8.64 wide, with the centre
				// taking the rest. For W = 1080 and H = 1920 that is a 145 px bar, 125 px sides
				// and an 830 px centre.
				buttonLayoutParams = new LinearLayout.LayoutParams((int)displayMetrics.widthPixels, (int)(displayMetrics.heightPixels/13.24), 0.0f);
				currentPageView.findViewById(Resources2.Id.player_bar).setLayoutParams(buttonLayoutParams);
				buttonLayoutParams = new LinearLayout.LayoutParams((int)(displayMetrics.widthPixels/8.64), LinearLayout.LayoutParams.MATCH_PARENT, 0.0f);
				currentPageView.findViewById(Resources2.Id.player_bar_left).setLayoutParams(buttonLayoutParams);
				currentPageView.findViewById(Resources2.Id.player_bar_right).setLayoutParams(buttonLayoutParams);
				buttonLayoutParams = new LinearLayout.LayoutParams((int)displayMetrics.widthPixels - (int)(displayMetrics.widthPixels/8.64) * 2, LinearLayout.LayoutParams.MATCH_PARENT, 0.0f);
				currentPageView.findViewById(Resources2.Id.player_bar_center).setLayoutParams(buttonLayoutParams);
				
				// On listening pages the previous arrow hides only at index 0, while reading pages
				// hide it when the set starts at index 0.
				if(step == 0) {
					currentPageView.findViewById(Resources2.Id.listening_prev).setVisibility(View.INVISIBLE);
				}
				else {
					currentPageView.findViewById(Resources2.Id.listening_prev).setVisibility(View.VISIBLE);
				}

				// The next arrow hides when this item's set ends at the last index; for 100 items
				// that is media2.height 99.
				if(EslsData.getContentDetails().get(step).media2.height == EslsData.getContentDetails().size() - 1) {
					currentPageView.findViewById(Resources2.Id.listening_next).setVisibility(View.INVISIBLE);
				}
				else {
					currentPageView.findViewById(Resources2.Id.listening_next).setVisibility(View.VISIBLE);
				}
				currentPageView.findViewById(Resources2.Id.listening_prev).setOnClickListener(this);
				currentPageView.findViewById(Resources2.Id.listening_next).setOnClickListener(this);

				// Runs before progressBar and the listeners are wired, since it only needs the
				// three buttons, which exist once the page is inflated.
				updatePlayButtons();

				progressBar = (ProgressBar) currentPageView.findViewById(Resources2.Id.listening_progress);
				currentPageView.findViewById(R.id.btn_play).setOnClickListener(this);
				currentPageView.findViewById(R.id.btn_pause).setOnClickListener(this);
				currentPageView.findViewById(R.id.btn_replay).setOnClickListener(this);
				currentPageView.findViewById(R.id.btn_explanation).setOnClickListener(this);
				// A playing step-7 clip is stopped and dropped so it does not run over the review
				// audio.
				if(mainPlayer != null && mainPlayer.isPlaying()) {
					mainPlayer.stop();
					mainPlayer = null;
				}
				
				// No paused audio to resume: stop and reset, mark playback as wanted, then prepare
				// the item's audio for step 11. The prepare methods do nothing unless mode is 11
				// and the screen is active.
				if(!answerShown) {
					resetPlayback();
					autoAdvanceEnabled = true;
					
					answerShown = false;
					
					// Reads currentIndex rather than step; loadPart passes currentIndex, so both
					// name the same item there.
					int endDate = Integer.parseInt(EslsData.getContentDetails().get(currentIndex).endDate);
					
					// Parts 1 and 2 use the payload2.publicKey bytes with a blocking prepare, and
					// parts 3 and 4 the media2.body bytes with prepareAsync.
					switch (endDate){
						case 1:
						case 2:
							prepareInstructionAudio(currentIndex, 11);
						break;
						
						case 3:
						case 4:
							preparePassageAudio(currentIndex, 11);
							break;
					}
				}
				else {
					// Paused audio resumes from where pauseAudio stopped it.
					autoAdvanceEnabled = true;
					answerShown = false;
					audioPlayer.start();
				}

				updatePlayButtons();
			break;
	
			case 5:
			case 6:
			case 7:
				currentPageView = LayoutInflater.from(this).inflate(Resources2.Layout.page_reading, null);	
				currentPageView.findViewById(Resources2.Id.reading_scroll).setOnTouchListener(gestureTouchListener);
				
				if(EslsData.getContentDetails().get(step).media2.width == 0) {
					currentPageView.findViewById(Resources2.Id.reading_prev).setVisibility(View.INVISIBLE);
				}
				else {
					currentPageView.findViewById(Resources2.Id.reading_prev).setVisibility(View.VISIBLE);
				}

				if(EslsData.getContentDetails().get(step).media2.height == EslsData.getContentDetails().size() - 1) {
					currentPageView.findViewById(Resources2.Id.reading_next).setVisibility(View.INVISIBLE);
				}
				else {
					currentPageView.findViewById(Resources2.Id.reading_next).setVisibility(View.VISIBLE);
				}
				buttonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(displayMetrics.heightPixels/13.24), 0.0f);
				currentPageView.findViewById(Resources2.Id.reading_nav_bar).setLayoutParams(buttonLayoutParams);
				currentPageView.findViewById(Resources2.Id.reading_prev).setOnClickListener(this);
				currentPageView.findViewById(Resources2.Id.reading_next).setOnClickListener(this);
			break;
		}
		
		// The tag is the content index; later code reads it back with
		// Integer.parseInt(getTag().toString()).
		currentPageView.setTag(step); 	
		try {
			// One row per index of the set, inclusive: rangeStart 31 and rangeEnd 33 give rows
			// tagged 31, 32 and 33.
			for(int i = rangeStart; i <= rangeEnd; i++) {
				
				View contentView = LayoutInflater.from(this).inflate(Resources2.Layout.item_question, null);			
				
				contentView.setTag(i);
				
				// payload2.signature holds image bytes. decodeByteArray returns null for bytes it
				// cannot decode, getHeight then throws, and the catch below leaves the page out of
				// containerLayout.
				if(EslsData.getContentDetails().get(i).payload2.signature != null) {
					contentView.findViewById(Resources2.Id.image_layout).setVisibility(View.VISIBLE);
					currentBitmap = BitmapFactory.decodeByteArray(EslsData.getContentDetails().get(i).payload2.signature, 0, EslsData.getContentDetails().get(i).payload2.signature.length);  
					
					// scale the image to the screen width, keeping its aspect ratio
					if(currentBitmap.getHeight() > currentBitmap.getWidth()) {
						// Both branches scale to the screen width and keep the aspect ratio: on a
						// 1080 px screen a 600x900 image becomes 1080x1620 and an 800x600 image
						// 1080x810.
						double aspectRatio = (double)currentBitmap.getHeight()/(double)currentBitmap.getWidth();
						scaledBitmap = Bitmap.createScaledBitmap(currentBitmap, displayMetrics.widthPixels, (int)(displayMetrics.widthPixels * aspectRatio), true);
					}
					else {
						double aspectRatio = (double)displayMetrics.widthPixels/(double)currentBitmap.getWidth();
						scaledBitmap = Bitmap.createScaledBitmap(currentBitmap, displayMetrics.widthPixels, (int)(currentBitmap.getHeight() * aspectRatio), true);
					}
					((ImageView) contentView.findViewById(Resources2.Id.image_view)).setImageBitmap(scaledBitmap);
				}
				else {
					contentView.findViewById(Resources2.Id.image_layout).setVisibility(View.GONE);
				}
				
				// Passage content goes only on the row whose index equals step; other rows keep
				// the layout's default visibility for both passage areas.
				if(i == step) {
					// Parts 3 and 4: the passage image comes from the set's first item, notes go
					// on the row, and a separate passage view carries question text, translations,
					// notes and explanation.
					if(Integer.parseInt(EslsData.getContentDetails().get(i).endDate) == 3 || Integer.parseInt(EslsData.getContentDetails().get(i).endDate) == 4) {
						contentView.findViewById(Resources2.Id.listening_passage_layout).setVisibility(View.VISIBLE);
						
						bindPassageImage(contentView, i);
						bindNoteViews(contentView, i);
						
						View itemView = LayoutInflater.from(this).inflate(Resources2.Layout.item_listening_passage, null);			
						itemView.setTag(i);
							
						bindQuestionText(itemView, i);
						bindTranslations(itemView, i);
						bindNotes(itemView, i);
						bindExplanation(itemView, i);								
						
						contentView.findViewById(Resources2.Id.reading_passage_layout).setVisibility(View.GONE);
						((LinearLayout) contentView.findViewById(Resources2.Id.listening_passage_layout)).addView(itemView);
					}
					else if(Integer.parseInt(EslsData.getContentDetails().get(i).endDate) == 6 || Integer.parseInt(EslsData.getContentDetails().get(i).endDate) == 7) {
							// Parts 6 and 7 show the reading passage. Its question text comes from
							// rangeStart, and the explain button opens a non-cancelable
							// ExplanationPageDialog for the index in the passage view's tag.
							contentView.findViewById(Resources2.Id.reading_passage_layout).setVisibility(View.VISIBLE);
		
							final View itemView = LayoutInflater.from(this).inflate(Resources2.Layout.item_reading_passage, null);			
							itemView.setTag(i);
							bindQuestionText(itemView, rangeStart);
							itemView.findViewById(Resources2.Id.passage_explain_button).setOnClickListener(view -> {
								Dialog explanationDialog = new ExplanationPageDialog(QuestionActivity.this, Integer.parseInt(itemView.getTag().toString()));
								explanationDialog.setCancelable(false);
								explanationDialog.show();
							});
							((LinearLayout) contentView.findViewById(Resources2.Id.reading_passage_layout)).addView(itemView);
							contentView.findViewById(Resources2.Id.listening_passage_layout).setVisibility(View.GONE);
					}
					else {
						// Parts 1, 2 and 5 show neither passage area.
						contentView.findViewById(Resources2.Id.reading_passage_layout).setVisibility(View.GONE);
						contentView.findViewById(Resources2.Id.listening_passage_layout).setVisibility(View.GONE);
					}
				}
				// bindQuestionText2 and bindOptions set the questionView and optionsView fields
				// that bindChoices then writes into, so these three calls keep this order for each
				// row.
				bindQuestionText2(contentView, i);
				
				bindOptions(contentView, i);
				
				bindPassageText(contentView, i);
				bindQuestionImage(contentView, i);
				bindChoices(contentView, i);

				((LinearLayout) currentPageView.findViewById(Resources2.Id.question_list)).addView(contentView);				
			}
			// Reached only when every row was built; an exception anywhere in the loop skips this,
			// and the page is not shown.
			containerLayout.addView(currentPageView);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	// Asks whether to end the study. The positive button only closes; the negative one clears the
	// pause flag, queues a text check and then, by the preference, finishes with RESULT_OK for 0
	// or switches to review step 11 for 1.
	private void showConfirmDialog(String msg) {
		if (!isDialogOpen) {
			// Set before building, so a second call while this dialog is up returns at once.
			isDialogOpen = true;
			alertDialog = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog)
					.setPositiveButton("취소", (dialog, which) -> isDialogOpen = false)
					.setNegativeButton("확인", (dialog, which) -> {
						AppState2.isPaused = false; // 일시중단 무시
						isDialogOpen = false;
						// The check runs later from refreshHandler, after this click handler
						// returns.
						refreshHandler.sendEmptyMessage(0);

						// Reads the same per-test preference as processPendingAction, defaulting
						// to "0". finish() does not return from this handler, so the second read
						// still runs and, for "0", fails its test for 1.
						int pass = Integer.parseInt(PreferenceUtils.getString2(QuestionActivity.this, "Setting", "test"+EslsData.footer.url+EslsData.footer.text, "0"));
						if(pass == 0) {
							releaseResources();
							setResult(RESULT_OK);
							finish();
						}
						if(Integer.parseInt(PreferenceUtils.getString2(QuestionActivity.this, "Setting", "test"+EslsData.footer.url+EslsData.footer.text, "0")) == 1) {
							mode = 11;
							showStep(mode);
						}
					})
					.create();
			alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			alertDialog.setCancelable(false);
			alertDialog.setMessage(msg);
			alertDialog.show();
		}
	}

	// Turns double taps and wide horizontal flings into navigation. A double tap on parts 6 or 7
	// opens ExplanationDialog for the index in doubleTapView's tag, passing "0002".
	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			if(AppState2.selectedSubTab == 6 || AppState2.selectedSubTab == 7) {
				if(doubleTapView != null) {
					Dialog explanationDialog = new ExplanationDialog(QuestionActivity.this, Integer.parseInt(doubleTapView.getTag().toString()),"0002");
					explanationDialog.setCancelable(true);
					explanationDialog.show();
				}
			}
			return super.onDoubleTap(e);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			if(e1 != null && e2 != null) {
				// A fling counts only when it moved farther sideways than up or down and more than
				// a third of the screen width; for W = 1080 that is over 360 px.
				if (Math.abs(e1.getY() - e2.getY()) < Math.abs(e1.getX() - e2.getX())) {
					if (Math.abs(e1.getX() - e2.getX()) > displayMetrics.widthPixels / 3) {
						// a swipe to the right goes back, a swipe to the left goes forward
						if ((int) (e2.getX() - e1.getX()) > displayMetrics.widthPixels / 3) {
							return tryGoToPrevious();
						}
						else if ((int) (e1.getX() - e2.getX()) > displayMetrics.widthPixels / 3) {
							return moveToNextUnanswered();
						}
					}
				}
			}
			// Other flings report false, so the event is not treated as consumed.
			return false;
		}
	};
	
	// Passes a scroll view's touches to gestureDetector and returns its result.
	private View.OnTouchListener gestureTouchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return gestureDetector.onTouchEvent(event);
		}
	};
	
	// Last dialog built by showConfirmDialog or showFinishDialog.
	AlertDialog alertDialog;
	// Text taken from TextCheckTask.result just before onCheckDone, which shows it when the check
	// fails with a nonzero count.
	String lastErrorMessage;
	// Runs requestTextCheck for any message; showConfirmDialog and showStep 9 send empty ones.
	public Handler refreshHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			requestTextCheck();

		}
	};

	// Shows msg.obj's text in the dialog that finishes the activity. A null obj, such as an
	// exception without a message, throws NullPointerException here.
	public Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			showMessage(msg.obj.toString());

		}
	};
		
	// Keeps the "report_txt" string that ReportErrorDialog sends back, so opening the dialog again
	// shows the earlier text.
	Handler reportHandler = new Handler() {
		@Override
		public void handleMessage(@NonNull Message msg) {
			BaseBundle bd = msg.getData();
			reportText = bd.getString("report_txt");
		}
	};

	// Starts the upload chain at the index in arg1; advance sends rangeStart.
	public Handler optionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			uploadAnswer(msg.arg1);
		}
	};



        // Sets the previous and next arrows of a page built by addPage, addPassagePage or
        // showPart. Otherwise parts 0 to 4 hide both and parts 5 to 7 show them, then hide
        // previous at the first item of part 5 and next on the last set of part 7.
        private void updateNavigation(View pageView, int index) {
                // Logged-in users get both arrows with no further checks.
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

                                // Index 0 of part 5 has nothing before it, so previous is hidden.
                                if (Integer.parseInt(EslsData.getContentDetails()
                                                .get(index).endDate) == 5 && index == 0) {
                                        pageView.findViewById(AppResources.ViewIds.prevArrowId)
                                                .setVisibility(View.INVISIBLE);
                                } else {
                                        try {
                                                // The && stops after the part-5 test, so get(index -
                                                // 1) runs only for part 5 past index 0. Items 30 in
                                                // part 4 and 31 in part 5 hide previous at 31; the
                                                // catch handles a previous endDate that is not a
                                                // number.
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

                                // For 100 items, a part-7 set ending at media2.height 99 gives 99
                                // + 1 == 100 and hides next.
                                if (Integer.parseInt(EslsData.getContentDetails()
                                                .get(index).endDate) == 7
                                        && EslsData.getContentDetails()
                                        .get(index).media2.height + 1 == EslsData.getContentDetails()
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

        // Shows msg in the closing dialog with RESULT_OK.
        private void showMessage(String msg) {
                showFinishDialog(msg, RESULT_OK);
        }

        // setResult runs first, so the result is set before the user confirms. The dialog cannot
        // be cancelled, so its one button, which releases the players and finishes, is the way
        // out.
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
                // mode is assigned before showStep because the prepare methods reached under steps
                // 7 and 11 compare it with the step they expect. Only 0, 7 and 11 do anything, and
                // start and end are read only for 0.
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

        // Shows the icon and starts blinkTimer, or cancels the timer, runs its onFinish at once
        // and removes the icon from the layout.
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

        // The "Setting" preference keyed by "test" + footer.url + footer.text is read as "0"
        // or "1", with "0" as the default. A non-numeric stored value throws from parseInt.
        private void processPendingAction() {
                // pendingAction 0 comes from back or close. countAnsweredItems equals the item
                // count only when the set is the last one and complete, and then step 7 asks to
                // end the study; otherwise step 8 asks to pause. The two preference branches
                // differ only in clearing AppState2.isPaused after the question.
                if (pendingAction == 0) {
                        pendingAction = -1;

                        if (Integer.parseInt(PreferenceUtils.getString2(
                                QuestionActivity.this, "Setting", "test"
                                        + EslsData.footer.url
                                        + EslsData.footer.text, "0")) == 1) {
                                // For 100 items, a complete last set 97 to 99 gives 97 + 3 = 100.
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

                        // Leaving a complete last set backwards ends the pause state.
                        if (countAnsweredItems(rangeStart, rangeEnd) == EslsData
                                .getContentDetails().size()) {
                                AppState2.isPaused = false;
                        }
                        // Moves to the last item of the previous range and reloads the range
                        // bounds from it. For example, rangeStart 10 gives currentIndex 9, and
                        // item 9's media2.width..height becomes the range. This needs rangeStart > 0, or
                        // get(-1) throws.
                        currentIndex = rangeStart - 1;
                        rangeStart = EslsData.getContentDetails()
                                .get(currentIndex).media2.width;
                        rangeEnd = EslsData.getContentDetails()
                                .get(currentIndex).media2.height;
                        // The previous set opens in review, whatever step was active.
                        chooseMode(11, rangeStart, rangeEnd);
                } else if (pendingAction == 2) {
                        // pendingAction 2 moves forward from a complete set.
                        pendingAction = -1;

                        // Not the last set. Unpaused, the next set opens in review. Paused,
                        // preference 0 lets chooseMode pick review or study from the next set's
                        // answers, and preference 1 first reviews the current set from step 7,
                        // moving on only from another step.
                        if (rangeEnd + 1 != EslsData.getContentDetails().size()) {
                                if (!AppState2.isPaused) {
                                        currentIndex = rangeEnd + 1;
                                        chooseMode(11,
                                                EslsData.getContentDetails()
                                                        .get(currentIndex).media2.width,
                                                EslsData.getContentDetails()
                                                        .get(currentIndex).media2.height);
                                } else {
                                        if (Integer.parseInt(PreferenceUtils.getString2(
                                                QuestionActivity.this, "Setting", "test"
                                                        + EslsData.footer.url
                                                        + EslsData.footer.text, "0")) == 0) {
                                                currentIndex = rangeEnd + 1;
                                                chooseMode(0,
                                                        EslsData.getContentDetails()
                                                                .get(currentIndex).media2.width,
                                                        EslsData.getContentDetails()
                                                                .get(currentIndex).media2.height);
                                        }

                                        if (Integer.parseInt(PreferenceUtils.getString2(
                                                QuestionActivity.this, "Setting", "test"
                                                        + EslsData.footer.url
                                                        + EslsData.footer.text, "0")) == 1) {
                                                if (mode == 7) {
                                                        chooseMode(11, rangeStart, rangeEnd);
                                                } else {
                                                        currentIndex = rangeEnd + 1;
                                                        chooseMode(0,
                                                                EslsData.getContentDetails()
                                                                        .get(currentIndex).media2.width,
                                                                EslsData.getContentDetails()
                                                                        .get(currentIndex).media2.height);
                                                }
                                        }
                                }
                        } else {
                                // Last set, where only step 7 acts. Preference 1 with the set
                                // complete clears the pause flag and reviews it; preference 0 with
                                // it complete asks to end; otherwise step 8 asks to pause. In
                                // other steps a forward move from the last set does nothing.
                                if (mode == 7) {
                                        if (Integer.parseInt(PreferenceUtils.getString2(
                                                QuestionActivity.this, "Setting", "test"
                                                        + EslsData.footer.url
                                                        + EslsData.footer.text, "0")) == 1) {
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

        // Counts down timeRemaining plus one second in 100 ms ticks, then finishes answerTimer and
        // plays the next item of the set. onTick stores the time left less the pad, so a restarted
        // timer adds the same second back: 7000 gives 8000 ms, and a pause with 5300 ms left
        // stores 4300, which onResume turns into a new 5300 ms countdown.
        private void startAutoAdvance(long timeRemaining) {
                autoAdvanceTimer = new CountDownTimer(timeRemaining + 1000L,
                        100L) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                                // Ticks while the screen is not active leave the saved time as it
                                // was.
                                if (AppState2.isCancelled) {
                                        lastEventTime = millisUntilFinished - 1000L;
                                }
                        }

                        @Override
                        public void onFinish() {
                                if (AppState2.isCancelled) {
                                        if (answerTimer != null) {
                                                answerTimer.cancel();
                                                answerTimer.onFinish();
                                        }
                                        // -1 marks no pending countdown, so onPause and onResume
                                        // leave this finished timer alone.
                                        lastEventTime = -1;

                                        // Advances only while still inside the current range (its
                                        // media2.url end). The new index goes to eventHandler,
                                        // which calls playQuestionAudio.
                                        if (currentIndex < EslsData
                                                .getContentDetails()
                                                .get(currentIndex).media2.height) {
                                                // Moving one index at a time plays the set's items
                                                // in order; at the set's last index nothing more is
                                                // posted.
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

        // Returns the first index whose label is null, empty or "N" in either case, or -1 when
        // there is none; ensureValidPosition adds one to make a 1-based position.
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

        // Stops audioPlayer, which then has to be prepared again before playing, drops queued
        // progress ticks, zeroes the bar and shows the stopped buttons. Callers that play
        // afterwards prepare the item again because answerShown is now false.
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

        // Runs after pendingAction is set. In the paused study case the uploads for the set end by
        // calling processPendingAction, so the move happens after saving; with no network
        // uploadAnswer does nothing and pendingAction stays set.
        private void advance() {
                // In the study step while paused, rangeStart is passed to uploadAnswer through
                // optionHandler. Every other case runs the pending action.
                if (mode == 7 && AppState2.isPaused) {
                        Message msg = new Message();
                        msg.arg1 = rangeStart;
                        optionHandler.sendMessage(msg);
                } else {
                        processPendingAction();
                }
        }

        // Lets the user pick an item from QuestionGridDialog. A selected index of -1 returns to
        // the menu, and any other index opens that item in review.
        private void showPartDialog() {
                QuestionGridDialog dialog = new QuestionGridDialog(
                        QuestionActivity.this);
                dialog.setCancelable(false);
                dialog.setOnDismissListener(unused -> {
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

        // Shows ProgressStatusDialog and returns to the menu when it closes.
        private void showExitDialog() {
                Dialog dialog = new ProgressStatusDialog(QuestionActivity.this);
                dialog.setCancelable(false);
                dialog.setOnDismissListener(unused -> showMenuDialog());
                dialog.show();
        }

        // Shows TestControlDialog after storing currentIndex in AppState2.currentPart, then acts
        // on its answer when it is dismissed. Answers 1 to 7 jump to the first item of that part
        // in review, 8 opens the item grid, 9 the progress dialog, and 10 the pause prompt when
        // paused or the closing step otherwise; other answers do nothing.
        private void showMenuDialog() {
                AppState2.currentPart = currentIndex;
                TestControlDialog dialog = new TestControlDialog(
                        QuestionActivity.this);
                dialog.setOnDismissListener(unused -> {
                        switch (dialog.getSelectedAnswer()) {
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                case 6:
                                case 7:
                                        // When no item has that part, the loop ends and the dialog
                                        // closes with no move.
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



        // Shows the set containing idx in review. It clears the page, sets the header buttons,
        // starts LoadTask for the set's first item, moves currentIndex to that first item, writes
        // the part label and builds the page. Exceptions are printed and can leave the page empty.
        private void loadPart(int idx) {
                try {
                        containerLayout.removeAllViews();

                        previousButton
                                .setImageResource(AppResources.DrawableIds.prevIconNormal);
                        nextButton
                                .setImageResource(AppResources.DrawableIds.prevIconDisabled);

                        // While paused, the previous button gets the disabled icon, the next
                        // button is hidden, and btn_next becomes clickable with its normal icon.
                        if (AppState2.isPaused) {
                                previousButton
                                        .setImageResource(AppResources.DrawableIds.prevIconDisabled);
                                previousButton.setVisibility(View.VISIBLE);
                                nextButton.setVisibility(View.GONE);
                                findViewById(R.id.btn_next)
                                        .setClickable(true);
                                ((ImageButton) findViewById(R.id.btn_next))
                                        .setImageResource(AppResources.DrawableIds.nextIconNormal);
                        }

                        // LoadTask receives the set's first index and sends that index plus one.
                        new LoadTask(EslsData.getContentDetails().get(idx).media2.width)
                                .execute();

                        rangeStart = EslsData.getContentDetails()
                                .get(idx).media2.width;
                        rangeEnd = EslsData.getContentDetails()
                                .get(idx).media2.height;
                        // loadPart enters a set at its first item: idx 33 in set 31 to 33 gives
                        // currentIndex 31.
                        currentIndex = rangeStart;

                        int endDateValue = Integer.parseInt(EslsData
                                .getContentDetails().get(currentIndex).endDate);
                        answerShown = false;
                        autoAdvanceEnabled = false;

                        partLabel.setVisibility(View.VISIBLE);
                        // Parts 3, 4, 6 and 7 show the range, parts 1, 2 and 5 the single
                        // position. Set 31 to 33 of 100 items in part 3 reads Part 3 over (32-34 /
                        // 100).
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

                        // Parts outside 1 to 7 build no page after the label is set.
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



        // Looks the bar up by AppResources.ViewIds.progressBarId on each call instead of using the
        // field, and does nothing when no such view is on screen.
        private void setProgressValue(int value) {
                ProgressBar progressBar = (ProgressBar) findViewById(AppResources.ViewIds.progressBarId);
                if (progressBar != null) {
                        progressBar.setProgress(value);
                }
        }

        // Counts unanswered items in the set (null, "N" or empty). With none left it enables
        // btn_next with its normal icon and this activity as listener, and in step 7 on the last
        // set sets finished; it does not turn the button off again while items are open.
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
                        ((ImageButton) findViewById(R.id.btn_next))
                                .setImageResource(AppResources.DrawableIds.nextIconNormal);
                        findViewById(R.id.btn_next)
                                .setClickable(true);
                        findViewById(R.id.btn_next)
                                .setOnClickListener(this);
                }
        }

        // Starts ProgressSyncTask for currentIndex with this activity as its listener.
        private void fetchRemoteData() {
                try {
                        // Syncs only when a network is connected. An exception's message goes to
                        // messageHandler, which shows it in the closing dialog and then finishes the activity.
                        if (NetworkUtils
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

        // Ends playback and timed work before the activity closes. Clearing AppState2.isCancelled
        // makes the progress loop, the auto-advance timer, the prepare methods and the play chains
        // stop or return; only players that are playing are stopped, and the prepared listener is
        // removed so a pending async prepare cannot start audio. Queued messages with what 0 are
        // dropped from four handlers.
        private void releaseResources() {
                try {
                        AppState.downloading = false;
                        AppState2.isCancelled = false;

                        if (mainPlayer != null && mainPlayer.isPlaying()) {
                                mainPlayer.stop();
                                mainPlayer = null;
                        }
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

                        fontHandler.removeMessages(0);
                        pageHandler.removeMessages(0);
                        eventHandler.removeMessages(0);
                        progressHandler.removeMessages(0);

                        progressBar = null;
                        answerTimer = null;
                        System.gc();
                } catch (Exception e) {
                        e.printStackTrace();
                }
        }

        // True when every label from start to end is non-null, non-empty and not "N"; a range with
        // start above end returns true.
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


	// Last views inflated by bindOptions, bindQuestionText and bindNotes; bindChoices writes into
	// optionsView.
	View optionsView;
	View optionThreeView;
	View noteRow;

	// Returns startIndex plus the number of items in [startIndex, endIndex] whose answer is neither empty nor "N".
	private int countAnsweredItems(int startIndex, int endIndex) {
		// The count starts at startIndex, so comparing the result with the item count tests that
		// the set is complete and is the last: set 97 to 99 of 100 fully answered gives 97 + 3 =
		// 100, and with one open item 99. A null label throws NullPointerException here.
		int count = startIndex;
		for (int i = startIndex; i <= endIndex; i++) {
			if (!EslsData.getContentDetails().get(i).label.equals("") && !EslsData.getContentDetails().get(i).label.equals("N")) {
				count++;
			}
		}
		return count;
	}

	// Pauses only audio that is playing and sets answerShown, so the play button resumes with
	// start() and the progress loop holds its count; the buttons are refreshed either way.
	private void pauseAudio() {
		if (audioPlayer.isPlaying()) {
			audioPlayer.pause();
			answerShown = true;
			autoAdvanceEnabled = false;
		}
		updatePlayButtons();
	}

	// Sets the audio button backgrounds for the current playback state.
	private void updatePlayButtons() {
		// Three button states: playing (pause on, play off, stop on), paused (pause off, play on,
		// stop on) and stopped (stop off). autoAdvanceEnabled is tested first, so it decides when
		// both flags are true.
		if (autoAdvanceEnabled) {
			currentPageView.findViewById(R.id.btn_pause).setBackgroundResource(DrawableIds.pauseButtonOn);
			currentPageView.findViewById(R.id.btn_play).setBackgroundResource(DrawableIds.playButtonOff);
			currentPageView.findViewById(R.id.btn_replay).setBackgroundResource(DrawableIds.stopButtonOn);
		} else if (answerShown) {
			currentPageView.findViewById(R.id.btn_pause).setBackgroundResource(DrawableIds.pauseButtonOff);
			currentPageView.findViewById(R.id.btn_play).setBackgroundResource(DrawableIds.playButtonOn);
			currentPageView.findViewById(R.id.btn_replay).setBackgroundResource(DrawableIds.stopButtonOn);
		} else {
			currentPageView.findViewById(R.id.btn_pause).setBackgroundResource(DrawableIds.pauseButtonOff);
			currentPageView.findViewById(R.id.btn_play).setBackgroundResource(DrawableIds.playButtonOn);
			currentPageView.findViewById(R.id.btn_replay).setBackgroundResource(DrawableIds.stopButtonOff);
		}
	}

	// Plays an item's media2.body audio through audioPlayer. It returns at once unless the screen
	// is active and mode equals modeToStart, so a chain started in one step does not play after a
	// switch to another.
	private void preparePassageAudio(int index, int modeToStart) {
		if (!AppState2.isCancelled || mode != modeToStart) {
			return;
		}

		try {
			// The bytes are written to a new temp file in the cache directory and opened again,
			// and that stream's descriptor becomes the data source; createTempFile adds a unique
			// part to the name, and deleteOnExit removes the file only when the process exits.
			File cacheFile = File.createTempFile("temp_p" + index, ".mp3", getCacheDir());
			cacheFile.deleteOnExit();

			FileOutputStream outputStream = new FileOutputStream(cacheFile);
			outputStream.write(EslsData.getContentDetails().get(index).media2.body);
			outputStream.close();

			FileInputStream inputStream = new FileInputStream(cacheFile);
			// reset puts the reused player back in the idle state, which setDataSource requires.
			audioPlayer.reset();

			// The step-7 listeners start playback and chain to the replay; the second ones drive
			// the review progress bar.
			if (mode == 7) {
				audioPlayer.setOnPreparedListener(mainPreparedListener);
				audioPlayer.setOnCompletionListener(replayCompletionListener);
			} else {
				audioPlayer.setOnPreparedListener(secondPreparedListener);
				audioPlayer.setOnCompletionListener(secondCompletionListener);
			}

			audioPlayer.setDataSource(inputStream.getFD());
			// Returns before the audio is ready; playback starts in the prepared listener.
			audioPlayer.prepareAsync();
		} catch (Exception error) {
			error.printStackTrace();
		}
	}

	// Plays the built-in clip questionIdsB[index] through a new mainPlayer and, in step 7,
	// continues with playPartAudio for part 3 or the passage audio for part 4 when it ends.
	// MediaPlayer.create returns null when it cannot build the player, and setOnCompletionListener
	// then throws.
	private void playResourceAudio(int index) {
		if (!AppState2.isCancelled) {
			return;
		}

		if (mainPlayer != null) {
			mainPlayer.release();
		}

		currentIndex = index;
		mainPlayer = MediaPlayer.create(this, questionIdsB[index]);
		mainPlayer.setOnCompletionListener(mp -> {
			if (mode == 7) {
				switch (Integer.parseInt(EslsData.getContentDetails().get(currentIndex).endDate)) {
				case 3:
					playPartAudio(currentIndex);
					break;
				case 4:
					preparePassageAudio(currentIndex, 7);
					break;
				default:
					break;
				}
			}
		});
		mainPlayer.start();
	}

	// Called from onResume when review audio was playing. onPause only paused it, but answerShown
	// is still false, so this stops and prepares the item again and playback restarts from the
	// beginning; with answerShown true it resumes in place.
	private void resumeAudio() {
		if (!AppState2.isCancelled) {
			return;
		}

		if (mainPlayer != null && mainPlayer.isPlaying()) {
			mainPlayer.stop();
			mainPlayer = null;
		}

		if (!answerShown) {
			resetPlayback();
			autoAdvanceEnabled = true;
			answerShown = false;

			switch (Integer.parseInt(EslsData.getContentDetails().get(currentIndex).endDate)) {
			case 1:
			case 2:
				prepareInstructionAudio(currentIndex, 11);
				break;
			case 3:
			case 4:
				preparePassageAudio(currentIndex, 11);
				break;
			default:
				break;
			}
		} else {
			autoAdvanceEnabled = true;
			answerShown = false;
			audioPlayer.start();
		}
	}

	// Same as preparePassageAudio but for the payload2.publicKey bytes, with prepare() blocking
	// until the player is ready, and in step 7 with mainCompletionListener, which can start the
	// auto-advance countdown, instead of the replay listener.
	private void prepareInstructionAudio(int index, int modeToStart) {
		if (!AppState2.isCancelled || mode != modeToStart) {
			return;
		}

		try {
			File cacheFile = File.createTempFile("temp_i" + index, ".mp3", getCacheDir());
			cacheFile.deleteOnExit();

			FileOutputStream outputStream = new FileOutputStream(cacheFile);
			outputStream.write(EslsData.getContentDetails().get(index).payload2.publicKey);
			outputStream.close();

			FileInputStream inputStream = new FileInputStream(cacheFile);
			audioPlayer.reset();

			if (mode == 7) {
				audioPlayer.setOnPreparedListener(mainPreparedListener);
				audioPlayer.setOnCompletionListener(mainCompletionListener);
			} else {
				audioPlayer.setOnPreparedListener(secondPreparedListener);
				audioPlayer.setOnCompletionListener(secondCompletionListener);
			}

			audioPlayer.setDataSource(inputStream.getFD());
			audioPlayer.prepare();
		} catch (Exception error) {
			error.printStackTrace();
		}
	}

	// Marks answer state on a row: correct or wrong by comparing label with category, the mark
	// from section, the selected letter from label, and the key letter in payload2.cipher with its
	// text in red in both views. It writes into the questionView and optionsView fields, not
	// parentView's children, except for the key text. A null label throws.
	private void bindChoices(View parentView, int index) {
		if (EslsData.getContentDetails().get(index).label.equals(EslsData.getContentDetails().get(index).category)) {
			questionView.findViewById(ViewIds.resultMark).setBackgroundResource(DrawableIds.resultCorrect);
		} else {
			questionView.findViewById(ViewIds.resultMark).setBackgroundResource(DrawableIds.resultWrong);
		}

		if (EslsData.getContentDetails().get(index).section.equals("0")) {
			questionView.findViewById(ViewIds.sectionMark).setVisibility(View.GONE);
		} else {
			questionView.findViewById(ViewIds.sectionMark).setVisibility(View.VISIBLE);
		}

		if (EslsData.getContentDetails().get(index).label.equals("A")) {
			questionView.findViewById(ViewIds.selectedMarkA).setVisibility(View.VISIBLE);
		}
		if (EslsData.getContentDetails().get(index).label.equals("B")) {
			questionView.findViewById(ViewIds.selectedMarkB).setVisibility(View.VISIBLE);
		}
		if (EslsData.getContentDetails().get(index).label.equals("C")) {
			questionView.findViewById(ViewIds.selectedMarkC).setVisibility(View.VISIBLE);
		}
		if (EslsData.getContentDetails().get(index).label.equals("D")) {
			questionView.findViewById(ViewIds.selectedMarkD).setVisibility(View.VISIBLE);
		}

		if (EslsData.getContentDetails().get(index).payload2.cipher.equals("A")) {
			((TextView)parentView.findViewById(ViewIds.answerKeyText)).setText("(A) " + EslsData.getContentDetails().get(index).payload2.tags[0]);
			((TextView)questionView.findViewById(ViewIds.questionChoiceA)).setTextColor(Color.parseColor("#e11700"));
			((TextView)optionsView.findViewById(ViewIds.optionChoiceA)).setTextColor(Color.parseColor("#e11700"));
		}
		if (EslsData.getContentDetails().get(index).payload2.cipher.equals("B")) {
			((TextView)parentView.findViewById(ViewIds.answerKeyText)).setText("(B) " + EslsData.getContentDetails().get(index).payload2.tags[1]);
			((TextView)questionView.findViewById(ViewIds.questionChoiceB)).setTextColor(Color.parseColor("#e11700"));
			((TextView)optionsView.findViewById(ViewIds.optionChoiceB)).setTextColor(Color.parseColor("#e11700"));
		}
		if (EslsData.getContentDetails().get(index).payload2.cipher.equals("C")) {
			((TextView)parentView.findViewById(ViewIds.answerKeyText)).setText("(C) " + EslsData.getContentDetails().get(index).payload2.tags[2]);
			((TextView)questionView.findViewById(ViewIds.questionChoiceC)).setTextColor(Color.parseColor("#e11700"));
			((TextView)optionsView.findViewById(ViewIds.optionChoiceC)).setTextColor(Color.parseColor("#e11700"));
		}
		if (EslsData.getContentDetails().get(index).payload2.cipher.equals("D")) {
			((TextView)parentView.findViewById(ViewIds.answerKeyText)).setText("(D) " + EslsData.getContentDetails().get(index).payload2.tags[3]);
			((TextView)questionView.findViewById(ViewIds.questionChoiceD)).setTextColor(Color.parseColor("#e11700"));
			((TextView)optionsView.findViewById(ViewIds.optionChoiceD)).setTextColor(Color.parseColor("#e11700"));
		}
	}

	// Fills parentView's translation area from media2.duration, resolution and channel. With all
	// three empty it hides the area; otherwise each text is built by
	// ContentViewHelper.buildHtmlText with the set bounds, non-empty ones are made visible, and
	// the inflated view is kept in answerView.
	private void bindTranslations(View parentView, int index) {
		((LinearLayout)parentView.findViewById(ViewIds.translationContainer)).removeAllViews();

		if (EslsData.getContentDetails().get(index).media2.duration.equals("") && EslsData.getContentDetails().get(index).media2.resolution.equals("") && EslsData.getContentDetails().get(index).media2.channel.equals("")) {
			parentView.findViewById(ViewIds.translationContainer).setVisibility(View.GONE);
			return;
		}

		answerView = LayoutInflater.from(this).inflate(LayoutIds.translationItem, null);
		answerView.setTag(index);

		((TextView)answerView.findViewById(ViewIds.translationFirstText)).setText(ContentViewHelper.buildHtmlText(EslsData.getContentDetails().get(index).media2.duration, rangeStart, rangeEnd));
		((TextView)answerView.findViewById(ViewIds.translationSecondText)).setText(ContentViewHelper.buildHtmlText(EslsData.getContentDetails().get(index).media2.resolution, rangeStart, rangeEnd));
		((TextView)answerView.findViewById(ViewIds.translationThirdText)).setText(ContentViewHelper.buildHtmlText(EslsData.getContentDetails().get(index).media2.channel, rangeStart, rangeEnd));

		if (!EslsData.getContentDetails().get(index).media2.duration.equals("")) {
			answerView.findViewById(ViewIds.translationFirstText).setVisibility(View.VISIBLE);
		}
		if (!EslsData.getContentDetails().get(index).media2.resolution.equals("")) {
			answerView.findViewById(ViewIds.translationSecondText).setVisibility(View.VISIBLE);
		}
		if (!EslsData.getContentDetails().get(index).media2.channel.equals("")) {
			answerView.findViewById(ViewIds.translationThirdText).setVisibility(View.VISIBLE);
		}

		((LinearLayout)parentView.findViewById(ViewIds.translationContainer)).addView(answerView);
	}

	// Shows media2.format after the set's range, such as Q32-34. for set 31 to 33; an empty format
	// hides the area.
	private void bindQuestionText(View parentView, int index) {
		((LinearLayout)parentView.findViewById(ViewIds.questionTextContainer)).removeAllViews();

		if (EslsData.getContentDetails().get(index).media2.format.length() > 0) {
			optionThreeView = LayoutInflater.from(this).inflate(LayoutIds.questionTextItem, null);
			optionThreeView.setTag(index);
			parentView.findViewById(ViewIds.questionTextContainer).setVisibility(View.VISIBLE);

			((TextView)optionThreeView.findViewById(ViewIds.questionNumberText)).setText("Q" + (rangeStart + 1) + "-" + (rangeEnd + 1) + ". ");
			((TextView)optionThreeView.findViewById(ViewIds.questionBodyText)).setText(EslsData.getContentDetails().get(index).media2.format);

			TextSizeHelper.setNormalText((TextView)optionThreeView.findViewById(ViewIds.questionNumberText), false);
			TextSizeHelper.setNormalText((TextView)optionThreeView.findViewById(ViewIds.questionBodyText), false);

			((LinearLayout)parentView.findViewById(ViewIds.questionTextContainer)).addView(optionThreeView);
		} else {
			parentView.findViewById(ViewIds.questionTextContainer).setVisibility(View.GONE);
		}
	}

	// Same pattern as bindTranslations for media2.sourceName, checksum and token, with the row
	// kept in noteRow.
	private void bindNotes(View parentView, int index) {
		if (EslsData.getContentDetails().get(index).media2.sourceName.equals("") && EslsData.getContentDetails().get(index).media2.checksum.equals("") && EslsData.getContentDetails().get(index).media2.token.equals("")) {
			parentView.findViewById(ViewIds.noteContainer).setVisibility(View.GONE);
			return;
		}

		noteRow = LayoutInflater.from(this).inflate(LayoutIds.noteItem, null);
		noteRow.setTag(index);

		((TextView)noteRow.findViewById(ViewIds.noteFirstText)).setText(ContentViewHelper.buildHtmlText(EslsData.getContentDetails().get(index).media2.sourceName, rangeStart, rangeEnd));
		((TextView)noteRow.findViewById(ViewIds.noteSecondText)).setText(ContentViewHelper.buildHtmlText(EslsData.getContentDetails().get(index).media2.checksum, rangeStart, rangeEnd));
		((TextView)noteRow.findViewById(ViewIds.noteThirdText)).setText(ContentViewHelper.buildHtmlText(EslsData.getContentDetails().get(index).media2.token, rangeStart, rangeEnd));

		if (!EslsData.getContentDetails().get(index).media2.sourceName.equals("")) {
			noteRow.findViewById(ViewIds.noteFirstText).setVisibility(View.VISIBLE);
		}
		if (!EslsData.getContentDetails().get(index).media2.checksum.equals("")) {
			noteRow.findViewById(ViewIds.noteSecondText).setVisibility(View.VISIBLE);
		}
		if (!EslsData.getContentDetails().get(index).media2.token.equals("")) {
			noteRow.findViewById(ViewIds.noteThirdText).setVisibility(View.VISIBLE);
		}

		((LinearLayout)parentView.findViewById(ViewIds.noteContainer)).addView(noteRow);
	}



    /** 앞 문항이 있으면 이전 문항으로 이동하도록 요청한다. */
    private boolean tryGoToPrevious() {
        // The check keeps processPendingAction from reading index rangeStart - 1 = -1. Returning
        // true tells the fling handler the gesture was used; at the first set nothing happens.
        if (rangeStart > 0) {
            pendingAction = 1;
            advance();
            return true;
        }
        return false;
    }

    // Like bindNotes, but the three texts are set plainly, without HTML building, into the
    // Resources2 note layout.
    private void bindNoteViews(View swipeView, int detailPos) {
        if (EslsData.getContentDetails().get(detailPos).media2.sourceName.equals("")
                && EslsData.getContentDetails().get(detailPos).media2.checksum.equals("")
                && EslsData.getContentDetails().get(detailPos).media2.token.equals("")
        ) {
            swipeView.findViewById(Resources2.Id.note_layout).setVisibility(View.GONE);
            return;
        }

        noteView = LayoutInflater.from(QuestionActivity.this).inflate(Resources2.Layout.item_note, null);

        noteView.setTag(detailPos);

        ((TextView) noteView.findViewById(Resources2.Id.note_text1)).setText(EslsData.getContentDetails().get(detailPos).media2.sourceName);
        ((TextView) noteView.findViewById(Resources2.Id.note_text2)).setText(EslsData.getContentDetails().get(detailPos).media2.checksum);
        ((TextView) noteView.findViewById(Resources2.Id.note_text3)).setText(EslsData.getContentDetails().get(detailPos).media2.token);

        if (!EslsData.getContentDetails().get(detailPos).media2.sourceName.equals("")) {
            noteView.findViewById(Resources2.Id.note_text1).setVisibility(View.VISIBLE);
        }
        if (!EslsData.getContentDetails().get(detailPos).media2.checksum.equals("")) {
            noteView.findViewById(Resources2.Id.note_text2).setVisibility(View.VISIBLE);
        }
        if (!EslsData.getContentDetails().get(detailPos).media2.token.equals("")) {
            noteView.findViewById(Resources2.Id.note_text3).setVisibility(View.VISIBLE);
        }

        ((LinearLayout) swipeView.findViewById(Resources2.Id.note_layout)).addView(noteView);

    }

    // 이미지는 인자로 받은 위치가 아니라 현재 rangeStart 위치의 문항에서 가져온다
    private void bindPassageImage(View swipeView, int detailPos) {
        // Takes the first non-null of footerBytes, signatureBytes and nonceBytes and scales it to
        // the screen width with the same result in both branches; a 600x900 image on a 1080 px
        // screen becomes 1080x1620.
        if (EslsData.getContentDetails().get(rangeStart).media2.footerBytes != null) {
            swipeView.findViewById(Resources2.Id.passage_image_layout).setVisibility(View.VISIBLE);
            currentBitmap = BitmapFactory.decodeByteArray(EslsData.getContentDetails().get(rangeStart).media2.footerBytes, 0, EslsData.getContentDetails().get(rangeStart).media2.footerBytes.length);
            // 화면 너비에 맞추고 높이는 원본 비율대로 조정
            if (currentBitmap.getHeight() > currentBitmap.getWidth()) {
                scaledBitmap = Bitmap.createScaledBitmap(currentBitmap, displayMetrics.widthPixels, (int) (((double) currentBitmap.getHeight() / currentBitmap.getWidth()) * displayMetrics.widthPixels), true);
            } else {
                scaledBitmap = Bitmap.createScaledBitmap(currentBitmap, displayMetrics.widthPixels, (int) (currentBitmap.getHeight() * ((double) displayMetrics.widthPixels / currentBitmap.getWidth())), true);
            }
            ((ImageView) swipeView.findViewById(Resources2.Id.passage_image)).setImageBitmap(scaledBitmap);
        } else if (EslsData.getContentDetails().get(rangeStart).media2.signatureBytes != null) {
            swipeView.findViewById(Resources2.Id.passage_image_layout).setVisibility(View.VISIBLE);
            currentBitmap = BitmapFactory.decodeByteArray(EslsData.getContentDetails().get(rangeStart).media2.signatureBytes, 0, EslsData.getContentDetails().get(rangeStart).media2.signatureBytes.length);
            if (currentBitmap.getHeight() > currentBitmap.getWidth()) {
                scaledBitmap = Bitmap.createScaledBitmap(currentBitmap, displayMetrics.widthPixels, (int) (((double) currentBitmap.getHeight() / currentBitmap.getWidth()) * displayMetrics.widthPixels), true);
            } else {
                scaledBitmap = Bitmap.createScaledBitmap(currentBitmap, displayMetrics.widthPixels, (int) (currentBitmap.getHeight() * ((double) displayMetrics.widthPixels / currentBitmap.getWidth())), true);
            }
            ((ImageView) swipeView.findViewById(Resources2.Id.passage_image)).setImageBitmap(scaledBitmap);
        } else if (EslsData.getContentDetails().get(rangeStart).media2.nonceBytes != null) {
            swipeView.findViewById(Resources2.Id.passage_image_layout).setVisibility(View.VISIBLE);
            currentBitmap = BitmapFactory.decodeByteArray(EslsData.getContentDetails().get(rangeStart).media2.nonceBytes, 0, EslsData.getContentDetails().get(rangeStart).media2.nonceBytes.length);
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

    // The rangeStart parameter hides the field; buildPage passes the row index, so the passage
    // comes from that row's payload2.subject. A null subject throws.
    private void bindPassageText(View swipeView, int rangeStart) {
        if (EslsData.getContentDetails().get(rangeStart).payload2.subject.length() > 0) {
            passageView = LayoutInflater.from(QuestionActivity.this).inflate(Resources2.Layout.item_passage, null);
            passageView.setTag(rangeStart);

            ((TextView) passageView.findViewById(Resources2.Id.passage_text)).setText(EslsData.getContentDetails().get(rangeStart).payload2.subject);

            // The extra button appears only when use_ai is "Y" in any letter case, this item's
            // endDate is "0005", and mode2 is 9; its clicks go to this activity's onClick.
            if (EslsData.contentsRecord.sourceCode.equalsIgnoreCase("Y") && EslsData.getContentDetails().get(rangeStart).endDate.equalsIgnoreCase("0005") && mode2 == 9) { // 표시할 경우
                ((ImageButton) passageView.findViewById(R.id.btn_explanation)).setVisibility(View.VISIBLE);
                ((ImageButton) passageView.findViewById(R.id.btn_explanation)).setOnClickListener(this);
            } else { // 표시하지 않을 경우
                ((ImageButton) passageView.findViewById(R.id.btn_explanation)).setVisibility(View.GONE);
            }

            ((LinearLayout) swipeView.findViewById(Resources2.Id.passage_layout)).addView(passageView);

        } else { // 지문 텍스트가 없으면 GONE
            swipeView.findViewById(Resources2.Id.passage_layout).setVisibility(View.GONE);
        }
    }

    // 이미지는 인자로 받은 위치가 아니라 현재 rangeStart 위치의 문항에서 가져온다
    private void bindQuestionImage(View swipeView, int detailPos) {
        // Same as bindPassageImage, trying keyBytes, digest and cipherText of the set's first
        // item.
        if (EslsData.getContentDetails().get(rangeStart).media2.keyBytes != null) {
            swipeView.findViewById(Resources2.Id.question_image_layout).setVisibility(View.VISIBLE);
            currentBitmap = BitmapFactory.decodeByteArray(EslsData.getContentDetails().get(rangeStart).media2.keyBytes, 0, EslsData.getContentDetails().get(rangeStart).media2.keyBytes.length);
            if (currentBitmap.getHeight() > currentBitmap.getWidth()) {
                scaledBitmap = Bitmap.createScaledBitmap(currentBitmap, displayMetrics.widthPixels, (int) (((double) currentBitmap.getHeight() / currentBitmap.getWidth()) * displayMetrics.widthPixels), true);
            } else {
                scaledBitmap = Bitmap.createScaledBitmap(currentBitmap, displayMetrics.widthPixels, (int) (currentBitmap.getHeight() * ((double) displayMetrics.widthPixels / currentBitmap.getWidth())), true);
            }
            ((ImageView) swipeView.findViewById(Resources2.Id.question_image)).setImageBitmap(scaledBitmap);
        } else if (EslsData.getContentDetails().get(rangeStart).media2.digest != null) {
            swipeView.findViewById(Resources2.Id.question_image_layout).setVisibility(View.VISIBLE);
            currentBitmap = BitmapFactory.decodeByteArray(EslsData.getContentDetails().get(rangeStart).media2.digest, 0, EslsData.getContentDetails().get(rangeStart).media2.digest.length);
            if (currentBitmap.getHeight() > currentBitmap.getWidth()) {
                scaledBitmap = Bitmap.createScaledBitmap(currentBitmap, displayMetrics.widthPixels, (int) (((double) currentBitmap.getHeight() / currentBitmap.getWidth()) * displayMetrics.widthPixels), true);
            } else {
                scaledBitmap = Bitmap.createScaledBitmap(currentBitmap, displayMetrics.widthPixels, (int) (currentBitmap.getHeight() * ((double) displayMetrics.widthPixels / currentBitmap.getWidth())), true);
            }
            ((ImageView) swipeView.findViewById(Resources2.Id.question_image)).setImageBitmap(scaledBitmap);
        } else if (EslsData.getContentDetails().get(rangeStart).media2.cipherText != null) {
            swipeView.findViewById(Resources2.Id.question_image_layout).setVisibility(View.VISIBLE);
            currentBitmap = BitmapFactory.decodeByteArray(EslsData.getContentDetails().get(rangeStart).media2.cipherText, 0, EslsData.getContentDetails().get(rangeStart).media2.cipherText.length);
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

    // The parameter hides the rangeStart field and receives the row index. It builds the question
    // view, keeps it in questionView for bindChoices, and needs payload2.tags with at least four
    // entries; an empty fourth entry hides choice D.
    private void bindQuestionText2(View swipeView, int rangeStart) {
        questionView = LayoutInflater.from(QuestionActivity.this).inflate(Resources2.Layout.item_question, null);
        questionView.setTag(rangeStart);

        ((TextView) questionView.findViewById(Resources2.Id.question_number)).setText("문제 " + EslsData.getContentDetails().get(rangeStart).limit + ". ");

        if (EslsData.getContentDetails().get(rangeStart).payload2.category.length() > 0) {
            ((TextView) questionView.findViewById(Resources2.Id.question_text)).setText(EslsData.getContentDetails().get(rangeStart).payload2.category);
        } else {
            questionView.findViewById(Resources2.Id.question_text).setVisibility(View.GONE);
        }

        ((TextView) questionView.findViewById(Resources2.Id.choice_a_text)).setText("(A) " + EslsData.getContentDetails().get(rangeStart).payload2.tags[0]);
        ((TextView) questionView.findViewById(Resources2.Id.choice_b_text)).setText("(B) " + EslsData.getContentDetails().get(rangeStart).payload2.tags[1]);
        ((TextView) questionView.findViewById(Resources2.Id.choice_c_text)).setText("(C) " + EslsData.getContentDetails().get(rangeStart).payload2.tags[2]);

        // 네 번째 보기가 비어 있으면 (D) 줄을 숨긴다
        if (EslsData.getContentDetails().get(rangeStart).payload2.tags[3].length() > 0) {
            ((TextView) questionView.findViewById(Resources2.Id.choice_d_text)).setText("(D) " + EslsData.getContentDetails().get(rangeStart).payload2.tags[3]);
        } else {
            questionView.findViewById(Resources2.Id.choice_d_layout).setVisibility(View.GONE);
        }

        // 문제 텍스트와 보기가 모두 비어 있으면 보기 영역을 숨긴다
        if (EslsData.getContentDetails().get(rangeStart).payload2.category.length() > 0
                || EslsData.getContentDetails().get(rangeStart).payload2.tags[0].length() > 0
                || EslsData.getContentDetails().get(rangeStart).payload2.tags[1].length() > 0
                || EslsData.getContentDetails().get(rangeStart).payload2.tags[2].length() > 0
                || EslsData.getContentDetails().get(rangeStart).payload2.tags[3].length() > 0) {
        } else {
            questionView.findViewById(Resources2.Id.option_layout).setVisibility(View.GONE);
        }

        ((LinearLayout) swipeView.findViewById(Resources2.Id.question_layout)).addView(questionView);

    }

    // Shows the header in payload2.hash and options A to D from payload2.keys, hiding each empty
    // part. The visibility calls act on optionsView's own option_layout, while the finished view
    // goes into swipeView's option_layout.
    private void bindOptions(View swipeView, int rangeStart) {
        optionsView = LayoutInflater.from(QuestionActivity.this).inflate(Resources2.Layout.item_options, null);

        optionsView.setTag(rangeStart);

        if (!EslsData.getContentDetails().get(rangeStart).payload2.hash.equals("")) { // 값이 비어 있으면 TextView에 SET 하지 않고 GONE 처리
            optionsView.findViewById(Resources2.Id.option_layout).setVisibility(View.VISIBLE);
            ((TextView) optionsView.findViewById(Resources2.Id.option_header_text)).setText(EslsData.getContentDetails().get(rangeStart).payload2.hash);
        } else {
            optionsView.findViewById(Resources2.Id.option_header_text).setVisibility(View.GONE);
        }

        if (EslsData.getContentDetails().get(rangeStart).payload2.keys[0].length() > 0) {
            optionsView.findViewById(Resources2.Id.option_layout).setVisibility(View.VISIBLE);
            ((TextView) optionsView.findViewById(Resources2.Id.option_a_text)).setText("(A) " + EslsData.getContentDetails().get(rangeStart).payload2.keys[0]);
        } else {
            optionsView.findViewById(Resources2.Id.option_a_layout).setVisibility(View.GONE);
        }

        if (EslsData.getContentDetails().get(rangeStart).payload2.keys[1].length() > 0) {
            optionsView.findViewById(Resources2.Id.option_layout).setVisibility(View.VISIBLE);
            ((TextView) optionsView.findViewById(Resources2.Id.option_b_text)).setText("(B) " + EslsData.getContentDetails().get(rangeStart).payload2.keys[1]);
        } else {
            optionsView.findViewById(Resources2.Id.option_b_layout).setVisibility(View.GONE);
        }

        if (EslsData.getContentDetails().get(rangeStart).payload2.keys[2].length() > 0) {
            optionsView.findViewById(Resources2.Id.option_layout).setVisibility(View.VISIBLE);
            ((TextView) optionsView.findViewById(Resources2.Id.option_c_text)).setText("(C) " + EslsData.getContentDetails().get(rangeStart).payload2.keys[2]);
        } else {
            optionsView.findViewById(Resources2.Id.option_c_layout).setVisibility(View.GONE);
        }

        if (EslsData.getContentDetails().get(rangeStart).payload2.keys[3].length() > 0) {
            optionsView.findViewById(Resources2.Id.option_layout).setVisibility(View.VISIBLE);
            ((TextView) optionsView.findViewById(Resources2.Id.option_d_text)).setText("(D) " + EslsData.getContentDetails().get(rangeStart).payload2.keys[3]);
        } else {
            optionsView.findViewById(Resources2.Id.option_d_layout).setVisibility(View.GONE);
        }

        ((LinearLayout) swipeView.findViewById(Resources2.Id.option_layout)).addView(optionsView);

    }



    // Shows payload2.iv as the explanation text, or hides the area when it is empty.
    private void bindExplanation(View swipeView, int rangeStart) {
        if (EslsData.getContentDetails().get(rangeStart).payload2.iv.length() > 0) {

            explanationView = LayoutInflater.from(QuestionActivity.this).inflate(Resources2.Layout.item_explanation, null);
            explanationView.setTag(rangeStart);

            ((TextView) explanationView.findViewById(Resources2.Id.explanation_text)).setText(EslsData.getContentDetails().get(rangeStart).payload2.iv);

            ((LinearLayout) swipeView.findViewById(Resources2.Id.explanation_layout)).addView(explanationView);
        } else {
            swipeView.findViewById(Resources2.Id.explanation_layout).setVisibility(View.GONE);
        }
    }


    // Created on the thread that builds the activity. Each message starts uploadAnswer with the
    // value in arg1.
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            uploadAnswer(msg.arg1);
        }
    };

    // Moves forward from the next button or a swipe. A complete set queues pendingAction 2 and
    // returns true. Otherwise, when not paused and not on the last set, it opens in review the
    // next set that holds an unanswered item and returns false; paused or on the last set, it does
    // nothing.
    private boolean moveToNextUnanswered() {
        if (allAnswered(rangeStart, rangeEnd)) {
            pendingAction = 2;
            advance();
            return true;
        }

        if (!AppState2.isPaused && rangeEnd + 1 != EslsData.getContentDetails().size()) {
            // Find the first question after the current range that has no answer yet. If there
            // is none, currentIndex stays at the first item of the next range.
            currentIndex = rangeEnd + 1;
            // Set 31 to 33 with item 34 answered and item 35 open in set 35 to 37 gives
            // currentIndex 35 and range 35 to 37. chooseMode ignores its bounds for 11, and
            // loadPart recomputes them from currentIndex, so the old bounds left when nothing is
            // found are replaced there.
            for (int i = currentIndex; i < EslsData.getContentDetails().size(); i++) {

                // An item counts as unanswered when its label is empty or "N".
                if (EslsData.getContentDetails().get(i).label.equals("")
                        || EslsData.getContentDetails().get(i).label.equals("N")) {
                    currentIndex = i;
                    rangeStart = EslsData.getContentDetails().get(currentIndex).media2.width;
                    rangeEnd = EslsData.getContentDetails().get(currentIndex).media2.height;
                    break;
                }
            }

            chooseMode(11, rangeStart, rangeEnd);
            return false;
        }
        return false;
    }

    // Rebuilds one option row per item of the set containing first, inside container of view. A
    // row's colours follow its stored label, its buttons write a new label and rebuild the whole
    // list, and its flag toggles section between "0" and "1". Exceptions are printed and keep the
    // rows built so far.
    private void renderOptionRows(final View view, final int container, final int first) {
        try {
            // Clear the previously rendered rows
            LinearLayout optionsContainer =
                    (LinearLayout) view.findViewById(container);
            optionsContainer.removeAllViews();

            // One row per question in the range of the given question
            for (int i = EslsData.getContentDetails().get(first).media2.width;
                 i <= EslsData.getContentDetails().get(first).media2.height; i++) {
                final View userQuiz2 = LayoutInflater.from(this).inflate(R.layout.item_question_row, null);
                userQuiz2.setTag(Integer.valueOf(i));

                // Each row starts with the index-0 icons; a stored label then switches its letter
                // to index 1.
                setIconResources(
                        userQuiz2,
                        AppState2.primaryColors[0],   AppState2.secondaryColors[0],
                        AppState2.tertiaryColors[0],  AppState2.quaternaryColors[0]
                );

                if (AppState2.selectedSubTab == 5) {
                    // Option panel takes two thirds of the usable screen height
                    int screenHeight = displayMetrics.heightPixels;
                    // For H = 1920 the gap is int(1920 / 9.14) = 210, then (1920 - 210) / 3 = 570
                    // and 570 x 2 = 1140 px.
                    int gap = (int) (screenHeight/9.14);
                    int buttonWidth = LinearLayout.LayoutParams.MATCH_PARENT;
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
                    // The closure keeps view, container and first, so re-rendering rebuilds the
                    // same list with new row views carrying the updated colours.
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
                ((TextView) userQuiz2.findViewById(R.id.tv_question)).setText(EslsData.getContentDetails().get(i).payload2.category);

                ((TextView) userQuiz2.findViewById(R.id.tv_number)).setTextColor(Color.parseColor("#18a391"));
                ((TextView) userQuiz2.findViewById(R.id.tv_question)).setTextColor(Color.parseColor("#18a391"));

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

                // Toggling changes the icon in place and writes section; a Toast appears when the
                // flag turns on.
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
                if (EslsData.getContentDetails().get(i).payload2.tags == null) {
                    // Null tags hide the four answer buttons.
                    userQuiz2.findViewById(R.id.btn_choice_a).setVisibility(View.GONE);
                    userQuiz2.findViewById(R.id.btn_choice_b).setVisibility(View.GONE);
                    userQuiz2.findViewById(R.id.btn_choice_c).setVisibility(View.GONE);
                    userQuiz2.findViewById(R.id.btn_choice_d).setVisibility(View.GONE);
                } else {
                    // Each tag fills the matching choice text for j from 0 to 3; tags past the
                    // fourth are ignored, and the text-size calls repeat for every tag.
                    for (int j = 0; j < EslsData.getContentDetails().get(i).payload2.tags.length; j++) {
                        TextSizeHelper.setNormalText((TextView) userQuiz2.findViewById(R.id.tv_choice_a), false);
                        TextSizeHelper.setNormalText((TextView) userQuiz2.findViewById(R.id.tv_choice_b), false);
                        TextSizeHelper.setNormalText((TextView) userQuiz2.findViewById(R.id.tv_choice_c), false);
                        TextSizeHelper.setNormalText((TextView) userQuiz2.findViewById(R.id.tv_choice_d), false);
                        if (j == 0) {
                            ((TextView) userQuiz2.findViewById(R.id.tv_choice_a)).setText(
                                    EslsData.getContentDetails().get(i).payload2.tags[j]
                            );
                        }
                        if (j == 1) {
                            ((TextView) userQuiz2.findViewById(R.id.tv_choice_b)).setText(
                                    EslsData.getContentDetails().get(i).payload2.tags[j]
                            );
                        }
                        if (j == 2) {
                            ((TextView) userQuiz2.findViewById(R.id.tv_choice_c)).setText(
                                    EslsData.getContentDetails().get(i).payload2.tags[j]
                            );
                        }
                        if (j == 3) {
                            ((TextView) userQuiz2.findViewById(R.id.tv_choice_d)).setText(
                                    EslsData.getContentDetails().get(i).payload2.tags[j]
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

    // Sizes and wires the answer buttons of a part 1 or 2 page. trueFalse comes from
    // AppState2.selectedSubTab, so part 1 gets four buttons at W/4 and other parts three at W/3.
    // Height is ((H - H/13) / 14) x 2: for H = 1920 the gap is 147 and the height 126 x 2 = 252
    // px.
    private void setupOptionButtons(final View v, int trueFalse) {
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;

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
        v.findViewById(R.id.btn_answer_d).setLayoutParams(buttonLayoutParams);


        // Each button highlights itself and stores its answer
        v.findViewById(R.id.btn_answer_a).setOnClickListener(view -> {
            // Index 1 of the chosen letter's icon array marks the choice and index 0 the others;
            // the label goes to the item in v's tag, then updateNextButton checks the set again.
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

    // Resets the stored 1-based position in contentsRecord.sourceTitle when it lies outside 1 to
    // the item count; for 100 items, 0 or 101 is reset and 57 is kept.
    private void ensureValidPosition() {
        // A position that is not a number makes parseInt throw, and nothing here catches it. Valid
        // positions are 1 to size (seqno is 1-based).
        if (Integer.parseInt(EslsData.contentsRecord.sourceTitle) < 1
                || Integer.parseInt(EslsData.contentsRecord.sourceTitle) > EslsData.getContentDetails().size()) {
            if (AppState2.isPaused) {
                int unanswered = findFirstUnanswered();

                // While paused, resume at the first unanswered item. A negative result means there
                // is none, so start from the first item.
                if (unanswered > -1)
                    EslsData.contentsRecord.sourceTitle = String.valueOf(unanswered + 1);
                else
                    EslsData.contentsRecord.sourceTitle ="1";
            } else {
                EslsData.contentsRecord.sourceTitle = "1";
            }
        }
    }


    View extraView;
    View spareView;
    long lastTimestamp = -1L;
    // Headphone view of the last addPassagePage call.
    View contentView = null;

    // Builds the step-7 page for parts 3 and 4: the shared page layout with header and footer
    // hidden, an icon shown with blinkTimer running until the passage is scrolled to its end, the
    // passage image from media2.footerBytes, and option rows for the set. One second after the
    // page is added, startAutoPlay starts its audio.
    public void addPassagePage(int number) {
        try {
            highlightEnabled = false;
            ((TextView) findViewById(R.id.timer_text)).setText(CommonUtil.formatDuration(7L));

            overlayView = LayoutInflater.from(this).inflate(R.layout.support_essential, null);
            overlayView.setTag(number);
            overlayView.findViewById(R.id.scroll_view).setOnTouchListener(gestureTouchListener);
            overlayView.findViewById(R.id.header_layout).setVisibility(View.GONE);
            overlayView.findViewById(R.id.body_layout).setVisibility(View.VISIBLE);
            overlayView.findViewById(R.id.footer_layout).setVisibility(View.GONE);
            // The content image is (H - H/13) / 14 tall; for H = 1920 that is (1920 - 147) / 14 =
            // 126 px.
            buttonLayoutParams =  new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (displayMetrics.heightPixels - (displayMetrics.heightPixels/13) ) / 14, 0);
            contentImage = overlayView.findViewById(R.id.content_image);
            contentImage.setImageResource(R.drawable.ssl_noti_01);
            contentImage.setLayoutParams(buttonLayoutParams);

            overlayView.findViewById(R.id.color_bar).setVisibility(View.GONE);

            contentView = LayoutInflater.from(this).inflate(R.layout.view_ic_headphone, null);
            contentView.setTag(number);

            iconImage = overlayView.findViewById(R.id.icon_image);
            iconImage.setImageResource(R.drawable.vars_selected);
            contentView.findViewById(R.id.top_image).setVisibility(View.GONE);
            contentView.findViewById(R.id.passage_image).setVisibility(View.GONE);

            if (EslsData.getContentDetails().get(number).media2.footerBytes != null) {
                contentView.findViewById(R.id.passage_image).setVisibility(View.VISIBLE);
                currentBitmap = BitmapFactory.decodeByteArray(EslsData.getContentDetails().get(number).media2.footerBytes, 0, EslsData.getContentDetails().get(number).media2.footerBytes.length);
                // Landscape images are scaled to the screen width, others to a height of H/1.42.
                // For H = 1920 a 600x900 image gets a ratio of 1352.1 / 900, about 1.502, and
                // becomes 901x1352.
                if (currentBitmap.getHeight() < currentBitmap.getWidth()) {
                    double ratio = (double) displayMetrics.widthPixels / (double) currentBitmap.getWidth();
                    int newWidthPixel = (int) (currentBitmap.getWidth() * ratio);
                    int newHeightPixel = (int) (currentBitmap.getHeight() * ratio);
                    scaledBitmap = Bitmap.createScaledBitmap(currentBitmap, newWidthPixel, newHeightPixel, true);
                } else {
                    double ratio = displayMetrics.heightPixels / 1.42 / currentBitmap.getHeight();
                    int newWidthPixel = (int) (currentBitmap.getWidth() * ratio);
                    int newHeightPixel = (int) (currentBitmap.getHeight() * ratio);
                    scaledBitmap = Bitmap.createScaledBitmap(currentBitmap, newWidthPixel, newHeightPixel, true);
                }
                ((ImageView)contentView.findViewById(R.id.passage_image)).setImageBitmap(scaledBitmap);
            }
            renderOptionRows(contentView, R.id.option_list, number);

            // Hide the icon once the passage is scrolled to its end, show it again otherwise
            overlayView.findViewById(R.id.scroll_view).getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    int scrollY = overlayView.findViewById(R.id.scroll_view).getScrollY();
                    int bottomY = ((ScrollView)overlayView.findViewById(R.id.scroll_view)).getChildAt(0).getBottom();
                    int scrollViewHeight = ((ScrollView)overlayView.findViewById(R.id.scroll_view)).getHeight();
                    // The scroll is at its end when the content's bottom minus the view height
                    // equals scrollY; the icon is shown again only when it was hidden.
                    if ((bottomY - scrollViewHeight) == scrollY) {
                        toggleTimer(iconImage, false);
                    } else {
                        if (iconImage.getVisibility() == View.GONE) {
                            toggleTimer(iconImage, true);
                        }
                    }
                }
            });
            toggleTimer(iconImage, true);
            updateNavigation(overlayView, number);
            toggleTimer(iconImage, true);

            ((LinearLayout)overlayView.findViewById(R.id.option_container)).addView(contentView);
            // The page is added before the delayed message below is posted, so it is in the
            // container when startAutoPlay runs.
            containerLayout.addView(overlayView);

            ((TextView) findViewById(R.id.timer_text)).setText("waiting");
            Message message = new Message();
            message.arg1 = number;
            // After one second, startAutoPlay receives this page's index.
            fontHandler.sendMessageDelayed(message, 1000);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    // Builds the step-7 page for parts 1 and 2 with answer buttons sized by setupOptionButtons.
    // Part 1 (selectedSubTab 1) shows the item image from payload2.signature, other parts a
    // numbered prompt with payload2.subject, and both get a mark toggle for section. A failure
    // shows a closing message.
    private void addPage(int number) {
        try {
            ((TextView) findViewById(R.id.timer_text)).setText(CommonUtil.formatDuration(5L));

            View questionView = LayoutInflater.from(this).inflate(R.layout.support_essential, null);
            questionView.setTag(number);

            iconImage = questionView.findViewById(R.id.icon_image);
            iconImage.setVisibility(View.GONE);
            questionView.findViewById(R.id.header_layout).setVisibility(View.GONE);
            questionView.findViewById(R.id.body_layout).setVisibility(View.VISIBLE);
            questionView.findViewById(R.id.footer_layout).setVisibility(View.GONE);

            buttonLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (displayMetrics.heightPixels - (displayMetrics.heightPixels/13) ) / 14, 0.0f);
            contentImage = questionView.findViewById(R.id.content_image);
            contentImage.setImageResource(R.drawable.ssl_noti_01);
            contentImage.setLayoutParams(buttonLayoutParams);
            questionView.findViewById(R.id.scroll_view).setOnTouchListener(gestureTouchListener);
            updateNavigation(questionView, number);

            setupOptionButtons(questionView,  AppState2.selectedSubTab);

            questionView.findViewById(R.id.color_bar).setVisibility(View.VISIBLE);
            questionView.findViewById(R.id.color_bar).setBackgroundColor(Color.parseColor("#62c0b4"));
            if( AppState2.selectedSubTab == 1) {
                View optionsView = getLayoutInflater().inflate(R.layout.view_pr,null);
                optionsView.setTag(number);
                optionsView.findViewById(R.id.question_image).setVisibility(View.VISIBLE);

                // A null signature throws here, and the catch shows the closing dialog.
                currentBitmap =	BitmapFactory.decodeByteArray(EslsData.getContentDetails().get(number).payload2.signature, 0, EslsData.getContentDetails().get(number).payload2.signature.length);
                // Landscape: scaled to the screen width, then 50 px less in each dimension, so an
                // 800x600 image on a 1080 px screen becomes 1030x760. Portrait: scaled to H/1.42
                // tall, less two button heights, so for H = 1920 a 600x900 image becomes 901x1100.
                if( currentBitmap.getHeight() < currentBitmap.getWidth() ) {
                    double ratio = (double)displayMetrics.widthPixels/(double)currentBitmap.getWidth();
                    int newWidthPixel = (int)(currentBitmap.getWidth() * ratio)-50;
                    int newHeightPixel = (int)(currentBitmap.getHeight() * ratio)-50;
                    scaledBitmap = Bitmap.createScaledBitmap(currentBitmap, newWidthPixel, newHeightPixel, true);
                } else {
                    double ratio = displayMetrics.heightPixels / 1.42 / currentBitmap.getHeight();
                    int newWidthPixel = (int)(currentBitmap.getWidth() * ratio);
                    int newHeightPixel = (int)(currentBitmap.getHeight() * ratio)-(((displayMetrics.heightPixels - (displayMetrics.heightPixels/13) ) / 14) * 2);
                    scaledBitmap = Bitmap.createScaledBitmap(currentBitmap, newWidthPixel, newHeightPixel, true);
                }

                ((ImageView)optionsView.findViewById(R.id.question_image)).setImageBitmap(scaledBitmap);
                optionsView.findViewById(R.id.mark_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tag holds the item index; section "0" means unmarked, and a tap
                        // flips both the value and the icon.
                        if (EslsData.getContentDetails().get(Integer.parseInt(optionsView.getTag().toString())).section.equals("0")) {
                            optionsView.findViewById(R.id.mark_button).setBackgroundResource(R.drawable.rc_06);
                            EslsData.getContentDetails().get(Integer.parseInt(optionsView.getTag().toString())).section = "1";
                            Toast.makeText(QuestionActivity.this, "헷갈리는 문제!", Toast.LENGTH_SHORT).show();}
                        else {
                            optionsView.findViewById(R.id.mark_button).setBackgroundResource(R.drawable.rc_05);
                            EslsData.getContentDetails().get(Integer.parseInt(optionsView.getTag().toString())).section = "0";
                        }
                    }
                });
                ((LinearLayout)questionView.findViewById(R.id.option_container)).addView(optionsView);
            } else {
                View optionsView = getLayoutInflater().inflate(R.layout.view_sp, null);
                optionsView.setTag(number);
                optionsView.setLayoutParams(buttonLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0));

                ((TextView) optionsView.findViewById(R.id.number_text)).setText(String.valueOf(currentIndex + 1));
                // The number shown is currentIndex + 1, which showQuestion set to this page's
                // index. A null subject falls back to the fixed prompt, and an empty one is shown
                // empty.
                String option1Text=EslsData.getContentDetails().get(number).payload2.subject==null?"Mark your answer on your screen":EslsData.getContentDetails().get(number).payload2.subject;
                ((TextView) optionsView.findViewById(R.id.question_text)).setText(option1Text);
                TextSizeHelper.setNormalText((TextView) optionsView.findViewById(R.id.number_text), false);
                TextSizeHelper.setNormalText((TextView) optionsView.findViewById(R.id.question_text), false);

                ((TextView) optionsView.findViewById(R.id.number_text)).setTextColor(Color.parseColor("#18a391"));
                ((TextView) optionsView.findViewById(R.id.question_text)).setTextColor(Color.parseColor("#18a391"));
                optionsView.findViewById(R.id.mark_toggle).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (EslsData.getContentDetails().get(Integer.parseInt(optionsView.getTag().toString())).section.equals("0")) {
                            optionsView.findViewById(R.id.mark_toggle).setBackgroundResource(R.drawable.rc_06);
                            EslsData.getContentDetails().get(Integer.parseInt(optionsView.getTag().toString())).section = "1";
                            Toast.makeText(QuestionActivity.this, "헷갈리는 문제!", Toast.LENGTH_SHORT).show();}
                        else {
                            optionsView.findViewById(R.id.mark_toggle).setBackgroundResource(R.drawable.rc_05);
                            EslsData.getContentDetails().get(Integer.parseInt(optionsView.getTag().toString())).section = "0";
                        }
                    }
                });
                ((LinearLayout)questionView.findViewById(R.id.option_container)).addView(optionsView);
            }
            containerLayout.addView(questionView);

            // Same one-second call to startAutoPlay as for passage pages.
            Message message = new Message();
            message.arg1 = number;
            fontHandler.sendMessageDelayed(message, 1000);
        } catch(Exception e) {
            e.printStackTrace();
            Message message = new Message();
            message.obj = "화면 구성에 실패하였습니다.";
            // A failure shows the closing dialog, which ends the activity with RESULT_OK.
            messageHandler.sendMessage(message);
        }
    }


    View selectedView = null;

    // Delivers arg1 to startAutoPlay; showStep 7 removes its queued messages before a new set.
    @SuppressLint("HandlerLeak")
    public Handler sectionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            startAutoPlay(msg.arg1);
        }
    };

    // Dispatcher for the numbered steps; several cases set mode and call showStep again. A step
    // number without a case does nothing.
    public void showStep(int step) {
        switch (step) {
            case 1: {
                ensureValidPosition();
                // seqno is 1-based, so "1" becomes index 0. A non-numeric value throws
                // NumberFormatException.
                currentIndex = Integer.parseInt(EslsData.contentsRecord.sourceTitle) - 1;
                // When paused, the flag is recomputed from contentsRecord.sourceUrl, staying
                // paused only if it parses to 1, and the scan for the first open item still runs
                // inside this block; the branch further down reads the new flag.
                if (AppState2.isPaused) {
                    AppState2.isPaused = Integer.parseInt(EslsData.contentsRecord.sourceUrl) == 1;
                    // resume at the first item that has no answer yet
                    for (int i = 0; i < EslsData.getContentDetails().size(); i++) {
                        // An empty or "N" label counts as unanswered. If every item has a label,
                        // currentIndex keeps the seqno value.
                        if (EslsData.getContentDetails().get(i).label.equals("") || EslsData.getContentDetails().get(i).label.equals("N")) {
                            currentIndex = i;
                            break;
                        }
                    }
                }

                // Replaces whatever was shown with the start layout, whose menu button gets its
                // icon here and its click handler in the info step.
                containerLayout.removeAllViews();

                contentLayout = (RelativeLayout) getLayoutInflater().inflate(Resources2.Layout.layout_content_2, null);
                TextView instructionTextView = contentLayout.findViewById(Resources2.Id.instruction_text);
                boolean isImageSet = false;
                TextSizeHelper.setSmallText(instructionTextView, isImageSet);
                buttonLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.0f);
                contentLayout.setLayoutParams(buttonLayoutParams);
                ImageButton menuButton = contentLayout.findViewById(Resources2.Id.menu_button);
                menuButton.setImageResource(Resources2.Drawable.ic_menu);

                previousButton.setImageResource(Resources2.Drawable.ic_previous);
                nextButton.setImageResource(Resources2.Drawable.ic_next);
                previousButton.setOnClickListener(this);
                nextButton.setOnClickListener(this);

                containerLayout.addView(contentLayout);
                previousButton.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.VISIBLE);

                // A resumed session goes to the info step matching mode2: 6 to 3, 7 to 4, 8 to 5
                // and 10 to 13, and other values stay on this screen. A fresh session goes to step
                // 6.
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
                // Step 6 is titled Review and its menu goes to step 10; steps 3, 4, 5 and 13 are
                // titled Homework, go to step 9 and wire the left and right buttons.
                boolean isReview = step == 6;
                partLabel.setText(isReview ? "Review" : "Homework");
                TextSizeHelper.setLargeText(partLabel, true);

                // MENU 버튼 핸들러 설정
                contentLayout.findViewById(Resources2.Id.menu_button)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int nextStep = isReview ? 10 : 9;
                                mode = nextStep;
                                showStep(nextStep);
                            }
                        });

                if (!isReview) {
                    findViewById(Resources2.Id.left_button).setOnClickListener(this);
                    findViewById(Resources2.Id.right_button).setOnClickListener(this);
                }

                String[] partTitles = new String[]{"회차", "학습명", "응시일", "문항수"};
                // Uses the questions entry when it is non-null, else the choices entry at the same
                // position.
                String partKeyword = EslsData.getExamSheets().get(AppState2.questionIndex).questions.get(AppState2.sectionIndex) != null ?
                        EslsData.getExamSheets().get(AppState2.questionIndex).questions.get(AppState2.sectionIndex) :
                        EslsData.getExamSheets().get(AppState2.questionIndex).choices.get(AppState2.sectionIndex);

                String studyName = EslsData.getExamSheets().get(AppState2.questionIndex).choices.get(AppState2.sectionIndex);
                String studyDate = "";

                // version is read as eight digits, four then two then two, joined by dashes; a
                // shorter non-empty value throws StringIndexOutOfBoundsException.
                if (!EslsData.contentsRecord.version.equals("")) {
                    String examDate = EslsData.contentsRecord.version;
                    studyDate = examDate.substring(0, 4) + "-" +
                            examDate.substring(4, 6) + "-" +
                            examDate.substring(6, 8);
                }

                String itemCount = EslsData.getContentDetails().size() + "문항";
                String[] partValues = new String[]{partKeyword, studyName, studyDate, itemCount};

                for (int i = 0; i < 4; i++) {
                    footerLayout = (LinearLayout) getLayoutInflater().inflate(Resources2.Layout.layout_info_row, null);

                    // Rows are W - W/5.4 wide and (H/3.8)/5 tall, with the title in two fifths and
                    // the value in the rest. For W = 1080 and H = 1920 that is 880 x 101 px, a 352
                    // px title and a 528 px value.
                    buttonLayoutParams = new LinearLayout.LayoutParams(
                            displayMetrics.widthPixels - (int) (displayMetrics.widthPixels / 5.4),
                            (int) (displayMetrics.heightPixels / 3.8) / 5, 0.0f);

                    footerLayout.setLayoutParams(buttonLayoutParams);

                    buttonLayoutParams = new LinearLayout.LayoutParams(
                            (displayMetrics.widthPixels - (int) (displayMetrics.widthPixels / 5.4)) / 5 * 2,
                            (int) (displayMetrics.heightPixels / 3.8) / 5, 0.0f);

                    footerLayout.findViewById(Resources2.Id.info_title_area).setLayoutParams(buttonLayoutParams);

                    buttonLayoutParams = new LinearLayout.LayoutParams(
                            (displayMetrics.widthPixels - (int) (displayMetrics.widthPixels / 5.4)) - (displayMetrics.widthPixels - (int) (displayMetrics.widthPixels / 5.4)) / 5 * 2,
                            (int) (displayMetrics.heightPixels / 3.8) / 5, 0.0f);

                    footerLayout.findViewById(Resources2.Id.info_value_area).setLayoutParams(buttonLayoutParams);
                    ((TextView) footerLayout.findViewById(Resources2.Id.info_title)).setText(partTitles[i]);
                    ((TextView) footerLayout.findViewById(Resources2.Id.info_value)).setText(partValues[i]);

                    ((TextView) footerLayout.findViewById(Resources2.Id.info_title)).setTextColor(Color.parseColor("#62c0b4"));
                    ((TextView) footerLayout.findViewById(Resources2.Id.info_value)).setTextColor(Color.parseColor("#000000"));

                    boolean isImageSet = false;
                    TextSizeHelper.setNormalText(((TextView) footerLayout.findViewById(Resources2.Id.info_title)), isImageSet);
                    TextSizeHelper.setNormalText(((TextView) footerLayout.findViewById(Resources2.Id.info_value)), isImageSet);

                    ((LinearLayout) contentLayout.findViewById(Resources2.Id.info_container)).addView(footerLayout);
                }
                break;
            }

            // Starts step 7 for the set at currentIndex: frees the bitmaps, drops queued audio
            // messages, stops both players and sets the range. Tests other than "0003" play the
            // set through showQuestion with the right button disabled, and "0003" goes straight to
            // review.
            case 7: {
                if (currentBitmap != null) {
                    currentBitmap.recycle();
                    currentBitmap = null;
                }

                if (scaledBitmap != null) {
                    scaledBitmap.recycle();
                    scaledBitmap = null;
                }

                sectionHandler.removeMessages(0);
                pageHandler.removeMessages(0);
                eventHandler.removeMessages(0);

                if (mainPlayer != null && mainPlayer.isPlaying()) {
                    mainPlayer.stop();
                }

                if (audioPlayer != null && audioPlayer.isPlaying()) {
                    audioPlayer.stop();
                }

                rangeStart = EslsData.getContentDetails().get(currentIndex).media2.width;
                rangeEnd = EslsData.getContentDetails().get(currentIndex).media2.height;

                if (!EslsData.examSheets.get(AppState2.questionIndex).keywords.get(AppState2.sectionIndex).equals("0003")) {
                    findViewById(Resources2.Id.right_button).setClickable(false);
                    ((ImageButton) findViewById(Resources2.Id.right_button)).setImageResource(Resources2.Drawable.right_button_off);
                    showQuestion(currentIndex);
                } else {
                    findViewById(Resources2.Id.right_button).setClickable(true);
                    ((ImageButton) findViewById(Resources2.Id.right_button)).setImageResource(Resources2.Drawable.right_button_on);
                    mode = 11;
                    showStep(11);
                }
                break;
            }

            // Asks to pause: message 3 unless the test is "0003", which gets message 4 naming
            // contentsRecord.url.
            case 8: {
                if (!EslsData.getExamSheets().get(AppState2.questionIndex).keywords.get(AppState2.sectionIndex).equals("0003")) {
                    showMessageDialog(3);
                } else {
                    showMessageDialog(4);
                }
                break;
            }

            // A valid currentIndex starts study step 7 with AppState.downloading set. Past the end
            // it checks the whole list: fully answered clears the pause flag and queues a text
            // check, and either way step 8 asks to pause.
            case 9: {
                if ((currentIndex > -1) && (currentIndex < EslsData.getContentDetails().size())) {
                    AppState.downloading = true;
                    mode = 7;
                    showStep(7);
                } else {
                    int wordCount = EslsData.getContentDetails().size() - 1;

                    if (allAnswered(0, wordCount)) {
                        AppState2.isPaused = false;

                        Logger.info("study", "DISPLAY_INIT_STUDY");

                        refreshHandler.sendEmptyMessage(0);
                    }

                    mode = 8;
                    showStep(8);
                }
                break;
            }

            // Stops both players and switches to review.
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

            // Starts review of the set at currentIndex: frees bitmaps, stops players, hides the
            // left button at index 0, and lets loadPart build the page.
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

                if (currentIndex == 0) {
                    findViewById(Resources2.Id.left_button).setVisibility(View.INVISIBLE);
                } else {
                    findViewById(Resources2.Id.left_button).setVisibility(View.VISIBLE);
                }

                // Unpaused sessions hide the bottom panel and show the next button; paused ones
                // show the right button.
                if (!AppState2.isPaused) {
                    findViewById(Resources2.Id.bottom_panel).setVisibility(View.GONE);
                    nextButton.setVisibility(View.VISIBLE);
                } else {
                    findViewById(Resources2.Id.right_button).setVisibility(View.VISIBLE);
                }

                loadPart(currentIndex);
                break;
            }

            // Closes the session after sending LoadTask for currentIndex. For tests other than
            // "0003", a fully answered list syncs and otherwise the activity finishes at once,
            // while "0003" always syncs. Offline, fetchRemoteData does nothing and the activity
            // stays open.
            case 12: {
                new LoadTask(currentIndex).execute(new Void[0]);
                if (!EslsData.getExamSheets().get(AppState2.questionIndex).keywords.get(AppState2.sectionIndex).equals("0003")) {
                    if (allAnswered(0, EslsData.getContentDetails().size() - 1)) {
                        fetchRemoteData();
                        return;
                    }

                    releaseResources();
                    setResult(RESULT_OK);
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

    // Shows message id with a confirm button that releases the players and finishes; 999 finishes
    // without a dialog. Ids 3 and 4 add a cancel button that only closes the dialog, and ids other
    // than 0, 1, 3 and 4 show the generic failure text. RESULT_OK is set before anything else.
    public void showMessageDialog(int id) {
        setResult(RESULT_OK);

        if (id == 999) {
            releaseResources();
            finish();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog);
            builder.setPositiveButton("확인", (dialog, which) -> {
                releaseResources();
                finish();
            });
            builder.setCancelable(false);

            if (id == 0) {
                builder.setMessage(Html.fromHtml("지난 학습에서 정상적으로 종료되지 않았습니다. 뒤로 이동 후 학습을 다시 실행해주세요.\n<small><small>(재실행 시에도 확인된다면 관리자에게 문의해 주세요.)</small></small>"));
            } else if (id == 1) {
                builder.setMessage(Html.fromHtml("문항 다운로드에 실패하였습니다.\n잠시 후 다시 시도해 주세요."));
            } else if (id == 3) {
                builder.setMessage("학습이 완료되지 않았습니다. 일시중지 하시겠습니까?");
                builder.setNegativeButton("취소", (dialog, which) -> dialog.dismiss());
            } else if (id == 4) {
                builder.setMessage(EslsData.contentsRecord.url + "를 일시 중지하시겠습니까?");
                builder.setNegativeButton("취소", (dialog, which) -> dialog.dismiss());
            } else {
                builder.setMessage("화면 구성에 실패하였습니다.");
            }

            builder.create();
            builder.show();
        }
    }

    // Sets the four answer button images in A to D order; a missing button is caught and printed.
    public void setButtonImages(View view, int i1, int i2, int i3, int i4) {
        try {
            ((ImageButton) view.findViewById(R.id.btn_answer_a)).setImageResource(i1);
            ((ImageButton) view.findViewById(R.id.btn_answer_b)).setImageResource(i2);
            ((ImageButton) view.findViewById(R.id.btn_answer_c)).setImageResource(i3);
            ((ImageButton) view.findViewById(R.id.btn_answer_d)).setImageResource(i4);

        } catch (Exception th) {
            th.printStackTrace();
        }
    }


    public RelativeLayout topBarLayout;
    public ImageButton headerButton;
    public AutoTextView titleText;
    // answerViewShown is set when playQuestionAudio renders rows for parts 3 and 4; audioPaused
    // and audioPlaying are set by the play button.
    public boolean answerViewShown = false;
    boolean audioPaused = false;
    boolean audioPlaying = false;
    // Delivers arg1 to playPartAudio for startAutoPlay.
    private Handler questionSetHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            QuestionActivity.this.playPartAudio(message.arg1);
        }
    };
    // Delivers arg1 to playQuestionAudio for startAutoPlay.
    public Handler questionAudioHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            QuestionActivity.this.playQuestionAudio(message.arg1);
        }
    };

    // Uploads the set's answers one at a time from index. An answered item goes to
    // AnswerSaveTask3, whose onAnswerSaved continues the chain; open items are skipped by calling
    // again with the next index, and an open item at rangeEnd runs processPendingAction. For set
    // 31 to 33 with 32 open: 31 uploads, 32 is skipped, 33 uploads, then the pending move runs.
    // Offline it does nothing.
    public void uploadAnswer(int index) {
        try {
            if (NetworkUtils.isNetworkConnected((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))) {
                try {
                    // "N" marks a question without an answer
                    if (!EslsData.getContentDetails().get(index).label.equals("")
                            && !EslsData.getContentDetails().get(index).label.equals("N")) {
                        new AnswerSaveTask3(this, index, this).execute();
                    } else if (index == rangeEnd) {
                        processPendingAction();
                    } else {
                        uploadAnswer(index + 1);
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

    // Shows the step-7 page for index: sets the range, records the part in AppState2.currentPart
    // and selectedSubTab, which addPage and the gesture and option code read, stops current audio,
    // then picks addPage, addPassagePage or showPart by part. Parts outside 1 to 7 leave the page
    // empty.
    public void showQuestion(int index) {
        containerLayout.removeAllViews();
        headerButton.setImageResource(R.drawable.btn_header_question);
        findViewById(R.id.btn_guide).setVisibility(View.GONE);
        findViewById(R.id.view_question_header).setVisibility(View.VISIBLE);
        rangeStart = EslsData.getContentDetails().get(index).media2.width;
        rangeEnd = EslsData.getContentDetails().get(index).media2.height;
        // currentPart holds the part number here, while showMenuDialog stores an item index in the
        // same field.
        AppState2.currentPart = Integer.parseInt(EslsData.getContentDetails().get(index).endDate);
        AppState2.selectedSubTab = AppState2.currentPart;
        currentIndex = index;
        progressHandler.removeMessages(0);
        if (mainPlayer != null && mainPlayer.isPlaying()) {
            mainPlayer.stop();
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
                // Titles for parts 1 and 2 show the single position, such as Part 1 over (5 / 100)
                // for index 4.
                titleText.setText("Part " + AppState2.currentPart + "\n(" + (index + 1) + " / "
                        + EslsData.getContentDetails().size() + ")");
                addPage(index);
                TextSizeHelper.setNormalText(titleText, true);
                return;
            case 3:
            case 4:
                titleText.setText("Part "
                        + Integer.parseInt(EslsData.getContentDetails().get(index).endDate) + "\n(" + (rangeStart + 1) + "-" + (rangeEnd + 1) + " / "
                        + EslsData.getContentDetails().size() + ")");
                TextSizeHelper.setNormalText(titleText, true);
                addPassagePage(index);
                return;
            case 5:
            case 6:
            case 7:
                showPart(index);
                return;
            default:
                return;
        }
    }

    public void requestTextCheck() {
        try {
            // The check runs only for test kind "0000" with a live connection. Otherwise
            // nothing happens and no callback arrives.
            if (EslsData.getExamSheets().get(AppState2.questionIndex).keywords.get(AppState2.sectionIndex).equals("0000")
                    && NetworkUtils.isNetworkConnected((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))) {
                final TextCheckTask check = new TextCheckTask(this, currentIndex, this);
                check.listener = ok -> {
                    // The eSLSUtil path keeps its error text in the task; onCheckDone shows it.
                    lastErrorMessage = check.result;
                    onCheckDone(ok);
                };
                check.execute();
            }
        } catch (Exception e) {
            Message message = new Message();
            message.obj = e.getMessage();
            messageHandler.sendMessage(message);
        }
    }

    // Upload result for index. A failure shows the first reference value, or a fixed text when
    // there is none or it is null, in the closing dialog. On success with examInfos[0].count 0 the
    // chain continues to the next index until rangeEnd; with any other count the pending move runs
    // after this single upload.
    @Override
    public void onAnswerSaved(Boolean ok, int index) {
        if (!ok) {
            Message message = new Message();
            message.obj = EslsData.getReferences().isEmpty() || EslsData.getReferences().get(0).value == null
                    ? "\ub2f5\ubcc0 \uc5c5\ub85c\ub4dc\ub97c \uc2e4\ud328\ud558\uc600\uc2b5\ub2c8\ub2e4."
                    : EslsData.getReferences().get(0).value;
            messageHandler.sendMessage(message);
            return;
        }
        // answers are uploaded one by one up to the end of the set
        if (EslsData.getExamInfos().get(0).count == 0) {
            if (rangeEnd == index) {
                processPendingAction();
                return;
            }
            uploadAnswer(index + 1);
            return;
        }
        processPendingAction();
    }

    // The first reference value, or "--" when there is no first reference or its value is empty.
    private String firstReferenceValue() {
        // The value is not tested for null here, unlike in onAnswerSaved, so a null value throws
        // NullPointerException.
        return !EslsData.getReferences().isEmpty() && EslsData.getReferences().get(0).value.length() > 0
                ? EslsData.getReferences().get(0).value
                : "--";
    }

    @Override
    public void onCheckDone(Boolean ok) {
        if (!ok) {
            Message message = new Message();
            // The text depends on the generation: the first reference value is used on count 0, and
            // lastErrorMessage otherwise.
            message.obj = EslsData.getExamInfos().get(0).count == 0 ? firstReferenceValue() : lastErrorMessage;
            messageHandler.sendMessage(message);
            return;
        }
        // A passing check releases the players and finishes with RESULT_OK.
        releaseResources();
        setResult(RESULT_OK);
        finish();
    }

    // Starts the step-7 audio chain for the set containing index, only with the screen active and
    // mode 7. Parts 3 and 4 start answerTimer and go through playPartAudio, parts 1 and 2 go
    // through playQuestionAudio, which starts the timer itself, and other parts do nothing.
    // answerTimer is started without a null check, and only rangeStart is updated, not rangeEnd.
    public void startAutoPlay(int index) {
        if (AppState2.isCancelled && mode == 7) {
            rangeStart = EslsData.getContentDetails().get(index).media2.width;
            Message message = new Message();
            // The part comes from the set's first item, not from index.
            int part = Integer.parseInt(EslsData.getContentDetails().get(rangeStart).endDate);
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

    // Sync result: a failure shows the first reference value, and success releases the players and
    // finishes.
    @Override
    public void onFinish2(Boolean ok) {
        if (!ok) {
            Message message = new Message();
            message.obj = firstReferenceValue();
            messageHandler.sendMessage(message);
            return;
        }
        releaseResources();
        setResult(RESULT_OK);
        finish();
    }

    // Plays the built-in clip questionIdsA[part - 1] with the screen active, so part 3 uses entry
    // 2, then prepares the item's audio for step 7: instruction audio for parts 1 and 2, passage
    // audio for 3 and 4.
    public void playPartAudio(int index) {
        if (AppState2.isCancelled) {
            if (mainPlayer != null) {
                mainPlayer.release();
            }
            currentIndex = index;
            mainPlayer = MediaPlayer.create(this,
                    StudyModeConstants.questionIdsA[Integer.parseInt(EslsData.getContentDetails().get(index).endDate) - 1]);
            mainPlayer.setOnCompletionListener(player -> {
                int part = Integer.parseInt(EslsData.getContentDetails().get(currentIndex).endDate);
                if (part != 1 && part != 2) {
                    if (part != 3 && part != 4) {
                        return;
                    }
                    preparePassageAudio(currentIndex, 7);
                    return;
                }
                prepareInstructionAudio(currentIndex, 7);
            });
            mainPlayer.start();
        }
    }

    // Plays the built-in clip questionIdsB[index] in step 7. For parts 3 and 4 it first rebuilds
    // the option rows in answerView's layout_answer, and parts 1 to 4 start answerTimer. When the
    // clip ends, part 1 continues with playPartAudio and parts 2 to 4 with
    // prepareInstructionAudio, whose completion can start the countdown to the next item.
    public void playQuestionAudio(int index) {
        if (AppState2.isCancelled && mode == 7) {
            if (mainPlayer != null) {
                mainPlayer.release();
            }
            int part = Integer.parseInt(EslsData.getContentDetails().get(index).endDate);
            if (part == 3 || part == 4) {
                answerViewShown = true;
                renderOptionRows(answerView, R.id.layout_answer, index);
            }
            int listeningPart = Integer.parseInt(EslsData.getContentDetails().get(index).endDate);
            if (listeningPart == 1 || listeningPart == 2 || listeningPart == 3 || listeningPart == 4) {
                answerTimer.start();
            }
            currentIndex = index;
            // questionIdsB is indexed directly by the content index, so it needs an entry for
            // every question position.
            mainPlayer = MediaPlayer.create(this, StudyModeConstants.questionIdsB[index]);
            mainPlayer.setOnCompletionListener(player -> {
                int completedPart = Integer.parseInt(EslsData.getContentDetails().get(currentIndex).endDate);
                if (completedPart != 1) {
                    if (completedPart != 2 && completedPart != 3 && completedPart != 4) {
                        return;
                    }
                    prepareInstructionAudio(currentIndex, 7);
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
            // after the LikeTask result (mode holds the like flag).
            if (EslsData.getContentDetails().get(currentIndex).mode.equalsIgnoreCase("Y")) {
                ((ImageView) bottomSheet.findViewById(R.id.image_like)).setBackground(getResources().getDrawable(R.drawable.btn_option8));
                return;
            }
            ((ImageView) bottomSheet.findViewById(R.id.image_like)).setBackground(getResources().getDrawable(R.drawable.btn_option6));
        }
    }

    // Back from step 2 returns to step 1. Otherwise the active flag is cleared first, stopping the
    // gated audio callbacks, and a paused session runs pendingAction 0 through advance while an
    // unpaused one closes through step 12. super.onBackPressed is not called, so the activity
    // closes only through those paths.
    @Override
    public void onBackPressed() {
        if (mode == 2) {
            showStep(1);
            return;
        }
        AppState2.isCancelled = false;
        if (AppState2.isPaused) {
            pendingAction = 0;
            advance();
            return;
        }
        showStep(12);
    }

    // Closing the answer check ends the review the same way as leaving it unpaused.
    private void closeAnswerCheck() {
        showStep(12);
    }

    // Handles the header, navigation, audio and explanation buttons by view id.
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_close) {
            int currentMode = mode;
            // On the start and info screens, close leaves at once with RESULT_OK.
            if (currentMode == 1 || currentMode == 3 || currentMode == 4 || currentMode == 5 || currentMode == 13 || currentMode == 6) {
                releaseResources();
                setResult(RESULT_OK);
                finish();
                return;
            }
            // In review, a paused session on a test other than "0003" asks to pause; otherwise the
            // session closes through step 12.
            if (currentMode == 11) {
                if (!EslsData.getExamSheets().get(AppState2.questionIndex).keywords.get(AppState2.sectionIndex)
                        .equals("0003") && AppState2.isPaused) {
                    showStep(8);
                    return;
                }
                closeAnswerCheck();
                return;
            }
            // Elsewhere, close before the last set asks to pause; on the last set in step 7 it
            // queues pendingAction 0, so a paused session uploads its answers before the end
            // question.
            if (rangeEnd + 1 != EslsData.getContentDetails().size()) {
                showStep(8);
                return;
            }
            if (mode == 7) {
                pendingAction = 0;
                advance();
                return;
            }
        } else if (id == R.id.btn_guide) {
            int currentMode = mode;
            // GuideDialog gets type 0 for a paused session on a test other than "0003", and type 2
            // otherwise.
            if (currentMode == 3 || currentMode == 4 || currentMode == 5 || currentMode == 13 || currentMode == 6) {
                if (AppState2.isPaused
                        && !EslsData.getExamSheets().get(AppState2.questionIndex).keywords.get(AppState2.sectionIndex)
                        .equals("0003")) {
                    new GuideDialog(this, 0, false).show();
                    return;
                }
                new GuideDialog(this, 2, false).show();
                return;
            }
            // In review the guide button closes the session.
            if (currentMode == 11) {
                showStep(12);
                return;
            }
        } else {
            // Previous and next ids from all three page layouts share these handlers and clear the
            // kept report text.
            if (id == R.id.layout_previous || id == R.id.text_previous || id == R.id.btn_previous || id == R.id.listening_prev || id == R.id.reading_prev) {
                reportText = "";
                tryGoToPrevious();
                return;
            }
            if (id == R.id.layout_next || id == R.id.text_next || id == R.id.btn_next || id == R.id.listening_next || id == R.id.reading_next) {
                reportText = "";
                moveToNextUnanswered();
                return;
            }
            if (id == R.id.btn_play) {
                // Play works only with the screen active. A playing step-7 clip is dropped first;
                // paused audio resumes, and otherwise the item is prepared again for step 11.
                if (AppState2.isCancelled) {
                    if (mainPlayer != null && mainPlayer.isPlaying()) {
                        mainPlayer.stop();
                        mainPlayer = null;
                    }
                    if (!answerShown) {
                        // start the current question from the beginning
                        resetPlayback();
                        audioPlaying = true;
                        audioPaused = false;
                        // Parts other than 1 to 4 prepare nothing.
                        int part = Integer.parseInt(EslsData.getContentDetails().get(currentIndex).endDate);
                        if (part != 1 && part != 2) {
                            if (part == 3 || part == 4) {
                                preparePassageAudio(currentIndex, 11);
                            }
                        } else {
                            prepareInstructionAudio(currentIndex, 11);
                        }
                    } else {
                        audioPlaying = true;
                        audioPaused = false;
                        audioPlayer.start();
                    }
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
                // Records a view with PageViewTask and opens a bottom sheet without background
                // dimming; its content is filled when the sheet is shown.
                if (id == R.id.btn_explanation) {
                    new PageViewTask(this, currentIndex).execute();
                    bottomSheet = new BottomSheetDialog(this);
                    if (bottomSheet.getWindow() != null) {
                        bottomSheet.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    }
                    View bottomSheetView = getLayoutInflater().inflate(R.layout.login_dialog, null);
                    bottomSheet.setContentView(bottomSheetView);
                    bottomSheet.setOnShowListener(dialogInterface -> {
                        FrameLayout sheetFrame = (FrameLayout) ((BottomSheetDialog) dialogInterface)
                                .findViewById(com.google.android.material.R.id.design_bottom_sheet);
                        if (sheetFrame != null) {
                            sheetFrame.setBackgroundColor(Color.TRANSPARENT);
                            BottomSheetBehavior behavior = BottomSheetBehavior.from(sheetFrame);
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topBarLayout.getLayoutParams();
                            // The sheet fills the screen below the top bar: H = 1920 with a 160 px
                            // bar gives 1840 px. The bar's layout height is used as set, so it has
                            // to be a fixed pixel value.
                            sheetFrame.getLayoutParams().height = displayMetrics.heightPixels - layoutParams.height;
                            behavior.setPeekHeight(sheetFrame.getHeight());
                            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                            behavior.setHideable(true);
                            behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                                // A sheet swiped away is dismissed; sliding needs no action.
                                public void onStateChanged(View sheet, int state) { if (state == BottomSheetBehavior.STATE_HIDDEN) bottomSheet.dismiss(); }
                                public void onSlide(View sheet, float offset) { }
                            });
                            bottomSheet.findViewById(R.id.btn_sheet_close).setOnClickListener(v -> bottomSheet.dismiss());
                            // name, email, phone and nickname fill the lines marked (A) to (D)
                            // after ScheduleXmlParser.unescape, and address fills the script line;
                            // empty ones are hidden.
                            if (TextUtils.isEmpty(EslsData.getContentDetails().get(currentIndex).user.name)) {
                                ((TextView) bottomSheet.findViewById(R.id.text_option_a)).setVisibility(View.GONE);
                            } else {
                                ((TextView) bottomSheet.findViewById(R.id.text_option_a))
                                        .setText("(A) " + ScheduleXmlParser.unescape(EslsData.getContentDetails().get(currentIndex).user.name) + "\n");
                            }
                            if (TextUtils.isEmpty(EslsData.getContentDetails().get(currentIndex).user.email)) {
                                ((TextView) bottomSheet.findViewById(R.id.text_option_b)).setVisibility(View.GONE);
                            } else {
                                ((TextView) bottomSheet.findViewById(R.id.text_option_b))
                                        .setText("(B) " + ScheduleXmlParser.unescape(EslsData.getContentDetails().get(currentIndex).user.email) + "\n");
                            }
                            if (TextUtils.isEmpty(EslsData.getContentDetails().get(currentIndex).user.phone)) {
                                ((TextView) bottomSheet.findViewById(R.id.text_option_c)).setVisibility(View.GONE);
                            } else {
                                ((TextView) bottomSheet.findViewById(R.id.text_option_c))
                                        .setText("(C) " + ScheduleXmlParser.unescape(EslsData.getContentDetails().get(currentIndex).user.phone) + "\n");
                            }
                            if (TextUtils.isEmpty(EslsData.getContentDetails().get(currentIndex).user.nickname)) {
                                ((TextView) bottomSheet.findViewById(R.id.text_option_d)).setVisibility(View.GONE);
                            } else {
                                ((TextView) bottomSheet.findViewById(R.id.text_option_d))
                                        .setText("(D) " + ScheduleXmlParser.unescape(EslsData.getContentDetails().get(currentIndex).user.nickname) + "\n");
                            }
                            if (TextUtils.isEmpty(EslsData.getContentDetails().get(currentIndex).user.address)) {
                                ((TextView) bottomSheet.findViewById(R.id.text_script)).setVisibility(View.GONE);
                            } else {
                                ((TextView) bottomSheet.findViewById(R.id.text_script))
                                        .setText(ScheduleXmlParser.unescape(EslsData.getContentDetails().get(currentIndex).user.address));
                            }
                            // The like icon follows the item's mode flag. Tapping sends LikeTask
                            // with N when the flag is Y in either case and Y otherwise, and
                            // onLikeResult redraws the icon.
                            if (EslsData.getContentDetails().get(currentIndex).mode.equalsIgnoreCase("Y")) {
                                ((ImageView) bottomSheet.findViewById(R.id.image_like))
                                        .setBackground(getResources().getDrawable(R.drawable.btn_option8));
                            } else {
                                ((ImageView) bottomSheet.findViewById(R.id.image_like))
                                        .setBackground(getResources().getDrawable(R.drawable.btn_option6));
                            }
                            ((ImageView) bottomSheet.findViewById(R.id.image_like)).setOnClickListener(v -> new LikeTask(this, this, currentIndex, EslsData.getContentDetails().get(currentIndex).mode.equalsIgnoreCase("Y") ? "N" : "Y").execute());
                            ((TextView) bottomSheet.findViewById(R.id.text_sheet_report)).setOnClickListener(v -> new ReportErrorDialog(this, currentIndex, reportHandler, reportText).show());
                        }
                    });
                    bottomSheet.show();
                }
            }
        }
    }



    // Sets up the frame and shared sizes. The header row is W by H/13.2 and the previous and next
    // buttons W/9 wide; for W = 1080 and H = 1920 that is 145 px tall and 120 px wide. With no
    // exam info it starts activity_Intro and calls finishAffinity, and the method still returns
    // normally.
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(Resources2.Layout.N);
        Window w = this.getWindow();
        // Keeps the screen on during the session.
        w.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        w.setStatusBarColor(Color.TRANSPARENT);
        this.displayMetrics = this.getApplicationContext().getResources().getDisplayMetrics();
        this.gestureDetector = new GestureDetector(this, this.gestureListener);
        this.contentLayout2 = this.findViewById(R.id.l);
        this.containerLayout = this.findViewById(R.id.k);
        this.partLabel = this.findViewById(R.id.m);
        this.previousButton = this.findViewById(R.id.m1);
        this.nextButton = this.findViewById(R.id.t1);
        this.topBarLayout = this.findViewById(R.id.layout_top_bar);
        this.headerButton = this.findViewById(R.id.btn_header);
        this.headerButton.setOnClickListener(v -> showMenuDialog());
        this.titleText = this.findViewById(R.id.text_title);
        this.buttonLayoutParams = new LinearLayout.LayoutParams(this.displayMetrics.widthPixels, (int)((double)this.displayMetrics.heightPixels / 13.2D), 0.0F);
        this.contentLayout2.setLayoutParams(this.buttonLayoutParams);
        this.partLabel.setLayoutParams(this.buttonLayoutParams);
        this.buttonLayoutParams = new LinearLayout.LayoutParams(this.displayMetrics.widthPixels / 9, (int)((double)this.displayMetrics.heightPixels / 13.2D), 0.0F);
        this.previousButton.setLayoutParams(this.buttonLayoutParams);
        this.nextButton.setLayoutParams(this.buttonLayoutParams);
        if (EslsData.examInfos == null) {
            this.startActivity(new Intent(this, activity_Intro.class));
            this.finishAffinity();
        }
    }

    // Step 7 cancels a pending countdown, leaving lastEventTime for onResume, and pauses whichever
    // player is playing, noting which. Other steps stop the progress loop, pause audio that is
    // playing, and save the position of audio that is already paused.
    @Override
    protected void onPause() {
        this.inBackground = true;
        if (this.mode != 7) {
            progressHandler.removeMessages(0);
            // Playing audio is paused but answerShown stays false, so onResume restarts the item
            // through resumeAudio.
            if (audioPlayer != null && audioPlayer.isPlaying() && !answerShown && autoAdvanceEnabled) {
                audioPlayer.pause();
            }
            if (audioPlayer != null && !audioPlayer.isPlaying() && answerShown && !autoAdvanceEnabled) {
                pendingIndex = audioPlayer.getCurrentPosition();
            }
        } else {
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
            // The dialog cannot be cancelled and its button ends the process; super.onResume still
            // runs below.
            AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog);
            builder.setCancelable(false);
            builder.setTitle("운영체제 변조 검출");
            builder.setMessage("안전한 학습 및 고객님의 정보보호를 위해 순정상태 운영체제를 탑재한 단말기에 한해 서비스 이용이 가능합니다.");
            builder.setPositiveButton("확인", (dialog, which) -> {
                android.os.Process.killProcess(android.os.Process.myPid());
            });
            builder.show();
        } else {
            // Marks the screen active so the gated callbacks run again.
            AppState2.isCancelled = true;
            if (mode == 7) {
                // A pending countdown is rebuilt from lastEventTime; otherwise the player paused
                // in onPause starts again.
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
            inBackground = false;
        }
        super.onResume();
    }

    // After the layout is set, its root view is marked to fit system windows, so it is inset from
    // the system bars, including the transparent status bar set in onCreate.
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        View contentView = ((ViewGroup)findViewById(android.R.id.content)).getChildAt(0);
        if (contentView != null) {
            contentView.setFitsSystemWindows(true);
        }
    }

// Parses four colour strings with Color.parseColor, which throws IllegalArgumentException on a bad
// one, and sets them as backgrounds of four views in argument order.
public void setHeaderColors(View view, String color1, String color2, String color3, String color4) {
        view.findViewById(R.id.z5).setBackgroundColor(Color.parseColor(color1));
        view.findViewById(R.id.A5).setBackgroundColor(Color.parseColor(color2));
        view.findViewById(R.id.B5).setBackgroundColor(Color.parseColor(color3));
        view.findViewById(R.id.C5).setBackgroundColor(Color.parseColor(color4));
    }

    // Sets four image resources in argument order; renderOptionRows passes index 1 for the chosen
    // letter and index 0 for the others.
    public void setIconResources(View view, int imgA, int imgB, int imgC, int imgD) {
        ((ImageView)view.findViewById(R.id.L)).setImageResource(imgA);
        ((ImageView)view.findViewById(R.id.M)).setImageResource(imgB);
        ((ImageView)view.findViewById(R.id.N)).setImageResource(imgC);
        ((ImageView)view.findViewById(R.id.O)).setImageResource(imgD);
    }

    // Same pattern as setHeaderColors, for text colours.
    public void setTextColors(View view, String colorA, String colorB, String colorC, String colorD) {
        ((TextView)view.findViewById(R.id.yc)).setTextColor(Color.parseColor(colorA));
        ((TextView)view.findViewById(R.id.zc)).setTextColor(Color.parseColor(colorB));
        ((TextView)view.findViewById(R.id.Ac)).setTextColor(Color.parseColor(colorC));
        ((TextView)view.findViewById(R.id.Bc)).setTextColor(Color.parseColor(colorD));
    }

// Builds the step-7 page for parts 5 to 7. Part 5 (selectedSubTab 5) hides the passage area and
// the icon and shows one position; parts 6 and 7 show a passage built by ContentViewHelper, the
// scroll icon with blinkTimer and doubleTapView for explanations. Both then add option rows and
// arrows before adding the page.
public void showPart(int position) {
        this.highlightEnabled = false;

        try {
            View rootView = LayoutInflater.from(this).inflate(Resources2.Layout.S, null);

            rootView.setTag(position);

            rootView.findViewById(R.id.Ka).setOnTouchListener(this.gestureTouchListener);
            rootView.findViewById(R.id.La).setOnTouchListener(this.gestureTouchListener);
            rootView.findViewById(R.id.F7).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.E6).setVisibility(View.GONE);
            rootView.findViewById(R.id.y5).setVisibility(View.GONE);
            rootView.findViewById(R.id.b9).setVisibility(View.GONE);

            this.iconImage = rootView.findViewById(R.id.y3);
            this.iconImage.setImageResource(R.drawable.u3);

            if (AppState2.selectedSubTab == 5) {
                this.iconImage.setVisibility(View.GONE);
                // Part 5 shows the set's first position, such as Part 5 over (41 / 100) for a set
                // starting at index 40.
                this.partLabel.setText("Part " + Integer.parseInt(EslsData.getContentDetails().get(position).endDate) + "\n(" + (EslsData.getContentDetails().get(position).media2.width + 1) + " / " + EslsData.getContentDetails().size() + ")");
                TextSizeHelper.setNormalText(this.partLabel, true);
                ((LinearLayout)rootView.findViewById(R.id.J7)).setVisibility(View.GONE);
                this.toggleTimer(this.iconImage, false);
            } else {
                this.partLabel.setText("Part " + Integer.parseInt(EslsData.getContentDetails().get(position).endDate) + "\n(" + (EslsData.getContentDetails().get(position).media2.width + 1) + "-" + (EslsData.getContentDetails().get(position).media2.height + 1) + "/" + EslsData.getContentDetails().size() + ")");
                TextSizeHelper.setNormalText(this.partLabel, true);
                rootView.findViewById(R.id.J7).setVisibility(View.VISIBLE);
                this.toggleTimer(this.iconImage, true);

                // Switch the icon off once the scroll view has reached its bottom
                rootView.findViewById(R.id.La).getViewTreeObserver().addOnScrollChangedListener(() -> {
                    // Unlike addPassagePage's listener, this one calls the show path on every
                    // scroll event away from the bottom.
                    int scrollY = rootView.findViewById(R.id.La).getScrollY();
                    if (((ScrollView)rootView.findViewById(R.id.La)).getChildAt(0).getBottom() - ((ScrollView)rootView.findViewById(R.id.La)).getHeight() == scrollY) {
                        toggleTimer(iconImage, false);
                    } else {
                        toggleTimer(iconImage, true);
                    }
                });

                this.doubleTapView = LayoutInflater.from(this).inflate(Resources2.Layout.X, null);
                this.doubleTapView.setTag(position);
                this.doubleTapView.findViewById(R.id.Ja).setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        return gestureDetector.onTouchEvent(event);
                    }
                });

                // The height is H - H/9.14 - 5*(H/13.71), each part truncated. For example,
                // H = 1920 gives 1920 - 210 - 700 = 1010 px.
                this.buttonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.displayMetrics.heightPixels - (int)((double)this.displayMetrics.heightPixels / 9.14D) - (int)((double)this.displayMetrics.heightPixels / 13.71D) * 5, 0.0F);
                this.doubleTapView.setLayoutParams(this.buttonLayoutParams);
                // The range is set here for parts 6 and 7; part 5 keeps the bounds showQuestion
                // set.
                this.rangeStart = EslsData.getContentDetails().get(position).media2.width;
                this.rangeEnd = EslsData.getContentDetails().get(position).media2.height;
                ((TextView)this.doubleTapView.findViewById(R.id.Bd)).setText("Q" + (this.rangeStart + 1) + "-" + (this.rangeEnd + 1) + ". " + EslsData.getContentDetails().get(this.rangeStart).media2.format);

                ContentViewHelper.bindTextA(this.doubleTapView, this.rangeStart, this.rangeEnd);
                ContentViewHelper.bindTextB(this.doubleTapView, this.rangeStart, this.rangeEnd);
                ContentViewHelper.bindTextC(this.doubleTapView, this.rangeStart, this.rangeEnd);
                // Java passes these bitmap references by value, so the helper cannot replace this
                // activity's currentBitmap and scaledBitmap fields.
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

// Posts the set's review number with contentsRecord.name and grade in the background when a
// network is connected. The response text is kept in responseBody, and doInBackground returns true
// either way.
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
            if (NetworkUtils.isNetworkConnected((ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE))) {
                NetworkRequest request = new NetworkRequest();
                request.addParam("applyexamid", EslsData.contentsRecord.name);
                request.addParam("akey", EslsData.contentsRecord.grade);
                // The review number is one-based: reviewIndex 31 is sent as 32, through
                // addEncryptedParam.
                request.addEncryptedParam("reviewno", String.valueOf(this.reviewIndex + 1), true);
                this.responseBody = request.postUtf8Text("https://www.learning.example/newtoeic/item_chg.asp");
            }
            return true;
        }

        /**
         * Calls the superclass onPostExecute with TRUE directly.
         */
        protected void finishTask() {
            super.onPostExecute(Boolean.TRUE);
        }
    }


}
