/*
 * Events the controller raises as playback starts, pauses, resumes or stops, plus the progress
 * reported by ProgressTimerTask.
 */
package com.example.android.notepad.quicknote;

public interface PlaybackCallback {
    /** 播放进度回调 */
    void onPlaybackProgress(float progress, long currentTime);

    /** 开始播放回调 */
    void onPlaybackStarted();

    /** 暂停播放回调 */
    void onPlaybackPaused();

    /** 恢复播放回调 */
    void onPlaybackResumed();

    /** 播放停止回调 */
    void onPlaybackStopped();
}
