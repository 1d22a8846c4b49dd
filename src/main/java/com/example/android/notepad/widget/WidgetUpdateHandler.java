/*
 * Turns lock messages from NotesWidgetProvider into a rebuild of every widget. The provider stores
 * mContext before sending message 1 (lock change) or 2 (lock configuration change). Both messages
 * run onUpdate with all current widget ids.
 */
package com.example.android.notepad.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.os.Handler;
import android.os.Message;

final class WidgetUpdateHandler extends Handler {

    final NotesWidgetProvider provider;


    WidgetUpdateHandler(NotesWidgetProvider provider) {
        // The no-argument Handler constructor binds the handler to the looper of the thread that
        // creates it.
        super();

        this.provider = provider;
    }


    /**
     * Refreshes all widgets when the app lock state or its configuration changed.
     *
     * @param message the message to handle
     */
    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
            case 2:
                // mContext is read when the message runs, so the handler uses whichever context
                // was stored last.
                AppWidgetManager manager = AppWidgetManager.getInstance(provider.mContext);
                int[] appWidgetIds = manager.
                        getAppWidgetIds(new ComponentName(provider.mContext,
                                NotesWidgetProvider.class));
                provider.onUpdate(provider.mContext, manager, appWidgetIds);
                break;
            default:
                break;
        }
    }
}
