/*
 * Handles taps on the editor toolbar's favourite, share and more buttons, ignoring every tap while
 * the fragment has no noteManager. Share opens a dialog whose type depends on whether the note has
 * text, then reports the share and one content type.
 */
package com.example.android.notepad;

import android.view.View;

import com.example.android.notepad.util.NotePadReporter;

/**
 * 编辑Fragment工具栏点击监听器
 */
final class ToolBarClickListener implements View.OnClickListener {

    /**
     * 编辑Fragment
     */
    final EditorFragment editorFragment;

    ToolBarClickListener(EditorFragment fragment) {
        editorFragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (editorFragment.noteManager != null) {
            switch (view.getId()) {
                case R.id.tool_bar_favorite: {
                    editorFragment.toggleFavorite();
                }
                break;
                case R.id.tool_bar_share: {
                    boolean typeAll = EditorFragment.hasNoteText(editorFragment.noteManager);
                    // Type 2 is requested when the note has text and type 1 otherwise; the number
                    // is passed on to showShareDialog unchanged.
                    int type = typeAll ? 2 : 1;
                    editorFragment.showShareDialog(type);
                    NotePadReporter.
                            reportShareNoteSubscription(editorFragment.getActivity());
                    // Text-only is tested before image-only, and any other note, including one
                    // that is neither, is reported as all.
                    if (editorFragment.noteManager.isTextOnly()) {
                        NotePadReporter.reportShareTypeText(editorFragment.getActivity());
                    } else if (editorFragment.noteManager.isImageOnly()) {
                        NotePadReporter.reportShareTypeImage(editorFragment.getActivity());
                    } else {
                        NotePadReporter.reportShareTypeAll(editorFragment.getActivity());
                    }
                }
                break;
                case R.id.tool_bar_more: {
                    // The more button does nothing while morePopupMenu is null.
                    if (editorFragment.morePopupMenu != null) {
                        editorFragment.morePopupMenu.show();
                    }
                }
                break;
                default: {
                    // Do nothing
                }
                break;
            }
        }
    }
}
