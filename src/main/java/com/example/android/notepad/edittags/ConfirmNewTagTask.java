package com.example.android.notepad.edittags;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.example.android.notepad.R;
import com.example.android.notepad.data.TagData;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.util.NotePadReporter;
import com.example.android.notepad.util.NotesUtils;

/**
 * Creates the tag typed in the new-tag header of TagsEditActivity. An empty name does nothing, a
 * name already used (or the untagged label) and a missing colour are refused with a toast;
 * otherwise the tag is inserted, the header closes and the loader shows the new row.
 */
final class ConfirmNewTagTask extends AsyncTask<Void, Void, Integer> {
    /**
     * RESULT_EMPTY and RESULT_FAILED show no toast and share the default branch.
     */
    private static final int RESULT_EMPTY = 0;

    private static final int RESULT_SAME_NAME = 1;

    private static final int RESULT_NO_COLOR = 2;

    private static final int RESULT_FAILED = 3;

    private static final int RESULT_INSERTED = 4;

    final TagsEditActivity activity;

    private String name;

    private String color;

    private int order;

    ConfirmNewTagTask(TagsEditActivity tagsEditActivity) {
        this.activity = tagsEditActivity;
    }

    @Override
    protected void onPreExecute() {
        // The views and lists are read on the UI thread; the background part only writes.
        name = activity.nameEditText == null ? "" : activity.nameEditText.getText().toString().trim();
        color = activity.selectedColor;
        // Example: three tags listed give the new tag order 4.
        order = activity.tagDataList.size() + 1;
        String untagged = activity.getString(R.string.default_tag_name_untagged);
        // The comparison is exact after trimming, so "Work" is a different name from "work".
        if (!TextUtils.isEmpty(name) && (activity.tagNames.contains(name) || name.equals(untagged))) {
            // null marks a duplicate, which keeps it distinct from the empty string that
            // doInBackground reports as RESULT_EMPTY.
            name = null;
        }
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // This check must come before isEmpty, which also returns true for null and would report a
        // duplicate as empty.
        if (name == null) {
            return RESULT_SAME_NAME;
        }
        if (TextUtils.isEmpty(name)) {
            return RESULT_EMPTY;
        }
        // "#FFFFFF" is the unset colour that closeHeader restores; case is ignored.
        if ("#FFFFFF".equalsIgnoreCase(color)) {
            return RESULT_NO_COLOR;
        }
        TagData tagData = new TagData(name, color, order);
        if (activity.tagDataHelper.insertTag(tagData) == null) {
            return RESULT_FAILED;
        }
        return RESULT_INSERTED;
    }

    @Override
    protected void onPostExecute(Integer result) {
        AppLog.i("TagsEditActivity", "confirm new tag result: " + result);
        switch (result) {
            case RESULT_SAME_NAME:
                Toast.makeText(activity, R.string.edittags_same_name, Toast.LENGTH_SHORT).show();
                break;
            case RESULT_NO_COLOR:
                Toast.makeText(activity, R.string.edittags_no_select_color, Toast.LENGTH_SHORT).show();
                break;
            case RESULT_INSERTED:
                // name is still the trimmed text here, because it is only nulled for duplicates.
                NotePadReporter.reportSaveNewTagName(activity, name);
                closeHeader();
                break;
            default:
                // An empty name or a failed insert just closes the header, as cancel does.
                closeHeader();
                break;
        }
    }

    private void closeHeader() {
        // The reset makes the next new tag count as having no colour until one is picked.
        activity.selectedColor = "#FFFFFF";
        NotesUtils.hideKeyboardIfShown(activity);
        if (activity.headerView != null) {
            activity.listView.removeHeaderView(activity.headerView);
        }
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }
}
