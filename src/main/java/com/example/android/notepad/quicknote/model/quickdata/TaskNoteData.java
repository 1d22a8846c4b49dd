/*
 * Holds one task note record in memory and converts it between its database row, Android Parcel,
 * cloud sync object and JSON forms. A record is built from a Cursor (fixed column positions), a
 * Parcel (fixed field order), a synced Tasks object or another TaskNoteable, and is read back
 * through the getters. Attachments are not stored as a list: buildUnstructList scans the audio
 * path and the five data paths on every call, keeps the files that exist and hashes each one.
 * getSortKey, getFileList and toJson all start from that scan. toJson also copies the attachment
 * files into the upload folder before it serializes the record. Two records are equal exactly when
 * they share a non-empty notes id.
 */
package com.example.android.notepad.quicknote.model.quickdata;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.example.android.notepad.HwNotePadApplication;
import com.example.android.notepad.cloud.Tasks;
import com.example.android.notepad.cloud.Tasks.Unstruct;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.quicknote.recorder.QuickNoteFiles;
import com.example.android.notepad.util.IoUtils;
import com.example.android.notepad.util.NotesUtils;
import com.google.gson.GsonBuilder;
import com.huawei.android.hicloud.sync.service.aidl.UnstructData;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * TaskNoteData.
 */
@SuppressLint("ParcelCreator")
public class TaskNoteData implements TaskNoteable {
    private static final String TAG = "TaskNoteData";

    /**
     * Creates.
     */
    public static final Parcelable.Creator<TaskNoteData> CREATOR = new TaskNoteDataCreator();
    /**
     * Display type set by callers. It is not read from the Cursor and not written to the Parcel,
     * so a record rebuilt from either source has 0 here.
     */
    private int itemType = 0;
    /**
     * Database row id. The no-arg constructor sets -1, the Tasks constructor leaves it at 0, and
     * clearRowId sets 0.
     */
    private long rowId;
    /**
     * Kept as a CharSequence so text with markup can be stored. Every serialized form reduces it
     * to a plain String with toString.
     */
    private CharSequence body;
    private int mBodySize;
    private int mBodyTruncated;
    private int mCategoriesId;
    private int mComplete;
    private long mDateCompleted;
    private long mDueDate;

    private int mImportance;
    private long mOrdinaDate;
    private int mRecurrenceId;
    private int mRegenerate;
    private String mReminderId;
    private int mSensitivity;
    private long mStartDate;
    private String mSubject;
    private String mSubOrdinalDate;
    private long mUtcDueDate;
    private long mUtcStartDate;
    private String mNotesId;
    private int mParentId;
    private String mAudioUrl;
    private int mCustomOrder;
    private String mHtmlContent;
    private String mDescription;

    private int mReminderType;
    private String mReminderData;
    private long mReminderTime;
    private String mTagUuid;
    private int mDirty;
    private String mGuid;
    private long mModifiedTime;
    private String mUnstructUuid;
    private String mUnstructData;
    private String mData1;
    private String mData2;
    private String mData3;
    private String mData4;
    private String mData5;

    /**
     * TaskNoteData.
     */
    public TaskNoteData() {
        // -1 is the value a record starts with before any row has been assigned. clearRowId uses 0
        // instead.
        rowId = (long) -1;
    }

    /**
     * TaskNoteData.
     *
     * @param rowId rowId
     */
    public TaskNoteData(long rowId) {
        // Only the row id is set. Every other field keeps its Java default: 0 for numbers and null
        // for strings and the body.
        this.rowId = rowId;
    }

