package com.example.android.notepad.text.style;

import com.example.android.notepad.indent.NumberIndentSpan;

/**
 * Styles shared by all rich text spans and read from resources once. clear drops them, so the
 * next spans use the values of the current theme.
 */
public final class StyleCache {

    private StyleCache() {
    }

    /**
     * Reloads the shared bullet number color from the current resources.
     */
    public static void clear() {
        // Only the bullet number color is reloaded; call again after the theme changes.
        NumberIndentSpan.load();
    }
}
