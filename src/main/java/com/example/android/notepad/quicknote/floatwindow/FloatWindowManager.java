package com.example.android.notepad.quicknote.floatwindow;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.example.android.notepad.HwNotePadApplication;
import com.example.android.notepad.QuickNoteActivity;
import com.example.android.notepad.R;
import com.example.android.notepad.feature.FeatureSupport;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.util.NotePadReporter;
import com.example.android.notepad.util.NotepadUtils;
import com.example.android.notepad.util.PermissionManager;

/**
 * Float window manager are responsible for the float window show, hide,
 * it's position changed, and click events.
 */
public class FloatWindowManager implements View.OnTouchListener {

    /**
     * The single instance. It keeps only the application context that getInstance passes in.
     */
    @SuppressLint("StaticFieldLeak")
    private static FloatWindowManager instance;

    /**
     * The log tag for the class.
     */
    static final String TAG = FloatWindowManager.class.getSimpleName();

    // Tangent of 60 degrees (given in radians).
    private static final double TAN_SIXTY_DEGREES = Math.tan(1.0471975511965976);

    // Constant for WindowManager LayoutParams x initial value.
    private static final int LAYOUT_X_INIT_VALUE = 0;
    // Constants for WindowManager LayoutParams width and height at gravity start top init value.
    private static final int LAYOUT_GRAVITY_START_TOP_WIDTH_INIT_VALUE = 16;
    private static final int LAYOUT_GRAVITY_START_TOP_HEIGHT_INIT_VALUE = 140;

    // Constants which will be used as default or lowest y position of WindowManager LayoutParams.
    private static final int LAYOUT_DEFAULT_Y_POSITION_VALUE = 454; // Dp value
    private static final int LAYOUT_MIN_Y_POSITION_VALUE = 228; // Dp value from the screen bottom to the lowest y position

    /**
     * The delay in milliseconds before the float window goes to sleep.
     */
    private static final int DELAY_TIME = 5000;

    /**
     * The Vibrator of system.
     */
    private Vibrator vibrator;

    /**
     * The detected move direction: -1 undetermined, 0 horizontal, 1 vertical.
     */
    private int moveDirection = -1;

    /**
     * Flag to check into float window is showing or not.
     */
    private boolean isShowing = false;

    /**
     * The window manager.
     */
    private WindowManager windowManager;

    /**
     * The layout params.
     */
    private WindowManager.LayoutParams layoutParams;

    /**
     * Whether the float window is shown on the right side of the screen.
     */
    boolean isRightSide = false;

    /**
     * Use for save touch point.
     */
    private Point touchDownPoint;

    /**
     * Screen height minus 454 dp, computed once when the params are first built, and used while no
     * y has been saved. Example: 2340 px high at density 3 gives 2340 - 1362 = 978.
     */
    private int defaultYPosition;

    /**
     * The display height.
     */
    private int screenHeight = 0;

    /**
     * The float window view, inflated for the left or right side.
     * {@link #isRightSide}.
     */
    private View floatView;

    /**
     * The image view of the float window.
     */
    ImageView floatImageView;

    /**
     * Set once the sleep message has cleared the background because the hide switch is on. Show
     * keeps the background empty until a touch, a start broadcast or a side change clears this
     * flag.
     */
    boolean isBackgroundHidden = false;

    /**
     * This is the same "quick_note" file from which HapticHelper reads the switch, the side and
     * the hide setting.
     */
    private SharedPreferences prefs;

    private final Context mContext;

    /**
     * The handler that puts the float window to sleep.
     */
    private FloatWindowHandler handler = new FloatWindowHandler(this);

    /**
     * Handle the broadcast from quick note.
     */
    private BroadcastReceiver stateReceiver = new FloatWindowReceiver(this);

    /**
     * This is the last y set while dragging. It is written to preferences only on ACTION_UP after
     * a vertical move.
     */
    private int savedYPosition;

