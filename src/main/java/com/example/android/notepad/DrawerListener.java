/*
 * Keeps NotePadActivity's status bar view and swipe list in step with the navigation drawer. The
 * bar is hidden once the drawer starts moving and shown again on close, and opening also closes
 * any open swipe items. When HwNotePadApplication.isSupported holds, pendingStart is set true on
 * open and false on close and passed to updateDrawerState.
 */
package com.example.android.notepad;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.example.android.notepad.log.AppLog;

/**
 * 抽屉监听：抽屉滑动、打开、关闭时更新 NotePadActivity 的界面状态。
 */
final class DrawerListener implements DrawerLayout.DrawerListener {

    final NotePadActivity activity;

    DrawerListener(NotePadActivity notePadActivity) {
        super();
        activity = notePadActivity;
    }

    @Override
    public final void onDrawerSlide(View drawerView, float f) {
        // Any nonzero offset hides the bar, so even a slight drag hides it; only onDrawerClosed
        // shows it again.
        if (f != 0.0F && activity.statusBarView != null
                && activity.statusBarView.getVisibility() == View.VISIBLE) {
            activity.statusBarView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
        AppLog.info("NotePadActivity", "onDrawerOpened");
        // Open swipe items are closed and the items refreshed, so the list is in a neutral state
        // behind the drawer.
        if (activity.notePadFragment != null
                && activity.notePadFragment.getSwipeAdapter() != null) {
            activity.notePadFragment.getSwipeAdapter().closeAllItems();
            activity.notePadFragment.getSwipeAdapter().refreshItems();
        }
        if (HwNotePadApplication.isSupported(activity.getApplicationContext())) {
            activity.pendingStart = true;
            activity.handleDrawerOpened();
            activity.updateDrawerState(activity.pendingStart);
        }
    }

    @Override
    public final void onDrawerClosed(View drawerView) {
        AppLog.info("NotePadActivity", "onDrawerClosed");
        if (HwNotePadApplication.isSupported(activity.getApplicationContext())) {
            activity.pendingStart = false;
            activity.updateDrawerState(activity.pendingStart);
        }
        if (activity.statusBarView != null) {
            activity.statusBarView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onDrawerStateChanged(int newState) {
    }
}
