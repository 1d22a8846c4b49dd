/*
 * Receives recognizer events for QuickNoteRecorderController and turns them into controller state
 * changes and RecordingListener calls. Elapsed seconds are added to the saved recording's length
 * to enforce a 60-second total, and a timeout ends the session through the controller path for its
 * mode. Each new audio file is appended to the existing recording by WAV merging. A short press
 * under one second is discarded instead. Partial and final text are stored on the controller,
 * where DotsTask and the final-result callback deliver them. A recognizer end during recording
 * restarts recognition.
 */
package com.example.android.notepad.quicknote;

import com.example.android.notepad.quicknote.recognizer.RecognizerAgent;
import com.example.android.notepad.quicknote.recognizer.RecognizerCallback;
import com.example.android.notepad.quicknote.log.QuickNoteLog;
import com.example.android.notepad.quicknote.log.WavMerger;

import java.io.File;
import java.util.ArrayList;

final class AsrEventListener implements RecognizerCallback {
    private static final String TAG = "QuickNoteRecorderController";

    /** 录音最长秒数 */
    private static final int RECORD_TIME = 60;

    /** 短按录音最短时长（毫秒） */
    private static final long MIN_RECORD_TIME = 1000L;

    /**
     * Shared controller whose package-private fields this listener reads and writes directly.
     */
    private final QuickNoteRecorderController controller;

    AsrEventListener(QuickNoteRecorderController controller) {
        this.controller = controller;
    }

    @Override
    public final void onRecordingTimeSecond(int second) {
        QuickNoteLog.info(TAG, "onRecordingTimeSecond, second = " + second);
        // Adds whole seconds of earlier audio to this session's seconds; e.g. a stored 45,500 ms
        // gives 45, and second 15 makes 60.
        int currentSecond = (int) ((controller.getMediaDuration() / 1000) + second);
        if (controller.recordingListener != null) {
            controller.recordingListener.onRecordingSecond(currentSecond);
        }

        // The second > 0 test keeps the first tick of a session from timing out even when the
        // stored audio already reaches 60 seconds.
        boolean flag = currentSecond >= RECORD_TIME && second > 0;
        if (flag) {
            // A short-press session ends fully, while a long-press session is only paused, so the
            // UI stays in long mode.
            switch (controller.recordMode) {
                case QuickNoteRecorderController.RECORD_MODE_4_SHORT:
                    controller.onPressStop();
                    break;
                case QuickNoteRecorderController.RECORD_MODE_4_LONG:
                    controller.onLongPaused();
                    break;
                default:
                    break;
            }
            {
                // The timeout is reported for every mode, including RECORD_MODE_4_NONE, which the
                // switch leaves untouched.
                if (controller.recordingListener != null) {
                    controller.recordingListener.onRecordingTimeout();
                }
            }
        }
    }

    @Override
    public final void onVolumeChanged(float volume) {
        if (controller.recordingListener != null) {
            controller.recordingListener.onVolumeChanged(volume);
        }
    }

