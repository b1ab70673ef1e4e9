/*
 * Stores news sources for four categories in SQLite, one table per category with identical
 * columns, plus a log table of opened items. When the database is first created, three of the
 * category tables are filled from string-array resources. Most public methods open the database,
 * pick the category's table through the same 1-to-4 switch, and read the rows ordered by
 * sortorder. A list position passed in by the caller is turned into a row by moving a cursor to
 * that index, so activation, sorting, editing and deletion all rely on that ordering matching the
 * list the caller showed. addLog records visits and trims the log, getFavorites groups the log
 * into the most visited items, and onUpgrade chains the schema steps up to the current version.
 */
package com.valnevan.newshub;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

/**
 * Extends SQLiteOpenHelper, so the framework calls onCreate or onUpgrade the first time
 * getWritableDatabase finds a missing or older database file.
 */
public class DatenbankHandler extends SQLiteOpenHelper {

	// DB VERSION
	private static final int DB_VERSION = 4;	
	private String TAG = "com.valnevan.newshub";
	/**
	 * File name handed to the helper in the constructor; the version stored in this file is
	 * compared against DB_VERSION.
	 */
	static final String MY_DATABASE_NAME = "newshub";
	/**
	 * Several methods write the table names as string literals instead of these constants, so
	 * renaming a table means changing both the constant and those literals.
	 */
	static final String MY_DATABASE_TABLE_UEBERREGIONAL = "ueberregional";
	static final String MY_DATABASE_TABLE_REGIONAL = "regional";
	static final String MY_DATABASE_TABLE_MAGAZINE = "magazine";
	static final String MY_DATABASE_TABLE_EIGENE = "eigene";
	static final String MY_DATABASE_TABLE_LOG = "log";

	/**
	 * The category numbers 1 to 4 that the switch statements compare against.
	 */
	final int UEBERREGIONAL = 1;
	final int REGIONAL = 2;
	final int MAGAZINE = 3;
	final int EIGENE = 4;
	
	/**
	 * Shared handle that nearly every method reassigns from getWritableDatabase. Some methods
	 * close it at the end and others leave it open, and helpers such as getLastSortorder and
	 * getItemById reassign it while their caller is still working.
	 */
	SQLiteDatabase myDB = null;
	/**
	 * Kept only so that onCreate can read the seed arrays from the app resources.
	 */
	private final Context myContext;

	// Konstruktor von DatenbankHandler wie er vom eigentlichen
	// SQLiteOpenHelper verlangt wird
	// Hier wird nur der Context abgespeichert
	public DatenbankHandler(Context context) {
		// With no database file, onCreate runs on first open; with a stored version below
		// DB_VERSION (4), onUpgrade runs instead.
		super(context, MY_DATABASE_NAME, null, DB_VERSION);
		myContext = context;
	}

	// Neuanlage
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only for a new file, so a fresh install gets the complete version 4 schema at once,
		// including update_ident and the log table, and none of the upgrade steps run.
		Log.d(TAG, "DatabaseHelper oncreate");

		// Tabellen generieren
		db.execSQL("CREATE TABLE IF NOT EXISTS ueberregional (_id integer primary key autoincrement, name varchar(100), link varchar(100),update_ident varchar(100),aktiv varchar(1),sortorder integer, ident integer, neu integer);");
		db.execSQL("CREATE TABLE IF NOT EXISTS regional (_id integer primary key autoincrement, name varchar(100), link varchar(100),update_ident varchar(100),aktiv varchar(1),sortorder integer, ident integer, neu integer);");
		db.execSQL("CREATE TABLE IF NOT EXISTS magazine (_id integer primary key autoincrement, name varchar(100), link varchar(100),update_ident varchar(100),aktiv varchar(1),sortorder integer, ident integer, neu integer);");
		db.execSQL("CREATE TABLE IF NOT EXISTS eigene (_id integer primary key autoincrement, name varchar(100), link varchar(100),update_ident varchar(100),aktiv varchar(1),sortorder integer, ident integer, neu integer);");
		// One row per visit: the category number, the _id of the row in that category's table, and
		// the visit time in milliseconds. getFavorites and freeLog read it.
		db.execSQL("CREATE TABLE IF NOT EXISTS log (_id integer primary key autoincrement, category integer, id integer,timestamp long);");

		// Menüpunkte in Arrays laden
		String[] namen = myContext.getResources().getStringArray(R.array.namen_ueberregional_v1);
		// The five arrays of a category are read with the same index i, so each must have at least
		// as many entries as the names array. sortorder is taken from i, giving 0, 1, 2 and so on
		// in resource order.
		String[] links = myContext.getResources().getStringArray(R.array.links_ueberregional_v1);
		String[] aktiv = myContext.getResources().getStringArray(R.array.aktiv_ueberregional_v1);
		String[] ident = myContext.getResources().getStringArray(R.array.ident_ueberregional_v1);
		String[] update_ident = myContext.getResources().getStringArray(R.array.update_ident_ueberregional_v1);
		
