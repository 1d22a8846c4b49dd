/*
 * Switches the notes view between layout modes on click. It closes open rows, reports the view
 * type, and saves a boolean derived from the old mode, nonzero giving true. It then shows the
 * search layout, rereads the mode, and refreshes only if it differs from mParam.layoutType and no
 * search text is set. A null context makes the click a no-op.
 */
package com.example.android.notepad;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.example.android.notepad.settings.LayoutPreferences;
import com.example.android.notepad.util.NotePadReporter;

final class LayoutToggleClickListener implements View.OnClickListener {
    final NotePadFragment fragment;

    LayoutToggleClickListener(NotePadFragment notePadFragment) {
        this.fragment = notePadFragment;
    }

    public final void onClick(View view) {
        Context context = fragment.getContext();
        if (context != null) {
            int layoutMode = LayoutPreferences.getInstance(context).getLayoutMode();
            // Any nonzero mode saves true and mode 0 saves false. closeOpenedRows receives the mode
            // read before saving.
            if (layoutMode != 0) {
                NotePadFragment.closeOpenedRows(fragment, layoutMode);
                NotePadReporter.reportViewTypeTimeLine(context);
                LayoutPreferences.getInstance(context).saveLayoutMode(true);
            } else {
                NotePadFragment.closeOpenedRows(fragment, layoutMode);
                NotePadReporter.reportViewTypeGrid(context);
                LayoutPreferences.getInstance(context).saveLayoutMode(false);
            }
            fragment.showSearchLayout();
            // The mode is read again after saving, so mParam.layoutType follows what
            // saveLayoutMode stored; e.g. a layoutType of 0 with a stored 1 becomes 1.
            int layoutMode2 = LayoutPreferences.getInstance(context).getLayoutMode();
            if (fragment.mParam.layoutType != layoutMode2) {
                fragment.mParam.layoutType = layoutMode2;
                // With search text present only layoutType is updated and refreshLayoutMode is
                // skipped.
                if (TextUtils.isEmpty(fragment.mParam.searchText)) {
                    fragment.refreshLayoutMode();
                }
            }
        }
    }
}
