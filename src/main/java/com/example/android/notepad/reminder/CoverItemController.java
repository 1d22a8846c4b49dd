package com.example.android.notepad.reminder;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;

import com.example.android.notepad.log.AppLog;

/**
 * Shows one item in the window of a closed flip cover. The cover state comes from the sticky
 * cover broadcast (ReminderActivity.COVER_STATE_CHANGED_ACTION, extra COVER_STATE); without one
 * the cover counts as open. The item is a full-screen window added through the window manager of
 * the context last given to getInstance.
 */
public final class CoverItemController {
    private static final String TAG = "CoverItemController";

    private static CoverItemController sInstance;

    private Context mContext;

    private View mCoverItem;

    /**
     * The window manager the item was added through. It is kept so removal uses it even after
     * getInstance swaps the context.
     */
    private WindowManager mItemWindowManager;

    private CoverItemController(Context context) {
        mContext = context;
    }

    /**
     * Each call swaps in the given context. Later broadcast reads and new items go through it.
     */
    public static synchronized CoverItemController getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CoverItemController(context);
        } else {
            sInstance.mContext = context;
        }
        return sInstance;
    }

    /**
     * Whether the cover is open, as last broadcast.
     */
    public boolean isCoverOpen() {
        // A null receiver registers nothing; the call only returns the last sticky broadcast, or
        // null if none was sent.
        Intent state = mContext.registerReceiver(null,
                new IntentFilter(ReminderActivity.COVER_STATE_CHANGED_ACTION));
        return state == null || state.getBooleanExtra(ReminderActivity.COVER_STATE, true);
    }

    /**
     * Shows view as the cover item, replacing the one shown before. With keepScreenOn the screen
     * stays on while it is shown.
     */
    public void addCoverItem(View view, boolean keepScreenOn) {
        // Only one item is shown at a time. The fields are cleared here, so after a failed add
        // nothing is tracked.
        removeCoverItem();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED, PixelFormat.TRANSLUCENT);
        if (keepScreenOn) {
            params.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        }
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        try {
            windowManager.addView(view, params);
            // Recorded only after addView succeeded.
            mCoverItem = view;
            mItemWindowManager = windowManager;
        } catch (WindowManager.BadTokenException e) {
            AppLog.error(TAG, "addCoverItem failed: " + e.getMessage());
        }
    }

    /**
     * Removes the shown item, if any.
     */
    public void removeCoverItem() {
        if (mCoverItem != null && mItemWindowManager != null) {
            try {
                mItemWindowManager.removeView(mCoverItem);
            } catch (IllegalArgumentException e) {
                // The view was already detached. The fields are cleared either way, so a second
                // call does nothing.
                AppLog.error(TAG, "removeCoverItem: item is not attached");
            }
        }
        mCoverItem = null;
        mItemWindowManager = null;
    }
}
