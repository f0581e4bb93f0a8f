/*
 * Tests ResultActivity, which counts risk factors from the stored answers and shows HIGH or LOW.
 * It also covers the screen's navigation and its exit extra, the two instruction screens with
 * RecordActivity's Back, and the text of SleepResult.
 */
package com.example.apnea;

import static com.example.apnea.LaunchTest.nextStarted;
import static com.example.apnea.LaunchTest.preferences;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

	private static String risk() {
		Activity result = Robolectric.buildActivity(ResultActivity.class).setup().get();
		// Each call builds a new ResultActivity, so it reads whatever answers are stored at that
		// moment.
		return ((TextView) result.findViewById(R.id.text2)).getText().toString();
	}

	@Test
	public void threeRiskFactorsGiveHighAndTwoGiveLow() {
		preferences().edit().putBoolean("snoring", true).putBoolean("tired", false)
				.putBoolean("gender", true).putString("bmi_value", "35.5").commit();
		// Snoring, gender and a BMI of 35.5 make three factors, since tired is false, and the
		// screen reads HIGH.
		assertEquals("HIGH", risk());
		// BMI counts only over 35
		preferences().edit().putString("bmi_value", "35.0").commit();
		// At 35.0 the BMI no longer counts, which leaves two factors and LOW.
		assertEquals("LOW", risk());
	}

	@Test
	public void nextOpensTheEarBudScreenAndBackTheQuestions() {
		Activity result = Robolectric.buildActivity(ResultActivity.class).setup().get();
		result.findViewById(R.id.next).performClick();
		assertEquals(EarBudInstructionActivity.class.getName(), nextStarted(result));
		// The result stays open beneath the ear-bud screen, so that screen's Back returns to it.
		assertFalse(result.isFinishing());
		result.findViewById(R.id.back).performClick();
		assertEquals(QuestionsActivity.class.getName(), nextStarted(result));
		// Back to the questions does finish the result.
		assertTrue(result.isFinishing());
	}

	@Test
	public void theExitExtraClosesTheResult() {
		Intent exit = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class).putExtra("exit", true);
		// An exit extra of true finishes the result as soon as it is created.
		assertTrue(Robolectric.buildActivity(ResultActivity.class, exit).setup().get().isFinishing());
	}

	@Test
	public void theInstructionScreensLeadToTheMicrophoneCheckAndBack() {
		Activity earBud = Robolectric.buildActivity(EarBudInstructionActivity.class).setup().get();
		earBud.findViewById(R.id.next).performClick();
		assertEquals(InstructionActivity.class.getName(), nextStarted(earBud));
		earBud.findViewById(R.id.back).performClick();
		assertTrue(earBud.isFinishing());

		Activity instruction = Robolectric.buildActivity(InstructionActivity.class).setup().get();
		instruction.findViewById(R.id.next).performClick();
		assertEquals(RecordActivity.class.getName(), nextStarted(instruction));
		assertTrue(instruction.isFinishing());

		Activity record = Robolectric.buildActivity(RecordActivity.class).setup().get();
		record.findViewById(R.id.back).performClick();
		// RecordActivity's Back opens a new instruction screen and finishes itself, because
		// InstructionActivity finished when it opened RecordActivity.
		assertEquals(InstructionActivity.class.getName(), nextStarted(record));
		assertTrue(record.isFinishing());
	}

	@Test
	public void sleepResultShowsItsText() {
		Activity sleepResult = Robolectric.buildActivity(SleepResult.class).setup().get();
		assertEquals(sleepResult.getString(R.string.sleep_result),
				((TextView) sleepResult.findViewById(R.id.text1)).getText().toString());
	}
}
