/*
 * Resolves the launcher activity through the PackageManager, lets Robolectric's setup take it
 * through creation to the resumed state, and then walks its view tree depth-first, printing texts
 * in child order.
 */
package com.example.apnea;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host here, Robolectric: resolves the activity that the manifest's
 * MAIN/LAUNCHER filter names, starts it and prints the texts that its screen shows.
 * Run it with the README's start command; the test suite leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// This is null when no activity carries the launcher filter, and the next statement then
		// throws a NullPointerException.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		System.out.println("Started " + activity.getLocalClassName());
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		// isShown is false if this view or any ancestor is not visible. A hidden TextView is not a
		// ViewGroup, so it is skipped. Buttons extend TextView, so their labels print too.
		if (view instanceof TextView && view.isShown()) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
