/*
 * Receives the result of an asynchronous address lookup for a reminder element. When the result is
 * non-null, it stores the formatted address on the element's Reminder and redraws the view; a null
 * result changes nothing.
 */
package com.example.android.notepad.note;

import com.example.android.notepad.reminder.ExtendGaodeManager;
import com.example.android.notepad.reminder.GeoAlarmContract;

final class ReminderAddressListener implements ExtendGaodeManager.onDestinationChangedListener {
    final ReminderElement reminderNote;

    ReminderAddressListener(ReminderElement reminderNote) {
        this.reminderNote = reminderNote;
    }

    @Override
    public final void onDestinationChanged(GeoAlarmContract.AddressInfo info) {
        if (info != null) {
            this.reminderNote.mReminder.formattedAddress = info.formatAddress;
            this.reminderNote.refreshView();
        }
    }
}
