/*
 * Keeps indent spans on the lines of an EditText in step with edits, and keeps the numbers of
 * numbered lines in order. Line ranges come from getLineBoundaries as an array of line start
 * offsets followed by the offset just past the last line. Callers walk that array as consecutive
 * pairs, and each span is set SPAN_EXCLUSIVE_EXCLUSIVE over a whole line, including its trailing
 * newline. After a change to indentation, checkAfterSpan is called with the offset of an affected
 * line. It renumbers the following NumberIndentSpans through adjustLevelFromPrevious,
 * propagateLevel and checkLowLevel.
 */
package com.example.android.notepad.spanhelpers;

import android.text.Editable;
import android.text.Spannable;
import android.text.style.RelativeSizeSpan;
import android.util.SparseIntArray;
import android.widget.EditText;

import com.example.android.notepad.indent.IndentSpan;
import com.example.android.notepad.indent.NumberIndentSpan;
import com.example.android.notepad.log.AppLog;

import java.util.ArrayList;

/**
 * Every member is static and works only on the text passed in, so the class holds no state between
 * calls.
 */
public final class TabSpanHelper {
    private static final String TAG = "TabSpanHelper";

    /**
     * Returned when there are no line boundaries; callers test the length before indexing it.
     */
    private static final Integer[] EMPTY_INDEX_ARRAY = new Integer[0];

    /**
     * Widens the changed range start..end to whole lines, carries spans onto a newly entered line,
     * re-fits the indent spans to those lines and renumbers from there. Example with "ab\ncd" and
     * start 3, end 4: afterN is -1 and becomes 4, so lineEnd is 5; beforeN is 2, so lineStart is
     * 3.
     */
    public static void inputText(EditText target, int start, int end,
            int newTextLength) {
        AppLog.i(TAG, "inputText text =    start = " + start + "   end = "
                + end);

        if (null == target || start > end || 0 > start
                || target.length() < end) {
            return;
        }
        Editable editable = target.getText();

        int afterN = editable.toString().indexOf('\n', start);
        int beforeN = start > 0 ? editable.toString().lastIndexOf('\n',
                start - 1) : -1;

        // With no newline after start, the last character stands in for the line end, so the last
        // line is still covered.
        afterN = afterN < 0 ? editable.length() - 1 : afterN;
        // Widen the changed range to the whole lines it touches.
        int lineEnd = afterN < start ? end : afterN;
        // Moves one past the newline so the range includes it, but never past the text length.
        lineEnd = lineEnd < editable.length() ? lineEnd + 1 : lineEnd;
        // beforeN + 1 never exceeds start, so this is the start of the line holding start, or 0 on
        // the first line.
        int lineStart = -1 == beforeN ? 0 : beforeN + 1 < start ? beforeN + 1 : start;
        AppLog.i(TAG, "inputText end text =    start = " + lineStart
                + "   end = " + lineEnd + "   afterN = " + afterN + "   beforeN = "
                + beforeN);

        // A single newline was entered: carry the line's spans over.
        if (end - 1 == start && '\n' == editable.charAt(start)) {
            // This holds when the new newline sits alone on its line, which happens when Enter is
            // pressed on an empty line. The call then deletes the typed newline and lowers or
            // removes that line's span instead of starting a new line.
            if (start == lineStart && end == lineEnd
                    && newTextLength == 0) {
                addSpanFromOld(target, lineStart, lineEnd, lineStart + 1,
                        lineEnd + 1, true);
            } else {
                // In the usual case a new span of the same type starts at the line after the
                // newline, numbered one above the old one.
                addSpanFromOld(target, lineEnd, lineEnd, lineStart, lineEnd,
                        false);
            }
        }
        if (lineStart >= 0 && lineEnd <= editable.length()) {
            IndentSpan[] indentSpans = editable.getSpans(lineStart, lineEnd,
                    IndentSpan.class);
            if (null != indentSpans && indentSpans.length > 0) {
                // Re-fits every indent span found in the widened range to exactly
                // lineStart..lineEnd.
                setSpans(editable, indentSpans, lineStart, lineEnd);
                checkAfterSpan((Spannable) editable, lineStart);
            }

            RelativeSizeSpanHelper.ensureSizeSpan(editable, lineStart, lineEnd);
        }
    }

