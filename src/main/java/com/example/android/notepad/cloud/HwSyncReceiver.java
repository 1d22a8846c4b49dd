/*
 * Filters incoming sync broadcasts and turns the accepted ones into Bundles passed to
 * CloudSyncJobController.requestSyncJob. An intent is dropped when it is null or its syncType
 * extra is not the notepad type; only then does the action choose one of two paths. The start path
 * also needs a valid scene and the sync switch reported on by CloudSyncManager, and asks for a
 * full sync with zero delay. The stop path forwards the request with no switch check, carrying the
 * intent's delete data.
 */
package com.example.android.notepad.cloud;

import static com.example.android.notepad.cloud.HwSyncConstants.DATA_FROM_WHERE;
import static com.example.android.notepad.cloud.HwSyncConstants.EXTRA_DATA_TYPE;
import static com.example.android.notepad.cloud.HwSyncConstants.EXTRA_DELETE_DATA;
import static com.example.android.notepad.cloud.HwSyncConstants.EXTRA_SYNC_SCENE;
import static com.example.android.notepad.cloud.HwSyncConstants.EXTRA_SYNC_TYPE;
import static com.example.android.notepad.cloud.HwSyncConstants.EXTRA_TASK_DELAY_TIME;
import static com.example.android.notepad.cloud.HwSyncConstants.NOTEPAD_SYNC_TYPE;
import static com.example.android.notepad.cloud.HwSyncConstants.RECEIVER;
import static com.example.android.notepad.cloud.HwSyncConstants.STOP_SYNC;
import static com.example.android.notepad.cloud.HwSyncConstants.SYNC_ALL;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.example.android.notepad.log.AppLog;

public class HwSyncReceiver extends BroadcastReceiver {
    public HwSyncReceiver() {
    }

    private static final String TAG = "HwSyncReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            AppLog.w(TAG, "onReceive intent is null.");
            return;
        }

        String action = intent.getAction();
        AppLog.i(TAG, "action = " + action);

        // The type filter runs before the action is examined, so a known action with another sync
        // type is still ignored.
        String syncType = intent.getStringExtra(EXTRA_SYNC_TYPE);
        if (!NOTEPAD_SYNC_TYPE.equals(syncType)) {
            AppLog.i(TAG, "ignore sync, syncType = " + syncType);
            return;
        }

        // Actions are matched with constant-first equals, so a null action matches neither branch
        // and reaches the unsupported-action log.
        if ("com.huawei.android.hicloud.intent.STARTSYNC".equals(action)) {
            // -1 is the default when the extra is missing, so a missing scene and an explicit -1
            // are rejected alike.
            int syncScene = intent.getIntExtra(EXTRA_SYNC_SCENE, -1);
            if (syncScene == -1) {
                AppLog.w(TAG, "illegal sync scene.");
                return;
            }

            // Only the start path checks the switch; a stop broadcast still reaches the controller
            // while sync is switched off.
            boolean switchState = CloudSyncManager.getInstance(context.getApplicationContext()).getSwitchState();
            if (!switchState) {
                AppLog.i(TAG, "sync switch closed, syncType = " + syncType + " , syncScene = " + syncScene);
                return;
            }

            AppLog.i(TAG, "sync trigger, syncType = " + syncType + " , syncScene = " + syncScene);
            Bundle data = new Bundle();
            data.putInt(EXTRA_SYNC_SCENE, syncScene);
            data.putString(EXTRA_DATA_TYPE, SYNC_ALL);
            data.putString(DATA_FROM_WHERE, RECEIVER);
            // The delay is set explicitly to 0 for broadcast-triggered syncs rather than left out
            // of the Bundle.
            data.putInt(EXTRA_TASK_DELAY_TIME, 0);
            CloudSyncJobController.getsInstance(context.getApplicationContext()).requestSyncJob(data);
        } else if ("com.huawei.android.hicloud.intent.STOPSYNC".equals(action)) {
            /**
             * 云空间开关（关）触发直接同步
             */
            AppLog.i(TAG, "switch close trigger, syncType = " + syncType);

            Bundle data = new Bundle();
            data.putString(EXTRA_DATA_TYPE, STOP_SYNC);
            data.putString(DATA_FROM_WHERE, RECEIVER);
            // getSerializableExtra returns null when the extra is absent, so null is then stored
            // under the delete-data key.
            data.putSerializable(EXTRA_DELETE_DATA, intent.getSerializableExtra(EXTRA_DELETE_DATA));
            CloudSyncJobController.getsInstance(context.getApplicationContext()).requestSyncJob(data);
        } else {
            AppLog.w(TAG, "unsupported action:" + action);
        }
    }
}
