/*
 * Handles a tap on one of three reminder-type rows, matched by view id, and maps it to type 1, 2
 * or 3. Types 2 and 3 first need location permission. When the type changes, the reminder is reset
 * to that type; then the dialog and popup close and the reminder is shown.
 */
package com.example.android.notepad;

import android.view.View;
import android.widget.LinearLayout;

import com.example.android.notepad.util.NotePadReporter;

final class ReminderTypeClickListener implements View.OnClickListener {

    final LinearLayout firstLayout;

    final LinearLayout secondLayout;

    final LinearLayout thirdLayout;

    final EditorFragment fragment;

    ReminderTypeClickListener(EditorFragment fragment, LinearLayout firstLayout,
            LinearLayout secondLayout, LinearLayout thirdLayout) {
        this.fragment = fragment;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
    }

    @Override
    public void onClick(View view) {
        // Starts from the current type, so a view that matches none of the rows leaves the type
        // unchanged.
        int type = fragment.reminder.type;
        if (view.getId() == firstLayout.getId()) {
            NotePadReporter.reportAddReminderWithType(fragment.getActivity(), 2);
            type = 1;
        } else if (view.getId() == secondLayout.getId()) {
            // Without location permission, the permission is requested and the click ends here,
            // leaving the reminder, dialog and popup untouched.
            if (!fragment.checkLocationPermission()) {
                fragment.requestLocationPermission();
                return;
            }
            NotePadReporter.reportAddReminderWithType(fragment.getActivity(), 1);
            type = 2;
        } else if (view.getId() == thirdLayout.getId()) {
            if (!fragment.checkLocationPermission()) {
                fragment.requestLocationPermission();
                return;
            }
            NotePadReporter.reportAddReminderWithType(fragment.getActivity(), 0);
            type = 3;
        }
        // A new type clears the old reminder fields first: switching from 1 to 2 resets and then
        // sets type 2. Tapping the current type keeps its settings.
        if (type != fragment.reminder.type) {
            fragment.reminder.reset();
            fragment.reminder.type = type;
        }
        // The dialog may not exist, so it is closed only when present.
        if (fragment.dialog != null) {
            fragment.dialog.dismiss();
        }
        fragment.showReminder(fragment.reminder);
        fragment.dismissReminderPopup();
    }
}
