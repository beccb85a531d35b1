/*
 * Stand-in for FlycoTabLayout (com.flyco.tablayout), which no registry here serves for the
 * support library: only the members this app calls, written from its callers.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A row of titles bound to a ViewPager: a click on a title pages to it, and paging marks the
 * current title.
 */
public class SlidingTabLayout extends LinearLayout {
    private ViewPager viewPager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * The library's SlidingTabLayout is a HorizontalScrollView that scrolls the current title into
     * view and draws an indicator; here the titles share one plain row equally.
     */
    public void setViewPager(ViewPager vp, final String[] titles, FragmentActivity activity,
                             final ArrayList<Fragment> fragments) {
        this.viewPager = vp;
        vp.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView title = new TextView(getContext());
            title.setGravity(Gravity.CENTER);
            title.setText(titles[i]);
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No select or reselect listener hears of clicks here, unlike the library.
                    viewPager.setCurrentItem(position);
                }
            });
            addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitles();
            }
        });
        updateTitles();
    }

    private void updateTitles() {
        for (int i = 0; i < getChildCount(); i++) {
            boolean selected = i == viewPager.getCurrentItem();
            ((TextView) getChildAt(i)).setTextColor(selected ? CommonTabLayout.SELECTED_COLOR
                    : CommonTabLayout.UNSELECTED_COLOR);
        }
    }
}
