/*
 * Contract the font style panel uses to drive its host: setting a size, applying a span style
 * class, changing indents, and reporting when the panel is shown, hidden or closed.
 */
package com.example.android.notepad.ui;

public interface FontStyleCallback {

    public abstract void setFontSize(int index);

    public abstract <T> void applyStyle(Class<T> styleSpanClass);

    public abstract void onStyleReset();

    public abstract void onSizeChanged();

    public abstract void onPanelShown();

    public abstract void onPanelHidden();

    public abstract void onStyleApplied();

    public abstract boolean isStyleEnabled();

    public abstract void onCloseRequested();

    public abstract void onIndentChanged();
}
