/*
 * List view that creates and attaches its own DrawerAdapter when inflated from XML. Each refresh
 * first reloads the adapter data, for one category or for all, and then redraws the rows.
 */
package com.valnevan.newshub;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyDrawerListView extends ListView {
    private String TAG = "com.valnevan.newshub";
    private DrawerAdapter adapter;
    
    /**
     * This constructor creates no adapter, so the refresh methods rely on the attribute
     * constructor.
     */
    public MyDrawerListView(Context context) {
        super(context);
    }
    
    public MyDrawerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new DrawerAdapter(context);
        setAdapter(adapter);
    }
    
    

    public void  refreshGridData(int kategorie) {
  	  adapter.refreshAdapterData(kategorie);
  	  invalidateViews();
    }
    public void  refreshGridData() {
    	adapter.refreshAdapterData();
    	invalidateViews();
    }
}
