/*
 * Logs that the search view closed and returns true, so SearchView skips its default close
 * handling.
 */
package com.example.android.notepad.ui;

import android.widget.SearchView;

import com.example.android.notepad.log.AppLog;

/* package */ final class SearchCloseListener implements SearchView.OnCloseListener
{
    @Override
    public final boolean onClose()
    {
        AppLog.debug("SearchViewWrapper", "search View close");
        return true;
    }
}
