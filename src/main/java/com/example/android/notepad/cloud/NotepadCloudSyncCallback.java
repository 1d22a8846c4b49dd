/*
 * Bridges the cloud sync framework and the local notes, tags and task-note tables for three data
 * types: "note", "notetag" and "shorthand". The framework first pulls local ids and serialized
 * records through queryLocalIds and dataQueryByID. It then matches cloud records to local ones in
 * addCompare and conflictCompare, applies downloaded records in updateStructData, and marks
 * uploaded rows clean or deletes rows in updateSyncResult and deleteData. Downloaded attachment
 * files are copied into place in onUnstructDataDownloadEnd, and completion is reported in
 * onDataSyncEnd and onSyncEnd. Lookup caches filled during comparison are cleared at several of
 * these steps, and a tag-uuid remap map filled in addCompare is applied to notes in onSyncEnd.
 */
package com.example.android.notepad.cloud;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.example.android.notepad.HwNotePadApplication;
import com.example.android.notepad.R;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.data.NoteColumns;
import com.example.android.notepad.data.NoteData;
import com.example.android.notepad.data.Noteable;
import com.example.android.notepad.data.TagData;
import com.example.android.notepad.data.NotesDataHelper;
import com.example.android.notepad.quicknote.recorder.QuickNoteFiles;
import com.example.android.notepad.quicknote.model.tasks.TaskDataHelper;
import com.example.android.notepad.quicknote.model.quickdata.TaskNoteData;
import com.example.android.notepad.quicknote.model.quickdata.TaskNoteable;
import com.example.android.notepad.util.NotesUtils;
import com.example.android.notepad.widget.NotesWidgetProvider;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.huawei.android.hicloud.sync.a.b;
import com.huawei.android.hicloud.sync.b.e;
import com.huawei.android.hicloud.sync.exception.SyncAplicationException;
import com.huawei.android.hicloud.sync.service.aidl.LocalId;
import com.huawei.android.hicloud.sync.service.aidl.SyncData;
import com.huawei.android.hicloud.sync.service.aidl.UnstructData;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * provide notepad sync logic
 */
public class NotepadCloudSyncCallback implements e {

    /**
     * delete flag.
     */
    public static final String DELETE = "delete";

    /**
     * download flag.
     */
    public static final String DOWNLOAD = "downLoad";

    /**
     * to mark whether has required unstructure data.
     */
    private static final int HAS_UNSTRUCTURE_DATA = 1;

    /**
     * to mark whether has no required unstructure data.
     */
    private static final int NO_UNSTRUCTURE_DATA = 0;

    /**
     * Dirty value written to a LocalId or task row to mark it as waiting for upload. DIRTY_SYNCED
     * (0) marks it as matching the cloud copy.
     */
    private static final int DIRTY_TO_SYNC = 1;

    private static final int DIRTY_SYNCED = 0;

    /**
     * file extension name.
     */
    public static final String FILE_EXTENSION_JPG = ".jpg";

    /**
     * file extension name.
     */
    public static final String FILE_EXTENSION_WAV = ".wav";

    /**
     * Log tag shared by every log call in this class.
     */
    public static final String TAG = "CloudSyncCallback";

    /**
     * Used for string resources, the content resolver and locating the image, audio and download
     * directories.
     */
    private final Context mContext;
    /**
     * Receives the end-of-sync notifications. When it is null, onDataSyncEnd,
     * onUnstructDataDownloadEnd and onSyncEnd skip notifying, and onSyncEnd also leaves tempList
     * uncleared.
     */
    private CloudSyncService.SyncServiceCallback callback;
    /**
     * Passed back to the callback in onDataSyncEnd and logged at download start and sync end. A
     * null request only suppresses that logging.
     */
    private HwSyncRequest syncRequest;

    /**
     * Codes carried by SyncAplicationException. ERR_NORMAL covers missing local rows, unparseable
     * tag data and data without a version field.
     */
    private int ERR_INVALID_PARAMS = 8000;
    private int ERR_INVALID_DATATYPE = 8001;
    private int ERR_INVALID_JSON_DATA = 8002;
    private int ERR_INSERT_FAILED = 8003;
    private int ERR_UPDATE_FAILED = 8004;
    private int ERR_NORMAL = 8011;

    /**
     * Message prefixes paired with the codes above. ERR_INSERT_FAILED_DESC is also used when
     * updateNotes fails with a checked exception, not only on insert.
     */
    private String ERR_INVALID_PARAMS_DESC = "invalid paramters ";
    private String ERR_INVALID_DATATYPE_DESC = "Unsupported dataType ";
    private String ERR_INVALID_JSON_DATA_DESC = "Json Syntax Exception ";
    private String ERR_INSERT_FAILED_DESC = "Insert data to db failed ";
    private String ERR_UPDATE_FAILED_DESC = "Update data to db failed ";

    /**
     * additional information: database update count of batch operation threshold.
     */
    private int MAX_DB_BATCH_CRUD_COUNT = 50;

    /**
     * Supplied by the constructor. The database reads and writes in this class go through these
     * two helpers, notes and tags through the first and task notes through the second.
     */
    private NotesDataHelper mNotesDataHelper = null;
    private TaskDataHelper mTaskDataHelper = null;

    /**
     * Per-pass read-through caches keyed by local id, filled by getNoteable, getTaskData and
     * getTagData during addCompare. A null lookup is stored as well, but get returns null for it,
     * so the next call queries the database again.
     */
    private HashMap<String, Noteable> cachedNotes= new HashMap<String, Noteable>();
    private HashMap<String, TaskNoteData> mCachedTasks = new HashMap<>();
    private HashMap<String, TagData> cachedTags = new HashMap<String, TagData>();
    /**
     * Maps a task's original notes id to the id it was re-keyed to in a shorthand conflictCompare.
     * The note branch of conflictCompare reuses the mapped id when a note's prefix uuid is a key
     * here.
     */
    private HashMap<String, String> mConflictTasksIds = new HashMap<String, String>();

    /**
     * OR-ed together and passed to callback.onSyncCompleted, then reset to false in onSyncEnd.
     * updateStructData also resets the note and tag flags at its start, but not the task flag.
     */
    private boolean mHasRepeatedNoteItem = false;
    private boolean mHasRepeatedTagItem = false;
    private boolean mHasRepeatedTaskItem = false;
    /**
     * Cloud tag uuid mapped to local tag uuid, recorded when addCompare matches a cloud tag to a
     * local one by display name and type. onSyncEnd moves notes from the key to the value and then
     * clears the map.
     */
    private HashMap<String,String> mUpdateTagUuid = new HashMap<String,String>();
    /**
     * Entries are only logged and then cleared in onSyncEnd, and only when a callback is set.
     */
    private ArrayList<String> tempList = new ArrayList<>();

    /**
     * <p/>
     * Constructor function.
     */
    public NotepadCloudSyncCallback(Context context, NotesDataHelper notesDataHelper,
                                    TaskDataHelper taskDataHelper) {
        // callback and syncRequest are not set here and stay null until the setters are called.
        mContext = context;
        mNotesDataHelper = notesDataHelper;
        mTaskDataHelper = taskDataHelper;
    }

    public CloudSyncService.SyncServiceCallback getCallback() {
        return callback;
    }

    /**
     * Must be set before sync ends for onDataSyncEnd, onUnstructDataDownloadEnd and onSyncEnd to
     * report anything.
     */
    public void setCallback(CloudSyncService.SyncServiceCallback callback) {
        this.callback = callback;
    }

    public HwSyncRequest getSyncRequest() {
        return syncRequest;
    }

    /**
     * The request set here is the one handed back to the callback in onDataSyncEnd.
     */
    public void setSyncRequest(HwSyncRequest syncRequest) {
        this.syncRequest = syncRequest;
    }

    /**
     * Builds one LocalId per local row of the given type, holding its id, dirty flag and a marker
     * for attached files. checkDataType runs first and throws for null or for any type other than
     * the three handled here.
     */
    @Override
    public List<LocalId> queryLocalIds(String dataType) throws SyncAplicationException {
        checkDataType(dataType);
        List<LocalId> rst = new ArrayList<LocalId>();
        AppLog.info(TAG, "on queryLocalIds for dataType:" + dataType);
        // Note ids are prefix uuid strings, the key that dataQueryByID, addCompare,
        // conflictCompare and deleteData use to look notes up.
        if (dataType.equals("note")) {
            ArrayList<Noteable> notes = mNotesDataHelper.queryAllNotes();
            int len = notes.size();
            for (int i = 0; i < len; i++) {
                // Notes with a related reminder uuid that still need reminding are left out of the
                // id list and of query results alike, so they are never offered to the cloud.
                if (!TextUtils.isEmpty(notes.get(i).getRelatedReminderUuid()) && notes.get(i).isNeedReminded()) {
                    AppLog.warn(TAG, "queryLocalIds only reminder empty content");
                    continue;
                }
                LocalId localId = new LocalId();
                // The dirty flag sent for a note comes from isDirty(), and the unstructured-data
                // marker comes from hasAttachment().
                localId.setDirty(notes.get(i).isDirty() ? DIRTY_TO_SYNC
                        : DIRTY_SYNCED);
                localId.setHaveFile(notes.get(i).hasAttachment() ? HAS_UNSTRUCTURE_DATA
                        : NO_UNSTRUCTURE_DATA);
                // The id here must match what getNoteByPrefixUuid accepts, because later framework
                // calls hand these ids back unchanged.
                localId.setId(notes.get(i).getPrefixUuid().toString());
                rst.add(localId);
            }
            AppLog.info(TAG, "queryLocalIds for " + dataType + " returns " + rst.size() + "items");
        } else if (dataType.equals("notetag")) {
            ArrayList<TagData> tags = mNotesDataHelper.queryAllTags();
            int tLen = tags.size();
            for (int i = 0; i < tLen; i++) {
                LocalId localId = new LocalId();
                // Tags never carry files, so haveFile is fixed at NO_UNSTRUCTURE_DATA.
                localId.setId(tags.get(i).getUuid());
                localId.setHaveFile(NO_UNSTRUCTURE_DATA);
                localId.setDirty(tags.get(i).isDirty() ? DIRTY_TO_SYNC
                        : DIRTY_SYNCED);
                rst.add(localId);
            }
            AppLog.info(TAG, "queryLocalIds for " + dataType + " returns " + rst.size() + "items");
        } else if (dataType.equals("shorthand")) {
            ArrayList<TaskNoteData> taskNotesDatas = mTaskDataHelper.queryAllTaskNotes();
            int tLen = taskNotesDatas.size();
            for (int i = 0; i < tLen; i++) {
                LocalId localId = new LocalId();
                // Task rows store the dirty value as an int, and it is passed through without
                // mapping.
                localId.setDirty(taskNotesDatas.get(i).getDirty());
                // A task counts as having a file whenever its audio URL is non-null, even when
                // that URL is an empty string.
                localId.setHaveFile(taskNotesDatas.get(i).getAudioUrl() != null ? HAS_UNSTRUCTURE_DATA
                        : NO_UNSTRUCTURE_DATA);
                localId.setId(taskNotesDatas.get(i).getNotesId());
                rst.add(localId);
            }
            AppLog.info(TAG, "queryLocalIds for " + dataType + " returns " + rst.size() + "items");
        } else {
            AppLog.error(TAG, "unSupport dataType " + dataType);
        }

        return rst;
    }

