package com.example.android.notepad;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.example.android.notepad.cloud.CloudSyncManager;
import com.example.android.notepad.data.NoteData;
import com.example.android.notepad.data.Noteable;
import com.example.android.notepad.data.NotesDataHelper;
import com.example.android.notepad.device.DeviceUtils;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.note.NoteElement;
import com.example.android.notepad.quicknote.AudioFocusManager;
import com.example.android.notepad.quicknote.model.tasks.TaskDataHelper;
import com.example.android.notepad.quicknote.model.quickdata.TaskNoteData;
import com.example.android.notepad.quicknote.log.NoteShareUtils;
import com.example.android.notepad.reminder.AdjustTimeUtils;
import com.example.android.notepad.reminder.GeoAlarmContract;
import com.example.android.notepad.reminder.LocationSetupActivity;
import com.example.android.notepad.reminder.RemindUtils;
import com.example.android.notepad.reminder.Reminder;
import com.example.android.notepad.reminder.ReminderSetupActivity;
import com.example.android.notepad.settings.serviceSettings.LinkHighlightMovementMethod;
import com.example.android.notepad.util.NotePadDateUtils;
import com.example.android.notepad.util.NotePadReporter;
import com.example.android.notepad.util.NotepadUtils;
import com.example.android.notepad.util.NotesUtils;
import com.example.android.notepad.util.PermissionUtils;
import com.huawei.android.notepad.alerts.NotePadAlert;
import com.huawei.android.notepad.alerts.AlertScheduler;
import com.huawei.android.notepad.alerts.AlertQueryHandler;
import com.huawei.android.notepad.alerts.NotePadAlertsContract;
import com.huawei.android.notepad.notification.NotePadNotificationHelper;

import huawei.android.widget.ActionBarEx;
import huawei.android.widget.HwToolbar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This Fragment is used to show the detail of todos.
 */
public class ToDoEditorFragment extends Fragment {
    private static final String TAG = "ToDoEditorFragment";

    /**
     * Tags passed to each EditTextWatcher so the watcher can tell whether the title field or the
     * description field changed.
     */
    private static final String TYPE_TITLE = "title";

    private static final String TYPE_DESC = "description";

    /**
     * delay display the action bar
     */
    private static final int DELAY_MILLISECOND = 60;

    /**
     * TA_ONE is the edit-mode value tested in switchEditorMode and onConfigurationChanged;
     * multiplied by ONE_THOUSAND it is also the shortest recording length shown, 1000 ms.
     */
    private static final int TA_ONE = 1;
    /**
     * Pixel margin used by fixNotchLayout at 270-degree rotation: the start margin is the notch
     * inset minus this value and the end margin is this value.
     */
    private static final int TA_SIXTY = 60;
    private static final int ONE_THOUSAND = 1000;

    /**
     * Long extra carrying the task id; loadTaskData reads it with a default of 0 when the extra is
     * absent.
     */
    private static final String TODO_DATA_KEY = "todo_data_key";

    /**
     * Boolean extra; when true, loadTaskData sets addReminderOnResume so onResume opens the
     * add-reminder flow once.
     */
    private static final String TODO_ADD_REMINDER = "todo_add_reminder";

    private static final int REQUEST_CODE_TIMER_PICKER = 1101;

    /**
     * Request code for LocationSetupActivity; onActivityResult maps it to reminder type 2 and
     * copies the place fields.
     */
    private static final int REQUEST_CODE_POSITION_PICKER = 1102;

    /**
     * Request code for ReminderSetupActivity; onActivityResult maps it to reminder type 3 with
     * routeType 2.
     */
    private static final int REQUEST_CODE_INTELLIGENT = 1103;

    /**
     * Request code for the fine-location permission; onRequestPermissionsResult acts only on this
     * code.
     */
    private static final int REQUEST_LOCATION = 102;

    /**
     * Preference file and key that hold the place-reminder privacy flag; onReminderPicked treats
     * the value 1 as agreed and any other value (default 0) as not yet agreed.
     */
    private static final String SHARE_PREFERENCES_NAME = "common";

    private static final String TO_PLACE_AGREEMENT = "to_place_agreement";

    /**
     * Prefix written into the note content by syncTaskToNote when the task is complete;
     * TASK_NO_AUDIO_FORMAT is used when it is not, so the choice follows completion state.
     */
    private static final String TASK_AUDIO_FORMAT = "Bullet|1";

    private static final String TASK_NO_AUDIO_FORMAT = "Bullet|0";

    /**
     * Delay in milliseconds before ShowToDoEditorRunnable changes toolbar visibility.
     */
    private static final long SHOW_TODOEDITOR_DELAY = 60;
    /**
     * Feature name that NotepadUtils.hasFeature must report before place and intelligent reminders
     * are offered or started.
     */
    private static final String MAP_FEATURE = "com.huawei.featurelayer.sharedfeature.map";
    /**
     * View-mode value: editorMode starts here, saveTask returns to it, and it is also the
     * NotePadActivity view mode that enables the bottom share/delete bar.
     */
    private static final int TO_EDITOR_VIEW_MODE = 2;
    /**
     * MIME type set on the intent that opens the calendar app's date picker in startReminderSetup.
     */
    private static final String TODO_INTENT_TYPE = "date.picher.activity/time";
    private static final int TODO_CALENDAR_REQUEST = 1101;
    /**
     * Result code returned by the date picker; onActivityResult converts its calendar extras into
     * a type-1 Reminder and then treats it like RESULT_OK.
     */
    private static final int TO_PLACE_LOCATION_RESULT = 1204;
    /**
     * Intent extras read by loadTaskData: open in edit mode, put focus on the title or on the
     * description, or show an empty detail pane.
     */
    private static final String KEY_TODO_EDIT_TITLE = "todo_edit_title";
    private static final String KEY_TODO_EDITOR_TYPE = "todo_editor_type";
    private static final String KEY_TODO_EMPTY_DETAIL = "emptyDetail";
    /**
     * Package, action and bundle keys for the calendar date picker; the bundle holds the start
     * time and a lunar flag that is always false.
     */
    private static final String PACKAGE_CALENDAR = "com.android.calendar";
    private static final String TIME_GETTER = "date_data";
    private static final String IS_LUNAR_TIME = "is_lunar_time";
    private static final String ACTION_ADVANCED_DATE_PICKER = "huawei.intent.action.AdvancedDatePickerActivity";
    private static final String IS_FROM_NOTEPAD = "IS_FROM_NOTEPAD";
    /**
     * Extra key that carries a Reminder parcelable to the setup activities and back in their
     * results.
     */
    private static final String CURRENT_REMINDER = "current_reminder";
    /**
     * Setup mode extra; startPlaceReminder and the intelligent-reminder branch both send 0.
     */
    private static final String SETUP_MODE = "mode";
    // opens the add-reminder flow on the next resume
    private boolean addReminderOnResume;

    /**
     * Both helpers are rebuilt on every loadTaskData call, including calls made from onNewIntent.
     */
    NotesDataHelper mNotesDataHelper;

    TaskDataHelper mTaskDataHelper;

    /**
     * Note linked to the task; loadTaskData replaces it with the note found by prefix uuid, or
     * with a new NoteData(-1L) when none is found.
     */
    Noteable noteData = new NoteData(-1L);

    /**
     * Only assigned when the delete dialog shows the cloud option, that is when cloud sync is
     * switched on and a recording is not being deleted.
     */
    CheckBox deleteCloudCheckBox;

    Button deleteButton;

    /**
     * Created together by startBlinkTimer and cleared together by stopBlinkTimer, so a non-null
     * blinkTimer means a task is scheduled.
     */
    Timer blinkTimer;

    TimerTask blinkTask;

    private AudioFocusManager audioFocusManager;

    Activity mActivity;

    /**
     * Scratch reminder filled by the type dialog and by picker results; it is reset before each
     * use and after a successful commit into mReminder.
     */
    Reminder newReminder = new Reminder();

    Switch importanceSwitch;

    AlertDialog intelligentReminderDialog;

    AlertDialog reminderTypeDialog;

    /**
     * The dialog opened through showDialog; it is dismissed before a new one replaces it, so only
     * one such dialog is shown at a time.
     */
    private Dialog currentDialog;

    /**
     * 1 means editing (toolbar and bottom bars hidden); any other value is treated as view mode by
     * switchEditorMode.
     */
    int editorMode = TO_EDITOR_VIEW_MODE;

    /**
     * Tracks the toolbar state so switchEditorMode posts a visibility change only when the mode
     * actually flips.
     */
    private boolean actionBarHidden = false;

    EditText titleEdit;

    EditText descriptionEdit;

    /**
     * Mirrors the importance switch; set from the task's importance in loadTaskData.
     */
    boolean importanceChecked = false;

    /**
     * Set true when a reminder setup starts; saveTask writes the task into the note only while it
     * is true, then clears it.
     */
    boolean savingInProgress = false;

    /**
     * Layout shown when Reminder exists
     */
    private View reminderLine;
    private View reminderGroup;
    private View repeatsRow;
    private View reminderTypeLayout;
    private TextView reminderTypeText;
    private View deleteReminderImage;

