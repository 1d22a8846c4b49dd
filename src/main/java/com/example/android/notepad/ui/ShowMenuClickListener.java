package com.example.android.notepad.ui;

import android.view.View;

/**
 * Shows the dialog returned by LinearDisplayImpl.getDialog on every click.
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
        DisplayPolicy.LinearDisplayImpl.getDialog(this.displayImpl).show();
    }


    final DisplayPolicy.LinearDisplayImpl displayImpl;
}
