/*
 * Stores a process-wide Context and display density set by init, and provides static helpers for
 * note text: a dp-based list indent in pixels, a gap span over the line at a position, checkbox
 * and strike-through spans for to-do text, and a forced re-layout of an EditText.
 */
package com.example.android.notepad.spanstore;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.widget.EditText;

import com.example.android.notepad.R;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.indent.CenteredImageSpan;
import com.example.android.notepad.indent.StandardGapSpan;

public final class AppContext {
    private static Context mContext = null;

    /**
     * Stays 1.0 until initDensity gets a non-null context, so pixel values computed before then
     * equal the dp numbers.
     */
    private static float density = 1.0f;

    /**
     * A null context only logs a warning in initDensity, but it still replaces the stored context
     * with null.
     */
    public static void init(Context context) {
        initDensity(context);
        mContext = context;
    }

    public static void initDensity(Context pContext) {
        if (pContext == null) {
            AppLog.warn("RTUtils", "initDensity fail, context is null");
            return;
        }

        density = pContext.getResources().getDisplayMetrics().density;
    }

    public static Context getContext() {
        AppLog.info("RTUtils", "mHwColor  = ==" + mContext);
        return mContext;
    }

    public static int getListIndentPx() {
        /**
         * 行首缩进量65dp
         */
        int listIndentDp = 65;
        // Density 2.75 gives 178.75, which the int cast truncates to 178.
        int listIndentPx = (int) (listIndentDp * density);
        return listIndentPx;
    }

    public static void addTodoSpanToLine(Context context, SpannableStringBuilder text, int pos) {
        if ((context == null) || (text.length() <= 0)) {
            AppLog.warn("RTUtils", "create todospan context or text is null");
            return;
        }
        if ((pos < 0) || (pos > text.length())) {
            AppLog.warn("RTUtils", "create todospan select is out of text");
            return;
        }

        // At pos 0 the backward search starts at -1 and returns -1, so lineStart is 0; for
        // "ab\ncd" and pos 4, lineStart is 3.
        int preN = text.toString().lastIndexOf('\n', pos - 1);
        int afterN = text.toString().indexOf('\n', pos);
        int lineStart = preN + 1;
        // No newline after pos means pos is on the last line; for "ab\ncd" and pos 4 the end falls
        // back to 4 and the span becomes [3, 4).
        if (afterN < 0) {
            AppLog.info("RTUtils", "getIndexList afterN = " + afterN);
            afterN = text.length() - 1;
        }

        // For "ab\n" and pos 3, lineStart is 3 but afterN falls back to 2, so no span is set.
        if (lineStart > afterN) {
            return;
        }

        text.setSpan(new StandardGapSpan(context), lineStart, afterN, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    public static void applyTodoSpan(Context context, SpannableStringBuilder text, boolean done, int nightModeEnable) {
        int contentLineStart;
        Drawable drawable;
        AppLog.info("RTUtils", "createTodoSpans checked " + done);
        if ((context == null) || (text.length() <= 0)) {
            AppLog.warn("RTUtils", "create todospan context or text is null");
            return;
        }
        int lineLength = 2;
        // WHITE
        int selectColor = -1;
        // Only a nightModeEnable equal to 2 keeps selectColor at -1; any other value switches it
        // to the gray 0xff7f7f7f.
        if (lineLength != nightModeEnable) {
            selectColor = 0xff7f7f7f;
        }
        int length = text.toString().length();
        int bulletWidth = (int) context.getResources().getDimension(R.dimen.notecontent_bullet_checkbox_width);
        // Each side is half the dimension, e.g. a 48 px dimension gives a 24 x 24 drawable.
        int bulletWidthIndext = bulletWidth / 2;
        // This runs before the marker search, so a text without a marker still ends up with no
        // spans at all.
        text.clearSpans();
        int line;
        if (done) {
            line = text.toString().indexOf("√ ");
            if (line < 0) {
                return;
            }
            contentLineStart = line + 2;
            text.setSpan(new StrikethroughSpan(), contentLineStart, length, 33);
            text.setSpan(new ForegroundColorSpan(selectColor), contentLineStart, length, 33);
            drawable = context.getDrawable(R.drawable.ic_notepad_todo);
        } else {
            line = text.toString().indexOf("- ");
            if (line < 0) {
                return;
            }
            contentLineStart = line + 2;
            drawable = context.getDrawable(R.drawable.ic_notepad_wait_todo);
        }

        drawable.setBounds(0, 0, bulletWidthIndext, bulletWidthIndext);
        CenteredImageSpan imageSpan = new CenteredImageSpan(drawable);
        // Covers index 0 up to, but not including, the marker's trailing space; for "- task" that
        // is [0, 1).
        text.setSpan(imageSpan, 0, contentLineStart - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

    }

    public static void adjustLineSpacing(final EditText editText) {
        if (editText != null) {
            float spacing = editText.getLineSpacingMultiplier();
            int start = editText.getSelectionStart();
            int end = editText.getSelectionEnd();
            // Raising the multiplier by 0.2 and then restoring it gives TextView two real changes
            // to lay out, and the spacing ends as before; the selection is saved before and
            // restored after.
            editText.setLineSpacing(editText.getLineSpacingExtra(),spacing + 0.2f);
            editText.setLineSpacing(editText.getLineSpacingExtra(),spacing);
            editText.setSelection(start, end);
        }
    }
}
