package com.example.android.notepad.cloud;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.quicknote.model.tasks.TaskDataHelper;
import com.huawei.android.hicloud.sync.service.aidl.UnstructData;

import java.util.List;

/**
 * CloudSyncManager sync call back class
 */
public final class CloudSyncService$SyncServiceCallback {
    final CloudSyncService cloudSyncService;

    /**
     * create SyncServiceCallback with input parameters
     *
     * @param cloudSyncService with outer quotes class
     */
    public CloudSyncService$SyncServiceCallback(CloudSyncService cloudSyncService) {
        this.cloudSyncService = cloudSyncService;
    }

    /**
     * callback method of a data clould sync is ended
     *
     * @param req     request of sync
     * @param success if sync success
     */
    public final void onDataSyncEnd(HwSyncRequest req, boolean success) {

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
        if (success) {
            // schedule a follow-up sync request marked as coming from the cloud
            HwSyncRequest request = cloudSyncService.getRequest(0);
            request.setFromCloud(true);
            // Only the first child is marked; the note step keeps its default.
            request.getChild().setFromCloud(true);
            cloudSyncService.scheduleTask(request);
        }
        cloudSyncService.startNextTask();
    }

    /**
     * callback method of a data clould sync is ended with network unavailable
     *
     * @param req request of need to sync
     */
    public final void onNetworkUnavailable(HwSyncRequest req) {
        req.setRetryCount(req.getRetryCount() + 1);
        req.setDelayTime(20000);
        cloudSyncService.mInProcess = false;
        cloudSyncService.scheduleTask(req);
        AppLog.info(CloudSyncService.TAG, "sync failed onNetworkUnavailable,retry it later");
    }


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
        // The next task is started only when isSync is false.
        if (!isSync) {
            cloudSyncService.startNextTask();
        }
    }
}
