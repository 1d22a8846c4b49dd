/*
 * Runs once, after the settings content view is first laid out. It checks whether the content view
 * is nearly as wide as the display, and in the streamlined layout it then removes the view's
 * padding.
 */
package com.example.android.notepad.settings;

import android.view.ViewTreeObserver;

final class PaddingLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final SettingsActivity settingsActivity;

    PaddingLayoutListener(SettingsActivity activity) {
        settingsActivity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        // Unregistering first keeps this check from running again on every later layout pass.
        settingsActivity.contentView.getViewTreeObserver()
                .removeOnGlobalLayoutListener(this);
        int width = settingsActivity.contentView.getWidth();
        int screenWidth = settingsActivity.getWindowManager().getDefaultDisplay().getWidth();
        // For example, on a 1080 px screen the limit is 135 px, so a 1000 px wide view (80 px gap)
        // has no side margin.
        boolean hasSideMargin = screenWidth - width > screenWidth * 0.125F;

        // the content view already fills nearly the whole screen width
        if (settingsActivity.isStreamlinedLayout() && !hasSideMargin) {
            settingsActivity.contentView.setPadding(0, 0, 0, 0);
        }
    }
}
