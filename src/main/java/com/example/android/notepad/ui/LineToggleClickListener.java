/*
 * Click handler that flips the selected state of a line toggle view. The lined background is shown
 * when the toggle ends up selected and hidden otherwise, and the new state is stored as the
 * showLine preference, 1 or 0.
 */
package com.example.android.notepad.ui;

import android.view.View;

final class LineToggleClickListener
        implements View.OnClickListener
{
    LineToggleClickListener(DisplayPolicy.LinearDisplayImpl impl, View toggle)
    {
        displayImpl = impl;
        lineToggle = toggle;
    }

    @Override
    public final void onClick(View view)
    {
        int visiblePreviewLayout = 0;
        // showLine takes the selection from before the flip, so after a click it is the opposite
        // of the toggle. For example, a selected toggle gives showLine true, background GONE (8),
        // toggle unselected and preference 0.
        this.displayImpl.showLine = this.lineToggle.isSelected();
        DisplayPolicy.LinearDisplayImpl displayPolicyLinearDisplayImpl = this.displayImpl;
        if (this.displayImpl.showLine) {
            visiblePreviewLayout = 8;
        }
        displayPolicyLinearDisplayImpl.handWritingBackground.setVisibility(visiblePreviewLayout);
        this.lineToggle.setSelected(!this.displayImpl.showLine);
        int showLineStatus;
        if (this.lineToggle.isSelected()) {
            showLineStatus = 1;
        } else {
            showLineStatus = 0;
        }
        this.displayImpl.graffitiView.putPreference("showLine", showLineStatus);
    }


    final View lineToggle;
    final DisplayPolicy.LinearDisplayImpl displayImpl;
}
