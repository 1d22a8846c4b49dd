/*
 * Click handler for the brush tab. It sets paint mode 1, marks this tab selected and the other tab
 * unselected, and on a repeat tap hides the guide and toggles the colour stroke strip.
 */
package com.example.android.notepad.ui;

import android.view.View;

final class PaintSelectClickListener
        implements View.OnClickListener
{
    PaintSelectClickListener(DisplayPolicy.LinearDisplayImpl impl, View tab)
    {
        displayImpl = impl;
        otherTab = tab;
    }

    @Override
    public final void onClick(View view)
    {
        this.displayImpl.graffitiView.setPaint(1);
        int visibleColorSelector = 8;
        if (view.isSelected()) {
            this.displayImpl.guideLayout.setVisibility(View.GONE);
            // Toggle the color selector between visible and gone.
            if (this.displayImpl.brushColorStroke.getVisibility() != View.VISIBLE) {
                // 8 - 8 gives 0, View.VISIBLE. A strip that is already visible keeps 8, View.GONE.
                visibleColorSelector = visibleColorSelector - 8;
            }
            this.displayImpl.brushColorStroke.setVisibility(visibleColorSelector);
        }
        view.setSelected(true);
        this.otherTab.setSelected(false);
    }


    final View otherTab;
    final DisplayPolicy.LinearDisplayImpl displayImpl;
}