    /**
     * TaskNoteData.
     *
     * @param cur Cursor
     */
    public TaskNoteData(Cursor cur) {
        // Reads by fixed column index, so the query projection must list at least 39 columns in
        // exactly this order. The indices do not follow the field order: columns 27 to 31 hold
        // dirty through unstructData, 32 and 33 hold reminderTime and tagUuid, and 34 to 38 hold
        // data1 to data5. Reordering the projection silently puts values into the wrong fields.
        rowId = cur.getLong(0);
        body = cur.getString(1);
        mBodySize = cur.getInt(2);
        mBodyTruncated = cur.getInt(3);
        mCategoriesId = cur.getInt(4);
        mComplete = cur.getInt(5);
        mDateCompleted = cur.getLong(6);
        mDueDate = cur.getLong(7);
        mImportance = cur.getInt(8);
        mOrdinaDate = cur.getLong(9);
        mRecurrenceId = cur.getInt(10);
        mRegenerate = cur.getInt(11);
        mReminderId = cur.getString(12);
        mSensitivity = cur.getInt(13);
        mStartDate = cur.getLong(14);
        mSubject = cur.getString(15);
        mSubOrdinalDate = cur.getString(16);
        mUtcDueDate = cur.getLong(17);
        mUtcStartDate = cur.getLong(18);
        mNotesId = cur.getString(19);
        mParentId = cur.getInt(20);
        mAudioUrl = cur.getString(21);
        mCustomOrder = cur.getInt(22);
        mHtmlContent = cur.getString(23);
        mDescription = cur.getString(24);
        mReminderType = cur.getInt(25);
        mReminderData = cur.getString(26);
        mReminderTime = cur.getLong(32);
        mTagUuid = cur.getString(33);
        mDirty = cur.getInt(27);
        mGuid = cur.getString(28);
        mModifiedTime = cur.getLong(29);
        mUnstructUuid = cur.getString(30);
        mUnstructData = cur.getString(31);
        mData1 = cur.getString(34);
        mData2 = cur.getString(35);
        mData3 = cur.getString(36);
        mData4 = cur.getString(37);
        mData5 = cur.getString(38);
    }

    /**
     * TaskNoteData.
     *
     * @param in Parcel
     */
    public TaskNoteData(Parcel in) {
        // Must read in exactly the order writeToParcel writes, with the same type for each slot.
        // Adding a field means adding it at the same position in both methods, or every value
        // after it shifts.
        rowId = in.readLong();
        body = in.readString();
        mBodySize = in.readInt();
        mBodyTruncated = in.readInt();
        mCategoriesId = in.readInt();
        mComplete = in.readInt();
        mDateCompleted = in.readLong();
        mDueDate = in.readLong();
        mImportance = in.readInt();
        mOrdinaDate = in.readLong();
        mRecurrenceId = in.readInt();
        mRegenerate = in.readInt();
        mReminderId = in.readString();
        mSensitivity = in.readInt();
        mStartDate = in.readLong();
        mSubject = in.readString();
        mSubOrdinalDate = in.readString();
        mUtcDueDate = in.readLong();
        mUtcStartDate = in.readLong();
        mNotesId = in.readString();
        mParentId = in.readInt();
        mAudioUrl = in.readString();
        mCustomOrder = in.readInt();
        mHtmlContent = in.readString();
        mDescription = in.readString();
        mReminderType = in.readInt();
        mReminderData = in.readString();
        mDirty = in.readInt();
        mGuid = in.readString();
        mModifiedTime = in.readLong();
        mUnstructUuid = in.readString();
        mUnstructData = in.readString();
        mReminderTime = in.readLong();
        mTagUuid = in.readString();
        mData1 = in.readString();
        mData2 = in.readString();
        mData3 = in.readString();
        mData4 = in.readString();
        mData5 = in.readString();
    }

    /**
     * TaskNoteData.
     *
     * @param tasks Tasks
     */
    public TaskNoteData(Tasks tasks) {
        // When the task content is null, every field stays at its default: rowId is 0 and the body
        // is null.
        Tasks.TaskContent tc = tasks.getTaskContent();
        if (tc != null) {
            initTaskContentData(tc);
        }
    }

    /**
     * setItemType.
     *
     * @param type int
     */
    public final void setItemType(int type) {
        itemType = type;
    }

    /**
     * getItemType.
     *
     * @return int
     */
    public final int getItemType() {
        return itemType;
    }

