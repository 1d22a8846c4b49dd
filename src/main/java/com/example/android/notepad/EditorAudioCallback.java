/*
 * Each callback writes straight into the editor's fields and views. Visibility changes go through
 * setViewVisibilitySafe, and the other views, the player controller and the note manager are
 * null-checked first, so a callback that arrives after the views are gone changes nothing. Only
 * onRecordingStarted sets mIsRecording to true, while paused, saved and pause-saved clear it.
 * Several playback callbacks reuse others: onPrepared forwards to onDurationReady, onStop and
 * onPlayComplete to onPlayPause, and onSeekProgress to onPlayProgress, so a change in the target
 * changes each caller too.
 */
package com.example.android.notepad;

import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Toast;

import com.example.android.notepad.log.AppLog;

import java.util.ArrayList;

/**
 * The editor's side of NoteAudioController: recording shows the recording bar with its wave and
 * time and writes the recognised text into the note; playback drives the play bar's buttons,
 * wave progress and time; a saved clip is stored as the note's audio.
 */
final class EditorAudioCallback implements AudioControllerCallback {
    private static final String TAG = "EditorFragment";

    final EditorFragment fragment;

    EditorAudioCallback(EditorFragment editorFragment) {
        fragment = editorFragment;
    }

    /**
     * Negative times are clamped to zero and whole seconds are kept by integer division, e.g.
     * 65,999 ms gives 65 s and shows "01:05", and -500 ms shows "00:00".
     */
    private static String formatMillis(long millis) {
        return DateUtils.formatElapsedTime(Math.max(0L, millis) / 1000L);
    }

    @Override
    public final void onRecordingStarted() {
        fragment.mIsRecording = true;
        // While recording, the play bar is hidden and only the pause button of the start/pause
        // pair shows, since recording is running.
        EditorFragment.setViewVisibilitySafe(fragment.recordingLayout, View.VISIBLE);
        EditorFragment.setViewVisibilitySafe(fragment.controllerLayout, View.VISIBLE);
        EditorFragment.setViewVisibilitySafe(fragment.playLayout, View.GONE);
        EditorFragment.setViewVisibilitySafe(fragment.audioStartButton, View.GONE);
        EditorFragment.setViewVisibilitySafe(fragment.audioPauseButton, View.VISIBLE);
        if (fragment.recordAudioWaveView != null) {
            // The wave is emptied so a new recording does not draw on after the previous one's
            // levels.
            fragment.recordAudioWaveView.clearVolumes();
        }
    }

    @Override
    public final void onRecordingPaused() {
        fragment.mIsRecording = false;
        EditorFragment.setViewVisibilitySafe(fragment.audioStartButton, View.VISIBLE);
        EditorFragment.setViewVisibilitySafe(fragment.audioPauseButton, View.GONE);
        fragment.setWakeLock(true);
    }

    @Override
    public final void onRecordingSaved() {
        fragment.mIsRecording = false;
        EditorFragment.setViewVisibilitySafe(fragment.recordingLayout, View.GONE);
        EditorFragment.setViewVisibilitySafe(fragment.controllerLayout, View.GONE);
        fragment.setWakeLock(true);
        fragment.invalidateActivityMenu();
    }

    @Override
    public final void onRecordingRms(float rms) {
        if (fragment.recordAudioWaveView != null) {
            // The float level is narrowed to a short, which drops the fraction, e.g. 1234.7f is
            // added as 1234.
            fragment.recordAudioWaveView.addVolume((short) rms);
        }
    }

    @Override
    public final void onRecordingSecond(int seconds) {
        if (fragment.recordTextView != null) {
            // The counter shows whole seconds as elapsed time, e.g. 125 shows "02:05".
            fragment.recordTextView.setText(DateUtils.formatElapsedTime(seconds));
        }
    }

    @Override
    public final void onPauseSaved() {
        // Unlike onRecordingSaved, this path neither calls setWakeLock nor rebuilds the menu.
        fragment.mIsRecording = false;
        EditorFragment.setViewVisibilitySafe(fragment.recordingLayout, View.GONE);
        EditorFragment.setViewVisibilitySafe(fragment.controllerLayout, View.GONE);
        // An edit tapped during the recording runs now that the recording is stopped.
        if (fragment.isEditRequested) {
            // The flag is cleared before onEditDone so the deferred edit runs only once.
            fragment.isEditRequested = false;
            fragment.onEditDone();
        }
    }

