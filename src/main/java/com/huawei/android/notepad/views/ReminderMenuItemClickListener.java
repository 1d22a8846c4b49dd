/*
 * Handles the reminder-type popup menu. Item 1 applies type 1 and item 3 applies type 3. Item 2
 * applies type 2 only after the place agreement is accepted and requestPermission succeeds. Each
 * applied choice reports its own code (item 1 → 2, item 2 → 1, item 3 → 0), and the menu is
 * dismissed for every item.
 */
package com.huawei.android.notepad.views;

import android.content.SharedPreferences;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.example.android.notepad.util.NotePadReporter;
import com.example.android.notepad.util.PermissionUtils;

final class ReminderMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    final TodoCreateActivity activity;

    ReminderMenuItemClickListener(TodoCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        if (activity.todoPresenter != null) {
            activity.todoPresenter.getPendingReminderType();
        }
        switch (menuItem.getItemId()) {
        case 1:
            NotePadReporter.reportAddReminderWithType(activity, 2);
            activity.applyReminderType(1);
            break;
        case 2:
            SharedPreferences preferences = activity.getSharedPreferences("common", 0);
            // Until the to_place_agreement preference equals 1, the network permission dialog is
            // shown instead of setting a reminder.
            if (preferences.getInt("to_place_agreement", 0) != 1) {
                activity.showRequestNetworkPermissionDialog();
            } else if (PermissionUtils.requestPermission(activity, "android.permission.ACCESS_FINE_LOCATION", 102)) {
                NotePadReporter.reportAddReminderWithType(activity, 1);
                activity.applyReminderType(2);
            }
            break;
        case 3:
            NotePadReporter.reportAddReminderWithType(activity, 0);
            activity.applyReminderType(3);
            break;
        default:
        }
        activity.dismissReminderMenu();
        return false;
    }
}
