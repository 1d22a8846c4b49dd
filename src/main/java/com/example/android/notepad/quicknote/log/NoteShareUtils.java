/*
 * Shares a quick note's title and description as plain text through a system chooser. shareNotes
 * builds a text/plain send intent with packageShareIntent and passes it to startShareChooser. That
 * method lists the activities able to receive the intent, drops those from this app's own package,
 * and opens a chooser over the rest. A null note or context gives a null intent, and the chooser
 * step then does nothing.
 */
package com.example.android.notepad.quicknote.log;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.example.android.notepad.R;
import com.example.android.notepad.quicknote.model.quickdata.TaskNoteable;
import com.example.android.notepad.util.NotepadUtils;
import com.huawei.android.content.IntentExEx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NoteShareUtils {
    protected static final String TAG = "QuickNoteShareUtils";

    /**
     * Resolves the intent, wraps each outside match in a LabeledIntent with its label and icon,
     * and starts a chooser. The passed intent is modified along the way, since its component is
     * set on each pass. Only ActivityNotFoundException is caught.
     */
    private static void startShareChooser(Activity activity, Intent chooserIntent) {
        if (chooserIntent == null || activity == null) {
            return;
        }
        try {
            PackageManager pm = activity.getPackageManager();
            List<ResolveInfo> resInfo = pm.queryIntentActivities(chooserIntent, 0);
            List<Intent> excludeIntent = new ArrayList<>();
            int size = resInfo.size();
            String pkgName;
            ActivityInfo resInfoActInfo;
            for (int i = 0; i < size; ++i) {
                ResolveInfo resInfoEntry = resInfo.get(i);
                pkgName = resInfoEntry.activityInfo.packageName;
                // Skips matches whose package name contains this app's package name, so the app is
                // not offered to itself as a share target.
                if (pkgName.contains(activity.getPackageName())) {
                    continue;
                }
                resInfoActInfo = resInfoEntry.activityInfo;
                chooserIntent.setComponent(new ComponentName(pkgName, resInfoActInfo.name));
                excludeIntent.add(new LabeledIntent(chooserIntent, pkgName,
                        resInfoEntry.loadLabel(pm), resInfoEntry.icon));
            }
            // If nothing resolved or every match was skipped, no chooser is shown.
            if (excludeIntent.size() > 0) {
                // After reversing, the first entry becomes the chooser's main target and the rest
                // are passed as initial intents. For matches A, B, C the target is C, and B and A
                // are listed as extra choices.
                Collections.reverse(excludeIntent);
                Intent des = excludeIntent.remove(0);
                String title = activity.getResources().getString(
                        R.string.Dialog_NoteDetail_ShareTo);
                Intent chooserIntent1 = Intent.createChooser(des, title);
                chooserIntent1.putExtra(Intent.EXTRA_INITIAL_INTENTS, excludeIntent
                        .toArray(new LabeledIntent[excludeIntent.size()]));
                activity.startActivity(chooserIntent1);
            }
        } catch (ActivityNotFoundException e) {
            QuickNoteLog.w("QuickNoteShareUtils", "shareNotes ActivityNotFoundException");
        }
    }

    /**
     * share notes
     *
     * @param context        Context
     * @param shareNoteModel note to share
     */
    public static void shareNotes(final Context context, TaskNoteable shareNoteModel) {
        QuickNoteLog.d(TAG, "show share notes dialog");
        Intent shareIntent;
        // Fixed at 0, so packageShareIntent always takes its plain-text branch.
        final int shareMode = 0;

        QuickNoteLog.d(TAG, "shareNotes shareMode = 0");
        if ((shareNoteModel != null) && (context != null)) {
            shareIntent = packageShareIntent(shareNoteModel, shareMode);
        } else {
            shareIntent = null;
            QuickNoteLog.w(TAG, "noteManager or context is null");
        }
        // Runs even when the intent is null; startShareChooser then returns at once.
        startShareChooser((Activity) context, shareIntent);
    }

    /**
     * @param shareNoteModel note
     * @param shareType      0:text
     * @return intent
     */
    private static Intent packageShareIntent(
            TaskNoteable shareNoteModel, int shareType) {
        QuickNoteLog.d(TAG, "packageShareIntent ShareType = " + shareType);
        Intent shareIntent = null;
        if (0 == shareType) {
            if (shareNoteModel != null) {
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // The flag is added through IntentExEx only when that class can be loaded at
                // runtime, so the call is never made where the class is absent.
                if (NotepadUtils.isClassAvailable("com.huawei.android.content.IntentExEx")) {
                    IntentExEx
                            .addHwFlags(shareIntent, 16);
                }
                // The text is the title, then the description on a new line: title Buy and
                // description milk give Buy\nmilk. A null or empty title gives just the
                // description, and a null description leaves the title alone, which may itself be
                // null.
                String shareText = (null == shareNoteModel.getTitle()) ? null
                        : shareNoteModel.getTitle().toString();
                if (null != shareNoteModel.getDescription()) {
                    shareText = TextUtils.isEmpty(shareText) ? shareNoteModel.getDescription().toString()
                            : shareText + "\n" + shareNoteModel.getDescription();
                }
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            }
        }
        return shareIntent;
    }
}
