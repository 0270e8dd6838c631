/*
 * A ViewPager whose touch paging can be switched off. SwipeDirection.none makes both touch methods
 * return false at once, while all hands them to ViewPager.
 */
package com.quadera.foodinger;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off. With SwipeDirection.none its pages change only
 * through setCurrentItem.
 */
public class CustomViewPager extends ViewPager {

    public enum SwipeDirection {
        all, none
    }

    private SwipeDirection direction = SwipeDirection.all;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Refusing both handling and interception means the pager neither scrolls on a drag nor
        // takes drags from its pages.
        return direction != SwipeDirection.none && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return direction != SwipeDirection.none && super.onInterceptTouchEvent(event);
    }

    public void setAllowedSwipeDirection(SwipeDirection direction) {
        this.direction = direction;
    }
}
