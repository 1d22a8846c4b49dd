/*
 * Captures an attachment path, a notify flag and a position. Running it later calls
 * NoteManager.showShareElements on the given manager with exactly those values.
 */
package com.example.android.notepad.note;

final class NoteLoadTask implements Runnable {
    final String attachmentPath;
    final int position;
    final boolean shouldNotify;
    final NoteManager fragment;

    NoteLoadTask(NoteManager fragment, String attachmentPath, boolean shouldNotify, int position) {
        this.fragment = fragment;
        this.attachmentPath = attachmentPath;
        this.shouldNotify = shouldNotify;
        this.position = position;
    }

    @Override
    public final void run() {
        NoteManager.showShareElements(this.fragment, this.attachmentPath, this.shouldNotify, this.position);
    }
}