    /**
     * Returns serialized records for the requested ids. Ids with no local row are simply absent,
     * so the result can be shorter than idList. A null or empty idList throws ERR_INVALID_PARAMS
     * after the type check.
     */
    @Override
    public List<b> dataQueryByID(String dataType, List<String> idList)
            throws SyncAplicationException {
        checkDataType(dataType);

        if (idList == null || idList.size() == 0) {
            AppLog.warn(TAG, ERR_INVALID_PARAMS_DESC + ",idList is null or empty");
            throw new SyncAplicationException(ERR_INVALID_PARAMS, ERR_INVALID_PARAMS_DESC);
        }

        AppLog.info(TAG, "on dataQueryByID for dataType:" + dataType + ",idList size =" + idList.size());
        List<b> rst = new ArrayList<b>();

        if (dataType.equals("note")) {
            List<Noteable> queryNotes = new ArrayList<Noteable>();
            ArrayList<String> prefixUuidForQuery = new ArrayList<String>();
            int queryNoteCount = idList.size();
            for (int m= 0; m < queryNoteCount; m++){
                String uuid = idList.get(m);
                prefixUuidForQuery.add(uuid);
                // Ids are flushed to the helper whenever the index m is a positive multiple of 50,
                // and the flush includes that index. The first batch therefore holds 51 ids
                // (0..50) and later ones 50. With 120 ids, flushes happen at m = 50 and m = 100,
                // and ids 101..119 go to the query after the loop.
                if (m > 0 && m % MAX_DB_BATCH_CRUD_COUNT == 0) {
                    queryNotes.addAll(
                            mNotesDataHelper.queryNotesByPrefixUuids(prefixUuidForQuery));
                    prefixUuidForQuery.clear();
                }
            }
            // Queries the ids left after the last flush. This list is empty when idList has 51 or
            // 101 entries, because the last index was just flushed.
            queryNotes.addAll(mNotesDataHelper.queryNotesByPrefixUuids(prefixUuidForQuery));
            int len = queryNotes.size();
            for (int i = 0; i < len; i++) {
                if(!TextUtils.isEmpty(queryNotes.get(i).getRelatedReminderUuid()) && queryNotes.get(i).isNeedReminded()) {
                    AppLog.warn(TAG, "dataQueryByID only reminder empty content");
                    continue;
                }
                b QueryResult = new b();
                QueryResult.setId(queryNotes.get(i).getPrefixUuid().toString());
                // A note's payload is the value of getDisplayDate(mContext). Its file list and
                // unstruct uuid travel beside it through setFileList and bt.
                QueryResult.setData(queryNotes.get(i).getDisplayDate(mContext));
                QueryResult.setFileList(queryNotes.get(i).getFileList());
                QueryResult.bt(queryNotes.get(i).getUnstructUuid());
                AppLog.debug(TAG, "dataQueryByID QueryResult id =" +
                        QueryResult.getId() + ",unstructUuid=" + queryNotes.get(i).getUnstructUuid());
                rst.add(QueryResult);
            }
        } else if (dataType.equals("notetag")) {
            List<TagData> queryTags = new ArrayList<TagData>();
            ArrayList<String> uuidForQuery = new ArrayList<String>();
            int queryTagCount = idList.size();
            for (int m= 0; m < queryTagCount; m++){
                String uuid = idList.get(m);
                uuidForQuery.add(uuid);
                if (m > 0 && m % MAX_DB_BATCH_CRUD_COUNT == 0) {
                    queryTags.addAll(
                            mNotesDataHelper.queryTagsByUuids(uuidForQuery));
                    uuidForQuery.clear();
                }
            }
            queryTags.addAll(mNotesDataHelper.queryTagsByUuids(uuidForQuery));
            AppLog.debug(TAG, "dataQueryByID for " + dataType + ", size = " + queryTags.size());
            int len = queryTags.size();
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            for (int i = 0; i < len; i++) {
                b QueryResult = new b();
                QueryResult.setId(queryTags.get(i).getUuid());
                QueryResult.setData(gson.toJson(queryTags.get(i).toTags()));
                AppLog.debug(TAG, "dataQueryByID QueryResult id =" + QueryResult.getId());
                rst.add(QueryResult);
            }
        } else if (dataType.equals("shorthand")) {
            // Task ids are notes ids, batched exactly like the note and tag branches above.
            AppLog.info(TAG, "idListSize = " + idList.size());
            List<TaskNoteData> queryTasks = new ArrayList<TaskNoteData>();
            ArrayList<String> uuidForQuery = new ArrayList<String>();
            int queryTaskCount = idList.size();
            for (int m= 0; m < queryTaskCount; m++){
                uuidForQuery.add(idList.get(m));
                if (m > 0 && m % MAX_DB_BATCH_CRUD_COUNT == 0) {
                    queryTasks.addAll(
                            mTaskDataHelper.queryTaskNotesByNotesIds(uuidForQuery));
                    uuidForQuery.clear();
                }
            }
            queryTasks.addAll(mTaskDataHelper.queryTaskNotesByNotesIds(uuidForQuery));
            AppLog.info(TAG, "dataQueryByID for " + dataType + ", size = " + queryTasks.size());
            int len = queryTasks.size();
            for (int i = 0; i < len; i++) {
                b QueryResult = new b();
                QueryResult.setId(queryTasks.get(i).getNotesId());
                // The task payload is built by the task's own toJson(mContext). The file list and
                // unstruct uuid are attached the same way as for notes.
                QueryResult.setData(queryTasks.get(i).toJson(mContext));
                QueryResult.setFileList(queryTasks.get(i).getFileList());
                QueryResult.bt(queryTasks.get(i).getUnstructUuid());
                rst.add(QueryResult);
            }
        } else {
            AppLog.error(TAG, "unSupport dataType " + dataType);
            return rst;
        }

        AppLog.info(TAG, "on dataQueryByID return " + rst.size() + " results; dataType = " + dataType);
        return rst;
    }

    /**
     * <p/>
     * function for checking the syncData from cloud.
     *
     * @param syncData a SynData object that getted from cloud
     * @param dataType a data type for sync
     *
     * @throws SyncAplicationException an Exception using sync framework
     */
    public void checkSyncData(String dataType, SyncData syncData) throws SyncAplicationException {
        // A null SyncData and a null guid raise the same ERR_INVALID_PARAMS message. The type
        // check runs only after the guid check passes.
        if (syncData == null) {
            throw new SyncAplicationException(ERR_INVALID_PARAMS,ERR_INVALID_PARAMS_DESC
                            + " guid from cloud is null");
        }
        else if(syncData.getGuid() == null) {
            throw new SyncAplicationException(ERR_INVALID_PARAMS,ERR_INVALID_PARAMS_DESC
                            + " guid from cloud is null");
        }
        checkDataType(dataType);
    }

    /**
     * <p/>
     * function for checking the dataType.
     *
     * @param dataType a data type for sync
     *
     * @throws SyncAplicationException an Exception using sync framework
     */
    public void checkDataType(String dataType) throws SyncAplicationException {
        // The null branch logs a queryLocalIds message whichever public method called it.
        if (dataType==null){
            AppLog.error(TAG, "queryLocalIds with null dataType");
            throw new SyncAplicationException(ERR_INVALID_DATATYPE, ERR_INVALID_DATATYPE_DESC);
        }
        // Accepted types are exact, case-sensitive matches of the three strings. Anything else
        // throws ERR_INVALID_DATATYPE with the rejected value appended.
        if (!dataType.equals("note") && !dataType
                .equals("notetag")
                && !dataType.equals("shorthand")) {
            {
                throw new SyncAplicationException(ERR_INVALID_DATATYPE, ERR_INVALID_DATATYPE_DESC
                        + " :" + dataType);
            }
        }
    }

    /**
     * Looks for a local record matching a newly seen cloud record among localIdList. Notes and
     * tasks match through equals on the parsed cloud object, and the first equal local item sets
     * ee to 2 or 1 and sets the id. With no match, ee(3) is set without an id. A cloud note or
     * task that parses to no object returns the fresh result untouched.
     */
    @Override
    public com.huawei.android.hicloud.sync.a.a addCompare(String dataType,
            List<String> localIdList, SyncData syncData) throws SyncAplicationException {
        checkSyncData(dataType, syncData);
        // A null list throws. An empty list skips the loops and ends with ee(3).
        if (localIdList == null) {
            throw new SyncAplicationException(ERR_INVALID_PARAMS,
                              "in addCompare, localIdList must not null.");
        }

        int lenList = localIdList.size();
        AppLog.info(TAG, "on addCompare for dataType:" + dataType
                + ", localIdList size=" + lenList + ", cloud guid=" + syncData.getGuid());
        com.huawei.android.hicloud.sync.a.a rst = new com.huawei.android.hicloud.sync.a.a();
        if (dataType.equals("note")) {
            Noteable noteable = getNoteableFromCloud(syncData);
            if (noteable == null) {
                return rst;
            }
            Noteable note;
            int size = localIdList.size();
            for (int i = 0; i < size; i++) {
                // Blank ids are skipped before lookup, so getNoteable is never called with them.
                if (TextUtils.isEmpty(localIdList.get(i))) {
                    AppLog.warn(TAG, "note not exists ,uuid=" + localIdList.get(i));
                    continue;
                }
                note = getNoteable(localIdList.get(i));
                if (noteable.equals(note)) {
                    AppLog.info(TAG, "noteFromCloud lastModify:" + noteable.getModifiedTime()
                            + ",localNote:" + note.getModifiedTime());
                    // Only a strictly later cloud time selects 2. For example, cloud 2000 against
                    // local 1500 gives ee(2), while equal times of 1500 give ee(1).
                    if (noteable.getModifiedTime() > note.getModifiedTime()) {
                        rst.ee(2);
                    } else {
                        rst.ee(1);
                    }
                    rst.setId(localIdList.get(i));
                    return rst;
                }
            }
            rst.ee(3);

        } else if(dataType.equals("shorthand")) {
            TaskNoteData taskViewData = getTaskViewDataFromCloud(syncData);
            if (taskViewData == null) {
                return rst;
            }
            TaskNoteData task;
            int size = localIdList.size();
            for (int i = 0; i < size; i++) {
                if (TextUtils.isEmpty(localIdList.get(i))) {
                    AppLog.warn(TAG, "note not exists ,uuid=" + localIdList.get(i));
                    continue;
                }
                task = getTaskData(localIdList.get(i));
                if (taskViewData.equals(task)) {
                    AppLog.info(TAG, "noteFromCloud lastModify:" + taskViewData.getmModifiedTime()
                            + ",localNote:" + task.getmModifiedTime());
                    if (taskViewData.getmModifiedTime() > task.getmModifiedTime()) {
                        rst.ee(2);
                    } else {
                        rst.ee(1);
                    }
                    rst.setId(localIdList.get(i));
                    return rst;
                }
            }
            rst.ee(3);
        } else if (dataType.equals("notetag")) {
            // Tags try two matches per local id. The first is equals on the cloud tag, with the
            // same modified-time rule as notes. The second is a same-display-name match whose
            // types are equal or both below 3. A name match records the cloud-to-local uuid pair
            // in mUpdateTagUuid for onSyncEnd and returns ee(1) with the local id.
            TagData tagData = getTagDataFromCloud(syncData);
            int tLen = localIdList.size();
            TagData localTag;
            for (int i = 0; i < tLen; i++) {
                if (TextUtils.isEmpty(localIdList.get(i))) {
                    AppLog.warn(TAG, "tag not exists ,uuid=" + localIdList.get(i));
                    continue;
                }
                localTag = getTagData(localIdList.get(i));
                if(null != localTag) {
                    AppLog.debug(TAG, "cloudname:" + tagData.getDisplayName(mContext)
                        + ",local name:" + localTag.getDisplayName(mContext) + ";cloud type:"
                            + tagData.getType() + ",local type:" + localTag.getType());
                }
                if (tagData.equals(localTag) && localTag != null) {
                    if (tagData.getModifiedTime() > localTag.getModifiedTime()) {
                        rst.ee(2);
                    } else {
                        rst.ee(1);
                    }
                    rst.setId(localIdList.get(i));
                    return rst;
                }
                // Example: a local type 1 and a cloud type 2 with the same display name match
                // because both are below 3, while types 3 and 4 match only if equal.
                if (localTag != null && localTag.getDisplayName(mContext)
                        .equals(tagData.getDisplayName(mContext))
                        && (localTag.getType() == (tagData.getType()) ||
                        (localTag.getType() < 3 &&
                                tagData.getType() < 3))) {
                    AppLog.info(TAG, "mUpdateTagUuid putkey:" + tagData.getUuid() + ",localId:" + localIdList.get(i));
                    mUpdateTagUuid.put(tagData.getUuid(), localIdList.get(i));
                    rst.ee(1);
                    rst.setId(localIdList.get(i));
                    return rst;
                }
                AppLog.error(TAG, "dataType is " + dataType);
            }
            // Reached only when no local tag matched. If some local id equals the cloud tag's
            // uuid, that local tag is re-keyed to a fresh uuid by copyToNewTag. The old id goes to
            // setId and the new one to bs, and an empty string goes to bs when the local tag no
            // longer exists.
            String uuid = tagData.getUuid();
            int size = localIdList.size();
            for (int i = 0; i < size; i++) {
                if (localIdList.get(i).equals(uuid)) {
                    AppLog.info(TAG, "addCompare find same localid,update old localid("
                            + localIdList.get(i) + ") to new one");
                    TagData originTag = mNotesDataHelper.getTagByUuid(localIdList.get(i));
                    String newUuid = originTag != null ? copyToNewTag(originTag) : "";
                    rst.setId(localIdList.get(i));
                    rst.bs(newUuid);
                    break;
                }
            }
            // ee(3) is set whether or not a uuid clash was found above.
            rst.ee(3);
        } else {
            AppLog.error(TAG, "unSupport dataType " + dataType);
            return rst;
        }

        AppLog.debug(TAG, "on addCompare: standard=" + rst.An() + ", id="
                + rst.getId());
        return rst;
    }

    /**
     * Entries stay until clearCachedNotesAndTags, so a tag changed in the database during the same
     * pass can still be served from the cache.
     */
    private TagData getTagData(String localId) {
        TagData localTag = cachedTags.get(localId);
        if (localTag == null) {
            localTag = mNotesDataHelper.getTagByUuid(localId);
            cachedTags.put(localId, localTag);
        }
        return localTag;
    }

    /**
     * Same read-through caching as getTagData, keyed by prefix uuid.
     */
    private Noteable getNoteable(String localId) {
        Noteable localNote = cachedNotes.get(localId);
        if (localNote == null) {
            localNote = mNotesDataHelper.getNoteByPrefixUuid(localId);
            cachedNotes.put(localId, localNote);
        }
        return localNote;
    }

    /**
     * Same read-through caching as getTagData, keyed by notes id.
     */
    private TaskNoteData getTaskData(String localId) {
        TaskNoteData localTask = mCachedTasks.get(localId);
        if (localTask == null) {
            localTask = mTaskDataHelper.queryTaskNoteByNotesId(localId);
            mCachedTasks.put(localId, localTask);
        }
        return localTask;
    }

    /**
     * Returns null when the JSON decodes to null or the note has no content block. It throws on
     * malformed JSON, on a missing version, or when the note has no tag id and no untagged
     * fallback tag exists.
     */
    private Noteable getNoteableFromCloud(SyncData syncData) throws SyncAplicationException {
        Notes notes = getNotesFromCloud(syncData);
        if (notes == null) {
            return null;
        }
        return getNoteFromCloud(notes, syncData);
    }

    /**
     * Task counterpart of getNoteableFromCloud. It returns null only when the JSON decodes to
     * null.
     */
    private TaskNoteData getTaskViewDataFromCloud(SyncData syncData) throws SyncAplicationException {
        Tasks tasks = getTaskViewFromCloud(syncData);
        if (tasks == null) {
            return null;
        }
        return getTaskDataFromCloud(tasks, syncData);
    }

