/*
 * Job service that performs the clone import scheduled by HwCloneActivity. It creates the note
 * store in onCreate and, on each job start, runs CloneSyncTask, which writes through this
 * service's store.
 */
package com.huawei.android.notepad.clone;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.util.Log;

import com.example.android.notepad.data.NotesDataHelper;

/**
 * clone service for start import.
 */
public class HwCloneSyncService extends JobService {
    private static final String TAG = "HwCloneSyncService";

    /**
     * Package-private so CloneSyncTask can insert through it; set in onCreate, which runs before
     * any job starts.
     */
    NotesDataHelper noteStore;

    private CloneXmlParser cloneParser;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate.");
        noteStore = new NotesDataHelper(getApplicationContext());
        cloneParser = new CloneXmlParser();
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Log.i(TAG, "onStartJob.");
        new CloneSyncTask(HwCloneSyncService.this).execute();
        // True tells the scheduler that the work goes on in the task's background thread after
        // this returns.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Log.i(TAG, "onStopJob.");
        // False asks the scheduler not to reschedule the job when it is stopped.
        return false;
    }
}
