/*
 * Handles taps on the add-reminder group and the reminder type row. Adding a reminder offers a
 * type choice dialog only when place reminders are supported, the geofence battery check passes,
 * the map package is installed, maps are supported and the location reminder feature is on.
 * Otherwise it goes straight to a time reminder. The type row reopens the picker for the reminder
 * being edited.
 */
package com.example.android.notepad;

import android.view.View;

import com.example.android.notepad.feature.FeatureSupport;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.reminder.RemindUtils;
import com.example.android.notepad.util.NotepadUtils;

/**
 * The click listener of reminder
 *
 */
final class ReminderClickListener implements View.OnClickListener {

    /**
     * The parent class object
     */
    final ToDoEditorFragment fragment;

    ReminderClickListener(ToDoEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_reminders_group:
                if (NotepadUtils.isPlaceReminderSupported()
                        && RemindUtils.isGeoFenceLowBattery(fragment.getContext())
                        && NotepadUtils.isPackageInstalled(fragment.getContext(),
                        "com.huawei.featurelayer.sharedfeature.map")
                        && NotepadUtils.isMapSupported() && FeatureSupport.locationReminder) {
                    // If no type dialog has been created, the tap does nothing.
                    if (fragment.reminderTypeDialog != null) {
                        try {
                            // Any other dialog held in intelligentReminderDialog is closed first,
                            // and the type dialog being shown then takes its place there.
                            if (fragment.intelligentReminderDialog != null && fragment.intelligentReminderDialog.isShowing()) {
                                fragment.intelligentReminderDialog.dismiss();
                            }
                        } catch (IllegalArgumentException exception) {
                            AppLog.error("ToDoEditorFragment", "add reminders IllegalArgumentException");
                        }

                        fragment.reminderTypeDialog.show();
                        fragment.intelligentReminderDialog = fragment.reminderTypeDialog;
                    }
                } else {
                    fragment.newReminder.reset();
                    // Type 1 is a time reminder
                    fragment.newReminder.type = 1;
                    fragment.onReminderPicked(fragment.newReminder);
                }
                break;
            case R.id.reminder_type_layout:
                // A new reminder with no type yet (0) takes the type of the current reminder.
                if (fragment.newReminder.type == 0) {
                    fragment.newReminder.type = fragment.mReminder.type;
                }
                fragment.onReminderPicked(fragment.newReminder);
                break;
            default:
                break;
        }
    }
}
