package com.huawei.android.notepad.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.android.notepad.log.AppLog;

/**
 * Listens for ACTION_CLOSE_SYSTEM_DIALOGS while the sketch screen is open; when the home key
 * closes the system dialogs, the drawing is saved so the next start can reload it.
 */
final class CloseSystemDialogsReceiver extends BroadcastReceiver {
    private static final String REASON_KEY = "reason";

    private static final String REASON_HOME_KEY = "homekey";

    final SketchActivity sketchActivity;

    CloseSystemDialogsReceiver(SketchActivity activity) {
        sketchActivity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or any other action is ignored, so only a dialog-closing broadcast can
        // lead to a save.
        if (intent == null || !Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            return;
        }
        String reason = intent.getStringExtra(REASON_KEY);
        AppLog.i("SketchActivity", "close system dialogs, reason: " + reason);
        // Only the home key reason saves; other reasons and a missing extra are only logged.
        if (REASON_HOME_KEY.equals(reason)) {
            sketchActivity.saveOnHomeKey();
        }
    }
}
