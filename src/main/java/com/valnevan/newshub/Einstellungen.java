/*
 * Settings screen built from a preferences resource, with a click handler on each of five entries.
 * Two entries open further screens for a result, one shows release notes in a dialog, one opens a
 * support page, and one shows an about dialog whose buttons start a mail, the rating page or the
 * pro version's listing. Results from the launched screens arrive in onActivityResult, which
 * passes a change signal on to whoever opened the settings. Every key looked up must exist in the
 * resource, because findPreference returns null for an unknown key and the listener is then set
 * without a check.
 */
package com.valnevan.newshub;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

public class Einstellungen extends PreferenceActivity
{
	private String TAG = "com.example.newshub";
	/**
	 * Kept so the anonymous listeners can reach the activity; inside them a plain this would refer
	 * to the listener itself.
	 */
	final Activity MyActivity = this;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		addPreferencesFromResource(R.xml.preferences);

		Preference wizard = findPreference("wizard");
		wizard.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() 
		{
            @Override
            public boolean onPreferenceClick(Preference preference) 
            {
                Log.d(TAG,"Wizard gestartet");
    	    	Intent auswahlActivity = new Intent(getBaseContext(), InitialWizard.class);
    	    	// Uses the same request code 2 as the content selection below, so onActivityResult
    	    	// treats both screens alike.
    	    	startActivityForResult(auswahlActivity,2);
    	    	// Returning true marks the click as handled.
    	    	return true;
            }
        });    
		
		Preference rubriken = findPreference("rubriken");
		rubriken.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() 
		{
            @Override
            public boolean onPreferenceClick(Preference preference) 
            {
                Log.d(TAG,"Rubrikenauswahl gestartet");
    	    	Intent auswahlActivity = new Intent(getBaseContext(), ContentSelection.class);
    	    	startActivityForResult(auswahlActivity,2);
    	    	return true;
            }
        });    
		
		Preference releasenotes = findPreference("releasenotes");
		releasenotes.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() 
		{
            @Override
            public boolean onPreferenceClick(Preference preference) 
            {
                Log.d(TAG,"Releasenotes");
    	    	// Inflated without a parent because the dialog frame hosts it through setView.
    	    	View releaseview = LayoutInflater.from(MyActivity).inflate(R.layout.layout_releasenotes, null);
			    AlertDialog.Builder alertbox = new AlertDialog.Builder(MyActivity);
			    alertbox.setTitle("Releasenotes");
			    alertbox.setView(releaseview);
			    alertbox.setIcon(R.drawable.ic_launcher);
			    alertbox.setPositiveButton("OK",new DialogInterface.OnClickListener()
			    {
			    	@Override
					public void onClick(DialogInterface dialog, int whichButton)
					{
						// cancel only closes the dialog; nothing else depends on pressing OK.
						dialog.cancel();
					}
				});
			    alertbox.show();

    	    	return true;
            }
        });  
		
		Preference support = findPreference("support");
		support.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() 
		{
            @Override
            public boolean onPreferenceClick(Preference preference) 
            {
                Log.d(TAG,"Support gestartet");
				// Hands the address to whichever installed app handles viewing web links.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://support.newshub.example/")));
    	    	return true;
            }
        });    
		
		Preference about = findPreference("about");
		about.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Log.d(TAG,"About");
        		AlertDialog.Builder builder = new AlertDialog.Builder(MyActivity);
        		builder.setTitle(getResources().getString(R.string.app_name)+" About");
        		builder.setIcon(R.drawable.ic_launcher);
        		builder.setMessage("Verbesserungsvorschläge oder Fehler bitte per Mail an mich senden, bitte nicht gleich schlecht bewerten." +
        				"\n\nAlle Rechte für die Inhalte liegen " +
        				"bei den Redaktionen. Die App stellt diese lediglich als Browser dar.");
        		// All three buttons share one listener that branches on the button id: positive
        		// starts a mail, negative opens the rating page and neutral opens the pro listing.
        		// show builds the dialog and displays it in one step.
        		builder.setPositiveButton("Mail senden", dialogClickListener)
        		    .setNegativeButton("App bewerten", dialogClickListener)
        		    .setNeutralButton("Pro-Version", dialogClickListener).show();
        		builder.create();
    	    	return true;
            }
            // Declared as a field of the anonymous preference listener, so it is created together
            // with that listener and exists before any dialog uses it.
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() 
            {
            	@Override
        	    public void onClick(DialogInterface dialog, int which) 
                {
        	    	switch (which)
                    {
        	          case DialogInterface.BUTTON_NEGATIVE:
        	                  
                        	  Intent goToMarket = new Intent(Intent.ACTION_VIEW)
        	                  .setData(Uri.parse("market://details?id=com.example.newshub"));
        	                  startActivity(goToMarket);
        	                  Log.d(TAG,"Bewerten");
                        	  
        	        	  break;
        	          case DialogInterface.BUTTON_POSITIVE:
        	        	  	
        	        		Log.d(TAG,"E-Mail");
        	    	    	// ACTION_SEND with text/plain, wrapped in a chooser, lets the user
        	    	    	// pick any mail or sharing app, with the recipient and subject already
        	    	    	// filled in.
        	    	    	Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        	    			emailIntent.setType("text/plain");
        	    			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "feedback@newshub.example" });
        	    			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name)+" Feedback");
        	    			MyActivity.startActivity(Intent.createChooser(emailIntent, "Mail senden..."));
        	    			
        	      			  break;
        	          case DialogInterface.BUTTON_NEUTRAL:
        	  	    	  
        	        	  Intent goToProMarket = new Intent(Intent.ACTION_VIEW)
	                  .setData(Uri.parse("market://details?id=com.example.newshub_pro"));
        	                  startActivity(goToProMarket);
        	                  Log.d(TAG,"Pro");
        	      			  break;
        	      			  
        	      	default:break;
                    }
                }
          };
        });
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Once a child has given 1 (the sources changed), 1 is handed back to whoever started this
		// screen, whatever a later child gives. Other request codes leave the result unchanged.
		switch(requestCode)
		{
			case 2:				if (resultCode == 1) setResult(resultCode);
								break;
								
			default:
		}
	}
	
}