    /**
     * copyFrom.
     *
     * @param info TaskNoteable
     */
    public final void copyFrom(TaskNoteable info) {
        // A null source leaves this record unchanged.
        if (info == null) {
            return;
        }
        // rowId and itemType are not copied, so the target keeps its own identity and display
        // type. The body is taken from getTitle.
        body = info.getTitle();
        mBodySize = info.getBodySize();
        mBodyTruncated = info.getBodyTruncated();
        mCategoriesId = info.getCategoriesId();
        mComplete = info.getComplete();
        mDateCompleted = info.getDateCompleted();
        mDueDate = info.getDueDate();
        mImportance = info.getImportance();
        mOrdinaDate = info.getOrdinaDate();
        mRecurrenceId = info.getRecurrenceId();
        mRegenerate = info.getRegenerate();
        mReminderId = info.getReminderId();
        mSensitivity = info.getSensitivity();
        mStartDate = info.getStartDate();
        mSubject = info.getSubject();
        mSubOrdinalDate = info.getSubOrdinalDate();
        mUtcDueDate = info.getUtcDueDate();
        mUtcStartDate = info.getUtcStartDate();
        mNotesId = info.getNotesId();
        mParentId = info.getParentId();
        mAudioUrl = info.getAudioUrl();
        mCustomOrder = info.getCustomOrder();
        mHtmlContent = info.getHtmlContent();
        mDescription = info.getDescription();
        mReminderType = info.getReminderType();
        mReminderData = info.getReminderData();
        mReminderTime = info.getReminderTime();
        mDirty = info.getDirty();
        mGuid = info.getGuid();
        mModifiedTime = info.getmModifiedTime();
        String unstructData = info.getUnstructData();
        if (TextUtils.isEmpty(unstructData)) {
            info.getSortKey();
        }
        // The attachment uuid and JSON are taken from the source as they are; they are not rebuilt
        // from this record's files.
        mUnstructUuid = info.getUnstructUuid();
        mUnstructData = info.getUnstructData();
        mTagUuid = info.getTagUuid();
        mData1 = info.getData1();
        mData2 = info.getData2();
        mData3 = info.getData3();
        mData4 = info.getData4();
        mData5 = info.getData5();
    }

    /**
     * initTaskContentData.
     *
     * @param tc TaskContent TaskContent
     */
    private void initTaskContentData(com.example.android.notepad.cloud.Tasks.TaskContent tc) {
        // Copies every synced field from the cloud content. rowId and itemType are not part of it
        // and keep their constructor defaults.
        body = tc.getBody();
        mBodySize = tc.getBodySize();
        mBodyTruncated = tc.getBodyTruncated();
        mCategoriesId = tc.getCategoriesId();
        mComplete = tc.getComplete();
        mDateCompleted = tc.getDateCompleted();
        mDueDate = tc.getDueDate();
        mImportance = tc.getImportance();
        mOrdinaDate = tc.getOrdinaDate();
        mRecurrenceId = tc.getRecurrenceId();
        mRegenerate = tc.getRegenerate();
        mReminderId = tc.getReminderId();
        mSensitivity = tc.getSensitivity();
        mStartDate = tc.getStartDate();
        mSubject = tc.getSubject();
        mSubOrdinalDate = tc.getSubOrdinalDate();
        mUtcDueDate = tc.getUtcDueDate();
        mUtcStartDate = tc.getUtcStartDate();
        mNotesId = tc.getNotesId();
        mParentId = tc.getParentId();
        mAudioUrl = tc.getAudioUrl();
        mCustomOrder = tc.getCustomOrder();
        mHtmlContent = tc.getHtmlContent();
        mDescription = tc.getDescription();
        mReminderData = tc.getReminderData();
        mReminderType = tc.getReminderType();
        mModifiedTime = tc.getmModifiedTime();
        mDirty = tc.getDirty();
        mGuid = tc.getGuid();
        mUnstructData = tc.getUnstructData();
        mUnstructUuid = tc.getUnstructUuid();
        mReminderTime = tc.getReminderTime();
        mTagUuid = tc.getTagUuid();
        mData1 = tc.getData1();
        mData2 = tc.getData2();
        mData3 = tc.getData3();
        mData4 = tc.getData4();
        mData5 = tc.getData5();
    }

