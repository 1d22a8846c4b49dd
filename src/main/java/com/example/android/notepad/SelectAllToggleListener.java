/*
 * Click handler that opens the editor. It passes true only when the last touch-down came from a
 * stylus and the handwriting feature is on.
 */
package com.example.android.notepad;

import android.view.View;

import com.example.android.notepad.feature.FeatureSupport;

final class SelectAllToggleListener implements View.OnClickListener {
    final NotePadFragment fragment;

    SelectAllToggleListener(NotePadFragment notePadFragment) {
        fragment = notePadFragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.openEditor(fragment.mFlagE && FeatureSupport.handwriting);
    }
}
