/*
 * Declares setters through which font style, select-all, tab-enable and font-size-index state
 * reach an implementing listener.
 */
package com.example.android.notepad.spanstore;

public interface RichTextCallback {
    <T> void setFontStyleSelected(Class<T> type);

    void setFontStyleSelectAll(boolean fontStyleSelectAll);

    void setTabEnableAll(boolean tabEnableAll);

    void setFontStyle(boolean selected, boolean isSelectAll);

    void setFontSizeIndex(int fontSizeIndex);
}