    /**
     * toJson.
     *
     * @param context Context
     * @return String to be uploaded to hicloud when notes sync
     */
    public final String toJson(Context context) {
        // Builds the upload payload in two parts: the attachment list found on disk, and a
        // TaskContent mirroring every field except rowId and itemType. The attachment files are
        // copied into the upload folder first, so the payload and the files are ready together.
        Tasks tasks = new Tasks();
        ArrayList<Tasks.Unstruct> unstructs = buildUnstructList();
        if (unstructs.size() != 0) {
            int unstructsSize = unstructs.size();
            for (int k = 0; k < unstructsSize; k++) {
                // The source is looked up by file name in the recorder directory.
                // buildUnstructList checked the full stored path, so a file is copied only if it
                // also exists under that name in the recorder directory.
                File origin = new File(QuickNoteFiles.getRecordDir(context),
                        unstructs.get(k).getName());
                String fileName = unstructs.get(k).getName();
                boolean isCopySuccess = false;
                // Only a non-empty regular file is copied. A missing or zero-length file leaves
                // isCopySuccess false, which is then logged with the file's hash.
                if (origin.exists() && origin.isFile() && origin.length() > 0L) {
                    HwNotePadApplication app = NotesUtils.getApp(context);
                    File destination = new File(app.getSyncUploadDir(), fileName);
                    isCopySuccess = NotesUtils.copyFile(origin, destination);
                }
                AppLog.info(TAG, "copy audio FileToUploadFold success, name = " + unstructs.get(k).getName());
                if (!isCopySuccess) {
                    AppLog.info(TAG, "TaskNoteData--copy audio FileToUploadFold failed, name = "
                            + unstructs.get(k).getHash());
                }
            }
            // The file list is attached only when at least one attachment was found. Otherwise the
            // Tasks object keeps whatever default file list it has.
            tasks.setFileList(unstructs);
            AppLog.info(TAG, "tasks:" + tasks.toString());
        }

        Tasks.TaskContent tc = new Tasks.TaskContent();
        // The payload version is fixed at "17" for every record this method produces.
        tc.setVersion("17");

        // Calls toString on the body, so the body must be set before this method is called.
        tc.setBody(body.toString());
        tc.setBodySize(mBodySize);
        tc.setBodyTruncated(mBodyTruncated);
        tc.setCategoriesId(mCategoriesId);
        tc.setComplete(mComplete);
        tc.setDateCompleted(mDateCompleted);
        tc.setDueDate(mDueDate);
        tc.setImportance(mImportance);
        tc.setOrdinaDate(mOrdinaDate);
        tc.setRecurrenceId(mRecurrenceId);
        tc.setRegenerate(mRegenerate);
        tc.setReminderId(mReminderId);
        tc.setSensitivity(mSensitivity);
        tc.setStartDate(mStartDate);
        tc.setSubject(mSubject);
        tc.setSubOrdinalDate(mSubOrdinalDate);
        tc.setUtcDueDate(mUtcDueDate);
        tc.setUtcStartDate(mUtcStartDate);
        tc.setNotesId(mNotesId);
        tc.setParentId(mParentId);
        tc.setAudioUrl(mAudioUrl);
        tc.setCustomOrder(mCustomOrder);
        tc.setHtmlContent(mHtmlContent);
        tc.setDescription(mDescription);
        tc.setReminderData(mReminderData);
        tc.setReminderType(mReminderType);
        tc.setmModifiedTime(mModifiedTime);

        // The unstruct data sent is a fresh JSON from getSortKey, not the stored mUnstructData. It
        // is null when no attachment file exists, and building it hashes every file a second time.
        tc.setUnstructData(getSortKey());
        tc.setUnstructUuid(mUnstructUuid);
        tc.setReminderTime(mReminderTime);
        tc.setTagUuid(mTagUuid);
        tc.setData1(mData1);
        tc.setData2(mData2);
        tc.setData3(mData3);
        tc.setData4(mData4);
        tc.setData5(mData5);
        tasks.setTaskContent(tc);
        // With HTML escaping disabled, Gson writes characters such as <, > and & in the body or
        // HTML content literally instead of as unicode escapes.
        return new GsonBuilder().disableHtmlEscaping().create().toJson(tasks);
    }

    /**
     * clearRowId.
     */
    public final void clearRowId() {
        // Resets the id to 0. This differs from the -1 that the no-arg constructor sets.
        rowId = 0L;
    }

    /**
     * setBody.
     *
     * @param text CharSequence
     */
    public final void setBody(CharSequence text) {
        body = text;
    }

    /**
     * setCategoriesId.
     *
     * @param categoriesId int
     */
    @Override
    public final void setCategoriesId(int categoriesId) {
        mCategoriesId = categoriesId;
    }

    /**
     * setComplete.
     *
     * @param complete int
     */
    public final void setComplete(int complete) {
        mComplete = complete;
    }

    /**
     * setImportance.
     *
     * @param importance int
     */
    public final void setImportance(int importance) {
        mImportance = importance;
    }

    /**
     * setOrdinaDate.
     *
     * @param ordinaDate long
     */
    public final void setOrdinaDate(long ordinaDate) {
        mOrdinaDate = ordinaDate;
    }

    /**
     * setReminderId.
     *
     * @param reminderId String
     */
    public final void setReminderId(String reminderId) {
        mReminderId = reminderId;
    }

    /**
     * setNotesId.
     *
     * @param notesId String
     */
    @Override
    public final void setNotesId(String notesId) {
        mNotesId = notesId;
    }

