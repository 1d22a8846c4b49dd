/*
 * Undo button handler that reports the undo selection through NotePadReporter and then calls undo
 * on the drawing view.
 */
package com.example.android.notepad.ui;

import android.view.View;

import com.example.android.notepad.util.NotePadReporter;

final class UndoClickListener
        implements View.OnClickListener
{
    UndoClickListener(DisplayPolicy.LinearDisplayImpl impl)
    {
        displayImpl = impl;
    }

    @Override
    public final void onClick(View view)
    {
        NotePadReporter.reportUndoSelectSubscription(this.displayImpl.mContext);
        this.displayImpl.graffitiView.undo();
    }


    final DisplayPolicy.LinearDisplayImpl displayImpl;
}
