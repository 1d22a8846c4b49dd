/*
 * Runs the note editor screen, both inside a standalone editor activity and as a pane of
 * NotePadActivity, and sends nearly every edit, save, share, audio and reminder action through a
 * NoteManager. The manager arrives asynchronously: onActivityCreated calls loadNoteData, which
 * restarts loader 22, and the result lands in onNoteManagerLoaded. That is why most members test
 * noteManager for null, and why early activity results are parked in pendingResult. currentIntent,
 * set through setIntent, carries the note parcel, mode, folder and audio extras that the lifecycle
 * methods read. editorStatus.mode drives menus and toolbars, with 2 as the read-only detail view;
 * while editable, a delayed 1207 handler message and onPause trigger auto-saves.
 */
package com.example.android.notepad;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.PowerManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.android.notepad.data.NotesDataHelper;
import com.example.android.notepad.data.Noteable;
import com.example.android.notepad.data.TagData;
import com.example.android.notepad.device.DeviceUtils;
import com.example.android.notepad.feature.FeatureSupport;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.note.NoteEditListener;
import com.example.android.notepad.note.NoteElement;
import com.example.android.notepad.note.NoteItemHost;
import com.example.android.notepad.note.NoteManager;
import com.example.android.notepad.note.share.ShareType;
import com.example.android.notepad.quicknote.AudioFocusManager;
import com.example.android.notepad.quicknote.asragent.HwAIAgent;
import com.example.android.notepad.quicknote.recorder.QuickNoteFiles;
import com.example.android.notepad.reminder.AdjustTimeUtils;
import com.example.android.notepad.reminder.LocationSetupActivity;
import com.example.android.notepad.reminder.RemindUtils;
import com.example.android.notepad.reminder.Reminder;
import com.example.android.notepad.reminder.ReminderSetupActivity;
import com.example.android.notepad.spanhelpers.RelativeSizeSpanHelper;
import com.example.android.notepad.text.style.StyleCache;
import com.example.android.notepad.ui.AudioWaveDrawer;
import com.example.android.notepad.ui.ConfirmDialog;
import com.example.android.notepad.ui.NoteContentView;
import com.example.android.notepad.ui.NoteEditorScrollView;
import com.example.android.notepad.ui.NoteRichContentLayout;
import com.example.android.notepad.ui.RichContentCallback;
import com.example.android.notepad.util.ActivityStackHelper;
import com.example.android.notepad.util.FirstRunPrefs;
import com.example.android.notepad.util.ImageThreadPool;
import com.example.android.notepad.util.NotePadReporter;
import com.example.android.notepad.util.NotepadUtils;
import com.example.android.notepad.util.NotesUtils;
import com.example.android.notepad.util.PermissionManager;
import com.example.android.notepad.util.PermissionUtils;
import com.huawei.android.app.HwFragmentContainer;
import com.huawei.android.notepad.BackgroundExecutor;
import com.huawei.b.d;

