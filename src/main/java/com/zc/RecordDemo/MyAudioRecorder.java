/*
 * Wraps MediaRecorder to capture the microphone into a new timestamped AMR file on each prepare,
 * with a main-thread Handler polling loudness. Calls go prepare, startRecording, stopRecording,
 * release. Each step returns early if the one before it did not take effect: mediaRecorder stays
 * null after a failed prepare, and recording stays false after a failed start. The volume poll
 * re-posts itself only while recording, and every stop or release removes it.
 */
package com.zc.RecordDemo;

import java.io.File;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.core.datedeal.inteface.VolumeListener;

/**
 * Records the microphone into an AMR file under heibeijitong/&lt;name&gt; on the storage. Each
 * prepare() starts a new file, so one recorder can be reused after release(). While recording it
 * reports the volume to its VolumeListener as a level from 1 to 8, every VOLUME_RATE ms.
 */
public class MyAudioRecorder {
	/**
	 * Milliseconds between two volume reports.
	 */
	private static final long VOLUME_RATE = 200;
	/** 20 * log10(32767), the loudest amplitude in decibels. */
	private static final double MAX_DB = 90.3;
	private String name;
	private MediaRecorder mediaRecorder;
	private String filePath;
	private boolean recording = false;
	private VolumeListener mVolumeListener;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * Turns the peak amplitude since the last poll into a level 1 + dB / 90.3 * 7, clamped to
	 * 1..8. Example: amplitude 1000 is 60 dB, giving 1 + (int) 4.65 = 5; amplitude 0 or 1 counts
	 * as 0 dB, level 1; 32767 gives 8.
	 */
	private Runnable volumeRunnable = new Runnable() {
		@Override
		public void run() {
			if (mediaRecorder != null && recording) {
				if (mVolumeListener != null) {
					int amplitude = mediaRecorder.getMaxAmplitude();
					double db = amplitude > 1 ? 20 * Math.log10(amplitude) : 0;
					int level = 1 + (int) (db / MAX_DB * 7);
					mVolumeListener.onCurrentVoice(Math.max(1, Math.min(8, level)));
				}
				// Re-posts itself even without a listener, and stops once recording turns false or
				// the recorder is released.
				mHandler.postDelayed(this, VOLUME_RATE);
			}
		}
	};

	public MyAudioRecorder(String name) {
		this.name = name;
	}

	public void setmVolumeListener(VolumeListener mVolumeListener) {
		this.mVolumeListener = mVolumeListener;
	}

	/**
	 * Sets up a new MediaRecorder on a new file; filePath stays null when the recorder cannot be
	 * set up.
	 */
	public void prepare() {
		// Releases any earlier recorder first, so repeated prepares hold only one; the millisecond
		// timestamp in the name gives each prepare its own file.
		release();
		File dir = new File(Configs.getStorage, "heibeijitong/" + name);
		dir.mkdirs();
		String path = new File(dir, name + "_" + System.currentTimeMillis() + ".amr").getAbsolutePath();
		MediaRecorder recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(path);
			recorder.prepare();
			// Both fields are set only after prepare succeeds, so a failure leaves mediaRecorder
			// null and startRecording then returns at once.
			mediaRecorder = recorder;
			filePath = path;
		} catch (Exception e) {
			e.printStackTrace();
			recorder.release();
			filePath = null;
		}
	}

	public void startRecording() {
		if (mediaRecorder == null || recording) {
			return;
		}
		try {
			mediaRecorder.start();
			recording = true;
			// The first volume report comes one interval after the start.
			mHandler.postDelayed(volumeRunnable, VOLUME_RATE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops the recording and returns its file path, or null when nothing was recorded. A stop
	 * right after the start throws in MediaRecorder; the path is returned all the same.
	 */
	public String stopRecording() {
		// Removed before the guard, so a stop without a running recording still cancels any
		// pending poll.
		mHandler.removeCallbacks(volumeRunnable);
		if (mediaRecorder == null || !recording) {
			return null;
		}
		// The recorder is not released here, so release must still follow; a second stop returns
		// null.
		recording = false;
		try {
			mediaRecorder.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return filePath;
	}

	/**
	 * Can be called repeatedly; after it, startRecording does nothing until the next prepare.
	 */
	public void release() {
		mHandler.removeCallbacks(volumeRunnable);
		recording = false;
		if (mediaRecorder != null) {
			mediaRecorder.release();
			mediaRecorder = null;
		}
	}
}
