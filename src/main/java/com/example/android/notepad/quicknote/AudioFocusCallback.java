package com.example.android.notepad.quicknote;

/**
 * Set through AudioFocusManager.setCallback. Lost fires on full or transient loss; gained fires
 * only on full gain.
 */
public interface AudioFocusCallback {

    void onAudioFocusLost();

    void onAudioFocusGained();

}
