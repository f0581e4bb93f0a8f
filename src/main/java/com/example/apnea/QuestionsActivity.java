/*
 * Runs an eight-step yes/no questionnaire: snoring, tired, breathing, pressure, BMI, age,
 * circumference and gender. One question layout is shown at a time, and each yes/no answer is
 * stored in the "Apnea" preferences when tapped, the BMI when calculated. currentViewId is the
 * cursor that handleNext and handleBack move one step at a time. After each move, setValues
 * repaints the selection from the stored answer and handleBottomButton shows Next only once that
 * step has an answer. On creation setSavedState resumes at the last answered step, and Next on the
 * gender step opens the result screen.
 */
package com.example.apnea;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;

/**
 * The single click listener for every answer, calculate, Back and Next button; onClick dispatches
 * on the view id.
 */
public class QuestionsActivity extends Activity implements OnClickListener {

	/**
	 * One container per question. Navigation hides the current container and shows the adjacent
	 * one, so these are switched in pairs.
	 */
	private View snoringLayout;
	private View tiredLayout;
	private View breathingLayout;
	private View pressureLayout;
	private View bmiLayout;
	private View ageLayout;
	private View circumLayout;
	private View genderLayout;

	/**
	 * Each Yes/No pair shows the answer by background colour: orchid marks the chosen button and
	 * orchid_lite the other. Both orchid_lite means unanswered.
	 */
	private Button snoringYes;
	private Button snoringNo;
	private Button tiredYes;
	private Button tiredNo;
	private Button breathingYes;
	private Button breathingNo;
	private Button pressureYes;
	private Button pressureNo;
	private Button bmiCalculate;
	private Button ageYes;
	private Button ageNo;
	private Button circumYes;
	private Button circumNo;
	private Button genderYes;
	private Button genderNo;

	private Button backButton;
	private Button nextButton;

	/**
	 * Weight, whole feet and remaining inches for the BMI step. chkBMIValues multiplies bmiHeight
	 * by 12, and the raw text of all three is saved so it can be refilled later.
	 */
	private EditText bmiWeight;
	private EditText bmiHeight;
	private EditText bmiInch;
	private TextView bmiResult;

	/**
	 * Id of the question layout currently shown; navigation and button visibility both switch on
	 * it. It starts at the first question, and setSavedState may move it forward.
	 */
	private int currentViewId = R.id.snoring_layout;

