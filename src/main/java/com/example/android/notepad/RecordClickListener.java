/*
 * Handles the audio record controls in the to-do editor. The play icon toggles playback of the
 * fragment's audio player, and the delete icon opens the delete dialog. Play and pause keep the
 * icon, its content description and the blink timer in step with the player state.
 */
package com.example.android.notepad;

import android.view.View;

import com.example.android.notepad.quicknote.AudioFocusManager;
import com.example.android.notepad.util.NotePadReporter;
import com.example.android.notepad.util.NotepadUtils;

final class RecordClickListener implements View.OnClickListener {

    /**
     * The parent class object
     */
    final ToDoEditorFragment fragment;

    RecordClickListener(ToDoEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.record_play_img:
                if (fragment.audioPlayer != null) {
                    // A new completion listener is set on every tap, so the icon and time reset
                    // when playback reaches the end.
                    fragment.audioPlayer.setOnCompletionListener(new RecordCompletionListener(this));
                    if (fragment.audioPlayer.isPlaying()) {
                        fragment.audioPlayer.pause();
                        fragment.recordPlayImage.setImageDrawable(fragment.getResources().getDrawable(R.drawable.ic_voice_play));
                        fragment.recordPlayImage.setContentDescription(fragment.getString(R.string.content_description_audio_play));
                        fragment.stopBlinkTimer();
                    } else {
                        // Audio focus is requested before playback starts, and only when the
                        // activity needs it.
                        if (fragment.getActivity() != null && NotepadUtils.needsAudioFocus(fragment.getActivity())) {
                            AudioFocusManager.setAudioFocus(fragment.getActivity().getApplicationContext());
                        }
                        ToDoEditorFragment.startBlinkTimer(fragment);
                        fragment.audioPlayer.start();
                        fragment.recordPlayImage.setImageDrawable(fragment.getResources().getDrawable(R.drawable.ic_voice_pause));
                        fragment.recordPlayImage.setContentDescription(fragment.getString(R.string.content_description_audio_pause));
                        NotePadReporter.reportToDoImagePlay(fragment.getActivity());
                    }
                }
                break;
            case R.id.del_record_img:
                // Passes true here, whereas the toolbar delete button passes false.
                fragment.showDeleteDialog(true);
                break;
            default:
                break;
        }
    }
}
