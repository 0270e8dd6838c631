/*
 * A horizontally scrolling strip of text tabs kept in step with a ViewPager. setViewPager fills
 * the inner LinearLayout with one TextView per adapter page and registers a page listener. A tap
 * on a tab moves the pager, and each page change calls selectTab, which restyles all tabs and
 * scrolls the chosen one toward the middle. The strip, the pager and the listener are shared state
 * that each setViewPager call replaces.
 */
package com.quadera.foodinger.tabs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadera.foodinger.R;

/**
 * The menu's tab strip: one tab per page title of the ViewPager it is given. A tap on a tab selects
 * that page, and the tab of the page shown is highlighted and scrolled into view.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private LinearLayout mTabStrip;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mPageListener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the strip to the full width when all the tabs together are
        // narrower than the view.
        setFillViewport(true);
        mTabStrip = new LinearLayout(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Builds the tabs from the pager's adapter, which must be set first. Called again (after a
     * filter), it replaces the tabs and its own page listener.
     */
    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            // Removing the old listener stops the previous pager from restyling tabs that now
            // belong to the new one.
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        mPageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        };
        mViewPager.addOnPageChangeListener(mPageListener);

        PagerAdapter adapter = mViewPager.getAdapter();
        float density = getResources().getDisplayMetrics().density;
        // This converts 16 dp to pixels. At density 2.0 that gives 32 px of side padding and 16 px
        // at the top and bottom.
        int padding = (int) (16 * density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setAllCaps(true);
            tab.setPadding(padding, padding / 2, padding, padding / 2);
            // A final copy of i gives each click listener its own page index.
            final int page = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(page);
                }
            });
            mTabStrip.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // onPageSelected does not fire for the page already shown, so the starting tab is styled
        // directly.
        selectTab(mViewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            TextView tab = (TextView) mTabStrip.getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            // setSelected also updates the view's drawable state, alongside the explicit colors
            // and bold typeface.
            tab.setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.white : R.color.menu_tab_text));
            tab.setBackgroundColor(selected ? ContextCompat.getColor(getContext(), R.color.colorPrimaryDark) : Color.TRANSPARENT);
        }
        // getChildAt returns null for a position with no tab, such as page 0 of an empty adapter,
        // and then no scroll is posted.
        final View selectedTab = mTabStrip.getChildAt(position);
        if (selectedTab != null) {
            // The scroll is posted so it runs after layout, when getLeft and getWidth hold real
            // values.
            post(new Runnable() {
                @Override
                public void run() {
                    // This centers the tab. For a tab at left 400 px and 100 px wide in a 300 px
                    // view, the target is 400 − (300 − 100) / 2 = 300.
                    smoothScrollTo(selectedTab.getLeft() - (getWidth() - selectedTab.getWidth()) / 2, 0);
                }
            });
        }
    }
}
