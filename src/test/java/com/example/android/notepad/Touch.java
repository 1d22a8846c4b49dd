/*
 * Sends a down and an up touch event to a list at the centre of one of its rows, with the main
 * looper's clock moved forward between the two. A tap holds for 50 ms, and a long press holds for
 * 100 ms past the system's long-press timeout, so the pending long-press callback runs before the
 * up.
 */
package com.example.android.notepad;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Test helper: taps and long presses sent as touch events to a list, at a row's centre.
 */
final class Touch {
    private Touch() {
    }

    static void tap(View list, View row) {
        press(list, row, 50);
    }

    static void longPress(View list, View row) {
        press(list, row, ViewConfiguration.getLongPressTimeout() + 100);
    }

    private static void press(View list, View row, long millis) {
        // The row's left and top are in the list's coordinates, which is the frame the list's
        // dispatchTouchEvent expects.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
        long up = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }
}
