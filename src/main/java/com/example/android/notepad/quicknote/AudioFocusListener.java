package com.example.android.notepad.quicknote;

import android.media.AudioManager;
import android.util.Log;

/**
 * Maps system focus changes onto manager.hasFocus and the manager's callback.
 */
final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    final AudioFocusManager manager;

    AudioFocusListener(AudioFocusManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onAudioFocusChange(int focus) {
        switch (focus) {
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT: {
                Log.i(AudioFocusManager.TAG, "AudioFocusChange AUDIOFOCUS_GAIN_TRANSIENT");
                // hasFocus is set before requestFocus, so that call sees focus as held and makes
                // no new request.
                manager.hasFocus = true;
                manager.requestFocus();
                break;
            }
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: {
                Log.i(AudioFocusManager.TAG, "AudioFocusChange AUDIOFOCUS_LOSS_TRANSIENT");
                // hasFocus is cleared first, so the following abandonFocus finds nothing to
                // abandon and only logs. Only full or transient loss notifies the callback.
                manager.hasFocus = false;
                manager.abandonFocus();
                if (manager.callback != null) {
                    manager.callback.onAudioFocusLost();
                }
                break;
            }
            // Ducking clears the flag like a loss, but fires no callback.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                Log.i(AudioFocusManager.TAG, "AudioFocusChange AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                manager.hasFocus = false;
                manager.abandonFocus();
                break;
            case AudioManager.AUDIOFOCUS_GAIN: {
                Log.i(AudioFocusManager.TAG, "AudioFocusChange AUDIOFOCUS_GAIN");
                manager.hasFocus = true;
                manager.requestFocus();
                // Only a full gain notifies the callback. Transient gains just set the flag.
                if (manager.callback != null) {
                    manager.callback.onAudioFocusGained();
                }
                break;
            }
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK: {
                Log.i(AudioFocusManager.TAG, "AudioFocusChange AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK");
                manager.hasFocus = true;
                manager.requestFocus();
                break;
            }
            default:
                Log.i(AudioFocusManager.TAG, "AudioFocusChange focus = " + focus);
                break;
        }
    }
}
