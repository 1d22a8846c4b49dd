/*
 * After the first layout pass, gives the three rows of the reminder popup one common width: the
 * largest of their measured widths and the reminder_pop_width dimension. The listener detaches
 * itself first, so it runs once and the layout change it causes does not call it again.
 */
package com.example.android.notepad;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

/**
 * 提醒弹出窗口布局监听器
 */
final class ReminderPopupLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * 编辑Fragment
     */
    final EditorFragment editorFragment;

    /**
     * 根视图
     */
    final View rootView;

    /**
     * 第1个布局
     */
    final LinearLayout firstLayout;

    /**
     * 第2个布局
     */
    final LinearLayout secondLayout;

    /**
     * 第3个布局
     */
    final LinearLayout thirdLayout;

    ReminderPopupLayoutListener(EditorFragment fragment,
                                View view,
                                LinearLayout layout1,
                                LinearLayout layout2,
                                LinearLayout layout3) {
        editorFragment = fragment;
        rootView = view;
        firstLayout = layout1;
        secondLayout = layout2;
        thirdLayout = layout3;
    }

    @Override
    public final void onGlobalLayout() {
        rootView.getViewTreeObserver().
                removeOnGlobalLayoutListener(this);
        // The dimension is the minimum and any wider row raises it; e.g. a 300 px minimum with
        // rows of 280, 340 and 320 px gives 340 for all three.
        int width = editorFragment.getActivity().
                getResources().getDimensionPixelOffset
                (R.dimen.reminder_pop_width);
        if (width <= firstLayout.getWidth()) {
            width = firstLayout.getWidth();
        }
        if (width <= secondLayout.getWidth()) {
            width = secondLayout.getWidth();
        }
        if (width <= thirdLayout.getWidth()) {
            width = thirdLayout.getWidth();
        }
        // One params object is shared by all three rows; only the width is forced, the height
        // stays wrap content.
        ViewGroup.LayoutParams params = new
                LinearLayout.LayoutParams(width,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        firstLayout.setLayoutParams(params);
        secondLayout.setLayoutParams(params);
        thirdLayout.setLayoutParams(params);
    }

}
