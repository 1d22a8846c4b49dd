/*
 * Gives the note editor voice recording with speech recognition through the shared HwAIAgent,
 * passing the note's identifier to the recorder as its file name. init connects and ends any other
 * client's session, startRecording and stopRecording control the recorder, and release shuts the
 * agent down. Recognition events are forwarded at once, while recorder time, file and volume
 * events are posted to the main looper. Every event checks mCallback first.
 */
package com.example.android.notepad.quicknote.recorder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.example.android.notepad.quicknote.asragent.HwAIAgent;
import com.huawei.speech.SpeechRecognitionService;

/**
 * Voice recording with recognition for the note editor. Records through HwAIAgent into a WAV file
 * named by the note's identifier and reports on the main thread to an AudioRecordCallback.
 */
public class AudioRecorder {
    /**
     * Recorder-thread events are posted here so the AudioRecordCallback always runs on the main
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Listener mListener = new Listener();

    private Context mContext;

    AudioRecordCallback mCallback;

    /**
     * Connecting replaces whatever session HwAIAgent held before, including one opened by a
     * RecognizerAgent.
     */
    public void init(Context context, AudioRecordCallback callback) {
        mContext = context.getApplicationContext();
        mCallback = callback;
        HwAIAgent.getInstance().initASR(mContext, mListener);
    }

    /** Returns 1000 when recording started, 1002 otherwise. */
    public int startRecording(String identifier) {
        // Without init there is no context, so 1002 is returned without involving the agent.
        // Unlike RecognizerAgent, readiness is not checked, and HwAIAgent starts as long as its
        // connection exists.
        if (mContext == null) {
            return 1002;
        }
        // mListener is given as both the volume and the record listener.
        return HwAIAgent.getInstance().startRecord(mContext, identifier, mListener, mListener);
    }

    public void stopRecording() {
        HwAIAgent.getInstance().stopRecord();
    }

    /**
     * mCallback stays set after release, but posts still queued are removed so they do not reach
     * it.
     */
    public void release() {
        HwAIAgent.getInstance().shutdownASR();
        mHandler.removeCallbacksAndMessages(null);
    }

    private final class Listener implements SpeechRecognitionService.Listener, RecordListener,
            VolumeListener {
        /**
         * Service events go straight to the callback without the handler.
         */
        @Override
        public void onInit() {
            if (mCallback != null) {
                mCallback.onAsrInit();
            }
        }

        @Override
        public void onReadyForSpeech() {
            if (mCallback != null) {
                mCallback.onReadyForSpeech();
            }
        }

        @Override
        public void onBeginningOfSpeech() {
            if (mCallback != null) {
                mCallback.onBeginningOfSpeech();
            }
        }

        @Override
        public void onEndOfSpeech() {
            if (mCallback != null) {
                mCallback.onEndOfSpeech();
            }
        }

        @Override
        public void onPartialResult(String text) {
            if (mCallback != null) {
                mCallback.onAsrPartialResult(text);
            }
        }

        @Override
        public void onResult(String text) {
            if (mCallback != null) {
                mCallback.onAsrResult(text);
            }
        }

        @Override
        public void onError(int errorCode) {
            if (mCallback != null) {
                mCallback.onAsrError(errorCode);
            }
        }

        @Override
        public void onEnd() {
            if (mCallback != null) {
                mCallback.onEnd();
            }
        }

        // The recorder calls the three methods below on its own thread.
        @Override
        public void onRecordTimeChanged(final int time) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onRecordingSecond(time);
                    }
                }
            });
        }

        @Override
        public void onRecordFinished(final String path) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A null path is dropped, so onRecordFileCreated only ever receives a path.
                    if (mCallback != null && path != null) {
                        mCallback.onRecordFileCreated(path);
                    }
                }
            });
        }

        @Override
        public void onVolumeChanged(final int volume) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        // The int volume is widened to the float parameter of onRecordingRms.
                        mCallback.onRecordingRms(volume);
                    }
                }
            });
        }
    }
}
