/*
 * Tests RecordingActivity with the Microphone tone. Start records, and rows of times and levels go
 * to the external milera.csv while the audio goes to mileRaFile.3gp. Next asks before moving on.
 * The helpers start a recording, stop it and pump the looper, parse the CSV rows into seconds, and
 * press a dialog button.
 */
package com.example.apnea;

import static com.example.apnea.LaunchTest.nextStarted;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ProgressBar;

import au.com.bytecode.opencsv.CSVReader;

import java.io.File;
import java.io.FileReader;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RecordingActivityTest {

	private static Activity startRecording() {
		Activity recording = Robolectric.buildActivity(RecordingActivity.class).setup().get();
		recording.findViewById(R.id.start).performClick();
		return recording;
	}

	/** Stops: the recording thread has ended and written its rows when the tap returns. */
	private static void stop(Activity recording, int button) {
		recording.findViewById(button).performClick();
		// Checked right after the tap and before any looper pumping, so stopping has to wait for
		// the thread itself to end.
		assertEquals(0, Microphone.recordingThreads());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The rows " ,HH:MM:SS, ,level" of the external milera.csv, as seconds. */
	private static int[] seconds() throws Exception {
		List<String[]> rows = new CSVReader(new FileReader(new File(Environment.getExternalStorageDirectory(), "milera.csv"))).readAll();
		int[] seconds = new int[rows.size()];
		for (int i = 0; i < seconds.length; i++) {
			String[] row = rows.get(i);
			assertEquals(4, row.length);
			// The level column only has to parse as an integer.
			Integer.parseInt(row[3]);
			String[] time = row[1].split(":");
			// For example, 00:01:05 gives 0 * 3600 + 1 * 60 + 5 = 65 seconds.
			seconds[i] = Integer.parseInt(time[0]) * 3600 + Integer.parseInt(time[1]) * 60 + Integer.parseInt(time[2]);
			// Times never go backwards from one row to the next.
			assertTrue(i == 0 || seconds[i] >= seconds[i - 1]);
		}
		return seconds;
	}

	private static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void recordingCountsTheTimeWritesTheRowsAndTheAudioAndNextOffersToSend() throws Exception {
		new Microphone();
		Activity recording = startRecording();
		ProgressBar progress = recording.findViewById(R.id.progressBar);
		// one step of 1000 is 10.8 s: three hours fill the bar
		assertTrue(Microphone.await(() -> progress.getProgress() > 0, 20));
		stop(recording, R.id.stop);

		int[] seconds = seconds();
		// Moving the bar past its first step means the last row shows at least 11 whole seconds,
		// with many rows written along the way.
		assertTrue(seconds.length > 100);
		assertTrue(seconds[seconds.length - 1] >= 11);
		// The saved audio is raw 16-bit samples, beginning with the first buffer the source
		// delivered.
		Microphone.assertStartsWithTone(new File(recording.getFilesDir(), "mileRaFile.3gp"));

		recording.findViewById(R.id.next).performClick();
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(SendActivity.class.getName(), nextStarted(recording));
	}

	@Test
	public void nextBeforeAnySecondAsksToContinueOrQuit() {
		Activity recording = Robolectric.buildActivity(RecordingActivity.class).setup().get();
		recording.findViewById(R.id.next).performClick();
		// With no time recorded, Next asks first; the positive button keeps the user here and
		// starts nothing.
		press(AlertDialog.BUTTON_POSITIVE);
		assertNull(shadowOf(recording).getNextStartedActivity());

		recording.findViewById(R.id.next).performClick();
		press(AlertDialog.BUTTON_NEGATIVE);
		Intent quit = shadowOf(recording).getNextStartedActivity();
		assertEquals(ResultActivity.class.getName(), quit.getComponent().getClassName());
		// The negative button quits by opening ResultActivity with the exit extra, which closes
		// that screen as well.
		assertTrue(quit.getBooleanExtra("exit", false));
	}

	@Test
	public void comingBackContinuesTheTimeAndKeepsTheEarlierRows() throws Exception {
		new Microphone();
		Activity recording = startRecording();
		// A condition that never holds just pumps the looper for the full 3 s while the recording
		// continues.
		Microphone.await(() -> false, 3);
		// Back also stops the recording and writes its rows.
		stop(recording, R.id.back);
		int[] before = seconds();
		assertTrue(before[before.length - 1] >= 2);

		recording = startRecording();
		Microphone.await(() -> false, 2);
		stop(recording, R.id.stop);
		int[] stopped = seconds();
		// The earlier rows stay unchanged at the start of the file, and the new rows continue the
		// time rather than restarting it.
		assertArrayEquals(before, Arrays.copyOf(stopped, before.length));
		assertTrue(stopped.length > before.length);
		assertTrue(stopped[before.length] >= before[before.length - 1]);
		assertTrue(stopped[stopped.length - 1] > before[before.length - 1]);

		// Start again on the same screen: the rows and the time go on, the earlier rows once
		recording.findViewById(R.id.start).performClick();
		Microphone.await(() -> false, 2);
		stop(recording, R.id.stop);
		int[] after = seconds();
		assertArrayEquals(stopped, Arrays.copyOf(after, stopped.length));
		assertTrue(after[after.length - 1] > stopped[stopped.length - 1]);
	}

	@Test
	public void startWhenTheRowsCannotBeWrittenDoesNotCrash() throws Exception {
		new Microphone();
		// A directory in the place of the CSV file makes opening it for writing fail.
		new File(Environment.getExternalStorageDirectory(), "milera.csv").mkdir();
		// That failure must be dealt with inside the recording thread rather than escaping it.
		assertEquals(Collections.emptyList(), Microphone.uncaughtDuring(() -> {
			startRecording();
			Microphone.await(() -> false, 1);
		}));
	}
}
