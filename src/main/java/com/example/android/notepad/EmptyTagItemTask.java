/*
 * Runnable holding a tag-item click listener; running it has no effect.
 */
package com.example.android.notepad;

final class EmptyTagItemTask implements Runnable {
    final NotePadFragment$MyTagItemClickListener listener;

    EmptyTagItemTask(NotePadFragment$MyTagItemClickListener myTagItemClickListener) {
        listener = myTagItemClickListener;
    }

    @Override
    public final void run() {
    }
}
