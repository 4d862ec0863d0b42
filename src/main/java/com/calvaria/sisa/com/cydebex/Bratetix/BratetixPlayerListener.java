/*
 * Defines the two-way contract for a video player view. Callers issue playback commands such as
 * play, pause, seekTo and setPlaybackRate, read position through getCurrentTime and isPlaying, and
 * push display updates, settings, resource lists, layout and show or hide requests. User actions
 * travel back through the nested ControllerListener, registered with setControllerListener. Every
 * method is abstract and no state is held, so call order belongs to implementations.
 */
package com.calvaria.sisa.com.cydebex.Bratetix;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ArrayAdapter;

import com.bratetix.sdk.media.content.BandwidthItem;
import com.bratetix.sdk.media.content.BratetixBookmark;
import com.bratetix.sdk.media.content.BratetixContent;
import com.bratetix.sdk.media.util.SkinManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public interface BratetixPlayerListener {
    /**
     * Nested enums here are implicitly public and static; onPlaybackStateChanged delivers
     * PlaybackState and setStartState takes StartState.
     */
    enum PlaybackState { PLAYING, PAUSED, BUFFERING, ENDED, ERROR, LOADING }
    enum StartState { STARTING, STARTED, RESUME, END }

    void play();
    void pause();
    /**
     * Milliseconds in an int cap the position at 2^31-1 ms, about 24.8 days.
     */
    void seekTo(int milliseconds);
    void setPlaybackRate(double rate);
    int getCurrentTime();
    boolean isPlaying();
    void release();

    /**
     * Interface fields are implicitly public static final, making these compile-time constants 0,
     * 1 and 2.
     */
    int MODE_FIRST = 0;
    int MODE_SECOND = 1;
    int MODE_THIRD = 2;

    // ===== UI Elements =====
    void setTitle(String title);
    void setProgress(int progressMs);
    void updateTime(int currentTime, int totalTime, int bufferedTime);
    void showPlayButton();
    void showLoading();
    void hideLoading();

    void setLandscape(boolean isLandscape);
    void setThumbnail(Bitmap thumbnail, int startTime, int endTime);

    void showControls();
    void hideControls();
    void toggleControls();

    void showResumeDialog();
    void showMessage(String message);
    void showToast(String message);

    void onPlaybackStateChanged(PlaybackState state);

    // ===== 기능 설정 =====
    void setKeepScreenOn(boolean isKeepScreenOn);
    void setSeekbarEnabled(boolean isEnabled);
    void setRotationLocked(boolean locked);
    /**
     * The raw ArrayAdapter type accepts adapters of any element type without a generic check.
     */
    void setListAdapter(ArrayAdapter adapter);
    void setSkinManager(SkinManager skinManager);

    void setVolume(int volume);
    void setBrightness(int brightness);
    void setMuted(boolean muted);
    void setRepeat(boolean repeat);
    void setAutoPlay(boolean autoPlay);
    void setSubtitle(String subtitle);
    void setAudioTracks(List<String> languages);
    void setStartState(StartState state);

    /**
     * Neither range method states whether bounds are inclusive or how a start after the end is
     * treated.
     */
    void setSeekRange(int startTime, int endTime);
    void setRange(int startTime, int endTime);

    // ===== 재생 설정 =====
    void setFullscreen(boolean isFullScreen);
    void setLocked(boolean locked);
    void setSubtitleEnabled(boolean enabled);
    void setSubtitleIndex(int index);

    // ===== 리소스 등록 =====
    void setSubtitles(Vector<BratetixContent.SubtitleInfo> subtitleInfos);
    void setBandwidthItems(List<BandwidthItem> bandwidthItems);
    void setBookmarks(java.util.ArrayList<BratetixBookmark> bookmarks);
    void setBufferRange(int startTime, int endTime);

    // ===== 레이아웃 조절 =====
    void setViewport(int x, int y, int width, int height, int gravity);

    void setControlsEnabled(boolean enabled, boolean seekBarEnabled);
    void setEventListener(PlayerEventListener listener);
    void setControllerListener(ControllerListener listener);

    // ===== 표시/숨김 =====
    void showProgress();
    void hideProgress();
    void hideSubtitle();
    void hideBookmarks();
    void hideSettings();
    void showSettings();
    void setBookmarkVisible(boolean enabled);
    void showBookmarkButton();
    void hideBookmarkButton();
    void showNextButton();
    void hideNextButton();
    /**
     * Seek 미리보기 표시
     */
    void showPreview(int x, int y, int width, int height, Bitmap thumbnail,
                     int time, int rangeLeft, boolean isBookmark);

    /**
     * Nested interfaces are implicitly public and static, so this is referenced as
     * BratetixPlayerListener.ControllerListener.
     */
    interface ControllerListener {
        void onBack();

        void onNext();

        void onPrevious();

        void onPlayClicked();

        void onPauseClicked();

        void onFullscreenToggled(boolean isFullscreen);

        void onSpeedSelected(int speed);

        void onSettingsClicked();

        void onBookmarkToggled(boolean isBookmarked);

        void onLockToggled(boolean isLocked);

        void onSubtitleClicked();

        /**
         * Unlike setStartState, which takes the enum, this passes a plain int whose allowed values
         * an annotation from another package marks.
         */
        void onStartStateChanged(@player.PlayerAnnotations.StartState int newState);

        void onRetryClicked();

        void onCloseClicked();

        void onScreenTapped();

        /**
         * Parameters match the first five of View.OnLayoutChangeListener: the view and its new
         * bounds.
         */
        void onLayoutChanged(View v, int left, int top, int right, int bottom);

        void onHideControls();

        void onVolumeChanged(int volume);

        void onBrightnessChanged(int brightness);

        void onSeekBarChanged(int position);

        void onProgressChanged(int pos);

        void onSubtitleSelected(int pos);

        void onReplayClicked();

        void onRotateClicked();

        void onShareClicked();

        void onQualitySelected(int pos);

        void onAudioTrackSelected(int pos);

        void onTimeSeeked(int st, int ps, int pos);

        void onDismissed();

        void setAudioOnly(boolean isChecked);
    }
}
