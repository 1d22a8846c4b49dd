/*
 * Receives AudioRecorder events for a NoteAudioController and turns them into controller state:
 * recording seconds, recognised text, and segment files merged into one final file. UI-facing
 * updates go through ControllerHandler messages 0, 1 and 3, while RMS, ASR init and ASR errors go
 * straight to the callback. Session ends and accepted final results restart the recorder unless
 * the recording was cancelled.
 */
package com.example.android.notepad;

import android.text.TextUtils;

import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.quicknote.recorder.QuickNoteFiles;
import com.example.android.notepad.quicknote.log.WavMerger;
import com.example.android.notepad.quicknote.recorder.AudioRecordCallback;

import java.io.File;

final class RecorderCallback implements AudioRecordCallback {
    RecorderCallback(NoteAudioController noteaudiocontroller) {
        controller = noteaudiocontroller;
    }

    @Override
    public final void onRecordingSecond(int i) {
        // For example, startDuration 20 and i 5 give duration 25.
        controller.duration = controller.startDuration + (long) i;
        AppLog.debug("NoteEditorAudioControllor", (new StringBuilder()).append("onRecordingTimeSecond--").append(controller.duration).toString());
        controller.handler.sendEmptyMessage(0);
    }

    @Override
    public final void onRecordingRms(float f) {
        AppLog.debug("NoteEditorAudioControllor", (new StringBuilder()).append("onRecordingRms--").append(f).toString());
        if (controller.callback != null) {
            controller.callback.onRecordingRms(f);
        }
    }

    @Override
    public final void onRecordFileCreated(String s) {
        controller.audioFiles.add(new File(s));
        // Several segments are merged into a new file, and every segment, the old final file
        // included, is deleted. The merged file is then renamed to finalPath, so for an existing A
        // and a new B the list ends as just A's path holding both.
        if (controller.audioFiles.size() > 1) {
            controller.currentPath = WavMerger.joinWavFile(controller.mContext, controller.audioFiles);
            int k = controller.audioFiles.size();
            for (int i = 0; i < k; i++) {
                File audioFile = controller.audioFiles.get(i);
                if (audioFile.exists()) {
                    AppLog.debug("NoteEditorAudioControllor", String.valueOf(audioFile.delete()));
                }
            }

            File mergedFile = new File(controller.currentPath);
            if (mergedFile.exists()) {
                File finalFile = new File(controller.finalPath);
                AppLog.debug("NoteEditorAudioControllor", String.valueOf(mergedFile.renameTo(finalFile)));
                controller.audioFiles.clear();
                controller.audioFiles.add(new File(controller.finalPath));
            }
        } else if (controller.audioFiles.size() == 1) {
            controller.currentPath = s;
            if (TextUtils.isEmpty(controller.firstFilePath)) {
                controller.firstFilePath = QuickNoteFiles.getBaseName(controller.currentPath);
                controller.finalPath = controller.currentPath;
            } else {
                File recordedFile = new File(controller.currentPath);
                if (recordedFile.exists()) {
                    File finalFile = new File(controller.finalPath);
                    AppLog.debug("NoteEditorAudioControllor", String.valueOf(recordedFile.renameTo(finalFile)));
                    controller.audioFiles.clear();
                    controller.audioFiles.add(new File(controller.finalPath));
                }
            }
        } else {
            return;
        }

        // The save request is honoured only once the final file exists, and the flag is cleared so
        // later segments do not prepare again.
        if (controller.pendingSave && (new File(controller.finalPath)).exists()) {
            controller.handler.sendEmptyMessage(3);
            controller.pendingSave = false;
        }
        AppLog.debug("NoteEditorAudioControllor", "onRecordFileCreated--");
        if (controller.callback != null) {
            controller.callback.onFileReady(controller.firstFilePath, controller.finalPath);
        }
    }

    @Override
    public final void onAsrInit() {
        AppLog.debug("NoteEditorAudioControllor", "onAsrInit--");
        if (controller.callback != null) {
            controller.callback.onAsrInit();
        }
    }

    @Override
    public final void onBeginningOfSpeech() {
    }

    @Override
    public final void onEndOfSpeech() {
    }

    @Override
    public final void onEnd() {
        AppLog.debug("NoteEditorAudioControllor", "onEnd.");
        // A session that ends while not cancelled starts a new one, so recording continues across
        // recognition sessions.
        if (!controller.recordingCancelled) {
            controller.startRecorder(controller.noteable);
        }
    }

    @Override
    public final void onReadyForSpeech() {
    }

    @Override
    public final void onAsrError(int i) {
        if (controller.callback != null) {
            controller.callback.onAsrError(i);
        }
    }

    @Override
    public final void onAsrPartialResult(String s) {
        // A null, "null" or failure-marker result pauses the recording instead of updating the
        // text; either way, message 1 refreshes the display.
        if (s != null && !"null".equals(s) && !s.contains("NO SPEECH DETECTED") && !s.contains("ASR_FAILURE")) {
            controller.resultText = (new StringBuilder()).append(controller.recordPrefix).append(s).toString();
        } else {
            controller.pauseRecording();
        }
        AppLog.debug("NoteEditorAudioControllor", (new StringBuilder()).append("onAsrPartialResult--").append(controller.resultText).toString());
        controller.handler.sendEmptyMessage(1);
    }

    @Override
    public final void onAsrResult(String s) {
        if (s != null && !"null".equals(s) && !s.contains("NO SPEECH DETECTED") && !s.contains("ASR_FAILURE")) {
            controller.resultText = (new StringBuilder()).append(controller.recordPrefix).append(s).toString();
            if (s.contains("\u3002") && !controller.recordingCancelled) {
                controller.recordPrefix = controller.resultText;
                controller.startRecorder(controller.noteable);
            }
        } else {
            controller.pauseRecording();
        }
        AppLog.debug("NoteEditorAudioControllor", (new StringBuilder()).append("onAsrResult--").append(controller.resultText).toString());
        controller.handler.sendEmptyMessage(1);
    }

    final NoteAudioController controller;
}
