/*
 * Drives the main screen's two lists, notes and to-dos, around one shared NotePadFragment$Param
 * (mParam) that holds the mode, layout type, search text and select state. Every change of mode,
 * search or category filter ends in loadNotes, which builds a selection and restarts one of two
 * loaders. The static helpers below, called with the loaded cursor, fill mNotes or hand the cursor
 * to TaskListLoader, then refresh the adapters and the empty view. Content observers registered in
 * onActivityCreated reload the list on show when the provider changes, and onDestroy unregisters
 * them. Select mode keeps mParam.selectedIds and the adapter's selected ids equal and shows the
 * count in the activity title, while deletes run on a worker thread and post their follow-up to
 * the main-thread handler.
 */
package com.example.android.notepad;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.android.notepad.cloud.CloudSyncManager;
import com.example.android.notepad.data.NoteData;
import com.example.android.notepad.data.NotesDataHelper;
import com.example.android.notepad.data.NotesProviderContract;
import com.example.android.notepad.data.TagData;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.quicknote.model.quickdata.TaskNoteData;
import com.example.android.notepad.quicknote.model.tasks.TaskContract;
import com.example.android.notepad.quicknote.model.tasks.TaskDataHelper;
import com.example.android.notepad.settings.LayoutPreferences;
import com.example.android.notepad.util.NotesUtils;
import com.example.android.notepad.ui.ConfirmDialog;
import com.example.android.notepad.ui.NoteRecyclerGridView;
import com.example.android.notepad.ui.NoteRecyclerListView;
import com.example.android.notepad.ui.SearchViewWrapper;
import com.example.android.notepad.util.TaskListLoader;
import com.huawei.android.notepad.views.TodoCreateActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's lists: the notes, in a list or a grid, and the to-dos. It loads them through
 * NotePadLoaderCallbacks, searches, filters by category, and runs the select mode with its
 * delete and move actions.
 */
public class NotePadFragment extends Fragment {
    /**
     * Log tag for the AppLog lines in showNoData and onCompletedTodosMode.
     */
    private static final String TAG = "NotePadFragment";

    /**
     * Loader ids for restartLoader; the two lists use distinct ids so each keeps its own loader
     * and callbacks.
     */
    private static final int NOTES_LOADER_ID = 1;

    private static final int TODOS_LOADER_ID = 2;

    static long mLastTime;

    static long mStartTime;

    /**
     * Static, so one value is shared by every instance and read through the static getters;
     * setFlagTwo writes this list flag and setFlagOne writes the grid flag below.
     */
    private static boolean listFlingEnabled;

    private static boolean gridFlingEnabled;

    /**
     * Told when a load has finished, the editor pane shows or hides, and a note is opened.
     */
    interface ListHost {
        void onLoaderFinished(Loader<Cursor> loader, boolean isTodoMode);

        void onEditorVisibilityChanged(boolean isEmpty);

        /**
         * Called with the note's id from openNote, or with -1 from openEditor for a new typed
         * note; when a host is set, this call replaces starting NoteEditor.
         */
        void onNoteOpened(long noteId);
    }

    /**
     * Set in onAttach from getActivity and used as the Context for helpers, intents and dialogs;
     * setupToolbar and onDestroy check it for null.
     */
    public Activity mActivity;
    /**
     * The shared UI state: to-do or notes mode, layout type (0 list, 1 grid), search text and
     * flags, select mode, select-all and the selected ids. The static helpers below read and write
     * this same object.
     */
    NotePadFragment$Param mParam = new NotePadFragment$Param();
    /**
     * When set, typed notes open through the host; when null, the fragment starts the editor
     * activities itself.
     */
    ListHost mHost;
    long selectedNoteId = -1L;

    /**
     * One adapter serves both the list and the grid view; refreshLayoutMode leaves it attached
     * only to the view on show.
     */
    NoteAdapter mNoteAdapter;
    NoteRecyclerListView mNoteListView;
    NoteRecyclerGridView mNoteGridView;
    /**
     * The RecyclerView on show, set by refreshLayoutMode; while it is null, isListAtTop answers
     * true.
     */
    RecyclerView mCurrentList;
    /**
     * Handed to mNoteAdapter's constructor; readRows and showNoData clear and refill this same
     * list rather than assign a new one, and click positions index into it.
     */
    List<NoteData> mNotes = new ArrayList<>();
    /**
     * noteIdToSelect keeps selectedNoteId only when it is in this list.
     */
    ArrayList<Long> mPreselectedIds = new ArrayList<>();
    NotesDataHelper mNoteDataHelper;

    public TodoListAdapter mTodoAdapter;
    public ToDoRecyclerView mTodoList;
    /**
     * Handed to mTodoAdapter's constructor. Rows with an id of 0 or less are not counted, selected
     * or opened by countTodos, toggleSelectAll and onTodoClick.
     */
    public List<TaskNoteData> mTodos = new ArrayList<>();
    public List<TaskNoteData> mAllTodos = new ArrayList<>();
    public boolean mHasTodos;
    TaskDataHelper mTaskDataHelper;

