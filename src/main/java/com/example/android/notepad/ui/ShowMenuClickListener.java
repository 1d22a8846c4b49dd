/*
 * Asks the display for its clear-all dialog on each click; the listener itself keeps no dialog
 * state.
 */
package com.example.android.notepad.ui;

import android.view.View;

/**
 * Shows the dialog returned by LinearDisplayImpl.createClearAllDialog on every click.
 */
final class ShowMenuClickListener
        implements View.OnClickListener
{
    ShowMenuClickListener(DisplayPolicy.LinearDisplayImpl impl)
    {
        displayImpl = impl;
    }

    @Override
    public final void onClick(View view)
    {
        this.displayImpl.createClearAllDialog().show();
    }


    final DisplayPolicy.LinearDisplayImpl displayImpl;
}
