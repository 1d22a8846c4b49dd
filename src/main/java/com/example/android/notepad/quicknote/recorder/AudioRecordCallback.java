package com.example.android.notepad.quicknote.recorder;

/**
 * Events of an AudioRecorder session, delivered on the main thread.
 */
public interface AudioRecordCallback {
    void onRecordingSecond(int second);

    /**
     * Receives the recorder's volume level, widened from int.
     */
    void onRecordingRms(float rms);

    /**
     * AudioRecorder never calls this with a null path.
     */
    void onRecordFileCreated(String path);

    void onAsrInit();

    void onBeginningOfSpeech();

    void onEndOfSpeech();

    void onEnd();

    void onReadyForSpeech();

    void onAsrError(int errorCode);

    void onAsrPartialResult(String text);

    void onAsrResult(String text);
}
