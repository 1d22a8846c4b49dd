/*
 * Screen for renaming and deleting user categories. onCreate builds the toolbar and list, binds
 * CategoriesAdapter to tagList and starts LoadTagsTask. CategoriesObserver reloads the list
 * through QueryTagsTask whenever content under FOLDS_URI changes. The save icon starts
 * SaveTagsTask, which writes renamed and deleted tags and then closes the screen; the cancel icon
 * closes it directly. updateNotchPadding adjusts list and toolbar insets for a landscape notch, at
 * creation and on every configuration change.
 */
package com.example.android.notepad.editcategories;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.example.android.notepad.BaseActionbarActivity;
import com.example.android.notepad.R;
import com.example.android.notepad.data.NotesDataHelper;
import com.example.android.notepad.data.NotesProviderContract;
import com.example.android.notepad.data.TagData;
import com.example.android.notepad.device.DeviceUtils;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.quicknote.model.tasks.TaskDataHelper;
import com.example.android.notepad.util.ActionBarUtils;
import com.example.android.notepad.util.NotepadUtils;

import huawei.android.widget.ActionBarEx;
import huawei.android.widget.HwToolbar;

import java.util.ArrayList;
import java.util.List;

public class CategoriesEditActivity extends BaseActionbarActivity {
    /**
     * Static and created with the class, so it is bound to the looper of the thread that loads the
     * class. The observer's callbacks are posted there.
     */
    private static Handler handler = new Handler();
    static final String TAG = CategoriesEditActivity.class.getSimpleName();
    CategoriesAdapter adapter;
    private ListView listView;
    private CategoriesObserver observer;
    private View.OnClickListener onClickListener = new CancelClickListener(this);
    TaskDataHelper mTaskDataHelper;
    private RelativeLayout rootLayout;
    private HwToolbar toolbar;
    private RelativeLayout toolbarContainer;
    /**
     * One list instance shared with the adapter and the tasks. It is cleared and refilled in
     * place, never replaced, so the adapter keeps seeing it.
     */
    List<TagData> tagList;
    NotesDataHelper tagRepository;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppLog.info(TAG, "onCreate");
        setContentView(R.layout.edit_categories);
        if (this.observer == null) {
            this.observer = new CategoriesObserver(this, handler);
        }
        this.tagRepository = new NotesDataHelper(getApplicationContext());
        this.mTaskDataHelper = new TaskDataHelper(getApplicationContext());
        // With notifyForDescendants set to true, a change to any URI under FOLDS_URI triggers a
        // reload. onDestroy unregisters the observer.
        getContentResolver().registerContentObserver(NotesProviderContract.FOLDS_URI, true, this.observer);
        this.tagList = new ArrayList();
        // 1 is Configuration.ORIENTATION_PORTRAIT. It decides below which layout takes the
        // system-window insets.
        int i = getResources().getConfiguration().orientation;
        AppLog.info(TAG, "initView");
        this.listView = (ListView) findViewById(R.id.editcategories_drag_list);
        this.toolbar = (HwToolbar) findViewById(R.id.hwtoolbar_editcategories);
        this.rootLayout = (RelativeLayout) findViewById(R.id.edit_categories_root_view);
        this.toolbarContainer = (RelativeLayout) findViewById(R.id.toolbar_container_editcategories);
        // The root layout fits system windows in portrait, or when the toolbar needs no landscape
        // fit. Only landscape with that need moves the fit to the toolbar container.
        if (!NotepadUtils.needsToolbarFitInLandscape(this)) {
            this.rootLayout.setFitsSystemWindows(true);
            this.toolbarContainer.setFitsSystemWindows(false);
        } else if (i == 1) {
            this.rootLayout.setFitsSystemWindows(true);
            this.toolbarContainer.setFitsSystemWindows(false);
        } else {
            this.rootLayout.setFitsSystemWindows(false);
            this.toolbarContainer.setFitsSystemWindows(true);
        }
        setActionBar(this.toolbar);
        AppLog.info(TAG, "setToolBar");
        ActionBarEx.setStartIcon(getActionBar(), this.toolbar, false, null, null);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_public_cancel);
        Drawable drawable2 = getResources().getDrawable(R.drawable.ic_public_ok);
        this.toolbar.setTitle(R.string.edit_todos_list);
        this.toolbar.setNavigationIcon(drawable);
        this.toolbar.setEndIcon(true, drawable2, new SaveClickListener(this));
        this.toolbar.setNavigationOnClickListener(this.onClickListener);
        this.toolbar.setNavigationContentDescription(R.string.cancel);
        updateNotchPadding();
        // In landscape at rotation 1 (90°), with the notch setting at 0 and a notch-size property
        // present, the list gets left padding equal to the notch inset.
        if (NotepadUtils.isLandScape(this) && 1 == DeviceUtils.getRotation2(this) && DeviceUtils.isNotchStatusOff(this) && DeviceUtils.hasNotchInScreen()) {
            this.listView.setPadding(NotepadUtils.getNotchInset(this), 0, 0, 0);
            int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.dimen_24dp);
            new RelativeLayout.LayoutParams(-1, -2).setMargins(dimensionPixelSize, dimensionPixelSize, 0, 0);
        }
        // Zero divider height because each row draws its own divider view.
        this.listView.setDividerHeight(0);
        this.adapter = new CategoriesAdapter(this, this.tagList);
        this.listView.setAdapter(this.adapter);
        getWindow().setStatusBarColor(getColor(R.color.note_status_bar_bg));
        getWindow().setNavigationBarColor(getColor(R.color.note_status_bar_bg));
        // Initial load. The list stays empty until LoadTagsTask delivers the result of
        // queryUserTags.
        new LoadTagsTask(this, (byte) 0).execute(new Void[0]);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.observer != null) {
            getContentResolver().unregisterContentObserver(this.observer);
        }
    }

    /**
     * Acts only in landscape, with the notch setting at 0 and no notch-size property. At rotation
     * 1 (90°) the list gets left padding equal to the notch inset and the toolbar a 24dp start
     * margin. At rotation 3 (270°) the toolbar gets left margin inset − 60 and right margin 60; an
     * inset of 100 gives 40 and 60. Other rotations leave the layout unchanged.
     */
    private void updateNotchPadding() {
        if (NotepadUtils.isLandScape(this) && DeviceUtils.isNotchStatusOff(this) && !DeviceUtils.hasNotchInScreen()) {
            int rotation = DeviceUtils.getRotation2(this);
            if (rotation == 1) {
                AppLog.info(TAG, "notch fix rotate 90");
                this.listView.setPadding(NotepadUtils.getNotchInset(this), 0, 0, 0);
                int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.dimen_24dp);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
                layoutParams.setMargins(dimensionPixelSize, 0, 0, 0);
                this.toolbar.setLayoutParams(layoutParams);
            } else if (rotation == 3) {
                AppLog.info(TAG, "notch fix rotate 270");
                int notchInset = NotepadUtils.getNotchInset(this);
                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-1, -2);
                layoutParams2.setMargins(notchInset - 60, 0, 60, 0);
                this.toolbar.setLayoutParams(layoutParams2);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        updateNotchPadding();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("NotepadDebug", "CategoriesEditActivity onResume: Utils.isLandScape(this) = " + NotepadUtils.isLandScape(this));
        // Hides the status bar in landscape and restores the window flags otherwise. This runs on
        // every resume, so returning after a rotation gets the matching state.
        if (NotepadUtils.isLandScape(this)) {
            ActionBarUtils.setStatusBarVisible(this, false);
        } else {
            ActionBarUtils.resetWindowFlags(this);
        }
    }
}
