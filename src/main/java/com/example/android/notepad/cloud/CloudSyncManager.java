/*
 * Wraps the sync SDK client for notes and tasks behind a process-wide singleton. The constructor
 * builds the note and task data helpers and one NotepadCloudSyncCallback over them; syncData and
 * startDownloadUnstrcutFile store the current request and service callback on that shared callback
 * before calling the client, so only the latest request is attached. The client is created lazily
 * on first use with the context, "notepad" and the shared callback, and endSync releases it so the
 * next call builds a new one. getFileList works out which attachment files are still missing from
 * the image directory.
 */
package com.example.android.notepad.cloud;

import android.content.Context;

import com.example.android.notepad.account.AccountHelper;
import com.example.android.notepad.data.Noteable;
import com.example.android.notepad.data.NotesDataHelper;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.quicknote.model.tasks.TaskContract;
import com.example.android.notepad.quicknote.model.tasks.TaskDataHelper;
import com.example.android.notepad.quicknote.model.quickdata.TaskNoteData;
import com.example.android.notepad.quicknote.model.quickdata.TaskNoteable;
import com.example.android.notepad.util.NotesUtils;
import com.huawei.android.hicloud.sync.b.a;
import com.huawei.android.hicloud.sync.service.aidl.UnstructData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 *     manages the cloud sync of notes and tasks through the sync sdk
 *
 **/
public class CloudSyncManager {
    public static final String TAG = "CloudSyncManager";

    /**
     * Guards only endSync; singleton creation uses lock below.
     */
    private static Object mSyncLock = new Object();

    private final static Object lock = new Object();

    private static CloudSyncManager mCloudSyncManager = null;

    private NotesDataHelper notesDataHelper = null;

    private NotepadCloudSyncCallback cloudSyncCallback = null;

    private TaskDataHelper mTaskDataHelper = null;

    private Context mContext;

    /**
     * Created on demand by syncData, startDownloadUnstrcutFile and getSwitchState, and set back to
     * null by endSync.
     */
    private a mInnerSync;

    private CloudSyncManager(Context context) {
        mContext = context;
        notesDataHelper = new NotesDataHelper(context);
        mTaskDataHelper = new TaskDataHelper(context);
        cloudSyncCallback = new NotepadCloudSyncCallback(context, notesDataHelper, mTaskDataHelper);
    }

    /**
     * getInstance
     *
     * @param context Context
     * @return CloudSyncManager
     */
    public static CloudSyncManager getInstance(Context context) {
        // Only the first caller's context is kept; it serves the helpers, the callback and every
        // client created later.
        synchronized (lock) {
            if (mCloudSyncManager == null) {
                mCloudSyncManager = new CloudSyncManager(context);
            }

            return mCloudSyncManager;
        }
    }

    /**
     * destroyInstance
     */
    public static void destroyInstance() {
        // Drops the static reference only; an existing instance keeps its client, and the next
        // getInstance builds new helpers and a new callback.
        synchronized (lock) {
            mCloudSyncManager = null;
            AppLog.v(TAG, "destroy instance of mCloudSyncManager");
        }
    }
    /**
     * check if some data need sync to cloud
     * @return result
     */
    public boolean hasDirtyRecord() {
        // True if notes, tags or quick notes have a dirty record; later checks are skipped once
        // one is true.
        return notesDataHelper.hasDirtyNotes() || notesDataHelper.hasDirtyTags()
            || notesDataHelper.hasDirtyQuickNotes();
    }

    /**
     * getFileList
     *
     * @param context Context
     * @param quickNoterThumbId String
     * @param syncDataType String
     * @return List
     */
    public List<UnstructData> getFileList(Context context, String quickNoterThumbId,
        String syncDataType) {
        // Never returns null: an empty list means nothing to download or no matching note.
        List<UnstructData> fileList = new ArrayList<UnstructData>();
        File imgFile;
        Noteable note;

        imgFile = NotesUtils.getImageDir(context);

        // A null id means a bulk scan chosen by syncDataType; otherwise only the note with that
        // prefix uuid is checked and syncDataType is ignored.
        if (null == quickNoterThumbId) {
            if ("down_note_unstruct_file".equals(syncDataType)) {
                String selection = "has_attachment <> 0 ";
                ArrayList<Noteable> queryNotesWhere =
                    notesDataHelper.queryNotesWhere(selection);
                int len = queryNotesWhere.size();
                for (int i = 0; i < len; i++) {
                    note = queryNotesWhere.get(i);
                    initToDownloadFileList(fileList, imgFile, note);
                }
            } else {
                // Reached for any type other than "down_note_unstruct_file", including null; it
                // scans tasks with an audio url, and their files are checked against the same
                // image directory.
                String selection = "audio_url not null ";
                ArrayList<TaskNoteData> queryNotesWhere = mTaskDataHelper.queryTaskNotesWithProjection(TaskContract.tasksUri, null, selection, null);
                int len = queryNotesWhere.size();
                for (int i = 0; i < len; i++) {
                    TaskNoteable taskNote = queryNotesWhere.get(i);
                    initToDownloadTaskFileList(fileList, imgFile, taskNote);
                    AppLog.i(TAG, "dir = " + imgFile);
                }
            }
        } else {
            note = notesDataHelper.getNoteByPrefixUuid(quickNoterThumbId);
            if (null != note) {
                initToDownloadFileList(fileList, imgFile, note);
            }
        }
        return fileList;
    }