    /**
     * setAudioUrl.
     *
     * @param audioUrl text
     */
    @Override
    public final void setAudioUrl(String audioUrl) {
        mAudioUrl = audioUrl;
    }

    /**
     * setDescription.
     *
     * @param description text
     */
    public final void setDescription(String description) {
        mDescription = description;
    }

    /**
     * setReminderType.
     *
     * @param reminderType int
     */
    @Override
    public final void setReminderType(int reminderType) {
        mReminderType = reminderType;
    }

    /**
     * setReminderTime.
     *
     * @param reminderTime long
     */
    public final void setReminderTime(long reminderTime) {
        mReminderTime = reminderTime;
    }

    /**
     * setReminderData.
     *
     * @param reminderData text
     */
    public final void setReminderData(String reminderData) {
        mReminderData = reminderData;
    }

    /**
     * setDirty.
     *
     * @param dirty int
     */
    @Override
    public final void setDirty(int dirty) {
        mDirty = dirty;
    }

    /**
     * setGuid.
     *
     * @param guid String
     */
    @Override
    public final void setGuid(String guid) {
        mGuid = guid;
    }

    /**
     * setmModifiedTime.
     *
     * @param modifiedTime long
     */
    public final void setmModifiedTime(long modifiedTime) {
        mModifiedTime = modifiedTime;
    }

    /**
     * setUnstructUuid.
     *
     * @param unstructUuid String
     */
    @Override
    public final void setUnstructUuid(String unstructUuid) {
        mUnstructUuid = unstructUuid;
    }

    /**
     * setUnstructData.
     *
     * @param unstructData String
     */
    @Override
    public final void setUnstructData(String unstructData) {
        mUnstructData = unstructData;
    }

    /**
     * setTagUuid.
     *
     * @param tagUuid String
     */
    public final void setTagUuid(String tagUuid) {
        mTagUuid = tagUuid;
    }

    /**
     * setData1.
     *
     * @param data1 String data1
     */
    public final void setData1(String data1) {
        mData1 = data1;
    }

    /**
     * getId.
     *
     * @return long
     */
    @Override
    public final long getId() {
        return rowId;
    }

    /**
     * getTitle.
     *
     * @return CharSequence
     */
    @Override
    public final CharSequence getTitle() {
        return body;
    }

    /**
     * getBodySize.
     *
     * @return int
     */
    @Override
    public final int getBodySize() {
        return mBodySize;
    }

    /**
     * getBodyTruncated.
     *
     * @return int
     */
    @Override
    public final int getBodyTruncated() {
        return mBodyTruncated;
    }

    /**
     * getCategoriesId.
     *
     * @return int
     */
    @Override
    public final int getCategoriesId() {
        return mCategoriesId;
    }

    /**
     * getComplete.
     *
     * @return int
     */
    @Override
    public final int getComplete() {
        return mComplete;
    }

    /**
     * getDateCompleted.
     *
     * @return long
     */
    @Override
    public final long getDateCompleted() {
        return mDateCompleted;
    }

    /**
     * getDueDate.
     *
     * @return long
     */
    @Override
    public final long getDueDate() {
        return mDueDate;
    }

    /**
     * getImportance.
     *
     * @return int
     */
    @Override
    public final int getImportance() {
        return mImportance;
    }

    /**
     * getOrdinaDate.
     *
     * @return long
     */
    @Override
    public final long getOrdinaDate() {
        return mOrdinaDate;
    }

    /**
     * getRecurrenceId.
     *
     * @return int
     */
    @Override
    public final int getRecurrenceId() {
        return mRecurrenceId;
    }

    /**
     * getRegenerate.
     *
     * @return int
     */
    @Override
    public final int getRegenerate() {
        return mRegenerate;
    }

    /**
     * getReminderId.
     *
     * @return String
     */
    @Override
    public final String getReminderId() {
        return mReminderId;
    }

    /**
     * getSensitivity.
     *
     * @return int
     */
    @Override
    public final int getSensitivity() {
        return mSensitivity;
    }

    /**
     * getStartDate.
     *
     * @return long
     */
    @Override
    public final long getStartDate() {
        return mStartDate;
    }

    /**
     * getSubject.
     *
     * @return String
     */
    @Override
    public final String getSubject() {
        return mSubject;
    }

    /**
     * getSubOrdinalDate.
     *
     * @return String
     */
    @Override
    public final String getSubOrdinalDate() {
        return mSubOrdinalDate;
    }

