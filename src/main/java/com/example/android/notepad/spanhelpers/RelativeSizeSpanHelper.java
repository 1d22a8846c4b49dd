/*
 * Reads and changes text size in an EditText using RelativeSizeSpan with five fixed scale factors,
 * addressed by index, where index 1 is 1.0. Whole-line changes go through applySizeTab. Selection
 * changes go through setRTTextSize, which first trims overlapping spans in replaceSizeSpans and
 * replaceFirstSizeSpan. The static currentSize is set by reset, setSize, applySizeTab and
 * setRTTextSize, and it picks the factor for the default spans built by copySpan and
 * ensureSizeSpan. Reads turn a span's factor back into an index with indexOfScale.
 */
package com.example.android.notepad.spanhelpers;

import android.text.Editable;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.widget.EditText;

import com.example.android.notepad.log.AppLog;

public final class RelativeSizeSpanHelper {

    private static final float[] SIZE_SCALES = {0.85f, 1.0f, 1.15f, 1.3f, 1.45f};
    private static final String TAG = "RelativeSizeSpanHelper";

    /**
     * Index into SIZE_SCALES for default spans. It is static, so all callers share one value.
     */
    private static int currentSize = 1;

    public static void reset() {
        currentSize = 1;
    }

    // indexed size, 1 is default
    public static void setSize(final int sizeIndex) {
        // An out-of-range index is only logged and leaves currentSize unchanged.
        if (sizeIndex >= 0 && sizeIndex <= SIZE_SCALES.length - 1) {
            currentSize = sizeIndex;
        } else {
            AppLog.warn(TAG, "setSize index is out of bound");
        }
    }

    /**
     * Matches within 0.01 to absorb float rounding and falls back to 1 when nothing matches. For
     * example, 1.15f gives 2 and 2.0f gives 1.
     */
    private static int indexOfScale(final float scale) {
        for (int i = 0; i < SIZE_SCALES.length; ++i) {
            if (Math.abs(SIZE_SCALES[i] - scale) < 0.01F) {
                return i;
            }
        }
        return 1;
    }

    /**
     * Returns the size index of the selected lines. It returns -1 for no EditText, no line, or
     * lines whose spans give different indexes, and 1 for a single line with no span. Only the
     * first span of each line is read: two lines at 1.3 give 3, while lines at 1.3 and 0.85 give
     * -1.
     */
    public static int getSizeIndex(final EditText editText) {
        if (editText == null) {
            return -1;
        }
        final Editable editable = editText.getText();
        final Integer[] lineBoundaries = TabSpanHelper.getLineBoundaries(editText);
        if (lineBoundaries == null || lineBoundaries.length < 2) {
            return -1;
        }
        if (lineBoundaries.length == 2) {
            final RelativeSizeSpan[] spans = editable.getSpans(lineBoundaries[0], lineBoundaries[1],
                    RelativeSizeSpan.class);
            if (spans == null || spans.length == 0) {
                return 1;
            }
            return indexOfScale(spans[0].getSizeChange());
        }

        int index = -1;
        for (int i = 0; i < lineBoundaries.length - 1; ++i) {
            final RelativeSizeSpan[] spans = editable.getSpans(lineBoundaries[i], lineBoundaries[i + 1],
                    RelativeSizeSpan.class);
            if (spans == null || spans.length == 0) {
                index = 1;
            } else {
                if (index == -1) {
                    index = indexOfScale(spans[0].getSizeChange());
                } else {
                    if (index != indexOfScale(spans[0].getSizeChange())) {
                        return -1;
                    }
                }
            }
        }
        return index;
    }

    /**
     * Puts one size span over each whole selected line, after passing that line's existing size
     * spans to TabSpanHelper.removeSpans. The index also becomes currentSize. An invalid index is
     * logged and ignored.
     */
    public static void applySizeTab(final EditText editText, final int sizeIndex) {
        AppLog.info(TAG, "setRTTextSizeTab index = " + sizeIndex);
        if (editText == null) {
            return;
        } else if (sizeIndex < 0 || sizeIndex > SIZE_SCALES.length - 1) {
            AppLog.warn(TAG, "setRTTextSizeTab  index is out of bound");
            return;
        }
        final Editable editable = editText.getText();
        currentSize = sizeIndex;
        final Integer[] lineBoundaries = TabSpanHelper.getLineBoundaries(editText);
        if (lineBoundaries == null || lineBoundaries.length < 2) {
            return;
        }
        for (int i = 0; i < lineBoundaries.length - 1; i++) {
            final RelativeSizeSpan[] spans = editable.getSpans(lineBoundaries[i], lineBoundaries[i + 1],
                    RelativeSizeSpan.class);
            TabSpanHelper.removeSpans(editable, spans);
            editable.setSpan(createSpan(sizeIndex), lineBoundaries[i], lineBoundaries[i + 1],
                    Editable.SPAN_POINT_MARK);
        }
    }

