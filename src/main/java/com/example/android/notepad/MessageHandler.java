/*
 * Handler that adds nothing to base message handling; the no-arg Handler constructor binds it to
 * the creating thread's Looper.
 */
package com.example.android.notepad;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
    private MessageHandler() {
    }

    MessageHandler(byte b) {
        this();
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
    }
}
