/*
 * On message 1 it shows the left pane of the split container, hides the right pane and selects
 * container 0; any other code does nothing. No Looper is passed, so the handler is bound to the
 * Looper of the thread that creates it.
 */
package com.example.android.notepad;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 收到消息 1 时把分栏容器切回左侧布局。
 */
final class ModeResetHandler extends Handler {

    final NotePadActivity activity;

    ModeResetHandler(NotePadActivity notePadActivity) {
        super();
        activity = notePadActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1:
                if (activity.fragmentContainer != null) {
                    activity.fragmentContainer.getRightLayout().setVisibility(View.GONE);
                    activity.fragmentContainer.getLeftLayout().setVisibility(View.VISIBLE);
                    activity.fragmentContainer
                            .setSelectedContainer(0);
                }
                break;
        }
    }
}
