/*
 * Relays playback state to a PlaybackListener on the handler's looper. PlaybackProgressTask stores
 * position and duration through the setters and then sends code 1, the completion listener sends
 * 3, and AttachFileTask sends 4 with a Boolean. Position and duration are plain fields, so code 1
 * reports whatever was set last.
 */
package com.huawei.android.notepad.todo;

import android.os.Handler;
import android.os.Message;

import com.huawei.android.notepad.contract.PlaybackListener;

final class PlaybackHandler extends Handler {
    private PlaybackListener listener;
    private long duration;
    private long position;

    public PlaybackHandler(PlaybackListener listener) {
        this.listener = listener;
    }

    public final void setPosition(long playerPosition) {
        this.position = playerPosition;
    }

    public final void setDuration(long playerDuration) {
        this.duration = playerDuration;
    }

    // 1: progress, 2: duration, 3: reset progress, 4: record file loaded
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                if (this.listener != null) {
                    // The fraction uses float division, e.g. position 1500 over duration 6000
                    // gives 0.25. A zero duration yields Infinity or NaN instead of throwing.
                    this.listener.onProgress(this.position, (Float.valueOf((float) this.position).floatValue()) / this.duration);
                }
                break;
            }
            case 2: {
                if (this.listener != null) {
                    this.listener.onDuration(this.duration);
                }
                break;
            }
            case 3: {
                if (this.listener != null) {
                    PlaybackListener localObject = this.listener;
                    long l = 0L;
                    float f = 0.0F;
                    localObject.onProgress(l, f);
                }
                break;
            }
            case 4: {
                if (this.listener != null) {
                    // msg.obj must be a Boolean. A null or any other type makes the unboxing cast
                    // throw.
                    this.listener.onRecordLoaded((boolean) msg.obj);
                }
            }
        }
        super.handleMessage(msg);
    }
}
