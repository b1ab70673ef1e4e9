package com.valnevan.newshub;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valnevan.tools.tabs.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows how to use {@link SlidingTabLayout}
 * to display a custom {@link android.support.v4.view.ViewPager} title
 * strip which gives continuous feedback to the user when scrolling.
 */
public class SlidingTabsMenuFragment extends Fragment {
    /**
     * Holds only the categories that have active items. setTabs rebuilds it.
     */
    private List<TabItem_Menu> mTabs = new ArrayList<TabItem_Menu>();
    final int UEBERREGIONAL = 1;
    final int REGIONAL = 2;
    final int MAGAZINE = 3;
    final int EIGENE = 4;
    /**
     * A custom {@link ViewPager} title strip which is designed to give continuous feedback
     * to the user when scrolling.
     */
    private SlidingTabLayout mSlidingTabLayout;

    /**
     * A {@link ViewPager} which will be used in conjunction with the {@link SlidingTabLayout} above.
     */
    private ViewPager mViewPager;
    private Context mContext;
    private String TAG = "com.valnevan.newshub";
    /**
     * Used only if set through setTabContainer before onViewCreated runs.
     */
    private FrameLayout tabcontainer=null;

    /**
     * Public empty constructor, so the system can recreate the fragment.
     */
    public SlidingTabsMenuFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is attached by onCreate, so getActivity returns the host here.
        mContext = getActivity();
        setTabs();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout containing the tab strip and the pager.
        return inflater.inflate(R.layout.fragment_tabs, container, false);
    }

    /**
     * Here we can pick out the {@link View}s we need to configure from the content view.
     *
     * We set the {@link ViewPager}'s adapter to be an instance of
     * {@link SampleFragmentPagerAdapter}. The {@link SlidingTabLayout} is then given the
     * {@link ViewPager} so that it can populate itself.
     */

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Get the ViewPager and set it's PagerAdapter so that it can display items
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        mViewPager.setAdapter(new SampleFragmentPagerAdapter(getChildFragmentManager()));

        // Give the SlidingTabLayout the ViewPager, this must be done AFTER the ViewPager has had
        // it's PagerAdapter set.
        mSlidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);
        mSlidingTabLayout.setViewPager(mViewPager);
        mSlidingTabLayout.setBackgroundColor(getResources().getColor(R.color.myPrimary));
        
        // Without a container, the tab strip stays in its own layout.
        if(tabcontainer!=null) {
        	Log.d(TAG, "SlidingTabsMEnuFragment Container setzen");
        	mSlidingTabLayout.setTabstripContainer(tabcontainer);
        }
        
     // Customize tab color indicator
        mSlidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return mTabs.get(position).getIndicatorColor();
            }

            @Override
            public int getDividerColor(int position) {
                return mTabs.get(position).getDividerColor();
            }

        });
    }

    /* Refresh */
    public void refresh(boolean fullrefresh) {
    	if(fullrefresh) {
    		setTabs();
    		// Tell the pager first so getCount sees the new size, then rebind the strip so its
    		// titles match.
    		mViewPager.getAdapter().notifyDataSetChanged();
    		mSlidingTabLayout.setViewPager(mViewPager);
    	}
    	Log.d(TAG, "Refresh in SlidingTabs"+ mTabs.size());
    	// Only tabs whose fragment has been created through createFragment are refreshed; the rest
    	// are skipped.
    	for (int i = 0; i < mTabs.size(); i++) {
    		if(mTabs.get(i).getFragment()!=null) mTabs.get(i).getFragment().refreshGrid(fullrefresh);
    	}
    }

    /**
     * Affects only pages created so far. Pages created later start with the column count from the
     * preferences.
     */
    public void setColumnCount(int count) {
    	Log.d(TAG, "setColumnCount in SlidingTabs");
    	for (int i = 0; i < mTabs.size(); i++) {
    		 if(mTabs.get(i).getFragment()!=null)mTabs.get(i).getFragment().setColumnCount(count);
    	}
    }
    
    public void resetColumnCount() {
    	Log.d(TAG, "setColumnCount in SlidingTabs");
    	for (int i = 0; i < mTabs.size(); i++) {
    		if(mTabs.get(i).getFragment()!=null) mTabs.get(i).getFragment().resetColumnCount();
    	}
    }

    /**
     * The {@link FragmentPagerAdapter} used to display the pages. Each page is
     * created by the relevant {@link TabItem_Menu} for the requested position.
     * <p>
     * The {@link #getPageTitle(int)} method controls
     * what is displayed in the {@link SlidingTabLayout}.
     */
    class SampleFragmentPagerAdapter extends FragmentPagerAdapter {

        SampleFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        
        /* Fragments init */
        /**
         * Return the {@link Fragment} to be displayed at {@code position}.
         * <p>
         * Here we return the value returned from {@link TabItem_Menu#createFragment()}.
         */
        @Override
        public Fragment getItem(int i) {
            return mTabs.get(i).createFragment();
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }

        /**
         * Pages are kept by category and all are placed anew after a change, so each tab keeps
         * showing its own category when another one gains or loses its tab.
         */
        @Override
        public long getItemId(int position) {
            return mTabs.get(position).getType();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        /**
         * Return the title of the item at {@code position}. This is important as what this method
         * returns is what is displayed in the {@link SlidingTabLayout}.
         * <p>
         * Here we return the value returned from {@link TabItem_Menu#getTitle()}.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return mTabs.get(position).getTitle();
        }
    }
    
    // Private Methoden
    
    private void setTabs(){
    	// Clears and re-adds in fixed order, so a position is not a category id once a category is
    	// empty. For example, with no active REGIONAL items, Magazine sits at position 1 but has
    	// type 3.
    	DatenbankHandler dbHandler = new DatenbankHandler(mContext);
    	mTabs.clear();
    	  /*Tabs generieren */
        if(dbHandler.hasActivatedItems(UEBERREGIONAL)) mTabs.add(new TabItem_Menu("Überregional", UEBERREGIONAL, mContext, 0xffff0000,0xff888888));
        if(dbHandler.hasActivatedItems(REGIONAL)) {
        	mTabs.add(new TabItem_Menu("Regional", REGIONAL, mContext, 0xffff0000,0xff888888));   
        	 Log.d(TAG, "Regional added");
        }
        if(dbHandler.hasActivatedItems(MAGAZINE)) mTabs.add(new TabItem_Menu("Magazine", MAGAZINE, mContext, 0xffff0000,0xff888888));
        if(dbHandler.hasActivatedItems(EIGENE)) mTabs.add(new TabItem_Menu("Eigene", EIGENE, mContext, 0xffff0000,0xff888888));
    }
    
    
    /*Setter */
    public void setTabContainer(FrameLayout input) {
    	tabcontainer = input;
    }
 }
