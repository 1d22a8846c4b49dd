/*
 * Applies, toggles and reads bullet spans on the lines the EditText selection touches. It uses the
 * boundaries from TabSpanHelper.getLineBoundaries, where each consecutive pair marks one line.
 * applyBulletSpan is the entry point. One line, or several lines that already share one bullet
 * class, go through replaceSpansIfNeeded, which turns matching bullets off and others on.
 * Otherwise replaceSpans converts every line to the requested bullet. A SparseIntArray records the
 * start of the first span seen for each indent level and is passed to TabSpanHelper.applyLevels at
 * the end.
 */
package com.example.android.notepad.spanhelpers;

import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.widget.EditText;

import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.indent.ArrowBulletSpan;
import com.example.android.notepad.indent.DashBulletSpan;
import com.example.android.notepad.indent.DiscBulletSpan;
import com.example.android.notepad.indent.IndentSpan;
import com.example.android.notepad.indent.NumberBulletSpan;
import com.example.android.notepad.indent.NumberIndentSpan;
import com.example.android.notepad.indent.SquareBulletSpan;

public final class BulletSpanHelper {
    private static final String TAG = "BulletSpanHelper";

    /**
     * Returns the bullet class shared by the selected lines, or null when there is no EditText, no
     * line, or any line lacks a NumberIndentSpan. Only the first span found on each line is
     * compared, by exact class: two Disc lines give DiscBulletSpan, while a Disc line and a Dash
     * line give null.
     */
    public static <T> Class<? extends NumberIndentSpan> getBulletSpanClass(final EditText editText) {
        if (editText == null) {
            return null;
        }
        final Editable editable = editText.getText();
        final Integer[] lineBoundaries = TabSpanHelper.getLineBoundaries(editText);
        if (lineBoundaries == null || lineBoundaries.length < 2) {
            return null;
        }
        if (lineBoundaries.length == 2) {
            final NumberIndentSpan[] spans = editable.getSpans(lineBoundaries[0], lineBoundaries[1],
                    NumberIndentSpan.class);
            if (spans == null || spans.length == 0) {
                return null;
            }
            return spans[0].getClass();
        }
        Class<? extends NumberIndentSpan> curClass = null;
        for (int i = 0; i < lineBoundaries.length - 1; ++i) {
            final NumberIndentSpan[] spans = editable.getSpans(lineBoundaries[i], lineBoundaries[i + 1],
                    NumberIndentSpan.class);
            if (spans == null || spans.length == 0) {
                return null;
            }
            if (curClass == null) {
                curClass = spans[0].getClass();
            } else if (curClass != spans[0].getClass()) {
                return null;
            }
        }
        return curClass;
    }

