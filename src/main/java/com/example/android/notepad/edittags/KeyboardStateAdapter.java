/*
 * Relays keyboard visibility from a row's layout into the adapter. A hidden keyboard also clears
 * keyboardVisible, which stops getView from opening the keyboard until resetKeyboardShown restores
 * it.
 */
package com.example.android.notepad.edittags;

final class KeyboardStateAdapter implements KeyboardListener {
    final TagsEditAdapter adapter;

    KeyboardStateAdapter(TagsEditAdapter tagsEditAdapter) {
        this.adapter = tagsEditAdapter;
    }

    @Override
    public final void onKeyboardStateChanged(boolean isVisible) {
        this.adapter.keyboardShowing = isVisible;
        if (!isVisible) {
            this.adapter.keyboardVisible = false;
        }
    }
}
