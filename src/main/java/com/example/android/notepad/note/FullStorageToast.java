/*
 * Runnable that shows the full-storage message as a short toast, using the owning NoteManager's
 * context.
 */
package com.example.android.notepad.note;

import android.widget.Toast;

import com.example.android.notepad.R;

final class FullStorageToast implements Runnable {
    final NoteManager fragment;

    FullStorageToast(NoteManager fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        Toast.makeText(this.fragment.mContext, this.fragment.mContext.getString(R.string.Toast_EditNote_FullStorage_344), Toast.LENGTH_SHORT).show();
    }
}
