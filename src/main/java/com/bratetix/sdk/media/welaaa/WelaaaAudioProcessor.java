/*
 * Resamples and time-stretches 16-bit PCM for a media3 audio sink by passing input through a
 * WelaaaSonic instance and copying its output into a reusable direct buffer. configure only
 * records pending formats and marks the instance for rebuilding. flush promotes those formats,
 * builds or flushes the instance, and pushes the script list, smart-rate flag and player into it,
 * so flush must follow configure before queueInput is called. setScriptPath loads a text script of
 * start/value pairs that enables smart rate, and getMediaDuration maps played-out time back to
 * media time from the input and output byte counts.
 */
package com.bratetix.sdk.media.welaaa;

import androidx.annotation.Nullable;
import androidx.media3.common.C;
import androidx.media3.common.audio.AudioProcessor;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.common.util.Util;

import com.bratetix.sdk.media.util.Log;
import com.bratetix.sdk.media.util.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

@UnstableApi
public class WelaaaAudioProcessor implements AudioProcessor {
	private static final String TAG = "WelaaaAudioProcessor";
	/**
	 * Tolerance for treating speed or pitch as exactly 1; for example, a speed of 1.00005 counts
	 * as unchanged.
	 */
	private static final float CLOSE_THRESHOLD = 1.0E-4f;
	/**
	 * Below this many output bytes, getMediaDuration estimates from speed instead of byte ratios.
	 */
	private static final int MIN_BYTES_FOR_DURATION_SCALING_CALCULATION = 1024;
	public static final int SAMPLE_RATE_NO_CHANGE = -1;
	private AudioFormat pendingInputAudioFormat;
	private AudioFormat pendingOutputAudioFormat;
	private AudioFormat inputAudioFormat;
	private AudioFormat outputAudioFormat;
	private ByteBuffer buffer;
	private ShortBuffer shortBuffer;
	private ByteBuffer outputBuffer;
	@Nullable
    private WelaaaSonic audio;
	private float speed = 1.0F;
	private float pitch = 1.0F;
	private int pendingOutputSampleRate = SAMPLE_RATE_NO_CHANGE;
	private boolean pendingSonicRecreation;
	private boolean isSmartRate = false;
	private long inputBytes;
	private long outputBytes;
	private boolean inputEnded;
	/**
	 * Flat list of alternating start and value floats, two entries per script entry.
	 */
	private List<Float> scriptList = new ArrayList<>();
	private Object player;

	public WelaaaAudioProcessor() {
		this.pendingInputAudioFormat = AudioFormat.NOT_SET;
		this.pendingOutputAudioFormat = AudioFormat.NOT_SET;
		this.inputAudioFormat = AudioFormat.NOT_SET;
		this.outputAudioFormat = AudioFormat.NOT_SET;
		this.buffer = EMPTY_BUFFER;
		this.shortBuffer = buffer.asShortBuffer();
		this.outputBuffer = EMPTY_BUFFER;
	}

	@Override
	public AudioFormat configure(AudioFormat inputAudioFormat) throws UnhandledAudioFormatException {
		if (inputAudioFormat.encoding != C.ENCODING_PCM_16BIT) {
			throw new UnhandledAudioFormatException(inputAudioFormat);
		} else {
			// A pending rate of SAMPLE_RATE_NO_CHANGE keeps the input rate; channel count is
			// always carried over unchanged.
			int outputSampleRateHz = pendingOutputSampleRate == SAMPLE_RATE_NO_CHANGE ?
					inputAudioFormat.sampleRate : pendingOutputSampleRate;
			pendingInputAudioFormat = inputAudioFormat;
			pendingOutputAudioFormat = new AudioFormat(outputSampleRateHz, inputAudioFormat.channelCount,
					C.ENCODING_PCM_16BIT);
			pendingSonicRecreation = true;
			return pendingOutputAudioFormat;
		}
	}

