package com.example.android.notepad.indent;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

import com.example.android.notepad.spanstore.AppContext;

/**
 * Indent span class
 */
public class IndentSpan implements LeadingMarginSpan {
    /**
     * Defaults to 1 until initDensity runs, so spans built earlier use dp values as raw pixels.
     */
    private static float density = 1.0f;

    protected int count;

    /**
     * Indent level
     */
    protected int level = 1;

    /**
     * Indent width per level
     */
    protected int marginWidth;

    public IndentSpan() {
        Configuration config = AppContext.getContext().getResources().getConfiguration();
        if (config.fontScale > 1) {
            // Widens the indent further when the font scale is above 1, e.g. scale 1.3 at density
            // 2 gives (int)(1.3 * 56) = 72 px.
            marginWidth = (int) (config.fontScale * dpToPx(28));
        } else {
            marginWidth = dpToPx(28);
        }
    }

    /**
     * Initialize the resources density
     *
     * @param context context
     */
    public static void initDensity(Context context) {
        if (context == null) {
            return;
        }
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * DP to PX conversion
     *
     * @param dp dp value
     * @return px value
     */
    public static int dpToPx(int dp) {
        // Truncates toward zero, e.g. 28 dp at density 2.75 gives (int) 77.0 = 77 px.
        return (int) (dp * density);
    }

    /**
     * Gets the number
     *
     * @return number
     */
    public final int getCount() {
        return count;
    }

    /**
     * Sets the number
     *
     * @param count number
     */
    public void setCount(int count) {
        this.count = count;
        // Subclasses react through onIndentChanged; the base class does nothing.
        onIndentChanged();
    }

    /**
     * count++
     */
    public void incrementCount() {
        count++;
        onIndentChanged();
    }

    /**
     * Gets the indent level
     *
     * @return Indent level
     */
    public final int getLevel() {
        return level;
    }

    /**
     * Sets the indent level
     *
     * @param level Indent level
     */
    public final void setLevel(int level) {
        this.level = level;
        // Level stays within 1..5 whatever value is passed.
        clampLevel();
    }

    /**
     * level++
     */
    public final void incrementLevel() {
        level++;
        clampLevel();
    }

    /**
     * level--
     */
    public final void decrementLevel() {
        level--;
        clampLevel();
    }

    private void clampLevel() {
        level = (level <= 0) ? 1 : level;
        level = (level > 5) ? 5 : level;
    }

    /**
     * The method is called when the count changes
     */
    protected void onIndentChanged() {
    }

    /**
     * Indentation calculation method
     *
     * @param first first
     * @return indent level multiplied by the width per level
     */
    @Override
    public int getLeadingMargin(boolean first) {
        // Same margin for the first and later lines, e.g. level 3 with 56 px per level gives 168
        // px.
        return level * marginWidth;
    }

    /**
     * Draws nothing in the base class
     */
    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline,
                                  int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {
    }
}
