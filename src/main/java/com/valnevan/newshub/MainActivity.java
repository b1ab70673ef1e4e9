package com.valnevan.newshub;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * Start screen: the tabs of SlidingTabsMenuFragment, a browser view for the opened source and the
 * drawer of MyDrawerListView.
 */
public class MainActivity extends FragmentActivity {
	private SlidingTabsMenuFragment menu;
	private WebView browser;
	private DrawerLayout drawer;
	private MyDrawerListView drawerList;
	private boolean neueQuelle = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		browser = (WebView) findViewById(R.id.browser);
		browser.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// The first page of a source starts a new history, so Back from there leads to the menu.
				if (neueQuelle) view.clearHistory();
				neueQuelle = false;
			}
		});
		drawer = (DrawerLayout) findViewById(R.id.drawer);
		drawerList = (MyDrawerListView) findViewById(R.id.drawer_list);
		drawer.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
			@Override
			public void onDrawerStateChanged(int newState) {
				// DrawerAdapter builds its list only when it is made, so each opening gets a new one,
				// made once as the closed drawer starts to move.
				if (newState != DrawerLayout.STATE_IDLE && !drawer.isDrawerVisible(drawerList)) {
					drawerList.setAdapter(new DrawerAdapter(MainActivity.this));
				}
			}
		});
		drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Newsitem item = (Newsitem) parent.getItemAtPosition(position);
				if (item.isHeader) return;
				starteLink(item.name, item.url, null, position);
				new DatenbankHandler(MainActivity.this).addLog(item.kategorie, item.id);
				drawer.closeDrawer(drawerList);
			}
		});

		if (savedInstanceState != null) {
			menu = (SlidingTabsMenuFragment) getSupportFragmentManager().findFragmentById(R.id.container);
			return;
		}
		menu = new SlidingTabsMenuFragment();
		getSupportFragmentManager().beginTransaction().add(R.id.container, menu).commit();
		if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("wizard", true)) {
			startActivityForResult(new Intent(this, InitialWizard.class), 1);
		}
	}

	/**
	 * Shows url in the browser view with name as title.
	 */
	public void starteLink(String name, String url, ArrayList<Newsitem> list, int position) {
		neueQuelle = true;
		browser.loadUrl(url);
		browser.setVisibility(View.VISIBLE);
		getActionBar().setTitle(name);
	}

	@Override
	public void onBackPressed() {
		if (browser.getVisibility() != View.VISIBLE) {
			super.onBackPressed();
		} else if (browser.canGoBack()) {
			browser.goBack();
		} else {
			browser.setVisibility(View.GONE);
			getActionBar().setTitle(R.string.app_name);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu optionsMenu) {
		optionsMenu.add("Einstellungen");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		startActivityForResult(new Intent(this, Einstellungen.class), 2);
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Einstellungen and InitialWizard give 1 when the sources may have changed.
		if (resultCode == 1) menu.refresh(true);
	}
}
