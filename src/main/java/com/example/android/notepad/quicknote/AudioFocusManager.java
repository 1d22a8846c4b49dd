package com.example.android.notepad.quicknote;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder.AudioSource;
import android.util.Log;

import com.huawei.android.media.AudioManagerEx;

/**
 * Process-wide holder of transient audio focus for quick notes. hasFocus tracks whether focus is
 * held, and callback, if set, hears about changes through AudioFocusListener.
 */
public final class AudioFocusManager {

    static final String TAG = "AudioFocusManager";
    /**
     * Guards the creation of the singleton in getInstance.
     */
    private static final Object lock = new Object();
    AudioFocusCallback callback;
    private static AudioFocusManager instance;
    boolean hasFocus;

    private AudioManager audioManager;
    /**
     * One listener per manager; abandonAudioFocus must get the same listener that
     * requestAudioFocus got for the release to match the request.
     */
    private AudioManager.OnAudioFocusChangeListener focusListener = new AudioFocusListener(this);

    private AudioFocusManager(Context context) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Package-private; setAudioFocus checks audioManager for null before calling this.
     */
    final void requestFocus() {
        Log.v(TAG, "requestAudioFocus mAudioFocus = " + hasFocus);

        // The hasFocus guard keeps repeated calls from stacking requests. On denial hasFocus stays
        // false, so a later call tries again.
        if (!hasFocus) {
            // Request transient audio focus on the music stream.
            int requestAudioFocus = audioManager.requestAudioFocus(focusListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            if (requestAudioFocus == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                hasFocus = true;
            } else {
                Log.e(TAG, "AudioManager request Audio Focus result = " + requestAudioFocus);
            }
        }
    }

    /**
     * releaseAudioFocus calls this only when focus is held and both audioManager and the listener
     * are non-null.
     */
    final void abandonFocus() {
        Log.v(TAG, "abandonAudioFocus mAudioFocus = " + hasFocus);

        // Does nothing when focus is not held.
        if (hasFocus) {
            audioManager.abandonAudioFocus(focusListener);
            hasFocus = false;
        }
    }

    /**
     * Only the first caller's context is used to look up AudioManager. Later contexts are ignored
     * until destroy.
     */
    public static AudioFocusManager getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new AudioFocusManager(context);
            }

            return instance;
        }
    }

    /**
     * Drops the singleton together with its callback and focus listener.
     */
    public static synchronized void destroy() {
        // After destroy, the next getInstance builds a fresh manager with a new listener.
        if (instance != null) {
            // Cleared so that code still holding the old manager cannot reach the callback.
            instance.callback = null;
            instance.focusListener = null;
        }

        instance = null;
    }


    /**
     * A null context works only while a singleton already exists; building a new one calls
     * getSystemService on it.
     */
    public static void setAudioFocus(Context context) {
        AudioFocusManager manager = AudioFocusManager.getInstance(context);
        // getSystemService may return null, and requestFocus would then throw on audioManager.
        if (manager.audioManager != null) {
            manager.requestFocus();
        }
    }

    public static void releaseAudioFocus(Context context) {
        // A null context returns early because getInstance may need it to build the manager.
        if (context == null) {
            return;
        }
        AudioFocusManager manager = AudioFocusManager.getInstance(context);
        if (manager.hasFocus && manager.audioManager != null && manager.focusListener != null) {
            manager.abandonFocus();
            manager.audioManager.abandonAudioFocus(manager.focusListener);
        }
    }

    /**
     * Replaces any earlier callback; null removes it.
     */
    public final void setCallback(AudioFocusCallback callback) {
        this.callback = callback;
    }

    /** Whether the microphone or another capture source is busy, so no new recording may start. */
    public static boolean isRecording() {
        // Gives the same answer as isAnySourceActive and does not look at hasFocus.
        return isAnySourceActive();
    }

    public static boolean isAnySourceActive() {
        // True when any one of these five capture sources reports active. The || chain stops at
        // the first active one.
        return AudioManagerEx.isSourceActive(AudioSource.MIC)
                || AudioManagerEx.isSourceActive(AudioSource.VOICE_CALL)
                || AudioManagerEx.isSourceActive(AudioSource.CAMCORDER)
                || AudioManagerEx.isSourceActive(AudioSource.VOICE_RECOGNITION)
                || AudioManagerEx.isSourceActive(AudioSource.VOICE_COMMUNICATION);
    }

}
