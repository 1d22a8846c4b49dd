/*
 * Checks the name typed into the new-tag dialog and saves it. Blank text does nothing. A name
 * already in tagNames shows a toast and keeps the dialog open. Otherwise a tag is built with the
 * next user order and the selected colour, and it is saved.
 */
package com.example.android.notepad;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.example.android.notepad.data.TagData;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.util.NotePadReporter;
import com.huawei.b.d;

/**
 * OnClickListener for save button in new tag dialog.
 */
final class NewNoteTagSaveClickListener implements View.OnClickListener {
    final NewNoteTagDialogShowListener outer;

    NewNoteTagSaveClickListener(NewNoteTagDialogShowListener outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(View v) {
        NotePadReporter.reportToDoNewTagSave(outer.fragment.getActivity());
        String trimmed = outer.fragment.dialogEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(trimmed) && outer.dialog != null) {
            int tagCount = outer.fragment.tagNames.size();
            // The match is exact and case-sensitive on the trimmed name.
            for (int i = 0; i < tagCount; i++) {
                if (trimmed.equals(outer.fragment.tagNames.get(i))) {
                    Toast.makeText(outer.fragment.getActivity(),
                            R.string.edittags_same_name, Toast.LENGTH_SHORT).show();
                    outer.dialog.show();
                    return;
                }
            }
            // Example: a current maximum order of 4 gives the new tag order 5, and 4 is the value
            // that gets reported.
            int userOrder = outer.fragment.mNotesDataHelper.queryMaxUserOrder() + 1;
            Context applicationContext = outer.fragment.getActivity().getApplicationContext();
            int reportedOrder = userOrder - 1;
            // A missing application context only skips the report; the tag is still saved.
            if (applicationContext == null) {
                AppLog.warn("NotePadReporter", "reportTagEditConfirm error");
            } else {
                d.a(applicationContext, 164, "{TAG_EDIT_CONFIRM:" + reportedOrder + "}");
            }
            TagData newTag = new TagData(trimmed, outer.fragment.selectedColor, userOrder);
            NavigationDrawerFragment.saveNewTag(outer.fragment, newTag);
            // Dismissal comes after the save call, so the dialog closes only on this path.
            if (outer.dialog.isShowing()) {
                outer.dialog.dismiss();
            }
        }
    }
}
