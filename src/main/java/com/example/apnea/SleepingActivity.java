/*
 * Records microphone audio at 8000 Hz, 16-bit mono, appending it to a file on external storage
 * while drawing a ten-bar level meter and a progress bar. Start opens an AudioRecord and a
 * background thread that reads 1024-sample buffers, runs each through a real FFT to choose how
 * many bars are lit, and writes the raw samples little-endian to the file. A one-second Timer
 * advances the static counter ctr, which drives the progress bar, shows Next once it passes 20 and
 * stops recording at 10800. The UI, recording and timer threads meet through the volatile
 * isRecording flag and through posts to the Handler or a view, which bring every view change back
 * to the UI thread. stopRecording tears down recorder, thread and timer, and is called from
 * onPause, Stop, Send and the timer.
 */
package com.example.apnea;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import ca.uol.aig.fftpack.RealDoubleFFT;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class SleepingActivity extends Activity implements View.OnClickListener 
{
	/**
	 * 1024 samples at this rate make 128 ms of sound per read.
	 */
	private static final int RECORDER_SAMPLERATE = 8000;
	private static final int RECORDER_CHANNELS = AudioFormat.CHANNEL_IN_MONO;
	private static final int RECORDER_AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;
	private AudioRecord recorder = null;
	private Thread recordingThread = null;
	/**
	 * Written by the UI and timer threads and polled by the recording thread's loop; volatile so
	 * that loop sees the change without other locking.
	 */
	private volatile boolean isRecording = false;
	private Button start;
	private Button stop;
	private ProgressBar progressBar;
	/**
	 * Filled by getAmplitude from the first ten children of the amplitude layout; bars from index
	 * 0 up to a level are painted blue and the rest white.
	 */
	private View[] amplitude = new View[10];
	
	/**
	 * Also sizes the FFT, and times BytesPerElement gives the 2048-byte buffer handed to
	 * AudioRecord.
	 */
	int BufferElements2Rec = 1024; // want to play 2048 (2K) since 2 bytes we
									// use only 1024
	int BytesPerElement = 2; // 2 bytes in 16bit format
	
	/**
	 * Built for BufferElements2Rec points, so each ft call expects an array of exactly that length
	 * and overwrites it with the transform.
	 */
	private RealDoubleFFT transformer;
	
	/**
	 * Counts timer ticks, one per second; being static and never reset here, it carries on across
	 * Start presses and new instances of this activity.
	 */
	private static int ctr = 0;
	private Timer timer;

	/**
	 * Full paths under the external storage root, set in setContent; the recording file gains
	 * samples on each run, and the temp file only holds a copy during writeAudioDataToFile.
	 */
	String recordingFile;
	String recordingFileTemp;
	
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted to it from
	 * the timer thread run there and may touch views.
	 */
	private Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The custom title must be requested before setContentView and filled in after it;
		// getAmplitude also needs the inflated layout, so it comes last.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.sleeping);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.custom_title);
		setContent();
		getAmplitude();
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		stopRecording();
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		// Redraws the bar from ctr, so a resumed or recreated screen shows the count reached so
		// far.
		updateProgress();
	}
	
	private void getAmplitude()
	{	
		LinearLayout amplitudeLayout = (LinearLayout) findViewById(R.id.amplitude);
		for (int i = 0; i < 10; i++) 
			amplitude[i] = amplitudeLayout.getChildAt(i);
	}
	
	private void setContent()
	{
		findViewById(R.id.next).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		progressBar = (ProgressBar)findViewById(R.id.progressBar);
		
		start = (Button)findViewById(R.id.start);
		stop = (Button)findViewById(R.id.stop);
		start.setOnClickListener(this);
		stop.setOnClickListener(this);
		
		// Stays hidden until a timer tick sees ctr above 20, or the three-hour limit is reached.
		findViewById(R.id.next).setVisibility(Button.INVISIBLE);
		
		transformer = new RealDoubleFFT(BufferElements2Rec);
		
		String base = Environment.getExternalStorageDirectory().getAbsolutePath();
		recordingFile = base + "/mileRaSleepingFile.dat";
		recordingFileTemp = base + "/mileRaSleepingTempFile.dat";
		
		AudioRecord.getMinBufferSize(RECORDER_SAMPLERATE, RECORDER_CHANNELS, RECORDER_AUDIO_ENCODING);
	}
	
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			case R.id.back:
				// finish leads to onPause, which stops any recording in progress.
				finish();
				break;
			case R.id.next:
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("You will not be able to resume recording after pressing send button.").setTitle("Send Recording");
				builder.setNegativeButton("Cancel",	new DialogInterface.OnClickListener() 
								{
									public void onClick(DialogInterface dialog, int id) 
									{
										dialog.cancel();
									}
								});
				// Send stops recording first, so the recording thread has closed the file before
				// SendActivity starts, then finishes this screen so recording cannot be resumed
				// from it.
				builder.setPositiveButton("Send", new DialogInterface.OnClickListener() 
								{
									public void onClick(DialogInterface dialog, int id) 
									{
										stopRecording();
										Intent i = new Intent(SleepingActivity.this, SendActivity.class);
										startActivity(i);
										dialog.cancel();
										finish();
									}
								});
				AlertDialog dialog = builder.create();
				dialog.show();
				break;
			case R.id.start:
				// A second tap while recording would start a second recorder, thread and timer.
				if(isRecording)
					break;
				// Hidden again on each new start, to come back only from the timer task or the
				// limit.
				findViewById(R.id.next).setVisibility(Button.INVISIBLE);
				startRecording();
				startTimer();
				break;
			case R.id.stop:
				stopRecording();
				break;
		}
	}
	
    private void startTimer() 
    {
        // A fresh Timer on each start, since stopRecording cancels the old one and a cancelled
        // Timer cannot be scheduled again.
        timer = new Timer();
        final TimerTask timerTask = new TimerTask() 
        {
            @Override
            public void run() 
            {
            	// Runs on the Timer's own thread, so views change only through handler posts here
            	// and in updateProgress.
            	ctr++;
            	updateProgress();
            	if(ctr > 20)
            	{
            		handler.post(new Runnable() 
    				{
						@Override
						public void run() 
						{
							findViewById(R.id.next).setVisibility(Button.VISIBLE);
						}
					});
            	}
            	
            	// 180*60 is 10800 ticks; stopRecording then runs on this timer thread, joins the
            	// recording thread here and cancels this very timer, ending further ticks.
            	if(ctr >= (180*60))	// pang 3 oras
            	{
            		stopRecording();
            	}
            }
        };
        // First tick after one second, then one per second at a fixed rate.
        timer.scheduleAtFixedRate(timerTask, 1000, 1000);
    }

	private void updateProgress()
	{
		Runnable updateRunnable = new Runnable() {
			@Override
			public void run() {
				
				// 0.0925 per tick maps the 10800-tick limit to 999; for example 60 ticks give
				// 5.55, cast down to 5.
				float factor = (float) (0.0925 * ctr);
				progressBar.setProgress((int)factor);
			}
		};
		handler.post(updateRunnable);
	}
	
	private void startRecording() 
	{
		recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, RECORDER_SAMPLERATE,	RECORDER_CHANNELS,RECORDER_AUDIO_ENCODING, BufferElements2Rec
						* BytesPerElement);
		recorder.startRecording();
		// Set before the thread starts, since its loop tests the flag first and would end at once
		// if it were still false.
		isRecording = true;
		recordingThread = new Thread(new Runnable() 
			{
				public void run() 
				{
					writeAudioDataToFile();
				}
			}, "AudioRecorder Thread");
		recordingThread.start();
	}
	
	//convert short to byte
	private byte[] short2byte(short[] sData) 
	{
		// Packs each sample low byte first: 0x1234 gives 0x34 then 0x12, and -2 (0xFFFE) gives
		// 0xFE then 0xFF since >> keeps the sign. Each source sample is zeroed after packing, so
		// the caller's buffer is cleared before the next read.
		int shortArrsize = sData.length;
		byte[] bytes = new byte[shortArrsize * 2];
		for (int i = 0; i < shortArrsize; i++) 
		{
		    bytes[i * 2] = (byte) (sData[i] & 0x00FF);
		    bytes[(i * 2) + 1] = (byte) (sData[i] >> 8);
		    sData[i] = 0;
		}
		return bytes;
	}
	
	private void writeAudioDataToFile() 
	{	
		short sData[] = new short[BufferElements2Rec];
		FileOutputStream os = null;
		try 
		{
			// Copies any earlier recording to the temp file and back again. If the recording file
			// is missing, the exception lands in this catch and recording still goes on, with the
			// stream opened just below, which appends to the earlier recording.
			try
			{
				FileInputStream is = new FileInputStream(new File(recordingFile));
				os = new FileOutputStream(new File(recordingFileTemp));
				
				byte[] buf = new byte[1024];
				int numBytesRead = is.read(buf);
				while (numBytesRead != -1)
				{
				 	os.write(buf, 0, numBytesRead);
			 		numBytesRead = is.read(buf);
				}
				is.close();
				os.close();
				
				is = new FileInputStream(new File(recordingFileTemp));
				
				os = new FileOutputStream(new File(recordingFile));
				
				buf = new byte[1024];
				numBytesRead = is.read(buf);
				while (numBytesRead != -1)
				{
					os.write(buf, 0, numBytesRead);
					numBytesRead = is.read(buf);
				}
				is.close();
				os.close();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			
			// Append mode, so new samples follow those of earlier runs; this method writes raw
			// samples only, with no header.
			os = new FileOutputStream(new File(recordingFile), true);
		} 
		catch (FileNotFoundException e) 
		{
			e.printStackTrace();
			// Nothing can be saved, so the thread ends here rather than on a null stream.
			return;
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		
		// Reused across buffers; after a short read, entries from index read onward keep values
		// left by the previous transform.
		double[] toTransform = new double[BufferElements2Rec];
		while (isRecording) 
		{
			// Blocks until samples arrive and returns the number of shorts read or a negative
			// error code; a negative count skips the copy loop below.
			int read = recorder.read(sData, 0, BufferElements2Rec);
		    
			for (int i = 0; i < BufferElements2Rec && i < read; i++)
			{
				toTransform[i] = (double) sData[i] / 32768.0; // from -1 to 1
			}
			
			// Transforms in place, so toTransform now holds FFT coefficients rather than samples.
			transformer.ft(toTransform);

			// update amplitude display
			for (int i = 0; i < toTransform.length; i++) 
			{
				// Maps a coefficient c to y = |100 - 10c|, truncated toward zero before the sign
				// flip: c = -1.2 gives 112 and five blue bars, c = 0 gives 100 and two, c = 15
				// gives -50 then 50 and one, c = 25 gives 150 and all ten.
				int y = (int) (100 - (toTransform[i] * 10));

				if (y < 0) y *= -1;
					
				final int downy = y;
				
				// One runnable per coefficient, 1024 per buffer, each repainting all ten bars, so
				// what stays on screen after a batch is the level of the last coefficient posted.
				amplitude[0].post(new Runnable() 
				{
					@Override
					public void run() 
					{
						// More bars turn blue, counting from index 0, as downy rises; exactly 0,
						// 99 and each multiple of 5 from 105 to 135 match no branch and leave the
						// bars as they were.
						if(downy > 0 && downy < 99)
						{
							amplitude[0].setBackgroundColor(Color.BLUE);
							amplitude[1].setBackgroundColor(Color.WHITE);
							amplitude[2].setBackgroundColor(Color.WHITE);
							amplitude[3].setBackgroundColor(Color.WHITE);
							amplitude[4].setBackgroundColor(Color.WHITE);
							amplitude[5].setBackgroundColor(Color.WHITE);
							amplitude[6].setBackgroundColor(Color.WHITE);
							amplitude[7].setBackgroundColor(Color.WHITE);
							amplitude[8].setBackgroundColor(Color.WHITE);
							amplitude[9].setBackgroundColor(Color.WHITE);
						}
						else if(downy > 99 && downy <= 100)	
						{
							amplitude[0].setBackgroundColor(Color.BLUE);
							amplitude[1].setBackgroundColor(Color.BLUE);
							amplitude[2].setBackgroundColor(Color.WHITE);
							amplitude[3].setBackgroundColor(Color.WHITE);
							amplitude[4].setBackgroundColor(Color.WHITE);
							amplitude[5].setBackgroundColor(Color.WHITE);
							amplitude[6].setBackgroundColor(Color.WHITE);
							amplitude[7].setBackgroundColor(Color.WHITE);
							amplitude[8].setBackgroundColor(Color.WHITE);
							amplitude[9].setBackgroundColor(Color.WHITE);
						}
						else if(downy > 100 && downy < 105)
						{
							amplitude[0].setBackgroundColor(Color.BLUE);
							amplitude[1].setBackgroundColor(Color.BLUE);
							amplitude[2].setBackgroundColor(Color.BLUE);
							amplitude[3].setBackgroundColor(Color.WHITE);
							amplitude[4].setBackgroundColor(Color.WHITE);
							amplitude[5].setBackgroundColor(Color.WHITE);
							amplitude[6].setBackgroundColor(Color.WHITE);
							amplitude[7].setBackgroundColor(Color.WHITE);
							amplitude[8].setBackgroundColor(Color.WHITE);
							amplitude[9].setBackgroundColor(Color.WHITE);
						}
						else if(downy > 105 && downy < 110)
						{
							amplitude[0].setBackgroundColor(Color.BLUE);
							amplitude[1].setBackgroundColor(Color.BLUE);
							amplitude[2].setBackgroundColor(Color.BLUE);
							amplitude[3].setBackgroundColor(Color.BLUE);
							amplitude[4].setBackgroundColor(Color.WHITE);
							amplitude[5].setBackgroundColor(Color.WHITE);
							amplitude[6].setBackgroundColor(Color.WHITE);
							amplitude[7].setBackgroundColor(Color.WHITE);
							amplitude[8].setBackgroundColor(Color.WHITE);
							amplitude[9].setBackgroundColor(Color.WHITE);
						}
						else if(downy > 110 && downy < 115)
						{
							amplitude[0].setBackgroundColor(Color.BLUE);
							amplitude[1].setBackgroundColor(Color.BLUE);
							amplitude[2].setBackgroundColor(Color.BLUE);
							amplitude[3].setBackgroundColor(Color.BLUE);
							amplitude[4].setBackgroundColor(Color.BLUE);
							amplitude[5].setBackgroundColor(Color.WHITE);
							amplitude[6].setBackgroundColor(Color.WHITE);
							amplitude[7].setBackgroundColor(Color.WHITE);
							amplitude[8].setBackgroundColor(Color.WHITE);
							amplitude[9].setBackgroundColor(Color.WHITE);
						}
						else if(downy > 115 && downy < 120)
						{
							amplitude[0].setBackgroundColor(Color.BLUE);
							amplitude[1].setBackgroundColor(Color.BLUE);
							amplitude[2].setBackgroundColor(Color.BLUE);
							amplitude[3].setBackgroundColor(Color.BLUE);
							amplitude[4].setBackgroundColor(Color.BLUE);
							amplitude[5].setBackgroundColor(Color.BLUE);
							amplitude[6].setBackgroundColor(Color.WHITE);
							amplitude[7].setBackgroundColor(Color.WHITE);
							amplitude[8].setBackgroundColor(Color.WHITE);
							amplitude[9].setBackgroundColor(Color.WHITE);
						}
						else if(downy > 120 && downy < 125)
						{
							amplitude[0].setBackgroundColor(Color.BLUE);
							amplitude[1].setBackgroundColor(Color.BLUE);
							amplitude[2].setBackgroundColor(Color.BLUE);
							amplitude[3].setBackgroundColor(Color.BLUE);
							amplitude[4].setBackgroundColor(Color.BLUE);
							amplitude[5].setBackgroundColor(Color.BLUE);
							amplitude[6].setBackgroundColor(Color.BLUE);
							amplitude[7].setBackgroundColor(Color.WHITE);
							amplitude[8].setBackgroundColor(Color.WHITE);
							amplitude[9].setBackgroundColor(Color.WHITE);
						}
						else if(downy > 125 && downy < 130)
						{
							amplitude[0].setBackgroundColor(Color.BLUE);
							amplitude[1].setBackgroundColor(Color.BLUE);
							amplitude[2].setBackgroundColor(Color.BLUE);
							amplitude[3].setBackgroundColor(Color.BLUE);
							amplitude[4].setBackgroundColor(Color.BLUE);
							amplitude[5].setBackgroundColor(Color.BLUE);
							amplitude[6].setBackgroundColor(Color.BLUE);
							amplitude[7].setBackgroundColor(Color.BLUE);
							amplitude[8].setBackgroundColor(Color.WHITE);
							amplitude[9].setBackgroundColor(Color.WHITE);
						}
						else if(downy > 130 && downy < 135)
						{
							amplitude[0].setBackgroundColor(Color.BLUE);
							amplitude[1].setBackgroundColor(Color.BLUE);
							amplitude[2].setBackgroundColor(Color.BLUE);
							amplitude[3].setBackgroundColor(Color.BLUE);
							amplitude[4].setBackgroundColor(Color.BLUE);
							amplitude[5].setBackgroundColor(Color.BLUE);
							amplitude[6].setBackgroundColor(Color.BLUE);
							amplitude[7].setBackgroundColor(Color.BLUE);
							amplitude[8].setBackgroundColor(Color.BLUE);
							amplitude[9].setBackgroundColor(Color.WHITE);
						}
						else if(downy > 135)
						{
							amplitude[0].setBackgroundColor(Color.BLUE);
							amplitude[1].setBackgroundColor(Color.BLUE);
							amplitude[2].setBackgroundColor(Color.BLUE);
							amplitude[3].setBackgroundColor(Color.BLUE);
							amplitude[4].setBackgroundColor(Color.BLUE);
							amplitude[5].setBackgroundColor(Color.BLUE);
							amplitude[6].setBackgroundColor(Color.BLUE);
							amplitude[7].setBackgroundColor(Color.BLUE);
							amplitude[8].setBackgroundColor(Color.BLUE);
							amplitude[9].setBackgroundColor(Color.BLUE);
						}
						
						
					}
				});
			}
			
			// write to file
			try 
			{
				byte data1[] = short2byte(sData);
				// Writes only the samples that the last read returned, none on an error code.
				os.write(data1, 0, Math.max(read, 0) * BytesPerElement);
			} 
			catch (IOException e) 
			{
				// A failed write loses only that buffer; the loop keeps reading while the flag is
				// set.
				e.printStackTrace();
			}
		}

		try 
		{
			// Closed on the recording thread once the loop ends, before the thread finishes, so
			// stopRecording's join also waits for the close.
			os.close();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
	}

	private void stopRecording() 
	{
		if (recorder != null) 
		{
			// The flag is cleared before stop() so the read loop in the recording thread can end,
			// and the recorder is released only once the thread has. The null check makes repeated
			// calls, from onPause, Stop, Send and the timer, do nothing more to the recorder.
			isRecording = false;

			recorder.stop();
			try {
				recordingThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			recorder.release();

			// Cleared so the next Start builds a new recorder and thread.
			recorder = null;
			recordingThread = null;
		}
		// Cancelled even when no recorder exists, such as onPause after Stop; cancelling a Timer
		// again has no further effect.
		if(timer != null)
			timer.cancel();
		System.out.println("ctr =================================" + ctr);
		// At the limit the screen moves to its finished state, with Next and Start shown and Stop
		// removed; posted because this may run on the timer thread.
		if(ctr >= (180*60))	// pang 3 oras
		{
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					findViewById(R.id.next).setVisibility(Button.VISIBLE);
					start.setVisibility(Button.VISIBLE);
					stop.setVisibility(Button.GONE);
				}
			});
		}
	}
}
