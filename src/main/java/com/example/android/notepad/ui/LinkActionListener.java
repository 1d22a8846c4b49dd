/*
 * Handles a tap on an item in the dialog that LinkSpan builds for a web link. The tapped position
 * is mapped to an action code through one of LinkSpan's two tables, chosen by whether a browser is
 * installed. The code then opens the link, copies its shown text, adds a bookmark or focuses the
 * note for editing, and reports the choice. The tables must stay in step with the items LinkSpan
 * puts in the dialog.
 */
package com.example.android.notepad.ui;

import android.content.DialogInterface;
import android.view.View;

import com.example.android.notepad.util.NotePadReporter;

/* package */ final class LinkActionListener implements DialogInterface.OnClickListener {

    LinkActionListener(final LinkSpan linkSpan, final String url, final View view) {
        this.mLinkSpan = linkSpan;
        this.url = url;
        this.view = view;
    }

    /**
     * The span that opened the dialog; its context is used for reports and its text for copying.
     */
    final LinkSpan mLinkSpan;
    final String url;
    final View view;

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        int tmpWhich;
        if (this.mLinkSpan.hasBrowserInstalled()) {
            // With a browser, positions 0 to 3 map to themselves; a position past the table gives
            // -1, which reaches default and does nothing.
            if (which < LinkSpan.allActionIndexes.length) {
                tmpWhich = LinkSpan.allActionIndexes[which];
            } else {
                tmpWhich = -1;
            }
        } else {
            // Without a browser only two items are shown, so position 0 maps to copy (1) and
            // position 1 to edit (3).
            if (which < LinkSpan.limitedActionIndexes.length) {
                tmpWhich = LinkSpan.limitedActionIndexes[which];
            } else {
                tmpWhich = -1;
            }
        }
        switch (tmpWhich) {
            case 0:
                IntentHelper.openInBrowser(url, this.view.getContext());
                NotePadReporter.reportBrowOpen(this.mLinkSpan.mContext);
                break;
            case 1:
                final String copyPrefix;
                if (url.startsWith("http://")) {
                    copyPrefix = "http://";
                } else if (url.startsWith("https://")) {
                    copyPrefix = "https://";
                } else {
                    copyPrefix = "rtsp://";
                }
                final String displayText = IntentHelper
                        .getDisplayText(copyPrefix, url, this.mLinkSpan.text);
                IntentHelper.copyToClipboard(this.mLinkSpan.mContext,
                        displayText);
                NotePadReporter.reportBrowCopy(this.mLinkSpan.mContext);
                break;

            case 2:
                IntentHelper.addBookmark(url, this.view);
                NotePadReporter.reportBrowAddTOBookmarks(this.mLinkSpan.mContext);
                break;


            // Edit runs only for a SpandTextView; any other view falls through to default, and
            // nothing is reported.
            case 3:
                if (this.view != null && (this.view instanceof SpandTextView)) {
                    ((SpandTextView)this.view).focusNoteElement();
                    NotePadReporter.reportBrowEdit(this.mLinkSpan.mContext);
                    break;
                }
            default:
                break;
        }
    }
}
