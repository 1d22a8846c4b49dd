/*
 * Backs the to-do list's RecyclerView by turning a list of TaskNoteData into header rows (tasks
 * with id 0) and swipeable task rows. It owns the shared state that the small listener classes in
 * this package read and write. Binding a task row wires per-row listeners for the done icon,
 * selection, delete and tag-switch actions. A single delete runs through ItemClickListener,
 * DialogShowListener and the read-check listeners, then DeleteConfirmListener or
 * DialogCancelListener. Swipe bookkeeping is split between SwipeItemMangerImpl, to which the
 * interface overrides delegate, and SwipeStateListener, which keeps mHasOpenItem and mOpenLayouts.
 */
package com.example.android.notepad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.example.android.notepad.data.NotesDataHelper;
import com.example.android.notepad.quicknote.model.quickdata.TaskNoteData;
import com.example.android.notepad.quicknote.model.tasks.TaskDataHelper;
import com.example.android.notepad.ui.NoteSwipeItem;
import com.example.android.notepad.util.NotePadDateUtils;
import com.example.android.notepad.util.NotesUtils;
import com.example.android.notepad.util.NotepadUtils;

import huawei.android.widget.Attributes;
import huawei.android.widget.SwipeAdapterInterface;
import huawei.android.widget.SwipeItemMangerImpl;
import huawei.android.widget.SwipeItemMangerInterface;
import huawei.android.widget.SwipeLayout;
import huawei.support.v7.widget.e;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Notepad Tasks adapter.
 */
