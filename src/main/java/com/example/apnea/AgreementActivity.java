/*
 * Shows the agreement screen. Tapping agree records consent as the "Agreed" flag in the "Apnea"
 * preferences and opens the questionnaire. The activity then finishes, so Back does not return
 * here.
 */
package com.example.apnea;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

public class AgreementActivity extends Activity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature has to be requested before setContentView, or the window
		// throws.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.agreement);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
		findViewById(R.id.agreement_agree).setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		SharedPreferences preferences = getSharedPreferences("Apnea",
				MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putBoolean("Agreed", true);
		// The flag is committed before leaving because the introduction screen reads it to skip
		// straight past this step.
		editor.commit();
			Intent intent = new Intent(AgreementActivity.this, QuestionsActivity.class);
			startActivity(intent);
			finish();			

	}

}
