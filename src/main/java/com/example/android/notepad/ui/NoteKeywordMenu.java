/*
 * Supplies the popup menu labels, title and copy text for a phone-number keyword in a note, on top
 * of KeywordSpan. The label list depends on the device type, fixed in the constructor, and on
 * which system packages are installed, checked on every call. The title and the copy text both
 * drop the first four characters of the text, the length of "tel:".
 */
package com.example.android.notepad.ui;

import android.content.Context;

import com.example.android.notepad.R;
import com.example.android.notepad.util.NotepadUtils;
import com.example.android.notepad.util.NotesUtils;

import java.util.ArrayList;

public final class NoteKeywordMenu extends KeywordSpan {

    private String text;
    private boolean isPhoneDisabled;
    private boolean isCallDisabled;

    /**
     * Tablets hide both call and message, while devices reported as phone-only hide only the call
     * item.
     */
    public NoteKeywordMenu(Context context, String text) {
        super(context, text);
        this.text = text;
        boolean isTablet = NotesUtils.isTabletDevice(context);
        this.isPhoneDisabled = isTablet;
        this.isCallDisabled = NotesUtils.isPhoneOnlyDevice(context);
    }

    @Override
    protected final ArrayList<Integer> getMenuLabelIds(final Context context) {
        // Labels are appended in display order: call, send message, copy, create contact, save to
        // existing contact, edit. Copy and edit are always added, so the list is never empty.
        ArrayList<Integer> labelIds = new ArrayList<Integer>();
        // Call and message need the phone and contacts packages, and message also needs mms.
        // Example: a non-tablet, phone-only device with all three gives send message, copy,
        // create, save, edit.
        if ((!this.isPhoneDisabled)
                && (NotepadUtils.isPackageInstalled(context, "com.android.phone"))
                && (NotepadUtils.isPackageInstalled(context, "com.android.contacts"))) {
            if (!this.isCallDisabled) {
                labelIds.add(Integer
                        .valueOf(
                                R.string.OverFlowMenu_NoteDetail_KeyWordCall));
            }
            if (NotepadUtils.isPackageInstalled(context, "com.android.mms")) {
                labelIds.add(Integer.valueOf(
                        R.string.OverFlowMenu_NoteDetail_KeyWordSendMessage));
            }
        }
        labelIds.add(Integer
                .valueOf(
                        R.string.OverFlowMenu_NoteDetail_KeyWordCopyToClipboard));

        if (NotepadUtils
                .isPackageInstalled(context, "com.android.contacts")) {
            labelIds.add(Integer.valueOf(
                    R.string.OverFlowMenu_NoteDetail_KeyWordCreateNewContact));
            labelIds
                    .add(Integer.valueOf(
                            R.string.OverFlowMenu_NoteDetail_KeyWordSaveExistingContact));
        }
        labelIds.add(Integer
                .valueOf(
                        R.string.OverFlowMenu_NoteDetail_KeyWordEdit_382));
        return labelIds;
    }

    // Strips the "tel:" prefix.
    @Override
    protected final String getTitle() {
        // Needs text of at least four characters, or substring throws
        // StringIndexOutOfBoundsException; for "tel:12345" this gives "12345".
        return this.text.substring(4,
                this.text.length());
    }

    @Override
    protected final String getCopyText() {
        // Same cut as getTitle, so the copied text matches the shown title.
        return this.text.substring(4,
                this.text.length());
    }
}
