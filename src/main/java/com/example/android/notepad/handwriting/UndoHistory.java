package com.example.android.notepad.handwriting;

import java.util.ArrayList;

/**
 * The history of the document.
 */
public final class UndoHistory {
    /**
     * Seek direction flag; cleared by push.
     */
    public boolean reversed;

    /**
     * Historical records.
     */
    private ArrayList history = new ArrayList();

    /**
     * Specifies current position in this.history.
     */
    public int current = 0;

    /**
     * Specifies anchor position.
     */
    public int anchor = 0;

    /**
     * Pushes a command count to the history record.
     * @param commandCount command
     */
    public final void push(int commandCount) {
        // Drops any redo records after the current position, then makes the new count both
        // current and anchor.
        truncateAfterCurrent();
        current = commandCount;
        anchor = commandCount;
        // Duplicate counts are not checked here; callers can use contains.
        this.history.add(commandCount);
        // A new push always returns to standard order.
        reversed = false;
    }

    /**
     * Checks if a command count is already stored.
     * @param commandCount command count of a changed document
     * @return boolean if command count is in this.history
     */
    public final boolean contains(int commandCount) {
        if (this.history.size() > 0) {
            int size = this.history.size();
            for (int index = 0; index < size; index++) {
                if (commandCount == ((Integer) this.history.get(index)).intValue()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Truncates history records after the current position.
     * If the current position is 0, clears all history records.
     * Otherwise, removes history records after the current position.
     */
    public final void truncateAfterCurrent() {
        // Zero means the position is before every record, so everything goes.
        if (current == 0) {
            history.clear();
        } else {
            // Looks up the value current, not an index; if current was never recorded nothing is
            // removed.
            int index = history.indexOf(current);
            if (index != -1) {
                for (int i = history.size() - 1; i > index; i--) {
                    history.remove(i);
                }
            }
        }
    }

    /**
     * Moves current to the last recorded command count preceding the given one, or 0 if there is none.
     *
     * @param commandCount command Count specified.
     */
    public final void seekPrevious(int commandCount) {
        // Scans in insertion order and stops at the first record above commandCount, or at or
        // above it when reversed; current keeps the last record passed. With history [2, 5, 9] and
        // 6 it becomes 5.
        if (history.size() > 0) {
            int size = history.size();
            for (int index = 0; index < size; index++) {
                if (reversed) {
                    // Reverse order
                    if (commandCount <= ((Integer) history.get(index)).intValue()) {
                        if (index == 0) {
                            // No record qualifies, so current drops to 0; with an empty history
                            // current is left unchanged.
                            current = 0;
                        }
                        break;
                    } else {
                        current = (Integer) history.get(index);
                    }
                } else {
                    // Standard order
                    if (commandCount < ((Integer) history.get(index)).intValue()) {
                        if (index == 0) {
                            current = 0;
                        }
                        break;
                    } else {
                        current = (Integer) history.get(index);
                    }
                }
            }
        }
    }

    /**
     * Moves current to the last recorded command count preceding the given one, or 0 if there is none.
     *
     * @param commandCount command Count specified.
     */
    public final void seekNext(int commandCount) {
        // Same scan as seekPrevious with the strictness swapped: standard order stops at the first
        // record at or above commandCount, reversed at the first above it.
        if (history.size() > 0) {
            int size = history.size();
            for (int index = 0; index < size; index++) {
                if (!reversed) {
                    // Standard order
                    if (commandCount <= ((Integer) history.get(index)).intValue()) {
                        if (index == 0) {
                            current = 0;
                        }
                        return;
                    } else {
                        current = (Integer) history.get(index);
                    }
                } else {
                    // Reverse order
                    if (commandCount < ((Integer) history.get(index)).intValue()) {
                        if (index == 0) {
                            current = 0;
                        }
                        return;
                    } else {
                        current = (Integer) history.get(index);
                    }
                }
            }
        }
    }
}
