package com.example.android.notepad;

import com.example.android.notepad.data.TagData;
import com.example.android.notepad.log.AppLog;

/**
 * Radio-button clicks in the tag dialog's list: the clicked tag is handed to the dialog's
 * listener, and the dialog closes, the same as a row click.
 */
final class TagAdapterListener implements TagItemClickCallback {
    final AddTagDialogFragment fragment;

    TagAdapterListener(AddTagDialogFragment addTagDialogFragment) {
        fragment = addTagDialogFragment;
    }

    @Override
    public void onClick(TagData tagData, int position) {
        // A null tag or missing listener skips the callback, but the dialog still closes.
        if (fragment.listener != null && tagData != null) {
            fragment.listener.onTagAction(tagData, fragment.getActivity());
        }
        // dismiss throws IllegalStateException once the host's state is saved; it is logged, not
        // rethrown.
        try {
            fragment.dismiss();
        } catch (IllegalStateException e) {
            AppLog.errorWithThrowable(AddTagDialogFragment.TAG, "IllegalStateException:", e);
        }
    }
}
