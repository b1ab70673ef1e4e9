/*
 * Walks the first-run setup flow end to end under Robolectric. A fresh main activity must start
 * the wizard, and the wizard's content button must open content selection in wizard mode. The
 * start button must store the "wizard" preference as false and finish with result code 1, after
 * which the main activity shows two tabs. A second main activity built in the same test then
 * starts nothing.
 */
package com.valnevan.newshub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WizardTest {

	@Test
	public void firstStartRunsTheWizardAndLaterStartsGoStraightToTheMenu() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent wizardIntent = shadowOf(main).getNextStartedActivity();
		assertEquals(InitialWizard.class.getName(), wizardIntent.getComponent().getClassName());
		InitialWizard wizard = Robolectric.buildActivity(InitialWizard.class, wizardIntent).setup().get();

		Button inhalte = (Button) wizard.findViewById(R.id.button1);
		inhalte.performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("oben rechts hinzugefügt"));
		Intent content = shadowOf(wizard).getNextStartedActivity();
		assertEquals(ContentSelection.class.getName(), content.getComponent().getClassName());
		assertTrue(content.getBooleanExtra("wizard", false));
		// Index 2 of getCompoundDrawables is the right-hand drawable: absent before content
		// selection returns, present afterwards even though that result is RESULT_CANCELED.
		assertNull(inhalte.getCompoundDrawables()[2]);
		shadowOf(wizard).receiveResult(content, Activity.RESULT_CANCELED, null);
		assertNotNull(inhalte.getCompoundDrawables()[2]);

		wizard.findViewById(R.id.button2).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("App gestartet"));
		assertFalse(PreferenceManager.getDefaultSharedPreferences(wizard).getBoolean("wizard", true));
		assertTrue(wizard.isFinishing());
		assertEquals(1, shadowOf(wizard).getResultCode());
		// Feeds the wizard's result code 1 back to the main activity against the intent that
		// started the wizard.
		shadowOf(main).receiveResult(wizardIntent, 1, null);
		assertEquals(2, MainActivityTest.tabTitles(main).size());

		// Shared preferences persist within the test, so this activity reads "wizard" as false and
		// starts no wizard.
		MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNull(shadowOf(second).getNextStartedActivity());
	}
}
