/*
 * Supplies the rows of a home-screen notes list widget from a notes cursor, a tag map and a
 * reminder-type bundle. onDataSetChanged reloads all three under the shared
 * NotesWidgetService.lock, but only if the calling process holds the notes read permission.
 * getCount and getViewAt then read that cached state under the same lock. getCount caps the list
 * at MAX_NOTE_COUNT rows, switches the widget between its empty-state and list views, and adds one
 * "view more" row when notes exceed the cap. getViewAt binds one note's date, status icons,
 * attachment thumbnail, tag icon, title or to-do preview, and click intent; onCreate registers a
 * configuration-change receiver that onDestroy unregisters.
 */
package com.example.android.notepad.widget;

import android.annotation.SuppressLint;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Binder;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.example.android.notepad.R;
import com.example.android.notepad.data.NoteData;
import com.example.android.notepad.data.NotesDataHelper;
import com.example.android.notepad.data.TagData;
import com.example.android.notepad.data.TagViewData;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.note.NoteElement;
import com.example.android.notepad.note.NoteParser;
import com.example.android.notepad.reminder.RemindUtils;
import com.example.android.notepad.spanstore.HtmlTextUtil;
import com.example.android.notepad.spanstore.indent.IndentSpan;
import com.example.android.notepad.util.BitmapUtil;
import com.example.android.notepad.util.NotePadDateUtils;
import com.example.android.notepad.util.NotesUtils;
import com.example.android.notepad.util.NotepadUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