    public static void setRTTextSize(final EditText editText, final int sizeIndex) {
        if (editText == null) {
            AppLog.warn(TAG, "setRTTextSize text is null");
            return;
        }
        // The index is clamped, so -2 becomes 0 and 9 becomes 4. It is stored as currentSize even
        // when an empty selection ends the call below.
        final int nonNegativeIndex = sizeIndex < 0 ? 0 : sizeIndex;
        final int index = nonNegativeIndex >= SIZE_SCALES.length ? SIZE_SCALES.length - 1 : nonNegativeIndex;
        currentSize = index;
        final Editable editable = editText.getText();
        final int start = editText.getSelectionStart();
        final int end = editText.getSelectionEnd();
        AppLog.info(TAG, "setRTTextSize index = " + index
                + "   start = " + start + "   end = " + end);
        // Orders the selection ends and raises negatives to 0. For example, start 10 and end 4
        // give sStart 4 and sEnd 10.
        final int sStart = start < end ? (start < 0 ? 0 : start) : (end < 0 ? 0 : end);
        final int sEnd = start > end ? (start < 0 ? 0 : start) : (end < 0 ? 0 : end);
        if (sStart == sEnd) {
            return;
        }
        final RelativeSizeSpan newSpan = createSpan(index);
        if (newSpan == null) {
            return;
        }
        // Overlapping spans are trimmed first, so the new span is the only size span inside the
        // selection.
        replaceSizeSpans(editText.getText(), sStart, sEnd);
        editable.setSpan(newSpan, sStart, sEnd, Editable.SPAN_POINT_MARK);
    }

    // remove spans overlap
    private static void replaceSizeSpans(final Editable editable,
                                         final int selectionStart, final int selectionEnd) {
        if (selectionStart >= selectionEnd || editable == null) {
            return;
        }
        final RelativeSizeSpan[] spans = editable.getSpans(selectionStart, selectionEnd, RelativeSizeSpan.class);
        if (spans == null || spans.length <= 0) {
            return;
        }
        // getSpans results are not ordered by position, so any span may reach outside the
        // selection; each one is trimmed so that only its part outside the selection remains.
        final RelativeSizeSpan startSpan = spans[0];
        // The first and last results are trimmed before the middle ones. With a single span, the
        // second call is skipped.
        final RelativeSizeSpan endSpan = spans[spans.length - 1];
        // check and remove FirstSizeSpanIfNeed
        replaceFirstSizeSpan(editable, startSpan, selectionStart, selectionEnd);
        if (startSpan == endSpan) {
            return;
        }
        replaceFirstSizeSpan(editable, endSpan, selectionStart, selectionEnd);
        for (int i = 1; i < spans.length - 1; ++i) {
            replaceFirstSizeSpan(editable, spans[i], selectionStart, selectionEnd);
        }
    }

    // used for every overlapping span
    private static void replaceFirstSizeSpan(final Editable editable, final RelativeSizeSpan span,
                                             final int selectionStart, final int selectionEnd) {
        // Cuts the selection out of the span. With selection 5..10, a span 6..9 is removed, 0..20
        // becomes 0..5 plus a new copy at 10..20, 3..8 becomes 3..5, and 7..15 becomes 10..15.
        if (editable == null || span == null || selectionStart > selectionEnd) {
            return;
        }
        final int spanStart = editable.getSpanStart(span);
        final int spanEnd = editable.getSpanEnd(span);
        AppLog.info(TAG, "replaceFirstSizeSpanIfNeed selectionStart = " + selectionStart
                + "   selectionEnd = " + selectionEnd
                + "   spanStart = " + spanStart + "   spanEnd = " + spanEnd);
        // remove span in selection
        if (spanStart >= selectionStart && spanEnd <= selectionEnd) {
            editable.removeSpan(span);
        } else if (spanStart < selectionStart && spanEnd > selectionEnd) {
            // new span to right and replace span
            editable.setSpan(span, spanStart, selectionStart, Editable.SPAN_POINT_MARK);
            if (span instanceof RelativeSizeSpan) {
                final float oFactor = span.getSizeChange();
                final RelativeSizeSpan newSpan = new RelativeSizeSpan(oFactor);
                editable.setSpan(newSpan, selectionEnd, spanEnd, Editable.SPAN_POINT_MARK);
            }
        } else if (spanStart < selectionStart
                && spanEnd <= selectionEnd) {
            // replace span
            editable.setSpan(span, spanStart, selectionStart, Editable.SPAN_POINT_MARK);
        } else if (spanStart >= selectionStart
                && spanEnd > selectionEnd) {
            editable.setSpan(span, selectionEnd, spanEnd, Editable.SPAN_POINT_MARK);
        }
    }

