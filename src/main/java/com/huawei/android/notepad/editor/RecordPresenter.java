package com.huawei.android.notepad.editor;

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
     * Presenter contract for editing a note record; lifecycle callbacks come from the inherited
     * Lifecycle interface.
     */
    String getNoteTitle();

    boolean isReminderSet();

    void updateTitle();

    Reminder getReminder();

    void clearReminder();

    Reminder getOriginalReminder();

    void refreshReminder();

    int getReminderType();

    boolean isShareable();

    /**
     * Takes both reminders as arguments instead of reading the presenter's own state.
     */
    boolean isSameReminder(Reminder oldReminder, Reminder newReminder);

    void setContent(String content);

    void discardChanges();

    /**
     * Binds the note and takes the callback that save events are reported to.
     */
    void bindNote(NoteSaveCallback listener);

    void saveNote();

    void finishEditing();

    void deleteNote();

    void setTitle(String title);

    boolean isNoteChanged();

    boolean isEditable();

    int getSortMode();

    void showDeleteDialog();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void shareNote();

    void setBackgroundColor(int backgroundColor);

    void setTextColor(int textColor);
}
