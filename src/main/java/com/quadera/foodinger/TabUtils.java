package com.quadera.foodinger;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;

public class TabUtils {

    /**
     * Turns touches on the tabs on or off; the tabs still follow the pager they are set up with.
     */
    public static void enableTabs(TabLayout tabLayout, boolean enable) {
        ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tab = tabStrip.getChildAt(i);
            tab.setEnabled(enable);
            tab.setClickable(enable);
        }
    }
}
