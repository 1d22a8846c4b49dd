/*
 * Saves a new tag typed into the drawer's dialog. The trimmed name is rejected when it is empty or
 * equal to an existing tag's display name. Otherwise a tag is inserted and the dialog closed.
 */
package com.example.android.notepad;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.example.android.notepad.data.TagData;
import com.example.android.notepad.util.NotePadReporter;

final class NewTagSaveClickListener implements View.OnClickListener {
    final NewTagDialogShowListener dialogListener;

    NewTagSaveClickListener(NewTagDialogShowListener newTagDialogShowListener) {
        dialogListener = newTagDialogShowListener;
    }

    @Override
    public final void onClick(View view) {
        NotePadReporter.reportToDoNewTagSave(dialogListener.fragment.getActivity());
        String trim = dialogListener.fragment.dialogEditText.getText().toString().trim();
        // Empty or whitespace-only input returns with no message, leaving the dialog open.
        if (TextUtils.isEmpty(trim) || dialogListener.dialog == null) {
            return;
        }
        for (int i = 0; i < dialogListener.fragment.tagDataList.size(); i++) {
            // The match is exact and case-sensitive: an existing "Work" blocks " Work " after
            // trimming, but not "work".
            if (trim.equals(dialogListener.fragment.tagDataList.get(i).getDisplayName(dialogListener.fragment.getContext()))) {
                Toast.makeText(dialogListener.fragment.getActivity(), R.string.toast_list_name_repetition, 0).show();
                dialogListener.dialog.show();
                return;
            }
        }
        // The dialog is dismissed only after the insert call returns.
        dialogListener.fragment.mNotesDataHelper.insertTag(TagData.createTag(trim, dialogListener.fragment.getActivity().getApplicationContext()));
        if (dialogListener.dialog.isShowing()) {
            dialogListener.dialog.dismiss();
        }
    }
}