    /**
     * Layout shown when no Reminder exists
     */
    private View addReminderGroup;

    View importanceIcon;

    private View titleImage;

    TextView recordSizeText;

    ImageView recordPlayImage;

    private View deleteRecordImage;

    View recordPlayGroup;

    public ScrollView mScrollView;

    private ArrayAdapter<String> reminderTypeAdapter;

    /**
     * Description read from the task in loadTaskData; combined with titleText to decide whether
     * the share menu is enabled.
     */
    String descriptionText;

    boolean isImportant;

    private View reminderTypeImage;

    View footerView;

    private View importanceGroup;

    private View descriptionGroup;

    public View coverLayout;

    /**
     * Prepared in loadTaskData when the recording file exists; stopped and released in onDestroy,
     * or cleared through clearAudioPlayer.
     */
    MediaPlayer audioPlayer;

    /**
     * Recording length in milliseconds, raised to at least 1000 before it is shown.
     */
    long audioDuration;

    AlertDialog deleteDialog;

    HwToolbar mHwToolBar;

    private Resources resourceCache;

    /**
     * Static counter passed as the token of each async alert insert, so every insert from any
     * instance gets a new token.
     */
    private static int insertToken;

    /**
     * The reminder currently attached to the task.
     */
    Reminder mReminder = null;

    private View mView = null;

    private View bottomMenu;

    private View bottomToolbar;

    public HwToolbar todoToolbar;

    /**
     * Registered on alertHandler in onAttach and removed in onDetach.
     */
    private NoteQueryHandler alertListener;

    /**
     * Time-alert row, either loaded by uuid in loadTaskData or built by addAlert; its id is used
     * to delete the row and cancel the scheduled alert.
     */
    NotePadAlert alertRecord;

    AlertQueryHandler alertHandler;

    MenuItem deleteMenuItem = null;

    public MenuItem shareMenuItem = null;
    private Spinner listSpinner;
    private View shareMenuView;
    private View deleteMenuView;

    /**
     * Listeners are built at field initialisation and each holds this fragment; some are shared,
     * such as titleClickListener for the title image, the importance group and the description
     * group.
     */
    private View.OnClickListener titleClickListener = new EditorGroupClickListener(this);

    private View.OnClickListener recordClickListener = new RecordClickListener(this);

    private View.OnClickListener menuClickListener = new ToolbarMenuClickListener(this);

    private View.OnClickListener reminderClickListener = new ReminderClickListener(this);

    private View.OnClickListener deleteReminderClickListener = new DeleteReminderClickListener(this);

    private ClickableSpan serviceClickableSpan = new PrivacyLinkSpan(this);

    private View.OnFocusChangeListener focusListener = new ToDoFocusListener(this);

    private View.OnTouchListener touchListener = new ReminderTouchListener(this);

    private View.OnClickListener dialogContentClickListener = new ToDoEditorReadCheckClickListener(this);

    CompoundButton.OnCheckedChangeListener checkedListener = new ToDoEditorReadCheckChangeListener(this);

    private DialogInterface.OnShowListener showListener = new ToDoEditorDeleteShowListener(this);

    TaskNoteData taskData;

    /**
     * One confirm listener is reused for every delete dialog; showDeleteDialog sets its
     * isAudioDelete flag before each dialog is built.
     */
    private ToDoEditorDeleteConfirmListener deleteDialogListener = new ToDoEditorDeleteConfirmListener(this);

    /**
     * Set only through setHostActivity; onViewCreated calls its onResult on notch devices.
     */
    private ViewStateListener hostCallback = null;

    /**
     * Starts as an empty intent, so in NotePadActivity loadTaskData finds no empty-detail flag and
     * looks up id 0 until setIntent supplies a real intent.
     */
    private Intent currentIntent = new Intent();

    /**
     * Created with the fragment, so posted runnables run on the looper of the thread that built
     * it.
     */
    private Handler mHandler = new Handler();

    /**
     * 1 when the task is complete, 0 when not; kept in step with taskData by setTaskComplete and
     * setTaskIncomplete.
     */
    int completeState = 0;

    /**
     * Helper for listener classes: clears the player field and returns null so the caller can also
     * null its own reference in one expression.
     */
    static MediaPlayer clearAudioPlayer(ToDoEditorFragment fragment) {
        fragment.audioPlayer = null;
        return null;
    }

    /**
     * Deletes the recording file at the given path through NotesUtils.
     */
    static void deleteAudioFile(String path) {
        NotesUtils.deleteFile(new File(path));
    }

    /**
     * The null check means repeated calls keep a single timer; ProgressTimerTask runs on the
     * Timer's own thread starting at once and then every 500 ms until stopBlinkTimer.
     */
    static void startBlinkTimer(ToDoEditorFragment fragment) {
        if (fragment.blinkTimer == null) {
            fragment.blinkTimer = new Timer();
            fragment.blinkTask = new ProgressTimerTask(fragment);
            // runs immediately, then every 500 ms
            fragment.blinkTimer.schedule(fragment.blinkTask, 0L, 500L);
        }
    }

    /**
     * Does nothing for a null button; colorId is a resource id resolved through the fragment's
     * resources.
     */
    static void setButtonTextColor(ToDoEditorFragment fragment, Button button, int colorId) {
        if (button != null) {
            button.setTextColor(fragment.getResources().getColor(colorId));
        }
    }

    /**
     * The start icon (back arrow) finishes the given activity through FinishActivityClickListener;
     * the end icon saves through SaveClickListener and is shown only when showEndIcon is true.
     */
    static void setToolbarIcons(ToDoEditorFragment fragment, boolean showEndIcon, Activity activity) {
        Drawable drawable = fragment.getResources().getDrawable(R.drawable.ic_public_back);
        ActionBarEx.setStartIcon(activity.getActionBar(), fragment.mHwToolBar, true, drawable,
                new FinishActivityClickListener(fragment, activity));
        ActionBarEx.setEndIcon(activity.getActionBar(), fragment.mHwToolBar, showEndIcon, null,
                new SaveClickListener(fragment));
    }

    /**
     * Passing null as the new reminder selects the delete path of handleReminderChange, or the
     * no-change path when the reminder is also null.
     */
    static boolean deleteReminder(ToDoEditorFragment fragment, Reminder reminder) {
        return fragment.handleReminderChange(reminder, null);
    }

    /**
     * Only records edit mode; the views change when showEditMode (switchEditorMode(1)) runs.
     */
    static int enterEditMode(ToDoEditorFragment fragment) {
        fragment.editorMode = 1;
        return 1;
    }

    static void showEditMode(ToDoEditorFragment fragment) {
        fragment.switchEditorMode(1);
    }