    /**
     * Builds a span at the default factor. Every method here sets currentSize only to an index
     * inside SIZE_SCALES, so this lookup stays in range.
     */
    private static RelativeSizeSpan createDefaultSpan() {
        final float factor = SIZE_SCALES[currentSize];
        return new RelativeSizeSpan(factor);
    }

    private static RelativeSizeSpan createSpan(final int sizeIndex) {
        if (sizeIndex < 0 || sizeIndex >= SIZE_SCALES.length) {
            return null;
        }
        final float factor = SIZE_SCALES[sizeIndex];
        return new RelativeSizeSpan(factor);
    }

    /**
     * A null original gives a span at the current default size.
     */
    public static RelativeSizeSpan copySpan(final RelativeSizeSpan original) {
        return original == null ? createDefaultSpan() : new RelativeSizeSpan(original.getSizeChange());
    }

    /**
     * Leaves exactly one size span over start..end. Overlapping spans are removed and the first of
     * them is set back over exactly this range; with none, a default span at currentSize is added.
     * An invalid range is ignored.
     */
    public static void ensureSizeSpan(final Editable editable, final int start, final int end) {
        if (editable == null || start < 0 || end > editable.length() || start > end) {
            return;
        }
        final RelativeSizeSpan[] spans = editable.getSpans(start, end, RelativeSizeSpan.class);
        if (spans != null && spans.length > 0) {
            TabSpanHelper.removeSpans(editable, spans);
            editable.setSpan(spans[0], start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return;
        }
        editable.setSpan(createDefaultSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * After a deletion at start, joins the size span before start with the one after it. The
     * result is one span, the first span object, running from the first span's start to the second
     * span's end. For example, spans 0..5 and 5..9 with start 5 become one span 0..9.
     */
    public static void mergeSpansOnDelete(final Editable editable, final int start) {
        AppLog.info(TAG, "deleteText text =    start = " + start
                + "   end = ");
        if (editable != null) {
            // out of range
            if (start < 0 || editable.length() < start) {
                return;
            }
            final int pStart = start - 1;
            final int pEnd = start + 1;
            // Both neighbouring characters must exist, so start must be at least 1 and less than
            // the length.
            if (pStart < 0 || pEnd > editable.length()) {
                return;
            }
            // Spans are never joined across a line break, so size spans stay separate per line.
            if ('\n' == editable.charAt(pStart) || '\n' == editable.charAt(start)) {
                return;
            }
            final RelativeSizeSpan[] beforeSpans = editable.getSpans(pStart, start,
                    RelativeSizeSpan.class);
            if (beforeSpans != null && beforeSpans.length > 0) {
                final RelativeSizeSpan[] afterSpans = editable.getSpans(start, pEnd,
                        RelativeSizeSpan.class);
                if (afterSpans != null && afterSpans.length > 0) {
                    final RelativeSizeSpan beforeSpan = beforeSpans[beforeSpans.length - 1];
                    final RelativeSizeSpan afterSpan = afterSpans[0];
                    // When one span already covers both sides, there is nothing to merge.
                    if (beforeSpan != afterSpan) {
                        final int spanStart = editable.getSpanStart(beforeSpan);
                        final int spanEnd = editable.getSpanEnd(afterSpan);
                        editable.removeSpan(beforeSpan);
                        editable.removeSpan(afterSpan);
                        editable.setSpan(beforeSpan, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
    }

    /**
     * Returns the index of the first size span found in the range, or 1 when there is no EditText
     * or no span.
     */
    public static int getSizeIndexInRange(final EditText editText, final int start, final int end) {
        if (editText == null) {
            return 1;
        }
        final Editable editable = editText.getText();
        final RelativeSizeSpan[] spans = editable.getSpans(start, end, RelativeSizeSpan.class);
        if (spans == null || spans.length == 0) {
            return 1;
        }
        return indexOfScale(spans[0].getSizeChange());
    }
}
