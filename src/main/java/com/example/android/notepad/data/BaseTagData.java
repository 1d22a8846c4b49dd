package com.example.android.notepad.data;

import android.content.ContentValues;
import android.content.Context;

import com.example.android.notepad.R;
import com.example.android.notepad.util.NotesUtils;

/**
 * Data entry for task list.
 */
public class BaseTagData {

    private long taskId; // primary key id

    private long mLastModifiedTime;

    private long mCreatedTime;

    private String mName;

    private int mType;

    /**
     * Create Default TaskList
     *
     * @param context app context
     * @return ContentValues with BaseTagData.toContentValues()
     */
    public static ContentValues createDefaultTaskList(Context context) {
        // One timestamp is used for both created and modified, so the new list starts unmodified.
        long currentTimeMillis = System.currentTimeMillis();
        // Fixed id 1 and type 0 for this list; the favorites list below uses id 2 and type 1.
        BaseTagData mType = new BaseTagData(
                1L,
                currentTimeMillis, currentTimeMillis,
                context.getString(R.string.App_Name), 0);
        ContentValues values = mType.toContentValues();
        // toContentValues leaves out the id, so the fixed primary key is added here.
        values.put("_id", Long.valueOf(mType.taskId));
        // A new uuid is generated on every call, so repeated calls do not share one.
        values.put("uuid", NotesUtils.generateUuid());
        return values;
    }

    /**
     * Create Favorites for TaskList
     *
     * @param context app context
     * @return ContentValues with BaseTagData.toContentValues()
     */
    public static ContentValues createFavoritesTaskList(Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        // Same shape as the default list, with id 2, type 1 and the favorites label as its name.
        BaseTagData mType = new BaseTagData(
                2L,
                currentTimeMillis, currentTimeMillis,
                context.getString(R.string.OverFlowMenu_NoteList_MyFavorites),
                1);
        ContentValues values = mType.toContentValues();
        values.put("_id", Long.valueOf(mType.taskId));
        values.put("uuid", NotesUtils.generateUuid());
        return values;
    }

    /**
     * constructor
     */
    public BaseTagData() {
    }

    /**
     * Constructor with all fields.
     *
     * @param id       mId
     * @param time     modified time
     * @param cTime    time created
     * @param name     TagName
     * @param type     mType
     */
    private BaseTagData(long id, long time, long cTime, String name, int type) {
        taskId = id;
        mLastModifiedTime = time;
        mCreatedTime = cTime;
        mName = name;
        mType = type;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        // Type is not part of this text; only id, both times and name are shown.
        buffer.append("mid: ")
                .append(taskId)
                .append(" createtime ")
                .append(mCreatedTime)
                .append(" modifiedTime ")
                .append(mLastModifiedTime)
                .append(" name ")
                .append(mName);
        return buffer.toString();
    }

    /**
     * convert to content values
     *
     * @return ContentValues
     */
    public ContentValues toContentValues() {
        // Only name, both times and type are written; id and uuid are left to the caller, as the
        // two factories above do.
        ContentValues values = new ContentValues();
        values.put("name", mName);
        values.put("create_time", Long.valueOf(mCreatedTime));
        values.put("last_update_time", Long.valueOf(mLastModifiedTime));
        values.put("type", Integer.valueOf(mType));
        return values;
    }

    /**
     * getId
     *
     * @return mId
     */
    public final long getId() {
        return taskId;
    }

    /**
     * setId
     *
     * @param id item id
     */
    public final void setId(long id) {
        this.taskId = id;
    }

    /**
     * getModifiedTime
     *
     * @return modified time
     */
    public final long getModifiedTime() {
        return mLastModifiedTime;
    }

    /**
     * setModifiedTime
     *
     * @param lastModifiedTime modified time
     */
    public final void setModifiedTime(long lastModifiedTime) {
        this.mLastModifiedTime = lastModifiedTime;
    }

    /**
     * getCreatedTime
     *
     * @return created time
     */
    public final long getCreatedTime() {
        return this.mCreatedTime;
    }

    /**
     * setCreatedTime
     *
     * @param createdTime created time
     */
    public final void setCreatedTime(long createdTime) {
        this.mCreatedTime = createdTime;
    }

    /**
     * setName
     *
     * @param name folder name
     */
    public final void setName(String name) {
        this.mName = name;
    }

    /**
     * getName
     *
     * @return folder name
     */
    public final String getName() {
        return mName;
    }

    /**
     * mType
     *
     * @return type
     */
    public final int getType() {
        return mType;
    }

    /**
     * setType
     *
     * @param type type
     */
    public final void setType(int type) {
        this.mType = type;
    }
}
