package com.example.android.notepad;

import android.content.Intent;

/**
 * Holds an activity result (request code, result code and data) that arrived before the note
 * finished loading.
 */
final class PendingResult {
    /**
     * This may be null, as the result Intent delivered to an activity can be.
     */
    Intent data;
    int resultCode;
    int requestCode;
}
