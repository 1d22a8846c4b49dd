/*
 * Watches edits to a note element's text: it records each change, asks the handler how much new
 * text fits, and keeps tab-level and size spans consistent. beforeTextChanged snapshots the old
 * text and the tab levels of the range about to be replaced, and onTextChanged stores the start,
 * removed and added counts. afterTextChanged reads them to trim oversized inserts, report
 * overflow, hand an Enter press to the handler and reapply spans. Replacements the watcher makes
 * itself while suppressChanges is set are skipped by these callbacks.
 */
package com.example.android.notepad.note;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.widget.EditText;

import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.spanstore.AppContext;
import com.example.android.notepad.spanhelpers.RelativeSizeSpanHelper;
import com.example.android.notepad.spanhelpers.TabSpanHelper;

final class ElementTextWatcher implements TextWatcher {
    final NoteElement element;
    /**
     * Tab levels captured from the range being replaced in beforeTextChanged, restored by
     * applyLevels once the edit lands, then cleared.
     */
    SparseIntArray spanStates;
    private NoteActionHandler listener;
    /**
     * -2 and -1 mean no edit is pending. The end of afterTextChanged resets them to these values,
     * but its early-return paths do not.
     */
    private int previousLength = -2;
    private int editStart = -1;
    /**
     * True only around the watcher's own replace calls, so those edits do not re-enter the change
     * handling.
     */
    private boolean suppressChanges = false;
    private CharSequence previousText = "";
    private int changeDelta = 0;
    private int changeStart = 0;
    private int changeBefore = 0;
    private int changeAfter = 0;