import huawei.android.widget.ActionBarEx;
import huawei.android.widget.HwToolbar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EditorFragment extends Fragment implements View.OnClickListener, NoteEditListener,
        RichContentCallback {
    /**
     * intent请求码：选择时间提醒
     */
    private static final int REQUEST_CODE_TIME_REMIND_INSERT = 1101;

    /**
     * intent请求码：选择位置提醒
     */
    private static final int REQUEST_CODE_LOCATION_REMIND_INSERT = 1102;

    /**
     * intent请求码：选择提醒
     */
    private static final int REQUEST_CODE_REMIND_INSERT = 1103;

    private static final String TAG = "EditorFragment";

    /**
     * Language codes matched against Locale.getDefault().getLanguage() in showAlertDialog; on a
     * match, the dialog's negative button gets the fixed 14sp text size.
     */
    private static final String SMALL_FONT_LANGUAGES = "si";

    /**
     * Key of the Noteable parcel kept inside the intent's "bundle" extra. handleSearchIntent
     * writes it, and setIntent, loadNoteData, onStart, getDataFromBundle and onNoteManagerLoaded
     * read it.
     */
    private static final String NOTEDATA = "notedata";

    /**
     * 缓存的参数
     */
    private static final String EDIT_FRAGMENT_FOLD_ID_VAULE = "editor_fold_id";

    /**
     * Static, so every editor instance shares it. It becomes true when the intent's note_type
     * extra is 3 (a missing extra counts as 5), and while true, refreshMenuItemVisibleState keeps
     * camera, gallery and font style entries off.
     */
    static boolean isVoiceNote;

    private static final String[] smallFontLanguages = new String[]{
            SMALL_FONT_LANGUAGES
    };

    static final Object LOCK = new Object();

    /**
     * Holds the layout listener built in showReminderPopup; each call of that method replaces it.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    /**
     * Null until the loader hands it to onNoteManagerLoaded, and set back to null in onNewIntent
     * before a reload, which is why nearly every caller checks it first.
     */
    protected NoteManager noteManager;

    private ConfirmDialog confirmDialog;

    public NoteContentView noteContentView;

    private SharedPreferences.OnSharedPreferenceChangeListener reminderExpiredListener;

    /**
     * Folder of the note. It is read from the "foldId" extra with 1 when missing, restored from
     * saved state, and replaced by the note's own folder in onNoteManagerLoaded when it is still 1
     * and the intent gave no folder.
     */
    long foldId;

    private RelativeLayout editContainer;

    private View editorHeader;

    public HwToolbar toolbar;

    public LinearLayout splitToolBar;

    LinearLayout toolShare;

    LinearLayout toolFavorite;

    CheckBox favoriteCheckBox;

    LinearLayout toolMore;

    PopupMenu morePopupMenu;

    public View coverLayout;

    TextView toolFavoriteText;

    private TextView toolbarShareText;

    private TextView toolbarMoreText;

    private ViewStub recordingStub;

    private ViewStub playStub;

    private ViewStub controllerStub;

    RelativeLayout recordingLayout;

    RelativeLayout playLayout;

    RelativeLayout controllerLayout;

    ImageView startPlayButton;

    ImageView pausePlayButton;

    private ImageView deleteAudioButton;

    ImageView audioStartButton;

    ImageView audioPauseButton;

    private ImageView audioSaveButton;

    /**
     * Copy of the intent's "type" extra, 0 when absent, taken in onViewCreated.
     */
    int editType;

    private long endTime;

    /**
     * Start and optional end time in milliseconds for syncToCalendar, which reads it and then
     * clears it to null.
     */
    long[] calendarTimes;

    SharedPreferences addCalendarPrefs;

    View tagView;

    View tagMoreView;

    TextView tagNameView;

    TextView unTagNameView;

    LinearLayout tagContainer;

    AddTagDialogFragment addTagDialogFragment;

    /**
     * Filled by onAttach from an ACTION_SEND_MULTIPLE intent and cut down to the URIs that
     * NotesUtils.filterSupportedUris returns. handleShareData adds them as images.
     */
    ArrayList<Uri> shareUris;

    /**
     * Single shared image or screenshot URI found by onAttach; handleShareData inserts it through
     * addImage with deleteUri set to true.
     */
    Uri shareUri;

    /**
     * Subject and text of a shared item joined by fillShareData; handleSendText inserts it into
     * the note.
     */
    String shareText;

    NoteRichContentLayout richContentLayout;

    NotesDataHelper notesDataHelper;

    protected LinearLayout reminderHeaderContainer;

    protected NoteEditorScrollView scrollView;

    /**
     * Set from the "graffiti" extra. The next refreshMenuItemVisibleState switches the manager
     * into graffiti and clears the flag, so it acts only once.
     */
    boolean graffitiMode;

    private MenuItem voiceTextItem;

    MenuItem graffitiItem;

    Dialog dialog;

    PopupWindow reminderPopup;

    TextView recordTextView;

    TextView playTextView;

    TextView playTime;

    private View paddingView;

    AudioWaveDrawer recordAudioWaveView;

    AudioWaveDrawer playAudioWaveView;

    NoteAudioController tricolourAudioPlayerController;

    private AudioFocusManager audioFocusManager;

    View graffitiView;

    private PowerManager powerManager;

    private PowerManager.WakeLock wakelock;

    boolean cameraEnable;

    private boolean galleryEnable;

    Activity mActivity;

    Context mContext;

    private long mStartTime;

    /**
     * Mode, search query and last dialog type. It is parcelled under "editor_status" in
     * onSaveInstanceState and read back in loadNoteData.
     */
    EditorFragment$NoteEditorStatus editorStatus = new EditorFragment$NoteEditorStatus();

    /**
     * Tells the menu and split-toolbar code to reread the favorite state from noteManager. It is
     * set after a reload or a configuration change, and refreshMenuVisibleState clears it once it
     * has copied the state.
     */
    boolean favoriteStateNeedsUpdate = true;

    Menu optionsMenu = null;

    private BroadcastReceiver notePadReceiver = null;

    Reminder reminder = new Reminder();

    private boolean geoReminderEnabled = false;

    /**
     * True when loadNoteData starts in mode 0. Together with hasCreatedNote and an empty note, it
     * decides whether quitting asks for a delete.
     */
    boolean isNewNote = false;

    boolean hasCreatedNote = false;

    private boolean hasLocationPermission = false;

    /**
     * Nonzero when the "from_favorite" extra is set. updateFavoriteIfNeeded then marks the note
     * favorite before it is saved.
     */
    private int fromFavorite = 0;

    ArrayList<String> tempFiles = new ArrayList<>();

    /**
     * Gate for onOpenImage. handleActivityResult sets it back to true when request 4, the image
     * viewer, returns.
     */
    private boolean autoSaveEnabled = true;

    /**
     * Set by onKeyDown. finishEditor then only finishes the activity, and onOpenImage consumes it
     * once to skip opening an image.
     */
    private boolean exitFlag = false;

    boolean quitRequested = false;

    private BroadcastReceiver mBroadcastReceiver = null;

    private long lastEditTime = 0L;

    long mGraffitiStartTime = 0L;

    /**
     * True from the start of an auto-save. While it is set, an unexpired reminder alone makes
     * isSavable true. It is cleared before saveAndQuit.
     */
    boolean savingInProgress = false;

    private NotesDialogFragment bottomDialogFragment = null;

    private View mView = null;

    /**
     * Audio URI named by the current intent: the "audio_uri" extra, overridden by the note
     * parcel's data2. onResume loads it once in the standalone NoteEditor.
     */
    String mIntentAudioUri = "";

    /**
     * Set by every setIntent call, so that the next onResume in NoteEditor loads mIntentAudioUri
     * exactly once and then clears it.
     */
    private boolean audioUriPending = true;

    /**
     * Recognised text of the note's recording. handleSendText pushes it back into the manager when
     * it is not empty.
     */
    String recordResultText = "";

    /**
     * URI of the latest recording. isSavable compares it with originalAudioUri, and onPause and
     * handleSendText write it back into the manager.
     */
    String lastRecordUri = "";

    /**
     * Audio URI the note was opened with, "" when the intent gave none; setIntent sets it.
     */
    private String originalAudioUri = "";

    String audioPath = "";

    /**
     * Set when a NEW_AUDIO shortcut arrives while the editor is not yet active, so recording is
     * deferred instead of being started in shortcutsEnter.
     */
    boolean pendingNewAudio = false;

    boolean isGraffitiEdited = false;

    /**
     * Lets updateEditorMode request edit focus in mode 1; enterEditMode sets it back to true.
     */
    boolean allowFocusEdit = true;

    /**
     * Set by onActivityCreated for a NEW_AUDIO intent. It makes the next onCreateOptionsMenu build
     * no menu, then resets itself.
     */
    private boolean isNewAudioIntent = false;

    /**
     * False while graffiti is active. During that time, onConfigurationChanged drops the options
     * menu and restoreOptionsMenu does not bring it back.
     */
    boolean optionsMenuEnabled = true;

    List<String> dialogItems = new ArrayList<>();

    /**
     * The host activity when it implements CallbackListener, set by attachCallbacks. It is used
     * for pad-mode notices such as favorite toggles, image opening and quitting the editor.
     */
    CallbackListener mCallbacks = null;

    protected boolean isShortcutLaunch = false;

    private View.OnClickListener toolbarClickListener = new ToolBarClickListener(this);

    boolean isNoteEditorActive = false;

    MenuItem.OnMenuItemClickListener menuItemClickListener = new MenuItemClickListener(this);

    /**
     * An activity result that arrived before noteManager existed; handleActivityResult stores it
     * here instead of handling it.
     */
    PendingResult pendingResult = null;

    View.OnClickListener navigationClickListener = new CancelClickListener(this);

    private View.OnClickListener endClickListener = new EditClickListener(this);

    private Runnable deleteRunnable = new FinishActivityRunnable(this);

    boolean saveAndQuitFlag = false;

    Thread saveThread = null;

    ProgressDialog progressDialog = null;

    Intent intent = null;

    /**
     * Receives message 1203 from shareByType and 1204 from onInsertImageFinishedInBack. The
     * delayed 1207 message is armed while the note is editable and removed by
     * stopPeriodicSaveOperation and prepareDelete. onDestroy drops everything still queued.
     */
    Handler mHandler = new EditorHandler(this);

    ArrayList<TagData> tags = new ArrayList<>();

    Runnable saveRunnable = new AutoSaveRunnable(this);

    /**
     * Starts as an empty Intent, and setIntent only ever replaces it with a non-null one, so the
     * reads of it below never see null.
     */
    Intent currentIntent = new Intent();

    boolean pendingRecording = false;

    /**
     * While true, updateEditorMode does not request edit focus in mode 1.
     */
    boolean mIsRecording = false;

    boolean recordingAudioPlay = false;

    /**
     * The audio controller is initialised once, on the first voice-text menu click.
     */
    boolean needInitRecorder = true;

    boolean canRecord = true;

    boolean recordUnavailable = false;

    /**
     * Set when edit is tapped during a recording; the edit runs once the recording is stopped.
     */
    boolean isEditRequested = false;

    /**
     * While set, the host activity leaves the back key to the editor.
     */
    boolean isBackKeyIntercepted = false;

    /**
     * Whether a new note starts with a bullet element (passed on to the NoteManager).
     */
    static boolean sEditorFlag = false;

    AudioControllerCallback audioCallback = new EditorAudioCallback(this);

    /**
     * Leaves graffiti mode first, so the picture goes into normal editing with scrolling back on.
     * It then starts the camera unless the note already holds 20 attachments.
     */
    void takePictureFromCamera() {
        hideKeyboard();
        if (noteManager.isGraffitiMode()) {
            noteManager.setEditMode(1);
            noteManager.setGraffitiEnabled(false);
            noteManager.setCursorVisible(true);
            setAttachmentsVisibility(View.VISIBLE);
            graffitiItem.setIcon(NotepadUtils
                    .tintIcon(getActivity().getDrawable(R.drawable.ic_notepad_pen_normal),
                            getContext()));
            enableScroll();
        }
        int count = noteManager.getAttachmentCount();
        AppLog.debug(TAG, "takePictureFromCamera: attachCount = " + count);
        // The attachment cap is 20; with 20 or more attachments only a toast appears, but the
        // photo action is still reported below.
        if (count < 20) {
            // With the keyboard up, TakePictureRunnable is posted 100 ms later instead of starting
            // the camera at once.
            if (isKeyboardShown()) {
                new Handler().postDelayed(new TakePictureRunnable(this), 100L);
            } else {
                takePicture();
            }
        } else {
            Toast.makeText(getActivity(),
                    getResources().getString(R.string.Toast_EditNote_ImageMaximum),
                    Toast.LENGTH_SHORT).show();
        }
        NotePadReporter.reportTakePhotoSubscription(getActivity());
    }

    void addTodo() {
        noteManager.addTodo();
    }

    /**
     * A picture share first shows the wait dialog. The share itself runs when mHandler handles
     * message 1203, with the share type in arg1, so it happens after this call returns.
     */
    void shareByType(int shareType) {
        if (shareType == ShareType.PICTURE.value()) {
            showWaitDialogForShare(R.string.wait_turn_picture);
        }
        Message message = Message.obtain();
        message.what = 1203;
        message.arg1 = shareType;
        mHandler.sendMessage(message);
    }

    /**
     * Places the reminder popup relative to the anchor. x is the anchor's window x minus
     * margingLeft; y subtracts margingTop when the calendar app is installed and offsetYONE when
     * it is not. An anchor at (300, 800) with margingLeft 40 puts the popup at x 260. If the
     * activity or popup is gone, it only logs.
     */
    void showReminderPopupAt(View anchorView, int margingLeft, int margingTop, int offsetYONE) {
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        Activity activity = getActivity();
        if (activity != null && reminderPopup != null) {
            if (NotepadUtils.isAppInstalled(activity, "com.android.calendar")) {
                reminderPopup.showAtLocation(anchorView, Gravity.TOP, location[0] - margingLeft,
                        location[1] - margingTop);
            } else {
                reminderPopup.showAtLocation(anchorView, Gravity.TOP, location[0] - margingLeft,
                        location[1] - offsetYONE);
            }
        } else {
            AppLog.warn(TAG, "activity has destroyed or pop has dismiss");
        }
    }

    /**
     * Receives the loaded manager and attaches the layout and listener. It then applies the
     * intent's extras, sets the mode, binds the views, loads the content, schedules
     * NoteLoadedRunnable 200 ms later and finally handles any shortcut action.
     */
    void onNoteManagerLoaded(NoteManager manager, int mode) {
        noteManager = manager;
        noteManager.setRichContentLayout(richContentLayout);
        manager.setEditListener(this);
        Intent intent = currentIntent;
        Noteable noteable = null;
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {
                noteable = bundle.getParcelable(NOTEDATA);
            }
            // No "foldId" extra together with the default folder 1 means the folder is unknown, so
            // the note's own folder is taken and its data loaded again.
            if (-1L == intent.getLongExtra("foldId", -1L) && 1L == foldId && noteable != null) {
                long realFoldId = noteable.getFoldId();
                AppLog.info(TAG,
                        "refreshFoldIdByNote no foldId data, try to get real number(" + realFoldId + ")");
                foldId = realFoldId;
                loadFoldData(foldId);
            }
            // A look_at_type extra other than -1 puts the manager into look-at mode and broadcasts
            // that the dialog for this note id should close.
            boolean isLookAt = intent.getIntExtra("look_at_type", -1) != -1;
            if (isLookAt && noteable != null) {
                sendDeleteDialogBroadcast(noteable.getId());
            }
            noteManager.setLookAtMode(isLookAt);
            noteManager.setRecommendInfo(intent.getStringExtra("recommend_info"));
        }
        manager.setEditMode(mode);
        // In the list activity the views are bound together with the note list when the list
        // fragment exists; every other host gets a plain initView.
        if (getActivity() != null && getActivity() instanceof NotePadActivity) {
            NotePadFragment notePadFragment = ((NotePadActivity) getActivity()).getNotePadFragment();
            if (notePadFragment != null) {
                noteManager.initViewWithList(noteContentView, notePadFragment.mNoteListView);
            } else {
                noteManager.initView(noteContentView);
            }
        } else {
            noteManager.initView(noteContentView);
        }
        noteManager.loadContent();
        mHandler.postDelayed(new NoteLoadedRunnable(this), 200L);
        shortcutsEnter(intent);
    }

    void invalidateActivityMenu() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.invalidateOptionsMenu();
        }
    }

    void requestLocationPermission() {
        PermissionManager.getInstance().requestPermissions(getActivity(),
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
    }

    /**
     * Finishes an edit. It clears focus, the graffiti icon and the style panel, then saves and
     * quits when anything is savable, quits otherwise, and asks to delete a stored note that was
     * left empty.
     */
    void onEditDone() {
        enableScroll();
        if (noteManager != null) {
            noteManager.setCursorVisible(true);
            noteManager.clearEditFocus();
            if (graffitiItem != null && noteManager.isGraffitiMode()) {
                graffitiItem.setIcon(NotepadUtils
                        .tintIcon(getActivity().getDrawable(R.drawable.ic_notepad_pen_normal),
                                getContext()));
            }
        }
        richContentLayout.hideStylePanel();
        if (isSavable()) {
            savingInProgress = false;
            updateFavoriteIfNeeded();
            saveAndQuit(false);
        } else if (!hasCreatedNote && isNewNote || noteManager == null || !noteManager.isEmpty()) {
            // Reached only when nothing is savable. It quits plainly if the note is new and never
            // created, the manager is missing, or the note still has content. Otherwise the stored
            // note is empty, so the else branch shows a delete confirmation and removes its
            // calendar event id.
            doQuitActionBarClickOperation();
        } else {
            confirmDeleteNote();
            deleteSpNoteId();
        }
        if (isGraffitiEdited) {
            NotePadReporter.reportNoteEditGraffititSave(getActivity());
        }
    }

    /**
     * Commits the graffiti and drops focus before asking, so the save or discard choice covers the
     * current drawing.
     */
    void showSaveNoteDialog() {
        noteManager.commitGraffiti();
        noteManager.clearEditFocus();
        getConfirmDialog().show(new SaveConfirmListener(this), new SaveDiscardListener(this),
                R.string.Dialog_EditNote_SaveNote);
    }

    /**
     * Opens only the first path, through NotesUtils.openImage with request code 4, which
     * handleActivityResult answers by reloading images. The list is cleared whether or not
     * anything was opened.
     */
    void openPendingImage() {
        if (tempFiles.size() > 0) {
            NotesUtils.openImage(getActivity(), new File(tempFiles.get(0)), 4);
            if (mCallbacks != null && NotepadUtils.isPadMode(getActivity())) {
                mCallbacks.onImageOpened();
            }
        }
        tempFiles.clear();
    }

    /**
     * Passing true re-arms the 120 s timer after the save.
     */
    void autoSaveWithTimer() {
        autoSavedWithoutExitEditor(true);
    }

    /**
     * Only NotePadActivity with a fragment container is affected; other hosts are ignored.
     */
    void setSelectedContainer(int index) {
        if (mActivity instanceof NotePadActivity) {
            AppLog.debug(TAG, "mActivity instanceof NotePadActivity");
            if (((NotePadActivity) mActivity).getFragmentContainer() != null) {
                ((NotePadActivity) mActivity).getFragmentContainer().setSelectedContainer(index);
            }
        }
    }

    /**
     * Gives both tag name views the width left after the tag icon, the more icon and 20 px. A 600
     * px container with 48 px and 32 px icons leaves 500 px.
     */
    void updateTagNameWidth() {
        int maxWidth = tagContainer.getWidth() - tagView.getWidth() - tagMoreView.getWidth() - 20;
        tagNameView.setMaxWidth(maxWidth);
        unTagNameView.setMaxWidth(maxWidth);
    }

    /**
     * Uses type both as the dialog type and as the content resource, unlike showShareDialog, which
     * passes the share type array.
     */
    void showTypeDialog(int type) {
        showDialogFragment(type, type);
    }

    void showShareDialog(int type) {
        showDialogFragment(type, R.array.menu_share_type);
    }

    void startWorkerThread() {
        new EditorWorkerThread(this).start();
    }

    boolean hideInputMethod() {
        return NotesUtils.hideSoftInput(getActivity());
    }

    /**
     * Uses InputMethodManager.isActive as the keyboard state. It hides only when active and an
     * edit view exists, and shows only when inactive.
     */
    void toggleSoftInput(boolean hide) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (hide && inputMethodManager.isActive()) {
            if (noteManager.getEditView() != null) {
                inputMethodManager.hideSoftInputFromWindow(noteManager.getEditView().getWindowToken(), 0);
            }
        } else if (!hide && !inputMethodManager.isActive()) {
            inputMethodManager.showSoftInput(noteManager.getEditView(), InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * Saves only outside detail mode 2, when the note is modified and not empty, storage is not
     * full and checkSaveState(false) returns 0; otherwise nothing is written.
     */
    void saveNoteIfChanged() {
        if (editorStatus.mode != 2 && noteManager != null && noteManager.isModified()
                && !noteManager.isEmpty() && !NotesUtils.isStorageFull(getActivity())
                && noteManager.checkSaveState(false) == 0) {
            noteManager.saveNote();
        }
    }

    /**
     * Runs ShareTask on the shared scheduled executor, so the work happens after this call
     * returns.
     */
    void startShareTask() {
        new ShareTask(this).executeOnExecutor(
                BackgroundExecutor.getInstance().getScheduledExecutor(), new Void[0]);
    }

    /**
     * Builds the share image synchronously, then opens ImageShareActivity with screenDirection 2
     * in landscape or 1 otherwise. An empty image URI starts nothing.
     */
    void shareAsImage() {
        if (noteManager != null) {
            Intent shareIntent = new Intent(getActivity(), ImageShareActivity.class);
            String imageUri = noteManager.createShareImage(getActivity());
            if (NotepadUtils.isLandscape(getActivity())) {
                shareIntent.putExtra("screenDirection", 2);
            } else {
                shareIntent.putExtra("screenDirection", 1);
            }
            if (!TextUtils.isEmpty(imageUri)) {
                shareIntent.putExtra("imgUri", imageUri);
                startActivity(shareIntent);
            }
        }
    }

    /**
     * Resets the list fragment's selected id to -1 when it points at this note. It needs
     * NotePadActivity, a loaded note and a matching id.
     */
    void clearSelectedNoteId() {
        if (mActivity instanceof NotePadActivity && noteManager != null && noteManager.getNote() != null
                && ((NotePadActivity) mActivity).getNotePadFragment().selectedNoteId
                == noteManager.getNote().getId()) {
            ((NotePadActivity) mActivity).getNotePadFragment().selectedNoteId = -1L;
        }
    }

    /**
     * Keeps the application context, which outlives the activity; toasts, animations and the audio
     * controller use it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext().getApplicationContext();
    }

    /**
     * Inflates the container view. In pad mode, a bottom dialog still attached under "dialog" is
     * linked to this fragment again, and saved state restores foldId with 1 as default. The audio
     * controller is created here, so that onResume and handleSendText can use it.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        AppLog.info(TAG, "EditorFragment   onCreateView start");
        mView = inflater.inflate(R.layout.layout_notecontent_container, container, false);
        FragmentManager fm = getFragmentManager();
        if (fm.findFragmentByTag("dialog") != null && NotepadUtils.isPadMode(getActivity())) {
            bottomDialogFragment = (NotesDialogFragment) fm.findFragmentByTag("dialog");
            bottomDialogFragment.setEditorFragment(this);
        }

        if (savedInstanceState != null) {
            AppLog.info(TAG, "EditorFragment onCreateView savedInstanceState !=null");

            foldId = savedInstanceState.getLong(EDIT_FRAGMENT_FOLD_ID_VAULE, 1);
        }

        AppLog.info(TAG, "EditorFragment   onCreateView end");
        if (getActivity() != null && NotepadUtils.isEditorActivity(getActivity())) {
            mActivity.getWindow().setNavigationBarColor(mActivity.getColor(R.color.note_status_bar_bg));
        }
        tricolourAudioPlayerController = new NoteAudioController();
        return mView;
    }

    /**
     * Finds every view and inflates the three audio stubs. It sizes the toolbar and header for the
     * host (editor activity, pad, large screen, notch), wires the split toolbar and tag row, and
     * starts loading the folder.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        richContentLayout = view.findViewById(R.id.richContent);
        richContentLayout.setCallback(this);
        RelativeSizeSpanHelper.reset();

        notesDataHelper = new NotesDataHelper(getActivity());
        noteContentView = view.findViewById(R.id.note_container_rootview);
        editContainer = view.findViewById(R.id.container_edit_rl);
        editorHeader = view.findViewById(R.id.container_editor_header);
        reminderHeaderContainer = noteContentView.findViewById(R.id.note_reminders_header_view_container);
        scrollView = noteContentView.findViewById(R.id.note_content_container_scrollview);
        coverLayout = noteContentView.findViewById(R.id.cover_layout);

        // record audio init
        recordingStub = view.findViewById(R.id.layout_recording_view);
        playStub = view.findViewById(R.id.layout_media_play_view);
        controllerStub = view.findViewById(R.id.layout_recording_controllor);

        // The stubs are inflated at once, so the recording, play and controller layouts and their
        // buttons exist after this point.
        recordingLayout = (RelativeLayout) recordingStub.inflate();
        playLayout = (RelativeLayout) playStub.inflate();
        controllerLayout = (RelativeLayout) controllerStub.inflate();

        startPlayButton = playLayout.findViewById(R.id.start_play_audio);
        startPlayButton.setOnClickListener(this);
        pausePlayButton = playLayout.findViewById(R.id.pause_play_audio);
        pausePlayButton.setOnClickListener(this);
        deleteAudioButton = playLayout.findViewById(R.id.delete_audio);
        deleteAudioButton.setOnClickListener(this);
        audioStartButton = controllerLayout.findViewById(R.id.audio_start);
        audioStartButton.setOnClickListener(this);
        audioPauseButton = controllerLayout.findViewById(R.id.audio_pause);
        audioPauseButton.setOnClickListener(this);
        audioSaveButton = controllerLayout.findViewById(R.id.audio_save);
        audioSaveButton.setOnClickListener(this);

        recordTextView = recordingLayout.findViewById(R.id.record_all_time);
        playTextView = playLayout.findViewById(R.id.play_time);
        playTime = playLayout.findViewById(R.id.play_all_time);
        recordAudioWaveView = recordingLayout.findViewById(R.id.record_audio_wave_view);
        // View mode 0 is used for the recording wave and 1 for the playback wave, which also
        // reports progress changes to AmplitudeListener.
        recordAudioWaveView.setViewMode(0);
        playAudioWaveView = playLayout.findViewById(R.id.play_audio_wave_view);
        playAudioWaveView.setViewMode(1);

        playAudioWaveView.setOnProgressChangeListener(new AmplitudeListener(this));

        paddingView = view.findViewById(R.id.padding_view);

        if (HwNotePadApplication.isLargeScreen(mContext)) {
            scrollView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        } else {
            scrollView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        }

        // In the editor activity, when needContentPadding asks for it, the content's parent gets
        // equal left and right padding; onConfigurationChanged repeats this.
        if (getActivity() != null && NotepadUtils.isEditorActivity(getActivity())
                && NotepadUtils.needContentPadding(getActivity())) {
            ViewGroup parent = (ViewGroup) richContentLayout.getParent();
            parent.setPadding(NotepadUtils.getContentPadding(getContext()), 0,
                    NotepadUtils.getContentPadding(getContext()), 0);
        }
        toolFavoriteText = noteContentView.findViewById(R.id.toolbar_txt_favorite);
        toolbarMoreText = noteContentView.findViewById(R.id.toolbar_txt_more);
        toolbarShareText = noteContentView.findViewById(R.id.toolbar_txt_share);
        // Outside landscape, the three split-toolbar labels take their size in pixels from the
        // fixed 9sp dimension.
        if (getActivity().getResources().getConfiguration().orientation
                != Configuration.ORIENTATION_LANDSCAPE) {
            toolFavoriteText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.textsize_9sp_size_fixed));
            toolbarMoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.textsize_9sp_size_fixed));
            toolbarShareText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimension(R.dimen.textsize_9sp_size_fixed));
        }
        splitToolBar = noteContentView.findViewById(R.id.split_editor_tool_bar);
        toolShare = splitToolBar.findViewById(R.id.tool_bar_share);
        favoriteCheckBox = splitToolBar.findViewById(R.id.toolbar_img_favorite);
        toolFavoriteText = splitToolBar.findViewById(R.id.toolbar_txt_favorite);
        toolMore = splitToolBar.findViewById(R.id.tool_bar_more);
        Activity activity = getActivity();
        // The more-menu popup is anchored on the toolMore button, filled from editor_more_menu and
        // handled by PopupMenuItemListener.
        morePopupMenu = new PopupMenu(activity, toolMore);
        Menu menu = morePopupMenu.getMenu();
        activity.getMenuInflater().inflate(R.menu.editor_more_menu, menu);
        morePopupMenu.setOnMenuItemClickListener(new PopupMenuItemListener(this));

        toolFavorite = splitToolBar.findViewById(R.id.tool_bar_favorite);
        toolbar = noteContentView.findViewById(R.id.hwtoolbar_edit);
        if (isMultiWindowMode()) {
            ActionBarEx.setSplitToolbarForce(toolbar, true);
        }

        if (getActivity() != null && NotepadUtils.isEditorActivity(getActivity())) {
            mActivity.getWindow().setStatusBarColor(getResources().getColor(R.color.note_status_bar_bg));
        }

        // On a pad in landscape, or not full screen, the toolbar is hidden and the header
        // collapses to zero height. The editor-activity branch below shows the toolbar again.
        if (NotepadUtils.isPadMode(mActivity) && (
                NotepadUtils.isLandscape(mActivity)
                        || !NotepadUtils.isFullScreen(mActivity))) {
            toolbar.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, 0);
            editorHeader.setLayoutParams(layoutParams);
        }
        // In the standalone editor the toolbar becomes the action bar and the header takes the
        // header height. Elsewhere, resetLayoutForNotchScreen pads the scroll view instead.
        if (NotepadUtils.isEditorActivity(getActivity())) {
            toolbar.setVisibility(View.VISIBLE);
            mActivity.setActionBar(toolbar);
            ViewGroup.LayoutParams layoutParam =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            ((RelativeLayout.LayoutParams) layoutParam).setMargins(0, 0, 0, 0);
            toolbar.setLayoutParams(layoutParam);
            updateNotchToolbarLayout();
            // Notch rotation 1 in landscape shifts the toolbar right by the notch height,
            // replacing the zero margins set just above.
            if (DeviceUtils.hasNotchInScreen()
                    && DeviceUtils.isNotchEnabled(getActivity())
                    && NotepadUtils.isLandscape(getActivity())
                    && 1 == DeviceUtils.getNotchRotation(getActivity())) {
                int padding = NotepadUtils.getNotchHeight(getActivity());
                layoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                ((RelativeLayout.LayoutParams) layoutParam).setMargins(padding, 0, 0, 0);
                toolbar.setLayoutParams(layoutParam);
            }
            int toolbarHeight;
            // On a normal-size screen in full-screen landscape the notch height is subtracted: a
            // 200 px header with a 40 px notch gives 160 px.
            if (!HwNotePadApplication.isLargeScreen(getActivity())
                    && NotepadUtils.isLandscape(getActivity())
                    && NotepadUtils.isFullScreen(getActivity())) {
                toolbarHeight = NotepadUtils.getHeaderHeight(getActivity())
                        - NotepadUtils.getNotchHeight(getActivity());
            } else {
                toolbarHeight = NotepadUtils.getHeaderHeight(getActivity());
            }
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, toolbarHeight);
            editorHeader.setLayoutParams(layoutParams);
            editContainer.setFitsSystemWindows(true);
        } else {
            editContainer.setFitsSystemWindows(false);
            resetLayoutForNotchScreen();
        }

        // In the large-screen list activity the toolbar uses the activity's stored toolbarHeight,
        // which is filled from the split-land dimension the first time it is 0.
        if (HwNotePadApplication.isLargeScreen(getContext())) {
            Activity splitActivity = getActivity();
            if (splitActivity != null && !NotepadUtils.isEditorActivity(splitActivity)) {
                if (((NotePadActivity) splitActivity).toolbarHeight == 0) {
                    ((NotePadActivity) splitActivity).toolbarHeight =
                            getResources().getDimensionPixelSize(R.dimen.app_bar_main_height_for_split_land);
                }
                ViewGroup.LayoutParams layoutParamsSplit =
                        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ((NotePadActivity) splitActivity).toolbarHeight);
                ((RelativeLayout.LayoutParams) layoutParamsSplit).setMargins(0, 0, 0, 0);
                toolbar.setLayoutParams(layoutParamsSplit);
            }
        }

        // Only pad mode wires the split-toolbar buttons; the standalone editor hides that bar
        // again.
        if (NotepadUtils.isPadMode(getActivity())) {
            updateDetailVisibility();
            toolShare.setOnClickListener(toolbarClickListener);
            toolFavorite.setOnClickListener(toolbarClickListener);
            toolMore.setOnClickListener(toolbarClickListener);
            if (NotepadUtils.isEditorActivity(getActivity())) {
                splitToolBar.setVisibility(View.GONE);
            }
        }

        tagContainer = view.findViewById(R.id.tag_container);
        tagView = view.findViewById(R.id.note_tag);
        tagMoreView = view.findViewById(R.id.note_tag_more);
        tagNameView = view.findViewById(R.id.note_tag_name);
        unTagNameView = view.findViewById(R.id.note_un_tag_name);

        tagContainer.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalWidthListener(this));
        tagView.setOnGenericMotionListener(new TagHoverListener());
        tagContainer.setOnClickListener(new TagClickListener(this));
        if (currentIntent != null) {
            editType = currentIntent.getIntExtra("type", 0);
        }
        AppLog.info(TAG, "mFoldId=" + foldId);
        // The folder loads asynchronously through LoadFoldTask, and foldId may still be 1 here
        // until onNoteManagerLoaded corrects it.
        loadFoldData(foldId);

        if (NotepadUtils.isPadMode(getActivity()) && mCallbacks != null) {
            mCallbacks.onEditorCreated();
        }

        // The audio focus manager is an application-wide instance; onDestroy detaches this
        // callback from it again.
        audioFocusManager = AudioFocusManager.getInstance(getActivity().getApplicationContext());
        audioFocusManager.setCallback(new QuickNoteStateListener(this));
    }

    /**
     * For notch rotation 3 in landscape, on devices adapted for it, the toolbar gets a left margin
     * of the notch height minus 60 and a right margin of 60. A 100 px notch gives 40 and 60.
     */
    private void updateNotchToolbarLayout() {
        if (DeviceUtils.isNotchLandAdapted() && DeviceUtils.hasNotchInScreen()
                && DeviceUtils.isNotchEnabled(getActivity())
                && NotepadUtils.isLandscape(getActivity())
                && 3 == DeviceUtils.getNotchRotation(getActivity())) {
            int padding = NotepadUtils.getNotchHeight(getActivity());
            RelativeLayout.LayoutParams layoutParam =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParam.setMargins(padding - 60, 0, 60, 0);
            toolbar.setLayoutParams(layoutParam);
        }
    }

    /**
     * The built-in untagged folder shows the add-tag prompt in unTagNameView; any other folder
     * shows its display name in tagNameView.
     */
    static void bindTagView(TagData tag, TextView tagNameView,
                            TextView unTagNameView) {
        if (tag.getName().equals("sys-def-Untagged")) {
            tagNameView.setVisibility(View.GONE);
            unTagNameView.setVisibility(View.VISIBLE);
            unTagNameView.setText(unTagNameView.getContext().getResources().getString(
                    R.string.editor_add_tag));
        } else {
            tagNameView.setVisibility(View.VISIBLE);
            unTagNameView.setVisibility(View.GONE);
            tagNameView.setText(tag.getDisplayName(tagNameView.getContext()));
        }
    }

    /**
     * Loads the folder on the shared scheduled executor, so the work finishes after this returns.
     */
    final void loadFoldData(long tempFoldId) {
        new LoadFoldTask(this, tempFoldId).executeOnExecutor(
                BackgroundExecutor.getInstance().getScheduledExecutor(), new Void[0]);
    }

    /**
     * An emptyDetail extra hides the split toolbar, the reminder header and the scroll view, and
     * paints the content with the main color. Without it, all three are shown.
     */
    private void updateDetailVisibility() {
        Intent intent = currentIntent;
        if (intent != null) {
            if (intent.getBooleanExtra("emptyDetail", false)) {
                setViewVisibility(splitToolBar, View.GONE);
                setViewVisibility(reminderHeaderContainer, View.GONE);
                setViewVisibility(scrollView, View.GONE);
                if (richContentLayout != null) {
                    richContentLayout.setBackgroundColor(
                            getActivity().getColor(R.color.notepad_main_color));
                }
            } else {
                setViewVisibility(splitToolBar, View.VISIBLE);
                setViewVisibility(reminderHeaderContainer, View.VISIBLE);
                setViewVisibility(scrollView, View.VISIBLE);
            }
        }
    }

    private static void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Keeps the activity and reads the folder and favorite origin from the proper intent. It
     * parses an incoming share intent into shareUri, shareUris or shareText, and registers the
     * receivers and preference listener that onDetach removes.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        AppLog.info(TAG, " EditorFragment   onAttach");
        // The label lets an invalid "file" extra path leave the share parsing at once, while the
        // receiver registration below still runs.
        shareIntent:
        try {
            // The standalone editor reads its own activity intent and the embedded editor reads
            // currentIntent. Missing values default to folder 1 and 0.
            if (NotepadUtils.isEditorActivity(getActivity())) {
                foldId = getActivity().getIntent().getLongExtra("foldId", 1);
                fromFavorite = getActivity().getIntent().getIntExtra("from_favorite", 0);
            } else if (currentIntent != null) {
                foldId = currentIntent.getLongExtra("foldId", 1);
                fromFavorite = currentIntent.getIntExtra("from_favorite", 0);
            }
            addCalendarPrefs = getActivity().getSharedPreferences("addCalendarSwitch_default",
                    Context.MODE_PRIVATE);

            AppLog.info(TAG, "handleShareIntent");
            final Intent intent = getActivity().getIntent();
            final String action = intent.getAction();
            final String type = intent.getType();
            final Bundle extra = intent.getExtras();

            if (type != null && extra != null) {
                AppLog.info(TAG, "handleShareIntent --> type = " + type);
                if (Intent.ACTION_SEND.equals(action) && type.startsWith("text/")) {
                    AppLog.info(TAG, "handleShareIntent --> text send");
                    // An "isUCM" share names a local file, which is used only if it exists outside
                    // the app's data directory. An empty path, or the text "null", abandons
                    // parsing.
                    if (extra.containsKey("isUCM") && extra.containsKey("file")) {
                        String path = extra.getString("file");
                        if (!TextUtils.isEmpty(path) && !path.equals("null")) {
                            File imageFile = new File(path);
                            if (imageFile.exists() && !isInAppDataDir(imageFile)) {
                                shareUri = Uri.fromFile(imageFile);
                            }
                        } else {
                            // invalid path
                            break shareIntent;
                        }
                    } else if (extra.containsKey("share_screenshot_as_stream")) {
                        // screenshot
                        Parcelable parcelable = extra.getParcelable("share_screenshot_as_stream");
                        if (parcelable != null && parcelable instanceof Uri) {
                            shareUri = (Uri) (parcelable);
                        }
                    }
                    // A file-scheme stream on a text share only produces a toast; the text itself
                    // is still taken by fillShareData.
                    Parcelable parcelable = extra.getParcelable(Intent.EXTRA_STREAM);
                    if (parcelable != null && parcelable instanceof Uri) {
                        Uri uri = (Uri) parcelable;
                        if (uri.getScheme().equals("file")) {
                            Toast.makeText(getActivity(), R.string.toast_for_more_type_files, Toast.LENGTH_SHORT).show();
                        }
                    }
                    fillShareData(extra);
                } else if (Intent.ACTION_SEND.equals(action) && type.startsWith("image/")) {
                    AppLog.info(TAG, "handleShareIntent --> image send");
                    if (extra.containsKey(Intent.EXTRA_STREAM)) {
                        Parcelable uri = extra.getParcelable(Intent.EXTRA_STREAM);
                        if (uri instanceof Uri) {
                            shareUri = (Uri) (uri);
                        }
                    }
                    fillShareData(extra);
                } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && (type.startsWith("image/")
                        || type.startsWith("*/*"))) {
                    AppLog.info(TAG, "handleShareIntent --> muliple send");
                    shareUris = new ArrayList<>();
                    ArrayList<Uri> list = extra.getParcelableArrayList(Intent.EXTRA_STREAM);
                    if (list != null) {
                        int size = list.size();
                        for (int i = 0; i < size; i++) {
                            shareUris.add(list.get(i));
                        }
                        // Filter out unsupported pictures
                        ArrayList<Uri> filterSupportedUris =
                                NotesUtils.filterSupportedUris(getActivity(), shareUris);

                        if (filterSupportedUris != null) {
                            shareUris.clear();
                            shareUris.addAll(filterSupportedUris);
                        }
                    }
                }
            }
        } catch (BadParcelableException e) {
            // A malformed parcel ends parsing here. Fields already set stay set, and the receivers
            // below still register.
            AppLog.error(TAG, "onAttach -> has bas parcel exception");
        }

        // Each receiver is created only while its field is null; onDetach nulls them, so every
        // attach registers them once. The calendar sync receiver accepts only senders holding the
        // provider read permission.
        if (notePadReceiver == null) {
            notePadReceiver = new EditorFragment$NotePadReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_SHUTDOWN);
            getActivity().registerReceiver(notePadReceiver, filter);
        }
        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new CalendarSyncReceiver(this);
            IntentFilter calendarFilter = new IntentFilter("notify_sync_to_calendar");
            getActivity().registerReceiver(mBroadcastReceiver, calendarFilter,
                    "com.huawei.notepad.provider.readPermission", null);
        }
        if (reminderExpiredListener == null) {
            reminderExpiredListener = new ReminderExpiredListener(this);
        }
        SharedPreferences prefs = getActivity()
                .getSharedPreferences("reminder_expired", Context.MODE_PRIVATE);
        prefs.registerOnSharedPreferenceChangeListener(reminderExpiredListener);
    }

    /**
     * Removes the two receivers and the reminder-expired listener registered in onAttach and nulls
     * them, then closes the reminder popup.
     */
    @Override
    public void onDetach() {
        AppLog.info(TAG, "onDetach");
        super.onDetach();
        if (notePadReceiver != null) {
            getActivity().unregisterReceiver(notePadReceiver);
            notePadReceiver = null;
        }
        if (mBroadcastReceiver != null) {
            getActivity().unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
        if (reminderExpiredListener != null) {
            getActivity().getSharedPreferences("reminder_expired", Context.MODE_PRIVATE)
                    .unregisterOnSharedPreferenceChangeListener(reminderExpiredListener);
            reminderExpiredListener = null;
        }
        dismissReminderPopup();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        AppLog.info(TAG, "  EditorFragment  onViewStateRestored=");
    }

    /**
     * handleSearchIntent runs first because it may replace currentIntent with a detail-mode edit
     * intent, which loadNoteData then reads.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppLog.info(TAG, "  EditorFragment  onActivityCreated=");
        handleSearchIntent(true);
        Intent intent = currentIntent;
        if (intent != null) {
            if ("android.intent.action.NEW_AUDIO".equals(intent.getAction())) {
                isNewAudioIntent = true;
            }
        }
        setHasOptionsMenu(true);
        loadNoteData(savedInstanceState);
    }

    /**
     * Compares canonical paths. With data dir /d/app, /d/app/x is inside while /d/apps is not,
     * because of the separator check. A path that cannot be resolved counts as inside, so onAttach
     * does not use it.
     */
    private boolean isInAppDataDir(File file) {
        try {
            String dataDir = new File(getActivity().getApplicationInfo().dataDir).getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            AppLog.error(TAG, "isInAppDataDir -> cannot resolve path");
            return true;
        }
    }

    /**
     * Joins subject and text with a newline: subject "Hi" and text "there" give "Hi\nthere". With
     * neither key present, shareText becomes "".
     */
    private void fillShareData(Bundle extra) {
        AppLog.info(TAG, "getAndFillShareData");
        StringBuffer buffer = new StringBuffer();
        if (extra.containsKey(Intent.EXTRA_SUBJECT)) {
            String subject = extra.getString(Intent.EXTRA_SUBJECT);
            buffer.append(subject).append("\n");
        }
        if (extra.containsKey(Intent.EXTRA_TEXT)) {
            String text = extra.getString(Intent.EXTRA_TEXT);
            buffer.append(text);
        }
        shareText = buffer.toString();
    }

    @Override
    public final void onShareAttachmentShowFinished() {
        AppLog.info(TAG, "onShareAttachmentShowFinished");
        saveShareContentIfNeeded();
    }

    /**
     * Stops when the manager exists and the note is unmodified or empty. Otherwise it saves on a
     * SaveShareContentThread and marks the share intent as received. With no manager yet, it still
     * starts the thread.
     */
    private void saveShareContentIfNeeded() {
        AppLog.info(TAG, "saveShareContentIfNeeded");
        if (noteManager != null) {
            if (!noteManager.isModified() || noteManager.isEmpty()) {
                AppLog.debug(TAG, "saveShareContentIfNeeded --> save failed or it's unnecessary");
                return;
            }
        }
        Thread thread = new SaveShareContentThread(this);
        thread.start();
        clearShareIntentFlag();
    }

    /**
     * Posts message 1204 and then InsertImageFinishedRunnable to mHandler, so both run on the
     * handler's looper, in that order.
     */
    @Override
    public final void onInsertImageFinishedInBack() {
        AppLog.info(TAG, "onInsertImageFinishedInBack");
        mHandler.sendEmptyMessage(1204);
        mHandler.post(new InsertImageFinishedRunnable(this));
    }

    /**
     * Leaves graffiti. It restores the menu and fades the hidden toggle view back in, puts the
     * manager back into edit mode 1 with the cursor shown, commits the drawing, shows attachments
     * again and re-enables scrolling.
     */
    @Override
    public final void onGraffitiFinished() {
        if (graffitiView != null) {
            setHasOptionsMenu(true);
            animateGraffitiView(true);
        }
        if (richContentLayout != null) {
            richContentLayout.setShowDetail(false);
        }
        if (graffitiItem != null) {
            graffitiItem.setIcon(getActivity().getDrawable(R.drawable.ic_notepad_pen_normal));
        }
        if (noteManager != null) {
            noteManager.setEditMode(1);
            noteManager.setGraffitiEnabled(false);
            noteManager.setCursorVisible(true);
            noteManager.commitGraffiti();
        }
        setAttachmentsVisibility(View.VISIBLE);
        long graffitiDuration = System.currentTimeMillis() - mGraffitiStartTime;
        d.a(getActivity(), 256, "{NOTE_EDIT_GRAFFITIT_TIME:" + graffitiDuration + "}");
        enableScroll();
        optionsMenuEnabled = true;
    }

    /**
     * true means the text goes in without a new share element.
     */
    @Override
    public final void onOneImageFinished() {
        AppLog.info(TAG, "onOneImageFinished");
        handleSendText(true);
        clearShareIntentFlag();
    }

    /**
     * A share element is added only when the note already has content.
     */
    final void prepareShareElement() {
        if (noteManager != null && !noteManager.isEmpty()) {
            noteManager.addShareElement();
        }
    }

    /**
     * Marks the activity intent so that handleShareData does not add the shared content again.
     */
    final Intent clearShareIntentFlag() {
        return getActivity().getIntent().putExtra("share_intent_has_been_received", true);
    }

    /**
     * Inserts shareText, after a new share element unless isInsert is true, and saves it. It then
     * restores the recording text and URI into the manager and, in embedded landscape, prepares
     * playback.
     */
    final void handleSendText(boolean isInsert) {
        AppLog.info(TAG, "handleSendText");

        if (noteManager != null) {
            if (shareText != null && !TextUtils.isEmpty(shareText)) {
                if (!isInsert) {
                    prepareShareElement();
                }
                noteManager.insertText(shareText);
                saveShareContentIfNeeded();
            }
            noteManager.refreshAudio();
            if (!TextUtils.isEmpty(recordResultText)) {
                noteManager.setRecordText(recordResultText);
            }
            if (!TextUtils.isEmpty(lastRecordUri)) {
                noteManager.setAudioUri(lastRecordUri);
            }
            // Only the embedded landscape editor shows playback here. A new note (none stored
            // yet) or one with empty data2 has no audio, so the play layout is hidden.
            if ((mActivity instanceof NotePadActivity) && NotepadUtils.isLandscape(mActivity)
                    && tricolourAudioPlayerController != null) {
                tricolourAudioPlayerController.init(mContext, audioCallback);
                if (noteManager.getNote() == null
                        || TextUtils.isEmpty(noteManager.getNote().getData2())) {
                    setViewVisibilitySafe(playLayout, View.GONE);
                } else {
                    // load audio content into the playback window
                    tricolourAudioPlayerController.loadAudio(noteManager.getNote().getData2());
                }
            }
        }
    }

    /**
     * Cancels a showing dialog first, so at most one spinner exists; the new one cannot be
     * cancelled by touch or back.
     */
    final void showWaitDialogForShare(int resId) {
        AppLog.info(TAG, "showWaitDialogForShare");
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
            progressDialog = null;
        }
        Activity activity = getActivity();
        if (activity != null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getResources().getString(resId));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Each image is processed on the ImageThreadPool, so the add finishes asynchronously.
     */
    private void addShareImages(Uri uri, boolean overCount, int count, boolean catchError) {
        AppLog.info(TAG, "addShareImages");
        ImageThreadPool.getInstance().execute(new AddShareImageRunnable(this, uri, overCount, count, catchError));
    }

    final void saveNoteIfEditable() {
        if (noteManager != null && isEditable()) {
            noteManager.saveContent();
        }
    }

    /**
     * Turns a search-result launch into an edit intent. For data whose NoteEditor query parameter
     * is "search", with non-empty search text, the note with the "id" parameter is loaded and put
     * into a new detail-mode (2) intent that replaces currentIntent. With first false, an unsaved
     * editable note is saved before switching.
     */
    private void handleSearchIntent(boolean first) {
        Intent intent = currentIntent;
        Intent newEditor = new Intent("android.huawei.intent.action.note.edit");
        newEditor.setPackage(getPackageName());
        if (intent != null && intent.getData() != null) {
            Uri uri = intent.getData();
            String mode = uri.getQueryParameter("NoteEditor");
            if ("search".equals(mode)) {
                String query = uri.getQueryParameter("search");
                if (!TextUtils.isEmpty(query)) {
                    // if is from detail UI to NoteEditor, and the note was not saved,
                    // need to save and exit the last edit activity firstly
                    if (!first && noteManager != null && noteManager.getEditorMode() != 2
                            && !noteManager.isEmpty() && !NotesUtils.isStorageFull(getActivity())
                            && noteManager.checkSaveState(false) == 0) {
                        noteManager.saveNote();
                    }
                    newEditor.putExtra("query", query);

                    // The id parameter is parsed as a long; when no note has that id,
                    // currentIntent stays unchanged.
                    long id = Long.parseLong(uri.getQueryParameter("id"));
                    Bundle bundle = new Bundle();
                    Noteable noteData = new NotesDataHelper(getActivity()).getNoteById(id);
                    if (noteData == null) {
                        AppLog.info(TAG, "handleSearchIntent:note is null");
                    } else {
                        bundle.putParcelable(NOTEDATA, noteData);
                        // notedata as a private parcel, transfer by bundle
                        newEditor.putExtra("bundle", bundle);
                        newEditor.putExtra("mode", 2);
                        setIntent(newEditor);
                    }
                }
            }
        }
    }

    /**
     * Saves mode and folder. Manager state comes from the manager, or from loader 22 when the
     * manager has not been delivered yet.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        AppLog.info(TAG, "EditorFragment  onSaveInstanceState");
        if (outState != null) {
            super.onSaveInstanceState(outState);
            outState.putParcelable("editor_status", editorStatus);
            outState.putLong(EDIT_FRAGMENT_FOLD_ID_VAULE, foldId);
            Loader loader = getLoaderManager().getLoader(22);
            if (noteManager != null) {
                noteManager.saveState(outState);
            } else if (loader instanceof NoteManagerLoader) {
                NoteManagerLoader.saveState((NoteManagerLoader) loader, outState);
            }
        }
    }

    /**
     * Removes the shared temp files and cancels every queued handler message and runnable. It then
     * releases the dialog, popup menu, manager resources, audio controller and focus callback.
     */
    @Override
    public void onDestroy() {
        NotesUtils.removeTempExShareTemp(getActivity());
        super.onDestroy();
        // The delayed runnables (the load's end, menu and toolbar refreshes) need the activity.
        mHandler.removeCallbacksAndMessages(null);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (playAudioWaveView != null) {
            playAudioWaveView.setOnProgressChangeListener(null);
        }
        if (morePopupMenu != null) {
            AppLog.info(TAG, "mPopMenu.dismiss();");
            morePopupMenu.dismiss();
        }
        // clear graffiti resource
        if (noteManager != null) {
            noteManager.clear();
        }
        if (tricolourAudioPlayerController != null) {
            tricolourAudioPlayerController.onDestroy();
            tricolourAudioPlayerController = null;
        }
        // release quicknote manager
        if (audioFocusManager != null) {
            audioFocusManager.setCallback(null);
            audioFocusManager = null;
        }
        AppLog.info(TAG, "onDestroy mNoteManager=" + noteManager);
    }

    /**
     * Not a Fragment callback. It clears the manager's stopped flag and refreshes images in open
     * state 2. It reloads a look-at note whose manager never arrived, and re-arms the 120 s save
     * timer while editable.
     */
    public final void onRestart() {
        AppLog.debug(TAG, "onRestart <> mNoteManager is null  =" + (noteManager == null));

        if (noteManager != null) {
            noteManager.setStopped(false);
        }
        if (noteManager != null && getActivity() != null && getActivity() instanceof NotePadActivity
                && NotepadUtils.getOpenState(getActivity()) == 2) {
            noteManager.refreshImages();
        }

        if (noteManager == null && currentIntent != null
                && currentIntent.getIntExtra("look_at_type", -1) != -1) {

            loadNoteData(null);
        }

        if (isEditable()) {
            mHandler.sendEmptyMessageDelayed(1207, 120000L);
        }
    }

    /**
     * Handles request to start the editor from a new Intent.
     *
     * @param newIntent the new Intent containing the request to be handled
     */
    protected void onNewIntent(Intent newIntent) {
        AppLog.debug(TAG, "onNewIntent");
        setIntent(newIntent);
        final Intent intent = currentIntent;
        if (intent != null) {
            isVoiceNote = intent.getIntExtra("note_type", 5) == 3;
            getDataFromBundle(intent);
            // A launch with from 1 saves the current note when allowed, detaches and drops the
            // manager so its callbacks stop, and reloads. The edit action does the same after
            // handleSearchIntent.
            if (intent.getIntExtra("from", 0) == 1) {
                NotePadReporter.reportAddNoteFromWidgetSubscription(getActivity());
                if (noteManager != null && noteManager.getEditorMode() != 2
                        && !noteManager.isEmpty() && !NotesUtils.isStorageFull(getActivity())
                        && noteManager.checkSaveState(false) == 0) {
                    noteManager.saveNote();
                }
                favoriteStateNeedsUpdate = true;
                if (noteManager != null) {
                    noteManager.setEditListener((NoteEditListener) null);
                    noteManager = null;
                }
                loadNoteData(null);
            } else if ("android.huawei.intent.action.note.edit".equals(intent.getAction())) {
                handleSearchIntent(false);
                favoriteStateNeedsUpdate = true;
                if (noteManager != null) {
                    noteManager.setEditListener((NoteEditListener) null);
                    noteManager = null;
                }
                loadNoteData(null);
            }
        }
        updateDetailVisibility();
        if (splitToolBar != null && NotepadUtils.isEditorActivity(getActivity())) {
            splitToolBar.setVisibility(View.GONE);
        }
        // The folder is taken again from the new intent, with 1 when missing, and the tag view is
        // rebound only when that folder exists.
        if (NotepadUtils.isEditorActivity(getActivity())) {
            if (getActivity().getIntent() != null) {
                foldId = getActivity().getIntent().getLongExtra("foldId", 1);
            }
        } else if (currentIntent != null) {
            foldId = currentIntent.getLongExtra("foldId", 1);
        }
        TagData tag = null;
        if (notesDataHelper != null) {
            tag = notesDataHelper.getFolderById(foldId);
        }
        if (tag != null) {
            Drawable drawable = tag.getDefaultDrawable(getActivity());
            tagView.setBackground(drawable);
            bindTagView(tag, tagNameView, unTagNameView);
        }
    }

    /**
     * Acts only when a note is already loaded. A look-at launch carrying a note closes that note's
     * dialog by broadcast.
     */
    private void getDataFromBundle(Intent intent) {
        if (noteManager != null && noteManager.getNoteData() != null) {
            Noteable note = null;
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {
                note = bundle.getParcelable(NOTEDATA);
            }
            if (intent.getIntExtra("look_at_type", -1) != -1 && note != null) {
                sendDeleteDialogBroadcast(note.getId());
            }
        }
    }

    /**
     * Refreshes text colors when the normal and print date colors differ, and clears StyleCache.
     * It deletes share .html files older than six minutes and cancels the notification of a
     * look-at note.
     */
    @Override
    public void onStart() {
        super.onStart();
        boolean needSetFont = getActivity().getColor(
                R.color.notecontent_date_text_color) != getActivity().getColor(
                R.color.notecontent_date_text_color_print);
        if (noteManager != null && needSetFont) {
            noteManager.updateTextColors();
        }
        StyleCache.clear();
        File shareFiles = NotesUtils.getShareDir(getActivity());
        File[] files = shareFiles.listFiles();
        if (files != null) {
            for (File shareTempFile : files) {
                String fileName = shareTempFile.getName();
                if (fileName.endsWith(".html")) {
                    fileName = fileName.replace(".html", "");
                    long createTime = Long.parseLong(fileName);
                    AppLog.debug(TAG,
                            "(System.currentTimeMillis() - createTime)/1000:" + (System
                                    .currentTimeMillis() - createTime) / 1000);
                    // The file name without .html is parsed as the creation time in milliseconds.
                    // The age is cut to whole seconds and compared with 360: a file 400 s old is
                    // deleted, and one 359 s old is kept.
                    if ((System.currentTimeMillis() - createTime) / 1000 > 6 * 60) {
                        if (!shareTempFile.delete()) {
                            AppLog.info(TAG,
                                    "delete share file failed ,will try again while next init");
                        }
                    }
                }
            }
        }

        final Intent intent = currentIntent;
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("bundle");
            Noteable extra = null;
            if (bundle != null) {
                extra = bundle.getParcelable(NOTEDATA);
            }
            if (intent.getIntExtra("look_at_type", -1) != -1 && extra != null) {
                NotificationManager notiManager = (NotificationManager) getActivity()
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                // The notification id is the note id cast to int.
                notiManager.cancel((int) extra.getId());
            }
        }
    }

    /**
     * Remove the dialog currently being display when the id matches.
     *
     * @param id : The id of the note that should be stopped.
     */
    final void sendDeleteDialogBroadcast(long id) {
        final String actionDialogClose = "android.notePad.intent.action.DeteDialog";
        Intent broadcastIntent = new Intent(actionDialogClose);
        broadcastIntent.setPackage(getPackageName());
        broadcastIntent.putExtra("delete_dialog_id", id);
        getActivity().sendBroadcast(broadcastIntent);
    }

    final void shortcutsEnter(Intent shortcutsEnterintent) {
        if (shortcutsEnterintent != null) {
            if ("android.intent.action.NEW".equals(shortcutsEnterintent.getAction())) {
                isShortcutLaunch = true;
            }
            if ("android.intent.action.NEW_AUDIO".equals(shortcutsEnterintent.getAction())) {
                isShortcutLaunch = true;
                if (isNoteEditorActive) {
                    startRecordingFromNewAudio();
                } else {
                    pendingNewAudio = true;
                }
            }
            if ("android.intent.action.TODO".equals(shortcutsEnterintent.getAction())) {
                isShortcutLaunch = true;
                noteManager.addTodo();
            }
            if ("android.intent.action.CAMERA".equals(shortcutsEnterintent.getAction())) {
                isShortcutLaunch = true;
                takePicture();
            }
        }
    }

    /**
     * This method will be called when the fragment is first started. The
     * associated note will be found and put into the noteManager, or it will
     * be created if there is no existing note.
     *
     * @param savedInstanceState If the activity is being re-initialized after previously being
     *                           shut down, this parameter contains the data it most recently
     *                           supplied in onSaveInstanceState(Bundle). Otherwise it is null.
     */
    private void loadNoteData(Bundle savedInstanceState) {
        Noteable noteData = null;
        boolean loadNote = false;
        int focusIndex = -1;
        geoReminderEnabled = RemindUtils.isGeoReminderEnable(getActivity());
        Intent intent = currentIntent;
        if (intent != null) {
            isVoiceNote = intent.getIntExtra("note_type", 5) == 3;
        }
        // Saved state wins over the intent; a missing status parcel falls back to new-note mode 0.
        if (savedInstanceState != null) {
            // Editor is being restored from previously saved state.
            loadNote = true;
            editorStatus = savedInstanceState.getParcelable("editor_status");
            if (editorStatus == null) {
                editorStatus = new EditorFragment$NoteEditorStatus();
                editorStatus.mode = 0;
            }
        } else if (intent != null) {
            loadNote = true;
            graffitiMode = intent.getBooleanExtra("graffiti", false);
            editorStatus.mode = intent.getIntExtra("mode", 0);
            editorStatus.query = intent.getStringExtra("query");

            final Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {
                noteData = bundle.getParcelable(NOTEDATA);
            }
            // Without a note parcel the editor opens a new note in mode 0, except for an
            // emptyDetail launch, which opens in detail mode 2.
            if (noteData == null) {
                editorStatus.mode = 0;
            }
            if (noteData == null && intent.getBooleanExtra("emptyDetail", false)) {
                editorStatus.mode = 2;
            }

            isNewNote = editorStatus.mode == 0;
            focusIndex = intent.getIntExtra("focus_element_index", -1);
            // From here the intent's bundle, not real saved state, is handed to the loader
            // callbacks.
            savedInstanceState = bundle;
        }
        if (loadNote) {
            NoteLoaderCallbacks callbacks = new NoteLoaderCallbacks(this, noteData, editorStatus.query,
                    editorStatus.mode, savedInstanceState, focusIndex);
            // Restart (or start if this is a new fragment) the NoteManager loader
            getLoaderManager().restartLoader(22, null, callbacks).forceLoad();
        }
    }

    /**
     * This is called when the Insert mode is switched, like from Edit to View.
     * It will switch the mode and will show the option menu bar, according to
     * the current mode and the current status.
     *
     * @param mode : The mode needs to be switched.
     */
    private void updateEditorMode(int mode) {
        // Only the standalone editor changes its toolbar here. Modes 0 and 1 show attachments and
        // back and confirm icons, and mode 1 also takes edit focus unless recording or focus is
        // blocked. Mode 2 hides the attachment controls and builds the detail toolbar 60 ms later.
        if (NotepadUtils.isEditorActivity(getActivity())) {
            switch (mode) {
                case 0:
                case 1:
                    setAttachmentsVisibility(View.VISIBLE);
                    if (mode == 1 && !mIsRecording && allowFocusEdit) {
                        noteManager.requestEditFocus();
                    }
                    toolbar.setTitle(R.string.title_notepad_edit_note);
                    toolbar.setNavigationIcon(null);
                    if (mActivity != null) {
                        Drawable startNavigationIcon = mActivity.getDrawable(R.drawable.ic_public_back);
                        Drawable endNavigationIcon = mActivity.getDrawable(R.drawable.ic_public_ok);
                        ActionBarEx.setStartIcon(mActivity.getActionBar(), toolbar, true, startNavigationIcon, navigationClickListener);
                        ActionBarEx.setEndIcon(mActivity.getActionBar(), toolbar, true, endNavigationIcon, endClickListener);
                    }
                    setViewVisibilitySafe(deleteAudioButton, View.VISIBLE);
                    setViewVisibilitySafe(paddingView, View.VISIBLE);
                    break;
                case 2:
                    setAttachmentsVisibility(View.GONE);
                    if (mActivity != null) {
                        mHandler.postDelayed(new DetailToolbarRunnable(this), 60L);
                    }
                    setViewVisibilitySafe(deleteAudioButton, View.GONE);
                    setViewVisibilitySafe(paddingView, View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // A NEW_AUDIO launch skips menu creation once.
        if (isNewAudioIntent) {
            isNewAudioIntent = false;
        } else {
            // No menu is built while the recording layout is visible or outside the standalone
            // editor.
            if (recordingLayout.getVisibility() != View.VISIBLE && NotepadUtils.isEditorActivity(getActivity())) {
                MenuInflater menuInflater = getActivity().getMenuInflater();
                menuInflater.inflate(R.menu.note_editor_menu, menu);
                optionsMenu = menu;
                MenuItem graffitiMenu = menu.findItem(R.id.graffiti);
                graffitiMenu.setIcon(NotepadUtils.tintIcon(graffitiMenu.getIcon(), getContext()));
                MenuItem menuShareItem = menu.findItem(R.id.menu_share);
                menuShareItem.setIcon(NotepadUtils.tintIcon(menuShareItem.getIcon(), getContext()));
                // Finds the graffiti toggle view as the last child of the last child of the
                // decor's first layout, one level deeper on large screens, so animateGraffitiView
                // can hide and show it. An empty level leaves it null.
                ViewGroup decorView = (ViewGroup) (
                        getActivity().getWindow().getDecorView());
                View focusView = null;
                LinearLayout groupLinearLayout;
                if (!HwNotePadApplication.isLargeScreen(getActivity())) {
                    groupLinearLayout = (LinearLayout) (decorView.getChildAt(0));
                } else {
                    groupLinearLayout =
                            (LinearLayout) (((ViewGroup) decorView.getChildAt(0)).getChildAt(0));
                }
                if (groupLinearLayout != null) {
                    int childCount = groupLinearLayout.getChildCount();
                    if (childCount > 0) {
                        ViewGroup viewGroup =
                                (ViewGroup) (groupLinearLayout.getChildAt(childCount - 1));
                        int subChildCount = viewGroup.getChildCount();
                        if (subChildCount > 0) {
                            focusView = viewGroup.getChildAt(subChildCount - 1);
                        }
                    }
                }
                graffitiView = focusView;
            }
        }
    }

    /**
     * When the menu bar was shown, this method is called. Are action bar
     * buttons and options menus need to be set accordingly.
     *
     * @param menu : The IDs of the menu items to be set.
     * @param mode : The mode of the current activity.
     */
    private void refreshMenuItemVisibleState(Menu menu, int mode) {
        // Does nothing without a menu or for mode -1.
        if (menu == null || mode == -1) {
            return;
        }
        AppLog.info(TAG, "refreshMenuItemVisibleState");
        Intent intent = currentIntent;

        // currentIntent is never null (see its field), so it is read here without a check.
        isVoiceNote = intent.getIntExtra("note_type", 5) == 3;
        boolean detailMode = mode == 2;

        MenuItem shareMenu = menu.findItem(R.id.menu_share);
        MenuItem shareTextMenu = menu.findItem(R.id.menu_share_text);
        if (shareTextMenu != null) {
            if (hasNoteText(noteManager)) {
                shareTextMenu.setVisible(true);
            } else {
                shareTextMenu.setVisible(false);
            }
        }
        MenuItem favouriteMenu = menu.findItem(R.id.menu_favourite);
        MenuItem deleteMenu = menu.findItem(R.id.menu_delete);
        MenuItem bulletMenu = menu.findItem(R.id.menu_bullet);
        voiceTextItem = menu.findItem(R.id.menu_voice_text);
        MenuItem attachmentMenu = menu.findItem(R.id.menu_attachment);
        MenuItem reminderMenu = menu.findItem(R.id.add_remind);
        MenuItem printMenu = menu.findItem(R.id.menu_print);

        MenuItem mTakePictureMenu = menu.findItem(R.id.take_picture);
        MenuItem fontStyleItem = menu.findItem(R.id.font_style);

        graffitiItem = menu.findItem(R.id.graffiti);
        if (graffitiItem != null) {
            // Enters graffiti from the graffiti extra. The keyboard and attachments are hidden,
            // the manager goes into mode 3 with graffiti on and no cursor, and scrolling and the
            // menu are disabled. graffitiMode is cleared, so this runs once.
            if (graffitiMode && noteManager != null) {
                hideKeyboard();
                setAttachmentsVisibility(View.GONE);
                if (graffitiView != null) {
                    graffitiView.setVisibility(View.GONE);
                }
                noteManager.setEditMode(3);
                noteManager.setGraffitiEnabled(true);
                graffitiItem.setIcon(NotepadUtils
                        .tintIcon(getActivity().getDrawable(R.drawable.ic_notepad_pen_select),
                                getContext()));
                noteManager.setCursorVisible(false);
                isGraffitiEdited = true;
                NotePadReporter.reportGraffitiSubscription(getActivity());
                mGraffitiStartTime = System.currentTimeMillis();
                disableScroll();
                graffitiMode = false;
                optionsMenuEnabled = false;
            }
            // The pen item shows only outside detail mode and when handwriting is supported.
            graffitiItem.setVisible(!detailMode && FeatureSupport.handwriting);
        }

        if (shareMenu != null) {
            shareMenu.setVisible(detailMode && NotepadUtils
                    .isAppInstalled(getActivity(), "com.huawei.android.internal.app"));
        }

        if (favouriteMenu != null) {
            favouriteMenu.setVisible(detailMode);
            Activity activity = getActivity();
            // While favoriteStateNeedsUpdate is set, the favorite check, icon and title follow the
            // manager's state.
            if (favoriteStateNeedsUpdate && noteManager != null && activity != null) {
                if (noteManager.isFavorite()) {
                    favouriteMenu.setChecked(true);
                } else {
                    favouriteMenu.setChecked(false);
                }

                // Update favorite status for the note
                favouriteMenu.setIcon(activity.getDrawable(
                        favouriteMenu.isChecked() ? R.drawable.ic_notepad_favorite_check
                                : R.drawable.ic_notepad_favorite));

                favouriteMenu.setTitle(favouriteMenu.isChecked() ? R.string
                        .ToolBar_NoteDetail_Favorites_cancel : R.string
                        .ToolBar_NoteDetail_Favorites_880);
            }
        }

        if (deleteMenu != null) {
            deleteMenu.setVisible(detailMode);
        }

        if (bulletMenu != null) {
            bulletMenu.setVisible(!detailMode);
        }

        if (voiceTextItem != null) {
            voiceTextItem
                    .setVisible(!detailMode && FeatureSupport.supportsQuickNote(getContext()));
        }

        if (reminderMenu != null) {
            reminderMenu.setVisible(!detailMode && geoReminderEnabled);
            reminderMenu.setVisible(false);
        }

        if (mTakePictureMenu != null) {
            mTakePictureMenu.setVisible(false);
        }

        if (attachmentMenu != null) {
            attachmentMenu.setVisible(false);
        }

        // Camera and gallery start disabled. They are enabled only outside detail mode and for
        // non-voice notes: the camera when its app is installed and not in multi-window (tablets
        // excepted), the gallery when its app is installed.
        cameraEnable = false;
        galleryEnable = false;

        if (mTakePictureMenu != null) {
            if (NotepadUtils.isAppInstalled(getActivity(), "com.huawei.camera")) {
                cameraEnable = !detailMode && !isVoiceNote;
                getActivity();
                cameraEnable &= HwNotePadApplication.isTablet() || !isMultiWindowMode();
            }
        }

        if (attachmentMenu != null) {
            if (NotepadUtils.isAppInstalled(getActivity(), "com.android.gallery3d")) {
                galleryEnable = !detailMode && !isVoiceNote;
            }
        }

        // The attachment entry reappears when either source is usable.
        if ((cameraEnable || galleryEnable) && attachmentMenu != null) {
            if (!detailMode) {
                attachmentMenu.setVisible(true);
            }
        }

        if (printMenu != null) {
            printMenu.setVisible(detailMode);
        }

        if (fontStyleItem != null) {
            fontStyleItem.setVisible(!detailMode && !isVoiceNote);
        }
    }

    /**
     * False when the fragment is detached.
     */
    private boolean isMultiWindowMode() {
        Activity activity = getActivity();
        return (activity == null) ? false : activity.isInMultiWindowMode();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item goes to menuItemClickListener first; the superclass result is returned
        // whatever that listener did.
        menuItemClickListener.onMenuItemClick(item);
        return super.onOptionsItemSelected(item);
    }

    /**
     * When the activity is started the favorite status will be updated
     * according to the flag received as an input.
     */
    final void updateFavoriteIfNeeded() {
        // Only ever turns favorite on, and only when fromFavorite is set and the box is unchecked.
        if (fromFavorite != 0 && favoriteCheckBox != null) {
            if (!favoriteCheckBox.isChecked() && noteManager != null) {
                toggleFavorite();
            }
        }
    }

    /**
     * Flips the split-toolbar checkbox, updates its icon and label, then writes the new state to
     * the manager. The checkbox state, not the manager's, decides the new value.
     */
    final void toggleFavorite() {
        if (NotepadUtils.isPadMode(getActivity()) && mCallbacks != null) {
            mCallbacks.onFavoriteToggled();
        }

        // Update favorite status for the note
        if (favoriteCheckBox.isChecked()) {
            favoriteCheckBox
                    .setBackground(getResources().getDrawable(R.drawable.ic_notepad_favorite));
            favoriteCheckBox.setChecked(false);
        } else {
            favoriteCheckBox
                    .setBackground(getResources().getDrawable(R.drawable.ic_notepad_favorite_check));
            favoriteCheckBox.setChecked(true);
        }
        int textResId = R.string.ToolBar_NoteDetail_Favorites_880;
        boolean isChecked = favoriteCheckBox.isChecked();
        if (isChecked) {
            textResId = R.string.ToolBar_NoteDetail_Favorites_cancel;
        }
        toolFavoriteText.setText(textResId);
        setFavorite(isChecked);

        NotePadReporter.reportMarkSubscription(getActivity());
    }

    static boolean hasNoteText(NoteManager noteManager) {
        return noteManager != null
                && !TextUtils.isEmpty(noteManager.getText())
                && !TextUtils.isEmpty(
                noteManager.getText().replace("\n", "").replace("\t", "").replace("\u00A0", "").trim());
    }

    /**
     * Needs the storage permission, request 105; without it the method returns, and the result is
     * handled in onRequestPermissionsResult. It leaves graffiti first, and waits 100 ms when the
     * keyboard is up.
     */
    final void showAttachmentMenu() {
        hideKeyboard();
        if (!PermissionUtils.requestPermissionFromFragment(this, Manifest.permission.READ_EXTERNAL_STORAGE, 105)) {
            return;
        }
        if (noteManager.isGraffitiMode()) {
            noteManager.setEditMode(1);
            noteManager.setGraffitiEnabled(false);
            noteManager.setCursorVisible(true);
            setAttachmentsVisibility(View.VISIBLE);
            graffitiItem.setIcon(NotepadUtils
                    .tintIcon(getActivity().getDrawable(R.drawable.ic_notepad_pen_normal),
                            getContext()));
            enableScroll();
        }
        if (isKeyboardShown()) {
            new Handler().postDelayed(new PickImageRunnable(this), 100);
        } else {
            pickImageFromGallery();
        }
        NotePadReporter.reportAddImageSubscription(getActivity());
    }

    /**
     * Locks both the scroll view and the manager's scrolling, as used while drawing; enableScroll
     * undoes both.
     */
    final void disableScroll() {
        if (scrollView != null) {
            scrollView.setAllowScroll(false);
        }
        if (noteManager != null) {
            noteManager.setScrollLocked(true);
        }
    }

    final void enableScroll() {
        if (scrollView != null) {
            scrollView.setAllowScroll(true);
        }
        if (noteManager != null) {
            noteManager.setScrollLocked(false);
        }
    }

    /**
     * Updates only attachment elements, telling each one whether the note is editable.
     */
    final void setAttachmentsVisibility(int visibility) {
        if (noteManager != null) {
            int itemSize = noteManager.getElements().size();
            if (itemSize > 0) {
                for (int i = 0; i < itemSize; i++) {
                    NoteElement element = noteManager.getElements().get(i);
                    if (element != null && element.getType() == NoteElement.Type.Attachment) {
                        ((NoteItemHost) element).updateVisibility(visibility, isEditable());
                    }
                }
            }
        }
    }

    /**
     * Picks at most the room left under the 20-attachment cap: with 15 attached, 5 may be chosen.
     * The attachment is marked pending before the picker opens and cleared again if the picker
     * cannot start.
     */
    final void pickImageFromGallery() {

        if (noteManager == null) {
            AppLog.debug(TAG, "processOnMenuAttachmentClick mNoteManager is null");
            return;
        }

        int count = noteManager.getAttachmentCount();
        AppLog.debug(TAG, "takePictureFromGallery: attachCount = " + count);
        if (count < 20) {
            int remain = 20 - count;
            if (NotesUtils.isStorageFull(getActivity())) {
                Toast.makeText(getActivity(), getString(R.string.Toast_EditNote_FullStorage_344),
                        Toast.LENGTH_SHORT).show();
            } else {
                prepareAttachment();
                if (!NotesUtils.pickImages(this, remain)) {
                    clearAttachmentsPending();
                }
            }
        } else {
            Toast.makeText(getActivity(),
                    getResources().getString(R.string.Toast_EditNote_ImageMaximum),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Marks an attachment pending and clears it again when the camera cannot start; with full
     * storage it only shows a toast.
     */
    final void takePicture() {
        if (NotesUtils.isStorageFull(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.Toast_EditNote_FullStorage_344),
                    Toast.LENGTH_SHORT).show();
        } else {
            prepareAttachment();
            if (!NotesUtils.startCamera(this)) {
                clearAttachmentsPending();
            }
        }
    }

    /**
     * Rebuilds the reminder type popup and places it relative to the add_remind view. When the
     * calendar app is missing, it hides the first and third items and all dividers.
     */
    final void showReminderPopup() {
        // reset clears the previous choice, which then stays when the note has no reminder;
        // otherwise a new Reminder is built from the note's own.
        reminder.reset();
        if (noteManager != null) {
            Reminder reminderTemp = noteManager.getReminder();
            if (reminderTemp != null) {
                reminder = new Reminder(reminderTemp);
            }
        }
        dismissReminderPopup();

        Resources res = getActivity().getResources();
        boolean isLandscape = res.getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        int screenHeight = res.getDisplayMetrics().heightPixels;
        int margingLeft = (int) getActivity().getResources()
                .getDimension(
                        R.dimen.reminder_pop_marging_left);
        int margingTop = (int) getActivity().getResources()
                .getDimension(
                        R.dimen.reminder_pop_marging_top);
        int offsetX = (int) getActivity().getResources()
                .getDimension(
                        R.dimen.reminder_pop_offset_x);
        int offsetY = (int) getActivity().getResources()
                .getDimension(
                        R.dimen.reminder_pop_offset_y);
        int offsetYONE = (int) getActivity().getResources()
                .getDimension(
                        R.dimen.reminder_pop_offset_y_one);
        int defTextItem = reminder.type;

        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.select_method, null, false);
        final LinearLayout itemOne =
                contentView.findViewById(R.id.item1);
        final LinearLayout itemTwo =
                contentView.findViewById(R.id.item2);
        final LinearLayout itemThree =
                contentView.findViewById(R.id.item3);
        ViewTreeObserver observer = contentView.getViewTreeObserver();
        globalLayoutListener =
                new ReminderPopupLayoutListener(this, contentView, itemOne, itemTwo, itemThree);
        observer.addOnGlobalLayoutListener(globalLayoutListener);

        View devider1 = contentView
                .findViewById(R.id.reminder_popwindow_devider1);
        View devider2 = contentView
                .findViewById(R.id.reminder_popwindow_devider2);
        View devider3 = contentView
                .findViewById(R.id.reminder_popwindow_devider3);
        boolean installedCalendar = NotepadUtils.isAppInstalled(getActivity(),
                "com.android.calendar");
        if (!installedCalendar) {
            itemOne.setVisibility(View.GONE);
            itemThree.setVisibility(View.GONE);
            devider1.setVisibility(View.GONE);
            devider2.setVisibility(View.GONE);
            devider3.setVisibility(View.GONE);
        }

        ReminderTypeClickListener itemClickListener =
                new ReminderTypeClickListener(this, itemOne, itemTwo, itemThree);
        itemOne.setOnClickListener(itemClickListener);
        itemTwo.setOnClickListener(itemClickListener);
        itemThree.setOnClickListener(itemClickListener);

        reminderPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View anchorView =
                getActivity().getWindow().getDecorView()
                        .findViewById(R.id.add_remind);
        if (anchorView != null) {
            // In split screen, with a short landscape window (under 900 px), a short portrait one
            // (under 1400 px) or a tall landscape one (over 1400 px), landscape shows the popup at
            // once with the offsets. Portrait defers it when the anchor sits between 200 and 450
            // px down.
            if (getActivity().getSharedPreferences("isSplitScreen", Context.MODE_PRIVATE)
                    .getBoolean("isSplitScreen", false)
                    && (isLandscape && screenHeight < 900
                    || !isLandscape && screenHeight < 1400
                    || isLandscape && screenHeight > 1400)) {
                int[] location = new int[2];
                anchorView.getLocationInWindow(location);
                if (isLandscape) {
                    if (installedCalendar) {
                        reminderPopup.showAtLocation(anchorView,
                                Gravity.TOP, location[0] - offsetX, location[1]
                                        - offsetY);
                        return;
                    }
                    reminderPopup.showAtLocation(anchorView,
                            Gravity.TOP, location[0] - offsetX,
                            location[1] - offsetYONE);
                    return;
                }
                // Here the keyboard is hidden and placement is posted 120 ms later through
                // AnchoredLayoutRunnable.
                if (200 < location[1] && location[1] < 450) {
                    NotesUtils.hideSoftInput(getActivity());
                    mHandler.postDelayed(
                            new AnchoredLayoutRunnable(this, anchorView, margingLeft, margingTop, offsetYONE),
                            120);
                    return;
                }
            }
            // Remaining cases: split screen uses the plain offsets, full-screen landscape sets y
            // to 32dp plus the split-land app bar height, and portrait posts DelayedLayoutRunnable
            // 120 ms later.
            int[] location = new int[2];
            anchorView.getLocationInWindow(location);
            if (getActivity().getSharedPreferences("isSplitScreen", Context.MODE_PRIVATE)
                    .getBoolean("isSplitScreen", false)) {
                reminderPopup.showAtLocation(anchorView, Gravity.TOP, location[0]
                        - offsetX, location[1] - offsetY);
            } else {
                int statusBarHeight = (int) getActivity().getResources()
                        .getDimension(R.dimen.dimen_32dp);
                if (isLandscape) {
                    reminderPopup.showAtLocation(anchorView, Gravity.TOP,
                            location[0] - offsetX, statusBarHeight + getResources()
                                .getDimensionPixelOffset(
                                        R.dimen.app_bar_main_height_for_split_land));
                } else {
                    mHandler.postDelayed(
                            new DelayedLayoutRunnable(this, anchorView, margingLeft, margingTop, offsetYONE),
                            120);
                }
            }
        }
    }

    /**
     * The field is nulled only when the popup was showing; a popup that was already dismissed
     * stays referenced.
     */
    final void dismissReminderPopup() {
        if (reminderPopup != null && reminderPopup.isShowing()) {
            reminderPopup.dismiss();
            reminderPopup = null;
        }
    }

    /**
     * Keeps one dialog in the field, dismissing any earlier one, and shrinks the negative button
     * text for the languages in smallFontLanguages.
     */
    private void showAlertDialog(AlertDialog.Builder builder) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = builder.create();
        dialog.show();
        Button button = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE);
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        for (String smallFontLanguage : smallFontLanguages) {
            if (smallFontLanguage.equals(language) && button != null) {
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimension(R.dimen.textsize_14sp_size_fixed));
            }
        }
    }

    /**
     * Types 1 and 3 open their setup at once. Any other type needs the user's earlier agreement,
     * stored under "user_agreement_GPS" for type 2 and "user_agreement_GPS_SMART" otherwise;
     * without it, a dialog that cannot be cancelled asks first.
     */
    public final void showReminder(Reminder reminder) {
        if (reminder != null) {
            // A new Reminder is built unless the caller passed this fragment's own reminder.
            if (reminder != this.reminder) {
                this.reminder = new Reminder(reminder);
            }
            if (this.reminder.type != 1 && this.reminder.type != 3) {
                SharedPreferences agree =
                        getActivity().getSharedPreferences("common", Context.MODE_PRIVATE);
                String gpsAgreementKey;
                if (this.reminder.type == 2) {
                    gpsAgreementKey = "user_agreement_GPS";
                } else {
                    gpsAgreementKey = "user_agreement_GPS_SMART";
                }
                if (!agree.getBoolean(gpsAgreementKey, false)) {
                    AlertDialog.Builder agreementDialog = new AlertDialog.Builder(getActivity());
                    LayoutInflater inflater = getActivity().getLayoutInflater();
                    View agreementView = inflater.inflate(R.layout.agreement_gps, null, false);
                    TextView agreementContent = agreementView.findViewById(R.id.gps_agreement);
                    agreementContent.setText(
                            this.reminder.type == 2
                                    ? R.string.user_contract_location_protocol
                                    : R.string.user_contract_smart_protocol);
                    TextView agreementTitle = agreementView.findViewById(R.id.gps_agreement_title);
                    int resid = this.reminder.type == 2
                            ? R.string.to_place_remind
                            : R.string.intelligent_out_remind;
                    String title = getActivity().getString(resid);
                    agreementTitle.setText(getActivity().getString(
                            R.string.location_user_contract_title, title));
                    agreementDialog.setView(agreementView).setNegativeButton(
                            R.string.button_forbid, new ContractDismissListener(this))
                            .setPositiveButton(
                                    R.string.button_allow, new ContractAcceptListener(this,
                                            gpsAgreementKey));

                    agreementDialog.setCancelable(false);
                    showAlertDialog(agreementDialog);
                } else {
                    startReminderSetup();
                }
            } else {
                startReminderSetup();
            }
        }
    }

    /**
     * Also keeps the answer in hasLocationPermission.
     */
    final boolean checkLocationPermission() {
        hasLocationPermission = PermissionManager.getInstance()
                .isPermissionGranted(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);

        return hasLocationPermission;
    }

    /**
     * Launches the setup screen for the reminder type: type 1 the calendar's date picker set to
     * now, type 2 LocationSetupActivity, type 3 ReminderSetupActivity, each under its own request
     * code. Other types do nothing.
     */
    final void startReminderSetup() {
        Reminder currentReminder = this.reminder;
        if (currentReminder != null) {
            switch (currentReminder.type) {
                case 1: {
                    AdjustTimeUtils timeUtils = new AdjustTimeUtils();
                    if (this.reminder != null) {
                        timeUtils.setToNow();
                        Intent intent = new Intent();
                        intent.setPackage("com.android.calendar");
                        intent.setAction("huawei.intent.action.AdvancedDatePickerActivity");
                        intent.setType("date.picher.activity/time");

                        Bundle dtSelection = new Bundle();
                        RemindUtils.putTimeToCalendar(dtSelection, timeUtils);

                        dtSelection.putBoolean("is_lunar_time", false);
                        intent.putExtra("date_data", dtSelection);
                        intent.putExtra("IS_FROM_NOTEPAD", true);
                        // The last saved reminder is put on currentIntent, where onActivityResult
                        // reads it to check the picked time.
                        if (noteManager != null) {
                            currentIntent.putExtra("last_saved_reminder",
                                    noteManager.getLastSavedReminder());
                        }
                        // A missing date picker is only logged.
                        try {
                            startActivityForResult(intent, REQUEST_CODE_TIME_REMIND_INSERT);
                        } catch (ActivityNotFoundException e) {
                            AppLog.error(TAG, "useTimeRemind -> activity not found");
                        }
                    }
                    break;
                }
                case 2: {
                    Intent intent = new Intent(getActivity(), LocationSetupActivity.class);
                    intent.setPackage(getPackageName());
                    intent.putExtra("current_reminder", this.reminder);
                    intent.putExtra("last_saved_reminder",
                            noteManager.getLastSavedReminder());
                    intent.putExtra("mode", editorStatus.mode);
                    startActivityForResult(intent, REQUEST_CODE_LOCATION_REMIND_INSERT);
                    break;
                }
                case 3: {
                    Intent intent = new Intent(getActivity(), ReminderSetupActivity.class);
                    intent.setPackage(getPackageName());
                    intent.putExtra("current_reminder", this.reminder);
                    intent.putExtra("last_saved_reminder",
                            noteManager.getLastSavedReminder());
                    intent.putExtra("mode", editorStatus.mode);
                    startActivityForResult(intent, REQUEST_CODE_REMIND_INSERT);
                    break;
                }
                default:
                    break;
            }
        }
    }

    final void setFavorite(boolean fav) {
        noteManager.setFavorite(fav);
    }

    final void requestPrint(Context context) {
        noteManager.doPrintOperation(context);
    }

    /**
     * Closes the reminder popup and lets the manager and tag dialog adapt. It re-applies toolbar,
     * header, padding and notch layout for the standalone editor, and favorites are reread on the
     * next refresh.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!optionsMenuEnabled) {
            setHasOptionsMenu(false);
        }
        dismissReminderPopup();
        if (addTagDialogFragment != null) {
            addTagDialogFragment.updateLayout();
        }
        if (richContentLayout != null && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            richContentLayout.setIsOnSizeChanged(true);
        }
        if (noteManager != null) {
            noteManager.onConfigurationChange(getActivity());
        }
        favoriteStateNeedsUpdate = true;
        if (getActivity() != null && NotepadUtils.isEditorActivity(getActivity())) {
            if (richContentLayout != null && richContentLayout.getParent() != null
                    && NotepadUtils.needContentPadding(getActivity())) {
                ViewGroup parent = (ViewGroup) richContentLayout.getParent();
                parent.setPadding(NotepadUtils.getContentPadding(getContext()), 0,
                        NotepadUtils.getContentPadding(getContext()), 0);
            }
            editContainer.setFitsSystemWindows(true);
            editContainer.setPadding(0, 0, 0, 0);
            ViewGroup.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            ((RelativeLayout.LayoutParams) layoutParams).setMargins(0, 0, 0, 0);
            toolbar.setLayoutParams(layoutParams);
            int height;
            // Full-screen landscape subtracts the notch height from the header height.
            if (NotepadUtils.isLandscape(getActivity())
                    && NotepadUtils.isFullScreen(getActivity())) {
                height = NotepadUtils.getHeaderHeight(getActivity())
                        - NotepadUtils.getNotchHeight(getActivity());
            } else {
                height = NotepadUtils.getHeaderHeight(getActivity());
            }
            RelativeLayout.LayoutParams layoutParamsheader =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            height);
            editorHeader.setLayoutParams(layoutParamsheader);

            // With an active notch, rotation 1 in landscape moves the toolbar right by the notch
            // height; any other rotation resets the margin to 0.
            if (DeviceUtils.hasNotchInScreen() && DeviceUtils.isNotchEnabled(getActivity())) {
                if (NotepadUtils.isLandscape(getActivity())
                        && 1 == DeviceUtils.getNotchRotation(getActivity())
                        && DeviceUtils.isNotchEnabled(getActivity())) {
                    int pad = NotepadUtils.getNotchHeight(getActivity());
                    ((RelativeLayout.LayoutParams) layoutParams).setMargins(pad, 0, 0, 0);
                    toolbar.setLayoutParams(layoutParams);
                } else {
                    ((RelativeLayout.LayoutParams) layoutParams).setMargins(0, 0, 0, 0);
                    toolbar.setLayoutParams(layoutParams);
                }
            }
            updateNotchToolbarLayout();
        } else {
            editContainer.setFitsSystemWindows(false);
        }
    }

    /**
     * Handles a result once the manager exists. Before that, the code, result and data are stored
     * in pendingResult.
     */
    final void handleActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The note manager is not ready yet, keep the result for later.
        if (noteManager == null) {
            AppLog.info(TAG,
                    "some error happened , when handle the add image request result while the noteManager is null");
            pendingResult = new PendingResult();
            pendingResult.requestCode = requestCode;
            pendingResult.resultCode = resultCode;
            pendingResult.data = data;
        } else {
            AppLog.debug(TAG, "handleActivityResult  requestCode =" + requestCode);
            switch (requestCode) {
                // Request 1 carries picked image URIs, request 2 reads the camera's temp picture
                // file, and request 4 follows openPendingImage's viewer and reloads images on a
                // thread.
                case 1:
                    handlePictureResult(resultCode, data);
                    break;
                case 2: {
                    Uri uri = Uri.fromFile(NotesUtils.getTempPictureFile(this));
                    // If the capture is unusable, it clears the pending attachment, shows a toast
                    // only when the result was OK, and deletes the temp file.
                    if (resultCode == Activity.RESULT_OK && uri != null) {
                        addImage(uri, false);
                        break;
                    }
                    noteManager.clearAttachmentPending();
                    if (resultCode == Activity.RESULT_OK) {
                        Toast.makeText(getActivity(), getResources()
                                        .getString(R.string.Toast_EditNote_PictureNotAvailable),
                                Toast.LENGTH_LONG).show();
                    }
                    NotesUtils.removeTempPictureFile(getActivity());
                    break;
                }
                case 4:
                    new ReloadImagesThread(this).start();
                    autoSaveEnabled = true;
                    break;
                case REQUEST_CODE_TIME_REMIND_INSERT:
                case REQUEST_CODE_LOCATION_REMIND_INSERT:
                case REQUEST_CODE_REMIND_INSERT:
                    // Reminder screens answer with OK or 1204. The fields come from the returned
                    // current_reminder and default to zero or empty when it is absent.
                    if (data != null && (resultCode == 1204 || resultCode == Activity.RESULT_OK)) {
                        reminder.reset();
                        clearRecommendExtras();
                        int validateFlag = data.getIntExtra("request_type", 0);
                        Reminder tempReminder = data.getParcelableExtra("current_reminder");
                        reminder.isUpdated = tempReminder != null ? tempReminder.isUpdated : false;
                        reminder.uuid = tempReminder != null ? tempReminder.uuid : "";
                        switch (requestCode) {
                            case REQUEST_CODE_TIME_REMIND_INSERT:
                                reminder.type = 1;
                                reminder.startTime =
                                        tempReminder != null ? tempReminder.startTime : 0L;
                                break;
                            case REQUEST_CODE_LOCATION_REMIND_INSERT:
                                reminder.type = 2;
                                reminder.longitude = tempReminder != null
                                        ? tempReminder.longitude : 0.0;
                                reminder.latitude = tempReminder != null
                                        ? tempReminder.latitude : 0.0;
                                reminder.radius = tempReminder != null
                                        ? tempReminder.radius : 0.0F;
                                reminder.startTime = tempReminder != null
                                        ? tempReminder.startTime : 0L;
                                reminder.validateDate =
                                        tempReminder != null ? tempReminder.validateDate : 0L;
                                reminder.formattedAddress =
                                        tempReminder != null ? tempReminder.formattedAddress : "";
                                break;
                            case REQUEST_CODE_REMIND_INSERT:
                                reminder.type = 3;
                                reminder.longitude = tempReminder != null
                                        ? tempReminder.longitude : 0.0;
                                reminder.latitude = tempReminder != null
                                        ? tempReminder.latitude : 0.0;
                                reminder.startTime =
                                        tempReminder != null ? tempReminder.startTime : 0L;
                                reminder.formattedAddress =
                                        tempReminder != null ? tempReminder.formattedAddress : "";
                                reminder.routeType = 2;
                                break;
                            default:
                                break;
                        }
                        NoteManager nManager = noteManager;
                        Reminder newReminder = reminder;

                        // request_type 0 adds the reminder, or updates the one already on the
                        // note, and 1 deletes it; other values leave it as is. ReminderSaveTask
                        // then runs on the executor in every case.
                        switch (validateFlag) {
                            case 0:
                                if (nManager.getReminder() == null) {
                                    nManager.addReminder(newReminder);
                                } else {
                                    nManager.updateReminder(newReminder);
                                }
                                break;
                            case 1:
                                nManager.deleteReminder();
                                break;
                            default:
                                break;
                        }
                        new ReminderSaveTask(this).executeOnExecutor(
                                BackgroundExecutor.getInstance().getScheduledExecutor());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Adds each returned URI asynchronously. A null list only comes from null data; it clears the
     * pending attachment, shows a toast when the result was OK, and removes the temp file.
     */
    private void handlePictureResult(int resultCode, Intent data) {
        ArrayList<Uri> importImages = getAttachmentUriFromIntent(data);
        if (importImages != null) {
            int size = importImages.size();
            for (int i = 0; i < size; i++) {
                Uri attachmentUri = importImages.get(i);
                addImage(attachmentUri, false);
            }
        } else {
            noteManager.clearAttachmentPending();
            if (resultCode == Activity.RESULT_OK) {
                Toast.makeText(getActivity(),
                        getResources().getString(R.string.Toast_EditNote_PictureNotAvailable),
                        Toast.LENGTH_LONG).show();
            }
            NotesUtils.removeTempPictureFile(getActivity());
        }
    }

    // Collects the image URIs returned by the gallery
    private static ArrayList<Uri> getAttachmentUriFromIntent(Intent intent) {
        ArrayList<Uri> imageUris;
        if (intent == null) {
            AppLog.error(TAG, "getAttachmentUriFormIntent-->data == null");
            imageUris = null;
        } else {
            final String key = "select-item-list";
            ArrayList<Uri> dataUris = new ArrayList<>();

            try {
                imageUris = intent.getParcelableArrayListExtra(key);
                // An absent or empty "select-item-list" falls back to the single getData URI,
                // giving an empty list when neither exists. An ArrayIndexOutOfBoundsException
                // yields the still-empty fallback list.
                if (imageUris == null || imageUris.isEmpty()) {
                    if (intent.getData() != null) {
                        dataUris.add(intent.getData());
                    }
                    imageUris = dataUris;
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                AppLog.error(TAG, "ArrayIndexOutOfBoundsException occur in getAttachmentUriFormIntent");
                imageUris = dataUris;
            }
        }
        return imageUris;
    }

    /**
     * Removes the reminder and saves at once without re-arming the timer.
     */
    public final void deleteReminder() {
        if (noteManager != null) {
            noteManager.deleteReminder();
            autoSavedWithoutExitEditor(false);
        }
    }

    public final int getEditorMode() {
        return editorStatus.mode;
    }

    /**
     * A 1204 result carries the date picker's time, which becomes a fresh type-1 reminder. The
     * data is rewritten with it, and in detail mode it is sent to the calendar before the common
     * handling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 1204 && data != null) {
            AdjustTimeUtils nextAlarm = new AdjustTimeUtils();
            RemindUtils.setBackTimeFromCalendar(data, nextAlarm);
            long startTime = nextAlarm.getTimeInMillis();
            // A time at or before now shows a toast but is still used.
            if (nextAlarm.getCurrentMillis() >= startTime) {
                Toast.makeText(getActivity(), R.string.notpad_time_setting_reminder,
                        Toast.LENGTH_SHORT).show();
            }
            Reminder reminderTemp = new Reminder();
            reminderTemp.type = 1;
            reminderTemp.startTime = startTime;
            reminderTemp.isUpdated = true;
            Reminder reminderTemp1 = currentIntent.getParcelableExtra("last_saved_reminder");
            // A nonzero check result skips handleActivityResult and the superclass call entirely.
            if (NoteManager.checkReminderUpdate(getActivity(), null, reminderTemp1, reminderTemp, true) != 0) {
                return;
            }

            data.putExtra("last_saved_reminder", reminderTemp);
            data.putExtra("current_reminder", reminderTemp);
            if (editorStatus != null && (editorStatus.mode == 2 && noteManager != null)) {
                AppLog.info(TAG, "send reminder note to calendar when in detail mode");
                NoteManager.sendReminderToCalendar(getActivity(), noteManager, startTime);
                // Auto-adding needs the switch, on by default, a time reminder on the note and the
                // calendar read permission.
                boolean autoAdd = addCalendarPrefs.getBoolean("addCalendarSwitch_default", true);
                Reminder reminder = noteManager.getReminder();
                if (autoAdd && reminder != null && reminder.type == 1
                        && PermissionManager.getInstance()
                        .isPermissionGranted(getActivity(), Manifest.permission.READ_CALENDAR)) {
                    autoAddToCalendar();
                }
            }
        }
        handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Forces a started loader to load again and clears any attachment-pending mark. In the
     * standalone NoteEditor it initialises the audio controller, takes the note's recording URI
     * and text, and loads the intent's audio once.
     */
    @Override
    public void onResume() {
        AppLog.info(TAG, "EditorFragment onResume");

        Loader loader = getLoaderManager().getLoader(22);
        if (loader != null && loader.isStarted()) {
            loader.forceLoad();
        }
        // Right-to-left layouts get the mirrored play icon.
        if (NotesUtils.isRtl(getContext())) {
            startPlayButton.setImageResource(R.drawable.ic_quicknote_notepad_play_rtl);
        }
        // clear pending for get attachment status.
        clearAttachmentsPending();
        mView.addOnLayoutChangeListener(new EditorLayoutChangeListener(this));
        if (getActivity() instanceof NoteEditor) {
            isNoteEditorActive = false;
            tricolourAudioPlayerController.init(mContext, audioCallback);
            if (noteManager != null && noteManager.getNote() != null
                    && !TextUtils.isEmpty(noteManager.getNote().getData2())) {
                lastRecordUri = noteManager.getNote().getData2();
                recordResultText = noteManager.getRecordText();
            }

            if (audioUriPending) {
                tricolourAudioPlayerController.loadAudio(mIntentAudioUri);
                audioUriPending = false;
            }
        }
        super.onResume();
    }

    /**
     * Created on first use and reused afterwards.
     */
    final ConfirmDialog getConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(getActivity());
        }
        return confirmDialog;
    }

    /**
     * deleteUri is handed to the resizer; handleShareData passes true for a single shared image,
     * and activity results pass false.
     */
    private void addImage(Uri imageUri, boolean deleteUri) {
        AppLog.info(TAG, "addImage");
        NotesUtils.resizeImageAsync(getActivity(), imageUri, mHandler, noteManager, deleteUri);
    }

    final void clearAttachmentsPending() {
        if (noteManager != null) {
            noteManager.clearAttachmentPending();
        }
    }

    private void prepareAttachment() {
        if (noteManager != null) {
            noteManager.setAttachmentPending();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (noteManager != null) {
            noteManager.setStopped(true);
        }
        AppLog.info(TAG, "onStop mNoteManager=" + noteManager);
    }

    /**
     * Stores the flag for SaveAndQuitTask. Full storage only shows a toast and leaves the editor
     * open.
     */
    public final void saveAndQuit(boolean saveAndQuitFlag) {
        this.saveAndQuitFlag = saveAndQuitFlag;
        if (NotesUtils.isStorageFull(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.Toast_EditNote_FullStorage_344),
                    Toast.LENGTH_SHORT).show();
        } else {
            new SaveAndQuitTask(this).executeOnExecutor(
                    BackgroundExecutor.getInstance().getScheduledExecutor(), new Void[0]);
        }
    }

    final void confirmDeleteNote() {
        getConfirmDialog().show(new EditorDeleteConfirmListener(this), deleteRunnable,
                R.string.Dialog_EditNote_DeleteNote);
    }

    /**
     * Keeps editorStatus in step with the manager and schedules menu and, for the embedded pad
     * editor, toolbar refreshes 60 ms later. It drops recommendation extras outside detail mode,
     * re-arms the 120 s save timer while editable, and stops the timer when leaving editing.
     */
    @Override
    public final void onEditorModeChange(int oldMode, int mode, int index) {
        AppLog.info(TAG, "onEditorModeChange");
        editorStatus.mode = mode;
        updateEditorMode(mode);
        richContentLayout.setShowDetail(mode == 2);
        if (optionsMenu != null) {
            mHandler.postDelayed(new MenuRefreshRunnable(this), 60L);
        }
        if (NotepadUtils.isPadMode(getActivity())
                && !NotepadUtils.isEditorActivity(getActivity())) {
            mHandler.postDelayed(new ToolbarRefreshRunnable(this), 60L);
        }
        if (mode != 2) {
            clearRecommendExtras();
        }
        // In the embedded pad editor, going from detail to edit asks the host to open a new editor
        // at index.
        if (oldMode == 2 && mode == 1 && NotepadUtils.isPadMode(getActivity())
                && !NotepadUtils.isEditorActivity(getActivity()) && mCallbacks != null) {
            mCallbacks.openNewEditor(index);
            AppLog.info(TAG, "mBacks.openNewEditor();");
        }
        if (isEditable()) {
            mHandler.sendEmptyMessageDelayed(1207, 120000L);
            lastEditTime = System.currentTimeMillis();
            noteManager.setCursorVisible(true);
        }
        // Read as "(old mode 0 or 1 and new mode 2) or new mode -1".
        if ((oldMode == 1 || oldMode == 0) && mode == 2 || mode == -1) {
            stopPeriodicSaveOperation();
            long currentTimeMillis = System.currentTimeMillis();
            d.a(getActivity(), 157,
                    "{AUTO_SAVE_FROM_ENTER_TO_END_EDIT_TIME:" + (currentTimeMillis - lastEditTime) + "}");
        }
    }

    /**
     * Runs before each menu display, so item visibility follows the mode current at that time.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        richContentLayout.updateStylePanel();
        refreshMenuItemVisibleState(menu, editorStatus.mode);
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Reuses a dialog already under "dialog" in pad mode and otherwise builds one. Exceptions from
     * show are caught and logged, and dialogType is recorded only when show did not throw.
     */
    final void showDialogFragment(int type, int dialogType) {
        AppLog.info(TAG, "showDialogFragment");
        if (getFragmentManager() != null && getFragmentManager().findFragmentByTag("dialog") != null
                && NotepadUtils.isPadMode(getActivity())) {
            bottomDialogFragment = (NotesDialogFragment) getFragmentManager().findFragmentByTag("dialog");
        } else {
            bottomDialogFragment = NotesDialogFragment.newInstance(type, dialogType);
        }
        bottomDialogFragment.setEditorFragment(this);
        try {
            if (!bottomDialogFragment.isAdded()) {
                bottomDialogFragment.show(getFragmentManager(), "dialog");
            }
        } catch (IllegalStateException e) {
            AppLog.warn(TAG, "IllegalStateException caught");
            return;
        } catch (Exception e) {
            AppLog.warn(TAG, "Exception caught");
            return;
        }
        editorStatus.dialogType = dialogType;
    }

    /**
     * Only key code 4 is handled. It sets exitFlag, then saves and quits when anything is savable,
     * or runs the plain quit path; other keys return false.
     */
    public final boolean onKeyDown(int keyCode) {
        boolean handled = true;
        if (keyCode == 4) {
            exitFlag = true;
            if (isSavable()) {
                savingInProgress = false;
                updateFavoriteIfNeeded();
                saveAndQuit(true);
            } else {
                doQuitActionBarClickOperation();
            }
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * Skipped while recording, so the toolbar and focus stay as they are.
     */
    @Override
    public final void refreshEditorMode() {
        if (!HwAIAgent.getInstance().getIsRecording()) {
            updateEditorMode(editorStatus.mode);
        }
    }

    public final void clearEditFocus() {
        if (noteManager != null) {
            noteManager.clearEditFocus();
        }
    }

    /**
     * Removes the look-at and recommendation extras only when present and clears the manager's
     * recommend info, so they do not act again.
     */
    private void clearRecommendExtras() {
        Intent intent = currentIntent;
        Bundle extras = intent.getExtras();
        if (extras != null && (extras.containsKey("recommend_info") || extras.containsKey("look_at_type"))) {
            intent.removeExtra("look_at_type");
            intent.removeExtra("recommend_info");
            if (noteManager != null) {
                noteManager.setRecommendInfo("");
            }
        }
    }

    /**
     * Ignores empty results. Codes 101 and 103 forward only the first permission and result, 102
     * reopens the reminder popup once location is granted, and 105 and 106 go to the storage and
     * record callbacks.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AppLog.debug(TAG, "onRequestPermissionsResult requestCode = " + requestCode);
        if (permissions != null && permissions.length > 0) {
            switch (requestCode) {
                case 101:
                case 103:
                    PermissionManager.getInstance().onRequestPermissionsResult(permissions[0], grantResults[0]);
                    break;
                case 102:
                    if (checkLocationPermission()) {
                        showReminderPopup();
                    }
                    break;
                case 105:
                    PermissionUtils.handleRequestResult(getActivity(), permissions, grantResults,
                            new EditorStoragePermissionCallback(this));
                    break;
                case 106:
                    PermissionUtils.handleRequestResult(getActivity(), permissions, grantResults,
                            new RecordPermissionCallback(this));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Without the gallery app nothing opens. Otherwise, with storage free and auto-save allowed, a
     * pending exit consumes exitFlag and skips opening; in the other case OpenImageTask runs on
     * the executor.
     */
    @Override
    public final void onOpenImage(String path) {
        if (NotepadUtils.isAppInstalled(getActivity(), "com.android.gallery3d")) {
            if (!NotesUtils.isStorageFull(getActivity()) && autoSaveEnabled) {
                if (exitFlag) {
                    exitFlag = false;
                } else {
                    autoSaveEnabled = true;
                    new OpenImageTask(this, path).executeOnExecutor(
                            BackgroundExecutor.getInstance().getScheduledExecutor(), new Void[0]);
                }
            }
            NotePadReporter.reportNoteOpenBigImage(getActivity());
        }
    }

    /**
     * Takes start and end from calendarTimes. A zero start becomes now, and a zero end becomes
     * start plus 3,600,000 ms, so {0} gives now and now plus one hour. The manager's bundle goes
     * to the calendar insert screen, and the times are reset afterwards.
     */
    public final void syncToCalendar() {
        AppLog.debug(TAG, "syncToCalendar->");
        if (calendarTimes != null && calendarTimes.length != 0) {
            mStartTime = calendarTimes[0];
            if (calendarTimes.length > 1) {
                endTime = calendarTimes[1];
            }
            if (mStartTime == 0L || endTime == 0L) {
                if (mStartTime == 0L) {
                    mStartTime = System.currentTimeMillis();
                }
                endTime = mStartTime + 3600000L;
            }
        }
        Bundle bundle = noteManager.getBundle();
        if (bundle != null) {
            AppLog.debug(TAG, "addToCalendar : mStartTime->" + mStartTime + ", mEndTime->" + endTime);
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            bundle.putLong("beginTime", mStartTime);
            bundle.putLong("endTime", endTime);
            bundle.putString("founder_packagename", "com.example.android.notepad");
            bundle.remove("reminderText");
            bundle.remove("reminderTime");
            intent.putExtras(bundle);
            intent.setPackage("com.android.calendar");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setAction("android.intent.action.INSERT");
            intent.setType("vnd.android.cursor.item/event");
            startActivity(intent);
            calendarTimes = null;
            mStartTime = 0L;
            endTime = 0L;
        }
    }

    /**
     * Adds the note's reminder as a one-hour calendar event, titled with the note title when there
     * is one. Success clears the note's pending flag and stores the note.
     */
    public final void autoAddToCalendar() {
        AppLog.info(TAG, "autoAddToCalendar->");
        Bundle bundle = noteManager.getCalendarBundle();
        if (bundle != null) {
            String title = bundle.getString("title");
            String description = bundle.getString("description");
            String reminderText = bundle.getString("reminderText");
            if (!"".equals(reminderText)) {
                mStartTime = bundle.getLong("reminderTime");
                endTime = mStartTime + 3600000L;
                if (!"".equals(title)) {
                    reminderText = title;
                }
                AppLog.debug(TAG, "autoAddToCalendar : mStartTime->" + mStartTime + ", mEndTime->" + endTime);
                Noteable noteable = noteManager.getNote();
                if (noteable != null) {
                    int eventId = addCalendarPrefs.getInt(String.valueOf(noteable.getId()), -1);
                    // The first call updates the stored event id, or inserts when there is none
                    // (-1); only if that fails is a fresh insert tried.
                    if (insertOrUpdateCalendarEvent(reminderText, description, noteable.getId(), eventId) < 0
                            && insertOrUpdateCalendarEvent(reminderText, description, noteable.getId(), -1) < 0) {
                        AppLog.debug(TAG, "insert to calendar databases is failed");
                    } else {
                        noteable.setPendingFlag(false);
                        new NotesDataHelper(getActivity()).updateNote(noteable);
                    }
                }
            }
        }
    }

    /**
     * Returns -1 for note id -1. With a positive event id, the event and its reminder are updated
     * and that result returned; an IllegalArgumentException falls through to a new insert, whose
     * id is stored under the note id before its reminder is added.
     */
    private int insertOrUpdateCalendarEvent(String title, String description, long noteId, int eventId) {
        int result;
        if (noteId == -1L) {
            result = -1;
        } else {
            ContentValues values = NotepadUtils.buildCalendarValues(getActivity(), mStartTime, endTime,
                    title, description);
            if (eventId > 0) {
                try {
                    NotepadUtils.updateCalendarEvent(getActivity(), values, eventId);
                    return NotepadUtils.updateEventReminder(getActivity(), eventId);
                } catch (IllegalArgumentException e) {
                    AppLog.warn(TAG, "the event rrule has change");
                }
            }
            int newEventId = NotepadUtils.insertCalendarEvent(getActivity(), values);
            addCalendarPrefs.edit().putInt(String.valueOf(noteId), newEventId).commit();
            result = NotepadUtils.addEventReminder(getActivity(), newEventId);
        }
        return result;
    }

    /**
     * Releases a held screen wake lock, stops the timer and saves if needed. It resets the voice
     * icon, pauses audio and restores the last recording URI, keeps the graffiti state, and closes
     * the tag dialog in the list activity.
     */
    @Override
    public void onPause() {
        super.onPause();
        AppLog.info(TAG, "onPause");
        setWakeLock(true);
        stopPeriodicSaveOperation();
        if (ifCanBeSaved()) {
            autoSavedWithoutExitEditor(false);
        }
        if (voiceTextItem != null) {
            Drawable mCurrentModeDrawable = getActivity().getDrawable(R.drawable.ic_voicecapture_on);
            voiceTextItem.setIcon(mCurrentModeDrawable);
        }
        if (tricolourAudioPlayerController != null) {
            isNoteEditorActive = false;
            tricolourAudioPlayerController.onPause();
            //reset audio path
            if (noteManager != null && !TextUtils.isEmpty(lastRecordUri)) {
                noteManager.setAudioUri(lastRecordUri);
            }
        }
        if ((noteManager != null) && noteManager.isGraffitiMode()) {
            noteManager.saveGraffitiState();
        }
        if ((getActivity() instanceof NotePadActivity) && (addTagDialogFragment != null)
                && (addTagDialogFragment.isAdded())) {
            addTagDialogFragment.dismiss();
        }
    }

    /**
     * Acts only in editable modes. Full storage only shows a toast; otherwise a save task starts
     * when something changed, and needRestartTimer re-arms the 120 s timer even if nothing was
     * saved.
     */
    final void autoSavedWithoutExitEditor(boolean needRestartTimer) {
        AppLog.info(TAG, "autoSavedWithoutExitEditor");
        if (isEditable()) {
            if (NotesUtils.isStorageFull(getActivity())) {
                Toast.makeText(getActivity(), getString(R.string.Toast_EditNote_FullStorage_344),
                        Toast.LENGTH_SHORT).show();
            } else {
                if (ifCanBeSaved()) {
                    savingInProgress = true;
                    new AutoSaveTask(this).executeOnExecutor(
                            BackgroundExecutor.getInstance().getScheduledExecutor(), new Runnable[0]);
                }
                if (needRestartTimer) {
                    mHandler.sendEmptyMessageDelayed(1207, 120000L);
                }
            }
        }
    }

    /**
     * Modes 0, 1 and 3 are editable; 2 (detail) and -1 are not.
     */
    final boolean isEditable() {
        AppLog.info(TAG, "isEditable");
        return editorStatus.mode == 1
                || editorStatus.mode == 0
                || editorStatus.mode == 3;
    }

    /**
     * True for a modified non-empty note, or one the manager says needs saving; false without a
     * manager.
     */
    private boolean ifCanBeSaved() {
        AppLog.info(TAG, "ifCanBeSaved");
        if (noteManager != null) {
            return (noteManager.isModified() && !noteManager.isEmpty())
                    || noteManager.needsSave();
        }
        return false;
    }

    private void stopPeriodicSaveOperation() {
        AppLog.info(TAG, "stopPeriodicSaveOperation");
        mHandler.removeMessages(1207);
    }

    /**
     * With something savable, hides the keyboard and saves on QuitSaveTask; an empty note created
     * in this session asks to delete. Otherwise it saves if editable, then tells the pad host, or
     * finishes when a quit or exit was requested. Does nothing without a manager.
     */
    public final void doQuitActionBarClickOperation() {
        AppLog.info(TAG, "doQuitActionBarClickOperation");
        if (noteManager != null) {
            if (isSavable()) {
                AppLog.info(TAG, "isSavable");
                NotesUtils.hideSoftInput(getActivity());
                updateFavoriteIfNeeded();
                new QuitSaveTask(this).executeOnExecutor(
                        BackgroundExecutor.getInstance().getScheduledExecutor(), new Void[0]);
            } else if (noteManager.isEmpty() && hasCreatedNote && isNewNote) {
                confirmDeleteNote();
                deleteSpNoteId();
            } else {
                saveNoteIfEditable();
                AppLog.info(TAG, "doQuitActionBarClickOperation");
                if (NotepadUtils.isPadMode(getActivity())
                        && mCallbacks != null
                        && !NotepadUtils.isEditorActivity(getActivity())) {
                    mCallbacks.onEditorQuit();
                } else if (quitRequested || exitFlag) {
                    finishEditor();
                }
            }
        }
    }

    /**
     * Besides content changes, a recording change counts. originalAudioUri "" and lastRecordUri ""
     * are equal, but "" against a recorded URI makes the note savable.
     */
    final boolean isSavable() {
        AppLog.info(TAG, "isSavable");
        boolean savable =
                ifCanBeSaved() || (noteManager != null && noteManager.hasPendingChanges())
                        || (noteManager != null && noteManager.getReminder() != null && savingInProgress
                        && !Reminder.isExpired(getActivity(), noteManager.getReminder()));

        boolean audioUriChanged = false;
        if (originalAudioUri != null || lastRecordUri != null) {
            if (originalAudioUri == null || lastRecordUri == null) {
                audioUriChanged = true;
            } else if (!originalAudioUri.equals(lastRecordUri)) {
                audioUriChanged = true;
            }
        }

        return savable || audioUriChanged;
    }

    /**
     * A back-key exit only finishes. Any other path reopens NotePadActivity with CLEAR_TOP, clears
     * the activity stack and then finishes.
     */
    final void finishEditor() {
        if (getActivity() != null) {
            if (exitFlag) {
                exitFlag = false;
                getActivity().finish();
            } else {
                Intent intent = new Intent(getActivity(), NotePadActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                new ActivityStackHelper(getActivity()).clearStack();
                getActivity().finish();
            }
        }
    }

    /**
     * Drops the note's stored calendar event id from addCalendarPrefs; it needs the preferences
     * and a loaded note.
     */
    final void deleteSpNoteId() {
        AppLog.info(TAG, "deleteSpNoteId");
        if (addCalendarPrefs == null || noteManager == null) {
            return;
        }
        if (noteManager.getNote() == null) {
            return;
        }
        String noteId = String.valueOf(noteManager.getNote().getId());
        addCalendarPrefs.edit().remove(noteId).commit();
    }

    final void autoAddToCalendarAndFinish() {
        AppLog.info(TAG, "autoAddToCalendarAndFinish");
        new AddToCalendarTask(this).executeOnExecutor(
                BackgroundExecutor.getInstance().getScheduledExecutor(), new Void[0]);
    }

    /**
     * Fallback package name while the fragment is detached.
     */
    private String getPackageName() {
        if (getActivity() == null) {
            return "com.example.android.notepad";
        }
        return getActivity().getPackageName();
    }

    /**
     * Null is ignored. The audio URI is the "audio_uri" extra, replaced by the note parcel's data2
     * when a note is present, and originalAudioUri keeps "" for none. A bad parcel keeps the
     * extra's value.
     */
    public void setIntent(Intent intent) {
        if (intent != null) {
            audioUriPending = true;
            currentIntent = intent;
            mIntentAudioUri = currentIntent.getStringExtra("audio_uri");
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {
                try {
                    Object note = bundle.get(NOTEDATA);
                    if (note != null && note instanceof Noteable) {
                        mIntentAudioUri = ((Noteable) note).getData2();
                    }
                } catch (BadParcelableException e) {
                    AppLog.error(TAG, "Noteable readParcelable fail");
                }
            }
            originalAudioUri = mIntentAudioUri == null ? "" : mIntentAudioUri;
        }
    }

    public final void attachCallbacks(Activity actcivity) {
        if (actcivity instanceof CallbackListener) {
            mCallbacks = (CallbackListener) actcivity;
        }
    }

    @Override
    public final <T> void applySpan(Class<T> result) {
        if (noteManager != null) {
            noteManager.applySpan(result);
        }
    }

    @Override
    public final void increaseIndent() {
        if (noteManager != null) {
            noteManager.increaseIndent();
        }
    }

    @Override
    public final void decreaseIndent() {
        if (noteManager != null) {
            noteManager.decreaseIndent();
        }
    }

    @Override
    public final void setTextLevel(int level) {
        if (noteManager != null) {
            noteManager.setTextLevel(level);
        }
    }

    /**
     * Brings the menu back only when none of its items is visible and graffiti has not disabled
     * it.
     */
    @Override
    public final void restoreOptionsMenu() {
        if (getActivity() != null && optionsMenu != null) {
            if (optionsMenu.hasVisibleItems()) {
                return;
            }
            if (optionsMenuEnabled) {
                setHasOptionsMenu(true);
            }
        }
    }

    @Override
    public final void hideOptionsMenu() {
        if (optionsMenu != null) {
            setHasOptionsMenu(false);
        }
    }

    @Override
    public final void refreshFormat() {
        if (noteManager != null) {
            noteManager.refreshFormat();
        }
    }

    @Override
    public final boolean isInMultiWindow() {
        return isMultiWindowMode();
    }

    /**
     * Allows focus again before requesting it, then updates the soft input for the focused view.
     */
    @Override
    public final void enterEditMode() {
        allowFocusEdit = true;
        if (noteManager != null) {
            noteManager.requestEditFocus();
        }
        NotesUtils.updateSoftInput(getActivity().getWindow().getCurrentFocus());
    }

    @Override
    public final void onLayoutFinished() {
        if (noteManager != null) {
            noteManager.onLayoutFinished();
        }
    }

    /**
     * Records the split-screen state in the "isSplitScreen" preference, which showReminderPopup
     * reads, then rebuilds the menu.
     */
    @Override
    public void onMultiWindowModeChanged(boolean inMultiModeEnabled) {
        getActivity().getSharedPreferences("isSplitScreen", Context.MODE_PRIVATE).edit()
                .putBoolean("isSplitScreen", inMultiModeEnabled).commit();
        getActivity().invalidateOptionsMenu();
    }

    /**
     * Only the list activity animates: two columns give no animation, otherwise the container
     * supplies one, and without container or view there is none.
     */
    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        View noteEditorLayout = mView;
        if (!(getActivity() instanceof NotePadActivity)) {
            return super.onCreateAnimator(transit, enter, nextAnim);
        }
        NotePadActivity activity = (NotePadActivity) getActivity();
        HwFragmentContainer fragmentContainer = activity.getFragmentContainer();
        if (fragmentContainer != null && noteEditorLayout != null) {
            int columnsNumber = fragmentContainer.getColumnsNumber();
            if (columnsNumber == 2) {
                return null;
            }
            return fragmentContainer.getAnimator(noteEditorLayout, transit, enter);
        }
        return null;
    }

    public final void setDrawerStatus(boolean status) {
        if (scrollView != null) {
            scrollView.setDrawerStatus(status);
        }
    }

    final void updateAudioPlayback() {
        if (tricolourAudioPlayerController != null) {
            tricolourAudioPlayerController.deleteRecording();
        }
    }

    /**
     * Audio buttons: play, pause, delete after a confirmation with a red delete label, record
     * after the record permission (request 106), pause recording, and save, which also flags the
     * manager's audio as saved.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_play_audio:
                // play audio
                tricolourAudioPlayerController.startPlayback();
                break;
            case R.id.pause_play_audio:
                tricolourAudioPlayerController.pausePlayback();
                break;
            case R.id.delete_audio:
                // delete audio
                if (mContext == null || mActivity == null) {
                    return;
                }
                try {
                    String delete = mContext.getString(R.string.Dialog_NoteDetail_Delete);
                    SpannableStringBuilder builder = new SpannableStringBuilder(delete);
                    builder.setSpan(new ForegroundColorSpan(Color.RED), 0,
                            builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity)
                            .setMessage(R.string.dialog_quick_record_delete)
                            .setNegativeButton(R.string.Dialog_NoteDetail_DiscardChange, null)
                            .setPositiveButton(builder, new DeleteAudioListener(this));
                    dialog.create().show();
                } catch (Resources.NotFoundException e) {
                    AppLog.error(TAG, "deleteMediaFile(): getString(Dialog_NoteDetail_Delete)");
                }
                break;
            case R.id.audio_start:
                if (!PermissionUtils.requestPermissionFromFragment(this, Manifest.permission.RECORD_AUDIO, 106)) {
                    return;
                }
                onRecordingStart();
                break;
            case R.id.audio_pause:
                tricolourAudioPlayerController.pauseRecording();
                break;
            case R.id.audio_save:
                tricolourAudioPlayerController.saveRecording();
                //save to database
                if (noteManager != null) {
                    noteManager.setAudioSaved(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Refuses during a call or another recording, and when recording storage is short; otherwise
     * recording starts through onRecordingStart when the controller exists.
     */
    final void startRecordingFromNewAudio() {
        Context context = getContext().getApplicationContext();
        // check call state and record
        if (NotepadUtils.isInCall(context) || AudioFocusManager.isRecording()) {
            Toast.makeText(getContext().getApplicationContext(), R.string.recording_error_calling,
                    Toast.LENGTH_SHORT).show();
        } else {
            if (!QuickNoteFiles.hasEnoughSpace(getContext())) {
                Toast toast = Toast.makeText(mContext, mContext.getString(R.string.Toast_EditNote_FullStorage_344), Toast.LENGTH_SHORT);
                toast.show();
            } else {
                if (tricolourAudioPlayerController != null) {
                    onRecordingStart();
                }
            }
        }
    }

    /**
     * Acquires the screen wake lock first, which onPause releases. With enough space it shows the
     * listening hint, keeps the current recorded text and hands it, with the note, to the audio
     * controller.
     */
    final void onRecordingStart() {
        AppLog.info(TAG, "onRecordingStart.");
        setWakeLock(false);

        if (noteManager != null && mContext != null) {
            if (!QuickNoteFiles.hasEnoughSpace(mContext)) {
                AppLog.error(TAG, "do not have enough storage.");
                Toast toast = Toast.makeText(mContext, getString(R.string.Toast_EditNote_FullStorage_344), Toast.LENGTH_SHORT);
                toast.show();
            } else {
                try {
                    String recognizing = mContext.getString(R.string.text_quick_record_voice_tips);
                    noteManager.setRecordingHint(recognizing);
                } catch (Resources.NotFoundException e) {
                    AppLog.error(TAG, "onRecordingStart(): getString(text_quick_record_voice_tips)");
                }

                recordResultText = noteManager.getRecordText();

                if (tricolourAudioPlayerController != null) {
                    tricolourAudioPlayerController.onRecordingStart(recordResultText, noteManager.getNote());
                }
            }
        }
    }

    /**
     * Acts only when a view has focus.
     */
    final void hideKeyboard() {
        if (getActivity().getCurrentFocus() != null) {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    getActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    static void setViewVisibilitySafe(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Compares the decor height minus the navigation bar with the visible frame's bottom. With
     * decor 2340, display 2200 and real 2340, the bar is 140 px, leaving 2200: a visible bottom of
     * 2200 means hidden and 1300 means shown. Any difference counts as shown.
     */
    final boolean isKeyboardShown() {
        int heightDiff = getActivity().getWindow().getDecorView()
                .getHeight();
        Rect rect = new Rect();
        getActivity().getWindow().getDecorView().
                getWindowVisibleDisplayFrame(rect);
        DisplayMetrics outMetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int heightDifference = outMetrics.heightPixels;

        DisplayMetrics realMetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getRealMetrics(realMetrics);
        int realHeightDifference = realMetrics.heightPixels;

        // leave out the navigation bar height
        if (realHeightDifference > heightDifference) {
            heightDiff -= (realHeightDifference - heightDifference);
        }

        return heightDiff - rect.bottom != 0;
    }

    /**
     * Only for screens with an enabled notch that are not large. Rotations 0 to 2 clear the scroll
     * padding, and rotation 3 pads the right by the notch height unless the navigation bar is
     * hidden or a multi-window frame starts at x 0.
     */
    public final void resetLayoutForNotchScreen() {
        if (!DeviceUtils.hasNotchInScreen() || !DeviceUtils.isNotchEnabled(getActivity())
                || HwNotePadApplication.isLargeScreen(getActivity())) {
            return;
        }
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();
        int padding = NotepadUtils.getNotchHeight(getActivity());
        Rect rect = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        switch (rotation) {
            case 0:
            case 1:
            case 2:
                scrollView.setPadding(0, 0, 0, 0);
                break;
            case 3:
                int paddingRight;
                if (NotepadUtils.isNavigationBarHidden(getActivity()) || rect.left == 0 && getActivity()
                        .isInMultiWindowMode()) {
                    paddingRight = 0;
                } else {
                    paddingRight = padding;
                }
                scrollView.setPadding(0, 0, paddingRight, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Creates the wake lock on first use. true releases a held lock and drops it, so a later call
     * makes a new one; false acquires it when not held; other combinations only log.
     */
    final void setWakeLock(boolean needRelease) {
        if (wakelock == null) {
            powerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
            wakelock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                            | PowerManager.ON_AFTER_RELEASE,
                    "EditorFragment");
        }
        if (needRelease && wakelock.isHeld()) {
            wakelock.release();
            wakelock = null;
            powerManager = null;
        } else if (!needRelease && !wakelock.isHeld()) {
            wakelock.acquire();
        } else {
            AppLog.warn(TAG, "WakeLock is no change");
        }
    }

    /**
     * Showing fades the view in; hiding only starts the fade-out, and GraffitiAnimationListener
     * handles its end.
     */
    final void animateGraffitiView(boolean show) {
        Animation graffitiAnimation;
        if (graffitiView != null) {
            if (show) {
                graffitiView.setVisibility(View.VISIBLE);
                graffitiAnimation = AnimationUtils.loadAnimation(mContext, R.anim.graffiti_alpha_open);
                graffitiView.startAnimation(graffitiAnimation);
            } else {
                graffitiAnimation = AnimationUtils.loadAnimation(mContext, R.anim.graffiti_alpha_close);
                graffitiView.startAnimation(graffitiAnimation);
                graffitiAnimation.setAnimationListener(new GraffitiAnimationListener(this));
            }
        }
    }

    /**
     * Same name check as bindTagView, but leaves the texts unchanged.
     */
    void updateTagNameVisibility(TagData tag) {
        if (tag.getName().equals("sys-def-Untagged")) {
            tagNameView.setVisibility(View.GONE);
            unTagNameView.setVisibility(View.VISIBLE);
        } else {
            tagNameView.setVisibility(View.VISIBLE);
            unTagNameView.setVisibility(View.GONE);
        }
    }

    /**
     * Adds a default element for any shared content. Unless the intent is already marked as
     * received, it inserts the single image, deleting its source, or the text, and then adds
     * multiple images.
     */
    void handleShareData() {
        AppLog.info(TAG, "handleShareData");
        boolean received = getActivity().getIntent()
                .getBooleanExtra("share_intent_has_been_received", false);
        AppLog.info(TAG, "handleSendDataFormShare");
        if (shareUri != null || shareText != null && !TextUtils.isEmpty(shareText)) {
            noteManager.addDefaultElement(getActivity());
        }
        if (!received) {
            if (shareUri != null && !TextUtils.isEmpty(shareUri.toString())) {
                prepareShareElement();
                addImage(shareUri, true);
            } else {
                handleSendText(false);
            }
        }
        if (!received) {
            AppLog.info(TAG, "handleMultipleDataFormShare");
            if (shareUris != null) {
                int size = shareUris.size();
                if (size > 0) {
                    prepareShareElement();
                    // Up to 20 images go in directly. Beyond that a wait dialog shows and images
                    // from index 20 are flagged as over the cap: with 25, the first 20 get count
                    // 20 and overCount false, and the last 5 get count 25 and overCount true.
                    if (size <= 20) {
                        for (int i = 0; i < size; i++) {
                            addShareImages(shareUris.get(i), false, size, true);
                        }
                    } else {
                        showWaitDialogForShare(R.string.wait);
                        for (int i = 0; i < size; i++) {
                            addShareImages(shareUris.get(i), i >= 20, i < 20 ? 20 : size, false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Detail toolbar: back icon as navigation, and the start and end icons removed.
     */
    void showDetailToolbar() {
        if (mActivity != null) {
            Drawable drawable = mActivity.getDrawable(R.drawable.ic_public_back);
            toolbar.setTitle(R.string.tab_note);
            toolbar.setNavigationIcon(drawable);
            toolbar.setNavigationOnClickListener(navigationClickListener);
            ActionBarEx.setStartIcon(mActivity.getActionBar(), toolbar, false, null, null);
            ActionBarEx.setEndIcon(mActivity.getActionBar(), toolbar, false, null, null);
        }
    }

    /**
     * Without the camera it goes straight to the gallery path. Otherwise it offers take or pick,
     * which PhotoSourceClickListener tells apart by their strings.
     */
    void showPhotoSourceDialog() {
        if (dialogItems != null) {
            if (!cameraEnable) {
                showAttachmentMenu();
            } else {
                String takePhoto = getString(R.string.take_photo);
                String pickPhoto = getString(R.string.pickPhoto);
                dialogItems.clear();
                dialogItems.add(takePhoto);
                dialogItems.add(pickPhoto);
                String[] items = dialogItems.toArray(new String[dialogItems.size()]);
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setItems(items, new PhotoSourceClickListener(this, pickPhoto, takePhoto));
                builder.setNegativeButton(R.string.cancel, null);
                builder.create().show();
                hideKeyboard();
            }
        }
    }

    /**
     * With the permission it adds at once. Otherwise it registers a callback and uses the direct
     * request (code 103) the first time, and the manager's calendar request after that.
     */
    void addToCalendarWithPermission() {
        PermissionManager manager = PermissionManager.getInstance();
        if (manager.isPermissionGranted(getActivity(), Manifest.permission.READ_CALENDAR)) {
            autoAddToCalendar();
        } else {
            manager.registerCallback(Manifest.permission.READ_CALENDAR, new ReadCalendarPermissionCallback(this));
            if (FirstRunPrefs.isFirstShowPermission(getActivity(), 103)) {
                FirstRunPrefs.markPermissionShown(getActivity(), 103);
                manager.invokeRequestPermissions(getActivity(), new String[]{Manifest.permission.READ_CALENDAR}, 103);
            } else {
                manager.requestCalendarPermissions(getActivity(),
                        new String[]{Manifest.permission.READ_CALENDAR});
            }
        }
    }

    /**
     * For a time reminder with auto-add on, it adds the reminder and finishes through
     * AddToCalendarTask, asking for the permission first if needed; anything else finishes at
     * once.
     */
    void addRemindToCalendarOperation() {
        AppLog.info(TAG, "addRemindToCalendarOperation");
        if (noteManager != null) {
            boolean autoAdd = addCalendarPrefs.getBoolean("addCalendarSwitch_default", true);
            Reminder noteReminder = noteManager.getReminder();
            if (autoAdd && noteReminder != null && noteReminder.type == 1) {
                PermissionManager manager = PermissionManager.getInstance();
                if (manager.isPermissionGranted(getActivity(), Manifest.permission.READ_CALENDAR)) {
                    autoAddToCalendarAndFinish();
                } else {
                    manager.setmSelfPermissionCallBack(new CalendarSelfPermissionCallback(this));
                    manager.registerCallback(Manifest.permission.READ_CALENDAR, new CalendarPermissionCallback(this));
                    manager.requestCalendarPermissions(getActivity(),
                            new String[]{Manifest.permission.READ_CALENDAR});
                }
            } else {
                finishEditor();
            }
        }
    }

    /**
     * Outside detail mode the split toolbar is hidden. In detail mode, share shows when its app is
     * installed, favorites and more are shown, and the favorite icon and label follow the manager.
     */
    void refreshMenuVisibleState(int mode) {
        AppLog.info(TAG, "refreshMenuVisibleState");
        if (mode != -1) {
            boolean detailMode = mode == 2;
            if (!detailMode && splitToolBar != null) {
                splitToolBar.setVisibility(View.GONE);
            } else {
                if (toolShare != null) {
                    if (detailMode && NotepadUtils.isAppInstalled(getActivity(),
                            "com.huawei.android.internal.app")) {
                        toolShare.setVisibility(View.VISIBLE);
                    } else {
                        toolShare.setVisibility(View.GONE);
                    }
                }
                if (toolFavorite != null) {
                    if (detailMode) {
                        toolFavorite.setVisibility(View.VISIBLE);
                        if (favoriteStateNeedsUpdate && noteManager != null) {
                            favoriteCheckBox.setChecked(noteManager.isFavorite());
                            favoriteStateNeedsUpdate = false;
                        }
                        if (noteManager != null && getActivity() != null) {
                            if (!noteManager.isFavorite()) {
                                favoriteCheckBox.setBackground(getActivity()
                                        .getDrawable(R.drawable.ic_notepad_favorite));
                            } else {
                                favoriteCheckBox.setBackground(getActivity()
                                        .getDrawable(R.drawable.ic_notepad_favorite_check));
                            }
                            int textResId = noteManager.isFavorite() ? R.string.ToolBar_NoteDetail_Favorites_cancel
                                    : R.string.ToolBar_NoteDetail_Favorites_880;
                            toolFavoriteText.setText(textResId);
                        }
                    } else {
                        toolFavorite.setVisibility(View.GONE);
                    }
                }
                if (toolMore != null) {
                    if (detailMode) {
                        toolMore.setVisibility(View.VISIBLE);
                    } else {
                        toolMore.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Asks whether the note's time reminder should also go into the calendar; yes adds it once
     * the calendar permission is there.
     */
    static void showCalendarDialog(EditorFragment fragment) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.Dialog_add_event_to_calendar)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> fragment.addToCalendarWithPermission())
                .show();
    }

    /**
     * Before a delete the periodic auto-save is stopped, so the note is not written again.
     */
    static void prepareDelete(EditorFragment fragment) {
        fragment.mHandler.removeMessages(1207);
    }

    /**
     * Opens the category dialog for this note, with the user's tags and the note's folder
     * selected. A dialog already attached under "tag_dialog" is reused.
     */
    static void prepareTagSelection(EditorFragment fragment) {
        FragmentManager fm = fragment.getFragmentManager();
        if (fm == null || fragment.getActivity() == null) {
            return;
        }
        Fragment shown = fm.findFragmentByTag("tag_dialog");
        if (shown instanceof AddTagDialogFragment) {
            fragment.addTagDialogFragment = (AddTagDialogFragment) shown;
        } else {
            if (fragment.notesDataHelper == null) {
                fragment.notesDataHelper = new NotesDataHelper(fragment.getActivity());
            }
            // User tags are queried only when a new dialog is built; a reused dialog keeps its
            // list but still gets the current folder.
            fragment.tags = fragment.notesDataHelper.queryUserTags();
            fragment.addTagDialogFragment = new AddTagDialogFragment();
            fragment.addTagDialogFragment.setListData(fragment.tags);
            fragment.addTagDialogFragment.setListener(new EditorFragment$MyTagItemClickListener());
        }
        fragment.addTagDialogFragment.setTagId(fragment.foldId);
        if (!fragment.addTagDialogFragment.isAdded()) {
            fragment.addTagDialogFragment.show(fm, "tag_dialog");
        }
    }

    /**
     * The folder the note currently belongs to.
     */
    static long getTagCurrentSource(EditorFragment fragment) {
        return fragment.foldId;
    }

    /**
     * Puts the chosen folder on the note, so the coming save writes it.
     */
    static void saveTagsData(EditorFragment fragment) {
        if (fragment.noteManager == null || fragment.notesDataHelper == null) {
            return;
        }
        // An unknown folder id leaves the note unchanged.
        TagData tag = fragment.notesDataHelper.getFolderById(fragment.foldId);
        if (tag != null) {
            fragment.noteManager.updateNoteFolder(fragment.foldId, tag.getUuid(), true);
        }
    }
}
