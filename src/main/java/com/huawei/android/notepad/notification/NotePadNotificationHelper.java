/*
 * Builds, posts and cancels the app's reminder notifications. Every builder here names the channel
 * that createNotificationChannel registers, so that channel has to exist before anything is
 * posted. sendReminderNotification finds the task linked to a Reminder's uuid, while
 * sendAlertNotification works directly from a NotePadAlert. Both post a pair into one group: a
 * summary under id -1, and a task notification under the task or event id cast to int, with an
 * editor content intent and a completion broadcast to NotePadNotificationReceiver. The static
 * requestCounter supplies PendingIntent request codes. cancelTaskNotification counts group members
 * to decide whether to cancel one id or everything.
 */
package com.huawei.android.notepad.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;
import android.text.Spanned;
import android.text.TextUtils;

import com.example.android.notepad.R;
import com.example.android.notepad.ToDoEditorActivity;
import com.example.android.notepad.data.Noteable;
import com.example.android.notepad.spanstore.HtmlTextUtil;
import com.example.android.notepad.indent.BlockType;
import com.example.android.notepad.note.NoteElement;
import com.example.android.notepad.note.NoteParser;
import com.example.android.notepad.quicknote.model.tasks.TaskContract;
import com.example.android.notepad.quicknote.model.tasks.TaskDataHelper;
import com.example.android.notepad.quicknote.model.quickdata.TaskNoteData;
import com.example.android.notepad.reminder.Reminder;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.util.NotesUtils;
import com.huawei.android.notepad.alerts.NotePadAlert;

import java.util.ArrayList;

public class NotePadNotificationHelper {
    private static final String TAG = NotePadNotificationHelper.class.getSimpleName();
    /**
     * Cached by getNotificationManager on the first call with a non-null context. Only
     * createNotificationChannel goes through this cache; the other methods fetch the service
     * directly.
     */
    private static NotificationManager notificationManager = null;

    /**
     * Incremented once per send call and used as the PendingIntent request code. Successive
     * notifications therefore get distinct PendingIntents, and FLAG_UPDATE_CURRENT does not
     * overwrite an earlier notification's extras when the intents otherwise match.
     */
    private static int requestCounter = 0;

    /**
     * Synchronized so that concurrent first calls fill the cache only once. It returns null for a
     * null context, so callers that use the result need a non-null context.
     */
    private static synchronized NotificationManager getNotificationManager(Context context) {
        if (context == null) {
            return null;
        }

        if (notificationManager == null) {
            notificationManager = context.getSystemService(NotificationManager.class);
        }
        return notificationManager;
    }

    /**
     * Registers the high-importance channel with lights, vibration, a badge and public lock-screen
     * visibility. A sound is set only when the fixed system path resolves to a MediaStore id;
     * otherwise the channel keeps the platform's default sound. A null context does nothing.
     */
    public static void createNotificationChannel(Context context) {
        if (context == null) {
            return;
        }
        AppLog.i(TAG, "createNotificationChannel");

        final String soundPath = "/system/media/audio/notifications/Chess.ogg";

        NotificationChannel mChannel = new NotificationChannel(
                "com.example.android.notepad_CHANNEL_ID",
                "com.example.android.notepad_CHANNEL_TAG",
                NotificationManager.IMPORTANCE_HIGH);
        mChannel.enableLights(true);
        mChannel.setLightColor(Color.RED);
        mChannel.setShowBadge(true);
        mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        mChannel.enableVibration(true);
        mChannel.enableLights(true);
        String soundUri = getMediaUriByPath(context,soundPath);
        if (soundUri != null) {
            mChannel.setSound(Uri.parse(soundUri),Notification.AUDIO_ATTRIBUTES_DEFAULT);
        }

        // The cloud sync channel is deleted, and then this channel is created. Creating a channel
        // whose id already exists is accepted by the platform, so repeated calls do not fail.
        getNotificationManager(context).deleteNotificationChannel(
                "com.example.android.notepad_CLOUD_SYNC_CHANNEL_ID");
        getNotificationManager(context).createNotificationChannel(mChannel);


    }

