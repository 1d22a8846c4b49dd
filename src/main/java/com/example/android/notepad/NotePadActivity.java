package com.example.android.notepad;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.example.android.notepad.account.AccountHelper;
import com.example.android.notepad.account.NetworkUtils;
import com.example.android.notepad.cloud.CloudSyncJobController;
import com.example.android.notepad.data.TagData;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.reminder.Reminder;
import com.example.android.notepad.reminder.ReminderSetupActivity;
import com.example.android.notepad.settings.SettingsActivity;
import com.huawei.android.app.HwFragmentContainer;

/**
 * The launcher: the notes list (NotePadFragment) under the action bar, with the categories
 * drawer (NavigationDrawerFragment) beside it.
 */
public class NotePadActivity extends Activity {
    private static final String TAG = "NotePadActivity";

    NotePadFragment notePadFragment;

    NavigationDrawerFragment navigationDrawerFragment;

    DrawerLayout drawerLayout;

    View statusBarView;

    HwFragmentContainer fragmentContainer;

    boolean pendingStart;

    int toolbarHeight;

    private TagData selectedTag;

    private final AccountListener accountListener = new AccountListener(this);

    private final ModeResetHandler modeResetHandler = new ModeResetHandler(this);

    /**
     * The account area asks for the sign-in, through the account client.
     */
    static void onAccountAreaClicked(Context context) {
        AccountHelper.getInstance(context).startLogin(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.info(TAG, "onCreate");
        setContentView(R.layout.notepad_main);
        statusBarView = findViewById(R.id.status_bar_view);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.addDrawerListener(new DrawerListener(this));
        drawerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
        fragmentContainer = new HwFragmentContainer(this);
        FragmentManager fragmentManager = getFragmentManager();
        notePadFragment = (NotePadFragment) fragmentManager.findFragmentById(R.id.notepad_list_container);
        navigationDrawerFragment = (NavigationDrawerFragment) fragmentManager.findFragmentById(R.id.navigation_drawer);
        if (notePadFragment == null) {
            notePadFragment = new NotePadFragment();
            navigationDrawerFragment = new NavigationDrawerFragment();
            fragmentManager.beginTransaction()
                    .add(R.id.notepad_list_container, notePadFragment)
                    .add(R.id.navigation_drawer, navigationDrawerFragment)
                    .commit();
        }
        AccountHelper.getInstance(this).addAccountListener(accountListener);
        if (NetworkUtils.isNetworkUsePermitted(this)) {
            AccountHelper.getInstance(this).checkLogin();
            AccountHelper.getInstance(this).queryLoginStatus(new CloudSyncListener(this));
        } else if (savedInstanceState == null) {
            NetworkPermissionDialog.newInstance().show(getFragmentManager(), "network");
        }
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        AccountHelper.getInstance(this).removeAccountListener(accountListener);
        modeResetHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (notePadFragment.mParam.isSelectionMode) {
            notePadFragment.exitBatchMode();
            notePadFragment.setupToolbar();
        } else if (notePadFragment.mParam.isSearchMode) {
            notePadFragment.exitSearchMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (notePadFragment != null && notePadFragment.mParam.isSelectionMode) {
            ActionMenuClickListener listener = new ActionMenuClickListener(notePadFragment);
            menu.add(0, R.id.app_bar_item_move, 0, R.string.menu_move).setOnMenuItemClickListener(listener);
            menu.add(0, R.id.app_bar_item_delete, 1, R.string.Dialog_MultiSelect_Delete).setOnMenuItemClickListener(listener);
            menu.add(0, R.id.app_bar_item_selectall, 2, R.string.menu_select_all).setOnMenuItemClickListener(listener);
            return true;
        }
        getMenuInflater().inflate(R.menu.notepad_main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            appBarOnclick(null);
            return true;
        }
        if (item.getItemId() == R.id.menu_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public NotePadFragment getNotePadFragment() {
        return notePadFragment;
    }

    public NotePadFragment getNoteListFragment() {
        return notePadFragment;
    }

    public HwFragmentContainer getFragmentContainer() {
        return fragmentContainer;
    }

    public TagData getSelectedTag() {
        return selectedTag;
    }

    /**
     * The category picked in the drawer; the list shows only its notes, or all for null. The
     * category tasks call it off the main thread too.
     */
    public void setSelectedTag(TagData tagData) {
        long oldId = selectedTag == null ? -1L : selectedTag.getId();
        selectedTag = tagData;
        if (notePadFragment != null && oldId != (tagData == null ? -1L : tagData.getId())) {
            runOnUiThread(() -> notePadFragment.filterByTag(tagData));
        }
    }

    /**
     * The list reports what it holds after each load; the note to keep selected is noteId, none
     * when the list is empty.
     */
    void onNoteSelectionChanged(int count, long noteId) {
        if (notePadFragment != null) {
            notePadFragment.selectedNoteId = count > 0 ? noteId : -1L;
        }
    }

    /**
     * Back from an editor pane: the split container returns to the list.
     */
    void onEditorReturned() {
        modeResetHandler.sendEmptyMessage(1);
        if (notePadFragment != null) {
            notePadFragment.loadNotes();
        }
    }

    /**
     * A tap on the app bar opens the drawer.
     */
    void appBarOnclick(View view) {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    void handleDrawerOpened() {
        if (navigationDrawerFragment != null) {
            navigationDrawerFragment.refreshCategories();
        }
    }

    void updateDrawerState(boolean isOpen) {
        if (notePadFragment != null && notePadFragment.mNoteListView != null) {
            notePadFragment.mNoteListView.setDrawerStatus(isOpen);
            notePadFragment.mNoteGridView.setDrawerStatus(isOpen);
        }
    }

    void refreshAccountArea() {
        if (navigationDrawerFragment != null) {
            navigationDrawerFragment.refreshAccountArea();
        }
    }

    void startCloudSync() {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_DATA_TYPE", "note");
        bundle.putInt("delaytime", 0);
        CloudSyncJobController.getsInstance(getApplicationContext()).requestSyncJob(bundle);
    }

    /**
     * A reminder shown on the list opens its setup.
     */
    public void showReminder(Reminder reminder) {
        Intent intent = new Intent(this, ReminderSetupActivity.class);
        intent.setPackage(getPackageName());
        intent.putExtra("current_reminder", reminder);
        startActivity(intent);
    }
}