		// Überregionale in die Tabelle schreiben
		for (int i = 0; i < namen.length; i++) {
			// Ein neues Containerobjekt für unser Datenbankobjekt
			// Mit Schlüssel / Wert Paare wird unser Datenbankeintrag
			// generiert
			ContentValues eintrag = new ContentValues();
			// Unser Name vom Zeitungstitel kommt in die Spalte name
			eintrag.put("name", namen[i]);
			// Die Url in Spalte link
			eintrag.put("link", links[i]);
			// aktiv holds a single letter. Every active-only query filters on aktiv='J', so any
			// other value counts as inactive.
			eintrag.put("aktiv", aktiv[i]);
			// Bekommt eine temporäre Sortorder. Danach kann der Benutzer das
			// selber sortieren
			eintrag.put("sortorder", i);
			eintrag.put("ident", ident[i]);
			eintrag.put("update_ident", update_ident[i]);
			db.insert("ueberregional", null, eintrag);
			Log.d(TAG, "Datenbankeintrag generiert: " + namen[i]);
		}

		// Menüpunkte in Arrays laden
		namen = myContext.getResources().getStringArray(R.array.namen_regional_v1);
		// Same seeding as for the national table, reusing the array variables for the regional
		// resources.
		links = myContext.getResources().getStringArray(R.array.links_regional_v1);
		aktiv = myContext.getResources().getStringArray(R.array.aktiv_regional_v1);
		ident = myContext.getResources().getStringArray(R.array.ident_regional_v1);
		update_ident = myContext.getResources().getStringArray(R.array.update_ident_regional_v1);

		// Regionale in die Tabelle schreiben
		for (int i = 0; i < namen.length; i++) {
			// Ein neues Containerobjekt für unser Datenbankobjekt
			// Mit Schlüssel / Wert Paare wird unser Datenbankeintrag
			// generiert
			ContentValues eintrag = new ContentValues();
			// Unser Name vom Zeitungstitel kommt in die Spalte name
			eintrag.put("name", namen[i]);
			// Die Url in Spalte link
			eintrag.put("link", links[i]);
			eintrag.put("aktiv", aktiv[i]);
			// Bekommt eine temporäre Sortorder. Danach kann der Benutzer das
			// selber sortieren
			eintrag.put("sortorder", i);
			eintrag.put("ident", ident[i]);
			eintrag.put("update_ident", update_ident[i]);
			db.insert("regional", null, eintrag);
			Log.d(TAG, "Datenbankeintrag generiert: " + namen[i]);
		}

		// Menüpunkte in Arrays laden
		namen = myContext.getResources().getStringArray(R.array.namen_magazine_v1);
		// Same seeding again for the magazine table.
		links = myContext.getResources().getStringArray(R.array.links_magazine_v1);
		aktiv = myContext.getResources().getStringArray(R.array.aktiv_magazine_v1);
		ident = myContext.getResources().getStringArray(R.array.ident_magazine_v1);
		update_ident = myContext.getResources().getStringArray(R.array.update_ident_magazine_v1);
		
