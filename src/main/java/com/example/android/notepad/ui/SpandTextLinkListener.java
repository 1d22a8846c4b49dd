/*
 * Gives a SpandTextView a LinkableListener whose change callback does nothing and whose log call
 * writes the view's linkable flag to the debug log.
 */
package com.example.android.notepad.ui;

import com.example.android.notepad.log.AppLog;

/* package */ final class SpandTextLinkListener implements LinkableListener {

    SpandTextLinkListener(final SpandTextView spandTextView) {
        this.mSpandTextView = spandTextView;
    }

    final SpandTextView mSpandTextView;

    @Override
    public final void onLinkableChanged(final boolean isLinkable) {

    }

    @Override
    public final void logLinkable() {
        AppLog.debug("SpanedTextView", "mIsLinkable " + mSpandTextView.linkable);
    }

}
