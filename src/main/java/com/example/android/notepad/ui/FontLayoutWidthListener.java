/*
 * One-shot layout listener that waits until the rich content layout has a width. On a secondary
 * display it then sizes the font style blank area to a quarter of that width.
 */
package com.example.android.notepad.ui;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.example.android.notepad.HwNotePadApplication;
import com.example.android.notepad.R;

final class FontLayoutWidthListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final NoteRichContentLayout layout;

    FontLayoutWidthListener(NoteRichContentLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onGlobalLayout() {
        // Unregisters at once so later layout passes do not resize again. It is removed from
        // popLayout's observer, so it has to be registered there.
        layout.popLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int width = layout.getWidth();
        // Integer division; for example, a width of 1080 gives a blank area 270 pixels wide.
        int blankWidth = width / 4;
        if (HwNotePadApplication.isSecondaryDisplay(layout.context)) {
            View blankView = layout.findViewById(R.id.font_style_blank_area);
            LinearLayout.LayoutParams blankParams = new LinearLayout.LayoutParams(blankWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            if (blankView != null) {
                blankView.setLayoutParams(blankParams);
            }
        }
    }
}
