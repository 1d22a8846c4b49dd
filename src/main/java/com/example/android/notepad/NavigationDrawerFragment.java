package com.example.android.notepad;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.android.notepad.account.AccountHelper;
import com.example.android.notepad.data.NoteColumns;
import com.example.android.notepad.data.NotesDataHelper;
import com.example.android.notepad.data.TagData;
import com.example.android.notepad.data.TagViewData;
import com.example.android.notepad.editcategories.CategoriesEditActivity;
import com.example.android.notepad.edittags.TagsEditActivity;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.quicknote.model.tasks.TaskContract;
import com.example.android.notepad.quicknote.model.tasks.TaskDataHelper;
import com.example.android.notepad.ui.DrawerScrollView;
import com.example.android.notepad.ui.NoScrollListView;
import com.example.android.notepad.util.NotesUtils;

import java.util.ArrayList;

/**
 * The main screen's navigation drawer. On top one row, "All notes" (or "All to-dos" in to-do
 * mode) with its count; below it a header and the note tags (or the to-do lists) with their
 * counts. A picked row closes the drawer and reaches the host through {@link NavigationListener}
 * 200 ms later. The header adds a tag (list) through a dialog and opens the edit screen.
 */
public class NavigationDrawerFragment extends Fragment {
    private static final String TAG = "NavigationDrawerFragment";

    /**
     * onPositionSelected value of the "All notes" row.
     */
    public static final int TYPE_ALL_NOTES = 0;

    /**
     * onPositionSelected value of the "All to-dos" row, the one DelayedSelectDefaultRunnable
     * sends.
     */
    public static final int TYPE_ALL_TODOS = 10;

    // 预设色值，与 ColorSelectClickListener 的色块一致
    private static final String[] PALETTE_COLORS = {"#FA2A2D", "#FF7500", "#FFBF00", "#47CC47",
            "#00BFC9", "#00AAEE", "#8A2BE2", "#3F56EA"};

    /**
     * Told when the counts have been refreshed after the notes changed.
     */
    interface RefreshCallback {
        void onRefreshFinished();
    }

    /**
     * Set in onAttach. It is the host itself when the host listens, a DrawerSelectionListener for
     * a NotePadActivity that does not, and null for any other host.
     */
    NavigationListener navigationListener;

    RefreshCallback refreshCallback;

    // 当前是否为待办模式
    boolean isToDoList = false;

    /**
     * Bound to the main looper, so observer callbacks and posted runnables all touch views on the
     * UI thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());

    NotesDataHelper mNotesDataHelper;

    TaskDataHelper mTaskDataHelper;

    // "全部笔记"/"全部待办"所在的列表，只有一行
    NoScrollListView allNotesListView;

    // 标签(清单)列表，第0行为标题
    NoScrollListView tagListView;

    View tagHeaderEdit;

    private TextView tagHeaderTitle;

    private TextView tagHeaderAdd;

    private TextView accountNameView;

    private DrawerScrollView drawerScrollView;

    DrawerItemAdapter drawerItemAdapter;

    DrawerItemAdapter allListAdapter;

    DrawerItemAdapter tagsToDoAdapter;

    TagListAdapter tagAdapter;

    /**
     * Each holds the one count of its "all" row. updateNoteCounts refills them in place and then
     * notifies the adapter.
     */
    private ArrayList<Integer> allNotesCount = new ArrayList<Integer>();

    private ArrayList<Integer> allToDosCount = new ArrayList<Integer>();

    // 笔记标签及其笔记数
    ArrayList<TagViewData> tagViewList = new ArrayList<TagViewData>();

    // 待办清单，与 tagCountList、tagIconIds 按下标对应
    ArrayList<TagData> tagDataList = new ArrayList<TagData>();

    /**
     * tagCountList and tagIconIds must stay the same length as tagDataList, since rows are matched
     * by index.
     */
    ArrayList<Integer> tagCountList = new ArrayList<Integer>();

    ArrayList<Integer> tagIconIds = new ArrayList<Integer>();

    // 所有标签，新建标签时用于查重和已用颜色
    ArrayList<TagData> tagDataAll = new ArrayList<TagData>();

    ArrayList<TagData> tagDataCopy = new ArrayList<TagData>();