    /**
     * Keeps the activity for all later calls; the alert handler is created here so loadTaskData
     * and handleReminderChange can use it once the view exists.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
        // 初始化闹钟数据库的句柄和监听器，析构时使用
        alertHandler = new AlertQueryHandler(mActivity.getContentResolver());
        alertListener = new NoteQueryHandler(this);
        alertHandler.addListener(alertListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        setHasOptionsMenu(true);
        mView = inflater.inflate(R.layout.todo_edit_layout, container, false);
        if (mActivity != null) {
            mActivity.getWindow().setNavigationBarColor(mActivity.getColor(R.color.note_status_bar_bg));
        }
        return mView;
    }

    /**
     * Builds the reminder type list before any reminder view is drawn. Time reminders are always
     * listed; place and intelligent reminders are added only when all four location checks pass.
     * List positions map to reminder types through reminderTypeToCode (0 to 1, 1 to 2, 2 to 3), so
     * adding entries in another order would select the wrong type.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        resourceCache = getResources();
        ArrayList<String> reminderTypeDataList = new ArrayList<String>(0);
        reminderTypeDataList.add(getString(R.string.to_time_remind));
        if (NotepadUtils.isLocationSupported() && RemindUtils.isGeoFenceLowBattery(getContext())
                && NotepadUtils.hasFeature(getContext(),MAP_FEATURE)
                && NotepadUtils.isLocationFeatureEnabled()) {
            reminderTypeDataList.add(getString(R.string.to_place_remind));
            reminderTypeDataList.add(getString(R.string.intelligent_out_remind));
        }
        reminderTypeAdapter = new ArrayAdapter<String>(mActivity, R.layout.select_dialog_singlechoice,
                reminderTypeDataList);
        reminderTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        reminderTypeDialog = createReminderDialog(getString(R.string.dialog_reminding), reminderTypeAdapter,
                0);
        // Every view is looked up here before loadTaskData runs, because loadTaskData binds
        // listeners and data to these fields.
        coverLayout = mView.findViewById(R.id.cover_layout);

        mScrollView = (ScrollView)mView.findViewById(R.id.scroll_view);

        titleImage = mView.findViewById(R.id.todo_title_img);
        recordPlayGroup = mView.findViewById(R.id.record_play_group);
        recordPlayImage = (ImageView)mView.findViewById(R.id.record_play_img);
        recordSizeText = (TextView)mView.findViewById(R.id.record_play_size);
        deleteRecordImage = mView.findViewById(R.id.del_record_img);
        titleEdit = (EditText)mView.findViewById(R.id.title);

        descriptionGroup = mView.findViewById(R.id.description_group);
        descriptionEdit = (EditText)mView.findViewById(R.id.description);

        addReminderGroup = mView.findViewById(R.id.add_reminders_group);
        reminderLine = mView.findViewById(R.id.reminder_line);
        // Show the add-reminder row by default; loadTaskData then calls updateReminderView or
        // showNoReminderView to pick the final layout.
        addReminderGroup.setVisibility(View.VISIBLE);
        reminderLine.setVisibility(View.VISIBLE);
        reminderGroup = mView.findViewById(R.id.reminder_group);
        reminderTypeLayout = mView.findViewById(R.id.reminder_type_layout);
        reminderTypeImage = mView.findViewById(R.id.reminder_type_image);
        reminderTypeText = (TextView)mView.findViewById(R.id.reminder_type_text);
        repeatsRow = mView.findViewById(R.id.repeats_row);
        deleteReminderImage = mView.findViewById(R.id.del_remd_image);

        importanceGroup = mView.findViewById(R.id.importance_group);
        importanceSwitch = (Switch) mView.findViewById(R.id.is_importance_btn);
        importanceIcon = mView.findViewById(R.id.import_igm);
        listSpinner = (Spinner) mView.findViewById(R.id.spDwon);
        footerView = mView.findViewById(R.id.todo_footer);

        mActivity.getWindow().setStatusBarColor(getResources().getColor(R.color.note_status_bar_bg));
        mHwToolBar = (HwToolbar) mView.findViewById(R.id.hwtoolbar_todo_setup);
        if (NotepadUtils.isNotchDevice(getActivity()) && NotepadUtils.isNotchSupported(getActivity())) {
            todoToolbar = (HwToolbar) mView.findViewById(R.id.hwtoolbar_todo_setup);
            todoToolbar.setVisibility(View.GONE);
            fixNotchLayout(getActivity());
            if (getActivity() != null && NotepadUtils.isPortrait(getActivity())) {
                mActivity.getWindow().setStatusBarColor(getResources().getColor(R.color.note_status_bar_bg));
            }
            if (getActivity() != null && !NotepadUtils.isPortrait(getActivity())) {
                resetLayoutForNotchScreen();
            }
            if (mActivity instanceof ToDoEditorActivity) {
                todoToolbar.setVisibility(View.VISIBLE);
            }
        }
        if (getActivity() instanceof NotePadActivity && todoToolbar != null) {
            ViewParent parent = todoToolbar.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).setPaddingRelative(((ViewGroup) parent).getPaddingStart(), 0,
                        ((ViewGroup) parent).getPaddingEnd(), ((ViewGroup) parent).getPaddingBottom());
            }
        }
        // In the standalone editor the toolbar becomes the action bar, and its visibility is set
        // through a delayed post instead of directly.
        if (getActivity() instanceof ToDoEditorActivity) {
            mHwToolBar.setTitle(R.string.tab_to_dos);
            mActivity.setActionBar(mHwToolBar);
            mActivity.setTitle(R.string.tab_to_dos);
            actionBarHidden = false;
            setToolbarVisibleDelayed(false);
        }
        bottomMenu = mView.findViewById(R.id.todo_bottom_menu);
        bottomToolbar = mView.findViewById(R.id.todo_toolbar_bottom);
        int green = getResources().getColor(33882529);
        bottomMenu.setBackgroundColor(green);
        shareMenuView = mView.findViewById(R.id.app_bar_menu_share);
        deleteMenuView = mView.findViewById(R.id.app_bar_menu_delete);
        // On a secondary display the bottom menu is given full width with zero margins.
        if (HwNotePadApplication.isSecondaryDisplay(getActivity())) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, 0, 0);
            bottomMenu.setLayoutParams(lp);
        }
        // Load after all views are bound; the spinner below is filled with a single fixed list
        // name.
        loadTaskData();
        List<String> data_list = new ArrayList<String>();
        data_list.add(getString(R.string.notepad_my_to_dos));

        //适配器
        ArrayAdapter<String> arr_adapter= new ArrayAdapter<String>(mActivity,
                android.R.layout.simple_spinner_item, data_list);
        //设置样式
        arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        //加载适配器
        listSpinner.setAdapter(arr_adapter);
        // Applies editorMode, which loadTaskData may have set to 1 from the intent.
        switchEditorMode(editorMode);

        if (NotepadUtils.isNotchDevice(getActivity()) && hostCallback != null) {
            hostCallback.onResult();
        }
        // The callback is cleared in onDestroy so the audio focus manager stops calling this
        // fragment.
        if (getActivity() != null) {
            audioFocusManager = AudioFocusManager.getInstance(getActivity().getApplicationContext());
            audioFocusManager.setCallback(new ToDoVoiceCallback(this));
        }
    }

    /**
     * Host Activity performs method callback
     *
     * @param activity activity
     */
    public final void setHostActivity(Activity activity) {
        // Hosts that do not implement ViewStateListener are ignored; this must be called before
        // onViewCreated for onResult to be delivered.
        if (activity instanceof ViewStateListener) {
            this.hostCallback = (ViewStateListener) activity;
        }
    }

