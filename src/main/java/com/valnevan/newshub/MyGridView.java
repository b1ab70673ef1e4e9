/*
 * Grid view that creates its own ImageAdapter when inflated from XML. It forwards category
 * switches, data refreshes and teardown to that adapter, and after each change it calls
 * invalidateViews so the visible cells redraw.
 */
package com.valnevan.newshub;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {
    /**
     * Static, so it holds the context of whichever instance was constructed last.
     */
    static Context mContext;
    private ImageAdapter adapter;
    private String TAG = "com.valnevan.newshub";
    
    public MyGridView(Context context) {
        super(context);
        this.mContext = context;
    }
    
    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new ImageAdapter(context);
        setAdapter(adapter);
        this.mContext = context;
    }
    
    public void destroy() {
    	adapter.destroy();
    }

    public void  refreshGridData(int kategorie) {
  	  adapter.refreshAdapterData(kategorie);
  	  invalidateViews();
    }
    public void switchTab(int kategorie) {
    	  adapter.switchZeiger(kategorie);
    	  invalidateViews();
      }
    public void  refreshGridData() {
    	adapter.refreshAdapterData();
    	invalidateViews();
    }
}
