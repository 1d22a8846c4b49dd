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
        // Removes itself from optionContainer, so this runs on the first layout only.
        this.fragment.optionContainer.removeOnLayoutChangeListener(this);
        float[] textSizes = new float[3];
        textSizes[0] = this.fragment.completeView.getTextSize();
        textSizes[1] = this.fragment.waitView.getTextSize();
        textSizes[2] = this.fragment.clearView.getTextSize();
        // After sorting, index 0 is the smallest of the three sizes, and all buttons get it so
        // their labels match.
        Arrays.sort(textSizes);
        float minTextSize = textSizes[0];
        // Auto-sizing is switched off first; otherwise it would override the fixed size set below.
        this.fragment.clearView.setAutoSizeTextTypeWithDefaults(0);
        this.fragment.waitView.setAutoSizeTextTypeWithDefaults(0);
        this.fragment.completeView.setAutoSizeTextTypeWithDefaults(0);
        this.fragment.clearView.setTextSize(0, minTextSize);
        this.fragment.waitView.setTextSize(0, minTextSize);
        this.fragment.completeView.setTextSize(0, minTextSize);
    }
}