	@Override
	public boolean isActive() {
		// Inactive while the pending output format is unconfigured; otherwise active when speed or
		// pitch is outside the tolerance or the rate changes.
		return pendingOutputAudioFormat.sampleRate != SAMPLE_RATE_NO_CHANGE &&
				(Math.abs(speed - 1.0F) >= CLOSE_THRESHOLD || Math.abs(pitch - 1.0F) >= CLOSE_THRESHOLD ||
				pendingOutputAudioFormat.sampleRate != pendingInputAudioFormat.sampleRate);
	}

	@Override
	public void flush() {
		// When inactive, the formats are not promoted and the existing instance is left untouched,
		// but byte counters and end-of-stream state are still cleared.
		if (isActive()) {
			inputAudioFormat = pendingInputAudioFormat;
			outputAudioFormat = pendingOutputAudioFormat;
			if (pendingSonicRecreation) {
				audio = new WelaaaSonic(inputAudioFormat.sampleRate, inputAudioFormat.channelCount, speed, pitch,
						outputAudioFormat.sampleRate);
			} else if (audio != null) {
				audio.flush();
			}

			// Settings are pushed after every rebuild or flush so a new instance never starts
			// without the current script, smart-rate flag and player.
			audio.set(scriptList);
			audio.setSmartRate(isSmartRate);
			audio.setPlayer(player);
		}
		outputBuffer = EMPTY_BUFFER;
		inputBytes = 0L;
		outputBytes = 0L;
		inputEnded = false;
	}

	@Override
	public void queueEndOfStream() {
		if (audio != null) {
			audio.queueEndOfStream();
		}

		inputEnded = true;
	}

	@Override
	public void queueInput(long timeUs, ByteBuffer inputBuffer) {
		if (inputBuffer.hasRemaining()) {
			WelaaaSonic audio = Utils.checkNotNull(this.audio);
			int remaining = inputBuffer.remaining();
			inputBytes += remaining;
			audio.queueInput(timeUs, inputBuffer);
			// Marks the whole buffer as consumed so the caller does not offer the same bytes
			// again; inputBytes keeps the running total used by getMediaDuration.
			inputBuffer.position(inputBuffer.position() + remaining);
		}
	}

	@Override
	public ByteBuffer getOutput() {
		WelaaaSonic audio = this.audio;
		if (audio != null) {
			int outputSize = audio.getOutputSize();
			if (outputSize > 0) {
				// The direct buffer only grows, so a smaller chunk reuses the larger allocation;
				// outputSize is used as the byte count for capacity, limit and outputBytes.
				if (buffer.capacity() < outputSize) {
					buffer = ByteBuffer.allocateDirect(outputSize).order(ByteOrder.nativeOrder());
					shortBuffer = buffer.asShortBuffer();
				} else {
					buffer.clear();
					shortBuffer.clear();
				}

				audio.getOutput(shortBuffer);

				outputBytes += outputSize;
				// Limiting to outputSize stops the consumer from reading stale bytes left from an
				// earlier, larger chunk.
				buffer.limit(outputSize);
				outputBuffer = buffer;
			}
		}

		ByteBuffer output = outputBuffer;
		// Each chunk is handed out once; a second call without new output returns EMPTY_BUFFER.
		outputBuffer = EMPTY_BUFFER;
		return output;
	}

	public boolean isAiPlaybackRateEnabled() {
		return scriptList.size() > 0 && isSmartRate;
	}

	@Override
	public boolean isEnded() {
		// Ends only after end of stream is queued and the instance, if any, has no output left to
		// drain.
		return inputEnded && (audio == null || audio.getOutputSize() == 0);
	}

	@Override
	public void reset() {
		speed = 1.0F;
		pitch = 1.0F;
		pendingInputAudioFormat = AudioFormat.NOT_SET;
		pendingOutputAudioFormat = AudioFormat.NOT_SET;
		inputAudioFormat = AudioFormat.NOT_SET;
		outputAudioFormat = AudioFormat.NOT_SET;
		buffer = EMPTY_BUFFER;
		shortBuffer = buffer.asShortBuffer();
		outputBuffer = EMPTY_BUFFER;
		pendingOutputSampleRate = SAMPLE_RATE_NO_CHANGE;
		pendingSonicRecreation = false;
		audio = null;
		inputBytes = 0L;
		outputBytes = 0L;
		inputEnded = false;
	}