    /**
     * 音频文件生成完成回调
     *
     * @param audioPath 音频文件路径
     */
    @Override
    public final void onRecordFileCreated(String audioPath) {
        boolean fileExists = QuickNoteRecorderController.fileExists(audioPath);
        boolean mediaFileExists = QuickNoteRecorderController
                .fileExists(controller.recordFilePath);
        QuickNoteLog.info(TAG, "onRecordFileCreated, fileExists = " + fileExists);
        QuickNoteLog.info(TAG, "onRecordFileCreated,mediaFileExist = " + mediaFileExists);
        // If the agent's file is missing, no state changes and no listener is notified.
        if (fileExists) {
            // pressMode 1.0 is a short press. computeMediaDuration adds 500 ms, so a file whose
            // player duration is under 500 ms reads below 1,000 and is deleted.
            if (controller.pressMode == 1.0 && controller.computeMediaDuration(audioPath) < MIN_RECORD_TIME) {
                boolean fileDeleteResult;
                File recordFile = new File(audioPath);
                fileDeleteResult = recordFile.delete();
                QuickNoteLog.info(TAG, "onRecordFileCreated: fileDeleteResult = " + fileDeleteResult);
                // Nulling the path keeps the discarded file out of the merge list and out of
                // recordFilePath below.
                audioPath = null;
                if (controller.recordingListener != null) {
                    controller.recordingListener.onRecordingTooShort();
                }
            }
            // When an earlier recording exists, the new audio is merged after it. If the new file
            // was discarded, only the earlier one is passed to the merger.
            if (mediaFileExists) {
                ArrayList<String> annexs = new ArrayList<>();
                annexs.add(controller.recordFilePath);
                if (audioPath != null) {
                    annexs.add(audioPath);
                }

                String fileName = WavMerger.mergeWaveFile(controller.mContext, annexs);
                if (QuickNoteRecorderController.fileExists(fileName)) {
                    boolean deleteResult;
                    // With a single source, no file is deleted, yet recordFilePath still switches
                    // to the merge result.
                    int annexsTobeDelete = annexs.size();
                    // 合并成功后删除所有被合并的源文件
                    if (annexsTobeDelete > 1) {
                        for (int i = 0; i < annexsTobeDelete; i++) {
                            String wavPath = annexs.get(i);
                            if (wavPath != null) {
                                deleteResult = new File(wavPath).delete();
                                QuickNoteLog.info(TAG, "deleteResult: " + deleteResult + "; i = " + i);
                            }
                        }
                    }
                    controller.recordFilePath = fileName;
                }
            } else {
                // First recording for the note: the new file becomes the recording as it is, or
                // null if it was too short.
                controller.recordFilePath = audioPath;
            }

            // Besides logging, this call stores the merged length in controller.mediaDuration,
            // which the next session's timeout count starts from.
            QuickNoteLog.info(TAG, "onRecordFileCreated, "
                    + "mMediaDuration = " + controller.computeMediaDuration(controller.recordFilePath));
            if (controller.recordingListener != null) {
                controller.recordingListener.onRecordFileCreated(controller.recordFilePath);
            }
            return;
        }
    }

    @Override
    public final void onRecognizerReady() {
        if (controller.recordingListener != null) {
            controller.recordingListener.onAsrReady();
        }
        // A long press made before the engine was ready is replayed here once, and the flag is
        // cleared first.
        if (controller.pendingStart) {
            controller.pendingStart = false;
            controller.onLongStart();
        }
    }

    @Override
    public final void onBeginningOfSpeech() {
        // 无需处理
    }

    @Override
    public final void onEndOfSpeech() {
        // 无需处理
    }

    @Override
    public final void onEnd() {
        // While the controller still records, the recognizer is restarted, so recognition
        // continues past the end of each recognizer session.
        if (controller.isRecording) {
            if (controller.isRecording && controller.asrAgent != null) {
                QuickNoteLog.info(TAG, "startAsrAgain");
                RecognizerAgent.restart();
            }
        }
    }

    @Override
    public final void onSpeechIdle() {
        // 无需处理
    }

    @Override
    public final void onRecognitionStatus(int errorCode) {
        if (controller.recordingListener != null) {
            controller.recordingListener.onRecognitionStatus(errorCode);
        }
    }

    @Override
    public final void onPartialResult(String partialText) {
        // A new partial clears the final text, so the closing flush in DotsTask will send this
        // partial.
        controller.finalText = "";
        if (controller.recordingListener != null) {
            // The text is only stored, and only when a listener exists. DotsTask delivers it with
            // the dots on its next tick.
            controller.partialText = partialText;
        }
    }

    @Override
    public final void onFinalResult(String finalText) {
        // Clearing the partial text makes the next DotsTask tick show only dots after a final
        // result.
        controller.finalText = finalText;
        controller.partialText = "";
        if (controller.recordingListener != null) {
            controller.recordingListener.onFinalResult(finalText);
        }
    }
}
