/*
 * Clickable span for a date found in note text, holding the timestamps parsed from it. A click
 * first checks the calendar read permission. If the permission is missing and the calendar app is
 * installed, it requests the permission and registers a CalendarPermissionCallback, which later
 * calls showOptionsDialog. Otherwise the options dialog opens at once, and DialogItemClickListener
 * handles the item picked. sendCalendarSyncBroadcast hands a set of times to the app's own sync
 * receiver.
 */
package com.example.android.notepad.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.example.android.notepad.R;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.util.NotepadUtils;
import com.example.android.notepad.util.PermissionManager;
import com.example.android.notepad.util.FirstRunPrefs;

public final class DateClickableSpan extends ClickableSpan {
    final long[] timestamps;

    String keyword = "";

    Context mContext;

    final int[] fullOptions = {0, 1, 2};

    final int[] limitedOptions = {1, 2};

    // Broadcasts the times to this app's own calendar sync receiver
    static void sendCalendarSyncBroadcast(DateClickableSpan span, long[] times) {
        Intent intent = new Intent("notify_sync_to_calendar");
        intent.putExtra("times", times);
        // Limiting the broadcast to this app's package keeps other apps from receiving the times.
        intent.setPackage(span.mContext.getPackageName());
        span.mContext.sendBroadcast(intent);
    }

    public DateClickableSpan(String text, Context context, long[] timestampArray) {
        keyword = text;
        mContext = context;
        // Copies the caller's array so later changes to it cannot alter this span's timestamps.
        timestamps = new long[timestampArray.length];
        System.arraycopy(timestampArray, 0, timestamps, 0, timestampArray.length);
    }

    @Override
    public final void onClick(View view) {
        PermissionManager permissionManager = PermissionManager.getInstance();
        boolean hasPermission = permissionManager.isPermissionGranted(mContext,
                Manifest.permission.READ_CALENDAR);

        // A request is made only when the permission is missing and the calendar app exists;
        // without that app, the dialog opens even without the permission.
        if (!hasPermission && NotepadUtils.isPackageInstalled(mContext, "com.android.calendar")) {
            // The callback is registered before the request so that a grant routes back to
            // showOptionsDialog for this view.
            permissionManager.registerCallback(
                    Manifest.permission.READ_CALENDAR,
                    new CalendarPermissionCallback(this, view));

            // On the first prompt, request code 103 is marked as shown and a plain request is
            // made. Later prompts go through requestCalendarPermissions, and only when the context
            // is an Activity; otherwise the click does nothing.
            if (FirstRunPrefs.isFirstShowPermission(mContext,
                            103)) {
                FirstRunPrefs.markPermissionShown(mContext,
                        103);
            	permissionManager.invokeRequestPermissions(mContext,
            			new String[] {Manifest.permission.READ_CALENDAR},
            			103);
            } else if (mContext instanceof Activity) {
                permissionManager.requestCalendarPermissions(
                        (Activity) mContext,
                        new String[] {Manifest.permission.READ_CALENDAR});
            }
        } else {
            showOptionsDialog(view);
        }
    }

    /**
     * Lists three items when the calendar app is installed (add event, copy, edit) and two
     * otherwise (copy, edit). hasCalendarApp is passed to the listener so it can map positions in
     * either layout.
     */
    final void showOptionsDialog(View view) {
        boolean hasCalendarApp = NotepadUtils.isPackageInstalled(mContext,
                "com.android.calendar");
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(NotepadUtils.getDialogTitle(mContext, keyword));
        String[] options = hasCalendarApp ? new String[] {
                mContext
                        .getResources()
                        .getString(
                                com.example.android.notepad.R.string.Dialog_add_event_to_calendar),
                mContext
                        .getResources()
                        .getString(
                                com.example.android.notepad.R.string.OverFlowMenu_NoteDetail_KeyWordCopyToClipboard),
                mContext
                        .getResources()
                        .getString(
                                com.example.android.notepad.R.string.OverFlowMenu_NoteDetail_KeyWordEdit_382) }
                : new String[] {
                        mContext
                                .getResources()
                                .getString(
                                        com.example.android.notepad.R.string.OverFlowMenu_NoteDetail_KeyWordCopyToClipboard),
                        mContext
                                .getResources()
                                .getString(
                                        com.example.android.notepad.R.string.OverFlowMenu_NoteDetail_KeyWordEdit_382) };
        builder.setItems(options, new DialogItemClickListener(this, hasCalendarApp, view));
        // The dialog is shown only for a live Activity context; any other context produces no
        // dialog.
        if (mContext instanceof Activity && !((Activity) (mContext)).isDestroyed()) {
            try {
                builder.show();
            } catch (Exception e) {
                AppLog.error("HwDateClickableSpan",
                        "showDialog, ActivityNotFoundException");
            }
        }
    }
}
