/*
 * Wraps one NoteManager.saveNote call, with the forced flag fixed at construction, in a Runnable
 * so anything that runs Runnables can run the save.
 */
package com.example.android.notepad.note;

/**
 * Runs a NoteManager task with the given flag.
 */
final class NoteFlagRunnable implements Runnable {
    
    final NoteManager noteManager;
    
    boolean forced;
   
    public NoteFlagRunnable(NoteManager noteManager, boolean forced) {
        this.noteManager = noteManager;
        this.forced = forced;
    }
    
    @Override
    public final void run() {
        noteManager.saveNote(forced);
    }
}
