/*
 * Runs on the looper it is given and forwards each queued sound frame to HwAIAgent's
 * writeAudioBytes, but only when the message's arg1 still carries the start status stamped when it
 * was queued, so frames queued after the engine ended are dropped.
 */
package com.example.android.notepad.quicknote.asragent;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.example.android.notepad.log.AppLog;

class AIOutoutEngineHandler extends Handler {
    /**
     * These two values must equal the ones HwAIPeriodicalOutputEngine sends, or frames fall to the
     * default branch or are skipped.
     */
    private static final int MSG_ON_SOUNDBUTES_GOT = 1000;

    private static final int STATUS_START = 100;

    private static final String TAG = "HwAIPeriodicalOutputEngine";

    public AIOutoutEngineHandler() {
        super();
    }

    public AIOutoutEngineHandler(Looper mainLooper) {
        super (mainLooper);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        AppLog.i(TAG, "handleMessage...start, msg.what: " + msg.what);

        switch (msg.what) {
            case MSG_ON_SOUNDBUTES_GOT:
                if (msg.arg1 == STATUS_START) {
                    SoundFrame sound = (SoundFrame)msg.obj;
                    HwAIAgent.getInstance().writeAudioBytes(sound.mData, sound.mFrameSize);
                }
                break;
            default:
                break;
        }
    }
}