    View mSearchLayout;
    SearchViewWrapper mSearchViewWrapper;
    View mSearchCurtain;
    ValueAnimator mSearchAnimator;
    SearchBarAnimatorListener mAnimListener;
    SearchBarAnimatorUpdateListener mAnimUpdateListener;
    long mFocusNoteId = -1L;

    TagData mCurrentTag;
    ArrayList<TagData> mTags = new ArrayList<>();
    List<NoteData> mTaggedNotes = new ArrayList<>();
    List<TaskNoteData> mTaggedTodos = new ArrayList<>();
    /**
     * Reset to -1 by showTagDialog before each tag load.
     */
    long mTagCategoryId = -1L;
    boolean mTagSelectedPending;
    boolean mNeedTagSelect;
    AddTagDialogFragment mDialogFragment;

    AlertDialog mDeleteDialog;
    Button mButton;
    /**
     * Null unless cloud sync is on when showDeleteDialog builds its dialog; that method resets it
     * first so a box from an earlier dialog is not kept.
     */
    CheckBox mCloudCheckBox;
    DeleteButtonCheckedListener mCheckedListener = new DeleteButtonCheckedListener(this);

    NoteListViewHolder mSwipeItem;
    boolean mFlagE;
    boolean mFlagK;
    boolean mHasPendingLoad;
    boolean mIsPhoneVertical = true;
    Handler mHandler = new ClickResetHandler(this);
    /**
     * Bound to the main looper, so the content observers deliver onChange on the main thread and
     * the delete threads post their UI follow-up through it.
     */
    Handler mUiHandler = new Handler(Looper.getMainLooper());
    Runnable mRefreshRunnable = new ShowTagDialogTask(this);

    /**
     * The category filter; null means no filter. Notes match its uuid in tag_id, to-dos its id in
     * categories_id.
     */
    private TagData filterTag;
    private View mEmptyView;
    private TextView mNotesTab;
    private TextView mTodosTab;
    /**
     * Both callbacks are made lazily, on the first load of their mode, and reused for every later
     * restart.
     */
    private NotePadLoaderCallbacks mNoteCallbacks;
    private NotePadLoaderCallbacks mTodoCallbacks;
    private ConfirmDialog dialogHelper;

    /**
     * The loaded cursor is closed once read, so a change of the to-dos (added, done, edited,
     * deleted) loads the to-do list again.
     */
    private final ContentObserver mTodoObserver = new ContentObserver(mUiHandler) {
        @Override
        public void onChange(boolean selfChange) {
            // isAdded keeps a change that arrives while the fragment is detached from starting a
            // load. The mode check leaves a change to the hidden list to the loadNotes that
            // showTodos runs on switching.
            if (mParam.isTodoMode && isAdded()) {
                loadNotes();
            }
        }
    };

    /**
     * The same for the notes: a note saved in the editor, or changed elsewhere, loads the notes
     * list again.
     */
    private final ContentObserver mNoteObserver = new ContentObserver(mUiHandler) {
        @Override
        public void onChange(boolean selfChange) {
            if (!mParam.isTodoMode && isAdded()) {
                loadNotes();
            }
        }
    };

    public static boolean isListSearchViewFlingEnabled() {
        return listFlingEnabled;
    }

    public static boolean isGridSearchViewFlingEnabled() {
        return gridFlingEnabled;
    }

    /**
     * Writes the list flag, as isListSearchViewFlingEnabled reads it; setFlagOne writes the grid
     * flag.
     */
    static void setFlagTwo(boolean enabled) {
        listFlingEnabled = enabled;
    }

    static void setFlagOne(boolean enabled) {
        gridFlingEnabled = enabled;
    }

