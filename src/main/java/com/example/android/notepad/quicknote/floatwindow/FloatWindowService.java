/*
 * Android service that keeps the quick-note floating entrance on screen while it is bound. Binding
 * with the start action gets the shared FloatWindowManager, shows the window and watches the
 * system-alert-window app op through OpChangeListener. Each op change posts a RemoveWindowTask to
 * mHandler, which either closes or re-shows the window. Unbind, destroy and turning to landscape
 * close the window, unregister its broadcast receiver and stop the watching. The removeActivities
 * list loaded in onCreate is read by the listener.
 */
package com.example.android.notepad.quicknote.floatwindow;

import android.app.AppOpsManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;

import com.example.android.notepad.R;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.settings.QuickNoteSettingsFragment;
import com.example.android.notepad.util.NotePadReporter;
import com.example.android.notepad.util.NotepadUtils;

/**
 * Float window service for display float window to open quick note.
 */
public class FloatWindowService extends Service {

    /**
     * The log tag for the class.
     */
    static final String TAG = FloatWindowService.class.getSimpleName();

    /**
     * The float window manager.
     */
    FloatWindowManager floatWindowManager;

    /**
     * The handler of the main loop. This is used to post a show task
     * to synchronize with the main loop.
     */
    Handler mHandler = new Handler();

    /**
     * The listener of {@link AppOpsManager}.
     */
    private AppOpsManager.OnOpChangedListener opChangedListener = new OpChangeListener(this);

    /**
     * The activities on top of which the float window is removed.
     */
    String[] removeActivities;

    /**
     * Gates the manager setup in onCreate; it stays true when setup is unfinished, leaving
     * floatWindowManager null until onBind assigns it.
     */
    private boolean isFirstTime = true;

    private AppOpsManager appOpsManager;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the process is killed after a start, the system restarts the service and delivers the
        // last intent again.
        return START_REDELIVER_INTENT;
    }

    /**
     * Whether the setup wizard is complete.
     *
     * @return Return true if the setup wizard is complete otherwise false.
     */
    private boolean isSetupComplete() {
        // A missing setting reads as 0, so a device without the value counts as not set up.
        return (1 == Settings.Secure.getInt(getContentResolver(), "user_setup_complete", 0));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppLog.i(TAG, "onCreate mIsFirstTime=" + isFirstTime);
        // Until setup completes, onConfigurationChanged finds no manager and does nothing.
        if (isFirstTime) {
            boolean isComplete = isSetupComplete();
            AppLog.i(TAG, "onCreate mIsSetupComplete=" + isComplete);
            if (isSetupComplete()) {
                floatWindowManager = FloatWindowManager.getInstance(getApplicationContext());
                floatWindowManager.updateLayoutParams();
                isFirstTime = false;
            }
        }
        Resources resource = getResources();
        if (resource != null) {
            removeActivities = resource.getStringArray(R.array.remove_float_window_activities);
        }
        appOpsManager = (AppOpsManager) getSystemService(APP_OPS_SERVICE);
    }

    /**
     * Close the float window and stop {@link AppOpsManager} watching.
     *
     * @param needStop Whether need to stop {@link AppOpsManager} watching.
     */
    final void closeFloatWindow(boolean needStop) {
        // Null until onCreate or onBind has made the manager, so closing before that only affects
        // the op watching.
        if (floatWindowManager != null) {
            floatWindowManager.removeFloatWindow();
            floatWindowManager.unregisterStateReceiver();
        }
        // RemoveWindowTask passes false so the op keeps being watched and a later change can show
        // the window again.
        if (needStop && appOpsManager != null) {
            try {
                appOpsManager.stopWatchingMode(opChangedListener);
            } catch (Exception e) {
                AppLog.e(TAG, "closeFloatWindow, stopWatching");
            }
        }
    }

    @Override
    public void onDestroy() {
        AppLog.i(TAG, "ondestory");
        closeFloatWindow(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        AppLog.i(TAG, "Service :onBind");
        // Only the start action shows the window and begins watching; any other bind still gets a
        // binder but changes nothing.
        if ("com.example.android.notepad.quicknote.start".equals(intent.getAction())) {
            Context context = getApplicationContext();
            Resources resources = context.getResources();
            // When all three conditions hold, setQuickNoteSwitchState is called on the quick-note
            // switch before the window is shown.
            if (NotepadUtils.isDemoVersion()
                && NotepadUtils.productsMatches(resources.getStringArray(
                R.array.products_show_float_window_default))
                    && QuickNoteSettingsFragment.isQuickNoteSwitchStateOn(context)) {
                AppLog.i(TAG, "isDemoVersion && productsMatches && QuickNoteSwitchState");
                QuickNoteSettingsFragment.setQuickNoteSwitchState(context);
            }
            floatWindowManager = FloatWindowManager.getInstance(getApplicationContext());
            floatWindowManager.showFloatWindow();
            try {
                // A failure is only logged: the window stays shown, but op changes will not reach
                // OpChangeListener.
                appOpsManager.startWatchingMode(
                        AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW,
                        getApplication().getPackageName(), opChangedListener);
            } catch (Exception e) {
                AppLog.e(TAG, "startWatchingMode");
            }
        }
        return new FloatWindowBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        AppLog.i(TAG, "Service :onUnbind");
        closeFloatWindow(true);
        return super.onUnbind(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppLog.i(TAG, "onConfigurationChanged :" + newConfig.orientation);
        int state = newConfig.orientation;
        Resources resources = getResources();
        // showFloatWindow returns early if already showing, so repeated portrait changes add no
        // second view.
        if (state == resources.getConfiguration().ORIENTATION_PORTRAIT) {
            if (floatWindowManager != null) {
                floatWindowManager.showFloatWindow();
                NotePadReporter.reportLayoutChanged(this, 2);
            }
        } else {
            int configOrientation = newConfig.orientation;
            Resources res = getResources();
            if (configOrientation == res.getConfiguration().ORIENTATION_LANDSCAPE) {
                // Passing true stops the op watching too; after a later return to portrait, only
                // onBind starts it again.
                closeFloatWindow(true);
                NotePadReporter.reportLayoutChanged(this, 1);
            } else {
                AppLog.d(TAG, "onConfigurationChanged newConfig.orientation="
                            + newConfig.orientation);
            }
        }
    }
}
