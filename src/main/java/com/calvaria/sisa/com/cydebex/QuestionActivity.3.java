package com.calvaria.sisa.com.cydebex;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import app.cydebex.constants.AppConfig;
import app.cydebex.constants.StudyModeConstants;
import com.calvaria.sisa.com.cydebex.R.DrawableIds;
import com.calvaria.sisa.com.cydebex.R.LayoutIds;
import com.calvaria.sisa.com.cydebex.R.ViewIds;
import com.calvaria.sisa.com.cydebex.http.AnswerSaveTask3;
import com.calvaria.sisa.com.cydebex.http.LikeTask;
import com.calvaria.sisa.com.cydebex.http.ProgressSyncTask;
import com.calvaria.sisa.com.cydebex.http.TextCheckTask;
import com.calvaria.sisa.com.cydebex.util.AppState2;
import com.calvaria.sisa.com.cydebex.util.ContentViewHelper;
import com.calvaria.sisa.com.cydebex.util.EslsData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

@SuppressLint({ "NewApi", "Registered", "SetTextI18n" })
public class QuestionActivity extends AppCompatActivity implements  AppConfig, StudyModeConstants, View.OnClickListener, AnswerSaveTask3.OnAnswerListener, TextCheckTask.OnCheckListener
														  , ProgressSyncTask.OnFinishListener, LikeTask.LikeCallback {

	
	View currentPageView;
	View questionView;
	View optionsView;
	View optionThreeView;
	View answerView;
	View noteRow;

	public int currentIndex;
	public int rangeStart;
	public int rangeEnd;

	// Returns startIndex plus the number of items in [startIndex, endIndex] whose answer is neither empty nor "N".
	private int countAnsweredItems(int startIndex, int endIndex) {
		// Worked example: startIndex 5, endIndex 7, with two of those three labels answered,
		// returns 7. Every label in the range must be non-null, or equals throws.
		int count = startIndex;
		for (int i = startIndex; i <= endIndex; i++) {
			// A label of "N" counts as unanswered, the same as an empty one.
			if (!EslsData.getContentDetails().get(i).label.equals("") && !EslsData.getContentDetails().get(i).label.equals("N")) {
				count++;
			}
		}
		return count;
	}
	
	
	
	public MediaPlayer mainPlayer;
	public MediaPlayer audioPlayer;
	boolean answerShown = false;
	boolean autoAdvanceEnabled = false;
	// The playback methods compare this against 7 and 11 only; any other value stops both audio
	// preparers.
	public int mode = 7;

	private void pauseAudio() {
		if (audioPlayer.isPlaying()) {
			audioPlayer.pause();
			// Marks the paused state, so resumeAudio restarts this player instead of preparing a
			// new source.
			answerShown = true;
			autoAdvanceEnabled = false;
		}
		// Runs even when nothing was playing, so the buttons always match the flags.
		updatePlayButtons();
	}

	// Sets the audio button backgrounds for the current playback state.
	private void updatePlayButtons() {
		// autoAdvanceEnabled wins over answerShown. Playing turns pause and stop on. Paused turns
		// play and stop on. Idle turns on only play.
		if (autoAdvanceEnabled) {
			currentPageView.findViewById(ViewIds.pauseButton).setBackgroundResource(DrawableIds.pauseButtonOn);
			currentPageView.findViewById(ViewIds.playButton).setBackgroundResource(DrawableIds.playButtonOff);
			currentPageView.findViewById(ViewIds.stopButton).setBackgroundResource(DrawableIds.stopButtonOn);
		} else if (answerShown) {
			currentPageView.findViewById(ViewIds.pauseButton).setBackgroundResource(DrawableIds.pauseButtonOff);
			currentPageView.findViewById(ViewIds.playButton).setBackgroundResource(DrawableIds.playButtonOn);
			currentPageView.findViewById(ViewIds.stopButton).setBackgroundResource(DrawableIds.stopButtonOn);
		} else {
			currentPageView.findViewById(ViewIds.pauseButton).setBackgroundResource(DrawableIds.pauseButtonOff);
			currentPageView.findViewById(ViewIds.playButton).setBackgroundResource(DrawableIds.playButtonOn);
			currentPageView.findViewById(ViewIds.stopButton).setBackgroundResource(DrawableIds.stopButtonOff);
		}
	}

	private void preparePassageAudio(int index, int modeToStart) {
		// Proceeds only while AppState2.isCancelled is true and mode still equals modeToStart, so
		// a request made for another mode is dropped.
		if (!AppState2.isCancelled || mode != modeToStart) {
			return;
		}

		try {
			// setDataSource is given a FileDescriptor, so the in-memory bytes are written to a
			// cache file first.
			File cacheFile = File.createTempFile("temp_p" + index, ".mp3", getCacheDir());
			cacheFile.deleteOnExit();

			FileOutputStream outputStream = new FileOutputStream(cacheFile);
			outputStream.write(EslsData.getContentDetails().get(index).media2.audioData);
			// Closed before reading, so every byte is flushed to the file the player opens.
			outputStream.close();

			FileInputStream inputStream = new FileInputStream(cacheFile);
			// The player must be back in the idle state before setDataSource, or that call throws
			// IllegalStateException.
			audioPlayer.reset();

			// Listeners are set before preparing so the prepared callback cannot be missed. In
			// mode 7, passage audio completes into replayCompletionListener, while instruction
			// audio uses mainCompletionListener.
			if (mode == 7) {
				audioPlayer.setOnPreparedListener(mainPreparedListener);
				audioPlayer.setOnCompletionListener(replayCompletionListener);
			} else {
				audioPlayer.setOnPreparedListener(secondPreparedListener);
				audioPlayer.setOnCompletionListener(secondCompletionListener);
			}

			audioPlayer.setDataSource(inputStream.getFD());
			audioPlayer.prepareAsync();
		} catch (Exception error) {
			// Any failure is only logged; the player stays reset with no source, and nothing
			// plays.
			error.printStackTrace();
		}
	}

	private void playResourceAudio(int index) {
		if (!AppState2.isCancelled) {
			return;
		}

		if (mainPlayer != null) {
			mainPlayer.release();
		}

		// Set before playback, because the completion callback reads currentIndex when it fires
		// rather than the index passed in.
		currentIndex = index;
		mainPlayer = MediaPlayer.create(this, questionIdsB[index]);
		mainPlayer.setOnCompletionListener(mp -> {
			if (mode == 7) {
				// endDate must parse as an integer, or this throws NumberFormatException. A value
				// of 3 plays the clip, 4 prepares passage audio, and any other value ends
				// playback.
				switch (Integer.parseInt(EslsData.getContentDetails().get(currentIndex).endDate)) {
				case 3:
					playAudioClip(currentIndex);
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

	private void resumeAudio() {
		if (!AppState2.isCancelled) {
			return;
		}

		// The question clip is stopped first, so it never overlaps the audio started below.
		if (mainPlayer != null && mainPlayer.isPlaying()) {
			mainPlayer.stop();
			mainPlayer = null;
		}

		// A fresh start prepares audio for currentIndex; a resume after pauseAudio continues the
		// existing player.
		if (!answerShown) {
			resetPlayback();
			autoAdvanceEnabled = true;
			answerShown = false;

			// 1 and 2 take instruction audio from payload2, while 3 and 4 take passage audio from
			// media2. Passing 11 means neither preparer runs unless mode is 11.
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

	private void prepareInstructionAudio(int index, int modeToStart) {
		if (!AppState2.isCancelled || mode != modeToStart) {
			return;
		}

		try {
			File cacheFile = File.createTempFile("temp_i" + index, ".mp3", getCacheDir());
			cacheFile.deleteOnExit();

			FileOutputStream outputStream = new FileOutputStream(cacheFile);
			outputStream.write(EslsData.getContentDetails().get(index).payload2.audioData);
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
			// Unlike preparePassageAudio, this prepares synchronously and blocks the calling
			// thread until the source is ready.
			audioPlayer.prepare();
		} catch (Exception error) {
			error.printStackTrace();
		}
	}

	private void bindChoices(View parentView, int index) {
		// The result mark is correct only when label equals category exactly.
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

		// Marks are only switched on here; a label other than A–D shows none.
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

		// Keys A–D map to choices[0]–choices[3], so choices must hold the entry for the key. Any
		// other key leaves the answer text and colours unchanged.
		if (EslsData.getContentDetails().get(index).payload2.answerKey.equals("A")) {
			((TextView)parentView.findViewById(ViewIds.answerKeyText)).setText("(A) " + EslsData.getContentDetails().get(index).payload2.choices[0]);
			((TextView)questionView.findViewById(ViewIds.questionChoiceA)).setTextColor(Color.parseColor("#e11700"));
			((TextView)optionsView.findViewById(ViewIds.optionChoiceA)).setTextColor(Color.parseColor("#e11700"));
		}
		if (EslsData.getContentDetails().get(index).payload2.answerKey.equals("B")) {
			((TextView)parentView.findViewById(ViewIds.answerKeyText)).setText("(B) " + EslsData.getContentDetails().get(index).payload2.choices[1]);
			((TextView)questionView.findViewById(ViewIds.questionChoiceB)).setTextColor(Color.parseColor("#e11700"));
			((TextView)optionsView.findViewById(ViewIds.optionChoiceB)).setTextColor(Color.parseColor("#e11700"));
		}
		if (EslsData.getContentDetails().get(index).payload2.answerKey.equals("C")) {
			((TextView)parentView.findViewById(ViewIds.answerKeyText)).setText("(C) " + EslsData.getContentDetails().get(index).payload2.choices[2]);
			((TextView)questionView.findViewById(ViewIds.questionChoiceC)).setTextColor(Color.parseColor("#e11700"));
			((TextView)optionsView.findViewById(ViewIds.optionChoiceC)).setTextColor(Color.parseColor("#e11700"));
		}
		if (EslsData.getContentDetails().get(index).payload2.answerKey.equals("D")) {
			((TextView)parentView.findViewById(ViewIds.answerKeyText)).setText("(D) " + EslsData.getContentDetails().get(index).payload2.choices[3]);
			((TextView)questionView.findViewById(ViewIds.questionChoiceD)).setTextColor(Color.parseColor("#e11700"));
			((TextView)optionsView.findViewById(ViewIds.optionChoiceD)).setTextColor(Color.parseColor("#e11700"));
		}
	}

	private void bindTranslations(View parentView, int index) {
		((LinearLayout)parentView.findViewById(ViewIds.translationContainer)).removeAllViews();

		// Only hides the container; it is not made visible again here.
		if (EslsData.getContentDetails().get(index).media2.translationFirst.equals("") && EslsData.getContentDetails().get(index).media2.translationSecond.equals("") && EslsData.getContentDetails().get(index).media2.translationThird.equals("")) {
			parentView.findViewById(ViewIds.translationContainer).setVisibility(View.GONE);
			return;
		}

		answerView = LayoutInflater.from(this).inflate(LayoutIds.translationItem, null);
		answerView.setTag(index);

		((TextView)answerView.findViewById(ViewIds.translationFirstText)).setText(ContentViewHelper.buildHtmlText(EslsData.getContentDetails().get(index).media2.translationFirst, rangeStart, rangeEnd));
		((TextView)answerView.findViewById(ViewIds.translationSecondText)).setText(ContentViewHelper.buildHtmlText(EslsData.getContentDetails().get(index).media2.translationSecond, rangeStart, rangeEnd));
		((TextView)answerView.findViewById(ViewIds.translationThirdText)).setText(ContentViewHelper.buildHtmlText(EslsData.getContentDetails().get(index).media2.translationThird, rangeStart, rangeEnd));

		// Each text row is shown only when its string is non-empty.
		if (!EslsData.getContentDetails().get(index).media2.translationFirst.equals("")) {
			answerView.findViewById(ViewIds.translationFirstText).setVisibility(View.VISIBLE);
		}
		if (!EslsData.getContentDetails().get(index).media2.translationSecond.equals("")) {
			answerView.findViewById(ViewIds.translationSecondText).setVisibility(View.VISIBLE);
		}
		if (!EslsData.getContentDetails().get(index).media2.translationThird.equals("")) {
			answerView.findViewById(ViewIds.translationThirdText).setVisibility(View.VISIBLE);
		}

		((LinearLayout)parentView.findViewById(ViewIds.translationContainer)).addView(answerView);
	}

	private void bindQuestionText(View parentView, int index) {
		((LinearLayout)parentView.findViewById(ViewIds.questionTextContainer)).removeAllViews();

		if (EslsData.getContentDetails().get(index).media2.questionText.length() > 0) {
			optionThreeView = LayoutInflater.from(this).inflate(LayoutIds.questionTextItem, null);
			optionThreeView.setTag(index);
			parentView.findViewById(ViewIds.questionTextContainer).setVisibility(View.VISIBLE);

			((TextView)optionThreeView.findViewById(ViewIds.questionNumberText)).setText("Q" + (rangeStart + 1) + "-" + (rangeEnd + 1) + ". ");
			((TextView)optionThreeView.findViewById(ViewIds.questionBodyText)).setText(EslsData.getContentDetails().get(index).media2.questionText);

			com.milenix.library.TextViewUtils.applyStyle((TextView)optionThreeView.findViewById(ViewIds.questionNumberText), false);
			com.milenix.library.TextViewUtils.applyStyle((TextView)optionThreeView.findViewById(ViewIds.questionBodyText), false);

			((LinearLayout)parentView.findViewById(ViewIds.questionTextContainer)).addView(optionThreeView);
		} else {
			parentView.findViewById(ViewIds.questionTextContainer).setVisibility(View.GONE);
		}
	}

	private void bindNotes(View parentView, int index) {
		// With all three notes empty, the container is hidden and no row is added.
		if (EslsData.getContentDetails().get(index).media2.noteFirst.equals("") && EslsData.getContentDetails().get(index).media2.noteSecond.equals("") && EslsData.getContentDetails().get(index).media2.noteThird.equals("")) {
			parentView.findViewById(ViewIds.noteContainer).setVisibility(View.GONE);
			return;
		}

		noteRow = LayoutInflater.from(this).inflate(LayoutIds.noteItem, null);
		noteRow.setTag(index);

		((TextView)noteRow.findViewById(ViewIds.noteFirstText)).setText(ContentViewHelper.buildHtmlText(EslsData.getContentDetails().get(index).media2.noteFirst, rangeStart, rangeEnd));
		((TextView)noteRow.findViewById(ViewIds.noteSecondText)).setText(ContentViewHelper.buildHtmlText(EslsData.getContentDetails().get(index).media2.noteSecond, rangeStart, rangeEnd));
		((TextView)noteRow.findViewById(ViewIds.noteThirdText)).setText(ContentViewHelper.buildHtmlText(EslsData.getContentDetails().get(index).media2.noteThird, rangeStart, rangeEnd));

		if (!EslsData.getContentDetails().get(index).media2.noteFirst.equals("")) {
			noteRow.findViewById(ViewIds.noteFirstText).setVisibility(View.VISIBLE);
		}
		if (!EslsData.getContentDetails().get(index).media2.noteSecond.equals("")) {
			noteRow.findViewById(ViewIds.noteSecondText).setVisibility(View.VISIBLE);
		}
		if (!EslsData.getContentDetails().get(index).media2.noteThird.equals("")) {
			noteRow.findViewById(ViewIds.noteThirdText).setVisibility(View.VISIBLE);
		}

		((LinearLayout)parentView.findViewById(ViewIds.noteContainer)).addView(noteRow);
	}
}
