/*
 * Handles the editor's edit button: it finishes editing (deferred while a recording is shown) and
 * refreshes content. It then brings a hidden graffiti view back with the normal pen icon,
 * re-enables the options menu and re-lays out a linear display.
 */
package com.example.android.notepad;

import android.view.View;

import com.example.android.notepad.ui.DisplayPolicy;

final class EditClickListener implements View.OnClickListener {

    final EditorFragment fragment;

    EditClickListener(EditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.recordingLayout.getVisibility() == View.VISIBLE) {
            // 录音时点编辑，中断录音并在完成中断录音操作后触发编辑操作
            fragment.isEditRequested = true;
            fragment.tricolourAudioPlayerController.onPause();
        } else {
            fragment.onEditDone();
        }

        if (fragment.noteManager != null) {
            fragment.noteManager.refreshContent(true);
        }

        // The graffiti view is animated back, with its menu icon reset to the normal pen, only
        // when it exists and is hidden.
        if (fragment.graffitiView != null && fragment.graffitiView.getVisibility() != View.VISIBLE) {
            if (fragment.graffitiItem != null) {
                fragment.graffitiItem.setIcon(fragment.getActivity().getDrawable(R.drawable.ic_notepad_pen_normal));
            }
            fragment.animateGraffitiView(true);
        }
        fragment.setHasOptionsMenu(true);
        fragment.optionsMenuEnabled = true;
        // refreshLayout exists only on LinearDisplayImpl, so other display policies are left
        // alone.
        if (fragment.noteManager != null
                && fragment.noteManager.getDisplayPolicy() instanceof DisplayPolicy.LinearDisplayImpl) {
            DisplayPolicy.LinearDisplayImpl linearDisplay =
                    (DisplayPolicy.LinearDisplayImpl) fragment.noteManager.getDisplayPolicy();
            if (linearDisplay != null) {
                linearDisplay.refreshLayout();
            }
        }
    }
}
