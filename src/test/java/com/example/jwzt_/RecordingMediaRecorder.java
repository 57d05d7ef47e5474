/*
 * Replaces Robolectric's MediaRecorder shadow in tests that declare it, so start() also writes a
 * real file at the output path. At 50 frames per second, SECONDS = 2 gives 100 frames of 32 bytes
 * after the header.
 */
package com.example.jwzt_;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

/** A recorder that, like a device's, writes its clip to the output file: 2 s of AMR-NB frames. */
@Implements(MediaRecorder.class)
public class RecordingMediaRecorder extends ShadowMediaRecorder {
	public static final int SECONDS = 2;

	@Implementation
	@Override
	protected void start() {
		super.start();
		byte[] frame = new byte[32];
		frame[0] = 0x3C;
		try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
			out.write("#!AMR\n".getBytes("US-ASCII"));
			for (int i = 0; i < 50 * SECONDS; i++) {
				out.write(frame);
			}
		} catch (IOException e) {
			// A write failure is rethrown unchecked because start() declares no exceptions.
			throw new IllegalStateException(e);
		}
	}
}