    /**
     * Adds each of the note's files whose name has no file yet in imgFile; fileList is not checked
     * for duplicates, so a missing name shared by two notes is added twice.
     */
    private void initToDownloadFileList(List<UnstructData> fileList, File imgFile, Noteable note) {
        List<UnstructData> unFileList = note.getFileList();
        if (null != unFileList && unFileList.size() > 0) {
            int listLen = unFileList.size();
            for (int j = 0; j < listLen; j++) {
                File file = new File(imgFile, unFileList.get(j).getName());
                if (!file.exists()) {
                    fileList.add(unFileList.get(j));
                }
            }
        }
    }

    /**
     * Same rule as initToDownloadFileList for a task note; a null or empty list adds nothing.
     */
    private void initToDownloadTaskFileList(List<UnstructData> fileList, File imgFile, TaskNoteable note) {
        List<UnstructData> unFileList = note.getFileList();
        if (null != unFileList && unFileList.size() > 0) {
            int listLen = unFileList.size();
            for (int j = 0; j < listLen; j++) {
                File file = new File(imgFile, unFileList.get(j).getName());
                if (!file.exists()) {
                    fileList.add(unFileList.get(j));
                }
            }
        }
    }

    /**
     * start download service
     * @param request request
     * @param data data
     * @param callback callback
     */
    public void startDownloadUnstrcutFile(HwSyncRequest request, List<UnstructData> data,
        CloudSyncService.SyncServiceCallback callback) {
        AppLog.d(TAG, "startDownloadUnstructuredFile now is in progress");
        // Set before any client call so the shared callback carries this request and service
        // callback; a later syncData or download call overwrites both.
        cloudSyncCallback.setCallback(callback);
        cloudSyncCallback.setSyncRequest(request);
        if (mInnerSync == null) {
            AppLog.w(TAG, "startDownloadUnstructuredFile --> create new CloudSync ");
            mInnerSync = new a(mContext,
                "notepad", cloudSyncCallback);
        }
        // Any type other than "down_note_unstruct_file" is passed with "shorthand".
        if ("down_note_unstruct_file".equals(request.getSyncDataType())) {
            mInnerSync.a("notepad",
                "note", data);
        } else {
            mInnerSync.a("notepad",
                    "shorthand", data);
        }
    }

    /**
     * sync data
     * @param request request
     * @param callback callback
     */
    public void syncData(HwSyncRequest request, CloudSyncService.SyncServiceCallback callback) {
        AppLog.i(TAG, "syncData now is in progress");
        cloudSyncCallback.setCallback(callback);
        cloudSyncCallback.setSyncRequest(request);
        if (mInnerSync == null) {
            AppLog.w(TAG, "syncData --> create new CloudSync ");
            mInnerSync = new a(mContext, "notepad", cloudSyncCallback);
        }
        mInnerSync.c("notepad", request.getSyncDataType(), request.getOrder());
    }

    /**
     * get sync switch state
     * @return state
     */
    public boolean getSwitchState() {
        boolean state = false;
        // Without an account the result is false and no client is created.
        if (AccountHelper.getAccount(mContext) != null) {
            if (mInnerSync == null) {
                mInnerSync = new a(mContext, "notepad", cloudSyncCallback);
            }
            state = mInnerSync.bu("notepad");
            AppLog.i(TAG, "get the state of sync switch-->" + state);
        }
        return state;
    }

    /**
     * endSync service
     * @param context context
     * @param dbTablesName dbTablesName
     * @param callbackList callbackList
     * @param cloudSyncCallback cloudSyncCallback
     */
    public void endSync(Context context, List<String> dbTablesName, List<String> callbackList,
        CloudSyncService.SyncServiceCallback cloudSyncCallback) {
            synchronized (mSyncLock) {
                if (mInnerSync == null) {
                    AppLog.w(TAG, "endSync->CloudSync has not been initialized");
                    return;
                }
                // The given callback is only a fallback, and one already set by syncData or
                // startDownloadUnstrcutFile is kept; this is needed because the parameter shadows
                // the field.
                if (this.cloudSyncCallback.getCallback() == null) {
                    AppLog.w(TAG, "" + "endSync while cloudSyncCallback has none serviceCallback,give it a new one.");
                    this.cloudSyncCallback.setCallback(cloudSyncCallback);
                }
                mInnerSync.a("notepad", dbTablesName, callbackList);
                // Dropping the client here makes the next syncData, download or switch query
                // create a new one.
                mInnerSync = null;
                AppLog.i(TAG, "tell sdk to end sync.");
        }
    }
}
