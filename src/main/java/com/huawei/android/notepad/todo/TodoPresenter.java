/*
 * Coordinates a to-do editing screen (reminders, audio recording and playback, and saving), with
 * the activity and a view callback as its outside ends. start must run first: it reads the
 * category from the launching intent, builds the data helpers and MediaPlayer, and registers an
 * alert listener. close later autosaves, releases the player and removes that listener. A reminder
 * goes from onReminderTypeSelected, which launches a picker with request code 1101, 1102 or 1103,
 * to onActivityResult, which fills pendingReminder, inserts an alert for time reminders and lets
 * saveReminderChange reconcile it with currentReminder. Background tasks share the package-private
 * fields.
 */
package com.huawei.android.notepad.todo;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.example.android.notepad.NoteSaveCallback;
import com.example.android.notepad.R;
import com.example.android.notepad.data.NoteData;
import com.example.android.notepad.data.Noteable;
import com.example.android.notepad.data.NotesDataHelper;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.quicknote.QuickNoteManager;
import com.example.android.notepad.quicknote.recorder.QuickNoteFiles;
import com.example.android.notepad.quicknote.floatwindow.HapticHelper;
import com.example.android.notepad.quicknote.model.quickdata.TaskNoteData;
import com.example.android.notepad.quicknote.model.tasks.TaskDataHelper;
import com.example.android.notepad.reminder.AdjustTimeUtils;
import com.example.android.notepad.reminder.GeoAlarmContract;
import com.example.android.notepad.reminder.LocationSetupActivity;
import com.example.android.notepad.reminder.RemindUtils;
import com.example.android.notepad.reminder.Reminder;
import com.example.android.notepad.reminder.ReminderSetupActivity;
import com.example.android.notepad.util.NotesUtils;
import com.example.android.notepad.util.NotepadUtils;
import com.huawei.android.notepad.BackgroundExecutor;
import com.huawei.android.notepad.alerts.AlertQueryHandler;
import com.huawei.android.notepad.alerts.AlertScheduler;
import com.huawei.android.notepad.alerts.NotePadAlert;
import com.huawei.android.notepad.alerts.NotePadAlertsContract;
import com.huawei.android.notepad.contract.PlaybackListener;
import com.huawei.android.notepad.contract.RecordPresenter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class TodoPresenter implements RecordPresenter {
    /**
     * Shared by every instance and incremented after each alert insert, so each insert gets a new
     * token.
     */
    static int alertInsertToken;
    /**
     * Static lock held while categoryId is read from the intent.
     */
    static final Object intentLock = new Object();
    private TodoAlertQueryHandler alertObserver;
    /**
     * Alert built for the latest time reminder; saveReminderChange reads its uuid and id, so it
     * must be set before a time reminder reaches that method.
     */
    NotePadAlert alert;
    int playbackPosition = 0;
    int recordingState = 0;
    QuickNoteManager quickNoteManager;
    String recordName;
    long categoryId;
    private boolean recording = false;
    boolean reminderPending = false;
    boolean toggleFlag = false;
    boolean saveFlag = false;
    String recordFilePath;
    /**
     * currentReminder is the reminder already saved for this to-do, or null; pendingReminder is
     * the one being edited and is reset in place rather than replaced, so it stays non-null within
     * this class.
     */
    Reminder currentReminder = null;
    Reminder pendingReminder = new Reminder();
    String lastSavedTitle = "";
    Noteable note = new NoteData(-1L);
    TaskNoteData taskNote = null;
    NotesDataHelper mNotesDataHelper;
    TaskDataHelper mTaskDataHelper;
    Activity mActivity = null;
    MediaPlayer player;
    PlaybackHandler playerHandler;
    PlaybackListener view;
    List<File> mFileList = new ArrayList<>();
    AlertQueryHandler alertQueryHandler;

    // Clears the reminder and editing state and starts over with empty notes
    static void resetState(TodoPresenter presenter) {
        // Resetting pendingReminder in place keeps any reference taken from getPendingReminder
        // pointing at the live object.
        presenter.pendingReminder.reset();
        presenter.currentReminder = null;
        presenter.reminderPending = false;
        presenter.lastSavedTitle = "";
        presenter.toggleFlag = false;
        presenter.taskNote = new TaskNoteData(-1L);
        presenter.note = new NoteData(-1L);
        if (presenter.view != null) {
            presenter.view.onDataReset();
        }
    }

    /**
     * Clears saveFlag and returns false every time, whatever the flag held.
     */
    static boolean clearSaveFlag(TodoPresenter presenter) {
        presenter.saveFlag = false;
        return false;
    }

    /**
     * activity must be non-null: its content resolver is taken here without the null checks that
     * other methods make.
     */
    public TodoPresenter(PlaybackListener vw, Activity activity) {
        mActivity = activity;
        view = vw;
        playerHandler = new PlaybackHandler(vw);
        alertQueryHandler = new AlertQueryHandler(mActivity.getContentResolver());
    }

    @Override
    public final void start() {
        if (mActivity == null) {
            AppLog.error("TodoPresenter", "start error for mActivity is null");
            return;
        }

        // A missing extra gives category 0; with no intent, categoryId keeps its previous value.
        Intent intent = mActivity.getIntent();
        if (intent != null) {
            synchronized (intentLock) {
                categoryId = intent.getLongExtra("todo_category_id", 0);
            }
        }

        taskNote = new TaskNoteData(-1L);
        mTaskDataHelper = new TaskDataHelper(mActivity);
        mNotesDataHelper = new NotesDataHelper(mActivity);
        quickNoteManager = QuickNoteManager.getInstance(mActivity);
        // Clears whatever the shared quick-note manager held before this screen starts.
        quickNoteManager.clear();
        player = new MediaPlayer();
        view.onPresenterStarted();
        // close removes this same observer instance, so the field must keep it until then.
        alertObserver = new TodoAlertQueryHandler(this);
        alertQueryHandler.addListener(alertObserver);
    }

    @Override
    public final void close() {
        // Saves first, while the activity and helpers are still usable; the null callback means
        // nobody is told when the save finishes.
        autoSaveWithoutExit(null);

        if (null != player) {
            // stop throws IllegalStateException when the player was never started or prepared;
            // release in finally runs anyway, and nulling the field makes isPlaying and
            // startPlayback see no player.
            try {
                player.stop();
            } catch (IllegalStateException e) {
                AppLog.error("TodoPresenter", "mPlayer start occur IllegalStateException");
            } finally {
                player.release();
                player = null;
            }
        }

        alertQueryHandler.removeListener(alertObserver);
    }

    @Override
    public final void initRecordFile() {
        if (mActivity == null) {
            AppLog.error("TodoPresenter", "initFileCache error for mActivity is null");
            return;
        }

        // Each call makes a new path of the form cache path, "/quicknote_record_", then a fresh
        // uuid, so earlier recordings are not overwritten.
        recordFilePath = QuickNoteFiles.getCachePath(mActivity)
            + "/quicknote_record_"
            + NotesUtils.generateUuid();
    }

    @Override
    public final void vibrateOnRecordStart() {
        if (mActivity == null) {
            AppLog.error("TodoPresenter", "vibrateOnRecordStart error for mActivity is null");
            return;
        }

        AppLog.error("TodoPresenter", "vibrateOnRecordStart");
        Vibrator vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
        Context context = mActivity.getApplicationContext();
        HapticHelper.performHapticOrVibrate("haptic.allscreen.upglide_multitask", vibrator);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result 1204 or RESULT_OK is handled. data is read without a null check, so such
        // results must carry an intent; a missing current_reminder extra only leaves the fields at
        // 0 or empty.
        if (resultCode == 1204 || resultCode == Activity.RESULT_OK) {
            Reminder r = data.getParcelableExtra("current_reminder");

            pendingReminder.reset();
            // uuid and isUpdated are copied for every request code; the switch then adds the
            // fields each reminder type uses.
            pendingReminder.uuid = (r == null) ? "" : r.uuid;
            pendingReminder.isUpdated = (r == null) ? false : r.isUpdated;
            AppLog.info("TodoPresenter", "requestCode =" + requestCode);

            // Request codes match those sent by onReminderTypeSelected: 1101 is a time reminder
            // with only a start time, 1102 a location reminder with radius and validity date, and
            // 1103 a route reminder with routeType 2. Any other code leaves the type as reset left
            // it.
            switch (requestCode) {
                case 1101:
                    pendingReminder.type = 1;
                    pendingReminder.startTime = (r == null) ? 0 : r.startTime;
                    break;
                case 1102:
                    pendingReminder.type = 2;
                    pendingReminder.longitude = (r == null) ? 0 : r.longitude;
                    pendingReminder.latitude = (r == null) ? 0 : r.latitude;
                    pendingReminder.radius = (r == null) ? 0 : r.radius;
                    pendingReminder.startTime = (r == null) ? 0 : r.startTime;
                    pendingReminder.validateDate = (r == null) ? 0 : r.validateDate;
                    pendingReminder.formattedAddress = (r == null) ? "" : r.formattedAddress;
                    break;
                case 1103:
                    pendingReminder.type = 3;
                    pendingReminder.longitude = (r == null) ? 0 : r.longitude;
                    pendingReminder.latitude = (r == null) ? 0 : r.latitude;
                    pendingReminder.startTime = (r == null) ? 0 : r.startTime;
                    pendingReminder.formattedAddress = (r == null) ? "" : r.formattedAddress;
                    pendingReminder.routeType = 2;
                    break;
                default:
                    break;
            }

            AppLog.error("TodoPresenter", "requestCode =" + requestCode);
            // Set before saving, and cleared again below if the save fails.
            reminderPending = true;
            final Reminder reminder = pendingReminder;
            if (reminder == null || reminder.type != 1) {
                AppLog.info("TodoPresenter", "addNotePadAlert, reminder.type is not time, return");
            } else {
                AppLog.info("TodoPresenter", "addNotePadAlert");
            // The scheduled alert of an existing time reminder is cancelled before it is replaced.
            if (alert != null && currentReminder != null && currentReminder.type == 1) {
                AlertScheduler.cancelAlert(mActivity, alert.getId());
            }
            // Every time reminder gets a new alert with a fresh uuid, inserted asynchronously, and
            // saveReminderChange then copies that uuid into the reminder. Example: request 1101
            // with start time T and no current reminder gives an alert at T, and the reminder
            // takes the alert's uuid.
            alert = new NotePadAlert();
            alert.setType(reminder.type);
            alert.setAlarmTime(reminder.startTime);
            alert.setCreationTime(System.currentTimeMillis());
            alert.setUuid(NotePadAlert.generateUuid());
            ContentValues values = NotePadAlert.toContentValues(alert);
            alertQueryHandler.startInsert(
                alertInsertToken++,
                null,
                NotePadAlertsContract.CONTENT_URI,
                values);
            }
            // currentReminder is passed as the old state and pendingReminder as the new one.
            boolean isAddReminderSuccess = saveReminderChange(currentReminder, pendingReminder);
            AppLog.error("TodoPresenter", "isAddReminderSuccess =" + isAddReminderSuccess);

            if (!isAddReminderSuccess) {
                AppLog.info("TodoPresenter", "add reminder failed.");
                reminderPending = false;
            } else {
                // On success the pending values are copied into a new current reminder and the
                // pending one is cleared, so the next edit starts empty.
                currentReminder = new Reminder(pendingReminder);
                pendingReminder.reset();
                if (view != null) {
                    view.onReminderAdded();
                }
            }
        }
    }

    @Override
    public final void autoSaveWithoutExit(NoteSaveCallback callback) {
        if (mActivity == null) {
            AppLog.error("TodoPresenter", "autoSavedWithoutExitEditor error for mActivity is null");
            return;
        }

        if (NotesUtils.isStorageFull(mActivity)) {
            // When storage is full nothing is saved; only a toast is shown.
            Toast.makeText(
                    mActivity, mActivity.getString(R.string.Toast_EditNote_FullStorage_344),
                    Toast.LENGTH_SHORT)
                    .show();
        } else {
            // Saving runs in SaveTodoTask; the callback may be null, as close passes.
            new SaveTodoTask(this, callback).execute();
        }
    }

    @Override
    public final boolean isReminderPending() {
        return this.reminderPending;
    }

    @Override
    public final void clearReminderPending() {
        this.reminderPending = false;
    }

    @Override
    public final boolean isRecording() {
        return this.recording;
    }

    @Override
    public final void markSaveFlag() {
        this.saveFlag = true;
    }

    @Override
    public final Reminder getPendingReminder() {
        // Returns the live object, not a copy, so changes made by the caller alter the pending
        // state.
        return this.pendingReminder;
    }

    @Override
    public final Reminder getCurrentReminder() {
        return this.currentReminder;
    }

    @Override
    public final void resetPendingReminder() {
        if (pendingReminder != null) {
            pendingReminder.reset();
        }
    }

    @Override
    public final int getPendingReminderType() {
        return (this.pendingReminder != null) ? this.pendingReminder.type : 0;
    }

    @Override
    public final void setPendingReminderType(int type) {
        if (pendingReminder != null) {
            this.pendingReminder.type = type;
        }
    }

    @Override
    public final int getCurrentReminderType() {
        // Returns 0 when no reminder is saved.
        return (this.currentReminder != null) ? this.currentReminder.type : 0;
    }

    @Override
    public final void onReminderTypeSelected(int type) {
        AppLog.error("TodoPresenter", "reminder type =" + type);
        Intent intent;
        // Each type launches its picker with the request code that onActivityResult expects: type
        // 1 uses 1101, type 2 uses 1102 and type 3 uses 1103. Other types, or a missing activity,
        // do nothing.
        switch (type) {
            case 1:
                if (pendingReminder != null && mActivity != null) {
                    intent = new Intent();
                    // The date picker in the calendar package opens preset to the current time, as
                    // a solar rather than lunar date.
                    AdjustTimeUtils initTime = new AdjustTimeUtils();
                    initTime.setToNow();
                    intent.setPackage("com.android.calendar");
                    intent.setAction("huawei.intent.action.AdvancedDatePickerActivity");
                    intent.setType("date.picher.activity/time");
                    Bundle bundleDate = new Bundle();
                    RemindUtils.putTimeToCalendar(bundleDate, initTime);
                    bundleDate.putBoolean("is_lunar_time", false);
                    intent.putExtra("date_data", bundleDate);
                    intent.putExtra("IS_FROM_NOTEPAD", true);
                    NotepadUtils.startActivityForResult(mActivity, intent, 1101);
                }
                break;
            case 2:
                if (pendingReminder != null && mActivity != null) {
                    intent = new Intent(mActivity, LocationSetupActivity.class);
                    intent.setPackage(mActivity.getPackageName());
                    // The saved reminder is passed only when it has the same type, so the picker
                    // edits it instead of starting blank.
                    if (currentReminder != null && currentReminder.type == 2) {
                        intent.putExtra("current_reminder", currentReminder);
                    }

                    intent.putExtra("mode", 0);
                    NotepadUtils.startActivityForResult(mActivity, intent, 1102);
                }
                break;
            case 3:
                if (pendingReminder != null && mActivity != null) {
                    intent = new Intent(mActivity, ReminderSetupActivity.class);
                    intent.setPackage(mActivity.getPackageName());
                    if (currentReminder != null && currentReminder.type == 3) {
                        intent.putExtra("current_reminder", currentReminder);
                    }

                    intent.putExtra("mode", 0);
                    NotepadUtils.startActivityForResult(this.mActivity, intent, 1103);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void setRecordName(String name) {
        recordName = name;
    }

    @Override
    public final String getRecordName() {
        return recordName;
    }

    @Override
    public final void startRecording(String recordStoragePath) {
        // The flag is set at once, while attaching the file runs on the background executor.
        recording = true;
        BackgroundExecutor.getInstance().execute(new AttachFileTask(this, recordStoragePath));
    }

    @Override
    public final void stopRecording() {
        recording = false;
        // The recording flag clears at once; the file is deleted on the background executor.
        BackgroundExecutor.getInstance().execute(new DeleteRecordTask(this));
    }

    @Override
    public final boolean isPlaying() {
        return (player != null && player.isPlaying());
    }

    @Override
    public final void startPlayback() {
        if (player != null) {
            // The completion listener is set on each start. If start throws, the error is logged,
            // and the icon change and progress task still go ahead.
            player.setOnCompletionListener(new PlaybackCompletionListener(this));

            try {
                player.start();
            } catch (IllegalStateException e) {
                AppLog.error("TodoPresenter", "mPlayer start occur IllegalStateException");
            }

            if (view != null) {
                view.setPlaybackIconVisibility(View.VISIBLE, View.GONE);
            }

            BackgroundExecutor.getInstance().execute(new PlaybackProgressTask(this));
        }
    }

    @Override
    public final void pausePlayback() {
        // The outer catch covers isPlaying, which can also throw IllegalStateException.
        try {
            if (player != null && player.isPlaying()) {
                try {
                    player.pause();
                } catch (IllegalStateException e) {
                    AppLog.error("TodoPresenter", "mPlayer start occur IllegalStateException");
                }

                if (view != null) {
                    // This icon pair is the reverse of the one startPlayback sets.
                    view.setPlaybackIconVisibility(View.GONE, View.VISIBLE);
                }
            }
        } catch (IllegalStateException e) {
            AppLog.error("TodoPresenter", "stopPlayerRecord IllegalStateException");
        }
    }

    @Override
    public final void toggleFlagState() {
        toggleFlag = !toggleFlag;
    }

    @Override
    public final boolean isToggled() {
        return toggleFlag;
    }

    /**
     * Reconciles the saved reminder with the new one by which of them is null and by type. Type 1
     * is a time reminder backed by alert; other types go through GeoAlarmContract. Returns true
     * when nothing needed doing, such as when both are null or a same-type reminder has no change.
     */
    @Override
    public final boolean saveReminderChange(Reminder current, Reminder newr) {
        if (mActivity == null) {
            AppLog.error("TodoPresenter", "checkSaveOperationForReminder error for mActivity is null");
            return false;
        }

        boolean isSuccess = true;

        // Adding: a time reminder takes the uuid of alert, so alert must be non-null here; other
        // types report whether GeoAlarmContract stored them.
        if (current == null && newr != null) {
            AppLog.info("TodoPresenter", "add reminder");
            if (newr.type == 1) {
                newr.uuid = alert.getUuid();
            } else {
                isSuccess = GeoAlarmContract.addReminder(mActivity, newr);
            }
        } else if (current != null && newr == null) {
            // Deleting: always returns false after clearing currentReminder, and the
            // GeoAlarmContract delete runs for every type, time reminders included.
            AppLog.info("TodoPresenter", "delete reminder");
            if (current.type == 1) {
                AlertScheduler.cancelAlert(mActivity, alert.getId());
            }

            GeoAlarmContract.deleteReminder(mActivity, current.uuid);
            currentReminder = null;
            isSuccess = false;
        } else if (current != null && newr != null) {
            AppLog.info("TodoPresenter", "update reminder");
            // Updating when a time reminder is involved: the alert is cancelled when the old
            // reminder was a time one, and the GeoAlarmContract entry is removed when it was not.
            if (current.type == 1 && newr.type == 1) {
                AlertScheduler.cancelAlert(
                        mActivity, alert.getId());
                newr.uuid = alert.getUuid();
            } else if (current.type == 1 && newr.type != 1) {
                AlertScheduler.cancelAlert(mActivity, alert.getId());
                isSuccess = GeoAlarmContract.addReminder(mActivity, newr);
            } else if (current.type != 1 && newr.type == 1) {
                GeoAlarmContract.deleteReminder(mActivity, current.uuid);
                newr.uuid = alert.getUuid();
            } else {
                AppLog.error("TodoPresenter", "newR.isUpdated = " + newr.isUpdated);
                // Both reminders are non-time types; when isUpdated is set, the old uuid is kept.
                newr.uuid = newr.isUpdated ? current.uuid : newr.uuid;
                if (mActivity == null) {
                    AppLog.error("TodoPresenter", "updateReminder error for mActivity is null");
                    isSuccess = false;
                } else if (current.type != newr.type) {
                    isSuccess = GeoAlarmContract.addReminder(mActivity, newr);
                    newr.isUpdated = false;
                    if (isSuccess) {
                        GeoAlarmContract.deleteReminder(mActivity, current.uuid);
                    }
                } else if (newr.isUpdated) {
                    // Same type with changes is updated in place under the old uuid, and isUpdated
                    // clears only on success; a same-type reminder without changes returns true
                    // untouched.
                    newr.uuid = current.uuid;
                    isSuccess = GeoAlarmContract.updateReminder(mActivity, newr);
                    newr.isUpdated = isSuccess ? false : newr.isUpdated;
                }
            }
        }

        return isSuccess;
    }

    /** Tells the caller of the to-do screen that a to-do was saved. */
    final void setResultIntent() {
        if (mActivity != null) {
            mActivity.setResult(Activity.RESULT_OK);
        }
    }

    final void finishActivity() {
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    final boolean loadRecordFile(String path) {
        // Returns false for an empty path, or after close has cleared the player.
        if (!TextUtils.isEmpty(path) && player != null) {
            // reset returns the player to its idle state, which setDataSource requires even when
            // the player already held a file.
            player.reset();

            try {
                player.setDataSource(path);
                // prepare runs synchronously, so the duration is known right after it.
                player.prepare();

                int duration = player.getDuration();
                // Recordings shorter than one second are rejected: 800 ms returns false, while
                // 1500 ms passes 1500 to the handler and sends message 2.
                if (duration >= 1000) {
                    if (playerHandler != null) {
                        playerHandler.setDuration(duration);
                        playerHandler.sendEmptyMessage(2);
                    }
                    return true;
                }
            } catch (IOException e) {
                // Every failure is logged and ends in false.
                AppLog.error("TodoPresenter", "record file not find");
            } catch (IllegalArgumentException e) {
                AppLog.error("TodoPresenter", "record file IllegalArgumentException");
            } catch (SecurityException e) {
                AppLog.error("TodoPresenter", "record file SecurityException");
            } catch (IllegalStateException e) {
                AppLog.error("TodoPresenter", "record file IllegalStateException");
            }
        }
        return false;
    }
}
