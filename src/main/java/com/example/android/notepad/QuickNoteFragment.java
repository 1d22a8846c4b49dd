/*
 * Drives a quick-note panel that combines a text field, voice recording with speech-to-text,
 * playback of the recording and up to twenty picture attachments. onViewCreated restores a draft
 * from SharedPreferences into QuickNoteManager and mList, and onPause writes it back. A touch on
 * the record button either starts a recording at once (a tap) or a hold-to-talk recording (a hold
 * past 500 ms). The recorder controller then reports progress through the listener methods of this
 * class, which post their view changes with runOnUiThread. The text, audio path and attachments
 * live in the shared QuickNoteManager, with mList mirroring the attachments for the picture
 * adapter.
 */
package com.example.android.notepad;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.android.notepad.data.NoteAttachment;
import com.example.android.notepad.feature.FeatureSupport;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.quicknote.CacheDataCallback;
import com.example.android.notepad.quicknote.PlaybackCallback;
import com.example.android.notepad.quicknote.AudioFocusManager;
import com.example.android.notepad.quicknote.QuickNoteManager;
import com.example.android.notepad.quicknote.QuickNoteRecorderController;
import com.example.android.notepad.quicknote.RecordingListener;
import com.example.android.notepad.quicknote.recorder.QuickNoteFiles;
import com.example.android.notepad.quicknote.floatwindow.HapticHelper;
import com.example.android.notepad.quicknote.log.QuickNoteLog;
import com.example.android.notepad.ui.AudioWaveDrawer;
import com.example.android.notepad.ui.QuickNoteScrollView;
import com.example.android.notepad.util.AnimationUtils.AnimType;
import com.example.android.notepad.util.NotePadReporter;
import com.example.android.notepad.util.NotepadUtils;
import com.example.android.notepad.util.NotesUtils;
import com.example.android.notepad.util.PermissionUtils;
import com.example.android.notepad.util.ThumbnailUtil;
import com.example.android.notepad.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Acts as recording, playback and cache-data listener for QuickNoteRecorderController, passing
 * itself to initRecordAndAsr, loadCacheData and mediaPlayStart.
 */