    /**
     * Sets or toggles the tClass bullet on the selected lines. The selection is read first so it
     * can be restored if text has to be added.
     */
    public static <T> void applyBulletSpan(final Class<T> tClass, final EditText editText) {
        if (editText == null) {
            return;
        }
        AppLog.info(TAG, "setBulletSpan T = " + tClass);
        final Editable editable = editText.getText();
        final int sEnd = editText.getSelectionStart();
        final int eEnd = editText.getSelectionEnd();
        Integer[] lineBoundaries = TabSpanHelper.getLineBoundaries(editText);
        // With no usable line, a newline is appended to create one, the selection is put back and
        // the boundaries are recomputed. If there is still no line, nothing changes.
        if (lineBoundaries == null || lineBoundaries.length < 2) {
            editable.append('\n');
            editText.setSelection(sEnd, eEnd);
            lineBoundaries = TabSpanHelper.getLineBoundaries(editText);
        }

        if (lineBoundaries == null || lineBoundaries.length < 2) {
            return;
        }
        // span is added for single line
        if (lineBoundaries.length == 2) {
            // A single line with no IndentSpan gets a new bullet over the whole line. Otherwise
            // its spans are toggled, and null is passed so no levels are recorded.
            final IndentSpan[] spans = editable.getSpans(lineBoundaries[0], lineBoundaries[1], IndentSpan.class);
            if (spans == null || spans.length == 0) {
                editable.setSpan(createBulletSpan(tClass), lineBoundaries[0], lineBoundaries[1],
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                replaceSpansIfNeeded(tClass, editable, spans, null);
            }
            TabSpanHelper.checkAfterSpan((Spannable)editable, lineBoundaries[0]);
        } else {
            // span is added from multiple line
            final SparseIntArray arrays = new SparseIntArray();// data to apply level
            // A non-null class means every line already carries the same bullet type, so each line
            // is toggled. Otherwise all lines are converted to tClass and keep their levels.
            final Class<? extends NumberIndentSpan> spanClass = getBulletSpanClass(editText);
            if (spanClass != null) {
                for (int i = 0; i < lineBoundaries.length - 1; i++) {
                    final IndentSpan[] spans = editable.getSpans(lineBoundaries[i], lineBoundaries[i + 1],
                            IndentSpan.class);
                    if (spans != null && spans.length > 0) {
                        replaceSpansIfNeeded(tClass, editable, spans, arrays);
                    }
                    TabSpanHelper.checkAfterSpan((Spannable)editable, lineBoundaries[i]);
                }
                TabSpanHelper.applyLevels(editable, arrays);// apply level
            } else {
                replaceSpans(tClass, editable, lineBoundaries, arrays);
                TabSpanHelper.applyLevels(editable, arrays);// apply level
            }
        }
    }

    /**
     * Converts each line to the tClass bullet. IndentSpans of another class are replaced over the
     * same range and level, and tClass spans stay as they are. A line without any span gets a new
     * bullet and records level 1 at the line start, unless level 1 is already recorded.
     */
    private static <T> void replaceSpans(final Class<T> tClass, final Editable editable,
                                         final Integer[] lineBoundaries, SparseIntArray arrays) {
        // for multiple lines
        for (int i = 0; i < lineBoundaries.length - 1; i++) {
            final IndentSpan[] spans = editable.getSpans(lineBoundaries[i], lineBoundaries[i + 1],
                    IndentSpan.class);
            if (spans != null && spans.length > 0) {
                AppLog.info(TAG, "replaceSpans T = " + tClass);
                if (tClass != null && editable != null && spans != null) {
                    for (final IndentSpan span : spans) {
                        final int sStart = editable.getSpanStart(span);
                        final int sEnd = editable.getSpanEnd(span);
                        final int sLevel = span.getLevel();
                        // Only the first start seen for each level is kept.
                        if (arrays.indexOfKey(sLevel) < 0) {
                            arrays.put(sLevel, sStart);
                        }
                        if (!tClass.isInstance(span)) {
                            final IndentSpan iSpan = createBulletSpan(tClass);
                            iSpan.setLevel(sLevel);
                            editable.removeSpan(span);
                            editable.setSpan(iSpan, sStart, sEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                } else {
                    AppLog.info(TAG, "replaceSpans  no spans replce");
                }
            } else {
                editable.setSpan(createBulletSpan(tClass), lineBoundaries[i],
                        lineBoundaries[i + 1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (arrays.indexOfKey(1) < 0) {
                    arrays.put(1, lineBoundaries[i]);
                }
            }
        }
        TabSpanHelper.checkAfterSpan((Spannable)editable, lineBoundaries[0]);
    }

    /**
     * Picks the span by exact class match, so null, IndentSpan.class or any other class gives a
     * plain IndentSpan. replaceSpansIfNeeded relies on this to get an indent with no bullet.
     */
    public static <T> IndentSpan createBulletSpan(final Class<T> tClass) {
        final IndentSpan bulletSpan;
        if (DiscBulletSpan.class == tClass) {
            bulletSpan = new DiscBulletSpan();
        } else if (DashBulletSpan.class == tClass) {
            bulletSpan = new DashBulletSpan();
        } else if (tClass == NumberBulletSpan.class) {
            bulletSpan = new NumberBulletSpan();
        } else if (SquareBulletSpan.class == tClass) {
            bulletSpan = new SquareBulletSpan();
        } else if (ArrowBulletSpan.class == tClass) {
            bulletSpan = new ArrowBulletSpan();
        } else {
            bulletSpan = new IndentSpan();
        }
        return bulletSpan;
    }

    /**
     * Toggles each span against tClass. A tClass span at level 1 is removed. A tClass span at a
     * deeper level becomes a plain IndentSpan at that level. Any other span is swapped for a
     * tClass bullet with the same range and level. For example, with tClass DiscBulletSpan, a
     * level-2 Disc becomes a level-2 IndentSpan and a level-2 Dash becomes a level-2 Disc.
     */
    private static <T> void replaceSpansIfNeeded(final Class<T> tClass, final Editable editable,
                                                 final IndentSpan[] spans, SparseIntArray arrays) {
        if (tClass == null || editable == null || spans == null) {
            return;
        }
        AppLog.info(TAG, "replaceSpansIfNeed T = " + tClass);
        for (final IndentSpan span : spans) {
            final int sStart = editable.getSpanStart(span);
            final int sEnd = editable.getSpanEnd(span);
            final int sLevel = span.getLevel();
            if (arrays != null) {
                if (arrays.indexOfKey(sLevel) < 0) {
                    arrays.put(sLevel, sStart);
                }
            }
            if (tClass.isInstance(span) && sLevel == 1) {
                editable.removeSpan(span);
                continue;
            }
            final IndentSpan iSpan = tClass.isInstance(span) && sLevel > 1
                    ? createBulletSpan(IndentSpan.class) : createBulletSpan(tClass);
            iSpan.setLevel(sLevel);
            editable.removeSpan(span);
            // SPAN_POINT_MARK has the same value as SPAN_EXCLUSIVE_EXCLUSIVE, the flag used for
            // new bullets elsewhere.
            editable.setSpan(iSpan, sStart, sEnd, Spanned.SPAN_POINT_MARK);
        }
    }
}
