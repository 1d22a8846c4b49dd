/*
 * Relays a clone restore broadcast to HwCloneActivity. Only the restore-memo action is handled,
 * and its file path and MD5 extras are copied unchanged into the activity intent. A null context
 * or intent is logged and ignored.
 */
package com.huawei.android.notepad.clone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * clone function for quick note backup (clone).
 */
public class HwCloneBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "HwCloneBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "onReceive.");
        if (context == null || intent == null) {
            Log.e(TAG, "intent or context is null.");
            return;
        }
        if ("com.hicloud.android.clone.intent.action.RESTORE_MEMO".equals(intent.getAction())) {
            String filePath = intent.getStringExtra("MEMO");
            String fileMd5 = intent.getStringExtra("MEMO_MD5");
            Intent restoreIntent = new Intent(context, HwCloneActivity.class);
            restoreIntent.putExtra("MEMO", filePath);
            restoreIntent.putExtra("MEMO_MD5", fileMd5);
            // A receiver's context is not an Activity, so the activity has to be started in a new
            // task.
            restoreIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(restoreIntent);
        }
    }
}
