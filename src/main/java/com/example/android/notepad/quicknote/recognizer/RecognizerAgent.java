/*
 * Lets quick-note screens record with live speech recognition through the shared HwAIAgent, and
 * turns the agent's events into RecognizerCallback calls. A session goes init, wait for
 * onRecognizerReady, start or startRecording, stop, then release or destroy. Recognition events
 * are forwarded as they arrive, while time, file and volume events come from the recorder thread
 * and are posted to the main looper. Every event checks mCallback, so after destroy they all do
 * nothing.
 */
package com.example.android.notepad.quicknote.recognizer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.example.android.notepad.quicknote.asragent.HwAIAgent;
import com.example.android.notepad.quicknote.recorder.RecordListener;
import com.example.android.notepad.quicknote.recorder.RecordStateCallback;
import com.example.android.notepad.quicknote.recorder.VolumeListener;
import com.huawei.speech.SpeechRecognitionService;

/**
 * App-side voice input for quick notes and to-dos: records through HwAIAgent and turns the
 * recorder and recognition events into RecognizerCallback calls on the main thread. start returns
 * 1000 when recording started, 1002 when the recorder failed and 1003 when the recognizer is not
 * ready.
 */
public class RecognizerAgent {
    /**
     * Adds a third result to the agent's 1000 (started) and 1002 (recorder failed).
     */
    private static final int RESULT_NOT_READY = 1003;

    /**
     * Bound to the main looper, so every posted recorder event runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private Context mContext;

    RecognizerCallback mCallback;

    RecordStateCallback mStateCallback;

    /**
     * One object serves as the recognition listener, record listener and volume listener, so every
     * session event goes through it.
     */
    private final AgentListener mListener = new AgentListener();

    /**
     * HwAIAgent keeps one client at a time, so this init ends any session that another agent or an
     * AudioRecorder had open.
     */
    public void init(Context context, RecognizerCallback callback) {
        mContext = context.getApplicationContext();
        mCallback = callback;
        HwAIAgent.getInstance().initASR(mContext, mListener);
    }

    /**
     * Used to take back the shared agent: release shuts the old session down before init connects
     * a new one with the new callback.
     */
    public void reinit(Context context, RecognizerCallback callback) {
        release();
        init(context, callback);
    }

    public int start(String fileName) {
        // getIsInitOk becomes true only when the service calls onInit, so a start made before
        // onRecognizerReady returns 1003 without touching the recorder.
        if (mContext == null || !HwAIAgent.getInstance().getIsInitOk()) {
            return RESULT_NOT_READY;
        }
        // An empty file name is passed on as null, and mListener receives both the volume and the
        // record events.
        return HwAIAgent.getInstance().startRecord(mContext,
                TextUtils.isEmpty(fileName) ? null : fileName, mListener, mListener);
    }

    /** Like start; the level of the recording also goes to stateCallback. */
    public int startRecording(String fileName, RecordStateCallback stateCallback) {
        // The state callback stays set after stop and is cleared only by destroy.
        mStateCallback = stateCallback;
        return start(fileName);
    }

    public void stop() {
        HwAIAgent.getInstance().stopRecord();
    }

    public void stopRecording() {
        stop();
    }

    /** Starts a new recognition session in the recording that is running. */
    public static void restart() {
        HwAIAgent.getInstance().restartASR();
    }

    public void release() {
        // Shutting down the shared agent also stops any recording that is still running.
        HwAIAgent.getInstance().shutdownASR();
        // Drops recorder events that are posted but not yet run, so no time, file or volume
        // callback arrives after release.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * With the callbacks cleared, any event still delivered afterwards is ignored.
     */
    public void destroy() {
        release();
        mCallback = null;
        mStateCallback = null;
    }

    private void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    private final class AgentListener implements SpeechRecognitionService.Listener, RecordListener,
            VolumeListener {
        /**
         * Recognition events skip the handler and run on whatever thread the service calls them
         * on.
         */
        @Override
        public void onInit() {
            if (mCallback != null) {
                mCallback.onRecognizerReady();
            }
        }

        /**
         * Readiness for speech is reported to the client as onSpeechIdle.
         */
        @Override
        public void onReadyForSpeech() {
            if (mCallback != null) {
                mCallback.onSpeechIdle();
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
                mCallback.onPartialResult(text);
            }
        }

        @Override
        public void onResult(String text) {
            if (mCallback != null) {
                mCallback.onFinalResult(text);
            }
        }

        /**
         * The service's error code is passed on unchanged as a recognition status.
         */
        @Override
        public void onError(int errorCode) {
            if (mCallback != null) {
                mCallback.onRecognitionStatus(errorCode);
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
            post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onRecordingTimeSecond(time);
                    }
                }
            });
        }

        /**
         * The path is passed on as given, with no null check before the callback.
         */
        @Override
        public void onRecordFinished(final String path) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        mCallback.onRecordFileCreated(path);
                    }
                }
            });
        }

        /**
         * The state callback is called at once on the recorder thread, and only the main callback
         * is posted.
         */
        @Override
        public void onVolumeChanged(final int volume) {
            if (mStateCallback != null) {
                mStateCallback.onStateChanged(volume);
            }
            post(new Runnable() {
                @Override
                public void run() {
                    if (mCallback != null) {
                        // The int level is widened to the float parameter of onVolumeChanged.
                        mCallback.onVolumeChanged(volume);
                    }
                }
            });
        }
    }
}
