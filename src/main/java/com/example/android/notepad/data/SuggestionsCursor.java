/*
 * Wraps a notes cursor and presents it as a search-suggestion cursor. The constructor scans the
 * wrapped cursor once and keeps one row per title, dropping empty titles and repeats of the
 * previous kept title; each row remembers its position in the wrapped cursor. Columns are the
 * wrapped cursor's columns followed by six suggestion columns. Moving this cursor also moves the
 * wrapped cursor, so low indexes read wrapped data while high indexes are computed from the
 * current row. Count, position and navigation all refer to the filtered rows, and observers, close
 * and notification URIs are forwarded to the wrapped cursor.
 */
package com.example.android.notepad.data;

import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.CrossProcessCursor;
import android.database.Cursor;
import android.database.CursorWindow;
import android.database.DataSetObserver;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.util.NotePadDateUtils;

import java.util.ArrayList;

/**
 * SuggestionsCursor the search resultView dataSource
 */
final class SuggestionsCursor implements CrossProcessCursor {
    /**
     * Wrapped cursor; every successful move repositions it to the matching row's cursorPosition.
     */
    Cursor cursor;

    /**
     * Filled once in the constructor and never rebuilt, since requery does nothing.
     */
    ArrayList<SuggestionRow> rows = new ArrayList<>();

    /**
     * Starts at -1, so isBeforeFirst is true right after construction.
     */
    int position = -1;

    /**
     * Width of the wrapped cursor at construction; suggestion columns start here, so with 7
     * original columns they are 7 to 12.
     */
    int originalColumnCount;

    Context mContext;

    /**
     * Sent as the "search" parameter of the intent data URI.
     */
    private String query = "";

    /**
     * getString switches on the offset into this array, so reordering it requires matching changes
     * to the switch cases.
     */
    private String[] suggestColumns = new String[]{
            SearchManager.SUGGEST_COLUMN_INTENT_DATA,
            SearchManager.SUGGEST_COLUMN_INTENT_ACTION,
            SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA,
            SearchManager.SUGGEST_COLUMN_TEXT_1,
            SearchManager.SUGGEST_COLUMN_ICON_1,
            "suggest_text_3"}; // vendor SearchManager.SUGGEST_COLUMN_TEXT_3, absent from the platform SDK

    /**
     * Constructor
     *
     * @param context context
     * @param notes   original cursor
     * @param query   query string
     */
    public SuggestionsCursor(Context context, Cursor notes, String query) {
        cursor = notes;
        mContext = context;
        originalColumnCount = notes.getColumnCount();
        this.query = query;
        try {
            computeRows();
        } catch (SQLiteException e) {
            // A failed scan leaves no rows at all, so the cursor reports a count of 0 rather than
            // a partial list.
            rows.clear();
            AppLog.info("SuggestionsCursor", "computeRows exception: " + e.getMessage());
        }
    }

    @Override
    public final int getCount() {
        // Number of filtered rows, which can be fewer than the wrapped cursor's count.
        return rows.size();
    }

    /**
     * Compute the rows for the cursor.
     * SuggestionsCursor.
     */
    private void computeRows() {
        int textColumn = cursor.getColumnIndex("title");
        int id = cursor.getColumnIndex("_id");
        int modifiedColumn = cursor.getColumnIndex("modified");
        int cnt = cursor.getCount();
        int attachColumn = cursor.getColumnIndex("first_attach_name");
        // Holds the last kept title, so only adjacent duplicates drop: titles A, A, B, A keep
        // wrapped positions 0, 2 and 3.
        String previousText = null;
        for (int i = 0; i < cnt; i++) {
            cursor.moveToPosition(i);
            String value = cursor.getString(textColumn);
            // remove the same or empty.
            if (!TextUtils.equals(previousText, value) && !TextUtils.isEmpty(value)) {
                previousText = value;
                // The date text is formatted here once; SuggestionRow trims the title.
                rows.add(new SuggestionRow(i, previousText, cursor.getLong(id), cursor.getString(attachColumn)
                        , isTargetDate(cursor.getLong(modifiedColumn))));
            }
        }
    }

    /**
     * Dates that fall today show only the time; other dates show month and day without the year.
     */
    private String isTargetDate(long date) {
        String dateString;
        if (DateUtils.isToday(date)) {
            dateString = NotePadDateUtils.formatDateTime(mContext, date, DateUtils.FORMAT_SHOW_TIME);
        } else {
            dateString = NotePadDateUtils.formatDateTime(mContext, date, DateUtils.FORMAT_NO_YEAR);
        }
        return dateString;
    }

