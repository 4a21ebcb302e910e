/*
 * Wraps ViewPager with a lock. While it is locked, setCurrentItem calls are ignored, and touch
 * events are neither handled nor intercepted, so the user cannot swipe. Locking also turns off the
 * delayed pressed state for children, and unlocking turns it back on. Child scroll checks can be
 * switched off on their own, and getFragment looks up a page's fragment by the tag
 * FragmentPagerAdapter gives it.
 */
package com.dradatro.android.common.ui.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class DradatroViewPager extends ViewPager{

    public DradatroViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }  

    public DradatroViewPager(Context context) {
        this(context, null);
    }

    /**
     * lock() and unlock() set both this flag and shouldDelayChildPressedState. A later
     * setShouldDelayChildPressedState call overrides the second flag until the next lock or
     * unlock.
     */
    private boolean isLocked = false;
    private boolean shouldDelayChildPressedState = true;
    private boolean disableChildScroll = false;

    public void lock() {
        this.isLocked = true;
        shouldDelayChildPressedState = false;
    }

    public void unlock() {
        this.isLocked = false;
        shouldDelayChildPressedState = true;
    }

    public boolean isLocked() {
        return isLocked;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if(!isLocked) {
            super.setCurrentItem(item, smoothScroll);
        }
    }

    @Override
    public void setCurrentItem(int item) {
        if(!isLocked) {
            super.setCurrentItem(item);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isLocked) {
            // An IllegalArgumentException from the base touch handling is swallowed, and the event
            // is reported as not handled instead of the exception being rethrown.
            try {
                return super.onTouchEvent(event);
            } catch (IllegalArgumentException e) {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isLocked) {
            try {
                return super.onInterceptTouchEvent(event);
            } catch (IllegalArgumentException e) {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return shouldDelayChildPressedState;
    }

    public void setShouldDelayChildPressedState(boolean shouldDelayChildPressedState) {
        this.shouldDelayChildPressedState = shouldDelayChildPressedState;
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // When true, no child is asked whether it can scroll horizontally, so a drag over a
        // scrollable child pages the pager instead.
        return disableChildScroll ? false : super.canScroll(v, checkV, dx, x, y);
    }

    public void setDisableChildScroll(boolean disableChildScroll) {
        this.disableChildScroll = disableChildScroll;
    }

    /**
     * Returns the fragment tagged for the given page position of this pager.
     * @return fragment
     */
    public Fragment getFragment(FragmentManager fm, long position){
        return fm.findFragmentByTag(getFragmentTag(position));
    }

    /**
     * Builds the tag in the form FragmentPagerAdapter uses, from this pager's view id and the item
     * id, which by default equals the position. For example, id 5 and position 2 give
     * "android:switcher:5:2".
     */
    private String getFragmentTag(long position) {
        return "android:switcher:" + getId() + ":"  + position;
    }
}
