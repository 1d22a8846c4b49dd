package com.example.android.notepad.quicknote;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.example.android.notepad.R;
import com.example.android.notepad.data.NoteData;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.quicknote.model.quickdata.TaskNoteData;
import com.example.android.notepad.quicknote.recorder.QuickNoteFiles;
import com.example.android.notepad.util.NotesUtils;

/**
 * Saves the text or voice recording as a to-do plus a locked note, on a background thread, then
 * clears the manager.
 */
final class SaveTodoTask extends AsyncTask<Runnable, Integer, Void> {
    final QuickNoteManager manager;
    final Context context;

    SaveTodoTask(QuickNoteManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    protected final Void doInBackground(Runnable... arg0) {
        TaskNoteData todo = new TaskNoteData();
        String notesId = "";
        if (!TextUtils.isEmpty(manager.text)) {
            todo.setBody(manager.text);
        } else if (!TextUtils.isEmpty(manager.audioFile) && !manager.hasNotes()) {
            manager.text = context.getString(R.string.list_todos_voice);
            todo.setBody(manager.text);
        }
        todo.setImportance(0);
        if (!TextUtils.isEmpty(manager.audioFile)) {
            todo.setAudioUrl(manager.audioFile);
            // The id comes from the recording's file-name tag when there is audio, or else a new
            // uuid.
            notesId = QuickNoteFiles.getTagFromFileName(manager.audioFile);
        }
        // Nothing is saved while text is empty, which happens when there is neither typed text nor
        // a usable audio entry.
        if (!TextUtils.isEmpty(manager.text)) {
            todo.setOrdinaDate(System.currentTimeMillis());
            if (TextUtils.isEmpty(notesId)) {
                notesId = NotesUtils.generateUuid();
            }
            todo.setNotesId(notesId);
            AppLog.i("QuickNoteManager", "saveToDo noteId = " + notesId);

            // 创建一个NoteData，创建事项、待办的时候需要的参数；
            NoteData note = new NoteData();
            String content = "Bullet|0" + todo.getTitle();
            note.setContent(content);
            note.setTitle("- " + todo.getTitle());
            // The note's prefix uuid carries the same notesId as the to-do.
            note.setPrefixUuid(notesId);
            note.setHasTodo(true);
            manager.mNotesDataHelper.fixTagReference(note);

            // 保存todo和对应的NoteData；
            manager.mTaskDataHelper.syncTaskNoteWithNote(todo, note, manager.mNotesDataHelper);
        }


        return null;
    }

    @Override
    protected final void onPostExecute(Void result) {
        super.onPostExecute(result);
        manager.clear();
    }

}