    /**
     * Resolves one local id against a cloud record. A missing local row gives ee(6) with null id
     * and null bs value. An equal cloud copy gives ee(2) with the local id. Otherwise ee(3) is
     * set, the local row is re-keyed and saved under a new id, and the result holds the old id
     * through setId and the new one through bs.
     */
    @Override
    public com.huawei.android.hicloud.sync.a.a conflictCompare(String dataType, String localId,
            SyncData syncData) throws SyncAplicationException {
        checkSyncData(dataType, syncData);
        if (localId == null) {
            throw new SyncAplicationException(ERR_INVALID_PARAMS,
                              "in conflictCompare,param localId must not null.");
        }
        com.huawei.android.hicloud.sync.a.a rst = new com.huawei.android.hicloud.sync.a.a();
        AppLog.verbose(TAG, "conflictCompare for " + dataType + ",localId="
                + localId + ",cloud guid = "
                + syncData.getGuid() + ",cloud localid=" + syncData.AG());

        if (dataType.equals("note")) {
            Noteable localNote = mNotesDataHelper.getNoteByPrefixUuid(localId);
            if (localNote == null) {
                rst.ee(6);
                rst.setId(null);
                rst.bs(null);
                return rst;
            }

            // cloudNote may be null. The note is then treated as different and re-keyed.
            Noteable cloudNote = getNoteableFromCloud(syncData);

            if (cloudNote != null && cloudNote.equals(localNote)) {
                AppLog.info(TAG, "CompareResult cloud data same with local data:uuid= " + localId);
                rst.ee(2);
                rst.setId(localNote.getPrefixUuid().toString());
                return rst;
            }
            // not equal as the local unique Id
            rst.ee(3);
            String uuid = localNote.getPrefixUuid().toString();
            String originTaskId = "";
            // If this uuid was re-keyed earlier as a task in a shorthand conflictCompare, the same
            // new id is reused, so both rows end up with equal ids. The reuse depends on the
            // shorthand call coming first; otherwise copyToNewNote generates a fresh uuid.
            if (mConflictTasksIds.containsKey(uuid)) {
                originTaskId = mConflictTasksIds.get(uuid);
            }
            rst.setId(uuid);
            rst.bs(copyToNewNote(localNote, originTaskId));

        } else if (dataType.equals("shorthand")) {
            AppLog.info(TAG, "conflictCompare for NOTEPAD_DATA_TYPE_TASK");
            TaskNoteable localTask = mTaskDataHelper.queryTaskNoteByNotesId(localId);
            if (localTask == null) {
                rst.ee(6);
                rst.setId(null);
                rst.bs(null);
                return rst;
            }

            TaskNoteData cloudTask = getTaskViewDataFromCloud(syncData);

            if (cloudTask != null && cloudTask.equals(localTask)) {
                AppLog.info(TAG, "CompareResult cloud data same with local data:uuid= " + localId);
                rst.ee(2);
                rst.setId(localTask.getNotesId());
                return rst;
            }
            // not equal as the local unique Id
            rst.ee(3);
            String uuid = localTask.getNotesId();
            rst.setId(uuid);
            // The task is renamed in place and saved before the result is returned.
            String copyTaskId = copyToNewTask(localTask);
            rst.bs(copyTaskId);
            // Recorded so a later note conflict for the same id reuses copyTaskId.
            mConflictTasksIds.put(uuid, copyTaskId);
        } else if (dataType.equals("notetag")) {
            TagData localTag = mNotesDataHelper.getTagByUuid(localId);
            if (localTag == null) {
                rst.ee(6);
                rst.setId(null);
                rst.bs(null);
                return rst;
            }
            TagData cloudTag = getTagDataFromCloud(syncData);

            // cloudTag cannot be null here because getTagDataFromCloud throws instead of returning
            // null.
            if (cloudTag.equals(localTag)) {
                rst.ee(2);
                rst.setId(localTag.getUuid());
                return rst;
            }
            rst.ee(3);
            String newUuid = copyToNewTag(localTag);
            rst.setId(localTag.getUuid());
            rst.bs(newUuid);
        }

        AppLog.debug(TAG, "on conflictCompare for dataType:" + dataType + ",localId="
            + localId + ", cloud unstruct_uuid = " + syncData.getUnstruct_uuid());
        return rst;
    }

    /**
     * Rewrites the tag's uuid in place with an update matched on the old uuid. The new uuid is
     * returned even when the update reports -1, which only logs a warning.
     */
    private String copyToNewTag(TagData originTag) {
        String newUuid = NotesUtils.generateUuid();
        String oldUuid = originTag.getUuid();
        originTag.setUuid(newUuid);
        int res = mNotesDataHelper.updateTag(originTag, "uuid = ?", new String[] { oldUuid});
        AppLog.info(TAG, "onConflictCompare new tag uuid= " + newUuid + ", old tag uuid= "
            + oldUuid + ", afftected rows = " + res);
        if (res == -1) {
            AppLog.warn(TAG, "conflict copy to new tag failed.");
        }
        return newUuid;
    }

    /**
     * Re-keys a local note: it picks originTaskId when non-empty or a fresh uuid otherwise,
     * renames attachment files, rewrites references to the old id, and saves through updateNote.
     * It returns null only when the note has no prefix uuid. The early returns for missing content
     * or empty unstruct entries skip the database update but still return the new id.
     */
    private String copyToNewNote(Noteable noteable, String originTaskId) {
        String oldId = noteable.getPrefixUuid() == null ? null : noteable.getPrefixUuid().toString();
        String newId;
        if (oldId == null) {
            AppLog.warn(TAG, "illegal note without uuid.");
            return null;
        }
        newId = TextUtils.isEmpty(originTaskId) ? NotesUtils.generateUuid() : originTaskId;
        // Only the in-memory object changes here; nothing reaches the database until updateNote at
        // the end.
        noteable.setPrefixUuid(newId);
        AppLog.info(TAG, "on Compare, oldUuid=" + oldId + ", newUuid=" + newId);
        if (noteable.hasAttachment()) {
            // contentUuid is the content text, and it counts as missing when getContent() is null.
            String contentUuid = noteable.getContent() == null ? null : noteable.getContentText();
            String htmlContent = noteable.getHtmlContent();
            String data1 = noteable.getData1();
            String data2 = noteable.getData2();
            // The rewrite goes ahead if both content and HTML are present, or otherwise if data1
            // or data2 is non-empty. With content null and both data fields empty, the note is
            // left unsaved.
            if ((contentUuid == null || htmlContent == null) && TextUtils.isEmpty(data1)
                    && TextUtils.isEmpty(data2)) {
                AppLog.warn(TAG, "illegal note without content.");
                return newId;
            }
            String unstructData = noteable.getUnstructData();
            if (unstructData != null) {
                List<Notes.Unstruct> unstructs = noteable.getUnstructList(unstructData);
                if (unstructs == null || unstructs.size() == 0) {
                    AppLog.warn(TAG, "get  note unstruct data failed.");
                    return newId;
                }
                String oldUnstructName;
                String newUnstructName;
                File imageDir = NotesUtils.getImageDir(mContext);
                HwNotePadApplication app = NotesUtils.getApp(mContext);

                File oldFile;
                File newFile;
                int size = unstructs.size();
                for (int i = 0; i < size; i++) {
                    oldUnstructName = unstructs.get(i).getName();
                    // The new name is the old name with the old id replaced. For example, old id
                    // abc and new id xyz turn abc_1.jpg into xyz_1.jpg. A name without the old id
                    // is unchanged.
                    newUnstructName = oldUnstructName.replace(oldId, newId);
                    // A name containing .wav anywhere is looked up in the audio directory; any
                    // other attachment is taken from the image directory.
                    if (newUnstructName.contains(FILE_EXTENSION_WAV)) {
                        File audioDir = NotesUtils.getAudioDir(mContext);
                        oldFile = new File(audioDir, unstructs.get(i).getName());
                        newFile = new File(audioDir, newUnstructName);
                        // A rename goes ahead only when both canonical paths lie inside the
                        // directory. A stored name whose ../ segments resolve elsewhere is logged
                        // and skipped.
                        if (isWithinDir(audioDir, oldFile) && isWithinDir(audioDir, newFile)) {
                            changeUnstructUuid(oldFile, newFile, newUnstructName, app);
                        } else {
                            AppLog.warn(TAG, "unstruct file name out of directory, ignored.");
                        }
                    }else {
                        oldFile = new File(imageDir, unstructs.get(i).getName());
                        newFile = new File(imageDir, newUnstructName);
                        if (isWithinDir(imageDir, oldFile) && isWithinDir(imageDir, newFile)) {
                            changeUnstructUuid(oldFile, newFile, newUnstructName, app);
                        } else {
                            AppLog.warn(TAG, "unstruct file name out of directory, ignored.");
                        }
                    }
                }

                // References are rewritten whether or not each file rename succeeded, so the
                // stored fields always carry the new id.
                if (!TextUtils.isEmpty(data1)) {
                    noteable.setData1(data1.replace(oldId, newId));
                }

                // Content and HTML are rewritten only as a pair, when both are non-empty.
                if (!TextUtils.isEmpty(htmlContent) && !TextUtils.isEmpty(contentUuid)) {
                    String newHtmlContent = htmlContent.replace(oldId, newId);
                    String newContentUuid = contentUuid.replace(oldId, newId);
                    noteable.setContent(newContentUuid);
                    noteable.setHtmlContent(newHtmlContent);
                }
                if (!TextUtils.isEmpty(data2)) {
                    noteable.setData2(data2.replace(oldId, newId));
                }

                // Unstruct data is cleared after the renames so it is rebuilt from the renamed
                // attachments.
                noteable.setUnstructData(null);
            }
        }
        // A re-keyed note is also undeleted, whatever its delete state was before.
        noteable.setDirty(true);
        noteable.clearDeleted();
        // The final update runs for both clean and dirty notes, and stores the new id together
        // with the dirty flag.
        int res = mNotesDataHelper.updateNote(noteable, true);
        AppLog.verbose(TAG, "onConflictCompare update note afftected rows = " + res);
        return newId;
    }

    /**
     * Compares canonical paths, which resolve . and .. segments and symbolic links, and requires
     * the file path to start with the directory path plus a separator. The separator stops a
     * sibling such as /x/images2/a from passing for /x/images, and the directory itself does not
     * pass. An IOException while resolving counts as outside.
     */
    private static boolean isWithinDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Renames the attachment and, only if the rename succeeds, copies the renamed file into the
     * application's attachment cache directory under the new name. A missing source or a failed
     * rename only logs.
     */
    private void changeUnstructUuid(File oldFile, File newFile, String newUnstructName, HwNotePadApplication app) {
        if (oldFile.isFile() && oldFile.exists()) {
            if (oldFile.renameTo(newFile)) {
                File cacheFile = new File(app.getAttachmentCacheDir(), newUnstructName);
                NotesUtils.copyImageFile(newFile, cacheFile);
            } else {
                AppLog.warn(TAG, "onConflictCompare rename image file to new name failed.");
            }
        } else {
            AppLog.warn(TAG, "copy image file to new while the original file not exists.");
        }
    }

    /**
     * Task counterpart of copyToNewNote, except that it generates a fresh uuid each time and
     * ignores mConflictTasksIds. Files and unstruct data are touched only when the audio URL is
     * non-empty. An empty unstruct list returns the new id without saving, and a null unstruct
     * string skips the renames but still saves.
     */
    private String copyToNewTask(TaskNoteable originTask) {
        String oldId = originTask.getNotesId();
        String newId;
        if (oldId == null) {
            AppLog.warn(TAG, "illegal note without uuid.");
            return null;
        }
        newId = NotesUtils.generateUuid();
        originTask.setNotesId(newId);
        AppLog.info(TAG, "on Compare, oldUuid=" + oldId + ", newUuid="
                + newId);
        String audioUrl = originTask.getAudioUrl();
        if (!TextUtils.isEmpty(audioUrl)) {
            String unstructData = originTask.getUnstructData();
            if (unstructData != null) {
                List<Tasks.Unstruct> unstructs = originTask.getUnstructList(unstructData);
                if (unstructs == null || unstructs.size() == 0) {
                    AppLog.warn(TAG, "get task unstruct data failed.");
                    return newId;
                }
                String oldUnstructName;
                String newUnstructName;
                File audioDir = NotesUtils.getAudioDir(mContext);
                HwNotePadApplication app = NotesUtils.getApp(mContext);

                File oldFile;
                File newFile;
                int size = unstructs.size();
                for (int i = 0; i < size; i++) {
                    oldUnstructName = unstructs.get(i).getName();
                    newUnstructName = oldUnstructName.replace(oldId, newId);

                    oldFile = new File(audioDir, unstructs.get(i).getName());
                    newFile = new File(audioDir, newUnstructName);
                    if (isWithinDir(audioDir, oldFile) && isWithinDir(audioDir, newFile)) {
                        changeUnstructUuid(oldFile, newFile, newUnstructName, app);
                    } else {
                        AppLog.warn(TAG, "unstruct file name out of directory, ignored.");
                    }
                }

                // The audio URL gets the same old-to-new replacement as the file names, so the URL
                // and the renamed files carry the same id.
                originTask.setAudioUrl(audioUrl.replace(oldId, newId));
                originTask.setUnstructData(null);
            }
        }
        // Marked for upload so the re-keyed task is sent under its new id.
        originTask.setDirty(DIRTY_TO_SYNC);
        int res = mTaskDataHelper.updateTaskNote(originTask);
        AppLog.verbose(TAG, "onConflictCompare update tasks afftected rows = " + res);
        return newId;
    }

