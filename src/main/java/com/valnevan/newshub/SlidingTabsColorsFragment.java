package com.valnevan.newshub;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valnevan.tools.tabs.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows how to use {@link SlidingTabLayout}
 * to display a custom {@link android.support.v4.view.ViewPager} title
 * strip which gives continuous feedback to the user when scrolling.
 */
public class SlidingTabsColorsFragment extends Fragment {
    /**
     * Four fixed tabs, filled in onCreate in this order.
     */
    private List<TabItem> mTabs = new ArrayList<TabItem>();
    /**
     * Category ids, the same values MenuFragment and SlidingTabsMenuFragment use.
     */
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
    private final Context mContext;
    private boolean toLast = false;

    /**
     * mContext is final, so every constructor must assign it.
     */
    public SlidingTabsColorsFragment() {
    	mContext= getActivity(); 
    }
    
    SlidingTabsColorsFragment(Context ctx) {
        mContext = ctx;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every tab gets an opaque red indicator and an opaque grey divider (ARGB).
        mTabs.add(new TabItem("Überregional", UEBERREGIONAL, mContext, 0xffff0000,0xff888888));
        mTabs.add(new TabItem("Regional", REGIONAL, mContext, 0xffff0000,0xff888888));       
        mTabs.add(new TabItem("Magazine", MAGAZINE, mContext, 0xffff0000,0xff888888));
        mTabs.add(new TabItem("Eigene", EIGENE, mContext, 0xffff0000,0xff888888));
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
        // The child fragment manager keeps the pages nested inside this fragment.
        mViewPager.setAdapter(new SampleFragmentPagerAdapter(getChildFragmentManager()));

        // Give the SlidingTabLayout the ViewPager, this must be done AFTER the ViewPager has had
        // it's PagerAdapter set.
        mSlidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);
        mSlidingTabLayout.setViewPager(mViewPager);
        mSlidingTabLayout.setBackgroundColor(getResources().getColor(R.color.myPrimary));
        
     // Customize tab color indicator
        mSlidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            // position indexes mTabs. The strip has exactly mTabs.size() tabs because getCount
            // returns that size.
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
    
    /**
     * The {@link FragmentPagerAdapter} used to display the pages. Each page is
     * created by the relevant {@link TabItem} for the requested position.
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
         *
         * Here we return the value returned from {@link TabItem#createFragment()}. */
        @Override
        public Fragment getItem(int i) {
            // FragmentPagerAdapter calls this only when it holds no fragment for the position yet.
            // TabItem builds a new ContentFragment on each call.
            return mTabs.get(i).createFragment();
        }

        @Override
        public int getCount() {
            return mTabs.size();
        }

        /**
         * Return the title of the item at {@code position}. This is important as what this method
         * returns is what is displayed in the {@link SlidingTabLayout}.
         * <p>
         * Here we return the value returned from {@link TabItem#getTitle()}.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return mTabs.get(position).getTitle();
        }

    }
 }
