/*
 * Shows the tag list and lets the user select tags or edit one tag, and optionally create a new
 * tag through a header row with a name field and a color picker. onCreate restores the mode, the
 * selection and any header draft from saved state, sets up the toolbar and notch layout, and
 * starts loader 1. The loader delivers its cursor through onLoadFinished to handleNonEmpty, which
 * rebuilds the tag lists, creates a fresh adapter and picks a default header color. Listener
 * helpers call back into the package-visible fields such as listView, adapter, selectedIds,
 * mCurrentMode and nameInputActive. The header confirm button and the toolbar end icon hand the
 * work to ConfirmNewTagTask and SaveTagsTask.
 */
package com.example.android.notepad.edittags;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.example.android.notepad.BaseActionbarActivity;
import com.example.android.notepad.HwNotePadApplication;
import com.example.android.notepad.R;
import com.example.android.notepad.data.NotesDataHelper;
import com.example.android.notepad.data.NotesProviderContract;
import com.example.android.notepad.data.TagData;
import com.example.android.notepad.device.DeviceUtils;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.quicknote.model.tasks.TaskDataHelper;
import com.example.android.notepad.util.ActionBarUtils;
import com.example.android.notepad.util.NotesUtils;
import com.example.android.notepad.util.IoUtils;
import com.example.android.notepad.util.NotePadReporter;
import com.example.android.notepad.util.NotepadUtils;

import huawei.android.widget.ActionBarEx;
import huawei.android.widget.HwToolbar;

import java.util.ArrayList;

public class TagsEditActivity extends BaseActionbarActivity implements LoaderManager.LoaderCallbacks, View.OnClickListener {
    ListView listView;
    NotesDataHelper tagDataHelper;
    TaskDataHelper mTaskDataHelper;
    /**
     * Rebuilt from scratch on every load from rows whose type is not 0, and passed to each new
     * adapter.
     */
    ArrayList<TagData> tagDataList = new ArrayList<>();
    /**
     * Normalized colors already used by loaded tags, without duplicates and without "#FFFFFF".
     * updateHeaderColor reads it to avoid giving a new tag a color that is taken.
     */
    private ArrayList<String> usedColors = new ArrayList<>();
    /**
     * Ids toggled by item clicks in mode 1. They are saved as a long array under "select_ids" and
     * cleared on each load in mode 2.
     */
    ArrayList<Long> selectedIds = new ArrayList<>();
    /**
     * Mode 1 toggles a row's id in selectedIds on click, and mode 2 hands the clicked id to the
     * adapter for editing. Starts as 2 and is persisted under "save_mode".
     */
    int mCurrentMode = 2;
    /**
     * True when the number of selected ids equals the adapter's item count, for example 3 of 3.
     */
    boolean selectAll = false;
    /**
     * Eight normalized colors in a fixed order. updateHeaderColor temporarily strips used colors
     * from it and then rebuilds it through initColorPalette.
     */
    public ArrayList<String> colorPalette = new ArrayList<>();
    /**
     * While true on a secondary display, dispatchKeyEvent forwards non-up key events to
     * nameEditText. Header confirm and a header click on a secondary display reset it to false.
     */
    boolean nameInputActive = false;
    boolean pendingFlag = false;
    TagsEditAdapter adapter;
    private ImageView cancelIcon;
    EditText nameEditText;
    private ImageView colorIcon;
    private ImageView confirmIcon;
    private PopupWindow colorPopupWindow;
    private HwToolbar toolbar;
    private RelativeLayout rootLayout;
    private RelativeLayout toolbarContainer;
    /**
     * Exists only when editType is 2. A header count of 1 on listView marks it as attached, which
     * handleOnItemClick and onSaveInstanceState check.
     */
    View headerView;
    /**
     * Stays -1 without an intent and defaults to 1 when the extra is absent. The value 2 makes
     * onCreate build the new-tag header.
     */
    private int editType = -1;
    /**
     * Display names in the same order as tagDataList, rebuilt on each load.
     */
    ArrayList<String> tagNames = new ArrayList<>();
    /**
     * "#FFFFFF" means no color has been chosen yet. Only in that state does updateHeaderColor pick
     * one automatically.
     */
    String selectedColor = "#FFFFFF";
    /**
     * Draft name restored from saved state. It is applied to the header once and then reset to "".
     */
    private String newTagName = "";

