/*
 * Stand-in for FlycoTabLayout (com.flyco.tablayout), which no registry here serves for the
 * support library: only the members this app calls, written from its callers.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * A row of tabs (icon and title). A click selects a tab and reports it; with fragments given, the
 * selected tab's fragment is the one shown in the container.
 */
public class CommonTabLayout extends LinearLayout {
    /**
     * The colours are fixed here and attrs only reaches LinearLayout, whereas the library reads
     * its text colours, indicator and other styling from XML attributes.
     */
    static final int SELECTED_COLOR = Color.parseColor("#6945CD");
    static final int UNSELECTED_COLOR = Color.parseColor("#888888");
    private final ArrayList<CustomTabEntity> tabs = new ArrayList<>();
    private ArrayList<Fragment> fragments;
    private FragmentManager fragmentManager;
    private OnTabSelectListener listener;
    private int currentTab;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabData) {
        // Empty tab data is accepted here, where the library throws IllegalStateException for null
        // or empty data.
        tabs.clear();
        tabs.addAll(tabData);
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            final int position = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            TextView title = new TextView(getContext());
            title.setGravity(Gravity.CENTER);
            title.setText(tabs.get(i).getTabTitle());
            tab.addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1));
            tab.addView(title);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == currentTab) {
                        if (listener != null) listener.onTabReselect(position);
                        return;
                    }
                    setCurrentTab(position);
                    if (listener != null) listener.onTabSelect(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        updateTabs();
    }

    public void setTabData(ArrayList<CustomTabEntity> tabData, FragmentActivity activity, int containerViewId,
                           ArrayList<Fragment> fragments) {
        this.fragmentManager = activity.getSupportFragmentManager();
        this.fragments = fragments;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.add(containerViewId, fragment);
            transaction.hide(fragment);
        }
        transaction.commitAllowingStateLoss();
        setTabData(tabData);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        updateTabs();
    }

    /**
     * Only the icon and title colour change here; the library also draws an indicator under the
     * selected tab and moves it, which this stub never draws.
     */
    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            boolean selected = i == currentTab;
            LinearLayout tab = (LinearLayout) getChildAt(i);
            CustomTabEntity entity = tabs.get(i);
            int icon = selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
            ImageView iconView = (ImageView) tab.getChildAt(0);
            iconView.setVisibility(icon == 0 ? GONE : VISIBLE);
            if (icon != 0) iconView.setImageResource(icon);
            ((TextView) tab.getChildAt(1)).setTextColor(selected ? SELECTED_COLOR : UNSELECTED_COLOR);
            tab.setSelected(selected);
        }
        if (fragments != null && currentTab < fragments.size()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (int i = 0; i < fragments.size(); i++) {
                if (i == currentTab) {
                    transaction.show(fragments.get(i));
                } else {
                    transaction.hide(fragments.get(i));
                }
            }
            transaction.commitAllowingStateLoss();
        }
    }
}
