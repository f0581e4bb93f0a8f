/*
 * Tests QuestionsActivity, which shows one yes/no question at a time and saves each answer to the
 * preferences at once. The helpers read a view's background colour and visibility. The tests check
 * which answer is highlighted, that Next appears only once the current question is answered, and
 * that Back and Next keep the answers. They also check that a relaunch resumes at the last
 * answered question, and how the BMI step computes and saves its value.
 */
package com.example.apnea;

import static com.example.apnea.LaunchTest.nextStarted;
import static com.example.apnea.LaunchTest.preferences;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuestionsActivityTest {

	private static Activity launch() {
		return Robolectric.buildActivity(QuestionsActivity.class).setup().get();
	}

	private static int colour(Activity activity, int id) {
		// Assumes the answer views have plain ColorDrawable backgrounds; any other drawable makes
		// the cast fail.
		return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
	}

	/**
	 * The chosen answer is drawn in orchid and the other one in orchid_lite.
	 */
	private static void assertChosen(Activity activity, int chosen, int other) {
		assertEquals(activity.getColor(R.color.orchid), colour(activity, chosen));
		assertEquals(activity.getColor(R.color.orchid_lite), colour(activity, other));
	}

	private static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void answeringShowsNextAndColoursTheChosenAnswer() {
		Activity questions = launch();
		assertTrue(shown(questions, R.id.snoring_layout));
		// On the first question nothing is answered yet and there is nothing to go back to, so
		// both buttons are hidden.
		assertFalse(shown(questions, R.id.next));
		assertFalse(shown(questions, R.id.back));

		questions.findViewById(R.id.snoring_yes).performClick();
		assertTrue(preferences().getBoolean("snoring", false));
		assertChosen(questions, R.id.snoring_yes, R.id.snoring_no);
		assertTrue(shown(questions, R.id.next));

		// Changing the answer overwrites the stored boolean and swaps the two colours.
		questions.findViewById(R.id.snoring_no).performClick();
		assertFalse(preferences().getBoolean("snoring", true));
		assertChosen(questions, R.id.snoring_no, R.id.snoring_yes);
	}

	@Test
	public void backAndNextMoveBetweenQuestionsAndKeepTheAnswers() {
		Activity questions = launch();
		questions.findViewById(R.id.snoring_yes).performClick();
		questions.findViewById(R.id.next).performClick();
		assertTrue(shown(questions, R.id.tired_layout));
		assertFalse(shown(questions, R.id.snoring_layout));
		assertTrue(shown(questions, R.id.back));
		// Next hides again on a question not yet answered, even after moving forward.
		assertFalse(shown(questions, R.id.next));

		questions.findViewById(R.id.tired_no).performClick();
		questions.findViewById(R.id.back).performClick();
		assertTrue(shown(questions, R.id.snoring_layout));
		assertFalse(shown(questions, R.id.tired_layout));
		assertChosen(questions, R.id.snoring_yes, R.id.snoring_no);

		questions.findViewById(R.id.next).performClick();
		assertChosen(questions, R.id.tired_no, R.id.tired_yes);
		assertTrue(shown(questions, R.id.next));
	}

	@Test
	public void aNewLaunchRestoresTheAnswersAtTheLastAnsweredQuestion() {
		// Snoring, tired and breathing are answered, so the screen opens on breathing, the third
		// question, with its answer coloured.
		preferences().edit().putBoolean("snoring", true).putBoolean("tired", false)
				.putBoolean("breathing", true).commit();
		Activity questions = launch();
		assertTrue(shown(questions, R.id.breathing_layout));
		assertFalse(shown(questions, R.id.snoring_layout));
		assertFalse(shown(questions, R.id.tired_layout));
		assertChosen(questions, R.id.breathing_yes, R.id.breathing_no);
		assertTrue(shown(questions, R.id.next));

		questions.findViewById(R.id.back).performClick();
		assertChosen(questions, R.id.tired_no, R.id.tired_yes);
	}

	@Test
	public void nextOnTheLastQuestionOpensTheResult() {
		// Every question up to circum is answered, with bmi stored as a string, so the screen
		// opens on circum and Next leads to gender.
		preferences().edit().putBoolean("snoring", true).putBoolean("tired", true)
				.putBoolean("breathing", true).putBoolean("pressure", true).putString("bmi_value", "20.0")
				.putBoolean("age", true).putBoolean("circum", true).commit();
		Activity questions = launch();
		assertTrue(shown(questions, R.id.circum_layout));
		questions.findViewById(R.id.next).performClick();
		assertTrue(shown(questions, R.id.gender_layout));
		assertFalse(shown(questions, R.id.next));
		questions.findViewById(R.id.gender_yes).performClick();
		// Next on the gender question leaves the questions and finishes this screen.
		questions.findViewById(R.id.next).performClick();
		assertEquals(ResultActivity.class.getName(), nextStarted(questions));
		assertTrue(questions.isFinishing());
	}

	private static void bmi(Activity questions, String weight, String height, String inches) {
		((EditText) questions.findViewById(R.id.bmi_weight)).setText(weight);
		((EditText) questions.findViewById(R.id.bmi_height)).setText(height);
		((EditText) questions.findViewById(R.id.bmi_inches)).setText(inches);
		questions.findViewById(R.id.bmi_calculate).performClick();
	}

	@Test
	public void bmiIsComputedShownToOneDecimalAndSaved() {
		preferences().edit().putBoolean("snoring", true).putBoolean("tired", true)
				.putBoolean("breathing", true).putBoolean("pressure", true).commit();
		Activity questions = launch();
		questions.findViewById(R.id.next).performClick();
		assertTrue(shown(questions, R.id.bmi_layout));
		assertFalse(shown(questions, R.id.next));

		// 150 lb at 5 ft 10 in, which is 70 in, matches the imperial formula 703 * 150 / (70 * 70)
		// = 21.52. The value is shown rounded as 21.5 and saved unrounded.
		bmi(questions, "150", "5", "10");
		assertEquals("21.5", ((TextView) questions.findViewById(R.id.bmi_value)).getText().toString());
		assertEquals(21.52, Float.parseFloat(preferences().getString("bmi_value", "0")), 0.01);
		assertEquals("150", preferences().getString("bmi_weight", ""));
		assertTrue(shown(questions, R.id.next));
	}

	@Test
	public void anEmptyBmiFieldIsNamedInAToastAndNothingIsSaved() {
		Activity questions = launch();
		bmi(questions, "", "5", "10");
		// Fields are checked weight first, then height, then inches, and each empty one stops the
		// calculation with its own toast.
		assertEquals("Enter weight", ShadowToast.getTextOfLatestToast());
		bmi(questions, "150", "", "10");
		assertEquals("Enter height", ShadowToast.getTextOfLatestToast());
		bmi(questions, "150", "5", "");
		assertEquals("Enter inch", ShadowToast.getTextOfLatestToast());
		// None of the three incomplete attempts stored the value or the weight.
		assertFalse(preferences().contains("bmi_value"));
		assertFalse(preferences().contains("bmi_weight"));
	}
}
