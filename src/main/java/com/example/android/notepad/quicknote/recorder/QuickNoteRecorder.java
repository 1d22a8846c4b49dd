/*
 * Drives microphone capture for quick notes through one shared instance. init stores the context,
 * file name and output engine. startRecording starts a 16 kHz mono 16-bit AudioRecord and a
 * RecordThread that reads it, and stopRecording clears the recording flag and releases the
 * AudioRecord. The flag is guarded by a static lock because RecordThread polls it on every pass,
 * and the package-private fields hold state that the thread reads and updates.
 */
package com.example.android.notepad.quicknote.recorder;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTimestamp;
import android.media.MediaRecorder;
import android.util.Log;

import com.example.android.notepad.util.NotesUtils;

public final class QuickNoteRecorder {
    private static QuickNoteRecorder sInstance;

    private static final Object lock = new Object();

    private static Object recordStateLock = new Object();

    AudioRecord audioRecord;

    RecordListener listener;

    private int minBufferSize = 0;

    OutputEngine mOutputEngine = null;

    private boolean mIsRecording = false;

    Context mContext = null;

    String fileName = "";

    /**
     * Bytes requested per read; it stays -1 until init sets it.
     */
    int frameSize = -1;

    int lastVolume = 0;

    VolumeListener volumeListener;

    AudioTimestamp timestamp = new AudioTimestamp();

    int recordTime = 0;

    long lastFramePosition = 0;

    private RecordThread recordThread = null;

    private QuickNoteRecorder() {
    }

    public static synchronized QuickNoteRecorder getInstance() {
        synchronized (lock) {
            if (sInstance == null) {
                sInstance = new QuickNoteRecorder();
            }
            return sInstance;
        }
    }

    /**
     * Must run before startRecording, because RecordThread exits at once when mContext or
     * mOutputEngine is null.
     */
    public final void init(String filename, Context context, OutputEngine outputEngine) {
        mContext = context;
        if (filename != null) {
            fileName = filename;
        } else {
            fileName = NotesUtils.generateUuid();
        }
        mOutputEngine = outputEngine;
        // 1,280 bytes are 640 16-bit samples, which last 40 ms at 16,000 samples per second.
        frameSize = 1280; // 40ms
    }

    public final int startRecording(VolumeListener volumeListener, RecordListener listener) {
        this.volumeListener = volumeListener;
        return startRecording(listener);
    }

    public final int startRecording(RecordListener listener) {
        this.listener = listener;
        int mRet;

        // Returns 1000 only when a new RecordThread was started. It returns 1002 when already
        // recording, when startRecording throws, or when the state check fails.
        if (getIsRecording()) {
            mRet = 1002;
        } else {
            // The AudioRecord is created lazily and reused until stopRecording releases it and
            // sets it to null.
            if (audioRecord == null) {
                minBufferSize = AudioRecord.getMinBufferSize(16000,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 16000,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                        minBufferSize);
                Log.i("QuickNoteSoundRecorder", "mAudioRecorder.getChannelCount(): "
                        + audioRecord.getChannelCount());
            }

            try {
                audioRecord.startRecording();
            } catch (IllegalStateException e) {
                Log.e("QuickNoteSoundRecorder", "mAudioRecorder startRecording occur "
                        + "IllegalStateException");
                return 1002;
            }

            if (audioRecord.getRecordingState() == 3) {
                // The flag is set before the thread starts, because its loop exits as soon as
                // getIsRecording is false.
                setRecording(true);
                recordThread = new RecordThread(this);
                recordThread.start();
                mRet = 1000;
            } else {
                setRecording(false);
                mRet = 1002;
            }
        }
        return mRet;
    }

    public final void stopRecording() {
        if (audioRecord != null) {
            try {
                Log.i("QuickNoteSoundRecorder", "stopRecord");
                if (recordThread != null) {
                    recordThread.interrupt();
                }
                // Clearing the flag ends RecordThread's loop; that thread then saves the WAV file
                // and calls onRecordFinished.
                setRecording(false);
                audioRecord.stop();
            } catch (IllegalStateException e) {
                Log.e("QuickNoteSoundRecorder", "mAudioRecorder stop IllegalStateException");
            } finally {
                // Releasing in finally frees the device even if stop throws; the next start
                // creates a new AudioRecord.
                audioRecord.release();
                audioRecord = null;
            }
        }
        if (volumeListener != null) {
            volumeListener = null;
        }
    }

    final boolean getIsRecording() {
        synchronized (recordStateLock) {
            return mIsRecording;
        }
    }

    private void setRecording(boolean isRecording) {
        synchronized (recordStateLock) {
            this.mIsRecording = isRecording;
        }
    }
}
