/*
 * Watches device orientation and, when the display rotation differs from the activity's last
 * recorded one, stores it and re-lays out for notch screens.
 */
package com.example.android.notepad;

import android.content.Context;
import android.view.OrientationEventListener;

final class OrientationChangeListener extends OrientationEventListener {
    final BaseActionbarActivity activity;

    OrientationChangeListener(BaseActionbarActivity activity, Context context) {
        super(context, 3);
        this.activity = activity;
    }

    @Override
    public final void onOrientationChanged(int orientation) {
        int rotation = this.activity.getWindowManager().getDefaultDisplay().getRotation();
        // Sensor angles fire often; only a change of display rotation triggers work, and none on a
        // secondary display.
        if (this.activity.mLastRotation != rotation && !HwNotePadApplication.isSecondaryDisplay(this.activity)) {
            this.activity.mLastRotation = rotation;
            this.activity.resetLayoutForNotchScreen();
        }
    }
}
