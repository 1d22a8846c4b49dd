/*
 * Holds a two-entry int array filled once by the static block, plus named indices 0 and 1 into it.
 */
package com.huawei.style;

public final class HwTextViewStyleable {
    public static final int[] HwTextView;
    public static final int HwTextView_hwAutoSizeMinTextSize = 0;
    public static final int HwTextView_hwAutoSizeStepGranularity = 1;

    static {
        int[] attrs = new int[2];
        attrs[0] = 2130772336;
        attrs[1] = 2130772337;
        HwTextView = attrs;
    }
}
