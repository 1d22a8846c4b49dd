package com.example.android.notepad;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.View;

import com.example.android.notepad.data.TagData;
import com.example.android.notepad.log.AppLog;

/**
 * The launcher: hosts the notes list (NotePadFragment) under the action bar.
 */
public class NotePadActivity extends Activity {
    private static final String TAG = "NotePadActivity";

    NotePadFragment notePadFragment;

    View statusBarView;

    int toolbarHeight;

    private TagData selectedTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.info(TAG, "onCreate");
        setContentView(R.layout.notepad_main);
        statusBarView = findViewById(R.id.status_bar_view);
        FragmentManager fragmentManager = getFragmentManager();
        notePadFragment = (NotePadFragment) fragmentManager.findFragmentById(R.id.notepad_list_container);
        if (notePadFragment == null) {
            notePadFragment = new NotePadFragment();
            fragmentManager.beginTransaction().add(R.id.notepad_list_container, notePadFragment).commit();
        }
    }

    public NotePadFragment getNotePadFragment() {
        return notePadFragment;
    }

    public NotePadFragment getNoteListFragment() {
        return notePadFragment;
    }

    /**
     * The list reports what it holds after each load; the note to keep selected is noteId, none
     * when the list is empty.
     */
    void onNoteSelectionChanged(int count, long noteId) {
        if (notePadFragment != null) {
            notePadFragment.selectedNoteId = count > 0 ? noteId : -1L;
        }
    }

    public TagData getSelectedTag() {
        return selectedTag;
    }

    public void setSelectedTag(TagData tagData) {
        selectedTag = tagData;
    }
}