		// Magazine in die Tabelle schreiben
		for (int i = 0; i < namen.length; i++) {
			// Ein neues Containerobjekt für unser Datenbankobjekt
			// Mit Schlüssel / Wert Paare wird unser Datenbankeintrag
			// generiert
			ContentValues eintrag = new ContentValues();
			// Unser Name vom Zeitungstitel kommt in die Spalte name
			eintrag.put("name", namen[i]);
			// Die Url in Spalte link
			eintrag.put("link", links[i]);
			eintrag.put("aktiv", aktiv[i]);
			// Bekommt eine temporäre Sortorder. Danach kann der Benutzer das
			// selber sortieren
			eintrag.put("sortorder", i);
			eintrag.put("ident", ident[i]);
			eintrag.put("update_ident", update_ident[i]);
			// The eigene table gets no seed rows here; it starts empty and is filled through
			// addNewspaper.
			db.insert("magazine", null, eintrag);
			Log.d(TAG, "Datenbankeintrag generiert: " + namen[i]);
		}		
	}

	/**
	 * Returns the active rows of one category in sortorder order as Newsitem objects carrying
	 * link, name, category and _id, so a caller can later pass that id to addLog. An empty list
	 * means the category has no active rows. Null is returned when the handle or cursor is
	 * missing, which includes any category number outside 1 to 4, because c then stays null.
	 */
	public ArrayList<Newsitem> getActiveNewspapers(int kategorie) {
		myDB = this.getWritableDatabase();
		if (myDB == null) {
			Log.e(TAG, "FEHLER beim öffnen der Datenbank");
		} else {
			Cursor c = null;
			// Cursor wird in Abhängigkeit von der Kategorie entsprechend gefüllt
			switch (kategorie) {
			case UEBERREGIONAL:
				c = myDB.query(MY_DATABASE_TABLE_UEBERREGIONAL, null, "aktiv='J'", null, null, null, "sortorder ASC");
				break;
			case REGIONAL:
				c = myDB.query(MY_DATABASE_TABLE_REGIONAL, null, "aktiv='J'", null, null, null, "sortorder ASC");
				break;
			case MAGAZINE:
				c = myDB.query(MY_DATABASE_TABLE_MAGAZINE, null, "aktiv='J'", null, null, null, "sortorder ASC");
				break;
			case EIGENE:
				c = myDB.query(MY_DATABASE_TABLE_EIGENE, null, "aktiv='J'", null, null, null, "sortorder ASC");
				break;
			}
			if (c == null) {
				Log.e(TAG, "FEHLER beim lesen der Datenbank");
			} else {
				ArrayList<Newsitem> output = new ArrayList<Newsitem>();
				c.moveToFirst();
				if (c.getCount() == 0) {
					// Keine aktiven Einträge -> leere Liste
					c.close();
					return output;
				} else {
					// A do-while is used because moveToFirst already placed the cursor on row 0
					// and the count is known to be above zero.
					do {
						Newsitem tmp = new Newsitem();
						tmp.url =  c.getString(c.getColumnIndex("link"));
						tmp.name =  c.getString(c.getColumnIndex("name"));
						tmp.kategorie = kategorie;
						tmp.id = c.getInt(c.getColumnIndex("_id"));
						output.add(tmp);
					} while (c.moveToNext());
					c.close();
					myDB.close();
					return output;
				}
			}
		}
		return null;
	}
	
	
	/**
	 * Returns every row of the category, active or not, in sortorder order, with aktiv turned into
	 * a boolean. Unlike getActiveNewspapers, it fills only url, name and aktiv. Its list index is
	 * the position that updateAktivStatus, moveItem, delete_news, getItem and changeItem expect,
	 * since they re-run the same unfiltered ordered query.
	 */
	public ArrayList<Newsitem> getAllNewspapers(int kategorie) {
		myDB = this.getWritableDatabase();
		if (myDB == null) {
			Log.e(TAG, "FEHLER beim öffnen der Datenbank");
		} else {
			Cursor c = null;
			// Cursor wird in Abhängigkeit von der Kategorie entsprechend gefüllt
			switch (kategorie) {
			case UEBERREGIONAL:
				c = myDB.query(MY_DATABASE_TABLE_UEBERREGIONAL, null, null, null, null, null, "sortorder ASC");
				break;
			case REGIONAL:
				c = myDB.query(MY_DATABASE_TABLE_REGIONAL, null, null, null, null, null, "sortorder ASC");
				break;
			case MAGAZINE:
				c = myDB.query(MY_DATABASE_TABLE_MAGAZINE, null, null, null, null, null, "sortorder ASC");
				break;
			case EIGENE:
				c = myDB.query(MY_DATABASE_TABLE_EIGENE, null, null, null, null, null, "sortorder ASC");
				break;
			}
			if (c == null) {
				Log.e(TAG, "FEHLER beim lesen der Datenbank");
			} else {
				ArrayList<Newsitem> output = new ArrayList<Newsitem>();
				c.moveToFirst();
				if (c.getCount() == 0) {
					// Keine Einträge -> leere Liste
					c.close();
					return output;
				} else {
					do {
						Newsitem tmp = new Newsitem();
						tmp.url =  c.getString(c.getColumnIndex("link"));
						tmp.name =  c.getString(c.getColumnIndex("name"));
						// Only exactly J maps to true; N or any other letter gives false.
						if (c.getString(c.getColumnIndex("aktiv")).equals("J"))
							tmp.aktiv = true;
						else
							tmp.aktiv = false;
						output.add(tmp);
					} while (c.moveToNext());
					c.close();
					myDB.close();
					return output;
				}
			}
		}
		return null;
	}

	/**
	 * Maps position, an index into the full sortorder-ordered list, to the row's _id, then writes
	 * J or N into aktiv for that row. Example: position 2 lands on the third row of the cursor; if
	 * its _id is 7, the update runs with the where clause _id=7.
	 */
	public void updateAktivStatus(int kategorie, int position, boolean ischecked) {
		myDB = this.getWritableDatabase();
		if (myDB == null) {
			Log.e(TAG, "FEHLER beim öffnen der Datenbank");
		} else {
			Cursor c = null;
			switch (kategorie) {
			case UEBERREGIONAL:
				c = myDB.query(MY_DATABASE_TABLE_UEBERREGIONAL, null, null, null,
						null, null, "sortorder ASC");
				break;
			case REGIONAL:
				c = myDB.query(MY_DATABASE_TABLE_REGIONAL, null, null, null, null,
						null, "sortorder ASC");
				break;
			case MAGAZINE:
				c = myDB.query(MY_DATABASE_TABLE_MAGAZINE, null, null, null, null,
						null, "sortorder ASC");
				break;
			case EIGENE:
				c = myDB.query(MY_DATABASE_TABLE_EIGENE, null, null, null, null,
						null, "sortorder ASC");
				break;
			}
			if (c != null) {
				int idColumn = c.getColumnIndex("_id");
				// position must lie in 0 to count-1 for the cursor to land on a row whose _id can
				// be read.
				c.moveToPosition(position);
				String id = c.getString(idColumn);
				c.close();

				ContentValues args = new ContentValues();
				if (ischecked)
					args.put("aktiv", "J");
				else
					args.put("aktiv", "N");
				// The second switch picks the same table again, this time by literal name, for the
				// update.
				switch (kategorie) {
				case UEBERREGIONAL:
					myDB.update("ueberregional", args, "_id=" + id, null);
					break;
				case REGIONAL:
					myDB.update("regional", args, "_id=" + id, null);
					break;
				case MAGAZINE:
					myDB.update("magazine", args, "_id=" + id, null);
					break;
				case EIGENE:
					myDB.update("eigene", args, "_id=" + id, null);
					break;
				}
			}
		}

	}
	
	/**
	 * Swaps the sortorder values of the row at position with its neighbour above (direction true)
	 * or below (false) in the full ordered list, so the two rows trade places the next time the
	 * list is read. Example: rows A, B, C with sortorder 0, 1, 2; moving B up (position 1) gives B
	 * sortorder 0 and A sortorder 1. The helper is closed at the end.
	 */
	public void moveItem(int kategorie, int position, boolean direction) {
		myDB = this.getWritableDatabase();
		Cursor c = null;
		switch (kategorie) {
		case UEBERREGIONAL:
			c = myDB.query("ueberregional", null, null, null, null, null, "sortorder ASC");
			break;
		case REGIONAL:
			c = myDB.query("regional", null, null, null, null, null, "sortorder ASC");
			break;
		case MAGAZINE:
			c = myDB.query("magazine", null, null, null, null, null, "sortorder ASC");
			break;
		case EIGENE:
			c = myDB.query("eigene", null, null, null, null, null, "sortorder ASC");
			break;
		}

		// direction TRUE => Item nach oben schieben
		if (direction) {

			Log.d(TAG, "Eintrag nach oben schieben wird ausgeführt");
			if (position == 0) {
				Log.d(TAG, "Sind schon ganz oben -nichts machen");
				c.close();
				return;
			}

			// Sortorder von clicked und drüber ermitteln
			c.moveToPosition(position);
			int idColumn = c.getColumnIndex("_id");
			int sortColumn = c.getColumnIndex("sortorder");
			String id_clicked = c.getString(idColumn);
			int sortorder_clicked = c.getInt(sortColumn);
			// The column indexes found before moving stay valid, because every row of the cursor
			// has the same columns.
			c.moveToPosition(position - 1);
			String id_drueber = c.getString(idColumn);
			int sortorder_drueber = c.getInt(sortColumn);

			// Each row receives the other row's stored value rather than a number derived from
			// position, so gaps in sortorder, for example after a delete, are kept.
			ContentValues args_new_sortorder1 = new ContentValues();
			args_new_sortorder1.put("sortorder", sortorder_drueber);
			ContentValues args_new_sortorder2 = new ContentValues();
			args_new_sortorder2.put("sortorder", sortorder_clicked);

			// Aktuallisiere DB mit neuen Sortierreihenfolgen
			switch (kategorie) {
			case UEBERREGIONAL:
				myDB.update("ueberregional", args_new_sortorder1, "_id=" + id_clicked,null);
				myDB.update("ueberregional", args_new_sortorder2, "_id=" + id_drueber,null);
				break;
			case REGIONAL:
				myDB.update("regional", args_new_sortorder1, "_id=" + id_clicked,null);
				myDB.update("regional", args_new_sortorder2, "_id=" + id_drueber,null);
				break;
			case MAGAZINE:
				myDB.update("magazine", args_new_sortorder1, "_id=" + id_clicked,null);
				myDB.update("magazine", args_new_sortorder2, "_id=" + id_drueber,null);
				break;
			case EIGENE:
				myDB.update("eigene", args_new_sortorder1, "_id=" + id_clicked,null);
				myDB.update("eigene", args_new_sortorder2, "_id=" + id_drueber,null);
				break;
			}

		} else {
			Log.d(TAG, "Eintrag nach unten schieben wird ausgeführt");
			// The bottom check uses the count of all rows, which matches the unfiltered query
			// above.
			if (position == c.getCount() - 1) {
				Log.d(TAG, "Sind schon ganz unten -nichts machen");
				c.close();
				return;
			}

			// Sortorder von clicked und drunter ermitteln
			c.moveToPosition(position);
			int idColumn = c.getColumnIndex("_id");
			int sortColumn = c.getColumnIndex("sortorder");
			String id_clicked = c.getString(idColumn);
			int sortorder_clicked = c.getInt(sortColumn);
			c.moveToPosition(position + 1);
			String id_drunter = c.getString(idColumn);
			int sortorder_drunter = c.getInt(sortColumn);

			ContentValues args_new_sortorder1 = new ContentValues();
			args_new_sortorder1.put("sortorder", sortorder_drunter);
			ContentValues args_new_sortorder2 = new ContentValues();
			args_new_sortorder2.put("sortorder", sortorder_clicked);

			// Aktuallisiere DB mit neuen Sortierreihenfolgen
			switch (kategorie) {
			case UEBERREGIONAL:
				myDB.update("ueberregional", args_new_sortorder1, "_id=" + id_clicked,null);
				myDB.update("ueberregional", args_new_sortorder2, "_id=" + id_drunter,null);
				break;
			case REGIONAL:
				myDB.update("regional", args_new_sortorder1, "_id=" + id_clicked,null);
				myDB.update("regional", args_new_sortorder2, "_id=" + id_drunter,null);
				break;
			case MAGAZINE:
				myDB.update("magazine", args_new_sortorder1, "_id=" + id_clicked,null);
				myDB.update("magazine", args_new_sortorder2, "_id=" + id_drunter,null);
				break;
			case EIGENE:
				myDB.update("eigene", args_new_sortorder1, "_id=" + id_clicked,null);
				myDB.update("eigene", args_new_sortorder2, "_id=" + id_drunter,null);
				break;
			}
		}

		c.close();
		// Closing the helper also closes the database that myDB refers to.
		this.close();
	}

	
	/**
	 * Appends a new active row to the chosen table with sortorder one above the current largest
	 * value, so it appears at the end of the list. A null update_ident is stored as an empty
	 * string. Example: if the last row has sortorder 12, the new row gets 13; in an empty table
	 * getLastSortorder returns 0 and the first row gets 1.
	 */
	public void addNewspaper(String name, String url, String update_ident,int table) {
		Log.d(TAG,"Funktion addNewspaper "+table);
		if (update_ident==null) {
			update_ident="";
		}
		myDB = this.getWritableDatabase();
		if (myDB==null) {
			Log.e(TAG, "FEHLER beim öffnen der Datenbank");
		} else {
			// hole die aktuelle Sortorderreihenfolge vom ausgewählt
			int sortorder = getLastSortorder(table);
			// getLastSortorder returns -1 only when its query gives no cursor; in that case
			// nothing is inserted.
			if (sortorder>=0) {
				ContentValues eintrag = new ContentValues();
				// Unser Name vom Zeitungstitel kommt in die Spalte name
				eintrag.put("name", name);
				// Die Url in Spalte link
				eintrag.put("link",url);
				// Update-Ident wird in spalte update_ident geschrieben
				eintrag.put("update_ident",update_ident);				
				// Neue Einträge sind aktiv
				eintrag.put("aktiv", "J");
				// Kommt ans Ende der Liste. Danach kann der Benutzer das selber sortieren
				eintrag.put("sortorder", sortorder+1);
				// The handle is fetched again because getLastSortorder reassigned the shared
				// field.
				myDB = this.getWritableDatabase();
				switch (table) {
				case UEBERREGIONAL:
					myDB.insert(MY_DATABASE_TABLE_UEBERREGIONAL, null, eintrag);
					break;
				case REGIONAL:
					myDB.insert(MY_DATABASE_TABLE_REGIONAL, null, eintrag);
					break;
				case MAGAZINE:
					myDB.insert(MY_DATABASE_TABLE_MAGAZINE, null, eintrag);
					break;
				case EIGENE:
					myDB.insert(MY_DATABASE_TABLE_EIGENE, null, eintrag);
					break;
				}
				Log.d(TAG, "Datenbankeintrag generiert: " + name);
			} else {
				Log.d(TAG, "Fehler Sortorder konnte nicht ermittelt werden");
			}
		
		}
	}

	/**
	 * Returns the sortorder of the last row in ascending order, which is the largest value. It
	 * returns 0 for an empty table and -1 when the query gives no cursor. Any table number other
	 * than 1 to 3 falls through to the eigene table.
	 */
	private int getLastSortorder(int table) {
		myDB = this.getWritableDatabase();
		if (myDB == null) {
			Log.e(TAG, "FEHLER beim öffnen der Datenbank");
		} else {
			Cursor c=null;
			switch (table) {
			case UEBERREGIONAL:
				c=myDB.query(MY_DATABASE_TABLE_UEBERREGIONAL, null, null, null, null, null, "sortorder ASC");
				break;
			case REGIONAL:
				c=myDB.query(MY_DATABASE_TABLE_REGIONAL, null, null, null, null, null, "sortorder ASC");
				break;
			case MAGAZINE:
				c=myDB.query(MY_DATABASE_TABLE_MAGAZINE, null, null, null, null, null, "sortorder ASC");
				break;
			default:
				c=myDB.query(MY_DATABASE_TABLE_EIGENE, null, null, null, null, null, "sortorder ASC");
				break;
			}
			if (c == null) {
				Log.e(TAG, "FEHLER beim lesen der Datenbank");
				return -1;
			} else {
				// falls tabelle leer ist
				if (c.getCount() == 0) {
					Log.d(TAG, "Leere Tabelle - Erster Eintrag");
					c.close();
					return 0;
				} else {
					//Unsonst Letzten Eintrag ermittlen
					c.moveToLast();
					int sortColumn = c.getColumnIndex("sortorder");
					int sortorder = c.getInt(sortColumn);
					Log.d(TAG, "Sortorderende ermittelt " + sortorder);
					c.close();
					return sortorder;
				}
			}
		}
		// Reached only when the database handle is null.
		return 0;
	}

	/**
	 * position is mapped through the sortorder ordering to the _id that gets deleted. The
	 * remaining rows keep their sortorder values, so gaps appear, which the ordering tolerates.
	 */
	public void delete_news(int kategorie, int position) {
		myDB = this.getWritableDatabase();
		
		if (myDB==null) {
			Log.e(TAG, "FEHLER beim öffnen der Datenbank");
		} else {
			Cursor c=null;
			switch (kategorie) {
			case UEBERREGIONAL:
				c=myDB.query(MY_DATABASE_TABLE_UEBERREGIONAL, null, null, null, null, null, "sortorder ASC");
				break;
			case REGIONAL:
				c=myDB.query(MY_DATABASE_TABLE_REGIONAL, null, null, null, null, null, "sortorder ASC");
				break;
			case MAGAZINE:
				c=myDB.query(MY_DATABASE_TABLE_MAGAZINE, null, null, null, null, null, "sortorder ASC");
				break;
			// Any number other than 1 to 3 reads the eigene table for the lookup, while the delete
			// switch below acts only for 1 to 4.
			default:
				c=myDB.query(MY_DATABASE_TABLE_EIGENE, null, null, null, null, null, "sortorder ASC");
				break;
			}

			if (c==null) {
				Log.e(TAG, "FEHLER beim lesen der Datenbank");
			} else {
				// position must be in 0 to count-1 for a row to be found.
				c.moveToPosition(position);
				int idColumn = c.getColumnIndex("_id");
				int db_id = c.getInt(idColumn);
				c.close();
				myDB = this.getWritableDatabase();
				switch (kategorie){
				case UEBERREGIONAL:
					myDB.delete(MY_DATABASE_TABLE_UEBERREGIONAL, "_id="+db_id, null);
					break;
				case REGIONAL:
					myDB.delete(MY_DATABASE_TABLE_REGIONAL, "_id="+db_id, null);
					break;
				case MAGAZINE:
					myDB.delete(MY_DATABASE_TABLE_MAGAZINE, "_id="+db_id, null);
					break;
				case EIGENE:
					myDB.delete(MY_DATABASE_TABLE_EIGENE, "_id="+db_id, null);
					break;
				}
			}	
		}
	}


	/**
	 * Returns the name and link of the row at position in the full ordered list; the other
	 * Newsitem fields keep their defaults. Null comes back only when the handle or cursor is
	 * missing.
	 */
	public Newsitem getItem(int kategorie, int position) {
		myDB = this.getWritableDatabase();
		Newsitem item = new Newsitem();
		if (myDB==null) {
			Log.e(TAG, "FEHLER beim öffnen der Datenbank");
		} else {
			Cursor c=null;
			switch (kategorie) {
			case UEBERREGIONAL:
				c=myDB.query(MY_DATABASE_TABLE_UEBERREGIONAL, null, null, null, null, null, "sortorder ASC");
				break;
			case REGIONAL:
				c=myDB.query(MY_DATABASE_TABLE_REGIONAL, null, null, null, null, null, "sortorder ASC");
				break;
			case MAGAZINE:
				c=myDB.query(MY_DATABASE_TABLE_MAGAZINE, null, null, null, null, null, "sortorder ASC");
				break;
			default:
				c=myDB.query(MY_DATABASE_TABLE_EIGENE, null, null, null, null, null, "sortorder ASC");
				break;
			}

			if (c==null) {
				Log.e(TAG, "FEHLER beim lesen der Datenbank");
			} else{
				c.moveToPosition(position);
				int nameColumn = c.getColumnIndex("name");
				int urlColumn = c.getColumnIndex("link");
				item.name = c.getString(nameColumn);
				item.url = c.getString(urlColumn);
				c.close();
				return item;
			}
		}
		return null;
	}
	
	/**
	 * Looks up one row by _id in the given category and returns it with link, name, category and
	 * id. It returns null when the id matches no row or when the category is outside 1 to 4, which
	 * leaves the cursor null.
	 */
	private Newsitem getItemById(int id, int category) {
		myDB = this.getWritableDatabase();
		Newsitem tmp = null;
		Cursor c = null;
		if (myDB == null) {
			Log.e(TAG, "FEHLER beim öffnen der Datenbank");
		} else {

			switch (category) {
			case UEBERREGIONAL:
				c = myDB.query(MY_DATABASE_TABLE_UEBERREGIONAL, null, "_id="+id, null, null, null, "sortorder ASC");
				break;
			case REGIONAL:
				c = myDB.query(MY_DATABASE_TABLE_REGIONAL, null, "_id="+id, null, null, null, "sortorder ASC");
				break;
			case MAGAZINE:
				c = myDB.query(MY_DATABASE_TABLE_MAGAZINE, null, "_id="+id, null, null, null, "sortorder ASC");
				break;
			case EIGENE:
				c = myDB.query(MY_DATABASE_TABLE_EIGENE, null, "_id="+id, null, null, null, "sortorder ASC");
				break;
			}
			if (c == null) {
				Log.e(TAG, "FEHLER beim lesen der Datenbank");
			} else{
				c.moveToFirst();
				// _id is the primary key, so the count is 0 or 1. A count of 0 means the logged id
				// no longer exists, and getFavorites then skips the entry.
				if (c.getCount()!=1) {
					Log.d(TAG, "GetItemById Nicht eindeutig");
					c.close();
					return null;
				}
				tmp = new Newsitem();
				tmp.url =  c.getString(c.getColumnIndex("link"));
				tmp.name =  c.getString(c.getColumnIndex("name"));
				tmp.kategorie = category;
				tmp.id = c.getInt(c.getColumnIndex("_id"));
				c.close();
			}
		}
		return tmp;
	}
	
	/**
	 * Overwrites the name and link of the row at position in the ordered list with the values from
	 * the given Newsitem, and reports whether a row changed. The lookup sends any number other
	 * than 1 to 3 to the eigene table, but the update switch acts only for 1 to 4; for other
	 * numbers result stays 0 and false is returned.
	 */
	public boolean changeItem(int kategorie, int position, Newsitem values) {
		myDB = this.getWritableDatabase();
		Log.d(TAG, "changeitem"+kategorie);
		if (myDB==null) {
			Log.e(TAG, "FEHLER beim öffnen der Datenbank");
			return false;
		} else {
			Cursor c=null;
			switch (kategorie) {
			case UEBERREGIONAL:
				c=myDB.query(MY_DATABASE_TABLE_UEBERREGIONAL, null, null, null, null, null, "sortorder ASC");
				break;
			case REGIONAL:
				c=myDB.query(MY_DATABASE_TABLE_REGIONAL, null, null, null, null, null, "sortorder ASC");
				break;
			case MAGAZINE:
				c=myDB.query(MY_DATABASE_TABLE_MAGAZINE, null, null, null, null, null, "sortorder ASC");
				break;
			default:
				c=myDB.query(MY_DATABASE_TABLE_EIGENE, null, null, null, null, null, "sortorder ASC");
				break;
			}

			if (c==null) {
				return false;
			} else{
				c.moveToPosition(position);
				int idColumn = c.getColumnIndex("_id");
				String id_clicked = c.getString(idColumn);
				c.close();

				ContentValues args_new_values = new ContentValues();
				args_new_values.put("name", values.name);
				args_new_values.put("link", values.url);
			
				// Aktuallisiere DB mit neuem Namen und Link
				int result = 0;
				switch (kategorie) {
				case UEBERREGIONAL:
					result=myDB.update("ueberregional", args_new_values, "_id=" + id_clicked,null);
					break;
				case REGIONAL:
					result=myDB.update("regional", args_new_values, "_id=" + id_clicked,null);
					break;
				case MAGAZINE:
					result=myDB.update("magazine", args_new_values, "_id=" + id_clicked,null);
					break;
				case EIGENE:
					result=myDB.update("eigene", args_new_values, "_id=" + id_clicked,null);
					break;
				}
				return (result>0);
			}	
		}
	}

	/**
	 * Counts active rows only. A category outside 1 to 4 returns 0 before any query runs.
	 */
	public int getCount(int kategorie) {
		myDB = this.getWritableDatabase();
		Cursor c=null;
	
		switch (kategorie) {
			case UEBERREGIONAL:
				c=myDB.query(MY_DATABASE_TABLE_UEBERREGIONAL, null, "aktiv='J'", null, null, null, "sortorder ASC");
				break;
			case REGIONAL:
				c=myDB.query(MY_DATABASE_TABLE_REGIONAL, null, "aktiv='J'", null, null, null, "sortorder ASC");
				break;
			case MAGAZINE:
				c=myDB.query(MY_DATABASE_TABLE_MAGAZINE, null, "aktiv='J'", null, null, null, "sortorder ASC");
				break;
			case EIGENE:
				c=myDB.query(MY_DATABASE_TABLE_EIGENE, null, "aktiv='J'", null, null, null, "sortorder ASC");
				break;
			default:
				return 0;
			}
		int count = c.getCount();
		c.close();
		return count;
	}

	/**
	 * Returns the first category, checked in the order 1, 2, 3, 4, that has at least one active
	 * row, or 0 when none does. Example: with no active national rows but two active regional
	 * ones, it returns 2.
	 */
	public int getFirst() {
		myDB = this.getWritableDatabase();
		Cursor c=null;
	
			c=myDB.query(MY_DATABASE_TABLE_UEBERREGIONAL, null, "aktiv='J'", null, null, null, "sortorder ASC");
			if (c.getCount()>0) {
				c.close();
				return UEBERREGIONAL;
			}
			c.close();
			c=myDB.query(MY_DATABASE_TABLE_REGIONAL, null, "aktiv='J'", null, null, null, "sortorder ASC");
			if (c.getCount()>0) {
				c.close();
				return REGIONAL;
			}
			c.close();
			c=myDB.query(MY_DATABASE_TABLE_MAGAZINE, null, "aktiv='J'", null, null, null, "sortorder ASC");
			if (c.getCount()>0) {
				c.close();
				return MAGAZINE;
			}
			c.close();
			c=myDB.query(MY_DATABASE_TABLE_EIGENE, null, "aktiv='J'", null, null, null, "sortorder ASC");
			if (c.getCount()>0) {
				c.close();
				return EIGENE;
			}			
			c.close();
		
		return 0;
	}
	
	/**
	 * Records one visit as category, row id and the current time in milliseconds, then calls
	 * freeLog so the log is trimmed after every insert. The id should be the _id from the category
	 * table, as set by getActiveNewspapers, because getFavorites resolves it through getItemById.
	 */
	public void addLog(int cat, int id) {
			Log.d(TAG, "Funktion addLog");
			myDB = this.getWritableDatabase();
			if (myDB==null) {
				Log.e(TAG, "FEHLER beim öffnen der Datenbank");
			} else {
				ContentValues eintrag = new ContentValues();
				eintrag.put("category", cat);
				eintrag.put("id",id);
				eintrag.put("timestamp",System.currentTimeMillis());				

				myDB.insert("log", null, eintrag);
				
			// The handle is closed before freeLog, which opens the database again on its own.
			myDB.close();
			freeLog();
			}
	}

	/**
	 * Groups the log by category and id, counts distinct timestamps per pair as ANZAHL, and
	 * returns up to five items ordered by that count, highest first. Pairs whose row no longer
	 * exists are skipped and do not count toward the five. Example: three visits to (1,3) and one
	 * to (2,5) give item 3 of category 1 with zaehler 3, then item 5 of category 2 with zaehler 1.
	 */
	public ArrayList<Newsitem> getFavorites() {
		myDB = this.getWritableDatabase();
		// SQLite allows the plain columns selected with * next to the aggregate; category and id
		// are the group keys, so they carry the values of each group.
		Cursor c=myDB.rawQuery("select *, count(DISTINCT timestamp)as ANZAHL from log group by category, id order by ANZAHL DESC",null);	
		if (c != null) {
			ArrayList<Newsitem> output = new ArrayList<Newsitem>();
			c.moveToFirst();
			if (c.getCount() == 0) {
				// Noch keine Aufrufe protokolliert -> leere Liste
				c.close();
				return output;
			} else {
				int tmp_zaehler=0;
				do {						
					int tmp_cat=c.getInt(c.getColumnIndex("category"));
					int tmp_id=c.getInt(c.getColumnIndex("id"));
					// getItemById reassigns the shared handle inside this loop while cursor c
					// stays open.
					Newsitem tmp = getItemById(tmp_id, tmp_cat);
					int anzahl = c.getInt(c.getColumnIndex("ANZAHL"));
					if (tmp!=null) {
						tmp.zaehler=anzahl;
						tmp_zaehler++;
						output.add(tmp);
					}
				} while (c.moveToNext() && tmp_zaehler < 5);
				c.close();
				myDB.close();
				return output;
			}
		}
		return null;
	}
	

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d(TAG, "DatabaseHelper onugrade - old version: "+oldVersion+" new Version: "+newVersion);
		// Each step leads on to the next, so every older version reaches the current one.
		switch (oldVersion) {
		// Example: a version 2 database enters at case 2, runs update2to3 and then update3to4, and
		// stops at the break.
		case 1:
			Log.d(TAG, "Datenbankupdate von 1 auf 2");
			update1to2(db);
		case 2:
			Log.d(TAG, "Datenbankupdate von 2 auf 3");
			update2to3(db);
		case 3:
			Log.d(TAG, "Datenbankupdate von 3 auf 4");
			update3to4(db);
			break;
		default:
			// Old versions other than 1 to 3 only log and change nothing.
			Log.d(TAG, "Datenbankupdate default");
			break;
		}
	}

	private void update1to2(SQLiteDatabase db) {
		Log.d(TAG,"update 1to2");
		// Same statement as in onCreate; IF NOT EXISTS makes it harmless when the table is already
		// present.
		db.execSQL("CREATE TABLE IF NOT EXISTS log (_id integer primary key autoincrement, category integer, id integer,timestamp long);");
		
	}
	

	/**
	 * Updatefunktion die den Handelsblatt-Link korrigiert
	 */
	private void update2to3(SQLiteDatabase db) {

		// result keeps the index of the last national row whose name contains the searched word,
		// or -1 when none does.
		int result=-1;
		ContentValues args_new_link = new ContentValues();
		args_new_link.put("link", "http://app.handelsblatt.com");
		Cursor c=db.query(MY_DATABASE_TABLE_UEBERREGIONAL, null,null,null, null, null, "sortorder ASC");
		
		if (c != null) {
			// On an empty cursor the move fails, the loop runs zero times and result stays -1.
			c.moveToPosition(0);
			// loop durch alle Eintäge 
			for (int i=0;i<c.getCount();i++) {
				int nameColumn = c.getColumnIndex("name");
				if (c.getString(nameColumn).contains("Handelsblatt")) {
					result=i;
				}
				c.moveToNext();
			}
			if (!(result==-1)) {
				int identColumn = c.getColumnIndex("ident");
				c.moveToPosition(result);
				int ident = c.getInt(identColumn);
				// The update matches on ident rather than _id, so every national row sharing that
				// ident value receives the new link.
				db.update("ueberregional", args_new_link, "ident="+ident,null);
			}
			c.close();
		}
	}
		

	/**
	 * Updatefunktion für den Versionsunterschied von v3 zu v4
	 * Fügt allen Tabellen die Spalte update_ident hinzu
	 */
	private void update3to4(SQLiteDatabase db) {

		Log.d(TAG,"update 3to4");
		// Existing rows get null in the new column. Rows later added through addNewspaper store an
		// empty string when no value is given.
		db.execSQL("ALTER TABLE ueberregional ADD COLUMN update_ident varchar(100)");
		db.execSQL("ALTER TABLE regional ADD COLUMN update_ident varchar(100)");
		db.execSQL("ALTER TABLE magazine ADD COLUMN update_ident varchar(100)");
		db.execSQL("ALTER TABLE eigene ADD COLUMN update_ident varchar(100)");
		
	}
	
	
	/**
	 * Trims the log once it holds more than 50 rows. The cursor is sorted newest first and starts
	 * before row 0, so move(49) lands on index 48, and that row and every older one are deleted,
	 * leaving the 48 newest. Example: 51 rows delete indexes 48, 49 and 50. With 50 or fewer rows
	 * nothing is removed.
	 */
	private void freeLog() {

		myDB = this.getWritableDatabase();
		Cursor c=myDB.query("log", null, null, null, null, null, "timestamp DESC");
		if (c != null) {
			Log.d(TAG, "FreeLog, Anzahl: "+c.getCount());
			if (c.getCount()>50) {
				c.move(49);
				// ältere Einträge ab der erreichten Position löschen
				do {
					int tmp_id=c.getInt(c.getColumnIndex("_id"));
					myDB.delete("log", "_id="+tmp_id, null);
				} while (c.moveToNext());
			
			}
			c.close();
		}
		// Closes the shared handle after trimming, even when nothing was deleted.
		myDB.close();
	}




	/**
	 * Reports whether the category has at least one active row. A category outside 1 to 4 leaves c
	 * null and gives false.
	 */
	public boolean hasActivatedItems(int kategorie) {
			myDB = this.getWritableDatabase();
			Cursor c = null;
			// Nach Kategorie abfuellen
			switch (kategorie) {
			case UEBERREGIONAL:
				c = myDB.query(MY_DATABASE_TABLE_UEBERREGIONAL, null, "aktiv='J'", null, null, null, "sortorder ASC");
				break;
			case REGIONAL:
				c = myDB.query(MY_DATABASE_TABLE_REGIONAL, null, "aktiv='J'", null, null, null, "sortorder ASC");
				break;
			case MAGAZINE:
				c = myDB.query(MY_DATABASE_TABLE_MAGAZINE, null, "aktiv='J'", null, null, null, "sortorder ASC");
				break;
			case EIGENE:
				c = myDB.query(MY_DATABASE_TABLE_EIGENE, null, "aktiv='J'", null, null, null, "sortorder ASC");
				break;
			}
			if (c != null) {
				if (c.getCount()>0) {
					c.close();
					myDB.close();
					return true;
				}
				c.close();
				myDB.close();
				return false;
			} else {
				return false;
			}
		}
	
}
