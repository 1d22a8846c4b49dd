/*
 * Runnable that asks the input method manager to show the soft keyboard for view with no flags, so
 * the request can be posted and run later.
 */
package com.example.android.notepad.util;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ShowSoftInputTask implements Runnable {
    final InputMethodManager inputMethod;
    final View view;

    ShowSoftInputTask(InputMethodManager inputMethod, View view) {
        this.inputMethod = inputMethod;
        this.view = view;
    }

    @Override
    public final void run() {
        inputMethod.showSoftInput(view, 0);
    }
}
