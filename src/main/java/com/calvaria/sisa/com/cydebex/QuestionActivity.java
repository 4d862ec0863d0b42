package com.calvaria.sisa.com.cydebex;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.BaseBundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import app.cydebex.constants.AppConfig;
import app.cydebex.constants.StudyModeConstants;
import com.calvaria.sisa.com.cydebex.dialog.ExplanationDialog;
import com.calvaria.sisa.com.cydebex.dialog.ExplanationPageDialog;
import com.calvaria.sisa.com.cydebex.http.AnswerSaveTask3;
import com.calvaria.sisa.com.cydebex.http.CheckTask;
import com.calvaria.sisa.com.cydebex.http.LikeTask;
import com.calvaria.sisa.com.cydebex.http.ProgressSyncTask;
import com.calvaria.sisa.com.cydebex.util.AppState2;
import com.calvaria.sisa.com.cydebex.util.AutoTextView;
import com.calvaria.sisa.com.cydebex.util.EslsData;
import com.milenix.library.PreferenceUtils;

@SuppressLint({"NewApi", "Registered", "SetTextI18n"})
public class QuestionActivity extends AppCompatActivity implements AppConfig, StudyModeConstants, View.OnClickListener, AnswerSaveTask3.OnAnswerListener, CheckTask.OnCheckListener, ProgressSyncTask.OnFinishListener, LikeTask.LikeCallback {
	// 7 and 11 select the two playback modes the listeners branch on.
	public int mode = 7;
	public int mode2;
	public ImageButton previousButton;
	public ImageButton nextButton;
	
	boolean answerShown = false;
	boolean autoAdvanceEnabled = false;
	boolean isPlayingMain = false;
	boolean isTimerRunning = false;
	
	long lastEventTime = -1;
	public int currentIndex;
	private int pendingIndex = -1;
	public int rangeStart;
	public int rangeEnd;
	
	public boolean finished = false; 

	public LinearLayout containerLayout;
	public RelativeLayout contentLayout;
	private RelativeLayout contentLayout2;
	private LinearLayout footerLayout;

	View headerView;
	View playerView;
	View passageView;
	View questionView;
	View answerView;
	View explanationView;
	View choiceView;
	View noteView;
	public LinearLayout.LayoutParams buttonLayoutParams;
	public DisplayMetrics displayMetrics;
	ProgressBar progressBar;
	public CountDownTimer blinkTimer;
	
	View currentPageView;
	
	String reportText = "";

	public Bitmap currentBitmap = null;
	public Bitmap scaledBitmap = null;
	public ImageView contentImage;
	public ImageView iconImage;

	public MediaPlayer mainPlayer;
	public MediaPlayer audioPlayer;

	public AutoTextView partLabel;
	View overlayView = null;
	View highlightView = null;
	View doubleTapView = null;
	GestureDetector gestureDetector;
	com.google.android.material.bottomsheet.a_2 bottomSheet;
	public boolean inBackground = false;

	public boolean isPaused = false;
	public boolean isDialogOpen = false;
	public boolean highlightEnabled = false;
	public int pendingAction = -1;

	public CountDownTimer answerTimer;

	public CountDownTimer autoAdvanceTimer;
	
	@SuppressLint("HandlerLeak")
    public Handler fontHandler = new Handler() {
		
		//핸들러 이벤트를 받을 함수를 override한다.
		@Override
		public void handleMessage(Message msg) {

			startSection(msg.arg1);

		}
	};
	
	private Handler pageHandler = new Handler() {
		
		//핸들러 이벤트를 받을 함수를 override한다.
		@Override
		public void handleMessage(Message msg) {
			
			playResourceAudio(msg.arg1);
			
		}
	};

	private MediaPlayer.OnCompletionListener secondCompletionListener = new MediaPlayer.OnCompletionListener() {
		
		@Override
		public void onCompletion(MediaPlayer mp) {
			if(mode == 7) {
				isPlayingMain = false;
				isTimerRunning = false;
				// Messages built with new Message() all have what 0, so this drops every pending
				// progress tick.
				progressHandler.removeMessages(0);
			}
			else {
				answerShown = false;
				autoAdvanceEnabled = false;
				updatePlayButtons();
			}
		}
	};

