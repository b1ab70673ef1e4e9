package com.valnevan.newshub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.valnevan.tools.tabs.SlidingTabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	static ActivityController<MainActivity> startWithoutWizard() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("wizard", false).commit();
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/** The titles of the tab strip. */
	static List<String> tabTitles(Activity activity) {
		ViewGroup strip = (ViewGroup) ((SlidingTabLayout) activity.findViewById(R.id.sliding_tabs)).getChildAt(0);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < strip.getChildCount(); i++) titles.add(((TextView) strip.getChildAt(i)).getText().toString());
		return titles;
	}

	/** Taps a title of the tab strip and returns the view with this id on the page then shown. */
	static View showTab(Activity activity, String title, int id) {
		ViewGroup strip = (ViewGroup) ((SlidingTabLayout) activity.findViewById(R.id.sliding_tabs)).getChildAt(0);
		strip.getChildAt(tabTitles(activity).indexOf(title)).performClick();
		idle();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		pager.computeScroll(); // what the next drawn frame does: the scroll to the page ends
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i).findViewById(id);
		}
		return null;
	}

	/** The texts that an adapter view shows, row by row. */
	static List<String> texts(AdapterView<?> list) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			texts.add(((TextView) row.findViewById(R.id.text)).getText().toString());
		}
		return texts;
	}

	@Test
	public void mainMenuShowsATabPerActiveCategoryWithItsSourcesInOrder() throws IOException {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("num_columns_port", 2).commit();
		File bilder = new File(RuntimeEnvironment.getApplication().getDir("bilder", Context.MODE_PRIVATE), "bilder");
		bilder.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(bilder, "Zeit Online"))) {
			Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		MainActivity activity = startWithoutWizard().get();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(Arrays.asList("Überregional", "Magazine"), tabTitles(activity));
		MyGridView grid = (MyGridView) showTab(activity, "Überregional", R.id.gridView1);
		assertEquals(Arrays.asList("Spiegel Online", "Süddeutsche Zeitung", "FAZ", "Zeit Online", "tagesschau.de"), texts(grid));
		assertEquals(2, grid.getNumColumns());
		Bitmap stored = ((BitmapDrawable) ((ImageView) grid.getChildAt(3).findViewById(R.id.imgview)).getDrawable()).getBitmap();
		assertEquals(Arrays.asList(30, 20), Arrays.asList(stored.getWidth(), stored.getHeight()));
		Bitmap thumbnail = ((BitmapDrawable) ((ImageView) grid.getChildAt(0).findViewById(R.id.imgview)).getDrawable()).getBitmap();
		assertEquals(Arrays.asList(96, 96), Arrays.asList(thumbnail.getWidth(), thumbnail.getHeight()));
		assertEquals(Arrays.asList("Stern", "Focus Online"), texts((MyGridView) showTab(activity, "Magazine", R.id.gridView1)));
	}

	@Test
	public void tileOpensItsPageInTheBrowserViewAndBackReturnsToTheMenu() {
		MainActivity activity = startWithoutWizard().get();
		MyGridView grid = (MyGridView) showTab(activity, "Überregional", R.id.gridView1);
		grid.performItemClick(grid.getChildAt(2), 2, 0);
		WebView browser = (WebView) activity.findViewById(R.id.browser);
		assertEquals(View.VISIBLE, browser.getVisibility());
		assertEquals("http://m.faz.net", shadowOf(browser).getLastLoadedUrl());
		assertEquals("FAZ", activity.getActionBar().getTitle());
		ArrayList<Newsitem> favorites = new DatenbankHandler(activity).getFavorites();
		assertEquals("FAZ", favorites.get(0).name);
		assertEquals(1, favorites.get(0).zaehler);

		shadowOf(browser).setCanGoBack(true);
		activity.onBackPressed();
		assertEquals(1, shadowOf(browser).getGoBackInvocations());
		shadowOf(browser).setCanGoBack(false);
		activity.onBackPressed();
		assertEquals(View.GONE, browser.getVisibility());
		assertEquals("NewsHub", activity.getActionBar().getTitle());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void drawerShowsTheMostOpenedSourcesAndEachActiveCategory() {
		MainActivity activity = startWithoutWizard().get();
		MyGridView grid = (MyGridView) showTab(activity, "Überregional", R.id.gridView1);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		grid.performItemClick(grid.getChildAt(1), 1, 0);
		grid.performItemClick(grid.getChildAt(1), 1, 0);

		((DrawerLayout) activity.findViewById(R.id.drawer)).openDrawer(activity.findViewById(R.id.drawer_list));
		idle();
		MyDrawerListView drawer = (MyDrawerListView) activity.findViewById(R.id.drawer_list);
		List<String> rows = texts(drawer);
		assertEquals(Arrays.asList("Am häufigsten aufgerufen", "•  Süddeutsche Zeitung (2)", "•  Spiegel Online (1)", "Überregional"),
				rows.subList(0, 4));
		assertEquals(3 + 6 + 3, rows.size());
		assertEquals("Magazine", rows.get(9));

		WebView browser = (WebView) activity.findViewById(R.id.browser);
		drawer.performItemClick(null, 3, 0);
		assertEquals("http://www.sueddeutsche.de", shadowOf(browser).getLastLoadedUrl());
		assertEquals(2, new DatenbankHandler(activity).getFavorites().size());
		drawer.performItemClick(null, 10, 0);
		assertEquals("http://mobil.stern.de", shadowOf(browser).getLastLoadedUrl());
		assertEquals("Stern", activity.getActionBar().getTitle());
		assertEquals(3, new DatenbankHandler(activity).getFavorites().size());
	}

	@Test
	public void changesInTheSettingsShowInTheirOwnTabsAfterALaterVisitWithoutChanges() {
		MainActivity activity = startWithoutWizard().get();
		showTab(activity, "Magazine", R.id.gridView1);

		PopupMenu popup = new PopupMenu(activity, activity.findViewById(R.id.container));
		activity.onCreateOptionsMenu(popup.getMenu());
		assertEquals("Einstellungen", popup.getMenu().getItem(0).getTitle());
		activity.onOptionsItemSelected(popup.getMenu().getItem(0));
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals(Einstellungen.class.getName(), settings.getComponent().getClassName());
		Einstellungen einstellungen = Robolectric.buildActivity(Einstellungen.class, settings).setup().get();
		for (int visit = 1; visit <= 2; visit++) {
			EinstellungenTest.tap(einstellungen, 1);
			Intent rubriken = shadowOf(einstellungen).getNextStartedActivity();
			ContentSelection selection = Robolectric.buildActivity(ContentSelection.class, rubriken).setup().get();
			if (visit == 1) {
				ListView list = (ListView) showTab(selection, "Regional", android.R.id.list);
				((CheckBox) list.getChildAt(4).findViewById(R.id.checkBox1)).performClick();
				list = (ListView) showTab(selection, "Überregional", android.R.id.list);
				((CheckBox) list.getChildAt(0).findViewById(R.id.checkBox1)).performClick();
			}
			selection.onBackPressed();
			shadowOf(einstellungen).receiveResult(rubriken, shadowOf(selection).getResultCode(), null);
		}
		einstellungen.onBackPressed();
		shadowOf(activity).receiveResult(settings, shadowOf(einstellungen).getResultCode(), null);
		idle();

		assertEquals(Arrays.asList("Überregional", "Regional", "Magazine"), tabTitles(activity));
		assertEquals(Arrays.asList("Süddeutsche Zeitung", "FAZ", "Zeit Online", "tagesschau.de"),
				texts((MyGridView) showTab(activity, "Überregional", R.id.gridView1)));
		assertEquals(Arrays.asList("Münchner Merkur"), texts((MyGridView) showTab(activity, "Regional", R.id.gridView1)));
		assertEquals(Arrays.asList("Stern", "Focus Online"), texts((MyGridView) showTab(activity, "Magazine", R.id.gridView1)));
		((DrawerLayout) activity.findViewById(R.id.drawer)).openDrawer(activity.findViewById(R.id.drawer_list));
		assertFalse(texts((MyDrawerListView) activity.findViewById(R.id.drawer_list)).contains("•  Spiegel Online"));
	}

	@Test
	public void turningTheDeviceRecreatesTheMenuWithTheOtherColumnCount() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("num_columns_port", 2).putInt("num_columns_land", 4).commit();
		ActivityController<MainActivity> controller = startWithoutWizard();
		RuntimeEnvironment.setQualifiers("+land");
		controller.recreate();
		idle();
		MainActivity activity = controller.get();
		assertEquals(Arrays.asList("Überregional", "Magazine"), tabTitles(activity));
		assertEquals(4, ((MyGridView) showTab(activity, "Überregional", R.id.gridView1)).getNumColumns());
	}
}
