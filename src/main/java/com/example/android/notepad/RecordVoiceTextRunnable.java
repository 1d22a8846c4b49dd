/*
 * Applies a speech-recognition result to the quick-note title. It either replaces the text after
 * mLastText with the result or, when there is nothing to show, puts the result into the hint.
 */
package com.example.android.notepad;

import android.text.Editable;
import android.text.TextUtils;

/**
 * 语音识别文本
 *
 */
final class RecordVoiceTextRunnable implements Runnable{
    final QuickNoteFragment controller;
    final String currentText;

    RecordVoiceTextRunnable(QuickNoteFragment quickNoteFragment, String str) {
        controller = quickNoteFragment;
        currentText = str;
    }

    @Override
    public final void run() {
        boolean isCurrentTextEmpty = TextUtils.isEmpty(currentText);
        if (!isCurrentTextEmpty) {
            // Only a non-empty recognition result clears resetPending before the text is applied.
            controller.resetPending = false;
        }

        // isHasText is true for an empty result or one that is exactly ".", ".." or "...".
        boolean isHasText = isCurrentTextEmpty
                || currentText.equals(".")
                || currentText.equals("..")
                || currentText.equals("...");
        // The replace branch runs when mLastText is non-empty or the result is real text; the hint
        // path runs only when both are absent.
        if (!TextUtils.isEmpty(controller.mLastText) || !isHasText) {
            // Replace everything after the original text with the recognized text
            Editable text = controller.mTitleText.getText();
            int originLength = controller.mLastText.length();
            int graphieLen = text != null ? text.length() : 0;
            if (graphieLen >= 0 && originLength <= graphieLen && text != null) {
                // Example: mLastText "ab", editor "abxy", result "cd" replaces range 2 to 4,
                // giving "abcd".
                text.replace(originLength, graphieLen, currentText);
            }
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(controller.getString(R.string.text_quick_record_voice_tips));
            // The hint is the tip string followed directly by the result.
            controller.mTitleText.setHint(stringBuilder.append(currentText).toString());
        }
    }
}
