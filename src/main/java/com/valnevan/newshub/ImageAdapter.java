/*
 * Grid adapter that holds the active newspapers of all four categories at once, each with a
 * parallel list of thumbnails, and shows one category at a time. The field zeiger chooses that
 * category: getCount and getView read only the lists it points at, so switching categories means
 * setting zeiger and notifying the grid. The refresh methods reload the lists from the database
 * and the images from app storage, and destroy drops the image lists.
 */
package com.valnevan.newshub;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

class ImageAdapter extends BaseAdapter
{	
	private String TAG = "com.example.newshub";
		
	final int UEBERREGIONAL = 1, REGIONAL = 2, MAGAZINE = 3, EIGENE = 4;
	/**
	 * The selected category starts at 1, UEBERREGIONAL.
	 */
	private int zeiger = UEBERREGIONAL, height = 0;
	private DatenbankHandler dbHandler;
    private LayoutInflater mLayoutInflater;
    private ArrayList<Newsitem> appContent_ueber,appContent_reg,appContent_mag,appContent_eig;
    /**
     * Each bitmap list matches its Newsitem list index for index, with null wherever no image
     * could be decoded.
     */
    private ArrayList<Bitmap>bilder_ueber,bilder_reg,bilder_mag,bilder_eig;
    private Context mContext;

    
    public ImageAdapter(Context c)
    {
    	mContext = c;
    	mLayoutInflater = LayoutInflater.from(c);
    	dbHandler = new DatenbankHandler(c);
        appContent_ueber=dbHandler.getActiveNewspapers(UEBERREGIONAL);
        appContent_reg=dbHandler.getActiveNewspapers(REGIONAL);
        appContent_mag=dbHandler.getActiveNewspapers(MAGAZINE);
        appContent_eig=dbHandler.getActiveNewspapers(EIGENE);
        bilder_ueber=bilderLaden(appContent_ueber);
        bilder_reg=bilderLaden(appContent_reg);
        bilder_mag=bilderLaden(appContent_mag);
        bilder_eig=bilderLaden(appContent_eig);
    }
    
    @Override
    public int getCount() 
    {
    	int size = 0;
    	// An unknown zeiger value yields 0, so the grid stays empty instead of failing.
    	switch (zeiger)
    	{
	    	case UEBERREGIONAL:	    size=appContent_ueber.size();
	    							break;
	    	case REGIONAL:			size=appContent_reg.size();
	    							break;
	    	case MAGAZINE:			size=appContent_mag.size();
	    							break;
	    	case EIGENE:			size=appContent_eig.size();
									break;
            default:				break;
    	}
    	return size;
    }
 
    @Override
    public Object getItem(int position) 
    {
        return null;
    }
 
    @Override
    public long getItemId(int position) 
    {
        return 0;
    }
    
	public void refreshAdapterData() 
	{
		// Each single-category refresh also moves zeiger, so after these four calls it points at
		// category 4. A positive value from getFirst then replaces it as the selected category.
		refreshAdapterData(UEBERREGIONAL);
        refreshAdapterData(REGIONAL);
		refreshAdapterData(MAGAZINE);
		refreshAdapterData(EIGENE);
		if (dbHandler.getFirst()>0) zeiger = dbHandler.getFirst();
	}

	public void refreshAdapterData(int kategorie) 
	{
		// zeiger is set before the switch, so even an unknown category becomes the selection and
		// leaves the grid empty.
		zeiger=kategorie;
		Log.d(TAG,"refreshAdapterData "+zeiger);
		switch (kategorie)
		{
		case UEBERREGIONAL:		appContent_ueber=dbHandler.getActiveNewspapers(UEBERREGIONAL);
        						bilder_ueber=bilderLaden(appContent_ueber);
								break;
		case REGIONAL:			appContent_reg=dbHandler.getActiveNewspapers(REGIONAL);
								bilder_reg=bilderLaden(appContent_reg);
								break;
		case MAGAZINE:			appContent_mag=dbHandler.getActiveNewspapers(MAGAZINE);
								bilder_mag=bilderLaden(appContent_mag);
								break;
		case EIGENE:			appContent_eig=dbHandler.getActiveNewspapers(EIGENE);
								bilder_eig=bilderLaden(appContent_eig);
								break;
		default:				break;
		}
	}
	
