package com.example.android.notepad.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.example.android.notepad.log.AppLog;

/**
 * This FollowViewPager is used to operate two separated Viewpager synchronously.
 */

public class FollowViewPager extends ViewPager{

    /**
     * Set on the receiving pager while an action is forwarded to it, so it does not forward the
     * action back. This stops endless ping-pong when two pagers link to each other.
     */
    private boolean syncing = false;

    private FollowViewPager linkedPager;

    public FollowViewPager(Context context) {
        super(context);
    }

    public FollowViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This method is invoked to set a Viewpager which can be operated synchronously with itself.
     */
    public void setFollowViewPager(FollowViewPager viewpager) {
        // The link is one-way. Both pagers must call this for actions to mirror in both
        // directions.
        linkedPager = viewpager;
    }

    /**
     * This method is invoked when check mouse action and to check whether the action can be
     * transmit to the other view of FollowViewPager.
     */
    @Override
    public boolean onInterceptHoverEvent(MotionEvent ev) {
        boolean result = false;
        try {
            // The linked pager handles the event first, then this pager handles it.
            if (!syncing && linkedPager != null) {
                linkedPager.syncing = true;
                linkedPager.onInterceptHoverEvent(ev);
                linkedPager.syncing = false;
            }
            result = super.onInterceptHoverEvent(ev);
        } catch (IllegalArgumentException e) {
            AppLog.error("FollowViewPager", "onInterceptHoverEvent is IllegalArgumentException");
        }
        return result;
    }

    /**
     * This method is invoked when check touch action and to check whether the action can be
     * transmit to the other view of FollowViewPager.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;
        try {
            if (!syncing && linkedPager != null) {
                linkedPager.syncing = true;
                linkedPager.onTouchEvent(ev);
                linkedPager.syncing = false;
            }
            result = super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            AppLog.error("FollowViewPager", "onTouchEvent is IllegalArgumentException");
        }
        return result;
    }

    /**
     * This method is invoked when click the current item of viewpager to synchronize the current
     * item of the FollowViewPager.
     */
    @Override
    public void setCurrentItem(int item) {
        if (!syncing && linkedPager != null) {
            linkedPager.syncing = true;
            linkedPager.setCurrentItem(item);
            linkedPager.syncing = false;
        }
        super.setCurrentItem(item);
    }

    /**
     * This method is invoked when scroll the current item of the viewpager to synchronize the
     * FollowViewPager.
     */
    @Override
    public final void setCurrentItem(int item, boolean smoothScroll) {
        // Final, so subclasses cannot bypass forwarding for the smooth-scroll variant.
        if (!syncing && linkedPager != null) {
            linkedPager.syncing = true;
            linkedPager.setCurrentItem(item, smoothScroll);
            linkedPager.syncing = false;
        }
        super.setCurrentItem(item, smoothScroll);
    }
}