    ElementTextWatcher(NoteElement element) {
        this.spanStates = new SparseIntArray();
        this.element = element;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        AppLog.info("NoteElement", "onTextChanged");
        if (!this.suppressChanges && element.isFocusEnabled()) {
            // Net growth of the text, e.g. pasting 5 chars over 2 selected chars gives 5 - 2 = 3.
            this.changeDelta = count - before;
            this.changeStart = start;
            this.changeBefore = before;
            this.changeAfter = count;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence noteData, int start, int countDelta, int computeTrimLength) {
        AppLog.info("NoteElement", "beforeTextChanged");
        if (!isIgnoringChanges()) {
            this.previousText = noteData != null ? noteData.toString() : "";
            // Old length minus the removed chars, so afterwards the new length minus this equals
            // the chars added; a difference of 1 is checked for an Enter press.
            this.previousLength = noteData == null ? 0 : noteData.length() - countDelta;
            this.editStart = start;
            this.changeDelta = 0;
            if (isEditableText()) {
                EditText editText = (EditText) element.getContentView();
                if (countDelta > 0) {
                    spanStates.clear();
                    TabSpanHelper.collectLevels(editText.getText(), start, start + countDelta, spanStates);

                }
                // Only a pure deletion, where something is removed and nothing is inserted, gets
                // the pre-delete tab adjustment.
                if (countDelta > 0 && computeTrimLength == 0) {
                    TabSpanHelper.beforeDeleteText(editText.getText(), start, start + countDelta);
                }
            }
        }
    }

    @Override
    public final void afterTextChanged(Editable noteData) {
        boolean isEnterPressOnLastElement = true;
        AppLog.info("NoteElement", "afterTextChanged");
        if (!isIgnoringChanges()) {
            int editDelta = this.changeDelta;
            int editStart = this.changeStart;
            int editBefore = this.changeBefore;
            int editAfter = this.changeAfter;

            int elementTextLength;
            if (listener != null) {
                // The handler returns how many of the new chars still fit. With no handler the
                // value is 0, so neither trimming nor overflow applies.
                elementTextLength = listener.computeTrimLength(this.element, editDelta);
                // Less room than the inserted text: restore the old text and keep only what fits
                if (elementTextLength >= 0 && elementTextLength < editDelta && noteData.length() >= editDelta) {
                    this.suppressChanges = true;

                    // Example: old text "ab", 5 chars typed at 2, room for 3. The 5 chars are
                    // undone, leaving "ab", and then their first 3 are put back.
                    CharSequence usefulText = noteData.subSequence(editStart, editStart + editAfter);

                    // previousText holds the whole pre-edit text, so this slice is exactly what
                    // the edit overwrote.
                    CharSequence contentBeforeEdit = previousText.subSequence(editStart, editStart + editBefore);
                    noteData.replace(editStart, editStart + editAfter, contentBeforeEdit);
                    this.suppressChanges = false;

                    if (elementTextLength + editBefore <= usefulText.length()) {
                        // This replace runs with suppressChanges off, so it passes through these
                        // callbacks again as a fresh edit.
                        noteData.replace(editStart, editStart + editBefore, usefulText.subSequence(0, elementTextLength + editBefore));
                    }
                    return;
                }
            } else {
                elementTextLength = 0;
            }

            // A handler result above 8000 is treated as overflow: the whole text is reverted to
            // the snapshot and the attempted text goes to the element's callback.
            if (elementTextLength > 8000) {
                if (this.element.callback != null) {
                    String updatedContent = noteData.toString();
                    this.suppressChanges = true;
                    noteData.replace(0, noteData.length(), this.previousText);
                    this.suppressChanges = false;
                    this.element.callback.onOverflow(this.element, updatedContent);
                }
                this.previousText = "";
            }

            // Enter is recognised only when exactly one char was added and that char at editStart
            // is a newline.
            isEnterPressOnLastElement = noteData.length() - this.previousLength != 1 ? false : noteData.subSequence(this.editStart, this.editStart + 1).toString().equals("\n");
            if (isEnterPressOnLastElement) {
                int lineBreakPosition = this.editStart;
                // Text elements never hand Enter on. For other types, if the handler accepts it,
                // everything from the newline to the end is removed from this element.
                isEnterPressOnLastElement = (this.element.type == NoteElement.Type.Text || this.listener == null || !this.listener.onEnterPressed(this.element, noteData, lineBreakPosition)
                ) ? false : true;
                if (isEnterPressOnLastElement) {
                    noteData.replace(this.editStart, noteData.length(), "");
                }
            }

            if (isEditableText()) {
                EditText editText = (EditText) this.element.getContentView();
                // Restored only when the edit removed something, matching the condition under
                // which beforeTextChanged collected the levels.
                if (this.spanStates != null && editBefore > 0) {
                    TabSpanHelper.applyLevels(editText.getText(), this.spanStates);
                    this.spanStates.clear();
                }
                if (editAfter > 0) {
                    // Turns the added count into the end offset of the inserted text, e.g. start 4
                    // with 3 added gives 7.
                    editAfter += editStart;
                    if (editText != null) {
                        TabSpanHelper.inputText(editText, editStart, editAfter, editBefore);
                    }
                    AppContext.adjustLineSpacing(editText);
                    // Returning here skips the reset of the pending-edit markers below.
                    return;
                } else if (editBefore > 0) {
                    Editable editText1 = editText.getText();
                    // After a pure deletion, size spans are merged and tab spans adjusted at the
                    // deletion point.
                    RelativeSizeSpanHelper.mergeSpansOnDelete(editText1, editStart);
                    TabSpanHelper.afterDeleteText(editText1, editStart);
                }
                AppContext.adjustLineSpacing(editText);
            }

            this.previousLength = -2;
            this.editStart = -1;
            this.changeStart = 0;
            this.changeAfter = 0;
            this.changeBefore = 0;
        }
    }

    private boolean isEditableText() {
        return (this.element.type == NoteElement.Type.Text
                || this.element.type == NoteElement.Type.Bullet)
                && (this.element.getContentView() instanceof EditText);
    }

    private boolean isIgnoringChanges() {
        // Changes are skipped while the watcher edits itself, when focus is disabled, and when the
        // element is marked dirty.
        return suppressChanges || !this.element.isFocusEnabled() || this.element.dirty;
    }

    public final void setListener(NoteActionHandler listener) {
        this.listener = listener;
    }

    public final NoteActionHandler getListener() {
        return this.listener;
    }
}
