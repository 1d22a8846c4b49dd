package com.example.android.notepad;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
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
import com.example.android.notepad.util.NotepadUtils;
import com.huawei.android.app.HwFragmentContainer;

/**
 * The launcher: the notes list (NotePadFragment) under the action bar, with the categories
 * drawer (NavigationDrawerFragment) beside it. In the two-column layout it hosts both panes: the
 * list and, beside it, the EditorFragment of the note opened.
 */
public class NotePadActivity extends Activity implements NotePadFragment.ListHost, CallbackListener {
    private static final String TAG = "NotePadActivity";

    NotePadFragment notePadFragment;

    NavigationDrawerFragment navigationDrawerFragment;

    DrawerLayout drawerLayout;

    View statusBarView;

    HwFragmentContainer fragmentContainer;

    EditorFragment editorFragment;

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
        fragmentContainer = new HwFragmentContainer(this, findViewById(R.id.notepad_list_container),
                findViewById(R.id.notepad_editor_container));
        FragmentManager fragmentManager = getFragmentManager();
        notePadFragment = (NotePadFragment) fragmentManager.findFragmentById(R.id.notepad_list_container);
        navigationDrawerFragment = (NavigationDrawerFragment) fragmentManager.findFragmentById(R.id.navigation_drawer);
        editorFragment = (EditorFragment) fragmentManager.findFragmentById(R.id.notepad_editor_container);
        if (editorFragment != null) {
            // Restored after a turn: the pane shows as it did before, its editor reports here.
            editorFragment.attachCallbacks(this);
            // editor_pane holds the View visibility constant written in onSaveInstanceState.
            // Finding an editor fragment means the activity is being restored, so the bundle is
            // expected to exist.
            fragmentContainer.getRightLayout().setVisibility(savedInstanceState.getInt("editor_pane"));
        }
        // A null list fragment means a fresh start. After a restore the fragment manager re-adds
        // both fragments, so adding them again would create duplicates.
        if (notePadFragment == null) {
            notePadFragment = new NotePadFragment();
            navigationDrawerFragment = new NavigationDrawerFragment();
            fragmentManager.beginTransaction()
                    .add(R.id.notepad_list_container, notePadFragment)
                    .add(R.id.navigation_drawer, navigationDrawerFragment)
                    .commit();
        }
        // The list reports opened notes to this activity only in the two-column layout. Otherwise
        // mHost is left unset.
        if (NotepadUtils.isTwoColumnLayout(this)) {
            notePadFragment.mHost = this;
        }
        // Added here and removed in onDestroy, so the account helper keeps no listener tied to a
        // destroyed activity.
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
        // Pending mode-reset messages are dropped so none reaches the handler after the activity
        // is gone.
        modeResetHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate when the editor fragment is restored, so the pane comes back with
        // the same visibility.
        outState.putInt("editor_pane", fragmentContainer.getRightLayout().getVisibility());
    }

    @Override
    public void onBackPressed() {
        // Back undoes the innermost state first: the drawer, then selection, then search, then the
        // editor pane. Only after that does the activity close.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (notePadFragment.mParam.isSelectionMode) {
            notePadFragment.exitBatchMode();
            notePadFragment.setupToolbar();
        } else if (notePadFragment.mParam.isSearchMode) {
            notePadFragment.exitSearchMode();
        } else if (fragmentContainer.getRightLayout().getVisibility() == View.VISIBLE) {
            editorFragment.onKeyDown(KeyEvent.KEYCODE_BACK);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Selection mode replaces the main menu with move, delete and select all, in that order.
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
            // Home opens the drawer instead of navigating up.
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
        // -1 stands for no category on both sides of the comparison. Going from id 3 to null
        // compares 3 with -1 and filters. Going from null to null compares -1 with -1 and does
        // nothing.
        long oldId = selectedTag == null ? -1L : selectedTag.getId();
        selectedTag = tagData;
        if (notePadFragment != null && oldId != (tagData == null ? -1L : tagData.getId())) {
            // The filter runs on the UI thread whatever thread set the tag. tagData is captured as
            // passed.
            runOnUiThread(() -> notePadFragment.filterByTag(tagData));
        }
    }

    /**
     * The list reports what it holds after each load; the note to keep selected is noteId, none
     * when the list is empty.
     */
    void onNoteSelectionChanged(int count, long noteId) {
        if (notePadFragment != null) {
            // For example, count 0 gives -1 whatever noteId is passed.
            notePadFragment.selectedNoteId = count > 0 ? noteId : -1L;
        }
    }

    /**
     * Back from an editor pane: the split container returns to the list.
     */
    void onEditorReturned() {
        // Message 1 goes to the mode-reset handler, then the list loads again so it shows the
        // editor's changes.
        modeResetHandler.sendEmptyMessage(1);
        if (notePadFragment != null) {
            notePadFragment.loadNotes();
        }
    }

    /**
     * The list opened a note (-1: a new one): the editor pane shows it, a note in detail mode.
     */
    @Override
    public void onNoteOpened(long noteId) {
        openEditorPane(noteId, 2, -1);
    }

    /**
     * The pane's note went from detail to editing: a new editor takes it in edit mode, with the
     * focus on the element at index.
     */
    @Override
    public void openNewEditor(int index) {
        // Reads the id from the current pane's note, so an editor fragment must already be open.
        openEditorPane(editorFragment.noteManager.getNote().getId(), 1, index);
    }

    private void openEditorPane(long noteId, int mode, int index) {
        if (editorFragment != null) {
            // What was typed in the editor left is stored now: its save on pause runs in the
            // background and may come after the editor's teardown has cleared its content.
            editorFragment.saveNoteIfChanged();
        }
        editorFragment = new EditorFragment();
        // A new note (-1) gets no intent, so no note data, mode or focus index is passed.
        if (noteId != -1L) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("notedata", notePadFragment.mNoteDataHelper.getNoteById(noteId));
            editorFragment.setIntent(new Intent(Intent.ACTION_EDIT).putExtra("bundle", bundle)
                    .putExtra("mode", mode).putExtra("focus_element_index", index));
        }
        editorFragment.attachCallbacks(this);
        // The pane is shown and selected before the commit. The commit is asynchronous, so the
        // fragment attaches afterwards.
        fragmentContainer.getRightLayout().setVisibility(View.VISIBLE);
        fragmentContainer.setSelectedContainer(1);
        getFragmentManager().beginTransaction().replace(R.id.notepad_editor_container, editorFragment).commit();
    }

    @Override
    public void onLoaderFinished(Loader<Cursor> loader, boolean isTodoMode) {
    }

    @Override
    public void onEditorVisibilityChanged(boolean isEmpty) {
    }

    @Override
    public void onImageOpened() {
    }

    @Override
    public void onEditorCreated() {
    }

    /**
     * The pane's note was marked or unmarked: the list loads again once the mark is stored.
     */
    @Override
    public void onFavoriteToggled() {
        // Posted rather than called, so the reload runs on a later pass of the main loop and not
        // inside the editor's callback.
        drawerLayout.post(notePadFragment::loadNotes);
    }

    /**
     * The pane's editor is left, after its save: back to the list, loaded again.
     */
    @Override
    public void onEditorQuit() {
        onEditorReturned();
    }

    @Override
    public void onEditorFinished() {
        onEditorReturned();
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
        // Only the list view is checked for null, so the grid view must exist whenever the list
        // view does.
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
        // setPackage limits the intent to this app's own package.
        intent.setPackage(getPackageName());
        intent.putExtra("current_reminder", reminder);
        startActivity(intent);
    }
}
