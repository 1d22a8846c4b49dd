package com.huawei.android.notepad.views;

import android.text.TextUtils;

import com.example.android.notepad.quicknote.recognizer.RecognizerAgent;
import com.example.android.notepad.quicknote.recognizer.RecognizerCallback;

/**
 * Recognizer events of TodoCreateActivity's voice input: the recognised text is shown after the
 * text typed before recording, and the engine becoming ready is noted.
 */
final class RecognizerStateListener implements RecognizerCallback {

    final TodoCreateActivity activity;

    RecognizerStateListener(TodoCreateActivity activity) {
        this.activity = activity;
    }

    /**
     * These callbacks must exist for the interface and are left empty.
     */
    @Override
    public final void onRecordingTimeSecond(int second) {
        // The activity's own timer counts the seconds.
    }

    @Override
    public final void onVolumeChanged(float volume) {
        // The level reaches the wave view through RecordStateListener.
    }

    @Override
    public final void onRecordFileCreated(String audioPath) {
        // The presenter attaches the clip (merging it with earlier ones) and reports back through
        // onRecordLoaded, which shows the playback row.
        if (audioPath != null && activity.todoPresenter != null) {
            activity.todoPresenter.startRecording(audioPath);
        }
    }

    @Override
    public final void onRecognizerReady() {
        // The engine has started, so the current recording no longer counts as aborted.
        activity.recordingAborted = false;
    }

    @Override
    public final void onBeginningOfSpeech() {
    }

    @Override
    public final void onEndOfSpeech() {
    }

    @Override
    public final void onEnd() {
        // While still recording, recognition goes on in a new session.
        if (activity.mIsRecording) {
            RecognizerAgent.restart();
        }
    }

    @Override
    public final void onSpeechIdle() {
    }

    @Override
    public final void onRecognitionStatus(int errorCode) {
    }

    @Override
    public final void onPartialResult(String partialText) {
        // Each partial text replaces the previous one rather than adding to it. It is shown after
        // recordingBaseText until the session's final result arrives.
        if (activity.mIsRecording && partialText != null) {
            activity.voiceResultText = partialText;
            activity.refreshRecordingText();
        }
    }

    @Override
    public final void onFinalResult(String finalText) {
        // An empty result changes nothing, so a silent session leaves the kept text as it was.
        if (TextUtils.isEmpty(finalText)) {
            return;
        }
        // While recording, a session's result is kept after the text before it, and the next
        // session's text follows; the result of the last session comes after the stop and goes
        // into the edit box, which then holds the text kept so far.
        if (activity.mIsRecording) {
            activity.recordingBaseText = activity.recordingBaseText + finalText;
            // Cleared because the session's text is now part of recordingBaseText; keeping the
            // partial would show it twice.
            activity.voiceResultText = "";
            activity.refreshRecordingText();
        } else if (activity.todoEditText != null) {
            activity.todoEditText.append(finalText);
        }
    }
}
