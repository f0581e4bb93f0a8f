/*
 * Records microphone audio and drives a ten-bar level display from it, and lets the user move back
 * to the instruction screen or on to the recording screen. The start button builds a fresh
 * AudioRecord at 8000 Hz, mono, 16-bit, and a reader thread that reads 1024-sample blocks, logs
 * their mean square, runs a real FFT on them and posts each coefficient to the UI thread to
 * recolor the bars. The UI thread and the reader thread share recorder, recordingThread and
 * isRecording. stopRecording is the one shutdown path, used by start, both buttons, onStop and
 * back. findAudioRecord separately probes for a rate, encoding and channel combination that
 * initializes.
 */
package com.example.apnea;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import ca.uol.aig.fftpack.RealDoubleFFT;

public class RecordActivity extends Activity implements View.OnClickListener {
    private static final int RECORDER_CHANNELS = AudioFormat.CHANNEL_IN_MONO;
    private static final int RECORDER_SAMPLERATE = 8000;
    /**
     * Built in onCreate with the same length as one read block, so each block is transformed
     * whole.
     */
    private RealDoubleFFT transformer;
    /**
     * Ten bar views taken from the amplitude layout. Bar 0 also serves as the handler that posts
     * UI updates.
     */
    private View[] amplitude = new View[10];
    private AudioRecord recorder = null;
    private Thread recordingThread = null;
    /**
     * Volatile so the reader thread sees the false that stopRecording writes on the UI thread, and
     * leaves its loop.
     */
    private volatile boolean isRecording = false;
    /**
     * Samples per read and FFT length. Multiplied by BytesPerElement, this gives the recorder's
     * byte buffer: 1024 × 2 = 2048.
     */
    int BufferElements2Rec = 1024;
    int BytesPerElement = 2;
    private static final int RECORDER_AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    String breathNoseFile = null;
    /**
     * Rates that findAudioRecord tries, lowest first.
     */
    private static int[] mSampleRates = {8000, 11025, 22050, 44100};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom title has to be requested before setContentView or the platform throws.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.record);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
        findViewById(R.id.next).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.start).setOnClickListener(this);
        getAmplitude();
        // Must match BufferElements2Rec, because the reader passes a full-length array on every
        // pass.
        this.transformer = new RealDoubleFFT(this.BufferElements2Rec);
        this.breathNoseFile = getFilesDir() + "/mileraTemp.3gp";
    }

    private void getAmplitude() {
        // Expects the layout to hold at least ten children. Child i becomes bar i.
        LinearLayout li = (LinearLayout) findViewById(R.id.amplitude);
        for (int i = 0; i < 10; i++) {
            this.amplitude[i] = li.getChildAt(i);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Both buttons stop recording before finishing, so the reader thread is joined and
                // the microphone released while the activity still exists.
                Intent i = new Intent(this, InstructionActivity.class);
                stopRecording();
                startActivity(i);
                finish();
                return;
            case R.id.next:
                stopRecording();
                Intent i2 = new Intent(this, RecordingActivity.class);
                startActivity(i2);
                finish();
                return;
            case R.id.start:
                startRecording();
                return;
            default:
                return;
        }
    }

    private void startRecording() {
        try {
            // Only one recorder holds the microphone, so any earlier recording is stopped and its
            // recorder released before a new one is built.
            stopRecording();
            // 1024 samples × 2 bytes each = 2048 bytes.
            int buffersize = this.BufferElements2Rec * this.BytesPerElement;
            this.recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, RECORDER_SAMPLERATE, RECORDER_CHANNELS, RECORDER_AUDIO_ENCODING, buffersize);
            this.recorder.startRecording();
            this.isRecording = true;
            // isRecording is already true when the thread starts, so the loop's first check
            // passes. The thread runs until stopRecording clears the flag.
            this.recordingThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    RecordActivity.this.writeAudioDataToFile();
                }
            }, "AudioRecorder Thread");
            this.recordingThread.start();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e2) {
            e2.printStackTrace();
            // The recorder did not initialize, so there is nothing to stop later.
            this.recorder.release();
            this.recorder = null;
        }
    }

    public AudioRecord findAudioRecord() {
        // Tries every rate, 8-bit before 16-bit and mono before stereo, and returns the first
        // recorder that reaches STATE_INITIALIZED. Each recorder that fails is released.
        // Exceptions are logged and the search goes on. Answers null when nothing works.
        for (int rate : mSampleRates) {
            for (short encoding : new short[]{AudioFormat.ENCODING_PCM_8BIT, AudioFormat.ENCODING_PCM_16BIT}) {
                for (short rc : new short[]{AudioFormat.CHANNEL_IN_MONO, AudioFormat.CHANNEL_IN_STEREO}) {
                    try {
                        Log.d("", "Attempting rate " + rate + "Hz, bits: " + encoding + ", channel: " + rc);
                        int bufferSize = AudioRecord.getMinBufferSize(rate, rc, encoding);
                        // getMinBufferSize answers ERROR_BAD_VALUE for a combination that is not
                        // supported.
                        if (bufferSize != AudioRecord.ERROR_BAD_VALUE) {
                            AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, rate, rc, encoding, bufferSize);
                            if (recorder.getState() == AudioRecord.STATE_INITIALIZED) {
                                return recorder;
                            }
                            recorder.release();
                        }
                    } catch (Exception e) {
                        Log.e("", rate + "Exception, keep trying.", e);
                    }
                }
            }
        }
        return null;
    }

    private void writeAudioDataToFile() {
        short[] sData = new short[this.BufferElements2Rec];
        double[] toTransform = new double[this.BufferElements2Rec];
        while (this.isRecording) {
            double sum = 0.0;
            // The returned count can be below the request, or negative on error. Bounding the
            // loops by it means a negative count adds nothing and skips the log.
            int bufferReadResult = this.recorder.read(sData, 0, this.BufferElements2Rec);
            for (int i = 0; i < bufferReadResult; i++) {
                sum += sData[i] * sData[i];
            }
            if (bufferReadResult > 0) {
                // If every sample reads 100, the sum is 1024 × 10000, so the mean square is 10000.
                double meanSquare = sum / bufferReadResult;
                System.out.println("Amplitude Max...." + meanSquare);
            }
            // normalize 16-bit samples to [-1, 1) before the FFT
            for (int i = 0; i < this.BufferElements2Rec && i < bufferReadResult; i++) {
                toTransform[i] = sData[i] / 32768.0;
            }
            // ft overwrites the array in place with coefficients, so the loop below reads the
            // spectrum, not samples.
            this.transformer.ft(toTransform);
            for (int i = 0; i < toTransform.length; i++) {
                // Maps a coefficient to a bar level, taking the absolute value after truncation. A
                // coefficient of 3.0 gives 70, so 1 bar. -0.65 gives 106.5, truncated to 106, so 4
                // bars. 20.0 gives -100, which becomes 100, so 2 bars.
                int downy1 = (int) (100.0 - toTransform[i] * 10.0);
                final int downy = downy1 < 0 ? -downy1 : downy1;
                // Views may only be changed on the UI thread, so each coefficient posts its own
                // update. Each block queues 1024 updates, and the last one run sets the bars.
                this.amplitude[0].post(new Runnable() {
                    @Override
                    public void run() {
                        // number of bars to light; values on range boundaries leave the bars unchanged
                        int lit = 0;
                        if (downy > 0 && downy < 99) {
                            lit = 1;
                        } else if (downy > 99 && downy <= 100) {
                            lit = 2;
                        } else if (downy > 100 && downy < 105) {
                            lit = 3;
                        } else if (downy > 105 && downy < 110) {
                            lit = 4;
                        } else if (downy > 110 && downy < 115) {
                            lit = 5;
                        } else if (downy > 115 && downy < 120) {
                            lit = 6;
                        } else if (downy > 120 && downy < 125) {
                            lit = 7;
                        } else if (downy > 125 && downy < 130) {
                            lit = 8;
                        } else if (downy > 130 && downy < 135) {
                            lit = 9;
                        } else if (downy > 135) {
                            lit = 10;
                        }
                        // Colors the first lit bars blue and the rest white. For example, lit 4
                        // makes bars 0 to 3 blue and bars 4 to 9 white.
                        if (lit > 0) {
                            for (int bar = 0; bar < 10; bar++) {
                                RecordActivity.this.amplitude[bar].setBackgroundColor(bar < lit ? Color.BLUE : Color.WHITE);
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping here frees the microphone and ends the reader thread whenever the activity
        // leaves the screen.
        stopRecording();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back ends the activity without going through onClick, so recording is stopped here too.
        stopRecording();
    }

    private void stopRecording() {
        if (this.recorder != null) {
            // The flag is cleared first so the read loop leaves, and the recorder is released only
            // once the thread has. The null check makes later calls, such as from onStop after next
            // or back, do nothing.
            this.isRecording = false;
            // The recorder is stopped before join, and it is released only after the reader thread
            // is gone, so read is never called on a released recorder.
            this.recorder.stop();
            try {
                this.recordingThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            this.recorder.release();
            this.recorder = null;
            this.recordingThread = null;
        }
    }
}
