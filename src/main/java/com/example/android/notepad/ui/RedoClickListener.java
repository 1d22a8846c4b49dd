/*
 * Redo button handler that reports the redo selection through NotePadReporter and then calls redo
 * on the drawing view.
 */
package com.example.android.notepad.ui;

import android.view.View;

import com.example.android.notepad.util.NotePadReporter;

final class RedoClickListener
        implements View.OnClickListener
{
    RedoClickListener(DisplayPolicy.LinearDisplayImpl impl)
    {
        displayImpl = impl;
    }

    @Override
    public final void onClick(View view)
    {
        NotePadReporter.reportRedoSelectSubscription(this.displayImpl.mContext);
        this.displayImpl.graffitiView.redo();
    }


    final DisplayPolicy.LinearDisplayImpl displayImpl;
}
