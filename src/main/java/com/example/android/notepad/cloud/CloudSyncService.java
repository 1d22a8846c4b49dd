package com.example.android.notepad.cloud;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.example.android.notepad.data.NotesDataHelper;
import com.example.android.notepad.exception.NotePadException;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.quicknote.model.tasks.TaskDataHelper;
import com.example.android.notepad.util.IoUtils;
import com.example.android.notepad.util.NotepadUtils;
import com.example.android.notepad.util.NotesUtils;
import com.huawei.android.hicloud.sync.service.aidl.SerializableMap;
import com.huawei.android.hicloud.sync.service.aidl.UnstructData;
import com.huawei.android.notepad.powerkit.PowerKitManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * class of CloudSync Service, send network access tasks to CloudSyncManager and mange the tasks queue
 */
public class CloudSyncService extends JobService {
    public static final int JOB_ID = 1;

    /**
     * tag name of class
     */
    public static final String TAG = "CloudSyncService";

    /**
     * Name of both the preferences file and the boolean key inside it: startSync writes false
     * before a sync begins, handleRequestCompleted writes true after a successful end, and
     * handleSyncMsg reads it to decide whether a clean local state may skip syncing.
     */
    private static final String CLOUDSYNCSUCCESS = "cloudsyncsuccess";

    private static final int NOTIFICATION_ID = 1;

    /**
     * With CLOUD_DELETE_APTH it forms the content URI that deleteCloudCache builds from the
     * content scheme, this authority and that single path segment.
     */
    private static final String CLOUD_DELETE_AUTHORITY = "com.huawei.hicloud.deleteTagProvider";

    private static final String CLOUD_DELETE_APTH = "delete_tag";

    /**
     * Result codes of deleteCloudCache; scheduleTask only goes on with the request when the result
     * is exactly this value or CLOUD_DELETE_EXCEPTION.
     */
    private static final int CLOUD_DELETE_SUCCESS = 0;

    private static final int CLOUD_DELETE_FAILED = -1;

    private static final int CLOUD_DELETE_EXCEPTION = -2;

    /**
     * Threshold for isDirtyCountLargerEnough: with 10 or more dirty notes, onStartJob asks
     * PowerKitManager for resource use before scheduling the request.
     */
    private static final long DIRTY_COUNT_TO_REQUEST_POWERKIT = 10;

    /**
     * Parameters of the latest onStartJob call; the finishing paths pass them to jobFinished, and
     * they stay null until a job has started.
     */
    private JobParameters jobParameters;

    /**
     * True from the moment handleSyncMsg takes a request until its sync ends; while it is true,
     * checkTask only queues new requests and does not re-arm the start message.
     */
    boolean mInProcess = false;

    /**
     * Looper of the HandlerThread created in onCreate; onDestroy quits it.
     */
    private volatile Looper mServiceLooper;

    /**
     * Every start message, completion message and timeout runnable goes through this handler, so
     * it must exist before any request is scheduled; it stays null if the looper could not be
     * obtained.
     */
    volatile CloudSyncService$ServiceHandler mServiceHandler;

    /**
     * Pending requests kept in HwSyncRequest's natural ordering; handleSyncMsg only peeks at the
     * head and removes it with poll once the network is available.
     */
    private Queue<HwSyncRequest> workQueue = null;

    /**
     * One reusable instance, so removeCallbacks in removeTaskTimeout always finds the runnable
     * that scheduleTaskTimeout posted.
     */
    private CloudSyncService$TimeoutRunnable timeoutRunnable;

