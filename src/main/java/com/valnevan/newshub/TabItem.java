/*
 * Fixed description of one tab: its title, category type and two colors. createFragment builds a
 * new ContentFragment from these values on every call.
 */
package com.valnevan.newshub;

import android.content.Context;
import android.support.v4.app.Fragment;

public class TabItem {
    private final String mTitle;
    private final int mType;
    private final int mIndicatorColor;
    private final int mDividerColor;
    private final Context mContext;

    TabItem(String title, int type, Context ctx, int indicatorColor, int dividerColor) {
        mTitle = title;
        mType = type;
        mIndicatorColor = indicatorColor;
        mDividerColor = dividerColor;
        mContext = ctx;
    }

    CharSequence getTitle() {
        return mTitle;
    }

    /**
     * Returns a new instance each time and keeps no reference to it, unlike TabItem_Menu.
     */
    Fragment createFragment() {
        return ContentFragment.newInstance(mTitle, mType, mIndicatorColor, mDividerColor);
    }

    int getIndicatorColor() {
        return mIndicatorColor;
    }

    int getDividerColor() {
        return mDividerColor;
    }
}
