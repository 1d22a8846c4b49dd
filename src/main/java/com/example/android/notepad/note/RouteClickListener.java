/*
 * Handles the route button of a reminder's recommendation view. When the flag set at construction
 * says the app is installed, it first tries to start navigation to the reminder's latitude and
 * longitude and stops if that succeeds. Otherwise, or if navigation fails, it opens
 * RouteRecommendedActivity with the route type, a route mode of 0 and the coordinates as extras.
 */
package com.example.android.notepad.note;

import android.content.Intent;
import android.view.View;

import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.reminder.RemindUtils;
import com.example.android.notepad.reminder.RouteRecommendedActivity;

final class RouteClickListener implements View.OnClickListener {
    /**
     * Set when the view was built and not checked again on click.
     */
    final boolean gaodeInstalled;
    final ReminderElement reminderNote;

    RouteClickListener(ReminderElement reminderNote, boolean gaodeInstalled) {
        this.reminderNote = reminderNote;
        this.gaodeInstalled = gaodeInstalled;
    }

    @Override
    public final void onClick(View view) {
        boolean beginSuccess = false;
        if (this.gaodeInstalled) {
            if (RemindUtils.beginNagivation(view.getContext(), this.reminderNote.mReminder.latitude, this.reminderNote.mReminder.longitude)) {
                beginSuccess = true;
            }
            if (beginSuccess) {
                AppLog.info("ReminderNote", "begin navigation successful");
                return;
            }
        }
        // Show the recommended routes when navigation could not be started
        Intent intent = new Intent();
        intent.setClass(view.getContext(), RouteRecommendedActivity.class);
        // Extras are read at click time, so they reflect the reminder the element holds at that
        // moment.
        intent.putExtra("route_type", this.reminderNote.mReminder.routeType);
        intent.putExtra("route_mode", 0);
        intent.putExtra("lat", this.reminderNote.mReminder.latitude);
        intent.putExtra("lon", this.reminderNote.mReminder.longitude);
        view.getContext().startActivity(intent);
    }
}
