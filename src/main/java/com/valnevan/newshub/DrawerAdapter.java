/*
 * Builds the list for a navigation drawer from the database: a favourites section followed by the
 * four newspaper categories, each section led by a header row that is added only when the section
 * has entries. Header rows and newspaper rows share one list of Newsitem objects, told apart by
 * isHeader, and getView styles each row from that flag. The refresh methods either reload
 * thumbnails for the current list or replace the whole list with a single category, which then
 * carries no header rows.
 */
package com.valnevan.newshub;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

class DrawerAdapter extends BaseAdapter 
{
	private String TAG = "com.example.newshub";
	
	/**
	 * Category codes passed to getActiveNewspapers and accepted by refreshAdapterData;
	 * ImageAdapter uses the same four values.
	 */
	final int UEBERREGIONAL = 1, REGIONAL = 2, MAGAZINE = 3, EIGENE = 4;
	private DatenbankHandler dbHandler;
    private LayoutInflater mLayoutInflater;
    /**
     * Flat list the drawer shows position for position, with each header row placed directly
     * before the entries it introduces.
     */
    private ArrayList<Newsitem> appContent;
    private Context mContext;
    /**
     * Thumbnails filled by refreshAdapterData, one per row of appContent at the time of the call,
     * null where no image file could be decoded.
     */
    private ArrayList<Bitmap>bilder;
    
    
    public DrawerAdapter(Context c)
    {
    	mContext = c;
    	mLayoutInflater = LayoutInflater.from(c);
    	dbHandler = new DatenbankHandler(c);
        appContent = new ArrayList<Newsitem>();
        Newsitem head = new Newsitem();
        head.name="Am häufigsten aufgerufen";
        head.isHeader = true;
        // Sections are appended in a fixed order, favourites first and then categories 1 to 4. An
        // empty section adds neither its header nor any entries, so with no favourites and only
        // regional papers the list starts with the "Regional" header.
        ArrayList<Newsitem> appContent_tmp = dbHandler.getFavorites();
        if (appContent_tmp.size()>0)
        {
        	appContent.add(head);
        }
        appContent.addAll(appContent_tmp);
        appContent_tmp=dbHandler.getActiveNewspapers(UEBERREGIONAL);
        
        Newsitem headUeberregional = new Newsitem();
        headUeberregional.name = "Überregional";
        headUeberregional.isHeader = true;
        if (appContent_tmp.size()>0)
        {
        	appContent.add(headUeberregional);
        }
        appContent.addAll(appContent_tmp);
        
        Newsitem headRegional = new Newsitem();
        headRegional.name = "Regional";
        headRegional.isHeader = true;
        appContent_tmp=dbHandler.getActiveNewspapers(REGIONAL);
        if (appContent_tmp.size()>0)
        {
        	appContent.add(headRegional);
        }
        appContent.addAll(appContent_tmp);
        
        Newsitem headMagazine = new Newsitem();
        headMagazine.isHeader = true;
        headMagazine.name = "Magazine";
        appContent_tmp=dbHandler.getActiveNewspapers(MAGAZINE);
        if (appContent_tmp.size()>0)
        {
        	appContent.add(headMagazine);
        }
        appContent.addAll(appContent_tmp);
        
        Newsitem headEigene = new Newsitem();
        headEigene.name = "Eigene";
        headEigene.isHeader = true;
        appContent_tmp=dbHandler.getActiveNewspapers(EIGENE);
        if (appContent_tmp.size()>0)
        {
        	appContent.add(headEigene);
        }
        appContent.addAll(appContent_tmp);
    }
    
    @Override
    public int getCount() 
    {
        return appContent.size();
    }
 
    @Override
    public Object getItem(int position) 
    {
        return appContent.get(position);
    }
 
    @Override
    public long getItemId(int position) 
    {
        return 0;
    }
    
	public void refreshAdapterData() 
	{
		// bilderLaden walks every row, headers included, so the bitmap at index i belongs to row i
		// of appContent.
		bilder=bilderLaden(appContent);
	}