	private MediaPlayer.OnCompletionListener mainCompletionListener = new MediaPlayer.OnCompletionListener() {
		
		@Override
		public void onCompletion(MediaPlayer mp) {
			if(mode == 7) {
				isPlayingMain = false;
				isTimerRunning = false;
				if(answerTimer != null) {
					// cancel() does not call onFinish(), so it is called directly to run the
					// timer's end step now.
					answerTimer.cancel();
					answerTimer.onFinish();
				}
				
				// advance automatically while the group has further questions
				if(currentIndex < EslsData.getContentDetails().get(currentIndex).media2.lastIndex) {
					Message msg = new Message();
					msg.arg1 = 7000;
					// 7000 reaches startAutoAdvance as its argument.
					finishHandler.sendMessage(msg);
				}
			}
		}
	};
	
	MediaPlayer.OnPreparedListener secondPreparedListener = new MediaPlayer.OnPreparedListener() {

		@Override
		public void onPrepared(MediaPlayer mp) {
			// Holds the progress loop still while the player is being prepared.
			answerShown = true;
			if(AppState2.isCancelled && mode == 11) {
				if(progressBar != null) progressBar.setMax(audioPlayer.getDuration()/100);
				Message msg = new Message();
				msg.arg1 = 1;
				
				progressHandler.sendMessageDelayed(msg, 100);
				
				new Handler(Looper.getMainLooper()).postDelayed(() -> {
					mp.start();
		        }, 300);
				// Cleared before the delayed start runs, so the first tick at 100 ms already
				// counts up, given that autoAdvanceEnabled is set.
				answerShown = false;
			}
			updatePlayButtons();
		}
		
	};
	
