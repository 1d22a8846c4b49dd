/*
 * After a layout of the option container, gives the complete, wait and clear views one shared text
 * size, the smallest of their current sizes, so the three labels match.
 */
package com.example.android.notepad;

import android.view.View;

import java.util.Arrays;

final class TitleAutoSizeLayoutListener implements View.OnLayoutChangeListener {
    final QuickNoteFragment fragment;

    TitleAutoSizeLayoutListener(QuickNoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removed first so this runs for a single layout pass only.
        this.fragment.mOptionContainer.removeOnLayoutChangeListener(this);
        float[] textSizes = new float[3];
        textSizes[0] = this.fragment.mCompleteView.getTextSize();
        textSizes[1] = this.fragment.WaitView.getTextSize();
        textSizes[2] = this.fragment.mClearView.getTextSize();
        // After sorting, the smallest size comes first; e.g. sizes 42, 36 and 48 give 36 for all
        // three views.
        Arrays.sort(textSizes);
        float minTextSize = textSizes[0];
        this.fragment.mClearView.setAutoSizeTextTypeWithDefaults(0);
        this.fragment.WaitView.setAutoSizeTextTypeWithDefaults(0);
        this.fragment.mCompleteView.setAutoSizeTextTypeWithDefaults(0);
        this.fragment.mClearView.setTextSize(0, minTextSize);
        this.fragment.WaitView.setTextSize(0, minTextSize);
        this.fragment.mCompleteView.setTextSize(0, minTextSize);
    }
}
