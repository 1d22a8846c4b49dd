/*
 * When playback finishes, swaps the view's playback icons to GONE and VISIBLE, then sends message
 * 3 to the handler 200 ms later to reset progress to zero. Nothing happens while the view is null.
 */
package com.huawei.android.notepad.todo;

import android.media.MediaPlayer;
import android.view.View;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final TodoPresenter presenter;

    PlaybackCompletionListener(TodoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        if (this.presenter.view != null) {
            this.presenter.view.setPlaybackIconVisibility(View.GONE, View.VISIBLE);
            if (this.presenter.playerHandler != null) {
                this.presenter.playerHandler.sendEmptyMessageDelayed(3, 200L);
            }
        }
    }
}
