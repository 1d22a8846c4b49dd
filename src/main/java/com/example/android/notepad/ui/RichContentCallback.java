package com.example.android.notepad.ui;

/**
 * Calls from the font style panel to its host. enterEditMode follows a close made with the
 * cancel button.
 */
public interface RichContentCallback {

    public abstract void setTextLevel(int index);

    /**
     * The host receives only the span class, so it creates and places the span itself.
     */
    public abstract <T> void applySpan(Class<T> styleSpanClass);

    public abstract void decreaseIndent();

    public abstract void increaseIndent();

    public abstract void restoreOptionsMenu();

    public abstract void hideOptionsMenu();

    public abstract void refreshFormat();

    public abstract boolean isInMultiWindow();

    public abstract void enterEditMode();

    public abstract void onLayoutFinished();
}