    /**
     * Null-tolerant setVisibility, so callers can pass a lookup that may fail, as
     * refreshLayoutMode does for the filter button.
     */
    static void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notepad_fragment, container, false);
        mNoteDataHelper = new NotesDataHelper(mActivity);
        mTaskDataHelper = new TaskDataHelper(mActivity);
        mEmptyView = view.findViewById(R.id.empty_view);
        mSearchLayout = view.findViewById(R.id.search_layout);
        mSearchCurtain = view.findViewById(R.id.search_curtain);
        mSearchViewWrapper = (SearchViewWrapper) view.findViewById(R.id.search_view);
        mSearchViewWrapper.setOnQueryTextListener(new SearchQueryListener(this));

        // The list and grid views both get this adapter; refreshLayoutMode later leaves it
        // attached to only one of them.
        mNoteAdapter = new NoteAdapter(mActivity, mNotes);
        mNoteAdapter.setOnSwipeLayoutOpenedListener(new NotePadActionListener(this));
        mNoteListView = (NoteRecyclerListView) view.findViewById(R.id.note_list);
        mNoteListView.setLayoutManager(new PaddedLinearLayoutManager(this, mActivity));
        mNoteListView.setNotePadFragment(this);
        mNoteListView.setSearchViewWrap(mSearchLayout);
        mNoteListView.setCurrentContentAdapter(mNoteAdapter);
        mNoteListView.addOnItemTouchListener(new NoteTouchHelperCallback(this, mNoteListView));
        mNoteListView.addOnScrollListener(new NoteScrollListener(this));
        mNoteGridView = (NoteRecyclerGridView) view.findViewById(R.id.note_grid);
        mNoteGridView.setNotePadFragment(this);
        mNoteGridView.setSearchViewWrap(mSearchLayout);
        mNoteGridView.setCurrentContentAdapter(mNoteAdapter);
        mNoteGridView.addOnItemTouchListener(new TodoTouchHelperCallback(this, mNoteGridView));
        mNoteGridView.addOnScrollListener(new TodoScrollListener(this));
        mNoteGridView.getViewTreeObserver().addOnPreDrawListener(new StaggeredLayoutPreDrawListener(this));

        mTodoAdapter = new TodoListAdapter(mActivity, mTodos);
        mTodoAdapter.setOnNotesToDoItemClickListener(new TodoItemClickListener(this));
        mTodoList = (ToDoRecyclerView) view.findViewById(R.id.todo_list);
        mTodoList.setLayoutManager(new LinearLayoutManager(mActivity));
        mTodoList.setAdapter(mTodoAdapter);

        view.findViewById(R.id.layout_toggle).setOnClickListener(new LayoutToggleClickListener(this));
        view.findViewById(R.id.add_note).setOnClickListener(new SelectAllToggleListener(this));
        view.findViewById(R.id.more_button).setOnClickListener(new LayoutMenuClickListener(this));
        view.findViewById(R.id.todo_filter_button).setOnClickListener(new FilterMenuClickListener(this));
        // The screen's title bar: a double tap on it takes the list back to the top.
        mActivity.findViewById(getResources().getIdentifier("action_bar", "id", "android"))
                .setOnClickListener(new TapClickListener(this));
        mNotesTab = (TextView) view.findViewById(R.id.tab_notes);
        mTodosTab = (TextView) view.findViewById(R.id.tab_todos);
        // Tab clicks go through showTodos, which ignores a click on the tab already shown.
        mNotesTab.setOnClickListener(v -> showTodos(false));
        mTodosTab.setOnClickListener(v -> showTodos(true));
        view.setOnTouchListener(new StylusTouchListener(this));

        // Read before refreshLayoutMode, which picks the list (0) or grid (1) view from it.
        mParam.layoutType = LayoutPreferences.getInstance(mActivity).getLayoutMode();
        refreshLayoutMode();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadNotes();
        mActivity.getContentResolver().registerContentObserver(TaskContract.tasksUri, true, mTodoObserver);
        mActivity.getContentResolver().registerContentObserver(NotesProviderContract.CONTENT_URI, true, mNoteObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mActivity != null) {
            mActivity.getContentResolver().unregisterContentObserver(mTodoObserver);
            mActivity.getContentResolver().unregisterContentObserver(mNoteObserver);
        }
    }

    /**
     * Starts, or restarts, the loader of the list on show: the to-dos in to-do mode, else the
     * notes.
     */
    void loadNotes() {
        // In to-do mode the callbacks get the quick-note URI and type 1 only when first made, so a
        // type set later by loadNotes(String, String[], int) stays in force on a plain reload.
        if (mParam.isTodoMode) {
            if (mTodoCallbacks == null) {
                mTodoCallbacks = new NotePadLoaderCallbacks(this, mActivity);
                mTodoCallbacks.setQuickNoteUri(true);
                mTodoCallbacks.setType(1);
            }
            // With no filter the selection is cleared to null, so a search selection set by the
            // other overload does not carry into this load.
            if (filterTag == null) {
                mTodoCallbacks.setSelection(null, null);
            } else {
                mTodoCallbacks.setSelection("categories_id = ?", new String[] {String.valueOf(filterTag.getId())});
            }
            // restartLoader rather than initLoader, so a changed selection always runs a new query
            // instead of handing back the last result.
            getLoaderManager().restartLoader(TODOS_LOADER_ID, null, mTodoCallbacks);
        } else {
            if (mNoteCallbacks == null) {
                mNoteCallbacks = new NotePadLoaderCallbacks(this, mActivity);
            }
            // Search text and filter are rebuilt on every load; with neither, both are null and
            // the query has no WHERE clause.
            mNoteCallbacks.setSelection(notesSelection(), notesSelectionArgs());
            getLoaderManager().restartLoader(NOTES_LOADER_ID, null, mNoteCallbacks);
        }
    }

    /**
     * Loads the to-dos that match the selection; type 1 marks a search.
     */
    public void loadNotes(String selection, String[] selectionArgs, int type) {
        if (mTodoCallbacks == null) {
            mTodoCallbacks = new NotePadLoaderCallbacks(this, mActivity);
            mTodoCallbacks.setQuickNoteUri(true);
        }
        mTodoCallbacks.setType(type);
        mTodoCallbacks.setSelection(selection, selectionArgs);
        getLoaderManager().restartLoader(TODOS_LOADER_ID, null, mTodoCallbacks);
    }

    NoteAdapter getSwipeAdapter() {
        return mNoteAdapter;
    }

    void refreshListView() {
        loadNotes();
    }

    void restartLoader2() {
        loadNotes();
    }

    /**
     * Builds the WHERE clause whose ? marks notesSelectionArgs fills in the same order, so the two
     * must change together. Example: search "a" with a filter gives "(content like ? escape ? or
     * title like ? escape ?) and tag_id = ?", with five args.
     */
    private String notesSelection() {
        StringBuilder selection = new StringBuilder();
        if (!TextUtils.isEmpty(mParam.searchText)) {
            selection.append("(content like ? escape ? or title like ? escape ?)");
        }
        if (filterTag != null) {
            if (selection.length() > 0) {
                selection.append(" and ");
            }
            selection.append("tag_id = ?");
        }
        // Null rather than an empty string, so the query runs with no WHERE clause.
        return selection.length() == 0 ? null : selection.toString();
    }

    private String[] notesSelectionArgs() {
        ArrayList<String> args = new ArrayList<>();
        if (!TextUtils.isEmpty(mParam.searchText)) {
            // buildLikeArgs gives the pattern in [0] and the escape character in [1]; the pair is
            // added twice, once for content and once for title.
            String[] like = NotesDataHelper.buildLikeArgs(mParam.searchText, null);
            args.add(like[0]);
            args.add(like[1]);
            args.add(like[0]);
            args.add(like[1]);
        }
        if (filterTag != null) {
            args.add(filterTag.getUuid());
        }
        // Null when there are no args, matching the null selection notesSelection returns in the
        // same case.
        return args.isEmpty() ? null : args.toArray(new String[0]);
    }

    /**
     * Shows only the notes, or the to-dos, of the category; null shows all.
     */
    void filterByTag(TagData tag) {
        // Both fields get the same tag; loadNotes reads only filterTag.
        filterTag = tag;
        mCurrentTag = tag;
        loadNotes();
    }

    void setSearchQuery(String query) {
        // Null counts as empty, and an empty query leaves search mode. Notes are searched through
        // the selection loadNotes builds, to-dos through TaskListLoader.
        mParam.searchText = query == null ? "" : query;
        mParam.isSearchMode = !TextUtils.isEmpty(mParam.searchText);
        mNoteAdapter.setSearchText(mParam.searchText);
        if (mParam.isTodoMode) {
            new TaskListLoader(this).searchTasks(mParam.searchText);
        } else {
            loadNotes();
        }
    }

    /**
     * setIconified(false) expands the search field before it takes focus; the bar is shown first
     * so the field is visible.
     */
    void enterSearchMode() {
        mParam.isSearchMode = true;
        showSearchLayout();
        mSearchViewWrapper.setIconified(false);
        mSearchViewWrapper.requestFocus();
    }

    /**
     * setQuery with submit false empties the field without a submit; setSearchQuery("") then
     * reloads the unfiltered list.
     */
    void exitSearchMode() {
        mParam.isSearchMode = false;
        mSearchViewWrapper.setQuery("", false);
        hideSoftKeyboard();
        setSearchQuery("");
    }

    void showSearchLayout() {
        mParam.searchBarShown = true;
        // The translation is reset to 0 so the bar shows at its resting place whatever offset it
        // had.
        mSearchLayout.setTranslationY(0.0f);
        mSearchLayout.setVisibility(View.VISIBLE);
    }

    void hideSoftKeyboard() {
        NotesUtils.hideKeyboardIfShown(mActivity);
    }

    boolean isListAtTop() {
        // canScrollVertically(-1) is false when the list cannot scroll up, that is, when it is at
        // the top.
        return mCurrentList == null || !mCurrentList.canScrollVertically(-1);
    }

    /**
     * Shows the to-dos, or the notes, and loads them.
     */
    void showTodos(boolean isTodoMode) {
        // A repeat of the mode on show returns here with no reload. Otherwise select mode ends
        // first, since the selected ids belong to the old list, then the drawer, views and loader
        // follow the new mode.
        if (mParam.isTodoMode == isTodoMode) {
            return;
        }
        exitBatchMode();
        mParam.isTodoMode = isTodoMode;
        // Only a NotePadActivity whose drawer fragment is set is told.
        if (mActivity instanceof NotePadActivity && ((NotePadActivity) mActivity).navigationDrawerFragment != null) {
            ((NotePadActivity) mActivity).navigationDrawerFragment.setToDoList(isTodoMode);
        }
        refreshLayoutMode();
        loadNotes();
    }

    /**
     * Shows the list that fits the mode: the to-dos, or the notes as a list (0) or a grid (1).
     */
    void refreshLayoutMode() {
        // Only layout type 1 is the grid; any other value shows the list.
        boolean isGrid = mParam.layoutType == 1;
        mNoteAdapter.setStyle(isGrid ? 1 : 0);
        setViewVisibility(mTodoList, mParam.isTodoMode ? View.VISIBLE : View.GONE);
        setViewVisibility(mNoteListView, !mParam.isTodoMode && !isGrid ? View.VISIBLE : View.GONE);
        setViewVisibility(mNoteGridView, !mParam.isTodoMode && isGrid ? View.VISIBLE : View.GONE);
        if (mParam.isTodoMode) {
            mCurrentList = mTodoList.getRecyclerView();
        } else {
            mCurrentList = isGrid ? mNoteGridView : mNoteListView;
            // The adapter moves only when the view on show lacks it, and the hidden view gets
            // null, so the adapter is attached to one view at a time.
            if (mCurrentList.getAdapter() != mNoteAdapter) {
                mNoteListView.setAdapter(isGrid ? null : mNoteAdapter);
                mNoteGridView.setAdapter(isGrid ? mNoteAdapter : null);
            }
        }
        // getView is null while onCreateView still runs this method, and setViewVisibility then
        // does nothing; later calls find the button and show it only in to-do mode.
        setViewVisibility(getView() == null ? null : getView().findViewById(R.id.todo_filter_button),
                mParam.isTodoMode ? View.VISIBLE : View.GONE);
        if (mNotesTab != null) {
            mNotesTab.setSelected(!mParam.isTodoMode);
            mTodosTab.setSelected(mParam.isTodoMode);
        }
        updateEmptyView();
    }

    /**
     * A click on a row: in select mode it toggles the row, else it opens the note.
     */
    public void onItemClick(int position, CheckBox checkBox, View itemView) {
        setItemChecked(position, checkBox, itemView);
    }

    public void onItemLongClick(int position, CheckBox checkBox, View itemView) {
        startItemSelection(position, checkBox, itemView);
    }

    void setItemChecked(int position, CheckBox checkBox, View itemView) {
        // Positions outside mNotes, such as -1, do nothing.
        if (position < 0 || position >= mNotes.size()) {
            return;
        }
        if (mParam.isSelectionMode) {
            toggleSelection(mNotes.get(position).getId(), checkBox);
        } else {
            openNote(mNotes.get(position).getId());
        }
    }

    /**
     * A long press starts the select mode with the pressed row selected.
     */
    void startItemSelection(int position, CheckBox checkBox, View itemView) {
        if (position < 0 || position >= mNotes.size()) {
            return;
        }
        // Entering the batch mode first means the toggle then adds the pressed note and the title
        // shows its count; a note already selected is removed instead.
        enterBatchMode();
        toggleSelection(mNotes.get(position).getId(), checkBox);
    }

    private void toggleSelection(long id, CheckBox checkBox) {
        // mParam.selectedIds is the record; the adapter's set is cleared and refilled from it on
        // each toggle so both stay equal. The checkbox is set from the result directly, so the
        // pressed row updates before the rebind.
        if (mParam.selectedIds.contains(id)) {
            mParam.selectedIds.remove(id);
        } else {
            mParam.selectedIds.add(id);
        }
        mNoteAdapter.getSelectedIds().clear();
        mNoteAdapter.getSelectedIds().addAll(mParam.selectedIds);
        if (checkBox != null) {
            checkBox.setChecked(mParam.selectedIds.contains(id));
        }
        mNoteAdapter.notifyDataSetChanged();
        setupToolbar();
    }

    private void enterBatchMode() {
        // isEditing and state 1 put the adapter in its selecting state; notifyDataSetChanged
        // rebinds every row for it.
        mParam.isSelectionMode = true;
        mNoteAdapter.isEditing = true;
        mNoteAdapter.setState(1);
        mNoteAdapter.notifyDataSetChanged();
        setupToolbar();
    }

    void exitBatchMode() {
        // Clears every select-mode flag and the ids; the adapter part is null-checked, so this can
        // run before onCreateView makes the adapter.
        mParam.isSelectionMode = false;
        mParam.isSelectAll = false;
        mParam.selectedIds.clear();
        if (mNoteAdapter != null) {
            mNoteAdapter.isEditing = false;
            mNoteAdapter.setState(0);
            mNoteAdapter.clearCheckedItems();
            mNoteAdapter.notifyDataSetChanged();
        }
    }

    void deselectAllNotes() {
        mParam.selectedIds.clear();
        mNoteAdapter.clearCheckedItems();
        mNoteAdapter.notifyDataSetChanged();
    }

    void toggleSelectAll() {
        // Selects all when fewer are selected than can be, else clears. Example: 3 notes with 2
        // selected gives 2 < 3, so all 3 get selected; calling again gives 3 < 3, false, so the
        // selection empties. In to-do mode only ids above 0 count and are added.
        boolean selectAll = mParam.selectedIds.size() < (mParam.isTodoMode ? countTodos() : mNotes.size());
        mParam.selectedIds.clear();
        if (selectAll) {
            if (mParam.isTodoMode) {
                for (TaskNoteData todo : mTodos) {
                    if (todo.getId() > 0) {
                        mParam.selectedIds.add(todo.getId());
                    }
                }
            } else {
                for (NoteData note : mNotes) {
                    mParam.selectedIds.add(note.getId());
                }
            }
        }
        mParam.isSelectAll = selectAll;
        mNoteAdapter.clearCheckedItems();
        // The adapter's selected ids receive every id now in mParam.selectedIds.
        mNoteAdapter.getSelectedIds().addAll(mParam.selectedIds);
        mNoteAdapter.notifyDataSetChanged();
        setupToolbar();
    }

    /**
     * Counts only rows with an id above 0, the same rows toggleSelectAll adds, so its select-all
     * test compares like with like.
     */
    private int countTodos() {
        int count = 0;
        for (TaskNoteData todo : mTodos) {
            if (todo.getId() > 0) {
                count++;
            }
        }
        return count;
    }

    void clearSelectionFocus() {
        mFocusNoteId = -1L;
        selectedNoteId = -1L;
    }

    void clearTodoSelection() {
        mParam.selectedIds.clear();
        clearSelectionFocus();
    }

    void resetLongClickState() {
        mParam.isItemLongClicked = false;
        if (mNoteListView != null) {
            mNoteListView.setIsItemLongClicked(false);
        }
    }

    boolean isAnyItemOpened() {
        return mNoteAdapter.isSearchHeaderShown();
    }

    /**
     * The activity's title tells the select mode's count.
     */
    void setupToolbar() {
        // Does nothing while mActivity is null. In select mode the size of selectedIds both picks
        // the plural form and fills its number; otherwise the app name returns.
        // invalidateOptionsMenu has the menu rebuilt for the new state.
        if (mActivity == null) {
            return;
        }
        if (mParam.isSelectionMode) {
            mActivity.setTitle(getResources().getQuantityString(R.plurals.notes_selected_count,
                    mParam.selectedIds.size(), mParam.selectedIds.size()));
        } else {
            mActivity.setTitle(R.string.app_name);
        }
        mActivity.invalidateOptionsMenu();
    }

    void updateEndIcon() {
        setupToolbar();
    }

    void updateListPadding() {
        if (mCurrentList != null) {
            mCurrentList.requestLayout();
        }
    }

    void postDelayedUpdateMenu() {
        // EndIconRefreshRunnable runs on the main thread 100 ms later rather than at once.
        mUiHandler.postDelayed(new EndIconRefreshRunnable(this), 100);
    }

    boolean shouldShowMore() {
        return !mParam.isTodoMode;
    }

    ConfirmDialog getDialogHelper() {
        // Made on first use and kept, so every caller shares one ConfirmDialog.
        if (dialogHelper == null) {
            dialogHelper = new ConfirmDialog(mActivity);
        }
        return dialogHelper;
    }

    /**
     * Moving the selected notes to a category: the tags are loaded, then the category dialog
     * shows.
     */
    void showTagDialog() {
        // Only selected notes still in mNotes are collected; selected ids not in the loaded list
        // are skipped. The tag load then runs on its own thread.
        mTaggedNotes.clear();
        for (NoteData note : mNotes) {
            if (mParam.selectedIds.contains(note.getId())) {
                mTaggedNotes.add(note);
            }
        }
        mTagCategoryId = -1L;
        startTagSync();
    }

    void startTagSync() {
        // Each call starts a new thread.
        new TagLoadThread(this).start();
    }

    void onLeftTextViewClicked() {
        hideSoftKeyboard();
    }

    /**
     * Asks before deleting the selected notes or to-dos.
     */
    void showDeleteDialog() {
        // With no selection no dialog shows. The message counts selectedIds; when cloud sync is
        // on, a checkbox row and a cloud line are added. The delete itself is left to
        // MultiSelectDeleteClickListener.
        if (mParam.selectedIds.isEmpty()) {
            return;
        }
        View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_notepad_delete, null, false);
        TextView messageView = (TextView) dialogView.findViewById(R.id.confirm_delete);
        String message = getResources().getQuantityString(R.plurals.delete_notes_confirm,
                mParam.selectedIds.size(), mParam.selectedIds.size());
        mCloudCheckBox = null;
        if (CloudSyncManager.getInstance(mActivity).getSwitchState()) {
            View cloudLayout = dialogView.findViewById(R.id.dialog_content_read_rl);
            cloudLayout.setVisibility(View.VISIBLE);
            mCloudCheckBox = (CheckBox) dialogView.findViewById(R.id.dialog_content_read_cb);
            cloudLayout.setOnClickListener(new CheckBoxToggleClickListener(this));
            message = message + "\n" + getString(R.string.dialog_cloud_delete_note);
        }
        messageView.setText(message);
        mDeleteDialog = new AlertDialog.Builder(mActivity)
                .setView(dialogView)
                .setPositiveButton(R.string.Dialog_MultiSelect_Delete, new MultiSelectDeleteClickListener(this))
                .setNegativeButton(R.string.Dialog_NoteDetail_DiscardChange, null)
                .create();
        mDeleteDialog.setOnShowListener(new DeleteDialogShowListener(this));
        mDeleteDialog.show();
    }

    void openEditor(boolean isHandwriting) {
        // To-do mode starts the to-do creator, passing the filter category's id when a filter is
        // set.
        if (mParam.isTodoMode) {
            Intent todoIntent = new Intent(mActivity, TodoCreateActivity.class);
            if (filterTag != null) {
                todoIntent.putExtra("todo_category_id", filterTag.getId());
            }
            mActivity.startActivity(todoIntent);
            return;
        }
        // A typed note with a host goes to the host as id -1; a handwritten note skips the host,
        // so it always starts SketchActivity with an insert intent.
        if (mHost != null && !isHandwriting) {
            mHost.onNoteOpened(-1L);
            return;
        }
        Intent intent = new Intent(mActivity, isHandwriting
                ? com.huawei.android.notepad.views.SketchActivity.class : NoteEditor.class);
        intent.setAction(Intent.ACTION_INSERT);
        mActivity.startActivity(intent);
    }

    private void openNote(long noteId) {
        // Set before either path, so the next load can keep this note selected through
        // noteIdToSelect.
        selectedNoteId = noteId;
        if (mHost != null) {
            mHost.onNoteOpened(noteId);
            return;
        }
        Intent intent = new Intent(mActivity, NoteEditor.class);
        intent.setAction(Intent.ACTION_EDIT);
        intent.putExtra("id", noteId);
        // The editor loads the note from the "notedata" parcel in the "bundle" extra, in mode 2.
        Bundle bundle = new Bundle();
        bundle.putParcelable("notedata", mNoteDataHelper.getNoteById(noteId));
        intent.putExtra("bundle", bundle);
        intent.putExtra("mode", 2);
        mActivity.startActivity(intent);
    }

    private void openTodo(TaskNoteData todo) {
        Intent intent = new Intent(mActivity, ToDoEditorActivity.class);
        intent.setAction(Intent.ACTION_EDIT);
        intent.putExtra("todo_data_key", todo.getId());
        mActivity.startActivity(intent);
    }

    private void updateEmptyView() {
        // Null before onCreateView. The empty view follows the list of the mode on show.
        if (mEmptyView == null) {
            return;
        }
        boolean isEmpty = mParam.isTodoMode ? mTodos.isEmpty() : mNotes.isEmpty();
        mEmptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    /**
     * The query found nothing: the list empties and the empty view shows.
     */
    static void showNoData(NotePadFragment fragment, int type, NotePadLoaderCallbacks callbacks) {
        AppLog.info(TAG, "no data for type " + type);
        // The backing lists are cleared so the adapters show no rows rather than the previous
        // result; in to-do mode mAllTodos empties too.
        if (fragment.mParam.isTodoMode) {
            fragment.mTodos.clear();
            fragment.mAllTodos.clear();
            fragment.mTodoAdapter.notifyDataSetChanged();
        } else {
            fragment.mNotes.clear();
            fragment.mNoteAdapter.notifyDataSetChanged();
        }
        fragment.updateEmptyView();
    }

    /**
     * Reads the loaded rows into the list, in the provider's order (notes newest first).
     */
    static void readRows(NotePadFragment fragment, Cursor cursor, int type) {
        // In to-do mode the whole cursor goes to TaskListLoader.
        if (fragment.mParam.isTodoMode) {
            new TaskListLoader(fragment).loadTasks(cursor);
            return;
        }
        fragment.mNotes.clear();
        // moveToPosition(-1) rewinds the cursor, so the loop reads from the first row even when
        // the cursor was read before. The adapter is not told here; showRows does that after.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            fragment.mNotes.add(new NoteData(cursor));
        }
    }

    /**
     * Shows what readRows read.
     */
    static void showRows(NotePadFragment fragment) {
        fragment.mNoteAdapter.notifyDataSetChanged();
        fragment.updateEmptyView();
    }

    /**
     * The to-do to select: the selected one while it is still listed, else the first.
     */
    static long todoIdToSelect(NotePadFragment fragment, int count, long firstId) {
        // Any positive selectedNoteId wins, else firstId. Example: selectedNoteId 7 gives 7; -1
        // gives firstId.
        return fragment.selectedNoteId > 0 ? fragment.selectedNoteId : firstId;
    }

    /**
     * The note to select: the selected one while it is still listed, else the first.
     */
    static long noteIdToSelect(NotePadFragment fragment, int count, long firstId, Activity activity) {
        // Example: selectedNoteId 5 with mPreselectedIds [3, 5] gives 5; with [3] it gives
        // firstId.
        return fragment.mPreselectedIds.contains(fragment.selectedNoteId) ? fragment.selectedNoteId : firstId;
    }

    /**
     * After a delete or a move: the list loads again.
     */
    static void reloadNotes(NotePadFragment fragment) {
        fragment.loadNotes();
    }

    /**
     * Deletes the selected to-dos, and their notes, off the main thread.
     */
    static void deleteSelectedTodos(NotePadFragment fragment) {
        // Both runnables are made on the calling thread. The delete runs on a new thread, and the
        // reload is posted to the main looper only after the delete returns, so the views refresh
        // after the rows are gone.
        DeleteTasksRunnable delete = new DeleteTasksRunnable(fragment);
        ReloadViewsRunnable reload = new ReloadViewsRunnable(fragment);
        new Thread(() -> {
            delete.run();
            fragment.mUiHandler.post(reload);
        }).start();
    }

    /**
     * Deletes the selected notes off the main thread, then leaves the select mode.
     */
    static void deleteSelectedNotes(NotePadFragment fragment) {
        // Same pattern as deleteSelectedTodos: ReloadNotesRunnable runs on the worker thread,
        // PostLayoutRunnable on the main thread after it.
        ReloadNotesRunnable delete = new ReloadNotesRunnable(fragment);
        PostLayoutRunnable reload = new PostLayoutRunnable(fragment);
        new Thread(() -> {
            delete.run();
            fragment.mUiHandler.post(reload);
        }).start();
    }

    /**
     * A swiped row's move action: the row stays open while the category is picked, so that its
     * close, after the pick, moves the note (NotePadActionListener.onMoveFinished).
     */
    static void onRowMove(NotePadFragment fragment) {
    }

    static void requestTagSelect(NotePadFragment fragment) {
        fragment.mNeedTagSelect = true;
    }

    /**
     * Hides (0) or shows (1) the completed to-dos.
     */
    static void onCompletedTodosMode(NotePadFragment fragment, int mode) {
        AppLog.info(TAG, "completed to-dos mode " + mode);
    }

    static void requestListLayout(NotePadFragment fragment, RecyclerView list) {
        if (list != null) {
            list.requestLayout();
        }
    }

    static void setButtonTextColor(NotePadFragment fragment, Button button, int colorRes) {
        if (button != null) {
            // A null button does nothing; the color resource is resolved through the fragment's
            // resources.
            button.setTextColor(fragment.getResources().getColor(colorRes));
        }
    }

    /**
     * The layout is about to change from layoutMode: opened rows close.
     */
    static void closeOpenedRows(NotePadFragment fragment, int layoutMode) {
        // Closes every swiped-open row and clears the adapter's opened item, so no row stays open
        // across the change.
        fragment.mNoteAdapter.closeAllItems();
        fragment.mNoteAdapter.clearOpenedItem();
    }

    static void refreshListPadding(NotePadFragment fragment) {
        fragment.updateListPadding();
    }

    /**
     * A long press on a to-do starts the select mode with it selected.
     */
    static void startTodoSelection(NotePadFragment fragment, int position) {
        // Unlike the notes' toggle, this only adds: a long press on a selected to-do keeps it
        // selected, and the contains check keeps its id from being added twice.
        if (position < 0 || position >= fragment.mTodos.size()) {
            return;
        }
        fragment.mParam.isSelectionMode = true;
        long id = fragment.mTodos.get(position).getId();
        if (!fragment.mParam.selectedIds.contains(id)) {
            fragment.mParam.selectedIds.add(id);
        }
        fragment.setupToolbar();
    }

    /**
     * The to-dos' select mode, for their batch delete.
     */
    static void enterTodoSelectMode(NotePadFragment fragment) {
        fragment.mParam.isSelectionMode = true;
        fragment.setupToolbar();
    }

    /**
     * The layout menu's list or grid item: the same as the layout toggle.
     */
    static void toggleLayout(NotePadFragment fragment) {
        // performClick runs the toggle's own listener, so the menu and the toggle share one path;
        // before the view exists nothing happens.
        View toggle = fragment.getView() == null ? null : fragment.getView().findViewById(R.id.layout_toggle);
        if (toggle != null) {
            toggle.performClick();
        }
    }

    /**
     * The notes' select mode, for their batch delete.
     */
    static void enterNoteBatchMode(NotePadFragment fragment) {
        fragment.enterBatchMode();
    }

    static void scrollListTo(NotePadFragment fragment, int position) {
        if (fragment.mCurrentList != null) {
            fragment.mCurrentList.scrollToPosition(position);
        }
    }

    /**
     * Scrolling down a list hides the search bar; scrolling back up shows it.
     */
    static void onListScrolled(NotePadFragment fragment, RecyclerView list, int dy) {
        // dy > 0 scrolls toward the end and hides the bar only while no search text is set, so an
        // active search stays visible. dy < 0 shows the bar again through showSearchLayout, and dy
        // 0 changes nothing.
        if (dy > 0 && fragment.mParam.searchBarShown && TextUtils.isEmpty(fragment.mParam.searchText)) {
            fragment.mParam.searchBarShown = false;
            setViewVisibility(fragment.mSearchLayout, View.GONE);
        } else if (dy < 0 && !fragment.mParam.searchBarShown) {
            fragment.showSearchLayout();
        }
    }

    /**
     * A click on a to-do: in select mode it toggles the to-do, else it opens it.
     */
    static void onTodoClick(NotePadFragment fragment, int position) {
        if (position < 0 || position >= fragment.mTodos.size()) {
            return;
        }
        TaskNoteData todo = fragment.mTodos.get(position);
        // Ids of 0 or less are ignored, as in countTodos.
        if (todo.getId() <= 0) {
            return;
        }
        if (fragment.mParam.isSelectionMode) {
            // remove returns false when the id was absent, and it is then added, so one call
            // toggles the to-do.
            if (!fragment.mParam.selectedIds.remove(todo.getId())) {
                fragment.mParam.selectedIds.add(todo.getId());
            }
            fragment.setupToolbar();
        } else {
            fragment.openTodo(todo);
        }
    }
}