    /**
     * create  CloudSyncService with input parameters
     */
    @Override
    public void onCreate() {
        super.onCreate();
        AppLog.info(TAG, "onCreate");
        // Sync messages are handled on this background-priority thread rather than on the main
        // thread.
        HandlerThread thread = new HandlerThread("SyncService[CloudSyncService]",
                Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();

        mServiceLooper = thread.getLooper();
        // getLooper returns null when the thread is not alive, in which case no handler is
        // created.
        if (mServiceLooper != null) {
            mServiceHandler = new CloudSyncService$ServiceHandler(this, mServiceLooper);
        }
        // Built here rather than at the field, so every queue method below depends on onCreate
        // having run first.
        workQueue = new PriorityBlockingQueue<HwSyncRequest>();
        timeoutRunnable = new CloudSyncService$TimeoutRunnable(this);
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        AppLog.info(TAG, "onStartJob id = " + params.getJobId());
        // Kept so that later completion paths can call jobFinished for this job.
        jobParameters = params;
        HwSyncRequest request = getRequestFromJobParameters(params);
        if (request == null) {
            AppLog.warn(TAG, "onStartCommand->req is null");
        } else {
            // PowerKit resource use is requested when the request asks for it (push scene 1), when
            // the cloud cache must be cleared, or when at least 10 notes are dirty; endSync and
            // onDestroy release it.
            if (isMatchRequestPowerKitCondition(request)) {
                applyForResourceUse();
            }
            scheduleTask(request);
        }
        // Returning true tells JobScheduler that the work goes on asynchronously and the job ends
        // later through jobFinished.
        return true;
    }

    private boolean isMatchRequestPowerKitCondition(HwSyncRequest request) {
        // Short-circuit order means the dirty-note count query only runs when neither of the
        // earlier conditions holds.
        return request.getNeedToRequestPowerKidUse() || getNeedClearCloudCache(getApplicationContext())
                || isDirtyCountLargerEnough();
    }

    /**
     * detect whether dirty note count reached a certain number
     *
     * @return count is large enough
     */
    public boolean isDirtyCountLargerEnough() {
        return new NotesDataHelper(getApplicationContext()).countDirtyNotes()
                >= DIRTY_COUNT_TO_REQUEST_POWERKIT;
    }

    private void applyForResourceUse() {
        PowerKitManager.getInstance().applyForResourceUse(getApplicationContext());
    }

    private void unapplyForResourceUse() {
        PowerKitManager.getInstance().unapplyForResourceUse();
    }

    /**
     * Called by the system when the job must stop early: clears the running flag, drops a pending
     * start message, applies any deletions carried in the job extras, reports all types as failed
     * and tells CloudSyncJobController about the interruption; returning true asks JobScheduler to
     * reschedule the job.
     */
    @Override
    public boolean onStopJob(final JobParameters params) {
        AppLog.warn(TAG, "===onStopJob===");
        mInProcess = false;
        stopAndClearAllTasks(getRequestFromJobParameters(params));
        CloudSyncJobController.getsInstance(getApplicationContext()).onJobInterrupt();
        return true;
    }

    /**
     * Entry point for every new or retried request, from onStartJob and from the callback, with
     * three cases: a stop request clears everything and finishes the job, a pending cloud cache
     * clear is attempted first, and any other request goes straight to checkTask.
     */
    final void scheduleTask(HwSyncRequest req) {
        if ("stop".equals(req.getSyncDataType())) {
            mInProcess = false;
            stopAndClearAllTasks(req);
            if (jobParameters != null) {
                // Passing false means JobScheduler does not reschedule this job.
                jobFinished(jobParameters, false);
            }
            CloudSyncJobController.getsInstance(getApplicationContext()).onJobCompleted();
            AppLog.info(TAG, "scheduleTask->stopAndClearAllTasks, req=" + req);
        } else if (getNeedClearCloudCache(getApplicationContext())) {
            int cloudDeleteResult = deleteCloudCache(getApplicationContext());
            AppLog.info(TAG, " scheduleTask cloudDeleteResult = " + cloudDeleteResult);
            // Only a result of exactly CLOUD_DELETE_SUCCESS or CLOUD_DELETE_EXCEPTION clears the
            // flag and queues the request; any other value, such as CLOUD_DELETE_FAILED or a
            // positive row count, leaves the flag set and this request is not queued.
            if (cloudDeleteResult == CLOUD_DELETE_SUCCESS
                    || cloudDeleteResult == CLOUD_DELETE_EXCEPTION) {
                NotepadUtils.clearPreferenceFlag(getApplicationContext(),
                        "SHARED_PREFERENCE_KEY_NEEDCLEAR_CLOUDCACHE");
                checkTask(req);
            }
        } else {
            checkTask(req);
        }
    }

    /**
     * schedule a timeout for the current sync task.
     */
    public void scheduleTaskTimeout() {
        // Removing first keeps at most one timeout pending, so each call restarts the full 600000
        // ms (ten-minute) window.
        removeTaskTimeout();
        mServiceHandler.postDelayed(timeoutRunnable, 600000L);
    }

    /**
     * when sync task handled, should be remove.
     */
    public void removeTaskTimeout() {
        mServiceHandler.removeCallbacks(timeoutRunnable);
    }

    /**
     * send the sync start message after the given delay, replacing any pending one
     *
     * @param delayTime delay time of task in queue
     * @return message has been send
     */
    private boolean sendMessageDelay(int delayTime) {
        // Removing any queued start message first means a newer delay replaces an older one
        // instead of adding a second start; e.g. if a 20000 ms message has waited 5 s and a call
        // with 0 arrives, the old one is dropped and the new one runs at once.
        mServiceHandler.removeMessages(39313);
        Message msg = mServiceHandler.obtainMessage();
        msg.what = 39313;
        boolean result = mServiceHandler.sendMessageDelayed(msg, delayTime);
        AppLog.info(TAG, "sync task will execute in a delay at :" + delayTime + ", reuslt = "
                + result);
        return result;
    }

    /**
     * Cancels a pending start message, deletes the local records named by the stop request, clears
     * the app's pending tasks, and then reports all three types as failed.
     */
    private void stopAndClearAllTasks(HwSyncRequest req) {
        AppLog.info(TAG, "stopAndClearAllTasks");
        mServiceHandler.removeMessages(39313);
        // req is null when onStopJob could not rebuild a request from the job extras.
        if (req != null) {
            deleteLocalIds(req.getDeleteIds());
        }
        NotesUtils.getApp(getApplicationContext()).clearPendingTasks();
        endSyncAll(false, false, false);
    }

    /**
     * delete records in local db by record ids and its data types
     *
     * @param map which store the delete data types and record ids
     */
    private void deleteLocalIds(Map<String, List<String>> map) {
        if (map == null) {
            AppLog.info(TAG, "no local records need to delete. map is null.");
            return;
        }
        if (map.size() == 0) {
            AppLog.info(TAG, "no local records need to delete. map size is empty.");
            return;
        }
        Set<Map.Entry<String, List<String>>> set = map.entrySet();
        // The helpers are created once and reused for every entry in the map.
        NotesDataHelper notesDataHelper = new NotesDataHelper(getApplicationContext());
        TaskDataHelper taskDataHelper = new TaskDataHelper(getApplicationContext());
        for (Map.Entry<String, List<String>> entry : set) {
            String dataType = entry.getKey();
            // A null type or an empty id list skips only that entry; the remaining entries are
            // still processed.
            if (dataType == null) {
                AppLog.warn(TAG, "data type is null from broadcast receiver.");
                continue;
            }
            List<String> recordIds = entry.getValue();
            if (recordIds == null || recordIds.size() == 0) {
                AppLog.warn(TAG, dataType + " to delete local records is null or "
                        + "size empty from broadcast receiver.");
                continue;
            }
            // Notes are deleted by uuid prefix, and the image and thumbnail files of each id are
            // removed too; tags lose only their rows; shorthand tasks also lose their audio files.
            if (dataType.equals("note")) {
                notesDataHelper.deleteNotesByPrefixUuids(recordIds);
                int size = recordIds.size();
                for (int i = 0; i < size; i++) {
                    NotesUtils.deleteImageFiles(getApplicationContext(), (CharSequence) recordIds.get(i));
                    NotesUtils.deleteThumbFiles(getApplicationContext(), (CharSequence) recordIds.get(i));
                }
            } else if (dataType.equals("notetag")) {
                notesDataHelper.deleteTagsByUuids(recordIds);
            } else if (dataType.equals("shorthand")) {
                taskDataHelper.deleteTaskNotesByIds(recordIds);
                int size = recordIds.size();
                for (int i = 0; i < size; i++) {
                    NotesUtils.deleteAudioFiles(getApplicationContext(), (CharSequence) recordIds.get(i));
                }
            } else {
                AppLog.warn(TAG, "unsupported data type: " + dataType);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLog.info(TAG, "onStartCommand");
        // A null intent, which a restarted started service can receive, returns
        // START_REDELIVER_INTENT; otherwise the JobService default result is used.
        if (intent != null) {
            return super.onStartCommand(intent, flags, startId);
        } else {
            return START_REDELIVER_INTENT;
        }
    }

    /**
     * put task into queue
     *
     * @param req need sync request
     * @return always false
     */
    private boolean checkTask(HwSyncRequest req) {
        // With an empty queue, a request that arrives while a sync runs is only added and is
        // picked up later through startNextTask; when idle, the start message is reset to this
        // request's delay.
        if (workQueue.size() == 0) {
            if (mInProcess) {
                workQueue.add(req);
                AppLog.info(TAG, "a sync task is in processing, current request "
                        + "will handle later.");
            } else {
                mServiceHandler.removeMessages(39313);
                workQueue.add(req);
                sendMessageDelay(req.getDelayTime());
            }
        } else {
            String dataType = req.getSyncDataType();
            // With a non-empty queue, a request equal to a queued one replaces that exact
            // instance, so the newer request's delay and settings are the ones kept.
            HwSyncRequest existsTask = isTaskExists(req);
            if (existsTask == null) {
                workQueue.add(req);
                AppLog.info(TAG, "work queue is not empty, current request "
                        + "will handle later.");
            } else {
                workQueue.remove(existsTask);
                workQueue.add(req);
                AppLog.debug(TAG, dataType + " sync task already exists and waiting to execute");
            }
            // While idle, the start message is re-armed with the newest request's delay; e.g. a
            // queued 20000 ms request followed by a 0 ms request starts the queue head at once.
            if (!mInProcess) {
                AppLog.info(TAG, "old task not start, new task will replace it, schedule at "
                        + req.getDelayTime() + " ms later");
                mServiceHandler.removeMessages(39313);
                sendMessageDelay(req.getDelayTime());
            }
        }
        // Every accepted request restarts the ten-minute timeout, even one that only joined the
        // queue.
        scheduleTaskTimeout();
        return false;
    }

    /**
     * Throws NotePadException when the request has no data type, then scans the queue with equals
     * and returns the queued instance itself, so that checkTask can remove that object.
     */
    private HwSyncRequest isTaskExists(HwSyncRequest req) {
        if (req.getSyncDataType() == null) {
            throw new NotePadException("HwSyncRequest mSyncDataType is null");
        }
        for (HwSyncRequest existedReq : workQueue) {
            if (existedReq == null) {
                continue;
            }
            if (existedReq.equals(req)) {
                AppLog.verbose(TAG, "<<--isTaskExists/ req in queue = " + existedReq);
                AppLog.verbose(TAG, "-->>isTaskExists/ new req = " + req);
                // Reports in seconds how much later the new request was created than the queued
                // one; e.g. 45000 ms apart prints 45.
                AppLog.info(TAG, "task already exists and already waiting "
                        + (req.getCreatedTime() - existedReq.getCreatedTime()) / 1000
                        + " seconds. is in progress ? " + mInProcess);
                return existedReq;
            }
        }
        return null;
    }

    @Override
    public void onDestroy() {
        AppLog.info(TAG, "onDestroy");
        mInProcess = false;

        //Clear all the pending values
        workQueue.clear();

        //Stop the looper of the handler thread
        mServiceLooper.quit();

        //Release the instance of CloudSyncManager
        CloudSyncManager.destroyInstance();

        //Release the resource applied from PowerKit
        unapplyForResourceUse();
    }

    /**
     * Builds a request from the job's transient extras and returns null when params, extras or the
     * type are missing, or when the type is not one of the seven accepted strings.
     */
    private HwSyncRequest getRequestFromJobParameters(JobParameters params) {
        HwSyncRequest request = null;
        if (params == null) {
            AppLog.warn(TAG, "onStartJob/ illegal state, params is null");
            return request;
        }
        Bundle bundleData = params.getTransientExtras();
        if (bundleData == null) {
            AppLog.warn(TAG, "onStartJob/ illegal state, bundleData is null");
            return request;
        }
        String syncDataType = bundleData.getString("EXTRA_DATA_TYPE");
        if (syncDataType == null) {
            AppLog.warn(TAG, "onStartJob/ illegal state, syncDataType is null");
            return request;
        }

        if (isIllegalSyncDataType(syncDataType)) {
            AppLog.warn(TAG, "onStartJob/ illegal state,unsupported syncDataType");
            return request;
        }
        AppLog.info(TAG, "receive sync request , sync data type is " + syncDataType);
        Map<String, List<String>> map = null;
        // Deletion ids are only attached to stop requests; a value of the wrong type is caught
        // below, and the request is still built without it.
        Object object = bundleData.getSerializable("deleteData");
        if (object != null) {
            try {
                SerializableMap deletedIds = (SerializableMap) object;
                map = deletedIds.getMap();
                AppLog.info(TAG, "tobe deleted items size:"
                        + (map != null ? map.size() : 0));
            } catch (Exception e) {
                map = null;
                AppLog.warn(TAG, "get request error");
            }
        }
        // A missing delaytime defaults to 20000 ms.
        int delayTime = bundleData.getInt("delaytime", 20000);
        String noteUUID = bundleData.getString("uuid");
        // Any of the four sync types builds the same full notetag → shorthand → note chain, so a
        // request for a single type still syncs all three.
        if (shouldSyncData(syncDataType)) {
            request = getRequest(delayTime);
        } else if (syncDataType.equals("stop")) {
            request = getSimpleRequest("stop", delayTime);
            if (map != null && !map.isEmpty()) {
                request.setDeleteIds(map);
            }
        } else if (syncDataType.equals("down_note_unstruct_file")) {
            // Download requests return here and skip the syncScene handling; they are already
            // marked as from cloud and start with no delay.
            return getDownUnstructFileRequest(noteUUID, "down_note_unstruct_file");
        } else if (syncDataType.equals("down_task_unstruct_file")) {
            return getDownUnstructFileRequest(noteUUID, "down_task_unstruct_file");
        } else {
            AppLog.warn(TAG, "getRequestFromJobParameters illegal sync data type:" + syncDataType);
            return request;
        }

        // syncScene 1 or 2 marks the head and its direct child as from cloud, which keeps
        // handleSyncMsg from skipping them when local data is clean; scene 1 also asks for
        // PowerKit use.
        int syncScene = bundleData.getInt("syncScene", -1);
        if (syncScene == 2 || syncScene == 1) {
            if (syncScene == 1) {
                request.setNeedToRequestPowerKidUse(true);
            }
            request.setFromCloud(true);
            AppLog.info(TAG, " push request id:" + request.getReqId());
            if (request.getChild() != null) {
                request.getChild().setFromCloud(true);
                if (syncScene == 1) {
                    request.getChild().setNeedToRequestPowerKidUse(true);
                }
                AppLog.info(TAG, " push request child id:" + request.getChild().getReqId());
            }
        }
        return request;
    }

    private boolean isIllegalSyncDataType(String syncDataType) {
        // Rejects anything other than the seven supported type strings; calling equals on the
        // argument needs it non-null, which the caller checks first.
        return !syncDataType.equals("SYNC_NOTE_AND_TAG") && !syncDataType
                .equals("note") && !syncDataType.equals(
                "shorthand") && !syncDataType.equals(
                "notetag") && !syncDataType.equals("stop")
                && !syncDataType.equals("down_task_unstruct_file")
                && !syncDataType.equals("down_note_unstruct_file");
    }

    private boolean shouldSyncData(String syncDataType) {
        return syncDataType.equals("SYNC_NOTE_AND_TAG") || syncDataType
                .equals("note") || syncDataType.equals(
                "shorthand") || syncDataType.equals(
                "notetag");
    }

    /**
     * Builds the three-link chain notetag (order 1, the caller's delay) → shorthand (order 2) →
     * note (order 3), linked both ways; only the head is queued, and the children carry delay 0
     * because handleRequestCompleted starts each one directly once its parent succeeds.
     */
    final HwSyncRequest getRequest(int delayTime) {
        HwSyncRequest notetagReq = new HwSyncRequest(null);
        notetagReq.setSyncDataType("notetag");
        notetagReq.setDelayTime(delayTime);
        notetagReq.setOrder(1);

        HwSyncRequest shotHandReq = new HwSyncRequest(null);
        shotHandReq.setSyncDataType("shorthand");
        shotHandReq.setDelayTime(0);
        shotHandReq.setOrder(2);
        shotHandReq.setParent(notetagReq);
        notetagReq.setChild(shotHandReq);

        HwSyncRequest noteReq = new HwSyncRequest(null);
        noteReq.setSyncDataType("note");
        noteReq.setDelayTime(0);
        noteReq.setOrder(3);
        noteReq.setParent(shotHandReq);
        shotHandReq.setChild(noteReq);
        return notetagReq;
    }

    private HwSyncRequest getSimpleRequest(String syncDataType, int delayTime) {
        HwSyncRequest request = new HwSyncRequest(null);
        request.setSyncDataType(syncDataType);
        request.setDelayTime(delayTime);
        return request;
    }

    private HwSyncRequest getDownUnstructFileRequest(String noteUuid, String syncDataType) {
        HwSyncRequest request = new HwSyncRequest(null);
        request.setSyncDataType(syncDataType);
        request.setDelayTime(0);
        request.setNoteUuid(noteUuid);
        request.setFromCloud(true);
        return request;
    }

    /**
     * Runs once a request has left the queue: sets the success flag to false, stamps the start
     * time, restarts the timeout and cancels any pending start message, then sends sync types to
     * CloudSyncManager.syncData or looks up the files to fetch for download types.
     */
    private void startSync(HwSyncRequest req) {
        if (req == null) {
            return;
        }
        try {
            String syncDataType = req.getSyncDataType();

            SharedPreferences preferences = getSharedPreferences(CLOUDSYNCSUCCESS,
                    MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(CLOUDSYNCSUCCESS, false);
            // commit writes synchronously, so the false flag is stored before the sync begins.
            editor.commit();

            AppLog.info(TAG, syncDataType + "<-->begin sync ");

            req.setStartTime(System.currentTimeMillis());
            //CloudSyncManager handle sync task
            CloudSyncManager cloudSyncManager = CloudSyncManager.getInstance(getApplicationContext());
            scheduleTaskTimeout();
            mServiceHandler.removeMessages(39313);
            if (!"down_note_unstruct_file".equals(syncDataType)
                    && !"down_task_unstruct_file".equals(syncDataType)) {
                cloudSyncManager.syncData(req, new SyncServiceCallback(this));
            } else {
                AppLog.info(TAG, "dataType = " + syncDataType);
                String noteUuid = req.getNoteUuid();
                //get files to be downloaded from notepad db
                List<UnstructData> notSyncDatas = cloudSyncManager.getFileList(
                        getApplicationContext(), noteUuid, syncDataType);
                // No files to fetch: clear the running flag and move on to the next queued
                // request.
                if (notSyncDatas.size() == 0) {
                    AppLog.info(TAG, "there is no undownloaded files.");
                    mInProcess = false;
                    startNextTask();
                } else {
                    AppLog.info(TAG, "start download unstructured file now is in progress");
                    cloudSyncManager.startDownloadUnstrcutFile(req, notSyncDatas,
                            new SyncServiceCallback(this));
                }
            }
        } catch (Exception e) {
            String msg = "<-->end sync(handleMessage->sync exception) " + req.toString();
            AppLog.warnWithThrowable(TAG, msg, e);
            // Only a request already marked in process has all types reported as failed; the
            // timeout is removed in both cases.
            if (mInProcess == true) {
                AppLog.info(TAG, "exception occured, endSyncAll.");
                endSyncAll(false, false, false);
                mInProcess = false;
            }
            removeTaskTimeout();
        }
    }

    /**
     * Handles the completion message for one link. On success it starts the child directly,
     * bypassing the queue; at the end of a chain it reports all three types; a lone request is
     * reported by itself. On failure the link's place in the chain decides which types are
     * reported as failed.
     */
    public void handleRequestCompleted(HwSyncRequest req) {
        removeTaskTimeout();
        if (req == null) {
            AppLog.warn(TAG, "illegal state, request must "
                    + "not null, may be a mistake, pls check.");
            endSyncAll(false, false, false);
            CloudSyncJobController.getsInstance(getApplicationContext()).onJobCompleted();
            return;
        }
        boolean isSucess = req.isSuccess();
        if (isSucess) {
            AppLog.info(TAG, "syncEnd->sync end successful");
            // Success with a child: start the next link now and return, which leaves mInProcess
            // true and the job still open.
            if (req.getChild() != null) {
                //cancel the pending start message before executing the child.
                mServiceHandler.removeMessages(39313);
                startSync(req.getChild());
                AppLog.info(TAG, "started handle child task: req");
                return;
            } else if (req.getParent() != null) {
                endSyncAll(true, true, true);
            } else {
                AppLog.info(TAG, "no child task, end sync.");
                endSync(req.getSyncDataType(), true);
            }
            // This class only sets the success flag to true here, after a whole chain or a lone
            // request has ended well.
            SharedPreferences preferences = getSharedPreferences(CLOUDSYNCSUCCESS,
                    MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(CLOUDSYNCSUCCESS, true);
            editor.commit();
        } else {
            AppLog.info(TAG, "syncEnd->sync but failed!");
            // A middle link (parent and child) reports notetag as successful and the other two as
            // failed; a last link (a grandparent exists) reports only note as failed; the head or
            // a lone request reports just its own type as failed.
            if (req.getParent() != null && req.getChild() != null) {
                endSyncAll(true, false, false);
            } else if (req.getParent() != null && req.getParent().getParent() != null) {
                endSyncAll(true, true, false);
            } else {
                endSync(req.getSyncDataType(), false);
            }
        }
        // Reached by every outcome except a successful child start, so the service goes idle and
        // the job controller learns the job is done.
        mInProcess = false;
        CloudSyncJobController.getsInstance(getApplicationContext()).onJobCompleted();
    }

    /**
     * Reads the count column from the first row of queryAllFolders and returns -1 when the cursor
     * is null, empty, or the read throws; hasDeletedRecords and onSyncCompleted compare and store
     * this value.
     */
    final int getAllRecourds() {
        int count = -1;
        NotesDataHelper dataHelper = new NotesDataHelper(getApplicationContext());
        Cursor cursor = dataHelper.queryAllFolders();
        if (cursor != null) {
            try {
                cursor.moveToFirst();
                count = cursor.getInt(cursor
                        .getColumnIndex("count"));
            } catch (Exception e) {
                AppLog.warnWithThrowable(TAG, "onSyncCompleted get all records count failed.", e);
            } finally {
                IoUtils.closeQuietly(cursor);
            }
        }
        return count;
    }

    /**
     * Reports one type with result "0" for success or "-1" for failure.
     */
    private void endSync(String dataType, boolean isSuccess) {
        List<String> types = new ArrayList<String>();
        types.add(dataType);
        List<String> resultList = new ArrayList<String>();
        if (isSuccess) {
            resultList.add("0");
        } else {
            resultList.add("-1");
        }
        String status = isSuccess ? "success" : "failure";
        AppLog.info(TAG, "end sync  data type (" + dataType + ") with " + status);
        endSync(types, resultList);
    }

    /**
     * Reports notetag, shorthand and note in that order, with each flag mapped to "0" or "-1" at
     * the same index; e.g. (true, false, false) gives ["0", "-1", "-1"]. Only the first flag is
     * logged as the status.
     */
    final void endSyncAll(boolean isSucess1,
                          boolean isSucess2, boolean isSucess3) {
        List<String> types = new ArrayList<String>();
        types.add("notetag");
        types.add("shorthand");
        types.add("note");
        List<String> resultList = new ArrayList<String>();
        if (isSucess1) {
            resultList.add("0");
        } else {
            resultList.add("-1");
        }
        if (isSucess2) {
            resultList.add("0");
        } else {
            resultList.add("-1");
        }
        if (isSucess3) {
            resultList.add("0");
        } else {
            resultList.add("-1");
        }
        String status = isSucess1 ? "success" : "failure";
        AppLog.info(TAG, "end sync all data types with " + status);
        endSync(types, resultList);
    }

    private void endSync(List<String> types, List<String> resultList) {
        try {
            // Types and results go to CloudSyncManager in matching order; PowerKit resources are
            // released only when that call does not throw.
            CloudSyncManager.getInstance(getApplicationContext()).endSync(getApplicationContext(), types,
                    resultList, new SyncServiceCallback(this));
            unapplyForResourceUse();
        } catch (Exception e) {
            AppLog.warnWithThrowable(TAG, "try to end sync with exception.", e);
        }
    }

    /**
     * Called after a sync or download ends. A waiting request older than 20000 ms starts at once
     * and a newer one waits its own delay; e.g. one created 30 s ago gets delay 0. With an empty
     * queue the job finishes without being rescheduled.
     */
    final void startNextTask() {
        // Deal with requests one by one
        final HwSyncRequest req = workQueue.peek();
        if (req != null) {
            AppLog.debug(TAG, "startNextTask->will start next task : " + req);
            long timeSpent = System.currentTimeMillis() - req.getCreatedTime();
            if (timeSpent > 20000L) {
                sendMessageDelay(0);
                AppLog.info(TAG, "task already wait " + timeSpent
                        + " ms, start it now,reqCreateTime time:" + req.getCreatedTime());
            } else {
                sendMessageDelay(req.getDelayTime());
            }
        } else {
            AppLog.info(TAG, "startNextTask->no pending task, end service");
            if (jobParameters != null) {
                jobFinished(jobParameters, false);
            }
            CloudSyncJobController.getsInstance(getApplicationContext()).onJobCompleted();
        }
    }

    /**
     * Runs for each start message and checks, in order: empty queue, retry limit, sync switch,
     * clean local state and network; the head is polled and started only when all of them pass.
     */
    final void handleSyncMsg() {
        mInProcess = true;
        AppLog.info(TAG, "start handleSyncMsg");
        HwSyncRequest req = workQueue.peek();
        if (req == null) {
            AppLog.warn(TAG, "handleMessage->request is null ");
            mInProcess = false;
            return;
        }
        int retryCount = req.getRetryCount();
        // A retry count above 5 ends the job; handleSyncMsg and the network and server-busy
        // callbacks raise this count.
        if (retryCount > 5) {
            AppLog.warn(TAG, "network is still not available after serval retries");
            if (jobParameters != null) {
                jobFinished(jobParameters, false);
            }
            CloudSyncJobController.getsInstance(getApplicationContext()).onJobCompleted();
            return;
        }

        //Get the status of switch
        CloudSyncManager cloudSyncManager = CloudSyncManager.getInstance(
                getApplicationContext());
        if (!cloudSyncManager.getSwitchState()) {
            AppLog.info(TAG, "handleMessage->sync switch is closed, end sync stopService!");
            if (jobParameters != null) {
                jobFinished(jobParameters, false);
            }
            CloudSyncJobController.getsInstance(getApplicationContext()).onJobCompleted();
            return;
        }
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(
                CLOUDSYNCSUCCESS, MODE_PRIVATE);
        boolean pushSuccess = sharedPreferences.getBoolean(CLOUDSYNCSUCCESS, false);
        // Sync is skipped only when the request is not from cloud, nothing is dirty or deleted,
        // and the last sync ended well; a push request always gets past this check.
        if (!req.isFromCloud() && !cloudSyncManager.hasDirtyRecord() && !hasDeletedRecords()
                && pushSuccess) {
            AppLog.debug(TAG, "local is clean and request is not from server push, "
                    + "no need to sync. stopService");
            if (jobParameters != null) {
                jobFinished(jobParameters, false);
            }
            CloudSyncJobController.getsInstance(getApplicationContext()).onJobCompleted();
            return;
        }
        //Get the status of network
        HwSyncConnectivityManager connManager = new HwSyncConnectivityManager(
                getApplicationContext());
        // No network: count a retry, go idle and try the same head request again in 20000 ms.
        if (!connManager.hasConnectivity()) {
            req.setRetryCount(++retryCount);
            mInProcess = false; //initialize mInProcess = false to can restart.
            AppLog.warn(TAG, "network is not available, try it later. "
                    + "retry count increase to " + req.getRetryCount());
            sendMessageDelay(20000);
        } else {
            // The head is removed only now, so while it waits for the network it stays queued and
            // checkTask can still replace it.
            HwSyncRequest request = workQueue.poll();
            startSync(request);
        }
    }

    /**
     * Compares the counts that onSyncCompleted saved with the current database counts; e.g. 12
     * saved against 11 in the database means records changed, so the result is true. Equal counts
     * still give true when the saved folder count is -1, the value getAllRecourds returns on
     * failure.
     */
    private boolean hasDeletedRecords() {
        boolean hasDeletedRecords1 = true;
        SharedPreferences preferences = getSharedPreferences("sync_count",
                MODE_PRIVATE);
        int syncTaskCount = preferences.getInt("sync_task_count", 0);
        int countFromSp = preferences.getInt("count", 0);
        int countFromDb = getAllRecourds();
        TaskDataHelper taskDataHelper = new TaskDataHelper(getApplicationContext());
        int countTaskNotesFromDb = taskDataHelper.countTaskNotes();
        if (countFromSp != countFromDb || countTaskNotesFromDb != syncTaskCount) {
            AppLog.info(TAG, "count in shared preference = " + countFromSp + ", count in db = "
                    + countFromDb + " need sync.");
        } else {
            if (countFromSp == -1) {
                AppLog.info(TAG, "count from sp is -1, try to sync.");
            } else {
                hasDeletedRecords1 = false;
            }
        }
        return hasDeletedRecords1;
    }

    private boolean getNeedClearCloudCache(Context context) {
        boolean isNeedClearCloudCache = NotepadUtils.isPreferenceFlagSet(context,
                "SHARED_PREFERENCE_KEY_NEEDCLEAR_CLOUDCACHE");
        AppLog.info(TAG, " getNeedClearCloudCache " + isNeedClearCloudCache);
        return isNeedClearCloudCache;
    }

    /**
     * Asks the cloud content provider to delete rows whose sync_type is "notepad" and returns the
     * provider's row count. A null context or an SQLiteException gives CLOUD_DELETE_FAILED; an
     * IllegalArgumentException, such as for an unknown provider, or a SecurityException gives
     * CLOUD_DELETE_EXCEPTION, which scheduleTask handles like success.
     */
    private int deleteCloudCache(Context context) {
        int deleteResult = CLOUD_DELETE_FAILED;
        if (context == null) {
            return deleteResult;
        }
        Uri.Builder buidler = new Uri.Builder().authority(CLOUD_DELETE_AUTHORITY).
                scheme("content").appendPath(CLOUD_DELETE_APTH);
        String selection = " sync_type = ? ";
        String[] whereSyncType = {"notepad"};
        try {
            deleteResult = context.getContentResolver().delete(buidler.build(), selection,
                    whereSyncType);
        } catch (SQLiteException e) {
            AppLog.error(TAG, " deleteCloudCache SQLiteException ");
        } catch (IllegalArgumentException e) {
            AppLog.error(TAG, " deleteCloudCache illegalArgumentException ");
            deleteResult = CLOUD_DELETE_EXCEPTION;
        } catch (SecurityException securityException) {
            AppLog.error(TAG, "security exception, permission denied");
            deleteResult = CLOUD_DELETE_EXCEPTION;
        }
        AppLog.info(TAG, " deleteCloudCache deleteResult = " + deleteResult);
        return deleteResult;
    }

    /**
     * CloudSyncManager sync call back class
     */
    public static final class SyncServiceCallback {
        /**
         * Each callback routes results back to this service; a new instance is made for each
         * CloudSyncManager call.
         */
        final CloudSyncService cloudSyncService;

        /**
         * create SyncServiceCallback with input parameters
         *
         * @param cloudSyncService with outer quotes class
         */
        public SyncServiceCallback(CloudSyncService cloudSyncService) {
            this.cloudSyncService = cloudSyncService;
        }

        /**
         * callback method of a data clould sync is ended
         *
         * @param req     request of sync
         * @param success if sync success
         */
        public final void onDataSyncEnd(HwSyncRequest req, boolean success) {

            // Even a null request is posted, so that handleRequestCompleted reports every type as
            // failed and completes the job.
            if (req == null) {
                AppLog.warn(CloudSyncService.TAG, "SyncServiceCallback onDataSyncEnd req is null.");
            } else {
                long endTime = System.currentTimeMillis();
                long cost = endTime - req.getStartTime();
                StringBuilder msg = new StringBuilder();
                msg.append(req.getSyncDataType());
                msg.append("<-->end sync ");
                msg.append(",sync task completed ");
                msg.append(success ? "success " : "failed ");
                msg.append("cost time ");
                msg.append(cost);
                msg.append(" ms");
                AppLog.info(CloudSyncService.TAG, msg.toString());
                req.setIsSuccess(success);
            }
            // Posting the completion message moves the result onto the handler thread, where
            // handleRequestCompleted picks the next step.
            Message message = cloudSyncService.mServiceHandler.obtainMessage();
            message.what = 39314;
            message.obj = req;
            cloudSyncService.mServiceHandler.sendMessage(message);
        }

        /**
         * callback method of all clould sync is ended
         *
         * @param success if sync success
         */
        public final void onSyncCompleted(boolean success) {
            // Saves the current folder and task-note counts as the baseline that hasDeletedRecords
            // compares against next time.
            int allRecourds = cloudSyncService.getAllRecourds();
            TaskDataHelper taskDataHelper = new TaskDataHelper(
                    cloudSyncService.getApplicationContext());
            int countTaskNotesFromDb = taskDataHelper.countTaskNotes();
            AppLog.info(CloudSyncService.TAG, "onSyncCompleted db record count = " + allRecourds);
            SharedPreferences sharedPreferences = cloudSyncService.getSharedPreferences(
                    "sync_count",
                    Context.MODE_PRIVATE);
            sharedPreferences.edit().putInt("count", allRecourds).
                    putInt("sync_task_count", countTaskNotesFromDb).apply();
            AppLog.info(CloudSyncService.TAG, "onSyncCompleted ,start next task.");
            // Only a successful sync queues a follow-up chain with delay 0, and through checkTask
            // it replaces any equal queued request.
            if (success) {
                // schedule a follow-up sync request marked as coming from the cloud
                HwSyncRequest request = cloudSyncService.getRequest(0);
                request.setFromCloud(true);
                request.getChild().setFromCloud(true);
                cloudSyncService.scheduleTask(request);
            }
            // Re-arms the start message for the queue head, or finishes the job when the queue is
            // empty.
            cloudSyncService.startNextTask();
        }

        /**
         * callback method of a data clould sync is ended with network unavailable
         *
         * @param req request of need to sync
         */
        public final void onNetworkUnavailable(HwSyncRequest req) {
            // Counts a retry and sets a 20000 ms delay, then clears mInProcess before rescheduling
            // so that checkTask re-arms the start message instead of waiting for a running sync.
            req.setRetryCount(req.getRetryCount() + 1);
            req.setDelayTime(20000);
            cloudSyncService.mInProcess = false;
            cloudSyncService.scheduleTask(req);
            AppLog.info(CloudSyncService.TAG, "sync failed onNetworkUnavailable,retry it later");
        }


        /**
         * Same retry path as onNetworkUnavailable with logging first; the raised count feeds the
         * limit in handleSyncMsg.
         */
        public final void onServerBusy(HwSyncRequest req) {
            req.setRetryCount(req.getRetryCount() + 1);
            req.setDelayTime(20000);
            cloudSyncService.mInProcess = false;
            AppLog.info(CloudSyncService.TAG, "server is busy,retry it  later:20000"
                    + " retry count:" + req.getRetryCount());
            cloudSyncService.scheduleTask(req);
        }

        public final void onUnstructDataDownloadCompleted(boolean isSync,
                                                          List<UnstructData> downloadFailList,
                                                          List<UnstructData> downloadSuccList) {
            AppLog.debug(CloudSyncService.TAG, "onUnstructDataDownloadCompleted is sync = " + isSync);
            // Only when isSync is false does the queue move on to the next request here.
            if (!isSync) {
                cloudSyncService.startNextTask();
            }
        }
    }
}