    /**
     * Applies a batch of cloud adds and updates for one type and returns one result per processed
     * record, adds first and then updates. Null entries are skipped for notes, tasks and tag adds,
     * but tag updates pass nulls to updateTags, which throws for them. The first exception from
     * any record aborts the whole batch.
     */
    @Override
    public List<com.huawei.android.hicloud.sync.a.c> updateStructData(String dataType, List<SyncData> addDataList,
            List<SyncData> updateDataList) throws SyncAplicationException {
        checkDataType(dataType);
        AppLog.info(TAG, "on updateStructData for dataType:" + dataType
                + ",addDataList size = " + getSize(addDataList) + ", updateDataList size = "
                + getSize(updateDataList));
        // Clears the compare-time caches. The two resets that follow leave mHasRepeatedTaskItem
        // for onSyncEnd to reset.
        clearCachedNotesAndTags();
        mHasRepeatedTagItem = false;
        mHasRepeatedNoteItem = false;
        List<com.huawei.android.hicloud.sync.a.c> rst = new ArrayList<com.huawei.android.hicloud.sync.a.c>();

        if (dataType.equals("note")) {
            if (addDataList != null && addDataList.size() > 0) {
                int size = addDataList.size();
                for (int i = 0; i < size; i++) {
                    if (addDataList.get(i) != null) {
                        rst.add(addNotes(addDataList.get(i)));
                    }
                }
            }
            if (updateDataList != null && updateDataList.size() > 0) {
                int size = updateDataList.size();
                for (int i = 0; i < size; i++) {
                    if (updateDataList.get(i) != null) {
                        rst.add(updateNotes(updateDataList.get(i)));
                    }
                }
            }
        } else if (dataType.equals("shorthand")) {
            if (addDataList != null && addDataList.size() > 0) {
                int size = addDataList.size();
                for (int i = 0; i < size; i++) {
                    if (addDataList.get(i) != null) {
                        AppLog.info(TAG, "add task to");
                        rst.add(addTask(addDataList.get(i)));
                    }
                }
            }
            if (updateDataList != null && updateDataList.size() > 0) {
                int size = updateDataList.size();
                for (int i = 0; i < size; i++) {
                    if (updateDataList.get(i) != null) {
                        rst.add(updateTask(updateDataList.get(i)));
                    }
                }
            }
        } else if (dataType.equals("notetag")) {
            if (addDataList != null && addDataList.size() > 0) {
                int size = addDataList.size();
                for (int i = 0; i < size; i++) {
                    if (addDataList.get(i) != null) {
                        rst.add(addTags(addDataList.get(i)));
                    }
                }
            }
            if (updateDataList != null && updateDataList.size() > 0) {
                int size = updateDataList.size();
                for (int i = 0; i < size; i++) {
                    rst.add(updateTags(updateDataList.get(i)));
                }
            }
        }
        AppLog.info(TAG, "on updateStructData completed, return " + rst.size() + " results");
        return rst;
    }

    /**
     * Overwrites the local tag whose uuid equals syncData.AG() with the cloud tag, forcing that
     * uuid, the cloud guid, and clean, undeleted state. Any exception, including the -1 failure
     * thrown inside the try, is rethrown as ERR_UPDATE_FAILED.
     */
    private com.huawei.android.hicloud.sync.a.c updateTags(SyncData syncData) throws SyncAplicationException {
        if (syncData == null || TextUtils.isEmpty(syncData.AG())) {
            throw new SyncAplicationException(ERR_INVALID_PARAMS,
                    "update tags canceled while SyncData with none luid");
        }
        com.huawei.android.hicloud.sync.a.c result = new com.huawei.android.hicloud.sync.a.c();
        result.setGuid(syncData.getGuid());
        TagData tagData = getTagDataFromCloud(syncData);
        tagData.setGuid(syncData.getGuid());
        tagData.setDirty(false);
        tagData.undelete();
        tagData.setUuid(syncData.AG());
        String name = tagData.getName();

        // Example: a type-three cloud tag named sys-def-work is stored with the
        // default_tag_name_work string as its name and data1 "1". Type-three tags with other names
        // are stored unchanged.
        if (tagData.isTypeThree()) {
            if ("sys-def-work".equals(name)) {
                AppLog.info(TAG, "update tag work default name.");
                tagData.setName(mContext.getString(R.string.default_tag_name_work));
                tagData.setData1("1");
            } else if ("sys-def-personal".equals(name)) {
                AppLog.info(TAG, "update tag personal default name.");
                tagData.setName(mContext.getString(R.string.default_tag_name_personal));
                tagData.setData1("1");
            } else if ("sys-def-shopping".equals(name)) {
                AppLog.info(TAG, "update tag shopping default name.");
                tagData.setName(mContext.getString(R.string.list_tag_shopping));
                tagData.setData1("1");
            } else {
                AppLog.info(TAG, "do not need update tag.");
            }
        }

        int res;
        try {
            String where = "uuid = ?";
            String[] args = new String[] {syncData.AG()};
            AppLog.info(TAG, "on updateStructData, update tag:" + tagData + ",where="
                    + where);
            res = mNotesDataHelper.updateTag(tagData, where, args);
            if (res == -1) {
                AppLog.warn(TAG, "updateTags failed, syncData = " + syncData.getUuid());
                throw new SyncAplicationException(ERR_UPDATE_FAILED, ERR_UPDATE_FAILED_DESC);
            }
            result.setId(tagData.getUuid());
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, ERR_UPDATE_FAILED_DESC + getSyncDataMsg(syncData), e);
            throw new SyncAplicationException(ERR_UPDATE_FAILED, ERR_UPDATE_FAILED_DESC);
        }

