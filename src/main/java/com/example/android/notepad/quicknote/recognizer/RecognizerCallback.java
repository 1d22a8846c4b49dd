package com.example.android.notepad.quicknote.recognizer;

/**
 * Events of a RecognizerAgent session: recorder progress and file, and the recognition results.
 */
public interface RecognizerCallback {
    void onRecordingTimeSecond(int second);

    /**
     * Receives the recorder's integer volume level widened to float.
     */
    void onVolumeChanged(float volume);

    void onRecordFileCreated(String audioPath);

    void onRecognizerReady();

    void onBeginningOfSpeech();

    void onEndOfSpeech();

    void onEnd();

    void onSpeechIdle();

    /**
     * Carries the code from the service's onError.
     */
    void onRecognitionStatus(int errorCode);

    void onPartialResult(String partialText);

    void onFinalResult(String finalText);
}
