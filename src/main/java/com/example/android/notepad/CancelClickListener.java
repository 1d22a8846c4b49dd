/*
 * Handles the editor's cancel button: it records the cancel, stops a running recording, closes the
 * reminder popup, and then either saves and quits or just quits, depending on isSavable.
 */
package com.example.android.notepad;

import android.view.View;

import com.example.android.notepad.util.NotePadReporter;

final class CancelClickListener implements View.OnClickListener {

    final EditorFragment fragment;

    CancelClickListener(EditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.isNewNote) {
            NotePadReporter.reporCreateCancel(fragment.getActivity());
        }

        // 取消时如果正在录音，则中断录音
        if (fragment.recordingLayout.getVisibility() == View.VISIBLE) {
            fragment.tricolourAudioPlayerController.onPause();
        }

        fragment.dismissReminderPopup();

        NotePadReporter.reportCancel(fragment.getActivity());

        // Favourite and tag updates run before saveAndQuit(true) starts.
        if (fragment.isSavable()) {
            fragment.updateFavoriteIfNeeded();

            EditorFragment.saveTagsData(fragment);

            fragment.saveAndQuit(true);
        } else {
            fragment.doQuitActionBarClickOperation();
        }
        // Content is refreshed after either path, if a note manager exists.
        if (fragment.noteManager != null) {
            fragment.noteManager.refreshContent(true);
        }
    }
}