    /**
     * The side is read once here and changed later only through setRightSide. The view is inflated
     * for that side but not yet added.
     */
    public FloatWindowManager(Context context) {
        mContext = context;
        isRightSide = HapticHelper.isRightPosition(mContext);
        prefs = mContext.getSharedPreferences("quick_note", Context.MODE_PRIVATE);
        if (floatView == null) {
            if (isRightSide) {
                floatView = LayoutInflater.from(context).inflate(R.layout.float_window_small_right, null);
            } else {
                floatView = LayoutInflater.from(context).inflate(R.layout.float_window_small_left, null);
            }
            floatImageView = (ImageView) floatView.findViewById(R.id.float_window_imageview);
        }
    }

    /**
     * Get the single instance of {@link FloatWindowManager}.
     *
     * @param context The context of application.
     * @return Return the {@link FloatWindowManager}.
     */
    public static FloatWindowManager getInstance(Context context) {
        // The lock makes concurrent first calls share one instance. Later calls ignore the context
        // they are given.
        FloatWindowLog.d(TAG, "Get FloatWindowManager instance.");
        synchronized (FloatWindowManager.class) {
            if (instance == null) {
                FloatWindowLog.d(TAG, "Get a new FloatWindowManager instance.");
                instance = new FloatWindowManager(context.getApplicationContext());
            }
            return instance;
        }
    }

