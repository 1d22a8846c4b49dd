/*
 * Finds files attached to notes and task notes that are missing locally, and asks the cloud sync
 * job controller to download them. doInBackground builds two lists. Note attachments are checked
 * against the image directory, and task files are checked against the record directory. A
 * non-empty list only triggers a sync job request for its data type; the lists themselves are not
 * passed to the job. With noteUuid null, every matching note and task is scanned; otherwise only
 * the entry for that uuid is scanned.
 */
package com.example.android.notepad.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.example.android.notepad.cloud.CloudSyncJobController;
import com.example.android.notepad.data.Noteable;
import com.example.android.notepad.data.NotesDataHelper;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.quicknote.model.quickdata.TaskNoteData;
import com.example.android.notepad.quicknote.model.quickdata.TaskNoteable;
import com.example.android.notepad.quicknote.model.tasks.TaskContract;
import com.example.android.notepad.quicknote.model.tasks.TaskDataHelper;
import com.example.android.notepad.quicknote.recorder.QuickNoteFiles;
import com.huawei.android.hicloud.sync.service.aidl.UnstructData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Raw AsyncTask: doInBackground publishes no progress and always returns null.
 */
public final class ImageDownloadTask extends AsyncTask {
    /**
     * Null means scan everything. It is also sent as "uuid" in each job bundle, and the
     * constructor sets it to null.
     */
    private String noteUuid = null;
    private NotesDataHelper notesDataHelper = null;
    private TaskDataHelper mTaskDataHelper = null;
    private Context context;

    protected final Object doInBackground(Object[] params) {
        Context context = this.context;
        String imageUuid = this.noteUuid;
        List stringList = new ArrayList();
        File imageDir = NotesUtils.getImageDir(context);
        if (imageUuid == null) {
            // The filter selects only notes whose has_attachment column is non-zero.
            ArrayList noteList = this.notesDataHelper.queryNotesWhere("has_attachment <> 0 ");
            int noteListSize = noteList.size();
            for (int i = 0; i < noteListSize; i++) {
                initToDownloadFileList(stringList, imageDir, (Noteable) noteList.get(i));
            }
        } else {
            // Looked up by uuid prefix; an unknown uuid leaves the note list empty.
            Noteable note = this.notesDataHelper.getNoteByPrefixUuid(imageUuid);
            if (note != null) {
                initToDownloadFileList(stringList, imageDir, note);
            }
        }
        // The task scan runs whatever the note scan found, using the same uuid.
        List<UnstructData> taskFiles = getTaskFilesToDownload(this.context, this.noteUuid);
        AppLog.info("ImageAsyncTask", "taskFiles.size = " + taskFiles.size());
        // Example: two missing note images and no missing task audio request only the note job. If
        // both lists have entries, two separate jobs are requested.
        if (stringList.size() != 0) {
            startDownloadService("down_note_unstruct_file");
        }
        if (taskFiles.size() != 0) {
            startDownloadService("down_task_unstruct_file");
        }
        if (taskFiles.size() == 0 && stringList.size() == 0) {
            AppLog.info("ImageAsyncTask", "no files need to download from cloud.");
        }
        return null;
    }

    public ImageDownloadTask(Context context) {
        this.context = context;
        this.noteUuid = null;
        this.notesDataHelper = new NotesDataHelper(context);
        this.mTaskDataHelper = new TaskDataHelper(context);
    }

    /**
     * The bundle carries the data type, a delay of 0 and the uuid, which is null when everything
     * was scanned. The controller is obtained from the application context.
     */
    private void startDownloadService(String dataType) {
        AppLog.info("ImageAsyncTask", "startServiceToDownFile uuid = " + this.noteUuid);
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_DATA_TYPE", dataType);
        bundle.putInt("delaytime", 0);
        bundle.putString("uuid", this.noteUuid);
        CloudSyncJobController.getsInstance(this.context.getApplicationContext()).requestSyncJob(bundle);
    }

    private List<UnstructData> getTaskFilesToDownload(Context context, String uuid) {
        List<UnstructData> taskFiles = new ArrayList();
        File taskDir = new File(QuickNoteFiles.getRecordDir(context));
        if (uuid == null) {
            // The filter selects only tasks whose audio_url is not null.
            ArrayList taskList = this.mTaskDataHelper.queryTaskNotesWithProjection(TaskContract.tasksUri, null, "audio_url not null ", null);
            int taskListSize = taskList.size();
            for (int i = 0; i < taskListSize; i++) {
                initToDownloadTaskFileList(taskFiles, taskDir, (TaskNoteable) taskList.get(i));
            }
        } else {
            TaskNoteData task = this.mTaskDataHelper.queryTaskNoteByNotesId(uuid);
            if (task != null) {
                initToDownloadTaskFileList(taskFiles, taskDir, task);
            }
        }
        return taskFiles;
    }

    /**
     * Adds each attached file whose name has no existing file in imageDir, so files already on
     * disk are skipped. A null or empty file list adds nothing.
     */
    private static void initToDownloadFileList(List<UnstructData> toDownloadList, File imageDir, Noteable note) {
        List fileList = note.getFileList();
        int size;
        if (fileList != null && fileList.size() > 0) {
            size = fileList.size();
            for (int index = 0; index < size; index++) {
                if (!new File(imageDir, ((UnstructData) fileList.get(index)).getName()).exists()) {
                    toDownloadList.add((UnstructData) fileList.get(index));
                }
            }
        }
    }

    /**
     * Same existence check as initToDownloadFileList, but for a task note, so imageDir here is the
     * record directory passed in by getTaskFilesToDownload.
     */
    private static void initToDownloadTaskFileList(List<UnstructData> toDownloadList, File imageDir, TaskNoteable note) {
        List fileList = note.getFileList();
        int size;
        if (fileList != null && fileList.size() > 0) {
            size = fileList.size();
            for (int index = 0; index < size; index++) {
                if (!new File(imageDir, ((UnstructData) fileList.get(index)).getName()).exists()) {
                    toDownloadList.add((UnstructData) fileList.get(index));
                }
            }
        }
    }
}
