/*
 * Runs on the UI thread once blurring ends, showing the blurred bitmap in the sketch background
 * view unless it is null.
 */
package com.huawei.android.notepad.views;

final class BlurResultPoster implements Runnable {

    final BlurBitmapThread thread;

    BlurResultPoster(BlurBitmapThread bbt) {
        thread = bbt;
    }

    @Override
    public final void run() {
        if (thread.sketchActivity.blurredBitmap != null) {
            thread.sketchActivity.backgroundView.setImageBitmap(thread.sketchActivity.blurredBitmap);
        }
    }
}
