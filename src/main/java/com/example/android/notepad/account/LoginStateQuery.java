package com.example.android.notepad.account;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * Runs the provider query off the caller's thread and posts the result to replyHandler as message
 * 10002.
 */
final class LoginStateQuery implements Runnable {
    final AccountHelper accountHelper1;
    final Context context;
    final AccountStateListener listener;
    final Handler replyHandler;

    LoginStateQuery(AccountHelper accountHelper, Context context, AccountStateListener accountStateListener,
                           Handler handler) {
        accountHelper1 = accountHelper;
        this.context = context;
        listener = accountStateListener;
        replyHandler = handler;
    }

    @Override
    public final void run() {
        // query account login state
        int state = AccountHelper.queryHasLogin(context);

        // send message to handler thread of the accountHelper
        Message message = Message.obtain();

        // MessageHandler casts obj and calls onAccountCheck on it, so the listener must not be
        // null.
        message.obj = listener;
        message.arg1 = state;
        message.what = 10002;

        // send to handler and notify account state listener
        replyHandler.sendMessage(message);
    }
}
