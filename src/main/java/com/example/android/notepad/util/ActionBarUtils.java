package com.example.android.notepad.util;

import android.app.ActionBar;
import android.app.Activity;
import android.view.WindowManager;

/**
 * Action bar and status bar helpers shared by the screens that set a toolbar as their action bar.
 */
public final class ActionBarUtils {
    private ActionBarUtils() {
    }

    /**
     * Shows or hides the "up" arrow of the activity's action bar; screens that draw their own back
     * icon on the toolbar pass false.
     */
    public static void setDisplayHomeAsUp(Activity activity, boolean showHomeAsUp) {
        // A null activity or a missing action bar leaves nothing to change.
        if (activity == null) {
            return;
        }
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
        }
    }

    /**
     * Same as setDisplayHomeAsUp, as are initActionBar and configureActionBar.
     */
    public static void setupActionBar(Activity activity, boolean showHomeAsUp) {
        setDisplayHomeAsUp(activity, showHomeAsUp);
    }

    public static void initActionBar(Activity activity, boolean showHomeAsUp) {
        setDisplayHomeAsUp(activity, showHomeAsUp);
    }

    public static void configureActionBar(Activity activity, boolean showHomeAsUp) {
        setDisplayHomeAsUp(activity, showHomeAsUp);
    }

    /**
     * Shows or hides the status bar: hidden means the window runs full screen (used in landscape).
     */
    public static void setStatusBarVisible(Activity activity, boolean visible) {
        // Does nothing without an activity or window.
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        if (visible) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            // FLAG_FULLSCREEN hides the status bar; clearing it shows the bar again.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Same as setStatusBarVisible, as is setLandscapeBars. The argument says whether the status
     * bar shows, not whether the window is full screen.
     */
    public static void setFullScreen(Activity activity, boolean statusBarVisible) {
        setStatusBarVisible(activity, statusBarVisible);
    }

    public static void setLandscapeBars(Activity activity, boolean statusBarVisible) {
        setStatusBarVisible(activity, statusBarVisible);
    }

    /**
     * Gives the window its normal flags back: the status bar shows again.
     */
    public static void resetWindowFlags(Activity activity) {
        setStatusBarVisible(activity, true);
    }

    /**
     * Same as resetWindowFlags.
     */
    public static void setPortraitBars(Activity activity) {
        resetWindowFlags(activity);
    }
}
