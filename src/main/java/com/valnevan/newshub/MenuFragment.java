/*
 * Shows the active news sources of one category as a grid page and opens the one the user taps.
 * newInstance puts the category and two colors into the arguments. onViewCreated first reads the
 * column preference for the current orientation. If arguments exist, it then tells the grid which
 * category to show, sets the column count and loads the same category's items into appContent from
 * DatenbankHandler. A tap looks up appContent at the tapped grid position, so that list has to
 * stay in the same order as the grid's own adapter data. refreshGrid, setColumnCount and
 * resetColumnCount all need menu, which onViewCreated sets.
 */
package com.valnevan.newshub;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import java.util.ArrayList;

public class MenuFragment extends Fragment {
	private static final String KEY_TYPE = "type";
	private static final String KEY_DIVIDER_COLOR = "divider_color";
	private static final String KEY_INDICATOR_COLOR = "indicator_color";
	/**
	 * Items of the category in zeiger as loaded by readData; a tap uses the grid position as the
	 * index into this list.
	 */
	private ArrayList<Newsitem> appContent;
	private ArrayList<Newsitem> results;
	private Context mContext;
	private DatenbankHandler dbHandler;
	private int orientation;
	private int num_columns;
	private int menu_width;
	private MyGridView menu;
	private EditText new_name;
	EditText new_url_mobile;
	final int UEBERREGIONAL = 1;
	final int REGIONAL = 2;
	final int MAGAZINE = 3;
	final int EIGENE = 4;
	private String TAG = "com.valnevan.newshub";

	/**
	 * Category this page shows, one of the four constants above; it is replaced by the argument
	 * value and falls back to UEBERREGIONAL only when the key is missing.
	 */
	private int zeiger = UEBERREGIONAL ;

	/**
	 * @return a new instance of {@link MenuFragment}, adding the parameters into a bundle and
	 * setting them as arguments.
	 */
	public static MenuFragment newInstance(String title, int type, int indicatorColor,
										   int dividerColor) {
		// Only the type and the two colors go into the bundle; the title is not stored.
		Bundle bundle = new Bundle();
		bundle.putInt(KEY_TYPE, type);
		bundle.putInt(KEY_DIVIDER_COLOR, dividerColor);
		bundle.putInt(KEY_INDICATOR_COLOR, indicatorColor);

		MenuFragment fragment = new MenuFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container, Bundle savedInstanceState) {

		// Inflate the layout for this tab that this fragment represents
		return inflater.inflate(R.layout.pager_item_menu, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		final Bundle args = getArguments();
		mContext = getActivity().getApplicationContext();
		getPrefs();

		if (args != null) {
			zeiger = args.getInt(KEY_TYPE,UEBERREGIONAL);
			menu = ((MyGridView) view.findViewById(R.id.gridView1));
			dbHandler = new DatenbankHandler(mContext);
			menu.switchTab(args.getInt(KEY_TYPE));
			// A missing preference gives GridView.AUTO_FIT, so the grid then picks the column
			// count itself.
			menu.setNumColumns(num_columns);
			// Must come after zeiger is set from the arguments, because readData queries the
			// category held in zeiger.
			readData();

			menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View view,
										int position, long id) {
					((MainActivity) getActivity()).starteLink(appContent.get(position).name, appContent.get(position).url, appContent, position);
					// The visit is logged with the item's category and id after the link has been
					// handed to MainActivity.
					dbHandler.addLog(appContent.get(position).kategorie, appContent.get(position).id);
				}
			});
		}
	}

	private void readData() {
		dbHandler = new DatenbankHandler(mContext);
		appContent = dbHandler.getActiveNewspapers(zeiger);
	}

	/** Refresh aufruf*/
	public void refreshGrid(boolean fullrefresh) {
		// With fullrefresh, appContent is reloaded from the database first; without it, only the
		// grid's adapter is refreshed and appContent keeps its earlier list.
		if(fullrefresh) readData();
		menu.refreshGridData(zeiger);
	}

	public void setColumnCount(int count) {
		Log.d(TAG, "setColumnCount in MenuFragment");
		// This count stays in effect until resetColumnCount puts back the stored preference value
		// num_columns.
		menu.setNumColumns(count);
	}

	public void resetColumnCount() {
		Log.d(TAG, "setColumnCount in MenuFragment");
		menu.setNumColumns(num_columns);
	}

	// private Methoden


	private void getPrefs() {
		// Keys depend on orientation. Defaults are AUTO_FIT columns and a menu width of 400.
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(mContext);
		orientation = getResources().getConfiguration().orientation;

		// Any orientation other than landscape, including an undefined one, uses the portrait
		// keys.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			num_columns = prefs.getInt("num_columns_land", GridView.AUTO_FIT);
			menu_width = prefs.getInt("menu_width_land", 400);
		} else {
			num_columns = prefs.getInt("num_columns_port", GridView.AUTO_FIT);
			menu_width = prefs.getInt("menu_width_port", 400);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Forwards the teardown to the grid, which releases its adapter.
		menu.destroy();
	}


}
