/*
 * Loads the note list cursor in the background and, for the main notes URI, also collects side
 * data exposed by getters: note ids in list order, a map from note id to a first attachment file
 * name, and all tag view data. When the main notes URI has no selection, notes whose ids are
 * stored by the task helper are excluded with a NOT IN selection, which is cleared again after the
 * id query. If geo reminders were enabled when the loader was built, the result is merged with a
 * reminder cursor. A failed load with little free disk space posts a toast.
 */
package com.example.android.notepad;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.StatFs;
import android.text.TextUtils;

import com.example.android.notepad.data.NotesDataHelper;
import com.example.android.notepad.data.NoteProviderContract;
import com.example.android.notepad.data.TagViewData;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.note.NoteElement;
import com.example.android.notepad.quicknote.model.tasks.TaskDataHelper;
import com.example.android.notepad.reminder.GeoAlarmContract;
import com.example.android.notepad.reminder.RemindUtils;
import com.example.android.notepad.util.IoUtils;
import com.example.android.notepad.util.NotesUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 笔记游标加载器
 */
public class NoteCursorLoader extends CursorLoader {

    /**
     * 消息处理器
     */
    private final Handler mHandler = new Handler();

    /**
     * 笔记ID列表
     */
    private ArrayList<Long> noteIds = new ArrayList<>();

    /**
     * 笔记ID-附件名称映射表
     */
    @SuppressLint("UseSparseArrays")
    private HashMap<Long, String> noteTitles = new HashMap<>();

    /**
     * 标签视图数据
     */
    private ArrayList<TagViewData> tagViews = new ArrayList<>();

    /**
     * 是否使用地址提醒
     */
    private boolean geoReminderEnabled = false;

    /**
     * 强制加载观察者
     */
    private Loader<Cursor>.ForceLoadContentObserver forceLoadObserver = new ForceLoadContentObserver();

    /**
     * 待办数据帮助类
     */
    private TaskDataHelper mTaskDataHelper;

    /**
     * 内容URI
     */
    private Uri contentUri;

    /**
     * 构造函数
     * @param context  上下文对象
     */
    public NoteCursorLoader(Context context) {
        // This constructor leaves mTaskDataHelper and contentUri null; with a null contentUri the
        // task filter test in loadInBackground is always false, so the helper is never used.
        super(context);
        // Geo reminder support is read once here; a changed setting takes effect only in a new
        // loader.
        geoReminderEnabled = RemindUtils.isGeoReminderEnable(context);
    }

    /**
     * 构造函数
     * @param context 上下文对象
     * @param uri URI
     * @param selection 条件语句（不包括 WHERE 自身）
     * @param selectionArgs 可替换选择语句中的 ? 元素
     */
    public NoteCursorLoader(Context context, Uri uri, String selection, String[] selectionArgs) {
        // Projection and sort order are passed as null, so all columns and the provider's default
        // order are requested.
        super(context, uri, null, selection, selectionArgs, null);
        mTaskDataHelper = new TaskDataHelper(context);
        contentUri = uri;
        geoReminderEnabled = RemindUtils.isGeoReminderEnable(context);
    }

    @Override
    public Cursor loadInBackground() {
        // Records whether the selection was replaced here, so it is cleared afterwards only in
        // that case.
        Cursor cursor = null;
        boolean filterApplied = false;
        try {
            AppLog.info("CursorLoader", "loadInBackground");

            // The filter applies only to the main notes URI with an empty selection, so a caller's
            // own selection is never overwritten.
            if (NoteProviderContract.CONTENT_URI.equals(contentUri) && TextUtils.isEmpty(getSelection())) {
                ArrayList<String> storedNoteIds = mTaskDataHelper.getStoredNoteIds();
                int notDisplayListSize = storedNoteIds.size();
                AppLog.info("CursorLoader", "ToDo items that should not be displayed size = " + notDisplayListSize);
                if (notDisplayListSize > 0) {
                    // The clause is set with null args, which drops any earlier selection args.
                    String strClause = NotesUtils.buildNotInClause(NotesUtils.buildTodoUuidList(storedNoteIds));
                    setSelection(strClause);
                    setSelectionArgs(null);
                    filterApplied = true;
                }
            }
            // Any exception leaves cursor null; the toast is posted only when free space is at or
            // below 512 KB.
            cursor = super.loadInBackground();
        } catch (Exception exception) {
            if (!hasEnoughDiskSpace()) {
                // Posted so the toast runs on the handler's thread rather than in this background
                // load.
                mHandler.post(new MemoryFullToast(this));
            }
        }
        // Side data is refreshed only for the main notes URI and only after the main query
        // returned a cursor, so a failed load keeps the previous ids, names and tags.
        if (cursor != null && getUri().equals(NoteProviderContract.CONTENT_URI)) {
            noteIds.clear();
            Cursor idCursor = null;
            try {
                ContentResolver contentResolver = getContext().getContentResolver();
                // A second query with the same selection, args and order as the main cursor reads
                // only id, content and first attachment name, so noteIds follows the list order
                // and columns 0, 1 and 2 follow this projection.
                idCursor = contentResolver.query(getUri(), new String[] {"_id", "content", "first_attach_name"},
                        getSelection(), getSelectionArgs(), getSortOrder());
                noteTitles.clear();
                while (idCursor != null && idCursor.moveToNext()) {
                    long noteId = idCursor.getLong(0);
                    noteIds.add(noteId);
                    String title = idCursor.getString(2);
                    // When first_attach_name is empty the name comes from the first attachment
                    // element in the content; if that also yields null the id gets no entry.
                    if (TextUtils.isEmpty(title)) {
                        title = extractAttachmentName(idCursor.getString(1));
                    }
                    if (title != null) {
                        noteTitles.put(noteId, title);
                    } else {
                        noteTitles.remove(noteId);
                    }
                }
                // Clearing the filter here makes the next load start from an empty selection and
                // read the stored ids again.
                if (filterApplied) {
                    setSelection(null);
                    setSelectionArgs(null);
                    AppLog.info("CursorLoader", "setSelection null");
                }
            } catch (RuntimeException exception) {
                // Runtime exceptions propagate out of loadInBackground; only other exceptions are
                // logged and ignored, and the finally block still closes idCursor.
                throw exception;
            } catch (Exception exception) {
                AppLog.warn("CursorLoader", "loadInBackground exception occur, ignore it: ");
            } finally {
                IoUtils.closeQuietly(idCursor);
            }

            // Tags are reloaded on every load that reaches this block, even when the id query
            // failed.
            NotesDataHelper tagsDataHelper = new NotesDataHelper(getContext());
            tagViews = tagsDataHelper.queryAllTagViews();
        }

        if (cursor != null && getUri().equals(NoteProviderContract.CONTENT_URI)) {
            // With geo reminders on, the caller gets a MergedReminderCursor built from the notes
            // cursor, the reminder cursor and the loader's force-load observer instead of the
            // plain cursor.
            if (geoReminderEnabled) {
                Cursor geoCursor = GeoAlarmContract.queryReminderCursor(getContext());

                return new MergedReminderCursor(cursor,
                        geoCursor, forceLoadObserver);
            }
        }
        return cursor;
    }

