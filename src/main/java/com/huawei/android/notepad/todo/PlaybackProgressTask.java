/*
 * Polls the presenter's player about every 100 ms while it plays. Each pass stores the position
 * and duration on the presenter (the duration goes into recordingState), copies them into
 * playerHandler and sends message 1, so the listener runs on the handler's thread rather than this
 * one.
 */
package com.huawei.android.notepad.todo;

import com.example.android.notepad.log.AppLog;

final class PlaybackProgressTask implements Runnable {
    final TodoPresenter presenter;

    PlaybackProgressTask(TodoPresenter presenter) {
        this.presenter = presenter;
    }

    public final void run() {
        // The loop exits only when isPlaying() returns false. An interrupt is logged and polling
        // continues.
        while (this.presenter.player.isPlaying()) {
            try {
                this.presenter.playbackPosition = this.presenter.player.getCurrentPosition();
                this.presenter.recordingState = this.presenter.player.getDuration();
                Thread.sleep(100L);
                if (this.presenter.playerHandler != null) {
                    this.presenter.playerHandler.setPosition(this.presenter.playbackPosition);
                    this.presenter.playerHandler.setDuration(this.presenter.recordingState);
                    this.presenter.playerHandler.sendEmptyMessage(1);
                }
            } catch (InterruptedException e) {
                AppLog.error("TodoPresenter", "PlayingThread InterruptedException");
            }
        }
    }
}
