/*
 * Background loop that, while the controller records, sends the latest partial recognition text
 * plus an animated run of dots to the recording listener every 400 ms. When recording stops, it
 * sends the last partial text without dots, unless a final result has arrived, and then clears the
 * dots.
 */
package com.example.android.notepad.quicknote;

import android.text.TextUtils;

import com.example.android.notepad.quicknote.log.QuickNoteLog;

final class DotsTask implements Runnable {
    private static final String TAG = "QuickNoteRecorderController";

    private final QuickNoteRecorderController controller;

    DotsTask(QuickNoteRecorderController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        while (controller.isRecording) {
            if (controller.recordingListener != null) {
                controller.recordingListener.onPartialResult(controller.partialText
                        + controller.dotsBuilder);
            }
            // The suffix cycles through empty, one, two and three dots. A fourth append makes the
            // length exceed 3 and clears the builder.
            controller.dotsBuilder.append(".");
            if (controller.dotsBuilder.length() > 3) {
                controller.dotsBuilder.delete(0, controller.dotsBuilder.length());
            }
            try {
                Thread.sleep(400L);
            } catch (InterruptedException e) {
                QuickNoteLog.error(TAG, "InterruptedException: " + e.getMessage());
            }
        }
        String text = controller.partialText;
        if (TextUtils.isEmpty(controller.finalText)
                && controller.recordingListener != null) {
            controller.recordingListener.onPartialResult(text);
            controller.partialText = "";
        }
        controller.dotsBuilder.delete(0, controller.dotsBuilder.length());
    }
}