    /**
     * One display name for each entry of tagDataAll, rebuilt together with it in reloadTags.
     */
    ArrayList<String> tagNames = new ArrayList<String>();

    /**
     * Normalised colours already taken by tags, each listed once. White and the default colour are
     * never added.
     */
    ArrayList<String> usedColors = new ArrayList<String>();

    // 一行的高度(px)
    float itemHeightDp;

    // 标签列表标题行的高度(px)
    float tagItemHeight;

    // Number of to-do lists last shown, so a grown list scrolls to its new last row.
    private int shownToDoTagCount = 0;

    // 笔记变化后刷新计数
    Runnable drawerCloseTask = new DrawerRefreshTask(this);

    /**
     * Registered in onActivityCreated and unregistered in onDestroy.
     */
    private TagListDebounceObserver notesObserver = new TagListDebounceObserver(this, mHandler);

    /**
     * tagsObserver and tasksObserver are registered only while the drawer is in to-do mode; see
     * watchToDoLists.
     */
    private TagDataObserver tagsObserver = new TagDataObserver(this, mHandler);

    private TaskDataObserver tasksObserver = new TaskDataObserver(this, mHandler);

    /**
     * Records whether the to-do observers are registered, so they are never registered or
     * unregistered twice.
     */
    private boolean toDoListsWatched = false;

    // 新建标签对话框
    EditText dialogEditText;

    ImageView colorImageView;

    /**
     * "#FFFFFF" is the starting value for every new dialog. reloadTags leaves it out of
     * usedColors.
     */
    String selectedColor = "#FFFFFF";

    private PopupWindow colorPopup;

    private AlertDialog tagDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that listens itself takes precedence. A NotePadActivity that does not listen gets
        // a DrawerSelectionListener, and any other host leaves the listener null.
        if (context instanceof NavigationListener) {
            navigationListener = (NavigationListener) context;
        } else if (context instanceof NotePadActivity) {
            navigationListener = new DrawerSelectionListener((NotePadActivity) context);
        }
        // Both helpers get the application context, not the activity.
        mNotesDataHelper = new NotesDataHelper(context.getApplicationContext());
        mTaskDataHelper = new TaskDataHelper(context.getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.navigation_drawer, container, false);
        Resources resources = getResources();
        // getDimension returns pixels, despite the field name.
        itemHeightDp = resources.getDimension(R.dimen.drawer_item_height);
        tagItemHeight = resources.getDimension(R.dimen.drawer_tag_header_height);
        drawerScrollView = (DrawerScrollView) view.findViewById(R.id.drawer_scroll_view);
        drawerScrollView.setActivity(getActivity());
        accountNameView = (TextView) view.findViewById(R.id.drawer_account_name);
        accountNameView.setOnClickListener(v -> NotePadActivity.onAccountAreaClicked(getActivity()));
        allNotesListView = (NoScrollListView) view.findViewById(R.id.drawer_all_list);
        tagListView = (NoScrollListView) view.findViewById(R.id.drawer_tag_list);

