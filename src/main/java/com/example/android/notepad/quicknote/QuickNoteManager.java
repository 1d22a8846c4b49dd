package com.example.android.notepad.quicknote;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.example.android.notepad.ActionCallback;
import com.example.android.notepad.data.NoteAttachment;
import com.example.android.notepad.data.NotesDataHelper;
import com.example.android.notepad.quicknote.model.tasks.TaskDataHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Singleton holding the quick note being composed: text, audio path, up to 20 attachments and
 * volume samples. It is cleared after each save. A static list tracks open quick-note activities.
 */
public final class QuickNoteManager implements ActionCallback {

    private static QuickNoteManager instance;
    String text = "";
    String audioFile;
    String uuid;
    List<NoteAttachment> notes = new ArrayList<NoteAttachment>();
    private static ArrayList<Activity> activities = new ArrayList<Activity>();
    private float playedProgress;

    NotesDataHelper mNotesDataHelper;
    TaskDataHelper mTaskDataHelper;
    private ArrayList<Short> volumeDatas = new ArrayList<Short>();

    private QuickNoteManager(Context context) {
        mNotesDataHelper = new NotesDataHelper(context);
        mTaskDataHelper = new TaskDataHelper(context);
    }

    public static synchronized QuickNoteManager getInstance(Context context) {
        if (instance == null) {
            instance = new QuickNoteManager(context);
        }

        return instance;
    }

    /**
     * @return true if all attachments has file
     */
    public final boolean allAttachmentsExist() {
        // Stops at the first attachment with an empty path or a missing file. An empty list gives
        // true.
        boolean allExist = true;
        int count = this.notes.size();
        for (int i = 0; i < count; i++) {
            if (TextUtils.isEmpty(this.notes.get(i).getText())
                    || !new File(this.notes.get(i).getText()).exists()) {
                allExist = false;
                break;
            }
        }
        return allExist;
    }

    public final String getText() {
        return this.text;
    }

    public final void setText(String text) {
        // Null is stored as "", so text is never null.
        if (text == null) {
            text = "";
        }
        this.text = text;
    }

    public final String getAudioFile() {
        return audioFile;
    }

    public final void setAudioFile(String audioFile) {
        this.audioFile = audioFile;
    }

    public final void addNote(NoteAttachment note) {
        // Attachments past the 20th are dropped silently.
        if (getNoteCount() < 20) {
            this.notes.add(note);
        }
    }

    public final void removeNote(int position) {
        // Out-of-range positions are ignored rather than throwing.
        if (getNoteCount() > position && position >= 0) {
            this.notes.remove(position);
        }
    }

    /**
     * Returns the live list, so changes made through it affect what gets saved.
     */
    public final List<NoteAttachment> getNotes() {
        return this.notes;
    }

    private int getNoteCount() {
        return this.notes.size();
    }

    public final boolean hasNotes() {
        return getNoteCount() > 0;
    }

    public final ArrayList<Short> getVolumeDatas() {
        return volumeDatas;
    }

    public final void setVolumeDatas(ArrayList<Short> volumeDatas) {
        this.volumeDatas = volumeDatas;
    }

    public final void addVolumeData(short value) {
        volumeDatas.add(value);
    }

    public final float getPlayedProgress() {
        return playedProgress;
    }

    @Override
    public final void onAction() {
        // Only the volume samples are dropped; text, audio and attachments stay.
        volumeDatas.clear();
    }

    public final void clear() {
        text = "";
        // audioFile becomes "" rather than null. uuid is left as is; SaveNoteTask resets it
        // itself.
        audioFile = "";
        notes.clear();
        volumeDatas.clear();
        playedProgress = 0.0F;
    }

    /**
     * save data
     *
     * @param context Context
     */
    public final void saveData(Context context) {
        AsyncTask<Runnable, Integer, Void> asyncTask = new SaveNoteTask(this, context);

        asyncTask.execute();
    }

    /**
     * save todo
     *
     * @param context Context
     */

    public final void saveToDo(Context context) {
        // A quick note with attachments is never saved as a to-do, and the call does nothing.
        if (hasNotes()) {
            return;
        }

        AsyncTask<Runnable, Integer, Void> asyncTask = new SaveTodoTask(this, context);

        asyncTask.execute();
    }

    public static void registerActivity(Activity act) {
        // Null and duplicate activities are ignored.
        if (act != null && !activities.contains(act)) {
            activities.add(act);
        }
    }

    public static void unregisterActivity(Activity act) {
        if (act != null && activities.contains(act)) {
            // Removes only act from the list.
            activities.remove(act);
        }
    }

    /**
     * finish top activity.
     *
     * @return true if top activity not null.
     */
    protected static boolean finishTopActivity() {
        // Finishes only the first registered activity and leaves the list unchanged.
        if (activities.size() > 0) {
            Activity activity = activities.get(0);
            if (activity != null) {
                activity.finish();
                return true;
            }
        }
        return false;
    }

    public final String getUuid() {
        return uuid;
    }

    public final void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
