/*
 * Runs once after the first layout pass of NotePadActivity's drawer layout and hides the status
 * bar view if the drawer is already open at that point.
 */
package com.example.android.notepad;

import android.support.v4.view.GravityCompat;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 首次布局后移除自身；抽屉已打开时隐藏 statusBarView。
 */
final class GlobalLayoutListener implements
        ViewTreeObserver.OnGlobalLayoutListener {
    final NotePadActivity activity;

    GlobalLayoutListener(NotePadActivity notePadActivity) {
        super();
        activity = notePadActivity;
    }

    @Override
    public final void onGlobalLayout() {
        // Removing itself first keeps later layout passes from hiding the bar again.
        activity.drawerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (activity.drawerLayout.isDrawerOpen(GravityCompat.START) && activity.statusBarView != null) {
            activity.statusBarView.setVisibility(View.INVISIBLE);
        }
    }
}
