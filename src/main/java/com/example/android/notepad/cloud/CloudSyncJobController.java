/*
 * Runs cloud sync requests one scheduled job at a time. requestSyncJob checks the bundle's
 * "EXTRA_DATA_TYPE" string, maps it to a SyncDataType and queues it unless a request of that type
 * is already queued. The head of mWorkQueue is the job currently scheduled, and it stays there
 * until onJobCompleted removes it through executeNextSyncJob, which then starts the next one.
 * mIsInProcess, mCurrentSyncDateType and mSyncDataTypeSet are shared by these paths and decide
 * whether a request starts a job at once or only waits.
 */
package com.example.android.notepad.cloud;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;

import com.example.android.notepad.log.AppLog;

import java.util.HashSet;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.LinkedTransferQueue;

/**
 * create job controller for sync request
 *
 */
public class CloudSyncJobController {

    private static final String TAG = "CloudSyncJobController";

    /**
     * Deadline in milliseconds for setOverrideDeadline, so a scheduled job runs within 200 ms even
     * if no other constraint is met.
     */
    private static final int MAX_DELAY_TIME = 200;

    private static CloudSyncJobController sInstance;

    private static final Object mLock = new Object();

    /**
     * True from the moment a job is handed to the scheduler until it completes, is interrupted,
     * fails to schedule or a stop request arrives; while it is true, new requests only queue.
     */
    private boolean mIsInProcess = false;

    /**
     * FIFO of request bundles; the head is the running job, so it is removed only after that job
     * ends, not when it starts.
     */
    private Queue<Bundle> mWorkQueue = null;

    /**
     * Types currently queued, used to drop repeats; for example "note" followed by "shorthand"
     * both map to CONSTRUCTE_DATA_SYNC, so the second request is dropped while the first is
     * pending.
     */
    private Set<SyncDataType> mSyncDataTypeSet = null;

    private ComponentName mJobService = null;

    private JobScheduler mJobScheduler = null;

    private SyncDataType mCurrentSyncDateType = SyncDataType.ILLEGAL_SYNC;

    private CloudSyncJobController(Context context) {
        this.mWorkQueue = new LinkedTransferQueue<Bundle>();
        this.mSyncDataTypeSet = new HashSet<SyncDataType>();

        // With a null context both fields stay null, and every schedule and cancel call below is
        // skipped.
        if (context != null) {
            mJobService = new ComponentName(context.getApplicationContext()
                .getPackageName(), CloudSyncService.class.getName());
            mJobScheduler = (JobScheduler) context.getApplicationContext().getSystemService(
                Context.JOB_SCHEDULER_SERVICE);
        }
    }

    /**
     * used to create CloudSyncJobController instance
     *
     * @param context application context
     * @return CloudSyncJobController instance
     */
    public static CloudSyncJobController getsInstance(Context context) {
        // Only the first caller's context is used; later calls return the same instance and ignore
        // their argument.
        synchronized (mLock) {
            if (sInstance == null) {
                sInstance = new CloudSyncJobController(context);
            }
            return sInstance;
        }
    }

