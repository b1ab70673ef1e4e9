package com.valnevan.newshub;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

/**
 * Choice, order and editing of the sources in SlidingTabsColorsFragment, and the adding of own
 * sources, also from a page that a browser shares.
 */
public class ContentSelection extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) return;
		zeigeInhalte();
		Intent intent = getIntent();
		if (Intent.ACTION_SEND.equals(intent.getAction())) {
			addNewspaper(intent.getStringExtra(Intent.EXTRA_SUBJECT), intent.getStringExtra(Intent.EXTRA_TEXT));
		}
	}

	private void zeigeInhalte() {
		getSupportFragmentManager().beginTransaction()
				.replace(android.R.id.content, new SlidingTabsColorsFragment(this)).commit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("Hinzufügen").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		addNewspaper(null, null);
		return true;
	}

	/**
	 * Asks for name and link of a new own source, which is stored active at the end of Eigene.
	 */
	private void addNewspaper(String name, String link) {
		final View selektionsview = ContentFragment.newspaperView(this, name, link);
		new AlertDialog.Builder(this).setTitle("Zeitung hinzufügen").setView(selektionsview)
				.setIcon(R.drawable.content_edit)
				.setPositiveButton("Speichern", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						String add_name = ((EditText) selektionsview.findViewById(R.id.name)).getText().toString();
						String add_url = ((EditText) selektionsview.findViewById(R.id.link_mobile)).getText().toString();
						new DatenbankHandler(ContentSelection.this).addNewspaper(add_name, add_url, null, 4);
						setResult(1);
						zeigeInhalte();
					}
				})
				.setNegativeButton("Abbrechen", null).show();
	}
}
