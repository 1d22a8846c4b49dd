/*
 * Routes taps on the font style panel's buttons to the layout. Each bullet button picks a bullet
 * span class, the two indent buttons shift the indent, and cancel closes the panel and returns the
 * host to edit mode. Each handled tap also sends a report with a number for the chosen option, and
 * taps on any other id do nothing.
 */
package com.example.android.notepad.ui;

import android.view.View;

import com.example.android.notepad.R;
import com.example.android.notepad.indent.ArrowBulletSpan;
import com.example.android.notepad.indent.DashBulletSpan;
import com.example.android.notepad.indent.DiscBulletSpan;
import com.example.android.notepad.indent.NumberBulletSpan;
import com.example.android.notepad.indent.SquareBulletSpan;
import com.example.android.notepad.util.NotePadReporter;

final class FontStyleClickListener implements View.OnClickListener {

    final NoteRichContentLayout layout;

    FontStyleClickListener(NoteRichContentLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_abc_style:
                // With an Arabic UI language the first button uses the arrow bullet instead of the
                // square one; both cases report option 1.
                if ("ar".equals(NoteRichContentLayout.getCurrentLauguage())) {
                    NoteRichContentLayout.notifyBulletStyleSelected(layout, ArrowBulletSpan.class);
                } else {
                    NoteRichContentLayout.notifyBulletStyleSelected(layout, SquareBulletSpan.class);
                }
                NotePadReporter.reportClickFontStyle(layout.getContext(), 1);
                break;
            case R.id.text_circle_style:
                NoteRichContentLayout.notifyBulletStyleSelected(layout, DiscBulletSpan.class);
                NotePadReporter.reportClickFontStyle(layout.getContext(), 2);
                break;
            case R.id.text_square_style:
                NoteRichContentLayout.notifyBulletStyleSelected(layout, DashBulletSpan.class);
                NotePadReporter.reportClickFontStyle(layout.getContext(), 3);
                break;
            // The numbered list reports option 0, so the report numbers do not follow the order of
            // the buttons.
            case R.id.text_123_style:
                NoteRichContentLayout.notifyBulletStyleSelected(layout, NumberBulletSpan.class);
                NotePadReporter.reportClickFontStyle(layout.getContext(), 0);
                break;
            // Left indent reports tab option 0, and right indent reports option 1.
            case R.id.text_left_indent:
                NoteRichContentLayout.notifyLeftIndent(layout);
                NotePadReporter.reportClickTabSpan(layout.getContext(), 0);
                break;
            case R.id.text_right_indent:
                NoteRichContentLayout.notifyRightIndent(layout);
                NotePadReporter.reportClickTabSpan(layout.getContext(), 1);
                break;
            // The panel is closed and the close is reported before the host callback, which may be
            // null, is asked to enter edit mode.
            case R.id.btn_cancel:
                layout.closeFontStyleLayout();
                NotePadReporter.reportClickCloseFontStyleLayout(layout.getContext());
                if (layout.callback != null) {
                    layout.callback.enterEditMode();
                }
                break;
            default:
                break;
        }
    }
}
