package com.example.android.notepad.ui;

import java.util.List;

/**
 * Deferred task that passes the element list captured at construction to the display's
 * updateElements. It clears focus only when asked to.
 */
final class DeferredApplyRunnable
        implements Runnable
{
    DeferredApplyRunnable(DisplayPolicy.LinearDisplayImpl impl, List list, boolean clearFocus)
    {
        displayImpl = impl;
        elements = list;
        clearFocusAfter = clearFocus;
    }

    @Override
    public final void run()
    {
        this.displayImpl.updateElements(this.elements);
        // Focus is cleared after the update, so it applies to the views as they stand once the
        // update is done.
        if (this.clearFocusAfter) {
            this.displayImpl.clearFocus();
        }
    }


    final boolean clearFocusAfter;
    final List elements;
    final DisplayPolicy.LinearDisplayImpl displayImpl;
}
