/*
 * Hosts the note editing screen: the activity inflates a layout that holds an EditorFragment,
 * gives it the launch intent, and then forwards most lifecycle, key, permission and
 * activity-result callbacks to that fragment. It also sizes a spacer view to the status bar height
 * and shows or hides it. On resume, on gaining focus and on configuration change it keeps the
 * window's system UI flags in step with the immersive and fullscreen settings. Launch extras
 * decide which widget usage event is reported. Its public methods let other code read the editor
 * mode and drive reminders and attachment reloads through the fragment.
 */
package com.example.android.notepad;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.example.android.notepad.quicknote.log.QuickNoteLog;
import com.example.android.notepad.reminder.Reminder;
import com.example.android.notepad.util.NotePadReporter;
import com.example.android.notepad.util.NotepadUtils;
import com.example.android.notepad.util.PermissionManager;

public class NoteEditor extends Activity {
    /**
     * Looked up from the layout in onCreate and set to null in onDestroy; getEditorMode returns -1
     * while it is null.
     */
    EditorFragment mEditorFragment;
    /**
     * Spacer that stands in for the status bar; onCreate sets its height, and the resume, pause
     * and multi-window callbacks switch it between VISIBLE and GONE.
     */
    public View mNoneStatusBarView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getResources().getColor(R.color.emui_color_gray_1));
        getWindow().setNavigationBarColor(getResources().getColor(R.color.emui_color_gray_1));
        setContentView(R.layout.note_editor);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        mNoneStatusBarView = findViewById(R.id.none_status_bar);
        // The fragment is declared in the note_editor layout, so this lookup only works after
        // setContentView; the launch intent is then passed to it explicitly.
        mEditorFragment = (EditorFragment) getFragmentManager().findFragmentById(R.id.note_editor_fragment);
        mEditorFragment.setIntent(getIntent());
        LinearLayout.LayoutParams lpStatus = (LinearLayout.LayoutParams) mNoneStatusBarView.getLayoutParams();
        // Gives the spacer the status bar's pixel height, so the content below it starts where the
        // real bar ends.
        lpStatus.height = NotepadUtils.getStatusBarHeight(this);
        mNoneStatusBarView.setLayoutParams(lpStatus);

        Intent it = getIntent();
        if (it == null) {
            return;
        }
        // A "from" extra of 1 reports a note added from a widget and returns early, so "view_from"
        // is not checked for that launch. Otherwise a "view_from" of 1 reports a note viewed from
        // a widget. A missing extra defaults to 0 and reports nothing.
        if (it.getIntExtra("from", 0) == 1) {
            NotePadReporter.reportAddNoteFromWidgetSubscription(getApplicationContext());
            return;
        }
        if (it.getIntExtra("view_from", 0) == 1) {
            NotePadReporter.reportViewOneNoteFromWidgetSubscription(getApplicationContext());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On a secondary display, while the reminders header container is visible, every key
        // except Escape is consumed here and reaches neither the fragment nor the base class.
        if (HwNotePadApplication.isSecondaryDisplay(getApplicationContext())
                && mEditorFragment.noteContentView
                        .findViewById(R.id.note_reminders_header_view_container).getVisibility() == View.VISIBLE
                && KeyEvent.KEYCODE_ESCAPE != keyCode) {
            return true;
        }
        // && binds tighter than ||, so the quit path runs for Back when the fragment does not
        // intercept it, or for Escape on a secondary display. The note content is refreshed before
        // the quit action, and the event still goes on to super.onKeyDown afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && !mEditorFragment.isBackKeyIntercepted
                || (HwNotePadApplication.isSecondaryDisplay(getApplicationContext()) && KeyEvent.KEYCODE_ESCAPE == keyCode)) {
            if (null != mEditorFragment) {
                if (mEditorFragment.noteManager != null) {
                    mEditorFragment.noteManager.refreshNoteContent();
                }
                mEditorFragment.doQuitActionBarClickOperation();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The activity's current intent is handed over again before the fragment's own onRestart,
        // so the fragment works with whatever intent the activity holds at that point.
        mEditorFragment.setIntent(getIntent());
        mEditorFragment.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mEditorFragment = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mEditorFragment.onPause();
        // Pause checks only shouldShowStatusBarSpace, while onResume and onMultiWindowModeChanged
        // also require that the display is not a secondary one.
        if (NotepadUtils.shouldShowStatusBarSpace(this)) {
            mNoneStatusBarView.setVisibility(View.VISIBLE);
        } else {
            mNoneStatusBarView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mEditorFragment.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onResume() {
        super.onResume();
        updateSystemUiVisibility();
        if (NotepadUtils.shouldShowStatusBarSpace(this) && !HwNotePadApplication.isSecondaryDisplay(this)) {
            mNoneStatusBarView.setVisibility(View.VISIBLE);
        } else {
            mNoneStatusBarView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            updateSystemUiVisibility();
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateSystemUiVisibility();
        // Landscape reports 1 and portrait reports 2; any other orientation value is only logged.
        if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation) {
            NotePadReporter.reportLayoutChanged(this, 1);
        } else if (Configuration.ORIENTATION_PORTRAIT == newConfig.orientation) {
            NotePadReporter.reportLayoutChanged(this, 2);
        } else {
            QuickNoteLog.debug("NoteEditor", "newConfig.orientation=" +  newConfig.orientation);
        }
    }

    /**
     * Reads the decor view's current flags and adds or removes only the LAYOUT_STABLE,
     * LAYOUT_FULLSCREEN, FULLSCREEN and IMMERSIVE_STICKY bits, leaving the other bits as they are.
     * With immersive enabled, LAYOUT_STABLE and IMMERSIVE_STICKY are always set, and the two
     * fullscreen flags are added only in fullscreen mode. With immersive disabled, all four are
     * cleared.
     */
    private void updateSystemUiVisibility() {
        if (NotepadUtils.isImmersiveEnabled(this)) {
            int visibility = (getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            if (NotepadUtils.isFullscreenMode(this)) {
                visibility = visibility | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
            }
            getWindow().getDecorView().setSystemUiVisibility(visibility);
        } else {
            int visibility = getWindow().getDecorView().getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            & ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            & ~View.SYSTEM_UI_FLAG_FULLSCREEN
            & ~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            getWindow().getDecorView().setSystemUiVisibility(visibility);
        }
    }
    public final int getEditorMode() {
        // -1 signals that there is no fragment, for example after onDestroy has cleared the field.
        return mEditorFragment != null ? mEditorFragment.getEditorMode() : -1;
    }
    public final void refreshAttachments() {
        // Each call starts a new thread, which is given the fragment reference held at the time of
        // the call.
        new ReloadImagesThread(mEditorFragment).start();
    }
    public final void deleteReminder() {
        mEditorFragment.deleteReminder();
    }

    public final void handleReminder(Reminder reminder) {
        mEditorFragment.showReminder(reminder);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mEditorFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 103 the activity builds a READ_CALENDAR permission result from the
        // current grant state and sends it to the fragment's permission handler. The single grant
        // entry starts at -1 and becomes PERMISSION_GRANTED only if the check passes. The fragment
        // then also receives the normal activity result below.
        if (103 == requestCode) {
            PermissionManager permissionManager = PermissionManager.getInstance();
            String[] calendarPermission = {"android.permission.READ_CALENDAR"};
            int[] grantResults = {-1};
            boolean calendarPermissionGranted = permissionManager.isPermissionGranted(mEditorFragment.getActivity(), "android.permission.READ_CALENDAR");
            if (calendarPermissionGranted) {
                grantResults[0] = PackageManager.PERMISSION_GRANTED;
            }
            mEditorFragment.onRequestPermissionsResult(requestCode, calendarPermission, grantResults);
        }
        if (mEditorFragment != null) {
            mEditorFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (NotepadUtils.shouldShowStatusBarSpace(this) && !HwNotePadApplication.isSecondaryDisplay(this)) {
            mNoneStatusBarView.setVisibility(View.VISIBLE);
        } else {
            mNoneStatusBarView.setVisibility(View.GONE);
        }
    }
}
