/*
 * Shows an alert for a reminder that has fired, as a fully transparent activity that wakes the
 * screen and keeps it on. onCreate reads the reminder, note and dialog type from the launching
 * intent and posts one message to mHandler. When the handler runs, it marks the reminder expired,
 * shows a cover-screen item, an alert dialog and a reminder notification chosen by the reminder's
 * type, then posts an ongoing notification with id CHANNEL_ID. Two broadcast receivers, the dialog
 * buttons and the cover button all close through finishActivity, which dismisses the dialog and
 * removes the cover item. onDestroy unregisters the receivers and cancels the note's notification
 * and the ongoing one.
 */
package com.example.android.notepad.reminder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.android.notepad.R;
import com.example.android.notepad.data.Noteable;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.util.NotepadUtils;
import com.example.android.notepad.util.NotesUtils;
import com.huawei.android.app.WindowManagerEx;
import com.huawei.android.notepad.notification.NotePadNotificationHelper;
import com.huawei.android.os.SystemPropertiesEx;

public class ReminderActivity extends Activity implements
        DialogInterface.OnCancelListener, DialogInterface.OnClickListener {

    /**
     * Used both as the notify id of the ongoing notification posted by initNotification and as the
     * id cancelled in onDestroy; mChannelID holds the same value as a string.
     */
    public static final int CHANNEL_ID = 2;

    private static final String TAG = "ReminderActivity";

    public static final String COVER_STATE_CHANGED_ACTION = "com.huawei.android.cover.STATE";

    public static final String COVER_STATE = "coverOpen";

    protected static final String SCREEN_OFF = "screen_off";

    /**
     * Only message code handled by mHandler; onCreate sends it with the Reminder as message.obj.
     */
    private static final int NOTIFY_TO_DISPLAY = 123;

    CoverItemController mController;

    int mNotifiIdTired = 0;

    private long mCostTime;

    Noteable mCurrentNote;

    TextView mContentOne;

    Button mCloseButton;

    Button mLookAt;

    Button mNavigation;

    Dialog mDialog;

    View mView;

    LinearLayout mNavigationLayout;

    double lon;

    double lat;

    private String mContentString;

    /**
     * Read from the "dialog_type" extra; only the value 4 makes displayNotifyAndDialog show
     * anything.
     */
    private int mDialogType = 0;

    private BroadcastReceiver mBroadcastReceiver = null;

    private BroadcastReceiver mBroadcastDeleteReceiver = null;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            // The message is queued from onCreate, so this runs after onCreate has returned and
            // the window and dialog views exist.
            switch (message.what) {
            case NOTIFY_TO_DISPLAY:
                Reminder reminder = null;
                if (message.obj != null) {
                    reminder = (Reminder) message.obj;
                }

                // The reminder is marked expired and its dialog shown before the ongoing
                // notification is posted. A missing reminder still posts the notification.
                if (reminder != null) {
                    Reminder.expired(ReminderActivity.this, reminder);
                }
                displayNotifyAndDialog(reminder, System.currentTimeMillis());

                // An ActivityNotFoundException thrown while posting the ongoing notification is
                // logged here, so the dialog that is already showing stays open.
                try {
                    initNotification();
                } catch (ActivityNotFoundException exception) {
                    AppLog.error(TAG, "mHandler, ActivityNotFoundException");
                }
                break;
            default:
                break;
            }
        }

    };

    /**
     * Text of a smart reminder; it stays empty for other reminder types and is passed to the edit
     * screen as "recommend_info".
     */
    String mSmartInfo = "";

    private String mChannelID = "2";
    /**
     * True only when a note is loaded and the broadcast carries its non-zero id; the default id of
     * 0 from a broadcast without the extra never matches.
     */
    final boolean isDeleteNotify (long id) {
        return (id != 0 && mCurrentNote != null && id == mCurrentNote.getId());
    }

    private void registerBroadcastReceiver() {

        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any other action, or a null intent, is ignored.
                if (intent == null || !COVER_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                    return;
                }

                boolean isOpen = intent.getBooleanExtra(COVER_STATE, true);

                // If the cover is open and a controller exists, only the cover item is removed and
                // the dialog stays. Otherwise, including when the controller is null, the note's
                // notification is cancelled and the activity closes.
                if (mController != null && isOpen) {
                    mController.removeCoverItem();
                } else {
                    if (mCurrentNote != null) {
                        deleteNotification((int) mCurrentNote.getId());
                    }

                    finishActivity();
                }
            }
        };

        IntentFilter filter = new IntentFilter(COVER_STATE_CHANGED_ACTION);
        registerReceiver(mBroadcastReceiver, filter);

        mBroadcastDeleteReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null || !"android.notePad.intent.action.DeteDialog".equals(intent.getAction())) {
                    return;
                }
                long id = intent.getLongExtra("delete_dialog_id", 0);
                // A delete broadcast closes the alert only when it names the note on screen;
                // alerts for other notes ignore it.
                if (isDeleteNotify(id)) {
                    finishActivity();
                    deleteNotification((int) id);
                }
            }
        };
        // Only senders that hold the given permission can deliver this broadcast.
        registerReceiver(mBroadcastDeleteReceiver, new IntentFilter("android.notePad.intent.action.DeteDialog"),
                "com.huawei.notepad.provider.readPermission", null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When geo reminders are disabled, the activity finishes before any window setup or
        // receiver registration. onDestroy then finds both receiver fields null.
        if (!RemindUtils.isGeoReminderEnable(this)) {
            finish();
            return;
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Assigning the flags replaces any existing window flags with just keep-screen-on. An
        // alpha of 0 makes the activity window fully transparent, so only the dialog and the cover
        // item are seen.
        lp.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        lp.alpha = 0;
        window.setAttributes(lp);

        awakenScreenOn();

        Intent intent = getIntent();
        // mController must be set before init and before the receivers are registered, because the
        // cover receiver and finishActivity read it.
        mController = CoverItemController.getInstance(this);
        init();
        registerBroadcastReceiver();

        Reminder context = null;
        if (intent != null) {
            // The key "alarmid" carries the whole Reminder parcelable, not an id.
            context = intent.getParcelableExtra("alarmid");
            mCurrentNote = intent.getParcelableExtra("notePad_content");
            mCostTime = intent.getLongExtra("costtime", 0);
            mDialogType = intent.getIntExtra("dialog_type", 0);

            if (null != mCurrentNote) {
                if (mCurrentNote.hasTodo()
                        || (TextUtils.isEmpty(mCurrentNote.getHtmlContent()) && NotesUtils
                                .containsBulletElement(mCurrentNote.getContentText()))) {
                    mContentString = NotePadNotificationHelper.getPlainTextContent(mCurrentNote);
                } else {
                    CharSequence text = mCurrentNote.getTitle();
                    if (text != null) {
                        mContentString = text.toString();
                    }
                }

                // Whatever the branch above chose, the displayed content is finally the note's
                // trimmed title, or an empty string when the title is null.
                mContentString = (mCurrentNote.getTitle() != null ? mCurrentNote.getTitle().toString() : "");
                String temp = mContentString;
                mContentString = temp.trim();
            }
        }

        // Without a reminder, no message is posted, so no dialog, cover item or notification
        // appears and the transparent activity stays open.
        if (context == null) {
            return;
        }
        // Index 0 is taken as latitude and index 1 as longitude; the navigation button passes
        // these to RemindUtils.beginNagivation.
        double[] locations = context.getCoordinates();
        lat = locations[0];
        lon = locations[1];
        Message msg = mHandler.obtainMessage(NOTIFY_TO_DISPLAY, context);
        mHandler.sendMessage(msg);
    }

    private void awakenScreenOn() {
        Window win = getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        // A button brightness of 0 turns off the hardware button backlight while the alert is up.
        params.buttonBrightness = 0;
        win.setAttributes(params);
        // The screen is turned on, even over the lock screen, unless the launcher set the
        // "screen_off" extra to true.
        if (!getIntent().getBooleanExtra(SCREEN_OFF, false)) {
           win.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                   | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON); // awaken the screen
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Shows the alert on the small cover window, but only while the cover is closed. Any earlier
     * cover item is removed first, so at most one item from this activity is shown.
     */
    private void addCoverScreen(String content, String smartInfo) {
        if (mController == null || mController.isCoverOpen()) {
            return;
        }
        mController.removeCoverItem();

        final LayoutInflater inflater = LayoutInflater.from(this);

        Rect coverRect = getCoverRect();
        RelativeLayout cover = inflateCoverScreen(coverRect, inflater);

        CoverRelativeLayout coverInfo = (CoverRelativeLayout) cover.findViewById(R.id.cover_view);
        RelativeLayout.LayoutParams coverViewParams = (RelativeLayout.LayoutParams) coverInfo.getLayoutParams();
        // The cover view is placed by margins and sized from the cover rect. For example, Rect(90,
        // 552, 990, 1014) gives topMargin 552, leftMargin 90, width 900 and height 462.
        coverViewParams.topMargin = coverRect.top;
        coverViewParams.width = coverRect.width();
        coverViewParams.height = coverRect.height();
        coverViewParams.leftMargin = coverRect.left;
        coverInfo.setLayoutParams(coverViewParams);

        TextView time = (TextView) cover.findViewById(R.id.coverTitle);
        TextView info = (TextView) cover.findViewById(R.id.coverContent);
        Button button = (Button) cover.findViewById(R.id.coverButton);
        time.setText(content);
        NotesUtils.applyChineseTypeface(time);
        info.setText(smartInfo);

         button.setOnClickListener(new View.OnClickListener() {

         @Override
         public void onClick(View v) {
         // The note's notification is cancelled when a note is loaded; otherwise mNotifiIdTired is
         // used, but only if it is non-zero.
         if (mCurrentNote != null) {
             deleteNotification((int)mCurrentNote.getId());
         } else if (mNotifiIdTired != 0) {
             deleteNotification(mNotifiIdTired);
         }
         finishActivity();
         }
         });
        mController.addCoverItem(cover, true);
    }

    /**
     * Reads the cover window bounds from a comma-separated system property of the form
     * left,top,right,bottom. A value that does not split into exactly 4 parts falls back to a
     * default rect. A part that is not an integer makes Integer.parseInt throw
     * NumberFormatException, which this method does not catch.
     */
    private Rect getCoverRect() {
        String[] coverPos = null;
        if (NotepadUtils.isClassPresent("com.huawei.android.os.SystemPropertiesEx")
                && (SystemPropertiesEx.get("ro.config.huawei_smallwindow") != null)) {
            coverPos = SystemPropertiesEx.get("ro.config.huawei_smallwindow").split(",");
        }

        // default
        Rect coverRect;
        if (coverPos == null || coverPos.length != 4) {
            WindowManager mWinMgr;
            mWinMgr = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = mWinMgr.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            float density = dm.density;
            // The default rect is given in dp. At density 3.0 it becomes Rect(90, 552, 990, 1014).
            coverRect = new Rect((int) (30 * density), (int) (184 * density), (int) (330 * density),
                    (int) (338 * density));
        } else {
            coverRect = new Rect(Integer.parseInt(coverPos[0]), Integer.parseInt(coverPos[1]), Integer
                    .parseInt(coverPos[2]), Integer.parseInt(coverPos[3]));
        }

        return checkRectSize(this, coverRect);
    }

    // Scales the rect when the configured display resolution differs from the original one.
    private static Rect checkRectSize(Context context, Rect rect) {
        int originDisplayWidth = 0;
        if (NotepadUtils.isClassPresent("com.huawei.android.os.SystemPropertiesEx")) {
            originDisplayWidth = SystemPropertiesEx.getInt("persist.sys.rog.width", 0);
        }

        if (originDisplayWidth == 0) {
            return rect;
        }

        // The scaling needs both a non-zero configured width and a non-zero configured height;
        // otherwise the rect is returned unchanged.
        int originDisplayHeight = 0;
        if (NotepadUtils.isClassPresent("com.huawei.android.os.SystemPropertiesEx")) {
            originDisplayHeight = SystemPropertiesEx.getInt("persist.sys.rog.height", 0);
        }

        if (originDisplayHeight == 0) {
            return rect;
        }

        Point originPoint = getOriginDisplayPoint(context);
        if (originPoint == null) {
            return rect;
        }

        // The point is swapped in place so that x is the shorter side. Both sizes are then
        // compared in portrait order, whatever the current rotation.
        resetPointWidthHeight(originPoint);

        if ((originPoint.x == originDisplayWidth) && (originPoint.y == originDisplayHeight)) {
            return rect;
        }

        // Each side is multiplied before the integer division, and the result is truncated. For
        // example, configured width 1080 and origin x 720 turn left 90 into 90*1080/720 = 135.
        int newLeft = ((rect.left * originDisplayWidth) / originPoint.x);
        int newTop = ((rect.top * originDisplayHeight) / originPoint.y);
        int newRight = ((rect.right * originDisplayWidth) / originPoint.x);
        int newBottom = ((rect.bottom * originDisplayHeight) / originPoint.y);
        return new Rect(newLeft, newTop, newRight, newBottom);
    }

    /**
     * Swaps x and y only when x > y. It changes the given point itself and returns that same
     * object.
     */
    private static Point resetPointWidthHeight(Point point) {
        if (point.x > point.y) {
            int tmp = point.x;
            point.x = point.y;
            point.y = tmp;
        }
        return point;
    }

    /**
     * Returns the full real size of the default display, including system bars, or null when the
     * context is null.
     */
    public static Point getPoint(Context context) {
        Point point = null;
        if (context == null) {
            AppLog.warn(TAG, "getPoint context is null");
        } else {
            WindowManager mWinMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = mWinMgr.getDefaultDisplay();
            point = new Point();

            display.getRealSize(point);
        }

        return point;
    }

    /**
     * Asks the extended window manager for the size of display 0. If that class is absent or the
     * call throws, it falls back to getPoint, which can return null, and checkRectSize then leaves
     * the rect as it is.
     */
    public static Point getOriginDisplayPoint(Context context) {
        Point point = new Point();
        if (NotepadUtils.isClassPresent("com.huawei.android.app.WindowManagerEx")) {
            try {
                WindowManagerEx.getDisplaySize(0, 0, point);
                return point;
            } catch (RemoteException remoteException) {
                AppLog.error(TAG, "getOriginDisplayPoint Fail");
            } catch (Exception others) {
                AppLog.error(TAG, "getOriginDisplayPoint Fail");
            }
        }

        point = getPoint(context);
        return point;
    }

    private RelativeLayout inflateCoverScreen(Rect coverRect, LayoutInflater inflater) {
        RelativeLayout cover;
        // A rect that is taller than wide gets the portrait layout, unless it is wider than two
        // thirds of the screen width. With a 1080 px screen the limit is 720, so a width of 800
        // uses cover_remind and 600 uses cover_remind_port. A rect as wide as or wider than it is
        // tall always uses cover_remind.
        if (coverRect.width() < coverRect.height()) {
            int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
            if (coverRect.width() > screenWidth * 2 / 3) {
                    cover = (RelativeLayout) inflater.inflate(R.layout.cover_remind, null);
            } else {
                cover = (RelativeLayout) inflater.inflate(R.layout.cover_remind_port, null);
            }
        } else {
            cover = (RelativeLayout) inflater.inflate(R.layout.cover_remind, null);
        }
        return cover;
    }

    /**
     * Only dialog type 4 with a non-null reminder does anything. Reminder types 1 and 2 go to the
     * time-or-place path and type 3 goes to the smart path; any other type shows nothing, although
     * the ongoing notification is still posted by the handler.
     */
    private void displayNotifyAndDialog(Reminder context, long now) {
        switch (mDialogType) {

            case 4:
                if (context == null) {
                    break;
                }

                if (context.type == 1 || context.type == 2) {
                    showTimeOrPlaceNotify(context);
                } else if (context.type == 3) {
                    showSmartNotify(context, now);
                }

                break;
        default:
            break;
        }
    }

    private void showTimeOrPlaceNotify(Reminder context) {
        String title = getResources().getString(R.string.note_reminder);
        addCoverScreen(title, mContentString);
        // Dialog type 5 gives the dialog "look at" and "close" buttons handled by onClick. The
        // value 1004 passed as the last argument is the same one that onClick sends as
        // "look_at_type".
        showRemindDialog(5, title, mContentString);
        // For type 1 the notification's second text is the formatted time; for type 2 it is the
        // formatted address.
        if (context.type == 1) {
            RemindUtils.notifyRemind(this, mContentString, context.formatTimeInfo(this), mCurrentNote,
                    1004);
        } else if (context.type == 2) {
            RemindUtils.notifyRemind(this, mContentString, context.formattedAddress, mCurrentNote,
                    1004);
        } else {
            RemindUtils.notifyRemind(this, title, mContentString, mCurrentNote, 1004);
        }
    }

    private void showSmartNotify(Reminder context, long now) {
        // The smart text combines the reminder's time, its address and the current time formatted
        // from now. It is saved in mSmartInfo so the "look at" button in init can pass it on.
        String info = String.format(getResources().getString(R.string.smart_info), context.formatTimeInfo(this),
                context.formattedAddress, RemindUtils.formatTime(this, now));
        mSmartInfo = info;
        String title = getResources().getString(R.string.intelligent_out_remind);
        addCoverScreen(title, info);
        // Dialog type 3 shows the navigation row inside the dialog view instead of dialog buttons;
        // the last argument 1003 matches the "look_at_type" sent by that row's "look at" button.
        showRemindDialog(3, title, info);
        RemindUtils.notifyRemind(this, info, context.formatTimeInfo(this) + "  " + context.formattedAddress,
                mCurrentNote, 1003);
    }

    /**
     * The cast keeps only the low 32 bits of a long note id, so the cancelled id is the same one
     * the callers pass after casting.
     */
    final void deleteNotification(int delete) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(delete);
    }

    private void init() {
        mView = getLayoutInflater().inflate(R.layout.remind_dialog, null);
        mNavigationLayout = (LinearLayout) mView.findViewById(R.id.navigation_layer);
        mContentOne = (TextView) mView.findViewById(R.id.note_one);
        mLookAt = (Button) mView.findViewById(R.id.lookout);
        mNavigation = (Button) mView.findViewById(R.id.navigation);
        mCloseButton = (Button) mView.findViewById(R.id.close_remind);

        // The navigation button is shown only when RemindUtils.isGaodeApkExits reports true for
        // this context.
        if (RemindUtils.isGaodeApkExits(this)) {
            mNavigation.setVisibility(View.VISIBLE);
        } else {
            mNavigation.setVisibility(View.GONE);
        }

        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (v.getId() == mLookAt.getId()) {
                    Intent intent = new Intent("android.huawei.intent.action.note.edit");
                    intent.setPackage(getPackageName());
                    intent.putExtra("mode", 2);
                    intent.putExtra("look_at_type", 1003);
                    intent.putExtra("recommend_info", mSmartInfo);
                    if (mCurrentNote != null) {
                        Bundle data = new Bundle();
                        data.putParcelable("notedata", mCurrentNote);
                        intent.putExtra("bundle", data);
                        intent.putExtra("foldId", mCurrentNote.getFoldId());
                    }
                    startActivity(intent);
                } else if (v.getId() == mNavigation.getId()) {
                    RemindUtils.beginNagivation(v.getContext(), lat, lon);
                } else if (v.getId() == mCloseButton.getId()) {
                    finish();
                }
                // Each of the three buttons ends by cancelling the note's notification and closing
                // the activity, after any action it started.
                if (mCurrentNote != null) {
                    deleteNotification((int) mCurrentNote.getId());
                }
                finishActivity();
            }
        };
        mLookAt.setOnClickListener(listener);
        mNavigation.setOnClickListener(listener);
        mCloseButton.setOnClickListener(listener);
    }

    private void showRemindDialog(final int type, String title, String content) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        // mContentOne is part of mView, which init inflates once. Each call shows that single view
        // inside the new dialog.
        mContentOne.setText(content);

        switch (type) {
        case 3:
            mNavigationLayout.setVisibility(View.VISIBLE);
            break;
        case 5:
            builder.setPositiveButton(R.string.look_at, this);
            builder.setNegativeButton(R.string.close_remind, this);
            break;
        default:
            break;
        }

        builder.setView(mView);
        builder.setOnCancelListener(this);
        mDialog = builder.create();
        // A touch outside does not close the dialog. The back key cancels it, and onCancel then
        // closes the whole activity, so the transparent window is not left behind.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    @Override
    protected void onDestroy() {

        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
        if (mBroadcastDeleteReceiver != null) { 
            unregisterReceiver(mBroadcastDeleteReceiver);
            mBroadcastDeleteReceiver = null;
        }
        // Dismisses the dialog and removes the cover item before the window goes away. The ongoing
        // notification posted under CHANNEL_ID is cancelled together with the note's own
        // notification.
        finishActivity();
        if (mCurrentNote != null) {
            deleteNotification((int)mCurrentNote.getId());
        }
        deleteNotification(CHANNEL_ID);
        super.onDestroy();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        finishActivity();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case DialogInterface.BUTTON_POSITIVE:
            Intent intent = new Intent("android.huawei.intent.action.note.edit");
            intent.setPackage(getPackageName());
            intent.putExtra("mode", 2);
            // The value 1004 marks the time-or-place reminder path, matching the id that
            // showTimeOrPlaceNotify passes to RemindUtils.notifyRemind.
            intent.putExtra("look_at_type", 1004);
            if (mCurrentNote != null) {
                Bundle data = new Bundle();
                data.putParcelable("notedata", mCurrentNote);
                intent.putExtra("bundle", data);
                intent.putExtra("foldId", mCurrentNote.getFoldId());
            }

            startActivity(intent);
            break;
        case DialogInterface.BUTTON_NEGATIVE:
            break;
        default:
            break;
        }
        finishActivity();
        if (mCurrentNote != null) {
            deleteNotification((int) mCurrentNote.getId());
        }
    }

    /**
     * Shared exit path for the receivers, buttons, cancel and onDestroy. The dialog is dismissed
     * and the cover item removed before finish, so neither outlives the activity.
     */
    final void finishActivity() {
        dismissDialog();
        if (mController != null) {
            mController.removeCoverItem();
        }
        finish();
    }

    private void dismissDialog() {
        // mDialog is cleared only when it was still showing; a dialog that was already dismissed
        // keeps its reference.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * Creating a channel whose id already exists does not fail, so this can run on every alert.
     * The ongoing, non-auto-cancel notification stays until onDestroy cancels id CHANNEL_ID.
     */
    public void initNotification() {
        NotificationChannel channel = new NotificationChannel(mChannelID,
                TAG, NotificationManager.IMPORTANCE_HIGH);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);
        Notification notification = new Notification.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher_icon)
                .setTicker(getString(R.string.App_Name))
                .setContentText(mContentString)
                .setChannelId(mChannelID)
                .setOngoing(true)
                .setAutoCancel(false)
                .build();
        manager.notify(CHANNEL_ID, notification);
    }
}
