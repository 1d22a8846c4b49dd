package com.example.android.notepad;

import android.app.Activity;

import com.example.android.notepad.data.TagData;

/**
 * Lets an activity take part in tag selection. canHandle says whether it can, onTagAction applies
 * one tag, and onTagActionDone ends selection.
 */
interface TagSelectListener {
    /**
     * check if can select tag in the activity.
     * @param activity current context
     * @return true if can select
     */
    boolean canHandle(Activity activity);

    /**
     * select tag action
     * @param tagData tag info
     * @param activity current context
     */
    void onTagAction(TagData tagData, Activity activity);

    /**
     * complete select action
     */
    void onTagActionDone();
}
