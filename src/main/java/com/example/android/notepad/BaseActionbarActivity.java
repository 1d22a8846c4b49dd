/*
 * Base activity that re-applies the window layout through NotepadUtils on creation, on resume, on
 * each configuration change and on each multi-window mode change. It also drives an orientation
 * listener built in onCreate. Resume enables the listener when the device can detect orientation
 * and disables it otherwise, and destroy disables it.
 */
package com.example.android.notepad;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.OrientationEventListener;

import com.example.android.notepad.util.NotepadUtils;

public class BaseActionbarActivity extends Activity {
    private OrientationEventListener mOrientationListener;

    int mLastRotation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NotepadUtils.updateWindowLayout(this);

        mOrientationListener = new OrientationChangeListener(this, this);
    }

    /**
     * Empty hook that subclasses may override; onResume calls it right after the window layout is
     * updated.
     */
    public void resetLayoutForNotchScreen() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        NotepadUtils.updateWindowLayout(this);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        NotepadUtils.updateWindowLayout(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        NotepadUtils.updateWindowLayout(this);
        resetLayoutForNotchScreen();
        if (mOrientationListener != null) {
            if (mOrientationListener.canDetectOrientation()) {
                mOrientationListener.enable();
            } else {
                mOrientationListener.disable();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }

        super.onDestroy();
    }
}
