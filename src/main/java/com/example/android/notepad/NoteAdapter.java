package com.example.android.notepad;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.android.notepad.cache.CachePool;
import com.example.android.notepad.cloud.CloudSyncManager;
import com.example.android.notepad.data.NoteData;
import com.example.android.notepad.data.TagData;
import com.example.android.notepad.data.TagViewData;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.note.NoteElement;
import com.example.android.notepad.note.NoteParser;
import com.example.android.notepad.reminder.RemindUtils;
import com.example.android.notepad.reminder.Reminder;
import com.example.android.notepad.spanstore.AppContext;
import com.example.android.notepad.spanstore.HtmlTextUtil;
import com.example.android.notepad.indent.BlockType;
import com.example.android.notepad.spanhelpers.TabSpanHelper;
import com.example.android.notepad.ui.NoteSwipeItem;
import com.example.android.notepad.util.BitmapUtil;
import com.example.android.notepad.util.NoteColorUtil;
import com.example.android.notepad.util.NotePadDateUtils;
import com.example.android.notepad.util.NotepadUtils;
import com.example.android.notepad.util.NotesUtils;
import com.example.android.notepad.util.ThumbnailLoadTask;

import huawei.android.widget.Attributes;
import huawei.android.widget.SwipeAdapterInterface;
import huawei.android.widget.SwipeItemMangerImpl;
import huawei.android.widget.SwipeItemMangerInterface;
import huawei.android.widget.SwipeLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;

/**
 * NoteAdapter is responsible for displaying notes in RecyclerView with support for swipe gestures.
 */
public final class NoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements SwipeAdapterInterface, SwipeItemMangerInterface {
    /**
     * Shared by every instance. buildSpannedPreview sets each block's level to its span start
     * right before it sorts the blocks with this comparator.
     */
    private static final Comparator<BlockType> spanComparator = new ItemComparator();

    /**
     * Cache of highlighted title spans.
     */
    static CachePool<SpannableString> spanCache = new CachePool<>(new KeyProviderImpl());

    /**
     * The constructor replaces this with the caller's list reference, so changes the caller makes
     * show after a refresh. In list style, RecyclerView positions map onto it one later when the
     * search header is shown.
     */
    List<NoteData> noteList = new ArrayList<>();
    Context mContext;
    /**
     * Read once in the constructor. Reminder icons appear only while it is true, so a changed
     * setting takes effect only in a new adapter.
     */
    private boolean geoReminderEnabled = false;
    /**
     * Looked up by a note's related reminder uuid to pick the reminder icon. If a uuid has no
     * entry, the icon stays visible with whatever drawable the recycled view already had.
     */
    private Map<String, Reminder> reminderMap = new HashMap<>();
    /**
     * Set by prepareDelete before a swiped row is deleted.
     */
    boolean pendingRefresh = false;
    /**
     * Assigned in showDeleteNoteDialog only when cloud sync is switched on, so it still holds the
     * checkbox of the last cloud dialog, or null.
     */
    CheckBox cloudCheckBox;
    Button actionButton;
    /**
     * Receives swipe-open events; set through setOnSwipeLayoutOpenedListener.
     */
    SwipeOpenedListener swipeOpenedListener;
    /**
     * Computed once from the device language in the constructor.
     */
    boolean isRtlLayout;
    /**
     * Replaced by each call to showDeleteNoteDialog, so it always refers to the most recently
     * built dialog.
     */
    AlertDialog deleteDialog;
    /**
     * Reported by isSelectionMode.
     */
    protected boolean isEditing = false;
    /**
     * Read by clearFocusIfListed: if it holds focusItemId, the activity's selected note is
     * cleared.
     */
    ArrayList<Long> idList = new ArrayList<Long>();
    long lastFocusId = -1L;
    public SwipeLayout swipeLayout;
    /**
     * Compared with note ids during binding when multi-panel panel mode 2 and viewMode 1 are both
     * active, to paint the focused row or cell.
     */
    long focusItemId;
    /**
     * List rows compare this with the bound note's id. Grid cells compare mPosition instead.
     * resetSelectedItemId sets it back to 0.
     */
    private long selectedItemId;
    /**
     * Style handed to applyTodoSpan for bullet lines in both preview builders.
     */
    private int defaultSpanStyle = 1;
    private int todoIconRes = R.drawable.ic_notepad_todo;
    private int waitTodoIconRes = R.drawable.ic_notepad_wait_todo;
    /**
     * Compared with the system font scale. Scales in [normalFontScale, largeFontScale) get grid
     * line spacing 1.0 and all others get 1.1; setGridMaxLines uses the big-font line counts from
     * largeFontScale up. For example, 1.2 gives 1.0 spacing, while 1.0 and 1.3 give 1.1.
     */
    private float largeFontScale = 1.3f;
    private float normalFontScale = 1.15f;
    /**
     * This and paddingRight both come from the same zero-dp dimension in the constructor.
     */
    private int paddingLeft;

    private int paddingRight;
    boolean isSwipeMode = false;
    /**
     * Created with this adapter as its owner. onBindViewHolder binds every non-header item view to
     * it, and the open, close and mode methods below delegate to it.
     */
    private SwipeItemMangerImpl swipeManager = new SwipeItemMangerImpl(this);
    /**
     * Only read or written through getListMode and setListMode.
     */
    private int listMode = 0;
    /**
     * Set from the long-press flag in selectItem. While true, both background helpers use the
     * non-selected color for every row.
     */
    public boolean isSelectedHighlight;
    /**
     * Selected position, used to highlight the selected grid item.
     */
    public int mPosition;
    /**
     * Maps a note id to a thumbnail path. A non-null entry makes a grid item use viewTypeSmall and
     * makes a note with an attachment load a thumbnail. Stays null until setPreviewTexts stores
     * the caller's map.
     */
    @SuppressLint("UseSparseArrays")
    private HashMap<Long, String> previewTexts = null;
    /**
     * Tag uuid to tag, rebuilt by setTags. A later duplicate uuid replaces an earlier one.
     */
    @SuppressLint("UseSparseArrays")
    private HashMap<String, TagViewData> tagMap = new HashMap<>();
    /**
     * A value of 3 is selection mode: delete checkboxes show and grid icons hide. A value of 1,
     * together with multi-panel panel mode 2, turns on the focus highlight.
     */
    private int viewMode = 0;
    /**
     * 1 is grid and 0 is list. Row counting and position mapping add the header offset only when
     * this is not 1.
     */
    private int styleMode = 0;

    /**
     * Trimmed by setSearchText and may be null. Only a non-blank value turns on the title
     * highlight.
     */
    private String searchText = "";
    /**
     * The delete checkboxes restore their checked state from this list. getSelectedIds returns
     * this same list, not a copy.
     */
    private ArrayList<Long> selectedIds = new ArrayList<>();
    /**
     * Set by selectItem from the selected note's tag. Every background call passes
     * NoteColorUtil.isNoteColor(tagColor), so this value decides whether any row may use its
     * selected color.
     */
    public int tagColor;
    /**
     * View types chosen by the title length; items with a thumbnail use viewTypeSmall.
     */
    private int viewTypeDefault = 0;
    /**
     * Type 2 is taken by the search header, so these values skip it. Titles of 36 characters or
     * fewer get viewTypeThreeLines, 37 to 60 get viewTypeFiveLines, and longer titles get
     * viewTypeSevenLines; a 45-character title, for example, gets the five-line layout.
     */
    private int viewTypeSmall = 1;
    private int viewTypeThreeLines = 3;
    private int viewTypeFiveLines = 5;
    private int viewTypeSevenLines = 7;
    private int shortTitleLength = 36;
    private int longTitleLength = 60;
    /**
     * Tracks swipe layouts counted as open. setStyle and prepareDelete clear it.
     */
    ArrayList<SwipeLayout> openSwipeLayouts = new ArrayList<>();
    /**
     * Cleared by resetSwipeFlag and reported by isSwipeFlag.
     */
    boolean swipeFlag = false;
    NoteSwipeItem lastSwipeItem = null;
    int lastSwipePosition = -1;
    /**
     * Each listener gets this adapter and is created once, so all rows and every delete dialog
     * share the same instance.
     */
    View.OnClickListener cloudToggleListener = new ToggleCheckClickListener(this);
    CompoundButton.OnCheckedChangeListener checkChangeListener = new NoteDeleteCheckedChangeListener(this);
    DialogInterface.OnShowListener dialogShowListener = new NoteDeleteDialogShowListener(this);
    /**
     * A value of 1 shows the search header row in list style.
     */
    private int searchHeaderMode = 0;
    DialogInterface.OnClickListener dialogCancelListener = new CancelDialogListener(this);
    DialogInterface.OnClickListener dialogConfirmListener = new DeleteDialogListener(this);

