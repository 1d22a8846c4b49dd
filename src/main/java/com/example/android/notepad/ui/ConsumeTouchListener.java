package com.example.android.notepad.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that returns true for every event, so the view it is set on consumes all touches
 * itself.
 */
final class ConsumeTouchListener
        implements View.OnTouchListener
{
    ConsumeTouchListener()
    {
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        return true;
    }
}