    // 滚动监听器
    private AbsListView.OnScrollListener scrollListener = new ListScrollListener(this);

    // 列表点击监听器
    private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);

    // 适配器操作回调
    private TagEditListener operationCallback = new EditStateListener(this);

    // 导航图标点击监听器
    private View.OnClickListener navigationClickListener = new BackClickListener(this);

    /**
     * A null cursor is treated as a fatal error. Any non-null cursor, even an empty one, goes to
     * handleNonEmpty.
     */
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        Cursor cursor = (Cursor) data;
        AppLog.i("TagsEditActivity", "onLoadFinished");
        if (cursor == null) {
            throw new RuntimeException("tag cursor can not be null.");
        } else {
            handleNonEmpty(cursor);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.i("TagsEditActivity", "onCreate");
        setContentView(R.layout.edittags);
        initColorPalette();
        tagDataHelper = new NotesDataHelper(this);
        mTaskDataHelper = new TaskDataHelper(this);
        Intent intent = getIntent();
        // The extra is read once and then removed. A header that must survive recreation comes
        // back through the "is_show_head" flag in saved state instead.
        if (intent != null) {
            editType = intent.getIntExtra("edit_tags_type", 1);
            intent.removeExtra("edit_tags_type");
        }
        // Saved state overrides the defaults: mode, selection and select-all flag. If the header
        // was showing, editType is forced to 2 and the draft name and color are restored.
        if (savedInstanceState != null) {
            mCurrentMode = savedInstanceState.getInt("save_mode");
            long[] selectedTags = savedInstanceState.getLongArray("select_ids");
            if (selectedTags != null && selectedTags.length > 0) {
                selectedIds.clear();
                for (int i = 0; i < selectedTags.length; i++) {
                    selectedIds.add(selectedTags[i]);
                }
            }
            selectAll = savedInstanceState.getBoolean("is_select_all", false);
            if (savedInstanceState.getBoolean("is_show_head", false)) {
                editType = 2;
                newTagName = savedInstanceState.getString("key_new_tag_name_saved");
                selectedColor = savedInstanceState.getString("key_new_tag_color_saved", "#FFFFFF");
            }
        }
        AppLog.i("TagsEditActivity", "initView");
        listView = (ListView) findViewById(R.id.edittags_drag_list);
        toolbar = (HwToolbar) findViewById(R.id.hwtoolbar_edittags);
        rootLayout = (RelativeLayout) findViewById(R.id.edit_tag_root_view);
        toolbarContainer = (RelativeLayout) findViewById(R.id.toolbar_container_edittags);
        // On a non-large screen, or in portrait (orientation 1), the root layout fits the system
        // windows. On a large screen in any other orientation, the toolbar container fits them
        // instead.
        int orientation = getResources().getConfiguration().orientation;
        if (!NotepadUtils.isLargeScreen(this)) {
            rootLayout.setFitsSystemWindows(true);
            toolbarContainer.setFitsSystemWindows(false);
        } else if (orientation == 1) {
            rootLayout.setFitsSystemWindows(true);
            toolbarContainer.setFitsSystemWindows(false);
        } else {
            rootLayout.setFitsSystemWindows(false);
            toolbarContainer.setFitsSystemWindows(true);
        }
        setActionBar(toolbar);
        AppLog.i("TagsEditActivity", "setToolBar");
        ActionBarEx.setStartIcon(getActionBar(), toolbar, false, null, null);
        Drawable cancelDrawable = getResources().getDrawable(R.drawable.ic_public_cancel);
        Drawable okDrawable = getResources().getDrawable(R.drawable.ic_public_ok);
        toolbar.setTitle(R.string.edittags);
        toolbar.setNavigationIcon(cancelDrawable);
        // The end icon confirms the edits through EndIconClickListener, and the navigation icon
        // acts as cancel.
        toolbar.setEndIcon(true, okDrawable, new EndIconClickListener(this));
        toolbar.setNavigationOnClickListener(navigationClickListener);
        toolbar.setNavigationContentDescription(R.string.cancel);
        // The list gets symmetric horizontal padding under the needsListPadding rule;
        // onConfigurationChanged repeats this step.
        if (needsListPadding()) {
            listView.setPadding(NotepadUtils.getListHorizontalPadding(this), 0,
                    NotepadUtils.getListHorizontalPadding(this), 0);
        }
        adaptNotchLayout();
        // For the rotation that adaptNotchLayout logs as 90 degrees, with the notch shown, the
        // list is shifted right by the notch height.
        if (NotepadUtils.isLandscape(this) && 1 == DeviceUtils.getRotation2(this)) {
            if (DeviceUtils.isNotchStatusOff(this) && DeviceUtils.hasNotchInScreen()) {
                listView.setPadding(NotepadUtils.getNotchHeight(this), 0, 0, 0);
                int margin = getResources().getDimensionPixelSize(R.dimen.dimen_24dp);
                RelativeLayout.LayoutParams layoutParamsHorizontal = new RelativeLayout.LayoutParams(-1, -2);
                layoutParamsHorizontal.setMargins(margin, margin, 0, 0);
            }
        }
        // Item clicks go through ItemClickListener, and scrolling goes through ListScrollListener.
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnScrollListener(scrollListener);
        // The intent is replaced by an empty one, and the header row is then inflated and added
        // above the list before the adapter is set.
        if (editType == 2) {
            setIntent(new Intent());
            AppLog.i("TagsEditActivity", "addHeaderViewIfNeeded");
            headerView = LayoutInflater.from(this).inflate(R.layout.edittags_list_header, null, false);
            cancelIcon = (ImageView) headerView.findViewById(R.id.edittags_cancel_header);
            nameEditText = (EditText) headerView.findViewById(R.id.edittags_name_header);
            colorIcon = (ImageView) headerView.findViewById(R.id.edittags_color_header);
            confirmIcon = (ImageView) headerView.findViewById(R.id.edittags_confirm_header);
            // Restores the draft name with the caret at its end, then clears the field so the
            // draft is applied only once.
            if (!TextUtils.isEmpty(newTagName)) {
                nameEditText.setText(newTagName);
                nameEditText.setSelection(newTagName.length());
                newTagName = "";
            }
            // Without an adapter, the header color is picked later in handleNonEmpty, once
            // usedColors has been filled.
            if (adapter != null) {
                updateHeaderColor();
            }
            // The four header controls share this activity's onClick, which switches on the view
            // id.
            cancelIcon.setOnClickListener(this);
            nameEditText.setOnClickListener(this);
            colorIcon.setOnClickListener(this);
            confirmIcon.setOnClickListener(this);
            nameEditText.setOnEditorActionListener(new ActivityEditorActionListener(this));
            nameEditText.requestFocus();
            // Focuses the name field and opens the keyboard at once so the user can type the new
            // tag name.
            NotesUtils.showSoftInput(nameEditText);
            listView.addHeaderView(headerView);
        }
        AppLog.i("TagsEditActivity", "startLoader");
        // Loader id 1 matches the destroyLoader(1) call in onDestroy, and the results arrive in
        // onLoadFinished.
        getLoaderManager().initLoader(1, null, (LoaderManager.LoaderCallbacks<Cursor>) this).startLoading();
        getWindow().setNavigationBarColor(getColor(R.color.note_status_bar_bg));
        getWindow().setStatusBarColor(getResources().getColor(R.color.note_status_bar_bg));
    }

    /**
     * The order matters: updateHeaderColor takes the first entry left after used colors are
     * removed, so the earliest unused color here wins.
     */
    private void initColorPalette() {
        colorPalette.clear();
        colorPalette.add(NotesUtils.normalizeColor("#FA2A2D"));
        colorPalette.add(NotesUtils.normalizeColor("#FF7500"));
        colorPalette.add(NotesUtils.normalizeColor("#FFBF00"));
        colorPalette.add(NotesUtils.normalizeColor("#47CC47"));
        colorPalette.add(NotesUtils.normalizeColor("#00BFC9"));
        colorPalette.add(NotesUtils.normalizeColor("#00AAEE"));
        colorPalette.add(NotesUtils.normalizeColor("#8A2BE2"));
        colorPalette.add(NotesUtils.normalizeColor("#3F56EA"));
    }

    /**
     * Runs only when the device has a standard notch, is in landscape, has the notch status off
     * and has a notch in the screen; the double negation means all four must hold.
     */
    private void adaptNotchLayout() {
        if (!(!DeviceUtils.hasStandardNotch() || !NotepadUtils.isLandscape(this) || !DeviceUtils.isNotchStatusOff(this)
                || !DeviceUtils.hasNotchInScreen())) {
            // Rotation 1 pads the list by the notch height and gives the toolbar a 24dp start
            // margin. Rotation 3 sets the toolbar margins to notch height minus 60 at the start
            // and 60 at the end.
            int rotation = DeviceUtils.getRotation2(this);
            if (rotation == 1) {
                AppLog.i("TagsEditActivity", "Notchfix rotate 90");
                listView.setPadding(NotepadUtils.getNotchHeight(this), 0, 0, 0);
                int margin = getResources().getDimensionPixelSize(R.dimen.dimen_24dp);
                RelativeLayout.LayoutParams layoutEx = new RelativeLayout.LayoutParams(-1, -2);
                layoutEx.setMargins(margin, 0, 0, 0);
                toolbar.setLayoutParams(layoutEx);
            } else if (rotation == 3) {
                AppLog.i("TagsEditActivity", "Notchfix rotate 270");
                int notchPadding = NotepadUtils.getNotchHeight(this);
                RelativeLayout.LayoutParams layoutEx2 = new RelativeLayout.LayoutParams(-1, -2);
                layoutEx2.setMargins(notchPadding - 60, 0, 60, 0);
                toolbar.setLayoutParams(layoutEx2);
            } else {
                AppLog.i("TagsEditActivity", "leftNotchAdaptation is digging screen adaptation");
            }
        }
    }

    /**
     * Picks a default header color only while selectedColor is still "#FFFFFF", then tints the
     * color icon with whatever color is set.
     */
    private void updateHeaderColor() {
        if (selectedColor.equals("#FFFFFF")) {
            // Two stored colors outside the palette are replaced in usedColors by the normalized
            // #FA2A2D and #FF7500. The matching palette entries then count as used.
            if (usedColors.contains("#ffff5848")) {
                usedColors.remove("#ffff5848");
                addIfAbsent(usedColors, NotesUtils.normalizeColor("#FA2A2D"));
            }
            if (usedColors.contains("#fffdb126")) {
                usedColors.remove("#fffdb126");
                addIfAbsent(usedColors, NotesUtils.normalizeColor("#FF7500"));
            }
            int size = colorPalette.size();
            // When at least as many colors are used as the palette holds (8), any palette color is
            // picked at random.
            if (usedColors.size() >= size) {
                selectedColor = colorPalette.get(NotesUtils.randomInt(size));
            } else {
                // For example, if the loaded tags use the normalized #FA2A2D and #FF7500, those
                // two are removed, index 0 becomes the normalized #FFBF00, and the full palette is
                // then rebuilt.
                int usedSize = usedColors.size();
                for (int i = 0; i < usedSize; i++) {
                    colorPalette.remove(usedColors.get(i));
                }
                if (colorPalette.size() > 0) {
                    selectedColor = colorPalette.get(0);
                    initColorPalette();
                }
            }
        }
        // The icon is tinted only when a real color is set, so the sentinel value is never
        // painted.
        if (!selectedColor.equals("#FFFFFF")) {
            applyColorToView(colorIcon, selectedColor);
        }
    }

    /**
     * Queries all rows whose type is not 3, with the highest user_order first.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        AppLog.i("TagsEditActivity", "onCreateLoader");
        return new CursorLoader(this, NotesProviderContract.FOLD_VIEWS_URI, null, "type!=?", new String[]{"3"},
                "user_order DESC");
    }

    /**
     * The tag lists and usedColors are cleared before the rows are read, so each reload replaces
     * the earlier data instead of adding to it.
     */
    private void handleNonEmpty(Cursor tagCursor) {
        AppLog.i("TagsEditActivity", "handleNonEmpty");
        tagNames.clear();
        tagDataList.clear();
        usedColors.clear();
        if (tagCursor != null) {
            try {
                // An empty cursor returns before any adapter is created, so the list and the
                // header color stay as they were.
                if (!tagCursor.moveToFirst()) {
                    return;
                }
                do {
                    int type = tagCursor.getInt(tagCursor.getColumnIndex("type"));
                    // Rows with type 0 are skipped; every other row becomes a TagData entry with
                    // its display name and color recorded.
                    if (type != 0) {
                        TagData tag = new TagData(tagCursor);
                        // Dirty means here that the colour was changed on this screen.
                        tag.setDirty(false);
                        tagNames.add(tag.getDisplayName(getApplicationContext()));
                        tagDataList.add(tag);
                        String colorStr = tag.getColor();
                        if (!"#FFFFFF".equals(colorStr)) {
                            addIfAbsent(usedColors, NotesUtils.normalizeColor(colorStr));
                        }
                    }
                } while (tagCursor.moveToNext());
            } catch (Exception e) {
                AppLog.e("TagsEditActivity", e.toString());
            }
        } else {
            IoUtils.closeQuietly(tagCursor);
            return;
        }
        // A new adapter is built on every load and gets operationCallback so it can report edit
        // state back to the activity.
        adapter = new TagsEditAdapter(this, tagDataList);
        adapter.handleNonEmptyOperation(operationCallback);
        listView.setAdapter(adapter);
        // Because this method runs on every reload, the blank footer is added only once. It is not
        // selectable and shows no divider.
        if (listView.getFooterViewsCount() <= 0) {
            View footerView = LayoutInflater.from(this).inflate(R.layout.blank_footer_view, listView, false);
            listView.setFooterDividersEnabled(false);
            listView.addFooterView(footerView, null, false);
        }
        int modeType = mCurrentMode;
        AppLog.i("TagsEditActivity", "changeStateMode");
        mCurrentMode = modeType;
        // Mode 1 keeps the current selection across reloads, and mode 2 clears it. Both modes
        // refresh the rows.
        switch (modeType) {
            case 1:
                AppLog.i("TagsEditActivity", "changeDeleteMode");
                adapter.notifyDataSetChanged();
                break;
            case 2:
                AppLog.i("TagsEditActivity", "changeAllTagsMode");
                selectedIds.clear();
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
        // The header color is chosen only after usedColors reflects the freshly loaded tags.
        if (editType == 2) {
            updateHeaderColor();
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        AppLog.i("TagsEditActivity", "onLoaderReset");
    }

    /**
     * The loader is destroyed, and both the activity's color popup and the adapter's popup are
     * closed so no popup window outlives the activity.
     */
    @Override
    protected void onDestroy() {
        AppLog.i("TagsEditActivity", "onDestroy");
        super.onDestroy();
        getLoaderManager().destroyLoader(1);
        if (colorPopupWindow != null) {
            colorPopupWindow.dismiss();
            colorPopupWindow = null;
        }
        if (adapter != null) {
            adapter.closeColorPopup();
        }
    }

    /**
     * Handles the header controls by view id. Any other id is checked against the eight color
     * swatches of the popup opened from the color icon.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Cancel resets the color to the unset sentinel, hides the keyboard and detaches the
            // header. Rows are refreshed because the header offset changes positions.
            case R.id.edittags_cancel_header:
                NotePadReporter.reportTagEditCancel(getApplicationContext());
                selectedColor = "#FFFFFF";
                NotesUtils.hideKeyboardIfShown(this);
                listView.removeHeaderView(headerView);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            // A new popup is inflated on every color-icon click and positioned in window
            // coordinates taken from the icon.
            case R.id.edittags_color_header:
                NotePadReporter.reportTagEditColorEdit(getApplicationContext());
                View anchorView = colorIcon;
                AppLog.i("TagsEditActivity", "initPopWindow ");
                View contentView = LayoutInflater.from(this).inflate(R.layout.color_selected, null, false);
                ImageView color1 = (ImageView) contentView.findViewById(R.id.select_color1);
                ImageView color2 = (ImageView) contentView.findViewById(R.id.select_color2);
                ImageView color3 = (ImageView) contentView.findViewById(R.id.select_color3);
                ImageView color4 = (ImageView) contentView.findViewById(R.id.select_color4);
                ImageView color5 = (ImageView) contentView.findViewById(R.id.select_color5);
                ImageView color6 = (ImageView) contentView.findViewById(R.id.select_color6);
                ImageView color7 = (ImageView) contentView.findViewById(R.id.select_color7);
                ImageView color8 = (ImageView) contentView.findViewById(R.id.select_color8);
                colorPopupWindow = new PopupWindow(contentView, -2,-2,true);
                colorPopupWindow.setTouchable(true);
                colorPopupWindow.setOutsideTouchable(true);
                // Outside touches are allowed and an empty bitmap drawable is set as the
                // background, so a touch outside the popup can close it.
                colorPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),(Bitmap)null));
                int[] location = new int[2];
                anchorView.getLocationInWindow(location);
                int marginColorSelect = getResources().getDimensionPixelSize(R.dimen.dimen_24dp);
                int emuiColumn3 = getResources().getDimensionPixelSize(R.dimen.dimen_40dp);
                int pop_padding_start_or_end = getResources().getDimensionPixelSize(R.dimen.pop_window_padding_start_or_end);
                int pop_color_width = getResources().getDimensionPixelSize(R.dimen.pop_color_layout_width);
                int pop_window_end_deviation = getResources().getDimensionPixelSize(R.dimen.pop_window_end_deviation);
                int pop_window_bottom_deviation = getResources().getDimensionPixelSize(R.dimen.pop_window_top_deviation);
                boolean isRtl = NotesUtils.isDeviceUsingRtlLanguage(getApplicationContext());
                // For example, with icon x 900, end deviation 10, column 120, popup width 600 and
                // padding 30: the left-to-right start is 900+10+120-600-30 = 400, and the
                // right-to-left position is 900-30-10 = 860.
                int clearPopStartPos = (location[0] + pop_window_end_deviation + emuiColumn3) - pop_color_width - pop_padding_start_or_end;
                int clearPopEndPos = (location[0] - pop_padding_start_or_end) - pop_window_end_deviation;
                int clearPopTopPos = location[1] + marginColorSelect + pop_window_bottom_deviation;
                // Gravity 0 places the popup at the computed absolute x and y, chosen by layout
                // direction. The y value lies 24dp plus the top deviation below the icon.
                colorPopupWindow.showAtLocation(anchorView, 0, !isRtl ? clearPopStartPos : clearPopEndPos, clearPopTopPos);
                color1.setOnClickListener(this);
                color2.setOnClickListener(this);
                color3.setOnClickListener(this);
                color4.setOnClickListener(this);
                color5.setOnClickListener(this);
                color6.setOnClickListener(this);
                color7.setOnClickListener(this);
                color8.setOnClickListener(this);
                break;
            // Tapping the name field refocuses it and reopens the keyboard, but only in portrait.
            case R.id.edittags_name_header:
                focusNameInput();
                break;
            // Confirming hands the new tag to ConfirmNewTagTask and stops key forwarding to the
            // name field.
            case R.id.edittags_confirm_header:
                new ConfirmNewTagTask(this).execute();
                nameInputActive = false;
                break;
            default:
                switch (view.getId()) {
                    // Each swatch stores its raw hex value, reports it and tints the icon.
                    // applyColorToView also dismisses the popup.
                    case R.id.select_color1:
                        selectedColor = "#FA2A2D";
                        NotePadReporter.reportTagEditColorSelect(getApplicationContext(), selectedColor);
                        applyColorToView(colorIcon, selectedColor);
                        break;
                    case R.id.select_color2:
                        selectedColor = "#FF7500";
                        NotePadReporter.reportTagEditColorSelect(getApplicationContext(), selectedColor);
                        applyColorToView(colorIcon, selectedColor);
                        break;
                    case R.id.select_color3:
                        selectedColor = "#FFBF00";
                        NotePadReporter.reportTagEditColorSelect(getApplicationContext(), selectedColor);
                        applyColorToView(colorIcon, selectedColor);
                        break;
                    case R.id.select_color4:
                        selectedColor = "#47CC47";
                        NotePadReporter.reportTagEditColorSelect(getApplicationContext(), selectedColor);
                        applyColorToView(colorIcon, selectedColor);
                        break;
                    case R.id.select_color5:
                        selectedColor = "#00BFC9";
                        NotePadReporter.reportTagEditColorSelect(getApplicationContext(), selectedColor);
                        applyColorToView(colorIcon, selectedColor);
                        break;
                    case R.id.select_color6:
                        selectedColor = "#00AAEE";
                        NotePadReporter.reportTagEditColorSelect(getApplicationContext(), selectedColor);
                        applyColorToView(colorIcon, selectedColor);
                        break;
                    case R.id.select_color7:
                        selectedColor = "#8A2BE2";
                        NotePadReporter.reportTagEditColorSelect(getApplicationContext(), selectedColor);
                        applyColorToView(colorIcon, selectedColor);
                        break;
                    case R.id.select_color8:
                        selectedColor = "#3F56EA";
                        NotePadReporter.reportTagEditColorSelect(getApplicationContext(), selectedColor);
                        applyColorToView(colorIcon, selectedColor);
                        break;
                }
        }
    }

    /**
     * Acts only in portrait (orientation 1). Clearing focus first makes the request a real focus
     * change, and the keyboard is shown if the field holds focus afterwards.
     */
    final void focusNameInput() {
        if (getResources().getConfiguration().orientation == 1) {
            nameEditText.clearFocus();
            if (nameEditText.requestFocus() || nameEditText.isFocused()) {
                NotesUtils.showSoftInput(nameEditText);
            }
        }
    }

    /**
     * Special handling applies only on a secondary display. While name input is active, every
     * non-up event goes to the edit text and is consumed.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (!HwNotePadApplication.isSecondaryDisplay(getApplicationContext())) {
            return super.dispatchKeyEvent(event);
        }
        if (nameInputActive && event.getAction() != KeyEvent.ACTION_UP) {
            nameEditText.setFocusable(true);
            nameEditText.requestFocus();
            nameEditText.onKeyDown(event.getKeyCode(), event);
            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            NotesUtils.hideKeyboardIfShown(this);
            return super.dispatchKeyEvent(event);
        } else if (event.getKeyCode() != KeyEvent.KEYCODE_ESCAPE) {
            return super.dispatchKeyEvent(event);
        } else {
            onBackPressed();
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Tints a mutated copy of the tag-add drawable and sets it as the target's background. Any
     * open color popup is then closed.
     */
    private void applyColorToView(View target, String colorHex) {
        AppLog.d("TagsEditActivity", "colorSelectOperation");
        Context context = getApplicationContext();
        int color = Color.parseColor(colorHex);
        AppLog.d("TagsEditActivity", "getColorDrawable");
        // mutate() gives this view its own drawable state, so the tint does not carry over to
        // other users of the same resource.
        Drawable background = context.getDrawable(R.drawable.ic_notepad_tag_add).mutate();
        background.setTint(color);
        target.setBackground(background);
        if (colorPopupWindow != null) {
            colorPopupWindow.dismiss();
            colorPopupWindow = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        AppLog.d("TagsEditActivity", "onConfigurationChanged");
        // Landscape (orientation 2) is reported as layout 1, and any other orientation as layout
        // 2.
        if (2 == newConfig.orientation) {
            NotePadReporter.reportLayoutChanged(this, 1);
        } else {
            NotePadReporter.reportLayoutChanged(this, 2);
        }
        // Open popups are dismissed because their positions were computed for the old layout.
        if (adapter != null) {
            adapter.closeColorPopup();
        }
        if (colorPopupWindow != null) {
            colorPopupWindow.dismiss();
        }
        if (needsListPadding() && listView != null) {
            listView.setPadding(NotepadUtils.getListHorizontalPadding(this), 0,
                    NotepadUtils.getListHorizontalPadding(this), 0);
        }
        adaptNotchLayout();
        // With a notch and notch status off, the list is padded by the notch height only for
        // rotation 1 in landscape. In every other case the padding is reset to 0.
        if (DeviceUtils.hasNotchInScreen() && DeviceUtils.isNotchStatusOff(this)) {
            int margin = getResources().getDimensionPixelSize(R.dimen.dimen_24dp);
            RelativeLayout.LayoutParams layoutEx = new RelativeLayout.LayoutParams(-1, -2);
            if (NotepadUtils.isLandscape(this) && 1 == DeviceUtils.getRotation2(this)) {
                listView.setPadding(NotepadUtils.getNotchHeight(this), 0, 0, 0);
                layoutEx.setMargins(margin, margin, 0, 0);
            } else {
                listView.setPadding(0, 0, 0, 0);
                layoutEx.setMargins(0, margin, 0, 0);
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Java precedence reads this as (not multi-window and not large screen) or secondary display,
     * so a secondary display always gets padding.
     */
    private boolean needsListPadding() {
        return !isInMultiWindowMode() && !NotepadUtils.isLargeScreen(this)
                || HwNotePadApplication.isSecondaryDisplay(this);
    }

    @Override  // android.app.Activity
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("save_mode", mCurrentMode);
        // The selection is written only when it is non-empty, which matches onCreate reading
        // "select_ids" only when its array has elements.
        if (selectedIds.size() > 0) {
            long[] items = new long[selectedIds.size()];
            int size = selectedIds.size();
            for (int i = 0; i < size; i++) {
                items[i] = selectedIds.get(i).longValue();
            }
            outState.putLongArray("select_ids", items);
        }
        outState.putBoolean("is_select_all", selectAll);
        // The header draft is saved only while the header is attached. Its trimmed name and
        // current color come back in onCreate under the same keys.
        if (listView != null && listView.getHeaderViewsCount() > 0 && nameEditText != null) {
            outState.putBoolean("is_show_head", true);
            outState.putString("key_new_tag_name_saved", nameEditText.getText().toString().trim());
            outState.putString("key_new_tag_color_saved", selectedColor);
        }
        super.onSaveInstanceState(outState);
    }

    // 辅助方法：列表中不存在时才添加
    private static void addIfAbsent(ArrayList<String> list, String item) {
        // A linear contains check keeps the list free of duplicates, so usedColors.size() counts
        // distinct colors.
        if (!list.contains(item)) {
            list.add(item);
        }
    }

    /**
     * In landscape the status bar is hidden; otherwise the window flags are reset.
     */
    @Override  // android.app.Activity
    protected void onResume() {
        super.onResume();
        if (NotepadUtils.isLandscape(this)) {
            ActionBarUtils.setStatusBarVisible(this, false);
        } else {
            ActionBarUtils.resetWindowFlags(this);
        }
    }

    // 列表项点击处理：删除模式下切换选中状态，全部标签模式下交给适配器处理
    static void handleOnItemClick(TagsEditActivity activity, int position) {
        AppLog.i("TagsEditActivity", "handleOnItemClick --> position = " + position);
        // While the header is attached, clicking any row other than the header only hides the
        // keyboard. Rows can be selected or edited only after the header is gone.
        if (activity.listView.getHeaderViewsCount() == 1 && position != 0) {
            NotesUtils.hideKeyboardIfShown(activity);
        } else {
            if (activity.listView.getHeaderViewsCount() == 1 && position == 0
                    && HwNotePadApplication.isSecondaryDisplay(activity.getApplicationContext())) {
                activity.nameEditText.setFocusable(true);
                activity.nameEditText.requestFocus();
                activity.focusNameInput();
                activity.nameInputActive = false;
            }
            // The header row itself is never treated as a tag.
            if (activity.listView.getHeaderViewsCount() == 1 && position == 0) {
                return;
            }
            // The adapter is given the list position directly, which lines up with adapter
            // positions only when no header is present.
            long itemId = activity.adapter.getItemId(position);
            switch (activity.mCurrentMode) {
                case 1:
                    // Long.valueOf makes remove(Object) delete the id by value. Passing the long
                    // directly would match remove(int) and treat the id as an index.
                    if (activity.selectedIds.contains(itemId)) {
                        activity.selectedIds.remove(Long.valueOf(itemId));
                    } else {
                        activity.selectedIds.add(itemId);
                    }
                    activity.selectAll = activity.adapter.getCount() == activity.selectedIds.size();
                    break;
                case 2:
                    activity.adapter.setEditingTagId(itemId);
                    break;
                default:
                    break;
            }
        }
    }
}
