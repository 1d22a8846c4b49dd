/*
 * Handles messages for the quick-note fragment on the given looper's thread. Message 1 processes
 * an attachment undo; message 2 refreshes how the note list is shown and re-enables the complete
 * view. Any other code does nothing.
 */
package com.example.android.notepad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.example.android.notepad.quicknote.QuickNoteManager;

final class FragmentMessageHandler extends Handler {
    final QuickNoteFragment fragment;

    FragmentMessageHandler(QuickNoteFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                // Static helper given this handler's fragment, so it acts on the same fragment.
                QuickNoteFragment.processUndoAttachment(this.fragment);
                break;
            case 2:
                // With notes, the list and options are shown and the editor minimum drops to one
                // line. With none, the shared QuickNoteManager notes are cleared.
                if (this.fragment.mList.size() > 0) {
                    this.fragment.mRecyclerView.setVisibility(View.VISIBLE);
                    this.fragment.mOptionContainer.setVisibility(View.VISIBLE);
                    this.fragment.mTitleText.setMinLines(1);
                    this.fragment.mAdapter.notifyDataSetChanged();
                } else {
                    QuickNoteManager.getInstance(this.fragment.getContext()).getNotes().clear();
                }

                // Runs after either branch: the complete view becomes fully opaque and clickable
                // again, and focus is cleared and then requested on the list so it takes focus
                // back.
                this.fragment.mCompleteView.setAlpha(1.0f);
                this.fragment.mCompleteView.setClickable(true);
                this.fragment.mRecyclerView.clearFocus();
                this.fragment.mRecyclerView.requestFocus();
            default:
        }
    }
}