public final class QuickNoteFragment extends Fragment implements View.OnLayoutChangeListener,
		CacheDataCallback, PlaybackCallback, RecordingListener{

    /**
     * Request code for every runtime permission request made by checkPermission;
     * onRequestPermissionsResult only handles results carrying this code.
     */
    static final int REQ_PERMISSIONS = 1000;

	private static final String TAG = "QuickNoteFragment";

	/**
	 * Threshold separating a tap from a hold on the record button; it is both the delay of the
	 * posted long-press runnable and the limit for the down-to-up time in ACTION_UP.
	 */
	private static final int LONG_PRESS_TIME_IN_MILLIS = 500;

	/**
	 * Name of the preferences file that holds the unsaved draft between onPause and the next
	 * loadState.
	 */
	static final String SHARE_PREFERENCE_NAME = "QuickNoteManager";
	/**
	 * takePhoto and addImage refuse once mList holds this many entries; the gallery is asked for
	 * the remainder, e.g. 17 attached leaves 3 more to pick.
	 */
	private static final int PICTURE_MAX_SIZE = 20;

	/**
	 * Set true only by onAsrReady and reset to false in onResume before the recorder is
	 * re-initialised; while false, ACTION_DOWN shows an error toast instead of recording.
	 */
	private boolean mRecordInitOk = false;

	/**
	 * Guards mPressState, which both the delayed long-press runnable and the ACTION_UP branch read
	 * and write.
	 */
	final Object mLock = new Object();

	/**
	 * START while the finger is down and the delay has not run out, CANCELED once the delayed
	 * runnable started a hold recording, RELEASE after the finger lifts.
	 */
	private static final int PRESS_STATE_START = 0;
	private static final int PRESS_STATE_RELEASE = 1;
	private static final int PRESS_STATE_CANCELED = -1;

	private View mRootView; // 根view，和fragment生命周期一致

	Activity mActivity;

	View mBodyContainer;
	TextView mHistoryView;
	private View mBlank;
	private QuickNoteScrollView mScrollView;

	// 标题，长按录音为聊天内容
	EditText mTitleText;
	/**
	 * Field text captured when a recording starts; onFinalResult replaces everything after this
	 * many characters with the recognised text.
	 */
	String mLastText = "";

	View mBottomLayout;

	//录音编辑区域（录完之后的操作区域）
    View mRecordFileLayout;
	private ImageButton mMediaPlayButton;
	private ImageButton mMediaPauseButton;
	private ImageButton mMediaDeleteButton;
	private TextView mTimeAllView;
	private TextView mTimeElapsedView;
	AudioWaveDrawer mPlayWave;

	RecyclerView mRecyclerView;
	/**
	 * Kept in step with QuickNoteManager's note list: every attachment added here is also passed
	 * to mManager.addNote, and clear() empties both.
	 */
	List<NoteAttachment> mList = new ArrayList<>();
	PictureAdapter mAdapter;
	/**
	 * processUndoAttachment opens only the first entry in the gallery and then empties the list.
	 */
	ArrayList<String> mUndoAttachmentList = new ArrayList<>();

	private View mBtnCamera;
    private View mBtnImages;

	/**
	 * The three draft strings read in loadState, each a semicolon-joined list with one entry per
	 * attachment in the same order.
	 */
	private String mUris;
	private String mPath;
	private String mNewPath;

    Context mContext;
    private PowerManager mPowerManager;
    private PowerManager.WakeLock mWakeLock;

	//长按
	private View mRecAddContainerLongPress;
	private View mLongPressAddContainerLayout;
	private View mBootomContainer;
	private View mRecordStopButton;
    //长按状态时隐藏
    View mOptionContainer;

	private View mRecordButton;
	/**
	 * Timestamps of ACTION_DOWN and ACTION_UP; their difference decides whether the press counts
	 * as a tap.
	 */
	private long mPressBeginTime;
	private long mPressEndTime;
	private int mPressState;
	private Runnable mPressRunnable;

	//进度条缓存显示区域
	private View mRecordProgressLayout;

	private TextView mRecordTime;
	private AudioWaveDrawer mRecordWave;

	/**
	 * Saves the content as a to-do through saveToDo.
	 */
	TextView WaitView;
	TextView mCompleteView;
	TextView mClearView;

	/**
	 * Built once in onViewCreated and shown by showEmptyDialog when a recording stops while
	 * resetPending is still true.
	 */
	private AlertDialog mEmptyDialog;
	QuickNoteRecorderController mRecorder;

	/**
	 * Set by onRecognitionStatus on status 5; the next ACTION_DOWN then re-initialises the
	 * recorder and marks a pending start instead of recording.
	 */
	private boolean mRecordPending = false;
	/**
	 * Stays true until a non-empty final result arrives or a cached recording is loaded; while
	 * true, a finished recording opens the empty dialog instead of showing the record file layout.
	 * resetRecording and clearAll set it back to true.
	 */
	boolean resetPending = true;
	private AudioFocusManager mAudioFocusHelper;

	private ActionCallback mActionCallback;

	QuickNoteManager mManager;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;

	/**
	 * Main-looper handler used for the long-press delay, for actions that wait on the keyboard,
	 * and as the reply handler for background picture work.
	 */
	Handler mHandler = new FragmentMessageHandler(this, Looper.getMainLooper());

	private DialogInterface.OnClickListener mVoiceListener = new ConfirmDialogClickListener(this);

    public QuickNoteFragment(){
    }

	/**
	 * Plays the body's X and Y scale and fade, the bottom bar's fade and the window dim to zero
	 * together; ExitAnimatorListener runs endAction when the set finishes.
	 */
	static void playExitAnimation(QuickNoteFragment fragment, Runnable endAction) {
		LinkedList<Animator> animators = new LinkedList<>();
		Interpolator interpolator = AnimationUtils.loadInterpolator(fragment.mContext,
				android.R.interpolator.linear_out_slow_in);
		ObjectAnimator scaleXAnim = com.example.android.notepad.util.AnimationUtils.createViewAnimator(
				fragment.mBodyContainer, AnimType.ScaleXNoteBody, interpolator);
		scaleXAnim.addUpdateListener(new TitleScaleUpdateListener(fragment));
		animators.add(scaleXAnim);
		animators.add(com.example.android.notepad.util.AnimationUtils.createViewAnimator(
				fragment.mBodyContainer, AnimType.ScaleYNoteBody, interpolator));
		animators.add(com.example.android.notepad.util.AnimationUtils.createViewAnimator(
				fragment.mBodyContainer, AnimType.AlphaNoteBody, null));
		animators.add(com.example.android.notepad.util.AnimationUtils.createViewAnimator(
				fragment.mBottomLayout, AnimType.AlphaBottom, null));
		animators.add(com.example.android.notepad.util.AnimationUtils.createWindowAnimator(
				fragment.mActivity.getWindow(), AnimType.DimAmountWindowToZero));
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(animators);
		animatorSet.addListener(new ExitAnimatorListener(fragment, endAction));
		animatorSet.start();
	}

	/**
	 * Skips the cleanup task entirely when storage is reported full.
	 */
	static void startAttachmentTask(QuickNoteFragment fragment, String path) {
		if (!NotesUtils.isStorageFull(fragment.getActivity())) {
			new ImageCleanupTask(fragment, path).execute();
		}
	}

	/**
	 * Opens only the first pending path in the gallery, then empties the list whether or not it
	 * held anything.
	 */
	static void processUndoAttachment(QuickNoteFragment fragment) {
		if (fragment.mUndoAttachmentList.size() > 0) {
			NotesUtils.viewImageInGallery(fragment.getActivity(),
					new File(fragment.mUndoAttachmentList.get(0)), 3);
		}
		fragment.mUndoAttachmentList.clear();
	}

	/**
	 * Starts recording through the same path as a quick tap on the record button.
	 */
	static void startLongRecord(QuickNoteFragment fragment) {
		fragment.recordAction(PRESS_STATE_RELEASE);
	}

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The application context outlives the hosting activity; the recorder controller singleton
        // is fetched with it.
        mContext = getContext().getApplicationContext();
        mRecorder = QuickNoteRecorderController.getInstance(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.quick_note_fragment, container,false);
        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The manager singleton is emptied before loadState refills it, so notes from an earlier
        // panel are not mixed into the restored draft.
        mManager = QuickNoteManager.getInstance(getContext());
        mManager.clear();
        mSharedPreferences = getActivity().getSharedPreferences(SHARE_PREFERENCE_NAME, Context.MODE_APPEND);
        // The editor is kept in a field and used by onPause to write the draft.
        mEditor = mSharedPreferences.edit();

        mRootView = view;
        mActivity = getActivity();

        mBodyContainer = mRootView.findViewById(R.id.quick_note_body_container);
        mHistoryView = (TextView) mRootView.findViewById(R.id.txt_view_history);
        mBlank = mRootView.findViewById(R.id.quick_note_blank);
        mTitleText = (EditText) mRootView.findViewById(R.id.note_edit);
        mScrollView = (QuickNoteScrollView) mRootView.findViewById(R.id.quick_note_content_scroller);
        mRecordButton = mRootView.findViewById(R.id.btn_record);
        // 适配快速笔记功能为开关项，当快速笔记关闭时，录音按钮不显示
        mRecordButton.setVisibility(FeatureSupport.supportsQuickNote(mContext)
                ? View.VISIBLE : View.GONE);
        mBtnCamera = mRootView.findViewById(R.id.btn_camera);
        mBtnImages = mRootView.findViewById(R.id.btn_images);
        mBottomLayout = mRootView.findViewById(R.id.quick_note_bottom);
        mRecAddContainerLongPress = mRootView
                .findViewById(R.id.quick_note_bottom_container_long_recording);
        mBootomContainer = mRootView.findViewById(R.id.quick_note_bottom_container);
        mLongPressAddContainerLayout = mRootView
                .findViewById(R.id.quick_note_bottom_container_long_press);
        mRecordStopButton = mRootView.findViewById(R.id.btn_record_stop);
        mOptionContainer = mRootView.findViewById(R.id.option_container);
        WaitView = (TextView) mRootView.findViewById(R.id.wait);
        mCompleteView = (TextView) mRootView.findViewById(R.id.complete);
        mClearView = (TextView) mRootView.findViewById(R.id.clear);
        mRecordTime = ((TextView) mRootView.findViewById(R.id.textView_record_time));
        mRecordProgressLayout = mRootView.findViewById(R.id.progress_relative);
        mRecordFileLayout = mRootView.findViewById(R.id.record_file_relative);

        mMediaPlayButton = ((ImageButton) mRootView.findViewById(R.id.media_play));
        mMediaPauseButton = ((ImageButton) mRootView.findViewById(R.id.media_pause));
        mMediaDeleteButton = ((ImageButton) mRootView.findViewById(R.id.media_delete));
        mTimeElapsedView = ((TextView) mRootView.findViewById(R.id.time_elapsed));
        mTimeAllView = ((TextView) mRootView.findViewById(R.id.time_all));

        mRecordWave = ((AudioWaveDrawer) mRootView.findViewById(R.id.record_wave));
        mRecordWave.setViewMode(0);
        mPlayWave = ((AudioWaveDrawer) mRootView.findViewById(R.id.play_wave));
        mPlayWave.setViewMode(1);

        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.attach_pic);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new PictureAdapter(mList, getActivity());
        mAdapter.setOnItemClickListener(new NoteListItemCallback(this));
        mRecyclerView.setAdapter(mAdapter);

        mBlank.setOnClickListener(new FragmentActionClickListener(this));
        mHistoryView.setOnClickListener(new ViewNotesClickListener(this));
        mRecordStopButton.setOnClickListener(new StopRecordClickListener(this));
        mClearView.setOnClickListener(new EmptyRecordDialogClickListener(this));
        WaitView.setOnClickListener(new SaveToDoClickListener(this));
        mCompleteView.setOnClickListener(new SaveNoteClickListener(this));
        mBtnCamera.setOnClickListener(new TakePhotoClickListener(this));
        mBtnImages.setOnClickListener(new AddImageClickListener(this));
        mMediaPlayButton.setOnClickListener(new PlayMediaClickListener(this));
        mMediaPauseButton.setOnClickListener(new CancelRecordClickListener(this));
        mMediaDeleteButton.setOnClickListener(new DeleteDialogClickListener(this));

        mTitleText.addTextChangedListener(new NoteContentWatcher(this));
        mRecordButton.setOnTouchListener(new FragmentTouchListener(this));

        // The button labelled save goes to mVoiceListener and the one labelled delete to
        // FragmentCancelClickListener.
        mEmptyDialog = new AlertDialog.Builder(mActivity, R.style.QuickNoteDialog)
                .setMessage(R.string.dialog_quickrecord_voice_empty)
                .setNegativeButton(R.string.btn_dialog_voice_empty_save, mVoiceListener)
                .setPositiveButton(R.string.Dialog_NoteDetail_Delete,
                        new FragmentCancelClickListener(this)).create();

        // Runs after every view lookup and the adapter setup because it touches mCompleteView,
        // mPlayWave and mAdapter.
        loadState(); // 恢复之前未保存丢失的草稿
        Point screenSize = new Point();
        mActivity.getWindowManager().getDefaultDisplay().getRealSize(screenSize);

        // Slides the blank area in from the side given by HapticHelper.isRightPosition, e.g. on a
        // 1080-pixel-wide screen from +1080 or -1080 to 0 in 250 ms, while it fades in and the
        // window dim rises to 0.8.
        ObjectAnimator translationAnim = ObjectAnimator.ofFloat(mBlank,
                "TranslationX", HapticHelper.isRightPosition(mContext) ?
                        screenSize.x : -screenSize.x, 0).setDuration(250);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mBlank,
                "alpha", 0f, 1f).setDuration(250);
        ObjectAnimator amountAnim = ObjectAnimator.ofFloat(mActivity.getWindow(),
                "dimAmount", 0f, 0.8f).setDuration(250);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationAnim, alphaAnim, amountAnim);

        Interpolator interpolator = AnimationUtils.loadInterpolator(mContext,
                android.R.interpolator.fast_out_slow_in);
        animatorSet.setInterpolator(interpolator);
        animatorSet.start();


		// onRecordingDeleted notifies this callback after the audio path is cleared.
		mActionCallback = QuickNoteManager.getInstance(mContext);
		// The audio focus helper is set up only while the fragment is attached to an activity.
		if(getActivity() != null) {
			mAudioFocusHelper = AudioFocusManager.
					getInstance(getActivity().getApplicationContext());
			mAudioFocusHelper.setCallback(new QuickNoteCallback(this));
		}
    }

    /**
     * Restores the draft written by onPause: audio path and its waveform, text, then attachments
     * rebuilt from the three parallel semicolon lists. Any restored note whose converted path is
     * empty or points at no file dims and disables the complete button and restarts background
     * conversion, reporting back through mHandler.
     */
    private void loadState(){
		String audioPath = mSharedPreferences.getString("AudioPath", null);
		mManager.setAudioFile(audioPath);
		// The RMS volumes are computed asynchronously; when ready they are stored in the manager
		// and then drawn on the playback wave.
		QuickNoteFiles.calculateRmsAsync(
				audioPath,
				waveFormDatas -> {
					mManager.setVolumeDatas(waveFormDatas);
					mPlayWave.setVolumeDatas(
							mManager.getVolumeDatas());
				});
		mManager.setText(mSharedPreferences.getString("Text", null));
		mUris = mSharedPreferences.getString("uris", "");
		// The null checks keep the contains and split calls below from throwing.
		if (mUris == null) {
			mUris = "";
		}
		mPath = mSharedPreferences.getString("PicturePath", "");
		if (mPath == null) {
			mPath = "";
		}
		mNewPath = mSharedPreferences.getString("NewPicturePaths", "");
		if (mNewPath == null) {
			mNewPath = "";
		}
		// onPause writes a ';' after every entry, so any non-empty picture list contains one; an
		// empty string skips rebuilding.
		if (mPath.contains(";")) {
			// String.split drops trailing empty parts, e.g. "a;b;" gives ["a", "b"]; shorter uri
			// or converted-path arrays just leave those fields unset for later items.
			String[] uris = mUris.split(";");
			String[] paths = mPath.split(";");
			String[] newPaths = mNewPath.split(";");
			mList.clear();
			for (int i = 0; i < paths.length; i++) {
				NoteAttachment attahment = new NoteAttachment();
				attahment.setFilePath(paths[i]);
				if (uris.length > i) {
					attahment.setUri(Uri.parse(uris[i]));
				}
				if (newPaths.length > i) {
					attahment.setText(newPaths[i]);
				}
				attahment.setBitmap(
						ThumbnailUtil.decodeThumbnail(paths[i], getContext()));
				mList.add(attahment);
				mManager.addNote(attahment);//保存
			}
			final int noteCount = mManager.getNotes().size();
			for (int i = 0; i < noteCount; i++) {
				NoteAttachment attahment = mManager.getNotes().get(i);
				if (attahment != null) {
					if (TextUtils.isEmpty(attahment.getText()) ||
							!(new File(attahment.getText())).exists()) {
						mCompleteView.setAlpha(0.3f);
						mCompleteView.setClickable(false);
						NotesUtils.executeInBackground(getActivity(),
								attahment.getUri(), mHandler);
					}
				}
			}
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Inside QuickNoteActivity it exits once the keyboard is hidden; any other host activity is
	 * finished directly.
	 */
	void panelFadeOut() {
		if (mActivity instanceof QuickNoteActivity) {
			((QuickNoteActivity) mActivity).exitAfterHidingKeyboard();
		} else {
			mActivity.finish();
		}
	}

	void stopRecord() {
		mRecorder.onLongStop();
	}

	/**
	 * The destructive button is drawn in red through a span over its whole label; the other button
	 * has no listener and only closes the dialog.
	 */
	void showEmptyRecordDialog() {
		SpannableStringBuilder builder = new SpannableStringBuilder(
				mContext.getString(R.string.btn_quick_record_empty));
		ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
		builder.setSpan(span, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		AlertDialog.Builder emptyBuilder = new AlertDialog.Builder(mActivity, R.style.QuickNoteDialog);
		emptyBuilder.setMessage(R.string.dialog_quick_record_empty)
				.setNegativeButton(R.string.Dialog_NoteDetail_DiscardChange, null)
				.setPositiveButton(builder, new FragmentDismissClickListener(this));
		AlertDialog emptyRecordDialog = emptyBuilder.create();
		emptyRecordDialog.show();
	}

	/**
	 * Saving as a to-do is refused with a toast while the manager holds any picture notes;
	 * otherwise the data is saved and SaveTodosRunnable runs once the keyboard is hidden.
	 */
	void saveToDo() {
		NotePadReporter.reportSuAddToWaitNote(getActivity());
		if (mManager.hasNotes()) {
			Toast.makeText(getActivity(),
					R.string.toast_quickrecord_img, Toast.LENGTH_SHORT).show();
		} else {
			mManager.saveToDo(getContext());
			runAfterHideKeyboard(new SaveTodosRunnable(this));
		}
	}

	/**
	 * Saves unconditionally, then runs SaveNotepadRunnable after the keyboard is hidden.
	 */
	void saveNote() {
		NotePadReporter.reportSuCreatNote(getActivity());
		mManager.saveData(getContext());
		runAfterHideKeyboard(new SaveNotepadRunnable(this));
	}

	void takePhoto() {
		NotePadReporter.reportSuTakePhoto(getActivity());
		// Full storage is checked before the picture limit, so a full device always gets the
		// storage toast.
		if (NotesUtils.isStorageFull(getContext())) {
			Toast.makeText(getActivity(), getString(R.string.Toast_EditNote_FullStorage_344),
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (mList.size() >= PICTURE_MAX_SIZE) {
			Toast.makeText(getActivity(), getString(R.string.Toast_EditNote_ImageMaximum),
					Toast.LENGTH_SHORT).show();
		} else {
			NotesUtils.takePhotoWithCamera(this);
		}
	}


	void onAddImage() {
		addImage();
	}

	void onPlayMedia() {
		playMedia();
	}

	/**
	 * Bound to the pause button; it pauses playback rather than touching recording.
	 */
	void cancelRecord() {
		mRecorder.pausePlayback();
	}

	/**
	 * Same layout as the empty-record dialog, with the red delete action routed to
	 * FragmentConfirmClickListener.
	 */
	void showDeleteDialog() {
		SpannableStringBuilder builder = new SpannableStringBuilder(
				mContext.getString(R.string.Dialog_NoteDetail_Delete));
		ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
		builder.setSpan(span, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(mActivity, R.style.QuickNoteDialog);
		deleteBuilder.setMessage(R.string.dialog_quick_record_delete)
				.setNegativeButton(R.string.Dialog_NoteDetail_DiscardChange, null)
				.setPositiveButton(builder, new FragmentConfirmClickListener(this));
		AlertDialog confirmDeleteDialog = deleteBuilder.create();
		confirmDeleteDialog.show();
	}

	/**
	 * 长按录音按钮
	 *
	 * @param event MotionEvent
	 * @return if has eaten this event.
	 */
	boolean onRecordTouch(MotionEvent event) {
		// A tap starts a recording in ACTION_UP; a hold longer than the long-press time starts a
		// hold recording from the delayed runnable and stops it on release.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// When permission is missing the request is fired and this press does nothing; the
				// user must press again after granting.
				boolean grantedPermissions = checkPermission(Manifest.permission.RECORD_AUDIO);
				QuickNoteLog.i(TAG, "ACTION_DOWN, permissions = "
						+ grantedPermissions + "; mRecordInitOk = " + mRecordInitOk);
				if(grantedPermissions){
					// Another recording in progress or any active audio source blocks the press
					// with a busy toast.
					if((mContext != null && NotepadUtils
							.isRecordingBusy(mContext)) || AudioFocusManager.isAnySourceActive()){
						ToastUtil.getInstance().showRecordingBusyToast(mContext);
						break;
					}
					// Integer division truncates, so a reported duration of 59999 gives 59 and is
					// allowed, while 60000 gives 60 and is refused.
					if(mRecorder != null && mRecorder.getMediaDuration() / 1000 >= 60){
						Toast.makeText(mContext, R.string.dialog_notepad_record_max,
								Toast.LENGTH_LONG).show();
						break;
					}
					// After recognition status 5 this press only re-initialises recorder and ASR
					// and marks a pending start; it does not arm the long-press timer.
					if (mRecordPending && mRecorder != null) {
						mRecordPending = false;
						mRecorder.initRecordAndAsr(this);
						mRecorder.markPendingStart();
					} else if (!mRecordInitOk) {
						Toast.makeText(getActivity(),
								R.string.CS_ERR_for_unable_get_data, Toast.LENGTH_SHORT).show();
					} else {
						// Runs after the long-press time; if the finger is still down it marks the
						// press CANCELED so ACTION_UP stops the hold recording, then starts it.
						mPressRunnable = () -> {
							synchronized (mLock) {
								if (mPressState == PRESS_STATE_START) {
									// 500毫秒内没有超过就设置标志位
									mPressState = PRESS_STATE_CANCELED;
									recordAction(PRESS_STATE_START);
								}
							}
						};
						// The runnable is posted before the state is set, but both run on the main
						// looper, so it cannot run before this handler returns.
						mHandler.postDelayed(mPressRunnable, LONG_PRESS_TIME_IN_MILLIS);

						synchronized (mLock) {
							mPressState = PRESS_STATE_START;
						}

						mPressBeginTime = System.currentTimeMillis();
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				QuickNoteLog.i(TAG, "ACTION_UP");
				mPressEndTime = System.currentTimeMillis();
				synchronized (mLock) {
					// E.g. down at 1000 ms and up at 1300 ms gives 300, under 500, with the
					// runnable not yet run: the timer is dropped and a recording starts as a tap.
					if ((mPressEndTime - mPressBeginTime < LONG_PRESS_TIME_IN_MILLIS) &&
							(mPressState == PRESS_STATE_START)) { // 如果直接抬起，认为是mini
						mHandler.removeCallbacks(mPressRunnable);
						recordAction(PRESS_STATE_RELEASE);
						break;
					}
					// Only a press whose runnable already fired and whose recorder is still
					// recording is treated as the end of a hold.
					if ((mPressState == PRESS_STATE_CANCELED) &&
							(mRecorder.isRecording())) { // 停止录音，认为是长按抬起
						mRecorder.onPressStop();

					} else {
						AppLog.i(TAG, "setOnTouchListener: else nothing matches");
					}
					// Marking RELEASE makes a runnable that is still queued, e.g. on an up just
					// past 500 ms, do nothing when it runs.
					mPressState = PRESS_STATE_RELEASE;
				}
				break;
			default:
		}
		// Every event is reported as not consumed.
		return false;
	}

	/**
	 * Calls setKeepScreenOn(false), which acquires the wake lock, before starting either kind of
	 * recording: PRESS_STATE_START starts a hold recording and PRESS_STATE_RELEASE starts a tap
	 * recording.
	 */
	void recordAction(int state) {
		setKeepScreenOn(false);
		// 按下按钮立即进行的操作
		switch (state) {
			case PRESS_STATE_START:
				mRecorder.onPressStart();
				NotePadReporter.
						reportSuLongPressStart(getActivity());
				break;
			case PRESS_STATE_RELEASE:
				mRecorder.onLongStart();
				NotePadReporter.
						reportSuLongStart(getActivity());
				break;
			default:
				break;
		}
	}

    /**
     * Returns false and fires an asynchronous permission request when the permission is missing;
     * it never waits for the answer.
     */
    private boolean checkPermission(String permission) {
        QuickNoteLog.i(TAG, "checkPermissions");
        boolean granted = true;
        if (mContext.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            granted = false;
            requestPermissions(new String[] {permission}, REQ_PERMISSIONS);
        }
        return granted;
    }

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case REQ_PERMISSIONS:
				// The result is handed to PermissionUtils with a StoragePermissionCallback,
				// whichever permission was asked for.
				PermissionUtils.handleRequestResult(getActivity() , permissions, grantResults,
						new StoragePermissionCallback(this));
				break;
			default:
				break;
		}
	}

    /**
     * 添加图片
     */
    void addImage() {
        NotePadReporter.reportSuAddImage(getActivity());
        // Storage permission is checked first; without it, and with the request fired, nothing
        // else happens.
        if (checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
			if (NotesUtils.isStorageFull(getContext())) {
				Toast.makeText(getActivity(), getString(R.string.Toast_EditNote_FullStorage_344),
						Toast.LENGTH_SHORT).show();
				return;
			}

            if (mList.size() >= PICTURE_MAX_SIZE) {
				Toast.makeText(getActivity(), getString(R.string.Toast_EditNote_ImageMaximum),
						Toast.LENGTH_SHORT).show();
			} else {
                // The gallery is told how many more pictures fit, e.g. 20 minus 5 attached gives
                // 15.
                NotesUtils.pickImageFromGallery(this, PICTURE_MAX_SIZE - mList.size());
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request code 1 is a gallery pick and 2 a camera shot into the temp picture file.
		switch (requestCode) {
			case 1:
				ArrayList<Uri> uris = getAttachmentUris(data);
				if (resultCode == Activity.RESULT_OK && uris != null) {
					final int size = uris.size();
					for (int i = 0; i < size; i++) {
						final Uri uri = uris.get(i);
						NoteAttachment attahment = new NoteAttachment();
						attahment.setUri(uri);
						String path = NotesUtils.getDataPathFromUri(
								getActivity(), uri);
						attahment.setFilePath(path);
						attahment.setBitmap(ThumbnailUtil.decodeThumbnail(path, getContext()));
						mList.add(attahment);
						mManager.addNote(attahment);//保存
					}
					// Every manager note without a converted path, not only the new ones, dims and
					// disables the complete button and starts background conversion replying to
					// mHandler.
					final int noteCount = mManager.getNotes().size();
					for (int i = 0; i < noteCount; i++) {
						if (mManager.getNotes().get(i) != null) {
							if (TextUtils.
									isEmpty(mManager.getNotes().get(i).getText())) {
								mCompleteView.setAlpha(0.3f);
								mCompleteView.setClickable(false);
								NotesUtils.executeInBackground(getActivity(), mManager.getNotes().get(i).getUri(), mHandler);

							}
						}
					}
                }
                break;
            case 2:
                // The camera wrote into the temp picture file, so its URI is rebuilt here instead
                // of read from the result intent.
                Uri uri = Uri.fromFile(NotesUtils.getTempPictureFile(this));
                if (resultCode == Activity.RESULT_OK && uri != null) {
                    NoteAttachment attahment = new NoteAttachment();
                    attahment.setUri(uri);
                    attahment.setFilePath(uri.getPath());
                    attahment.setBitmap(ThumbnailUtil.decodeThumbnail(uri.getPath(), getContext()));
					mList.add(attahment);
					//保存
					mManager.addNote(attahment);
					// Camera conversion is started without a reply handler, and the picture row
					// and options are shown right away.
					NotesUtils.executeInBackground(getActivity(), uri, null);
					if (mList.size() > 0) {
						mRecyclerView.setVisibility(View.VISIBLE);
						mOptionContainer.setVisibility(View.VISIBLE);
						mTitleText.setMinLines(1);
					}
                }
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

	/**
	 * Prefers the multi-select extra; when it is missing or empty the single data URI is used.
	 * Returns null only for a null intent, otherwise a list that may be empty.
	 */
	private static ArrayList<Uri> getAttachmentUris(Intent data) {
		ArrayList<Uri> uris;
		if (null == data) {
			AppLog.e(TAG, "getAttachmentUriFormIntent failed, data is null");
			uris = null;
		} else {
			ArrayList<Uri> fallbackUris = new ArrayList<>();
			try {
				uris = data.getParcelableArrayListExtra("select-item-list");
				if (null == uris || uris.isEmpty()) {
					if (null != data.getData()) {
						fallbackUris.add(data.getData());
					} else {
						AppLog.i(TAG, "mergeWaveFile: else nothing matches");
					}
					uris = fallbackUris;
				}
			} catch (ArrayIndexOutOfBoundsException e) {
				AppLog.e(TAG, "ArrayIndexOutOfBoundsException occur in getAttachmentUriFormIntent");
				uris = fallbackUris;
			}
		}
		return uris;
	}

	/**
	 * Options are hidden only when there is no visible audio layout, no visible picture row and
	 * the text trims to empty, e.g. "   "; recorder modes 1 and 2 always hide them.
	 */
	void updateOptionVisibility() {
        boolean noHasAudio = mRecordFileLayout.getVisibility() != View.VISIBLE;
        boolean hasNoPicture = mRecyclerView.getVisibility() != View.VISIBLE;
        boolean noHasContent = mTitleText.getText() != null
                && mTitleText.getText().toString().trim().length() == 0;
        int visibility = noHasAudio && hasNoPicture && noHasContent ? View.GONE : View.VISIBLE;
        if (mRecorder != null) {
            switch (mRecorder.getRecordMode()) {
                case 1:
                case 2:
                    visibility = View.GONE;
                    break;
                default:
                    break;
            }
        }
        mOptionContainer.setVisibility(visibility);
	}

	void onDeleteMedia() {
		resetRecording();
		NotePadReporter.reportSuDeleteMediaFile(getActivity());
	}

	/**
	 * Deletes the recording, re-arms resetPending so the next recording may open the empty dialog,
	 * and releases the wake lock.
	 */
	private void resetRecording() {
		mRecorder.deleteRecordFiles();
		resetPending = true;
		updateOptionVisibility();
		setKeepScreenOn(true);
	}

	void onReset() {
		resetRecording();
	}

	/**
	 * The visibility check keeps a second stop callback from showing the dialog again.
	 */
	private void showEmptyDialog() {
		if (mEmptyDialog != null && !mEmptyDialog.isShowing()) {
			mEmptyDialog.show();
		}
	}

	/**
	 * Resets the views and recorder through clear() before deleting the recorded files and
	 * re-arming resetPending.
	 */
	void clearAll() {
		clear();
		mRecorder.deleteRecordFiles();
		resetPending = true;
		NotePadReporter.reportSuClearAll(getActivity());
	}

	/**
	 * Empties mList and the manager's notes together so the adapter and saved data agree, hides
	 * the picture row and recording layouts, and restores three minimum text lines.
	 */
	void clear() {
		mList.clear();
		QuickNoteManager.getInstance(getContext()).getNotes().clear();
		mAdapter.notifyDataSetChanged();
		mRecyclerView.setVisibility(View.GONE);
		mTitleText.setMinLines(3);

		mRecordFileLayout.setVisibility(View.GONE);
		mRecordProgressLayout.setVisibility(View.GONE);

		mRecorder.reset();

		setNoteText("");
	}

	/**
	 * Posts the action 200 ms later when the keyboard was actually hidden, otherwise with no delay
	 * but still after the current message.
	 */
	private void runAfterHideKeyboard(Runnable action) {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		Window window = getActivity().getWindow();
		View focusedView = window.getCurrentFocus();
		boolean keyboardClose = false;
		if ((imm != null) && (focusedView != null) &&
				(focusedView.getWindowToken() != null)) {
			keyboardClose = imm.hideSoftInputFromWindow(focusedView.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		// wait for the keyboard to close before running the action
		mHandler.postDelayed(action, keyboardClose ? 200L : 0L);
	}

	void setNoteText(String text) {
		mTitleText.setText(text);
		// Puts the cursor at the end of the new text.
		mTitleText.setSelection(mTitleText.length());
	}

	/**
	 * Requests audio focus before playing; play state 2 resumes the paused playback, any other
	 * state starts it anew through mediaPlayStart.
	 */
	void playMedia() {
		NotePadReporter.reportSuMediaPlay(getActivity());
		if (getActivity() != null) {
			AudioFocusManager.
					setAudioFocus(getActivity().getApplicationContext());
		}
		int playState = mRecorder.getPlayState();
		if (2 == playState) {
			mRecorder.resumePlayback();
		} else {
			mRecorder.mediaPlayStart(this);
		}
	}

	private void vibrate() {
		Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
		mActivity.getApplicationContext();
		// Plays the named haptic effect through HapticHelper, passing the vibrator service.
		HapticHelper.performHapticOrVibrate("haptic.allscreen.upglide_multitask", vibrator);
	}

	@Override
    public void onResume() {
        super.onResume();
        // Cleared before initRecordAndAsr so presses before onAsrReady show the error toast.
        mRecordInitOk = false;
        mRecorder.initRecordAndAsr(this);
        // Leads to onCacheTextLoaded and onRecordPathLoaded with the cached text and recording.
        mRecorder.loadCacheData(this);

        mAdapter.notifyDataSetChanged();
		updateUI();
		mOptionContainer.addOnLayoutChangeListener(new TitleAutoSizeLayoutListener(this));

	}
/**
 * @Des 根据本地数据判断UI界面显示元素
 */
private void updateUI(){
	// Shows the picture row, one-line text and options when restored attachments exist; nothing is
	// hidden when the list is empty.
	if (mList.size() > 0) {
		mRecyclerView.setVisibility(View.VISIBLE);
		mTitleText.setMinLines(1);
		mOptionContainer.setVisibility(View.VISIBLE);

	}
}
	@Override
	public void onPause() {
		super.onPause();
		// A recording still running is stopped before the recorder is released.
		if (mRecorder.isRecording()) {
			mRecorder.onLongStop();
		}
		mRecorder.release();
		// save editor's content to SharedPreference
		mEditor.putString("Text", mManager.getText());
		mEditor.putString("AudioPath", mManager.getAudioFile());
		// Each attachment adds one ';'-terminated entry to all three lists, e.g. two pictures give
		// "p1;p2;", which loadState's ';' test needs.
		StringBuffer uris = new StringBuffer();
		StringBuffer path = new StringBuffer();
		StringBuffer newPath = new StringBuffer();
		if (mList != null) {
			final int size = mList.size();
			for (int i = 0; i < size; i++) {
				uris.append(mList.get(i).getUri()).append(";");
				path.append(mList.get(i).getFilePath()).append(";");
				newPath.append(mList.get(i).getText()).append(";");
			}
		}
		mEditor.putString("uris", uris.toString());
		mEditor.putString("PicturePath", path.toString());
		mEditor.putString("NewPicturePaths", newPath.toString());
		// commit writes synchronously, so the draft is stored before onPause returns.
		mEditor.commit();
		// Passing true releases the wake lock if held.
		setKeepScreenOn(true);
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys the recorder singleton so the next fragment gets a fresh controller; the focus
        // callback is cleared so the helper stops calling this fragment.
        QuickNoteRecorderController.destroyInstance();
        if (mAudioFocusHelper != null) {
            mAudioFocusHelper.setCallback(null);
            mAudioFocusHelper = null;
        }
}

	@Override
	public void onPressRecordStarted() {
		// Snapshot of the text so recognised text is written after it.
		mLastText = mTitleText.getText().toString();
		runOnUiThread(() -> {
			mBootomContainer.setVisibility(View.GONE);
            mRecordProgressLayout.setVisibility(View.VISIBLE);
            mRecordFileLayout.setVisibility(View.GONE);
            mLongPressAddContainerLayout.setVisibility(View.VISIBLE);
            mOptionContainer.setVisibility(View.GONE);
            mRecordWave.setVolumeDatas(mManager.getVolumeDatas());
        });
        // Each recording start and stop is marked with a haptic effect.
        vibrate();
    }

    @Override
    public void onPressRecordStopped() {
        runOnUiThread(() -> {
            mBootomContainer.setVisibility(View.VISIBLE);
            mRecordProgressLayout.setVisibility(View.GONE);
            mLongPressAddContainerLayout.setVisibility(View.GONE);
            // Releases the wake lock taken when the recording started.
            setKeepScreenOn(true);
        });
        vibrate();
    }

    @Override
    public void onLongRecordStarted() {
        mLastText = mTitleText.getText().toString();
        runOnUiThread(() -> {
            mBootomContainer.setVisibility(View.GONE);
            mRecordProgressLayout.setVisibility(View.VISIBLE);
            mRecordFileLayout.setVisibility(View.GONE);
            mRecAddContainerLongPress.setVisibility(View.VISIBLE);
            mOptionContainer.setVisibility(View.GONE);
            // Text editing is blocked for a tap recording and re-enabled when it stops or times
            // out.
            mTitleText.setEnabled(false);
            mRecordWave.setVolumeDatas(mManager.getVolumeDatas());
        });
        vibrate();
    }

    @Override
    public void onLongRecordStopped() {
        runOnUiThread(() -> {
            // With no recognised text yet the empty dialog opens instead of the playback layout.
            if (resetPending) {
                showEmptyDialog();
            } else {
                mRecordFileLayout.setVisibility(View.VISIBLE);
            }
            mBootomContainer.setVisibility(View.VISIBLE);
            mRecordProgressLayout.setVisibility(View.GONE);
            mRecAddContainerLongPress.setVisibility(View.GONE);
            mTitleText.setEnabled(true);
            updateOptionVisibility();

            setKeepScreenOn(true);
        });
        vibrate();
    }

    @Override
    public void onRecordingDeleted() {
        runOnUiThread(() -> {
            // Scrolls back to the top and moves focus back to the text field after the recording
            // view is hidden.
            mScrollView.setScrollToZero(true);
            mRecordFileLayout.setVisibility(View.GONE);
            updateOptionVisibility();
            mTitleText.clearFocus();
            mTitleText.requestFocus();
        });
        // The manager's audio path is cleared so a later save or draft no longer refers to the
        // deleted file.
        mManager.setAudioFile(null);
        if (hasActionCallback()) {
            mActionCallback.onAction();
        }
    }

    private boolean hasActionCallback() {
        return mActionCallback != null;
    }

    @Override
    public void onRecordingStateChanged(final boolean recording) {
        runOnUiThread(() -> {
            if (recording) {
                mTitleText.setHint(R.string.text_quick_record_voice_tips);
                mRecordTime.setText(mRecorder.getFormattedDuration());
            } else {
                mTitleText.setHint(R.string.input_quick_record_hint);
                setKeepScreenOn(true);
            }
            // The history view is disabled for the whole recording.
            mHistoryView.setEnabled(!recording);
        });
    }

	@Override
    public void onRecordingTooShort() {
        // Clears the live waveform before the too-short toast is shown.
        mRecordWave.clearVolumes();
        runOnUiThread(new RecordShortToast(this));
    }

    @Override
    public void onRecordingTimeout() {
        // Shows the max-length toast and puts the layout back as after a normal stop, keeping the
        // recording.
        runOnUiThread(() -> {
            Toast.makeText(mContext, R.string.dialog_notepad_record_max,
                    Toast.LENGTH_LONG).show();
            mRecordFileLayout.setVisibility(View.VISIBLE);
            mBootomContainer.setVisibility(View.VISIBLE);
            mRecordProgressLayout.setVisibility(View.GONE);
            mRecAddContainerLongPress.setVisibility(View.GONE);
            mTitleText.setEnabled(true);
            updateOptionVisibility();
        });
    }

    @Override
    public void onRecognitionStatus(final int status) {
        // Only status 5 is acted on; it arms mRecordPending for the next press.
        if (status == 5) {
            mRecordPending = true;
        }
    }

    @Override
    public void onRecordingSecond(final int second) {
        runOnUiThread(() -> mRecordTime.setText(QuickNoteRecorderController.formatSeconds(second)));
    }

    @Override
    public void onVolumeChanged(final float volume) {
        // The cast drops the fraction, e.g. 123.9 becomes 123; the value is kept in the manager
        // and drawn on the live wave.
        short shortVolume = (short) volume;
        mManager.addVolumeData(shortVolume);
        mRecordWave.addVolume(shortVolume);
    }

    @Override
    public void onRecordFileCreated(String recordPath) {
        // A missing file triggers QuickNoteRefreshTask; otherwise the playback layout is prepared
        // and the waveform and audio path are stored.
        if (!QuickNoteRecorderController.fileExists(recordPath)) {
            runOnUiThread(new QuickNoteRefreshTask(this));
        } else {
            runOnUiThread(() -> {
                // The empty dialog or file layout is only chosen in record mode 0; play and pause
                // buttons, duration and options update in every mode.
                if (mRecorder.getRecordMode() == 0) {
                    if (resetPending){
                        showEmptyDialog();
                    } else {
                        mRecordFileLayout.setVisibility(View.VISIBLE);
                    }
                }
                mMediaPlayButton.setVisibility(View.VISIBLE);
                mMediaPauseButton.setVisibility(View.GONE);
                mTimeAllView.setText(mRecorder.getFormattedDuration());
                updateOptionVisibility();
                focusView(mRecordFileLayout);
            });
            QuickNoteFiles.calculateRmsAsync(
                    recordPath,
                    new VolumeDataUpdater(this));
            mManager.setAudioFile(recordPath);
        }
    }

    @Override
    public void onPartialResult(String partialText) {
        runOnUiThread(new RecordVoiceTextRunnable(this, partialText));
    }

	@Override
	public void onFinalResult(String finalText) {
		// Null and failure markers become empty text, so the replace below then removes recognised
		// text after the snapshot.
		if (finalText == null || finalText.contains("null")
				|| finalText.contains("NO SPEECH DETECTED")
				|| finalText.contains("ASR_FAILURE")) {
			finalText = "";
		}
		if (!TextUtils.isEmpty(finalText)) {
			resetPending = false;
			// While still recording, a trailing ideographic full stop becomes a full-width comma,
			// e.g. "你好。" turns into "你好，".
			if (mRecorder != null
					&& mRecorder.isRecording() && finalText.endsWith("\u3002")) {
				finalText = finalText.substring(0, finalText.lastIndexOf("\u3002")) + "\uff0c";
			}
		}
		Editable editable = mTitleText.getText();
		if (editable != null) {
			// Replaces all text after the snapshot, e.g. snapshot "Hi " (3 chars), field "Hi abc",
			// final "hello" gives "Hi hello", which becomes the new snapshot.
			editable.replace(mLastText.length(), editable.length(), finalText);
			mLastText = editable.toString();
			// Only the snapshot is cut at 8000 characters; the field text itself is left as is.
			if (mLastText.length() > 8000) {
				mLastText = mLastText.substring(0, 8000);
			}
		}
		mTitleText.setSelection(mTitleText.length());
	}

	@Override
	public void onAsrReady() {
		// Marks the recognizer ready, allowing record-button presses to start recordings.
		mRecordInitOk = true;
	}

	@Override
	public void onPlaybackStarted() {
        runOnUiThread(() -> {
            mMediaPlayButton.setVisibility(View.GONE);
            mMediaPauseButton.setVisibility(View.VISIBLE);
            // Passing false acquires the wake lock so the screen stays on during playback; pause
            // and stop release it.
            setKeepScreenOn(false);
        });
    }

    @Override
    public void onPlaybackProgress(final float progress, final long timeMillis) {
        runOnUiThread(() -> {
            // Elapsed time and the played part of the waveform advance together.
            mTimeElapsedView.setText(QuickNoteRecorderController.formatDuration(timeMillis));
            mPlayWave.setPlayedProgress(progress);
        });
    }

    @Override
    public void onPlaybackPaused() {
        runOnUiThread(() -> {
            mMediaPlayButton.setVisibility(View.VISIBLE);
            mMediaPauseButton.setVisibility(View.GONE);
            setKeepScreenOn(true);
        });
    }

    @Override
    public void onPlaybackResumed() {
        runOnUiThread(() -> {
            mMediaPlayButton.setVisibility(View.GONE);
            mMediaPauseButton.setVisibility(View.VISIBLE);
            setKeepScreenOn(false);
        });
    }

    @Override
    public void onPlaybackStopped() {
        runOnUiThread(() -> {
            mMediaPlayButton.setVisibility(View.VISIBLE);
            mMediaPauseButton.setVisibility(View.GONE);
            // Resets elapsed time and waveform progress to zero.
            mTimeElapsedView.setText(QuickNoteRecorderController.formatSeconds(0));
            mPlayWave.setPlayedProgress(0);
            setKeepScreenOn(true);
        });
    }

    void runOnUiThread(Runnable action) {
        // Relies on mActivity, which is first set in onViewCreated.
        mActivity.runOnUiThread(action);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
    }

    @Override
    public void onRecordPathLoaded(String recordPath) {
        runOnUiThread(() -> {
            // A cached recording is shown only when no recording is in progress; it also clears
            // resetPending, so an empty-text recording no longer opens the empty dialog.
            if (!(mRecordProgressLayout.getVisibility() == View.VISIBLE)) {
                mRecordFileLayout.setVisibility(View.VISIBLE);
                mMediaPlayButton.setVisibility(View.VISIBLE);
                mMediaPauseButton.setVisibility(View.GONE);
                resetPending = false;
            }
            mTimeAllView.setText(mRecorder.getFormattedDuration());
            updateOptionVisibility();
            focusView(mRecordFileLayout);
        });
        // Waveform volumes of the cached file are computed asynchronously and handed to
        // VolumeDataRecorder.
        QuickNoteFiles.calculateRmsAsync(
                recordPath,
                new VolumeDataRecorder(this));
    }

    /**
     * Makes the view focusable, including in touch mode, before requesting focus; a null view is
     * ignored.
     */
    static void focusView(View view) {
        if (view != null) {
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.requestFocus();
        }
    }

    @Override
    public void onCacheTextLoaded(String text) {
        // Shows the cached text, copies it into the manager and recomputes option visibility.
        setNoteText(text);
        if (mManager != null) {
            mManager.setText(text);
        }
        updateOptionVisibility();
    }

    /**
     * Creates a bright-screen wake lock on first use. false acquires it when not held, true
     * releases it when held and drops it so the next call builds a new one; any other case only
     * logs.
     */
    private void setKeepScreenOn(boolean enable) {
        if (mWakeLock == null) {
            mPowerManager = (PowerManager) getContext().getSystemService(
                    Context.POWER_SERVICE);
            mWakeLock = mPowerManager.newWakeLock(
                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                            | PowerManager.ON_AFTER_RELEASE, "QuickNoteFragment");
        }
        if (enable && mWakeLock.isHeld()) {
            mWakeLock.release();
            mWakeLock = null;
            mPowerManager = null;
        } else if (!enable && !mWakeLock.isHeld()) {
            mWakeLock.acquire();
        } else {
            AppLog.w(TAG, "WakeLock is no change");
        }
	}

}
