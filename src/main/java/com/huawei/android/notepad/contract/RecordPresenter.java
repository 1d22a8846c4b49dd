/*
 * Declares, with no behavior, the presenter operations for a to-do screen with a voice record.
 * They cover recording and playback control, a record name, a flag toggle, saving, and two
 * reminder slots, pending and current, each with its own type.
 */
package com.huawei.android.notepad.contract;

import android.content.Intent;

import com.example.android.notepad.NoteSaveCallback;
import com.example.android.notepad.reminder.Reminder;
import com.huawei.android.notepad.todo.Lifecycle;

/**
 * Record presenter interface
 *
 */
public interface RecordPresenter extends Lifecycle {
    /**
     * Presenter contract for editing a to-do with its voice record; lifecycle callbacks come from
     * the inherited Lifecycle interface.
     */
    void initRecordFile();

    void vibrateOnRecordStart();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Returns nothing; the save outcome is reported through the given NoteSaveCallback.
     */
    void autoSaveWithoutExit(NoteSaveCallback callback);

    boolean isReminderPending();

    void clearReminderPending();

    boolean isRecording();

    void markSaveFlag();

    Reminder getPendingReminder();

    Reminder getCurrentReminder();

    void resetPendingReminder();

    int getPendingReminderType();

    void setPendingReminderType(int type);

    int getCurrentReminderType();

    void onReminderTypeSelected(int type);

    void setRecordName(String name);

    String getRecordName();

    void startRecording(String recordStoragePath);

    void stopRecording();

    boolean isPlaying();

    void startPlayback();

    void pausePlayback();

    void toggleFlagState();

    boolean isToggled();

    boolean saveReminderChange(Reminder current, Reminder newr);
}
