/*
 * Holds an intent together with a text selection range, start and end.
 */
package com.example.android.notepad;

import android.content.Intent;

final class PendingEditorState {
    Intent intent;
    int selectionEnd;
    int selectionStart;
}
