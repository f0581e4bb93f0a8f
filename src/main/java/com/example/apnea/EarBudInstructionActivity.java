/*
 * Shows the ear-bud instruction screen under a custom title bar; Next opens InstructionActivity on
 * top of it, and Back closes it to return to the screen below.
 */
package com.example.apnea;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

public class EarBudInstructionActivity extends Activity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom-title feature has to be requested before setContentView, and setFeatureInt
		// can only be called after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.earbud);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
		findViewById(R.id.next).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next:
			// Stays on the stack, so that Back on the instruction screen returns here.
			startActivity(new Intent(this, InstructionActivity.class));
			break;
		case R.id.back:
			// ResultActivity stays on the stack under this screen.
			finish();
			break;
		}
	}
}
