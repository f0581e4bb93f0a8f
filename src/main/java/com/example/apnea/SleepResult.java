/*
 * Shows the sleep_result layout under the custom title bar and registers no click listeners of its
 * own.
 */
package com.example.apnea;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * The last screen, opened by SendActivity once the upload has succeeded.
 */
public class SleepResult extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.sleep_result);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);
	}
}