    /**
     * Used by the listener classes. Does nothing when either the context or the button is null.
     */
    static void setButtonTextColor(NoteAdapter adapter, Button button, int colorRes) {
        if (adapter.mContext != null && button != null) {
            button.setTextColor(adapter.mContext.getResources().getColor(colorRes));
        }
    }

    /**
     * Lets callbacks limit a grid item that has a thumbnail to one text line.
     */
    static void applyImageMaxLines(NoteAdapter adapter, NoteGridViewHolder holder, Context context) {
        adapter.setGridMaxLines(holder, true, context);
    }

    /**
     * Lets the thumbnail callback draw a bitmap the same way as a cache hit: grid images
     * unchanged, list images rounded.
     */
    static void showBitmap(ImageView view, Bitmap bitmap, boolean gridMode) {
        setBitmapOn(view, bitmap, gridMode);
    }

    /**
     * Clears the focused note in the activity when it is among the listed ids.
     */
    static void clearFocusIfListed(NoteAdapter adapter) {
        // The cast below assumes mContext is a NotePadActivity; any other context throws
        // ClassCastException.
        AppLog.debug("NotesAdapterWrapper",
                "mFocusItemID = " + adapter.focusItemId + "; mIdsList = " + adapter.idList);
        // contains boxes the long id, so ids match by value.
        if (adapter.idList.contains(adapter.focusItemId)) {
            ((NotePadActivity) adapter.mContext).getNoteListFragment().selectedNoteId = -1L;
        }
    }

