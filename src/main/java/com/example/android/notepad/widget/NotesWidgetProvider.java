/*
 * Builds and refreshes the notepad home-screen widgets. updateWidget assembles each widget's
 * RemoteViews with a per-widget list adapter, click actions and an optional app-lock view, while
 * handleDataSetChanged only asks existing lists to reload. Time and date broadcasts take the
 * reload path. Lock-related broadcasts store the context in mContext and post a message to
 * WidgetUpdateHandler, which calls back into onUpdate for every widget.
 */
package com.example.android.notepad.widget;

import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.RemoteViews;

import com.example.android.notepad.NoteEditor;
import com.example.android.notepad.R;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.util.NotePadReporter;
import com.example.android.notepad.util.NotepadUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Class notes widget provider.
 */
public class NotesWidgetProvider extends AppWidgetProvider {
    /**
     * Holds the context of the last lock-related broadcast. WidgetUpdateHandler reads it when the
     * posted message runs, so it must be set before the message is sent.
     */
    Context mContext;
    /**
     * Built with each provider instance, so its messages run on the looper of the thread that
     * constructed the provider.
     */
    private Handler mHandler = new WidgetUpdateHandler(this);

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // Runs on every onUpdate, including the rebuilds WidgetUpdateHandler triggers, not only
        // when a widget is first added.
        NotePadReporter.reportAddWidget(context);
        for (int i = 0; i < appWidgetIds.length; ++i) {
            updateWidget(context, appWidgetIds[i]);
        }
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager,
                                          int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        AppLog.i("NotesWidgetProvider", "onAppWidgetOptionsChanged");
        // The lock icon choice is the only part of updateWidget that depends on widget size, and
        // it applies only while the lock is on, so other option changes need no rebuild.
        if (isAppLockEnabled(context)) {
            updateWidget(context, appWidgetId);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        AppLog.v("NotesWidgetProvider", "onReceive : intent = " + intent);
        String action = intent.getAction();
        if (Intent.ACTION_TIMEZONE_CHANGED.equals(action) || Intent.ACTION_TIME_CHANGED.equals(action)
                || Intent.ACTION_DATE_CHANGED.equals(action)) {
            // Clock changes only make the lists reload their items; the RemoteViews are not
            // rebuilt.
            handleDataSetChanged(context);
        } else if ("com.huawei.systemmanager.LOCKCHANGE".equals(action)) {
            mContext = context;
            // Message 1 makes WidgetUpdateHandler rebuild all widgets after onReceive returns.
            mHandler.sendEmptyMessage(1);
        } else if ("com.example.android.notepad.CONFIG_CHANGE_APPLOCK".equals(action)) {
            mContext = context;
            // A configuration change matters only while the lock view is shown, so message 2 is
            // posted only in that case.
            if (isAppLockEnabled(context)) {
                mHandler.sendEmptyMessage(2);
            }
        } else {
            super.onReceive(context, intent);
        }
    }

    private static void updateWidget(Context context, int appWidgetId) {
        AppLog.i("NotesWidgetProvider", "updateWidget : appWidgetId = " + appWidgetId);
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget);