    @Override
    public final void fillWindow(int position, CursorWindow window) {
        int count = getCount();
        // Positions up to count+1 pass this check, but at or past count the first move fails and
        // nothing is copied.
        if (position < 0 || position > count + 1) {
            return;
        }
        // The reference taken here is released in finally on every exit path.
        window.acquireReference();
        try {
            // Saved so the cursor position can be restored after the rows are copied.
            int oldpos = getPosition();
            int startPos = position;

            window.clear();
            window.setStartPosition(startPos);
            int columnNum = getColumnCount();
            window.setNumColumns(columnNum);
            // The loop stops when rows run out or allocRow reports that the window is full.
            while (moveToPosition(startPos) && window.allocRow()) {
                for (int i = 0; i < columnNum; i++) {
                    // Every column is read through getString, so the window holds strings or nulls
                    // only.
                    String field = getString(i);
                    if (field != null) {
                        // When a value does not fit, the partly written row is freed.
                        if (!window.putString(field, startPos, i)) {
                            window.freeLastRow();
                            break;
                        }
                    } else {
                        if (!window.putNull(startPos, i)) {
                            window.freeLastRow();
                            break;
                        }
                    }
                }
                startPos++;
            }
            moveToPosition(oldpos);
        } catch (IllegalStateException e) {
            //ignore this Exception
            return;
        } finally {
            window.releaseReference();
        }
    }

    @Override
    public final CursorWindow getWindow() {
        // No window is held; data reaches windows only through fillWindow.
        return null;
    }

    /**
     * Move to the current position of the cursor
     *
     * @param oldPosition position
     * @param newPosition position
     * @return boolean is moved
     */
    @Override
    public final boolean onMove(int oldPosition, int newPosition) {
        // The cast throws ClassCastException if the wrapped cursor is not a CrossProcessCursor.
        return ((CrossProcessCursor) cursor).onMove(oldPosition, newPosition);
    }

    /**
     * column count.
     *
     * @return number of columns
     */
    @Override
    public final int getColumnCount() {
        // For example, 7 wrapped columns plus 6 suggestion columns gives 13.
        return originalColumnCount + suggestColumns.length;
    }

    /**
     * column index.
     *
     * @return index of the column
     */
    @Override
    public final int getColumnIndex(String columnName) {
        // Suggestion names are checked first, so they win over any wrapped column with the same
        // name.
        for (int i = 0; i < suggestColumns.length; i++) {
            if (suggestColumns[i].equals(columnName)) {
                return originalColumnCount + i;
            }
        }
        return cursor.getColumnIndex(columnName);
    }

    /**
     * column name
     *
     * @return column names
     */
    @Override
    public final String[] getColumnNames() {
        // Names follow the same order as the indexes that getColumnIndex returns.
        String originalColumns[] = cursor.getColumnNames();
        String allColumns[] = new String[originalColumns.length + suggestColumns.length];
        for (int i = 0; i < originalColumns.length; i++) {
            allColumns[i] = originalColumns[i];
        }
        for (int i = 0; i < suggestColumns.length; i++) {
            allColumns[originalColumns.length + i] = suggestColumns[i];
        }

        return allColumns;
    }

    /**
     * move to row at position
     *
     * @param toPosition position
     * @return boolean
     */
    @Override
    public final boolean moveToPosition(int toPosition) {
        // An out-of-range target changes nothing, so position never returns to -1 or reaches
        // rows.size().
        if (toPosition < 0 || toPosition >= rows.size()) {
            return false;
        }
        position = toPosition;
        // Maps the filtered row back to its row in the wrapped cursor.
        cursor.moveToPosition(rows.get(toPosition).cursorPosition);
        return true;
    }

    @Override
    public final boolean move(int offset) {
        // Relative moves start from position; from the initial -1, moveToNext goes to row 0.
        return moveToPosition(position + offset);
    }

    @Override
    public final boolean moveToFirst() {
        return moveToPosition(0);
    }

    @Override
    public final boolean moveToLast() {
        // With no rows the target is -1, so this fails.
        return moveToPosition(rows.size() - 1);
    }

    @Override
    public final boolean moveToNext() {
        return moveToPosition(position + 1);
    }

    @Override
    public final boolean moveToPrevious() {
        return moveToPosition(position - 1);
    }

