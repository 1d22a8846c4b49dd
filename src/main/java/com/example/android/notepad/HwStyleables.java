package com.example.android.notepad;

/**
 * Styleable attribute arrays read by the app's custom views with obtainStyledAttributes.
 */
public final class HwStyleables {
    /**
     * HwGraffitiView: 0 max width, 1 min width, 2 pen colour.
     */
    public static final int[] SignaturePad = R.styleable.SignaturePad;

    /**
     * HwDotsPageIndicator: 0 auto scroll, 1 dot colour, 2 selected dot colour, 3 use dots.
     */
    public static final int[] HwDotsPageIndicator = R.styleable.HwDotsPageIndicator;

    /**
     * Holds only constants and is never instantiated.
     */
    private HwStyleables() {
    }
}