    /**
     * getUtcDueDate.
     *
     * @return long
     */
    @Override
    public final long getUtcDueDate() {
        return mUtcDueDate;
    }

    /**
     * getUtcStartDate.
     *
     * @return long
     */
    @Override
    public final long getUtcStartDate() {
        return mUtcStartDate;
    }

    /**
     * getNotesId.
     *
     * @return String
     */
    @Override
    public final String getNotesId() {
        return mNotesId;
    }

    /**
     * getParentId.
     *
     * @return int
     */
    @Override
    public final int getParentId() {
        return mParentId;
    }

    /**
     * getAudioUrl.
     *
     * @return String
     */
    @Override
    public final String getAudioUrl() {
        return mAudioUrl;
    }

    /**
     * getCustomOrder.
     *
     * @return int
     */
    @Override
    public final int getCustomOrder() {
        return mCustomOrder;
    }

    /**
     * getHtmlContent.
     *
     * @return String
     */
    @Override
    public final String getHtmlContent() {
        return mHtmlContent;
    }

    /**
     * getDescription.
     *
     * @return String
     */
    @Override
    public final String getDescription() {
        return mDescription;
    }

    /**
     * getReminderType.
     *
     * @return int
     */
    @Override
    public final int getReminderType() {
        return mReminderType;
    }

    /**
     * getReminderData.
     *
     * @return String
     */
    @Override
    public final String getReminderData() {
        return mReminderData;
    }

    /**
     * getReminderTime.
     *
     * @return long
     */
    @Override
    public final long getReminderTime() {
        return mReminderTime;
    }

    /**
     * getDirty.
     *
     * @return int
     */
    @Override
    public final int getDirty() {
        return mDirty;
    }

    /**
     * getGuid.
     *
     * @return String
     */
    @Override
    public final String getGuid() {
        return mGuid;
    }

    /**
     * getmModifiedTime.
     *
     * @return long
     */
    @Override
    public final long getmModifiedTime() {
        return mModifiedTime;
    }

    /**
     * getUnstructUuid.
     *
     * @return String
     */
    @Override
    public final String getUnstructUuid() {
        return mUnstructUuid;
    }

    /**
     * getUnstructData.
     *
     * @return String
     */
    @Override
    public final String getUnstructData() {
        return mUnstructData;
    }

    /**
     * getTagUuid.
     *
     * @return String
     */
    @Override
    public final String getTagUuid() {
        return mTagUuid;
    }

    /**
     * getData1.
     *
     * @return String
     */
    @Override
    public final String getData1() {
        return mData1;
    }

    /**
     * getData2.
     *
     * @return String
     */
    @Override
    public final String getData2() {
        return mData2;
    }

    /**
     * getData3.
     *
     * @return String
     */
    @Override
    public final String getData3() {
        return mData3;
    }

    /**
     * getData4.
     *
     * @return String
     */
    @Override
    public final String getData4() {
        return mData4;
    }

    /**
     * getData5.
     *
     * @return String
     */
    @Override
    public final String getData5() {
        return mData5;
    }

    /**
     * 通过Parcelable进行数据传递。
     *
     * @return 0
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 通过Parcelable进行数据传递。
     *
     * @param dest Parcel
     * @param flags int
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here defines the Parcel layout that the Parcel constructor reads back.
        // The two must change together.
        dest.writeLong(rowId);
        // A null body is written as a null string. A non-null body loses any spans when it is
        // flattened to a String.
        dest.writeString(body == null ? null : body.toString());
        dest.writeInt(mBodySize);
        dest.writeInt(mBodyTruncated);
        dest.writeInt(mCategoriesId);
        dest.writeInt(mComplete);
        dest.writeLong(mDateCompleted);
        dest.writeLong(mDueDate);
        dest.writeInt(mImportance);
        dest.writeLong(mOrdinaDate);
        dest.writeInt(mRecurrenceId);
        dest.writeInt(mRegenerate);
        dest.writeString(mReminderId);
        dest.writeInt(mSensitivity);
        dest.writeLong(mStartDate);
        dest.writeString(mSubject);
        dest.writeString(mSubOrdinalDate);
        dest.writeLong(mUtcDueDate);
        dest.writeLong(mUtcStartDate);
        dest.writeString(mNotesId);
        dest.writeInt(mParentId);
        dest.writeString(mAudioUrl);
        dest.writeInt(mCustomOrder);
        dest.writeString(mHtmlContent);
        dest.writeString(mDescription);
        dest.writeInt(mReminderType);
        dest.writeString(mReminderData);
        dest.writeInt(mDirty);
        dest.writeString(mGuid);
        dest.writeLong(mModifiedTime);
        dest.writeString(mUnstructUuid);
        dest.writeString(mUnstructData);
        dest.writeLong(mReminderTime);
        dest.writeString(mTagUuid);
        dest.writeString(mData1);
        dest.writeString(mData2);
        dest.writeString(mData3);
        dest.writeString(mData4);
        dest.writeString(mData5);
    }

    /**
     * equals.
     *
     * @param o Object
     * @return boolean
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TaskNoteData that = (TaskNoteData) o;
        // A record with a null or empty notes id is unequal to every other record, even one with
        // the same id state. Only the identity check above can make it equal, and only to itself.
        if (TextUtils.isEmpty(mNotesId)) {
            return false;
        }
        // Other fields are not compared. Two records that share a notes id but differ in content
        // count as equal, for example in a list or a set.
        return mNotesId.equals(that.mNotesId);
    }

    /**
     * hashCode.
     * hashCode重写的目的，让equals相等的对象，hashCode也相等。
     *
     * @return int
     */
    @Override
    public int hashCode() {
        // Hashes only the notes id, matching equals: records that are equal share a non-empty id
        // and so share a hash.
        return mNotesId == null ? 0 : mNotesId.hashCode();
    }