    /**
     * request sync job to job scheduler
     *
     * @param bundleData request sync parameter
     */
    public void requestSyncJob(Bundle bundleData) {
        AppLog.i(TAG, "request sync job.");

        if (bundleData == null) {
            AppLog.w(TAG, "requestSyncJob/ illegal state, bundleData is null");
            return;
        }

        String syncDataType = bundleData.getString("EXTRA_DATA_TYPE");
        if (syncDataType == null) {
            AppLog.w(TAG, "requestSyncJob/ illegal state, syncDataType is null");
            return;
        }

        if (isIllegalSyncDataType(syncDataType)) {
            AppLog.w(TAG, "requestSyncJob/ illegal state,unsupported syncDataType");
            return;
        }

        AppLog.i(TAG, "receive sync request , sync data type is " + syncDataType);

        SyncDataType realSyncDataType = getRealSyncDataType(syncDataType);
        /* A stop request clears the queue and cancels all jobs;
         * any other type is queued only if no job of the same type is already queued.
         */
        switch (realSyncDataType) {
            case STOP_SYNC:
                AppLog.i(TAG, "sync job type is STOP_SYNC, cancel all job and clear job queue.");

                if (mJobScheduler != null) {
                    mJobScheduler.cancelAll();
                }

                mCurrentSyncDateType = null;
                mIsInProcess = false;

                // The stop bundle becomes the only queued job and STOP_SYNC the only tracked type;
                // since mIsInProcess was just cleared, the check below schedules it at once.
                if (mWorkQueue != null) {
                    mWorkQueue.clear();
                    mWorkQueue.add(bundleData);
                }
                if (mSyncDataTypeSet != null) {
                    mSyncDataTypeSet.clear();
                    mSyncDataTypeSet.add(SyncDataType.STOP_SYNC);
                }
                break;
            case CONSTRUCTE_DATA_SYNC:
                addJobToWorkQueue(SyncDataType.CONSTRUCTE_DATA_SYNC, bundleData);
                break;
            case UNCONSTRUCTE_NOTE_DATE_SYNC:
                addJobToWorkQueue(SyncDataType.UNCONSTRUCTE_NOTE_DATE_SYNC, bundleData);
                break;
            case UNCONSTRUCTE_TASK_DATE_SYNC:
                addJobToWorkQueue(SyncDataType.UNCONSTRUCTE_TASK_DATE_SYNC, bundleData);
                break;
            default:
                break;
        }

        AppLog.i(TAG, "mIsInProcess = " + mIsInProcess);
        // peek, not poll: the started request stays at the head until executeNextSyncJob removes
        // it.
        if (!mIsInProcess && mWorkQueue != null && mWorkQueue.size() > 0) {
            executeSyncJob(mWorkQueue.peek());
        }
    }

    /**
     * be called after sync job is completed
     */
    public void onJobCompleted() {
        AppLog.i(TAG, "finish one sync job, execute next sync job.");
        // The flag is cleared first so that executeNextSyncJob starts the next queued request
        // instead of returning after the poll.
        mIsInProcess = false;
        executeNextSyncJob();
    }

    /**
     * be called when sync job is interrupted
     */
    public void onJobInterrupt() {
        // Drops all queued requests and tracked types but leaves mCurrentSyncDateType and any job
        // already handed to the scheduler untouched.
        AppLog.i(TAG, "JobScheduler is interrupted, reset states.");
        mIsInProcess = false;
        mSyncDataTypeSet.clear();
        mWorkQueue.clear();
    }

    /**
     * Four strings share CONSTRUCTE_DATA_SYNC, so they are deduplicated as one type; null and
     * unknown strings give ILLEGAL_SYNC.
     */
    private SyncDataType getRealSyncDataType(String syncType) {
        if (syncType == null) {
            return SyncDataType.ILLEGAL_SYNC;
        }

        SyncDataType realSyncDataType;
        switch (syncType) {
            case "SYNC_NOTE_AND_TAG":
            case "note":
            case "shorthand":
            case "notetag":
                realSyncDataType = SyncDataType.CONSTRUCTE_DATA_SYNC;
                break;
            case "down_note_unstruct_file":
                realSyncDataType = SyncDataType.UNCONSTRUCTE_NOTE_DATE_SYNC;
                break;
            case "down_task_unstruct_file":
                realSyncDataType = SyncDataType.UNCONSTRUCTE_TASK_DATE_SYNC;
                break;
            case "stop":
                realSyncDataType = SyncDataType.STOP_SYNC;
                break;
            default:
                realSyncDataType = SyncDataType.ILLEGAL_SYNC;
                break;
        }

        return realSyncDataType;
    }

