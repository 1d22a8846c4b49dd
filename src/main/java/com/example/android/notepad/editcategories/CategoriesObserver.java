/*
 * Turns every content change it receives into a new QueryTagsTask, which replaces the activity's
 * tag list and refreshes the adapter.
 */
package com.example.android.notepad.editcategories;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

final class CategoriesObserver extends ContentObserver {
    final CategoriesEditActivity activity;

    public CategoriesObserver(CategoriesEditActivity categoriesEditActivity, Handler handler) {
        super(handler);
        this.activity = categoriesEditActivity;
    }

    @Override
    public final void onChange(boolean z, Uri uri) {
        super.onChange(z, uri);
        new QueryTagsTask(this.activity, (byte) 0).execute(new Void[0]);
    }
}