    /**
     * Update the layout params of the float window for the current display size.
     */
    public final void updateLayoutParams() {
        // The first call builds the params and restores the saved y. Later calls only move x to
        // the current side and keep y. screenHeight is refreshed on every call.
        WindowManager windowManager = getWindowManager(mContext);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();

        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams();
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            layoutParams.format = PixelFormat.RGBA_8888;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParams.gravity = Gravity.START | Gravity.TOP;

            layoutParams.width = NotepadUtils.dpToPx(mContext,
                    LAYOUT_GRAVITY_START_TOP_WIDTH_INIT_VALUE);
            layoutParams.height = NotepadUtils.dpToPx(mContext,
                    LAYOUT_GRAVITY_START_TOP_HEIGHT_INIT_VALUE);
            layoutParams.x = isRightSide ? screenWidth : LAYOUT_X_INIT_VALUE;

            defaultYPosition = screenHeight -
                    NotepadUtils.dpToPx(mContext, LAYOUT_DEFAULT_Y_POSITION_VALUE);
            savedYPosition = prefs.getInt(
                    "saved_float_window_y_position", defaultYPosition);

            layoutParams.y = savedYPosition;
        } else {
            layoutParams.x = isRightSide ? screenWidth : LAYOUT_X_INIT_VALUE;
        }
    }

    /**
    * Use for add float windows to screen.
    */
    public final void showFloatWindow() {
        // Nothing is shown without permission or the feature (the switch is then turned off), when
        // already showing, with the switch off, in landscape, or on a secondary display.
        FloatWindowLog.d(TAG, "Show FloatWindow.");
        // Ensure that the app has been authorized and supported 'QUICKNOTE' feature.
        if (!(PermissionManager.getInstance().isPermissionGranted(
                mContext, Manifest.permission.SYSTEM_ALERT_WINDOW)
                && FeatureSupport.supportsQuickNote(mContext))) {
            FloatWindowLog.d(TAG, "Show FloatWindow updateQuickNoteValue.");
            // commit() writes at once, so the switch reads off before this method returns.
            prefs.edit().putBoolean("quick_note_switch", false).commit();
            // Writing a global setting needs a system permission. Without it, only the preference
            // is cleared.
            try {
                Settings.Global.putInt(mContext.getContentResolver(),
                        "qucik_note_switch_state", 0);
            } catch (SecurityException e) {
                FloatWindowLog.e(TAG, "SecurityException");
            }
            return;
        }

        if (isShowing || !HapticHelper.isQuickNoteSwitchOn(mContext)) {
            FloatWindowLog.d(TAG, "Show FloatWindow return .");
            return;
        }

        boolean isLandMode = false;
        Configuration res = mContext.getResources().getConfiguration();
        FloatWindowLog.d(TAG, "Show FloatWindow isLandMode , orientation :" + res.orientation);
        if (res.orientation == Configuration.ORIENTATION_LANDSCAPE) { //landscape
            isLandMode = true;
        }
        if (isLandMode || HwNotePadApplication.isSecondaryDisplay(mContext)) {
            FloatWindowLog.d(TAG, "Show FloatWindow return .");
            return;
        }

        WindowManager windowManager = getWindowManager(mContext);

        // removeFloatWindow drops the view, so each show after a removal inflates a new one for
        // the current side.
        if (floatView == null) {
            FloatWindowLog.d(TAG, "Show FloatWindow mFloatWindow == null.");
            if (isRightSide) {
                floatView = LayoutInflater.from(mContext).inflate(
                        R.layout.float_window_small_right, null);
                NotePadReporter.reportShowFloatWindoeRight(mContext);
            } else {
                floatView = LayoutInflater.from(mContext).inflate(
                        R.layout.float_window_small_left, null);
                NotePadReporter.reportShowFloatWindoeLeft(mContext);
            }
        }
        floatImageView = (ImageView) floatView.findViewById(R.id.float_window_imageview);

        // The params must exist before addView, and x must follow the current side.
        updateLayoutParams();

        floatView.setVisibility(View.VISIBLE);
        if (!isBackgroundHidden) {
            floatImageView.setBackgroundResource(isRightSide
                    ? R.drawable.ic_float_window_sleep : R.drawable.ic_float_window_left_sleep);
        } else {
            floatImageView.setBackground(null);
        }

        floatView.setOnTouchListener(this);
        // The sleep timer, isShowing and the receiver are set only after addView succeeds. A
        // failed add leaves the window marked as not showing.
        try {
            windowManager.addView(floatView, layoutParams);
            scheduleHide(true);
            isShowing = true;

            FloatWindowLog.i(TAG, "RegisterUSBReceiver.");
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.example.android.notepad.quicknote.start");
            intentFilter.addAction("com.example.android.notepad.quicknote.stop");
            // Only senders holding this permission can deliver the start and stop broadcasts.
            mContext.registerReceiver(stateReceiver, intentFilter,
                    "com.example.notepad.PERMISSION_UPDATE_FLOATWINDOW", null);
        } catch (IllegalArgumentException e) {
            FloatWindowLog.e(TAG, "showFloatWindow: addView");
        }
    }

    /**
     * Use for remove a float window view from screen.
     */
    public final void removeFloatWindow() {
        // This only acts while showing. After a successful removal the view is dropped. If
        // removeView fails, isShowing stays true.
        if (isShowing) {
            if (vibrator != null) {
                vibrator.cancel();
                vibrator = null;
            }
            FloatWindowLog.d(TAG, "remove FloatWindow.");
            if (floatView != null) {
                WindowManager windowManager = getWindowManager(mContext);
                try {
                    windowManager.removeView(floatView);
                    floatView = null;
                    isShowing = false;
                } catch (IllegalArgumentException e) {
                    FloatWindowLog.e(TAG, "removeFloatWindow: removeView");
                }
            }
        }
    }

    /**
     * Check into float window is showing or not.
     * @return Return true if is show mode. Otherwise return false.
     */
    public final boolean isFloatWindowShowing() {
        // This tests isShowing, which is set only after the view has been added.
        FloatWindowLog.d(TAG, "isFloatWindowShowing = " + isShowing);
        return isShowing;
    }

    /**
     * Get a window manager instance.
     * @param context The context for the application.
     * @return Return a window manager.
     */
    private WindowManager getWindowManager(Context context) {
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    /**
     * Set display to left or right.
     *
     * @param isRightSide Whether the float windows display to right side of the screen.
     */
    public final void setRightSide(boolean isRightSide) {
        // Removing and showing again re-inflates the layout for the new side, with its background
        // visible.
        removeFloatWindow();
        if (!isShowing) {
            floatView = null;
        }
        this.isRightSide = isRightSide;
        isBackgroundHidden = false;
        showFloatWindow();
    }

    /**
     * Apply the hide-entrance switch, which the settings screen has already stored. A hidden
     * entrance goes to sleep at once, which clears its background; a shown one gets its sleep
     * icon back and sleeps after the usual delay.
     *
     * @param hidden Whether the entrance is hidden while it sleeps.
     */
    public final void setEntranceHidden(boolean hidden) {
        if (hidden) {
            scheduleHide(false);
        } else {
            removeFloatWindow();
            isBackgroundHidden = false;
            showFloatWindow();
        }
    }

    /**
     * Determine the move direction once the touch has moved far enough.
     * @param event The motionEvent information, that is move down,up,cancel.
     */
    private void countDirection(MotionEvent event) {
        // The direction is decided once per touch, after moving more than 25 px on either axis;
        // until then it stays -1. Tiny or NaN deltas become 0.1 to keep the ratio finite. The move
        // is vertical when dy/dx exceeds tan 60° (about 1.732). Example: dx 10, dy 30 gives 3.0,
        // so vertical. dx 30, dy 30 gives 1.0, so horizontal.
        if (-1 == moveDirection) {
            float deltaX = Math.abs(event.getX() - touchDownPoint.x);
            float deltaY = Math.abs(event.getY() - touchDownPoint.y);
            if (deltaY > 25.0f || deltaX > 25.0f) {
                if (Math.abs(deltaX) < 0.1f || Float.isNaN(deltaX)) {
                    deltaX = 0.1f;
                }
                if (Math.abs(deltaY) < 0.1f || Float.isNaN(deltaY)) {
                    deltaY = 0.1f;
                }
                if (deltaY / deltaX > TAN_SIXTY_DEGREES) {
                    moveDirection = 1;
                } else {
                    moveDirection = 0;
                    // Report a horizontal slide on the float window.
                    NotePadReporter.reportSuFloatWindowLeft(mContext);
                }
            }
        }
    }

    /**
     * Get status bar height.
     * @return the actual status bar height.
     */
    private int getStatusBarHeight() {
        // The actual status bar height.
        int statusBarHeight = 0;
        // The platform's internal status_bar_height dimen is read by reflection. On any listed
        // failure the result is 0, and the drag position then ignores the status bar.
        try {
            Class<?> cls = Class.forName("com.android.internal.R$dimen");
            Object obj = cls.newInstance();
            int height = (Integer) cls.getField("status_bar_height").get(obj);
            statusBarHeight = mContext.getResources().getDimensionPixelSize(height);
        } catch (Resources.NotFoundException e) {
            AppLog.e(TAG, "error:getStatusBarHeight--Resources.NotFoundException");
        } catch (IllegalArgumentException e) {
            AppLog.e(TAG, "error:getStatusBarHeight--IllegalArgumentException");
        } catch (ClassNotFoundException e) {
            AppLog.e(TAG, "error:getStatusBarHeight--ClassNotFoundException");
        } catch (InstantiationException e) {
            AppLog.e(TAG, "error:getStatusBarHeight--InstantiationException");
        } catch (IllegalAccessException e) {
            AppLog.e(TAG, "error:getStatusBarHeight--IllegalAccessException");
        } catch (NoSuchFieldException e) {
            AppLog.e(TAG, "error:getStatusBarHeight--NoSuchFieldException");
        }
        return statusBarHeight;
    }

    /**
     * Response touch event to window.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returns false in every case, so the event is never consumed here.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                FloatWindowLog.i(TAG, "Vibrate for touch the side bar. ");

                // Vibrate Touch Feedback
                if (vibrator == null) {
                    vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                }
                HapticHelper.performHapticOrVibrate("haptic.allscreen.upglide_multitask", vibrator);

                touchDownPoint = null;
                moveDirection = -1;
                isBackgroundHidden = false;
                // A pending sleep is cancelled so the icon stays awake during the gesture.
                if (handler.hasMessages(0)) {
                    handler.removeMessages(0);
                }
                if (floatImageView != null) {
                    floatImageView.setBackgroundResource(isRightSide
                            ? R.drawable.ic_float_window_active
                            : R.drawable.ic_float_window_left_active);
                }
                // This is the down point in view coordinates. countDirection and
                // updateViewPosition measure from it.
                touchDownPoint = new Point((int) event.getX(), (int) event.getY());
                if (floatImageView != null) {
                    floatImageView.setBackgroundResource(isRightSide
                            ? R.drawable.ic_float_window_move
                            : R.drawable.ic_float_window_left_move);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (moveDirection == 0) { // a horizontal slide opens the quick note
                    try {
                        Intent intent = new Intent(mContext, QuickNoteActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        FloatWindowLog.e(TAG, "Not found activity.");
                    } catch (IllegalArgumentException e) {
                        FloatWindowLog.e(TAG, "start quick note error");
                    }
                } else if (moveDirection == 1) {
                    // A vertical move saves the new position.
                    prefs.edit().putInt("saved_float_window_y_position",
                            savedYPosition).commit();
                } else {
                    FloatWindowLog.d(TAG, "The direction is default.");
                }

                floatImageView.setBackgroundResource(isRightSide
                        ? R.drawable.ic_float_window_sleep
                        : R.drawable.ic_float_window_left_sleep);    // back to the sleeping entrance icon
                // Every gesture restarts the 5000 ms countdown to sleep.
                scheduleHide(true);
                break;
            case MotionEvent.ACTION_MOVE:
                countDirection(event);
                if (moveDirection == 1) {
                    updateViewPosition(event);
                } else if (moveDirection == 0) {
                    isBackgroundHidden = false;
                    if (floatImageView != null) {
                        floatImageView.setBackgroundResource(isRightSide
                                ? R.drawable.ic_float_window_move
                                : R.drawable.ic_float_window_left_move);
                    }
                } else {
                    FloatWindowLog.d(TAG, "The move direction is:" + moveDirection);
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Put the float window to sleep, after a delay or at once.
     */
    public final void scheduleHide(boolean hideWhense) {
        // At most one sleep message is pending. true waits DELAY_TIME, false sleeps on the next
        // loop pass.
        if (handler.hasMessages(0)) {
            handler.removeMessages(0);
        }
        if (hideWhense) {
            handler.sendEmptyMessageDelayed(0, DELAY_TIME);
        } else {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Use for view moving.
     */
    private void updateViewPosition(MotionEvent event) {
        // Skipped until updateLayoutParams has set screenHeight. The new y keeps the touched point
        // under the finger: raw y minus the status bar minus the down offset. Example: 2340 px
        // screen, density 3 (228 dp = 684 px), 80 px status bar gives a lowest y of 1576. At or
        // past that limit, y is clamped and the view is not relaid.
        if (screenHeight != 0 && mContext != null) {
            // The lowest y position the float window may move to.
            int mLayoutMinYPosition = screenHeight - NotepadUtils.dpToPx(mContext,
                    LAYOUT_MIN_Y_POSITION_VALUE)
                    - getStatusBarHeight();
            layoutParams.y = (int) (event.getRawY()
                    - getStatusBarHeight() - touchDownPoint.y);
            // Only move the view while it stays above the lowest position.
            if (layoutParams.y < mLayoutMinYPosition) {
                windowManager.updateViewLayout(floatView, layoutParams);
            } else {
                layoutParams.y = mLayoutMinYPosition;
            }
            savedYPosition = layoutParams.y;
        }
    }

    /**
     * Unregistering a receiver that is not registered throws. That is logged and ignored, so
     * repeated calls are harmless.
     */
    public final void unregisterStateReceiver() {
        try {
            mContext.unregisterReceiver(stateReceiver);
        } catch (RuntimeException e) {
            FloatWindowLog.e(TAG, "UnRegisterUSBReceiver error");
        }
    }
}
