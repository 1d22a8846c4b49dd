package com.example.android.notepad;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.note.share.ShareType;
import com.example.android.notepad.note.share.ShareUtils;

/**
 * The editor's main-thread handler. Messages: 1203 shares the note with the share type in arg1,
 * 1204 reports a finished image insert, 1205 a saved reminder, and 1207 is the periodic
 * auto-save.
 */
final class EditorHandler extends Handler {
    final EditorFragment fragment;

    EditorHandler(EditorFragment editorFragment) {
        fragment = editorFragment;
    }

    @Override
    public final void handleMessage(Message message) {
        // Messages arriving after detach are dropped. getString and startActivity below need an
        // attached fragment.
        if (fragment.getActivity() == null) {
            AppLog.warn("EditorFragment", "handleMessage " + message.what + " without activity");
            return;
        }
        switch (message.what) {
            case 1203:
                shareNote(message.arg1);
                break;
            case 1204:
                // The wait dialog shown for a large share intake is closed once inserting is done.
                if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                    fragment.progressDialog.cancel();
                    // Nulled so that a later 1204 finds no dialog to cancel.
                    fragment.progressDialog = null;
                }
                break;
            case 1205:
                if (fragment.noteManager != null) {
                    fragment.noteManager.updateReminderInfo();
                }
                fragment.invalidateActivityMenu();
                break;
            case 1207:
                fragment.saveRunnable.run();
                break;
            default:
                break;
        }
    }

    /**
     * A picture share renders the note in the background first. Text and e-mail shares hand the
     * note's intent to the share chooser.
     */
    private void shareNote(int shareType) {
        // A picture share stops here. Only text and e-mail shares build an intent.
        if (shareType == ShareType.PICTURE.value()) {
            fragment.startShareTask();
            return;
        }
        Intent shareIntent = ShareUtils.shareNotes(shareType, fragment.getActivity(), fragment.noteManager);
        // A null intent from ShareUtils means there is nothing to share, and no chooser opens.
        if (shareIntent == null) {
            return;
        }
        try {
            fragment.startActivity(Intent.createChooser(shareIntent,
                    fragment.getString(R.string.Dialog_NoteDetail_ShareTo)));
        } catch (ActivityNotFoundException e) {
            AppLog.error("EditorFragment", "no activity to share the note");
        }
    }
}
