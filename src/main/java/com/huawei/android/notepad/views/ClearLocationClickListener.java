/*
 * On tap, clears the reminder shown on the to-do screen: it empties and hides the reminder
 * container, drops a pending reminder through the presenter and recomputes the save button state
 * from the current text.
 */
package com.huawei.android.notepad.views;

import android.view.View;

final class ClearLocationClickListener implements android.view.View.OnClickListener {

    final TodoCreateActivity activity;

    ClearLocationClickListener(TodoCreateActivity todoCreateActivity) {
        activity = todoCreateActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.reminderContainer.removeAllViews();
        activity.reminderContainer.setVisibility(View.GONE);

        // Only a pending reminder is touched: the current one is saved with a null replacement,
        // then the pending flag and value are reset.
        if(activity.todoPresenter != null && activity.todoPresenter.isReminderPending()) {
            activity.todoPresenter.saveReminderChange(activity.todoPresenter.getCurrentReminder(), null);
            activity.todoPresenter.clearReminderPending();
            activity.todoPresenter.resetPendingReminder();
        }

        CharSequence charSequence = activity.todoEditText.getText();
        activity.updateSaveButtonState(charSequence != null ? charSequence.toString() : null);
    }
}
