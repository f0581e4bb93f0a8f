/*
 * Drives SleepingActivity under Robolectric by clicking its Start, Stop and next views, then
 * checks the audio file and the helper Microphone. Microphone.await polls a condition up to a
 * limit, and recordingThreads counts live recording threads. Each test creates a Microphone before
 * building the activity, and the first test later reads its reads counter.
 */
package com.example.apnea;

import static com.example.apnea.LaunchTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import java.io.File;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SleepingActivityTest {

	@Test
	public void startRecordsTheAudioAndSendShowsAfterTwentySeconds() throws Exception {
		Microphone microphone = new Microphone();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SleepingActivity.class);
		Activity sleeping = Robolectric.buildActivity(SleepingActivity.class, intent).setup().get();
		View send = sleeping.findViewById(R.id.next);
		// The second test turns this same path into a directory, so both tests depend on the
		// activity writing exactly here.
		File audio = new File(Environment.getExternalStorageDirectory(), "mileRaSleepingFile.dat");
		sleeping.findViewById(R.id.start).performClick();
		long started = System.currentTimeMillis();

		// 2048 bytes is one read's worth, the unit the final length check multiplies by.
		assertTrue(Microphone.await(() -> audio.length() >= 2048, 5));
		Microphone.assertStartsWithTone(audio);
		assertEquals(View.INVISIBLE, send.getVisibility());
		// a second Start while recording changes nothing
		sleeping.findViewById(R.id.start).performClick();
		// Still one thread, so the second Start neither spawns another nor restarts the first.
		assertEquals(1, Microphone.recordingThreads());
		// Stop ends the recording thread; Start again adds to the same file
		sleeping.findViewById(R.id.stop).performClick();
		assertEquals(0, Microphone.recordingThreads());
		sleeping.findViewById(R.id.start).performClick();

		assertTrue(Microphone.await(() -> send.getVisibility() == View.VISIBLE, 30));
		// The time is measured from the first Start, so the twenty seconds span both recording
		// sessions and the Stop between them.
		assertTrue(System.currentTimeMillis() - started > 20000);
		assertTrue(((ProgressBar) sleeping.findViewById(R.id.progressBar)).getProgress() > 0);
		send.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the tasks still queued on the main thread after the dialog button, so the next
		// activity has been started before it is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(SendActivity.class.getName(), nextStarted(sleeping));
		assertEquals(0, Microphone.recordingThreads());
		// Equality means the restart appended rather than truncated. For example, 12 reads across
		// both sessions give 24576 bytes.
		assertEquals(2048L * microphone.reads.get(), audio.length());
	}

	@Test
	public void startWithoutStorageEndsTheRecordingThreadQuietly() throws Exception {
		new Microphone();
		// With a directory at the file's path, opening it for writing fails. The recording thread
		// must end without an uncaught exception.
		new File(Environment.getExternalStorageDirectory(), "mileRaSleepingFile.dat").mkdir();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SleepingActivity.class);
		Activity sleeping = Robolectric.buildActivity(SleepingActivity.class, intent).setup().get();
		assertEquals(Collections.emptyList(), Microphone.uncaughtDuring(() -> {
			sleeping.findViewById(R.id.start).performClick();
			Microphone.await(() -> Microphone.recordingThreads() == 0, 5);
			// Stop after the thread has already ended must not throw either.
			sleeping.findViewById(R.id.stop).performClick();
		}));
	}
}