public final class TodoListAdapter extends e
        implements SwipeAdapterInterface, SwipeItemMangerInterface {
    /**
     * The three dialog fields are replaced each time ItemClickListener builds a new delete dialog;
     * mDeleteButton is set only when DialogShowListener runs.
     */
    Button mDeleteButton;
    CheckBox mDialogReadCheckBox;
    AlertDialog mDeleteDialog;
    Context mContext;

    boolean mIsLargeScreen;

    // Data list to be displayed in RecyclerView (data set)
    List<TaskNoteData> mTaskDataList = new ArrayList<>();

    /**
     * Opens and closes swipe rows by position; onBindViewHolder binds each task row to it, and the
     * swipe interface overrides below forward to it.
     */
    private SwipeItemMangerImpl mSwipeItemManager = new SwipeItemMangerImpl(this);
    /**
     * True from the start of a swipe-open until the row closes or a delete is confirmed;
     * SwipeStateListener and DeleteConfirmListener write it.
     */
    protected boolean mSwipingOpen = false;
    /**
     * Holds the last header task bound; it is read only inside onBindViewHolder.
     */
    private TaskNoteData mCurrentTask = null;
    /**
     * Only the value 3 is tested in this class: it shows the delete check boxes and hides the done
     * icons.
     */
    private int mState = 0;
    /**
     * Index of the highlighted row; it stays 1 when setSelectedId finds no matching id.
     */
    private int mSelectedPosition = 1;  // Select which one
    /**
     * Ids whose rows show a ticked delete check box. getCheckedIds hands out this same list, so
     * changes made through it show at the next bind.
     */
    private ArrayList<Long> mCheckedIds = new ArrayList<>();
    /**
     * Receives row taps (onItemChecked) and long presses (onItemUnchecked). While it is null, task
     * rows get no content or check-box listeners.
     */
    ItemSelectionListener mToDoItemClickListener;

    /**
     * Receives onSwipeOpened and tag-switch taps; it may be null, and its callers check for that.
     */
    SwipeOpenedListener mSwipeOpenedListener;
    /**
     * Swipe layout of the row whose delete dialog is pending; DeleteConfirmListener closes it and
     * sets it back to null.
     */
    NoteSwipeItem mCurrentSwipeLayout = null;
    /**
     * Set by ItemClickListener, read by DeleteConfirmListener, and cleared by DeleteTaskRunnable
     * after the storage delete.
     */
    TaskNoteData mPendingDeleteTask = null;
    /**
     * -1 means there is no list index to remove; DeleteConfirmListener resets it after each
     * confirm.
     */
    int mPendingDeletePosition = -1;

    /**
     * These listeners are created once per adapter and shared by every delete dialog, so each acts
     * on the adapter's fields as they are at call time.
     */
    View.OnClickListener mDialogReadClickListener = new ReadCheckClickListener(this);
    CompoundButton.OnCheckedChangeListener mDialogReadCheckListener = new ReadCheckChangeListener(this);
    DialogInterface.OnShowListener mDialogShowListener = new DialogShowListener(this);
    DialogInterface.OnClickListener mDialogCancelListener = new DialogCancelListener(this);
    DialogInterface.OnClickListener mDialogConfirmListener = new DeleteConfirmListener(this);

    /**
     * Construction function.
     *
     * @param context  context
     * @param dataList data list
     */
    public TodoListAdapter(Context context, List<TaskNoteData> dataList) {
        mContext = context;
        // The caller's list is kept by reference, so the caller's later changes show after the
        // next notify.
        mTaskDataList = dataList;
        mIsLargeScreen = NotesUtils.isDeviceUsingRtlLanguage(this.mContext);
        mTaskDataHelper = new TaskDataHelper(mContext);
        // Both helpers are used off the UI thread by DeleteTaskRunnable and ToggleCompleteTask.
        mNotesDataHelper = new NotesDataHelper(mContext);
    }

    /**
     * setState
     *
     * @param state State.
     */
    public void setState(int state) {
        this.mState = state;
    }

    /** State 3 is the multi-select (delete) mode, where the rows show check boxes. */
    public boolean isSelectionMode() {
        return 3 == mState;
    }

    public ArrayList<Long> getCheckedIds() {
        return mCheckedIds;
    }

    /**
     * Select which one
     *
     * @param position id of the task to select
     */
    public void setSelectedId(long position) {
        // Linear search by task id. For example, ids [0, 12, 40] with id 40 give index 2, while an
        // absent id 7 leaves the index at 1.
        mSelectedPosition = 1;  // Initialize
        int size = mTaskDataList.size();
        for (int i = 0; i < size; i++) {
            if (position == (mTaskDataList.get(i).getId())) {
                mSelectedPosition = i;  // record Position
                break;
            }
        }
        // The list redraws at once only when the context is an Activity; otherwise the new
        // highlight appears at the next bind.
        if (mContext instanceof Activity) {
            ((Activity) mContext).runOnUiThread(new RefreshRunnable(this));
        }
    }

    /**
     * Returns view type 1 when the row's task has id 0, and 0 for other tasks or an out-of-range
     * position. onCreateViewHolder uses the same two codes.
     */
    @Override
    public int dc(int position) {
        if (position < mTaskDataList.size() && mTaskDataList.get(position).getId() == 0) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Inflates a detached header view and binds it through onBindViewHolder like a recycled
     * header. An out-of-range section falls back to row 0, and with an empty list the header is
     * inflated but left unbound.
     */
    @Override
    public View a(int section, Context context) {
        View titleView;
        int position;
        if ((section < 0) || (section >= mTaskDataList.size())) {
            position = 0;
        } else {
            position = section;
        }
        titleView = LayoutInflater.from(
                context).inflate(
                R.layout.hwsubheader_title_action_list, null, false);
        titleView.setBackgroundColor(mContext.getResources().getColor(R.color.card_main_color));
        TitleViewHolder titleViewHolder = new TitleViewHolder(this, titleView);
        this.onBindViewHolder(titleViewHolder, position);
        return titleView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view type other than 0 or 1 leaves the holder null.
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.hwsubheader_title_action_list, parent, false);
            view.setBackgroundColor(
                    mContext.getResources().getColor(R.color.card_main_color));
            viewHolder = new TitleViewHolder(this, view);
        } else if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notepad_todo_item,
                    parent, false);
            view.setBackgroundColor(mContext.getResources().getColor(R.color.card_main_color));
            viewHolder = new NoteViewHolder(this, view);
        }
        return viewHolder;
    }

    // Bind data to the view for the specified position
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Negative positions are ignored. TitleViewHolder is final, so for any holder at most one
        // of the two blocks below runs.
        if (position >= 0) {
            if (holder instanceof TitleViewHolder) {
                if (mTaskDataList.size() > 0) {
                    TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                    mCurrentTask = mTaskDataList.get(position);
                    CharSequence titleString;
                    // Header tasks (id 0) show their title; any other task bound as a header shows
                    // its data1 instead.
                    if (mCurrentTask.getId() == 0) {
                        titleString = mCurrentTask.getTitle();
                    } else {
                        titleString = mCurrentTask.getData1();
                    }
                    titleViewHolder.mTitleView.setText(titleString);
                    titleViewHolder.mTitleView.setVisibility(View.VISIBLE);
                    Context context = mContext;
                    TextView titleView = titleViewHolder.mTitleView;
                    // The item type picks the header color. Types 0 and 2 share one color, and
                    // other types keep whatever color the view already had.
                    int itemType = mCurrentTask.getItemType();
                    if (titleView != null && context != null) {
                        switch (itemType) {
                            case 0:
                                titleView.setTextColor(context.getColor(33882528));
                                break;
                            case 1:
                                titleView.setTextColor(context.getColor(R.color.emui_functional_red));
                                break;
                            case 2:
                                titleView.setTextColor(context.getColor(33882528));
                                break;
                            case 3:
                                titleView.setTextColor(context.getColor(R.color.text_todo_done));
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
            if (holder instanceof NoteViewHolder) {
                mSwipeItemManager.bind(holder.itemView, position);
                // Binding any task row closes every swiped-open row.
                closeAllItems();
                NoteViewHolder viewHolder = (NoteViewHolder) holder;
                TaskNoteData task = mTaskDataList.get(position);
                viewHolder.titleView.setText(task.getTitle());
                // At most one SwipeStateListener is attached per swipe item, because recycled
                // holders are rebound many times.
                if (!viewHolder.swipeItem.hasUserSetSwipeListener()) {
                    viewHolder.swipeItem.addSwipeListener(new SwipeStateListener(this, viewHolder));
                }

                int complete = task.getComplete();
                // A nonzero complete value means done, which gets the done icon and done text
                // color. A pending row gets the to-do icon and its paint flags reset to
                // anti-aliasing only, which drops any other flag left from a recycled bind.
                if (complete != 0) {
                    viewHolder.todoIcon.setBackground(
                            mContext.getDrawable(R.drawable.ic_notepad_todo_done));
                    int textColor = mContext.getColor(33882535);
                    viewHolder.titleView.setTextColor(textColor);
                } else {
                    viewHolder.todoIcon.setBackground(
                            mContext.getDrawable(R.drawable.ic_notepad_need_todo));
                    viewHolder.titleView.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
                    int textColor = mContext.getColor(33882538);
                    viewHolder.titleView.setTextColor(textColor);
                }
                if (3 == mState) {
                    viewHolder.todoIcon.setVisibility(View.GONE);
                } else {
                    viewHolder.todoIcon.setVisibility(View.VISIBLE);
                }
                // New listeners are made on each bind so that each one carries this bind's
                // position and task.
                viewHolder.todoIcon.setOnClickListener(new TodoIconClickListener(this, task));

                if (mToDoItemClickListener != null) {
                    viewHolder.contentView.setOnClickListener(new PositionClickListener(this,
                            position));
                    viewHolder.contentView.setOnLongClickListener(new ItemLongClickListener(this,
                            position));
                }
                if (mToDoItemClickListener != null) {
                    viewHolder.deleteCheckBox.setOnClickListener(new PositionClickListener(this,
                            position));
                }
                // Only the row at mSelectedPosition is highlighted, and only when
                // NotepadUtils.shouldShowSelection allows it. The cast requires mContext to be an
                // Activity.
                if (NotepadUtils.shouldShowSelection((Activity) mContext)
                        && mSelectedPosition == position) {
                    viewHolder.contentView.setSelected(true);
                } else {
                    viewHolder.contentView.setSelected(false);
                }
                Context context = mContext;
                View contentView = viewHolder.contentView;
                if (context != null && contentView != null) {
                    if (contentView.isSelected()) {
                        contentView.setBackgroundColor(context.getColor(R.color.todo_list_selected_color));
                    } else {
                        contentView.setBackground(
                                mContext.getResources().getDrawable(R.drawable.todo_list_pressed_bg));
                    }
                }
                // An alpha of 102 out of 255 draws the background at 40 percent opacity.
                if (NotepadUtils.shouldDimBackground((Activity) mContext)) {
                    viewHolder.contentView.getBackground().setAlpha(102);
                }

                // The date line appears only for tasks that have a reminder and are not done.
                // Reminder type 1 shows the formatted time, 2 the reminder data, and 3 both
                // separated by a space. Any other type keeps the text from the holder's earlier
                // bind.
                boolean showTodoDate = task.getReminderType() != 0 && complete == 0;
                if (showTodoDate) {
                    setViewVisibility(viewHolder.dateView, View.VISIBLE);
                    switch (task.getReminderType()) {
                        case 1:
                            viewHolder.dateView.setText(formatReminderTime(
                                    task.getReminderTime()));
                            break;
                        case 2:
                            viewHolder.dateView.setText(task.getReminderData());
                            break;
                        case 3:
                            viewHolder.dateView.setText(formatReminderTime(
                                    task.getReminderTime()) + " " + task.getReminderData());
                            break;
                        default:
                    }
                    // Item types 0 and 1 get the red date color; all other types get the normal
                    // date color.
                    if (task.getItemType() == 1 || task.getItemType() == 0) {
                        viewHolder.dateView.setTextColor(
                                mContext.getColor(R.color.emui_functional_red));
                    } else {
                        viewHolder.dateView.setTextColor(mContext.getColor(R.color.item_date_color));
                    }
                } else {
                    setViewVisibility(viewHolder.dateView, View.GONE);
                }

                // When importance is set, the text badge is shown and the image icon stays hidden.
                // The image's drawable is only swapped when NotepadUtils asks for the left icon.
                if (task.getImportance() == 0) {
                    setViewVisibility(viewHolder.importanceIcon, View.GONE);
                    setViewVisibility(viewHolder.importanceTextIcon, View.GONE);
                } else {
                    if (NotepadUtils.shouldUseLeftImportantIcon()) {
                        viewHolder.importanceIcon.setImageDrawable(mContext.getDrawable(
                                R.drawable.ic_notepad_important_left_icon));
                    }
                    setViewVisibility(viewHolder.importanceIcon, View.GONE);
                    setViewVisibility(viewHolder.importanceTextIcon, View.VISIBLE);
                }
                // The delete check box is visible only in state 3, and it is ticked when the task
                // id is in mCheckedIds.
                setViewVisibility(viewHolder.deleteCheckBox, 3 == mState ? View.VISIBLE : View.GONE);
                viewHolder.deleteCheckBox.setChecked(mCheckedIds.contains(task.getId()));

                // The delete image starts the single-delete dialog flow, and the tag-switch image
                // forwards to SwipeOpenedListener.
                viewHolder.deleteImage.setOnClickListener(new ItemClickListener(this, position, task,
                        viewHolder));
                viewHolder.tagSwitchImage.setOnClickListener(new LeftClickListener(this, position));
            }
        }
    }

    private static void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Builds DateUtils flags from the reminder's day. Today or tomorrow shows the time only;
     * another day this year adds the abbreviated date, and another year adds the year as well. The
     * 24-hour flag follows the system setting. For example, a reminder on a later day this year
     * shows its time and date, while one for tomorrow shows just the time.
     */
    private String formatReminderTime(long reminderTime) {
        int flags = DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_NO_NOON
                | DateUtils.FORMAT_NO_MIDNIGHT | DateUtils.FORMAT_ABBREV_MONTH;  // initialize
        boolean isTomorrow = isTomorrowTime(reminderTime);
        if (!DateUtils.isToday(reminderTime)) {
            if (!isTomorrow) {
                if (NotePadDateUtils.isSameYear(reminderTime)) {
                    flags = flags | DateUtils.FORMAT_SHOW_DATE;
                } else {
                    flags = flags | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR;
                }
            }
        }
        if (DateFormat.is24HourFormat(mContext)) {
            flags = flags | DateUtils.FORMAT_24HOUR;
        }
        // A zero reminder time formats the current time instead.
        if (reminderTime == 0) {
            return NotePadDateUtils.formatDateTime(mContext,
                    System.currentTimeMillis(), flags);
        } else {
            return NotePadDateUtils.formatDateTime(mContext, reminderTime, flags);
        }
    }

    /**
     * Returns true only when the task falls on the day of the year right after today, within the
     * same calendar year. A non-positive time is treated as now, which is never tomorrow.
     */
    private static boolean isTomorrowTime(long taskTime) {
        boolean isTomorrow = false;
        Date taskDateTime = taskTime > 0 ? new Date(taskTime) : new Date();
        Calendar taskCalender = Calendar.getInstance();
        taskCalender.setTime(taskDateTime);
        // Get tomorrow information
        Date dateTime = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dateTime);
        if (taskCalender.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)) {
            int dayOfTaskTime = taskCalender.get(Calendar.DAY_OF_YEAR);
            int currentDay = calendar.get(Calendar.DAY_OF_YEAR);
            if (dayOfTaskTime - currentDay == 1) {
                isTomorrow = true;
            }
        }
        return isTomorrow;
    }

    @Override
    public int getItemCount() {
        return mTaskDataList.size();
    }

    /**
     * Set listener.
     *
     * @param toDoItemClickListener listener
     */
    public void setOnNotesToDoItemClickListener(ItemSelectionListener toDoItemClickListener) {
        this.mToDoItemClickListener = toDoItemClickListener;
    }

    /**
     * Set listener.
     *
     * @param swipeOpenedListener listener
     */
    public void setOnSwipeLayoutOpenedListener(SwipeOpenedListener swipeOpenedListener) {
        mSwipeOpenedListener = swipeOpenedListener;
    }

    /**
     * SwipeStateListener writes both fields, and DeleteConfirmListener also resets mHasOpenItem.
     */
    boolean mHasOpenItem = false;
    ArrayList<SwipeLayout> mOpenLayouts = new ArrayList<SwipeLayout>();

    /**
     * Whether contain opened layout.
     *
     * @return {@code true} if contain opened layout
     */
    public boolean hasOpenLayouts() {
        // Reads the list that SwipeStateListener keeps, not the swipe manager's own
        // getOpenLayouts.
        return mOpenLayouts != null && mOpenLayouts.size() > 0;
    }

    /**
     * Clear all opened layout.
     */
    public void clearOpenLayouts() {
        if (mOpenLayouts != null && mOpenLayouts.size() > 0) {
            this.mOpenLayouts.clear();
        }
    }

    /**
     * Whether exits opened item.
     *
     * @return {@code true} if exist opened item
     */
    public boolean isItemOpen() {
        return mHasOpenItem;
    }

    /**
     * Every row uses the same swipe layout id.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipelayout;
    }

    /**
     * Forwards to RecyclerView's full redraw; DeleteConfirmListener and RefreshRunnable call this.
     */
    @Override
    public void notifyDatasetChanged() {
        notifyDataSetChanged();
    }

    /** Redraws every row, as NoteAdapter.refreshItems does for the notes list. */
    public void refreshItems() {
        notifyDataSetChanged();
    }

    /**
     * These overrides delegate to mSwipeItemManager, whose state is kept apart from mOpenLayouts
     * and mHasOpenItem.
     */
    @Override
    public void openItem(int position) {
        mSwipeItemManager.openItem(position);
    }

    @Override
    public void closeItem(int position) {
        mSwipeItemManager.closeItem(position);
    }

    @Override
    public void closeAllExcept(SwipeLayout layout) {
        mSwipeItemManager.closeAllExcept(layout);
    }

    @Override
    public void closeAllItems() {
        mSwipeItemManager.closeAllItems();
    }

    @Override
    public List<Integer> getOpenItems() {
        return mSwipeItemManager.getOpenItems();
    }

    @Override
    public List<SwipeLayout> getOpenLayouts() {
        return mSwipeItemManager.getOpenLayouts();
    }

    @Override
    public void removeShownLayouts(SwipeLayout layout) {
        mSwipeItemManager.removeShownLayouts(layout);
    }

    @Override
    public boolean isOpen(int position) {
        return mSwipeItemManager.isOpen(position);
    }

    @Override
    public Attributes.Mode getMode() {
        return mSwipeItemManager.getMode();
    }

    @Override
    public void setMode(Attributes.Mode mode) {
        mSwipeItemManager.setMode(mode);
    }

    /**
     * Both helpers are set in the constructor.
     */
    TaskDataHelper mTaskDataHelper;

    NotesDataHelper mNotesDataHelper;
}