        AppLog.info(TAG, "updateStructData updateTag UpdateResult luid=" + result.getId());
        return result;
    }

    /**
     * <p/>
     * function for filter the default tags .
     *
     * @param tagData a tag data that need to check
     *
     */
    private boolean needIgnore(TagData tagData) {
        // Only a type-0 tag whose display name equals this app's App_Name string is ignored. With
        // no context, nothing is ignored.
        boolean res = false;
        if (mContext == null) {
            return res;
        }
        String name = tagData.getDisplayName(mContext);
        int type = tagData.getType();
        String appName = mContext.getResources().getString(R.string.App_Name);
        if (type == 0 && appName.equals(name)) {
            res = true;
        }
        return res;
    }

    /**
     * Inserts a cloud tag unless a tag with its uuid already exists or needIgnore rejects it; both
     * skips still return a result carrying the tag uuid. A tag without a uuid throws
     * ERR_INVALID_PARAMS before the try, and failures inside the try become ERR_INSERT_FAILED.
     */
    private com.huawei.android.hicloud.sync.a.c addTags(SyncData syncData) throws SyncAplicationException {
        com.huawei.android.hicloud.sync.a.c result = new com.huawei.android.hicloud.sync.a.c();
        result.setGuid(syncData.getGuid());

        TagData tagData = getTagDataFromCloud(syncData);
        AppLog.info(TAG, "to addTags: guid:" + syncData.getGuid()
                + ",uuid:" + syncData.getUuid() + ",lid:" + syncData.AG()
                + ",etag:" + syncData.getEtag());
        if (tagData.getUuid() == null) {
            throw new SyncAplicationException(ERR_INVALID_PARAMS,
                              "tag from cloud without uuid.");
        }

        try {
            TagData exsitTagData = mNotesDataHelper.getTagByUuid(tagData.getUuid());
            if (exsitTagData != null) {
                AppLog.error(TAG, "onUpdateStructData addTags while record exists in local.");
                result.setId(tagData.getUuid());
                return result;
            }

            if (needIgnore(tagData)) {
                AppLog.error(TAG, "onUpdateStructData addTags is ignored .");
                result.setId(tagData.getUuid());
                return result;
            }

            tagData.setDirty(false);
            tagData.undelete();
            tagData.setGuid(syncData.getGuid());

            // handle user order legality
            final int MAX_USER_ORDER = Integer.MAX_VALUE;
            int userOrder = tagData.getUserOrder();
            // User order is replaced by the current maximum plus one when it equals
            // Integer.MAX_VALUE, is negative, or is already taken. For example, incoming 3 with 3
            // taken and a maximum of 7 becomes 8. If the maximum is 0 or below, or
            // Integer.MAX_VALUE, the incoming order is kept even when it clashes; the upper bound
            // keeps max + 1 from overflowing.
            if (userOrder == MAX_USER_ORDER || userOrder < 0 || mNotesDataHelper.isUserOrderExists(userOrder)) {
                int maxUserOrder = mNotesDataHelper.queryMaxUserOrder();
                if (maxUserOrder > 0 && maxUserOrder < MAX_USER_ORDER) {
                    tagData.setUserOrder(maxUserOrder + 1);
                }
            }

            // A null return from insertTag means failure. The exception thrown here is caught
            // below and rethrown with the same code.
            if (mNotesDataHelper.insertTag(tagData) == null) {
                AppLog.error(TAG, "addTags failed" + ERR_INSERT_FAILED_DESC
                        + getSyncDataMsg(syncData));
                throw new SyncAplicationException(ERR_INSERT_FAILED, ERR_INSERT_FAILED_DESC);
            }
            result.setId(tagData.getUuid());
            AppLog.info(TAG, "updateStructData addTag UpdateResult luid="
                         + result.getId() + getSyncDataMsg(syncData));
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, ERR_INSERT_FAILED_DESC + getSyncDataMsg(syncData), e);
            throw new SyncAplicationException(ERR_INSERT_FAILED, ERR_INSERT_FAILED_DESC);

        }
        return result;
    }

    /**
     * Overwrites the local note keyed by syncData.AG() with the cloud version and fills lists of
     * attachment files to delete and to download. It throws for an empty AG value or a missing
     * local note, and returns an empty result when the cloud JSON has no note. RuntimeExceptions
     * pass through unchanged; other exceptions are rethrown as ERR_INSERT_FAILED.
     */
    private com.huawei.android.hicloud.sync.a.c updateNotes(SyncData syncData) throws SyncAplicationException {
        if (TextUtils.isEmpty(syncData.AG())) {
            throw new SyncAplicationException(ERR_INVALID_PARAMS,
                            "updateNotes canceled while SyncData with none luid"
                                  + getSyncDataMsg(syncData));
        }

        com.huawei.android.hicloud.sync.a.c result = new com.huawei.android.hicloud.sync.a.c();
        result.setGuid(syncData.getGuid());
        ArrayList<UnstructData> deleteFileList = new ArrayList<UnstructData>();
        ArrayList<UnstructData> downFileList = new ArrayList<UnstructData>();

        try {
            Notes notes = getNotesFromCloud(syncData);
            if (notes == null) {
                return result;
            }

            // getContent() is read here before getNoteFromCloud checks it for null.
            String version = notes.getContent().getVersion();
            AppLog.info(TAG, "updateNotes-version = " + version);

            Noteable noteable = getNoteFromCloud(notes, syncData);
            if (noteable == null) {
                return result;
            }
            noteable.setGuid(syncData.getGuid());
            noteable.setUnstructUuid(syncData.getUnstruct_uuid());

            String id = syncData.AG();
            Noteable localNote = mNotesDataHelper.getNoteByPrefixUuid(id);
            if (localNote == null) {
                AppLog.info(TAG, "noteFromCloud lastModify:" + noteable.getModifiedTime()
                                + ",uuid :" + id);
                throw new SyncAplicationException(ERR_NORMAL,
                                "local note not exists, uuid = " + id);
            }

            // Cloud data at version 17 or above, or a local note with neither data1 nor data2, is
            // stored clean with the cloud unstruct data as is. Otherwise the note stays dirty, and
            // its unstruct data becomes the first local entry named by data2 or data1, followed by
            // every cloud entry. Example: local unstructs [img.jpg, rec.wav] with data2 ending in
            // rec.wav give [rec.wav] plus the cloud entries.
            if (TextUtils.isEmpty(localNote.getData2())
                        && TextUtils.isEmpty(localNote.getData1())
                        || Integer.parseInt(version) >= 17) {
                noteable.setDirty(false);
            } else {
                List<Notes.Unstruct> localUnstructs = localNote.getUnstructList(localNote.getUnstructData());
                List<Notes.Unstruct> unstructs = new ArrayList<Notes.Unstruct>();
                if (localUnstructs != null && localUnstructs.size() > 0) {
                    String unstructName2 = NotesUtils.lastPathSegment(localNote.getData2());
                    String unstructName1 = NotesUtils.lastPathSegment(localNote.getData1());
                    AppLog.info(TAG, "updateNotes-localUnstructs.size = " + localUnstructs.size());
                    int size = localUnstructs.size();
                    for (int i = 0; i < size; i++) {
                        if ((!TextUtils.isEmpty(unstructName2) && unstructName2
                                         .equals(localUnstructs.get(i).getName()))
                                      ||
                                (!TextUtils.isEmpty(unstructName1) && unstructName1
                                         .equals(localUnstructs.get(i).getName()))) {
                            unstructs.add(localUnstructs.get(i));
                            break;
                        }
                    }
                }
                List<Notes.Unstruct> cloudUnstructs = noteable.getUnstructList(noteable.getUnstructData());
                if (cloudUnstructs != null && cloudUnstructs.size() > 0) {
                    AppLog.info(TAG, "updateNotes-cloudUnstructs.size = " + cloudUnstructs.size());
                    int size = cloudUnstructs.size();
                    for (int i = 0; i < size; i++) {
                        unstructs.add(cloudUnstructs.get(i));
                    }
                }
                // The merged list is serialized without HTML escaping, matching how tag data is
                // written.
                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                String str = gson.toJson(unstructs);
                noteable.setUnstructData(str);
                noteable.setDirty(true);
                AppLog.info(TAG, "will sync to database unStructData = " + str);
            }

            // Runs after the unstruct merge above, so the cloud side of the diff uses the merged
            // list whenever the merge branch ran.
            compareNoteable(localNote, noteable, deleteFileList, downFileList);

            // Each listed file is tagged with the note's prefix uuid and unstruct uuid.
            // copyNoteImageToImage later uses that id to find the note again once a download
            // completes.
            int size = deleteFileList.size();
            for (int i = 0; i < size; i++) {
                deleteFileList.get(i).setId(noteable.getPrefixUuid().toString());
                deleteFileList.get(i).setUnstruct_uuid(noteable.getUnstructUuid());
            }
            size = downFileList.size();
            for (int i = 0; i < size; i++) {
                downFileList.get(i).setId(noteable.getPrefixUuid().toString());
                downFileList.get(i).setUnstruct_uuid(noteable.getUnstructUuid());
            }


            // Sets the tag-derived row id on the note and clears its reminder uuid before the
            // values are built.
            updateFoldId(noteable);
            noteable.setRelatedReminderUuid(null);
            String[] args = new String[]{id};
            int info;
            if (noteable == null) {
                info = -1;
            } else {
                // If putNoteValues leaves out the dirty column, dirty is forced to 1, so the row
                // is never written without a dirty value.
                ContentValues values = NotesDataHelper.putNoteValues(new ContentValues(), noteable, true);
                if (!values.containsKey("dirty")) {
                    AppLog.warn("NotesDataHelper", "update notes while not set dirty field.");
                    values.put("dirty", 1);
                }
                // The update is keyed by the AG value, not the cloud object's own prefix uuid,
                // while the result reports the cloud object's prefix uuid.
                info = mNotesDataHelper.updateNotes(values, "prefix_uuid = ? ", args);
            }
            if (info == -1) {
                AppLog.error(TAG, ERR_UPDATE_FAILED_DESC + ",afftected rows = " + info
                                + " syncData guid= " + syncData.getGuid() + ",luid="
                                + syncData.AG() + ",unstruct_uuid="
                                + syncData.getUnstruct_uuid());
                throw new SyncAplicationException(ERR_UPDATE_FAILED, ERR_UPDATE_FAILED_DESC);
            } else {
                AppLog.debug(TAG, "updateNote inffected " + info + " rows.");
            }
            result.setId(noteable.getPrefixUuid().toString());
            // The delete list goes through x and the download list through w; addNotes and addTask
            // use w in the same way for their file entries.
            result.x(deleteFileList);
            result.w(downFileList);
        } catch (RuntimeException e) {
            AppLog.warn(TAG, "runtime error occur");
            throw e;
        } catch (Exception e) {
            AppLog.error(TAG, ERR_INSERT_FAILED_DESC + getSyncDataMsg(syncData));
            throw new SyncAplicationException(ERR_INSERT_FAILED, ERR_INSERT_FAILED_DESC);
        }
        AppLog.verbose(TAG, "updateStructData updateNotes UpdateResult luid="
                + result.getId());
        return result;
    }

    /**
     * Task counterpart of updateNotes without the version-based merge. It sets DIRTY_SYNCED, keeps
     * the local reminder type and refreshes the category id from the tag. It has no try block, so
     * parse and database exceptions propagate as thrown.
     */
    private com.huawei.android.hicloud.sync.a.c updateTask(SyncData syncData) throws SyncAplicationException {
        if (TextUtils.isEmpty(syncData.AG())) {
            throw new SyncAplicationException(ERR_INVALID_PARAMS,
                            "updateNotes canceled while SyncData with none luid"
                                  + getSyncDataMsg(syncData));
        }

        com.huawei.android.hicloud.sync.a.c result = new com.huawei.android.hicloud.sync.a.c();
        result.setGuid(syncData.getGuid());
        ArrayList<UnstructData> deleteFileList = new ArrayList<UnstructData>();
        ArrayList<UnstructData> downFileList = new ArrayList<UnstructData>();

        Tasks tasks = getTaskViewFromCloud(syncData);
        if (tasks == null) {
            return result;
        }

        TaskNoteable taskNote = getTaskDataFromCloud(tasks, syncData);

        taskNote.setGuid(syncData.getGuid());
        taskNote.setUnstructUuid(syncData.getUnstruct_uuid());

        String id = syncData.AG();
        TaskNoteable localTask = mTaskDataHelper.queryTaskNoteByNotesId(id);
        if (localTask == null) {
            AppLog.info(TAG, "noteFromCloud lastModify:" + taskNote.getmModifiedTime()
                    + ",uuid :" + id);
            throw new SyncAplicationException(ERR_NORMAL,
                    "local task not exists, uuid = " + id);
        }
        compareTaskable(localTask, taskNote, deleteFileList, downFileList);

        int size = deleteFileList.size();
        for (int i = 0; i < size; i++) {
            deleteFileList.get(i).setId(taskNote.getNotesId());
            deleteFileList.get(i).setUnstruct_uuid(taskNote.getUnstructUuid());
        }
        size = downFileList.size();
        for (int i = 0; i < size; i++) {
            downFileList.get(i).setId(taskNote.getNotesId());
            downFileList.get(i).setUnstruct_uuid(taskNote.getUnstructUuid());
        }
        // Set after compareTaskable, so the stored task is clean whether or not attachment files
        // differed.
        taskNote.setDirty(DIRTY_SYNCED);

        updateTaskFoldId(taskNote);
        // Reminder type comes from the local row, so a cloud update does not change a task's
        // reminder setting.
        taskNote.setReminderType(localTask.getReminderType());
        String[] args = new String[]{id};
        int info;
        if (taskNote == null) {
            info = -1;
        } else {
            ContentValues values = TaskDataHelper.toContentValues(taskNote);
            if (!values.containsKey("dirty")) {
                AppLog.warn("TaskDataHelper", "update notes while not set dirty field.");
                values.put("dirty", 1);
            }
            // Task rows are keyed by notes_id, notes by prefix_uuid.
            info = mTaskDataHelper.updateNotes(values, "notes_id = ? ", args);
        }

        if (info == -1) {
            AppLog.error(TAG, ERR_UPDATE_FAILED_DESC + ",afftected rows = " + info
                    + " syncData guid= " + syncData.getGuid() + ",luid="
                    + syncData.AG() + ",unstruct_uuid=" + syncData.getUnstruct_uuid());
            throw new SyncAplicationException(ERR_UPDATE_FAILED, ERR_UPDATE_FAILED_DESC);
        } else {
            AppLog.debug(TAG, "updateNote inffected " + info + " rows.");
        }
        result.setId(taskNote.getNotesId());
        result.x(deleteFileList);
        result.w(downFileList);

        AppLog.verbose(TAG, "updateStructData updateTasks UpdateResult luid="
                + result.getId());

        return result;
    }

    /**
     * Looks up the note's tag by uuid, falling back to the untagged tag, and passes that tag's row
     * id to setCreatedTime. If neither tag exists, the note is left as it is.
     */
    private void updateFoldId(Noteable noteable) {
        TagData tag;
        tag = mNotesDataHelper.getTagByUuid(noteable.getTagId());
        if (tag == null) {
            tag = mNotesDataHelper.getUntaggedTag();
        }
        if (tag != null) {
            noteable.setCreatedTime(tag.getId());
        }
    }

    /**
     * Sets the category id to the tag's row id cast to int, or to 0 when the tag uuid is not
     * found. A task with an empty tag uuid keeps its category id.
     */
    private void updateTaskFoldId(TaskNoteable localTask) {
        if (!TextUtils.isEmpty(localTask.getTagUuid())) {
            TagData tagData = mNotesDataHelper.getTagByUuid(localTask.getTagUuid());
            if (tagData == null) {
                localTask.setCategoriesId(0);

            } else {
                localTask.setCategoriesId((int) tagData.getId());
            }
        }
    }

    /**
     * Fills deleteFileList with local entries absent from the cloud list and downFileList with
     * cloud entries absent locally, comparing through Unstruct equals via contains. Example: local
     * [a, b] and cloud [b, c] put a in the delete list, deleting its image at once, and c in the
     * download list.
     */
    private void compareNoteable(Noteable localNote, Noteable cloudNote,
                                 ArrayList<UnstructData> deleteFileList,
                                 ArrayList<UnstructData> downFileList) {
        List<Notes.Unstruct> localUnstruct = localNote.getUnstructList(localNote.getUnstructData());
        List<Notes.Unstruct> cloudUnstruct = cloudNote.getUnstructList(cloudNote.getUnstructData());
        if (localUnstruct != null && localUnstruct.size() != 0) {
            if (cloudUnstruct != null && cloudUnstruct.size() != 0) {
                genNotesDeleteFileList(deleteFileList, localUnstruct, cloudUnstruct);
                genNotesDownFileList(downFileList, localUnstruct, cloudUnstruct);
            } else {
                genNotesDeleteFileList(deleteFileList, localUnstruct, null);
            }
        } else {
            if (cloudUnstruct != null && cloudUnstruct.size() != 0) {
                genNotesDownFileList(downFileList, null, cloudUnstruct);
            } else {
                AppLog.info(TAG, "local and cloud data both have none unstruct data");
            }
        }
    }

    /**
     * Same diff as compareNoteable, but deleted entries are removed from the audio directory
     * instead of the image directory.
     */
    private void compareTaskable(TaskNoteable localNote, TaskNoteable cloudNote,
                                 ArrayList<UnstructData> deleteFileList,
                                 ArrayList<UnstructData> downFileList) {
        List<Tasks.Unstruct> localUnstruct = localNote.getUnstructList(localNote.getUnstructData());
        List<Tasks.Unstruct> cloudUnstruct = cloudNote.getUnstructList(cloudNote.getUnstructData());
        if (localUnstruct != null && localUnstruct.size() != 0) {
            if (cloudUnstruct != null && cloudUnstruct.size() != 0) {
                genTasksDeleteFileList(deleteFileList, localUnstruct, cloudUnstruct);
                genTasksDownFileList(downFileList, localUnstruct, cloudUnstruct);
            } else {
                genTasksDeleteFileList(deleteFileList, localUnstruct, null);
            }
        } else {
            if (cloudUnstruct != null && cloudUnstruct.size() != 0) {
                genTasksDownFileList(downFileList, null, cloudUnstruct);
            } else {
                AppLog.info(TAG, "local and cloud task data both have none unstruct data");
            }
        }
    }

    /**
     * Every local entry goes to the delete list when the cloud list is null or empty; otherwise
     * only entries the cloud list does not contain.
     */
    private void genTasksDeleteFileList(ArrayList<UnstructData> result, List<Tasks.Unstruct> localUnstruct,
            List<Tasks.Unstruct> cloudUnstruct) {
        int size;
        if (localUnstruct == null) {
            AppLog.warn(TAG, "genDeleteFileList localUnstruct is null."); return;
        }

        size = localUnstruct.size();
        for (int i = 0; i < size; i++) {
            if (cloudUnstruct == null || cloudUnstruct.size() == 0) {
                addTaskUnstructData(localUnstruct.get(i), result, DELETE);
            } else {
                if (!cloudUnstruct.contains(localUnstruct.get(i))) {
                    addTaskUnstructData(localUnstruct.get(i), result, DELETE);
                }
            }
        }

        AppLog.debug(TAG, "genDeleteFileList  result = " + result);
    }


    /**
     * Copies hash and name into a new UnstructData. For DELETE it also removes the audio file
     * immediately, before the caller's database update, so the file is gone even if that update
     * later fails.
     */
    private void addTaskUnstructData(Tasks.Unstruct unstruct,
                                     ArrayList<UnstructData> result, String operation) {
        UnstructData unstructData = new UnstructData();
        unstructData.setHash(unstruct.getHash());
        unstructData.setName(unstruct.getName());
        result.add(unstructData);
        if (DELETE.equals(operation)) {
            deleteAudioFile(unstruct);
        }
    }


    /**
     * Lists cloud entries the local list lacks, or every cloud entry when the local list is null.
     * Nothing is deleted on this path.
     */
    private void genTasksDownFileList(ArrayList<UnstructData> result,
            List<Tasks.Unstruct> localUnstruct, List<Tasks.Unstruct> cloudUnstruct) {
        if (cloudUnstruct == null) {
            AppLog.warn(TAG, "genDownFileList cloudUnstruct is null."); return;
        }

        int size = cloudUnstruct.size();
        for (int i = 0; i < size; i++) {
            if (localUnstruct == null || !localUnstruct.contains(cloudUnstruct.get(i))) {
                addTaskUnstructData(cloudUnstruct.get(i), result, DOWNLOAD);
            } else {
                AppLog.info(TAG, "if contains and local not exists");
            }
        }
    }

    /**
     * Note counterpart of genTasksDeleteFileList; deletions here remove image files and their
     * thumbnails.
     */
    private void genNotesDeleteFileList(ArrayList<UnstructData> result, List<Notes.Unstruct> localUnstruct,
            List<Notes.Unstruct> cloudUnstruct) {
        int size;
        if (localUnstruct == null) {
            AppLog.warn(TAG, "genDeleteFileList localUnstruct is null."); return;
        }
        size = localUnstruct.size();
        for (int i = 0; i < size; i++) {
            if (cloudUnstruct == null || cloudUnstruct.size() == 0) {
                addNotesUnstructData(localUnstruct.get(i), result, DELETE);
            } else {
                if (!cloudUnstruct.contains(localUnstruct.get(i))) {
                    addNotesUnstructData(localUnstruct.get(i), result, DELETE);
                }
            }
        }
        AppLog.debug(TAG, "genDeleteFileList  result = " + result);
    }


    /**
     * For DELETE, the image file and its thumbnails are removed as soon as the entry is listed.
     */
    private void addNotesUnstructData(Notes.Unstruct unstruct,
                                      ArrayList<UnstructData> result, String operation) {
        UnstructData unstructData = new UnstructData();
        unstructData.setHash(unstruct.getHash());
        unstructData.setName(unstruct.getName());
        result.add(unstructData);
        if (DELETE.equals(operation)) {
            deleteImageFile(unstruct);
        }
    }


    /**
     * Note counterpart of genTasksDownFileList, with logging of each listed entry.
     */
    private void genNotesDownFileList(ArrayList<UnstructData> result, List<Notes.Unstruct> localUnstruct,
            List<Notes.Unstruct>cloudUnstruct) {
        if (cloudUnstruct == null) {
            AppLog.warn(TAG, "genDownFileList cloudUnstruct is null."); return;
        }

        int size = cloudUnstruct.size();
        for (int i = 0; i < size; i++) {
            if (localUnstruct == null || !localUnstruct.contains(cloudUnstruct.get(i))) {
                AppLog.info(TAG, "cloudUnstruct.get(i) = " + cloudUnstruct.get(i));
                addNotesUnstructData(cloudUnstruct.get(i), result, DOWNLOAD);
            } else {
                AppLog.warn(TAG, "local not exists");
            }
        }
        AppLog.info(TAG, "genDownFileList result = " + result);
    }

    /**
     * Inserts a cloud note that has no local row with the same prefix uuid, marked clean and with
     * its reminder uuid cleared. An existing row returns a result with that id and no insert. Each
     * cloud file entry is passed to result.w, the method updateNotes uses for its download list,
     * despite this method's local variable name.
     */
    private com.huawei.android.hicloud.sync.a.c addNotes(SyncData syncData) throws SyncAplicationException {
        com.huawei.android.hicloud.sync.a.c result = new com.huawei.android.hicloud.sync.a.c();
        result.setGuid(syncData.getGuid());

        ArrayList<UnstructData> downFileList = new ArrayList<UnstructData>();

        Notes notes = getNotesFromCloud(syncData);
        AppLog.info(TAG, "to addNotes: guid:" + syncData.getGuid()
                + ",uuid:" + syncData.getUuid() + ",lid:" + syncData.AG()
                + ",etag:" + syncData.getEtag());
        if (notes == null) {
            return result;
        }

        Noteable noteable = getNoteFromCloud(notes, syncData);
        if (noteable == null) {
            return result;
        }

        noteable.setGuid(syncData.getGuid());
        noteable.setUnstructUuid(syncData.getUnstruct_uuid());
        String id = null;
        CharSequence seq =  noteable.getPrefixUuid();

        AppLog.debug(TAG, "add notes: id from cloud=" + getSyncDataMsg(syncData)
                 + ",id from data=" + seq);
        // id stays null when the cloud note has no prefix uuid, and the result then carries a null
        // id.
        if (seq != null) {
            id = seq.toString();
        }
        AppLog.info(TAG, "add notes:id from data to add=" + id);
        noteable.setDirty(false);
        Noteable localNote = null;
        if (seq != null) {
            localNote = mNotesDataHelper.getNoteByPrefixUuid(seq.toString());
        }
        if (localNote != null) {
            AppLog.error(TAG, "onUpdateStructData addNotes while record exists in local."
                    + getSyncDataMsg(syncData) + " ,attachmentPrefix:" + seq);
            result.setId(seq.toString());
            return result;
        }

        // update the new added note's foldId
        updateFoldId(noteable);

        noteable.setRelatedReminderUuid(null);

        // Notes that need reminding and have no data1 or data2 are not inserted, yet the result
        // still carries their id and file entries.
        if (noteable.isNeedReminded() && TextUtils.isEmpty(noteable.getData1())
                && TextUtils.isEmpty(noteable.getData2())) {
            AppLog.warn(TAG, "addNotes html content is null.");
        } else {
            // noteable is replaced by the object insertNote returns, so the file entries below
            // take their ids from the inserted note.
            noteable = mNotesDataHelper.insertNote(noteable);
            if (noteable == null) {
                AppLog.error(TAG, ERR_INSERT_FAILED_DESC + getSyncDataMsg(syncData));
                throw new SyncAplicationException(ERR_INSERT_FAILED, ERR_INSERT_FAILED_DESC);
            }else {
                AppLog.verbose(TAG, "after insert local id =" + noteable.getPrefixUuid());
            }
        }

        result.setId(id);
        result.x(downFileList);
        ArrayList<UnstructData> deleteFileList = new ArrayList<UnstructData>();
        List<Notes.Unstruct> unstructs = notes.getFileList();
        if(unstructs != null && unstructs.size() > 0){
            UnstructData unstructData;
            int size = unstructs.size();
            for (int i = 0; i < size; i++) {
                unstructData = new UnstructData();
                unstructData.setName(unstructs.get(i).getName());
                unstructData.setHash(unstructs.get(i).getHash());
                unstructData.setUnstruct_uuid(noteable.getUnstructUuid());
                unstructData.setId(noteable.getPrefixUuid() != null ? noteable.getPrefixUuid().toString() : null);
                deleteFileList.add(unstructData);
            }
        }
        result.w(deleteFileList);
        AppLog.verbose(TAG, "updateStructData addNotes UpdateResult luid="
                + result.getId());

        return result;
    }

    /**
     * Task counterpart of addNotes: it inserts with DIRTY_SYNCED after refreshing the category id,
     * with no reminder filter. File entries take their notes id and unstruct uuid from the
     * inserted task.
     */
    private com.huawei.android.hicloud.sync.a.c addTask(SyncData syncData) throws SyncAplicationException {
        com.huawei.android.hicloud.sync.a.c result = new com.huawei.android.hicloud.sync.a.c();
        result.setGuid(syncData.getGuid());

        ArrayList<UnstructData> downFileList = new ArrayList<UnstructData>();

        Tasks tasks = getTaskViewFromCloud(syncData);
        AppLog.info(TAG, "to addTask: guid:" + syncData.getGuid()
                + ",uuid:" + syncData.getUuid() + ",lid:" + syncData.AG()
                + ",etag:" + syncData.getEtag());
        if (tasks == null) {
            return result;
        }

        TaskNoteable task = getTaskDataFromCloud(tasks, syncData);

        task.setGuid(syncData.getGuid());
        task.setUnstructUuid(syncData.getUnstruct_uuid());
        String id = null;
        String seq =  task.getNotesId();

        AppLog.debug(TAG, "add notes: id from cloud=" + getSyncDataMsg(syncData)
                + ",id from data=" + seq);
        if (seq != null) {
            id = seq;
        }
        AppLog.info(TAG, "add notes:id from data to add=" + id);
        task.setDirty(DIRTY_SYNCED);
        TaskNoteable localTask = null;
        if (seq != null) {
            localTask = mTaskDataHelper.queryTaskNoteByNotesId(seq);
        }
        if (localTask != null) {
            AppLog.error(TAG, "onUpdateStructData addNotes while record exists in local."
                    + getSyncDataMsg(syncData) + " ,noteId:" + seq);
            result.setId(seq);
            return result;
        }
        updateTaskFoldId(task);
        localTask = mTaskDataHelper.insertTaskNote(task);
        if (localTask == null) {
            AppLog.error(TAG, ERR_INSERT_FAILED_DESC + getSyncDataMsg(syncData));
            throw new SyncAplicationException(ERR_INSERT_FAILED, ERR_INSERT_FAILED_DESC);
        }
        result.setId(id);
        result.x(downFileList);
        ArrayList<UnstructData> deleteFileList = new ArrayList<UnstructData>();
        List<Tasks.Unstruct> unstructs = tasks.getFileList();
        if(unstructs != null && unstructs.size() > 0){
            UnstructData unstructData;
            int size = unstructs.size();
            for (int i = 0; i < size; i++) {
                unstructData = new UnstructData();
                unstructData.setName(unstructs.get(i).getName());
                unstructData.setHash(unstructs.get(i).getHash());
                unstructData.setUnstruct_uuid(localTask.getUnstructUuid());
                unstructData.setId(localTask.getNotesId());
                AppLog.debug(TAG, "download tasks file name="
                        + unstructs.get(i).getName() + ", hash=" + unstructs.get(i).getHash());
                deleteFileList.add(unstructData);
            }
        }
        result.w(deleteFileList);
        AppLog.info(TAG, "updateStructData addtasks UpdateResult luid="
                + result.getId());

        return result;
    }

    /**
     * <p/>
     * function for the size of list.
     *
     * @param list is the list to be get the size
     *
     */
    public int getSize(List list) {
        // Null-tolerant size, used only in log messages.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    /**
     * Called after records were uploaded. Adds and updates are merged into one list whose rows are
     * marked clean with their cloud guid, and then the ids in deleteDataIdList are deleted
     * locally. The caches are cleared first.
     */
    @Override
    public void updateSyncResult(String dataType, List<SyncData> addDataList,
            List<SyncData> updateDataList, List<String> deleteDataIdList)
            throws SyncAplicationException {
        checkDataType(dataType);
        AppLog.info(TAG, dataType
                + " sync to cloud summary: add " + getSize(addDataList)
                + " items;modiry: " + getSize(updateDataList) + " items;delete: "
                + getSize(deleteDataIdList) + " items.");
        clearCachedNotesAndTags();

        //take all add data and modify data to singleLsit
        List<SyncData> syncDataList = new ArrayList<SyncData>();
        if(addDataList != null){
            syncDataList.addAll(addDataList);
        }
        if(updateDataList != null){
            syncDataList.addAll(updateDataList);
        }

        if (dataType.equals("note")) {
            syncNotepadNoteData(deleteDataIdList, syncDataList);
        } else if (dataType.equals("notetag")) {
            syncNotepadTagData(deleteDataIdList, syncDataList);
        } else if (dataType.equals("shorthand")) {
            AppLog.info(TAG, "syncNotepadTask");
            syncNotepadTask(deleteDataIdList, syncDataList);
        } else {
            AppLog.error(TAG, "unsupport dataType");
        }
    }

    /**
     * For each uploaded task with both a guid and an AG value, writes dirty 0, the guid and
     * unstructuuid to the row whose notes_id equals AG. Database failures are only counted and
     * logged, but a parse error from getTaskViewDataFromCloud throws and stops the loop.
     */
    private void syncNotepadTask(List<String> deleteDataIdList, List<SyncData> syncDataList) throws SyncAplicationException {
        int size = syncDataList.size();
        int errorCount = 0;
        int res;

        SyncData syncData;
        for (int i = 0; i < size; i++) {
            syncData = syncDataList.get(i);
            if (syncData.getGuid() == null) {
                AppLog.warn(TAG, "updateSyncResult for note but no guid, ignore this item:"
                                + getSyncDataMsg(syncData));
                continue;
            } else if (syncData.AG() == null) {
                AppLog.warn(TAG, "updateSyncResult for note but no luid, ignore this item:"
                                + getSyncDataMsg(syncData));
                continue;
            }
            ContentValues values = getTaskDirtyAndGuidValues(syncData.getGuid());
            // Task rows use the column unstructuuid, while note rows use unstruct_uuid.
            values.put("unstructuuid", syncData.getUnstruct_uuid());
            String where = "notes_id = ? ";
            TaskNoteable noteAddSync = getTaskViewDataFromCloud(syncData);
            TaskNoteable noteLocal = mTaskDataHelper.queryTaskNoteByNotesId(syncData.AG());
            // If the local copy changed after upload, the dirty column is dropped so the row keeps
            // its stored dirty value while still saving the guid. Example: local 5000 against
            // uploaded 4000 keeps the row dirty.
            if (noteLocal != null && noteAddSync != null
                    && noteLocal.getmModifiedTime() > noteAddSync.getmModifiedTime()) {
                values.remove("dirty");
                AppLog.info(TAG, "local note is modified during last sync, will sync it to cloud later.");
            }
            res = mTaskDataHelper.updateNotes(values, where, new String[] {syncData.AG()});
            AppLog.info(TAG, "res = " + res);
            if (res == -1) {
                AppLog.warn(TAG, "update dirty and delete flag failed:"
                        + getSyncDataMsg(syncData));
                errorCount++;
            }
            AppLog.warn(TAG, "res = " + res);
        }

        if (errorCount > 0) {
            AppLog.warn(TAG, "update dirty and delete flag failed count = "
                            + errorCount);
        }

        // delete the delete list.
        if (deleteDataIdList != null) {
            // Deletes run after all updates. An id from the delete list is removed even if it also
            // appeared among the updates.
            size = deleteDataIdList.size();
            errorCount = 0;
            for (int i = 0; i < size; i++) {
                res = mTaskDataHelper
                        .deleteTaskNoteByNotesId(deleteDataIdList.get(i));
                if (res == -1) {
                    AppLog.warn(TAG, "delete note failed: note uuid = "
                            + deleteDataIdList.get(i));
                    errorCount++;
                }
                AppLog.warn(TAG, "res = " + res);

            }

            if (errorCount > 0) {
                AppLog.warn(TAG, "delete note failed count = "
                                + errorCount);
            }
        }
    }

    /**
     * Note counterpart of syncNotepadTask. Its values also reset delete_flag to 0, and a differing
     * favorite flag keeps the row dirty just like a newer local modified time.
     */
    private void syncNotepadNoteData(List<String> deleteDataIdList, List<SyncData> syncDataList)
            throws SyncAplicationException {
        int size = syncDataList.size();
        int errorCount = 0;
        int res;

        SyncData syncData;
        for (int i = 0; i < size; i++) {
            syncData = syncDataList.get(i);
            if (syncData.getGuid() == null) {
                AppLog.warn(TAG, "updateSyncResult for note but no guid, ignore this item:"
                                + getSyncDataMsg(syncData));
                continue;
            } else if (syncData.AG() == null) {
                AppLog.warn(TAG, "updateSyncResult for note but no luid, ignore this item:"
                                + getSyncDataMsg(syncData));
                continue;
            }
            ContentValues values = getDirtyAndGuidValues(syncData.getGuid());
            values.put("unstruct_uuid", syncData.getUnstruct_uuid());

            String where = "prefix_uuid = ? ";
            Noteable noteAddSync = getNoteableFromCloud(syncData);
            Noteable noteLocal = mNotesDataHelper.getNoteByPrefixUuid(syncData.AG());
            if (noteLocal != null && noteAddSync != null
                    && (noteLocal.getModifiedTime() > noteAddSync.getModifiedTime() || noteLocal.isFavorite() != noteAddSync.isFavorite())){
                values.remove("dirty");
                AppLog.info(TAG, "local note is modified during last sync, will sync it to cloud later. " + noteLocal.getPrefixUuid());
            }

            res = mNotesDataHelper.updateNotes(values, where, new String[] {syncData.AG()});
            if (res == -1) {
                AppLog.warn(TAG, "update dirty and delete flag failed:"
                                + getSyncDataMsg(syncData));
                errorCount++;
            }
            AppLog.warn(TAG, "res =" + res);
        }

        if (errorCount > 0) {
            AppLog.warn(TAG,"update dirty and delete flag failed count = " + errorCount);
        }

        // delete the delete list.
        if (deleteDataIdList != null) {
            size = deleteDataIdList.size();
            errorCount = 0;
            for (int i = 0; i < size; i++) {
                res = mNotesDataHelper.deleteNotesByPrefixUuid(deleteDataIdList.get(i));

                if (res == -1) {
                    AppLog.warn(TAG, "delete note failed: note uuid = " + deleteDataIdList.get(i));
                    errorCount++;
                }
                AppLog.warn(TAG, "res = " + res);
            }

            if (errorCount > 0) {
                AppLog.warn(TAG, "delete note failed count = " + errorCount);
            }
        }

    }


    /**
     * Tag counterpart. tagAddSync is never null here because getTagDataFromCloud throws instead of
     * returning null.
     */
    private void syncNotepadTagData(List<String> deleteDataIdList, List<SyncData> syncDataList)
            throws SyncAplicationException {
        int size = syncDataList.size();
        int errorCount = 0;
        int res;

        SyncData syncData;

        String where;
        for (int i = 0; i < size; i++) {
            syncData = syncDataList.get(i);
            if (syncData.getGuid() == null) {
                AppLog.warn(TAG, "updateSyncResult for tag but no guid, ignore this item:"
                                + getSyncDataMsg(syncData));
                continue;
            } else if (syncData.AG() == null) {
                AppLog.warn(TAG, "updateSyncResult for tag but no guid, ignore this item:"
                                + getSyncDataMsg(syncData));
                continue;
            }
            where = "uuid = ?";
            ContentValues values = getDirtyAndGuidValues(syncData.getGuid());

            TagData tagAddSync = getTagDataFromCloud(syncData);
            TagData tagLocal = mNotesDataHelper.getTagByUuid(syncData.AG());
            if (tagLocal != null && tagLocal.getModifiedTime() > tagAddSync.getModifiedTime()) {
                values.remove("dirty");
                AppLog.info(TAG, "local tag is modiried during last sync, will sync it to cloud later.");
            }
            res = mNotesDataHelper.updateTags(values, where, new String[] {syncData.AG()});
            if (res == -1) {
                AppLog.warn(TAG, "update dirty and delete flag failed:"
                                + getSyncDataMsg(syncData));
                errorCount++;
            }
            AppLog.warn(TAG, "res =" + res);
        }

        if (errorCount > 0) {
            AppLog.warn(TAG, "update dirty and delete flag failed count = "
                            + errorCount);
        }

        // delete the delete list.
        if (deleteDataIdList != null && deleteDataIdList.size() > 0) {
            size = deleteDataIdList.size();
            errorCount = 0;
            for (int i = 0; i < size; i++) {
                res = mNotesDataHelper.deleteTagByUuid(deleteDataIdList.get(i));
                if (res == -1) {
                    AppLog.warn(TAG, "delete note failed: note uuid = " + deleteDataIdList.get(i));
                    errorCount++;
                }
                AppLog.warn(TAG, "res = " + res);
            }
            if (errorCount > 0) {
                AppLog.warn(TAG, "delete note failed count = " + errorCount);
            }
        }
    }

    /**
     * Builds the guid, AG and unstruct uuid summary appended to log and exception messages, and
     * tolerates null.
     */
    private String getSyncDataMsg(SyncData data) {
        return (data == null) ? " SyncData is null." :
                 (" SyncData[guid = " + data.getGuid() + ", luid = " + data.AG() +
                  ", unstruct_uuid=" + data.getUnstruct_uuid() + "] ");
    }

    /**
     * Empties all three compare caches, so the next lookups go to the database.
     */
    private void clearCachedNotesAndTags() {
        cachedTags.clear();
        cachedNotes.clear();
        mCachedTasks.clear();
    }

    /**
     * Values that mark a note or tag row synced: dirty 0, the cloud guid and delete_flag 0. The
     * task variant below omits delete_flag.
     */
    private ContentValues getDirtyAndGuidValues(String guid) {
        ContentValues values = new ContentValues();
        values.put("dirty", 0);
        values.put("guid", guid);
        values.put("delete_flag", 0);
        return values;
    }

    private ContentValues getTaskDirtyAndGuidValues(String guid) {
        ContentValues values = new ContentValues();
        values.put("dirty", 0);
        values.put("guid", guid);
        return values;
    }

    /**
     * Deletes local rows named by the cloud and returns the ids to report as deleted. Ids with no
     * local row count as deleted, and rows whose delete returns -1 are left out. Notes and tasks
     * report their local ids; tags report the deleted tag's guid instead of its uuid.
     */
    @Override
    public List<String> deleteData(String dataType, List<String> localIdList)
            throws SyncAplicationException {
        checkDataType(dataType);
        if (localIdList == null) {
            throw new SyncAplicationException(ERR_INVALID_PARAMS,
                              "in callback deleteData, param idList must not be null.");
        }
        AppLog.info(TAG, "dataType = " + dataType + "; Local idList = " + localIdList);
        List<String> rtn = new ArrayList<String>();
        int res;
        int errorCount;

        int size;
        if (dataType.equals("note")) {
            size = localIdList.size();
            errorCount = 0;
            Noteable noteable;
            for (int i = 0; i < size; i++) {
                 noteable = mNotesDataHelper
                         .getNoteByPrefixUuid(localIdList.get(i));
                if (noteable == null) {
                    AppLog.warn(TAG, "note not exists ,uuid=" + localIdList.get(i));
                    rtn.add(localIdList.get(i));
                    continue;
                } else {
                    // Files are removed before the row delete, so a failed row delete leaves the
                    // row pointing at files that are already gone.
                    deleteImageUnstrucData(noteable.getUnstructList(noteable.getUnstructData()));
                }

                res = mNotesDataHelper.deleteNotesByPrefixUuid(localIdList.get(i));
                if (res == -1) {
                    AppLog.warn(TAG, "delete note failed: note uuid = "
                                    + localIdList.get(i));
                    errorCount++;
                } else {
                    AppLog.warn(TAG, "res = " + res);
                    rtn.add(localIdList.get(i));
                }
            }
            if (errorCount > 0) {
                AppLog.warn(TAG, "deleteData for note failed, count = " + errorCount);
            }
        } else if (dataType.equals("shorthand")) {
            AppLog.info(TAG, "deleteData task");
            TaskNoteable taskNoteable;
            size = localIdList.size();
            errorCount = 0;
            for (int i = 0; i < size; i++) {
                taskNoteable = mTaskDataHelper.queryTaskNoteByNotesId(localIdList.get(i));
                if (taskNoteable == null) {
                    AppLog.warn(TAG, "task not exists ,uuid=" + localIdList.get(i));
                    rtn.add(localIdList.get(i));
                    continue;
                } else {
                    deleteAudioUnstrucData(taskNoteable.getUnstructList(taskNoteable.getUnstructData()));
                }

                res = mTaskDataHelper.deleteTaskNoteByNotesId(localIdList.get(i));
                if (res == -1) {
                    AppLog.warn(TAG, "delete task failed: note uuid = "
                            + localIdList.get(i));
                    errorCount++;
                } else {
                    AppLog.warn(TAG, "res =" + res);
                    rtn.add(localIdList.get(i));
                }
            }
            if (errorCount > 0) {
                AppLog.warn(TAG, "deleteData for task failed, count = "
                                + errorCount);
            }
        } else if (dataType.equals("notetag")) {
            size = localIdList.size();
            errorCount = 0;
            TagData tagData;
            for (int i = 0; i < size; i++) {
                tagData = mNotesDataHelper.getTagByUuid(localIdList.get(i));
                if (tagData == null) {
                    rtn.add(localIdList.get(i));
                    continue;
                }
                res = mNotesDataHelper.deleteTagByUuid(localIdList.get(i));
                if (res == -1) {
                    AppLog.warn(TAG, "delete tag failed: tag uuid = " + localIdList.get(i));
                    errorCount++;
                } else {
                    AppLog.warn(TAG, "res = " + res);
                    // The guid comes from the tag read before deletion, since the row no longer
                    // exists at this point.
                    rtn.add(tagData.getGuid());
                }
            }

            if (errorCount > 0) {
                AppLog.warn(TAG, "deleteData for tag failed, count = "
                                + errorCount);
            }
        }

        AppLog.info(TAG, "return the delete guids = " + rtn);
        return rtn;

    }

    /**
     * Null or empty lists are a no-op.
     */
    private void deleteImageUnstrucData(List<Notes.Unstruct> imageUnstructList) {
        if (imageUnstructList == null || imageUnstructList.size() == 0) {
            return;
        }

        int size = imageUnstructList.size();
        for (int i = 0; i < size; i++) {
            deleteImageFile(imageUnstructList.get(i));
        }
    }

    /**
     * A name that resolves outside the image directory is skipped. When the file existed as a
     * regular file, its thumbnails are removed through deleteThumbFiles even if deleting the image
     * failed.
     */
    private void deleteImageFile(Notes.Unstruct unstruct) {
        String name = unstruct.getName();
        File imageDir = NotesUtils.getImageDir(mContext);
        File imageFile = new File(imageDir, name);
        if (!isWithinDir(imageDir, imageFile)) {
            AppLog.warn(TAG, "image file name out of directory, ignored.");
            return;
        }
        if (imageFile.exists() && imageFile.isFile()) {
            if (!imageFile.delete()) {
                AppLog.warn(TAG, "delete local image file failed");
            }
            NotesUtils.deleteThumbFiles(mContext, name);
        }
    }

    private void deleteAudioUnstrucData(List<Tasks.Unstruct> imageUnstructList) {
        if (imageUnstructList == null || imageUnstructList.size() == 0) {
            return;
        }

        int size = imageUnstructList.size();
        for (int i = 0; i < size; i++) {
            deleteAudioFile(imageUnstructList.get(i));
        }
    }

    /**
     * Empty names are skipped. Audio files have no thumbnails to remove.
     */
    private void deleteAudioFile(Tasks.Unstruct unstruct) {
        String name = unstruct.getName();
        if (TextUtils.isEmpty(name)) {
            return;
        }
        File audioDir = NotesUtils.getAudioDir(mContext);
        File audioFile = new File(audioDir, name);
        if (!isWithinDir(audioDir, audioFile)) {
            AppLog.warn(TAG, "audio file name out of directory, ignored.");
            return;
        }
        if (audioFile.exists() && audioFile.isFile()) {
            if (!audioFile.delete()) {
                AppLog.warn(TAG, "delete local audio file failed, file path");
            }
        }
    }

    @Override
    public void onDownloadSyncStart(String dataType, Map<String, Integer> countMap)
            throws SyncAplicationException {
        // Only validates the type and logs; countMap is not read.
        checkDataType(dataType);
        if (syncRequest != null) {
            AppLog.info(TAG, "on download sync started. data type = " + dataType
                    + ",request id:" + syncRequest.getReqId());
        }
    }

    @Override
    public void onUploadSyncStart(String dataType) throws SyncAplicationException {
        checkDataType(dataType);
        AppLog.debug(TAG, "onUploadSyncStart, data type = " + dataType);
    }

    @Override
    public void onDataSyncEnd(String dataType, int resultCode) throws SyncAplicationException {
        // Clears the caches and refreshes the app after note or task syncs; tag syncs skip the
        // refresh. resultCode is then mapped for the callback: 0 reports success, 10 calls
        // onNetworkUnavailable, 13 calls onServerBusy, and any other value reports failure.
        checkDataType(dataType);
        clearCachedNotesAndTags();
        if ("shorthand".equals(dataType)
                || "note"
                .equals(dataType)) {
            NotesUtils.getApp(mContext).refreshAfterSync();
        }
        if (callback != null) {
            if (resultCode == 0) {
                callback.onDataSyncEnd(syncRequest, true);
            } else if (resultCode == 10) {
                AppLog.warn(TAG, "onDataSyncEnd sync failed because network not available,"
                        + "err code = " + resultCode);
                callback.onNetworkUnavailable(syncRequest);
            } else if (resultCode == 13) {
                callback.onServerBusy(syncRequest);
            } else {
                AppLog.warn(TAG, "onDataSyncEnd sync failed,err code = " + resultCode);
                callback.onDataSyncEnd(syncRequest, false);
            }
        }
    }

    /**
     * For each downloaded file tied to an existing task whose unstruct data mentions its name,
     * copies .wav files from the sync download directory into the quick-note audio directory.
     * Entries with no name, no id, no task or no mention are skipped, and files without .wav in
     * the name are ignored.
     */
    private void copyTaskAudoToRecord(List<UnstructData> successList) {
        HwNotePadApplication app = NotesUtils.getApp(mContext);
        int size = successList.size();
        String name;
        TaskNoteable taskNoteable;
        String id;
        for (int i = 0; i < size; i++) {
            UnstructData unstructData = successList.get(i);
            if (unstructData == null || unstructData.getName() == null) {
                AppLog.warn(TAG, "onUnstructDataDownloadSuccess,invalid name, ignored.");
                continue;
            }

            name = successList.get(i).getName();
            AppLog.info(TAG, "onUnstructDataDownloadEnd successList.toString() : " + successList.toString());

            id = successList.get(i).getId();
            if (id == null) {
                AppLog.warn(TAG, "onUnstructDataDownloadSuccess,invalid uuid,must not null");
                continue;
            }

            taskNoteable = mTaskDataHelper.queryTaskNoteByNotesId(id);
            if (taskNoteable != null) {
                String taskUnstructData = taskNoteable.getUnstructData();

                // The containment test is a substring match on the raw unstruct data string.
                if (taskUnstructData == null || !taskUnstructData.contains(name)) {
                    continue;
                }
                if (name.contains(FILE_EXTENSION_WAV)) {
                    File downloadDir = new File(app.getSyncDownloadDir(), "");
                    File sourceFile = new File(downloadDir, name);
                    File targetDir = QuickNoteFiles.getAudioDir(mContext);
                    File targetFile = new File(targetDir, name);
                    if (!isWithinDir(downloadDir, sourceFile) || !isWithinDir(targetDir, targetFile)) {
                        AppLog.warn(TAG, "onUnstructDataDownloadSuccess, file name out of directory, ignored.");
                        continue;
                    }
                    if (sourceFile.exists() || sourceFile.isFile()) {
                        NotesUtils.copyImageFile(sourceFile, targetFile);
                    } else {
                        AppLog.warn(TAG, "onUnstructDataDownloadSuccess, file not exists. name = " + name);
                    }
                }
            }
        }
    }

    /**
     * Copies each downloaded file of an existing note from the sync download directory into the
     * note's image or audio directory. The field that names the file picks the extension: data1
     * (checked first) gives .txt, the first attachment .jpg, data2 .wav, and content text .jpg.
     * Because copyFileToLocal returns true on every path, the first matching field decides.
     */
    private void copyNoteImageToImage(List<UnstructData> successList) {
        HwNotePadApplication app = NotesUtils.getApp(mContext);
        int size = successList.size();
        String name;
        Noteable noteable;
        String id;
        for (int i = 0; i < size; i++) {
            UnstructData unstructData = successList.get(i);
            if (unstructData == null || unstructData.getName() == null) {
                AppLog.warn(TAG, "onUnstructDataDownloadSuccess,invalid name, ignored.");
                continue;
            }

            name = successList.get(i).getName();
            AppLog.info(TAG, "onUnstructDataDownloadEnd successList.toString() : " + successList.toString());

            id = successList.get(i).getId();
            if (id == null) {
                AppLog.warn(TAG, "onUnstructDataDownloadSuccess,invalid uuid,must not null");
                continue;
            }

            noteable = mNotesDataHelper.getNoteByPrefixUuid(id);

            if (noteable == null) {
                AppLog.warn(TAG, "not find this note " + id);
                continue;
            }

            if (!TextUtils.isEmpty(noteable.getData1()) && noteable.getData1().contains(name)) {
                if (copyFileToLocal(name, ".txt", app)) continue;
            }
            if (!TextUtils.isEmpty(noteable.getFirstAttachName()) && noteable.getFirstAttachName().contains(name)) {
                if (copyFileToLocal(name, FILE_EXTENSION_JPG, app)) continue;
            }
            if (!TextUtils.isEmpty(noteable.getData2()) && noteable.getData2().contains(name)) {
                if (copyFileToLocal(name, FILE_EXTENSION_WAV, app)) continue;
            }

            String contentUuid = noteable.getContent() == null ? null : noteable.getContentText();
            if (contentUuid != null && contentUuid.contains(name)) {
                copyFileToLocal(name, FILE_EXTENSION_JPG, app);
            }

        }
    }

    /**
     * Only .wav selects the audio directory; .txt and .jpg both go to the image directory. The
     * extension only chooses the directory, and the file keeps its own name. A missing source logs
     * a warning.
     */
    private boolean copyFileToLocal(String name, String extension, HwNotePadApplication app) {
        File downloadDir = new File(app.getSyncDownloadDir(), "");
        File sourceFile = new File(downloadDir, name);
        if (!isWithinDir(downloadDir, sourceFile)) {
            AppLog.warn(TAG, "onUnstructDataDownloadSuccess, file name out of directory, ignored.");
            return true;
        }
        if (sourceFile.exists() && sourceFile.isFile()) {
            File dir = NotesUtils.getImageDir(mContext);
            if (FILE_EXTENSION_WAV.equals(extension)) {
                dir = NotesUtils.getAudioDir(mContext);
            }
            File targetFile = new File(dir, name);
            if (!isWithinDir(dir, targetFile)) {
                AppLog.warn(TAG, "onUnstructDataDownloadSuccess, file name out of directory, ignored.");
                return true;
            }
            NotesUtils.copyImageFile(sourceFile, targetFile);
        } else {
            AppLog.warn(TAG, "onUnstructDataDownloadSuccess, file not exists.");
        }
        return true;
    }

    @Override
    public void onUnstructDataDownloadEnd(String dataType, List<UnstructData> successList,
            List<UnstructData> failedList, boolean isAllSuccess, int errorCode)
            throws SyncAplicationException {
        // successList and failedList are dereferenced here, so neither may be null.
        AppLog.info(TAG, "onUnstructDataDownloadEnd " + dataType
                        + " UnstructData successList:" + successList.size()
                        + " UnstructData failedList:" + failedList.size()
                        + " isSync:" + isAllSuccess
                        + " resultCode:" + errorCode);
        // Note and task types copy successful files into place; any other type throws
        // ERR_INVALID_DATATYPE before any notification.
        if (dataType.equals("note")
                || dataType.equals("shorthand")) {
            // -3 skips the copying, but the change notification and the callback below still run.
            if (errorCode == -3) {
                AppLog.info(TAG, "onUnstructDataDownloadEnd download fail: switch is closed.");
            } else if (dataType.equals("shorthand")) {
                copyTaskAudoToRecord(successList);
            } else if (dataType.equals("note")) {
                copyNoteImageToImage(successList);
            } else {
                AppLog.warn(TAG, "onUnstructDataDownload not support this dataType");
            }
        } else {
            throw new SyncAplicationException(ERR_INVALID_DATATYPE, ERR_INVALID_DATATYPE_DESC);
        }

        // Notifies observers of the notes content URI and refreshes widgets after the copies.
        mContext.getContentResolver().notifyChange(NoteColumns.CONTENT_URI, null);
        NotesWidgetProvider.notifyDatasetChanged(mContext);

        AppLog.debug(TAG, "onUnstructDataDownloadEnd, failed file list = " + failedList);
        if (callback != null) {
            callback.onUnstructDataDownloadCompleted(isAllSuccess, successList, failedList);
        }
    }

    /**
     * Any parse error or null JSON result throws ERR_NORMAL with the raw data in the message, and
     * a present content block must carry a version. It never returns null.
     */
    private TagData getTagDataFromCloud(SyncData syncData) throws SyncAplicationException {
        String data = syncData.getData();
        Tags tags = null;
        try {
            tags = new GsonBuilder().disableHtmlEscaping().create().fromJson(data, Tags.class);
        } catch (Exception e) {
            throw new SyncAplicationException(ERR_NORMAL,
                      "getTagDataFromCloud with exception data="
                              + data);
        }
        if (tags == null) {
            throw new SyncAplicationException(ERR_NORMAL,
                            "getTagDataFromCloud is null. data="
                                  + data);
        }
        if (tags.getContent() != null) {
            checkDataVersion(tags.getContent().getVersion());
        }

        return new TagData(tags);
    }

    /**
     * Only JsonSyntaxException is translated to ERR_INVALID_JSON_DATA. A null or empty data string
     * makes Gson return null, which is passed back as is.
     */
    private Notes getNotesFromCloud(SyncData syncData) throws SyncAplicationException {
        String data = syncData.getData();
        Notes notes = null;
        try{
            notes = new GsonBuilder().disableHtmlEscaping().create().fromJson(data, Notes.class);
        /** for debug */
            if (notes != null) {
                Notes.NotesContent temp = notes.getContent();
                if (temp != null) {
                    AppLog.debug(TAG, "getNotesFromCloud unstruct:" + temp.getUnstructure());
                }
            }
        } catch (JsonSyntaxException e) {
            AppLog.warn(TAG, "JsonSyntaxException");
            throw new SyncAplicationException(ERR_INVALID_JSON_DATA,
                      ERR_INVALID_JSON_DATA_DESC
                              + " cloud ="
                              + getSyncDataMsg(syncData));
        }
        return notes;
    }

    /**
     * Same translation as getNotesFromCloud; a null result is returned to callers, which check for
     * it.
     */
    private Tasks getTaskViewFromCloud(SyncData syncData) throws SyncAplicationException {
        String data = syncData.getData();
        Tasks tasks;
        try{
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            tasks = gson.fromJson(data, Tasks.class);
        } catch (JsonSyntaxException e) {
            AppLog.warn(TAG, "JsonSyntaxException-task");
            throw new SyncAplicationException(ERR_INVALID_JSON_DATA,
                    ERR_INVALID_JSON_DATA_DESC
                            + " cloud ="
                            + getSyncDataMsg(syncData));
        }
        return tasks;
    }

    /**
     * Returns null when the content block is missing. Otherwise it checks the version, builds
     * NoteData, and assigns the sys-def-Untagged tag's uuid when the note has no tag id, throwing
     * if that tag does not exist. The SyncData unstruct uuid overrides the content's own, which is
     * only compared for logging.
     */
    private Noteable getNoteFromCloud(Notes notes, SyncData syncData) throws SyncAplicationException {
        NoteData noteable = null;
        if (notes.getContent() == null) {
            AppLog.error(TAG, "content can not be null,there is a Exception --> cloud = " + syncData + "note = " + notes);
        } else {
            checkDataVersion(notes.getContent().getVersion());
            noteable = new NoteData(notes);
            if (noteable.getTagId() == null) {
                TagData tagData = mNotesDataHelper.getTagByName("sys-def-Untagged");
                if (tagData == null) {
                    throw new SyncAplicationException(ERR_INVALID_JSON_DATA,
                            "notes data must have tag_id field");
                } else {
                    noteable.setTagId(tagData.getUuid());
                }
                AppLog.warn(TAG, "getNoteFromCloud->note has no tagId, use default");
            }
            if (null != syncData) {
                String syncDataUnStruct = syncData.getUnstruct_uuid();
                String contentUnstruct = notes.getContent() != null ? notes.getContent()
                        .getUnstruct_uuid() : null;
                checkUnstructUuid(syncDataUnStruct, contentUnstruct);
                noteable.setUnstructUuid(syncDataUnStruct);
            }
        }
        return noteable;
    }

    /**
     * Builds TaskNoteData after the version check. Whenever syncData is given, its unstruct uuid
     * overrides the task's, even when that value is null.
     */
    private TaskNoteData getTaskDataFromCloud(Tasks tasks, SyncData syncData) throws SyncAplicationException {
        checkDataVersion(tasks.getTaskContent().getVersion());
        TaskNoteData taskNoteData = new TaskNoteData(tasks);
        if (null != syncData) {
            String syncDataUnstruct = syncData.getUnstruct_uuid();
            String contentUnstruct = tasks.getTaskContent() == null ? null : tasks.getTaskContent().getUnstructUuid();
            checkUnstructUuid(syncDataUnstruct, contentUnstruct);
            taskNoteData.setUnstructUuid(syncDataUnstruct);
        }
        return taskNoteData;
    }

    /**
     * Logging only: a mismatch between the two uuids is reported, never rejected.
     */
    private void checkUnstructUuid(String sd, String c) {
        if (sd != null && c != null && !sd.equals(c)) {
            AppLog.info(TAG, "unstruct data uuid from cloud and data is different."
                    + " this means note is modified.");
        }

        AppLog.info(TAG, "unstruct uuid from cloud = " + sd + ", unstruct uuid from data = " + c);
    }

    /**
     * Only a null version throws. For example, "12" and "20" both pass with a log line, "abc"
     * passes with a warning, and null throws ERR_NORMAL.
     */
    private void checkDataVersion(String version) throws SyncAplicationException {
        AppLog.info(TAG, "getNoteFromCloud/ cloud data version = " + version);
        if (version == null) {
            AppLog.error(TAG, "illegal data from cloud with no version fields");
            throw new SyncAplicationException(ERR_NORMAL,
                                  "illegal data from cloud with no version field");
        }
        int vInt = 0;
        try {
            vInt = Integer.parseInt(version);
            if(vInt < 17){
                AppLog.info(TAG, "sync to cloud enable from version 6, if feature version add new fields "
                                 + ", the added fields will set to extend_fields, " +
                                 "so we need parse the extend_fields to current version");
                vInt = 17;
            }

            if(vInt > 17){
                AppLog.info(TAG, "get higer version("+version+"),current version is 17");
            }
        } catch (NumberFormatException e) {
            AppLog.warn(TAG, "version not a int string means a mistake");
        }
    }

    @Override
    public void onSyncEnd() {
        // Reports to the callback whether any repeat flag is set and resets all three flags. It
        // then applies mUpdateTagUuid, so notes tagged with a cloud uuid move to the matching
        // local tag before the map is cleared.
        AppLog.info(TAG, "need sync again,note:" + mHasRepeatedNoteItem + ",tag:" + mHasRepeatedTagItem + ",task:" + mHasRepeatedTaskItem);
        if (syncRequest != null) {
            AppLog.info(TAG, "is from cloud:" + syncRequest.isFromCloud()
                    + ",request id:" + syncRequest.getRequestId());
        }

        if (callback != null) {

            int size = tempList.size();
            for (int i = 0; i < size; i++) {
                AppLog.info(TAG, "need to delete:" + tempList.get(i));
            }
            tempList.clear();
            callback.onSyncCompleted(mHasRepeatedTagItem || mHasRepeatedNoteItem || mHasRepeatedTaskItem);
        }
        mHasRepeatedTaskItem = false;
        mHasRepeatedTagItem = false;
        mHasRepeatedNoteItem = false;
        if (mUpdateTagUuid.size() > 0) {
            ArrayList<TagData> tags = mNotesDataHelper.queryAllTags();
            Set<Map.Entry<String, String>> set =  mUpdateTagUuid.entrySet();
            for (Map.Entry<String, String> entry:set) {
                String oldID = entry.getKey();
                String localID = entry.getValue();
                // fold_id defaults to 1 when no local tag carries the mapped uuid.
                long tagId = 1;
                int size = tags.size();
                for (int i = 0; i < size; i++) {
                    if (tags.get(i).getUuid().equals(localID)) {
                        tagId = tags.get(i).getId();
                        break;
                    }
                }
                ContentValues values = new ContentValues();
                values.put("tag_id", localID);
                values.put("fold_id", tagId);
                // Every note whose tag_id equals the cloud uuid gets the local uuid and that tag's
                // row id.
                mNotesDataHelper.updateNotes(values, "tag_id=?", new String[] {oldID});
            }
            AppLog.info(TAG, "update uuid that notepad items which in repeatable tags,size:" + mUpdateTagUuid.size());
            mUpdateTagUuid.clear();
        }
    }

    @Override
    public List<com.huawei.android.hicloud.sync.a.a> processLocalModifyCloudDelete(String dataType, List<String> idList) {
        // Returns one result per id, each with ee(8) and no id set. dataType and the id values are
        // not examined, and a null idList throws NullPointerException.
        List<com.huawei.android.hicloud.sync.a.a> rst =
                new ArrayList<com.huawei.android.hicloud.sync.a.a>(idList.size());
        for (int i = 0; i < idList.size(); i++) {
            com.huawei.android.hicloud.sync.a.a stand = new com.huawei.android.hicloud.sync.a.a();
            stand.ee(8);
            rst.add(stand);
        }
        return rst;
    }
}
