/*
 * Handles the toolbar's save icon. It starts SaveTagsTask, which writes the edits and closes the
 * screen, and reports the save through NotePadReporter.
 */
package com.example.android.notepad.editcategories;

import android.view.View;

import com.example.android.notepad.util.NotePadReporter;

final class SaveClickListener implements View.OnClickListener {
    final CategoriesEditActivity activity;

    SaveClickListener(CategoriesEditActivity categoriesEditActivity) {
        this.activity = categoriesEditActivity;
    }

    @Override
    public final void onClick(View view) {
        new SaveTagsTask(this.activity, (byte) 0).execute(new Void[0]);
        NotePadReporter.reportToDoEditTagSave(this.activity);
    }
}