    /**
     * Construction method, used for NoteAdapter.
     */
    public NoteAdapter(Context context, List<NoteData> listNotes) {
        super();
        mContext = context;
        noteList = listNotes;
        // Cached for the adapter's lifetime and read on every bind.
        geoReminderEnabled = RemindUtils.isGeoReminderEnable(context);
        isRtlLayout = NotesUtils.isDeviceUsingRtlLanguage(mContext);
        // Both paddings read the same zero-dp dimension.
        paddingLeft = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_0dp);
        paddingRight = mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_0dp);
    }

    /**
     * List mode
     *
     * @return List mode
     */
    public final int getListMode() {
        return listMode;
    }

    /**
     * Set listmode.
     *
     * @param mode List mode
     */
    public final void setListMode(int mode) {
        listMode = mode;
    }

    public final void resetSelectedItemId() {
        // Zero matches no note unless a note's id is 0.
        selectedItemId = 0;
    }

    public final List getNoteList() {
        return noteList;
    }

    public final void setPreviewTexts(HashMap<Long, String> previewTexts2) {
        // Stores the caller's map without refreshing, so existing rows keep their view type and
        // thumbnail until the next notify.
        this.previewTexts = previewTexts2;
    }

    public final void setTags(ArrayList<TagViewData> tagList) {
        // The map is emptied first, so a tag missing from the new list no longer colors any row.
        tagMap.clear();
        int length = tagList.size();
        for (int i = 0; i < length; i++) {
            tagMap.put(tagList.get(i).getUuid(), tagList.get(i));
        }
        // Every row's background depends on the tag map, so the whole list is rebound.
        notifyDataSetChanged();
    }

    /**
     * Updated state.
     *
     * @param state UI state
     */
    public final void setState(int state) {
        // Does not refresh. Icons and checkboxes follow the new mode only on the next bind.
        viewMode = state;
    }

    public final int getState() {
        return viewMode;
    }

    /**
     * Select item.
     *
     * @param id       item id
     * @param position itemselect position
     */
    public final void selectItem(long id, int position, boolean isLongPress) {
        // An index outside the list, or a null list, is ignored and no selection state changes.
        if (noteList == null || (position >= noteList.size()) || position < 0) {
            return;
        }
        mPosition = position;
        selectedItemId = id;

        // A long press turns off the selected-color highlight in both background helpers.
        isSelectedHighlight = isLongPress;

        // Remember the color of the selected note's tag.
        String currentTagId = noteList.get(position).getTagId();
        // If the tag is not in tagMap, tagColor keeps the value from an earlier selection.
        TagData tag = tagMap.get(currentTagId);
        if (tag != null) {
            tagColor = tag.getColorValue();
        }
    }

    private static void setViewBackground(View view, int color) {
        if (view != null) {
            view.setBackgroundColor(color);
        }
    }

    /**
     * Background Color.
     *
     * @param context           Context
     * @param listItemHolder    Item
     * @param ifIsColor         Whether it is not color but notecolor
     * @param selectedId        Id of the bound note
     */
    private void applyListItemBackground(Context context, NoteListViewHolder listItemHolder,
                                         boolean ifIsColor, long selectedId,
                                         int selectedColor, int nonSelectedColor) {
        if (context == null) {
            return;
        }

        // While isSelectedHighlight is true, no row counts as selected.
        boolean isSelected = isSelectedHighlight ? false : ifIsColor;
        // List rows match by note id. For example, after selectItem(42, 3, false) with a
        // qualifying tagColor, the row bound to note 42 gets the selected color wherever it
        // scrolls.
        if (isSelected && selectedItemId == selectedId) {
            setViewBackground(listItemHolder.listCoverLayout,
                    context.getResources().getColor(selectedColor));
        } else {
            setViewBackground(listItemHolder.listCoverLayout,
                    context.getResources().getColor(nonSelectedColor));
        }
    }

    /**
     * Sets the list item background color.
     *
     * @param context        Context
     * @param listItemHolder Item
     * @param colorsId       color resource
     */
    private static void applyListItemBackground(Context context,
                                                NoteListViewHolder listItemHolder, int colorsId) {
        // Used only for the multi-panel focus highlight. It paints the given color with no
        // selection checks.
        if (context == null) {
            return;
        }
        setViewBackground(listItemHolder.listCoverLayout, context.getResources().getColor(colorsId));
    }

    /**
     * UpdateGridbackground Color.
     *
     * @param context          Context
     * @param gridItemHolder   Item
     * @param ifIsColor        Whether it is not color but notecolor
     * @param selectedPosition For select mode list item index
     */
    private void applyGridItemBackground(Context context, NoteGridViewHolder gridItemHolder,
                                         boolean ifIsColor, int selectedPosition,
                                         int selectedColor, int nonSelectedColor) {
        if (context == null) {
            return;
        }

        boolean isSelected = isSelectedHighlight ? false : ifIsColor;
        // Grid cells match by position. In grid style the position is already a note index because
        // there is no header offset.
        if (isSelected && mPosition == selectedPosition) {
            setViewBackground(gridItemHolder.textIconsContainer,
                    context.getResources().getColor(selectedColor));
        } else {
            setViewBackground(gridItemHolder.textIconsContainer,
                    context.getResources().getColor(nonSelectedColor));
        }

    }

    /**
     * Sets the display style and closes any open swipe items.
     *
     * @param style style, 1 for grid and 0 for list
     */
    public final void setStyle(int style) {
        styleMode = style;
        // Open items are closed through the swipe manager before the tracking list is emptied.
        // Changing the style does not itself refresh the list.
        if (hasOpenSwipeLayouts()) {
            closeAllItems();
            clearOpenSwipeLayouts();
        }
    }

    /**
     * List select item.
     */
    public final ArrayList<Long> getSelectedIds() {
        return selectedIds;
    }

    /**
     * Sets the search text.
     *
     * @param searchText search text
     */
    public final void setSearchText(String searchText) {
        AppLog.verbose("NotesAdapterWrapper", "setSearchText() searchText is " + searchText);
        // A null stays null; anything else is trimmed, so "  milk " is stored as "milk".
        if (searchText != null) {
            this.searchText = searchText.trim();
        } else {
            this.searchText = null;
        }
    }

    /*
     * OVERRIDE FUNCTIONS
     */
    @Override
    public final int getItemCount() {
        // A null list shows no rows, not even the header.
        if (noteList == null) {
            return 0;
        } else {
            // Grid style never shows the header row.
            if (styleMode == 1) {
                return noteList.size();
            } else if (isSearchHeaderShown() && noteList.size() > 0) {
                return noteList.size() + 1;
            } else {
                return noteList.size();
            }
        }
    }

    @Override
    public final long getItemId(int position) {
        // The id of the note on the row, after the search header when it is shown.
        int index = styleMode != 1 && isSearchHeaderShown() ? position - 1 : position;
        return index < 0 ? RecyclerView.NO_ID : noteList.get(index).getId();
    }

    @Override
    public final int getItemViewType(int position) {
        if (noteList != null) {
            // Header row at position 0 is type 2. Later positions shift down by one so they index
            // noteList.
            if (styleMode != 1 && isSearchHeaderShown() && noteList.size() > 0) {
                if (position == 0) {
                    return 2;
                }
                position--;
            }
            // Positions past the list fall back to viewTypeDefault.
            if (position >= noteList.size() || position < 0) {
                return viewTypeDefault;
            }
            // A known thumbnail path wins over the title length.
            if (previewTexts != null && previewTexts.get(noteList.get(position).getId()) != null) {
                return viewTypeSmall;
            } else {
                // Title length thresholds: 36 gives three lines, 37 gives five, and 61 gives
                // seven.
                if (noteList.get(position).getTitle().length() <= shortTitleLength) {
                    return viewTypeThreeLines;
                } else if (noteList.get(position).getTitle().length() <= longTitleLength &&
                        noteList.get(position).getTitle().length() > shortTitleLength) {
                    return viewTypeFiveLines;
                } else if (noteList.get(position).getTitle().length() > longTitleLength) {
                    return viewTypeSevenLines;
                } else {
                    return viewTypeDefault;
                }
            }
        }
        return viewTypeDefault;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Each grid type inflates its own layout and records the type on the holder.
        // setGridMaxLines later reads that type to pick the line limit.
        if (styleMode == 1) {
            if (viewType == viewTypeSmall) {
                View itemLayout = LayoutInflater.from(mContext).inflate(R.layout.notepad_grid_item, null);
                holder = new NoteGridViewHolder(this, itemLayout);
                ((NoteGridViewHolder) holder).type = viewTypeSmall;
                return holder;
            } else if (viewType == viewTypeThreeLines) {
                View itemLayout = LayoutInflater.from(mContext)
                        .inflate(R.layout.notepad_grid_item_nonpic_and_lines_three, null);
                holder = new NoteGridViewHolder(this, itemLayout);
                ((NoteGridViewHolder) holder).type = viewTypeThreeLines;
                return holder;
            } else if (viewType == viewTypeFiveLines) {
                View itemLayout = LayoutInflater.from(mContext)
                        .inflate(R.layout.notepad_grid_item_nonpic_and_lines_five, null);
                holder = new NoteGridViewHolder(this, itemLayout);
                ((NoteGridViewHolder) holder).type = viewTypeFiveLines;
                return holder;

            } else if (viewType == viewTypeSevenLines) {
                View itemLayout = LayoutInflater.from(mContext)
                        .inflate(R.layout.notepad_grid_item_nonpic_and_lines_seven, null);
                holder = new NoteGridViewHolder(this, itemLayout);
                ((NoteGridViewHolder) holder).type = viewTypeSevenLines;
                return holder;
            } else if (viewType == viewTypeDefault) {
                return holder;
            }
        }
        // List style uses type 2 for the header. Every other type shares the same list layout, so
        // title length changes only grid layouts.
        if (styleMode == 0) {
            if (viewType == 2) {
                View itemLayout = LayoutInflater.from(mContext).inflate(R.layout.subheader, null);
                holder = new SearchHeaderViewHolder(this, itemLayout);
            } else {
                // Inflated against the parent without attaching, so the RecyclerView supplies the
                // layout params.
                View itemLayout = LayoutInflater.from(mContext).inflate(R.layout.notepad_list_item, parent, false);
                holder = new NoteListViewHolder(this, itemLayout);
            }
        }
        return holder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header is not swipeable. Note rows are bound to the swipe manager with the adapter
        // position before the header offset is removed.
        if (!(holder instanceof SearchHeaderViewHolder)) {
            swipeManager.bind(holder.itemView, position);
            holder.itemView.setFocusable(true);
        }
        // From here on the position is a note index; the header at 0 keeps position 0.
        if (isSearchHeaderShown() && styleMode == 0 && position > 0) {
            position--;
        }

        if ((holder instanceof NoteGridViewHolder)) {
            NoteGridViewHolder gridHolder = (NoteGridViewHolder) holder;
            // Out-of-range positions leave the holder as it was recycled.
            if (noteList == null || position >= noteList.size() || position < 0) {
                return;
            }
            NoteData note = noteList.get(position);
            // Reset on every bind because the focus highlight below may have painted a solid color
            // on this recycled view.
            gridHolder.gridPressedCover.setBackground(
                    mContext.getResources().getDrawable(R.drawable.grid_pressed_bg));
            String content = note.getTitle().toString();

            // A non-null getData2 shows the record icon. The same value later selects the default
            // voice title when the text is empty.
            if (note.getData2() == null) {
                gridHolder.recordIcon.setVisibility(View.GONE);
            } else {
                gridHolder.recordIcon.setVisibility(View.VISIBLE);
            }

            // Each icon's bottom margin is half of (date text size in dp minus 8), converted back
            // to px. For example, 14 dp text gives a (14 - 8) / 2 = 3 dp margin.
            if (NotepadUtils.needAdjustIconMargin(mContext)) {
                int realDateTextHeight = NotepadUtils.pxToDp(mContext,
                        ((NoteGridViewHolder) holder).dateView.getTextSize());
                int diffHeight = NotepadUtils.dpToPx(mContext, (realDateTextHeight - 8) / 2f);
                ViewGroup.MarginLayoutParams todoParams = ((ViewGroup.MarginLayoutParams) ((NoteGridViewHolder) holder)
                       .todoIcon.getLayoutParams());
                todoParams.setMargins(0, 0, 0, diffHeight);

                ViewGroup.MarginLayoutParams reminderParams = ((ViewGroup.MarginLayoutParams) ((NoteGridViewHolder) holder)
                        .reminderIcon.getLayoutParams());
                reminderParams.setMargins(0, 0, 0, diffHeight);

                ViewGroup.MarginLayoutParams favoriteParams = ((ViewGroup.MarginLayoutParams) ((NoteGridViewHolder) holder)
                        .favouriteIcon.getLayoutParams());
                favoriteParams.setMargins(0, 0, 0, diffHeight);
            }

            // The text is cut to 200 characters before its lines are counted.
            if (content.length() > 200) {
                content = content.substring(0, 200);
            }
            TagData tag = null;
            String currentTagId = note.getTagId();
            tag = tagMap.get(currentTagId);
            // no tag
            if (!"03141cec$4dc2$4fc7$b312$b7f83bf79db3".equals(currentTagId)) {
                // A tag that is known picks a color pair. A tag id missing from tagMap falls back
                // to the same default pair as an untagged note.
                if (tag != null) {
                    int cColor = tag.getColorValue();
                    // Whether the selected color may be used depends on the selected note's tag
                    // color, not on this note's tag.
                    boolean ifIsColor = NoteColorUtil.isNoteColor(tagColor);
                    // Each recognized color value, some in pairs, chooses a selected and a
                    // non-selected resource. Any other value uses the gray pair.
                    switch (cColor) {
                        case -382419:
                        case -42936:
                            applyGridItemBackground(mContext, (NoteGridViewHolder) holder, ifIsColor,
                                    position, R.color.note_list_item_select_red,
                                    R.color.note_list_item_red);
                            break;
                        case -35584:
                            applyGridItemBackground(mContext, (NoteGridViewHolder) holder, ifIsColor,
                                    position, R.color.note_list_item_select_orange,
                                    R.color.note_list_item_orange);
                            break;
                        case -16640:
                        case -151258:
                            applyGridItemBackground(mContext, (NoteGridViewHolder) holder, ifIsColor,
                                    position, R.color.note_list_item_select_yellow,
                                    R.color.note_list_item_yellow);
                            break;
                        case -12071865:
                        case -13708897:
                            applyGridItemBackground(mContext, (NoteGridViewHolder) holder, ifIsColor,
                                    position, R.color.note_list_item_select_green,
                                    R.color.note_list_item_green);
                            break;
                        case -16733458:
                        case -12658433:
                            applyGridItemBackground(mContext, (NoteGridViewHolder) holder, ifIsColor,
                                    position, R.color.note_list_item_select_blue,
                                    R.color.note_list_item_blue);
                            break;
                        case -16728119:
                            applyGridItemBackground(mContext, (NoteGridViewHolder) holder, ifIsColor,
                                    position, R.color.note_list_item_select_navy_blue,
                                    R.color.note_list_item_navy_blue);
                            break;
                        case -7722014:
                            applyGridItemBackground(mContext, (NoteGridViewHolder) holder, ifIsColor,
                                    position, R.color.note_list_item_select_purple,
                                    R.color.note_list_item_purple);
                            break;
                        default:
                            // Any other color is shown as gray
                            applyGridItemBackground(mContext, (NoteGridViewHolder) holder, ifIsColor,
                                    position, R.color.note_list_item_select_gray,
                                    R.color.note_list_item_gray);
                            break;
                    }
                } else {
                    applyGridItemBackground(mContext, (NoteGridViewHolder) holder,
                            NoteColorUtil.isNoteColor(tagColor), position,
                            R.color.note_list_item_select_whit,
                            R.color.note_list_item_default);
                }
            } else {
                applyGridItemBackground(mContext, (NoteGridViewHolder) holder,
                        NoteColorUtil.isNoteColor(tagColor), position,
                        R.color.note_list_item_select_whit,
                        R.color.note_list_item_default);
            }

            if (note.hasAttachment()) {
                if (previewTexts != null && previewTexts.get(note.getId()) != null) {
                    // The image is hidden until it is loaded. loadThumbnail also limits the text
                    // to one line.
                    String mPath = previewTexts.get(note.getId());
                    ((NoteGridViewHolder) holder).thumbImage.setVisibility(View.INVISIBLE);
                    loadThumbnail(mPath, ((NoteGridViewHolder) holder).thumbImage, true,
                            ((NoteGridViewHolder) holder));
                    // Trimmed only when a thumbnail is shown, which removes blank lines above and
                    // below the single text line.
                    content = content.trim();
                } else {
                    ((NoteGridViewHolder) holder).thumbImage.setVisibility(View.INVISIBLE);
                    // With no thumbnail path, the line limit comes from the title-length type.
                    setGridMaxLines(((NoteGridViewHolder) holder), false, mContext);
                }
            } else {
                ((NoteGridViewHolder) holder).thumbImage.setVisibility(View.INVISIBLE);
                setGridMaxLines(((NoteGridViewHolder) holder), false, mContext);
            }

            if (note.hasTodo()
                    || (TextUtils.isEmpty(note.getHtmlContent()) &&
                    (NotesUtils.containsBulletElement(note.getContentText())))) {
                // The max lines were set just above, either by setGridMaxLines or by
                // loadThumbnail, so the preview holds as many lines as the view shows.
                SpannableStringBuilder spanned = buildNotePreview(note.getContent().toString(),
                        mContext, note, gridHolder.titleView.getMaxLines());

                // Lay out the preview in the locale's direction.
                gridHolder.titleView.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
                gridHolder.titleView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
                gridHolder.titleView.setText(spanned);
                // The same value goes to the view's tag and to the load task, tying this bind to
                // that task. A later bind of the recycled view stores a newer value.
                long assignId = System.currentTimeMillis();
                gridHolder.titleView.setTag(assignId);
                loadRichText(true, note, gridHolder.titleView, assignId,
                        gridHolder.titleView.getMaxLines());
            } else {
                // Finds the end of the maxlines-th line. For "a\nb\nc" with 2 lines, the ends are
                // 1 and then 3, so "a\nb" is shown; with 5 lines the search runs out and the whole
                // text is used. The result is capped at 150 characters.
                int maxlines = ((NoteGridViewHolder) holder).titleView.getMaxLines();
                int index = -1;
                if (content != null && maxlines >= 0) {
                    for (int i = 0; i < maxlines; i++) {
                        int lineIndex = content.indexOf('\n', index + 1);
                        if (lineIndex == -1) {
                            index = content.length();
                            break;
                        }
                        index = lineIndex;
                    }
                    // With a max-lines value of 0 the loop never runs, so the whole text is kept.
                    if (index == -1) {
                        index = content.length();
                    }
                    if (index > 150) {
                        index = 150;
                    }
                } else {
                    index = 0;
                }
                ((NoteGridViewHolder) holder).titleView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
                // If the visible part is empty and getData2 holds something, the default voice
                // title is shown.
                if (TextUtils.isEmpty(content.subSequence(0, index)) && !TextUtils
                        .isEmpty(note.getData2())) {
                    ((NoteGridViewHolder) holder).titleView
                            .setText(R.string.text_title_default_voice);
                } else {
                    ((NoteGridViewHolder) holder).titleView.setText(content.subSequence(0, index));
                }
            }
            // Icons are hidden in selection mode (viewMode 3).
            if (note.hasTodo() && 3 != viewMode) {
                gridHolder.todoIcon.setVisibility(View.VISIBLE);
            } else {
                gridHolder.todoIcon.setVisibility(View.GONE);
            }

            float fontScaleMumber = mContext.getApplicationContext().getResources()
                    .getConfiguration().fontScale;
            // Line spacing follows the font scale bands described at largeFontScale.
            if (!(fontScaleMumber < normalFontScale) && fontScaleMumber < largeFontScale) {
                gridHolder.titleView.setLineSpacing(gridHolder.titleView.getLineSpacingExtra(), 1.0F);
            } else {
                gridHolder.titleView.setLineSpacing(gridHolder.titleView.getLineSpacingExtra(), 1.1F);
            }
            TextView tv = gridHolder.titleView;

            String currentLanguage = Locale.getDefault().getLanguage();
            String currentCountry = Locale.getDefault().getCountry();
            // For the Burmese language in Myanmar, spacing is widened to 1.4 and the line limit is
            // replaced. This happens after the text was set, so only the displayed limit changes,
            // not how much text was built.
            if ("my".equals(currentLanguage) && "MM".equals(currentCountry)) {
                tv.setLineSpacing(tv.getLineSpacingExtra(), 1.4F);
                if (fontScaleMumber < normalFontScale) {
                    tv.setMaxLines(mContext.getResources()
                            .getInteger(R.integer.grid_small_font_max_lines_large_font_language));
                } else {
                    // max lines
                    tv.setMaxLines(mContext.getResources()
                            .getInteger(R.integer.grid_big_font_max_lines_large_font_language));
                }
            }
            long time = note.getModifiedTime();
            // Shown as the note's modified-time stamp.
            String sTime = NotePadDateUtils.getTimeStampText(mContext, time);
            ((NoteGridViewHolder) holder).dateView.setText(sTime);

            // For favorite icon's visibility in grid mode
            if (note.isFavorite() && 3 != viewMode) {
                gridHolder.favouriteIcon.setVisibility(View.VISIBLE);
            } else {
                gridHolder.favouriteIcon.setVisibility(View.GONE);
            }

            // In selection mode the listener is attached before the checked state is restored, so
            // the selection cover follows it.
            if (3 == viewMode) {
                gridHolder.deleteCheckBox.setVisibility(View.VISIBLE);
                gridHolder.deleteCheckBox.setOnCheckedChangeListener
                                (new CheckVisibilityListener(gridHolder.gridSelectedCover));
                // note selected
                gridHolder.deleteCheckBox.setChecked(selectedIds.contains(note.getId()));
            } else {
                // Outside selection mode the checkbox and the cover are cleared and hidden, so a
                // recycled cell shows no selection.
                gridHolder.deleteCheckBox.setChecked(false);
                gridHolder.deleteCheckBox.setVisibility(View.GONE);
                gridHolder.gridSelectedCover.setVisibility(View.GONE);
            }

            // The reminder icon appears only for notes with a related reminder uuid while geo
            // reminders are enabled. Types 2 and 3 have their own icons, and any other type gets
            // the time reminder icon.
            if (!TextUtils.isEmpty(note.getRelatedReminderUuid())
                    && geoReminderEnabled && 3 != viewMode) {
                gridHolder.reminderIcon.setVisibility(View.VISIBLE);
                // A reminder not found in reminderMap leaves the previous drawable in place.
                Reminder reminder = reminderMap.get(note.getRelatedReminderUuid());
                if (reminder != null) {
                    if (reminder.type == 2) {
                        gridHolder.reminderIcon.setImageDrawable(
                                mContext.getResources().getDrawable(R.drawable.ic_public_gps));
                    } else if (reminder.type == 3) {
                        gridHolder.reminderIcon.setImageDrawable(mContext.getResources()
                                .getDrawable(R.drawable.ic_notepad_smart_trip));
                    } else {
                        gridHolder.reminderIcon.setImageDrawable(mContext.getResources()
                                .getDrawable(R.drawable.ic_notepad_time_reminder_grid));
                    }
                }
            } else {
                gridHolder.reminderIcon.setVisibility(View.GONE);
            }

            // The boxed id is unboxed for the comparison below, so the match is by value.
            Long id = noteList.get(position).getId();

            // The focus color appears only in multi-panel panel mode 2 with viewMode 1. Otherwise
            // the pressed drawable set at the start of this bind stays.
            if (NotepadUtils.isMultiPanelSupported(mContext)
                    && NotepadUtils.getPanelMode(mContext) == 2 && 1 == viewMode) {
                if (id == focusItemId) {
                    gridHolder.gridPressedCover.setBackgroundColor(mContext.getResources().getColor(R.color.color_item_bg));
                }
            }
        }
        if ((holder instanceof NoteListViewHolder)) {
            NoteListViewHolder listHolder = (NoteListViewHolder) holder;

            // Out-of-range positions leave the recycled list row untouched.
            if (noteList == null || position >= noteList.size() || position < 0) {
                return;
            }
            NoteData note = noteList.get(position);
            // Reset every bind, since the swipe item may still carry a previous row's state.
            listHolder.swipeItem.setBackground(
                    mContext.getResources().getDrawable(R.drawable.list_pressed_bg));

            // Listeners are rebound on every bind because they capture this row's note id and
            // position.
            setSwipeListener(mContext, listHolder, position);
            Calendar lastModifiedDate = Calendar.getInstance();
            long time = note.getModifiedTime();
            lastModifiedDate.setTimeInMillis(time);

            if (note.getData2() == null) {
                ((NoteListViewHolder) holder).recordIcon.setVisibility(View.GONE);
            } else {
                ((NoteListViewHolder) holder).recordIcon.setVisibility(View.VISIBLE);
            }

            String rFolderName = note.getRelatedReminderUuid();
            if (!TextUtils.isEmpty(rFolderName) && geoReminderEnabled) {
                listHolder.reminderIcon.setVisibility(View.VISIBLE);
                Reminder reminder = reminderMap.get(rFolderName);

                if (reminder != null) {
                    if (reminder.type == 2) {
                        listHolder.reminderIcon.setImageDrawable(
                                mContext.getResources().getDrawable(R.drawable.ic_public_gps));
                    } else if (reminder.type == 3) {
                        listHolder.reminderIcon.setImageDrawable(mContext.getResources()
                                .getDrawable(R.drawable.ic_notepad_smart_trip));
                    } else {
                        listHolder.reminderIcon.setImageDrawable(mContext.getResources()
                                .getDrawable(R.drawable.ic_notepad_time_reminder_grid));
                    }

                }
            } else {
                listHolder.reminderIcon.setVisibility(View.GONE);
            }

            if (note.hasTodo()) {
                listHolder.todoIcon.setVisibility(View.VISIBLE);
            } else {
                listHolder.todoIcon.setVisibility(View.GONE);
            }

            String sTime = NotePadDateUtils.getTimeStampText(mContext, time);
            ((NoteListViewHolder) holder).dateView.setText(sTime);

            TagData tag = null;
            String currentTagId = note.getTagId();
            // Same color choice as the grid, but a row counts as selected when its note id matches
            // selectedItemId.
            tag = tagMap.get(currentTagId);

            // no tag
            if (!"03141cec$4dc2$4fc7$b312$b7f83bf79db3".equals(currentTagId)) {
                if (tag != null) {
                    int color = tag.getColorValue();
                    // As in the grid, the selected tag's color decides whether the selected
                    // resource may be used.
                    boolean ifIsColor = NoteColorUtil.isNoteColor(tagColor);
                    switch (color) {
                        case -382419:
                        case -42936:
                            applyListItemBackground(mContext, (NoteListViewHolder) holder, ifIsColor,
                                    note.getId(), R.color.note_list_item_select_red,
                                    R.color.note_list_item_red);
                            break;
                        case -35584:
                            applyListItemBackground(mContext, (NoteListViewHolder) holder, ifIsColor,
                                    note.getId(), R.color.note_list_item_select_orange,
                                    R.color.note_list_item_orange);
                            break;
                        case -16640:
                        case -151258:
                            applyListItemBackground(mContext, (NoteListViewHolder) holder, ifIsColor,
                                    note.getId(), R.color.note_list_item_select_yellow,
                                    R.color.note_list_item_yellow);
                            break;
                        case -12071865:
                        case -13708897:
                            applyListItemBackground(mContext, (NoteListViewHolder) holder, ifIsColor,
                                    note.getId(), R.color.note_list_item_select_green,
                                    R.color.note_list_item_green);
                            break;
                        case -16733458:
                        case -12658433:
                            applyListItemBackground(mContext, (NoteListViewHolder) holder, ifIsColor,
                                    note.getId(), R.color.note_list_item_select_blue,
                                    R.color.note_list_item_blue);
                            break;
                        case -16728119:
                            applyListItemBackground(mContext, (NoteListViewHolder) holder, ifIsColor,
                                    note.getId(), R.color.note_list_item_select_navy_blue,
                                    R.color.note_list_item_navy_blue);
                            break;
                        case -7722014:
                            applyListItemBackground(mContext, (NoteListViewHolder) holder, ifIsColor,
                                    note.getId(), R.color.note_list_item_select_purple,
                                    R.color.note_list_item_purple);
                            break;
                        default:
                            // custom color
                            applyListItemBackground(mContext, (NoteListViewHolder) holder, ifIsColor,
                                    note.getId(), R.color.note_list_item_select_gray,
                                    R.color.note_list_item_gray);
                            break;
                    }
                } else {
                    applyListItemBackground(mContext, (NoteListViewHolder) holder,
                            NoteColorUtil.isNoteColor(tagColor), note.getId(),
                            R.color.note_list_item_select_whit,
                            R.color.note_list_item_default);
                }
            } else {
                applyListItemBackground(mContext, (NoteListViewHolder) holder,
                        NoteColorUtil.isNoteColor(tagColor), note.getId(),
                        R.color.note_list_item_select_whit,
                        R.color.note_list_item_default);
            }

            // The first line of the trimmed title, capped at 150 characters: "Buy milk\nEggs"
            // gives "Buy milk".
            String title = note.getTitle().toString().trim();

            String firstLine = title.substring(0, firstLineLength(title));

            String re = "";
            if (firstLine.length() >= 2) {
                re = firstLine.substring(0, 2);
            }

            boolean hasImgMark = false;
            SpannableStringBuilder vs = new SpannableStringBuilder(firstLine);
            if (((NoteListViewHolder) holder).contentLayout != null && firstLine.length() == 1) {

                if (note.hasTodo() || (TextUtils.isEmpty(note.getHtmlContent())
                        && (NotesUtils.containsBulletElement(note.getContentText())))) {
                    boolean isTodo = false;
                    if ("\u221a ".trim().equals(firstLine)) {
                        isTodo = true;
                    } else if ("- ".trim().equals(firstLine)) {
                        isTodo = true;
                    }
                    if (isTodo) {
                        SpannableStringBuilder spanned = buildNotePreview(
                                String.valueOf(note.getTitle())
                                        .replace("\u221a ".trim(), "")
                                        .replace("- ".trim(), ""),
                                mContext, note, 1);
                        // SpannableStringBuilder.subSequence returns a SpannableStringBuilder, so
                        // the cast holds. The cut keeps the first line only.
                        int firstLength = firstLineLength(spanned.toString());
                        vs = (SpannableStringBuilder) spanned.subSequence(0, firstLength);
                        hasImgMark = true;
                    }
                }
                listHolder.titleView.setText(vs);
                long assignId = System.currentTimeMillis();
                listHolder.titleView.setTag(assignId);
                loadRichText(hasImgMark, note, listHolder.titleView, assignId, 1);
            } else if (((NoteListViewHolder) holder).contentLayout != null && firstLine.length() != 1) {
                if (note.hasTodo()) {
                    if ("\u221a ".equals(re) || "- ".equals(re)) {
                        hasImgMark = true;
                        String contents = String.valueOf(note.getContent().toString().trim());
                        SpannableStringBuilder spanned = buildNotePreview(contents, mContext, note, 1);
                        if (TextUtils.isEmpty(spanned.toString())) {
                            spanned = new SpannableStringBuilder(contents
                                    .replace("\u221a ", "")
                                    .replace("- ", ""));
                        }
                        int firstLength = firstLineLength(spanned.toString());
                        vs = (SpannableStringBuilder) spanned.subSequence(0, firstLength);
                    }
                }

                // Lay out the title in the locale's direction.
                listHolder.titleView.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
                // An empty title with a non-empty getData2 shows the default voice title.
                if (TextUtils.isEmpty(vs) && !TextUtils.isEmpty(note.getData2())) {
                    listHolder.titleView.setText(R.string.text_title_default_voice);
                } else {
                    listHolder.titleView.setText(vs);
                }

                long assignId2 = System.currentTimeMillis();
                listHolder.titleView.setTag(assignId2);
                loadRichText(hasImgMark, note, listHolder.titleView, assignId2, 1);

                // The field was trimmed by setSearchText, but null and blank are both checked
                // here.
                boolean isSearching = (searchText != null && !"".equals(searchText.trim()));
                if (isSearching) {
                    // bind the search text to the title view
                    listHolder.titleView.setRegex(searchText);

                    listHolder.titleView.setCustomTextNoGenerate(vs.toString());
                    // The highlighted title comes from the static span cache, which is given the
                    // view, its max width, the first line and the search text. clearCache empties
                    // the cache for every adapter.
                    listHolder.titleView.setText(spanCache.getOrCreate(listHolder.titleView, listHolder.titleView.getMaxWidth(), vs, searchText));
                } else {
                    // Reset on every non-search bind, because this view may be recycled from a row
                    // that was bound during a search. Only this branch highlights titles.
                    listHolder.titleView.setCustomTextNoGenerate(null);
                }
            }

            // favouriteIcon is the status indicator. favoriteIcon is the swipe action, and its
            // drawable switches between the cancel and collect images.
            if (note.isFavorite()) {
                listHolder.favouriteIcon.setVisibility(View.VISIBLE);
                listHolder.favoriteIcon.setImageDrawable(mContext.getResources()
                        .getDrawable(R.drawable.ic_favorite_cancel_collect));

            } else {
                listHolder.favouriteIcon.setVisibility(View.GONE);
                listHolder.favoriteIcon.setImageDrawable(mContext.getResources()
                        .getDrawable(R.drawable.ic_favorite_collect));
            }
            // The checkbox is visible only in selection mode, but its checked state is restored
            // from selectedIds in every mode.
            if (3 == viewMode) {
                ((NoteListViewHolder) holder).deleteCheckBox.setVisibility(View.VISIBLE);
            } else {
                ((NoteListViewHolder) holder).deleteCheckBox.setVisibility(View.GONE);
            }
            // note selected
            ((NoteListViewHolder) holder).deleteCheckBox.setChecked(selectedIds.contains(note.getId()));
            String path = null;
            Long id = note.getId();
            // Only notes with an attachment and a thumbnail path load a thumbnail. The view is
            // hidden first.
            if (note.hasAttachment()) {
                if (previewTexts != null && previewTexts.get(id) != null) {
                    path = previewTexts.get(id);
                    ((NoteListViewHolder) holder).thumbImage.setVisibility(View.GONE);
                    // List rows pass no grid holder, and line limits change only for grid items.
                    loadThumbnail(path, listHolder.thumbImage, false, null);
                } else {
                    listHolder.thumbImage.setVisibility(View.GONE);
                }
            } else {
                listHolder.thumbImage.setVisibility(View.GONE);
            }

            // In multi-panel panel mode 2, the focused row gets the selected resource of its tag
            // color, and every other row gets a transparent itemView background.
            if (NotepadUtils.isMultiPanelSupported(mContext) && NotepadUtils.getPanelMode(mContext) == 2) {
                if (1 == viewMode && id == focusItemId) {
                    String currentTagId2 = note.getTagId();
                    TagData tag2 = tagMap.get(currentTagId2);
                    // no tag
                    if (!"03141cec$4dc2$4fc7$b312$b7f83bf79db3".equals(currentTagId2)) {
                        if (tag2 != null) {
                            int color = tag2.getColorValue();
                            int defaultResId = R.color.note_list_item_select_gray;
                            // Uses the same color mapping as the earlier switch, but only the
                            // selected resource, with gray for unknown values.
                            switch (color) {
                                case -382419:
                                case -42936:
                                    defaultResId = R.color.note_list_item_select_red;
                                    break;
                                case -35584:
                                    defaultResId = R.color.note_list_item_select_orange;
                                    break;
                                case -16640:
                                case -151258:
                                    defaultResId = R.color.note_list_item_select_yellow;
                                    break;
                                case -12071865:
                                case -13708897:
                                    defaultResId = R.color.note_list_item_select_green;
                                    break;
                                case -16733458:
                                case -12658433:
                                    defaultResId = R.color.note_list_item_select_blue;
                                    break;
                                case -16728119:
                                    defaultResId = R.color.note_list_item_select_navy_blue;
                                    break;
                                case -7722014:
                                    defaultResId = R.color.note_list_item_select_purple;
                                    break;
                                default:
                                    defaultResId = R.color.note_list_item_select_gray;
                                    break;
                            }
                            // A tag id missing from tagMap skips this, so the row keeps the
                            // background set earlier in this bind.
                            applyListItemBackground(mContext, (NoteListViewHolder) holder, defaultResId);
                        }
                    } else {
                        applyListItemBackground(mContext, (NoteListViewHolder) holder, R.color.note_list_item_select_whit);
                    }
                } else {
                    ((NoteListViewHolder) holder).itemView.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        }

        if (holder instanceof SearchHeaderViewHolder) {
            SearchHeaderViewHolder numberHolder = (SearchHeaderViewHolder) holder;
            // update view
            AppLog.info("NotesAdapterWrapper", "bindHeadView");
            // The count is the number of notes, excluding the header. The plural resource picks
            // the form, so 1 note uses the singular text.
            numberHolder.headerView.setText(
                    String.format(mContext.getResources().getQuantityString(
                            R.plurals.subtitle_search_results_note,
                            noteList.size()), noteList.size()));
        }
    }

    /**
     * Sets the swipe and swipe menu listeners of a list item.
     */
    private void setSwipeListener(Context context, NoteListViewHolder listHolder, int position) {
        // Invalid positions attach no listeners.
        if (noteList != null && position < noteList.size() && position >= 0) {
            long id = noteList.get(position).getId();
            // The swipe-state listener is added only once per swipe item, so rebinding the view
            // does not stack listeners.
            if (!listHolder.swipeItem.hasUserSetSwipeListener()) {
                listHolder.swipeItem.addSwipeListener(new NoteSwipeStateListener(this, listHolder, context));
            }
            listHolder.tagSwitchIcon.setOnClickListener(new LeftMoveClickListener(this, id, position));
            listHolder.favoriteIcon.setOnClickListener(new ItemOptionsClickListener(this, id, position, context));
            listHolder.deleteIcon.setOnClickListener(new DeleteButtonClickListener(this, listHolder, position, id));
        }
    }

    public static void clearCache() {
        // The cache is static, so this clears highlights for every adapter instance.
        spanCache.clear();
    }

    public final boolean hasOpenSwipeLayouts() {
        return openSwipeLayouts != null && openSwipeLayouts.size() > 0;
    }

    public final void clearOpenSwipeLayouts() {
        if (openSwipeLayouts != null && openSwipeLayouts.size() > 0) {
            openSwipeLayouts.clear();
        }
    }

    /**
     * Same result as hasOpenSwipeLayouts; the name fits the caller's interface.
     */
    public final boolean hasOpenedItem() {
        return hasOpenSwipeLayouts();
    }

    public final void clearOpenedItem() {
        clearOpenSwipeLayouts();
    }

    public final boolean isSelectionMode() {
        return isEditing;
    }

    public final void clearCheckedItems() {
        selectedIds.clear();
    }

    public final void refreshItems() {
        notifyDataSetChanged();
    }

    /**
     * Before a swiped row is deleted: the list redraws once the data changes, and no row is
     * counted as opened any more.
     */
    public final void prepareDelete() {
        // Only sets the flag and clears the tracking list; it does not close layouts or notify.
        pendingRefresh = true;
        clearOpenSwipeLayouts();
    }

    public final void resetSwipeFlag() {
        swipeFlag = false;
    }

    public final boolean isSwipeFlag() {
        return swipeFlag;
    }

    /**
     * Determine whether to show search title.
     */
    public final void setSearchHeaderMode(int searchHeaderMode) {
        // Does not refresh. Switching modes while notes exist changes the row count by one, so
        // callers need to notify.
        this.searchHeaderMode = searchHeaderMode;
    }

    public final boolean isSearchHeaderShown() {
        return searchHeaderMode == 1;
    }

    public final void setOnSwipeLayoutOpenedListener(SwipeOpenedListener swipeOpenedListener) {
        this.swipeOpenedListener = swipeOpenedListener;
    }

    public final void setFocusItemId(long id) {
        focusItemId = id;
    }

    public final long getFocusItemId() {
        return focusItemId;
    }

    /**
     * Loads the rich text preview in the background.
     */
    private void loadRichText(boolean hasImgMark, NoteData note, TextView richTextView,
                              long richTextListId, int maxLines) {
        if (hasImgMark && note != null && note.getHtmlContent() != null) {
            try {
                new SpannableLoadTask(this, note, maxLines, richTextView, richTextListId).execute();
            } catch (RejectedExecutionException e) {
                AppLog.warnWithThrowable("NotesAdapterWrapper", "the number of AsyncTask is too much!",
                        e);
            }
        }
    }

    /**
     * Builds a preview of at most maxLines lines from the HTML content.
     */
    public final SpannableStringBuilder buildSpannedPreview(String htmlText, Context context,
                                                            NoteData note, int maxLines) {
        List<BlockType> spans = new ArrayList<BlockType>();
        TagData tag = null;
        String currentTagId = note.getTagId();
        tag = tagMap.get(currentTagId);
        if (tag != null) {
            tag.getDisplayName(context);
        }

        SpannableStringBuilder tvSpanned = new SpannableStringBuilder();
        // The HTML is parsed into a Spanned, and its BlockType spans become the blocks of the
        // preview.
        Spanned orihtml = HtmlTextUtil.fromHtml(htmlText);
        BlockType[] blocks = orihtml.getSpans(0, orihtml.length(), BlockType.class);
        if (blocks == null) {
            return null;
        } else {
            for (BlockType b : blocks) {
                int start = orihtml.getSpanStart(b);
                // Each block's start offset is stored as its level right before sorting with
                // spanComparator.
                b.setLevel(start);
                spans.add(b);
            }
            if (spans.size() > 0) {
                Collections.sort(spans, spanComparator);
            }
            // No blocks give null, unlike buildNotePreview, which returns an empty builder.
            if (spans.size() <= 0) {
                return null;
            }
        }
        int changedLine = 0;
        // Stops once maxLines lines have been added, even if blocks remain.
        for (int k = 0, size = spans.size(); k < size && changedLine < maxLines; k++) {
            int childType = spans.get(k).mType;
            CharSequence spanedText = orihtml
                    .subSequence(orihtml.getSpanStart(spans.get(k)), orihtml.getSpanEnd(spans.get(k)));
            if (childType == 1) {
                // Blank text blocks are skipped only while no line has been added yet, so leading
                // empty paragraphs do not use up the line budget.
                if (spanedText.toString().replaceAll("\\s*", "").length() == 0 && changedLine == 0) {
                    continue;
                }
                SpannableStringBuilder temp = null;
                // Every branch appends one extra character that the cut below removes. The first
                // line gets a period appended and is trimmed; later lines get a trailing space.
                if (changedLine == 0) {
                    String stemp = trimWithPeriod(spanedText);
                    temp = applyDrawableSpans(context, stemp);
                } else {
                    temp = applyDrawableSpans(context, spanedText.toString() + " ");
                }
                // Dropping the last character removes the added period or space. Each line ends
                // with "\n", so a non-empty result ends with a newline.
                tvSpanned = tvSpanned.append(temp.subSequence(0, temp.length() - 1)).append("\n");
                changedLine++;
            } else if (childType == 3) {
                if (spanedText.toString().startsWith("0")) {
                    String str = spanedText.subSequence(1, spanedText.length()).toString();
                    spanedText = "- " + str + " ";
                } else if (spanedText.toString().startsWith("1")) {
                    String str = spanedText.subSequence(1, spanedText.length()).toString();
                    spanedText = "\u221a " + str + " ";
                }
                SpannableStringBuilder temp = applyTodoSpan(context,
                        spanedText.toString(), defaultSpanStyle);
                tvSpanned = tvSpanned.append(temp.subSequence(0, temp.length() - 1)).append("\n");
                changedLine++;
            }
        }
        return tvSpanned;
    }

    /**
     * Builds a preview of at most maxLines lines from the note's content.
     */
    private SpannableStringBuilder buildNotePreview(String content, Context context, NoteData note,
                                                    int maxLines) {
        TagData tag = null;
        String currentTagId = note.getTagId();
        tag = tagMap.get(currentTagId);
        if (tag != null) {
            tag.getDisplayName(context);
        }

        String foldName = note.getRelatedReminderUuid();
        SpannableStringBuilder spannedBuilder = new SpannableStringBuilder();
        new NoteParser();

        // Null content is parsed as an empty string.
        NoteElement[] elements = NoteParser.parseContent((content == null ? "" : content),
                foldName);
        int changedLine = 0;
        // If parsing gives null, an empty builder is returned.
        if (elements != null) {
            for (int k = 0, size = elements.length; k < size && changedLine < maxLines; k++) {
                if (elements[k] != null) {
                    CharSequence spanedText = elements[k].getContentString();
                    if (elements[k].getType() == NoteElement.Type.Text) {
                        // As in buildSpannedPreview, blank text elements are skipped only before
                        // the first line.
                        if (spanedText.toString().replaceAll("\\s*", "").length() == 0
                                && changedLine == 0) {
                            continue;
                        }
                        SpannableStringBuilder temp =
                                (changedLine == 0) ?
                                        applyDrawableSpans(context, trimWithPeriod(spanedText)) :
                                        applyDrawableSpans(context, spanedText.toString() + " ");
                        spannedBuilder = spannedBuilder.append(temp.subSequence(0, temp.length() - 1))
                                .append("\n");
                        changedLine++;
                    } else if (elements[k].getType() == NoteElement.Type.Bullet) {
                        // Bullet elements use the same "0" and "1" prefix mapping and the same cut
                        // of the added trailing space.
                        if (spanedText.toString().startsWith("0")) {
                            String str = spanedText.subSequence(1, spanedText.length()).toString();
                            spanedText = "- " + str + " ";
                        } else if (spanedText.toString().startsWith("1")) {
                            String str = spanedText.subSequence(1, spanedText.length()).toString();
                            spanedText = "\u221a " + str + " ";
                        }
                        SpannableStringBuilder temp = applyTodoSpan(context,
                                spanedText.toString(), defaultSpanStyle);
                        spannedBuilder = spannedBuilder.append(temp.subSequence(0, temp.length() - 1))
                                .append("\n");
                        changedLine++;
                    }
                }
            }
        }
        return spannedBuilder;
    }

    private static SpannableStringBuilder applyDrawableSpans(Context context, String stemp) {
        SpannableStringBuilder temp = new SpannableStringBuilder(stemp);
        // Empty text is returned with no spans.
        if (temp.length() <= 0) {
            return temp;
        }
        Integer[] lineBoundaries = TabSpanHelper.getLineBoundaries(temp.toString(), temp.length());
        // The final boundary is dropped, so addTodoSpanToLine is called for every other boundary,
        // starting from the last.
        lineBoundaries = Arrays.copyOfRange(lineBoundaries, 0, lineBoundaries.length - 1);
        for (int index = lineBoundaries.length - 1; index >= 0; index--) {
            AppContext.addTodoSpanToLine(context, temp, lineBoundaries[index]);
        }
        return temp;
    }

    /**
     * Appends a period and trims the text.
     */
    private static String trimWithPeriod(CharSequence sourceStr) {
        // The appended period stops trim from removing trailing whitespace, and the callers later
        // cut that period off. For example, "  hi  " becomes "hi  ." and then "hi  ", so only
        // leading whitespace is removed.
        return (sourceStr.toString() + ".").trim();
    }

    private static SpannableStringBuilder applyTodoSpan(Context context, String content, int style) {
        SpannableStringBuilder text = new SpannableStringBuilder(content);
        if (text.length() <= 0) {
            return text;
        }
        String str1 = content.substring(0, firstLineLength(content));
        boolean done = "\u221a ".equals(str1);
        boolean wdone = "- ".equals(str1);
        String string = content.substring(0, 1);
        if ("\u221a ".trim().equalsIgnoreCase(string)) {
            AppContext.applyTodoSpan(context, text, true, style);
        } else if ("- ".trim().equalsIgnoreCase(string)) {
            AppContext.applyTodoSpan(context, text, false, style);
        }
        return text;
    }

    /**
     * Returns the index of the first newline, or the whole length, capped at 150. For example,
     * "ab\ncd" gives 2, a 200-character line with no newline gives 150, and "" gives 0.
     */
    private static int firstLineLength(String content) {
        int index = content.indexOf('\n');
        if (index == -1) {
            index = content.length();
        }
        if (index > 150) {
            index = 150;
        }
        return index;
    }

    /**
     * Loads the thumbnail from the cache, or in the background when it is not cached.
     */
    private void loadThumbnail(final String mPath, final ImageView mThumbnail,
                               final boolean isGridView, final NoteGridViewHolder holder) {
        // Looks up a cached bitmap for the path through the application's sync manager.
        Bitmap bitmap = NotesUtils.getApp(mContext).getSyncManager().getBitmap(mPath);
        long assignId = System.currentTimeMillis();
        // The timestamp is stored on the view and passed to the task, tying this bind to that
        // load.
        mThumbnail.setTag(assignId);
        if (bitmap == null) {
            // Clears the image so a recycled view does not show the previous note's bitmap while
            // the new one loads.
            mThumbnail.setImageBitmap(null);
            ThumbnailLoadTask loadLoadTasks = new ThumbnailLoadTask(mContext, mPath,
                    isGridView,
                    new ThumbnailLoadCallback(this, mThumbnail, isGridView, mPath, holder), assignId);
            loadLoadTasks.execute();
        } else {
            // On a cache hit, the bitmap is shown and made visible at once, and no task starts.
            setBitmapOn(mThumbnail, bitmap, isGridView);
            mThumbnail.setVisibility(View.VISIBLE);
        }

        // Grid items with a thumbnail show a single line of text.
        if (isGridView) {
            setGridMaxLines(holder, true, mContext);
        }
    }

    /**
     * Shows the bitmap; list items get rounded corners.
     *
     * @param contentImage contentImg
     * @param bitmap       bitmap
     * @param gridMode     whether the item is a grid item
     */
    private static void setBitmapOn(final ImageView contentImage, Bitmap bitmap,
                                    final boolean gridMode) {
        // A null view is ignored. List images are rounded by BitmapUtil with 52, while grid images
        // are shown as they are.
        if (contentImage != null) {
            if (gridMode) {
                contentImage.setImageBitmap(bitmap);
            } else {
                contentImage.setImageBitmap(BitmapUtil.toRoundedCorners(bitmap, 52));
            }
        }
    }

    /**
     * Sets the max number of lines.
     *
     * @param holder Content holder
     * @param showImg show img
     * @param context Context
     */
    private void setGridMaxLines(NoteGridViewHolder holder, boolean showImg, Context context) {
        TextView tv = holder.titleView;

        // A thumbnail always limits the text to one line.
        if (showImg) {
            tv.setMaxLines(1);
        } else {
            // Below largeFontScale the small-font count for the holder's type is used; from
            // largeFontScale up, a smaller big-font resource is used. For example, a five-line
            // cell at scale 1.0 uses grid_small_font_max_lines_five, and at 1.3 it uses
            // grid_big_font_max_lines_three. Other types keep their current limit.
            if (holder.type == viewTypeThreeLines) {
                if (context.getApplicationContext().getResources()
                        .getConfiguration().fontScale < largeFontScale) {
                    tv.setMaxLines(mContext.getResources().getInteger(R.integer.grid_small_font_max_lines_three));
                } else {
                    tv.setMaxLines(mContext.getResources().getInteger(R.integer.grid_big_font_max_lines_one));
                }
            }
            if (holder.type == viewTypeFiveLines) {
                if (context.getApplicationContext().getResources()
                        .getConfiguration().fontScale < largeFontScale) {
                    tv.setMaxLines(mContext.getResources().getInteger(R.integer.grid_small_font_max_lines_five));
                } else {
                    tv.setMaxLines(mContext.getResources().getInteger(R.integer.grid_big_font_max_lines_three));
                }
            }
            if (holder.type == viewTypeSevenLines) {
                if (context.getApplicationContext().getResources().getConfiguration().fontScale < largeFontScale) {
                    tv.setMaxLines(mContext.getResources().getInteger(R.integer.grid_small_font_max_lines_seven));
                } else {
                    tv.setMaxLines(mContext.getResources().getInteger(R.integer.grid_big_font_max_lines_five));
                }
            }
        }
    }

    @Override
    public final void openItem(int position) {
        swipeManager.openItem(position);
    }

    @Override
    public final void closeItem(int position) {
        swipeManager.closeItem(position);
    }

    /**
     * Closes all swipe layouts except the given one.
     *
     * @param exception swipe layout to keep open
     */
    @Override
    public final void closeAllExcept(SwipeLayout exception) {
        swipeManager.closeAllExcept(exception);
    }

    @Override
    public final void closeAllItems() {
        swipeManager.closeAllItems();
    }

    @Override
    public final List<Integer> getOpenItems() {
        return swipeManager.getOpenItems();
    }

    /**
     * To get open swipe layout.
     *
     * @return swipe layout
     */
    @Override
    public final List<SwipeLayout> getOpenLayouts() {
        return swipeManager.getOpenLayouts();
    }

    /**
     * To remove shown layouts.
     *
     * @param layout remove layout
     */
    @Override
    public final void removeShownLayouts(SwipeLayout layout) {
        swipeManager.removeShownLayouts(layout);
    }

    @Override
    public final boolean isOpen(int position) {
        return swipeManager.isOpen(position);
    }

    @Override
    public final Attributes.Mode getMode() {
        return swipeManager.getMode();
    }

    /**
     * The interface spells this method differently; it forwards to the RecyclerView refresh.
     */
    @Override
    public final void notifyDatasetChanged() {
        notifyDataSetChanged();
    }

    @Override
    public final void setMode(Attributes.Mode mode) {
        swipeManager.setMode(mode);
    }

    @Override
    public final int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe layout id.
        return R.id.swipelayout;
    }

    /**
     * Shows the dialog that confirms deleting one note.
     */
    static void showDeleteNoteDialog(NoteAdapter adapter) {
        AppLog.info("NotesAdapterWrapper", "show delete one note dialog");
        // Without a context the dialog is not built; only a log line is written.
        if (adapter.mContext == null) {
            AppLog.info("NotesAdapterWrapper",
                    "show delete one note dialog failed for mContext is null");
        } else {
            View dialogView = LayoutInflater.from(adapter.mContext).inflate(R.layout.dialog_notepad_delete, null, false);
            TextView messageView = (TextView) dialogView.findViewById(R.id.confirm_delete);
            String message;
            // With cloud sync on, the cloud checkbox row is shown, its checkbox is stored on the
            // adapter for cloudToggleListener, and clicking anywhere on the row goes to that
            // listener. The message also changes.
            if (CloudSyncManager.getInstance(adapter.mContext).getSwitchState()) {
                RelativeLayout cloudLayout = (RelativeLayout) dialogView.findViewById(R.id.dialog_content_read_rl);
                cloudLayout.setVisibility(View.VISIBLE);
                adapter.cloudCheckBox = (CheckBox) dialogView.findViewById(R.id.dialog_content_read_cb);
                cloudLayout.setOnClickListener(adapter.cloudToggleListener);
                message = adapter.mContext.getString(R.string.dialog_cloud_delete_note);
            } else {
                message = adapter.mContext.getString(R.string.dialog_delete_note);
            }
            messageView.setText(message);
            AlertDialog.Builder builder = new AlertDialog.Builder(adapter.mContext);
            String deleteText = adapter.mContext.getString(R.string.Dialog_MultiSelect_Delete);
            builder.setView(dialogView);
            // Cancel and confirm go to the adapter's shared listeners, which act on the adapter's
            // state.
            builder.setNegativeButton(R.string.Dialog_NoteDetail_DiscardChange, adapter.dialogCancelListener)
                    .setPositiveButton(deleteText, adapter.dialogConfirmListener);
            // Replaces any earlier dialog reference; the shared show listener is attached before
            // the dialog is shown.
            adapter.deleteDialog = builder.create();
            adapter.deleteDialog.setOnShowListener(adapter.dialogShowListener);
            if (!adapter.deleteDialog.isShowing()) {
                adapter.deleteDialog.show();
            }
            // AlertDialog creates its buttons only once the dialog is shown, so the positive
            // button is colored after show.
            Button positiveButton = adapter.deleteDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (positiveButton != null) {
                positiveButton.setTextColor(adapter.mContext.getColor(R.color.dialog_delete_color));
            }
        }
    }
}
