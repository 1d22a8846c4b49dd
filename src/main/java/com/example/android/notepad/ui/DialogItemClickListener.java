/*
 * Maps a tapped dialog row to an action on a date span. The row index is looked up in one of the
 * span's two option arrays, chosen by useFirstList. The code found there picks a calendar sync
 * broadcast, a clipboard copy of the keyword, or focusing the note element of the anchor view.
 */
package com.example.android.notepad.ui;

import android.content.DialogInterface;
import android.view.View;

final class DialogItemClickListener implements DialogInterface.OnClickListener {

    final DateClickableSpan owner;

    final boolean useFirstList;

    final View anchorView;

    DialogItemClickListener(DateClickableSpan owner, boolean useFirstList, View anchorView) {
        this.owner = owner;
        this.useFirstList = useFirstList;
        this.anchorView = anchorView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Stays -1 when the row index is past the end of the chosen array, so the switch falls to
        // default and nothing happens.
        int code = -1;
        if (useFirstList) {
            if (which < owner.fullOptions.length) {
                code = owner.fullOptions[which];
            }
        } else {
            if (which < owner.limitedOptions.length) {
                code = owner.limitedOptions[which];
            }
        }

        switch (code) {
            case 0:
                DateClickableSpan.sendCalendarSyncBroadcast(owner, owner.timestamps);
                break;
            case 1:
                IntentHelper.copyToClipboard(owner.mContext, owner.keyword);
                break;
            case 2:
                View view = anchorView;
                // A null anchor, or one of any other type, makes code 2 do nothing.
                if (view != null && view instanceof SpandTextView) {
                    SpandTextView spandText = (SpandTextView) view;
                    spandText.focusNoteElement();
                }
                break;
            default:
                break;
        }
    }
}
