/*
 * Base class for one block of a note, of one of the four kinds in Type, holding its content, a
 * lazily built Android view and the listeners wired to that view. Subclasses build the view in
 * createDisplayView and must store it in displayView; getDisplayView calls that once and reuses
 * the result until releaseView clears it. bindCallback hands one NoteActionHandler to the focus,
 * key and text listeners, and attachListeners hooks those listeners onto each TextView of the
 * element. Position and selection are two-int arrays that are copied on every read.
 */
package com.example.android.notepad.note;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.example.android.notepad.ui.SpandTextView;
import com.example.android.notepad.util.NotesUtils;

public abstract class NoteElement {
    int elementId;
    protected NoteActionHandler callback;
    protected View displayView;
    protected CharSequence content;
    /**
     * Two-int pair written by setPosition and read through a copy from getPosition; NoteItemHost
     * uses the first value to choose its left or right text.
     */
    protected int[] position = new int[2];
    /**
     * Start and end as last passed to setSelectionRange; getSelectionRange returns a fresh array,
     * so callers cannot change the stored range.
     */
    protected int[] selection = new int[2];
    protected CharSequence title;
    protected NoteElement.Type type;
    boolean dirty = false;
    /**
     * The three listeners are built with this element and receive the handler only through
     * bindCallback.
     */
    private ElementFocusListener focusListener = new ElementFocusListener(this);
    private ElementKeyListener keyListener = new ElementKeyListener(this);
    private ElementTextWatcher textWatcher = new ElementTextWatcher(this);
    private boolean focusEnabled = true;

    protected abstract View createDisplayView(Context context);

    /**
     * The same handler is stored on the element and passed to all three listeners.
     */
    public final void bindCallback(NoteActionHandler handler) {
        callback = handler;
        focusListener.setListener(handler);
        keyListener.setListener(handler);
        textWatcher.setListener(handler);
    }

    public CharSequence getContent() {
        return content;
    }

    /**
     * Throws if getContent returns null, since toString is called on the result.
     */
    public final String getContentString() {
        return getContent().toString();
    }

    public final String getText() {
        return getContentString();
    }

    public void setContent(CharSequence _content) {
        content = _content;
    }

    public NoteElement(NoteElement.Type t, CharSequence _content) {
        type = t;
        content = _content;
        // The title starts as the content itself; getTitle maps a null title to an empty string.
        title = content;
    }

    public CharSequence getTitle() {
        if (title == null) {
            return "";
        }
        return title;
    }

    public final NoteElement.Type getType() {
        return type;
    }

    /**
     * A subclass that leaves displayView null after createDisplayView makes this throw instead of
     * returning null.
     */
    public final View getDisplayView(Context context) {
        if (displayView == null) {
            // createDisplayView stores the new view in displayView
            createDisplayView(context);
        }
        if (displayView != null) {
            return displayView;
        }
        throw new NullPointerException("mDisplayView is null, wrong implementation of noteelem");
    }

    public View getContentView() {
        return displayView;
    }

    public final ElementTextWatcher getTextWatcher() {
        return textWatcher;
    }

    protected boolean isReadOnly() {
        return false;
    }

    /**
     * Editable exactly when not read-only, so subclasses change this by overriding isReadOnly.
     */
    protected boolean isEditableInternal() {
        return !isReadOnly();
    }

    /**
     * Pulls the view's current text back into content; elements without editable text keep it.
     */
    public CharSequence refreshContent() {
        return content;
    }

    public void setLinkable(boolean linkable) {
    }

    public int[] getSelectionRange() {
        return new int[]{selection[0], selection[1]};
    }

    public void setSelectionRange(int start, int end) {
        selection[0] = start;
        selection[1] = end;
    }

    public void moveCursorToEnd() {
    }

    public void applySearchHighlight(String text) {
    }

    /**
     * Marks the element dirty so the text watcher ignores the element's own text changes.
     */
    protected final void suspendWatcher() {
        dirty = true;
    }

    protected final void resumeWatcher() {
        dirty = false;
    }

    public boolean requestFocus() {
        return false;
    }

    /**
     * Drops the cached view so the next getDisplayView builds a new one.
     */
    public void releaseView() {
        displayView = null;
    }

    public boolean isEmpty() {
        // Goes through refreshContent rather than the field, so a subclass judges emptiness on the
        // view's current text.
        return NotesUtils.isBlankText(refreshContent());
    }

    public void setSelected(boolean selected) {
    }

    public int[] getPosition() {
        int[] arr = new int[2];
        arr[0] = this.position[0];
        arr[1] = this.position[1];
        return arr;
    }

    public void setPosition(int i, int j) {
        this.position[0] = i;
        this.position[1] = j;
    }

    public void resetPosition() {
    }

    /**
     * A null view is ignored. Every TextView of this element shares the same watcher and focus and
     * key listeners. addTextChangedListener adds rather than replaces, so attaching the same view
     * twice registers the watcher twice.
     */
    protected final void attachListeners(TextView value) {
        if (value != null) {
            value.addTextChangedListener(this.textWatcher);
            value.setOnFocusChangeListener(this.focusListener);
            value.setOnKeyListener(this.keyListener);
            if (value instanceof SpandTextView) {
                ((SpandTextView) value).setNoteElement(this);
            }
        }
    }

    /**
     * Only toggles the flag returned by isFocusEnabled; the view is not touched here.
     */
    public final void disableFocus() {
        this.focusEnabled = false;
    }

    public final void enableFocus() {
        this.focusEnabled = true;
    }

    public final boolean isFocusEnabled() {
        return this.focusEnabled;
    }

    public void setLabel(String mTodoLable) {
    }

    public CharSequence getDisplayText() {
        return getContent();
    }

    public CharSequence getShareText() {
        return getContent();
    }

    public void onOrientationChange(Context mContext) {
    }

    public enum Type {
        Text,
        Bullet,
        Attachment,
        Reminder
    }
}
