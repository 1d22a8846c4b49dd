/*
 * Shows a short memory-full toast with the loader's context; NoteCursorLoader posts it to its
 * handler so it runs on the thread that created the loader, not the background load thread.
 */
package com.example.android.notepad;

import android.widget.Toast;

/**
 * 内存不足提示
 */
final class MemoryFullToast implements Runnable {

    /**
     * 笔记游标加载器
     */
    final NoteCursorLoader noteCursorLoader;

    MemoryFullToast(NoteCursorLoader cursorLoader) {
        noteCursorLoader = cursorLoader;
    }

    @Override
    public final void run() {
        String content = noteCursorLoader.getContext().getResources().
                getString(R.string.memory_full_Toast);
        Toast.makeText(noteCursorLoader.getContext(), content, Toast.LENGTH_SHORT).show();
    }
}
