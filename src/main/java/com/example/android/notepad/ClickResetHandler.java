/*
 * Clears the fragment's mFlagK when a message with what 0 arrives, ending the pending double-tap
 * window; every other message is ignored.
 */
package com.example.android.notepad;

import android.os.Handler;
import android.os.Message;

final class ClickResetHandler extends Handler {
    final NotePadFragment fragment;

    ClickResetHandler(NotePadFragment notePadFragment) {
        this.fragment = notePadFragment;
    }

    public final void handleMessage(Message msg) {
        if (msg.what == 0) {
            fragment.mFlagK = false;
        }
    }
}
