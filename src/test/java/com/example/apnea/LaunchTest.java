/*
 * Checks the app's entry path under Robolectric. The launcher opens IntroductionActivity, a first
 * launch shows the introduction and then the agreement, and agreeing stores a flag and opens the
 * questions. Later launches skip ahead according to the stored answers. The two static helpers are
 * shared by the other test classes.
 */
package com.example.apnea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	/**
	 * The app keeps its answers and flags in the private preferences file named Apnea; tests seed
	 * it and read it back here.
	 */
	static SharedPreferences preferences() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("Apnea", Context.MODE_PRIVATE);
	}

	/**
	 * Robolectric's getNextStartedActivity takes the oldest intent not yet checked, so each call
	 * moves on to the next screen that was opened.
	 */
	static String nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void firstLaunchShowsTheIntroductionAndNextOpensTheAgreement() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// This is the package's launcher intent, so the test also checks which activity the
		// manifest marks as the entry point.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(IntroductionActivity.class.getName(), launch.getComponent().getClassName());

		Activity intro = Robolectric.buildActivity(IntroductionActivity.class, launch).setup().get();
		assertEquals(context.getString(R.string.app_name),
				((TextView) intro.findViewById(R.id.myTitle)).getText().toString());
		intro.findViewById(R.id.intro_next).performClick();
		assertEquals(AgreementActivity.class.getName(), nextStarted(intro));
		assertTrue(intro.isFinishing());
	}

	@Test
	public void agreeStoresAgreedAndOpensTheQuestions() {
		Activity agreement = Robolectric.buildActivity(AgreementActivity.class).setup().get();
		assertEquals(agreement.getString(R.string.disclaimer),
				((TextView) agreement.findViewById(R.id.disclaimer)).getText().toString());
		agreement.findViewById(R.id.agreement_agree).performClick();
		assertTrue(preferences().getBoolean("Agreed", false));
		assertEquals(QuestionsActivity.class.getName(), nextStarted(agreement));
	}

	@Test
	public void laterLaunchesGoToTheQuestionsOrToTheResultOnceGenderIsAnswered() {
		preferences().edit().putBoolean("Agreed", true).commit();
		// With Agreed set, the introduction forwards at once without a tap and finishes.
		Activity intro = Robolectric.buildActivity(IntroductionActivity.class).setup().get();
		assertEquals(QuestionsActivity.class.getName(), nextStarted(intro));
		assertTrue(intro.isFinishing());

		// Only the presence of the gender key matters here: a stored false still leads to the
		// result.
		preferences().edit().putBoolean("gender", false).commit();
		intro = Robolectric.buildActivity(IntroductionActivity.class).setup().get();
		assertEquals(ResultActivity.class.getName(), nextStarted(intro));
	}
}