	private MediaPlayer.OnCompletionListener replayCompletionListener = new MediaPlayer.OnCompletionListener() {
		
		@Override
		public void onCompletion(MediaPlayer mp) {
			Message msg = new Message();
			msg.arg1 = currentIndex;
			// Replays the current item through playAndAdvance one second after playback ends.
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
	
	private Handler finishHandler = new Handler() {
		
		//핸들러 이벤트를 받을 함수를 override한다.
		@Override
		public void handleMessage(Message msg) {
			
			startAutoAdvance(msg.arg1);
			
		}
	};
	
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
	
	public Handler eventHandler = new Handler() {
		
		//핸들러 이벤트를 받을 함수를 override한다.
		@Override
		public void handleMessage(Message msg) {
			playAndAdvance(msg.arg1);

		}
	};

	// Ticks every 100 ms, so one unit of the bar is 100 ms of audio; a 45,000 ms clip gives a max
	// of 450. While answerShown the count is held and re-posted, while autoAdvanceEnabled it
	// advances by one, otherwise the bar drops to 0 and the loop ends. Clearing
	// AppState2.isCancelled also stops it.
	@SuppressLint("HandlerLeak")
	private Handler progressHandler = new Handler() {
		@Override public void handleMessage(Message msg) {
			try {
				
				if(!AppState2.isCancelled) return;
				
				Message message = new Message();
				int count = msg.arg1;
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
	private void buildPage(int step) {
		currentPageView = null;
		
		// endDate is parsed as an integer page type: 1 to 4 build the listening page, 5 to 7 the
		// reading page. Any other value leaves currentPageView null, so setTag below throws
		// outside the try.
		switch (Integer.parseInt(EslsData.getContentDetails().get(step).endDate)){
		
			case 1:
			case 2:
			case 3:
			case 4:
				currentPageView = LayoutInflater.from(this).inflate(Resources2.Layout.page_listening, null);	
				currentPageView.findViewById(Resources2.Id.listening_scroll).setOnTouchListener(gestureTouchListener);
				// The bar is a fraction of the screen: a 1080 × 2340 px screen gives 176 px of
				// height.
				buttonLayoutParams = new LinearLayout.LayoutParams((int)displayMetrics.widthPixels, (int)(displayMetrics.heightPixels/13.24), 0.0f);
				currentPageView.findViewById(Resources2.Id.player_bar).setLayoutParams(buttonLayoutParams);
				buttonLayoutParams = new LinearLayout.LayoutParams((int)(displayMetrics.widthPixels/8.64), LinearLayout.LayoutParams.MATCH_PARENT, 0.0f);
				currentPageView.findViewById(Resources2.Id.player_bar_left).setLayoutParams(buttonLayoutParams);
				currentPageView.findViewById(Resources2.Id.player_bar_right).setLayoutParams(buttonLayoutParams);
				// Center width is the screen width minus both sides: 1080 − 2 × 125 = 830 px, so
				// the three parts fill the row exactly.
				buttonLayoutParams = new LinearLayout.LayoutParams((int)displayMetrics.widthPixels - (int)(displayMetrics.widthPixels/8.64) * 2, LinearLayout.LayoutParams.MATCH_PARENT, 0.0f);
				currentPageView.findViewById(Resources2.Id.player_bar_center).setLayoutParams(buttonLayoutParams);
				
				// Listening pages hide "previous" only on the very first item; reading pages check
				// the group's first index instead.
				if(step == 0) {
					currentPageView.findViewById(Resources2.Id.listening_prev).setVisibility(View.INVISIBLE);
				}
				else {
					currentPageView.findViewById(Resources2.Id.listening_prev).setVisibility(View.VISIBLE);
				}

				// "Next" is hidden when the current group ends on the last item.
				if(EslsData.getContentDetails().get(step).media2.lastIndex == EslsData.getContentDetails().size() - 1) {
					currentPageView.findViewById(Resources2.Id.listening_next).setVisibility(View.INVISIBLE);
				}
				else {
					currentPageView.findViewById(Resources2.Id.listening_next).setVisibility(View.VISIBLE);
				}
				currentPageView.findViewById(Resources2.Id.listening_prev).setOnClickListener(this);
				currentPageView.findViewById(Resources2.Id.listening_next).setOnClickListener(this);

				updatePlayButtons();

				progressBar = (ProgressBar) currentPageView.findViewById(Resources2.Id.listening_progress);
				currentPageView.findViewById(Resources2.Id.play_button).setOnClickListener(this);
				currentPageView.findViewById(Resources2.Id.replay_button).setOnClickListener(this);
				currentPageView.findViewById(Resources2.Id.script_button).setOnClickListener(this);
				if(mainPlayer != null && mainPlayer.isPlaying()) {
					mainPlayer.stop();
					mainPlayer = null;
				}
				
				// Fresh audio is prepared only when none is held from the prepare step; otherwise
				// the existing audioPlayer resumes.
				if(!answerShown) {
					resetPlayback();
					autoAdvanceEnabled = true;
					
					answerShown = false;
					
					int endDate = Integer.parseInt(EslsData.getContentDetails().get(currentIndex).endDate);
					
					// Types 1 and 2 use instruction audio, 3 and 4 use passage audio; both prepare
					// in mode 11.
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
				
				if(EslsData.getContentDetails().get(step).media2.firstIndex == 0) {
					currentPageView.findViewById(Resources2.Id.reading_prev).setVisibility(View.INVISIBLE);
				}
				else {
					currentPageView.findViewById(Resources2.Id.reading_prev).setVisibility(View.VISIBLE);
				}

				if(EslsData.getContentDetails().get(step).media2.lastIndex == EslsData.getContentDetails().size() - 1) {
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
		
		currentPageView.setTag(step); 	
		// Any exception here, such as a failed image decode, skips the remaining items and the
		// addView of the page.
		try {
			// Both bounds are inclusive; each item view is tagged with its index for later
			// lookups.
			for(int i = rangeStart; i <= rangeEnd; i++) {
				
				View contentView = LayoutInflater.from(this).inflate(Resources2.Layout.item_question, null);			
				
				contentView.setTag(i);
				
				if(EslsData.getContentDetails().get(i).payload2.imageData != null) {
					contentView.findViewById(Resources2.Id.image_layout).setVisibility(View.VISIBLE);
					currentBitmap = BitmapFactory.decodeByteArray(EslsData.getContentDetails().get(i).payload2.imageData, 0, EslsData.getContentDetails().get(i).payload2.imageData.length);  
					
					// scale the image to the screen width, keeping its aspect ratio
					if(currentBitmap.getHeight() > currentBitmap.getWidth()) {
						double aspectRatio = (double)currentBitmap.getHeight()/(double)currentBitmap.getWidth();
						scaledBitmap = Bitmap.createScaledBitmap(currentBitmap, displayMetrics.widthPixels, (int)(displayMetrics.widthPixels * aspectRatio), true);
					}
					else {
						// Both branches give a height of screen width × height / width: a 600 ×
						// 900 image on a 1080 px screen becomes 1080 × 1620.
						double aspectRatio = (double)displayMetrics.widthPixels/(double)currentBitmap.getWidth();
						scaledBitmap = Bitmap.createScaledBitmap(currentBitmap, displayMetrics.widthPixels, (int)(currentBitmap.getHeight() * aspectRatio), true);
					}
					((ImageView) contentView.findViewById(Resources2.Id.image_view)).setImageBitmap(scaledBitmap);
				}
				else {
					contentView.findViewById(Resources2.Id.image_layout).setVisibility(View.GONE);
				}
				
				// Only the item matching step gets the passage block; the rest show their question
				// parts alone.
				if(i == step) {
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
							contentView.findViewById(Resources2.Id.reading_passage_layout).setVisibility(View.VISIBLE);
		
							final View itemView = LayoutInflater.from(this).inflate(Resources2.Layout.item_reading_passage, null);			
							itemView.setTag(i);
							// The reading passage text comes from the group's first item,
							// rangeStart, not from i.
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
						contentView.findViewById(Resources2.Id.reading_passage_layout).setVisibility(View.GONE);
						contentView.findViewById(Resources2.Id.listening_passage_layout).setVisibility(View.GONE);
					}
				}
				bindQuestionText2(contentView, i);
				
				bindOptions(contentView, i);
				
				bindPassageText(contentView, i);
				bindAnswerState(contentView, i);
				bindChoices(contentView, i);

				((LinearLayout) currentPageView.findViewById(Resources2.Id.question_list)).addView(contentView);				
			}
			containerLayout.addView(currentPageView);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void showConfirmDialog(String msg) {
		// The flag keeps a second dialog from opening while one is up; either button clears it.
		if (!isDialogOpen) {
			isDialogOpen = true;
			alertDialog = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog)
					.setPositiveButton("취소", (dialog, which) -> isDialogOpen = false)
					.setNegativeButton("확인", (dialog, which) -> {
						AppState2.isPaused = false; // 일시중단 무시
						isDialogOpen = false;
						refreshHandler.sendEmptyMessage(0);

						// Reads the stored value for this course and test, defaulting to "0"; a
						// non-numeric value throws here. 0 closes with RESULT_OK, 1 switches to
						// mode 11.
						int pass = Integer.parseInt(PreferenceUtils.getString2(QuestionActivity.this, "Setting", "test"+EslsData.footer.courseCode+EslsData.footer.testCode, "0"));
						if(pass == 0) {
							releaseResources();
							setResult(RESULT_OK);
							finish();
						}
						// finish() does not return, so this check still runs after the branch
						// above.
						if(Integer.parseInt(PreferenceUtils.getString2(QuestionActivity.this, "Setting", "test"+EslsData.footer.courseCode+EslsData.footer.testCode, "0")) == 1) {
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

	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// Opens an explanation only on sub-tabs 6 and 7, for the index stored in the tapped
			// view's tag.
			if(AppState2.selectedSubTab == 6 || AppState2.selectedSubTab == 7) {
				if(doubleTapView != null) {
					Dialog explanationDialog = new ExplanationDialog(QuestionActivity.this, Integer.parseInt(doubleTapView.getTag().toString()),"0002");
					explanationDialog.setCancelable(true);
					explanationDialog.show();
				}
			}
			// The tap is not consumed here, so the default handling still applies.
			return super.onDoubleTap(e);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// The first event can be null, so flings without it are ignored.
			if(e1 != null && e2 != null) {
				if (Math.abs(e1.getY() - e2.getY()) < Math.abs(e1.getX() - e2.getX())) {
					// The swipe must be mostly horizontal and longer than a third of the screen
					// width: 360 px on a 1080 px screen.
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
			return false;
		}
	};
	
	private View.OnTouchListener gestureTouchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// A true result, such as from a handled fling, keeps the event from the scroll view.
			return gestureDetector.onTouchEvent(event);
		}
	};
	
	AlertDialog alertDialog;
	String lastErrorMessage;
	public Handler refreshHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			uploadResults();

		}
	};

	public Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// msg.obj must be set; a null obj throws here.
			showMessage(msg.obj.toString());

		}
	};
		
	Handler reportHandler = new Handler() {
		@Override
		public void handleMessage(@NonNull Message msg) {
			BaseBundle bd = msg.getData();
			// getString returns null when "report_txt" is missing, so reportText can become null.
			reportText = bd.getString("report_txt");
		}
	};

	public Handler optionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			downloadAudio(msg.arg1);
		}
	};

}