    /**
     * get string text
     *
     * @param columnIndex index
     * @return string value
     */
    @Override
    public final String getString(int columnIndex) {
        // Wrapped columns are read at the wrapped cursor's current row, which the last move set.
        if (columnIndex < originalColumnCount) {
            return cursor.getString(columnIndex);
        }

        // rows.get throws before the first move, because position is then still -1.
        SuggestionRow row = rows.get(position);

        // Offsets 0 to 5 follow the order of suggestColumns.
        switch (columnIndex - originalColumnCount) {
            case 0: // SearchManager.SUGGEST_COLUMN_INTENT_DATA:
                // Builds a URI such as
                // ".../search/?search=<query>&text=<title>&NoteEditor=search&id=42"; the builder
                // encodes each value.
                return Uri.parse("content://com.google.provider.NotePad/search/").buildUpon()
                        .appendQueryParameter("search", this.query)
                        .appendQueryParameter("text", row.getText())
                        .appendQueryParameter("NoteEditor", "search")
                        .appendQueryParameter("id", String.valueOf(row.getId()))
                        .build()
                        .toString();

            case 1: // SearchManager.SUGGEST_COLUMN_INTENT_ACTION:
                return Intent.ACTION_VIEW;
            case 2: // SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA:
                // Intent extra data and text 1 both carry the trimmed title.
                return row.getText();
            case 3: // SearchManager.SUGGEST_COLUMN_TEXT_1:
                return row.getText();
            case 4: // SearchManager.SUGGEST_COLUMN_ICON_1:
                String thumbnailPath = row.getThumbnailPath();
                // Gives an empty string, not null, when there is no attachment; otherwise the
                // attachment name goes after the thumbs path.
                return TextUtils.isEmpty(thumbnailPath) ? ""
                        : "content://com.google.provider.NotePad/thumbs/" + thumbnailPath;
            case 5: // SearchManager.SUGGEST_COLUMN_TEXT_3:
                return row.getDateText();
            default:
                return null;
        }
    }

    @Override
    public final void close() {
        // Closes the wrapped cursor; the row list stays in memory.
        cursor.close();
    }

    @Override
    public final void copyStringToBuffer(int paramInt, CharArrayBuffer paramCharArrayBuffer) {
        cursor.copyStringToBuffer(paramInt, paramCharArrayBuffer);
    }

    @Override
    public final void deactivate() {
        cursor.deactivate();
    }

    @Override
    public final byte[] getBlob(int paramInt) {
        // The typed getters below return fixed defaults for every column, so only getString
        // returns real data.
        return new byte[0];
    }

    @Override
    public final int getColumnIndexOrThrow(String paramString) {
        // Returns 0 for any name, including names that do not exist.
        return 0;
    }

    @Override
    public final String getColumnName(int paramInt) {
        return null;
    }

    @Override
    public final double getDouble(int paramInt) {
        return 0;
    }

    @Override
    public final Bundle getExtras() {
        return Bundle.EMPTY;
    }

    @Override
    public final float getFloat(int paramInt) {
        return 0;
    }

    @Override
    public final int getInt(int paramInt) {
        return 0;
    }

    @Override
    public final long getLong(int paramInt) {
        return 0;
    }

    @Override
    public final int getPosition() {
        // Returns -1 until the first successful move.
        return position;
    }

    @Override
    public final short getShort(int paramInt) {
        return 0;
    }

    @Override
    public final boolean getWantsAllOnMoveCalls() {
        return false;
    }

    @Override
    public final boolean isAfterLast() {
        // moveToPosition never stores an out-of-range position, so this stays false.
        return position >= rows.size();
    }

    @Override
    public final boolean isBeforeFirst() {
        // True only before the first successful move.
        return position < 0;
    }

    @Override
    public final boolean isClosed() {
        return cursor.isClosed();
    }

    @Override
    public final boolean isFirst() {
        return position == 0;
    }

    @Override
    public final boolean isLast() {
        // Before the first move position is -1, so it is false even with no rows.
        return position >= 0 && position == rows.size() - 1;
    }

    @Override
    public final int getType(int columnIndex) {
        // Throws for every column.
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean isNull(int paramInt) {
        // Returns false even when getString returns null for the column.
        return false;
    }

    /**
     * register content observer
     *
     * @param observer ContentObserver
     */
    @Override
    public final void registerContentObserver(ContentObserver observer) {
        // Observers are attached to the wrapped cursor, so its change notifications reach them.
        cursor.registerContentObserver(observer);
    }

    /**
     * register data set observer
     *
     * @param observer DataSetObserver
     */
    @Override
    public final void registerDataSetObserver(DataSetObserver observer) {
        cursor.registerDataSetObserver(observer);
    }

    @Override
    public final boolean requery() {
        // Returns false without rebuilding the rows.
        return false;
    }

    @Override
    public final Bundle respond(Bundle paramBundle) {
        return cursor.respond(paramBundle);
    }

    @Override
    public final void setExtras(Bundle paramBundle) {
    }

    @Override
    public final void setNotificationUri(ContentResolver resolver, Uri uri) {
        cursor.setNotificationUri(resolver, uri);
    }

    /**
     * get ContentResolver uri
     *
     * @return ContentResolver uri
     */
    @Override
    public final Uri getNotificationUri() {
        return cursor.getNotificationUri();
    }

    /**
     * unregister ContentObserver
     *
     * @param observer ContentObserver
     */
    @Override
    public final void unregisterContentObserver(ContentObserver observer) {
        cursor.unregisterContentObserver(observer);
    }

    /**
     * unregister DataSetObserver
     *
     * @param observer DataSetObserver
     */
    @Override
    public final void unregisterDataSetObserver(DataSetObserver observer) {
        cursor.unregisterDataSetObserver(observer);
    }
}