	public void refreshAdapterData(int kategorie) 
	{
		// A known category replaces the whole list with that category's papers alone, dropping the
		// favourites and every header. Any other value keeps the current list and only reloads its
		// images. The drawer shows the new list only after the adapter is notified of the change.
		switch (kategorie)
		{
		case UEBERREGIONAL:		appContent = dbHandler.getActiveNewspapers(UEBERREGIONAL);
								break;
		case REGIONAL:			appContent = dbHandler.getActiveNewspapers(REGIONAL);
								break;
		case MAGAZINE:			appContent = dbHandler.getActiveNewspapers(MAGAZINE);
								break;
		case EIGENE:			appContent = dbHandler.getActiveNewspapers(EIGENE);
								break;
		default:				break;
		}
		bilder=bilderLaden(appContent);
	}
	
    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
    	ViewHolder mVHolder;
    	// A recycled row is reused as it is; only a null convertView costs an inflate.
    	if (convertView==null)
    	{
            convertView=mLayoutInflater.inflate(R.layout.drawer_item, parent, false);
    	}
        mVHolder = new ViewHolder();
        mVHolder.mTextView = (TextView) convertView.findViewById(R.id.text);
        convertView.setTag(mVHolder);
        
        // Both branches set background, colour, gravity and typeface, so a recycled row that last
        // showed a header does not keep the bold centred look, and a header does not keep an
        // entry's left alignment.
        if (appContent.get(position).isHeader)
        {
        	mVHolder.mTextView.setText(appContent.get(position).name);
        	convertView.setBackgroundDrawable(mContext.getApplicationContext().getResources().getDrawable(R.drawable.listitem_background_header));
        	mVHolder.mTextView.setTextColor(Color.WHITE);
        	mVHolder.mTextView.setGravity(Gravity.CENTER);
        	mVHolder.mTextView.setTypeface(null,Typeface.BOLD);
   
        }
        else
        {
        	convertView.setBackgroundDrawable(mContext.getApplicationContext().getResources().getDrawable(R.drawable.listitem_background));

        	// A zaehler of -1 means no count is shown. Any other value is appended in brackets, so
        	// a row named "X" with zaehler 5 reads "•  X (5)", with the bullet taken from the HTML
        	// entity.
        	if (appContent.get(position).zaehler!=-1)
        	{
        		mVHolder.mTextView.setText(Html.fromHtml("&#8226;") +"  " +appContent.get(position).name +" ("+appContent.get(position).zaehler+")" );
        	}
        	else
        	{
        		mVHolder.mTextView.setText(Html.fromHtml("&#8226;") +"  " +appContent.get(position).name);
        	}
        	   mVHolder.mTextView.setTextColor(Color.WHITE);
               mVHolder.mTextView.setGravity(Gravity.LEFT);
               mVHolder.mTextView.setTypeface(null,Typeface.NORMAL);
        }

        return convertView;
    }
	
	private ArrayList<Bitmap> bilderLaden(ArrayList<Newsitem> input)
	{
		ArrayList<Bitmap> bilder_array = new ArrayList<Bitmap>();
		
		for (int i=0;i<input.size();i++)
		{
			bilder_array.add(loadFav(input.get(i).name));
		}
		return bilder_array;
	}
	
	/**
	 * decodeFile returns null when the file is missing or cannot be decoded, so a paper without a
	 * stored image yields null rather than an exception.
	 */
	private Bitmap loadFav(String name)
	{
		File dir = mContext.getDir("bilder", Context.MODE_PRIVATE);	
	    // The file carries the Newsitem's name and sits in a "bilder" subfolder of the app's
	    // private "bilder" directory.
	    String path = dir+"/bilder/"+name;
	    Log.d(TAG, "Versuche Bild zu öffnen: "+path);
	    return BitmapFactory.decodeFile(path);
	}
	
	// Draws a rounded mask first, then composites the bitmap into it via SRC_IN
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
	    // A null input gives a null result and nothing is drawn.
	    Bitmap output = null;
	    if (bitmap!=null)
	    {
	    output = Bitmap.createBitmap(bitmap.getWidth(),
	            bitmap.getHeight(), Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(output);

	    final int color = 0xff424242;
	    final Paint paint = new Paint();
	    final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
	    final RectF rectF = new RectF(rect);
	    // The corner radius is fixed at 60 pixels on both axes and does not scale with the
	    // bitmap's size.
	    final float roundPx = 60;

	    paint.setAntiAlias(true);
	    // The canvas starts fully transparent, so everything outside the rounded rectangle stays
	    // see-through.
	    canvas.drawARGB(0, 0, 0, 0);
	    paint.setColor(color);
	    canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

	    // With SRC_IN, the bitmap's pixels are kept only where the mask already has alpha, so the
	    // grey mask colour never shows; only its full opacity matters.
	    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	    canvas.drawBitmap(bitmap, rect, rect, paint);
	    }
	    return output;
	  }
	
	
    /**
     * Holds the looked-up child views; getView tags each row with one.
     */
    static class ViewHolder 
    {
        TextView mTextView;
        ImageView mImageView,mFavorite;
    }
}
