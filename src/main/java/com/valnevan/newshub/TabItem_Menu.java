/*
 * Describes one menu tab by title, category type and colors. It keeps the last MenuFragment it
 * created, so the tabs fragment can reach that page for refreshes and column changes.
 */
package com.valnevan.newshub;

import android.content.Context;
import android.support.v4.app.Fragment;

public class TabItem_Menu {
    private final String mTitle;
    private MenuFragment fragment;
    private final int mType;
    private final int mIndicatorColor;
    private final int mDividerColor;
    private final Context mContext;

    TabItem_Menu(String title, int type, Context ctx, int indicatorColor, int dividerColor) {
        mTitle = title;
        mType = type;
        mIndicatorColor = indicatorColor;
        mDividerColor = dividerColor;
        mContext = ctx;
    }

    CharSequence getTitle() {
        return mTitle;
    }

    int getType() {
        return mType;
    }
    
    /**
     * Null until createFragment has run at least once.
     */
    MenuFragment getFragment() {
    	return fragment;
    }

    Fragment createFragment() {
        // Overwrites the kept reference, so getFragment returns the newest page built for this
        // tab.
        fragment = MenuFragment.newInstance(mTitle, mType, mIndicatorColor, mDividerColor);
        return fragment;
    }

    int getIndicatorColor() {
        return mIndicatorColor;
    }

    int getDividerColor() {
        return mDividerColor;
    }
    
    public void destroy() {
    	fragment.onDestroy();
    }
}