    /**
     * 获取笔记ID列表
     * @return 笔记ID列表
     */
    public final ArrayList<Long> getNoteIds() {
        // Returns the field itself; each main-URI load clears and refills this same list.
        return noteIds;
    }

    /**
     * 获取标签视图数据
     * @return 标签视图数据
     */
    public final ArrayList<TagViewData> getTagViews() {
        // Returns the list from the latest queryAllTagViews call, or the initial empty list before
        // any main-URI load.
        return tagViews;
    }

    /**
     * 获取笔记附件名称映射表
     * @return 笔记ID-附件名称映射表
     */
    public final HashMap<Long, String> getNoteTitles() {
        // Returns the field itself; ids with no name are absent rather than mapped to null.
        return noteTitles;
    }

    /**
     * 检测是否有足够的磁盘空间
     * @return 可用空间大于512KB时为true
     */
    private static boolean hasEnoughDiskSpace() {
        // Space is checked for the relative path "data"; if StatFs rejects it the method reports
        // too little space, so the toast is shown.
        StatFs dataFile = null;
        try {
            dataFile = new StatFs("data");
        } catch (IllegalArgumentException exception) {
            AppLog.warn("CursorLoader", "diskInternalSpaceAvailable : IllegalArgumentException");
            return false;
        }
        AppLog.debug("CursorLoader", "diskInternalSpaceAvailable : fs.getAvailableBlocks() = "
                + dataFile.getAvailableBlocks());
        // The block count is cast to long before multiplying so the product cannot overflow int;
        // the limit is 1024 * 512 = 524288 bytes, so 100 blocks of 4096 bytes, 409600 bytes,
        // counts as not enough.
        boolean hasEnough = (long) dataFile.
                getAvailableBlocks() * dataFile.getBlockSize() > 1024 * 512L ? true : false;
        return hasEnough;
    }

    /**
     * 提取附件名称
     * @param content 笔记内容
     * @return 第一个附件的文件名，没有时为null
     */
    private static String extractAttachmentName(String content) {
        if (content != null) {
            // Content is split on its element separator, and the first element starting with the
            // Attachment type name supplies the result.
            String[] elements = content.split("<>><><<<");
            // A split that leaves no elements means there is no attachment, so null is returned.
            if (elements.length == 0) {
                return null;
            }
            for (int i = 0; i < elements.length; i++) {
                String element = elements[i];
                if (element != null && element.
                        startsWith(NoteElement.Type.Attachment.toString())) {
                    // The offset skips the type name and the '|' after it: a type name of n
                    // characters gives an offset of n + 1.
                    int offset = (NoteElement.Type.Attachment.
                            toString() + "|").length();
                    // An element holding only the prefix is skipped and the search moves on.
                    if (element.length() > offset) {
                        String fullName = element.substring(offset);
                        // 47 is the '/' character, so only the text after the last slash is kept,
                        // e.g. a/b/c.jpg gives c.jpg; with no slash lastIndexOf gives -1 and the
                        // whole path is returned.
                        return fullName.substring(fullName.lastIndexOf(47) + 1);
                    }
                }
            }
        }
        return null;
    }
}