    /**
     * toString.
     *
     * @return String
     */
    @Override
    public String toString() {
        // Includes the body, the HTML content and the attachment paths in full, so the result
        // holds user content wherever it is printed.
        return "TaskNoteData{" + "mId=" + rowId + ", " + "mBody=" + body + ", " +
                "mBodySize=" + mBodySize + ", " +
                "mBodyTruncated=" + mBodyTruncated + ", " +
                "mCategoriesId=" + mCategoriesId + ", " +
                "mComplete=" + mComplete + ", " +
                "mDateCompleted=" + mDateCompleted + ", " +
                "mDueDate=" + mDueDate + ", " +
                "mImportance=" + mImportance + ", " +
                "mOrdinaDate=" + mOrdinaDate + ", " +
                "mRecurrenceId=" + mRecurrenceId + ", " +
                "mRegenerate=" + mRegenerate + ", " +
                "mReminderId='" + mReminderId + "'" + ", " +
                "mSensitivity=" + mSensitivity + ", " +
                "mStartDate=" + mStartDate + ", " +
                "mSubject='" + mSubject + "'" + ", " +
                "mSubOrdinalDate='" + mSubOrdinalDate + "'" + ", " +
                "mUtcDueDate=" + mUtcDueDate + ", " +
                "mUtcStartDate=" + mUtcStartDate + ", " +
                "mNotesId='" + mNotesId + "'" + ", " +
                "mParentId=" + mParentId + ", " +
                "mAudioUrl='" + mAudioUrl + "'" + ", " +
                "mCustomOrder=" + mCustomOrder + ", " +
                "mHtmlContent='" + mHtmlContent + "'" + ", " +
                "mDescription='" + mDescription + "'" + ", " +
                "mReminderType=" + mReminderType + ", " +
                "mReminderData='" + mReminderData + "'" + ", " +
                "mReminderTime='" + mReminderTime + "'" + ", " +
                "mDirty=" + mDirty + ", " +
                "mGuid='" + mGuid + "'" + ", " +
                "mModifiedTime=" + mModifiedTime + ", " +
                "mTagUuid=" + mTagUuid + ", " +
                "mData1='" + mData1 + "'" + ", " +
                "mData2='" + mData2 + "'" + ", " +
                "mData3='" + mData3 + "'" + ", " +
                "mData4='" + mData4 + "'" + ", " +
                "mData5='" + mData5 + "'" + ", " + "mItemType=" + itemType + '}';
    }

    /**
     * getFileList.
     *
     * @return List List
     */
    @Override
    public final List<UnstructData> getFileList() {
        // Converts the scanned attachments into the sync service's UnstructData form. Each entry
        // is tagged with this record's notes id and unstruct uuid.
        List<UnstructData> fileList = null;
        ArrayList<Unstruct> unstructList = buildUnstructList();
        // When no attachment file exists, the result is null rather than an empty list, so callers
        // must check for null.
        if (unstructList.size() == 0) {
            AppLog.warn(TAG, "getFileList return null.");
        } else {
            fileList = new ArrayList<UnstructData>();
            int unstructListSize = unstructList.size();
            for (int i = 0; i < unstructListSize; i++) {
                UnstructData unstructData = new UnstructData();
                unstructData.setHash(unstructList.get(i).getHash());
                unstructData.setName(unstructList.get(i).getName());
                unstructData.setId(mNotesId);
                unstructData.setUnstruct_uuid(mUnstructUuid);
                fileList.add(unstructData);
            }
            AppLog.verbose(TAG, "getFileList return " + fileList.size() + " results.");
        }
        return fileList;
    }

