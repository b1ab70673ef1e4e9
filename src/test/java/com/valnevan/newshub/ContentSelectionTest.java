package com.valnevan.newshub;

import static com.valnevan.newshub.MainActivityTest.idle;
import static com.valnevan.newshub.MainActivityTest.showTab;
import static com.valnevan.newshub.MainActivityTest.tabTitles;
import static com.valnevan.newshub.MainActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.valnevan.tools.tabs.SlidingTabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ContentSelectionTest {

	static List<String> names(int kategorie) {
		List<String> names = new ArrayList<String>();
		for (Newsitem item : new DatenbankHandler(RuntimeEnvironment.getApplication()).getAllNewspapers(kategorie)) names.add(item.name);
		return names;
	}

	static void tapIcon(ListView list, int row, int icon) {
		list.getChildAt(row).findViewById(icon).performClick();
		idle();
	}

	static AlertDialog answer(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		idle();
		return dialog;
	}

	@Test
	public void sourcesAreChosenOrderedEditedAndDeletedFromTheSettings() {
		Einstellungen settings = Robolectric.buildActivity(Einstellungen.class).setup().get();
		EinstellungenTest.tap(settings, 1);
		Intent rubriken = shadowOf(settings).getNextStartedActivity();
		ContentSelection selection = Robolectric.buildActivity(ContentSelection.class, rubriken).setup().get();
		assertEquals(Arrays.asList("Überregional", "Regional", "Magazine", "Eigene"), tabTitles(selection));

		ListView list = (ListView) showTab(selection, "Überregional", android.R.id.list);
		((CheckBox) list.getChildAt(0).findViewById(R.id.checkBox1)).performClick();
		idle();
		assertFalse(new DatenbankHandler(selection).getAllNewspapers(1).get(0).aktiv);
		assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.checkBox1)).isChecked());
		tapIcon(list, 2, R.id.icon_up);
		tapIcon(list, 0, R.id.icon_down);
		assertEquals(Arrays.asList("FAZ", "Spiegel Online", "Süddeutsche Zeitung", "Die Welt"), names(1).subList(0, 4));

		tapIcon(list, 0, R.id.icon_edit);
		AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("FAZ", ((EditText) edit.findViewById(R.id.name)).getText().toString());
		((EditText) edit.findViewById(R.id.name)).setText("FAZ.NET");
		answer(DialogInterface.BUTTON_POSITIVE);
		tapIcon(list, 1, R.id.icon_delete);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("FAZ.NET", "Süddeutsche Zeitung", "Die Welt"), names(1).subList(0, 3));
		assertEquals(names(1), texts(list));

		selection.onBackPressed();
		assertEquals(1, shadowOf(selection).getResultCode());
		shadowOf(settings).receiveResult(rubriken, shadowOf(selection).getResultCode(), null);
		assertEquals(1, shadowOf(settings).getResultCode());
	}

	@Test
	public void theStripMarksTheTappedTitleAndShowsItsList() {
		ContentSelection selection = Robolectric.buildActivity(ContentSelection.class).setup().get();
		ListView list = (ListView) showTab(selection, "Magazine", android.R.id.list);
		assertEquals(names(3), texts(list));
		View window = selection.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		SlidingTabLayout strip = (SlidingTabLayout) selection.findViewById(R.id.sliding_tabs);
		int[] origin = new int[2];
		strip.getLocationInWindow(origin);
		int y = origin[1] + strip.getHeight() - 2;
		View magazine = ((android.view.ViewGroup) strip.getChildAt(0)).getChildAt(2);
		View regional = ((android.view.ViewGroup) strip.getChildAt(0)).getChildAt(1);
		assertEquals(0xffff0000, bitmap.getPixel(origin[0] + magazine.getLeft() - strip.getScrollX() + magazine.getWidth() / 2, y));
		assertTrue(0xffff0000 != bitmap.getPixel(origin[0] + regional.getLeft() - strip.getScrollX() + regional.getWidth() / 2, y));
	}

	@Test
	public void theAddButtonAsksForNameAndLinkAndAddsAnActiveOwnSource() {
		ContentSelection selection = Robolectric.buildActivity(ContentSelection.class).setup().get();
		PopupMenu popup = new PopupMenu(selection, selection.getWindow().getDecorView());
		selection.onCreateOptionsMenu(popup.getMenu());
		assertEquals("Hinzufügen", popup.getMenu().getItem(0).getTitle());
		selection.onOptionsItemSelected(popup.getMenu().getItem(0));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		EditText name = (EditText) dialog.findViewById(R.id.name);
		EditText link = (EditText) dialog.findViewById(R.id.link_mobile);
		assertEquals(0xfff78181, ((ColorDrawable) name.getBackground()).getColor());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.hinweis).getVisibility());
		assertEquals("http://", link.getText().toString());
		name.setText("Spiegel Test");
		link.setText("http://m.spiegel.de/test");
		answer(DialogInterface.BUTTON_POSITIVE);

		Newsitem added = new DatenbankHandler(selection).getActiveNewspapers(4).get(0);
		assertEquals("Spiegel Test", added.name);
		assertEquals("http://m.spiegel.de/test", added.url);
		ListView eigene = (ListView) showTab(selection, "Eigene", android.R.id.list);
		assertEquals(Arrays.asList("Spiegel Test"), texts(eigene));
		assertTrue(((CheckBox) eigene.getChildAt(0).findViewById(R.id.checkBox1)).isChecked());
		assertEquals(1, shadowOf(selection).getResultCode());
	}

	@Test
	public void aPageSharedFromABrowserOpensTheFilledAddDialog() {
		Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_TEXT, "http://www.example.org/artikel").putExtra(Intent.EXTRA_SUBJECT, "Ein Artikel");
		List<ResolveInfo> receivers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(share, 0);
		assertEquals(ContentSelection.class.getName(), receivers.get(0).activityInfo.name);
		ContentSelection selection = Robolectric.buildActivity(ContentSelection.class, share).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Ein Artikel", ((EditText) dialog.findViewById(R.id.name)).getText().toString());
		assertEquals("http://www.example.org/artikel", ((EditText) dialog.findViewById(R.id.link_mobile)).getText().toString());
		assertEquals(View.GONE, dialog.findViewById(R.id.hinweis).getVisibility());
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("Ein Artikel"), names(4));

		share.removeExtra(Intent.EXTRA_SUBJECT);
		Robolectric.buildActivity(ContentSelection.class, share).setup();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Bitte einen Namen eingeben", ((TextView) dialog.findViewById(R.id.hinweis)).getText().toString());
		assertEquals(0xfff78181, ((ColorDrawable) dialog.findViewById(R.id.name).getBackground()).getColor());
	}

	@Test
	public void turningTheDeviceRecreatesTheFourTabs() {
		ActivityController<ContentSelection> controller = Robolectric.buildActivity(ContentSelection.class).setup();
		RuntimeEnvironment.setQualifiers("+land");
		controller.recreate();
		idle();
		assertEquals(Arrays.asList("Überregional", "Regional", "Magazine", "Eigene"), tabTitles(controller.get()));
		assertEquals(names(2), texts((ListView) showTab(controller.get(), "Regional", android.R.id.list)));
	}
}
