/*
 * Records microphone audio at 8 kHz, mono, 16-bit, and saves the raw samples to a file. Each
 * buffer goes through an FFT that drives a ten-segment level display, and a loudness row stamped
 * with the elapsed time is added to milera.csv on external storage every 50 ms. onCreate copies
 * the previous external rows into an internal milera.csv and truncates the external file. Start
 * launches a recording thread that restores the elapsed-second counter ctr from the last saved row
 * and writes those rows back before capturing, while one timer advances ctr each second and
 * another appends rows. ctr, option, temp and the CSV writer are shared between the UI thread, the
 * recording thread and both timer threads.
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
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import au.com.bytecode.opencsv.CSVReader;
import au.com.bytecode.opencsv.CSVWriter;

import ca.uol.aig.fftpack.RealDoubleFFT;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RecordingActivity extends Activity implements View.OnClickListener{
	
	/**
	 * At 8000 samples per second, each 1024-sample read covers 128 ms of audio.
	 */
	private static final int RECORDER_SAMPLERATE = 8000;
	private static final int RECORDER_CHANNELS = AudioFormat.CHANNEL_IN_MONO;
	private static final int RECORDER_AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;
	private AudioRecord recorder = null;
	private Thread recordingThread = null;
	private volatile boolean isRecording = false;
	String recordingFile;
	/**
	 * Ten level-bar views taken from the first ten children of the amplitude layout; index 0 is
	 * the segment lit first, index 9 only at the highest level.
	 */
	private View[] amplitude = new View[10];		
		
		private ProgressBar progressBar;
	/**
	 * Last level computed by the recording loop; only the CSV timer reads it, for its log line.
	 */
	int csvSave;
	
    private Button start, stop;
    
    private CSVReader csvReader;
	/**
	 * Scratch values of the recording loop; samp and peak are reset per buffer, and the loop's
	 * local double sum hides the field sum.
	 */
	public int samp,sum,peak,avg,buflen,i;

	/**
	 * The AudioRecord buffer is 1024 * 2 = 2048 bytes, each read asks for 1024 shorts, and the FFT
	 * length must match this count because toTransform has the same size.
	 */
	int BufferElements2Rec = 1024; // want to play 2048 (2K) since 2 bytes we use only 1024
	int BytesPerElement = 2; // 2 bytes in 16bit format
	CSVWriter writer;
	/**
	 * Created while the activity is constructed on the UI thread, so work posted here (progress
	 * updates, timer cancellation) runs on that thread.
	 */
	private Handler handler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		File csvfile = new File( getFilesDir(),"milera.csv");
		try {
			// The copy runs only when an internal file is left from an earlier visit; on a first
			// launch the empty file created below gives the recording thread zero rows to restore.
			if(csvfile.exists()){
				// Keeps the rows of the last recording, from the external milera.csv that the
				// writer below truncates, for the restore step at the start of the recording
				// thread. This local writer hides the field of the same name.
				CSVWriter writer = new CSVWriter(new FileWriter(getFilesDir()+"/milera.csv"), ',');
				writer.writeAll(new CSVReader(new FileReader(Environment.getExternalStorageDirectory() + "/milera.csv")).readAll());
				writer.close();
			}
			else {
				csvfile.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		
		setContentView(R.layout.sleeping);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);

	    findViewById(R.id.next).setOnClickListener(this);
	    findViewById(R.id.back).setOnClickListener(this);
	    
	    progressBar=(ProgressBar)findViewById(R.id.progressBar); 
	    
	    start = (Button) findViewById(R.id.start);
	    stop = (Button) findViewById(R.id.stop);
	    start.setOnClickListener(this);
	    stop.setOnClickListener(this);
	    
	    transformer = new RealDoubleFFT(BufferElements2Rec);

	    recordingFile = getFilesDir()+ "/mileRaFile.3gp";

	    // Minimum buffer size in bytes as the platform reports it; the recorder itself uses its
	    // own 2048-byte size, and this value only feeds buflen in the level calculation.
	    bufferSize = AudioRecord.getMinBufferSize(RECORDER_SAMPLERATE, RECORDER_CHANNELS, RECORDER_AUDIO_ENCODING);
	    
	    // Must follow setContentView, since the bar views are looked up in the inflated layout.
	    getAmplitude();

	    try {
	    	// Truncates any existing external milera.csv; restored rows are written back into it
	    	// at the start of the recording thread.
	    	writer = new CSVWriter(new FileWriter(Environment.getExternalStorageDirectory() + "/milera.csv"), ',');	    	
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * Assumes the layout holds at least ten children; getChildAt returns null past the end, and
	 * coloring that bar later would throw.
	 */
	private void getAmplitude() {
		LinearLayout li=(LinearLayout)findViewById(R.id.amplitude);
		for(int i=0;i<10;i++)
		{
			amplitude[i]=li.getChildAt(i);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if(writer != null)
				writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onBackPressed() 
	{
		// super finishes the activity; stopRecording then blocks until the recording thread has
		// closed its files.
		super.onBackPressed();
		stopRecording();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next:
			// ctr is 0 when no second has been counted and nothing was restored, so Next offers
			// quitting to the result screen instead of sending.
			if(ctr == 0)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("Wouldn't you like to continue with recording?");
				// Setting the No button
				builder.setNegativeButton("Quit",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int id) {
									// If No is clicked
									dialog.cancel();
									stopRecording();
									Intent i = new Intent(RecordingActivity.this, ResultActivity.class);
									// CLEAR_TOP with the exit extra lets the result screen close
									// activities above it in the task.
									i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									i.putExtra("exit", true);
									startActivity(i);
									finish();
								}
							});
				
				// Setting the Yes button
				builder.setPositiveButton("Continue Recording",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											// If Yes is clicked
											dialog.cancel();
										}
									});
				AlertDialog dialog = builder.create();
				dialog.show();
			}
			else
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("You will not be able to resume recording after pressing send button.")
					   .setTitle("Send Recording");
		
				// Setting the No button
				builder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
										// If No is clicked
										dialog.cancel();
									}
								});
				// Setting the Yes button
				builder.setPositiveButton("Send",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// If Yes is clicked
								stopRecording();
								Intent i = new Intent(RecordingActivity.this, SendActivity.class);
								startActivity(i);
								dialog.cancel();
								finish();
							}
						});
				AlertDialog dialog = builder.create();
				dialog.show();
			}
			break;
		case R.id.back:
			// Recording is stopped and the rows flushed before the screen closes.
			stopRecording();
			finish();
			break;
		case R.id.start:
			// The guard keeps a second tap from creating a second recorder and a duplicate pair of
			// timers, and keeps Start from recording when milera.csv could not be opened.
			if(!isRecording && writer != null)
			{
				startRecording();
				startTimer();
				startTimer_for_scv();
			}
			break;
			
		case R.id.stop:
		     stopRecording();
		     break;
		     
		default:
			break;
		}
	}
	
	private Timer timer;
	private Timer timer1;
	/**
	 * First tick after 1 s, then every second at a fixed rate on the Timer's own thread; each tick
	 * adds one second to ctr, resets temp and posts a progress update.
	 */
	private void startTimer() {
		timer = new Timer();
			TimerTask timerTask = new TimerTask() {			
		    	@Override
		    	public void run() {
		    		ctr++;
		    		temp = 0;
		    		updateProgress();
		    	}
		    };
		timer.scheduleAtFixedRate(timerTask, 1000, 1000);
	}
	
	String added;
	int option = 0;
	/**
	 * Appends one CSV row every 50 ms, about 20 rows per second, until stopRecording cancels
	 * timer1.
	 */
	private void startTimer_for_scv() {
		timer1 = new Timer();
		TimerTask timerTask = new TimerTask(){	
    		@Override
    		public void run() {
    			System.out.println("Here....1");
    			System.out.println("Amplitude is" + csvSave);
    			added = convertToTimeFormat();
    				// With ctr 3723 and option 20 the record is " #01:02:03# #20", which splits
    				// into " ", "01:02:03", " ", "20"; column 1 holds the time that the restore
    				// step parses.
    				String record = " #" + added + "# #" + option;
					String [] entries  = record.split("#");
					writer.writeNext(entries);
    		}
    };timer1.scheduleAtFixedRate(timerTask, 50, 50);
	}
	
	private int ctr = 0;
	private int temp = 0;
	/**
	 * The timer thread cannot touch the progress bar, so the update is posted to the UI thread;
	 * ctr 100 gives 9.25, shown as 9.
	 */
	private void updateProgress() {
		Runnable r = new Runnable() {
            @Override
            public void run() {  
                float p=(float) (0.0925 * ctr);
                progressBar.setProgress((int)p); 
            }
        };
        handler.post(r);
	}
	
	int bufferSize = 0;
		
	private void startRecording() {

		recorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
				RECORDER_SAMPLERATE, RECORDER_CHANNELS,
				RECORDER_AUDIO_ENCODING, BufferElements2Rec * BytesPerElement);

		recorder.startRecording();
		// Set before the thread starts, so the loop's first check already sees true.
		isRecording = true;
		recordingThread = new Thread(new Runnable() {
			public void run() {
				writeAudioDataToFile();
			}
		}, "AudioRecorder Thread");
		recordingThread.start();
		
	}
	
	// Converting Short to Byte	
	private byte[] short2byte(short[] sData) {
		int shortArrsize = sData.length;
		byte[] bytes = new byte[shortArrsize * 2];
		for (int i = 0; i < shortArrsize; i++) {
			bytes[i * 2] = (byte) (sData[i] & 0x00FF);
			bytes[(i * 2) + 1] = (byte) (sData[i] >> 8);
			sData[i] = 0;
		}
		return bytes;
	}
        
	/**
	 * Runs on the recording thread: restores ctr and the saved rows, then reads, measures,
	 * transforms and stores audio until isRecording turns false, and finally closes the audio file
	 * and flushes the CSV writer.
	 */
	private void writeAudioDataToFile() {
		
		short sData[] = new short[BufferElements2Rec];
			
		// restore the elapsed time from the saved CSV file
		try{
			String[] frequencies = null;
			Reader readfile = new FileReader(getFilesDir() + "/milera.csv");
			csvReader = new CSVReader(readfile);
			
			List<String[]> savedRows = csvReader.readAll();
			csvReader.close();
			if(savedRows!=null && savedRows.size()>0){
				// Column 1 of the last row is hh:mm:ss; "01:02:03" gives 3 + 2 * 60 + 1 * 3600 =
				// 3723 seconds, so timing resumes where the last session ended. An empty file
				// leaves ctr unchanged.
				String savedTime = savedRows.get(savedRows.size()-1)[1];
				String[] time = savedTime.split(":");
				ctr = Integer.parseInt(time[2])+(Integer.parseInt(time[1])*60) + ((Integer.parseInt(time[0]))*60*60);
			}
			
			// Taking the Data from the saved CSV file and putting into writer. The saved copy is
			// then emptied, so a later Start on this screen does not restore it twice; onCreate
			// fills it again from the external file.
			writer.writeAll(savedRows);
			new FileWriter(getFilesDir() + "/milera.csv").close();
			
			for(String[] x : savedRows) {
				frequencies = x;	
				System.out.println("frequencies"+frequencies);
			}
		
			FileOutputStream os = null;
		
			try {
				// Receives headerless 16-bit samples and is overwritten on each Start.
				os = new FileOutputStream(new File(recordingFile));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			int read = 0;
	
			double[] toTransform = new double[BufferElements2Rec];
			double meanAmplitude = 0;
		
			while (isRecording) {
				double sum=0;
				peak=0;
				// read returns the number of shorts filled, at most 1024, or a negative error
				// code, in which case the sum loop and copy loop do nothing.
				read = recorder.read(sData, 0, BufferElements2Rec);

			    for(int i=0;i<read;i++)
			    {
				    samp=Math.abs( sData[i] );
				    if(samp>peak)peak=samp;
				    sum+= (double)samp;
			    }
			    if(read>0)
			    {
			      // Mean of absolute sample values; option is its square root, so a mean of 400
			      // gives option 20, the value the CSV timer writes in column 3.
			      meanAmplitude=sum/ read;
			      option = (int) Math.sqrt(meanAmplitude);
			      handle.sendEmptyMessage(1);
			      
			      System.out.println("Amplitude Max...."+meanAmplitude);
			    }

				// When read is below 1024, the tail of toTransform keeps the previous buffer's
				// values.
				for( int i = 0; i < BufferElements2Rec  && i < read; i++ )
				{
					toTransform[i] = (double) sData[i] / 32768.0; // signed 16 bit
				}


				// do FFT
				transformer.ft(toTransform);

				int downy;
				for( int i = 0; i<toTransform.length; i++ ) {
					// A coefficient of 0 maps to 100, 0.3 to 97 and -0.5 to 105; 15 gives -50,
					// folded to 50 below.
					downy = (int) (100-(toTransform[i]*10));
					if(downy < 0 )
						downy = downy * -1;
					// update the level bars on the UI thread
					final int level = downy;
					// One runnable is posted for each of the 1024 bins of every buffer, and each
					// repaints all ten bars, so the last bin processed decides what stays on
					// screen.
					amplitude[0].post(new Runnable() {
						@Override	
						public void run() {
							// Each higher band lights one more bar from index 0 upward; level 103
							// lights three. Values exactly on a band edge, such as 0, 99, 105 or
							// 110, match no branch and leave the colors as they were.
							if(level > 0 && level < 99) {
								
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
							else if(level > 99 && level <= 100) {
								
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

							else if(level > 100 && level < 105) {
								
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
							else if(level > 105 && level <110) {
							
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
							else if(level > 110 && level <115) {
							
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
							else if(level >115 && level <120) {
								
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
							else if(level >120 && level <125) {
								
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
							else if(level >125 && level <130) {
								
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
							else if(level >130 && level <135) {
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
							else if(level >135) {
								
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
					
					// temp is reset to 0 by the one-second timer.
					if(temp < 7) {

						csvSave = 1;
						
						// Buckets downy into 1 to 10; the assignment below replaces this value
						// with one derived from the whole buffer.
						if(downy > 0 && downy < 99) {
							csvSave = 1;
						}
						else if(downy > 99 && downy <= 100) {
							csvSave = 2;
						}
						else if(downy > 100 && downy < 102) {
							csvSave = 3;
						}
						else if(downy > 102 && downy < 104) {
							csvSave = 4;
						}
						else if(downy > 104 && downy < 106) {
							csvSave = 5;
						}

						else if(downy > 106 && downy < 108) {
							csvSave = 6;
						}
						else if(downy > 108 && downy < 110) {
							csvSave = 7;
						}
						else if(downy > 110 && downy < 115) {
							csvSave = 8;
						}

						else if(downy > 115 && downy < 120) {
							csvSave = 9;
						}
						else if(downy > 120) {
							csvSave = 10;
						}
					
						// With buflen 1000 and a sum of 327670, avg is 327; 20 * log10(327 /
						// 32767) is about -40.02, truncated to -40 and negated to 40. The result
						// depends only on sum and buflen, so every bin in a buffer gives the same
						// value.
						buflen=bufferSize/2;
						avg=(int)(sum/buflen);
						csvSave= (int)( 20 * Math.log10( avg / 32767.0) );	
						csvSave=csvSave*-1;
						
						// Keeps the value to two digits, e.g. 250 becomes 2.
						if (csvSave>=100) csvSave=csvSave/100;

					}
				}

				// write the output data to the file
				try {
					byte[] bData = short2byte(sData);

					// Writes only the samples that read returned, none on an error code.
					os.write(bData, 0, Math.max(read, 0) * BytesPerElement);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
	      
			try {
				// Closed only after the loop ends, so the file holds every buffer read while
				// recording.
				os.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Flushed, not closed: a later Start on this screen writes on. onDestroy closes it.
			writer.flush();
		}catch(IOException e){
			e.printStackTrace();
		}
	}
	
		
	private String convertToTimeFormat() {
		// ctr 3723 gives "01:02:03"; hours are not wrapped at 24, so 90000 gives "25:00:00", and
		// values of 100 hours or more print three digits.
		int t_sec_temp = ctr % 60;
		int t_min_temp = (ctr/60) % 60;
		int t_hour_temp = ctr/3600;
		String added="";
		
		if(t_hour_temp<10){
			added="0"+t_hour_temp;
		}
		else{
			added= String.valueOf(t_hour_temp);
		}

		if(t_min_temp<10){
			added += ":0" + t_min_temp;
		}
		else{
			added += ":"+t_min_temp;
		}
		
		if(t_sec_temp < 10){
			added += ":0" + t_sec_temp;
		}
		else{
			added +=":"+t_sec_temp;

		}
		System.out.println(" ===================================================" + added);
		return added;
	}

	    
	/**
	 * When no recorder exists, only the timer cancellation runs. Otherwise the caller blocks in
	 * join until the recording loop finishes its current buffer and closes the audio file.
	 */
	private void stopRecording() {
		if (null != recorder) {
			// Cleared before stop so the recording loop exits on its next check and then closes
			// the audio file and flushes the rows; the recorder is released once the thread has.
			isRecording = false;
			
			recorder.stop();
			try {
				recordingThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			recorder.release();
			recorder = null;
			recordingThread = null;
		}
		
		// cancel stops future ticks; a task already running on a timer thread still completes its
		// row or tick.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if(timer!=null)
					timer.cancel();
				if(timer1!=null)
					timer1.cancel();
			}});
		
	}
	
	private RealDoubleFFT transformer;
		
	/**
	 * Bound to the UI thread's looper, so the recording thread's sendEmptyMessage(1) runs
	 * handleMessage there; the message only logs the current option.
	 */
	Handler handle = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			
			super.handleMessage(msg);

			System.out.println("CSV ampitude isbb"+option);
			}
		};		
}
