/*
 * Feeds every AudioRecord created under Robolectric a source that sleeps for each read's real-time
 * length and fills it with a fixed tone. It also gives helpers to check recorded bytes against
 * that tone, pump the main looper until a condition holds, collect uncaught exceptions and count
 * live recorder threads.
 */
package com.example.apnea;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioRecord;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowAudioRecord;

/**
 * Feeds Robolectric's recorders a loud 1 kHz tone, paced as the microphone would: 1024 samples at
 * 8 kHz take 128 ms.
 */
class Microphone {
	static final short[] TONE = new short[1024];
	static {
		for (int i = 0; i < TONE.length; i++) {
			// At 8000 samples per second, a 1000 Hz sine takes 8 samples per cycle, so the 1024
			// samples hold 128 whole cycles. The amplitude of 16000 keeps the peak under the
			// 16-bit limit of 32767.
			TONE[i] = (short) (16000 * Math.sin(2 * Math.PI * 1000 * i / 8000));
		}
	}

	/** The recorders read from, in the order of their first reads. */
	final CopyOnWriteArrayList<AudioRecord> opened = new CopyOnWriteArrayList<>();
	final AtomicInteger reads = new AtomicInteger();

	Microphone() {
		// The provider is static in Robolectric, so constructing a Microphone affects every
		// recorder created afterwards.
		ShadowAudioRecord.setSourceProvider(record -> {
			opened.addIfAbsent(record);
			return new ShadowAudioRecord.AudioRecordSource() {
				@Override
				public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
					try {
						// Paces reads like real capture: a read of 1024 samples sleeps 1024 * 1000
						// / 8000 = 128 ms.
						Thread.sleep(size * 1000L / 8000);
					} catch (InterruptedException e) {
						// An interrupt ends the wait early, and the read yields no samples.
						return 0;
					}
					for (int i = 0; i < size; i++) {
						data[offset + i] = TONE[i % TONE.length];
					}
					reads.incrementAndGet();
					return size;
				}
			};
		});
	}

	/** Checks that the file starts with one buffer of the tone, as 16-bit little-endian. */
	static void assertStartsWithTone(File file) throws IOException {
		byte[] bytes = Files.readAllBytes(file.toPath());
		short[] first = new short[TONE.length];
		for (int i = 0; i < first.length; i++) {
			// The low byte is masked to 0..255, and the high byte stays signed and is shifted. For
			// bytes 0x18 and 0xFC this gives -1024 | 24 = -1000.
			first[i] = (short) ((bytes[2 * i] & 0xFF) | (bytes[2 * i + 1] << 8));
		}
		assertArrayEquals(TONE, first);
	}

	/** Runs the main looper, where the screens' threads post, until done or the seconds pass. */
	static boolean await(BooleanSupplier done, int seconds) throws InterruptedException {
		for (long end = System.currentTimeMillis() + seconds * 1000L; System.currentTimeMillis() < end; ) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}

	interface Steps {
		void run() throws Exception;
	}

	/** Runs the steps and gives what other threads threw and did not catch meanwhile. */
	static List<Throwable> uncaughtDuring(Steps steps) throws Exception {
		List<Throwable> thrown = new CopyOnWriteArrayList<>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
		try {
			steps.run();
		} finally {
			// Restores the previous default handler even when the steps throw, so later tests get
			// the usual behaviour.
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		return thrown;
	}

	/** How many recording threads still run. */
	static int recordingThreads() {
		int running = 0;
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().equals("AudioRecorder Thread") && thread.isAlive()) {
				running++;
			}
		}
		return running;
	}
}
