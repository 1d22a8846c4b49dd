/*
 * Dialog button handler that wipes the drawing and redraws the now-empty view. It hides the erase
 * toolbar, brings back the guide toolbar with the brush reselected, and refreshes through the
 * secondary callback last.
 */
package com.example.android.notepad.ui;

import android.content.DialogInterface;
import android.view.View;

import com.example.android.notepad.R;

final class ClearAllClickListener
        implements DialogInterface.OnClickListener
{
    ClearAllClickListener(DisplayPolicy.LinearDisplayImpl impl)
    {
        displayImpl = impl;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        this.displayImpl.graffitiView.clearAll();
        this.displayImpl.graffitiView.invalidate();
        this.displayImpl.eraseLayout.setVisibility(View.GONE);
        this.displayImpl.guideLayout.setVisibility(View.VISIBLE);
        // callOnClick runs whatever click listener the brush view has, just as a tap would. The
        // tool state is therefore reset by that listener, not here.
        this.displayImpl.guideLayout.findViewById(R.id.brush).callOnClick();
        com.huawei.b.d.a(this.displayImpl.mContext, 195, "{EVENT_ERASE_SELECT_CLEAR_ALL:5}");
        this.displayImpl.secondaryCallback.onRefresh();
    }


    final DisplayPolicy.LinearDisplayImpl displayImpl;
}
