package com.example.android.notepad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.example.android.notepad.quicknote.QuickNoteManager2;

final class FragmentMessageHandler extends Handler {
    final QuickNoteFragment fragment;

    FragmentMessageHandler(QuickNoteFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message message) {
        // Message 1 reloads the notes, and message 2 refreshes the views afterwards. Other codes
        // are ignored.
        switch (message.what) {
            case 1:
                QuickNoteFragment.reloadNotes(this.fragment);
                break;
            case 2:
                // With notes, the list and options are shown and the editor minimum drops to one
                // line. With none, the shared QuickNoteManager2 notes are cleared.
                if (this.fragment.noteList.size() > 0) {
                    this.fragment.mRecyclerView.setVisibility(View.VISIBLE);
                    this.fragment.optionContainer.setVisibility(View.VISIBLE);
                    this.fragment.noteEdit.setMinLines(1);
                    this.fragment.attachAdapter.notifyDataSetChanged();
                } else {
                    QuickNoteManager2.getInstance(this.fragment.getContext()).getNotes().clear();
                }

                // In either case the complete button is enabled at full alpha. Focus moves to the
                // list by clearing it, then requesting it.
                this.fragment.completeView.setAlpha(1.0f);
                this.fragment.completeView.setClickable(true);
                this.fragment.mRecyclerView.clearFocus();
                this.fragment.mRecyclerView.requestFocus();
            default:
        }
    }
}
