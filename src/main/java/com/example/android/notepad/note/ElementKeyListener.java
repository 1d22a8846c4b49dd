/*
 * Intercepts the delete key on a note element's text view so the handler, not the text view, can
 * act on the element. For an attachment, a delete the handler allows is consumed at once. For
 * text, key down records the selection and key up compares it; if the cursor sat at 0 with nothing
 * selected through the whole press, canDelete decides. Read-only elements swallow both halves of
 * the press, and other keys and unfocusable elements pass through.
 */
package com.example.android.notepad.note;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

final class ElementKeyListener implements View.OnKeyListener {
    final NoteElement element;
    private NoteActionHandler listener;
    /**
     * Filled on key down. If a selection was deleted in between, key up sees different offsets, so
     * only a press that changed nothing at offset 0 matches.
     */
    private int[] selectionRange;

    ElementKeyListener(NoteElement element) {
        this.selectionRange = new int[2];
        this.element = element;
    }

    private boolean canDelete(NoteElement noteElement) {
        // Returns false when no handler is set, so the key then falls through to the text view.
        return this.listener != null && this.listener.canDelete(noteElement);
    }

    public final void setListener(NoteActionHandler noteActionHandler) {
        this.listener = noteActionHandler;
    }

    @Override
    public final boolean onKey(View view, int action, KeyEvent event) {
        if (this.element.isFocusEnabled() && (view instanceof TextView)) {
            // Despite its name, the second parameter is the key code, checked against the delete
            // key; whether the key went down or up comes from event.getAction().
            if (action == KeyEvent.KEYCODE_DEL) {
                if (this.element.type == NoteElement.Type.Attachment && canDelete(this.element)) {
                    return true;
                }
                TextView textView = (TextView) view;
                switch (event.getAction()) {
                    // 0 and 1 are KeyEvent.ACTION_DOWN and ACTION_UP.
                    case 0:
                        if (this.element.isReadOnly()) {
                            return true;
                        }
                        this.selectionRange[0] = textView.getSelectionStart();
                        this.selectionRange[1] = textView.getSelectionEnd();
                        break;
                    case 1:
                        if (this.element.isReadOnly()) {
                            return true;
                        } else {
                            int selectionStart = textView.getSelectionStart();
                            int selectionEnd = textView.getSelectionEnd();

                            // Delete pressed at the very start with the cursor unchanged since key down
                            boolean cursorsUnchanged = this.selectionRange[0] == selectionStart
                                    && this.selectionRange[1] == selectionEnd
                                    && selectionStart == 0
                                    && selectionEnd == 0;

                            if (cursorsUnchanged && canDelete(this.element)) {
                                return true;
                            }
                            break;
                        }
                }
            }
        }
        return false;
    }
}