    /**
     * Reads the Reminder and the note from the "alarmid" and "notePad_content" extras, finds the
     * task row whose reminder_id equals the reminder's uuid, and posts the summary and the task
     * notification. Nothing is posted when the note is missing or no task row matches, but the
     * counter is still incremented once the note is found.
     */
    public static void sendReminderNotification(Context context, Intent intent) {

        AppLog.i(TAG, "sendNotification");
        if (intent == null || context == null) {
            return;
        }
        Reminder reminder = (Reminder) intent.getParcelableExtra("alarmid");
        Noteable note = (Noteable) intent.getParcelableExtra("notePad_content");
        if (null == note) {
            return;
        }
        requestCounter++;

        if (!note.hasTodo()
                && (!TextUtils.isEmpty(note.getHtmlContent())
                || !NotesUtils.containsBulletElement(note.getContentText()))) {
            CharSequence charSequence = note.getTitle();
            if (charSequence != null) {
                charSequence.toString();
            }
        } else {
            getPlainTextContent(note);
        }

        // A null title becomes an empty string. The trimmed title then loses its check-mark and
        // dash markers and becomes the content title of both builders; for example, "√ Buy milk"
        // is shown as "Buy milk".
        String memoTitle = (note.getTitle() != null ? note.getTitle().toString() : "").trim();
        NotificationCompat.Builder memoNotificationBuilder = createNotificationBuilder(context,
                stripListMarkers(memoTitle), true);
        NotificationCompat.Builder remainderNotificationBuilder = createNotificationBuilder(context,
                stripListMarkers(memoTitle), false);

        TaskDataHelper taskDataHelper = new TaskDataHelper(context);

        String alarmId = reminder.uuid;

        // Only the first row matched by reminder_id is used, and any further matches are ignored.
        ArrayList<TaskNoteData> tasks = taskDataHelper
                .queryTaskNotesWithProjection(TaskContract.tasksUri, null, "reminder_id = ?", new String[]{
                alarmId});
        TaskNoteData task = null;
        if (tasks.size() > 0) {
            task = tasks.get(0);
        }

        if (task != null) {
            Intent notepadNotifyIntent = createEditIntent(context, task.getId());
            PendingIntent noteDetailPendingIntent = PendingIntent.getActivity(context,
                    requestCounter, notepadNotifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            remainderNotificationBuilder.setContentIntent(noteDetailPendingIntent);

            Intent tIntent = new Intent(context, NotePadNotificationReceiver.class);
            tIntent.setAction("TODO_DONE_ACTION");
            tIntent.putExtra("TODO_DONE_EXTRA_NOTEID", task.getNotesId());

            AppLog.i(TAG, "sendNotification noteId " + task.getNotesId());
            // The broadcast and the activity PendingIntent share one request code. They stay
            // distinct because getActivity and getBroadcast create PendingIntents of different
            // kinds.
            PendingIntent tPendingIntent = PendingIntent.getBroadcast(context,
                    requestCounter, tIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            remainderNotificationBuilder.addAction(0, context.getString(R.string.btn_noti_reminder_complete), tPendingIntent);

            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            // The task id is truncated to int, and cancelTaskNotification cancels with the same
            // cast, so the id used to post matches the id used to cancel.
            int idNotTask = (int) task.getId();
            // The summary always uses id -1, so each new reminder replaces the previous summary
            // instead of adding another. Only the task notification gets its own id.
            notificationManager.notify(-1, memoNotificationBuilder.build());
            notificationManager.notify(idNotTask, remainderNotificationBuilder.build());

        }
    }

    /**
     * isMultiTaskNotifation turns the builder into the group summary. Both builders share the
     * group key that getNotificationGroupCount counts, and auto-cancel removes a notification when
     * it is tapped.
     */
    private static NotificationCompat.Builder createNotificationBuilder(Context context, String title,
            boolean isMultiTaskNotifation) {
        return new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_notepad_notification)
                .setContentTitle(title)
                .setChannelId("com.example.android.notepad_CHANNEL_ID")
                .setWhen(System.currentTimeMillis())
                .setGroup("com.example.android.notepad_GROUP_KEY")
                .setGroupSummary(isMultiTaskNotifation)
                .setAutoCancel(true)
                .setShowWhen(true);

    }

    public static void sendAlertNotification(Context context, NotePadAlert alert) {

        Intent notepadNotifyIntent = createEditIntent(context, alert.getEventId());
        // Pre-increment: the activity intent and the broadcast below both get the new counter
        // value n+1. For example, with the counter at 5, both codes are 6.
        PendingIntent noteDetailPendingIntent = PendingIntent.getActivity(context,
                ++requestCounter, notepadNotifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder memoNotificationBuilder = createNotificationBuilder(context,
                alert.getBody(), true);
        NotificationCompat.Builder remainderNotificationBuilder = createNotificationBuilder(context,
                alert.getBody(), false);

        remainderNotificationBuilder.setContentIntent(noteDetailPendingIntent);

        long noteId = alert.getEventId();

        Intent tIntent = new Intent(context, NotePadNotificationReceiver.class);
        tIntent.setAction("TODO_DONE_ACTION");
        tIntent.putExtra("TODO_EXTRA_ID", noteId);

        AppLog.i(TAG, "sendNotification noteId " + noteId);
        PendingIntent tPendingIntent = PendingIntent.getBroadcast(context,
                requestCounter, tIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        remainderNotificationBuilder.addAction(0, context.getString(R.string.btn_noti_reminder_complete), tPendingIntent);

        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        // Cast to int in the same way as the task id in sendReminderNotification, so
        // cancelTaskNotification's cast finds it.
        int idNotTask = (int) alert.getEventId();

        notificationManager.notify(-1, memoNotificationBuilder.build());
        notificationManager.notify(idNotTask, remainderNotificationBuilder.build());
    }

    /**
     * Turns a file path into a MediaStore audio content URI by matching the _data column, trying
     * internal storage first and then external. A match gives the base URI plus "/" plus the id;
     * for example, an internal row with _id 42 gives the internal content URI followed by "/42".
     * Ids of 0 or below count as no match. Returns null if neither store has the path.
     */
    private static String getMediaUriByPath(Context context, String path) {
        if (context == null) {
            return null;
        }
        String uriString = null;
        Uri extraUri = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
        Uri externalUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = null;
        // A SQLiteException is logged and the method falls through to the external lookup. The
        // finally block closes the cursor even on the early return.
        try {
            cursor = context.getContentResolver().query(extraUri, new String[]{
                    "_id"}, "_data = ? ",
                    new String[]{
                            path}, null);
            if (cursor != null && cursor.moveToFirst()) {
                String baseUri = MediaStore.Audio.Media.INTERNAL_CONTENT_URI.toString();
                int id = cursor.getInt(0);
                if (id > 0) {
                    uriString = baseUri + "/" + cursor.getInt(0);
                    return uriString;
                }
            }
        } catch (SQLiteException exception) {
            AppLog.w(TAG, "getUriByPath sqliteException!");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // The cursor variable is reused here because the first cursor was already closed by the
        // previous finally block. SecurityException is caught only in this block, since reading
        // external media can require a storage permission.
        try {

            cursor = context.getContentResolver().query(externalUri, new String[]{
                    "_id"}, "_data = ? ", new String[]{
                    path}, null);
            if (cursor != null && cursor.moveToFirst()) {
                String baseUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.toString();
                int id = cursor.getInt(0);
                if (id > 0) {
                    uriString = baseUri + "/" + cursor.getInt(0);
                    return uriString;
                }
            }
        } catch (SQLiteException exception) {
            AppLog.w(TAG, "getUriByPath sqliteException!");
        } catch (SecurityException e) {
            AppLog.e(TAG, "Some permission error may happened!");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return uriString;
    }

    /**
     * If exactly two notifications in the group are active, everything is cancelled, but only when
     * one of them has the ID taskId. In every other case only taskId is
     * cancelled, truncated to int as it was when posted.
     */
    public static void cancelTaskNotification(Context context, long taskId) {
        if (context != null) {
            AppLog.i(TAG, " getMsgGroupNotifictionCount taskId " + taskId);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            // A count of 2 means the summary plus a single task notification. Cancelling only the
            // task would leave the summary standing alone, so everything is cleared when that
            // remaining task is the target.
            if (getNotificationGroupCount(context) == 2) {
                AppLog.i(TAG, " getMsgGroupNotifictionCount cancelAll ");
                // The group summary (id -1) is posted first, so the task's notification is looked
                // for among all active ones rather than only the first.
                for (StatusBarNotification activeStatusBarNotification
                        : notificationManager.getActiveNotifications()) {
                    if (activeStatusBarNotification != null && taskId == activeStatusBarNotification.getId()) {
                        notificationManager.cancelAll();
                    }
                }
            } else {
                notificationManager.cancel((int) taskId);
            }
        }
    }

    /**
     * Counts this app's active notifications that carry the group key set by
     * createNotificationBuilder, including the summary; getActiveNotifications returns only the
     * calling app's notifications. With one pending reminder the result is 2: the -1 summary plus
     * the task.
     */
    private static int getNotificationGroupCount(Context context) {
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        StatusBarNotification[] activeNotifications = notificationManager.getActiveNotifications();
        int notifitionGroupCount = 0;
        for (StatusBarNotification notification : activeNotifications) {
            String notificationGroupKey = notification.getNotification().getGroup();
            if (notificationGroupKey != null
                && notificationGroupKey.equals("com.example.android.notepad_GROUP_KEY")) {
                notifitionGroupCount++;
            }
        }
        AppLog.i(TAG, " getMsgGroupNotifictionCount notifitionGroupCount " + notifitionGroupCount);

        return notifitionGroupCount;
    }

    /**
     * Flattens a note into newline-separated plain text. When the note has HTML, only BlockType
     * spans of type 1 or 3 contribute, in the order getSpans returns them. Otherwise the content
     * text is parsed into NoteElements. A null note gives null.
     */
    public static String getPlainTextContent(Noteable note) {
        String html = note == null ? null : note.getHtmlContent();

        String content = null;

        if (note != null) {
            if (html != null) {
                StringBuffer stringBuffer;
                Spanned spanned = HtmlTextUtil.fromHtml(note.getHtmlContent());
                BlockType[] spans = spanned.getSpans(0, spanned.length(), BlockType.class);
                if (spans != null) {
                    stringBuffer = new StringBuffer();
                    for (BlockType span : spans) {
                        int bulletType = span.mType;

                        CharSequence charSequence =
                                spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span));
                        // A type 1 block is kept only if it holds more than whitespace, because
                        // "\\s*" strips all whitespace for the test. So "  " is dropped, while " a
                        // " is kept as it is, untrimmed.
                        if (bulletType == 1) {
                            if (charSequence.toString().replaceAll("\\s*", "").length() != 0) {
                                stringBuffer.append(charSequence).append("\n");
                            }
                        } else if (bulletType == 3) {
                            // A type 3 block loses one leading "0" or "1" and is kept even when
                            // the rest is empty. For example, "1Buy milk" becomes "Buy milk".
                            if (charSequence.toString().startsWith("0")
                                    || charSequence.toString().startsWith("1")) {
                                charSequence = charSequence.subSequence(1, charSequence.length());
                            }
                            stringBuffer.append(charSequence).append("\n");
                        }
                    }
                    content = stringBuffer.toString();
                } else {
                    content = "";
                }
            } else {
                content = getPlainTextFromElements(note.getContentText(), note);
            }
        }
        return content;
    }

    /**
     * Applies the HTML branch's filtering to parsed elements. Text elements are trimmed and kept
     * only when they are not blank. Bullet elements are trimmed, lose one leading "0" or "1", and
     * are kept even when empty. Other element types are dropped. The note's related reminder uuid
     * is the parser's second argument, and a null parse result gives null.
     */
    private static String getPlainTextFromElements(String str, Noteable noteable) {
        String path = noteable.getRelatedReminderUuid();
        String text = null;
        new NoteParser();
        NoteElement[] noteElements = NoteParser.parse(str == null ? "" : str, path);
        if (noteElements != null) {
            StringBuffer stringBuffer = new StringBuffer();
            for (NoteElement noteElement : noteElements) {
                if (noteElement != null) {
                    CharSequence trim = noteElement.getText().trim();
                    if (noteElement.getType() == NoteElement.Type.Text) {
                        if (trim.toString().replaceAll("\\s*", "").length() != 0) {
                            stringBuffer.append(trim).append("\n");
                        }
                    } else if (noteElement.getType() == NoteElement.Type.Bullet) {
                        if (trim.toString().startsWith("0") || trim.toString().startsWith("1")) {
                            trim = trim.subSequence(1, trim.length());
                        }
                        stringBuffer.append(trim).append("\n");
                    }
                }
            }
            text = stringBuffer.toString();
        }
        return text;
    }


    private static Intent createEditIntent(Context context, long noteId) {
        Intent editIntent = new Intent("android.huawei.intent.action.note.edit");
        editIntent.setClass(context, ToDoEditorActivity.class);
        editIntent.putExtra("todo_data_key", noteId);
        return editIntent;
    }

    // Removes check mark and dash list markers from the title.
    private static String stripListMarkers(String title) {
        // Both markers are removed wherever they occur, not only at the start, so "a - b" becomes
        // "a b". Null and empty titles are returned unchanged.
        return !TextUtils.isEmpty(title) ? title.replace("\u221a ", "").replace("- ", "") : title;
    }
}
