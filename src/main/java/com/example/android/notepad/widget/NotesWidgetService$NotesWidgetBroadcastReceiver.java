/*
 * Relays a system configuration change as the CONFIG_CHANGE_APPLOCK broadcast, addressed to
 * NotesWidgetProvider, which then rebuilds the widgets if the app lock is on. Other actions are
 * only logged.
 */
package com.example.android.notepad.widget;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.example.android.notepad.log.AppLog;

/**
 * Class notes widget broadcast receiver.
 */
public class NotesWidgetService$NotesWidgetBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        AppLog.i("NotesWidgetService", "onReceive: " + intent);

        if (Intent.ACTION_CONFIGURATION_CHANGED.equals(intent.getAction())) {
            Intent intentToSend = new Intent();
            intentToSend.setAction("com.example.android.notepad.CONFIG_CHANGE_APPLOCK");
            // Naming the component explicitly delivers the broadcast only to the provider.
            intentToSend.setComponent(new ComponentName(context, NotesWidgetProvider.class));
            context.sendBroadcast(intentToSend);
        }
    }
}
