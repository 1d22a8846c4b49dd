/*
 * Animates the recording text: while the controller is recording, it sets dotsText to zero, one,
 * two and three dots, 400 ms apart, posting message 1 after each. The flag is checked only between
 * full four-step cycles, so a stop is noticed up to 1.6 s late. The dots are then cleared and
 * message 1 is posted once more.
 */
package com.example.android.notepad;

import com.example.android.notepad.log.AppLog;

final class RecordingDotsRunnable implements Runnable {
    RecordingDotsRunnable(NoteAudioController noteaudiocontroller) {
        controller = noteaudiocontroller;
    }

    @Override
    public final void run() {
        while (controller.mIsRecording)
            for (int i = 0; i <= 3; i++) {
                controller.dotsText = "";
                for (int j = 0; j < i; j++) {
                    NoteAudioController noteaudiocontroller = controller;
                    noteaudiocontroller.dotsText = (new StringBuilder())
                            .append(noteaudiocontroller.dotsText).append(".")
                            .toString();
                }

                controller.handler.sendEmptyMessage(1);
                try {
                    Thread.sleep(400L);
                } catch (InterruptedException e) {
                    AppLog.error("NoteEditorAudioControllor", "InterruptedException");
                }

            }

        controller.dotsText = "";
        controller.handler.sendEmptyMessage(1);
    }

    final NoteAudioController controller;
}
