/*
 * Turns seek bar moves into font size changes. A new progress value sets the span helper's size,
 * notifies the layout and sends a selection event with that value. If the layout has no context, a
 * warning is logged instead of the event.
 */
package com.example.android.notepad.ui;

import android.content.Context;
import android.widget.SeekBar;

import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.spanhelpers.RelativeSizeSpanHelper;

final class FontSizeSeekListener implements SeekBar.OnSeekBarChangeListener {

    /**
     * Starts at -1 so the first progress value, even 0, counts as a change.
     */
    int lastProgress;

    final NoteRichContentLayout layout;

    FontSizeSeekListener(NoteRichContentLayout layout) {
        this.layout = layout;
        this.lastProgress = -1;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Skips repeated values and changes made while the layout itself is updating the bar.
        // lastProgress is still recorded below, so the next call compares against the latest
        // value.
        if (lastProgress != progress && !layout.isSeekBarUpdating) {
            RelativeSizeSpanHelper.setSize(progress);
            NoteRichContentLayout.notifyFontSizeChanged(layout, progress);
            Context context = layout.getContext();
            if (context == null) {
                AppLog.warn("NotePadReporter", "reportSelectFontSize error  type = " + progress);
            } else {
                com.huawei.b.d.a(context, 162,
                    "{EVENT_SELECT_FONTSIZE_TYPE:" + progress);
            }
        }
        lastProgress = progress;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
