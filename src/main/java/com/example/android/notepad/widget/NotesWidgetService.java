/*
 * Serves each widget's list adapter request with a NotesRemoteViewsFactory built from the
 * application context and the requesting intent.
 */
package com.example.android.notepad.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

import com.example.android.notepad.log.AppLog;

public class NotesWidgetService extends RemoteViewsService {
    static final Object lock = new Object();

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        AppLog.v("NotesWidgetService", "onGetViewFactory");
        return new NotesRemoteViewsFactory(this.getApplicationContext(), intent);
    }
}