	public void setOutputSampleRateHz(int sampleRateHz) {
		pendingOutputSampleRate = sampleRateHz;
	}

	public void setSpeed(float speed) {
		if (this.speed != speed) {
			this.speed = speed;
			pendingSonicRecreation = true;
		}
	}
	public void setPitch(float pitch) {
		if (this.pitch != pitch) {
			this.pitch = pitch;
			pendingSonicRecreation = true;
		}
	}

	/**
	 * With an empty script list the flag keeps its current value, so smart rate cannot be turned
	 * on without a script.
	 */
	public void setAiPlaybackRateEnable(boolean enabled) {
		if(scriptList.size() > 0)
			isSmartRate = enabled;

		try {
            Utils.checkNotNull(audio).setSmartRate(isSmartRate);
        } catch (Exception e) {
			e.printStackTrace();
        }
	}

	public void setScriptPath(String path) {
		int size = 0;
		BufferedReader reader = null;

		try {
			// Strips the seven-character file scheme prefix so a file URI can be opened as a plain
			// path.
			if (path.startsWith("file://"))
				path = path.substring(7);
			File file = new File(path);
			if (file.exists()) {
				scriptList.clear();
				reader = new BufferedReader(new FileReader(file));

				// Entry count, then three lines per entry: start, end and value.
				size = Integer.parseInt(reader.readLine());

                float minStart = -1;
				for (int i = 0; i < size; i++) {
					float start = Float.parseFloat(reader.readLine());
					float end = Float.parseFloat(reader.readLine());
					float add = Float.parseFloat(reader.readLine());

					if (minStart < 0)
						minStart = start;

                    if ((end - minStart) > 1) {
                        minStart = end;
                    }

					scriptList.add(start);
					scriptList.add(add);
				}

			} else {
				Log.e(TAG, String.format("WelaaaScript(%s) File Not Found.", path));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// If parsing stops early, fewer pairs were added than promised; for a count of 3 and a
		// file holding two entries, 4 != 6 clears the list.
		if (scriptList.size() != size*2)
			scriptList.clear();

		// A non-empty script always turns smart rate on; this method never turns it off.
		if (scriptList.size() > 0)
			isSmartRate = true;

		Log.d(TAG, String.format("WelaaaScript Count %d List Size %d isSmartRate %b", size, scriptList.size(), isSmartRate));
	}

	public void setPlayer(Object player) {
		this.player = player;
	}

	public long getMediaDuration(long playoutDuration) {
		if (outputBytes >= MIN_BYTES_FOR_DURATION_SCALING_CALCULATION) {
			long inputBytes = Utils.checkNotNull(audio).getPendingInputBytes();
			// Bytes actually consumed by the instance: everything queued minus what it still
			// holds.
			long mediaDuration = this.inputBytes - inputBytes;
			if (outputAudioFormat.sampleRate == inputAudioFormat.sampleRate) {
				// Scales playout time by consumed/produced bytes; e.g. 1,000,000 us with 30,000
				// bytes in and 20,000 out gives 1,500,000 us.
				return Util.scaleLargeTimestamp(playoutDuration, mediaDuration, outputBytes);
			} else {
				// Different rates make byte counts incomparable, so each side is weighted by the
				// other format's sample rate.
				return Util.scaleLargeTimestamp(playoutDuration, mediaDuration * outputAudioFormat.sampleRate, outputBytes * inputAudioFormat.sampleRate);
			}
		}  else {
			// Early estimate: 1,000,000 us played at speed 1.5 maps to 1,500,000 us of media.
			return (long) ((double) playoutDuration * (double) speed);
		}
	}
}
