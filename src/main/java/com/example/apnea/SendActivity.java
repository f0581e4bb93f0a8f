/*
 * Asks for an email address, then uploads the pre-screening answers and a recording CSV to an FTP
 * server on a background thread. The answers are first written to a text file on external storage.
 * Both files go under a folder named after the address, with one subfolder per upload time. The
 * worker thread cannot touch views, so it posts its outcome through the handler, which closes the
 * progress dialog and shows a toast. On success the user moves on to SleepResult. sendEmail is a
 * separate static helper that builds a Mail with the CSV attached.
 */
package com.example.apnea;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.net.ftp.FTPClient;

public class SendActivity extends Activity implements OnClickListener {
	/**
	 * Created anew whenever showProgressDialog finds no dialog showing, and cancelled by
	 * stopProgressDialog.
	 */
	private ProgressDialog pd ;
	/**
	 * Created in onCreate on the main thread, so runnables posted from the upload thread run on
	 * the UI thread.
	 */
	private Handler handler ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler=new Handler();
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.send);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.pre_screen_custom_title);

		findViewById(R.id.next).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
	}
	
	/**
	 * Blocks on network I/O, so it is only called from the worker thread. Returns true only when
	 * both storeFile calls succeed, and false on login failure, folder failure or any exception.
	 */
	public boolean ftpUpload(final String email) {
		System.out.println("Debug here");
		FTPClient con=new FTPClient();
		// "MSG" is later replaced by the eight answers, in the same order ResultActivity counts
		// them.
		String msg="Responses : MSG  "
				+ "\n As per Pre-Screening result there is a HIGH probability of having sleep apnea.  "
				+ "\n Please send report at email : " + email + " " +
						" \n Samples per second : 7";
		String msg_res="";
		SharedPreferences ps=getSharedPreferences("Apnea", 0);
		if(ps.getBoolean("snoring",false)){
			msg_res+="yes";
		}else{
			msg_res+="no";
		}
		if(ps.getBoolean("tired",false)){
			msg_res+=",yes";
		}else{
			msg_res+=",no";
		}
		if(ps.getBoolean("breathing",false)){
			msg_res+=",yes";
		}else{
			msg_res+=",no";
		}
		if(ps.getBoolean("pressure",false)){
			msg_res+=",yes";
		}else{
			msg_res+=",no";
		}
		// Same BMI rule as ResultActivity: "40" gives yes and "35" gives no.
		float bmi=Float.parseFloat(ps.getString("bmi_value","0"));
		if(bmi>35.0f){
			msg_res+=",yes";
		}else{
			msg_res+=",no";
		}
		if(ps.getBoolean("age",false)){
			msg_res+=",yes";
		}else{
			msg_res+=",no";
		}
		if(ps.getBoolean("circum",false)){
			msg_res+=",yes";
		}else{
			msg_res+=",no";
		}
		if(ps.getBoolean("gender",false)){
			msg_res+=",yes";
		}else{
			msg_res+=",no";
		}
		System.out.println("Debug here 1");
		// If only snoring and gender are yes, the placeholder becomes "yes,no,no,no,no,no,no,yes".
		msg=msg.replace("MSG", msg_res);
		try {
			// The file is overwritten on each attempt, then reopened from the same path as in_pre
			// for the upload.
			File f=new File(Environment.getExternalStorageDirectory()+"/preScreening.txt");
			FileOutputStream fos=new FileOutputStream(f);
			fos.write(msg.getBytes());
			fos.close();
			DateFormat formatter;
			formatter = new SimpleDateFormat("yyyy_MM_dd_hh_mm_ss");
			// Taken once, so every formatter.format(date) call below yields the same subfolder
			// name.
			Date date = new Date();
			System.out.println("Debug here 11");
			// The host comes from the "ftp.host" system property, with a built-in fallback.
			con.connect(System.getProperty("ftp.host", "203.0.113.10"));
			if(con.login("FTP_USER", "FTP_PASSWORD")){
				System.out.println("Debug here 12");
				// Passive mode has the client open the data connections, which usually works
				// better behind mobile NAT.
				con.enterLocalPassiveMode();
				String data=Environment.getExternalStorageDirectory()+"/milera.csv";
				FileInputStream in=new FileInputStream(new File(data));
				FileInputStream in_pre=new FileInputStream(new File(Environment.getExternalStorageDirectory()+"/preScreening.txt"));
				System.out.println("Debug here 13");
				boolean result;
				// the remote folder is the email address without '@' and '.', with one subfolder per upload time
				if(con.changeWorkingDirectory(email.replace("@", "").replace(".", ""))){
						con.makeDirectory(formatter.format(date));
						con.changeWorkingDirectory(formatter.format(date));
						// The store paths are absolute, so they do not depend on the directory
						// changes above. The &= keeps the result false once either store fails.
						result=con.storeFile("/"+email.replace("@", "").replace(".", "")+"/"+formatter.format(date)+"/milera.csv",in);
						result&=con.storeFile("/"+email.replace("@", "").replace(".", "")+"/"+formatter.format(date)+"/preScreening.txt",in_pre);
						in.close();
						System.out.println("Debug here login file send 1 result"+result);
						return result;
				}else if(con.makeDirectory(email.replace("@", "").replace(".", ""))){
					con.changeWorkingDirectory(email.replace("@", "").replace(".", ""));
					con.makeDirectory(formatter.format(date));
					con.changeWorkingDirectory(formatter.format(date));
					result=con.storeFile("/"+email.replace("@", "").replace(".", "")+"/"+formatter.format(date)+"/milera.csv",in);
					result&=con.storeFile("/"+email.replace("@", "").replace(".", "")+"/"+formatter.format(date)+"/preScreening.txt",in_pre);
					System.out.println("Debug here login file send 2");
					in.close();
					return result;
				}else{
					System.out.println("Debug here login file else false");
					return false;
				}
				
			}else{
				System.out.println("Debug here login failed 1");
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			System.out.println("Debug here login file else false" + e1.getMessage());
			System.out.println("Debug here exception 11");
			
		}
		// Only reached after a failed login or an exception; both success branches return earlier.
		try{
			con.logout();
			con.disconnect();
		}catch(IOException e){
			e.printStackTrace();
		}
		return false;		
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void stopProgressDialog() {
		if (null != pd && pd.isShowing()) {
			pd.cancel();
		}
	}

	private void showProgressDialog() {
		// The dialog is non-cancelable, so the user cannot dismiss it while the upload runs.
		if (null == pd || !pd.isShowing()) {
			pd = new ProgressDialog(this);
			pd.setMessage("Sending ...");
			pd.setCancelable(false);
			pd.show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.next:
			final EditText emailText = (EditText) findViewById(R.id.email);
			final String email = emailText.getText().toString();
			System.out.println("EMail Address"+email);
			// A blank or whitespace-only address stops here with a toast; no other format check is
			// made.
			if (null == email || (null != email && email.trim().length() == 0)) {
				Toast.makeText(this, "Please enter your email",Toast.LENGTH_LONG).show();
				return;
			}
			showProgressDialog();
			Runnable r = new Runnable() {
				@Override
				public void run() {
					try {
						// Lowercasing keeps the remote folder name the same however the user typed
						// the address.
						boolean result = ftpUpload(email.toLowerCase());
						if (!result) {
							handler.post(new Runnable(){
								public void run() {
									stopProgressDialog();
									Toast.makeText(SendActivity.this,"Problem in sending mail.Please check internet connection",Toast.LENGTH_LONG).show();
								}
							});
						} else {
							handler.post(new Runnable() {
								public void run() {
									stopProgressDialog();								
									Toast.makeText(SendActivity.this, "File Uploaded successfully.",Toast.LENGTH_LONG).show();
									// Finishing after starting SleepResult means Back does not
									// return to this form.
									Intent i = new Intent(SendActivity.this,SleepResult.class);
									startActivity(i);
									finish();
								}
							});
						}
					}catch (Exception e) {
						e.printStackTrace();
						handler.post(new Runnable(){
							public void run() {
								stopProgressDialog();
								Toast.makeText(SendActivity.this,"Problem in sending mail.Please check internet connection",Toast.LENGTH_LONG).show();
							}
						});
					}
				}
			};
			Thread th = new Thread(r);
			th.start();
			break;
		}
	}
	

		/**
		 * A null or empty subject or body falls back to "Subject" or "Message". An attachment
		 * error is only printed, so the mail is still sent without it. The return value is
		 * whatever mail.send() reports.
		 */
		public static boolean sendEmail(String to, String from, String subject, String message, String attachements) throws Exception {
			Mail mail = new Mail();
			if (null != subject && 0 < subject.length()) {
				mail.setSubject(subject);
			} else {
				mail.setSubject("Subject");
			}
			if (null != message && 0 < message.length()) {
				mail.setBody(message);
			} else {
				mail.setBody("Message");
			}
			
			mail.setTo(new String[]{to});
			try {
				mail.addAttachment(Environment.getExternalStorageDirectory()+"/milera.csv");
			} catch (Exception e) {
				e.printStackTrace();
			}
			System.out.println("Here attachment");
			return mail.send();
		}
}
