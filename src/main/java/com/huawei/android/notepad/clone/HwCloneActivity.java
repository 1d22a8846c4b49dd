/*
 * Entry screen for a clone restore, launched with the backup file path and its encrypted MD5 as
 * intent extras. It first makes sure read access to external storage is granted. startCloneJob
 * then validates the file, stores its path in CloneUtil and schedules HwCloneSyncService as a job,
 * which does the import. The activity sets no content view and finishes after scheduling, from the
 * grant listener, on denial, and after any activity result.
 */
package com.huawei.android.notepad.clone;

import android.Manifest;
import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.example.android.notepad.R;
import com.example.android.notepad.quicknote.recorder.QuickNoteFiles;
import com.example.android.notepad.util.PermissionCallback;
import com.example.android.notepad.util.PermissionUtils;

/**
 * quick note clone include function for start import.
 */
public class HwCloneActivity extends Activity implements PermissionCallback {
    private static final String TAG = "HwCloneActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate.");
        // 105 is the request code matched in onRequestPermissionsResult; when requestPermission
        // returns true, the import is scheduled at once without waiting for a result.
        if (PermissionUtils.requestPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE, 105)) {
            startCloneJob();
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume.");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop.");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy.");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult requestCode = " + requestCode);
        // An empty permissions array is ignored, and the activity stays open.
        if (permissions == null || permissions.length <= 0) {
            return;
        }
        switch (requestCode) {
            case 105:
                // The grant path goes through ClonePermissionListener, which schedules the job and
                // finishes; the denial path reaches onPermissionDenied, with this activity passed
                // as the callback.
                PermissionUtils.handleRequestResult(this, permissions, grantResults,
                        new ClonePermissionListener(HwCloneActivity.this), this);
                break;
            default:

                break;
        }
    }

    /**
     * Package-private so that ClonePermissionListener can call it. The file is checked before its
     * path is stored in CloneUtil, because CloneSyncTask reads that static path when the job runs
     * in the same process.
     */
    final void startCloneJob() {
        int retCode = 0;
        if (getIntent() == null) {
            Log.e(TAG, "get intent is null.");
        } else {
            String filePath = getIntent().getStringExtra("MEMO");
            String fileMd5 = getIntent().getStringExtra("MEMO_MD5");
            // checkFileValid also requires the path to equal the stored backup path, so a file is
            // accepted only at the path already held there.
            if (!CloneUtil.checkFileValid(filePath, fileMd5)) {
                Log.e(TAG, "file is not valid.");
            } else if (TextUtils.isEmpty(filePath)) {
                Log.e(TAG, "file path is empty.");
            } else {
                CloneUtil.setBackupPath(filePath);
                Log.i(TAG, "file is valid.");
                retCode = 1;
            }
        }
        if (retCode != 0) {
            // With too little free storage, a toast is shown and nothing is scheduled.
            if (!QuickNoteFiles.hasEnoughStorage(this)) {
                Log.e(TAG, "do not have enough storage.");
                Toast.makeText(this, getString(R.string.Toast_EditNote_FullStorage_344), Toast.LENGTH_SHORT).show();
            } else {
                ComponentName serviceName = new ComponentName(getApplicationContext().getPackageName(),
                        HwCloneSyncService.class.getName());
                JobScheduler tm = (JobScheduler) getApplicationContext()
                        .getSystemService(Context.JOB_SCHEDULER_SERVICE);
                try {
                    // Job id 1001 identifies this import, and scheduling again with the same id
                    // replaces a pending one. The 200 ms override deadline lets the job run by
                    // then even if no other condition is met.
                    JobInfo jobInfo = new JobInfo.Builder(1001, serviceName)
                            .setOverrideDeadline(200L).build();
                    if (tm != null) {
                        tm.schedule(jobInfo);
                    }
                } catch (IllegalArgumentException iae) {
                    Log.e(TAG, "start clone IllegalArgumentException.");
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult requestCode = " + requestCode + ",resultCode =" + resultCode);
        // Only request code 1004 triggers a recheck of the storage permission; the activity
        // finishes after every result, whatever the code.
        if (requestCode == 1004) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                startCloneJob();
            } else {
                Toast.makeText(this, R.string.dialog_permission_storage_1, Toast.LENGTH_SHORT).show();
                Log.e(TAG, "onActivityResult error, does not have storage permission.");
            }
        }
        finish();
    }

    /**
     * Called on the denial path of handleRequestResult; the activity closes without importing.
     */
    @Override
    public final void onPermissionDenied() {
        Log.i(TAG, "onNegativeOnClick.");
        finish();
    }
}
