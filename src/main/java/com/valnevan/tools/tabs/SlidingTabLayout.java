package com.valnevan.tools.tabs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Strip of page titles above a ViewPager. It scrolls sideways when the titles are wider than the
 * screen, shows the page of a tapped title and marks the title of the current page.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Gives the colour of the mark under the selected title and of the line after each title.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }

    private final TabStrip mTabStrip;
    private ViewPager mViewPager;
    private TabColorizer mTabColorizer;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mTabStrip = new TabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        mTabColorizer = tabColorizer;
        mTabStrip.invalidate();
    }

    /**
     * Shows one title per page of the pager's adapter; call it again after the adapter changed.
     */
    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        mTabStrip.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView title = new TextView(getContext());
            title.setText(adapter.getPageTitle(i));
            title.setTextColor(Color.WHITE);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setGravity(Gravity.CENTER);
            title.setPadding(padding, padding, padding, padding);
            final int position = i;
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            mTabStrip.addView(title, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        selectTab(viewPager.getCurrentItem());
    }

    /**
     * Moves this strip out of its layout into the given container.
     */
    public void setTabstripContainer(FrameLayout container) {
        ((ViewGroup) getParent()).removeView(this);
        container.addView(this);
    }

    private void selectTab(int position) {
        mTabStrip.mSelected = position;
        mTabStrip.invalidate();
        View title = mTabStrip.getChildAt(position);
        if (title != null) {
            smoothScrollTo(title.getLeft() - (getWidth() - title.getWidth()) / 2, 0);
        }
    }

    private class TabStrip extends LinearLayout {
        private final Paint mPaint = new Paint();
        private final float mDensity = getResources().getDisplayMetrics().density;
        private int mSelected;

        TabStrip(Context context) {
            super(context);
            setWillNotDraw(false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (mTabColorizer == null) return;
            int height = getHeight();
            for (int i = 0; i < getChildCount(); i++) {
                View title = getChildAt(i);
                if (i == mSelected) {
                    mPaint.setColor(mTabColorizer.getIndicatorColor(i));
                    canvas.drawRect(title.getLeft(), height - 3 * mDensity, title.getRight(), height, mPaint);
                }
                if (i < getChildCount() - 1) {
                    mPaint.setColor(mTabColorizer.getDividerColor(i));
                    canvas.drawRect(title.getRight(), height / 4f, title.getRight() + mDensity, height * 3 / 4f, mPaint);
                }
            }
        }
    }
}
