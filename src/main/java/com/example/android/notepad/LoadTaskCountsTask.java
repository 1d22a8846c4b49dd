/*
 * Counts the tasks for each tag in the fragment's tagDataList on a background thread. It then
 * hands the counts, in tag order, to PublishTaskCountsRunnable on the UI thread.
 */
package com.example.android.notepad;

import android.os.AsyncTask;


import java.util.ArrayList;

/**
 * AsyncTask to count tasks for each tag.
 */
final class LoadTaskCountsTask extends AsyncTask {
    final NavigationDrawerFragment fragment;

    private LoadTaskCountsTask(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    LoadTaskCountsTask(NavigationDrawerFragment fragment, byte b) {
        this(fragment);
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        ArrayList<Integer> countList = new ArrayList<>();
        // With no task helper the result is null, and onPostExecute then leaves tagCountList
        // untouched.
        if (fragment.mTaskDataHelper == null) {
            countList = null;
        } else {
            // The tag list is read as it stands when the loop runs; count i belongs to tag i.
            int tagCount = fragment.tagDataList.size();
            for (int i = 0; i < tagCount; i++) {
                if (fragment.mTaskDataHelper != null) {
                    countList.add(Integer.valueOf(
                            fragment.mTaskDataHelper.getCountByCategoryId(fragment.tagDataList.get(i).getId())));
                }
            }
        }
        return countList;
    }

    @Override
    protected final void onPostExecute(Object result) {
        ArrayList<Integer> countList = (ArrayList) result;
        super.onPostExecute(countList);
        if (countList != null) {
            if (fragment.getActivity() != null) {
                // Clearing here, before the post, lets the runnable's addAll rebuild the list
                // rather than add to old counts.
                fragment.tagCountList.clear();
                fragment.getActivity().runOnUiThread(new PublishTaskCountsRunnable(this, countList));
            }
        }
    }
}
