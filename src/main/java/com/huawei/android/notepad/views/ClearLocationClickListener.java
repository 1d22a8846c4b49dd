package com.huawei.android.notepad.views;

import android.view.View;

final class ClearLocationClickListener implements android.view.View.OnClickListener {

    final TodoCreateActivity activity;

    ClearLocationClickListener(TodoCreateActivity todoCreateActivity) {
        activity = todoCreateActivity;
    }

    @Override
    public final void onClick(View view) {
        // The view is hidden before the helper state is cleared.
        activity.locationLayout.removeAllViews();
        activity.locationLayout.setVisibility(View.GONE);

        if(activity.reminderHelper != null && activity.reminderHelper.hasLocation()) {
            // Pushes a null replacement for the current location before clearing it.
            activity.reminderHelper.updateLocation(activity.reminderHelper.getLocation(), null);
            activity.reminderHelper.clearLocation();
            activity.reminderHelper.refreshLocation();
        }

        CharSequence charSequence = activity.todoInput.getText();
        activity.updateTodoText(charSequence != null ? charSequence.toString() : null);
    }
}
