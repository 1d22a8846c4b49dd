/*
 * Keeps recorded PCM bytes in a 12,800-byte ring buffer and cuts them into 1,280-byte frames that
 * are posted to AIOutoutEngineHandler on the main looper, paced 40 ms apart. The recording loop
 * fills the ring through writeBuffer and increaseWriteIndex, then calls outputData to drain every
 * complete frame. startEngine must run first so that frames carry the start status the handler
 * requires, and the handler drops frames sent after endEngine.
 */
package com.example.android.notepad.quicknote.asragent;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.quicknote.recorder.OutputEngine;

import java.util.Arrays;

public class HwAIPeriodicalOutputEngine implements OutputEngine {
    private static final int MSG_ON_SOUNDBUTES_GOT = 1000;

    private static final int STATUS_START = 100;

    private static final int STATUS_END = 101;

    private static final String TAG = "HwAIPeriodicalOutputEngine";

    private long mNextWriteTime;

    private int mBufferSize;

    private byte[] mBuffer;

    private int mReadIndex;

    private int mWriteIndex;

    private int mStatus;

    private Handler mHandler;

    public HwAIPeriodicalOutputEngine() {
        mNextWriteTime = -1;
        mBufferSize = 12800;
        mBuffer = new byte[mBufferSize];
        mWriteIndex = 0;

        mReadIndex = 0;
        mStatus = STATUS_END;
        mHandler = new AIOutoutEngineHandler(Looper.getMainLooper());
    }

    public void startEngine() {
        // Clears frames left queued by an earlier run.
        mHandler.removeMessages(MSG_ON_SOUNDBUTES_GOT);
        mStatus = STATUS_START;
        mNextWriteTime = -1;
    }

    public void endEngine() {
        mStatus = STATUS_END;
        mNextWriteTime = -1;
    }

    public void writeBuffer(byte[] buffer) {
        if (buffer == null) {
            return;
        }
        // copies at most mBuffer.length bytes
        if (buffer.length <= mBuffer.length) {
            System.arraycopy(buffer, 0, mBuffer, 0, buffer.length);
        } else {
            System.arraycopy(buffer, 0, mBuffer, 0, mBuffer.length);
        }
    }

    private void sendMessageToAIEngine(SoundFrame sound) {
        // Example: the first frame at time T goes out at once and books the slot T+40. A frame
        // ready at T+10 then waits 30 ms, and one ready after its slot goes without delay.
        if (mNextWriteTime < 0) {
            mNextWriteTime = System.currentTimeMillis();
        }
        Message msg = mHandler.obtainMessage(MSG_ON_SOUNDBUTES_GOT, sound);
        // The status is stamped at send time, so frames queued before endEngine are still
        // delivered.
        msg.arg1 = mStatus;
        long delay = 0;
        if (mNextWriteTime > System.currentTimeMillis()) {
            delay = mNextWriteTime - System.currentTimeMillis();
        }
        mHandler.sendMessageDelayed(msg, delay);

        mNextWriteTime += 40;
    }

    @Override
    public void outputData() {
        AppLog.i(TAG, "outputData...start");

        while (getBufferSize() >= 1280) {
            byte[] frame = new byte[1280];
            // A frame can wrap: with the read index at 12,160, 640 bytes come from the end of the
            // array and 640 from index 0.
            int firstPart = Math.min(1280, mBufferSize - getReadIndex());
            System.arraycopy(mBuffer, getReadIndex(), frame, 0, firstPart);
            System.arraycopy(mBuffer, 0, frame, firstPart, 1280 - firstPart);
            SoundFrame sound = new SoundFrame(frame, 0, 1280);
            increaseReadIndex(1280);

            sendMessageToAIEngine(sound);
        }
    }

    private int getBufferSize() {
        // Equal indices mean empty; with write at 1,280 and read at 11,520, 2,560 bytes are
        // waiting.
        return (mWriteIndex + mBufferSize - mReadIndex) % mBufferSize;
    }

    public Handler getHandler() {
        return null;
    }

    @Override
    public byte[] getBuffer() {
        return Arrays.copyOf(mBuffer, mBuffer.length);
    }

    @Override
    public int getWriteIndex() {
        return mWriteIndex;
    }

    public int getReadIndex() {
        return mReadIndex;
    }

    @Override
    public void increaseWriteIndex(int increaseLength) {
        int curBufferSize = getBufferSize();
        // One byte always stays unused so that a full ring differs from an empty one. Bytes beyond
        // the free space push the read index past the oldest data: with 12,000 stored, a
        // 1,280-byte write drops 481.
        int restBufferSize = mBufferSize - curBufferSize - 1;

        int needMoveRead = increaseLength - restBufferSize;
        if (needMoveRead > 0) {
            mReadIndex = (mReadIndex + needMoveRead) % mBufferSize;
        }
        mWriteIndex = (mWriteIndex + increaseLength) % mBufferSize;
    }

    public void increaseReadIndex(int increaseLength) {
        int curBufferSize = getBufferSize();
        // Consuming everything stored rewinds both indices to 0; a larger request is clamped to
        // what is stored.
        if (increaseLength == curBufferSize) {
            mReadIndex = 0;
            mWriteIndex = 0;
        } else {
            mReadIndex = (mReadIndex + (increaseLength > curBufferSize ? curBufferSize : increaseLength))
                    % mBufferSize;
        }
    }
}