	/**
	 * Shared "Apnea" store. The introduction screen also reads it, using "gender" to decide
	 * whether to resume here or go to the result.
	 */
	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.questions);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.pre_assessment_title);

		// Views are looked up once here, and every later method works through these fields, so all
		// must be assigned before setSavedState runs.
		snoringLayout = findViewById(R.id.snoring_layout);
		snoringYes = (Button) findViewById(R.id.snoring_yes);
		snoringNo = (Button) findViewById(R.id.snoring_no);

		tiredLayout = findViewById(R.id.tired_layout);
		tiredYes = (Button) findViewById(R.id.tired_yes);
		tiredNo = (Button) findViewById(R.id.tired_no);

		breathingLayout = findViewById(R.id.breathing_layout);
		breathingYes = (Button) findViewById(R.id.breathing_yes);
		breathingNo = (Button) findViewById(R.id.breathing_no);

		pressureLayout = findViewById(R.id.pressure_layout);
		pressureYes = (Button) findViewById(R.id.pressure_yes);
		pressureNo = (Button) findViewById(R.id.pressure_no);

		bmiLayout = findViewById(R.id.bmi_layout);
		bmiWeight = (EditText) findViewById(R.id.bmi_weight);
		bmiHeight = (EditText) findViewById(R.id.bmi_height);
		bmiInch = (EditText) findViewById(R.id.bmi_inches);
		bmiCalculate = (Button) findViewById(R.id.bmi_calculate);
		bmiResult = (TextView) findViewById(R.id.bmi_value);


		ageLayout = findViewById(R.id.age_layout);
		ageYes = (Button) findViewById(R.id.age_yes);
		ageNo = (Button) findViewById(R.id.age_no);

		circumLayout = findViewById(R.id.circum_layout);
		circumYes = (Button) findViewById(R.id.circum_yes);
		circumNo = (Button) findViewById(R.id.circum_no);

		genderLayout = findViewById(R.id.gender_layout);
		genderYes = (Button) findViewById(R.id.gender_yes);
		genderNo = (Button) findViewById(R.id.gender_no);

		backButton = (Button) findViewById(R.id.back);
		nextButton = (Button) findViewById(R.id.next);
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);


		// Loaded before setSavedState and handleBottomButton, which both read it.
		preferences = getSharedPreferences("Apnea", MODE_PRIVATE);

		snoringYes.setOnClickListener(this);
		snoringNo.setOnClickListener(this);

		tiredYes.setOnClickListener(this);
		tiredNo.setOnClickListener(this);

		breathingYes.setOnClickListener(this);
		breathingNo.setOnClickListener(this);

		pressureYes.setOnClickListener(this);
		pressureNo.setOnClickListener(this);
		bmiCalculate.setOnClickListener(this);

		ageYes.setOnClickListener(this);
		ageNo.setOnClickListener(this);

		circumYes.setOnClickListener(this);
		circumNo.setOnClickListener(this);

		genderYes.setOnClickListener(this);
		genderNo.setOnClickListener(this);

		// Stored answers are restored first so currentViewId already points at the resumed step
		// when button visibility is decided from it.
		setSavedState();
		handleBottomButton();
	}

	/**
	 * Checks the steps in order. For each step with a stored answer it paints the answer, makes
	 * that step the cursor and hides the step before it. Example: with snoring, tired and
	 * breathing stored, the tired block hides snoring, the breathing block hides tired, and the
	 * cursor ends on breathing.
	 */
	private void setSavedState(){
		//setting savedstate for snoring
		if (preferences.contains("snoring")) {
			boolean res = preferences.getBoolean("snoring", false);
			// A stored true paints Yes orchid and No orchid_lite; false does the reverse. The same
			// pattern repeats for every yes/no step.
			snoringNo.setBackgroundResource(res ? R.color.orchid_lite : R.color.orchid);
			snoringYes.setBackgroundResource(res ? R.color.orchid : R.color.orchid_lite);
			currentViewId = R.id.snoring_layout;
			snoringLayout.setVisibility(View.VISIBLE);
			tiredLayout.setVisibility(View.GONE);
		}

		if (preferences.contains("tired")) {
			boolean res = preferences.getBoolean("tired", false);
			tiredNo.setBackgroundResource(res ? R.color.orchid_lite : R.color.orchid);
			tiredYes.setBackgroundResource(res ? R.color.orchid : R.color.orchid_lite);
			currentViewId = R.id.tired_layout;
			snoringLayout.setVisibility(View.GONE);
			tiredLayout.setVisibility(View.VISIBLE);
		}
		
		if (preferences.contains("breathing")) {
			boolean res = preferences.getBoolean("breathing", false);
			breathingNo.setBackgroundResource(res ? R.color.orchid_lite : R.color.orchid);
			breathingYes.setBackgroundResource(res ? R.color.orchid : R.color.orchid_lite);
			currentViewId = R.id.breathing_layout;
			tiredLayout.setVisibility(View.GONE);
			breathingLayout.setVisibility(View.VISIBLE);
			
		}

		if (preferences.contains("pressure")) {
			boolean res = preferences.getBoolean("pressure", false);
			pressureNo.setBackgroundResource(res ? R.color.orchid_lite : R.color.orchid);
			pressureYes.setBackgroundResource(res ? R.color.orchid : R.color.orchid_lite);
			currentViewId = R.id.pressure_layout;
			breathingLayout.setVisibility(View.GONE);
			pressureLayout.setVisibility(View.VISIBLE);
			
		}
		// The BMI step counts as answered when "bmi_value" exists. The result field shows the
		// stored float string as saved (e.g. "21.520409"), not the one-decimal text chkBMIValues
		// displays.
		if (preferences.contains("bmi_value")) {
			String res = preferences.getString("bmi_value","");
			String wt = preferences.getString("bmi_weight", "");
			String ht = preferences.getString("bmi_height", "");
			String inch = preferences.getString("bmi_inch", "");
			bmiResult.setText(res);
			bmiWeight.setText(wt);
			bmiHeight.setText(ht);
			bmiInch.setText(inch);
			currentViewId = R.id.bmi_layout;
			pressureLayout.setVisibility(View.GONE);
			bmiLayout.setVisibility(View.VISIBLE);	
		}

		if (preferences.contains("age")) {
			boolean res = preferences.getBoolean("age", false);
			ageNo.setBackgroundResource(res ? R.color.orchid_lite : R.color.orchid);
			ageYes.setBackgroundResource(res ? R.color.orchid : R.color.orchid_lite);
			currentViewId = R.id.age_layout;
			bmiLayout.setVisibility(View.GONE);
			ageLayout.setVisibility(View.VISIBLE);
		}

		if (preferences.contains("circum")) {
			boolean res = preferences.getBoolean("circum", false);
			circumNo.setBackgroundResource(res ? R.color.orchid_lite : R.color.orchid);
			circumYes.setBackgroundResource(res ? R.color.orchid : R.color.orchid_lite);
			currentViewId = R.id.circum_layout;
			ageLayout.setVisibility(View.GONE);
			circumLayout.setVisibility(View.VISIBLE);
		}

		// With gender stored the session resumes on the last step, where Next leads straight to
		// the result.
		if (preferences.contains("gender")) {
			boolean res = preferences.getBoolean("gender", false);
			genderNo.setBackgroundResource(res ? R.color.orchid_lite : R.color.orchid);
			genderYes.setBackgroundResource(res ? R.color.orchid : R.color.orchid_lite);
			currentViewId = R.id.gender_layout;
			circumLayout.setVisibility(View.GONE);
			genderLayout.setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * Updating the Selection Corresponding to the View Loaded
	 */
	private void setValues(){
		// Only the newly shown step is repainted. An unanswered yes/no step gets both buttons
		// orchid_lite, so neither looks chosen.
		switch (currentViewId) {
		case R.id.snoring_layout:
			//setting savedstate for snoring
			if (preferences.contains("snoring")) {
				boolean res = preferences.getBoolean("snoring", false);
				snoringNo.setBackgroundResource(res ? R.color.orchid_lite : R.color.orchid);
				snoringYes.setBackgroundResource(res ? R.color.orchid : R.color.orchid_lite);
			} else {
				snoringNo.setBackgroundResource(R.color.orchid_lite );
				snoringYes.setBackgroundResource(R.color.orchid_lite);
			}
			break;
		case R.id.tired_layout:
			//set the saved state for tired
			if (preferences.contains("tired")) {
				boolean res = preferences.getBoolean("tired", false);
				tiredNo.setBackgroundResource(res ? R.color.orchid_lite : R.color.orchid);
				tiredYes.setBackgroundResource(res ? R.color.orchid : R.color.orchid_lite);
			} else {
				tiredNo.setBackgroundResource(R.color.orchid_lite);
				tiredYes.setBackgroundResource(R.color.orchid_lite);
			}

			break;
		case R.id.breathing_layout: 
			//set the saved state for breathing
			if (preferences.contains("breathing")) {
				boolean res = preferences.getBoolean("breathing", false);
				breathingNo.setBackgroundResource(res ? R.color.orchid_lite : R.color.orchid);
				breathingYes.setBackgroundResource(res ? R.color.orchid : R.color.orchid_lite);
			} else {
				breathingNo.setBackgroundResource(R.color.orchid_lite);
				breathingYes.setBackgroundResource(R.color.orchid_lite);
			}

			break;
		case R.id.pressure_layout:
			//setting the savedstate for pressure 
			if (preferences.contains("pressure")) {
				boolean res = preferences.getBoolean("pressure", false);
				pressureNo.setBackgroundResource(res ? R.color.orchid_lite : R.color.orchid);
				pressureYes.setBackgroundResource(res ? R.color.orchid : R.color.orchid_lite);
			} else {
				pressureNo.setBackgroundResource(R.color.orchid_lite);
				pressureYes.setBackgroundResource(R.color.orchid_lite);
			}

			break;
		case R.id.bmi_layout: 
			//setting saved state for BMI
			if (preferences.contains("bmi_value")) {
				String res = preferences.getString("bmi_value","");
				String wt = preferences.getString("bmi_weight", "");
				String ht = preferences.getString("bmi_height", "");
				String inch = preferences.getString("bmi_inch", "");
				bmiResult.setText(res);
				bmiWeight.setText(wt);
				bmiHeight.setText(ht);
				bmiInch.setText(inch);
			}
			break;

		case R.id.age_layout: 
			//setting saved states for age
			if (preferences.contains("age")) {
				boolean res = preferences.getBoolean("age", false);
				ageNo.setBackgroundResource(res ? R.color.orchid_lite : R.color.orchid);
				ageYes.setBackgroundResource(res ? R.color.orchid : R.color.orchid_lite);
			} else {
				ageNo.setBackgroundResource(R.color.orchid_lite);
				ageYes.setBackgroundResource(R.color.orchid_lite);
			}

			break;

		case R.id.circum_layout: 
			//setting saved states for circumference
			if (preferences.contains("circum")) {
				boolean res = preferences.getBoolean("circum", false);
				circumNo.setBackgroundResource(res ? R.color.orchid_lite : R.color.orchid);
				circumYes.setBackgroundResource(res ? R.color.orchid : R.color.orchid_lite);
			} else {

				circumNo.setBackgroundResource(R.color.orchid_lite);
				circumYes.setBackgroundResource(R.color.orchid_lite);
			}

			break;
		case R.id.gender_layout: 
			//setting saved States for gender
			if (preferences.contains("gender")) {
				boolean res = preferences.getBoolean("gender", false);
				genderNo.setBackgroundResource(res ? R.color.orchid_lite : R.color.orchid);
				genderYes.setBackgroundResource(res ? R.color.orchid : R.color.orchid_lite);
			} else {
				genderNo.setBackgroundResource(R.color.orchid_lite);
				genderYes.setBackgroundResource(R.color.orchid_lite);
			}

			break;
		}
		// Next visibility depends on the new cursor, so it is refreshed after every move.
		handleBottomButton();
	}

	/**
	 * Setting the Back Button and next Button visibility
	 */
	private void handleBottomButton() {
		// Back is hidden only on the first step. Next is shown only when the current step's key
		// exists in preferences, so the user cannot move past an unanswered question. INVISIBLE
		// rather than GONE keeps the buttons' space in the layout.
		switch (currentViewId) {
		case R.id.snoring_layout:

			backButton.setVisibility(View.INVISIBLE);

			// On a first launch there is no "snoring" key, so both Back and Next stay hidden until
			// Yes or No is tapped.
			if(!preferences.contains("snoring"))  {
				nextButton.setVisibility(View.INVISIBLE);
			} else {
				nextButton.setVisibility(View.VISIBLE);
			}

			break;
		case R.id.tired_layout:
			backButton.setVisibility(View.VISIBLE);

			if(!preferences.contains("tired"))  {
				nextButton.setVisibility(View.INVISIBLE);
			} else {
				nextButton.setVisibility(View.VISIBLE);
			}


			break;

		case R.id.breathing_layout: 
			backButton.setVisibility(View.VISIBLE);

			if(!preferences.contains("breathing"))  {
				nextButton.setVisibility(View.INVISIBLE);
			} else {
				nextButton.setVisibility(View.VISIBLE);
			}

			break;
		case R.id.pressure_layout:

			backButton.setVisibility(View.VISIBLE);

			if(!preferences.contains("pressure"))  {
				nextButton.setVisibility(View.INVISIBLE);
			} else {
				nextButton.setVisibility(View.VISIBLE);
			}

			break;
		case R.id.bmi_layout: 

			backButton.setVisibility(View.VISIBLE);

			// The BMI step's key is written only by a successful calculation. Typing values
			// without pressing calculate leaves Next hidden.
			if(!preferences.contains("bmi_value"))  {
				nextButton.setVisibility(View.INVISIBLE);
			} else {
				nextButton.setVisibility(View.VISIBLE);
			}

			break;
		case R.id.age_layout: 

			backButton.setVisibility(View.VISIBLE);

			if(!preferences.contains("age"))  {
				nextButton.setVisibility(View.INVISIBLE);
			} else {
				nextButton.setVisibility(View.VISIBLE);
			}

			break;
		case R.id.circum_layout: 

			backButton.setVisibility(View.VISIBLE);

			if(!preferences.contains("circum"))  {
				nextButton.setVisibility(View.INVISIBLE);
			} else {
				nextButton.setVisibility(View.VISIBLE);
			}

			break;
		case R.id.gender_layout:

			if(!preferences.contains("gender"))  {
				nextButton.setVisibility(View.INVISIBLE);
			} else {
				nextButton.setVisibility(View.VISIBLE);
			}

			backButton.setVisibility(View.VISIBLE);

			break;
		}
	}

	/**
	 * The answer is committed before handleBottomButton runs, so its contains check sees the new
	 * key and reveals Next right after a first answer.
	 */
	private void setPreferences(String key, boolean value) {
		Editor edit = preferences.edit();
		edit.putBoolean(key, value);
		edit.commit();
		handleBottomButton();
	}
	
	/**
	 * Checks weight, then feet, then inches for non-blank text. The first empty field gets a toast
	 * and focus, and nothing is stored. With all three present, BMI is computed from pounds and
	 * total inches with the 703 factor.
	 */
	private void chkBMIValues() {
		if(bmiWeight.getText().toString().trim().length() > 0) {
			if(bmiHeight.getText().toString().trim().length() > 0) {
				if(bmiInch.getText().toString().trim().length() > 0) {
					// Feet and inches must be whole numbers. parseInt reads the untrimmed text, so
					// input such as "5.5" or " 5" throws NumberFormatException, and nothing here
					// catches it.
					int totInch = Integer.parseInt(bmiHeight.getText().toString()) * 12 
							+ Integer.parseInt(bmiInch.getText().toString());
					// Weight is a float, so the division is floating-point. Example: 150 lb at 5
					// ft 10 in gives totInch 70 and 150 / 4900 × 703 ≈ 21.52. With zero feet and
					// zero inches the divisor is 0 and the result is Infinity.
					float BMIValue = (Float.parseFloat(bmiWeight.getText().toString())/
							(totInch * totInch))* 703;
					// "#.#" rounds to at most one decimal and drops a trailing zero, so 21.52
					// shows as "21.5" and 22.0 as "22".
					DecimalFormat df = new DecimalFormat("#.#");
					bmiResult.setText(df.format(BMIValue));

						Editor edit = preferences.edit();
						// The unrounded value is stored as text. The raw inputs are stored too, so
						// setSavedState and setValues can refill the fields.
						edit.putString("bmi_value", BMIValue+"");
						edit.putString("bmi_weight", bmiWeight.getText().toString());
						edit.putString("bmi_height", bmiHeight.getText().toString());
						edit.putString("bmi_inch", bmiInch.getText().toString());
						edit.commit();
						// Refreshes Next now that "bmi_value" exists.
						handleBottomButton();
				}else {
					Toast.makeText(this, "Enter inch", Toast.LENGTH_SHORT).show();
					bmiInch.requestFocus();
				}
			}else {
				Toast.makeText(this, "Enter height", Toast.LENGTH_SHORT).show();
				bmiHeight.requestFocus();
			}
		}else {
			Toast.makeText(this, "Enter weight", Toast.LENGTH_SHORT).show();
			bmiWeight.requestFocus();
		}
	}



	/**
	 * Go back to previous view when back button is clicked
	 */
	private void handleBack() {
		// Each case reverses the matching handleNext case: it shows the previous layout, hides the
		// current one, moves the cursor back and repaints through setValues. The first step does
		// nothing, and Back is hidden there anyway.
		switch (currentViewId) {
		case R.id.snoring_layout:
			//if already at first view return from here
			break;
		case R.id.tired_layout:
			//if moving back to previous view
			snoringLayout.setVisibility(View.VISIBLE);
			tiredLayout.setVisibility(View.GONE);
			currentViewId = R.id.snoring_layout;
			setValues();
			break;
		case R.id.breathing_layout:
			//if moving back to previous view
			tiredLayout.setVisibility(View.VISIBLE);
			breathingLayout.setVisibility(View.GONE);
			currentViewId = R.id.tired_layout;
			setValues();
			break;
		case R.id.pressure_layout:
			//if moving back to previous view
			breathingLayout.setVisibility(View.VISIBLE);
			pressureLayout.setVisibility(View.GONE);
			currentViewId = R.id.breathing_layout;
			setValues();
			break;
		case R.id.bmi_layout:
			//if moving back to previous view
			pressureLayout.setVisibility(View.VISIBLE);
			bmiLayout.setVisibility(View.GONE);
			currentViewId = R.id.pressure_layout;
			setValues();
			break;
		case R.id.age_layout:
			//if moving back to previous view
			bmiLayout.setVisibility(View.VISIBLE);
			ageLayout.setVisibility(View.GONE);
			currentViewId = R.id.bmi_layout;
			setValues();
			break;
		case R.id.circum_layout:
			//if moving back to previous view
			ageLayout.setVisibility(View.VISIBLE);
			circumLayout.setVisibility(View.GONE);
			currentViewId = R.id.age_layout;
			setValues();
			break;
		case R.id.gender_layout:
			//if moving back to previous view
			circumLayout.setVisibility(View.VISIBLE);
			genderLayout.setVisibility(View.GONE);
			currentViewId = R.id.circum_layout;
			setValues();
			break;
		}

	}

	/**
	 * Move to next Questions if next is clicked, and launch Result activity if last is
	 * clicked
	 */
	public void handleNext() {
		// The step order is written out case by case: snoring → tired → breathing → pressure → bmi
		// → age → circum → gender. Adding a question means adding cases here, in handleBack,
		// setValues, handleBottomButton and setSavedState, plus a block in setSavedState's chain.
		switch (currentViewId) {
		case R.id.snoring_layout:
			snoringLayout.setVisibility(View.GONE);
			tiredLayout.setVisibility(View.VISIBLE);
			currentViewId = R.id.tired_layout;
			// if user already answered this question, reload the data.
			setValues();
			break;
		case R.id.tired_layout:
			tiredLayout.setVisibility(View.GONE);
			breathingLayout.setVisibility(View.VISIBLE);
			currentViewId = R.id.breathing_layout;
			// if user already answered this question, reload the data
			setValues();
			break;
		case R.id.breathing_layout:
			breathingLayout.setVisibility(View.GONE);
			pressureLayout.setVisibility(View.VISIBLE);
			currentViewId = R.id.pressure_layout;
			// if user already answered this question, reload the data
			setValues();
			break;
		case R.id.pressure_layout:
			pressureLayout.setVisibility(View.GONE);
			bmiLayout.setVisibility(View.VISIBLE);
			currentViewId = R.id.bmi_layout;
			// if user already answered this question, reload the data
			setValues();
			break;
		case R.id.bmi_layout:
			bmiLayout.setVisibility(View.GONE);
			ageLayout.setVisibility(View.VISIBLE);
			currentViewId = R.id.age_layout;
			// if user already answered this question, reload the data
			setValues();
			break;
		case R.id.age_layout:
			ageLayout.setVisibility(View.GONE);
			circumLayout.setVisibility(View.VISIBLE);
			currentViewId = R.id.circum_layout;
			// if user already answered this question, reload the data
			setValues();
			break;
		case R.id.circum_layout:
			circumLayout.setVisibility(View.GONE);
			genderLayout.setVisibility(View.VISIBLE);
			currentViewId = R.id.gender_layout;
			// if user already answered this question, reload the data
			setValues();
			break;
		case R.id.gender_layout:
			// From the last step the result screen takes over. finish removes the questionnaire,
			// so Back from the result does not return to it.
			Intent resultIntent = new Intent(QuestionsActivity.this, ResultActivity.class);
			startActivity(resultIntent);
			finish();
			return;
		}
	}

	public void onClick(View v) {
		// Each answer button repaints its own pair directly and then stores the answer. Storing
		// also refreshes Next through handleBottomButton.
		switch (v.getId()) {
		case R.id.snoring_yes:
			snoringNo.setBackgroundResource(R.color.orchid_lite);
			snoringYes.setBackgroundResource(R.color.orchid);
			setPreferences("snoring", true);
			break;
		case R.id.snoring_no:
			snoringYes.setBackgroundResource(R.color.orchid_lite);
			snoringNo.setBackgroundResource(R.color.orchid);
			setPreferences("snoring", false);
			break;
		case R.id.tired_yes:

			tiredNo.setBackgroundResource(R.color.orchid_lite);
			tiredYes.setBackgroundResource(R.color.orchid);
			setPreferences("tired", true);
			break;
		case R.id.tired_no:

			tiredYes.setBackgroundResource(R.color.orchid_lite);
			tiredNo.setBackgroundResource(R.color.orchid);
			setPreferences("tired", false);
			break;
		case R.id.breathing_yes:

			breathingNo.setBackgroundResource(R.color.orchid_lite);
			breathingYes.setBackgroundResource(R.color.orchid);
			setPreferences("breathing", true);
			break;
		case R.id.breathing_no:

			breathingNo.setBackgroundResource(R.color.orchid);
			breathingYes.setBackgroundResource(R.color.orchid_lite);
			setPreferences("breathing", false);
			break;
		case R.id.pressure_yes:

			pressureNo.setBackgroundResource(R.color.orchid_lite);
			pressureYes.setBackgroundResource(R.color.orchid);
			setPreferences("pressure", true);
			break;
		case R.id.pressure_no:

			pressureNo.setBackgroundResource(R.color.orchid);
			pressureYes.setBackgroundResource(R.color.orchid_lite);
			setPreferences("pressure", false);
			break;
		// The BMI step has no yes/no pair; its answer exists only after chkBMIValues succeeds.
		case R.id.bmi_calculate:
			chkBMIValues();
			break;
		case R.id.age_yes:
			ageNo.setBackgroundResource(R.color.orchid_lite);
			ageYes.setBackgroundResource(R.color.orchid);
			setPreferences("age", true);
			break;
		case R.id.age_no:
			ageNo.setBackgroundResource(R.color.orchid);
			ageYes.setBackgroundResource(R.color.orchid_lite);
			setPreferences("age", false);
			break;
		case R.id.circum_yes:
			circumNo.setBackgroundResource(R.color.orchid_lite);
			circumYes.setBackgroundResource(R.color.orchid);
			setPreferences("circum", true);
			break;
		case R.id.circum_no:
			circumNo.setBackgroundResource(R.color.orchid);
			circumYes.setBackgroundResource(R.color.orchid_lite);
			setPreferences("circum", false);
			break;
		case R.id.gender_yes:
			genderNo.setBackgroundResource(R.color.orchid_lite);
			genderYes.setBackgroundResource(R.color.orchid);
			setPreferences("gender", true);
			nextButton.setVisibility(View.VISIBLE);
			break;
		case R.id.gender_no:
			genderNo.setBackgroundResource(R.color.orchid);
			genderYes.setBackgroundResource(R.color.orchid_lite);
			setPreferences("gender", false);
			nextButton.setVisibility(View.VISIBLE);
			break;
		// Back and Next share this listener, and their ids route to the navigation methods.
		case R.id.back:
			handleBack();
			break;
		case R.id.next:
			handleNext();
			break;
		}
	}

	/**
	 * Only forwards to the superclass. Android calls it just for changes the activity declares it
	 * handles itself; for other changes the activity is recreated, and onCreate restores the
	 * position through setSavedState.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