    /**
     * Records, for each NumberIndentSpan level in start..end, the offset start under that level as
     * key. Several spans of one level write the same entry. It returns null on bad input or when
     * no span is found, otherwise the given levels; applyLevels later rechecks from these offsets.
     */
    public static SparseIntArray collectLevels(Editable target, int start,
            int end, SparseIntArray levels) {
        if (null == target || start > end || 0 > start
                || target.length() <= end) {
            return null;
        }
        if (null == levels) {
            return null;
        }
        NumberIndentSpan[] spans = target.getSpans(start, end,
                NumberIndentSpan.class);
        if (null == spans || 0 == spans.length) {
            return null;
        }

        for (NumberIndentSpan span : spans) {
            levels.put(span.getLevel(), start);
        }

        return levels;
    }

    /**
     * Runs before start..end is deleted and joins the span of the line at start with the line at
     * end. Example with "a\nb", span A on 0..2 and B on 2..3, deleting the newline 1..2: B is
     * removed and A is set to 0..3. Since end must be below the length, the character at end
     * always exists.
     */
    public static void beforeDeleteText(Editable editable, int start, int end) {
        AppLog.i(TAG, "beforeDeleteText" + "    start = " + start
                + "   end = " + end);

        if (null == editable || start > end || 0 > start
                || editable.length() <= end) {
            return;
        }

        int afterN = editable.toString().indexOf('\n', end);
        IndentSpan[] nextSpans = editable.getSpans(start, start + 1,
                IndentSpan.class);
        IndentSpan[] deleteSpans = editable.getSpans(end, end + 1,
                IndentSpan.class);

        // More than one span on either character leaves the spans untouched.
        if (null == nextSpans || null == deleteSpans || nextSpans.length > 1
                || deleteSpans.length > 1) {
            AppLog.w(TAG, "spans is null or spans length is long");
            return;
        } else if (0 == nextSpans.length) {
            // The line at start has no span, so the joined text takes no indent and the span at
            // end is dropped.
            removeSpans(editable, deleteSpans);
        } else {
            int setStart = editable.getSpanStart(nextSpans[0]);
            int setEnd;

            if (afterN < 0) {
                // With no newline after end, setEnd below becomes the text length.
                afterN = editable.length() - 1;
            }

            // The span at end is preferred for the new end; without one, the join reaches to just
            // past the line's newline.
            if (0 != deleteSpans.length) {
                setEnd = editable.getSpanEnd(deleteSpans[0]);
            } else {
                setEnd = afterN + 1;
            }
            removeSpans(editable, deleteSpans);
            editable.setSpan(nextSpans[0], setStart, setEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Renumbers the numbered lines from start once a deletion is done.
     */
    public static void afterDeleteText(Editable editable, int start) {
        AppLog.i(TAG, "afterDeleteText start = " + start);

        checkAfterSpan((Spannable) editable, start);
    }

    /**
     * Entry 0 becomes true if any selected line has an indent span. Entry 1 becomes true if any
     * selected line has none, or has a first span below level 5. Both stay false when target is
     * null or no lines are found.
     */
    public static boolean[] checkTabState(EditText target) {
        boolean[] result = { false, false };
        if (null == target) {
            return result;
        }
        Editable editable = target.getText();
        Integer[] lines = getLineBoundaries(target);
        if (null != lines && 0 != lines.length) {
            for (int i = 0; i < lines.length - 1; i++) {
                IndentSpan[] spans = editable.getSpans(lines[i], lines[i + 1],
                        IndentSpan.class);
                if (null != spans && 0 != spans.length) {
                    result[0] = true;
                    int indentLevel = spans[0].getLevel();
                    if (indentLevel < 5) {
                        result[1] = true;
                    }
                } else {
                    result[1] = true;
                }
            }
        }
        return result;
    }

    /**
     * Indents each selected line by one level. A line with spans has each of them raised; a line
     * without one gets a new IndentSpan covering the line and its newline. No upper level is
     * checked here. Numbering is then rechecked from the first selected line.
     */
    public static void setTabSpan(EditText target) {
        AppLog.i(TAG, "setTabSpan");

        if (null == target) {
            return;
        }

        Editable editable = target.getText();

        Integer[] lines = getLineBoundaries(target);

        if (null == lines || 0 == lines.length) {
            return;
        }

        for (int i = 0; i < lines.length - 1; i++) {
            int lineStart = lines[i];
            int lineEnd = lines[i + 1];
            IndentSpan[] spans = editable.getSpans(lineStart, lineEnd,
                    IndentSpan.class);
            if (null != spans && 0 != spans.length) {
                AppLog.i(TAG, "addTabSpansBeforeLeadingSpan");
                if (editable != null && spans != null) {
                    for (IndentSpan span : spans) {
                        int start = editable.getSpanStart(span);
                        int end = editable.getSpanEnd(span);
                        span.incrementLevel();
                        editable.setSpan(span, start, end,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            } else {
                editable.setSpan(new IndentSpan(), lineStart, lineEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        checkAfterSpan((Spannable) editable, lines[0]);
    }

    /**
     * Lowers the first indent span of each selected line by one level, or removes it at level 1.
     * Each changed line is then renumbered before the next is handled.
     */
    public static void resetTabSpans(EditText target) {
        if (null == target) {
            return;
        }
        Editable editable = target.getText();
        Integer[] lines = getLineBoundaries(target);

        for (int i = 0; i < lines.length - 1; i++) {
            int lineStart = lines[i];
            int lineEnd = lines[i + 1];
            IndentSpan[] spans = editable.getSpans(lineStart, lineEnd,
                    IndentSpan.class);
            if (spans.length > 0) {
                applySpan(editable, spans[0], lineStart, lineEnd);
                checkAfterSpan((Spannable) editable, lineStart);
            }
        }
    }

    // Lowers the span by one level, or removes it at the lowest level.
    private static void applySpan(Editable editable, IndentSpan span,
            int spanStart, int spanEnd) {
        if (null == editable || null == span || 0 > spanStart
                || editable.length() < spanEnd || spanStart > spanEnd) {
            return;
        }
        // Level 1 is the lowest kept level; a span there is removed rather than lowered to 0.
        if (span.getLevel() > 1) {
            span.decrementLevel();
            editable.setSpan(span, spanStart, spanEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            editable.removeSpan(span);
        }
    }

    /**
     * Removes every span of spanType across the whole text, from offset 0 to its length.
     */
    public static <T> void removeSpansOfType(Editable editable,
            Class<T> spanType) {
        if (null == editable) {
            return;
        }
        T[] spans = editable.getSpans(0, editable.length(), spanType);
        removeSpans(editable, spans);
    }

    /**
     * Any span not attached to editable is passed to removeSpan as it is.
     */
    public static void removeSpans(Editable editable, Object[] spans) {
        if (null == editable || null == spans) {
            return;
        }
        for (Object span : spans) {
            editable.removeSpan(span);
        }
    }

    /**
     * Builds a span like the first indent span in oldStart..oldEnd, with the same class and level,
     * and sets it on start..end. It then copies the first RelativeSizeSpan of the old range the
     * same way. Nothing is done when either range falls outside the text.
     */
    private static void addSpanFromOld(EditText target, int start, int end,
            int oldStart, int oldEnd, boolean isSpanFlagFrontSide) {
        if (null == target || 0 > start || 0 > oldStart
                || end > target.length() || oldEnd > target.length()) {
            return;
        }

        AppLog.i(TAG, "addSpanFromOld  text.length = " + target.length()
                + "   start = " + start + "   end = " + end + "   oldStart = "
                + oldStart + "   oldEnd = " + oldEnd + "   isBefore = "
                + isSpanFlagFrontSide);

        Editable editable = target.getText();

        IndentSpan[] oldIndentSpans = editable.getSpans(oldStart, oldEnd,
                IndentSpan.class);
        if (null != oldIndentSpans && oldIndentSpans.length > 0) {
            // The new span comes from BulletSpanHelper, given the old span's class, and is then
            // set to the old span's level.
            Class<IndentSpan> spanType = (Class<IndentSpan>) oldIndentSpans[0]
                    .getClass();
            final int level = oldIndentSpans[0].getLevel();
            final int count = oldIndentSpans[0].getCount();
            IndentSpan indentSpan = BulletSpanHelper.createBulletSpan(spanType);
            indentSpan.setLevel(level);

            // Reached from inputText when Enter was pressed on an empty line. The just-typed
            // newline at oldStart - 1 is deleted, and the old span is moved to start..end and
            // lowered by one level or removed. The cursor goes back to where the newline was. The
            // early return skips the size span copy.
            if ((isSpanFlagFrontSide && '\n' == editable.charAt(oldStart))) {
                editable.removeSpan(oldIndentSpans[0]);
                editable.delete(oldStart - 1, oldStart);
                editable.setSpan(oldIndentSpans[0], start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                IndentSpan movedSpan = oldIndentSpans[0];
                if (editable != null && movedSpan != null) {
                    int spanStart = editable.getSpanStart(movedSpan);
                    int spanEnd = editable.getSpanEnd(movedSpan);
                    if (spanStart >= 0 && spanEnd >= 0) {
                        applySpan(editable, movedSpan, spanStart, spanEnd);
                    }
                }
                target.setSelection(oldStart - 1);
                return;
            }

            // When inserting in front, the new line takes the old number and the old line moves up
            // by one. Otherwise the new span runs to the old span's end and takes the next number.
            if (isSpanFlagFrontSide) {
                indentSpan.setCount(count);
                oldIndentSpans[0].incrementCount();
            } else {
                end = editable.getSpanEnd(oldIndentSpans[0]);
                end = end < 0 ? editable.length() : end;
                indentSpan.setCount(count + 1);
            }
            // When the target start lies past the computed end, a newline is appended at the end
            // of the text and the span covers one character from start.
            if (start > end) {
                editable.append('\n');
                target.setSelection(start);
                end = start + 1;
            }
            editable.setSpan(indentSpan, start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        RelativeSizeSpan[] sizeSpans = editable.getSpans(oldStart, oldEnd,
                RelativeSizeSpan.class);
        if (null == sizeSpans || sizeSpans.length <= 0) {
            return;
        }

        RelativeSizeSpan span = RelativeSizeSpanHelper
                .copySpan(sizeSpans[0]);
        if (!isSpanFlagFrontSide) {
            end = editable.getSpanEnd(sizeSpans[0]);
            end = end < 0 ? editable.length() : end;
        }
        // When the old size span ends before start, no span is set; the size index found in the
        // old range is applied through setRTTextSize instead.
        if (start > end) {
            int sizeIndex = RelativeSizeSpanHelper.getSizeIndexInRange(target,
                    oldStart, oldEnd);
            RelativeSizeSpanHelper.setRTTextSize(target, sizeIndex);
        } else {
            editable.setSpan(span, start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

    }

    /**
     * Moves each span to exactly start..end; an invalid range leaves them all unchanged.
     */
    private static void setSpans(Editable editable, Object[] spans, int start,
            int end) {
        if (null == editable || null == spans || 0 > start
                || editable.length() < end || start > end) {
            return;
        }
        for (Object span : spans) {
            editable.setSpan(span, start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Widens the selection to whole lines. Example with "ab\ncd\nef" and the cursor at 4: startLF
     * becomes 3 and endLF becomes 5, which gives [3, 6], the one line "cd\n".
     */
    public static Integer[] getLineBoundaries(EditText editText) {
        if (null == editText) {
            return EMPTY_INDEX_ARRAY;
        }
        Editable buffer = editText.getText();
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        // With start 0 the search starts at -1 and finds nothing, so startLF becomes 0.
        int startLF = buffer.toString().lastIndexOf('\n', start - 1);
        int endLF = buffer.toString().indexOf('\n', end);
        startLF += 1;
        // With no newline after the selection, the last index is used, so the final boundary is
        // the text length.
        endLF = -1 == endLF ? buffer.length() - 1 : endLF;

        // This happens for empty text: endLF is -1 while startLF is 0.
        if (startLF > endLF) {
            return EMPTY_INDEX_ARRAY;
        }

        return collectLineStarts(buffer.toString(), startLF, endLF);
    }

    /**
     * Same as the EditText form, but the range starts from a search at offset 0 instead of the
     * selection and runs through the line that holds end.
     */
    public static Integer[] getLineBoundaries(String buffer, int end) {
        if (null == buffer || end > buffer.length()) {
            return EMPTY_INDEX_ARRAY;
        }
        int start = 0;
        int startLF = buffer.lastIndexOf('\n', start);
        int endLF = buffer.indexOf('\n', end);
        startLF += 1;
        endLF = -1 == endLF ? buffer.length() - 1 : endLF;

        if (startLF > endLF) {
            return EMPTY_INDEX_ARRAY;
        }

        return collectLineStarts(buffer, startLF, endLF);
    }
    
    // Returns the start offsets of every line in the range, plus the offset after its last line.
    private static Integer[] collectLineStarts(final String text, int startLF,
            int endLF) {
        AppLog.i(TAG, "getIndexesOf" + "   start = "
                + startLF + "   end = " + endLF);

        final ArrayList<Integer> lineStarts = new ArrayList<Integer>();
        if (startLF > endLF) {
            return EMPTY_INDEX_ARRAY;
        }
        int end = text.indexOf('\n', startLF);
        // Adds the offset after every newline at or before endLF. The checks below add startLF at
        // the front and endLF + 1 at the end only if the loop did not already produce them.
        while (end - 1 < endLF && end != -1) {
            lineStarts.add(end + 1);
            end = text.indexOf('\n', end + 1);
        }
        if ((-1 == lineStarts.indexOf(startLF))) {
            lineStarts.add(0, startLF);
        }
        if ((-1 == lineStarts.lastIndexOf(endLF + 1))) {
            lineStarts.add(endLF + 1);
        }
        return lineStarts.toArray(new Integer[0]);
    }

    // Renumbers the following lines of the same level; a span of another list type restarts the count.
    private static void propagateLevel(Spannable text, NumberIndentSpan span,
            int startLF) {
        // Stops once a restarted span ends at the text end. The lookup at each line's newline
        // finds that line's span, because spans cover the newline too.
        while (text != null && startLF != text.length()) {
            int number = span.getCount();
            int level = span.getLevel();
            int afterN = text.toString().indexOf('\n', startLF);
            AppLog.i(TAG, "do while number = " + number + "   level = "
                    + level + "   afterN = " + afterN);
            while (true) {
                // With no newline left, the last character stands for the last line, and the check
                // at the end of the loop then ends the walk.
                afterN = afterN < 0 ? text.length() - 1 : afterN;

                NumberIndentSpan[] nextSpans = text.getSpans(afterN, afterN + 1,
                        NumberIndentSpan.class);
                if (null == nextSpans || 0 == nextSpans.length) {
                    return;
                }
                Class spanClass = span.getClass();

                // A shallower line closes the run. Deeper lines fall through every branch and are
                // skipped without renumbering.
                if (level > nextSpans[0].getLevel()) {
                    return;
                }
                if (level == nextSpans[0].getLevel()
                        && !spanClass.isInstance(nextSpans[0])) {
                    // A different list type at the same level restarts at 1, and the walk
                    // continues from that span as the new base. If it is already 1, the rest is
                    // taken to be in order and the walk stops.
                    if (1 != nextSpans[0].getCount()) {
                        nextSpans[0].setCount(1);
                        text.getSpanStart(nextSpans[0]);
                        startLF = text.getSpanEnd(nextSpans[0]);
                        span = nextSpans[0];
                        break;
                    }
                    return;
                }
                if (level == nextSpans[0].getLevel()
                        && spanClass.isInstance(nextSpans[0])) {
                    nextSpans[0].setCount(number + 1);
                    number += 1;
                }
                if (afterN == text.length() - 1) {
                    return;
                }
                afterN = text.toString().indexOf('\n', afterN + 1);
            }
        }
    }

    /**
     * Each recorded level is checked from its recorded offset, in the key order of the
     * SparseIntArray.
     */
    public static void applyLevels(Spannable text, SparseIntArray levels) {
        if (null == text || null == levels) {
            return;
        }
        int levelsSize = levels.size();
        for (int index = 0; index < levelsSize; index++) {
            int level = levels.keyAt(index);
            checkLowLevel(text, levels.valueAt(index), level);
        }
    }

    /**
     * Skips the line holding startLF and finds the first following line whose NumberIndentSpan has
     * checkLevel. It numbers that line from the lines before it, then propagates forward. It stops
     * at the first line without a NumberIndentSpan, and does nothing when checkLevel is 0 or
     * below.
     */
    private static void checkLowLevel(Spannable text, int startLF,
            int checkLevel) {
        if ((null == text) || (checkLevel <= 0) || (startLF < 0) || (startLF >= text.length())) {
            return;
        }

        int afterN = text.toString().indexOf('\n', startLF);
        // startLF is on the last line, so no line follows it.
        if (afterN < 0 || afterN == text.length() - 1) {
            return;
        }
        afterN = text.toString().indexOf('\n', afterN + 1);
        AppLog.i(TAG, "checkLowLevel   start = " + startLF + "    afterN = "
                + afterN + "   checkLevel = " + checkLevel);
        while (true) {
            afterN = afterN < 0 ? text.length() - 1 : afterN;
            NumberIndentSpan[] nextSpans = text.getSpans(afterN, afterN + 1,
                    NumberIndentSpan.class);
            if (null == nextSpans || 0 == nextSpans.length) {
                return;
            }

            if (checkLevel == nextSpans[0].getLevel()) {
                int start = text.getSpanStart(nextSpans[0]);
                int end = text.getSpanEnd(nextSpans[0]);
                adjustLevelFromPrevious(text, nextSpans[0], start, end);
                propagateLevel(text, nextSpans[0], end);
                break;
            }
            if (afterN == text.length() - 1) {
                break;
            }
            afterN = text.toString().indexOf('\n', afterN + 1);
        }
    }

    // Sets the span's number from the nearest previous line of the same level.
    private static void adjustLevelFromPrevious(Spannable text,
            NumberIndentSpan span, int start, int end) {
        if (null == text || null == span || start > end) {
            return;
        }

        // A span at the text start has no earlier line, so it is first.
        if (start <= 0) {
            span.setCount(1);
            return;
        }

        // beforeN is the newline that ends the previous line, and the span found there belongs to
        // that line. Deeper previous lines fall through, and the walk moves up one line at a time.
        int beforeN = text.toString().lastIndexOf('\n', start - 1);
        while (true) {
            // Past the first newline, offset 0 stands for the first line, and the check below then
            // ends the walk.
            beforeN = beforeN < 0 ? 0 : beforeN;
            NumberIndentSpan[] lastSpans = text.getSpans(beforeN, beforeN + 1,
                    NumberIndentSpan.class);
            if (null == lastSpans || 0 == lastSpans.length) {
                span.setCount(1);
                return;
            }

            int level = span.getLevel();
            Class spanClass = span.getClass();

            // A line at a lower level is the parent of this run, so numbering restarts at 1.
            if (level > lastSpans[0].getLevel()) {
                span.setCount(1);
                return;
            }

            if (level == lastSpans[0].getLevel()) {
                if (!spanClass.isInstance(lastSpans[0])) {
                    span.setCount(1);
                } else {
                    int lastCount = lastSpans[0].getCount();
                    // The count is set only when it differs from the previous count plus one.
                    if (lastCount + 1 != span.getCount()) {
                        span.setCount(lastCount + 1);
                    }
                }
                return;
            }
            if (beforeN <= 0) {
                span.setCount(1);
                return;
            }
            beforeN = text.toString().lastIndexOf('\n', beforeN - 1);
        }
    }

    /**
     * When position is inside a line, the first indent span on the character before it is
     * stretched over the whole line and its newline. Example with "ab\ncdef", a span on 3..5 and
     * position 5: the span becomes 3..7. Any other spans on that character are removed.
     */
    public static void extendSpanToLine(Editable editable, int position) {
        // Nothing is done at a line start, at offset 0, or at or past the text length.
        if ((null == editable) || position <= 0 || editable.length() <= position || editable.charAt(position - 1) == '\n') {
            return;
        }

        IndentSpan[] spans = editable.getSpans(position - 1, position,
                IndentSpan.class);
        if (null == spans || 0 == spans.length) {
            return;
        }

        int beforeP = editable.toString().lastIndexOf('\n', position - 1);
        int afterP = editable.toString().indexOf('\n', position);

        beforeP += 1;
        afterP = -1 == afterP ? editable.length() - 1
                : afterP;
        afterP += 1;

        removeSpans(editable, spans);
        editable.setSpan(spans[0], beforeP, afterP,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Rechecks the numbering around the line at startLF.
     */
    public static void checkAfterSpan(Spannable text, int startLF) {
        AppLog.i(TAG, "checkAfterSpan start = " + startLF);

        if ((null == text) || (startLF < 0) || (startLF >= text.length())) {
            return;
        }

        NumberIndentSpan[] nextSpans = text.getSpans(startLF, startLF + 1,
                NumberIndentSpan.class);
        // On a numbered line, its own number is fixed first, then later lines of its level, then
        // the following runs one level shallower and one level deeper.
        if (null != nextSpans && nextSpans.length > 0) {
            int start = text.getSpanStart(nextSpans[0]);
            int end = text.getSpanEnd(nextSpans[0]);
            adjustLevelFromPrevious(text, nextSpans[0], start, end);
            propagateLevel(text, nextSpans[0], end);

            checkLowLevel(text, start, nextSpans[0].getLevel() - 1);
            checkLowLevel(text, start, nextSpans[0].getLevel() + 1);

        } else {
            IndentSpan[] spans = text.getSpans(startLF, startLF + 1,
                    IndentSpan.class);
            int level;
            // On a line without a numbered span, the IndentSpan level is used, or 1 when there is
            // none. The same level and the levels on either side are then checked, so numbered
            // lines after this one are recounted.
            if (null != spans && spans.length > 0) {
                level = spans[0].getLevel();
            } else {
                level = 1;
            }
            checkLowLevel(text, startLF, level);
            checkLowLevel(text, startLF, level - 1);
            checkLowLevel(text, startLF, level + 1);
        }
    }
}
