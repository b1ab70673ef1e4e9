/*
 * First-run wizard offering two choices: open the content selection in wizard mode, or keep the
 * defaults, which records that the wizard has run and closes the screen. The result is set to 1 as
 * soon as the screen is created, so whichever way the user leaves, the caller receives 1, the
 * value Einstellungen passes on as a change of sources.
 */
package com.valnevan.newshub;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class InitialWizard extends Activity 
{
	private ActionBar actionBar;
	private String TAG = "com.example.newshub";
	private Button inhalte, standard;
	private TextView welcome, inhalt, starten;
	final Activity MyActivity = this;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        MyActivity.setResult(1);
		setContentView(R.layout.wizard);
		
		welcome = (TextView) findViewById(R.id.welcome);
		inhalt = (TextView) findViewById(R.id.inhalte);
		starten = (TextView) findViewById(R.id.starten);
		inhalte = (Button) findViewById(R.id.button1);
		standard = (Button) findViewById(R.id.button2);
		
		actionBar = getActionBar();
    	actionBar.setTitle(getString(R.string.app_name));
		actionBar.setSubtitle("Konfigurationswizard");
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		welcome.setText("Herzlich Willkommen in der App "+getString(R.string.app_name)+".\nBevor sie die App nutzen können müssen sie die Inhalte auswählen");
		inhalt.setText("Konfigurieren sie zunächst die Inhalte. Die App beinhaltet bereits beispielhafte Links der wichtigsten Newsquellen. Eigene Quellen können auch jederzeit hinzugefügt werden. Tipp: Senden sie interessante Seiten direkt aus dem Browser über die \"Teilen-Funktion\" an die App.");
		starten.setText("Starten sie jetzt mit dem Lesevergnügen. Die Inhalte können jederzeit über die Einstellungen verändert werden.");

		inhalte.setOnClickListener(new View.OnClickListener()
		{
	    	@Override
			public void onClick(View v)
	        {
	    		Toast toast = Toast.makeText(getApplicationContext(), "Konfigurieren sie die Inhalte die sie in der App verwenden möchten - Neue Inhalte können oben rechts hinzugefügt werden", Toast.LENGTH_LONG);
        	    toast.show();
	  	      	Intent contentActivity = new Intent(getBaseContext(), ContentSelection.class);
	  	      	// Sets the extra "wizard" to true for ContentSelection to read.
	  	      	contentActivity.putExtra("wizard", true);
	  	    	startActivityForResult(contentActivity,1);
	        }});
	    

	      standard.setOnClickListener(new View.OnClickListener()
	      {
	    	  @Override
			public void onClick(View v)
	    	  {
	    		  SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
	    		  // commit writes synchronously before finish, so the flag is stored by the time
	    		  // the screen closes.
	    		  prefs.edit().putBoolean("wizard", false).commit();
	    		  Toast toast = Toast.makeText(getApplicationContext(), "App gestartet - Anpassung der Inhalte jederzeit über die Einstellungen möglich", Toast.LENGTH_LONG);
		  	      toast.show();
	    		  finish();
	    	  }});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(TAG,"Rückkehr");
		// Any return, whatever its request or result code, marks the content button with a tick.
		// The tick shows only that the step was visited, not that anything was saved.
		Drawable img = MyActivity.getResources().getDrawable(R.drawable.tick);
		inhalte.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null );
		
	}
	
}
