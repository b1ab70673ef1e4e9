package com.valnevan.newshub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EinstellungenTest {

	/** Taps the entry at this position of the settings list. */
	static void tap(Einstellungen settings, int position) {
		ListView list = settings.getListView();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
	}

	@Test
	public void eachEntryOpensWhatItNamesAndAResultOfOneIsHandedOn() {
		Einstellungen settings = Robolectric.buildActivity(Einstellungen.class).setup().get();
		tap(settings, 0);
		Intent wizard = shadowOf(settings).getNextStartedActivity();
		assertEquals(InitialWizard.class.getName(), wizard.getComponent().getClassName());
		shadowOf(settings).receiveResult(wizard, 1, null);
		assertEquals(1, shadowOf(settings).getResultCode());

		tap(settings, 1);
		assertEquals(ContentSelection.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

		tap(settings, 2);
		assertEquals("Releasenotes", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		tap(settings, 3);
		Intent support = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, support.getAction());
		assertEquals("https://support.newshub.example/", support.getDataString());

		tap(settings, 4);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("NewsHub About", shadowOf(about).getTitle());
		about.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent chooser = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		about.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=com.example.newshub", shadowOf(settings).getNextStartedActivity().getDataString());
		about.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://details?id=com.example.newshub_pro", shadowOf(settings).getNextStartedActivity().getDataString());
	}
}
