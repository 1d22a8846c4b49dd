package com.example.android.notepad.quicknote;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.example.android.notepad.R;
import com.example.android.notepad.data.NoteAttachment;
import com.example.android.notepad.data.NoteData;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.note.NoteElement.Type;
import com.example.android.notepad.quicknote.recorder.QuickNoteFiles;

import java.io.File;
import java.util.List;

/**
 * Builds and saves one NoteData from the manager's text, attachments and audio on a background
 * thread, then clears the manager on the main thread.
 */
final class SaveNoteTask extends AsyncTask<Runnable, Integer, Void> {
    final QuickNoteManager manager;
    final Context context;

    SaveNoteTask(QuickNoteManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    protected final Void doInBackground(Runnable... arg0) {
        NoteData note = new NoteData();
        StringBuilder titleBuilder = new StringBuilder();
        StringBuilder contentBuilder = new StringBuilder();

        List<NoteAttachment> notes = manager.notes;
        // The title gets one line per part: the text, then a default image label per attachment.
        // Text "hi" with two images gives "hi", label, label, each ending in "\n".
        titleBuilder.append(manager.text).append("\n");
        // Content is type|value entries joined by the separator string. Each attachment is
        // followed by an empty Text entry, with a separator after every entry but the last. One
        // attachment gives Text, separator, Attachment, separator, empty Text.
        contentBuilder.append(Type.Text.toString()).append("|").append(manager.text)
                .append("<>><><<<");

        int noteCount = notes.size();
        for (int i = 0; i < noteCount; i++) {
            NoteAttachment data = notes.get(i);
            if (data.getText() != null) {
                titleBuilder.append(context.getResources().
                        getString(R.string.text_title_default_img)).append("\n");
                // 如果是图片消息
                contentBuilder.append(Type.Attachment.toString()).append("|")
                        .append(data.getText())
                        .append("<>><><<<")
                        .append(Type.Text.toString()).append("|");
                if (i != noteCount - 1) {
                    contentBuilder.append("<>><><<<");
                }
            }
        }

        // Any attachment sets the note's has-attachment flag.
        if (contentBuilder.toString()
                .contains(Type.Attachment.toString())) {
            note.setHasAttachment(true);
        }
        if (QuickNoteRecorderController.fileExists(manager.audioFile)) {
            // Without a uuid, the recording keeps its path, and the tag from its file name becomes
            // the uuid.
            if (TextUtils.isEmpty(manager.uuid)) {
                AppLog.i("QuickNoteManager", "save data ,uuid is empty,"
                        + " do not need rename file");
                manager.uuid = QuickNoteFiles.getTagFromFileName(manager.audioFile);
            } else {
                // With a uuid, the recording moves to that uuid's path, replacing any file there.
                // If the delete or rename fails, the old path is kept.
                String newAudioFile = QuickNoteFiles.getRecordFilePath(context, manager.uuid);
                File newFile = new File(newAudioFile);
                boolean canWrite = true;
                if (newFile.exists()) {
                    canWrite = newFile.delete();
                }
                boolean success = false;
                if (canWrite) {
                    File oldFile = new File(manager.audioFile);
                    success = oldFile.renameTo(newFile);
                }
                if (success) {
                    manager.audioFile = newAudioFile;
                }
            }
            note.setData2(manager.audioFile);
        }
        note.setTitle(titleBuilder.toString());
        note.setContent(contentBuilder.toString());
        // The uuid goes into the prefix uuid and is then reset, so the next note starts without
        // one.
        note.setPrefixUuid(manager.uuid);
        manager.mNotesDataHelper.saveNote(note, true);
        manager.uuid = null;

        return null;
    }

    @Override
    protected final void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Clearing waits until the save has finished, so the data is not wiped while it is being
        // read.
        manager.clear();
    }

}
