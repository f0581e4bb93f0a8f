/*
 * Scores the pre-screening answers saved in the "Apnea" shared preferences and shows HIGH or LOW
 * risk. onCreate reads eight yes/no factors, one of them derived from the stored BMI string, and
 * turns the count into the label. onClick only navigates: forward to the ear-bud instructions, or
 * back to the questions.
 */
package com.example.apnea;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

public class ResultActivity extends Activity implements OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.result);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.custom_title);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// An "exit" extra set to true finishes the screen at once. The rest of onCreate still
			// runs, because finish only schedules the close.
			if (bundle.containsKey("exit")) {
				boolean exit = bundle.getBoolean("exit");
				if (exit) {
					finish();
				}
			}
		}
		findViewById(R.id.next).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		// one point per risk factor answered yes; three or more means a high risk
		int count=0;
		SharedPreferences ps=getSharedPreferences("Apnea", 0);
		if(ps.getBoolean("snoring",false))
			count++;
		if(ps.getBoolean("tired",false))
			count++;
		if(ps.getBoolean("breathing",false))
				count++;
		if(ps.getBoolean("pressure",false))
			count++;
		// BMI is stored as a string, and a missing key reads as "0", which never scores. The test
		// is strictly greater, so "36.2" adds a point and "35" does not.
		float bmi=Float.parseFloat(ps.getString("bmi_value","0"));
		if(bmi>35.0f)
			count++;
		if(ps.getBoolean("age",false))
				count++;
		if(ps.getBoolean("circum",false))
				count++;
		if(ps.getBoolean("gender",false))
					count++;
		TextView resultview=(TextView)findViewById(R.id.text2);
		// With snoring, tired and age answered yes, count is 3 and the label is HIGH; any two yes
		// answers give LOW.
		if(count>=3){
			resultview.setText("HIGH");
		}else{
			resultview.setText("LOW");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next:
			Intent earBudIntent = new Intent(this, EarBudInstructionActivity.class);
			startActivity(earBudIntent);
			break;
		case R.id.back:
			Intent questionsIntent = new Intent(this, QuestionsActivity.class);
			startActivity(questionsIntent);
			// Finishing here lets the questions screen replace this one instead of stacking on top
			// of it.
			finish();
			break;
		}
	}
}
