/*
 * Input filter that adds U+202A after incoming text when that text is left-to-right and the UI
 * language is right-to-left. In every other case it returns null, which under the InputFilter
 * contract keeps the input unchanged.
 */
package com.example.android.notepad.ui;

import android.text.InputFilter;
import android.text.Spanned;

import com.example.android.notepad.util.NotepadUtils;

final class TextLengthFilter implements InputFilter {

    final NoteTextView textView;

    TextLengthFilter(NoteTextView textView) {
        this.textView = textView;
    }

    @Override
    public final CharSequence filter(CharSequence text, int start, int end, Spanned dest, int destStart, int destEnd) {
        CharSequence res = null;
        // Appends a left-to-right embedding mark when needed.
        if (NotepadUtils.isLtrText(text.toString())
            && NotepadUtils.isRtlLanguage()) {
            // Uses the whole incoming text, not just the range from start to end.
            res = text + "\u202A";
        }
        return res;
    }
}
