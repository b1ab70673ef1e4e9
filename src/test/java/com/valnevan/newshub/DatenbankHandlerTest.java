package com.valnevan.newshub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatenbankHandlerTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** A database as an older install left it: the four tables without update_ident, Handelsblatt with its old link. */
	private void oldDatabase(int version) {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("newshub"), null);
		for (String table : new String[] {"ueberregional", "regional", "magazine", "eigene"}) {
			db.execSQL("CREATE TABLE " + table + " (_id integer primary key autoincrement, name varchar(100), link varchar(100),aktiv varchar(1),sortorder integer, ident integer, neu integer);");
		}
		db.execSQL("INSERT INTO ueberregional (name, link, aktiv, sortorder, ident) VALUES ('Spiegel Online', 'http://m.spiegel.de', 'J', 0, 1), ('Handelsblatt', 'http://m.handelsblatt.com', 'J', 1, 5)");
		if (version > 1) db.execSQL("CREATE TABLE log (_id integer primary key autoincrement, category integer, id integer,timestamp long);");
		db.setVersion(version);
		db.close();
	}

	private boolean hasUpdateIdent(DatenbankHandler handler, String table) {
		Cursor c = handler.getWritableDatabase().query(table, null, null, null, null, null, null);
		return c.getColumnIndex("update_ident") >= 0;
	}

	@Test
	public void firstUseFillsTheThreeCategoriesFromTheArrays() {
		DatenbankHandler handler = new DatenbankHandler(app);
		assertEquals(Arrays.asList(app.getResources().getStringArray(R.array.namen_regional_v1)), ContentSelectionTest.names(2));
		assertEquals(7, handler.getAllNewspapers(1).size());
		assertEquals(5, handler.getActiveNewspapers(1).size());
		assertFalse(handler.hasActivatedItems(2));
		assertTrue(handler.hasActivatedItems(3));
		assertEquals(0, handler.getAllNewspapers(4).size());
		assertTrue(hasUpdateIdent(handler, "eigene"));
	}

	@Test
	public void versionTwoGetsUpdateIdentAndTakesOwnSources() {
		oldDatabase(2);
		DatenbankHandler handler = new DatenbankHandler(app);
		handler.addNewspaper("Eigene Seite", "http://www.example.org", null, 4);
		assertEquals("Eigene Seite", handler.getActiveNewspapers(4).get(0).name);
		assertTrue(hasUpdateIdent(handler, "ueberregional"));
		assertEquals(4, handler.getWritableDatabase().getVersion());
	}

	@Test
	public void versionOneAlsoGetsTheLogAndTheNewHandelsblattLink() {
		oldDatabase(1);
		DatenbankHandler handler = new DatenbankHandler(app);
		assertEquals("http://app.handelsblatt.com", handler.getAllNewspapers(1).get(1).url);
		assertTrue(hasUpdateIdent(handler, "magazine"));
		Newsitem handelsblatt = handler.getActiveNewspapers(1).get(1);
		handler.addLog(handelsblatt.kategorie, handelsblatt.id);
		assertEquals("Handelsblatt", handler.getFavorites().get(0).name);
	}

	@Test
	public void movingPastEitherEndChangesNothingAndAddedSourcesGoLast() {
		DatenbankHandler handler = new DatenbankHandler(app);
		handler.moveItem(3, 0, true);
		handler.moveItem(3, 3, false);
		assertEquals(Arrays.asList("Stern", "Focus Online", "heise online", "Cicero"), ContentSelectionTest.names(3));
		handler.addNewspaper("Spektrum", "http://www.spektrum.de", null, 3);
		handler.moveItem(3, 4, true);
		assertEquals(Arrays.asList("Stern", "Focus Online", "heise online", "Spektrum", "Cicero"), ContentSelectionTest.names(3));
	}

	@Test
	public void favoritesAreTheFiveMostOpenedWithTheirCounts() throws InterruptedException {
		DatenbankHandler handler = new DatenbankHandler(app);
		ArrayList<Newsitem> sources = handler.getActiveNewspapers(1);
		sources.addAll(handler.getActiveNewspapers(3));
		for (int i = 0; i < sources.size(); i++) {
			for (int n = 0; n <= i; n++) {
				handler.addLog(sources.get(i).kategorie, sources.get(i).id);
				Thread.sleep(2);
			}
		}
		ArrayList<Newsitem> favorites = handler.getFavorites();
		assertEquals(5, favorites.size());
		assertEquals("Focus Online", favorites.get(0).name);
		assertEquals(7, favorites.get(0).zaehler);
		assertEquals("FAZ", favorites.get(4).name);
		assertEquals(3, favorites.get(4).zaehler);
	}
}
