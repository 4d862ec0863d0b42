/*
 * Builds the processor list for a media3 DefaultAudioSink: the caller's processors first, then a
 * silence-skipping processor, then a WelaaaAudioProcessor last. Speed and pitch from playback
 * parameters, the skip-silence switch, and the script and smart-rate controls are routed to the
 * one processor that handles each. Media-duration mapping comes from the Welaaa processor and the
 * skipped-frame count from the silence-skipping one.
 */
package com.bratetix.sdk.media.welaaa;

import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.audio.AudioProcessor;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.exoplayer.audio.DefaultAudioSink;
import androidx.media3.exoplayer.audio.SilenceSkippingAudioProcessor;

@UnstableApi
public class WelaaaAudioProcessorChain implements DefaultAudioSink.AudioProcessorChain {
    private final AudioProcessor[] audioProcessors;
    private final SilenceSkippingAudioProcessor silenceSkippingAudioProcessor;
    private final WelaaaAudioProcessor welaaaProcessor;

    public WelaaaAudioProcessorChain(AudioProcessor... audioProcessors) {
        // Each chain built this way gets its own fresh silence-skipping and Welaaa processors.
        this(audioProcessors, new SilenceSkippingAudioProcessor(), new WelaaaAudioProcessor());
    }

    public WelaaaAudioProcessorChain(AudioProcessor[] audioProcessors, SilenceSkippingAudioProcessor silenceSkippingAudioProcessor, WelaaaAudioProcessor welaaaProcessor) {
        // Two extra slots hold the fixed tail processors after the caller's ones.
        this.audioProcessors = new AudioProcessor[audioProcessors.length + 2];
        System.arraycopy(audioProcessors, 0, this.audioProcessors, 0, audioProcessors.length);
        this.silenceSkippingAudioProcessor = silenceSkippingAudioProcessor;
        this.welaaaProcessor = welaaaProcessor;
        // Silence skipping runs before the Welaaa stage, so silence is removed at the original
        // rate before speed and pitch change.
        this.audioProcessors[audioProcessors.length] = silenceSkippingAudioProcessor;
        this.audioProcessors[audioProcessors.length + 1] = welaaaProcessor;
    }

    @Override
    public AudioProcessor[] getAudioProcessors() {
        return this.audioProcessors;
    }

    @Override
    public PlaybackParameters applyPlaybackParameters(PlaybackParameters playbackParameters) {
        this.welaaaProcessor.setSpeed(playbackParameters.speed);
        this.welaaaProcessor.setPitch(playbackParameters.pitch);
        // Parameters are returned as requested because the Welaaa processor applies speed and
        // pitch itself rather than adjusting them.
        return playbackParameters;
    }

    @Override
    public boolean applySkipSilenceEnabled(boolean skipSilenceEnabled) {
        this.silenceSkippingAudioProcessor.setEnabled(skipSilenceEnabled);
        return skipSilenceEnabled;
    }

    public boolean isAiPlaybackRateEnabled() {
        return this.welaaaProcessor.isAiPlaybackRateEnabled();
    }

    public void setAiScriptPath(String path) {
        this.welaaaProcessor.setScriptPath(path);
    }

    public void setAiPlaybackRateEnable(boolean enable) {
        this.welaaaProcessor.setAiPlaybackRateEnable(enable);
    }

    public void setPlayer(Object player) {
        this.welaaaProcessor.setPlayer(player);
    }

    @Override
    public long getMediaDuration(long playoutDuration) {
        return this.welaaaProcessor.getMediaDuration(playoutDuration);
    }

    @Override
    public long getSkippedOutputFrameCount() {
        return this.silenceSkippingAudioProcessor.getSkippedFrames();
    }
}
