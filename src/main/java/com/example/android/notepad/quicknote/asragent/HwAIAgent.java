package com.example.android.notepad.quicknote.asragent;

import android.content.Context;

import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.quicknote.recorder.QuickNoteRecorder;
import com.example.android.notepad.quicknote.recorder.RecordListener;
import com.example.android.notepad.quicknote.recorder.VolumeListener;
import com.huawei.speech.SpeechRecognitionService;

/**
 * Process-wide link to the speech recognition service. One client at a time owns the session:
 * initASR connects for it, startRecord runs the microphone recorder and streams its 40 ms frames to
 * the service (through HwAIPeriodicalOutputEngine and writeAudioBytes), stopRecord ends both.
 */
public final class HwAIAgent {
    private static final String TAG = "HwAIAgent";

    /** Same values as QuickNoteRecorder.startRecording. */
    private static final int RESULT_FAILED = 1002;

    /**
     * Guards only the creation of sInstance; the session fields below are read and written without
     * it.
     */
    private static final Object LOCK = new Object();

    private static HwAIAgent sInstance;

    private SpeechRecognitionService mService;

    private SpeechRecognitionService.Listener mListener;

    /**
     * True from the service's onInit until shutdownASR. RecognizerAgent.start refuses with 1003
     * while it is false.
     */
    private boolean mIsInitOk = false;

    /**
     * Set only when the recorder returned 1000. writeAudioBytes, restartASR and stopRecord act
     * only while it is true.
     */
    private boolean mIsRecording = false;

    private HwAIAgent() {
    }

    public static HwAIAgent getInstance() {
        synchronized (LOCK) {
            if (sInstance == null) {
                sInstance = new HwAIAgent();
            }
            return sInstance;
        }
    }

    /**
     * Connects to the service for a new client; an earlier session is shut down first. The
     * listener hears onInit once the service is ready.
     */
    public void initASR(Context context, SpeechRecognitionService.Listener listener) {
        AppLog.i(TAG, "initASR");
        // This stops any recording, disconnects and drops the earlier listener. The old client
        // hears nothing more, and mIsInitOk stays false until the new connection reports onInit.
        shutdownASR();
        mListener = listener;
        mService = SpeechRecognitionService.connect(context.getApplicationContext(),
                new ServiceListener(this));
    }

    /**
     * Starts the recorder on fileName and the recognition session. Returns 1000 when recording
     * started, 1002 otherwise.
     */
    public int startRecord(Context context, String fileName, VolumeListener volumeListener,
            RecordListener recordListener) {
        // The connection exists from initASR on, so a start right after it records at once; the
        // session events follow once the service is ready.
        if (mIsRecording || mService == null) {
            return RESULT_FAILED;
        }
        QuickNoteRecorder recorder = QuickNoteRecorder.getInstance();
        // Every start gets a fresh output engine; fileName may be null here.
        recorder.init(fileName, context.getApplicationContext(), new HwAIPeriodicalOutputEngine());
        // Listening opens before the recorder starts. When the recorder does not return 1000,
        // listening is closed again, so no session stays open without audio.
        mService.startListening();
        int result = recorder.startRecording(volumeListener, recordListener);
        if (result == 1000) {
            mIsRecording = true;
        } else {
            mService.stopListening();
        }
        return result;
    }

    /** Stops the recorder (which then saves its file) and ends the recognition session. */
    public void stopRecord() {
        if (!mIsRecording) {
            return;
        }
        // Cleared before the recorder stops, so writeAudioBytes drops frames still arriving. A
        // second call returns early and does not tell the service again.
        mIsRecording = false;
        QuickNoteRecorder.getInstance().stopRecording();
        if (mService != null) {
            mService.stopListening();
        }
    }

    /** Opens a new recognition session while the recorder keeps running. */
    public void restartASR() {
        // No stopListening is sent first; the service gets another startListening on the running
        // connection.
        if (mIsRecording && mService != null) {
            mService.startListening();
        }
    }

    /** Called on the main thread with each recorded frame. */
    public void writeAudioBytes(byte[] data, int size) {
        // Frames outside a recording or after disconnect are dropped; size is passed on unchanged.
        if (mService != null && mIsRecording && data != null) {
            mService.writeAudio(data, size);
        }
    }

    /**
     * Ends the whole session. stopRecord runs first, while mService is still set, so stopListening
     * reaches the service before the disconnect.
     */
    public void shutdownASR() {
        stopRecord();
        if (mService != null) {
            mService.disconnect();
            mService = null;
        }
        mIsInitOk = false;
        mListener = null;
    }

    public boolean getIsInitOk() {
        return mIsInitOk;
    }

    public boolean getIsRecording() {
        return mIsRecording;
    }

    /** Marks the agent ready and passes every event on to the current client. */
    private static final class ServiceListener implements SpeechRecognitionService.Listener {
        /**
         * Every event reads mListener at delivery, so it reaches whichever client holds the
         * session then.
         */
        private final HwAIAgent agent;

        ServiceListener(HwAIAgent agent) {
            this.agent = agent;
        }

        @Override
        public void onInit() {
            // Set even when no client listener is registered, so a later start still sees the
            // agent as ready.
            agent.mIsInitOk = true;
            if (agent.mListener != null) {
                agent.mListener.onInit();
            }
        }

        @Override
        public void onReadyForSpeech() {
            if (agent.mListener != null) {
                agent.mListener.onReadyForSpeech();
            }
        }

        @Override
        public void onBeginningOfSpeech() {
            if (agent.mListener != null) {
                agent.mListener.onBeginningOfSpeech();
            }
        }

        @Override
        public void onEndOfSpeech() {
            if (agent.mListener != null) {
                agent.mListener.onEndOfSpeech();
            }
        }

        @Override
        public void onPartialResult(String text) {
            if (agent.mListener != null) {
                agent.mListener.onPartialResult(text);
            }
        }

        @Override
        public void onResult(String text) {
            if (agent.mListener != null) {
                agent.mListener.onResult(text);
            }
        }

        @Override
        public void onError(int errorCode) {
            if (agent.mListener != null) {
                agent.mListener.onError(errorCode);
            }
        }

        @Override
        public void onEnd() {
            if (agent.mListener != null) {
                agent.mListener.onEnd();
            }
        }
    }
}
