/*
 * Drives voice-note recording with speech recognition, and playback of the resulting file, for one
 * editor. Recording starts the AudioRecorder and a dots animation. RecorderCallback receives
 * seconds, text and segment files, merges segments into finalPath and posts codes to
 * ControllerHandler, which reports to the AudioControllerCallback. Playback uses a single
 * MediaPlayer on finalPath: PlaybackProgressRunnable polls its position, and
 * PlayCompletionListener and WaveformListener forward its events. init must run before recording;
 * onDestroy releases the player and clears the callback.
 */
package com.example.android.notepad;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.example.android.notepad.data.Noteable;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.quicknote.AudioFocusManager;
import com.example.android.notepad.quicknote.asragent.HwAIAgent;
import com.example.android.notepad.quicknote.recorder.QuickNoteFiles;
import com.example.android.notepad.quicknote.recorder.AudioRecordCallback;
import com.example.android.notepad.quicknote.recorder.AudioRecorder;
import com.example.android.notepad.util.NotesUtils;
import com.huawei.android.notepad.BackgroundExecutor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public final class NoteAudioController {
    /**
     * Length in whole seconds across all segments of the note. onPrepared and onDurationReady
     * receive milliseconds instead.
     */
    long duration = 0L;
    /**
     * Segment files not yet folded into finalPath; RecorderCallback merges them when the list
     * holds more than one.
     */
    ArrayList<File> audioFiles = new ArrayList<File>();
    String dotsText = "";
    Context mContext;
    boolean mIsRecording = false;
    /**
     * Text that new recognition results are appended to. It starts as the prefix given to
     * onRecordingStart and grows when RecorderCallback accepts a final result.
     */
    String recordPrefix = "";
    /**
     * duration at the moment this recording started, so the recorder's seconds are added on top of
     * existing audio.
     */
    long startDuration = 0L;
    String currentPath = "";
    String resultText = "";
    long playPosition = 0L;
    long totalDuration = 0L;
    /**
     * Base name of the first segment; while it is empty, the next single segment becomes finalPath
     * itself.
     */
    String firstFilePath = "";
    String finalPath = "";
    /**
     * While true, the recorder is not restarted after a session ends or a final result arrives.
     */
    boolean recordingCancelled = false;
    Noteable noteable;
    AudioControllerCallback callback;
    /**
     * Created on the constructing thread, so that thread needs a Looper and receives all posted
     * events.
     */
    ControllerHandler handler = new ControllerHandler(this);
    private AudioRecorder recorder;
    private AudioRecordCallback recorderCallback = new RecorderCallback(this);
    /**
     * Set when a stop should be followed by preparing playback. It is consumed in
     * RecorderCallback.onRecordFileCreated, and is volatile so the write is seen on whichever
     * thread the recorder calls back on.
     */
    volatile boolean pendingSave = false;
    MediaPlayer mediaPlayer = new MediaPlayer();

    public NoteAudioController() {
        mediaPlayer.setOnCompletionListener(new PlayCompletionListener(this));
    }

    public final long getDuration() {
        return duration;
    }

    public final void init(Context context, AudioControllerCallback audiocallback) {
        mContext = context;
        recorder = new AudioRecorder();
        callback = audiocallback;

        // When HwAIAgent reports init ok, its ASR is shut down before the new recorder is bound to
        // RecorderCallback.
        if (HwAIAgent.getInstance().getIsInitOk()) {
            HwAIAgent.getInstance().shutdownASR();
        }

        recorder.init(mContext.getApplicationContext(), recorderCallback);
    }

    public final void loadAudio(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        // Reset comes before the existence check, so a missing file still leaves the player idle
        // with no data source.
        mediaPlayer.reset();

        File audioFile = new File(filePath);
        if (!audioFile.exists()) {
            return;
        }

        QuickNoteFiles.loadWaveform(filePath, new WaveformListener(this));

        try {
            currentPath = filePath;
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            // Integer division truncates: a 61999 ms file gives duration 61.
            duration = mediaPlayer.getDuration() / 1000;
            // The loaded file becomes the first segment and finalPath, so a later recording is
            // merged into this same path.
            audioFiles.add(audioFile);

            firstFilePath = QuickNoteFiles.getBaseName(currentPath);
            finalPath = currentPath;

            if (callback != null) {
                callback.onDurationReady(mediaPlayer.getDuration());
            }
        } catch (IOException e) {
            AppLog.error("NoteEditorAudioControllor", "init mediaplayer failed");
        }
    }

    public final void stopPlayback() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }

        // Reset happens only when finalPath is set; onMediaPrepare sets the data source again, so
        // playing after a stop needs a new prepare.
        if (!TextUtils.isEmpty(finalPath)) {
            mediaPlayer.reset();
        }

        if (callback != null) {
            callback.onStop();
        }
    }

    public final void onRecordingStart(String prefix, Noteable noteable) {
        AppLog.debug("NoteEditorAudioControllor", "onRecordingStrat--" + prefix);

        if (mIsRecording) {
            return;
        }

        recordingCancelled = false;
        recordPrefix = prefix;
        // For example, with 12 seconds already recorded, the recorder's fifth second makes
        // duration 17.
        startDuration = duration;
        resultText = prefix;
        this.noteable = noteable;
        startRecorder(noteable);

        if (callback != null) {
            callback.onRecordingStarted();
        }
    }

    public final void pauseRecording() {
        AppLog.debug("NoteEditorAudioControllor", "onRecordingPasue--");

        if (!mIsRecording) {
            return;
        }

        recordingCancelled = true;
        endRecording();

        if (callback != null) {
            callback.onRecordingPaused();
        }
    }

    public final void saveRecording() {
        AppLog.debug("NoteEditorAudioControllor", "onRecordingSava--" + finalPath);

        // While recording, the final file does not exist yet, so pendingSave defers preparing
        // playback until RecorderCallback reports the file. Otherwise message 3 prepares the
        // existing finalPath at once.
        if (mIsRecording) {
            recordingCancelled = true;
            pendingSave = true;
            endRecording();
        } else {
            File finalFile = new File(finalPath);
            // With no final file, including when finalPath is empty, nothing is prepared and
            // onRecordingSaved is not called.
            if (!finalFile.exists()) {
                return;
            }
            handler.sendEmptyMessage(3);
        }

        if (callback != null) {
            callback.onRecordingSaved();
        }
    }

    public final void onMediaPrepare() {
        AppLog.debug("NoteEditorAudioControllor", "onMediaPrepare--" + finalPath);

        if (TextUtils.isEmpty(finalPath)) {
            return;
        }

        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(finalPath);
            mediaPlayer.prepare();
            duration = mediaPlayer.getDuration() / 1000;

            if (callback != null) {
                callback.onPrepared(mediaPlayer.getDuration());
            }
        } catch (IllegalStateException e) {
            AppLog.error("NoteEditorAudioControllor", "onMediaPrepare IllegalStateException");
        } catch (IOException e) {
            AppLog.error("NoteEditorAudioControllor", "onMediaPrepare IOException");
        }
    }

    public final void startPlayback() {
        AppLog.debug("NoteEditorAudioControllor", "onPlayStart--" + finalPath);

        // Audio focus is requested only if the player actually started. The progress runnable ends
        // by itself as soon as isPlaying is false.
        if (!TextUtils.isEmpty(finalPath) && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            if (mediaPlayer.isPlaying()) {
                AudioFocusManager.setAudioFocus(mContext.getApplicationContext());
            }

            BackgroundExecutor.getInstance().execute(new PlaybackProgressRunnable(this));

            if (callback != null) {
                callback.onPlayStart();
            }
        }
    }

    public final void pausePlayback() {
        AppLog.debug("NoteEditorAudioControllor", "onPlayPause--");

        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();

            if (callback != null) {
                callback.onPlayPause();
            }
        }
    }

    public final void deleteRecording() {
        AppLog.debug("NoteEditorAudioControllor", "onPlayDelete--");

        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }

        // finalPath and firstFilePath keep their values, so RecorderCallback renames a later
        // single segment to this same path.
        File finalFile = new File(finalPath);
        if (finalFile.exists()) {
            AppLog.debug("NoteEditorAudioControllor", String.valueOf(finalFile.delete()));
        }

        audioFiles.clear();
        duration = 0L;

        if (callback != null) {
            callback.onPlayDelete();
        }
    }

    final void startRecorder(Noteable noteable) {
        if (this.recorder != null) {
            AppLog.debug("NoteEditorAudioControllor", "startRecording----");
            // Set before the dots runnable starts, because that runnable loops only while this
            // flag is true.
            mIsRecording = true;

            BackgroundExecutor.getInstance().execute(new RecordingDotsRunnable(this));

            AudioRecorder recorder = this.recorder;
            String identifier = null;
            // A note without a prefix uuid gets a generated UUID stored as its prefix uuid, so
            // later segments for the same note reuse that identifier.
            if (noteable != null) {
                if (!TextUtils.isEmpty(noteable.getPrefixUuid())) {
                    identifier = noteable.getPrefixUuid().toString();
                } else {
                    String uuid = NotesUtils.generateUuid();
                    noteable.setPrefixUuid(uuid);
                    identifier = uuid;
                }
            }

            if (identifier == null) {
                identifier = NotesUtils.generateUuid();
            }

            recorder.startRecording(identifier);
        }
    }

    private void endRecording() {
        AppLog.debug("NoteEditorAudioControllor", "endRecording-");
        if (mIsRecording) {
            AppLog.debug("NoteEditorAudioControllor", "endRecording----");
            mIsRecording = false;
            recorder.stopRecording();
        }
    }

    public final void onPause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            pausePlayback();
        }

        if (recorder != null) {
            if (mIsRecording) {
                // pendingSave makes the file reported after this stop trigger a prepare, so the
                // interrupted recording becomes playable.
                pendingSave = true;
                pauseRecording();
                mIsRecording = false;
                if (callback != null) {
                    callback.onPauseSaved();
                }
            }

            if (HwAIAgent.getInstance().getIsInitOk()) {
                recorder.release();
            }
        }
    }

    public final void onDestroy() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.reset();
            }
            mediaPlayer.release();
        }

        if (recorder != null) {
            if (mIsRecording) {
                pauseRecording();
                mIsRecording = false;
            }

            if (HwAIAgent.getInstance().getIsInitOk()) {
                recorder.release();
            }

            recorder = null;
        }

        // Clearing the callback stops late handler messages and listener events from reaching the
        // page, since every forward checks for null.
        callback = null;
    }

    /**
     * Strips trailing dots one at a time while both the text and resultText are longer than one
     * character. For example, with resultText longer than one character, "abc..." becomes "abc"
     * and "..." stops at ".".
     */
    public final String trimTrailingDots(String text) {
        String trimmed = text;
        while (!TextUtils.isEmpty(trimmed) && trimmed.endsWith(".") && resultText.length() > 1 && trimmed.length() > 1) {
            trimmed = trimmed.substring(0, trimmed.length() - 1);
        }
        return trimmed;
    }

    /**
     * Only acts while playing. progress is a 0-1 fraction, so 0.5 of a 6000 ms file seeks to 3000
     * ms.
     */
    public final void seekTo(float progress) {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            long position = (long) (mediaPlayer.getDuration() * progress);
            mediaPlayer.seekTo((int) position);
            if (callback != null) {
                callback.onSeekProgress(position, progress);
            }
        }
    }
}