    /**
     * The final file becomes the note's audio, and the play bar loads it.
     */
    @Override
    public final void onFileReady(String firstFileName, String finalPath) {
        AppLog.debug(TAG, "onFileReady");
        // A null or empty path returns at once and leaves the note's current audio and play bar as
        // they were.
        if (TextUtils.isEmpty(finalPath)) {
            return;
        }
        // The editor's two path fields and the note manager all take the same path before the play
        // bar loads it.
        fragment.lastRecordUri = finalPath;
        fragment.audioPath = finalPath;
        if (fragment.noteManager != null) {
            fragment.noteManager.setAudioUri(finalPath);
        }
        EditorFragment.setViewVisibilitySafe(fragment.playLayout, View.VISIBLE);
        if (fragment.tricolourAudioPlayerController != null) {
            fragment.tricolourAudioPlayerController.loadAudio(finalPath);
        }
    }

    @Override
    public final void onAsrInit() {
        AppLog.debug(TAG, "onAsrInit");
    }

    @Override
    public final void onAsrError(int errorCode) {
        AppLog.warn(TAG, "onAsrError " + errorCode);
    }

    /**
     * The recognised text (or only the progress dots) is shown in the note as it grows.
     */
    @Override
    public final void onAsrText(boolean isEmpty, String displayedText) {
        // recordResultText keeps the last non-empty result, while the note manager gets
        // displayedText either way, also when isEmpty is true.
        if (!isEmpty) {
            fragment.recordResultText = displayedText;
        }
        if (fragment.noteManager != null) {
            fragment.noteManager.setRecordText(displayedText);
        }
    }

    @Override
    public final void onAudioTooShort() {
        // The toast needs a context, so it is skipped while the fragment is detached.
        if (fragment.getActivity() != null) {
            Toast.makeText(fragment.getActivity(), R.string.toast_notepad_record_short,
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onPlayStart() {
        EditorFragment.setViewVisibilitySafe(fragment.startPlayButton, View.GONE);
        EditorFragment.setViewVisibilitySafe(fragment.pausePlayButton, View.VISIBLE);
    }

    @Override
    public final void onPlayPause() {
        EditorFragment.setViewVisibilitySafe(fragment.startPlayButton, View.VISIBLE);
        EditorFragment.setViewVisibilitySafe(fragment.pausePlayButton, View.GONE);
    }

    /**
     * The clip was deleted: the play bar goes and the note keeps no audio.
     */
    @Override
    public final void onPlayDelete() {
        EditorFragment.setViewVisibilitySafe(fragment.playLayout, View.GONE);
        // Empty strings, not null, mark that there is no audio, both in the editor and in the note
        // manager.
        fragment.lastRecordUri = "";
        fragment.audioPath = "";
        if (fragment.noteManager != null) {
            fragment.noteManager.setAudioUri("");
        }
        if (fragment.playAudioWaveView != null) {
            fragment.playAudioWaveView.clearVolumes();
        }
    }

    @Override
    public final void onPlayProgress(long currentMillis, float progress) {
        if (fragment.playAudioWaveView != null) {
            // The wave takes the progress fraction as given, while the time label is built from
            // currentMillis.
            fragment.playAudioWaveView.setPlayedProgress(progress);
        }
        if (fragment.playTextView != null) {
            fragment.playTextView.setText(formatMillis(currentMillis));
        }
    }

    @Override
    public final void onPrepared(long durationMillis) {
        // Preparation and a known duration are handled the same way.
        onDurationReady(durationMillis);
    }

    @Override
    public final void onDurationReady(long durationMillis) {
        // The play bar is shown and the total time set, e.g. 90,000 ms shows "01:30".
        EditorFragment.setViewVisibilitySafe(fragment.playLayout, View.VISIBLE);
        if (fragment.playTime != null) {
            fragment.playTime.setText(formatMillis(durationMillis));
        }
    }

    @Override
    public final void onPlayComplete() {
        // On completion the start button returns, the wave's played part goes back to 0 and the
        // time to "00:00".
        onPlayPause();
        if (fragment.playAudioWaveView != null) {
            fragment.playAudioWaveView.setPlayedProgress(0f);
        }
        if (fragment.playTextView != null) {
            fragment.playTextView.setText(formatMillis(0L));
        }
    }

    @Override
    public final void onStop() {
        // Stopping only swaps the buttons back, leaving the wave progress and time as they were.
        onPlayPause();
    }

    @Override
    public final void onSeekProgress(long currentMillis, float progress) {
        onPlayProgress(currentMillis, progress);
    }

    @Override
    public final void onWaveform(ArrayList<Short> waveform) {
        // A null waveform is ignored, so the wave keeps its previous data.
        if (fragment.playAudioWaveView != null && waveform != null) {
            fragment.playAudioWaveView.setVolumeDatas(waveform);
        }
    }
}
