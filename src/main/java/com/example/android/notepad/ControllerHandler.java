/*
 * Delivers NoteAudioController events on the handler's thread. Background work posts message
 * codes, and this handler reads the controller's shared fields and forwards them to its callback.
 * The codes are 0 for a recording second, 1 for ASR text and dots, 2 for playback progress, 3 to
 * prepare the final file and 4 for audio that is too short. The controller is held weakly, so
 * messages that arrive after it is collected are dropped with a log line.
 */
package com.example.android.notepad;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.example.android.notepad.log.AppLog;

import java.lang.ref.WeakReference;

final class ControllerHandler extends Handler {
    ControllerHandler(NoteAudioController noteAudioController) {
        controllorRef = new WeakReference(noteAudioController);
    }

    @Override
    public final void handleMessage(Message message) {
        NoteAudioController controller = (NoteAudioController) controllorRef.get();
        if (controller == null) {
            AppLog.info("NoteEditorAudioControllor", "MyHandler handleMessage controllor = null");
            return;
        }
        super.handleMessage(message);
        switch (message.what) {
            default:
                return;

            case 0:
                // duration is in seconds and includes earlier segments. For example, startDuration
                // 55 plus 6 recorded seconds gives 61, which ends and saves the recording and
                // shows the limit toast; the 61 is still reported below.
                if ((int) controller.duration > 60) {
                    controller.recordingCancelled = true;
                    controller.saveRecording();
                    Toast.makeText(controller.mContext, R.string.dialog_notepad_record_max, 1).show();
                }
                if (controller.callback != null) {
                    controller.callback.onRecordingSecond((int) controller.duration);
                }
                return;

            case 1:
                if (controller.callback != null) {
                    // With no recognised text, only the animated dots are shown and flagged as
                    // empty; otherwise the dots are appended after the text.
                    if (TextUtils.isEmpty(controller.resultText)) {
                        controller.callback.onAsrText(true, controller.dotsText);
                    } else {
                        controller.callback.onAsrText(false, (new StringBuilder())
                                .append(controller.resultText).append(controller.dotsText).toString());
                    }
                }
                return;

            case 2:
                if (controller.callback != null) {
                    controller.callback.onPlayProgress(controller.playPosition,
                            (float) controller.playPosition / (float) controller.totalDuration);
                }
                return;

            case 3:
                controller.onMediaPrepare();
                return;

            case 4:
                AppLog.debug("NoteEditorAudioControllor", "audio time is too short");
                controller.duration = 0L;
                if (controller.callback != null) {
                    controller.callback.onAudioTooShort();
                }
                break;
        }
    }

    // 弱引用持有 NoteAudioController
    private final WeakReference controllorRef;
}
