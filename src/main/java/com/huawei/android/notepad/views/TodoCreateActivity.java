package com.huawei.android.notepad.views;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.android.notepad.NoteSaveCallback;
import com.example.android.notepad.R;
import com.example.android.notepad.feature.FeatureSupport;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.quicknote.AudioFocusManager;
import com.example.android.notepad.quicknote.QuickNoteRecorderController;
import com.example.android.notepad.quicknote.asragent.HwAIAgent;
import com.example.android.notepad.quicknote.recognizer.RecognizerAgent;
import com.example.android.notepad.quicknote.recorder.QuickNoteFiles;
import com.example.android.notepad.reminder.AdjustTimeUtils;
import com.example.android.notepad.reminder.ExtendGaodeManager;
import com.example.android.notepad.reminder.RemindUtils;
import com.example.android.notepad.reminder.Reminder;
import com.example.android.notepad.settings.serviceSettings.LinkHighlightMovementMethod;
import com.example.android.notepad.ui.AudioWaveDrawer;
import com.example.android.notepad.util.NotePadReporter;
import com.example.android.notepad.util.NotesUtils;
import com.example.android.notepad.util.NotepadUtils;
import com.example.android.notepad.util.PermissionManager;
import com.example.android.notepad.util.PermissionUtils;
import com.example.android.notepad.util.ToastUtil;
import com.huawei.android.notepad.BackgroundExecutor;
import com.huawei.android.notepad.contract.PlaybackListener;
import com.huawei.android.notepad.contract.RecordPresenter;
import com.huawei.android.notepad.todo.TodoPresenter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Timer;

