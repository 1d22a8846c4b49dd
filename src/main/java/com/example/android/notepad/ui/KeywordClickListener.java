/*
 * Handles a pick in a keyword span's menu. The clicked position indexes the span's own label list,
 * and the slot of that label in KeywordSpan.menuLabelIds selects the action: copy, call, message,
 * browser, save to contact, new contact or edit. Most actions are also reported through
 * NotePadReporter.
 */
package com.example.android.notepad.ui;

import android.content.DialogInterface;

import com.example.android.notepad.util.NotePadReporter;

import java.util.ArrayList;

final class KeywordClickListener implements DialogInterface.OnClickListener {

    final KeywordSpan owner;

    KeywordClickListener(KeywordSpan span) {
        owner = span;
    }

    public final void onClick(DialogInterface dialog, int position) {
        // The list is rebuilt on every click and must match the one buildMenuItems used, or
        // positions would select the wrong label.
        ArrayList<Integer> menuLabelIds = owner.getMenuLabelIds(owner.mContext);
        int actionindex = 0;
        if (position < menuLabelIds.size() && position >= 0) {
            int labelId = menuLabelIds.get(position);
            // Example: for a span list [copy, call, edit], position 2 gives the edit label, found
            // at slot 6 of menuLabelIds, so case 6 runs.
            actionindex = -1;
            for (int i = 0; i < KeywordSpan.menuLabelIds.length; i++) {
                if (KeywordSpan.menuLabelIds[i] == labelId) {
                    actionindex = i;
                    break;
                }
            }
        } else {
            // An out-of-range position gives -1, which falls to the default branch and does
            // nothing.
            actionindex = -1;
        }
        switch (actionindex) {
        case 0:
            IntentHelper.copyToClipboard(owner.mContext, owner.getCopyText());
            NotePadReporter.reportKetwordsCopytoclipboard(owner.mContext);
            break;
        case 1:
            IntentHelper.dialPhone(dialog, owner.keyword, owner.mContext);
            NotePadReporter.reportKetwordsCall(owner.mContext);
            break;
        case 2:
            IntentHelper.sendSms(owner.keyword, owner.mContext);
            NotePadReporter.reportKetwordsSendmessage(owner.mContext);
            break;
        case 3:
            IntentHelper.openInBrowser(owner.keyword, owner.mContext);
            break;
        case 4:
            IntentHelper.insertOrEditContact(owner.keyword, owner.mContext);
            NotePadReporter.reportKetwordsSaveTocontact(owner.mContext);
            break;
        case 5:
            IntentHelper.insertContact(owner.keyword, owner.mContext);
            NotePadReporter.reportKetwordsCreateNewcontact(owner.mContext);
            break;
        case 6:
            // Edit works only when the span was clicked inside a SpandTextView; it then focuses
            // that view's note element.
            if (owner.targetView != null && owner.targetView instanceof SpandTextView) {
                SpandTextView spandTextView = (SpandTextView) owner.targetView;
                spandTextView.focusNoteElement();
                NotePadReporter.reportKetwordsEdit(owner.mContext);
            }
            break;
        default:
            break;
        }
    }
}
