/*
 * Shows the news entries of one category from DatenbankHandler as a list and lets the user toggle,
 * reorder, edit and delete them. newInstance puts the category code into the argument bundle, and
 * onViewCreated copies it into zeiger and calls readData. readData loads that category into
 * results and binds a fresh IconicAdapter while keeping the scroll position. Each row's checkbox
 * and icons carry their list position as a tag, so the listeners can pass zeiger and that position
 * to the database, then call readData again and set the activity result to 1.
 */
package com.valnevan.newshub;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class ContentFragment extends ListFragment {

	/**
	 * Bundle keys written by newInstance; onViewCreated reads back only KEY_TYPE.
	 */
	private static final String KEY_TYPE = "type";
	private static final String KEY_INDICATOR_COLOR = "indicator_color";
	private static final String KEY_DIVIDER_COLOR = "divider_color";
	
	/**
	 * Entries of the current category, replaced by every readData call; row positions in the
	 * adapter index directly into this list.
	 */
	private ArrayList <Newsitem> results;
	/**
	 * Recreated by each action before it is used, so no handler is kept across calls.
	 */
	private DatenbankHandler dbHandler;
	/**
	 * Fields of the currently open edit dialog, set by changeNewspaper and read by its Save
	 * button; opening another dialog replaces them.
	 */
	private EditText new_name;
	EditText new_url_mobile;
	/**
	 * Application context set in onViewCreated; readData and the adapter both need it, so neither
	 * may run earlier.
	 */
	private Context mContext;
	
	private String TAG = "com.valnevan.newshub";
	
	//Kategorien: Überregional, Regional, Magazine, Eigene
	final int UEBERREGIONAL=1;
	final int REGIONAL=2;
	final int MAGAZINE=3;
	final int EIGENE=4;
	/**
	 * Category shown by this fragment; it stays UEBERREGIONAL unless the arguments carry another
	 * type.
	 */
	private int zeiger = UEBERREGIONAL;
	
	/**
	 * A type outside 1 to 4 matches no case in readData, so results keeps whatever value it had
	 * before.
	 */
	public static ContentFragment newInstance(String title, int type, int indicatorColor,
			int dividerColor) {
		Bundle b = new Bundle();
		b.putInt(KEY_TYPE, type);
		b.putInt(KEY_DIVIDER_COLOR, dividerColor);
		b.putInt(KEY_INDICATOR_COLOR, indicatorColor);
		
		ContentFragment cf = new ContentFragment();
		cf.setArguments(b);
		return cf;
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// ListFragment looks up its list in this layout by the id android.R.id.list.
		return inflater.inflate(R.layout.pager_item, container,false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Without arguments, for example when the fragment is built without newInstance, nothing
		// is loaded.
		Bundle args = getArguments();
		
		mContext = getActivity().getApplicationContext();
		if(args != null) {
			zeiger = args.getInt(KEY_TYPE, UEBERREGIONAL);
			readData();
		}
	}
	
	private void readData()
	{
		
		dbHandler = new DatenbankHandler(mContext);
    	
    	// Saves the first visible row and the pixel offset of its top, so rebuilding the adapter
    	// does not jump back to the top; index 5 with top -20 comes back as row 5 scrolled 20 px
    	// up.
    	int index = getListView().getFirstVisiblePosition();
        View v = getListView().getChildAt(0);
        int top = (v == null) ? 0 : v.getTop();
    	
    	switch(zeiger)
    	{
		case UEBERREGIONAL:
			results=dbHandler.getAllNewspapers(UEBERREGIONAL);
			break;
		case REGIONAL:
			results=dbHandler.getAllNewspapers(REGIONAL);
			break;
		case MAGAZINE:
			results=dbHandler.getAllNewspapers(MAGAZINE);
			break;
		case EIGENE:
			results=dbHandler.getAllNewspapers(EIGENE);
			break;
		
    	}
    	// A new adapter each time, built over the freshly loaded results list.
    	setListAdapter(new IconicAdapter());
    	
    	getListView().invalidateViews();
    	getListView().setSelectionFromTop(index, top);
	}
	
	//Kompliziert Adapter
	//ermöglicht das handling für CheckBox, ImageView (Bild und Text)
	class IconicAdapter extends ArrayAdapter<Newsitem> {
		IconicAdapter() {
			// Row layout and text id for ArrayAdapter, with results as the backing list.
			super(mContext,R.layout.row, R.id.text,  results);
			  
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View row = convertView;
			
			// Recycled rows keep old tags and listeners, so everything below is set again on every
			// call.
			if (row == null) {
				row = inflater.inflate(R.layout.row, parent, false);
			}

			final CheckBox check = ((CheckBox) row.findViewById(R.id.checkBox1));
			TextView text = (TextView) row.findViewById(R.id.text);
			ImageView up = (ImageView) row.findViewById(R.id.icon_up); 
			ImageView down = (ImageView) row.findViewById(R.id.icon_down); 
			ImageView delete = (ImageView) row.findViewById(R.id.icon_delete); 
			ImageView edit = (ImageView) row.findViewById(R.id.icon_edit); 
			edit.setVisibility(View.VISIBLE);
			edit.setOnClickListener(icon_listener);
			edit.setTag(Integer.valueOf(position));
			delete.setVisibility(View.VISIBLE);
			delete.setOnClickListener(icon_listener);
			delete.setTag(Integer.valueOf(position));
			
			up.setOnClickListener(icon_listener);
			down.setOnClickListener(icon_listener);
			text.setText(results.get(position).toString());
			
			//Key Objekt Sperre
			check.setOnCheckedChangeListener(null);
			// Tags hold the row position that the listeners hand to DatenbankHandler.
			check.setTag(Integer.valueOf(position));
			up.setTag(Integer.valueOf(position));
			down.setTag(Integer.valueOf(position));
			
			// setChecked runs while the listener is detached, so showing the stored aktiv flag
			// never writes back to the database.
			if(results.get(position).aktiv)
				check.setChecked(true);
			else
				check.setChecked(false);
			check.setOnCheckedChangeListener(checkListener);
			
			return(row);
		}
	}
	
	/**
	 * Saves the new checked state for this category and position, reloads the list, and sets
	 * result 1 to tell the hosting activity that data changed.
	 */
	CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Log.d(TAG, "Checkbox ge\u00e4ndert" + buttonView.getTag());
            dbHandler = new DatenbankHandler(mContext);
            dbHandler.updateAktivStatus(zeiger, (Integer)buttonView.getTag(), isChecked);
            readData();
            getActivity().setResult(1);
        }
    };
	
	View.OnClickListener icon_listener = new View.OnClickListener() {
        public void onClick(View v) {
        	Log.d(TAG, "Aktion gestartet" + v.getTag());
        	// Position tag set in getView for every icon and checkbox.
        	final int i = (Integer)v.getTag();
        	dbHandler = new DatenbankHandler(mContext);
			switch (v.getId()) {
			case R.id.icon_delete: {
				Log.d(TAG, "Eintrag l\u00f6schen ausgew\u00e4hlt");
				// Deletion happens only on the positive button, so this listener reloads the list
				// itself; the readData at the end of onClick runs as soon as the dialog opens.
				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
				    @Override
				    public void onClick(DialogInterface dialog, int which) {
				        switch (which){
				        case DialogInterface.BUTTON_POSITIVE:
				            dbHandler.delete_news(zeiger,i);
				            readData();
				            break;
				        case DialogInterface.BUTTON_NEGATIVE:
				            //No button clicked
				            break;
				        }
				    }
				};
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage("M\u00f6chten Sie den Eintrag l\u00f6schen?").setPositiveButton("Ja", dialogClickListener)
				    .setNegativeButton("Nein", dialogClickListener).setIcon(R.drawable.ic_launcher).setTitle("Eintrag l\u00f6schen").show();
			}
				break;
			case R.id.icon_edit:
				Log.d(TAG, "Eintrag bearbeiten ausgew\u00e4hlt");
				dbHandler = new DatenbankHandler(mContext);
				// Fetches the stored entry to prefill the edit dialog; if none is returned, a
				// toast is shown instead.
				Newsitem tmp_item=dbHandler.getItem(zeiger,i);
				if(tmp_item!=null){
					changeNewspaper(tmp_item.name,tmp_item.url,i,zeiger);
					readData();
				}
				else{
					Toast toast = Toast.makeText(mContext,
							"Fehler beim \u00e4ndern des Eintrag, bitte Eintrag l\u00f6schen und neu anlegen", Toast.LENGTH_LONG);
						toast.show();
				}
				break;
			case R.id.icon_up:
				Log.d(TAG, "Nach oben schieben ausgew\u00e4hlt" + v.getTag());
				// true moves the entry up and false moves it down; the list is refreshed by the
				// readData after the switch.
				dbHandler.moveItem(zeiger,i,true);
				break;
			case R.id.icon_down:
				Log.d(TAG, "Nach unten schieben ausgew\u00e4hlt" + v.getTag());
				dbHandler.moveItem(zeiger,i,false);
				break;
			}
			// Runs for every icon, including delete and edit while their dialogs are still open.
			readData();
			getActivity().setResult(1);
        }
    };
    
	private  void changeNewspaper(String name, String link, int pos, int kategorie){
		Log.d(TAG, "Methode changeNewspaper Position: "+pos+" Tabelle: "+kategorie);
		// Final copies so the Save listener can use the category and position.
		final int table=kategorie;
		final int i=pos;
		final View selektionsview = newspaperView(mContext, name, link);
		AlertDialog.Builder alertbox = new AlertDialog.Builder(getActivity());
		alertbox.setTitle("Zeitung \u00e4ndern");
		alertbox.setView(selektionsview);
		alertbox.setIcon(R.drawable.content_edit);
		new_name = (EditText)selektionsview.findViewById (R.id.name);
		new_url_mobile = (EditText)selektionsview.findViewById (R.id.link_mobile);
		
		alertbox.setPositiveButton("Speichern", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton){
					dbHandler = new DatenbankHandler(mContext);
					String add_name=new_name.getText().toString();
					String add_url=new_url_mobile.getText().toString();
					Newsitem tmp_item = new Newsitem();
					tmp_item.name=add_name;
					tmp_item.url=add_url;
					// On success the result is set and the list reloaded; on failure a toast asks
					// the user to delete and recreate the entry.
					boolean result=dbHandler.changeItem(table, i,tmp_item);
					if(result)
					{
						getActivity().setResult(1);
						readData();
					}
					else
					{
						Toast toast = Toast.makeText(mContext,
							"Fehler beim \u00e4ndern des Eintrag, bitte Eintrag l\u00f6schen und neu anlegen", Toast.LENGTH_LONG);
						toast.show();
					}
				}
			});
		alertbox.setNegativeButton("Abbrechen", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int whichButton){
					// user clicked Cancel
					dialog.cancel();
				}
			});
		alertbox.show();
	}

	/**
	 * The add_newspaper view, filled with name and link. ContentSelection builds its add dialog on it.
	 */
	static View newspaperView(Context context, String name, String link) {
		// Inflated with no parent, because the caller's dialog takes the view through setView.
		View selektionsview = LayoutInflater.from(context).inflate(R.layout.add_newspaper, null);
		EditText new_name = (EditText)selektionsview.findViewById (R.id.name);
		EditText new_url_mobile = (EditText)selektionsview.findViewById (R.id.link_mobile);
		TextView hinweis = (TextView)selektionsview.findViewById (R.id.hinweis);
		
		// Null values mark the empty field with a background colour and a hint. If both are null,
		// the hint shows the link message, since that text is set second.
		if(name==null){
			new_name.setBackgroundColor(Color.parseColor("#F78181"));
			hinweis.setText("Bitte einen Namen eingeben");
			hinweis.setVisibility(View.VISIBLE);
		}
		else{
			new_name.setText(name);
		}
		
		if(link==null){
			new_url_mobile.setText("http://");
			new_url_mobile.setBackgroundColor(Color.parseColor("#F78181"));
			hinweis.setText("Bitte einen Link eingeben");
			hinweis.setVisibility(View.VISIBLE);
		}
		else{
			new_url_mobile.setText(link);
		}
		
		return selektionsview;
	}
	
}