final class NotesRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    private static final String TAG = "NotesWidgetService";
    /**
     * Upper bound on note rows; for example a cursor of 40 notes yields 25 note rows plus one
     * view-more row.
     */
    private static final int MAX_NOTE_COUNT = 25;
    /**
     * Maximum number of characters kept from a note's first title line.
     */
    private static final int NOTE_TITLE_LIMITED = 60;
    /**
     * Thumbnail files are named by this prefix plus the attachment name, e.g. "listitem_" +
     * "a.jpg".
     */
    private static final String THUMNAIL_PREFIX = "listitem_";
    /**
     * Thumbnail edge length before density scaling; at density 2.0 it becomes 362 pixels.
     */
    private static final float THUMBNAIL_WIDTH_HD = 181.0F;
    private static final float THUMBNAIL_HEIGHT_HD = 181.0F;
    /**
     * Action, package and MIME type used by the per-row click intent and the view-more intent.
     */
    private static final String ACTION_SHOW_NOTE_FOR_WIDGET = "android.huawei.intent.action.note.widget";
    private static final String PRIVATE_PACKAGE_MODULE_NAME = "com.example.android.notepad";
    private static final String VIEW_NOTES_DIR = "vnd.android-dir/notes-list";
    /**
     * Extra set to true on the view-more intent so the opened list can tell the widget launched
     * it.
     */
    private static final String EXTRA_IS_WIDGET_VIEW_MORE = "widgetViewMore";

    private final Context mContext;
    /**
     * Read from the creating intent, falling back to INVALID_APPWIDGET_ID; getCount uses it for
     * partial widget updates.
     */
    private final int appWidgetId;
    private final AppWidgetManager appWidgetManager;
    private final NotesDataHelper dataManager;

    /**
     * Tag views keyed by id, rebuilt on each refresh; getViewAt looks up a note's fold id here to
     * pick its tag icon.
     */
    @SuppressLint("UseSparseArrays")
    private HashMap<Long, TagViewData> tagsById = new HashMap<Long, TagViewData>();
    /**
     * Owned by this factory: closed before each requery and in onDestroy. It stays null when
     * permission is denied or the query throws first, and then getCount returns 0 and getViewAt
     * returns the view-more row.
     */
    private Cursor noteCursor;
    /**
     * Written by getCount and read by getViewAt, so row binding depends on getCount having run
     * after the latest refresh.
     */
    private boolean hasMoreNotes;
    /**
     * Evaluated once at construction; while false, no reminder icon is shown on any row.
     */
    private boolean geoReminderEnabled = false;
    private BroadcastReceiver mBroadcastReceiver;
    /**
     * Maps a reminder uuid to an int type. It is replaced only when the query returns a non-null
     * bundle, so a null result keeps the previous types.
     */
    private Bundle reminderTypes = new Bundle();

    public NotesRemoteViewsFactory(Context context, Intent intent) {
        mContext = context;
        // The widget id is resolved before anything else so that log lines and partial updates
        // target the right widget.
        appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        appWidgetManager = AppWidgetManager.getInstance(context);
        dataManager = new NotesDataHelper(mContext);
        geoReminderEnabled = RemindUtils.isGeoReminderEnable(mContext);
        AppLog.v(TAG, "NotesFactory : intent = " + intent + "  widget id = " + appWidgetId);
    }

    @Override
    public void onCreate() {
        AppLog.v(TAG, "onCreate");
        // Registration shares the service-wide lock with the data methods, so it never interleaves
        // with a refresh.
        synchronized (NotesWidgetService.lock) {
            mBroadcastReceiver = new NotesWidgetService$NotesWidgetBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
            mContext.registerReceiver(mBroadcastReceiver, intentFilter);
        }
    }

    @Override
    public void onDataSetChanged() {
        AppLog.v(TAG, "onDataSetChanged");
        synchronized (NotesWidgetService.lock) {
            // The old cursor is closed first, so a denied or failing query leaves the cursor null
            // rather than pointing at stale, closed data.
            if (noteCursor != null) {
                noteCursor.close();
                noteCursor = null;
            }
            // The check uses the pid and uid of the current Binder caller, not this process, so a
            // host without the read permission gets no notes.
            int permission = mContext.checkPermission("com.huawei.notepad.provider.readPermission",
                    Binder.getCallingPid(), Binder.getCallingUid());
            if (PackageManager.PERMISSION_DENIED != permission) {
                try {
                    noteCursor = dataManager.queryAudioNotesCursor();
                    ArrayList<TagViewData> list = dataManager.queryAllTagViews();
                    // The map is cleared only after the new tag list has been fetched; if that
                    // query throws, the previous tags stay in place.
                    tagsById.clear();
                    for (TagViewData tag : list) {
                        tagsById.put(tag.getId(), tag);
                    }
                    Bundle tempBundle = dataManager.queryReminderStatus();
                    if (tempBundle != null) {
                        reminderTypes.clear();
                        reminderTypes.putAll(tempBundle);
                    }
                } catch (SecurityException ex) {
                    AppLog.i(TAG, "query all notes, security error");
                } catch (Exception ex) {
                    AppLog.i(TAG, "query all notes, error occur");
                }
            } else {
                AppLog.i(TAG, "Check read note permission failed");
            }
        }
    }


    @Override
    public RemoteViews getLoadingView() {
        // Shown by the host while rows are still being built.
        return new RemoteViews(mContext.getPackageName(), R.layout.widget_loading);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, and hasStableIds below reports these ids as stable.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public void onDestroy() {
        // Tags are cleared only when an open cursor was found; the receiver registered in onCreate
        // is always released if present.
        AppLog.v(TAG, "onDestroy");
        synchronized (NotesWidgetService.lock) {
            if (noteCursor != null && !noteCursor.isClosed()) {
                noteCursor.close();
                noteCursor = null;
                tagsById.clear();
            }
            if (mBroadcastReceiver != null) {
                mContext.unregisterReceiver(mBroadcastReceiver);
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        // Rows use two layouts: widget_note for notes and widget_more for the view-more row.
        return 2;
    }

    @Override
    public int getCount() {
        int noteCount = 0;
        AppLog.v(TAG, "getCount");
        synchronized (NotesWidgetService.lock) {
            if (noteCursor != null) {
                noteCount = getVisibleNoteCount();
                // For 30 notes, noteCount is 25 and hasMoreNotes becomes true, so the method
                // returns 26 after the extra row is added.
                hasMoreNotes = noteCount < noteCursor.getCount();
                AppLog.v(TAG, "onLoadComplete");
                // A partial update changes only these two visibilities and leaves the rest of the
                // widget's views as they are.
                RemoteViews rv = new RemoteViews(mContext.getPackageName(), R.layout.widget);
                int visibility = (noteCount == 0) ? View.VISIBLE : View.GONE;
                rv.setViewVisibility(R.id.no_notes, visibility);
                visibility = (noteCount == 0) ? View.GONE : View.VISIBLE;
                rv.setViewVisibility(R.id.note_list, visibility);
                // With zero notes the empty-state view shows and the list hides; otherwise the
                // reverse.
                appWidgetManager.partiallyUpdateAppWidget(appWidgetId, rv);
                // one extra row for the "view more" item
                noteCount += hasMoreNotes ? 1 : 0;
            }
            return noteCount;
        }
    }

    private int getVisibleNoteCount() {
        AppLog.v(TAG, "getNoteCount");
        // Equivalent to the minimum of the cursor size and MAX_NOTE_COUNT: 10 notes give 10, 40
        // give 25.
        if (noteCursor.getCount() < MAX_NOTE_COUNT) {
            return noteCursor.getCount();
        } else {
            return MAX_NOTE_COUNT;
        }
    }

    @Override
    public RemoteViews getViewAt(int position) {
        AppLog.v(TAG, "getViewAt" + " : position = " + position);
        synchronized (NotesWidgetService.lock) {
            // Any position at or past the visible count becomes the view-more row; with 30 notes,
            // position 25 lands here.
            if (noteCursor == null || (hasMoreNotes && position >= getVisibleNoteCount())) {
                return buildViewMoreView();
            }
            // A failed move also falls back to the view-more row instead of binding an empty note.
            if (!noteCursor.moveToPosition(position)) {
                AppLog.w(TAG, "Failed to move to position: " + position);
                return buildViewMoreView();
            }
            NoteData noteData = new NoteData(noteCursor);
            RemoteViews rv = new RemoteViews(mContext.getPackageName(), R.layout.widget_note);
            long modifiedTime = noteData.getModifiedTime();
            // Notes changed today show only their time; older notes show month and day without the
            // year.
            String date = DateUtils.isToday(modifiedTime) ? NotePadDateUtils
                    .formatDateTime(mContext, modifiedTime, DateUtils.FORMAT_SHOW_TIME)
                    : NotePadDateUtils.formatDateTime(mContext, modifiedTime,
                    DateUtils.FORMAT_NO_YEAR);
            rv.setTextViewText(R.id.widget_date, date);
            int isTodo = noteData.hasTodo() ? View.VISIBLE : View.GONE;
            rv.setViewVisibility(R.id.widget_todo, isTodo);
            int isCollection = noteData.isFavorite() ? View.VISIBLE : View.GONE;
            rv.setViewVisibility(R.id.collection, isCollection);
            String reminderKey = noteData.getRelatedReminderUuid();
            // True when the reminder icon is hidden: the note has no reminder uuid or geo
            // reminders are disabled.
            boolean hasReminder =
                    TextUtils.isEmpty(reminderKey) || !geoReminderEnabled;
            rv.setViewVisibility(R.id.widget_reminder, hasReminder ? View.GONE : View.VISIBLE);
            if (!hasReminder) {
                // The type is looked up by the note's related reminder uuid in the bundle from the
                // last refresh. A missing key gives 0, which falls through to the time-reminder
                // icon.
                int reminderType = reminderTypes.getInt(reminderKey);
                // Types 2 and 3 pick their own icons; every other value uses the time-reminder
                // icon.
                if (reminderType == 2) {
                    rv.setImageViewResource(R.id.widget_reminder,
                            R.drawable.ic_public_gps_widget);
                } else if (reminderType == 3) {
                    rv.setImageViewResource(R.id.widget_reminder,
                            R.drawable.ic_notepad_smart_trip_widget);
                } else {
                    rv
                            .setImageViewResource(R.id.widget_reminder,
                                    R.drawable.ic_notepad_time_reminder_widget);
                }
            }
            // The attachment icon needs both the attachment flag and a non-empty first attachment
            // name.
            boolean showAttachment = noteData.hasAttachment()
                    && !TextUtils.isEmpty(noteData.getFirstAttachName());
            rv.setViewVisibility(R.id.widget_attachment, showAttachment ? View.VISIBLE : View.GONE);
            if (showAttachment) {
                String firstAttachmentName = noteData.getFirstAttachName();
                if (TextUtils.isEmpty(firstAttachmentName)) {
                    AppLog.w(TAG, "firstAttachmentName is null");
                    CharSequence text = noteData.getContent();
                    String content = text.toString();
                    firstAttachmentName = extractAttachmentName(content);
                }
                if (!TextUtils.isEmpty(firstAttachmentName)) {
                    // Lookup order is the in-memory bitmap cache, then the thumbnail file on disk,
                    // then a thumbnail generated from the original image.
                    Bitmap lrucache = NotesUtils.getApp(mContext).getBitmapCache()
                                    .getBitmap(firstAttachmentName);
                    if (lrucache != null) {
                        rv.setImageViewBitmap(R.id.widget_attachment, lrucache);
                    } else {
                        String attachmentThumbName = THUMNAIL_PREFIX + firstAttachmentName;
                        // A null thumbnail path skips straight to the failure icon.
                        String attachmentThumbFile = NotesUtils.getThumbFileByName(mContext,
                                attachmentThumbName);
                        if (attachmentThumbFile != null) {
                            File thumbFile = new File(attachmentThumbFile);
                            // Both thumbnail sides scale the 181 base size by screen density, so
                            // thumbnails keep the same physical size.
                            final float padding = NotesUtils.getApp(mContext).getDensity();
                            int thumbWidth = (int) ((THUMBNAIL_WIDTH_HD) * padding);
                            int thumbhigh = (int) (padding * (THUMBNAIL_HEIGHT_HD));
                            Bitmap bitmap = null;
                            if (thumbFile.exists()) {
                                bitmap = BitmapUtil.createCenteredBitmap(attachmentThumbFile,
                                        thumbWidth, thumbhigh);
                            } else {
                                // no thumbnail yet: generate it from the original image and cache it
                                File attachmentDir = NotesUtils.getImageDir(mContext);
                                File originalFile = new File(attachmentDir, firstAttachmentName);
                                if (originalFile.exists()) {
                                    try {
                                        // If saving fails, the failure is logged and decoding is
                                        // still attempted; a null result later shows the failure
                                        // icon.
                                        NotesUtils.saveThumbnail(mContext,
                                                originalFile.getCanonicalPath(),
                                                attachmentThumbName, thumbWidth, thumbhigh);
                                    } catch (IOException e) {
                                        AppLog.w(TAG, "updateAttachment -> generateThumbnail fail");
                                    }
                                    bitmap = BitmapUtil.createCenteredBitmap(attachmentThumbFile,
                                            thumbWidth, thumbhigh);
                                    NotesUtils.getApp(mContext).getBitmapCache()
                                            .put(firstAttachmentName, bitmap);
                                }
                            }
                            // Any path that ends without a bitmap shows the failure icon, so the
                            // attachment slot is never left blank.
                            if (bitmap != null) {
                                rv.setImageViewBitmap(R.id.widget_attachment, bitmap);
                            } else {
                                rv.setImageViewResource(R.id.widget_attachment,
                                        R.drawable.ic_notepad_fail_list);
                            }
                        } else {
                            rv.setImageViewResource(R.id.widget_attachment,
                                    R.drawable.ic_notepad_fail_list);
                        }
                    }
                } else {
                    rv.setImageViewResource(R.id.widget_attachment,
                            R.drawable.ic_notepad_fail_list);
                }
            }
            // A missing tag or tag drawable makes the icon INVISIBLE, which keeps its space so row
            // layouts stay aligned.
            long foldeId = noteData.getFoldId();
            TagData tagView = tagsById.get(foldeId);
            boolean usePreviewTodo = false;
            if (tagView != null) {
                Drawable drawable = tagView.getHomeColorDrawable(mContext);
                if (drawable != null) {
                    rv.setImageViewBitmap(R.id.widget_tag_icon, NotepadUtils.drawableToBitmap(drawable));
                    rv.setViewVisibility(R.id.widget_tag_icon, View.VISIBLE);
                } else {
                    rv.setViewVisibility(R.id.widget_tag_icon, View.INVISIBLE);
                }
            } else {
                rv.setViewVisibility(R.id.widget_tag_icon, View.INVISIBLE);
            }

            // Only the trimmed first line is kept, capped at 60 characters; "Groceries\nMilk"
            // becomes "Groceries".
            String titleText = noteData.getTitle() == null ? "" : noteData.getTitle()
                    .toString().trim();
            int closerLocationOfThreeChar = titleText.indexOf("\n");
            if (closerLocationOfThreeChar < 0) {
                closerLocationOfThreeChar = titleText.length();
            }
            titleText = titleText.substring(0, closerLocationOfThreeChar > NOTE_TITLE_LIMITED
                    ? NOTE_TITLE_LIMITED : closerLocationOfThreeChar);
            // A one-character title gets a trailing space so that the two-character prefix below
            // can be taken.
            if (titleText.length() == 1) {
                titleText = titleText + " ";
            }

            // The first two characters are later compared with the "- " and "√ " to-do markers.
            String title = "";
            if (titleText.length() >= 2) {
                title = titleText.substring(0, 2);
            }
            SpannableStringBuilder previewStr = null;
            SpannableStringBuilder spannableStr = new SpannableStringBuilder(titleText);
            int textColor = mContext.getResources().getColor(
                    R.color.notecontent_detail_text_color_widget);
            boolean containBullet = false;
            // A preview is built only for notes with a to-do, or for notes without HTML
            // content whose stored data holds a bullet element. In every other case the trimmed
            // title is shown instead.
            if (noteData.hasTodo() || (TextUtils.isEmpty(noteData.getHtmlContent())
                    && NotesUtils.containsBulletElement(noteData.getContentText()))) {
                // HTML content drives the preview through its indent spans; otherwise the plain
                // content text is parsed into elements.
                if (noteData.getHtmlContent() != null) {
                    previewStr = buildHtmlPreview(noteData.getHtmlContent());
                } else {
                    previewStr = buildPreview(noteData.getContentText(), noteData);
                }

                // The bullet check reads the same source as the preview, HTML spans or parsed
                // elements, so the two results agree on which item comes first.
                if (noteData.getHtmlContent() != null) {
                    Spanned spanned = HtmlTextUtil.fromHtml(noteData.getHtmlContent());
                    IndentSpan[] indentSpans = spanned.getSpans(0, spanned.length(),
                            IndentSpan.class);
                    if (indentSpans != null) {
                        containBullet = hasBulletSpan(indentSpans, spanned, containBullet);
                    }
                } else {
                    String foldName = noteData.getRelatedReminderUuid();
                    new NoteParser();
                    NoteElement[] elements = NoteParser.parse(noteData.getContent().toString(),
                            foldName);
                    if (elements != null) {
                        containBullet = hasBulletElement(elements, containBullet);
                    }
                }
                // The preview's first two characters replace the title prefix, so the marker test
                // below looks at the preview.
                if (previewStr.length() >= 2) {
                    title = previewStr.toString().substring(0, 2);
                }
            }
            // A finished item: its marker is removed, the text is struck through and recolored,
            // and the done icon replaces the tag icon. For example "√ Buy milk" shows "Buy milk"
            // struck through.
            if (previewStr != null && ("\u221A ".equals(title) && containBullet)) {
                usePreviewTodo = true;
                spannableStr = previewStr.replace(0, 2, "");
                rv.setImageViewResource(R.id.widget_tag_icon, R.drawable.ic_notepad_todo_widget);
                rv.setInt(R.id.widget_title, "setPaintFlags", Paint.ANTI_ALIAS_FLAG
                        | Paint.STRIKE_THRU_TEXT_FLAG);
                textColor = mContext.getResources().getColor(R.color.text_todo_done_widget);
                rv.setTextColor(R.id.widget_title, textColor);
            } else if (previewStr != null && ("- ".equals(title) && containBullet)) {
                usePreviewTodo = true;
                spannableStr = previewStr.replace(0, 2, "");
                rv.setImageViewResource(R.id.widget_tag_icon,
                        R.drawable.ic_notepad_wait_todo_widget);
                rv.setInt(R.id.widget_title, "setPaintFlags", Paint.ANTI_ALIAS_FLAG);
            } else {
                rv.setInt(R.id.widget_title, "setPaintFlags", Paint.ANTI_ALIAS_FLAG);
            }
            // textColor is the default widget color unless the finished-item branch replaced it.
            rv.setTextColor(R.id.widget_title, textColor);
            rv.setTextViewText(R.id.widget_title, spannableStr);
            // The to-do icon must be visible even when the note has no tag, which would otherwise
            // have left the icon INVISIBLE.
            if (usePreviewTodo) {
                rv.setViewVisibility(R.id.widget_tag_icon, View.VISIBLE);
            }
            // 24 is MAX_NOTE_COUNT minus one, the last note row the cap allows, so its divider is
            // hidden.
            if (position == 24) {
                rv.setViewVisibility(R.id.widget_list_divider, View.GONE);
            } else {
                rv.setViewVisibility(R.id.widget_list_divider, View.VISIBLE);
            }

            // The framework fills this intent into the list's pending-intent template. It carries
            // the NoteData parcelable inside a bundle, plus the mode, view_from and fold id
            // extras.
            Intent intent = new Intent(ACTION_SHOW_NOTE_FOR_WIDGET);
            intent.setPackage(PRIVATE_PACKAGE_MODULE_NAME);

            intent.putExtra("mode", 2);
            Bundle bundle = new Bundle();
            bundle.putParcelable("notedata", noteData);
            intent.putExtra("bundle", bundle);
            intent.putExtra("view_from", 1);
            intent.putExtra("foldId", noteData.getFoldId());
            intent.setType(VIEW_NOTES_DIR);

            rv.setOnClickFillInIntent(R.id.widget_note, intent);
            return rv;
        }
    }

    /**
     * Returns the preview from the first element that is not blank. A Bullet element yields its
     * first line, capped at 150 characters, with a leading "0" turned into "- " and "1" into "√ ",
     * so "0Buy milk" becomes "- Buy milk". A Text element yields its first line unchanged. Other
     * element types are skipped, and an empty builder comes back when nothing matches.
     */
    private static SpannableStringBuilder buildPreview(String str, NoteData noteData) {
        if (str == null) {
            str = "";
        }
        String foldName = noteData.getRelatedReminderUuid();
        SpannableStringBuilder spannableStr = new SpannableStringBuilder();

        new NoteParser();
        NoteElement[] elements = NoteParser.parse(str, foldName);
        if (elements != null) {
            for (NoteElement element : elements) {
                // The pattern strips every whitespace character, so elements holding only spaces
                // or newlines are ignored.
                if (element.getText().replaceAll("\\s*", "").length() == 0) {
                    continue;
                }
                CharSequence preview = element.getContent();
                String previewStr = preview.toString();
                int indexOfEnter = previewStr.indexOf("\n");
                if (indexOfEnter == -1) {
                    indexOfEnter = previewStr.length();
                }
                // Whether or not a newline is found, the cut point is capped at 150 characters.
                if (indexOfEnter > 150) {
                    indexOfEnter = 150;
                }
                preview = preview.subSequence(0, indexOfEnter);
                if (element.getType() == NoteElement.Type.Bullet) {
                    // a leading "0" marks an open todo item, "1" a finished one
                    if (preview.toString().startsWith("0")) {
                        preview = "- " + preview.subSequence(1, preview.length());
                    } else if (preview.toString().startsWith("1")) {
                        preview = "\u221A " + preview.subSequence(1, preview.length());
                    }
                    spannableStr.append(new SpannableStringBuilder(preview));
                    return spannableStr;
                }
                if (element.getType() == NoteElement.Type.Text) {
                    return (SpannableStringBuilder) preview;
                }
            }
        }
        return spannableStr;
    }

    /**
     * The first non-blank span decides: type 3 returns true and type 1 returns false. Any other
     * type sets the result to false and the walk continues, so the passed-in value comes back only
     * when every span is blank or there are none.
     */
    private static boolean hasBulletSpan(IndentSpan[] spans,
            Spanned spanned, boolean containBullet) {
        for (IndentSpan span : spans) {
            int type = span.mType;
            CharSequence preview = spanned.subSequence(spanned.getSpanStart(span),
                    spanned.getSpanEnd(span));
            if (preview.toString().replaceAll("\\s*", "").length() == 0) {
                continue;
            }
            if (type == 3) {
                return true;
            } else if (type == 1) {
                return false;
            }
            containBullet = false;
        }
        return containBullet;
    }

    /**
     * Mirrors hasBulletSpan for parsed elements: the first non-blank Bullet gives true and Text
     * gives false. Other types force false and the walk continues, so the input value survives
     * only when all elements are blank.
     */
    private static boolean hasBulletElement(NoteElement[] elements, boolean containBullet) {
        for (NoteElement element : elements) {
            if (element.getText().replaceAll("\\s*", "").length() == 0) {
                continue;
            }
            if (element.getType() == NoteElement.Type.Bullet) {
                return true;
            } else if (element.getType() == NoteElement.Type.Text) {
                return false;
            }
            containBullet = false;
        }
        return containBullet;
    }

    /**
     * HTML counterpart of buildPreview: it walks the IndentSpans in the order getSpans returns
     * them and skips blank spans. A type 3 span gets the same "- " or "√ " marker rewrite, and a
     * type 1 span's text is returned directly. Unlike buildPreview, this path applies no
     * first-line cut and no 150-character cap.
     */
    private static SpannableStringBuilder buildHtmlPreview(String str) {
        SpannableStringBuilder spannableStr = new SpannableStringBuilder();
        Spanned spanned = HtmlTextUtil.fromHtml(str);
        IndentSpan[] spans = spanned.getSpans(0, spanned.length(), IndentSpan.class);
        if (spans != null) {
            for (IndentSpan span : spans) {
                int type = span.mType;
                CharSequence preview = spanned.subSequence(spanned.getSpanStart(span),
                        spanned.getSpanEnd(span));
                if (preview.toString().replaceAll("\\s*", "").length() == 0) {
                    continue;
                }
                if (type == 3) {
                    if (preview.toString().startsWith("0")) {
                        preview = "- " + preview.subSequence(1, preview.length());
                    } else if (preview.toString().startsWith("1")) {
                        preview = "\u221A " + preview.subSequence(1, preview.length());
                    }
                    spannableStr.append(new SpannableStringBuilder(preview));
                    return spannableStr;
                }
                if (type == 1) {

                    return (SpannableStringBuilder) preview;
                }
            }
        }
        return spannableStr;
    }

    private static String extractAttachmentName(String content) {
        String attachmentName = null;
        if (content != null) {
            // Items are separated by a fixed multi-character delimiter string in the stored
            // content.
            String[] items = content.split("<>><><<<");
            if (items.length == 0) {
                return null;
            }
            for (int i = 0; i < items.length; i++) {
                String temp = items[i];
                if (temp == null) {
                    continue;
                }
                // items look like "Attachment|<path>"; keep only the file name of the path
                if (temp.startsWith(NoteElement.Type.Attachment.toString())) {
                    // The skipped prefix is the Attachment type name plus "|"; an item no longer
                    // than that prefix is ignored and the search continues.
                    int len = (NoteElement.Type.Attachment.toString() + "|").length();
                    if (temp.length() > len) {
                        String attachmentPath = temp.substring(len);
                        // Keeps the text after the last '/', so "Attachment|dir/img/a.jpg" gives
                        // "a.jpg". A path without '/' is kept whole, because lastIndexOf returns
                        // -1 and the cut starts at 0.
                        attachmentName = attachmentPath.substring(attachmentPath
                                .lastIndexOf('/') + 1);
                        break;
                    }
                }
            }
        }
        // Null when content is null or no item starts with the Attachment prefix.
        return attachmentName;
    }

    /**
     * Builds the trailing row whose button opens the notes list through ACTION_MAIN with the
     * notes-list type. The intent also sets CLEAR_TOP and the view-more extra.
     */
    private RemoteViews buildViewMoreView() {
        AppLog.v(TAG, "getViewMoreNotesView");
        RemoteViews rv = new RemoteViews(mContext.getPackageName(), R.layout.widget_more);
        rv.setTextViewText(R.id.loading_text,
                mContext.getText(R.string.CommandButton_NoteWidget_ViewMore));
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setType(VIEW_NOTES_DIR);
        intent.setPackage(PRIVATE_PACKAGE_MODULE_NAME);
        intent.putExtra(EXTRA_IS_WIDGET_VIEW_MORE, true);
        rv.setOnClickFillInIntent(R.id.more_btn, intent);
        return rv;
    }
}