    // 构造Unstruct列表
    private ArrayList<Unstruct> buildUnstructList() {
        // The list is rebuilt from disk on every call and never cached. Each call hashes every
        // attachment file again.
        ArrayList<Unstruct> unstructArrayList = new ArrayList<Unstruct>();
        // Six slots are checked in a fixed order: the audio path, then data1 to data5. The log
        // line below uses the slot position, so "data0" refers to the audio path.
        String[] dataString = {mAudioUrl, mData1, mData2, mData3, mData4, mData5};
        for (int i = 0; i < dataString.length; i++) {
            // Skips slots that are empty or whose path does not exist. A directory path passes
            // this check and is handled by the name check below.
            if (TextUtils.isEmpty(dataString[i]) || !(new File(dataString[i]).exists())) {
                AppLog.warn(TAG, "data" + i + " is null or not exists");
                continue;
            }
            String text = dataString[i];
            final int slash = 47;
            // The file name starts right after the last slash. For "/data/rec/a.amr", the last
            // slash is at 9, so nameStart is 10 and the name is "a.amr".
            int nameStart = text.lastIndexOf(slash) + 1;
            // A path ending in a slash gives nameStart equal to the length, for example
            // "/data/rec/" gives 10 of 10. Such a slot is skipped because it has no file name.
            if (nameStart < 0 || nameStart >= text.length()) {
                AppLog.warn(TAG, "getUnstructObj/ mAudioUrl is error, cannot get file name.");
                continue;
            }
            String nameTail = text.substring(nameStart);

            // The hash is taken from the full path, while only the bare name is stored. Two slots
            // with the same name in different folders therefore produce two entries with the same
            // name.
            final String md5 = IoUtils.md5(new File(text));
            Unstruct u = new Unstruct();
            u.setName(nameTail);
            u.setHash(md5);
            unstructArrayList.add(u);
            // An entry whose hash is null is still added to the list. The null hash is only
            // logged.
            if (md5 == null) {
                AppLog.warn(TAG, "md5 is null");
            }
        }
        return unstructArrayList;
    }

    /**
     * getSortKey.
     * 多媒体文件信息，封装为json。
     *
     * @return String String
     */
    @Override
    public final String getSortKey() {
        // Returns the attachment list as a JSON array of name and hash objects. toJson uses this
        // as the unstruct data it uploads.
        ArrayList<Unstruct> unstructArrayList = buildUnstructList();
        if (unstructArrayList.size() == 0) {
            AppLog.debug(TAG, "initUnstrucData unstructArrayList null or empty size.");
            // No attachments gives null, not an empty JSON array. toJson passes this null straight
            // into the payload.
            return null;
        }
        // Uses the same non-escaping Gson setup as toJson, so file names with characters such as &
        // are kept as they are.
        return new GsonBuilder().disableHtmlEscaping().create().toJson(unstructArrayList);
    }

    /**
     * getUnstructList.
     * 从sortkey解析。
     *
     * @param sortkey String
     * @return List List
     */
    @Override
    public final List<Unstruct> getUnstructList(String sortkey) {
        List<Unstruct> result = null;
        // A null key gives null without parsing. Callers get null both here and when parsing
        // fails.
        if (sortkey == null) {
            return result;
        }
        // The Type that TaskNoteListType reports is needed so Gson builds a list of Unstruct
        // objects rather than a list of untyped maps.
        TaskNoteListType test = new TaskNoteListType((byte) 0);
        Type type = test.getType();
        // The cast is unchecked; each element's type depends on the Type passed to Gson above.
        // Malformed JSON makes Gson throw rather than return null.
        result = (List<Unstruct>) new GsonBuilder().disableHtmlEscaping().create().fromJson(sortkey, type);
        // A null parse result is logged and returned as null.
        if (result == null) {
            AppLog.warn(TAG, "getUnstructFromJson failed ");
            return null;
        }
        return result;
    }
}
