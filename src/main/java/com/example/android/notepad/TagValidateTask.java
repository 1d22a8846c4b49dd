/*
 * Checks a new tag off the UI thread and inserts it if it passes. Back on the UI thread it either
 * rebuilds the fragment's tag lists and refreshes the display, or shows a toast. The two phases
 * share an Integer result code and tagDataCopy, which the background phase fills and the UI phase
 * copies.
 */
package com.example.android.notepad;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.example.android.notepad.data.TagData;
import com.example.android.notepad.util.NotePadReporter;
import com.example.android.notepad.util.NotesUtils;

/**
 * AsyncTask that validates a new tag (duplicate name, color, order) and inserts it.
 */
final class TagValidateTask extends AsyncTask {
    final TagData tagData;
    final NavigationDrawerFragment fragment;

    TagValidateTask(NavigationDrawerFragment fragment, TagData tagData) {
        this.fragment = fragment;
        this.tagData = tagData;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // 0: duplicate name, 1: no color, 2: saved, 3: invalid order or insert failed, 4: empty name
        Integer result = 2;
        String newTagName = tagData.getDisplayName(fragment.getActivity());
        // The checks run in this order, so a name already in tagNames gives 0 even when it is also
        // empty.
        if (fragment.tagNames.contains(newTagName)) {
            result = 0;
        } else if (TextUtils.isEmpty(newTagName)) {
            result = 4;
        } else if (tagData.getColor().equalsIgnoreCase("#FFFFFF")) {
            result = 1;
        } else if (tagData.getUserOrder() <= 0 || tagData.getUserOrder() == Integer.MAX_VALUE) {
            result = 3;
        } else {
            if (fragment.mNotesDataHelper.insertTag(tagData) == null) {
                result = 3;
            } else {
                // tagDataCopy is filled here in the background, so the UI phase can take the full
                // tag list without querying.
                fragment.tagDataCopy.clear();
                fragment.tagDataCopy.addAll(fragment.mNotesDataHelper.queryAllTags());
            }
        }
        return result;
    }

    @Override
    protected final void onPostExecute(Object result) {
        Integer resultInt = (Integer) result;
        if (resultInt == 2) {
            // If the copy is empty, the lists keep their old contents, but the display is still
            // refreshed.
            if (fragment.tagDataCopy.size() > 0) {
                fragment.tagNames.clear();
                fragment.usedColors.clear();
                fragment.tagDataAll.clear();
                fragment.tagDataAll.addAll(fragment.tagDataCopy);
                int size = fragment.tagDataCopy.size();
                for (int i = 0; i < size; i++) {
                    fragment.tagNames.add(
                            fragment.tagDataCopy.get(i).getDisplayName(fragment.getActivity().getApplicationContext()));
                    String color = fragment.tagDataCopy.get(i).getColor();
                    // #FFFFFF entries add no colour; the others are normalized and added once each
                    // through addIfAbsent.
                    if (!"#FFFFFF".equals(color)) {
                        NavigationDrawerFragment.addIfAbsent(fragment.usedColors, NotesUtils.normalizeColor(color));
                    }
                }
            }
            NavigationDrawerFragment.refreshTagDisplay(fragment);
            NotePadReporter.reportSaveNewTagName(
                    fragment.getActivity().getApplicationContext(),
                    fragment.tagDataAll.get(0)
                            .getDisplayName(fragment.getActivity().getApplicationContext()));
        } else if (resultInt == 4) {
            // Codes 3 and 4 refresh the display without a message; codes 0 and 1 only show a
            // toast.
            NavigationDrawerFragment.refreshTagDisplay(fragment);
        } else if (resultInt == 3) {
            NavigationDrawerFragment.refreshTagDisplay(fragment);
        } else if (resultInt == 0) {
            Toast.makeText(fragment.getActivity().getApplicationContext(), R.string.edittags_same_name, Toast.LENGTH_SHORT).show();
        } else if (resultInt == 1) {
            Toast.makeText(fragment.getActivity().getApplicationContext(), R.string.edittags_no_select_color, Toast.LENGTH_SHORT).show();
        }
    }
}