	/**
	 * Changes only which lists are read; nothing is reloaded, and the grid redraws only after the
	 * adapter is notified.
	 */
	public void switchZeiger(int kategorie) 
	{
		zeiger=kategorie;
	}
	
	@Override
	    public View getView(int position, View convertView, ViewGroup parent) 
	    {
	    	ViewHolder mVHolder;
	    	if (convertView==null)
	    	{
	    		convertView=mLayoutInflater.inflate(R.layout.grid, parent, false);
	    	}
	        mVHolder = new ViewHolder();
	        mVHolder.mImageView = (ImageView) convertView.findViewById(R.id.imgview);
	        mVHolder.mTextView = (TextView) convertView.findViewById(R.id.text);
	        Bitmap tmp_bmp = null;
	        // position indexes the pair of lists chosen by zeiger, so it must stay below that
	        // category's getCount. With an unknown zeiger the text is left untouched and the
	        // placeholder image is shown.
	        switch (zeiger)
	        {
	        	case UEBERREGIONAL:		tmp_bmp=bilder_ueber.get(position);
	  		      						mVHolder.mTextView.setText(appContent_ueber.get(position).name);
	  		      						break;
	  		      						
	        	case REGIONAL:			tmp_bmp=bilder_reg.get(position);
  		      							mVHolder.mTextView.setText(appContent_reg.get(position).name);
	        							break;
	        		
	        	case MAGAZINE:			tmp_bmp=bilder_mag.get(position);
		      							mVHolder.mTextView.setText(appContent_mag.get(position).name);
	        							break;
	        							
	        	case EIGENE:			tmp_bmp=bilder_eig.get(position);
      									mVHolder.mTextView.setText(appContent_eig.get(position).name);
	        							break;
	        
	        	default:				break;
	        }

	        mVHolder.mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	        mVHolder.mImageView.setPadding(8, 8, 8, 8);
	        
			
	        	// A null bitmap, from a missing or undecodable file, falls back to the bundled
	        	// thumbnail drawable.
	        	if (tmp_bmp!=null)
	        	{
	        		mVHolder.mImageView.setImageBitmap(tmp_bmp);
	        	}
	        	else 
	        	{
	        		mVHolder.mImageView.setImageDrawable(mContext.getApplicationContext().getResources().getDrawable(R.drawable.thumbnail));
	        	}
	        	
	        convertView.setTag(mVHolder);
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
	
	private Bitmap loadFav(String name)
	{
		File dir = mContext.getDir("bilder", Context.MODE_PRIVATE);	
	    String path = dir+"/bilder/"+name;
	    Log.d(TAG, "Versuche Bild zu öffnen: "+path);
	    return BitmapFactory.decodeFile(path);
	}
	
	/**
	 * Releases only the bitmap lists. Afterwards getView throws for any category until
	 * refreshAdapterData reloads it, so this call belongs where the grid is no longer drawn.
	 */
	public void destroy()
	{
	      if (bilder_ueber!=null)
	      {
	    	  bilder_ueber.clear();
	    	  bilder_ueber = null;
	      }
	      if (bilder_reg!=null)
	      {
	    	  bilder_reg.clear();
	    	  bilder_reg = null;
	      }
	      if (bilder_mag!=null)
	      {
	    	  bilder_mag.clear();
	    	  bilder_mag = null;
	      }
	      if (bilder_eig!=null)
	      {
	    	  bilder_eig.clear();
	    	  bilder_eig = null;
	      }
	      
	}
	
    static class ViewHolder 
    {
        TextView mTextView;
        ImageView mImageView,mFavorite;
    }
}