        View header = inflater.inflate(R.layout.drawer_tag_list_header, tagListView, false);
        tagHeaderTitle = (TextView) header.findViewById(R.id.drawer_tag_header_title);
        tagHeaderAdd = (TextView) header.findViewById(R.id.drawer_tag_header_add);
        tagHeaderEdit = header.findViewById(R.id.drawer_tag_header_edit);
        tagHeaderAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNewTagDialog();
            }
        });
        tagHeaderEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDrawer();
                // The drawer closes first. To-do mode opens the list editor, and notes mode opens
                // the tag editor.
                startActivity(new Intent(getActivity(),
                        isToDoList ? CategoriesEditActivity.class : TagsEditActivity.class));
            }
        });
        // The header is added here, before showTagsOrToDos sets any adapter. Older platforms
        // reject addHeaderView after setAdapter.
        tagListView.addHeaderView(header);

        ArrayList<String> allNotesText = new ArrayList<String>();
        allNotesText.add(getString(R.string.drawer_all_notes));
        drawerItemAdapter = new DrawerItemAdapter(allNotesText, allNotesCount,
                new int[]{R.drawable.ic_public_view_list});
        ArrayList<String> allToDosText = new ArrayList<String>();
        allToDosText.add(getString(R.string.drawer_all_todos));
        allListAdapter = new DrawerItemAdapter(allToDosText, allToDosCount,
                new int[]{R.drawable.ic_notepad_todo});
        tagsToDoAdapter = new DrawerItemAdapter(tagDataList, tagCountList, tagIconIds);
        tagAdapter = new TagListAdapter(getActivity(), tagViewList);
        // 1: the drawer row style, with count and divider
        tagAdapter.setType(1);
        // The tag list is as tall as its rows, since it does not scroll inside the drawer.
        DataSetObserver resizeObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                resizeTagList();
            }
        };
        tagAdapter.registerDataSetObserver(resizeObserver);
        // One observer serves both adapters, so whichever one is shown keeps the list's height
        // right.
        tagsToDoAdapter.registerDataSetObserver(resizeObserver);

        allNotesListView.setOnItemClickListener(new NavItemClickListener(this));
        tagListView.setOnItemClickListener(new TagItemClickListener(this));
        drawerScrollView.setTagListView(tagListView);
        // Applies the current mode, which setToDoList may have changed before the views existed.
        showTagsOrToDos(this, isToDoList);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Unregistered again in onDestroy.
        mNotesDataHelper.registerNotesContentObserver(notesObserver);
        refreshAccountArea();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tags may have been edited on another screen meanwhile.
        mHandler.post(new ReloadTagsRunnable(this));
    }

    @Override
    public void onDestroy() {
        // Pending posts are dropped, so no queued reload, resize or selection touches the views
        // after destruction.
        mHandler.removeCallbacksAndMessages(null);
        mNotesDataHelper.unRegisterNotesContentObserver(notesObserver);
        // Unregisters the to-do observers only if they are registered.
        watchToDoLists(false);
        if (colorPopup != null) {
            colorPopup.dismiss();
            colorPopup = null;
        }
        if (tagDialog != null && tagDialog.isShowing()) {
            tagDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Switches between the notes drawer and the to-do drawer; the views change on the next loop.
     */
    public void setToDoList(boolean toDoList) {
        // The flag changes at once, and the views follow on the next loop of the main handler.
        isToDoList = toDoList;
        mHandler.post(new ApplyModeRunnable(this));
    }

    /**
     * Reloads the tags and lists with their counts.
     */
    public void refreshCategories() {
        reloadTags(this);
    }

    /**
     * Shows the signed-in account's name on top of the drawer, or the sign-in line when no one is
     * signed in.
     */
    public void refreshAccountArea() {
        if (accountNameView == null || getActivity() == null) {
            return;
        }
        AccountHelper accountHelper = AccountHelper.getInstance(getActivity());
        String name = accountHelper.getUserName();
        // Falls back to the login name. If both are empty, the sign-in line is shown.
        if (TextUtils.isEmpty(name)) {
            name = accountHelper.getLoginUserName();
        }
        accountNameView.setText(TextUtils.isEmpty(name) ? getString(R.string.drawer_sign_in) : name);
    }

    final void closeDrawer() {
        Activity activity = getActivity();
        // Does nothing unless the host is a NotePadActivity with a drawer layout.
        if (activity instanceof NotePadActivity && ((NotePadActivity) activity).drawerLayout != null) {
            ((NotePadActivity) activity).drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    /**
     * Re-reads "All notes", "All to-dos" and the note tags with their counts.
     */
    final void updateNoteCounts() {
        if (mNotesDataHelper == null || drawerItemAdapter == null) {
            return;
        }
        allNotesCount.clear();
        allNotesCount.add((int) mNotesDataHelper.countNotes());
        allToDosCount.clear();
        allToDosCount.add(mTaskDataHelper.countTaskNotes());
        tagViewList.clear();
        tagViewList.addAll(mNotesDataHelper.queryAllTagViews());
        drawerItemAdapter.notifyDataSetChanged();
        allListAdapter.notifyDataSetChanged();
        tagAdapter.notifyDataSetChanged();
    }

    /**
     * After the to-do lists reloaded: a list that grew (a list was added) scrolls the drawer to
     * its end, where the new row is.
     */
    final void scrollToLastTag() {
        int count = tagDataList.size();
        // Scrolls only when the to-do lists grew: 3 shown and 4 loaded scrolls, while the first
        // load (0 shown) or a shrink does not.
        if (isToDoList && shownToDoTagCount > 0 && count > shownToDoTagCount && drawerScrollView != null) {
            // Posted so the scroll runs after the new row is laid out.
            drawerScrollView.post(new Runnable() {
                @Override
                public void run() {
                    drawerScrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
        }
        // The count is stored even outside to-do mode, so the next comparison starts from the
        // latest load.
        shownToDoTagCount = count;
    }

    /**
     * Paints the tag icon of view in color and closes the color popup.
     */
    final void applyTagColor(View view, String color) {
        if (view == null || getActivity() == null) {
            return;
        }
        // mutate stops the tint from reaching every other user of the same drawable.
        Drawable drawable = getActivity().getDrawable(R.drawable.ic_notepad_tag_add).mutate();
        // color must be a string Color.parseColor accepts, such as "#FA2A2D". Anything else throws
        // IllegalArgumentException.
        drawable.setTint(Color.parseColor(color));
        view.setBackground(drawable);
        if (colorPopup != null) {
            colorPopup.dismiss();
            colorPopup = null;
        }
    }

    /**
     * The tag list's height: its header plus one row for each tag (list). In to-do mode
     * ResizeTagListRunnable does it.
     */
    private void resizeTagList() {
        if (tagListView == null) {
            return;
        }
        if (isToDoList) {
            // In to-do mode the resize is posted, so it runs after this change notification.
            mHandler.post(new ResizeTagListRunnable(this));
        } else {
            int count = tagViewList.size();
            // The edit link shows only when there is more than one tag.
            tagHeaderEdit.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
            // Full width (-1). The height is the header plus one row per tag: with a 48 px header,
            // 56 px rows and 3 tags it is 48 + 168 = 216 px.
            tagListView.setLayoutParams(new LinearLayout.LayoutParams(-1,
                    (int) (tagItemHeight + count * itemHeightDp)));
        }
    }

    /**
     * The to-do lists and their counts follow the lists and tasks tables while the drawer is in
     * to-do mode only: their reload re-binds (or clears) the activity's selected tag.
     */
    private void watchToDoLists(boolean watch) {
        // Nothing happens without an activity, or when the state is already as asked.
        if (getActivity() == null || watch == toDoListsWatched) {
            return;
        }
        if (watch) {
            getActivity().getContentResolver().registerContentObserver(NoteColumns.TAGS_URI, true,
                    tagsObserver);
            getActivity().getContentResolver().registerContentObserver(TaskContract.tasksUri, true,
                    tasksObserver);
        } else {
            getActivity().getContentResolver().unregisterContentObserver(tagsObserver);
            getActivity().getContentResolver().unregisterContentObserver(tasksObserver);
        }
        toDoListsWatched = watch;
    }

    private void showNewTagDialog() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.drawer_new_tag_dialog, null, false);
        dialogEditText = (EditText) view.findViewById(R.id.drawer_new_tag_name);
        colorImageView = (ImageView) view.findViewById(R.id.drawer_new_tag_color);
        TextView countView = (TextView) view.findViewById(R.id.drawer_new_tag_count);
        // Every new dialog starts from white, whatever the last dialog picked.
        selectedColor = "#FFFFFF";
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        // The buttons get no click listeners here. The dialog's show listener receives the dialog
        // instead.
        builder.setPositiveButton(R.string.ok, null);
        builder.setNegativeButton(R.string.cancel, null);
        if (isToDoList) {
            // 待办清单不设颜色
            colorImageView.setVisibility(View.GONE);
            dialogEditText.setHint(R.string.text_todos_name);
            builder.setTitle(R.string.drawer_new_list);
            tagDialog = builder.create();
            tagDialog.setOnShowListener(new NewTagDialogShowListener(this, tagDialog));
            tagDialog.setOnDismissListener(new DrawerDismissListener(this));
        } else {
            dialogEditText.setHint(R.string.text_tag_name);
            colorImageView.setOnClickListener(new TagColorEditClickListener(this));
            // 优先选用未被其他标签占用的预设色值
            for (String color : PALETTE_COLORS) {
                // Takes the first palette colour no tag uses yet. If all eight are taken, the
                // colour stays white and the icon is not tinted.
                if (!usedColors.contains(NotesUtils.normalizeColor(color))) {
                    selectedColor = color;
                    applyTagColor(colorImageView, selectedColor);
                    break;
                }
            }
            builder.setTitle(R.string.ToolBar_AllList_Add_TAG);
            tagDialog = builder.create();
            tagDialog.setOnShowListener(new NewNoteTagDialogShowListener(this, tagDialog));
            tagDialog.setOnDismissListener(new TagDialogDismissListener(this));
        }
        // show must come before getButton, which returns null until the dialog is created.
        tagDialog.show();
        Button button = tagDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // The OK button starts disabled. The name watcher gets the button and the count view.
        button.setEnabled(false);
        if (isToDoList) {
            dialogEditText.addTextChangedListener(new EditTagNameTextWatcher(this, button, countView));
        } else {
            dialogEditText.addTextChangedListener(new TagNameTextWatcher(this, button, countView));
        }
    }

    /**
     * Adds color once.
     */
    static void addIfAbsent(ArrayList<String> list, String color) {
        // A linear check, so the list keeps its first-seen order without duplicates.
        if (!list.contains(color)) {
            list.add(color);
        }
    }

    /**
     * The type a top row's icon stands for; -1 for none.
     */
    static int mapIconToType(int iconId) {
        if (iconId == R.drawable.ic_public_view_list) {
            return TYPE_ALL_NOTES;
        }
        if (iconId == R.drawable.ic_notepad_todo) {
            return TYPE_ALL_TODOS;
        }
        return -1;
    }

    /**
     * Shows the eight colour swatches above anchor; a swatch sets the new tag's colour.
     */
    static void openColorPicker(NavigationDrawerFragment fragment, View anchor) {
        AppLog.info(TAG, "openColorPicker");
        View popupView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.color_selected, null, false);
        int[] swatchIds = {R.id.select_color1, R.id.select_color2, R.id.select_color3, R.id.select_color4,
                R.id.select_color5, R.id.select_color6, R.id.select_color7, R.id.select_color8};
        ColorSelectClickListener listener = new ColorSelectClickListener(fragment);
        for (int id : swatchIds) {
            popupView.findViewById(id).setOnClickListener(listener);
        }
        fragment.colorPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Together with the background below, an outside touch dismisses the popup.
        fragment.colorPopup.setTouchable(true);
        fragment.colorPopup.setOutsideTouchable(true);
        // An empty bitmap background is set because older platforms only dismiss on an outside
        // touch when the popup has a background.
        fragment.colorPopup.setBackgroundDrawable(new BitmapDrawable(fragment.getResources(), (Bitmap) null));
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // Example: an anchor at window y 800 with a 120 px popup and a 48 px margin shows the
        // popup at y 632.
        int popupHeight = fragment.getResources().getDimensionPixelSize(R.dimen.pop_color_layout_height);
        int bottomMargin = fragment.getResources().getDimensionPixelSize(R.dimen.dimen_24dp);
        // 弹窗显示在锚点控件上方
        fragment.colorPopup.showAtLocation(anchor, Gravity.TOP | Gravity.START, location[0],
                location[1] - popupHeight - bottomMargin);
    }

    static void refreshNoteCounts(NavigationDrawerFragment fragment) {
        fragment.updateNoteCounts();
    }

    /**
     * Checks the row of the activity's selected tag (list), none when "all" is selected.
     */
    static void refreshSelection(NavigationDrawerFragment fragment) {
        Activity activity = fragment.getActivity();
        if (fragment.tagListView == null || !(activity instanceof NotePadActivity)) {
            return;
        }
        TagData selectedTag = ((NotePadActivity) activity).getSelectedTag();
        // Choices are cleared first, so a null selection ("all") leaves no row checked.
        fragment.tagListView.clearChoices();
        if (selectedTag == null) {
            return;
        }
        // The rows being shown decide which list is searched. tagViewList holds TagData subtypes,
        // so both compare by id.
        ArrayList<? extends TagData> tags = fragment.isToDoList ? fragment.tagDataList : fragment.tagViewList;
        int size = tags.size();
        for (int i = 0; i < size; i++) {
            if (tags.get(i).getId() == selectedTag.getId()) {
                // +1 for the header row
                fragment.tagListView.setItemChecked(i + 1, true);
                break;
            }
        }
    }

    /**
     * Reloads the note tags and their counts after a tag was added.
     */
    static void refreshTagDisplay(NavigationDrawerFragment fragment) {
        fragment.updateNoteCounts();
        refreshSelection(fragment);
    }

    /**
     * Reloads the to-do lists with their task counts.
     */
    static void refreshTagList(NavigationDrawerFragment fragment) {
        new LoadTagCategoriesTask(fragment, (byte) 0).execute(new Void[0]);
    }

    /**
     * Reloads everything the drawer shows: all tags (for the new-tag checks), the note tags and
     * counts, and the to-do lists.
     */
    static void reloadTags(NavigationDrawerFragment fragment) {
        if (fragment.mNotesDataHelper == null) {
            return;
        }
        // tagDataAll, tagNames and usedColors are rebuilt from scratch on every reload.
        fragment.tagDataAll.clear();
        fragment.tagDataAll.addAll(fragment.mNotesDataHelper.queryAllTags());
        fragment.tagNames.clear();
        fragment.usedColors.clear();
        int size = fragment.tagDataAll.size();
        for (int i = 0; i < size; i++) {
            TagData tagData = fragment.tagDataAll.get(i);
            fragment.tagNames.add(tagData.getDisplayName(fragment.getActivity().getApplicationContext()));
            String color = tagData.getColor();
            // White and the default colour are not counted as used, so the palette only skips real
            // picks.
            if (color != null && !"#FFFFFF".equals(color) && !TagData.DEFAULT_COLOR.equals(color)) {
                // Colours are normalised before the check, so two spellings of one colour count
                // once.
                addIfAbsent(fragment.usedColors, NotesUtils.normalizeColor(color));
            }
        }
        fragment.updateNoteCounts();
        // The to-do lists reload only in to-do mode. Note counts reload always.
        if (fragment.isToDoList) {
            new UpdateCategoriesTask(fragment, (byte) 0).execute(new Void[0]);
        }
        refreshSelection(fragment);
    }

    /**
     * Clears the new-tag dialog once it is gone.
     */
    static void resetTagDialog(NavigationDrawerFragment fragment) {
        if (fragment.dialogEditText != null) {
            // The text is cleared, so the next dialog opens with an empty name.
            fragment.dialogEditText.setText("");
        }
        fragment.selectedColor = "#FFFFFF";
        if (fragment.colorPopup != null) {
            fragment.colorPopup.dismiss();
            fragment.colorPopup = null;
        }
        // Nulled so that onDestroy does not dismiss a dialog that is already gone.
        fragment.tagDialog = null;
    }

    /**
     * Checks and stores a new note tag off the UI thread.
     */
    static void saveNewTag(NavigationDrawerFragment fragment, TagData tagData) {
        new TagValidateTask(fragment, tagData).execute(new Void[0]);
    }

    /**
     * Puts the notes rows (All notes, tags) or the to-do rows (All to-dos, lists) in the drawer.
     */
    static void showTagsOrToDos(NavigationDrawerFragment fragment, boolean isToDo) {
        if (fragment.tagListView == null) {
            return;
        }
        // The to-do observers follow the mode, registered for to-dos and unregistered for notes.
        fragment.watchToDoLists(isToDo);
        if (isToDo) {
            new UpdateCategoriesTask(fragment, (byte) 0).execute(new Void[0]);
            fragment.allNotesListView.setAdapter(fragment.allListAdapter);
            // The to-do adapter is set at once. In notes mode the tag adapter is set on the next
            // loop instead.
            fragment.tagListView.setAdapter(fragment.tagsToDoAdapter);
            fragment.tagHeaderTitle.setText(R.string.drawer_lists_title);
            fragment.tagHeaderAdd.setText(R.string.drawer_new_list);
        } else {
            fragment.allNotesListView.setAdapter(fragment.drawerItemAdapter);
            fragment.mHandler.post(new SetTagAdapterRunnable(fragment));
            fragment.tagHeaderTitle.setText(R.string.drawer_tags_title);
            fragment.tagHeaderAdd.setText(R.string.ToolBar_AllList_Add_TAG);
        }
        // The layout is resized again on the next loop, after any posted adapter change, as well
        // as now.
        fragment.mHandler.post(new ResizeLayoutRunnable(fragment));
        fragment.resizeTagList();
        refreshSelection(fragment);
    }
}
