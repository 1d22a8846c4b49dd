/*
 * Opens the notes list from a quick note: starts the notes activity, clearing activities above it,
 * also runs the notes list launcher, then finishes the quick-note activity and reports the event.
 */
package com.example.android.notepad;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import com.example.android.notepad.quicknote.log.QuickNoteLog;
import com.example.android.notepad.util.NotePadReporter;
import com.example.android.notepad.util.NotesListLauncher;

final class ViewNotesClickListener implements View.OnClickListener {
    private final QuickNoteFragment fragment;

    @Override
    public final void onClick(View view) {
        QuickNoteFragment fragment = this.fragment;
        Intent activityIntent = new Intent(fragment.getActivity(), NotePadActivity.class);
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A missing activity is only logged; the launcher, finish and report below still run.
        try {
            fragment.startActivity(activityIntent);
        } catch (ActivityNotFoundException e) {
            QuickNoteLog.debug("QuickNoteFragment", "view history fail");
        }
        new NotesListLauncher(this.fragment.getActivity()).launch();
        this.fragment.getActivity().finish();
        NotePadReporter.reportViewNotesList(this.fragment.getActivity());
    }

    ViewNotesClickListener(QuickNoteFragment fragment) {
        this.fragment = fragment;
    }
}