    /**
     * The set and queue are updated together, so a type stays tracked until executeNextSyncJob
     * removes it after its job ends; with a null set nothing is queued.
     */
    private void addJobToWorkQueue(SyncDataType syncType, Bundle bundleData) {
        if (mSyncDataTypeSet == null || mSyncDataTypeSet.contains(syncType)) {
            AppLog.i(TAG, "mSyncDataTypeSet contains the sync type, do not add to queue");
        } else {
            mSyncDataTypeSet.add(syncType);
            if (mWorkQueue != null) {
                mWorkQueue.add(bundleData);
            }
        }
    }

    /**
     * Any failure path ends in executeNextSyncJob, which polls the head, so a failed request is
     * skipped, not retried.
     */
    private void executeSyncJob(Bundle bundleData) {
        AppLog.i(TAG, "execute sync job start.");
        if (bundleData == null) {
            AppLog.i(TAG, "execute sync job failed for bundleData is null.");
            executeNextSyncJob();
            return;
        }

        mIsInProcess = true;
        String syncDataType = bundleData.getString("EXTRA_DATA_TYPE");
        mCurrentSyncDateType = getRealSyncDataType(syncDataType);
        JobInfo jobInfo;
        try {
            // Every job uses id 1, so scheduling replaces any pending job with that id; transient
            // extras hand the request bundle to the service without persisting it.
            jobInfo = new JobInfo.Builder(1, mJobService)
                .setOverrideDeadline(MAX_DELAY_TIME).setTransientExtras(bundleData).build();
            if (mJobScheduler != null) {
                mJobScheduler.schedule(jobInfo);
            }
        } catch (IllegalArgumentException ex) {
            /* the job could not be scheduled, move on to the next one */
            AppLog.e(TAG, "start sync IllegalArgumentException, executeNextJob.");
            // Cleared first, or executeNextSyncJob would poll this failed request but not start
            // the next one.
            mIsInProcess = false;
            executeNextSyncJob();
        }
    }

    /**
     * Treats the head as the job that just ended: polls it, untracks its type and starts the new
     * head if nothing runs. With [note, down_note_unstruct_file] queued and the note job done,
     * note is polled and the download job is scheduled.
     */
    private void executeNextSyncJob() {
        if (mWorkQueue == null) {
            AppLog.i(TAG, "mWorkQueue is null, finish sync.");
            return;
        }

        if (mWorkQueue.size() > 0) {
            mWorkQueue.poll();
        }

        if (mSyncDataTypeSet != null) {
            mSyncDataTypeSet.remove(mCurrentSyncDateType);
        }
        mCurrentSyncDateType = null;

        if (mWorkQueue.size() <= 0) {
            AppLog.i(TAG, "mWorkQueue do not has job, finis sync.");
            return;
        }

        if (!mIsInProcess) {
            AppLog.i(TAG, "execute next sync job");
            executeSyncJob(mWorkQueue.peek());
        }
    }

    /**
     * Must accept the same strings as getRealSyncDataType; equals is case-sensitive, so "Note" is
     * rejected.
     */
    private boolean isIllegalSyncDataType(String syncDataType) {
        return !syncDataType.equals("SYNC_NOTE_AND_TAG")
            && !syncDataType.equals("note")
            && !syncDataType.equals("shorthand")
            && !syncDataType.equals("notetag")
            && !syncDataType.equals("stop")
            && !syncDataType.equals("down_task_unstruct_file")
            && !syncDataType.equals("down_note_unstruct_file");
    }

    /**
     * sync data type enum
     */
    enum SyncDataType {
        /**
         * Structured data sync.
         */
        CONSTRUCTE_DATA_SYNC,

        /**
         * Download unstructured note file.
         */
        UNCONSTRUCTE_NOTE_DATE_SYNC,

        /**
         * Download unstructured task file.
         */
        UNCONSTRUCTE_TASK_DATE_SYNC,

        /**
         * Stop sync
         */
        STOP_SYNC,

        /**
         * Illegal sync case.
         */
        ILLEGAL_SYNC
    }
}
