/*
 * Decides where to start from the "Apnea" preferences. Once "Agreed" is set, it skips its own
 * screen and opens the result screen if a "gender" answer (the last question) exists, otherwise
 * the questionnaire. A first-time user sees the introduction and moves on to the agreement.
 */
package com.example.apnea;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

public class IntroductionActivity extends Activity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences preferences = getSharedPreferences("Apnea",
				MODE_PRIVATE);
		if (preferences.getBoolean("Agreed", false)) {
			if (preferences.contains("gender")) {
				Intent intent = new Intent(IntroductionActivity.this, ResultActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(IntroductionActivity.this, QuestionsActivity.class);
				startActivity(intent);
			}
			// Finishing keeps this routing screen off the back stack whichever target was started.
			finish();
			// Returning skips layout setup for an activity that is already finishing.
			return;
		}
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.introduction);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
		findViewById(R.id.intro_next).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(IntroductionActivity.this, AgreementActivity.class);
		startActivity(intent);
		finish();
	}
}
