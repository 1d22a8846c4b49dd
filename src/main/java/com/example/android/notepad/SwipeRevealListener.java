package com.example.android.notepad;

import android.view.View;

import huawei.android.widget.SwipeLayout;

/**
 * 滑动删除事件监听器
 */
final class SwipeRevealListener implements SwipeLayout.OnRevealListener {

    /**
     * List视图容器
     */
    final NoteViewHolder noteViewHolder;

    /**
     * todo适配器
     */
    final TodoListAdapter adapter;

    SwipeRevealListener(NoteViewHolder noteViewHolder, TodoListAdapter todoListAdapter) {
        this.noteViewHolder = noteViewHolder;
        adapter = todoListAdapter;
    }

    /**
     * Left empty on purpose; revealing the delete area triggers no action here.
     */
    @Override
    public final void onReveal(View view, SwipeLayout.DragEdge dragEdge, float distance, int offset) {

    }
}
