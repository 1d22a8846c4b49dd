/*
 * Passes focus gains on an element's text view to the handler's onFocused. This happens only when
 * the element has focus enabled and a handler is set; focus losses and non-text views are ignored.
 */
package com.example.android.notepad.note;

import android.view.View;
import android.widget.TextView;

final class ElementFocusListener implements View.OnFocusChangeListener {
    final NoteElement element;
    private NoteActionHandler listener;

    ElementFocusListener(NoteElement element) {
        this.element = element;
    }

    public final void setListener(NoteActionHandler noteActionHandler) {
        this.listener = noteActionHandler;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if ((view instanceof TextView) && hasFocus
                && this.element.isFocusEnabled()
                && this.listener != null) {

            view.getContext();
            this.listener.onFocused(this.element);
        }
    }
}
