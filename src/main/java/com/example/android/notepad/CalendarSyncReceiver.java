/*
 * Listens for the calendar sync broadcast, copies the long array carried under "times" into the
 * editor fragment, then asks the fragment to sync; other actions and null intents are ignored.
 */
package com.example.android.notepad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.android.notepad.log.AppLog;

/**
 * 日历同步广播接收器
 */
final class CalendarSyncReceiver extends BroadcastReceiver {

    /**
     * 编辑Fragment
     */
    final EditorFragment editorFragment;

    CalendarSyncReceiver(EditorFragment fragment) {
        editorFragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        try {
            if (intent != null) {
                String action = intent.getAction();
                // The constant goes first so a null action simply fails the test.
                if ("notify_sync_to_calendar".equals(action)) {
                    editorFragment.calendarTimes = intent.getLongArrayExtra("times");
                    editorFragment.syncToCalendar();
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // An out-of-range index during handling is logged instead of escaping the receiver.
            AppLog.error("EditorFragment", "receive intent data occur error");
        }
    }
}
