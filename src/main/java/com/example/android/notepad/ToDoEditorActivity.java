/*
 * Hosts the to-do editor fragment and adapts the window to notch screens and orientation. onCreate
 * records whether the window had a translucent status bar and what the decor view's system UI
 * flags were. onConfigurationChanged restores both when not in notched landscape, where it hides
 * the status bar instead. resetLayoutForNotchScreen pads the fragment's scroll view on the notch
 * side for the current rotation. The orientation is reported once at creation, as 1 for landscape
 * and 2 otherwise.
 */
package com.example.android.notepad;

import android.app.ActionBar;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.WindowManager;

import com.example.android.notepad.device.DeviceUtils;
import com.example.android.notepad.util.ActionBarUtils;
import com.example.android.notepad.util.NotePadReporter;
import com.example.android.notepad.util.NotepadUtils;

public  class ToDoEditorActivity extends BaseActionbarActivity  {
    /** ToDoEditorFragment */
    ToDoEditorFragment editorFragment;

    /**
     * Captured once in onCreate, before any status-bar change, so they describe the window's
     * starting state.
     */
    private boolean wasFullScreen;
    private int systemUiVisibility;
    @Override
    protected void onCreate(Bundle paramBundle){
        super.onCreate(paramBundle);
        setContentView(R.layout.layout_todoeditor);
        ActionBar actionbar = getActionBar();
        if (actionbar != null ) {
        	actionbar.setDisplayHomeAsUpEnabled(false);
		}
        wasFullScreen = ((getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) == WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    	systemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
		if(DeviceUtils.hasNotchInScreen() && DeviceUtils.isNotchEnabled(this)) {
			if(NotepadUtils.isLandscape(this)) {
				ActionBarUtils.setStatusBarVisible(this, false);
			}
		}
        // Looked up after setContentView because the fragment comes from the layout;
        // resetLayoutForNotchScreen reads its scroll view without a null check on the fragment.
        editorFragment = (ToDoEditorFragment) getFragmentManager().findFragmentById(R.id.todo_editor_fragment);
        
		if (NotepadUtils.isLandscape(this)) {
			NotePadReporter.reportLayoutChanged(this, 1);
		} else {
			NotePadReporter.reportLayoutChanged(this, 2);
		}

    }
    @Override
    protected void onDestroy(){
    	super.onDestroy();
    	// Cleared so the destroyed activity no longer references the fragment.
    	editorFragment = null;
    }
    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent){
        return super.onKeyDown(paramInt, paramKeyEvent);
    }
    @Override
    protected void onRestart(){
        super.onRestart();
    }
    @Override
    protected void onNewIntent(Intent paramIntent){
        super.onNewIntent(paramIntent);
    }
    @Override
    public void onBackPressed(){
    	super.onBackPressed();
    }
    @Override
    public void resetLayoutForNotchScreen() {
        super.resetLayoutForNotchScreen();
		if (editorFragment.mScrollView != null && DeviceUtils.hasNotchInScreen()
				&& DeviceUtils.isNotchEnabled(this)
				&& !HwNotePadApplication.isSecondaryDisplay(this)) {
            int rotation = getWindowManager().getDefaultDisplay().getRotation();
            int safeInset = NotepadUtils.getNotchSize(this);
            final Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            switch (rotation) {
                case Surface.ROTATION_0:
                    editorFragment.mScrollView.setPadding(0, 0, 0, 0);
                    break;
                case Surface.ROTATION_90:
                    int left = rect.left > safeInset ? 0 : safeInset;
                    editorFragment.mScrollView.setPadding(left, 0, 0, 0);
                    break;
                case Surface.ROTATION_180:
                    editorFragment.mScrollView.setPadding(0, 0, 0, 0);
                    break;
                case Surface.ROTATION_270:
                    // && binds tighter than ||, so the right padding is 0 when the inset is
                    // ignored, or when rect.left is 0 and the activity is in multi-window mode.
                    int right = NotepadUtils.isRightInsetIgnored(this) || rect.left == 0 && isInMultiWindowMode() ? 0 : safeInset;
                    editorFragment.mScrollView.setPadding(0, 0, right, 0);
                    break;
                default:
                    break;
            }
        }
    }
    @Override
    public void onConfigurationChanged(Configuration config) {
    	super.onConfigurationChanged(config);
    	if(DeviceUtils.hasNotchInScreen() && DeviceUtils.isNotchEnabled(this) && NotepadUtils.isLandscape(this)){
    		ActionBarUtils.setStatusBarVisible(this, false);
    	} else {
			if (wasFullScreen) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			}
			getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
    	}
    }
}
