/*
 * Observes content changes and forwards each one to the application under a key chosen from the
 * URI's first path segment.
 */
package com.example.android.notepad;

import android.database.ContentObserver;
import android.net.Uri;

import com.example.android.notepad.log.AppLog;

final class UriChangeObserver extends ContentObserver {
    final HwNotePadApplication application;

    /**
     * Example: a URI whose path is /notes/5 has first segment notes and dispatches note. folds
     * maps to notetag and tasks_table to shorthand; any other segment is logged and also sent as
     * shorthand.
     */
    @Override
    public final void onChange(boolean z, Uri uri) {
        super.onChange(z, uri);
        AppLog.info("HwNotePadApplication", "TAG_URI on change " + z);
        String str = uri.getPathSegments().get(0);
        if ("folds".equals(str)) {
            HwNotePadApplication.dispatchUriChange(application, "notetag");
        } else if ("notes".equals(str)) {
            HwNotePadApplication.dispatchUriChange(application, "note");
        } else if ("tasks_table".equals(str)) {
            HwNotePadApplication.dispatchUriChange(application, "shorthand");
        } else {
            AppLog.warn("HwNotePadApplication", "unsupport uri");
            HwNotePadApplication.dispatchUriChange(application, "shorthand");
        }
    }

    UriChangeObserver(HwNotePadApplication hwNotePadApplication) {
        // A null handler means onChange is called on a binder thread rather than posted to a
        // looper.
        super(null);
        application = hwNotePadApplication;
    }
}
