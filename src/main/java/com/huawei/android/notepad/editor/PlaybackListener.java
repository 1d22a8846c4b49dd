package com.huawei.android.notepad.editor;

/**
 * Playback listener to listen play event
 *
 */
public interface PlaybackListener {
    void onPlaybackStart();

    String getPlaybackPath();

    void onPlaybackStop();

    void onPlaybackPause();

    /**
     * Progress is reported twice: as a long value and as a float percent.
     */
    void onProgressUpdate(long progress, float percent);

    void onSizeChanged(int width, int height);

    void onSeek(long progress);

    void setPlaying(boolean isPlaying);
}