        Intent svcIntent = new Intent(context, NotesWidgetService.class);
        svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Intent.filterEquals ignores extras, so the intent is encoded into its own data. Intents
        // for different widget ids then differ, and each widget gets its own adapter.
        final Uri uri = Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME));
        svcIntent.setData(uri);

        rv.setRemoteAdapter(R.id.note_list, svcIntent);
        // Tapping the header opens the notes list with NoteEditor's declared parent stack beneath
        // it.
        TaskStackBuilder tsb = TaskStackBuilder.create(context);
        tsb.addParentStack(NoteEditor.class);
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        homeIntent.setType("vnd.android-dir/notes-list");
        homeIntent.setPackage("com.example.android.notepad");
        addHwFlags(homeIntent);
        tsb.addNextIntent(homeIntent);
        rv.setOnClickPendingIntent(R.id.widget_header,
                tsb.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT));

        // The compose button opens NoteEditor with ACTION_SENDTO in a cleared task and carries the
        // extra "from" set to 1.
        Intent intent = new Intent(context, NoteEditor.class);
        intent.setAction(Intent.ACTION_SENDTO);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                |  Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("from", 1);
        addHwFlags(intent);
        rv.setOnClickPendingIntent(R.id.widget_compose, PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT));

        TaskStackBuilder tsbEntry = TaskStackBuilder.create(context);
        tsbEntry.addParentStack(NoteEditor.class);
        tsbEntry.addNextIntent(new Intent());
        // When a list item is tapped, its fill-in intent is merged into this template's empty
        // final intent, so each item supplies its own target.
        rv.setPendingIntentTemplate(R.id.note_list, tsbEntry.getPendingIntent(0,
            PendingIntent.FLAG_UPDATE_CURRENT));
        if (isAppLockEnabled(context)) {
            // While the lock is on, tapping the lock view opens the notes list through homeIntent
            // alone, without the parent stack.
            rv.setOnClickPendingIntent(R.id.lock_widget, PendingIntent.getActivity(context,
                    0, homeIntent, PendingIntent.FLAG_UPDATE_CURRENT));
            rv.setViewVisibility(R.id.lock_widget, View.VISIBLE);
            // Low widgets get the small lock icon when both conditions hold
            if (NotepadUtils.shouldShrinkLockIcon(context) && NotepadUtils.supportsSmallLockIcon(context)
                    && AppWidgetManager.getInstance(context).getAppWidgetOptions(appWidgetId)
                    .getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT) < 200) {
                // Example: a minimum height of 150 selects the small icon and 200 selects the
                // large one. A missing height option reads as 0 and so counts as low.
                rv.setViewVisibility(R.id.lock_widget_icon_large, View.GONE);
                rv.setViewVisibility(R.id.lock_widget_icon_small, View.VISIBLE);
            } else {
                rv.setViewVisibility(R.id.lock_widget_icon_large, View.VISIBLE);
                rv.setViewVisibility(R.id.lock_widget_icon_small, View.GONE);
            }
        } else {
            rv.setViewVisibility(R.id.lock_widget, View.GONE);
        }
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, rv);
    }

    /**
     * Does the same as notifyDatasetChanged without the log line; nothing is delayed.
     */
    public static void notifyDatasetChangedDelayed(Context context) {
        handleDataSetChanged(context);
    }

    public static void notifyDatasetChanged(Context context) {
        AppLog.i("NotesWidgetProvider", "notifyDatasetChanged");
        handleDataSetChanged(context);
    }

    private static void handleDataSetChanged(Context context) {
        AppLog.i("NotesWidgetProvider", "handleDataSetChanged");
        final AppWidgetManager mgr = AppWidgetManager.getInstance(context);
        try {
            // Reloads the note_list collection of every widget of this provider. With no widgets,
            // the id array is empty.
            mgr.notifyAppWidgetViewDataChanged(mgr.getAppWidgetIds(new ComponentName(context,
                    NotesWidgetProvider.class)), R.id.note_list);
        } catch (IllegalStateException e) {
            AppLog.w("NotesWidgetProvider", "get widget unusual states");
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        AppLog.i("NotesWidgetProvider", "onDeleted");
        NotePadReporter.reportRemoveWidget(context);
    }

    private static boolean isAppLockEnabled(Context context) {
        // True only when the secure setting app_lock_func_status is 1 (a missing value counts as
        // 0) and app_lock_list contains this package followed by ";". Appending ";" lets the last
        // entry match, so "a.b;com.example.android.notepad" becomes "...notepad;". A missing list
        // becomes "null;" and matches nothing.
        return Settings.Secure.getInt(context.getContentResolver(),
                "app_lock_func_status", 0) == 1
                && (Settings.Secure.getString(
                context.getContentResolver(), "app_lock_list") + ";")
                .contains(context.getPackageName() + ";");
    }

    private static void addHwFlags(Intent intent) {
        try {
            // Looks up Intent.addHwFlags(int) by reflection and calls it with 4096. If the method
            // is absent or the call throws, the error is logged and the intent is still used.
            Class<?> clazz = Class.forName("android.content.Intent");
            if (clazz != null) {
                Method method = clazz.getMethod("addHwFlags", new Class[]{int.class});
                method.invoke(intent, new Object[]{Integer.valueOf(4096)});
            }
        } catch (ClassNotFoundException e) {
            AppLog.e("NotesWidgetProvider", "addHwFlags ClassNotFoundException->");
        } catch (NoSuchMethodException e2) {
            AppLog.e("NotesWidgetProvider", "addHwFlags NoSuchMethodException->");
        } catch (IllegalAccessException e3) {
            AppLog.e("NotesWidgetProvider", "addHwFlags IllegalAccessException->");
        } catch (IllegalArgumentException e4) {
            AppLog.e("NotesWidgetProvider", "addHwFlags IllegalArgumentException->");
        } catch (InvocationTargetException e5) {
            AppLog.e("NotesWidgetProvider", "addHwFlags InvocationTargetException->");
        }
    }
}
