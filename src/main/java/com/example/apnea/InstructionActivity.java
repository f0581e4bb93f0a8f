/*
 * Shows the second instruction screen under a custom title; Next replaces it with RecordActivity,
 * and Back closes it to return to EarBudInstructionActivity when that screen opened it.
 */
package com.example.apnea;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

public class InstructionActivity extends Activity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is requested before setContentView, as a window feature must be; the title layout
		// is set after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.earinstruction);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
		findViewById(R.id.next).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next:
			// RecordActivity's Back starts a new instruction screen, so this one finishes.
			startActivity(new Intent(this, RecordActivity.class));
			finish();
			break;
		case R.id.back:
			finish();
			break;
		}
	}
}
