/*
 * View-side callbacks a presenter calls to report playback progress and duration, switch the play
 * and pause icons, and signal record loading, added reminders and resets.
 */
package com.huawei.android.notepad.contract;

/**
 * The to-do screen as its presenter drives it.
 */
public interface PlaybackListener {
    void onPresenterStarted();

    String getInputText();

    void onDataReset();

    void onReminderAdded();

    void onProgress(long progress, float percent);

    void setPlaybackIconVisibility(int pauseVisibility, int playVisibility);

    void onDuration(long duration);

    void onRecordLoaded(boolean recordValid);
}
