package com.example.android.notepad.note;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.example.android.notepad.HwNotePadApplication;

final class ReminderMotionListener implements View.OnGenericMotionListener {
    final Context context;
    final ReminderElement reminderNote;

    ReminderMotionListener(ReminderElement reminderNote, Context context) {
        this.reminderNote = reminderNote;
        this.context = context;
    }

    @Override
    public final boolean onGenericMotion(View view, MotionEvent event) {
        // The primary button triggers the click only on a secondary display.
        // Returning false leaves the event unconsumed.
        if (event.getButtonState() == MotionEvent.BUTTON_PRIMARY && HwNotePadApplication.isSecondaryDisplay(this.context)) {
            view.callOnClick();
        }
        return false;
    }
}
