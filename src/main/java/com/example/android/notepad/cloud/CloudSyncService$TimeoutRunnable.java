package com.example.android.notepad.cloud;

import com.example.android.notepad.log.AppLog;

/**
 * CloudSync service calss task timeout runnable
 */
class CloudSyncService$TimeoutRunnable implements Runnable {
    /**
     * Fires 10 minutes after the last scheduleTaskTimeout, unless it was removed first.
     */
    final CloudSyncService cloudSyncService;

    CloudSyncService$TimeoutRunnable(CloudSyncService cloudSyncService) {
        this.cloudSyncService = cloudSyncService;
    }

    /**
     * when timeout occured, end all sync data types with failure.
     */
    @Override
    public void run() {
        AppLog.warn(CloudSyncService.TAG, "timeout occured, stop and exit service.");
        // Reports all three types as failed. mInProcess and the queue stay unchanged.
        cloudSyncService.endSyncAll(false, false, false);
    }
}