    private void loadTaskData() {
        mTaskDataHelper = new TaskDataHelper(mActivity);
        mNotesDataHelper = new NotesDataHelper(mActivity);
        Intent todoIntent = null;
        if (mActivity instanceof ToDoEditorActivity) {
            todoIntent = mActivity.getIntent();
        } else {
            todoIntent = currentIntent;
        }
        if (todoIntent != null) {
            if (todoIntent.getBooleanExtra(KEY_TODO_EMPTY_DETAIL,false)) {
                mScrollView.setVisibility(View.GONE);
                mView.findViewById(R.id.todo_toolbar_bottom).setVisibility(View.GONE);

            } else {
                mScrollView.setVisibility(View.VISIBLE);
                mView.findViewById(R.id.todo_toolbar_bottom).setVisibility(View.VISIBLE);
                addReminderOnResume = todoIntent.getBooleanExtra(TODO_ADD_REMINDER,false);
                taskData = mTaskDataHelper.getTaskNoteById(todoIntent.getLongExtra(TODO_DATA_KEY,0));
                if (taskData == null) {
                    AppLog.error(TAG, "initData taskNoteDate not exists, id :" + todoIntent.getLongExtra(TODO_DATA_KEY,0));
                    return;
                }

                // Listeners are bound only after the task is known to exist.
                titleImage.setOnClickListener(titleClickListener);
                recordPlayImage.setOnClickListener(recordClickListener);
                recordSizeText.setOnClickListener(recordClickListener);
                deleteRecordImage.setOnClickListener(recordClickListener);
                titleEdit.addTextChangedListener(new EditTextWatcher(this, TYPE_TITLE));
                titleEdit.setOnFocusChangeListener(focusListener);

                descriptionEdit.addTextChangedListener(new EditTextWatcher(this, TYPE_DESC));
                descriptionEdit.setOnFocusChangeListener(focusListener);

                addReminderGroup.setOnClickListener(reminderClickListener);
                reminderTypeLayout.setOnClickListener(reminderClickListener);
                repeatsRow.setOnClickListener(reminderClickListener);
                addReminderGroup.setOnTouchListener(touchListener);
                reminderTypeLayout.setOnTouchListener(touchListener);
                deleteReminderImage.setOnClickListener(deleteReminderClickListener);
                importanceGroup.setOnClickListener(titleClickListener);
                descriptionGroup.setOnClickListener(titleClickListener);
                // The bottom share and delete views act only when NotePadActivity is in the to-do
                // editor view mode.
                if (getActivity() instanceof NotePadActivity
                        && NotepadUtils.getViewMode(getActivity()) == TO_EDITOR_VIEW_MODE) {
                    if (shareMenuView != null) {
                        shareMenuView.setOnClickListener(menuClickListener);
                    }
                    if (deleteMenuView != null) {
                        deleteMenuView.setOnClickListener(menuClickListener);
                    }
                }

                // The linked note is found by the prefix uuid equal to the task's notes id.
                noteData = mNotesDataHelper.getNoteByPrefixUuid(taskData.getNotesId());
                if (noteData == null) {
                    noteData = new NoteData(-1L);
                    AppLog.info(TAG, "initData noteDate not exists ");
                }
                // titleText is kept as a plain string ("" when the title is empty) for the menu
                // check below.
                titleText = TextUtils.isEmpty(taskData.getTitle()) ? "" : taskData.getTitle().toString();
                titleEdit.setText(titleText);
                // Completion drives the title icon and colour; both setters also write the value
                // back into taskData.
                completeState = taskData.getComplete();
                if (completeState == 1) {
                    setTaskComplete();
                } else {
                    setTaskIncomplete();
                }

                // The recording row stays hidden unless the file exists and the prepared player
                // reports a positive duration.
                recordPlayGroup.setVisibility(View.GONE);
                if (taskData.getAudioUrl() != null && !TextUtils.isEmpty(taskData.getAudioUrl())) {
                    File audio = new File(taskData.getAudioUrl());
                    if (!audio.exists()) {
                        recordPlayGroup.setVisibility(View.GONE);
                    } else {
                        String audioPath = taskData.getAudioUrl();
                        audioPlayer = new MediaPlayer();
                        try {
                            audioPlayer.setDataSource(audioPath);
                            audioPlayer.prepare();
                        } catch (IOException e) {
                            AppLog.error(TAG, "IOException occur in initMediaplayer");
                        } catch (IllegalArgumentException e) {
                            AppLog.error(TAG, "IllegalArgumentException occur in initMediaplayer");
                        } catch (SecurityException e) {
                            AppLog.error(TAG, "SecurityException occur in initMediaplayer");
                        } catch (IllegalStateException e) {
                            AppLog.error(TAG, "IllegalStateExceptio occur in initMediaplayer");
                        }
                        // Lengths under one second are shown as one second; for example 400 ms is
                        // displayed as 1000 ms, while 2500 ms is shown as is.
                        audioDuration = audioPlayer.getDuration();
                        if (audioDuration < 0 || audioDuration == 0) {
                            recordPlayGroup.setVisibility(View.GONE);
                        } else {
                            audioDuration = audioDuration < TA_ONE * ONE_THOUSAND ? TA_ONE * ONE_THOUSAND : audioDuration;
                            recordPlayGroup.setVisibility(View.VISIBLE);
                            recordSizeText.setText(NotepadUtils.formatDuration(audioDuration));
                        }
                    }
                }

                // A reminder id is looked up first in the geo reminder store and then, if not
                // found there, in the time alert table; updateReminderView draws whichever one was
                // found.
                if (!TextUtils.isEmpty(taskData.getReminderId())) {
                    String uuid = taskData.getReminderId();
                    if (mReminder == null) {
                        mReminder = GeoAlarmContract.queryReminderByUUID(mActivity, uuid);
                        AppLog.info(TAG, "(mReminder == null)" + (mReminder == null));
                    }
                    // fall back to the time alert table
                    if (mReminder == null && mReminder == null) {
                        Cursor cursor = null;
                        try {
                            // Only the first row that matches the uuid is turned into alertRecord;
                            // the cursor is closed in every case.
                            cursor = getContext().getContentResolver().query(
                                    NotePadAlertsContract.CONTENT_URI, NotePadAlertsContract.getProjection(),
                                    "uuid = ? ", new String[] {uuid},
                                    null);
                            if (cursor != null) {
                                if (cursor.moveToFirst()) {
                                    alertRecord = NotePadAlert.fromCursor(cursor, true);
                                }
                            }
                        } catch (SQLiteException e) {
                            AppLog.error(TAG, "query alert uri exception");
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    }
                    updateReminderView(mReminder);
                } else {
                    showNoReminderView();
                }

                // Any nonzero importance counts as important and selects the red icon.
                isImportant = taskData.getImportance() == 0 ? false : true;
                if (!isImportant) {
                    importanceChecked = false;
                    importanceIcon.setBackground(getResources()
                            .getDrawable(R.drawable.ic_notepad_list_important));
                } else {
                    importanceChecked = true;
                    importanceIcon.setBackground(getResources()
                            .getDrawable(R.drawable.ic_notepad_list_important_red));
                }
                importanceSwitch.setChecked(importanceChecked);

                descriptionText = taskData.getDescription();
                descriptionEdit.setText(descriptionText);
                // With the editor-type extra the fragment opens in edit mode and shows the
                // keyboard on the title or on the description, depending on the title extra.
                if (todoIntent.getBooleanExtra(KEY_TODO_EDITOR_TYPE, false)) {
                    editorMode = 1;
                    if (todoIntent.getBooleanExtra(KEY_TODO_EDIT_TITLE, false)) {
                        titleEdit.requestFocus();
                        NotesUtils.showSoftInput(titleEdit);
                    } else {
                        descriptionEdit.requestFocus();
                        NotesUtils.showSoftInput(descriptionEdit);
                    }
                }
                // Share is enabled when at least one of the title and the description is
                // non-empty.
                if (TextUtils.isEmpty(titleText) && TextUtils.isEmpty(descriptionText)) {
                    setMenuEnabled(false);
                } else {
                    setMenuEnabled(true);
                }
                if (getActivity() instanceof NotePadActivity
                        && NotepadUtils.getViewMode(getActivity()) == TO_EDITOR_VIEW_MODE) {
                    bottomMenu.setVisibility(View.VISIBLE);
                    bottomToolbar.setVisibility(View.VISIBLE);
                } else {
                    bottomMenu.setVisibility(View.GONE);
                    bottomToolbar.setVisibility(View.GONE);
                }
                // Opening the task cancels any notification already shown for it.
                NotePadNotificationHelper.cancelTaskNotification(getActivity().getApplicationContext(), taskData.getId());
            }

        }
    }

    /**
     * Timing stops Reminder time prompts
     */
    final void stopBlinkTimer() {
        // Both the timer and its task are cancelled and nulled, so calling this again or before
        // startBlinkTimer does nothing.
        if (blinkTimer != null) {
            blinkTimer.cancel();
            blinkTimer = null;
        }
        if (blinkTask != null) {
            blinkTask.cancel();
            blinkTask = null;
        }
    }

    /**
     * A pending add-reminder request is consumed once by clicking addReminderGroup, which runs
     * reminderClickListener. The focus listeners are attached again because onPause removes them.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (addReminderOnResume) {
            addReminderOnResume = false;
            addReminderGroup.performClick();
        }
        if (titleEdit != null && titleEdit instanceof EditText &&(taskData != null)) {
            titleEdit.setOnFocusChangeListener(focusListener);
            if (descriptionEdit != null && descriptionEdit instanceof EditText) {
                descriptionEdit.setOnFocusChangeListener(focusListener);
            }
            if (getActivity() instanceof ToDoEditorActivity
                    && NotepadUtils.isLargeScreen(getActivity())) {
                mScrollView.setPadding(NotepadUtils.getSidePadding(getActivity()), 0,
                        NotepadUtils.getSidePadding(getActivity()), 0);
            }
        }
    }

    /**
     * Set Task In Complete
     */
    final void setTaskIncomplete() {
        titleImage.setBackground(resourceCache.getDrawable(R.drawable.ic_notepad_need_todo));
        int color = getResources().getColor(33882538);
        titleEdit.setTextColor(color);
        completeState = 0;
        taskData.setComplete(0);
    }

    /**
     * Set Task Complete
     */
    final void setTaskComplete() {
        titleImage.setBackground(resourceCache.getDrawable(R.drawable.ic_notepad_todo_done));
        int color = getResources().getColor(33882535);
        titleEdit.setTextColor(color);
        completeState = 1;
        taskData.setComplete(1);
    }

    /**
     * Releases the player and stops the timer; the audio focus callback is cleared because the
     * manager comes from getInstance and would otherwise keep a reference to this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.release();
            audioPlayer = null;
        }
        stopBlinkTimer();
        mView = null;
        todoToolbar = null;
        if (audioFocusManager != null) {
            audioFocusManager.setCallback(null);
            audioFocusManager = null;
        }
    }

    /**
     * Saves as an exit, which may finish the activity or delete an empty task, then removes the
     * focus listeners that onResume adds back.
     */
    @Override
    public void onPause() {
        super.onPause();
        saveTask(true);
        if (titleEdit != null && titleEdit instanceof EditText) {
            titleEdit.setOnFocusChangeListener(null);
            if (descriptionEdit != null && descriptionEdit instanceof EditText) {
                descriptionEdit.setOnFocusChangeListener(null);
            }
        }
    }

    /**
     * Opens the place picker with the current reminder so an existing place can be edited; the
     * answer comes back under REQUEST_CODE_POSITION_PICKER.
     */
    final void startPlaceReminder() {
        try {
            Intent intent = new Intent(mActivity, LocationSetupActivity.class);
            intent.setPackage(mActivity.getPackageName());
            intent.putExtra(CURRENT_REMINDER, mReminder);
            intent.putExtra(SETUP_MODE, 0);
            startActivityForResult(intent, REQUEST_CODE_POSITION_PICKER);
        } catch (ActivityNotFoundException e) {
            AppLog.error(TAG, "PlaceRemind Activity Note Found");
        }
    }

    /**
     * First, a date-picker result (TO_PLACE_LOCATION_RESULT) is turned into a type-1 Reminder and
     * put back into the intent, so that it and RESULT_OK results share one path. Fields are then
     * copied into newReminder according to the request code, with zero or empty defaults when no
     * reminder came back.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == TO_PLACE_LOCATION_RESULT && data != null) {
            AdjustTimeUtils adjustTime = new AdjustTimeUtils();
            RemindUtils.setBackTimeFromCalendar(data, adjustTime);
            long alarmTime = adjustTime.getTimeInMillis();
            Reminder reminder = new Reminder();
            reminder.type = 1;
            reminder.startTime = alarmTime;
            reminder.isUpdated = true;
            data.putExtra(CURRENT_REMINDER, reminder);
        }
        if (data != null && (resultCode == TO_PLACE_LOCATION_RESULT || resultCode == Activity.RESULT_OK)) {
            Reminder innerReminder = (Reminder) data.getParcelableExtra(CURRENT_REMINDER);
            // Reset so that fields from an earlier pick, such as coordinates, do not carry into
            // this one.
            newReminder.reset();
            newReminder.isUpdated = innerReminder != null ? innerReminder.isUpdated : false;
            newReminder.uuid = innerReminder != null ? innerReminder.uuid : "";
            switch (requestCode) {
                case REQUEST_CODE_TIMER_PICKER:
                    newReminder.type = 1;
                    newReminder.startTime = innerReminder != null ? innerReminder.startTime : 0;
                    break;
                case REQUEST_CODE_POSITION_PICKER:
                    newReminder.type = 2;
                    newReminder.longitude = innerReminder != null ? innerReminder.longitude : 0;
                    newReminder.latitude = innerReminder != null ? innerReminder.latitude : 0;
                    newReminder.radius = innerReminder != null ? innerReminder.radius : 0;
                    newReminder.startTime = innerReminder != null ? innerReminder.startTime : 0;
                    newReminder.validateDate = innerReminder != null ? innerReminder.validateDate : 0;
                    newReminder.formattedAddress = innerReminder != null ? innerReminder.formattedAddress : "";
                    break;
                case REQUEST_CODE_INTELLIGENT:
                    newReminder.type = 3;
                    newReminder.longitude = innerReminder != null ? innerReminder.longitude : 0;
                    newReminder.latitude = innerReminder != null ? innerReminder.latitude : 0;
                    newReminder.startTime = innerReminder != null ? innerReminder.startTime : 0;
                    newReminder.formattedAddress = innerReminder != null ? innerReminder.formattedAddress : "";
                    newReminder.routeType = 2;
                    break;
                default:
                    break;
            }
            // A title that still equals the default title of another reminder type is changed to
            // the default of the new type. For example, the place-reminder title with a new time
            // reminder becomes the time-reminder title; titles the user typed and empty titles are
            // left as they are.
            if (titleEdit != null) {
                int addReminderType = newReminder.type;
                String inputTitle = titleEdit.getText().toString();
                if (!TextUtils.isEmpty(inputTitle)) {
                    switch (addReminderType) {
                        case 1:
                            if (inputTitle.equals(getString(R.string.notpad_postion_remind_title)) || inputTitle.equals(
                                getString(R.string.intelligent_out_remind))) {
                                inputTitle = getString(R.string.title_time_remidner);
                            }
                            break;
                        case 2:
                            if (inputTitle.equals(getString(R.string.title_time_remidner)) || inputTitle.equals(
                                getString(R.string.intelligent_out_remind))) {
                                inputTitle = getString(R.string.notpad_postion_remind_title);
                            }
                            break;
                        case 3:
                            if (inputTitle.equals(getString(R.string.notpad_postion_remind_title)) || inputTitle.equals(
                                getString(R.string.title_time_remidner))) {
                                inputTitle = getString(R.string.intelligent_out_remind);
                            }
                            break;
                        default:
                            break;
                    }
                }
                titleEdit.setText(inputTitle);
            }

            // The old value is mReminder, so a task whose reminder exists only as alertRecord goes
            // through the add path.
            boolean isAddReminderSuccess = handleReminderChange(mReminder, newReminder);
            AppLog.info(TAG, "isAddReminderSuccess =" + isAddReminderSuccess
                + ",mNewReminder.uuid = " + newReminder.uuid);
            if (!isAddReminderSuccess) {
                AppLog.info(TAG, "add reminder failed.");
            } else {
                // On success the task takes the reminder's uuid, type, address and time, and is
                // copied into the linked note at once.
                if (taskData != null) {
                    taskData.setReminderId(newReminder.uuid);
                    taskData.setReminderType(newReminder.type);
                    taskData.setReminderData(newReminder.formattedAddress);
                    taskData.setReminderTime(newReminder.startTime);
                    syncTaskToNote();
                    mNotesDataHelper.fixTagReference(noteData);
                    mTaskDataHelper.syncTaskNoteWithNote(taskData, noteData, mNotesDataHelper);
                }
                // mReminder gets its own copy before the scratch reminder is reset.
                mReminder = new Reminder(newReminder);
                newReminder.reset();
                updateReminderView(mReminder);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Write the time reminders to the database
     *
     * @param reminder Time Reminder context
     */
    private void addAlert(Reminder reminder) {
        AppLog.info(TAG, "addNotePadAlert");
        // Only type-1 reminders become alert rows; the uuid is made locally, so callers can read
        // it from alertRecord before the async insert finishes.
        if (reminder.type == 1) {
            // 构建闹钟提醒数据结构
            alertRecord = new NotePadAlert();
            alertRecord.setType(reminder.type);
            alertRecord.setAlarmTime(reminder.startTime);
            alertRecord.setEventId(taskData.getId());
            alertRecord.setCreationTime(System.currentTimeMillis());
            alertRecord.setUuid(NotePadAlert.generateUuid());
            // 添加到闹钟数据库
            ContentValues values = NotePadAlert.toContentValues(alertRecord);
            alertHandler.startInsert(insertToken++, null, NotePadAlertsContract.CONTENT_URI, values);
        }
    }

    /**
     * Chooses one of four cases from which arguments are null. Adding a time reminder inserts an
     * alert and returns true without waiting for the insert; other types return
     * GeoAlarmContract.addReminder's result. Deleting removes any time alert that has an id,
     * deletes by uuid and clears mReminder, leaving the result false. Updating removes an old time
     * alert, then adds a new time alert or calls updateReminderSchedule. With both null, a known
     * time alert is removed and true is returned.
     */
    final boolean handleReminderChange(Reminder oldReminder, Reminder newReminder) {
        boolean isAddReminderSuccess = false;
        // 新建
        if (oldReminder == null && newReminder != null) {
            AppLog.error(TAG, "add reminder");
            if (newReminder.type == 1) {
                addAlert(newReminder);
                if (alertRecord != null) {
                    newReminder.uuid = alertRecord.getUuid();
                }
                return true;
            }
            isAddReminderSuccess = GeoAlarmContract.addReminder(mActivity, newReminder);
        } else if (oldReminder != null && newReminder == null) {//删除
            AppLog.error(TAG, "delete reminder");
            if (oldReminder.type == 1) {
                if (alertRecord != null && alertRecord.getId() != 0) {
                    alertHandler.startDelete(0, null, NotePadAlertsContract.getUriForId(alertRecord.getId()), null,
                            null);
                    AlertScheduler.cancelAlert(mActivity, alertRecord.getId());
                }
            }
            GeoAlarmContract.deleteReminder(mActivity, oldReminder.uuid);
            mReminder = null;
        } else if (oldReminder != null && newReminder != null) {//更新
            AppLog.error(TAG, "update reminder");
            if (oldReminder.type == 1) {
                if (alertRecord != null) {
                    alertHandler.startDelete(0, null, NotePadAlertsContract
                            .getUriForId(alertRecord.getId()), null, null);
                    AlertScheduler.cancelAlert(mActivity, alertRecord.getId());
                }
            }
            if (newReminder.type == 1) {
                addAlert(newReminder);
                if (alertRecord != null) {
                    newReminder.uuid = alertRecord.getUuid();
                }
                return true;
            }
            isAddReminderSuccess = updateReminderSchedule(oldReminder, newReminder);
        } else {
            if (newReminder == null && mReminder == null) {
                if (alertRecord != null && alertRecord.getId() != 0) {
                    alertHandler.startDelete(0, null, NotePadAlertsContract
                            .getUriForId(alertRecord.getId()), null, null);
                    AlertScheduler.cancelAlert(mActivity, alertRecord.getId());
                }
            }
            isAddReminderSuccess = true;
        }

        return isAddReminderSuccess;
    }

    /**
     * When the type changes, the new reminder is added first and the old one is deleted only if
     * that add succeeds, so a failed add keeps the old reminder. For the same type it updates only
     * when isUpdated is set, reusing the old uuid so the existing entry is changed; with no change
     * it returns true.
     */
    private boolean updateReminderSchedule(Reminder oldReminder, Reminder newReminder) {
        boolean isAddReminderSuccess = true;
        if (oldReminder.type != newReminder.type) { // 类型变化：先添加新数据，成功后删除旧数据
            isAddReminderSuccess = GeoAlarmContract.addReminder(mActivity, newReminder);
            newReminder.isUpdated = false;
            if (isAddReminderSuccess) {
                GeoAlarmContract.deleteReminder(mActivity, oldReminder.uuid);
            }
        } else {
            if (newReminder.isUpdated) { // 数据有更新
                newReminder.uuid = oldReminder.uuid; // 更新参数中的uuid与原数据保持一致
                isAddReminderSuccess = GeoAlarmContract.updateReminder(mActivity, newReminder);
                if (isAddReminderSuccess) {
                    newReminder.isUpdated = false;
                }
            }// 数据没有更新不做操作
        }
        return isAddReminderSuccess;
    }

    /**
     * Called by the host rather than the framework; it replaces the stored intent and reloads all
     * task data.
     */
    protected void onNewIntent(Intent intent) {
        AppLog.debug(TAG, "onNewIntent");
        setIntent(intent);
        loadTaskData();
    }

    /**
     * Shows the add row and hides the details and repeat rows.
     */
    final void showNoReminderView() {
        addReminderGroup.setVisibility(View.VISIBLE);
        reminderLine.setVisibility(View.VISIBLE);
        reminderGroup.setVisibility(View.GONE);
        repeatsRow.setVisibility(View.GONE);
    }

    /**
     * Draws the reminder row from the Reminder if one exists, and otherwise from alertRecord.
     * Addresses are split on ':' and only the first part is shown, so "Home:street" shows "Home";
     * type 3 shows the time line above it. Times falling in a future year are drawn red. Each case
     * rebuilds the type dialog with its own index preselected; unknown types fall back to the add
     * row.
     */
    private void updateReminderView(Reminder reminder) {
        if ((reminder == null) && (alertRecord == null)) {
            AppLog.info(TAG, "can't show reminder view for reminder is null.");
            showNoReminderView();
        } else {
            addReminderGroup.setVisibility(View.GONE);
            reminderLine.setVisibility(View.GONE);
            reminderGroup.setVisibility(View.VISIBLE);
            reminderLine.setVisibility(View.VISIBLE);
            if (reminder != null) {
                switch (reminder.type) {
                    case 1:
                        repeatsRow.setVisibility(View.GONE);
                        reminderTypeImage.setBackground(getActivity().getDrawable(R.drawable.ic_notepad_time_remind2));
                        reminderTypeText.setText(reminder.formatTimeInfo(mActivity));
                        if (NotePadDateUtils.isFutureYear(reminder.startTime)) {
                            reminderTypeText.setTextColor(getActivity().getColor(R.color.emui_functional_red));
                        } else {
                            reminderTypeText.setTextColor(getActivity().getColor(33882525));
                        }
                        showReminderTypeDialog(0);
                        break;
                    case 2:
                        repeatsRow.setVisibility(View.GONE);
                        reminderTypeImage.setBackground(getActivity().getDrawable(R.drawable.ic_notepad_place_remind));
                        // 地理位置信息显示
                        String[] baseInfo = null;
                        if (reminder.formattedAddress != null) {
                            baseInfo = reminder.formattedAddress.split(":");
                        }
                        if (baseInfo != null && baseInfo.length > 0) {
                            reminderTypeText.setText(baseInfo[0]);
                        }
                        reminderTypeText.setTextColor(getActivity().getColor(33882525));
                        showReminderTypeDialog(1);
                        break;
                    case 3:
                        repeatsRow.setVisibility(View.GONE);
                        reminderTypeImage.setBackground(getActivity().getDrawable(R.drawable.ic_notepad_car_24));
                        // 地理位置信息显示
                        baseInfo = null;
                        if (reminder.formattedAddress != null) {
                            baseInfo = reminder.formattedAddress.split(":");
                        }
                        if (baseInfo != null && baseInfo.length > 0) {
                            reminderTypeText.setText(reminder.formatTimeInfo(mActivity) + "\n" + baseInfo[0]);
                        }
                        reminderTypeText.setTextColor(getActivity().getColor(33882525));
                        showReminderTypeDialog(2);
                        break;
                    default:
                        showNoReminderView();
                }
            } else if (alertRecord != null) {
                switch (alertRecord.getType()) {
                    case 1:
                        repeatsRow.setVisibility(View.GONE);
                        reminderTypeImage.setBackground(getResources().getDrawable(R.drawable.ic_notepad_time_remind2));
                        reminderTypeText.setText(Reminder.formatTimeInfo(mActivity, alertRecord.getAlarmTime()));
                        if (NotePadDateUtils.isFutureYear(alertRecord.getAlarmTime())) {
                            reminderTypeText.setTextColor(getResources().getColor(R.color.emui_functional_red));
                        } else {
                            reminderTypeText.setTextColor(getResources().getColor(33882525));
                        }
                        showReminderTypeDialog(0);
                        break;
                    default:
                        showNoReminderView();
                }
            }
        }
    }

    /**
     * Also resets newReminder and sets its type through createReminderDialog, so this changes
     * state as well as the dialog.
     */
    private void showReminderTypeDialog(int reminderType) {
        reminderTypeDialog = createReminderDialog(getString(R.string.dialog_reminding), reminderTypeAdapter,
                reminderType);
    }

    /**
     * Receive it from the reminder category selection dialog box.
     *
     * @param reminder picked reminder
     */
    public final void onReminderPicked(Reminder reminder) {
        if (reminder != null) {
            // A different object is copied, so later changes do not alter the caller's reminder.
            if (reminder != newReminder) {
                newReminder = new Reminder(reminder);
            }
            // Determines whether it is a time reminder or a popup to accept the service provider's privacy policy
            if (newReminder.type == 1 || newReminder.type == 3) {
                startReminderSetup();
            } else {
                // Place reminders first need the privacy agreement; until the stored flag is 1, a
                // notice with a clickable policy link is shown and setup waits for the dialog
                // buttons.
                SharedPreferences preThirdPartyPrivacy = getContext().getSharedPreferences(
                        SHARE_PREFERENCES_NAME, Context.MODE_PRIVATE);
                int privacyFlag = preThirdPartyPrivacy.getInt(TO_PLACE_AGREEMENT, 0);
                if (privacyFlag != 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    View contentView = getLayoutInflater().inflate(R.layout.dialog_service_notice, null, false);
                    Resources resources = getResources();
                    String linkString = resources.getString(R.string.location_service_privacy_title);
                    String allString = resources.getString(R.string.question_service_notice_location, linkString);
                    // The link text is found inside the full message and made clickable through
                    // serviceClickableSpan.
                    int startIndex = allString.indexOf(linkString);
                    SpannableStringBuilder spannable = new SpannableStringBuilder(allString);
                    if (startIndex + linkString.length() <= allString.length()) {
                        spannable.setSpan(serviceClickableSpan, startIndex, startIndex + linkString.length(),
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    TextView question = (TextView) contentView.findViewById(R.id.question);
                    question.setMovementMethod(LinkHighlightMovementMethod.getInstance(getContext()));
                    question.setText(spannable);
                    builder.setTitle(getString(R.string.settings_service_notice_location)).setView(contentView)
                            .setNegativeButton(R.string.cancel, new ReminderContractDialogListener(this))
                            .setPositiveButton(R.string.agree, new AgreementConfirmListener(this));
                    builder.setCancelable(false);
                    showDialog(builder);
                } else {
                    // Privacy agreement accepted.
                    startReminderSetup();
                }
            }
        }
    }

    /**
     * Marks a save as pending before any picker opens, so the next saveTask writes the task into
     * the note. Type 1 opens the calendar date picker starting at the current time; type 2 checks
     * location permission and the map feature before the place picker; type 3 checks the map
     * feature before ReminderSetupActivity. Each branch reports its reminder choice.
     */
    final void startReminderSetup() {
        if (newReminder != null) {
            savingInProgress = true;
            switch (newReminder.type) {
                case 1:
                    // Displays the calendar setting interface
                    AdjustTimeUtils adjustTime = new AdjustTimeUtils();
                    if (newReminder != null) {
                        adjustTime.setToNow();
                        if (getActivity() != null && isAdded()) {
                            try {
                                Intent intent = new Intent();
                                intent.setPackage(PACKAGE_CALENDAR);
                                intent.setAction(ACTION_ADVANCED_DATE_PICKER);
                                intent.setType(TODO_INTENT_TYPE);
                                Bundle bundle = new Bundle();
                                RemindUtils.putTimeToCalendar(bundle, adjustTime);
                                bundle.putBoolean(IS_LUNAR_TIME, false);
                                intent.putExtra(TIME_GETTER, bundle);
                                intent.putExtra(IS_FROM_NOTEPAD, true);
                                startActivityForResult(intent, TODO_CALENDAR_REQUEST);
                            } catch (ActivityNotFoundException e) {
                                AppLog.error(TAG, "TimeRemind Activity Note Found");
                            }
                        }
                    }
                    NotePadReporter.reportToDoDetailReminder(getActivity(), 2);
                    break;
                case 2:
                    // Jump to the location picker activity using the map API
                    boolean proceed = PermissionUtils.requestPermissionFromFragment(this,
                            Manifest.permission.ACCESS_FINE_LOCATION, REQUEST_LOCATION);
                    if (proceed && NotepadUtils.hasFeature(getContext(), MAP_FEATURE)
                            && NotepadUtils.isLocationFeatureEnabled()) {
                        startPlaceReminder();
                    }
                    NotePadReporter.reportToDoDetailReminder(getActivity(), 1);
                    break;
                case 3:
                    // Displays the location setting interface
                    if (NotepadUtils.hasFeature(getContext(), MAP_FEATURE)
                            && NotepadUtils.isLocationFeatureEnabled()) {
                        try {
                            Intent intent = new Intent(mActivity, ReminderSetupActivity.class);
                            intent.setPackage(mActivity.getPackageName());
                            intent.putExtra(CURRENT_REMINDER, mReminder);
                            intent.putExtra(SETUP_MODE, 0);
                            startActivityForResult(intent, REQUEST_CODE_INTELLIGENT);
                        } catch (ActivityNotFoundException e) {
                            AppLog.error(TAG, "IntelligentRemind Activity Note Found");
                        }
                    }
                    NotePadReporter.reportToDoDetailReminder(getActivity(), 0);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Dismisses a dialog that is still showing before creating the new one. The negative button
     * exists only after show(), so its text size is set afterwards, and only when the device
     * language is in smallTextLanguages.
     */
    private void showDialog(AlertDialog.Builder builder) {
        if (currentDialog != null) {
            if (currentDialog.isShowing()) {
                try {
                    currentDialog.dismiss();
                } catch (IllegalArgumentException ex) {
                    AppLog.error(TAG, "showDialog IllegalArgumentException");
                }
            }
        }
        currentDialog = builder.create();
        currentDialog.show();
        Button negativeButton = ((AlertDialog)currentDialog).getButton(AlertDialog.BUTTON_NEGATIVE);
        String language = Locale.getDefault().getLanguage();
        for (String smallTextLanguage : smallTextLanguages) {
            if (smallTextLanguage.equals(language) && negativeButton != null) {
                negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize_14sp_size_fixed));
            }
        }
    }

    /**
     * Change reminderType (array index) into type (attribute)
     *
     * @param reminderType reminder type
     * @return type
     */
    static int reminderTypeToCode(int reminderType) {
        // Example: index 1 gives type 2; any index outside 0 to 2 gives 0.
        int reminderTypeValue = 0;
        switch (reminderType) {
            case 0:
                reminderTypeValue = 1;
                break;
            case 1:
                reminderTypeValue = 2;
                break;
            case 2:
                reminderTypeValue = 3;
                break;
            default:
                break;
        }
        return reminderTypeValue;
    }

    /**
     * Resets newReminder and sets its type from the preselected index, so confirming without
     * touching the list picks that type; ReminderTypeSelectListener updates it when the selection
     * changes.
     */
    private AlertDialog createReminderDialog(String title, ListAdapter adapter, int reminderType) {
        newReminder.reset();
        newReminder.type = ToDoEditorFragment.reminderTypeToCode(reminderType);
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(title);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setSingleChoiceItems(adapter, reminderType, null);
        builder.setPositiveButton(android.R.string.ok, new ReminderDialogConfirmListener(this));
        builder.setSingleChoiceItems(adapter, reminderType, new ReminderTypeSelectListener(this));
        AlertDialog alertDialog = builder.create();
        return alertDialog;
    }

    /**
     * Toolbar visibility is changed by ShowToDoEditorRunnable after SHOW_TODOEDITOR_DELAY ms on
     * mHandler.
     */
    private void setToolbarVisibleDelayed(boolean visible) {
        mHandler.postDelayed(new ShowToDoEditorRunnable(this,visible), SHOW_TODOEDITOR_DELAY);
    }

    /**
     * Switches between the editing mode and the viewing mode
     *
     * @param mode mode
     */
    final void switchEditorMode(int mode) {
        switch (mode) {
            // Edit mode hides both bottom bars, the share and delete menu items and the footer,
            // and hides the standalone toolbar only when it is not already hidden.
            case TA_ONE:
                if (bottomMenu != null) {
                    bottomMenu.setVisibility(View.GONE);
                }
                if (bottomToolbar != null) {
                    bottomToolbar.setVisibility(View.GONE);
                }
                // Hide the Action Bar buttons
                if (shareMenuItem != null) {
                    shareMenuItem.setVisible(false);
                }
                if (deleteMenuItem != null) {
                    deleteMenuItem.setVisible(false);
                    footerView.setVisibility(View.GONE);
                }
                // Hide the Action Bar
                if (!actionBarHidden) {
                    if (getActivity() instanceof ToDoEditorActivity) {
                        setToolbarVisibleDelayed(true);
                    }
                    actionBarHidden = true;
                }
                break;
            // View mode shows the bottom bars only in NotePadActivity's editor view with a loaded
            // task, posts ShowViewsRunnable after 60 ms, and shows the toolbar again if it was
            // hidden.
            default:
                // Show the button
                if (getActivity() instanceof NotePadActivity
                        && NotepadUtils.getViewMode(getActivity()) == TO_EDITOR_VIEW_MODE && (taskData != null)) {
                    if (bottomMenu != null) {
                        bottomMenu.setVisibility(View.VISIBLE);
                    }
                    if (bottomToolbar != null) {
                        bottomToolbar.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (bottomMenu != null) {
                        bottomMenu.setVisibility(View.GONE);
                    }
                    if (bottomToolbar != null) {
                        bottomToolbar.setVisibility(View.GONE);
                    }
                }
                mHandler.postDelayed(new ShowViewsRunnable(this), DELAY_MILLISECOND);
                // Shows the Action Bar
                if (actionBarHidden) {
                    if (getActivity() instanceof ToDoEditorActivity) {
                        setToolbarVisibleDelayed(false);
                    }
                    actionBarHidden = false;
                }
                break;
        }
    }

    /**
     * Enables or disables both share controls: the bottom-bar view and the action-bar item.
     */
    final void setMenuEnabled(boolean enabled) {
        if (shareMenuView != null) {
            shareMenuView.setEnabled(enabled);
        }
        if (shareMenuItem != null) {
            shareMenuItem.setEnabled(enabled);
        }
    }

    final void saveTask(boolean exiting) {
        if (taskData == null) {
            savingInProgress = false;
            return;
        }
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mActivity.getWindow().getDecorView().getWindowToken(), 0);
        if (titleEdit != null) {
            titleEdit.clearFocus();
        }
        if (descriptionEdit != null) {
            descriptionEdit.clearFocus();
        }
        if (exiting && mActivity instanceof ToDoEditorActivity && (TextUtils.isEmpty(taskData.getTitle()))) {
            mActivity.finish();
            savingInProgress = false;
            return;
        }
        if (TextUtils.isEmpty(taskData.getTitle()) && (TextUtils.isEmpty(taskData.getReminderId()) || taskData
                .getReminderType() == 0) && TextUtils.isEmpty(taskData.getDescription())
                && taskData.getAudioUrl() == null) { // 标题，描叙和录音都为空的情况下，删除待办和关联的笔记
            mTaskDataHelper.deleteTaskNote(taskData);
            mNotesDataHelper.deleteNotes(noteData);
            mActivity.finish();
            savingInProgress = false;
            return;
        }
        if (TextUtils.isEmpty(taskData.getTitle()) && (!TextUtils.isEmpty(taskData.getReminderId()))){ // 标题为空，提醒不为空,标题写入提醒类型
            int reminderType = taskData.getReminderType();
            String title = "";
            if (reminderType == 1) {
                title = getString(R.string.title_time_remidner);
            } else if (reminderType == 2) {
                title = getString(R.string.notpad_postion_remind_title);
            } else {
                title = getString(R.string.intelligent_out_remind);
            }
            taskData.setBody(title);
        }
        if (TextUtils.isEmpty(taskData.getTitle()) && (taskData.getAudioUrl() != null)){//标题为空，录音不为空，则标题为语音备忘录
            taskData.setBody(getString(R.string.list_todos_voice));
        }
        if (exiting) {
            if (savingInProgress) {
                syncTaskToNote();
                mNotesDataHelper.fixTagReference(noteData);
                mTaskDataHelper.syncTaskNoteWithNote(taskData, noteData, mNotesDataHelper);
                savingInProgress = false;
            }
        } else {
            editorMode = TO_EDITOR_VIEW_MODE;
            switchEditorMode(editorMode);
            if (savingInProgress) {
                syncTaskToNote();
                mNotesDataHelper.fixTagReference(noteData);
                mTaskDataHelper.syncTaskNoteWithNote(taskData, noteData, mNotesDataHelper);
                savingInProgress = false;
            }
        }
    }

    /**
     * Synchronizing todo data to files in note
     */
    final void syncTaskToNote() {
        // Rebuilds the linked note from the task in memory; callers save it through the data
        // helpers. Example: an incomplete task "Buy milk" gives content "Bullet|0Buy milk", title
        // "- Buy milk", and HTML with one bullet element marked 0. Requires taskData to be
        // non-null.
        if (noteData == null) {
            noteData = new NoteData(-1L);
        }
        String content = taskData.getComplete() == 0 ? TASK_NO_AUDIO_FORMAT : TASK_AUDIO_FORMAT;
        String contentTail = TextUtils.isEmpty(taskData.getTitle()) ? getString(R.string.tab_note) : taskData.getTitle().toString();
        content = content + contentTail;
        noteData.setContent(content);
        String titleTail = TextUtils.isEmpty(taskData.getTitle()) ? getString(R.string.tab_note)
                : (taskData.getComplete() == 0 ? "- " : "√ ") + taskData.getTitle().toString();
        noteData.setTitle(titleTail);
        // The note's related reminder uuid carries the reminder id, or "" when there is none.
        noteData.setRelatedReminderUuid(TextUtils.isEmpty(taskData.getReminderId()) ? "" : taskData.getReminderId());
        noteData.setNeedReminder(taskData.getComplete() == 0);
        noteData.setHasTodo(true);
        noteData.setNeedReminder(true);
        StringBuffer noteText = new StringBuffer("<note><element type=\"").append(NoteElement.Type.Bullet).append("\">")
                .append(taskData.getComplete() == 0 ? "0" : "1").append("<hw_font size =\"1.0\">")
                .append(taskData.getTitle())
                .append("</hw_font></element></note>");
        noteData.setHtmlContent(noteText.toString());
        // The note's prefix uuid holds the task's notes id.
        noteData.setPrefixUuid(taskData.getNotesId());
        noteData.setModifiedTime(System.currentTimeMillis());
    }

    /**
     * Displays the delete item dialog box
     *
     * @param recordMsgFlag Audio flags
     */
    final void showDeleteDialog(boolean recordMsgFlag) {
        // The message depends on the case: the recording text when deleting a recording, the plain
        // text when cloud sync is off, otherwise the cloud text plus a checkbox row.
        AppLog.info(TAG, "show delete one note dialog");
        View deleteContent = LayoutInflater.from(mActivity).inflate(R.layout.dialog_notepad_delete,
                null, false);
        TextView confirmDelete = (TextView) deleteContent.findViewById(R.id.confirm_delete);
        CloudSyncManager cloudSyncManager = CloudSyncManager.getInstance(mActivity);
        boolean itemCloudChecked = cloudSyncManager.getSwitchState();
        String contentText;
        if (recordMsgFlag) {
            contentText = getResources().getString(R.string.dialog_quick_record_delete);
        } else if (!itemCloudChecked) {
            contentText = getString(R.string.dialog_delete_todos);
        } else {
            RelativeLayout dialogContentLayout = (RelativeLayout) deleteContent
                    .findViewById(R.id.dialog_content_read_rl);
            dialogContentLayout.setVisibility(View.VISIBLE);
            deleteCloudCheckBox = (CheckBox) deleteContent.findViewById(R.id.dialog_content_read_cb);
            dialogContentLayout.setOnClickListener(dialogContentClickListener);
            contentText = getString(R.string.dialog_cloud_delete_todos);
        }

        confirmDelete.setText(contentText);
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        String title = getString(R.string.Dialog_MultiSelect_Delete);
        deleteDialogListener.isAudioDelete = recordMsgFlag;
        builder.setView(deleteContent)
                .setNegativeButton(R.string.Dialog_NoteDetail_DiscardChange, null)
                .setPositiveButton(title, deleteDialogListener);
        // The positive button exists only after show(), so it is coloured afterwards.
        deleteDialog = builder.create();
        deleteDialog.setOnShowListener(showListener);
        if (!deleteDialog.isShowing()) {
            deleteDialog.show();
        }
        Button confirmBtn = deleteDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (confirmBtn != null) {
            confirmBtn.setTextColor(mActivity.getColor(R.color.dialog_delete_color));
        }
    }

    /**
     * Receive incoming data from the data source.
     *
     * @param intent Calling parameters
     */
    public void setIntent(Intent intent) {
        // A null intent is ignored, so the previous intent stays in use.
        if (intent != null) {
            currentIntent = intent;
        }
    }

    /**
     * Returns unless every portrait and notch condition holds. At 90 degrees the toolbar margins
     * are zero; at 270 the start margin is the notch inset minus 60 and the end margin is 60, so
     * an 80 px notch gives 20 and 60.
     */
    private void fixNotchLayout(Activity activity) {
        if (activity == null || !NotepadUtils.isPortrait(activity)
                || !DeviceUtils.hasStandardNotch() || !DeviceUtils.hasNotchInScreen() ||
                !DeviceUtils.isNotchEnabled(activity) || !NotepadUtils.isNotchSupported(activity)) {
            return;
        }

        int rotation = DeviceUtils.getRotation2(activity);
        if (rotation == Surface.ROTATION_90) {
            AppLog.info(TAG, "notch fix rotate 90");
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, 0, 0);
            if (todoToolbar != null) {
                todoToolbar.setLayoutParams(lp);
            }
        } else if (rotation == Surface.ROTATION_270) {
            AppLog.info(TAG, "notch fix rotate 270");
            int notchWidth = NotepadUtils.getNotchInset(activity);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(notchWidth - TA_SIXTY, 0, TA_SIXTY, 0);
            if (todoToolbar != null) {
                todoToolbar.setLayoutParams(lp);
            }
        } else {
            AppLog.warn(TAG, "rotate is not landscape");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (mActivity instanceof ToDoEditorActivity) {
            mActivity.getMenuInflater().inflate(R.menu.notepad_todo_menu, menu);
            shareMenuItem = menu.findItem(R.id.todo_menu_share);
            deleteMenuItem = menu.findItem(R.id.todo_menu_delete);
            shareMenuItem.setIcon(NotepadUtils.tintIcon(shareMenuItem.getIcon(), getContext()));
            if (taskData != null) {
                if (TextUtils.isEmpty(taskData.getTitle()) && TextUtils.isEmpty(taskData.getDescription())) {
                    shareMenuItem.setEnabled(false);
                } else {
                    shareMenuItem.setEnabled(true);
                }
            }
            switchEditorMode(editorMode);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        if ((taskData != null) && mActivity instanceof ToDoEditorActivity) {
            switch (item.getItemId()) {
                case R.id.todo_menu_share:
                    NoteShareUtils.shareNotes(mActivity, taskData);
                    break;
                case R.id.todo_menu_delete:
                    showDeleteDialog(false);
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    @Override
    public void onDetach() {
        // Removes the listener added in onAttach so the handler keeps no reference to this
        // fragment.
        super.onDetach();
        if (alertHandler != null) {
            alertHandler.removeListener(alertListener);
        }
    }

    /**
     * Update the layout when the screen orientation changes
     */
    public final void resetLayoutForNotchScreen() {
        if (!DeviceUtils.hasNotchInScreen() || !DeviceUtils.isNotchEnabled(getActivity()) ||
                HwNotePadApplication.isSecondaryDisplay(getActivity())) {
            return;
        }
        // At 270 degrees the content gets right padding equal to the notch inset, except when the
        // notch is on the left or a multi-window window starts at the screen's left edge (&& binds
        // tighter than ||). Other rotations clear the padding.
        int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
        int notchSize = NotepadUtils.getNotchInset(getActivity());
        switch (rotation) {
            case Surface.ROTATION_270:
                // Calculate the window size at this time
                int notchOffset = 0;
                Rect displayFrame = new Rect();
                getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(displayFrame);
                if (NotepadUtils.isNotchOnLeft(getActivity()) || displayFrame.left == 0
                        && getActivity().isInMultiWindowMode()) {
                    // No offset is given when multi-window splitting
                    notchOffset = 0;
                } else {
                    notchOffset = notchSize;
                }
                mScrollView.setPadding(0, 0, notchOffset, 0);
                break;
            case Surface.ROTATION_0:
            case Surface.ROTATION_90:
            case Surface.ROTATION_180:
                mScrollView.setPadding(0, 0, 0, 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AppLog.debug(TAG,"onRequestPermissionsResult requestCode = " + requestCode);
        // Results with no permissions are ignored; only the location request is passed to
        // MapPermissionCallback.
        if (permissions == null || permissions.length <= 0) {
            return;
        }
        switch (requestCode) {
            case REQUEST_LOCATION:
                PermissionUtils.handleRequestResult(getActivity(), permissions, grantResults,
                        new MapPermissionCallback(this));
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape hides the footer; portrait shows it unless editing and clears the toolbar's
        // left padding.
        super.onConfigurationChanged(newConfig);
        fixNotchLayout(getActivity());
        if (mActivity != null && mActivity instanceof ToDoEditorActivity && footerView != null) {
            if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation) {
                footerView.setVisibility(View.GONE);
            } else if (Configuration.ORIENTATION_PORTRAIT == newConfig.orientation) {
                if (TA_ONE == editorMode) {
                    footerView.setVisibility(View.GONE);
                } else {
                    footerView.setVisibility(View.VISIBLE);
                }
                if (mHwToolBar != null) {
                    mHwToolBar.setPadding(0, mHwToolBar.getPaddingTop(), mHwToolBar.getPaddingRight(),
                            mHwToolBar.getPaddingBottom());
                }
            } else {
                AppLog.info(TAG, "onConfigurationChanged ...");
            }
        }
    }

    /**
     * Language codes for which showDialog shrinks the negative button's text.
     */
    private static final String[] smallTextLanguages = {"si"};

    /**
     * Title shown when the task was loaded, with "" for an empty title.
     */
    String titleText;

}
