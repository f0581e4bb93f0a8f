/*
 * Tests RecordActivity, the microphone check, using the tone source from Microphone. Start lights
 * the level bars, a second Start replaces the running recording, and Next ends the recording and
 * opens RecordingActivity.
 */
package com.example.apnea;

import static com.example.apnea.LaunchTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioRecord;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

	private static int bar(Activity activity, int i) {
		return ((ColorDrawable) ((ViewGroup) activity.findViewById(R.id.amplitude)).getChildAt(i).getBackground()).getColor();
	}

	@Test
	public void startLightsTheBarsAndNextOpensTheRecordingAndEndsTheRecording() throws Exception {
		Microphone microphone = new Microphone();
		Activity record = Robolectric.buildActivity(RecordActivity.class).setup().get();
		record.findViewById(R.id.start).performClick();
		// Pumps the looper for up to 5 s until the first bar turns blue, the lit colour; every bar
		// is then either blue or white.
		assertTrue(Microphone.await(() -> bar(record, 0) == Color.BLUE, 5));
		for (int i = 0; i < 10; i++) {
			assertTrue(bar(record, i) == Color.BLUE || bar(record, i) == Color.WHITE);
		}
		// Even the loud tone never lights the tenth bar.
		assertEquals(Color.WHITE, bar(record, 9));
		// Start again: the first recording ends before the second begins
		record.findViewById(R.id.start).performClick();
		// By the time the second Start returns, the first recorder is released and only one
		// recording thread remains.
		assertEquals(AudioRecord.STATE_UNINITIALIZED, microphone.opened.get(0).getState());
		assertEquals(1, Microphone.recordingThreads());
		assertTrue(Microphone.await(() -> microphone.opened.size() == 2, 5));

		record.findViewById(R.id.next).performClick();
		assertEquals(RecordingActivity.class.getName(), nextStarted(record));
		assertEquals(AudioRecord.STATE_UNINITIALIZED, microphone.opened.get(1).getState());
		// Next stops the second recorder and its thread before opening the next screen.
		assertEquals(0, Microphone.recordingThreads());
	}

	@Test
	public void findAudioRecordGivesAnInitializedRecorder() {
		RecordActivity record = Robolectric.buildActivity(RecordActivity.class).setup().get();
		AudioRecord recorder = record.findAudioRecord();
		assertEquals(AudioRecord.STATE_INITIALIZED, recorder.getState());
		recorder.release();
	}
}