public class TodoCreateActivity extends Activity implements TextWatcher, View.OnClickListener, View.OnTouchListener,
        PlaybackListener {
    /* package */ static final int MENU_REMIND_TIME = 1;
    /* package */ static final int MENU_REMIND_GPS = 2;
    /* package */ static final int MENU_REMIND_CAR = 3;
    /**
     * Divisor in onDuration that converts the presenter's millisecond duration into whole seconds.
     */
    private static final int SECOND_TO_MILLISECOND = 1000;
    /**
     * Request code for the RECORD_AUDIO permission request made from the record button.
     * onRequestPermissionsResult routes it to AiInitCheckCallback.
     */
    private static final int START_RECORDING = 106;
    /**
     * Code that beginRecordingSession returns when the recognizer started. startRecording then
     * switches the screen into recording mode.
     */
    private static final int RECORDING_STARTED = 1000;
    /**
     * Code for a failed recognizer start. startRecording clears mIsRecording and stops the agent
     * when it sees this code.
     */
    private static final int RECORDING_ERROR_AI_STARTFAILED = 1002;
    /**
     * Request code that onRequestPermissionsResult routes to ReminderPermissionCallback.
     */
    private static final int START_RMIND = 102;
    /**
     * Both the initial delay and the repeat period, in milliseconds, of the RecordingTimerTask
     * scheduled on recordingTimer.
     */
    private static final int TIMERDELAY = 1000;
    /**
     * Cap on recordedSeconds. Once it is reached, startRecording shows a maximum-length toast
     * instead of starting.
     */
    private static final int RECORDTIME = 60;
    private static final String TAG = "TodoCreateActivity";
    /**
     * Name of the method invoked by reflection on the popup menu so that the reminder items show
     * their icons.
     */
    private static final String PARAMS_METHOD_NAME = "setOptionalIconsVisible";
    /**
     * Class whose declared method is looked up by reflection. If the lookup fails, the error is
     * only logged and the menu shows without icons.
     */
    private static final String PARAMS_CLASS_NAME = "com.android.internal.view.menu.MenuBuilder";
    /* package */ static final String GAODE_MAP_PACKAGE_NAME = "com.huawei.featurelayer.sharedfeature.map";
    /**
     * Package checked before the trip reminder item is offered. The item is removed when this
     * package is missing.
     */
    private static final String CALENDAR_PACKAGE_NAME = "com.android.calendar";
    /**
     * Language codes compared with Locale.getDefault().getLanguage() in applyDialogButtonTextSize.
     * A match switches the cancel button to a fixed smaller text size.
     */
    private static final String[] smallTextLanguages = new String[]{ "si" };
    private RelativeLayout bottomTodoLayout; // 顶层
    private RelativeLayout todoContentArea; // 括号内的区域
    private RelativeLayout bottomMenuLayout; // 包含播放，删除，保存
    private RelativeLayout audioRecorderLayout; // 包含录音和暂停
    LinearLayout reminderContainer; // 包含提醒内容
    private ScrollView contentScrollView;
    private ImageView recordButton;
    private ImageView unrecordButton;
    private ImageView reminderButton;
    private ImageView importantButton;
    EditText todoEditText; // 备忘录输入文本框
    TextView todoTextView; // 录音时显示的备忘录文本
    private RelativeLayout recordFileLayout;
    private RelativeLayout progressLayout;
    private TextView elapsedTimeText;
    private TextView totalTimeText;
    private TextView recordTimeText;
    private TextView saveButton;
    private ImageButton mediaPlayButton;
    private ImageButton mediaPauseButton;
    AudioWaveDrawer recordWaveDrawer; // 录音时的语音效果图
    private AudioWaveDrawer playWaveDrawer; // 播放备忘录时的语音效果图
    private ImageView reminderIcon;
    private TextView reminderTimeText;
    private TextView reminderLocationText;
    private ImageView reminderDeleteImage;
    RecordPresenter todoPresenter;
    private RecognizerAgent recordingPresenter; // 录音引擎
    /**
     * Text captured from the edit box when recording starts. refreshRecordingText prefixes the
     * recognized text with it, and endRecording writes it back into the edit box.
     */
    String recordingBaseText = ""; // 录音开始前已输入的文本
    String currentText = "";
    String voiceResultText = ""; // 语音转文字的结果
    String recordingDots = ""; // 录音中文本后的省略号动画
    /**
     * Guard shared by startRecording and endRecording. It prevents a second start while recording
     * and a stop when nothing is recording.
     */
    boolean mIsRecording = false;
    /**
     * Reminder shown in the reminder row. onReminderAdded reloads it from the presenter each time.
     */
    Reminder mReminder = new Reminder();
    /**
     * The single notice dialog reference. showRequestNetworkPermissionDialog dismisses the
     * previous instance before replacing it, and applyReminderType dismisses it after a choice.
     */
    Dialog serviceNoticeDialog;
    // 录音计时器
    private Timer recordingTimer = new Timer();
    /**
     * Length of the recording in whole seconds. onDuration sets it, onDataReset and
     * cleanupRecordingViews set it to zero, and startRecording compares it against RECORDTIME.
     */
    long recordedSeconds = 0;
    boolean recordingAborted = false;
    boolean deleteConfirmPending = false;
    PopupMenu reminderMenu = null;
    /**
     * When set, the next startRecording call re-initializes the recognizer and clears the flag
     * instead of recording.
     */
    boolean pendingRecordStart = false;
    // 获取audioFocusManager单例
    private AudioFocusManager audioFocusManager;
    private RecognizerStateListener recordStateListener; // 用于AI就绪时通信交互
    private RecordStateListener recordProgressListener; // 用于录音时通信交互
    /**
     * Handler that receives the combined recording text from refreshRecordingText.
     */
    TextHintHandler recordTextHandler;
    private PowerManager powerManager;
    /**
     * Created lazily in setWakeLockHeld. It is set back to null after each release, so the next
     * call builds a new lock.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * The clickable span placed over the privacy title in the location notice dialog.
     */
    ClickableSpan serviceClickableSpan = new PrivacyStatementSpan(this);

    /**
     * Hides the soft keyboard using the window token of whichever view has focus. If no view is
     * focused, it does nothing.
     */
    void hideInputMethod() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = getWindow().getCurrentFocus();
        if (currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    // 把已输入文本（或提示语）与语音识别结果拼接后刷新显示
    void refreshRecordingText() {
        if (recordTextHandler != null) {
            recordTextHandler.setHintView(todoTextView);
            if (TextUtils.isEmpty(recordingBaseText)) {
                recordTextHandler.setUseHint(true);
                recordTextHandler.setText(getResources().getText(R.string.text_quick_record_voice_tips)
                        + voiceResultText + recordingDots);
            } else {
                recordTextHandler.setUseHint(false);
                recordTextHandler.setText(recordingBaseText + voiceResultText + recordingDots);
            }
            recordTextHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Builds the location service notice. The privacy title is inserted into the notice string,
     * and the title's characters become a clickable span. For example, a title found at index 10
     * with length 6 gets a span over 10 to 16. The dialog cannot be cancelled, so the user must
     * pick cancel or agree.
     */
    void showRequestNetworkPermissionDialog() {
        AppLog.i(TAG, "showRequestNetworkPermissionDialog ");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_service_notice, null, false);
        Resources resources = getResources();
        String privacyTitle = resources.getString(R.string.location_service_privacy_title);
        String noticeText = resources.getString(R.string.question_service_notice_location, privacyTitle);
        int titleIndex = noticeText.indexOf(privacyTitle);
        SpannableStringBuilder noticeBuilder = new SpannableStringBuilder(noticeText);
        if (privacyTitle.length() + titleIndex <= noticeText.length()) {
            noticeBuilder.setSpan(serviceClickableSpan, titleIndex, privacyTitle.length() + titleIndex,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        TextView questionView = (TextView) view.findViewById(R.id.question);
        questionView.setMovementMethod(LinkHighlightMovementMethod.getInstance(this));
        questionView.setText(noticeBuilder);
        builder.setTitle(getString(R.string.settings_service_notice_location)).setView(view)
                .setNegativeButton(R.string.cancel, new ServiceNoticeCancelListener(this))
                .setPositiveButton(R.string.agree, new ServiceNoticeAgreeListener(this));
        // Back press and outside touches cannot close the dialog, so only the two buttons end it.
        builder.setCancelable(false);
        // Dismisses an earlier notice that is still showing before the field is overwritten.
        // Otherwise the old dialog would stay on screen with no reference left to it.
        if (serviceNoticeDialog != null && serviceNoticeDialog.isShowing()) {
            serviceNoticeDialog.dismiss();
        }
        serviceNoticeDialog = builder.create();
        serviceNoticeDialog.show();
        // Must follow show(), because an AlertDialog does not hand out its buttons before it is
        // shown.
        applyDialogButtonTextSize();
    }

    // activity 生命周期
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppLog.e(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // 不显示标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置视图
        setContentView(R.layout.bottom_todo);
        // Order matters here. The content view is set before the presenter starts, the presenter
        // starts before its record file is initialized, and the recognizer is created here but
        // initialized only in onResume.
        recordTextHandler = new TextHintHandler();
        todoPresenter = new TodoPresenter(this, this);
        todoPresenter.start();
        todoPresenter.initRecordFile();
        recordStateListener = new RecognizerStateListener(this);
        recordProgressListener = new RecordStateListener(this);
        recordingPresenter = new RecognizerAgent();
        updateWindowFlags();
        // Registers this activity's adapter as the callback on the application-wide focus manager
        // singleton. onDestroy clears it again.
        audioFocusManager = AudioFocusManager.getInstance(this.getApplicationContext());
        audioFocusManager.setCallback(new ReminderCallbackAdapter(this));
    }

    @Override
    protected void onResume() {
        AppLog.e(TAG, "onResume");
        super.onResume();
        // onPause releases the recognizer, and onDestroy nulls the listener. Both are recreated
        // here before init, so that every resume starts with a fresh recognizer session.
        if (recordStateListener == null) {
            recordStateListener = new RecognizerStateListener(this);
        }
        if (recordingPresenter == null) {
            recordingPresenter = new RecognizerAgent();
        }
        if (recordingPresenter != null) {
            recordingPresenter.init(this.getApplicationContext(), recordStateListener);
        }
        // RTL 布局下使用镜像的播放图标
        if (NotesUtils.isDeviceUsingRtlLanguage(this)) {
            // Needs mediaPlayButton to be bound already, which happens in onPresenterStarted.
            mediaPlayButton.setImageResource(R.drawable.ic_quicknote_notepad_play_rtl);
        }
    }

    @Override
    protected void onPause() {
        AppLog.e(TAG, "onPause");
        // The recognizer is released before the active recording is ended. The true argument
        // releases the screen wake lock if it is held.
        releaseRecordingPresenter();
        if (mIsRecording) {
            endRecording();
        }
        setWakeLockHeld(true);
        super.onPause();
    }

    @Override
    public void finish() {
        super.finish();
        // 关闭的渐变动画
        overridePendingTransition(0, R.anim.activity_close);
    }

    @Override
    protected void onDestroy() {
        AppLog.e(TAG, "onDestroy");
        // Closes the presenter and nulls it, so presenter callbacks that check for null do nothing
        // afterwards. The focus manager callback is cleared so the singleton no longer points at
        // this activity.
        if (todoPresenter != null) {
            todoPresenter.close();
            todoPresenter = null;
        }
        recordStateListener = null;
        recordProgressListener = null;
        releaseRecordingPresenter();
        if (audioFocusManager != null) {
            audioFocusManager.setCallback(null);
            audioFocusManager = null;
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both branches resize the content area. Landscape is reported with 1 and every other
        // orientation with 2. After that, the fullscreen flag is reapplied and any open reminder
        // menu is dismissed.
        if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation) { // 横向
            // 修改备忘录编辑的最大高度
            adjustContentHeight();
            NotePadReporter.reportLayoutChanged(this, 1);
        } else {
            adjustContentHeight();
            NotePadReporter.reportLayoutChanged(this, 2);
        }
        updateWindowFlags();
        AppLog.e(TAG, "onConfigurationChanged");
        dismissReminderMenu();
    }

    /**
     * Sets the height of the scroll view in dp. Multi-window mode uses 108 in any orientation.
     * Otherwise, landscape uses 150 on small-screen devices and 190 on others, and portrait uses
     * 228. The cast assumes the scroll view's parent is a LinearLayout.
     */
    private void adjustContentHeight() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentScrollView
                .getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        if (NotepadUtils.isLandscape(TodoCreateActivity.this)) {
            if (NotepadUtils.isSmallScreenDevice()) {
                params.height = NotepadUtils.dpToPx(this,
                        NotepadUtils.isInMultiWindowMode(this) ? 108.0F : 150.0F);
            } else {
                params.height = NotepadUtils.dpToPx(this,
                        NotepadUtils.isInMultiWindowMode(this) ? 108.0F : 190.0F);
            }
        } else {
            params.height = NotepadUtils.dpToPx(this,
                    NotepadUtils.isInMultiWindowMode(this) ? 108.0F : 228.0F);
        }
        contentScrollView.setLayoutParams(params);
    }

    // 从日历返回时，把选定的时间转成时间提醒交给 presenter
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        AppLog.d(TAG,
                "onActivityResult requestCode = " + requestCode + ",resultCode =" + resultCode);
        // Only this result code, and only with data, is turned into a time reminder. The time
        // chosen in the calendar becomes a type 1 reminder that is marked updated and stored in
        // the intent under "current_reminder" before the presenter reads it.
        if (resultCode == 1204) {
            if (data != null) {
                AdjustTimeUtils adjustAlermTimeUtils = new AdjustTimeUtils();
                RemindUtils.setBackTimeFromCalendar(data, adjustAlermTimeUtils);
                long sTimeMilles = adjustAlermTimeUtils.getTimeInMillis();
                Reminder reminder = new Reminder();
                reminder.type = 1;
                reminder.startTime = sTimeMilles;
                reminder.isUpdated = true;
                data.putExtra("current_reminder", reminder);
            }
        }
        // A result without data is never forwarded to the presenter, so a cancelled pick changes
        // nothing.
        if (data != null && todoPresenter != null) {
            todoPresenter.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onPresenterStarted() {
        // Binds every view field once the presenter has started. Until this runs, the methods that
        // use these fields would hit null views.
        bottomTodoLayout = (RelativeLayout) findViewById(R.id.bottom_todo_layout);
        todoContentArea = (RelativeLayout) findViewById(R.id.todo_content_area);
        bottomMenuLayout = (RelativeLayout) findViewById(R.id.bottom_menu_todo);
        audioRecorderLayout = (RelativeLayout) findViewById(R.id.bottom_audio_recoder);
        reminderContainer = (LinearLayout) findViewById(R.id.todo_reminder_content);
        recordButton = (ImageView) findViewById(R.id.btn_recoder);
        unrecordButton = (ImageView) findViewById(R.id.btn_unrecoder);
        reminderButton = (ImageView) findViewById(R.id.btn_reminder);
        saveButton = (TextView) findViewById(R.id.save_todo);
        todoEditText = (EditText) findViewById(R.id.text_todo);
        NotesUtils.requestInputFocus(todoEditText);
        todoTextView = (TextView) findViewById(R.id.text_view_todo);
        contentScrollView = (ScrollView) findViewById(R.id.scroll_view_content);
        importantButton = (ImageView) findViewById(R.id.btn_important);
        recordFileLayout = (RelativeLayout) findViewById(R.id.record_file_relative);
        progressLayout = (RelativeLayout) findViewById(R.id.progress_relative);
        recordTimeText = (TextView) findViewById(R.id.textView_record_time);
        elapsedTimeText = (TextView) findViewById(R.id.time_elapsed);
        totalTimeText = (TextView) findViewById(R.id.time_all);
        recordWaveDrawer = (AudioWaveDrawer) findViewById(R.id.record_wave);
        // Mode 0 marks the drawer that shows live recording volume. Mode 1 marks the playback
        // drawer, which later receives a copy of that volume data in onRecordLoaded.
        recordWaveDrawer.setViewMode(0);
        playWaveDrawer = (AudioWaveDrawer) findViewById(R.id.play_wave);
        playWaveDrawer.setViewMode(1);
        todoEditText.addTextChangedListener(this);
        mediaPlayButton = (ImageButton) findViewById(R.id.media_play);
        mediaPauseButton = (ImageButton) findViewById(R.id.media_pause);
        mediaPlayButton.setOnClickListener(this);
        mediaPauseButton.setOnClickListener(this);
        bottomTodoLayout.setOnTouchListener(this);
        todoContentArea.setOnTouchListener(this);
        // On devices matched by this check, the content area uses an alternate background
        // drawable.
        if (NotepadUtils.isNovaDevice(this)) {
            todoContentArea.setBackground(getResources().getDrawable(R.drawable.bottom_todo_layout_bg_nova));
        }
        EditorActionHandler actionHandler = new EditorActionHandler(this);
        todoEditText.setOnEditorActionListener(actionHandler);
        // The microphone button is shown only where quick notes are supported. afterTextChanged
        // makes the same check before swapping buttons.
        recordButton.setVisibility(FeatureSupport.supportsQuickNote(TodoCreateActivity.this) ? View.VISIBLE : View.GONE);
        importantButton.setVisibility(View.VISIBLE);
        reminderButton.setVisibility(View.VISIBLE);
    }

    @Override
    public final String getInputText() {
        // Returns an empty string before the edit box is bound, so callers never get null.
        return todoEditText != null ? todoEditText.getText().toString() : "";
    }

    @Override
    public final void onProgress(final long position, final float progress) {
        // position is formatted as the elapsed time, and progress, a fraction, moves the played
        // part of the wave.
        elapsedTimeText.setText(NotepadUtils.formatDuration(position));
        playWaveDrawer.setPlayedProgress(progress);
    }

    @Override
    public final void onDataReset() {
        // 清空备忘录文本
        todoEditText.setText("");
        todoTextView.setText("");
        // 清空显示提醒的控件
        reminderContainer.removeAllViews();
        reminderContainer.setVisibility(View.GONE);
        importantButton.setImageResource(R.drawable.ic_notepad_important);
        recordFileLayout.setVisibility(View.GONE);
        recordedSeconds = 0;
        updateElapsedText();
    }

    @Override
    public final void onReminderAdded() {
        View view = null;
        if (todoPresenter == null) {
            AppLog.e(TAG, "createDisplayView error for mView or mActivity is null");
        } else {
            mReminder = todoPresenter.getCurrentReminder();
            if (mReminder == null) {
                mReminder = new Reminder();
                mReminder.startTime = System.currentTimeMillis() + 648000000L;
            }
            view = LayoutInflater.from(this).inflate(R.layout.todo_reminder_content, null);
            reminderIcon = (ImageView) view.findViewById(R.id.imageView);
            reminderTimeText = (TextView) view.findViewById(R.id.content_time);
            reminderLocationText = (TextView) view.findViewById(R.id.content_location);
            reminderDeleteImage = (ImageView) view.findViewById(R.id.delete_image);
            reminderDeleteImage.setOnClickListener(new ClearLocationClickListener(this));
            updateView(TodoCreateActivity.this);
            // Place (type 2) and trip (type 3) reminders without a formatted address trigger an
            // asynchronous reverse lookup from latitude and longitude. AddressChangeListener
            // receives the result.
            if (TextUtils.isEmpty(mReminder.formattedAddress)
                    && (mReminder.type == 3 || mReminder.type == 2)) {
                ExtendGaodeManager.getAddressAsync(TodoCreateActivity.this, mReminder.latitude,
                        mReminder.longitude, new AddressChangeListener(this));
            }
        }

        // Only one reminder row is shown at a time. The save button is rechecked because a pending
        // reminder alone can enable it.
        reminderContainer.removeAllViews();
        reminderContainer.addView(view);
        reminderContainer.setVisibility(View.VISIBLE);
        updateSaveButtonState(getInputText());
    }

    @Override
    public final void onRecordLoaded(final boolean recordValid) {
        todoTextView.setVisibility(View.GONE);
        contentScrollView.setVisibility(View.GONE);
        todoEditText.setVisibility(View.VISIBLE);
        bottomMenuLayout.setVisibility(View.VISIBLE);
        audioRecorderLayout.setVisibility(View.GONE);
        if (recordValid) {
            recordFileLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
            if (recordWaveDrawer != null && playWaveDrawer != null) {
                // 用录音时输入的语音图形数据进行刷新绘制
                playWaveDrawer.setVolumeDatas(recordWaveDrawer.getVolumeDatas());
            }
        } else {
            // 录音时间短，不保存
            Toast.makeText(getApplicationContext(), getString(R.string.toast_notepad_record_short),
                    Toast.LENGTH_LONG).show();
            cleanupRecordingViews();
        }
    }

    @Override
    public final void setPlaybackIconVisibility(final int pauseButtonVisibility, final int playButtonVisibility) {
        if (mediaPauseButton != null) {
            mediaPauseButton.setVisibility(pauseButtonVisibility);
        }
        if (mediaPlayButton != null) {
            mediaPlayButton.setVisibility(playButtonVisibility);
        }
        setWakeLockHeld(true);
    }

    final void updateSaveButtonState(final String content) {
        // Precedence makes this content empty AND (no presenter OR (not recording AND no pending
        // reminder)). For example, empty text with a pending reminder keeps the button enabled,
        // and empty text with no presenter disables it.
        if (TextUtils.isEmpty(content)
                && (todoPresenter == null || (!todoPresenter.isRecording()) && !todoPresenter
                .isReminderPending())) {
            saveButton.setTextColor(getResources().getColor(R.color.emui_functional_blue_30));
            saveButton.setClickable(false);
        } else {
            // Enabled look. The color is taken from a fixed numeric resource id rather than an R
            // constant.
            saveButton.setTextColor(getResources().getColor(33882525));
            saveButton.setClickable(true);
        }
    }

    /**
     * Destroys the recognizer and nulls it, so onResume and startRecording know to create a new
     * one.
     */
    private void releaseRecordingPresenter() {
        if (recordingPresenter != null) {
            AppLog.i(TAG, "mRecordingViewPresentor.onDestory()");
            recordingPresenter.destroy();
            recordingPresenter = null;
        }
    }

    /**
     * Fills the reminder row for the current type: 1 shows the time only, 2 the address only, and
     * 3 both. Any other type leaves the row as it is. Expired reminders get the gray color. The
     * row's views must already be inflated by onReminderAdded.
     */
    final void updateView(final Context context) {
        if (todoPresenter == null) {
            AppLog.e(TAG, "updateView error for mPresenter is null");
        } else {
            int textColor = 33882525;
            if (Reminder.isExpired(context, todoPresenter.getCurrentReminder())) {
                textColor = R.color.emui_color_gray_7;
            }
            switch (todoPresenter.getCurrentReminderType()) {
                case 1:
                    reminderLocationText.setVisibility(View.GONE);
                    reminderTimeText.setVisibility(View.VISIBLE);
                    reminderTimeText.setText(todoPresenter.getCurrentReminder().formatTimeInfo(context));
                    reminderTimeText.setTextColor(context.getResources().getColor(textColor));
                    reminderIcon.setBackgroundResource(R.drawable.ic_notepad_time_reminder);
                    break;
                case 2:
                    reminderTimeText.setVisibility(View.GONE);
                    reminderLocationText.setVisibility(View.VISIBLE);
                    reminderLocationText.setText(todoPresenter.getCurrentReminder().formattedAddress);
                    reminderLocationText.setTextColor(context.getResources().getColor(textColor));
                    reminderIcon.setBackgroundResource(R.drawable.ic_public_gps_reminder);
                    break;
                case 3:
                    reminderLocationText.setVisibility(View.VISIBLE);
                    reminderLocationText.setText(todoPresenter.getCurrentReminder().formattedAddress);
                    reminderLocationText.setTextColor(context.getResources().getColor(textColor));
                    reminderTimeText.setVisibility(View.VISIBLE);
                    reminderTimeText.setText(todoPresenter.getCurrentReminder().formatTimeInfo(context));
                    reminderTimeText.setTextColor(context.getResources().getColor(textColor));
                    reminderIcon.setBackgroundResource(R.drawable.ic_notepad_smart_trip_reminder);
                    break;
                default:
                    break;
            }
        }
    }

    // 开始录音
    final void startRecording() {
        // The checks run in a fixed order. A pending restart only re-initializes the recognizer.
        // Next come a recognizer that is not ready, busy audio, and the RECORDTIME cap. Only after
        // all of them pass is a session begun.
        if (pendingRecordStart) {
            pendingRecordStart = false;
            if (recordStateListener == null) {
                recordStateListener = new RecognizerStateListener(this);
            }
            if (recordingPresenter == null) {
                recordingPresenter = new RecognizerAgent();
            }
            Context context = getApplicationContext();
            if (context != null) {
                recordingPresenter.reinit(context, recordStateListener);
                recordingAborted = true;
            }
        } else if (!HwAIAgent.getInstance().getIsInitOk()) {
            Toast.makeText(this, R.string.CS_ERR_for_unable_get_data, Toast.LENGTH_SHORT).show();
            recordingAborted = true;
        } else if (NotepadUtils.isAudioBusy(this) || AudioFocusManager.isAnySourceActive()) {
            ToastUtil.getInstance().showRecordingBusyToast(this);
        } else {
            // 已达到最长录音时间
            if (recordedSeconds >= RECORDTIME) {
                Toast.makeText(this, R.string.dialog_notepad_record_max, Toast.LENGTH_LONG).show();
            } else {
                // Default result used when no session is begun. It matches neither code below, so
                // the screen stays as it is.
                int result = 1003;
                if (!mIsRecording && todoPresenter != null) {
                    todoPresenter.vibrateOnRecordStart();
                    if (recordingPresenter != null) {
                        mIsRecording = true;
                        // 拼接已输入文字
                        currentText = todoEditText.getText().toString();
                        if (TextUtils.isEmpty(currentText)) {
                            currentText = "";
                        }
                        recordingBaseText = currentText;
                        todoTextView.setText(recordingBaseText);
                        // Each recording gets a new UUID name, which beginRecordingSession passes
                        // to the recognizer.
                        todoPresenter.setRecordName(NotesUtils.generateUuid());
                        // 开始录音
                        result = beginRecordingSession();
                    }
                } else {
                    AppLog.d(TAG, "recording is already start or mPresenter is null.");
                }
                // Recording started. A screen wake lock is acquired, the editor is swapped for the
                // read-only text, and the recording controls are shown. A pending reminder row is
                // hidden until stop. A timer task runs every second after a one-second delay, and
                // an animation task runs in the background.
                if (result == RECORDING_STARTED) { // 录音已启动
                    setWakeLockHeld(false);
                    recordingAborted = false;
                    mIsRecording = true;
                    NotesUtils.hideSoftKeyboard(this);
                    // 显示文本，录音和暂停 隐藏编辑框和播放、保存、删除
                    contentScrollView.setVisibility(View.VISIBLE);
                    todoTextView.setVisibility(View.VISIBLE);
                    todoEditText.setVisibility(View.GONE);
                    audioRecorderLayout.setVisibility(View.VISIBLE);
                    bottomMenuLayout.setVisibility(View.GONE);
                    recordFileLayout.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.VISIBLE);
                    if (todoPresenter != null && todoPresenter.isReminderPending() && reminderContainer != null) {
                        reminderContainer.setVisibility(View.GONE);
                    }
                    recordingTimer.schedule(new RecordingTimerTask(this),
                            TIMERDELAY, TIMERDELAY);
                    BackgroundExecutor.getInstance().execute(
                            new RecordingAnimationTask(this));
                } else if (result == RECORDING_ERROR_AI_STARTFAILED) { // 录音启动失败
                    mIsRecording = false;
                    if (recordingPresenter != null) {
                        recordingPresenter.stopRecording();
                    }
                }
            }
        }
    }

    /**
     * Holds the screen wake lock and requests audio focus while the presenter plays the record.
     */
    final void startPlayback() {
        if (todoPresenter != null) {
            todoPresenter.startPlayback();
            setWakeLockHeld(false);
            AudioFocusManager.setAudioFocus(getApplicationContext());
        }
    }

    /**
     * Pauses through the presenter and releases the screen wake lock.
     */
    final void pausePlayback() {
        if (todoPresenter != null) {
            todoPresenter.pausePlayback();
            setWakeLockHeld(true);
        }
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.media_play:
                startPlayback();
                break;
            case R.id.media_pause:
                pausePlayback();
                break;
            case R.id.media_delete: {
                // Records whether playback was running before pausePlayback stops it. The delete
                // dialog's listeners are created after this flag is set.
                deleteConfirmPending = todoPresenter.isPlaying();
                pausePlayback();
                View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_notepad_delete, null, false);
                TextView confirmDeleteText = (TextView) dialogView.findViewById(R.id.confirm_delete);
                SpannableStringBuilder style = new SpannableStringBuilder(
                        getResources().getString(R.string.Dialog_NoteDetail_Delete));
                int textLength = style.length();
                int spanStart = 0;
                // Colors the whole positive button label red, from index 0 to its length.
                style.setSpan(new ForegroundColorSpan(Color.RED), spanStart, textLength,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                String dialogTitle = getResources().getString(R.string.dialog_quick_record_delete);
                confirmDeleteText.setText(dialogTitle);
                AlertDialog dialog = new AlertDialog.Builder(this).setView(dialogView)
                        .setPositiveButton(style, new ReminderDialogClickListener(this))
                        .setNegativeButton(R.string.Dialog_NoteDetail_DiscardChange,
                                new ConfirmSaveListener(this))
                        .create();
                dialog.show();
                break;
            }
            case R.id.btn_recoder:
                // Recording is refused with a toast when storage is short. Otherwise the content
                // area is resized and playback is paused first.
                if (!QuickNoteFiles.hasEnoughStorage(TodoCreateActivity.this)) {
                    AppLog.e(TAG, "do not have enough storage.");
                    Toast.makeText(this, getString(R.string.Toast_EditNote_FullStorage_344),
                            Toast.LENGTH_SHORT).show();
                } else {
                    adjustContentHeight();
                    pausePlayback();
                    // startRecording runs here only when requestPermission returns true. Otherwise
                    // the outcome arrives in onRequestPermissionsResult under START_RECORDING.
                    if (PermissionUtils.requestPermission(this,
                            Manifest.permission.RECORD_AUDIO, START_RECORDING)) {
                        startRecording();
                    }
                    // BI Report
                    NotePadReporter.reportToDoVoiceOnClick(this);
                }
                break;
            case R.id.btn_reminder:
                // In this region branch, a popup offers time, place and trip reminders. Elsewhere,
                // the code goes straight to a time reminder (type 1).
                if (NotepadUtils.isChinaRegion()) {
                    if (reminderButton != null) {
                        if (todoPresenter != null) {
                            todoPresenter.resetPendingReminder();
                        }
                        AppLog.e(TAG, "showReminderMenu");
                        // Dismisses any menu that is already open before a new one is built, so
                        // only one popup exists at a time.
                        dismissReminderMenu();
                        reminderMenu = new PopupMenu(this, reminderButton);
                        reminderMenu.setGravity(Gravity.TOP);
                        Menu menu = reminderMenu.getMenu();
                        menu.removeGroup(0);
                        menu.add(0, MENU_REMIND_TIME, 0, getString(R.string.to_time_remind))
                                .setIcon(R.drawable.ic_notepad_menu_time_20);
                        menu.add(0, MENU_REMIND_GPS, 0, getString(R.string.to_place_remind))
                                .setIcon(R.drawable.ic_notepad_menu_gps_20);
                        menu.add(0, MENU_REMIND_CAR, 0, getString(R.string.intelligent_out_remind))
                                .setIcon(R.drawable.ic_notepad_menu_car_20);
                        if (!NotepadUtils.isPackageInstalled(this, CALENDAR_PACKAGE_NAME)) {
                            menu.removeItem(MENU_REMIND_CAR);
                        }
                        // 条件不满足时，隐藏地点提醒和智能出行提醒
                        if (!RemindUtils.isGeoFenceLowBattery(this)
                                || !NotepadUtils.isChinaRegion()
                                || !NotepadUtils.isPackageInstalled(this, GAODE_MAP_PACKAGE_NAME)
                                || !NotepadUtils.isLocationSupported()
                                || !FeatureSupport.locationReminder) {
                            menu.removeItem(MENU_REMIND_GPS);
                            menu.removeItem(MENU_REMIND_CAR);
                        }
                        // Reflection is used to turn on menu icons. Any failure is logged and the
                        // menu still shows, just without icons.
                        try {
                            Class<?> cls = Class.forName(PARAMS_CLASS_NAME);
                            Method method = cls.getDeclaredMethod(PARAMS_METHOD_NAME,
                                    boolean.class);
                            method.setAccessible(true);
                            method.invoke(menu, true);
                        } catch (ClassNotFoundException | NoSuchMethodException | IllegalArgumentException |
                                InvocationTargetException | IllegalAccessException e) {
                            AppLog.e(TAG, "setIconEnable" + e.getMessage());
                        }
                        reminderMenu.setOnMenuItemClickListener(new ReminderMenuItemClickListener(this));
                        reminderMenu.show();
                    }
                } else {
                    if (null == todoPresenter) {
                        AppLog.e(TAG, "startSelectReminderTime null == mPresenter return");
                        break;
                    }
                    // BI Report
                    NotePadReporter.reportAddReminderWithType(this, 2);
                    todoPresenter.resetPendingReminder();
                    todoPresenter.setPendingReminderType(1);
                    todoPresenter.onReminderTypeSelected(1);
                }
                break;
            case R.id.btn_important:
                if (todoPresenter != null) {
                    // After toggling, the presenter's state picks the red or plain icon and which
                    // event is reported.
                    todoPresenter.toggleFlagState();
                    if (todoPresenter.isToggled()) {
                        importantButton.setImageResource(R.drawable.ic_notepad_important_red);
                        NotePadReporter.reportToDoImportant(this);
                    } else {
                        importantButton.setImageResource(R.drawable.ic_notepad_important);
                        NotePadReporter.reportToDoUnImportant(this);
                    }
                }
                break;
            case R.id.save_todo:
                // An active recording is ended first, so its text is back in the editor before
                // saving. The callback carries recordedSeconds, and the activity closes either
                // way.
                if (mIsRecording) { // 如果还在录音，强制停止
                    endRecording();
                }
                AppLog.e(TAG, "autoSavedWithoutExitEditor");
                if (todoPresenter != null) {
                    NoteSaveCallback noteSaveCallback = new NoteSaveCallback();
                    noteSaveCallback.reset();
                    noteSaveCallback.setTimestamp(recordedSeconds);
                    todoPresenter.autoSaveWithoutExit(noteSaveCallback);
                }
                finish();
                break;
            case R.id.todo_recoder_stop: // 停止录音
                // Shows the reminder row again, which startRecording hid while recording.
                if (todoPresenter != null && todoPresenter.isReminderPending() && reminderContainer != null) {
                    reminderContainer.setVisibility(View.VISIBLE);
                }
                onRecordingStopped();
                break;
            case R.id.imageView: // 提醒相关
            case R.id.remind_description:
                // Tapping the reminder icon or description reopens the picker for the current
                // type, but only while a reminder is pending.
                if (todoPresenter != null && todoPresenter.isReminderPending()) {
                    todoPresenter.onReminderTypeSelected(todoPresenter.getCurrentReminderType());
                }
                break;
            default:
                break;
        }
    }

    /**
     * A true argument releases the lock if it is held and drops both references. A false argument
     * acquires the lock if it is not held. Every other case only logs. The lock keeps the screen
     * bright, and ON_AFTER_RELEASE keeps it on briefly after release.
     */
    private void setWakeLockHeld(boolean release) {
        if (wakeLock == null) {
            powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                    | PowerManager.ON_AFTER_RELEASE, "TodoCreateActivity");
        }
        if (release && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
            powerManager = null;
        } else {
            if (!release && !wakeLock.isHeld()) {
                wakeLock.acquire();
            } else {
                AppLog.w(TAG, "WakeLock is no change");
            }
        }
    }

    // 录音终止
    final void onRecordingStopped() {
        // Ends any active recording, then gives the edit box input focus again.
        AppLog.e(TAG, "onRecordingStop mIsRecording = " + mIsRecording);
        if (mIsRecording) {
            endRecording();
        }
        NotesUtils.requestInputFocus(todoEditText);
    }

    /**
     * Nulls the field after dismissing, so the check above also prevents a second dismiss.
     */
    final void dismissReminderMenu() {
        if (reminderMenu != null) {
            reminderMenu.dismiss();
            reminderMenu = null;
        }
    }

    final void applyReminderType(final int type) {
        // The pending reminder is reset and reopened only when the type actually changes. Choosing
        // the same type again leaves it untouched. In every case the notice dialog is dismissed if
        // one exists.
        if (todoPresenter != null && type != todoPresenter.getPendingReminderType()) {
            todoPresenter.resetPendingReminder();
            todoPresenter.setPendingReminderType(type);
            todoPresenter.onReminderTypeSelected(type);
        }
        if (serviceNoticeDialog != null) {
            serviceNoticeDialog.dismiss();
        }
    }

    final void applyDialogButtonTextSize() {
        // Assumes serviceNoticeDialog is an AlertDialog that has already been shown. A matching
        // language shrinks the cancel button text to the fixed 14sp dimension.
        Button cancelButton = ((AlertDialog) serviceNoticeDialog).getButton(Dialog.BUTTON_NEGATIVE);
        String language = Locale.getDefault().getLanguage();
        for (String smallTextLanguage : smallTextLanguages) {
            if (smallTextLanguage.equals(language) && cancelButton != null) {
                cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.textsize_14sp_size_fixed));
            }
        }
    }

    // 开始录音
    final int beginRecordingSession() {
        // Recreates the progress listener if onDestroy cleared it. With no recognizer or
        // presenter, it returns 1003, which startRecording treats as not started.
        if (recordProgressListener == null) {
            recordProgressListener = new RecordStateListener(this);
        }
        return recordingPresenter != null && todoPresenter != null ? recordingPresenter.startRecording(
                todoPresenter.getRecordName(), recordProgressListener) : 1003;
    }

    // 结束录音
    final void endRecording() {
        // Gives the same vibration as on start, then writes recordingBaseText back into the editor
        // and clears both text buffers. The cursor moves to the end of any text. The recognizer is
        // stopped, the save state is refreshed, and the wake lock is released.
        if (mIsRecording && todoPresenter != null) {
            todoPresenter.vibrateOnRecordStart();
            mIsRecording = false;
            todoEditText.setText(recordingBaseText);
            recordingBaseText = "";
            voiceResultText = "";
            if (!TextUtils.isEmpty(todoEditText.getText())) {
                todoEditText.setSelection(todoEditText.getText().length());
            }

            if (recordingPresenter != null) {
                recordingPresenter.stopRecording();
                Editable editable = todoEditText.getText();
                updateSaveButtonState(editable != null ? editable.toString() : null);
            }
            setWakeLockHeld(true);
        } else {
            AppLog.d(TAG, "recording is already ended or mPresenter is null.");
        }
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count,
                                  final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before,
                              final int count) {
        // Text made only of whitespace counts as empty, so it cannot enable saving.
        updateSaveButtonState(s.toString().trim());
    }

    @Override
    public void afterTextChanged(final Editable s) {
        if (s == null) {
            return;
        }
        if (FeatureSupport.supportsQuickNote(TodoCreateActivity.this)) {
            boolean isRecordVisible = recordButton.getVisibility() == View.VISIBLE;
            // Once the trimmed text reaches 8000 characters, the mic is swapped for a disabled
            // icon and a toast is shown. Dropping below 8000 swaps them back. The visibility check
            // makes each swap, and the toast, happen only once per crossing.
            if (s.toString().trim().length() >= 8000
                    && isRecordVisible) {
                setViewVisibility(recordButton, View.GONE);
                setViewVisibility(unrecordButton, View.VISIBLE);
                Toast.makeText(this, getString(R.string.Toast_EditNote_ContentMaximum),
                        Toast.LENGTH_LONG).show();
            } else if (s.toString().trim().length() < 8000
                    && !isRecordVisible) {
                setViewVisibility(recordButton, View.VISIBLE);
                setViewVisibility(unrecordButton, View.GONE);
            }
        }
    }

    private static void setViewVisibility(View view, final int visibilityStatus) {
        if (view != null) {
            view.setVisibility(visibilityStatus);
        }
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (view.getId() != R.id.todo_content_area) {
                if (view.getId() == R.id.bottom_todo_layout) {
                    if (todoPresenter != null) {
                        todoPresenter.autoSaveWithoutExit(null);
                    }
                    finish();
                }
            }
        }
        return true;
    }

    // 更新录音后底下的播放提示的时长
    final void updateElapsedText() {
        // Converts seconds to milliseconds for the formatter. For example, 5 seconds becomes 5000.
        recordTimeText.setText(QuickNoteRecorderController.formatTimeMillis(recordedSeconds * 1000L));
    }

    // 清除更新条目的状态，图片，频谱图，文本框等
    final void cleanupRecordingViews() {
        // Stops the presenter's recording, hides the file and progress rows, refreshes the save
        // state, sets the length to zero and clears both wave drawers. The zero time is then
        // redrawn.
        if (todoPresenter != null) {
            todoPresenter.stopRecording();
        }
        if (recordFileLayout != null) {
            recordFileLayout.setVisibility(View.GONE);
        }
        if (progressLayout != null) {
            progressLayout.setVisibility(View.GONE);
        }
        Editable editable = todoEditText.getText();
        updateSaveButtonState(editable != null ? editable.toString() : null);
        recordedSeconds = 0;
        if (recordWaveDrawer != null) {
            recordWaveDrawer.clearVolumes();
        }
        if (playWaveDrawer != null) {
            playWaveDrawer.clearVolumes();
        }
        updateElapsedText();
    }

    @Override
    public final void onDuration(final long timeMillis) {
        // Integer division drops the remainder. For example, 59999 ms gives 59 seconds, which is
        // still below RECORDTIME.
        recordedSeconds = timeMillis / SECOND_TO_MILLISECOND;
        if (totalTimeText != null) {
            totalTimeText.setText(NotepadUtils.formatDuration(timeMillis));
        }
    }

    private void updateWindowFlags() {
        // Fullscreen in landscape, and the flag is cleared otherwise. The height is adjusted only
        // after onPresenterStarted has bound the scroll view, because onCreate also calls this
        // method.
        if (NotepadUtils.isLandscape(getApplicationContext())) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(params);
        } else {
            // 非全屏，需要消除
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(params);
        }
        if (contentScrollView != null) {
            adjustContentHeight();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AppLog.d(TAG, "onRequestPermissionsResult requestCode = " + requestCode);
        // Empty or missing permission arrays are ignored. Each known request code is handed to its
        // callback.
        if (permissions == null || permissions.length <= 0) {
            return;
        }
        switch (requestCode) {
            case START_RECORDING:
                PermissionUtils.handleRequestResult(this, permissions, grantResults, new AiInitCheckCallback(this));
                break;
            case START_RMIND:
                PermissionUtils.handleRequestResult(this, permissions, grantResults, new ReminderPermissionCallback(this));
                break;
            default:
                break;
        }
    }

    // 处理用户在位置服务声明弹框中的选择
    void handleServiceNoticeResult(int result) {
        // 1 means the user agreed. If fine location is not granted yet, it is requested and
        // nothing else happens. Otherwise a place reminder (type 2) is applied and the menu
        // closes. 2 means the user declined and is only logged.
        switch (result) {
            case 1:
                AppLog.i(TAG, "USER_SEE_AGREEMENT_AND_CLICK_ALLOW: " + result);
                if (!PermissionManager.getInstance()
                        .isPermissionGranted(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                    String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION};
                    PermissionManager.getInstance().requestPermissions(this, locationPermissions);
                    break;
                }
                NotePadReporter.reportAddReminderWithType(this, 1);
                applyReminderType(2);
                dismissReminderMenu();
                break;
            case 2:
                AppLog.i(TAG, "USER_SEE_AGREEMENT_AND_CLICK_FORBID: " + result);
                break;
            default:
                break;
        }
    }
}
